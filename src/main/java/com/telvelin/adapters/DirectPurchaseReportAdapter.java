/*
 * Binds a list of AccountDetails to RecyclerView rows by copying eight getters into eight bold
 * text views whose names differ from the fields they show; for example, dateText receives
 * getAccountEmail. After binding, applyFontColor recolors six of those views from the "fontcolor"
 * preference and replaces an exact "#ffffff" with black. mobileText and userIdText keep the
 * layout's color.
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
import com.telvelin.network.PrefsManager;
import com.telvelin.model2.AccountDetails;

import java.util.ArrayList;

public class DirectPurchaseReportAdapter extends RecyclerView.Adapter<DirectPurchaseReportAdapter.DirectPurchaseViewHolder> {

    ArrayList<AccountDetails> items = new ArrayList<>();
    Context context;

    /**
     * Keeps the caller's list rather than a copy, so later changes to it show once the
     * RecyclerView is notified.
     */
    public DirectPurchaseReportAdapter(ArrayList<AccountDetails> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public DirectPurchaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DirectPurchaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.directpurchasereportadapter,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(DirectPurchaseViewHolder myViewHolder, int position) {
        // Each line reads the item again by position. RecyclerView keeps position below
        // items.size(), which getItemCount returns.
        myViewHolder.dateText.setText(items.get(position).getAccountEmail());
        myViewHolder.nameText.setText(items.get(position).getAccountBalance());
        myViewHolder.mobileText.setText(items.get(position).getAccountCreatedAt());
        myViewHolder.typeText.setText(items.get(position).getAccountType());
        myViewHolder.topUpsText.setText(items.get(position).getAccountSession());
        myViewHolder.reversalText.setText(items.get(position).getAccountLimit());
        myViewHolder.salesText.setText(items.get(position).getAccountNote());
        myViewHolder.userIdText.setText(items.get(position).getAccountName());
        applyFontColor(myViewHolder);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    void applyFontColor(DirectPurchaseViewHolder myViewHolder) {
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {

                // The match is exact and case sensitive. "#ffffff" gives black text, while
                // "#FFFFFF" fails this test and is applied as white.
                if (fontcolor.equals("#ffffff")) {
                    myViewHolder.dateText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.nameText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.typeText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.topUpsText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.reversalText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.salesText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    // A string that Color.parseColor rejects throws on the first view, so none of
                    // the six views change and the catch only prints the trace.
                    myViewHolder.dateText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.nameText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.typeText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.topUpsText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.reversalText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.salesText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.dateText.setTextColor(Color.parseColor(fontcolor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class DirectPurchaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * The eight views are looked up once per inflated row and reused each time the holder is
         * recycled.
         */
        FontBoldTextView dateText,nameText,mobileText,typeText,topUpsText,reversalText,salesText,userIdText;

        public DirectPurchaseViewHolder(View v) {
            super(v);

            dateText = (FontBoldTextView) v.findViewById(R.id.datevalue);
            nameText = (FontBoldTextView) v.findViewById(R.id.namevalue);
            mobileText = (FontBoldTextView) v.findViewById(R.id.mobilevaluue);
            typeText = (FontBoldTextView) v.findViewById(R.id.typevalue);
            topUpsText = (FontBoldTextView) v.findViewById(R.id.topupsvalue);
            reversalText = (FontBoldTextView) v.findViewById(R.id.reveralvalue);
            salesText = (FontBoldTextView) v.findViewById(R.id.salesvalue);
            userIdText = (FontBoldTextView) v.findViewById(R.id.useridvalue);
        }
    }
}
