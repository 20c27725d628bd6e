/*
 * Shows recharge plans as rows with talk time, amount and description. A chosen plan is returned
 * by writing its recharge value to AppUtils.selectedPlanAmount and finishing the hosting Activity.
 * The constructor casts its Context to Activity, and that Activity is also used for resources and
 * preferences. Text colours follow the "fontcolor" preference on every bind, and the filter's
 * results replace the displayed list and rebind all rows.
 */
package com.telvelin.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> implements Filterable {

    /**
     * Serves as the Context for resources and preferences, and is finished when a plan is picked.
     */
    Activity activity;

    /**
     * plans is the list shown and counted, and allPlans is the list the filter publishes; both
     * start as the same list passed in.
     */
    ArrayList<AddressRecord> plans;
    ArrayList<AddressRecord> allPlans;

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rofferlayout, parent, false);
        return new PlanViewHolder(v);
    }

    /**
     * A stored "#ffffff" turns these seven texts to "#000000", and any other non-empty value is
     * used directly. A colour that parseColor rejects throws, is printed, and leaves the views
     * after it unchanged.
     */
    void applyFontColor(PlanViewHolder holder) {
        try {
            PrefsManager prefsManager = new PrefsManager(activity);
            String fontColor = prefsManager.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    holder.amount.setTextColor(Color.parseColor("#000000"));
                    holder.description.setTextColor(Color.parseColor("#000000"));
                    holder.locationData.setTextColor(Color.parseColor("#000000"));
                    holder.planData.setTextColor(Color.parseColor("#000000"));
                    holder.talkTime.setTextColor(Color.parseColor("#000000"));
                    holder.validity.setTextColor(Color.parseColor("#000000"));
                    holder.promoLabel.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.amount.setTextColor(Color.parseColor(fontColor));
                    holder.description.setTextColor(Color.parseColor(fontColor));
                    holder.locationData.setTextColor(Color.parseColor(fontColor));
                    holder.planData.setTextColor(Color.parseColor(fontColor));
                    holder.talkTime.setTextColor(Color.parseColor(fontColor));
                    holder.validity.setTextColor(Color.parseColor(fontColor));
                    holder.promoLabel.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PlanAdapter(Context context, ArrayList<AddressRecord> plans, String title, String location_data) {
        // Throws ClassCastException if context is not an Activity.
        activity = (Activity) context;
        this.allPlans = plans;
        this.plans = this.allPlans;
    }


    @Override
    public void onBindViewHolder(PlanViewHolder holder, final int position) {
        final AddressRecord plan = plans.get(position);

        // The talk time and the recharge value are shown after the currency sign, for example "₹" + "199".
        holder.talkTime.setText(activity.getResources().getString(R.string.Rs_sign) + plan.getTalktime());
        // The selected state is what starts a marquee scroll when the layout enables one for this
        // view.
        holder.talkTime.setSelected(true);
        holder.description.setText(plan.getDescription());
        holder.amount.setText(activity.getResources().getString(R.string.Rs_sign) + plan.getRechargeValue());

        // The row gets a listener that does nothing, so a tap elsewhere on the row has no effect;
        // only resultLayout picks a plan.
        holder.itemView.setOnClickListener(new NoOpClickListener());
        holder.resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's recharge value, the same one shown in amount, is stored in the
                // static AppUtils.selectedPlanAmount before the activity closes. Whatever reads that field
                // next sees this choice.
                AppUtils.selectedPlanAmount = plan.getRechargeValue();
                activity.finish();
            }
        });
        // talkTime and description are coloured here by the same rule, then applyFontColor below
        // sets them again along with the other texts, so its result is what shows.
        try {
            PrefsManager prefsManager = new PrefsManager(activity);
            String fontColor = prefsManager.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    holder.talkTime.setTextColor(Color.parseColor("#000000"));
                    holder.description.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.talkTime.setTextColor(Color.parseColor(fontColor));
                    holder.description.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyFontColor(holder);
    }

    /**
     * Gives a view a click handler that does nothing.
     */
    class NoOpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // No operation is carried out
        }
    }

    /**
     * A new PlanFilter is made on each call; it keeps no state of its own.
     */
    @Override
    public Filter getFilter() {
        return new PlanFilter();
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    class PlanFilter extends Filter {
        /**
         * Publishes allPlans as the result, with its size as the count, whatever the constraint
         * text is. If allPlans is null, a copy of plans is made first.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<AddressRecord> filterWords = new ArrayList<>();

            if (allPlans == null) {
                allPlans = new ArrayList<>(plans);
            }

            results.count = allPlans.size();
            results.values = allPlans;
            return results;
        }

        /**
         * The result list becomes the displayed list and every row is rebound.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            plans = (ArrayList<AddressRecord>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views; validity, promoLabel, locationData and planData are only coloured
     * here, never filled with text.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public final TextView talkTime;
        public final TextView validity;
        public final TextView amount;
        public final TextView description;

        public final TextView promoLabel;
        public final LinearLayout resultLayout;

        public final TextView locationData;
        public final TextView planData;

        public final View itemView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            talkTime = itemView.findViewById(R.id.talk_time);
            validity = itemView.findViewById(R.id.validity);
            amount = itemView.findViewById(R.id.amount);
            description = itemView.findViewById(R.id.description);
            LinearLayout parentLayout = itemView.findViewById(R.id.layouttocheck);

            promoLabel=itemView.findViewById(R.id.promoLabel);
            resultLayout=itemView.findViewById(R.id.resultLayout);
            LinearLayout keywordLayout = itemView.findViewById(R.id.keywordsLayout);

            locationData = itemView.findViewById(R.id.locationdata);
            planData = itemView.findViewById(R.id.plandata);
        }

    }
}
