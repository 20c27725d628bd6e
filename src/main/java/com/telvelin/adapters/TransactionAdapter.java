/*
 * Shows transaction records as rows with status, account, amounts, balance and date, and supports
 * text search through a Filter. Two lists share the work: items holds every record, while
 * filteredItems is what getItemCount and onBindViewHolder read, and the filter swaps it after
 * matching. Each bind fills the texts, colours the status and divider, then applies the saved font
 * colour, size and bold preferences through applyStyles, which runs last so its settings win.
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

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> implements Filterable {

    /**
     * Full data set; filtering always starts from this list, so an earlier query never narrows the
     * next one.
     */
    ArrayList<TransactionItem> items = new ArrayList<>();
    /**
     * Starts as the same list object as items, so until a filter result is published both fields
     * refer to the caller's list; afterwards it is either items again or a fresh list built by the
     * filter.
     */
    ArrayList<TransactionItem> filteredItems = new ArrayList<>();
    Context context;

    public TransactionAdapter(Context context, ArrayList<TransactionItem> items)
    {
        this.items = items;
        this.filteredItems = items;
        this.context = context;
    }

    /**
     * Reads three preferences and applies them to the row's text views: fontcolor as the text
     * colour, fontstyle as the text size and reportfontstyle as a bold switch. Everything sits in
     * one try, so the first failure ends the method: a colour like "abc" throws in
     * Color.parseColor and the size and bold steps are skipped too, while a size like "abc" fails
     * in Float.parseFloat after the colour is already set.
     */
    void applyStyles(TransactionViewHolder holder) {
        try{
            PrefsManager prefsManager=new PrefsManager(context);

            String fontColor=prefsManager.readString("fontcolor");
            if(fontColor!=null && fontColor.length()>0)
            {
                // Only the exact string "#ffffff" is swapped for black; "#FFFFFF" or "white" fall
                // to the else branch and are applied as given.
                if(fontColor.equals("#ffffff")) {
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.amountChargedText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.providerText.setTextColor(Color.parseColor("#000000"));
                    holder.statusText.setTextColor(Color.parseColor("#000000"));
                    holder.dateText.setTextColor(Color.parseColor("#000000"));

                    holder.txnAmountText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdValue.setTextColor(Color.parseColor("#000000"));
                    holder.amountChargedValue.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheck1Text.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheckText.setTextColor(Color.parseColor("#000000"));
                    holder.descriptionText.setTextColor(Color.parseColor("#000000"));
                }
                else{
                    holder.amountText.setTextColor(Color.parseColor(fontColor));
                    holder.amountChargedText.setTextColor(Color.parseColor(fontColor));
                    holder.txnIdText.setTextColor(Color.parseColor(fontColor));
                    holder.numberText.setTextColor(Color.parseColor(fontColor));
                    holder.providerText.setTextColor(Color.parseColor(fontColor));
                    holder.statusText.setTextColor(Color.parseColor(fontColor));
                    holder.dateText.setTextColor(Color.parseColor(fontColor));

                    holder.txnAmountText.setTextColor(Color.parseColor(fontColor));
                    holder.txnIdValue.setTextColor(Color.parseColor(fontColor));
                    holder.amountChargedValue.setTextColor(Color.parseColor(fontColor));
                    holder.balanceCheck1Text.setTextColor(Color.parseColor(fontColor));
                    holder.descriptionText.setTextColor(Color.parseColor(fontColor));
                    holder.balanceCheckText.setTextColor(Color.parseColor(fontColor));
                }
            }

            // setTextSize with a plain float uses scaled pixels, so a saved "14" gives 14sp.
            // Twelve views are resized here; descriptionText keeps its layout size and, below, its
            // typeface.
            String size=prefsManager.readString("fontstyle");
            if(size!=null && size.length()>0)
            {
                holder.amountText.setTextSize(Float.parseFloat(size));
                holder.amountChargedText.setTextSize(Float.parseFloat(size));
                holder.txnIdText.setTextSize(Float.parseFloat(size));
                holder.numberText.setTextSize(Float.parseFloat(size));
                holder.providerText.setTextSize(Float.parseFloat(size));
                holder.statusText.setTextSize(Float.parseFloat(size));
                holder.dateText.setTextSize(Float.parseFloat(size));

                holder.txnAmountText.setTextSize(Float.parseFloat(size));
                holder.txnIdValue.setTextSize(Float.parseFloat(size));
                holder.amountChargedValue.setTextSize(Float.parseFloat(size));
                holder.balanceCheck1Text.setTextSize(Float.parseFloat(size));
                holder.balanceCheckText.setTextSize(Float.parseFloat(size));
            }



            // readBoolean is called on the PrefsManager class itself. The Boolean is unboxed by
            // the if, so a null result would throw a NullPointerException that the catch below
            // absorbs. When false, each view keeps whatever typeface it already has.
            Boolean stylebold = PrefsManager.readBoolean("reportfontstyle");
            if(stylebold){
                holder.amountText.setTypeface(null, Typeface.BOLD);

                holder.amountChargedText.setTypeface(null, Typeface.BOLD);

                holder.txnIdText.setTypeface(null, Typeface.BOLD);

                holder.numberText.setTypeface(null, Typeface.BOLD);

                holder.providerText.setTypeface(null, Typeface.BOLD);

                holder.statusText.setTypeface(null, Typeface.BOLD);

                holder.dateText.setTypeface(null, Typeface.BOLD);

                holder.txnAmountText.setTypeface(null, Typeface.BOLD);

                holder.txnIdValue.setTypeface(null, Typeface.BOLD);

                holder.amountChargedValue.setTypeface(null, Typeface.BOLD);

                holder.balanceCheck1Text.setTypeface(null, Typeface.BOLD);

                holder.balanceCheckText.setTypeface(null, Typeface.BOLD);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(TransactionViewHolder holder, final int position)
    {
        // Reads from filteredItems, the list getItemCount counts, so the position refers to the
        // current search results.
        TransactionItem item = filteredItems.get(position);
        holder.statusText.setText(item.getStatus());
        // Statuses are compared case-sensitively. REFUND shows yellow, REVERSAL the primary
        // colour, SUCCESS dark green, and REVIEW or PENDING the warning colour. Any other status
        // gets the layout's black text and light grey divider.
        if(item.getStatus().equals("REFUND")){
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));

        }else if(item.getStatus().equals("REVERSAL")){

            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

        }else if(item.getStatus().equals("SUCCESS")){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));

        }else{
            if(item.getStatus().equals("REVIEW") ||
                    item.getStatus().equals("PENDING")){
                holder.statusText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));

            }else{
                holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            }
        }
        // With account "9876" and account name "XYZ" the line reads "9876-XYZ"; a null or empty
        // name shows the account alone.
        String number = (item.getAccountName()!=null && item.getAccountName().length() > 0)? item.getAccount()+"-"+item.getAccountName():
               item.getAccount();
        holder.numberText.setText(number);
        Log.d("txmmode",""+item.getTxnId());
        holder.dateText.setText(item.getRequestDate());
        holder.txnIdText.setText(item.getTxnId());
        holder.descriptionText.setText(item.getDescription());
        holder.providerText.setText(item.getService() + " - " + item.getServiceType());
        // The charged amount is signed by direction: a DR record, in any letter case, shows for
        // example "-10" and anything else "+10"; the amount itself is shown unsigned either way.
        if(item.getCrDr().equalsIgnoreCase("DR")) {
            holder.amountText.setText("" + (item.getAmount()));
            holder.amountChargedText.setText("-" + (item.getChargedAmount()));
        }
        else {
            holder.amountText.setText("" + (item.getAmount()));
            holder.amountChargedText.setText("+" + (item.getChargedAmount()));
        }
        // The balance gets a rupee sign in front, so a balance of 250 shows as "₹250".
        String bal = "₹" +item.getBalance();
        holder.balanceCheck1Text.setText(bal);
        // Runs after the status colouring, so a saved font colour replaces the status colour on
        // statusText; the divider keeps its status colour.
        applyStyles(holder);
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the UI thread, so
        // filteredItems is replaced on the UI thread right before the refresh.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // Empty text restores the full list. Otherwise a row matches when its transaction
                // id, status or account contains the text ignoring case, so "succ" matches a
                // SUCCESS row.
                String charString = constraint.toString();
                ArrayList<TransactionItem> result = items;
                if (charString.isEmpty()) {

                    result = items;
                } else {
                    ArrayList<TransactionItem> filteredList = new ArrayList<>();
                    for (TransactionItem row : items) {

                        if (row.getTxnId().toLowerCase().contains(charString.toLowerCase()) || row.getStatus().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getAccount().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }

                        result = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values here is always an ArrayList of TransactionItem, because
                // performFiltering stores either items or a newly built list.
                filteredItems = (ArrayList<TransactionItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the search results rather than the full list, so a search with no matches shows
        // no rows.
        return filteredItems.size();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myaccountview,
                                                            parent, false);
        return new TransactionViewHolder(view);
    }

    /**
     * Looks up every view once per inflated row; txnAmountText, txnIdValue, amountChargedValue and
     * balanceCheckText are styled by applyStyles but receive no text in onBindViewHolder, so they
     * keep the layout's text.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public final FontBoldTextView statusText;
        public final FontBoldTextView numberText;
        public final FontTextView txnIdText;
        public final FontBoldTextView amountText;
        public final FontTextView amountChargedText;
        public final FontTextView providerText;
        public final FontBoldTextView descriptionText;
        public final FontBoldTextView balanceCheck1Text;
        public FontTextView balanceCheckText;
        public FontTextView dateText, txnAmountText, txnIdValue, amountChargedValue;
        public final View divider;

        public TransactionViewHolder(View transactionView) {
            super(transactionView);

            divider= transactionView.findViewById(R.id.view);
            statusText = transactionView.findViewById(R.id.status);
            dateText = transactionView.findViewById(R.id.txt_date);
            numberText = transactionView.findViewById(R.id.number);
            txnIdText = transactionView.findViewById(R.id.id_txn);
            amountText = transactionView.findViewById(R.id.amount);
            amountChargedText = transactionView.findViewById(R.id.amount_charged);
            providerText = transactionView.findViewById(R.id.service_provider);

            txnAmountText = transactionView.findViewById(R.id.txn_amt);
            txnIdValue = transactionView.findViewById(R.id.txn_id);
            amountChargedValue = transactionView.findViewById(R.id.amt_charged);
            balanceCheck1Text = transactionView.findViewById(R.id.balancecheck1);
            balanceCheckText = transactionView.findViewById(R.id.balancecheck);
            descriptionText = transactionView.findViewById(R.id.descvalue);

        }
    }
}
