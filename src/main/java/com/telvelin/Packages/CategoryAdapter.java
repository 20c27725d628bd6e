/*
 * Displays a vertical list of package categories, where each row holds a title and its own nested
 * RecyclerView of sub-items. On every bind it takes the category's getSubItems() list and hands it
 * to a fresh PackageAdapter. The category rows and the item rows are therefore read from one
 * shared PackageItem tree rather than from separate data sets.
 */
package com.telvelin.Packages;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements View.OnClickListener {
    private ArrayList<PackageItem> categories;
    Context context;
    Typeface typeface;
    public CategoryAdapter(ArrayList<PackageItem> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        PackageItem category = categories.get(position);
        // The font is read from assets on every bind rather than cached; the field only holds the
        // latest instance.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

        holder.subRecycler.setHasFixedSize(true);
        // A new sub-adapter is built on each bind because a recycled holder may now show a
        // different category; the adapter stores the list it is given, not a copy.
        PackageAdapter subItemAdapter = new PackageAdapter(context, category.getSubItems());
        holder.subRecycler.setAdapter(subItemAdapter);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer one.
        holder.subRecycler.setNestedScrollingEnabled(false);
        holder.titleText.setTypeface(typeface);
        holder.titleText.setText(category.getTitle());
        holder.titleText.setTextSize(15);
    }
    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.packagemainview, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onClick(View view) {

    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView subRecycler;
        public CategoryViewHolder(View v) {
            super(v);
            titleText = (TextView) itemView.findViewById(R.id.service_name);
            subRecycler = (RecyclerView) itemView.findViewById(R.id.recycleView);

        }
    }

}
