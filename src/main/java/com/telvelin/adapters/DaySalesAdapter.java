/*
 * Shows ReportItem records as RecyclerView rows built from the daysales layout. onCreateViewHolder
 * inflates a row and DaySalesViewHolder finds its views once; onBindViewHolder fills top-ups,
 * reversal, sales, role name, date and an id-name label for one position, then calls
 * applyFontColor. The colour comes from the "fontcolor" preference and is read again on every
 * bind. The adapter holds the caller's list by reference, so any change to that list needs a
 * matching notify call.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.ReportItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class DaySalesAdapter extends RecyclerView.Adapter<DaySalesAdapter.DaySalesViewHolder> {

    /**
     * The constructor always overwrites this, so the list passed in must be non-null because
     * getItemCount reads its size.
     */
    ArrayList<ReportItem> items = new ArrayList<>();
    Context context;

    public DaySalesAdapter(ArrayList<ReportItem> items, Context context) {
        this.items = items;
        this.context = context;

    }


    /**
     * Recolours eight of the holder's views from the stored "fontcolor" string; dateValue is not
     * among them and keeps its layout colour. If the preference is null or empty, nothing changes.
     * If the value is malformed, the first Color.parseColor throws, the catch prints the trace,
     * and no view changes colour.
     */
    void applyFontColor(DaySalesAdapter.DaySalesViewHolder holder) {

        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");

            if (fontcolor != null && fontcolor.length() > 0) {

                // A white font colour is shown as black
                if (fontcolor.equals("#ffffff")) {


                    holder.topupValue.setTextColor(Color.parseColor("#000000"));
                    holder.reversalValue.setTextColor(Color.parseColor("#000000"));
                    holder.salesValue.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.serviceProvider.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmount.setTextColor(Color.parseColor("#000000"));
                    holder.txnId.setTextColor(Color.parseColor("#000000"));
                    holder.amountCharged.setTextColor(Color.parseColor("#000000"));


                } else {


                    holder.topupValue.setTextColor(Color.parseColor(fontcolor));
                    holder.reversalValue.setTextColor(Color.parseColor(fontcolor));
                    holder.salesValue.setTextColor(Color.parseColor(fontcolor));
                    holder.numberText.setTextColor(Color.parseColor(fontcolor));
                    holder.serviceProvider.setTextColor(Color.parseColor(fontcolor));
                    holder.txnAmount.setTextColor(Color.parseColor(fontcolor));
                    holder.txnId.setTextColor(Color.parseColor(fontcolor));
                    holder.amountCharged.setTextColor(Color.parseColor(fontcolor));


                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(DaySalesViewHolder holder, int position) {


        // Each field comes from the same ReportItem at position; this adapter shows getTopups
        // where DayCollectionAdapter shows getPayment.
        holder.topupValue.setText(items.get(position).getTopups());
        holder.reversalValue.setText(items.get(position).getReversal());
        holder.salesValue.setText(items.get(position).getSales());
        holder.serviceProvider.setText(items.get(position).getRoleName());
        holder.dateValue.setText(items.get(position).getDate());
        // Id and name are joined by "-", so id 7 and name "North" show "7-North".
        holder.numberText.setText(items.get(position).getUserId() + "-" + items.get(position).getName());


        // Called after the texts are set, so a preference change appears on each row the next time
        // it is bound.
        applyFontColor(holder);


    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return items.size();

    }


    @Override
    public DaySalesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for inflating, while the adapter's own context is kept for
        // preferences.
        return new DaySalesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.daysales, parent, false));
    }

    /**
     * Holds direct references to the daysales row's views so that each bind avoids lookups.
     */
    public class DaySalesViewHolder extends RecyclerView.ViewHolder {

        FontBoldTextView numberText;
        FontBoldTextView topupValue;
        FontBoldTextView reversalValue;
        FontBoldTextView salesValue;
        FontTextView serviceProvider;
        FontTextView txnAmount;
        FontTextView txnId;
        FontBoldTextView dateValue;
        FontTextView amountCharged;

        public DaySalesViewHolder(View v) {
            super(v);
            // These casts require the views under these ids to be the font text view classes;
            // otherwise construction throws ClassCastException.
            numberText = (FontBoldTextView) v.findViewById(R.id.number);
            topupValue = (FontBoldTextView) v.findViewById(R.id.topupvalues);
            reversalValue = (FontBoldTextView) v.findViewById(R.id.reversalvalue);
            salesValue = (FontBoldTextView) v.findViewById(R.id.salesvalue);
            FontBoldTextView statusText = (FontBoldTextView) v.findViewById(R.id.status);
            FontTextView stockValue = (FontTextView) v.findViewById(R.id.stockvalue);
            serviceProvider = (FontTextView) v.findViewById(R.id.service_provider);
            v.findViewById(R.id.view);
            serviceProvider = (FontTextView) v.findViewById(R.id.service_provider);
            txnAmount = (FontTextView) v.findViewById(R.id.txn_amt);
            txnId = (FontTextView) v.findViewById(R.id.txn_id);
            dateValue = (FontBoldTextView) v.findViewById(R.id.datevalue);
            amountCharged = (FontTextView) v.findViewById(R.id.amt_charged);

        }
    }
}
