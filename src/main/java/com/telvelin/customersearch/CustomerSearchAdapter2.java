/*
 * Shows a list of customer records in a RecyclerView and lets the user narrow it with a text
 * query. The constructor stores one list as both the full set and the displayed set. The filter
 * searches the full set and swaps in the matching subset, then asks the view to redraw. Binding
 * fills each row from the displayed set and loads a provider image by URL. Tapping a row sends
 * that record's fields to the callback given at construction.
 */
package com.telvelin.customersearch;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CustomerSearchAdapter2 extends RecyclerView.Adapter<CustomerSearchAdapter2.CustomerSearchViewHolder> {

    /**
     * Full list that every query searches; filtering never changes it, so clearing the query
     * brings every record back.
     */
    ArrayList<CustomerRecord> allItems = new ArrayList<>();
    /**
     * Rows currently shown; binding and getItemCount both read from this list, so the count
     * follows the last filter result.
     */
    ArrayList<CustomerRecord> displayedItems = new ArrayList<>();
    Activity activity1;
    /**
     * Receives the tapped record's fields from the click handler set in onBindViewHolder.
     */
    FiveFieldCallback listener;
    PrefsManager preferences;


    /**
     * The context must be an Activity, because it is cast to one; any other Context fails here
     * with a ClassCastException.
     */
    public CustomerSearchAdapter2(Context context, ArrayList<CustomerRecord> data,FiveFieldCallback callback) {
        allItems = data;
        this.activity1 = (Activity) context;
        // Starts as the same list object as allItems, so both fields refer to the caller's list
        // until a filter result replaces this one.
        displayedItems = data;
        this.preferences = new PrefsManager(activity1);
        this.listener = callback;
    }


    @Override
    public void onBindViewHolder(CustomerSearchViewHolder holder, int position) {

        try {

            // The position is read against the filtered list, not allItems.
            final CustomerRecord record = displayedItems.get(position);

            holder.name.setText(record.getReference());
            holder.date.setText(record.getHint());
            holder.amount.setText(record.getAccount());
            holder.date.setVisibility(View.VISIBLE);
            holder.status.setText(record.getProviderKey());
            holder.image.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            // The URL is the stored domain preference, then the service path, then the provider
            // key; for example, key k1 gives <domain>/images/services/k1.png.
            DrawableTypeRequest<String> request = Glide.with(activity1).load(preferences.readString("domain") + "/images/services/" + record.getProviderKey() + ".png");
            request.thumbnail(0.5f);
            request.crossFade();
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.image);
            // The record is final, so each row's listener keeps the record it was bound with until
            // the row is bound again.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes reference, customer id, record id and provider key, with an empty
                    // string as the fifth field.
                    listener.onFiveFields(record.getReference(),record.getCustId(),record.getId(),record.getProviderKey(),"");
                }
            });

        } catch (Exception e) {
            // A failure part-way through binding is only logged, and the row keeps whatever was
            // set before the failure.
            e.printStackTrace();
        }

    }

    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<CustomerRecord> result = allItems;
                // An empty query returns the full list itself rather than a copy.
                if (charString.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<CustomerRecord> filteredList = new ArrayList<>();
                    for (CustomerRecord name : allItems) {
                        // The match is a case-insensitive substring test on reference or account;
                        // for example, the query ab matches the reference XABY.
                        if (name.getReference().toLowerCase().contains(charString.toLowerCase()) || name.getAccount().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(name);
                        }
                        result = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list with the result and redraws; allItems stays
                // untouched for later queries.
                displayedItems = (ArrayList<CustomerRecord>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }


    @Override
    public CustomerSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, since the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customersearchnewlayout, parent, false);
        return new CustomerSearchViewHolder(view);
    }

    public class CustomerSearchViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final FontBoldTextView name;
        public final FontTextView date;
        public final FontBoldTextView amount;
        public final FontBoldTextView status;
        public final RelativeLayout parentLayout;

        /**
         * Looks up each row's views once here so that binding does not repeat the findViewById
         * calls.
         */
        public CustomerSearchViewHolder(View view) {
            super(view);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rofferlayout);
            image = (ImageView) view.findViewById(R.id.mvImage);
            name = (FontBoldTextView) view.findViewById(R.id.mvName);
            date = (FontTextView) view.findViewById(R.id.tvDate);
            amount = (FontBoldTextView) view.findViewById(R.id.tvAmount);
            status = (FontBoldTextView) view.findViewById(R.id.tvSuccessStatus);
            CardView shadow_view = (CardView)view.findViewById(R.id.shadow_view);
            parentLayout = (RelativeLayout) view.findViewById(R.id.parentlayout);


        }
    }

}
