/*
 * Shows a list of CustomerRecord objects as card rows in a RecyclerView. onCreateViewHolder
 * inflates the row layout and the holder caches its views once. onBindViewHolder fills the texts,
 * loads the operator image with Glide from a URL built on the stored "domain" preference, and
 * sends card taps to the FiveFieldCallback. The adapter shares the caller's list rather than
 * copying it, so changes to that list show after a notify call.
 */
package com.telvelin.customersearch;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomerSearchAdapter extends RecyclerView.Adapter<CustomerSearchAdapter.CustomerViewHolder> {
    ArrayList<CustomerRecord> customers;
    Activity activity;
    FiveFieldCallback listener;
    PrefsManager session;
    public CustomerSearchAdapter(
            Context context,
            ArrayList<CustomerRecord> customers,
            FiveFieldCallback listener
    ) {
        // Replaced by the caller's list three lines below, so the adapter ends up holding that
        // same list object.
        this.customers = new ArrayList<CustomerRecord>();
        // Throws ClassCastException unless the context is an Activity; Glide.with(activity) ties
        // image requests to that activity's lifecycle.
        activity = (Activity) context;
        session = new PrefsManager(activity);
        this.customers = customers;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        // Any exception while binding, such as a null provider key, is only printed, and views not
        // yet set keep what the recycled holder showed before.
        try {
            final CustomerRecord customer = customers.get(position);
            holder.nameView.setText(customer.getService());
            holder.amountView.setText(customer.getAmount());
            // The third text view shows the hint, not the status.
            holder.statusView.setText(customer.getHint());
            String filename = customer.getProviderKey();
            DrawableTypeRequest<String> request = Glide
                    .with(activity)
                    .load(session.readString("domain") + "/images/services/" + filename + ".png");
            // A half-size thumbnail is shown first, then crossfaded to the full image, and
            // DiskCacheStrategy.ALL caches both the source and the resized result.
            request.thumbnail(0.5f);
            request.crossFade();
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.into(holder.image);
            holder.cardView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes provider key, amount and service, plus two empty strings, in
                            // the order the receiver's parameters expect.
                            listener.onFiveFields(
                                    customer.getProviderKey(),customer.getAmount(),customer.getService(),"",""
                            );
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return customers.size();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params are resolved.
        return new CustomerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.customersearchnewlayout,
                        parent,
                        false
                )
        );
    }

    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final FontBoldTextView nameView;
        public final FontBoldTextView amountView;
        public final FontBoldTextView statusView;
        public final CardView cardView;

        public CustomerViewHolder(View view) {
            super(view);
            // Each id must exist in customersearchnewlayout, or the field is null and every bind
            // fails into the catch.
            image = view.findViewById(R.id.mvImage);
            nameView = view.findViewById(R.id.mvName);
            FontTextView dateView = view.findViewById(R.id.tvDate);
            amountView = view.findViewById(R.id.tvAmount);
            statusView = view.findViewById(R.id.tvSuccessStatus);
            cardView = view.findViewById(R.id.shadow_view);
        }
    }
}
