/*
 * Shows MarginItem rows with a minimum amount, a maximum amount and a charge whose suffix depends
 * on the item type. Each bind clears the charge text first and then fills it for "PER" or "TXN",
 * so a recycled row never carries an old value. applyFontColor then reads the "fontcolor"
 * preference, but neither of its branches changes a view.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;
import com.telvelin.model2.MarginItem;

import java.util.ArrayList;

public class RemittanceAdapter extends RecyclerView.Adapter<RemittanceAdapter.RemittanceViewHolder> {

    private ArrayList<MarginItem> items=new ArrayList<>();
    private Context context;


    /**
     * Keeps the caller's list, so its changes show after the RecyclerView is notified.
     */
    public RemittanceAdapter(Context context,ArrayList<MarginItem> items) {
        this.context=context;
        this.items=items;
    }


    @Override
    public RemittanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RemittanceViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.remiitanceview,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RemittanceViewHolder holder, int position) {


        // Only "PER" and "TXN" write a value into valueText. Any other type shows an empty
        // value. Value "2" with "PER" shows "2", a tab, then "/%".
        holder.valueText.setText("");
        // getType() must not return null. The comparisons are case sensitive, so "per" matches
        // neither type and the value stays empty.
        if (items.get(position).getType().equals("PER")) {
            holder.valueText.setText(items.get(position).getCharges() + "\t/%");
        }
        // The two types exclude each other, so at most one setText runs after the reset.
        if (items.get(position).getType().equals("TXN")) {
            holder.valueText.setText(items.get(position).getCharges() + "\t/Txn");
        }

        // The minimum and maximum amounts are shown exactly as the item returns them, with no
        // formatting.
        holder.fromAmountText.setText(items.get(position).getMinAmt());
        holder.toAmountText.setText(items.get(position).getMaxAmt());

        applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    void applyFontColor(RemittanceViewHolder myViewHolder) {
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontcolor = prefsManager.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {

                if (fontcolor.equals("#ffffff")) {
                }
                else {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class RemittanceViewHolder extends RecyclerView.ViewHolder {

        TextView fromAmountText,toAmountText,valueText;

        public RemittanceViewHolder(View v) {
            super(v);

            fromAmountText = (TextView) v.findViewById(R.id.fromAmountvalue);
            toAmountText = (TextView) v.findViewById(R.id.toAmountValue);
            valueText = (TextView) v.findViewById(R.id.value2);

        }
    }
}
