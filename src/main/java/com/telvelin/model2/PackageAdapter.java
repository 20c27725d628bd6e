/*
 * Shows a list of PackageItem entries as RecyclerView rows. Each row has a title and a nested list
 * that PackageSubMenuAdapter builds from the item's children. The title font is loaded from the
 * app's assets on every bind and kept in a field that later binds overwrite.
 */
package com.telvelin.model2;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.Packages.PackageItem;
import com.telvelin.R;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> implements View.OnClickListener{


    private ArrayList<PackageItem> packages;
    Context context;
    Typeface typeface;




    public PackageAdapter(ArrayList<PackageItem> packages, Context mContext)
    {
        this.packages = packages;
        this.context = mContext;

    }



    @Override
    public void onClick(View view) {

    }



    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.packagemainview,parent,false);
        return new PackageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {


        PackageItem packageItem = packages.get(position);

        // The same asset is loaded again for each row bound. The field only ever holds the most
        // recent result.
        typeface  = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");



        holder.subList.setHasFixedSize(true);
        // Each child becomes one bullet row in the nested list. A fresh adapter per bind keeps a
        // recycled row from showing an earlier package's children.
        holder.subList.setAdapter(new PackageSubMenuAdapter(context,packageItem.getChildren()));
        // Turning off nested scrolling stops the inner list from taking scroll gestures that the
        // outer list should handle.
        holder.subList.setNestedScrollingEnabled(false);

        holder.titleView.setTypeface(typeface);
        holder.titleView.setText(packageItem.getTitle());



    }



    @Override
    public int getItemCount() {

        return packages.size();
    }


   /**
    * Static, so it holds no reference to the adapter. It keeps just the title view and the nested
    * list.
    */
   public static class PackageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView subList;





        public PackageViewHolder(View itemView) {
            super(itemView);


            titleView = itemView.findViewById(R.id.service_name);
            subList = itemView.findViewById(R.id.recycleView);




        }
    }

}
