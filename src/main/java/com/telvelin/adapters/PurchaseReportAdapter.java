/*
 * Binds AccountDetails items to purchase report rows by copying seven getters into seven bold text
 * views. The value from getAccountPhone goes into typeText and also picks its color: dark green
 * for "DEPOSIT", the hold yellow for anything else. applyFontColor then recolors four other views
 * from the "fontcolor" preference, so it never overwrites the type color set here.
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

public class PurchaseReportAdapter extends RecyclerView.Adapter<PurchaseReportAdapter.PurchaseViewHolder> {


    ArrayList<AccountDetails> items = new ArrayList<>();
    Context context;

    public PurchaseReportAdapter(ArrayList<AccountDetails> items, Context context) {
        this.context=context;
        this.items = items;
    }


    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PurchaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.purchasereportnew,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder myViewHolder, int position) {

        myViewHolder.dateText.setText(items.get(position).getAccountEmail());
        myViewHolder.memIdText.setText(items.get(position).getAccountName());
        myViewHolder.stockText.setText(items.get(position).getAccountType());
        myViewHolder.transferIdText.setText(items.get(position).getAccountId());
        myViewHolder.transValueText.setText(items.get(position).getAccountCode());
        myViewHolder.remarksText.setText(items.get(position).getAccountStatus());



        // The comparison is case sensitive, so "deposit" gets the yellow color. getAccountPhone()
        // must not return null, or equals throws.
        if(items.get(position).getAccountPhone().equals("DEPOSIT")){
            myViewHolder.typeText.setText(items.get(position).getAccountPhone());
            // Both branches set a color, so a recycled holder never keeps the type color of its
            // previous row.
            myViewHolder.typeText.setTextColor(context.getResources().getColor(R.color.darkgreen));
        }
        else{
            myViewHolder.typeText.setText(items.get(position).getAccountPhone());
            myViewHolder.typeText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        }

        applyFontColor(myViewHolder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    void applyFontColor(PurchaseViewHolder myViewHolder) {
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {

                // An exact "#ffffff" becomes black on these four views. transferIdText,
                // remarksText and typeText keep the colors they already have.
                if (fontcolor.equals("#ffffff")) {
                    myViewHolder.dateText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.memIdText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.stockText.setTextColor(Color.parseColor("#000000"));
                    myViewHolder.transValueText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    // An unparseable preference throws on dateText before any view changes, and
                    // the catch prints the trace.
                    myViewHolder.dateText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.memIdText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.stockText.setTextColor(Color.parseColor(fontcolor));
                    myViewHolder.transValueText.setTextColor(Color.parseColor(fontcolor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class PurchaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each cast in the constructor needs the view with that id in purchasereportnew to be a
         * FontBoldTextView.
         */
        FontBoldTextView transValueText,memIdText, stockText,dateText;
        FontBoldTextView transferIdText,typeText,remarksText;


        public PurchaseViewHolder(View v) {
            super(v);

            transValueText = (FontBoldTextView) v.findViewById(R.id.purtransvalue);
            memIdText = (FontBoldTextView) v.findViewById(R.id.purmemid);
            stockText = (FontBoldTextView) v.findViewById(R.id.purstock);
            dateText = (FontBoldTextView) v.findViewById(R.id.purdate);
            transferIdText = (FontBoldTextView) v.findViewById(R.id.purtransferid);
            typeText = (FontBoldTextView) v.findViewById(R.id.purtype);
            remarksText = (FontBoldTextView) v.findViewById(R.id.puremarks);


        }
    }
}
