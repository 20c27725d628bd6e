/*
 * Shows a list of BankItem entries as bank-name rows in a RecyclerView, one inflated
 * item_bank_down row per item. Each bind sets the row's name from its item and then recolors that
 * name from the stored "fontcolor" preference.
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
import com.telvelin.model2.BankItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class BankDownAdapter extends RecyclerView.Adapter<BankDownAdapter.BankViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, not a copy, so later changes to
     * that list only show after the caller notifies the adapter.
     */
    ArrayList<BankItem> items = new ArrayList<>();
    Context context;

    public BankDownAdapter(Context context, ArrayList<BankItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_down, parent, false);
        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        holder.bankNameText.setText(items.get(position).getBank());
        applyFontPreferences(holder);
    }

    /**
     * A stored "#ffffff" is swapped for black, and any other non-empty value goes through
     * Color.parseColor. A value it cannot parse throws, is caught and logged, and the name keeps
     * its layout color, as it also does when the preference is empty or missing.
     */
    void applyFontPreferences(BankViewHolder holder){
        try{
            PrefsManager pm = new PrefsManager(context);
            String fontcolor=pm.readString("fontcolor");
            if(fontcolor!=null&&fontcolor.length()>0){
                if(fontcolor.equals("#ffffff"))
                    holder.bankNameText.setTextColor(Color.parseColor("#000000"));
                else
                    holder.bankNameText.setTextColor(Color.parseColor(fontcolor));

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {

        FontBoldTextView bankNameText;

        public BankViewHolder(View itemView) {
            super(itemView);

            bankNameText = (FontBoldTextView) itemView.findViewById(R.id.bankName);
        }
    }
}
