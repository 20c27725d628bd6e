/*
 * Lists AddressRecord plans as clickable rows; tapping one stores its recharge value in a static
 * field of AppUtils and finishes the hosting Activity. onBindViewHolder fills amount, validity,
 * description, promo text, comma-separated tags, and an optional plan and location for one record,
 * then applies the stored font colour. The constructor points originalItems and items at the same
 * caller list. ResultFilter publishes originalItems whatever the constraint is, and publishResults
 * makes it the list the rows are drawn from. The context passed in must be an Activity, both for
 * the cast and for finish().
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.model.AddressRecord;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> implements Filterable {


    /**
     * Source for ResultFilter; it starts as the same list object as items.
     */
    ArrayList<AddressRecord> originalItems;
    /**
     * The list the rows are drawn from. It is replaced in publishResults.
     */
    ArrayList<AddressRecord> items;
    Activity activity;
    /**
     * Shared by all rows and rebuilt on each bind, so it holds only the tags of the row bound
     * last.
     */
    String[] tags;
    /**
     * Compared with "dth" in every bind, so it must be non-null.
     */
    String serviceType;
    String promoText;

    public SearchResultAdapter(Context context, ArrayList<AddressRecord> items, String serviceType, String promoText) {

        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        this.originalItems = items;
        this.items = items;
        this.serviceType = serviceType;
        this.promoText = promoText;

    }


    /**
     * Recolours seven text views from the "fontcolor" preference, reading PrefsManager again on
     * every call. A null or empty value changes nothing. A malformed value makes the first
     * Color.parseColor throw, which is caught and printed, and leaves every colour as it was.
     */
    void applyFontColor(SearchResultViewHolder holder) {

        try {
            PrefsManager prefsManager = new PrefsManager(activity);
            String fontcolor = prefsManager.readString("fontcolor");

            if (fontcolor != null && fontcolor.length() > 0) {

                // A white font colour is shown as black
                if (fontcolor.equals("#ffffff")) {
                    holder.description.setTextColor(Color.parseColor("#000000"));
                    holder.locationText.setTextColor(Color.parseColor("#000000"));
                    holder.planText.setTextColor(Color.parseColor("#000000"));
                    holder.talkTime.setTextColor(Color.parseColor("#000000"));
                    holder.validity.setTextColor(Color.parseColor("#000000"));
                    holder.promoLabel.setTextColor(Color.parseColor("#000000"));
                    holder.validityText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.description.setTextColor(Color.parseColor(fontcolor));
                    holder.locationText.setTextColor(Color.parseColor(fontcolor));
                    holder.planText.setTextColor(Color.parseColor(fontcolor));
                    holder.talkTime.setTextColor(Color.parseColor(fontcolor));
                    holder.validity.setTextColor(Color.parseColor(fontcolor));
                    holder.promoLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.validityText.setTextColor(Color.parseColor(fontcolor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    public void onBindViewHolder(final SearchResultViewHolder holder, int position) {

        final AddressRecord record = items.get(position);
        // The Rs_sign string resource is put before the amount as a prefix.
        holder.talkTime.setText(activity.getResources().getString(R.string.Rs_sign) + record.getTalktime());
        holder.talkTime.setSelected(true);
        holder.validity.setText(record.getValidity());
        holder.description.setText(record.getDescription());
        holder.promoLabel.setText(promoText);
        // This replaces the talkTime text set above, so the row ends up showing the sign followed
        // by the recharge value.
        holder.talkTime.setText(activity.getResources().getString(R.string.Rs_sign) + record.getRechargeValue());
        // An empty listener makes the whole row clickable, but only a tap on resultLayout acts.
        holder.itemView.setOnClickListener(new NoOpClickListener());
        // The hand-off is through static fields: mobileNumber is cleared and selectedPlanAmount takes the
        // record's amount before the activity finishes.
        holder.resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.mobileNumber = "";

                // The caller reads this static value after the activity finishes. It is the only
                // place the chosen plan is handed back.
                AppUtils.selectedPlanAmount = record.getRechargeValue();
                activity.finish();


            }
        });

        // This is reset on every bind so that the field does not keep the previous row's tags when
        // this record has none.
        tags = null;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // A recycled row drops the previous record's tags first, also when this record has none.
        holder.keywordsLayout.removeAllViews();
        if (record.getTags() != null && record.getTags().length() > 0) {
            // Each comma-separated part becomes one tag view. For example, "4G,Promo" gives two
            // views and "a,,b" gives three, the middle one empty; trailing empty parts are dropped
            // by split, so "a,b," gives two.
            tags = record.getTags().split(",");
            Log.d("tagname", "" + record.getTags());
            params1.setMargins(5, 5, 5, 5);
            for (int i = 0; i < tags.length; i++) {
                // Each tag gets a freshly inflated taglayout. holder.tagsLayout ends up pointing
                // at the last one added.
                holder.tagsLayout = (LinearLayout) View.inflate(activity, R.layout.taglayout, null);
                TextView promoTxt = holder.tagsLayout.findViewById(R.id.promoLabel);
                promoTxt.setText(tags[i]);
                PrefsManager prefsManager = new PrefsManager(activity);
                // The colour preference is read again for every tag, using the same white-to-black
                // rule as applyFontColor.
                String fontcolor = prefsManager.readString("fontcolor");

                if (fontcolor != null && fontcolor.length() > 0) {

                    if (fontcolor.equals("#ffffff")) {
                        promoTxt.setTextColor(Color.parseColor("#000000"));
                    } else {
                        promoTxt.setTextColor(Color.parseColor(fontcolor));
                    }
                }


                holder.keywordsLayout.addView(holder.tagsLayout);
            }
        }

        // Visibility is set in both branches, so a recycled row never shows a stale plan line.
        if (record.getPlan() != null && record.getPlan().length() > 0) {
            holder.planText.setVisibility(View.VISIBLE);
            // The label text is built inline, for example "Plan :Unlimited".
            holder.planText.setText("Plan :" + record.getPlan());
        } else {
            holder.planText.setVisibility(View.GONE);
        }
        // Same rule as for plan: show "Location :" plus the value, or hide the view.
        if (record.getLocation() != null && record.getLocation().length() > 0) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText("Location :" + record.getLocation());
        } else {
            holder.locationText.setVisibility(View.GONE);
        }
        Log.e("1111111", "11111111    " + serviceType);
        // Only "dth" forces talkTime visible; any other type leaves the visibility the layout or
        // an earlier bind gave it.
        if (serviceType.equals("dth")) {
            holder.talkTime.setVisibility(View.VISIBLE);
        }

        // Run last, after the texts and visibility are set.
        applyFontColor(holder);

    }


    @Override
    public Filter getFilter() {
        // A new filter is returned on each call; the results reach items only through
        // publishResults.
        return new ResultFilter();
    }


    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.result_widget, parent, false));
    }

    /**
     * Keeps the result_widget views so binding does not look them up again. tagsLayout is
     * reassigned on every bind that has tags.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public final TextView validity;
        public final TextView description, locationText, planText;
        public final View itemView;
        public final TextView talkTime, promoLabel;
        public final LinearLayout resultLayout, keywordsLayout;
        public TextView validityText;
        LinearLayout tagsLayout;

        /**
         * Views are assigned through generic findViewById, so no explicit casts are needed.
         */
        public SearchResultViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            talkTime = itemView.findViewById(R.id.talk_time);
            validity = itemView.findViewById(R.id.validity);
            validityText = itemView.findViewById(R.id.validityText);
            description = itemView.findViewById(R.id.description);
            LinearLayout layouttocheck = itemView.findViewById(R.id.layouttocheck);
            promoLabel = itemView.findViewById(R.id.promoLabel);
            resultLayout = itemView.findViewById(R.id.resultLayout);
            keywordsLayout = itemView.findViewById(R.id.keywordsLayout);
            locationText = itemView.findViewById(R.id.locationdata);
            planText = itemView.findViewById(R.id.plandata);
        }
    }

    /**
     * Consumes clicks on itemView without acting on them.
     */
    class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Platform Filter: performFiltering runs off the main thread and publishResults on it, so
     * items is swapped on the UI thread right before the redraw.
     */
    class ResultFilter extends Filter {

        // No filtering is applied; the full list is always published
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList values = new ArrayList();
            // Only when originalItems is null is a copy of items used as the source.
            if (originalItems == null) {
                originalItems = new ArrayList(items);
            }
            // The constraint is not read, so any text yields the full source list.
            filterResults.count = originalItems.size();
            filterResults.values = originalItems;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After this, items and originalItems are the same list, and notifyDataSetChanged
            // rebinds every visible row.
            items = (ArrayList<AddressRecord>) results.values;
            notifyDataSetChanged();
        }
    }
}
