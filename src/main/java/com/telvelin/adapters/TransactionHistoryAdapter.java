/*
 * Shows transaction history rows in one of two layouts chosen by the mode string. "new" gives a
 * compact row with an operator logo, status, date and amount; any other mode gives a detailed row
 * with a status divider, account, ids, amounts, user and balance. The mode is read in
 * onCreateViewHolder to pick the layout, in the view holder to look up that layout's views, and in
 * onBindViewHolder to fill them, so all three agree only while the mode stays the same. A filter
 * narrows the displayed list from the full list, and tapping a row opens
 * SeperateTransactionhistory with the item's details as extras.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.SeperateTransactionhistory;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> implements Filterable {
    /**
     * Full list that every filter pass searches; it is the caller's list object, not a copy.
     */
    ArrayList<TransactionItem> allItems = new ArrayList<>();
    /**
     * Rows on screen. It is the same object as allItems until a filter publishes its result, and
     * bind positions index this list.
     */
    ArrayList<TransactionItem> filteredItems = new ArrayList<>();
    Context context;
    /**
     * Only the exact string "new" selects the compact layout, since equals is case-sensitive;
     * "New" or any other value selects the detailed one. A null mode makes the first equals call
     * throw NullPointerException.
     */
    String mode;

    public TransactionHistoryAdapter(Context context, ArrayList<TransactionItem> transactions, String mode) {
        allItems = transactions;
        filteredItems = transactions;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // Final so the click listener created below can capture it. Each bind installs a new
        // listener on the row, replacing the one left from the row's previous item.
        final TransactionItem item = filteredItems.get(position);
        Typeface boldfont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.otf");
        Typeface normalfont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.otf");
        // Only the fields that TransactionViewHolder looked up for this same mode are non-null, so
        // each branch touches only its own layout's views.
        if (mode.equals("new")) {

            holder.successStatusText.setText(item.getStatus());
            holder.dateText.setText(item.getRequestDate());
            holder.amountText.setText("\u20b9" + item.getAmount());

            // Glide loads the item's image URL into the logo: first a thumbnail at half size
            // (0.5f), with no fade animation, and with both the source and the resized image kept
            // in the disk cache.
            DrawableTypeRequest<String> request = Glide.with(context).load(item.getImageUrl());
            request.thumbnail(0.5f);
            request.dontAnimate();
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(holder.logo);

            // Status matching is exact and case-sensitive. REVIEW and PENDING share one color. Any
            // other status gets the layout's black.
            if (item.getStatus().equals("REFUND")) {
                holder.amountText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));

            } else if (item.getStatus().equals("REVERSAL")) {
                holder.amountText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else if (item.getStatus().equals("SUCCESS")) {
                holder.amountText.setTextColor(context.getResources().getColor(R.color.darkgreen));
            } else if (item.getStatus().equals("REVIEW")) {
                holder.amountText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            } else if (item.getStatus().equals("PENDING")) {
                holder.amountText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            } else {
                holder.amountText.setTextColor(context.getResources().getColor(R.color.black));
            }


            String accountName = item.getAccountName();
            if (accountName != null) {
                accountName.length();
            }
            // This layout shows the account number without its suffix.
            holder.nameText.setText("" + item.getAccount());
            // Logs the transaction id under the tag "txmmode" on every bind.
            Log.d("txmmode", item.getTxnId() + "");
            String bal = "\u20b9" + item.getBalance();
            // Tapping the row first records the item's service type in the AppState singleton and
            // then starts SeperateTransactionhistory. The extras carry the item's fields under
            // fixed keys: the image URL goes under "opcode", and the constant "money" under
            // "moeny".
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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
                    intent.putExtra("opcode", item.getImageUrl());
                    intent.putExtra("moeny", "money");
                    context.startActivity(intent);
                }
            });
        } else {
            // Uses the same status-to-color mapping as the compact branch, but colors both the
            // status text and the divider. The fallback uses black text with a light grey divider,
            // and because every branch sets both, a recycled row drops its previous colors.
            holder.statusText.setText(item.getStatus());
            if (item.getStatus().equals("REFUND")) {
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
            } else if (item.getStatus().equals("REVERSAL")) {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            } else if (item.getStatus().equals("SUCCESS")) {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            } else if (item.getStatus().equals("REVIEW")) {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            } else if (item.getStatus().equals("PENDING")) {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialogWarningBackgroundColor));
            } else {
                holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.lightgrey));
            }

            String accountName = item.getAccountName();
            String accNum;
            // Example: account "12345" with account name "Home" shows "12345-Home", while a null
            // or empty name shows "12345" alone.
            if (accountName == null || accountName.length() <= 0) {
                accNum = item.getAccount();
            } else {
                accNum = item.getAccount() + "-" + item.getAccountName();

            }
            holder.numberText.setText("" + accNum);
            Log.d("txmmode", item.getTxnId() + "");
            holder.txtDate.setText(item.getRequestDate());
            holder.txnIdText.setText(item.getTxnId());
            holder.providerText.setText(item.getService() + " - " + item.getServiceType());
            if (item.getCrDr().equalsIgnoreCase("DR"))
                holder.amountValueText.setText("" + item.getAmount());
            else
                holder.amountValueText.setText("" + item.getAmount());
            // crDr is compared ignoring case. "DR" or "dr" puts a "-" before the charged amount,
            // and any other value, such as "CR", puts a "+". For example, charged "10.00" with DR
            // shows "-10.00".
            if (item.getCrDr().equalsIgnoreCase("DR"))
                holder.amountChargedText.setText("-" + item.getChargedAmount());
            else
                holder.amountChargedText.setText("+" + item.getChargedAmount());

            // An exception while setting the user id or name is logged, and binding carries on
            // with the balance and the click listener.
            try {
                holder.userIdText.setText(item.getUserId());
                holder.usernameText.setText(item.getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String bal = "\u20b9" + item.getBalance();
            holder.balanceText.setText(bal);
            // Same extras and AppState call as the compact branch's listener, so the detail screen
            // gets identical data from either layout.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                    intent.putExtra("opcode", item.getImageUrl());
                    intent.putExtra("moeny", "money");
                    context.startActivity(intent);
                }
            });
        }


        // Runs for both modes after their fields are filled.
        applyFontPreferences(holder);
    }

    /**
     * Each call builds a new PrefsManager and reads "fontcolor", "fontstyle" and the static
     * "reportfontstyle" flag. A stored "#ffffff" is mapped to "#000000" only in the local
     * variable, and any exception from these reads is logged so binding is not interrupted.
     */
    void applyFontPreferences(TransactionViewHolder holder) {
        try {
            // The font preferences are read but not applied to these views.
            PrefsManager prefs = new PrefsManager(context);
            String fontcolor = prefs.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    fontcolor = "#000000";
                }

            }
            String fontstyle = prefs.readString("fontstyle");
            if (fontstyle != null) {
                fontstyle.length();
            }
            PrefsManager.readBoolean("reportfontstyle");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                // An empty query keeps the full list, so publishing it makes filteredItems the
                // same object as allItems again.
                ArrayList<TransactionItem> result = allItems;
                if (query.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<TransactionItem> filtered = new ArrayList<>();
                    for (TransactionItem item : allItems) {
                        // Case-insensitive substring match on transaction id, status, account and
                        // service. For example, "pend" matches status "PENDING", and "987" matches
                        // any account containing 987. Each of the four getters must return
                        // non-null, or toLowerCase throws.
                        if (item.getTxnId().toLowerCase().contains(query.toLowerCase()) ||
                                item.getStatus().toLowerCase().contains(query.toLowerCase()) ||
                                item.getAccount().toLowerCase().contains(query.toLowerCase()) ||
                                item.getService().toLowerCase().contains(query.toLowerCase())) {
                            filtered.add(item);
                        }
                        result = filtered;
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering only stores ArrayList<TransactionItem>
                // values; every row is redrawn afterwards.
                filteredItems = (ArrayList<TransactionItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, not allItems, so the count follows the last published filter
        // result.
        return filteredItems.size();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout chosen here must match the views looked up in TransactionViewHolder, which
        // tests mode in the same way.
        if (mode.equals("new"))
            return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transadapter, parent, false));
        else
            return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_history_list_item, parent, false));
    }


    /**
     * An inner, non-static class so its constructor can read the adapter's mode; the fields that
     * belong to the layout not chosen stay null.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView logo;

        public FontBoldTextView nameText;
        public FontTextView dateText;
        public FontBoldTextView successStatusText;
        public FontBoldTextView amountText;
        public View divider;
        public FontBoldTextView statusText;
        public FontTextView txtDate;
        public FontBoldTextView numberText;
        public FontTextView txnIdText;
        public FontBoldTextView amountValueText;
        public FontTextView amountChargedText;
        public FontTextView providerText;
        public FontBoldTextView balanceText;
        public FontTextView usernameText;
        public FontTextView userIdText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            // The whole row, which onBindViewHolder uses as the click target in both modes.
            rootView = itemView;
            if (mode.equals("new")) {
                logo = (ImageView) itemView.findViewById(R.id.mvImage);
                nameText = (FontBoldTextView) itemView.findViewById(R.id.mvName);
                dateText = (FontTextView) itemView.findViewById(R.id.tvDate);
                successStatusText = (FontBoldTextView) itemView.findViewById(R.id.tvSuccessStatus);
                amountText = (FontBoldTextView) itemView.findViewById(R.id.tvAmount);
            } else {
                divider = itemView.findViewById(R.id.view);
                statusText = (FontBoldTextView) itemView.findViewById(R.id.status);
                txtDate = (FontTextView) itemView.findViewById(R.id.txt_date);
                numberText = (FontBoldTextView) itemView.findViewById(R.id.number);
                txnIdText = (FontTextView) itemView.findViewById(R.id.id_txn);
                amountValueText = (FontBoldTextView) itemView.findViewById(R.id.amount);
                amountChargedText = (FontTextView) itemView.findViewById(R.id.amount_charged);
                providerText = (FontTextView) itemView.findViewById(R.id.service_provider);
                FontTextView txnAmtLayout = (FontTextView) itemView.findViewById(R.id.txn_amt);
                FontTextView txnIdLayout = (FontTextView) itemView.findViewById(R.id.txn_id);
                FontTextView amtChargedLayout = (FontTextView) itemView.findViewById(R.id.amt_charged);
                balanceText = (FontBoldTextView) itemView.findViewById(R.id.balancecheck1);
                FontBoldTextView balaceLabel = (FontBoldTextView) itemView.findViewById(R.id.balancecheck);
                FontTextView usernameL = (FontTextView) itemView.findViewById(R.id.Usernamelayout);
                usernameText = (FontTextView) itemView.findViewById(R.id.Usernamevalue);
                FontTextView userIdL = (FontTextView) itemView.findViewById(R.id.useridtrans);
                userIdText = (FontTextView) itemView.findViewById(R.id.useridtransvalue);
            }

        }
    }
}
