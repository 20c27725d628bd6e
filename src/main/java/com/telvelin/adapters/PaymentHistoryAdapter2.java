/*
 * Shows AddressDetails records as payment-history rows, with a status colour and a receipt button
 * that reports back through a TwoStringCallback. onBindViewHolder fills six texts from the record,
 * sets the receipt button and the status colours from getRegion, applies the stored font colour,
 * size and bold preferences, and then wires the button. Pressing the button hands two strings from
 * the record to the callback supplied by the caller. Preferences are re-read on every bind, so a
 * settings change shows as rows are rebound.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.TwoStringCallback;
import com.telvelin.model2.AddressDetails;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class PaymentHistoryAdapter2 extends RecyclerView.Adapter<PaymentHistoryAdapter2.PaymentHistoryViewHolder> {

    ArrayList<AddressDetails> items = new ArrayList<>();
    Context context;
    /**
     * Receives getAddressLine and getCity of the tapped row; it must be non-null or a receipt tap
     * throws.
     */
    TwoStringCallback actionCallback;

    public PaymentHistoryAdapter2(ArrayList<AddressDetails> items, Context context, TwoStringCallback actionCallback) {
        this.items = items;
        this.context = context;
        this.actionCallback = actionCallback;

    }


    /**
     * Applies three stored preferences to the nine date, type, mode, amount and transaction views,
     * and to their labels: "fontcolor" as the text colour, "fontstyle" as the text size, and
     * "reportfontstyle" as bold. statusText is left alone, so the status colour set in
     * onBindViewHolder survives. One try block covers all three steps, so a failure stops the
     * steps that follow: a "fontstyle" of "large" throws NumberFormatException after the colours
     * are set, and bold is then skipped.
     */
    void applyFontColor(PaymentHistoryViewHolder holder) {

        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");

            // A null or empty colour leaves the previous colours, including a recycled row's.
            if (fontcolor != null && fontcolor.length() > 0) {

                // A white font colour is shown as black
                if (fontcolor.equals("#ffffff")) {
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                    holder.typeText.setTextColor(Color.parseColor("#000000"));
                    holder.modeText.setTextColor(Color.parseColor("#000000"));
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.transactionIdText.setTextColor(Color.parseColor("#000000"));
                    holder.modeLabel.setTextColor(Color.parseColor("#000000"));
                    holder.transactionIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.amountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.typeLabel.setTextColor(Color.parseColor("#000000"));


                } else {
                    holder.dateText.setTextColor(Color.parseColor(fontcolor));
                    holder.typeText.setTextColor(Color.parseColor(fontcolor));
                    holder.modeText.setTextColor(Color.parseColor(fontcolor));
                    holder.amountText.setTextColor(Color.parseColor(fontcolor));
                    holder.transactionIdText.setTextColor(Color.parseColor(fontcolor));
                    holder.modeLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.transactionIdLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.amountLabel.setTextColor(Color.parseColor(fontcolor));
                    holder.typeLabel.setTextColor(Color.parseColor(fontcolor));
                }

            }

            String fontstyle = prefsManager.readString("fontstyle");

            // The string is parsed as a float and passed to setTextSize, which reads it in sp; for
            // example, "14" gives 14sp text.
            if (fontstyle != null && fontstyle.length() > 0) {

                holder.dateText.setTextSize(Float.parseFloat(fontstyle));
                holder.typeText.setTextSize(Float.parseFloat(fontstyle));
                holder.modeText.setTextSize(Float.parseFloat(fontstyle));
                holder.modeLabel.setTextSize(Float.parseFloat(fontstyle));
                holder.amountText.setTextSize(Float.parseFloat(fontstyle));
                holder.transactionIdText.setTextSize(Float.parseFloat(fontstyle));
                holder.transactionIdLabel.setTextSize(Float.parseFloat(fontstyle));
                holder.amountLabel.setTextSize(Float.parseFloat(fontstyle));
                holder.typeLabel.setTextSize(Float.parseFloat(fontstyle));


            }

            // This is a static call and needs no prefsManager instance. A false result leaves each
            // typeface unchanged.
            if (PrefsManager.readBoolean("reportfontstyle")) {
                // A null family with Typeface.BOLD makes TextView use the platform's default bold
                // typeface, which replaces any custom font on these views.
                holder.dateText.setTypeface(null, Typeface.BOLD);
                holder.typeText.setTypeface(null, Typeface.BOLD);
                holder.modeText.setTypeface(null, Typeface.BOLD);
                holder.amountText.setTypeface(null, Typeface.BOLD);
                holder.transactionIdText.setTypeface(null, Typeface.BOLD);
                holder.modeLabel.setTypeface(null, Typeface.BOLD);
                holder.transactionIdLabel.setTypeface(null, Typeface.BOLD);
                holder.amountLabel.setTypeface(null, Typeface.BOLD);
                holder.typeLabel.setTypeface(null, Typeface.BOLD);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, int position) {

        // The record's getters are mapped to the row as they stand: region is the status, landmark
        // the date, zip code the type, country the mode, house number the amount, and city the
        // transaction id.
        holder.statusText.setText(items.get(position).getRegion());
        holder.dateText.setText(items.get(position).getLandmark());
        holder.typeText.setText(items.get(position).getZipCode());
        holder.modeText.setText(items.get(position).getCountry());
        holder.amountText.setText(items.get(position).getHouseNumber());
        holder.transactionIdText.setText(items.get(position).getCity());

        // getRegion must be non-null here, because equals is called on it outside any try. A value
        // other than the three listed statuses leaves the button visibility and status colours as
        // a recycled row last had them.
        if (items.get(position).getRegion().equals("PENDING")) {
            // The receipt button shows only for APPROVED rows.
            holder.viewReceiptButton.setVisibility(View.GONE);
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (items.get(position).getRegion().equals("REJECTED")) {
            holder.viewReceiptButton.setVisibility(View.GONE);
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        } else if (items.get(position).getRegion().equals("APPROVED")) {
            holder.viewReceiptButton.setVisibility(View.VISIBLE);
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }

        // Runs after the status colouring, and because it never touches statusText, the status
        // colour is kept.
        applyFontColor(holder);

        // A new listener is set on every bind and replaces the recycled row's old one, so each tap
        // reports the row that was bound last.
        holder.viewReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the record is looked up again at
                // click time by that index.
                actionCallback.onTwoStrings(items.get(position).getAddressLine(),items.get(position).getCity());

            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_payment_history with attachToRoot false, leaving the attaching to
        // RecyclerView.
        return new PaymentHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false));
    }


    /**
     * Caches the row's views; because findViewById is generic here, no casts are written, and a
     * type mismatch surfaces as a ClassCastException at assignment.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        FontBoldTextView statusText;
        FontTextView dateText;
        FontTextView typeLabel;
        FontTextView amountLabel;
        FontTextView typeText;
        FontTextView amountText;
        FontTextView transactionIdLabel;
        FontTextView transactionIdText;
        FontTextView modeLabel;
        FontTextView modeText;
        View statusBar;
        ImageView viewReceiptButton;
        public PaymentHistoryViewHolder(View v) {
            super(v);

            statusText = v.findViewById(R.id.status);
            dateText = v.findViewById(R.id.txt_date);
            typeLabel =  v.findViewById(R.id.typeLabel);
            // amountLabel is the view with id txn_amt, while amountText is the view with id
            // amount.
            amountLabel = v.findViewById(R.id.txn_amt);
            typeText = v.findViewById(R.id.type);
            amountText = v.findViewById(R.id.amount);
            transactionIdLabel = v.findViewById(R.id.transactionIdLabel);
            transactionIdText = v.findViewById(R.id.id_txn);
            modeLabel =  v.findViewById(R.id.modeLabel);
            modeText =  v.findViewById(R.id.mode);
            // statusBar is a plain View whose background shows the status colour.
            statusBar =  v.findViewById(R.id.view);
            viewReceiptButton =  v.findViewById(R.id.viewRecepitBtn);


        }
    }
}
