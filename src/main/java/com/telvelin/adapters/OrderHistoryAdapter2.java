/*
 * Lists transaction records in a RecyclerView and narrows them by a text query. allItems keeps the
 * full list and filteredItems the shown one; both start as the same list. getFilter swaps
 * filteredItems for a matching subset, and getItemCount and onBindViewHolder read only
 * filteredItems. Each bind fills the row, colors the status by its name, then applies the stored
 * color, size and bold preferences through applyTextStyle.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class OrderHistoryAdapter2 extends RecyclerView.Adapter<OrderHistoryAdapter2.OrderViewHolder> implements Filterable {
    Context context;
    /**
     * The rows currently shown. getItemCount and binding read this list, and only publishResults
     * replaces it.
     */
    ArrayList<TransactionItem> filteredItems = new ArrayList<>();
    /**
     * Source for every filter pass. performFiltering only reads it, so narrowing and then clearing
     * the query brings every record back.
     */
    ArrayList<TransactionItem> allItems = new ArrayList<>();

    public OrderHistoryAdapter2(Context context, ArrayList<TransactionItem> items) {
        this.allItems = items;
        filteredItems = items;
        this.context = context;
    }

    /**
     * Applies three stored preferences to the twelve text views, in order: "fontcolor",
     * "fontstyle" as a text size and "reportfontstyle" as bold. For the color, "#ffffff" is
     * swapped for black and any other non-empty value is applied as parsed. A single try covers
     * all three steps, so an exception in one step skips every step after it.
     */
    void applyTextStyle(OrderViewHolder holder)
    {
        try
        {
            PrefsManager ps=new PrefsManager(context);
            String fontColor=ps.readString("fontcolor");

            if(fontColor!=null&&fontColor.length()>0)
            {
                if(fontColor.equals("#ffffff"))
                {
                    holder.amount.setTextColor(Color.parseColor("#000000"));
                    holder.amountCharged.setTextColor(Color.parseColor("#000000"));
                    holder.idTxn.setTextColor(Color.parseColor("#000000"));
                    holder.number.setTextColor(Color.parseColor("#000000"));
                    holder.serviceProvider.setTextColor(Color.parseColor("#000000"));
                    holder.status.setTextColor(Color.parseColor("#000000"));
                    holder.date.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmount.setTextColor(Color.parseColor("#000000"));
                    holder.txnId.setTextColor(Color.parseColor("#000000"));
                    holder.chargedAmount.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheck1.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheck.setTextColor(Color.parseColor("#000000"));

                }
                else
                {
                    holder.amount.setTextColor(Color.parseColor(fontColor));
                    holder.amountCharged.setTextColor(Color.parseColor(fontColor));
                    holder.idTxn.setTextColor(Color.parseColor(fontColor));
                    holder.number.setTextColor(Color.parseColor(fontColor));
                    holder.serviceProvider.setTextColor(Color.parseColor(fontColor));
                    holder.status.setTextColor(Color.parseColor(fontColor));
                    holder.date.setTextColor(Color.parseColor(fontColor));
                    holder.txnAmount.setTextColor(Color.parseColor(fontColor));
                    holder.txnId.setTextColor(Color.parseColor(fontColor));
                    holder.chargedAmount.setTextColor(Color.parseColor(fontColor));
                    holder.balanceCheck1.setTextColor(Color.parseColor(fontColor));
                    holder.balanceCheck.setTextColor(Color.parseColor(fontColor));

                }


            }

            // "fontstyle" holds a number used as a size in scaled pixels, the unit
            // setTextSize(float) uses, so "14" gives 14sp text. A non-numeric value throws at the
            // first view, which leaves the sizes unchanged and skips the bold step.
            String fontSize=ps.readString("fontstyle");

            if(fontSize!=null&&fontSize.length()>0)
            {

                holder.amount.setTextSize(Float.parseFloat(fontSize));
                holder.amountCharged.setTextSize(Float.parseFloat(fontSize));
                holder.idTxn.setTextSize(Float.parseFloat(fontSize));
                holder.number.setTextSize(Float.parseFloat(fontSize));
                holder.serviceProvider.setTextSize(Float.parseFloat(fontSize));
                holder.status.setTextSize(Float.parseFloat(fontSize));
                holder.date.setTextSize(Float.parseFloat(fontSize));
                holder.txnAmount.setTextSize(Float.parseFloat(fontSize));
                holder.txnId.setTextSize(Float.parseFloat(fontSize));
                holder.chargedAmount.setTextSize(Float.parseFloat(fontSize));
                holder.balanceCheck1.setTextSize(Float.parseFloat(fontSize));
                holder.balanceCheck.setTextSize(Float.parseFloat(fontSize));


            }


            // When true, every view gets the default typeface in bold, because setTypeface with a
            // null typeface falls back to the default font for that style. When false, the
            // typefaces are left as they are.
            Boolean isTextBold=PrefsManager.readBoolean("reportfontstyle");

            if(isTextBold)
            {
                holder.amount.setTypeface(null, Typeface.BOLD);
                holder.amountCharged.setTypeface(null, Typeface.BOLD);
                holder.idTxn.setTypeface(null, Typeface.BOLD);
                holder.number.setTypeface(null, Typeface.BOLD);
                holder.serviceProvider.setTypeface(null, Typeface.BOLD);
                holder.status.setTypeface(null, Typeface.BOLD);
                holder.date.setTypeface(null, Typeface.BOLD);
                holder.txnAmount.setTypeface(null, Typeface.BOLD);
                holder.txnId.setTypeface(null, Typeface.BOLD);
                holder.chargedAmount.setTypeface(null, Typeface.BOLD);
                holder.balanceCheck1.setTypeface(null, Typeface.BOLD);
                holder.balanceCheck.setTypeface(null, Typeface.BOLD);
            }


        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // The position indexes filteredItems, matching getItemCount, so the row comes from the
        // current filter result.
        TransactionItem item = filteredItems.get(position);
        holder.status.setText(item.getStatus());
        // Status names are matched exactly and case-sensitively. Any other status gets the
        // layout's black status text and light grey bar.
        if(item.getStatus().equals("REFUND")){
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.status.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        }
        else if(item.getStatus().equals("REVERSAL")){
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else if(item.getStatus().equals("SUCCESS")){
            holder.status.setTextColor(context.getResources().getColor(R.color.darkgreen));
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
        }
        else if(item.getStatus().equals("REVIEW") ||item.getStatus().equals("PENDING")){
            holder.status.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
        }
        else{
            holder.status.setTextColor(context.getResources().getColor(R.color.black));
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
        }

        // Shows the account alone, or "account-name" when an account name is present, so account
        // "A1" with name "Home" gives "A1-Home".
        holder.number.setText(item.getAccountName()!=null && item.getAccountName().length()>0? item.getAccount()+"-"+item.getAccountName():item.getAccount());
        Log.d("txmmode",""+item.getTxnId());
        holder.date.setText(item.getRequestDate());
        holder.idTxn.setText(item.getTxnId());
        holder.serviceProvider.setText(item.getService()+" - "+item.getServiceType());

        if(item.getCrDr().equalsIgnoreCase("DR")){
            holder.amount.setText(""+item.getAmount());
        }
        else{
            holder.amount.setText(""+item.getAmount());
        }
        // A CrDr of "DR" in any case prefixes the charged amount with "-" and any other value with
        // "+", so 10.5 with "dr" shows "-10.5".
        if(item.getCrDr().equalsIgnoreCase("DR")){
            holder.amountCharged.setText("-"+item.getChargedAmount());
        }
        else{
            holder.amountCharged.setText("+"+item.getChargedAmount());
        }
        // The balance gets a rupee sign, so 250 shows "₹250".
        holder.balanceCheck1.setText("₹"+item.getBalance());


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Runs last, so a non-empty stored font color replaces the status text color chosen above.
        // The status bar keeps its status color.
        applyTextStyle(holder);
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. performFiltering runs on a worker thread and only reads
        // allItems, while publishResults runs on the main thread and is the only place
        // filteredItems changes.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<TransactionItem> resultList = allItems;
                // An empty query returns allItems itself, restoring the full list. Otherwise a
                // record matches if the lower-cased query occurs in its lower-cased transaction
                // id, status, account or service, so "succ" keeps every record whose status is
                // "SUCCESS".
                if (charString.isEmpty()) {
                    resultList = allItems;
                } else {
                    ArrayList<TransactionItem> filteredList = new ArrayList<>();
                    for (TransactionItem cItem : allItems) {
                        if (cItem.getTxnId().toLowerCase().contains(charString.toLowerCase()) || cItem.getStatus().toLowerCase().contains(charString.toLowerCase())||
                                cItem.getAccount().toLowerCase().contains(charString.toLowerCase()) ||cItem.getService().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(cItem);
                        }
                        resultList = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result list replaces the shown one, and notifyDataSetChanged rebinds every
                // visible row because the change is not tracked per item.
                filteredItems = (ArrayList<TransactionItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                .layout.new_order_history_list_item, parent, false));
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View statusBar;
        public final FontBoldTextView status;
        public FontTextView date;
        public final FontBoldTextView number;
        public final FontTextView idTxn;
        public final FontBoldTextView amount;
        public final FontTextView amountCharged;
        public final FontTextView serviceProvider;
        public FontTextView txnAmount;
        public FontTextView txnId;
        public FontTextView chargedAmount;
        public FontBoldTextView balanceCheck1,balanceCheck;

        /**
         * Each view is looked up once here, so binding never searches the layout. statusBar is the
         * view whose background carries the status color.
         */
        public OrderViewHolder(View view) {
            super(view);
            rootView = view;
            statusBar = view.findViewById(R.id.view);
            status =  view.findViewById(R.id.status);
            date =  view.findViewById(R.id.txt_date);
            number =  view.findViewById(R.id.number);
            idTxn =  view.findViewById(R.id.id_txn);
            amount =  view.findViewById(R.id.amount);
            amountCharged =  view.findViewById(R.id.amount_charged);
            serviceProvider =  view.findViewById(R.id.service_provider);
            txnAmount=view.findViewById(R.id.txn_amt);
            txnId=view.findViewById(R.id.txn_id);
            chargedAmount=view.findViewById(R.id.amt_charged);
            balanceCheck1=view.findViewById(R.id.balancecheck1);
            balanceCheck=view.findViewById(R.id.balancecheck);
        }
    }
}
