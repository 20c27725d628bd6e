/*
 * Lists stock transfer records in a RecyclerView and narrows them with a text query. The
 * constructor's list is both the full set and, at first, the displayed set. The filter from
 * getFilter builds a smaller list from the full set and publishes it as the displayed list, which
 * onBindViewHolder and getItemCount both read. Each bind fills one row from one item, picks
 * divider and status colors from the item's status, and then applies the stored font color, size
 * and bold preferences.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.StockTransferItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class StockTransferAdapter extends RecyclerView.Adapter<StockTransferAdapter.StockTransferViewHolder> {

    Context context;
    /**
     * Full, unfiltered set that every filter pass searches; it is the caller's list object and is
     * not replaced after construction.
     */
    ArrayList<StockTransferItem> items = new ArrayList<>();
    /**
     * Rows actually shown. It starts as the same object as items and is swapped for the filter's
     * result on each publish, so the positions passed to onBindViewHolder index this list, not
     * items.
     */
    ArrayList<StockTransferItem> filteredItems = new ArrayList<>();

    public StockTransferAdapter(ArrayList<StockTransferItem> items, Context context) {
        this.items = items;
        filteredItems = items;
        this.context = context;
    }

    @Override
    public StockTransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_transfer, parent, false);
        return new StockTransferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockTransferViewHolder holder, int position) {

        // The charged amount goes into stockText, while amountText gets getAmount further down.
        holder.stockText.setText(filteredItems.get(position).getChargedAmount());
        holder.memberIdText.setText(filteredItems.get(position).getMemberId());
        holder.parentText.setText(filteredItems.get(position).getUserName());
        holder.dateText.setText(filteredItems.get(position).getRequestDate());
        holder.amountText.setText(filteredItems.get(position).getAmount());
        holder.idTxnText.setText(filteredItems.get(position).getTxnId());
        holder.statusText.setText(filteredItems.get(position).getStatus());
        // An empty remarks string shows the placeholder "No Remarks"; any other value is shown as
        // it is.
        if(filteredItems.get(position).getRemarks().equals("")) {
            holder.remarksText.setText("No Remarks");
        }else {
            holder.remarksText.setText(filteredItems.get(position).getRemarks());
        }



        // Only REFUND, REVERSAL and SUCCESS get colors here, with REVERSAL in red. Any other
        // status gets the layout's light grey divider and black status text.
        if (filteredItems.get(position).getStatus().equals("REFUND")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (filteredItems.get(position).getStatus().equals("REVERSAL")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        } else if (filteredItems.get(position).getStatus().equals("SUCCESS")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
        } else {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            // Every branch sets both the divider and the status text color, so a recycled row
            // never keeps the previous item's status colors.
            holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Runs after the status colors. statusText is not among the views it restyles, so the
        // status color chosen above stays.
        applyFontPreferences(holder);
    }

    /**
     * Reads three preferences on each bind through a new PrefsManager. "fontcolor" recolors
     * fourteen views, "fontstyle" is parsed as a number and used as their text size, and
     * "reportfontstyle" makes them bold.
     */
    void applyFontPreferences(StockTransferViewHolder holder) {
        try {
            PrefsManager pm = new PrefsManager(context);
            String fontcolor = pm.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                // A stored white becomes black before parsing: "#ffffff" turns into "#000000",
                // while a value such as "#1a1a1a" is used unchanged.
                if (fontcolor.equals("#ffffff")) {
                    fontcolor = "#000000";
                }
                // Color.parseColor throws IllegalArgumentException on a malformed value. The catch
                // below then also skips the size and bold steps, because they come later in the
                // same try.
                holder.dateText.setTextColor(Color.parseColor(fontcolor));
                holder.stockText.setTextColor(Color.parseColor(fontcolor));
                holder.memberIdLabelText.setTextColor(Color.parseColor(fontcolor));
                holder.amountText.setTextColor(Color.parseColor(fontcolor));
                holder.idTxnText.setTextColor(Color.parseColor(fontcolor));
                holder.memberIdText.setTextColor(Color.parseColor(fontcolor));
                holder.transactionIdLabelText.setTextColor(Color.parseColor(fontcolor));
                holder.txnAmountLabelText.setTextColor(Color.parseColor(fontcolor));
                holder.stockLabelText.setTextColor(Color.parseColor(fontcolor));
                holder.remarksLabelText.setTextColor(Color.parseColor(fontcolor));
                holder.remarksText.setTextColor(Color.parseColor(fontcolor));
                holder.parentLabelText.setTextColor(Color.parseColor(fontcolor));
                holder.parentText.setTextColor(Color.parseColor(fontcolor));
                holder.accountNumText.setTextColor(Color.parseColor(fontcolor));
            }
            // Expected to be a number string such as "14", which Float.parseFloat turns into 14.0
            // and setTextSize applies in scaled pixels. A non-numeric value throws
            // NumberFormatException after the colors are set but before bold is applied.
            String fontstyle = pm.readString("fontstyle");
            if (fontstyle != null && fontstyle.length() > 0) {
                holder.dateText.setTextSize(Float.parseFloat(fontstyle));
                holder.stockLabelText.setTextSize(Float.parseFloat(fontstyle));
                holder.memberIdLabelText.setTextSize(Float.parseFloat(fontstyle));
                holder.amountText.setTextSize(Float.parseFloat(fontstyle));
                holder.idTxnText.setTextSize(Float.parseFloat(fontstyle));
                holder.memberIdText.setTextSize(Float.parseFloat(fontstyle));
                holder.transactionIdLabelText.setTextSize(Float.parseFloat(fontstyle));
                holder.txnAmountLabelText.setTextSize(Float.parseFloat(fontstyle));
                holder.stockText.setTextSize(Float.parseFloat(fontstyle));
                holder.remarksLabelText.setTextSize(Float.parseFloat(fontstyle));
                holder.remarksText.setTextSize(Float.parseFloat(fontstyle));
                holder.parentLabelText.setTextSize(Float.parseFloat(fontstyle));
                holder.parentText.setTextSize(Float.parseFloat(fontstyle));
                holder.accountNumText.setTextSize(Float.parseFloat(fontstyle));
            }
            // readBoolean is called on the class, not on pm. Bold is only ever switched on here;
            // when the flag is false the typeface is left as the layout set it.
            if (PrefsManager.readBoolean("reportfontstyle")) {
                holder.dateText.setTypeface(null, Typeface.BOLD);
                holder.stockText.setTypeface(null, Typeface.BOLD);
                holder.memberIdLabelText.setTypeface(null, Typeface.BOLD);
                holder.amountText.setTypeface(null, Typeface.BOLD);
                holder.idTxnText.setTypeface(null, Typeface.BOLD);
                holder.memberIdText.setTypeface(null, Typeface.BOLD);
                holder.transactionIdLabelText.setTypeface(null, Typeface.BOLD);
                holder.txnAmountLabelText.setTypeface(null, Typeface.BOLD);
                holder.stockLabelText.setTypeface(null, Typeface.BOLD);
                holder.remarksLabelText.setTypeface(null, Typeface.BOLD);
                holder.remarksText.setTypeface(null, Typeface.BOLD);
                holder.parentLabelText.setTypeface(null, Typeface.BOLD);
                holder.parentText.setTypeface(null, Typeface.BOLD);
                holder.accountNumText.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception ex) {
            // Any failure above is only logged. The row stays bound with whatever styles were
            // applied before the failing step.
            ex.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Counts the displayed list, so it shrinks after a filter publish and goes back to the
        // full size after an empty query.
        return filteredItems.size();
    }

    /**
     * Each call returns a new Filter, started through its filter(query) method.
     * android.widget.Filter runs performFiltering on a worker thread and publishResults on the
     * main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matches a case-insensitive substring of user name, status, amount or stock. All
                // four must be non-null.
                String query = charSequence.toString();
                // Starts as the full list. An empty query keeps it, so the displayed list becomes
                // the same object as items again.
                ArrayList<StockTransferItem> result = items;
                if (query.isEmpty()) {
                    result = items;
                } else {
                    ArrayList<StockTransferItem> filteredList = new ArrayList<>();
                    for (StockTransferItem item : items) {
                        // Both sides are lowercased, so the query "suc" matches status "SUCCESS",
                        // and "50" matches an amount "150" or a charged amount "50.00".
                        if (item.getUserName().toLowerCase().contains(query.toLowerCase()) ||
                                item.getStatus().toLowerCase().contains(query.toLowerCase()) ||
                                item.getAmount().toLowerCase().contains(query.toLowerCase()) ||
                                item.getChargedAmount().toLowerCase().contains(query.toLowerCase())
                                )
                        {
                            filteredList.add(item);
                        }
                        result = filteredList;
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list with the worker's result and redraws every row. The
                // unchecked cast holds because performFiltering only stores
                // ArrayList<StockTransferItem> values.
                filteredItems = (ArrayList<StockTransferItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the views of one item_stock_transfer row. They are looked up by id once, when the row
     * is created, so binding does not search the view tree again.
     */
    public class StockTransferViewHolder extends RecyclerView.ViewHolder {

        View divider;
        FontBoldTextView statusText, dateText, amountText, memberIdText;
        FontTextView stockText, remarksText, memberIdLabelText ,parentText, txnAmountLabelText
                , idTxnText, transactionIdLabelText, remarksLabelText, parentLabelText, stockLabelText
                ,accountNumText;

        public StockTransferViewHolder(View itemView) {
            super(itemView);

            statusText = (FontBoldTextView) itemView.findViewById(R.id.status);
            dateText = (FontBoldTextView) itemView.findViewById(R.id.txt_date);
            stockLabelText = (FontTextView) itemView.findViewById(R.id.stockLabel);
            txnAmountLabelText = (FontTextView) itemView.findViewById(R.id.txn_amtLabel);
            stockText = (FontTextView) itemView.findViewById(R.id.stock);
            amountText = (FontBoldTextView) itemView.findViewById(R.id.amount);
            transactionIdLabelText = (FontTextView) itemView.findViewById(R.id.transactionIdLabel);
            idTxnText = (FontTextView) itemView.findViewById(R.id.id_txn);
            memberIdText = (FontBoldTextView) itemView.findViewById(R.id.memberId);
            memberIdLabelText = (FontTextView) itemView.findViewById(R.id.MemberIDLabel);

            // Plain View whose background color onBindViewHolder sets from the item's status.
            divider = itemView.findViewById(R.id.view);

            remarksLabelText = (FontTextView) itemView.findViewById(R.id.remarksLabel);
            remarksText = (FontTextView) itemView.findViewById(R.id.remarks);
            parentLabelText = (FontTextView) itemView.findViewById(R.id.ParentLabel);
            parentText = (FontTextView) itemView.findViewById(R.id.parent);
            accountNumText = (FontTextView) itemView.findViewById(R.id.accnum);

        }
    }
}
