/*
 * Shows TransactionItem records with a search Filter. allItems is the source that filtering reads,
 * and displayedItems is what is bound and counted; both start as the constructor's list. A filter
 * run builds a matching subset of allItems, and publishResults swaps it into displayedItems and
 * refreshes. Each bind colours the status and divider, fills the text fields and hides the balance
 * and user rows. It then sets a click that stores the service type in AppState and opens
 * SeperateTransactionhistory with the item's fields as extras. Finally, applyFontStyle applies the
 * preference colour, size and bold style.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.SeperateTransactionhistory;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder> implements Filterable {

    ArrayList<TransactionItem> displayedItems = new ArrayList<>();
    ArrayList<TransactionItem> allItems = new ArrayList<>();
    Context context;


    /**
     * Both fields alias the same list until a filter result replaces displayedItems, so outside
     * changes to that list show in both.
     */
    public OrderHistoryAdapter(Context context, ArrayList<TransactionItem> items) {

        this.allItems = items;
        this.displayedItems = items;
        this.context = context;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_history_list_item, parent, false));
    }

    /**
     * Applies three preferences in order to twelve views: colour from "fontcolor", size from
     * "fontstyle", and bold from "reportfontstyle". statusLabel is among the twelve, so a
     * non-empty font colour overrides the status colour set during bind. A single catch covers all
     * three steps, so a failure in one skips the steps after it. Changes already made stay in
     * place.
     */
    void applyFontStyle(OrderViewHolder holder) {
        try {
            PrefsManager prefsManager = new PrefsManager(context);

            String fontColor = prefsManager.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // A stored "#ffffff" is swapped for black; any other value is parsed as given.
                if (fontColor.equals("#ffffff")) {
                    holder.amountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.chargedLabel.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdLabel.setTextColor(Color.parseColor("#000000"));
                    holder.numberLabel.setTextColor(Color.parseColor("#000000"));
                    holder.providerLabel.setTextColor(Color.parseColor("#000000"));
                    holder.statusLabel.setTextColor(Color.parseColor("#000000"));
                    holder.dateLabel.setTextColor(Color.parseColor("#000000"));
                    holder.txnAmountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdValue.setTextColor(Color.parseColor("#000000"));
                    holder.amountChargedLabel.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheckLabel.setTextColor(Color.parseColor("#000000"));
                    holder.balanceCheckValue.setTextColor(Color.parseColor("#000000"));

                } else {
                    holder.amountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.chargedLabel.setTextColor(Color.parseColor(fontColor));
                    holder.txnIdLabel.setTextColor(Color.parseColor(fontColor));
                    holder.numberLabel.setTextColor(Color.parseColor(fontColor));
                    holder.providerLabel.setTextColor(Color.parseColor(fontColor));
                    holder.statusLabel.setTextColor(Color.parseColor(fontColor));
                    holder.dateLabel.setTextColor(Color.parseColor(fontColor));
                    holder.txnAmountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.txnIdValue.setTextColor(Color.parseColor(fontColor));
                    holder.amountChargedLabel.setTextColor(Color.parseColor(fontColor));
                    holder.balanceCheckLabel.setTextColor(Color.parseColor(fontColor));
                    holder.balanceCheckValue.setTextColor(Color.parseColor(fontColor));

                }

            }
            // The stored string is parsed as a float, so "14" becomes setTextSize(14f), which
            // TextView reads as scaled pixels. A non-numeric value throws on the first view, and
            // the bold step is then skipped.
            String fontsize = prefsManager.readString("fontstyle");
            if (fontsize != null && fontsize.length() > 0) {
                holder.amountLabel.setTextSize(Float.parseFloat(fontsize));
                holder.chargedLabel.setTextSize(Float.parseFloat(fontsize));
                holder.txnIdLabel.setTextSize(Float.parseFloat(fontsize));
                holder.numberLabel.setTextSize(Float.parseFloat(fontsize));
                holder.providerLabel.setTextSize(Float.parseFloat(fontsize));
                holder.statusLabel.setTextSize(Float.parseFloat(fontsize));
                holder.dateLabel.setTextSize(Float.parseFloat(fontsize));
                holder.txnAmountLabel.setTextSize(Float.parseFloat(fontsize));
                holder.txnIdValue.setTextSize(Float.parseFloat(fontsize));
                holder.amountChargedLabel.setTextSize(Float.parseFloat(fontsize));
                holder.balanceCheckLabel.setTextSize(Float.parseFloat(fontsize));
                holder.balanceCheckValue.setTextSize(Float.parseFloat(fontsize));

            }

            // readBoolean is called statically. When it returns false, the typeface is left as it
            // was, not reset to normal.
            if (PrefsManager.readBoolean("reportfontstyle")) {
                holder.amountLabel.setTypeface(null, Typeface.BOLD);
                holder.chargedLabel.setTypeface(null, Typeface.BOLD);
                holder.txnIdLabel.setTypeface(null, Typeface.BOLD);
                holder.numberLabel.setTypeface(null, Typeface.BOLD);
                holder.providerLabel.setTypeface(null, Typeface.BOLD);
                holder.statusLabel.setTypeface(null, Typeface.BOLD);
                holder.dateLabel.setTypeface(null, Typeface.BOLD);
                holder.txnAmountLabel.setTypeface(null, Typeface.BOLD);
                holder.txnIdValue.setTypeface(null, Typeface.BOLD);
                holder.amountChargedLabel.setTypeface(null, Typeface.BOLD);
                holder.balanceCheckLabel.setTypeface(null, Typeface.BOLD);
                holder.balanceCheckValue.setTypeface(null, Typeface.BOLD);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        // The item is fetched once and captured as final. The click handler therefore uses the
        // item bound here even if displayedItems is later replaced.
        final TransactionItem item = displayedItems.get(position);

        // getStatus() must be non-null. REVIEW and PENDING share the warning colour. Any other
        // status gets the layout's black status text and light grey divider.
        if (item.getStatus().equals("REFUND")) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));

            holder.statusLabel.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));

        } else if (item.getStatus().equals("REVERSAL")) {
            holder.statusLabel.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

        } else if (item.getStatus().equals("SUCCESS")) {
            holder.statusLabel.setTextColor(context.getResources().getColor(R.color.darkgreen));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));


        } else if (item.getStatus().equals("REVIEW") || item.getStatus().equals("PENDING")) {
            holder.statusLabel.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));


        } else {
            holder.statusLabel.setTextColor(context.getResources().getColor(R.color.black));
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
        }

        // Set after the colour branch, and applyFontStyle may recolour it again at the end.
        holder.statusLabel.setText(item.getStatus());


        // With account "A1" and account name "Main" this shows "A1-Main". A null or empty name
        // shows only the account.
        holder.numberLabel.setText((item.getAccountName() != null && item.getAccountName().length() > 0 ? (item.getAccount() + "-" + item.getAccountName()) : item.getAccount()));
        Log.d("txmmode", "" + item.getTxnId());
        holder.dateLabel.setText(item.getRequestDate());
        holder.txnIdLabel.setText(item.getTxnId());

        // String concatenation turns a null service or type into the text "null".
        holder.providerLabel.setText(item.getService() + " - " + item.getServiceType());
        holder.amountLabel.setText(item.getCrDr().equalsIgnoreCase("DR") ? "" + item.getAmount() : "" + item.getAmount());
        // DR entries are prefixed with a minus sign and all other entry types with a plus; for
        // example, a DR charge of 10.0 shows "-10.0". getCrDr() must be non-null.
        holder.chargedLabel.setText(item.getCrDr().equalsIgnoreCase("DR") ? "-" + item.getChargedAmount() : "+" + item.getChargedAmount());
        // Only failures from these two setters are caught and printed; the bind carries on.
        try {
            holder.userIdValue.setText(item.getUserId());
            holder.usernameValue.setText(item.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The balance text is set with a rupee prefix, but the next lines hide that view. The six
        // views hidden here are hidden again on every bind.
        holder.balanceCheckLabel.setText("₹" + item.getBalance());
        holder.balanceCheckValue.setVisibility(View.GONE);
        holder.balanceCheckLabel.setVisibility(View.GONE);
        holder.userIdLabel.setVisibility(View.GONE);
        holder.userIdValue.setVisibility(View.GONE);
        holder.usernameLayout.setVisibility(View.GONE);
        holder.usernameValue.setVisibility(View.GONE);


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppState receives the service type before the detail screen starts.
                AppState.getInstance().acceptFlightText(item.getServiceType());
                Intent intent = new Intent(context, SeperateTransactionhistory.class);
                intent.putExtra("transid", item.getTxnId());
                intent.putExtra("orderstatus", item.getStatus());
                intent.putExtra("orderamt", item.getAmount());
                intent.putExtra("chargedamt", item.getChargedAmount());
                intent.putExtra("openingbal", item.getOpeningBalance());
                intent.putExtra("reqdate", item.getRequestDate());
                intent.putExtra("service", item.getService());
                intent.putExtra("servicetype", item.getServiceType());
                intent.putExtra("category", item.getCategory());
                intent.putExtra("opid", item.getOpId());
                intent.putExtra("accountno", item.getAccount());
                intent.putExtra("error_description", item.getErrorDescription());
                intent.putExtra("optional1", item.getOptional1());
                intent.putExtra("optional3", item.getOptional3());
                intent.putExtra("id", item.getId());
                // The "opcode" extra carries the item's image URL value.
                intent.putExtra("opcode", item.getImageUrl());
                intent.putExtra("moeny", "money");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        // Called last, so preference styling overrides the colours set above wherever they apply
        // to the same views.
        applyFontStyle(holder);

    }


    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. Its background run only reads allItems, and its result
        // is applied in publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<TransactionItem> resultList = allItems;
                // An empty query returns allItems itself, so displayedItems aliases the full list
                // again.
                if (charString.isEmpty()) {

                    resultList = allItems;
                } else {

                    ArrayList<TransactionItem> filteredList = new ArrayList<>();

                    // Matching is a case-insensitive substring test on the transaction id, status,
                    // account and service, and each of these must be non-null. For example, "suc"
                    // matches status "SUCCESS". No matches give an empty list, and an empty
                    // allItems leaves resultList as allItems.
                    for (TransactionItem item : allItems) {

                        // match on transaction id, status, account number or service
                        if (item.getTxnId().toLowerCase().contains(charString.toLowerCase()) || item.getStatus().toLowerCase().contains(charString.toLowerCase())
                                || item.getAccount().toLowerCase().contains(charString.toLowerCase()) || item.getService().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }

                        // Set on each pass, so after the loop it is filteredList whenever allItems
                        // has at least one element.
                        resultList = filteredList;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The cast matches what performFiltering stores. notifyDataSetChanged then rebinds
                // every visible row against the new list.
                displayedItems = (ArrayList<TransactionItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the current filtered or full list, not allItems.
        return displayedItems.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public final FontBoldTextView statusLabel;
        public final FontTextView txnIdLabel;
        public final FontBoldTextView numberLabel;
        public final FontTextView providerLabel;
        public final FontBoldTextView amountLabel;
        public final FontTextView chargedLabel;
        public FontTextView dateLabel;
        public FontTextView txnAmountLabel;
        public FontTextView txnIdValue;
        public FontTextView amountChargedLabel;
        public FontBoldTextView balanceCheckLabel;
        public FontBoldTextView balanceCheckValue;
        public final FontTextView usernameLayout;
        public final FontTextView usernameValue;
        public final FontTextView userIdLabel;
        public final FontTextView userIdValue;

        public final View divider;

        public final View rootView;


        public OrderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // divider is a plain View whose background takes the status colour, or light grey for
            // other statuses.
            divider = itemView.findViewById(R.id.view);
            statusLabel = (FontBoldTextView) itemView.findViewById(R.id.status);
            dateLabel = (FontTextView) itemView.findViewById(R.id.txt_date);

            numberLabel = (FontBoldTextView) itemView.findViewById(R.id.number);
            txnIdLabel = (FontTextView) itemView.findViewById(R.id.id_txn);
            amountLabel = (FontBoldTextView) itemView.findViewById(R.id.amount);
            chargedLabel = (FontTextView) itemView.findViewById(R.id.amount_charged);
            providerLabel = (FontTextView) itemView.findViewById(R.id.service_provider);

            txnAmountLabel = (FontTextView) itemView.findViewById(R.id.txn_amt);
            txnIdValue = (FontTextView) itemView.findViewById(R.id.txn_id);
            amountChargedLabel = (FontTextView) itemView.findViewById(R.id.amt_charged);
            balanceCheckLabel = (FontBoldTextView) itemView.findViewById(R.id.balancecheck1);
            balanceCheckValue = (FontBoldTextView) itemView.findViewById(R.id.balancecheck);
            usernameLayout = (FontTextView) itemView.findViewById(R.id.Usernamelayout);
            usernameValue = (FontTextView) itemView.findViewById(R.id.Usernamevalue);
            userIdLabel = (FontTextView) itemView.findViewById(R.id.useridtrans);
            userIdValue = (FontTextView) itemView.findViewById(R.id.useridtransvalue);
        }
    }
}
