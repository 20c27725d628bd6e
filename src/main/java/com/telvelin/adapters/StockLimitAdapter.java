/*
 * Shows a list of CreditLimitItem records, one row per item, by copying nine of each item's string
 * values into bold text views of the stocklimitadapter layout. The constructor keeps the caller's
 * list itself, so getItemCount and onBindViewHolder read whatever that list holds when the
 * RecyclerView asks. After each bind, applyFontColor reads the "fontcolor" preference inside a try
 * block, so a failing read is only printed.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.model2.CreditLimitItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class StockLimitAdapter extends RecyclerView.Adapter<StockLimitAdapter.StockLimitViewHolder> {
    /**
     * This is the caller's list, not a copy. Add or remove items there and then notify the
     * adapter, so that the count and the bound rows agree.
     */
    ArrayList<CreditLimitItem> stocks = new ArrayList<>();
    Context context;
    public StockLimitAdapter(ArrayList<CreditLimitItem> stocks, Context context) {
        this.stocks = stocks;
        this.context = context;
    }
    /**
     * Creates a new PrefsManager on every call and compares the stored colour with "#ffffff"
     * exactly, as in the member adapter.
     */
    void applyFontColor(StockLimitViewHolder holder)
    {
        try {
            PrefsManager preferences = new PrefsManager(context);
            String fontColor = preferences.readString("fontcolor");
            if (fontColor!=null && fontColor.length()>0){
                if (fontColor.equals("#ffffff"))
                {

                }
                else
                {

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(StockLimitViewHolder holder, final int position) {
        // Values are shown exactly as the getters return them, with no formatting. The position
        // indexes stocks directly because this adapter has no filter.
        holder.date.setText(stocks.get(position).getDate());
        holder.memberId.setText(stocks.get(position).getUserId());
        holder.creditLimit.setText(stocks.get(position).getCreditLimit());
        holder.closingLimit.setText(stocks.get(position).getClosingLimit());
        holder.chargedLimit.setText(stocks.get(position).getChargedLimit());
        holder.charges.setText(stocks.get(position).getCharges());
        holder.norms.setText(stocks.get(position).getStockNorms());
        holder.mainBalance.setText(stocks.get(position).getMainBalance());
        holder.incentive.setText(stocks.get(position).getIncentive());
        applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public StockLimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockLimitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stocklimitadapter, parent, false));
    }

    /**
     * Caches the nine value views of one row, so binding does no view lookups.
     */
    public class StockLimitViewHolder extends RecyclerView.ViewHolder {
        FontBoldTextView memberId,date,creditLimit,closingLimit,incentive,mainBalance,norms,chargedLimit,charges;
        public StockLimitViewHolder(View itemView) {
            super(itemView);
            memberId = (FontBoldTextView) itemView.findViewById(R.id.stockmemberid);
            date = (FontBoldTextView) itemView.findViewById(R.id.stockdatevalue);
            creditLimit = (FontBoldTextView) itemView.findViewById(R.id.stockcreditlimitvalue);
            closingLimit = (FontBoldTextView) itemView.findViewById(R.id.stockclosinglimitvalue);
            charges = (FontBoldTextView) itemView.findViewById(R.id.stockchargesvalue);
            chargedLimit = (FontBoldTextView) itemView.findViewById(R.id.stockchargedlimitvalue);
            norms = (FontBoldTextView) itemView.findViewById(R.id.stocknormsvalue);
            mainBalance = (FontBoldTextView) itemView.findViewById(R.id.stockmainbalvalue);
            incentive = (FontBoldTextView) itemView.findViewById(R.id.stockincentivevalue);


        }
    }
}
