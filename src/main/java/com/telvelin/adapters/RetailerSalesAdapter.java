/*
 * Binds TransactionDetails items to retailer sales rows by copying nine getters into nine value
 * views whose names differ from the fields; for example, roleNameText shows the amount. The six
 * label views get no text here and only receive a color. applyFontColor paints thirteen views (six
 * labels, six values and dateText) from the "fontcolor" preference and replaces an exact "#ffffff"
 * with black. dmtTitleText and billPaymentText keep the layout color.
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
import com.telvelin.network.PrefsManager;
import com.telvelin.model2.TransactionDetails;

import java.util.ArrayList;

public class RetailerSalesAdapter extends RecyclerView.Adapter<RetailerSalesAdapter.RetailerSalesViewHolder> {

    private ArrayList<TransactionDetails> items=new ArrayList<>();
    Context context;

    /**
     * Keeps the caller's list by reference. After changing that list, the owner must notify the
     * adapter before the rows update.
     */
    public RetailerSalesAdapter(Context context,ArrayList<TransactionDetails> items) {
       this.context=context;
        this.items=items;
    }


    @Override
    public RetailerSalesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RetailerSalesViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_retailersales,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RetailerSalesViewHolder holder, int position) {
        // RecyclerView keeps position below items.size(). Each line reads the item again by that
        // position.
        holder.userIdText.setText(items.get(position).getTransactionId());
        holder.nameText.setText(items.get(position).getTransactionTime());
        holder.mobileText.setText(items.get(position).getTransactionMode());
        holder.rechargeText.setText(items.get(position).getTransactionRemark());
        holder.roleNameText.setText(items.get(position).getTransactionAmount());
        holder.salesText.setText(items.get(position).getTransactionRef());
        holder.dateText.setText(items.get(position).getTransactionDescription());
        holder.dmtTitleText.setText(items.get(position).getTransactionBank());
        holder.billPaymentText.setText(items.get(position).getTransactionStatus());

        // Runs on every bind, so each row builds a new PrefsManager and reads the preference
        // again.
        applyFontColor(holder);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    void applyFontColor(RetailerSalesViewHolder myViewHolder) {
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");
            // A null or empty result skips coloring completely and leaves every view in the
            // layout's colors.
            if (fontcolor != null && fontcolor.length() > 0) {

                // The comparison is exact and case sensitive. For example, "#ffffff" paints all
                // thirteen views black, "#336699" paints them that color, and "#FFFFFF" fails this
                // test and paints them white.
                if (fontcolor.equals("#ffffff")) {
                    myViewHolder.salesLabel.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.rechargeLabel.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.nameLabel.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.mobileLabel.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.userIdLabel.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.roleNameLabel.setTextColor(Color.parseColor("#000000"));

                    myViewHolder.salesText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.rechargeText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.mobileText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.userIdText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.roleNameText.setTextColor(Color.parseColor("#000000"));

                    myViewHolder.dateText.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    // Each view parses the string again. A value that Color.parseColor rejects,
                    // such as "#12", throws on salesLabel before any view changes, and the catch
                    // only prints the trace.
                    myViewHolder.salesLabel.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.rechargeLabel.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.nameLabel.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.mobileLabel.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.userIdLabel.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.roleNameLabel.setTextColor(Color.parseColor(fontcolor));

                    myViewHolder.salesText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.rechargeText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.nameText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.mobileText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.userIdText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.roleNameText.setTextColor(Color.parseColor(fontcolor));

                    myViewHolder.dateText.setTextColor(Color.parseColor(fontcolor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class RetailerSalesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Labels are FontTextView and most values are FontBoldTextView, but mobileText and
         * roleNameText are FontTextView. The casts below must match the view types in
         * item_retailersales.
         */
        FontTextView userIdLabel,nameLabel,mobileLabel,rechargeLabel,roleNameLabel,salesLabel;
        FontBoldTextView userIdText,nameText,rechargeText,salesText;
        FontTextView mobileText,roleNameText;
        FontBoldTextView dateText,dmtTitleText,billPaymentText;

        public RetailerSalesViewHolder(View view) {
            super(view);

            userIdLabel =(FontTextView)view.findViewById(R.id.useridLabel);
            nameLabel=(FontTextView)view.findViewById(R.id.nameLabel);
            userIdText=(FontBoldTextView)view.findViewById(R.id.userid);
            nameText=(FontBoldTextView)view.findViewById(R.id.name);
            mobileLabel=(FontTextView)view.findViewById(R.id.mobileLabel);
            mobileText=(FontTextView)view.findViewById(R.id.mobile);
            rechargeLabel=(FontTextView)view.findViewById(R.id.rechargeLabel);
            rechargeText=(FontBoldTextView) view.findViewById(R.id.recharge);
            roleNameLabel=(FontTextView)view.findViewById(R.id.rolenameLabel);
            roleNameText=(FontTextView)view.findViewById(R.id.rolename);
            salesLabel=(FontTextView)view.findViewById(R.id.salesLabel);
            salesText=(FontBoldTextView)view.findViewById(R.id.sales);
            // dateText, dmtTitleText and billPaymentText are looked up by ids outside the
            // label/value pairs above, and only dateText is colored by applyFontColor.
            dateText =(FontBoldTextView)view.findViewById(R.id.datevalue);
            dmtTitleText=(FontBoldTextView)view.findViewById(R.id.dmttitilevalue);
            billPaymentText=(FontBoldTextView)view.findViewById(R.id.billpaymentvalue);
        }
    }
}
