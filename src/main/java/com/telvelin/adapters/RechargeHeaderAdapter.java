/*
 * Shows service items as a row of icons and titles and tracks which one is selected. Binding gives
 * the selected position a different circle background, loads each icon from its URL or a bundled
 * logo, and tints titles with the stored font color. A tap updates selectedIndex and the static
 * lastClickedPosition, redraws every row, then passes the position to the registered
 * OnItemClickListener. The filter ignores its query and restores the full list.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.model2.ServiceItem2;
import com.telvelin.network.PrefsManager;
import com.androidquery.AQuery;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.util.ArrayList;

public class RechargeHeaderAdapter extends RecyclerView.Adapter<RechargeHeaderAdapter.RechargeHeaderViewHolder>
        implements Filterable {

    Context context;
    /**
     * getItemCount reads this list while onBindViewHolder reads allItems; both start as the same
     * list.
     */
    ArrayList<ServiceItem2> filteredItems;
    ArrayList<ServiceItem2> allItems;
    /**
     * Position drawn as selected. It starts at the constructor argument and follows taps.
     */
    int selectedIndex = 0;
    /**
     * Static, so every instance shares it and it keeps its value after an adapter is gone. It is
     * -1 until the first tap.
     */
    public static int lastClickedPosition = -1;

    OnItemClickListener clickListener;

    public RechargeHeaderAdapter(Context context, ArrayList<ServiceItem2> allItems, int selectedIndex) {
        this.context = context;
        this.allItems = allItems;
        filteredItems = allItems;
        new AQuery(context);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public RechargeHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.rechargeheaderitem, parent, false);
        return new RechargeHeaderViewHolder(view);
    }

    // allows clicks events to be caught
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void styleViewHolder(RechargeHeaderViewHolder holder) {
        try {
            PrefsManager prefs = new PrefsManager(context);

            String fontColor = prefs.readString("fontcolor");
            // The stored font color is applied to the title as is, white included.
            if (fontColor != null && fontColor.length() > 0) {
                holder.nameText.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RechargeHeaderViewHolder holder, int position) {
        // Get the data model based on position
        final ServiceItem2 serviceItem = allItems.get(position);
        // The selected position gets circle_unseleted_item and every other position gets
        // circle_seleted_item.
        if(selectedIndex==position){
            holder.iconView.setBackgroundResource(R.drawable.circle_unseleted_item);
        }else{
            holder.iconView.setBackgroundResource(R.drawable.circle_seleted_item);
        }

        // Set item views based on the data model
        holder.nameText.setText(serviceItem.getTitle());
        // getAssetId must be non-null. An empty asset id shows the bundled logo; otherwise Glide
        // loads getIconUrl with a half-size thumbnail first, a cross-fade and disk caching for all
        // versions.
        if (serviceItem.getAssetId().equals("")) {
            holder.iconView.setImageResource(R.drawable.ic_logo_p_white);
        } else {
            DrawableTypeRequest<String> cir=Glide.with(context).load(serviceItem.getIconUrl());
            cir.thumbnail(0.5f);
            cir.crossFade();
            cir.diskCacheStrategy(DiskCacheStrategy.ALL);
            cir.into(holder.iconView);
        }

        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection uses the holder's current adapter position, while the listener
                // receives the position captured at bind time.
                lastClickedPosition = holder.getAdapterPosition();
                selectedIndex=lastClickedPosition;
                // A full rebind lets the old selected row lose its background and the new one gain
                // it.
                notifyDataSetChanged();
                if (clickListener != null) try {
                    clickListener.onItemClick(position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        styleViewHolder(holder);
    }


    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new RechargeHeaderFilter();
    }

    public interface OnItemClickListener {
        /**
         * Declared to throw IOException; the click handler catches and prints it.
         */
        void onItemClick(int position) throws IOException;
    }

    class RechargeHeaderFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList<ServiceItem2> tempList = new ArrayList<>();


            if (allItems == null) {
                allItems = new ArrayList<>(filteredItems); // saves the original data
            }

            // The query is never read. Every filter returns allItems, so publishing just resets
            // filteredItems to the full list.
            filterResults.count = allItems.size();
            filterResults.values = allItems;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            filteredItems = (ArrayList<ServiceItem2>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class RechargeHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView iconView;
        public final RelativeLayout headerLayout;

        public RechargeHeaderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.service_name);
            iconView = itemView.findViewById(R.id.service_icon);
            headerLayout = itemView.findViewById(R.id.providerheader);
        }
    }
}
