/*
 * Shows a list of ReportItem records as RecyclerView rows, one inflated daycollection layout per
 * item. onCreateViewHolder inflates a row and the view holder looks up its text views once.
 * onBindViewHolder then copies payment, reversal, sales, role name, return, date, stock, balance
 * and an id-name label from the item at that position, and ends by calling applyFontColor. The
 * list is kept by reference from the constructor, so the caller must notify the adapter whenever
 * it changes that list.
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

public class DayCollectionAdapter extends RecyclerView.Adapter<DayCollectionAdapter.DayCollectionViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so the caller must pass a
     * non-null list because getItemCount calls size() on it.
     */
    ArrayList<ReportItem> items = new ArrayList<>();
    /**
     * Used only to build the PrefsManager that applyFontColor reads the stored colour from.
     */
    Context context;
    public DayCollectionAdapter(ArrayList<ReportItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Reads the "fontcolor" preference on every call and applies it to ten of the holder's text
     * views. A null or empty value changes nothing, so a recycled row keeps the colours it already
     * had. A string that Color.parseColor rejects, such as "red1", throws before the first
     * setTextColor in the else branch; the catch prints it and no view changes colour.
     */
    void applyFontColor(DayCollectionViewHolder holder) {

        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");

            // Both null and "" skip colouring entirely.
            if (fontcolor != null && fontcolor.length() > 0) {

                // A white font colour is shown as black
                if (fontcolor.equals("#ffffff")) {
                    holder.topupValues.setTextColor(Color.parseColor("#000000"));
                    holder.reversalValue.setTextColor(Color.parseColor("#000000"));
                    holder.salesValue.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmount.setTextColor(Color.parseColor("#000000"));
                    holder.txnId.setTextColor(Color.parseColor("#000000"));
                    holder.stockLayout.setTextColor(Color.parseColor("#000000"));
                    holder.amountCharged.setTextColor(Color.parseColor("#000000"));
                    holder.secondReversalValue.setTextColor(Color.parseColor("#000000"));
                    holder.returnLayout.setTextColor(Color.parseColor("#000000"));

                } else {
                    holder.topupValues.setTextColor(Color.parseColor(fontcolor));
                    holder.reversalValue.setTextColor(Color.parseColor(fontcolor));
                    holder.salesValue.setTextColor(Color.parseColor(fontcolor));
                    holder.numberText.setTextColor(Color.parseColor(fontcolor));
                    holder.txnAmount.setTextColor(Color.parseColor(fontcolor));
                    holder.txnId.setTextColor(Color.parseColor(fontcolor));
                    holder.stockLayout.setTextColor(Color.parseColor(fontcolor));
                    holder.amountCharged.setTextColor(Color.parseColor(fontcolor));
                    holder.secondReversalValue.setTextColor(Color.parseColor(fontcolor));
                    holder.returnLayout.setTextColor(Color.parseColor(fontcolor));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(DayCollectionViewHolder holder, int position) {


// position comes from RecyclerView and lies in 0..items.size()-1, so get() succeeds as long as the
// list has not shrunk without a notify.
holder.topupValues.setText(items.get(position).getPayment());
holder.reversalValue.setText(items.get(position).getReversal());
holder.salesValue.setText(items.get(position).getSales());
holder.serviceProvider.setText(items.get(position).getRoleName());
holder.returnValue.setText(items.get(position).getReturn());
holder.dateValue.setText(items.get(position).getDate());
holder.stockValue.setText(items.get(position).getStock());
holder.balanceValue.setText(items.get(position).getBalance());
// The user id and name are joined with a hyphen, so id 42 and name "Main" show "42-Main". A null
// part prints as "null", following Java string concatenation.
holder.numberText.setText(items.get(position).getUserId()+"-"+items.get(position).getName());
// Colour is applied last, after the texts, so a change to the preference appears on each row the
// next time it is bound.
applyFontColor(holder);
}
        @Override
        public int getItemCount () {
            // One row per list entry; an empty list shows no rows.
            return items.size();
        }

        @Override
        public DayCollectionViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            return new DayCollectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.daycollection, parent, false));
        }

        /**
         * Caches the row's views so that binding does not repeat findViewById.
         */
        public class DayCollectionViewHolder extends RecyclerView.ViewHolder {
            FontBoldTextView numberText;
            FontBoldTextView dateValue;
            FontTextView topupValues;
            FontTextView reversalValue;
            FontTextView salesValue;
            FontTextView serviceProvider;
            FontTextView stockValue;
            FontTextView returnValue;
            FontTextView balanceValue;
            FontTextView txnAmount;
            FontTextView txnId;
            FontTextView stockLayout;
            FontTextView amountCharged;
            FontTextView secondReversalValue;
            FontTextView returnLayout;


            public DayCollectionViewHolder(View v) {
                super(v);

                // Each cast throws ClassCastException if the view found under that id is a
                // different class; a missing id gives null, which fails later when it is used.
                numberText = (FontBoldTextView) v.findViewById(R.id.number);
                topupValues = (FontTextView) v.findViewById(R.id.topupvalues);
                reversalValue = (FontTextView) v.findViewById(R.id.reversalvalue);
                salesValue = (FontTextView) v.findViewById(R.id.salesvalue);
                FontBoldTextView statusText = (FontBoldTextView) v.findViewById(R.id.status);
                serviceProvider = (FontTextView) v.findViewById(R.id.service_provider);
                stockValue = (FontTextView) v.findViewById(R.id.stockvalue);
                v.findViewById(R.id.view);
                returnValue = (FontTextView) v.findViewById(R.id.returnvalue);
                txnAmount = (FontTextView) v.findViewById(R.id.txn_amt);
                txnId = (FontTextView) v.findViewById(R.id.txn_id);
                stockLayout = (FontTextView) v.findViewById(R.id.stocklayout);
                amountCharged = (FontTextView) v.findViewById(R.id.amt_charged);
                secondReversalValue = (FontTextView) v.findViewById(R.id.reversalvalue);
                returnLayout = (FontTextView) v.findViewById(R.id.retturnlayout);

                // dateValue and balanceValue get text in onBindViewHolder but are not recoloured
                // by applyFontColor.
                dateValue = (FontBoldTextView) v.findViewById(R.id.datevalue);
                balanceValue = (FontTextView) v.findViewById(R.id.balancevaluetext);
            }
        }

}
