/*
 * Shows a package's child items as bullet rows in a nested RecyclerView. Each row has the item
 * title after a black bullet and, when the item has one, a description below it. PackageAdapter
 * builds one of these for each row it binds, from that package's children.
 */
package com.telvelin.model2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.Packages.PackageItem;
import com.telvelin.R;

import java.util.ArrayList;

public class PackageSubMenuAdapter extends RecyclerView.Adapter<PackageSubMenuAdapter.PackageSubMenuViewHolder> {

    Context context;
    ArrayList<PackageItem> subItems;
    Typeface typeface;

    public PackageSubMenuAdapter(Context mContext, ArrayList<PackageItem> itemslist)
    {
       this.context = mContext;
       this.subItems = itemslist;
    }


    @Override
    public PackageSubMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.packagesubmenu,parent,false);
        return new PackageSubMenuViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(PackageSubMenuViewHolder holder, int position) {

        PackageItem packageItem = subItems.get(position);

        // The font is loaded from assets for every row bound, and the field keeps only the latest
        // copy.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

        Log.d("itemss",""+packageItem.getTitle());
        String licon = packageItem.getTitle();



        holder.titleView.setTypeface(typeface);
        holder.titleView.setVisibility(View.VISIBLE);
        // The title is joined to the HTML string without escaping, so any tags inside it are
        // rendered as formatting by Html.fromHtml and not shown as text.
        holder.titleView.setText(Html.fromHtml("<font color='#000000'> \u25cf </font>" + licon));



        // An empty description hides the view. Both branches set visibility because a recycled
        // holder may still show the previous item's description. getDescription must not return
        // null, since equals is called on its result.
        if (!packageItem.getDescription().equals("")){
            StringBuilder packageDesc = new StringBuilder();
            packageDesc.append(packageItem.getDescription());
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.detailsView.setTypeface(typeface);
            holder.detailsView.setText(packageDesc);

        } else
        {
            holder.detailsView.setVisibility(View.GONE);

        }

        // Inter-word justification exists only from API 26 (Android O), so older devices keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.titleView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);

        }

    }

    @Override
    public int getItemCount() {
        return subItems.size();
    }


    /**
     * Holds the two text views, found once per inflated row.
     */
    public class PackageSubMenuViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView detailsView;


        public PackageSubMenuViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.service_name);
            detailsView = itemView.findViewById(R.id.subdetailslayout);

        }

    }
}
