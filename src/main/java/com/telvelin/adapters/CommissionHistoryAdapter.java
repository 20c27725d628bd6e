/*
 * Binds a list of commission records to RecyclerView rows, one row per list entry.
 * onCreateViewHolder inflates the row layout and the holder looks up its fourteen text views once.
 * onBindViewHolder then fills those views from the entry at that position and calls applyFontColor
 * last. The list is held by reference, so changes made to it elsewhere appear only after the
 * caller notifies the adapter.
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
import com.telvelin.model2.CommissionItem2;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class CommissionHistoryAdapter extends RecyclerView.Adapter<CommissionHistoryAdapter.CommissionViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with its argument, so getItemCount and
     * onBindViewHolder read the caller's list.
     */
    ArrayList<CommissionItem2> items = new ArrayList<>();

    public CommissionHistoryAdapter(Context context, ArrayList<CommissionItem2> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Recolors all fourteen text views of the holder from the stored "fontcolor" preference,
     * creating a PrefsManager on each call. A stored "#ffffff" (exact, lower-case match) is
     * swapped for black. Any other non-empty value is parsed and applied as is, so "#ff0000" turns
     * every view red while "#FFFFFF" stays white. A null or empty preference changes nothing, and
     * the views keep the layout's colors or whatever an earlier bind set.
     */
    void applyFontColor(CommissionViewHolder holder)
    {
        try
        {
            PrefsManager ps=new PrefsManager(context);
            String fontColor=ps.readString("fontcolor");

            if(fontColor!=null&&fontColor.length()>0)
            {
                if(fontColor.equals("#ffffff"))
                {
                    holder.date.setTextColor(Color.parseColor("#000000"));
                    holder.account.setTextColor(Color.parseColor("#000000"));
                    holder.crdr.setTextColor(Color.parseColor("#000000"));
                    holder.amount.setTextColor(Color.parseColor("#000000"));
                    holder.txnId.setTextColor(Color.parseColor("#000000"));
                    holder.crdrLabel.setTextColor(Color.parseColor("#000000"));
                    holder.transactionIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.accountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.margin.setTextColor(Color.parseColor("#000000"));
                    holder.marginLabel.setTextColor(Color.parseColor("#000000"));
                    holder.serviceType.setTextColor(Color.parseColor("#000000"));
                    holder.serviceTypeLabel.setTextColor(Color.parseColor("#000000"));
                    holder.provider.setTextColor(Color.parseColor("#000000"));
                }
                else
                {
                    holder.date.setTextColor(Color.parseColor(fontColor));
                    holder.account.setTextColor(Color.parseColor(fontColor));
                    holder.crdr.setTextColor(Color.parseColor(fontColor));
                    holder.amount.setTextColor(Color.parseColor(fontColor));
                    holder.txnId.setTextColor(Color.parseColor(fontColor));
                    holder.crdrLabel.setTextColor(Color.parseColor(fontColor));
                    holder.transactionIdLabel.setTextColor(Color.parseColor(fontColor));
                    holder.txnAmountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.accountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.margin.setTextColor(Color.parseColor(fontColor));
                    holder.marginLabel.setTextColor(Color.parseColor(fontColor));
                    holder.serviceType.setTextColor(Color.parseColor(fontColor));
                    holder.serviceTypeLabel.setTextColor(Color.parseColor(fontColor));
                    holder.provider.setTextColor(Color.parseColor(fontColor));
                }


            }


        }
        catch (Exception e)
        {
            // Every view parses the same string, so a value Color.parseColor cannot read fails at
            // the first view. No color changes, and the row is still shown.
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(CommissionViewHolder holder, int position) {

        holder.provider.setText(items.get(position).getProvider());
        holder.date.setText(items.get(position).getDate());
        holder.account.setText(items.get(position).getAccount());
        holder.txnId.setText(items.get(position).getTxnId());
        holder.crdr.setText(items.get(position).getCrDr());
        holder.margin.setText("₹"+items.get(position).getMargin());
        holder.serviceType.setText(items.get(position).getServiceType());
        holder.amount.setText(items.get(position).getAmount());

        // The margin text ends as a sign plus the raw margin. A CrDr of "DR" in any letter case
        // gives "-" and anything else gives "+", so margin 12.5 with "dr" shows "-12.5".
        if(items.get(position).getCrDr().equalsIgnoreCase("DR")){
            holder.margin.setText("-"+items.get(position).getMargin());
        }
        else{
            holder.margin.setText("+"+items.get(position).getMargin());
        }

       // Holders are reused across positions, so the color is applied on every bind. Because it is
       // read from preferences each time, a changed preference takes effect on the next bind.
       applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        return new CommissionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commission_history, parent, false));
    }

    /**
     * Views are found in field initializers, which Java runs right after super(view) in the
     * constructor. itemView is therefore already set when each findViewById call runs.
     */
    public class CommissionViewHolder extends RecyclerView.ViewHolder {
        final FontBoldTextView provider = (FontBoldTextView) itemView.findViewById(R.id.provider);

        final FontTextView date = itemView.findViewById(R.id.txt_date);

        final FontTextView accountLabel = itemView.findViewById(R.id.accountLabel);

        final FontTextView txnAmountLabel  = itemView.findViewById(R.id.txn_amtLabel);

        final FontTextView account  = itemView.findViewById(R.id.account);

        final FontBoldTextView amount = itemView.findViewById(R.id.amount);

        final FontTextView transactionIdLabel = itemView.findViewById(R.id.transactionIdLabel);

        final FontBoldTextView txnId = itemView.findViewById(R.id.id_txn);

        final FontTextView crdrLabel = itemView.findViewById(R.id.CRDRLabel);

        final FontTextView crdr = itemView.findViewById(R.id.crdr);

        final FontTextView marginLabel = itemView.findViewById(R.id.marginLabel);

        final FontBoldTextView margin = itemView.findViewById(R.id.margin);

        final FontTextView serviceTypeLabel = itemView.findViewById(R.id.serviceTypeLabel);

        final FontBoldTextView serviceType = itemView.findViewById(R.id.serviceType);

        public CommissionViewHolder(View view) {
            super(view);
            final View statusBar = view.findViewById(R.id.view);

        }
    }
}
