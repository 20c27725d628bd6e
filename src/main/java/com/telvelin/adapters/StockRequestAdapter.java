/*
 * Binds a list of RechargeDetails to stock request rows in a RecyclerView, one row per item in
 * list order. onBindViewHolder copies fields of the item into the row's text views, replaces an
 * all-zero timestamp with dashes and colors the status text by its value. Each holder keeps the
 * status view's original colors, so a recycled row can be reset for statuses that have no color of
 * their own.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.model2.RechargeDetails;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class StockRequestAdapter extends RecyclerView.Adapter<StockRequestAdapter.StockRequestHolder> {

    ArrayList<RechargeDetails> items = new ArrayList<>();

    Context context;

    /**
     * The list is stored without copying, so later changes to it show once the RecyclerView is
     * notified.
     */
    public StockRequestAdapter(Context context, ArrayList<RechargeDetails> items) {
        this.context = context;
        PrefsManager mPrefs = new PrefsManager(this.context);
        this.items = items;
    }

    void applyFontColor(StockRequestHolder holder) {
            try {
                String fontColor = new PrefsManager(this.context).readString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    fontColor.equals("#ffffff");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }


    @Override
    public void onBindViewHolder(StockRequestHolder holder, int position) {

        // The position indexes the items list directly, matching getItemCount, which reports that
        // list's size.
        final RechargeDetails rechargeDetails = items.get(position);
        // Both amount texts are prefixed with the rupee sign (U+20B9) and a space: amountView with
        // the customer-name field and requestAmountView with the transaction-id field.
        holder.amountView.setText("\u20b9 " + rechargeDetails.getRechargeCustomerName());
        holder.remarksView.setText(rechargeDetails.getRechargeBalance());
        // An all-zero timestamp is shown as "------", and any other value is shown as received;
        // the result date below follows the same rule.
        if (rechargeDetails.getRechargePlan().equalsIgnoreCase("0000-00-00 00:00:00")) {
            holder.requestDateView.setText("------");
        } else {
            holder.requestDateView.setText(rechargeDetails.getRechargePlan());
        }

        if (rechargeDetails.getRechargeValidity().equalsIgnoreCase("0000-00-00 00:00:00")) {
            holder.resultDateView.setText("------");
        } else {
            holder.resultDateView.setText(rechargeDetails.getRechargeValidity());
        }
        // The user id and type views take the operator and status fields respectively.
        holder.userIdView.setText(rechargeDetails.getRechargeOperator());
        holder.typeView.setText(rechargeDetails.getRechargeStatus());
        holder.requestAmountView.setText("\u20b9 " + rechargeDetails.getRechargeTxnId());
        // Statuses are compared case-insensitively. Any status not listed gets the layout's
        // default status color.
        if (rechargeDetails.getRechargeMessage().equalsIgnoreCase("REFUND")) {
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.on_hold_yellow));
        } else if (rechargeDetails.getRechargeMessage().equalsIgnoreCase("REVERSAL")) {
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        } else if (rechargeDetails.getRechargeMessage().equalsIgnoreCase("Approved")) {
            holder.statusView.setTextColor(this.context.getResources().getColor(R.color.darkgreen));
        } else if (rechargeDetails.getRechargeMessage().equalsIgnoreCase("REVIEW") || rechargeDetails.getRechargeMessage().equalsIgnoreCase("PENDING")) {
            // REVIEW and PENDING share the warning color.
            holder.statusView.setTextColor((this.context.getResources().getColor(R.color.dialogWarningBackgroundColor)));
        } else {
            // A recycled holder may still carry a color from an earlier status, so any unmatched
            // status resets the view to the colors captured when the holder was made.
            holder.statusView.setTextColor(holder.defaultStatusColors);
        }

        holder.statusView.setText(rechargeDetails.getRechargeMessage());

        applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StockRequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stockrequestdata, parent, false);
        return new StockRequestHolder(view);
    }

    public class StockRequestHolder extends RecyclerView.ViewHolder {

        FontBoldTextView userIdView;
        FontBoldTextView typeView;
        FontBoldTextView requestAmountView;
        FontBoldTextView amountView;
        FontBoldTextView statusView;
        FontBoldTextView requestDateView;
        FontBoldTextView resultDateView;
        FontBoldTextView remarksView;
        ColorStateList defaultStatusColors;


        public StockRequestHolder(View itemView) {
            super(itemView);
            userIdView = (FontBoldTextView) itemView.findViewById(R.id.stockuseridvalue);
            FontBoldTextView parentView = (FontBoldTextView) itemView.findViewById(R.id.stockparentvalue);
            typeView = (FontBoldTextView) itemView.findViewById(R.id.stocktypevalue);
            requestAmountView = (FontBoldTextView) itemView.findViewById(R.id.reqamountvalue);
            amountView = (FontBoldTextView) itemView.findViewById(R.id.amountvalue);
            statusView = (FontBoldTextView) itemView.findViewById(R.id.statusvalue);
            // Captured right after the lookup and before any bind changes it, so it holds the
            // layout's own status colors.
            defaultStatusColors = statusView.getTextColors();
            requestDateView = (FontBoldTextView) itemView.findViewById(R.id.reqdatevalue);
            resultDateView = (FontBoldTextView) itemView.findViewById(R.id.resdatevalue);
            remarksView = (FontBoldTextView) itemView.findViewById(R.id.remarksvalue);
        }
    }
}
