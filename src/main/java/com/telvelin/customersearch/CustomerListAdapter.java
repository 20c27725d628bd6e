package com.telvelin.customersearch;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

/**
 * Lists the numbers saved under one customer (customer_data rows): service, account and hint, with
 * the provider's picture. The filter matches the account or the service.
 */
public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerListViewHolder> {

    ArrayList<CustomerRecord> allItems;
    ArrayList<CustomerRecord> displayedItems;
    Activity activity;
    FiveFieldCallback listener;
    PrefsManager preferences;

    public CustomerListAdapter(Context context, ArrayList<CustomerRecord> data, FiveFieldCallback callback) {
        allItems = data;
        displayedItems = data;
        this.activity = (Activity) context;
        this.preferences = new PrefsManager(activity);
        this.listener = callback;
    }

    @Override
    public CustomerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customersearchnewlayout, parent, false);
        return new CustomerListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerListViewHolder holder, int position) {
        try {
            final CustomerRecord u = displayedItems.get(position);
            holder.name.setText(u.getService());
            holder.amount.setText(u.getAccount());
            holder.date.setText(u.getHint());
            holder.date.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            DrawableTypeRequest<String> request = Glide.with(activity).load(preferences.readString("domain") + "/images/services/" + u.getProviderKey() + ".png");
            request.thumbnail(0.5f);
            request.crossFade();
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.image);
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFiveFields(u.getService(), u.getCustId(), u.getId(), u.getProviderKey(), u.getAccount());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString().toLowerCase();
                ArrayList<CustomerRecord> filteredList = new ArrayList<>();
                if (query.isEmpty()) {
                    filteredList = allItems;
                } else {
                    for (CustomerRecord record : allItems) {
                        if ((record.getAccount() != null && record.getAccount().toLowerCase().contains(query))
                                || (record.getService() != null && record.getService().toLowerCase().contains(query))) {
                            filteredList.add(record);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                displayedItems = (ArrayList<CustomerRecord>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    public class CustomerListViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final FontBoldTextView name;
        public final FontTextView date;
        public final FontBoldTextView amount;
        public final FontBoldTextView status;
        public final RelativeLayout parentLayout;

        public CustomerListViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.mvImage);
            name = (FontBoldTextView) view.findViewById(R.id.mvName);
            date = (FontTextView) view.findViewById(R.id.tvDate);
            amount = (FontBoldTextView) view.findViewById(R.id.tvAmount);
            status = (FontBoldTextView) view.findViewById(R.id.tvSuccessStatus);
            parentLayout = (RelativeLayout) view.findViewById(R.id.parentlayout);
        }
    }
}
