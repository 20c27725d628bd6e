/*
 * Binds credit-limit transaction records to RecyclerView rows, one CreditLimitItem per row, with
 * its date, user id, balance, transaction id, description and type shown in separate text views.
 * The adapter keeps a reference to the caller's list rather than a copy, so later changes to that
 * list reach the screen only after the adapter is notified. On each bind the texts are set first,
 * and then the "fontcolor" preference recolors some of them.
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
import com.telvelin.model2.CreditLimitItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class CreditLimitAdapter extends RecyclerView.Adapter<CreditLimitAdapter.CreditLimitViewHolder> {
    ArrayList<CreditLimitItem> items=new ArrayList<>();
    Context context;
    public CreditLimitAdapter(ArrayList<CreditLimitItem> creditLimitItems,Context context)
    {
        this.items=creditLimitItems;
        this.context=context;

    }


    public class CreditLimitViewHolder extends RecyclerView.ViewHolder{
        /**
         * The holder looks the seven text views up once per inflated row, so binding does no view
         * lookups.
         */
        FontBoldTextView transactionValueText,memberIdText,stockText,dateText,typeText,remarksText,transferIdText;
        public CreditLimitViewHolder(View itemView) {
            super(itemView);
             transactionValueText=(FontBoldTextView)itemView.findViewById(R.id.purtransvalue);
             memberIdText=(FontBoldTextView)itemView.findViewById(R.id.purmemid);
             stockText=(FontBoldTextView)itemView.findViewById(R.id.purstock);
             dateText=(FontBoldTextView)itemView.findViewById(R.id.purdate);
             transferIdText=(FontBoldTextView)itemView.findViewById(R.id.purtransferid);
             typeText=(FontBoldTextView)itemView.findViewById(R.id.purtype);
            remarksText=(FontBoldTextView)itemView.findViewById(R.id.puremarks);

        }
    }

    /**
     * Recolors only the date, member id, transaction value and stock texts; the transfer id, type
     * and remarks texts keep their layout color. A stored "#ffffff" is turned into black and any
     * other value is parsed directly. An unparsable value throws on the first parse, before any
     * text is changed, and is only printed.
     */
    void applyCreditFontColor(CreditLimitViewHolder holder){
        try    {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontColor = prefsManager.readString("fontcolor");
            // A missing or empty preference skips recoloring entirely.
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    holder.dateText.setTextColor(Color.parseColor("#000000"));
                    holder.memberIdText.setTextColor(Color.parseColor("#000000"));
                    holder.transactionValueText.setTextColor(Color.parseColor("#000000"));
                    holder.stockText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.dateText.setTextColor(Color.parseColor(fontColor));
                    holder.memberIdText.setTextColor(Color.parseColor(fontColor));
                    holder.transactionValueText.setTextColor(Color.parseColor(fontColor));
                    holder.stockText.setTextColor(Color.parseColor(fontColor));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder( CreditLimitViewHolder holder, int position) {
        holder.dateText.setText(items.get(position).getDate());
        holder.memberIdText.setText(items.get(position).getUserId());
        holder.stockText.setText(items.get(position).getBalance());
        holder.transferIdText.setText(items.get(position).getTxnId());
        // For an empty id the value text shows the placeholder, while the transfer-id text set
        // just above still shows the empty id.
        if (items.get(position).getTxnId().equals("")) {
            holder.transactionValueText.setText("No Transaction ID");

        } else {
            holder.transactionValueText.setText(items.get(position).getTxnId());

        }
        holder.remarksText.setText(items.get(position).getDescription());
        holder.typeText.setText(items.get(position).getType());
        // Applied after the texts are filled, so every recycled row gets the current preference
        // color again.
        applyCreditFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CreditLimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreditLimitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.creditlimitadapter, parent, false));
    }
}
