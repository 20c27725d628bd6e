/*
 * Shows payment transactions, each a ProfileDetails, as cards with date, transaction id, amount,
 * contact, refund and reason fields plus a colored status. The getters map to views as they stand:
 * getUserAvatar fills the date text, getUserPhone the transaction id, getUserId the amount and
 * getUserCity the status. The status value also picks the color of the status bar and the status
 * text. getFilter narrows filteredTransactions by getUserPhone, getUserCity or getUserName. Each
 * bind ends with applyPaymentFontStyling, which applies the color, size and bold preferences in
 * that order.
 */
package com.telvelin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.ProfileDetails;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder> {

    /**
     * Holds fourteen text views (thirteen FontTextViews plus the bold statusText) and statusBar,
     * the strip that is colored to match the status.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        FontTextView mobileLabel,emailLabel,mobileText,emailText,txnDateText,idTxnText,txnIdLabelText,amountText,amountLabel,refundAmountText,refundAmountLabel,reasonText,reasonLabel;
        FontBoldTextView statusText;
        View statusBar;

        public PaymentHistoryViewHolder(View view) {
            super(view);
            CardView cardView = view.findViewById(R.id.card_view);
            txnDateText = (FontTextView) view.findViewById(R.id.txt_date);
            txnIdLabelText = (FontTextView) view.findViewById(R.id.txn_id);
            amountText = (FontTextView) view.findViewById(R.id.amountText);
            mobileLabel = (FontTextView) view.findViewById(R.id.mobileLabel);
            emailLabel = (FontTextView) view.findViewById(R.id.emailLabel);
            statusText = (FontBoldTextView) view.findViewById(R.id.status);
            mobileText = (FontTextView) view.findViewById(R.id.mobileText);
            emailText = (FontTextView) view.findViewById(R.id.emailText);
            idTxnText = (FontTextView) view.findViewById(R.id.id_txn);
            amountLabel = (FontTextView) view.findViewById(R.id.amountLabel);
            refundAmountLabel = (FontTextView) view.findViewById(R.id.rAmountLabel);
            refundAmountText = (FontTextView) view.findViewById(R.id.rmountText);
            reasonLabel = (FontTextView) view.findViewById(R.id.reasonLabel);
            reasonText = (FontTextView) view.findViewById(R.id.reasonText);
            statusBar = view.findViewById(R.id.view1);
        }
    }

    /**
     * Full list that the filter always searches, so a shorter query widens the results again.
     */
    ArrayList<ProfileDetails> allTransactions = new ArrayList<>();
    /**
     * Rows currently shown; starts as the same list object as allTransactions and is replaced by
     * publishResults.
     */
    ArrayList<ProfileDetails> filteredTransactions = new ArrayList<>();
    Context context;


    public PaymentHistoryAdapter(Context context, ArrayList<ProfileDetails> transactions) {
        this.context = context;
        this.allTransactions = transactions;
        filteredTransactions = transactions;
    }

    /**
     * Reads three preferences on every bind: "fontcolor" for thirteen texts, "fontstyle" as a text
     * size and "reportfontstyle" for bold. statusText is left out of the color step, so the status
     * color set in onBindViewHolder survives. All three steps share one try block, so an exception
     * stops the remaining steps. For example, a non-numeric "fontstyle" throws
     * NumberFormatException after the colors are applied, and the bold step is skipped.
     */
    void applyPaymentFontStyling(PaymentHistoryViewHolder holder){
        try {
            PrefsManager prefsManager = new PrefsManager(context);
            String fontColor = prefsManager.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // Only an exact lowercase "#ffffff" is swapped for black. Any other string is
                // parsed; an invalid one throws on the first parse, before any text is recolored,
                // and the size and bold steps are skipped too.
                if (fontColor.equals("#ffffff")) {
                    holder.txnDateText.setTextColor(Color.parseColor("#000000"));
                    holder.idTxnText.setTextColor(Color.parseColor("#000000"));
                    holder.amountText.setTextColor(Color.parseColor("#000000"));
                    holder.mobileLabel.setTextColor(Color.parseColor("#000000"));
                    holder.emailLabel.setTextColor(Color.parseColor("#000000"));
                    holder.emailText.setTextColor(Color.parseColor("#000000"));
                    holder.mobileText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdLabelText.setTextColor(Color.parseColor("#000000"));
                    holder.amountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.refundAmountLabel.setTextColor(Color.parseColor("#000000"));
                    holder.refundAmountText.setTextColor(Color.parseColor("#000000"));
                    holder.reasonLabel.setTextColor(Color.parseColor("#000000"));
                    holder.reasonText.setTextColor(Color.parseColor("#000000"));
                } else {
                    holder.txnDateText.setTextColor(Color.parseColor(fontColor));
                    holder.idTxnText.setTextColor(Color.parseColor(fontColor));
                    holder.amountText.setTextColor(Color.parseColor(fontColor));
                    holder.mobileLabel.setTextColor(Color.parseColor(fontColor));
                    holder.emailLabel.setTextColor(Color.parseColor(fontColor));
                    holder.emailText.setTextColor(Color.parseColor(fontColor));
                    holder.mobileText.setTextColor(Color.parseColor(fontColor));
                    holder.txnIdLabelText.setTextColor(Color.parseColor(fontColor));
                    holder.amountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.refundAmountLabel.setTextColor(Color.parseColor(fontColor));
                    holder.refundAmountText.setTextColor(Color.parseColor(fontColor));
                    holder.reasonLabel.setTextColor(Color.parseColor(fontColor));
                    holder.reasonText.setTextColor(Color.parseColor(fontColor));
                }
            }
            String fontStyling = prefsManager.readString("fontstyle");
            if(fontStyling != null && fontStyling.length() > 0){
                // setTextSize(float) takes scaled pixels, so a stored "16" gives 16sp on all
                // fourteen texts, including the status text. The string is parsed again for each
                // view with the same result.
                holder.statusText.setTextSize(Float.parseFloat(fontStyling));
                holder.txnDateText.setTextSize(Float.parseFloat(fontStyling));
                holder.idTxnText.setTextSize(Float.parseFloat(fontStyling));
                holder.amountText.setTextSize(Float.parseFloat(fontStyling));
                holder.mobileLabel.setTextSize(Float.parseFloat(fontStyling));
                holder.emailLabel.setTextSize(Float.parseFloat(fontStyling));
                holder.emailText.setTextSize(Float.parseFloat(fontStyling));
                holder.mobileText.setTextSize(Float.parseFloat(fontStyling));
                holder.txnIdLabelText.setTextSize(Float.parseFloat(fontStyling));
                holder.amountLabel.setTextSize(Float.parseFloat(fontStyling));
                holder.refundAmountText.setTextSize(Float.parseFloat(fontStyling));
                holder.refundAmountLabel.setTextSize(Float.parseFloat(fontStyling));
                holder.reasonText.setTextSize(Float.parseFloat(fontStyling));
                holder.reasonLabel.setTextSize(Float.parseFloat(fontStyling));
            }
            // Read through a static PrefsManager call, unlike the instance reads above. With a
            // null family, TextView uses the platform's default bold typeface, so this replaces
            // whatever typeface each view had. A false value resets nothing here.
            if(PrefsManager.readBoolean("reportfontstyle")) {
                holder.txnDateText.setTypeface(null, Typeface.BOLD);
                holder.statusText.setTypeface(null, Typeface.BOLD);
                holder.idTxnText.setTypeface(null, Typeface.BOLD);
                holder.amountText.setTypeface(null, Typeface.BOLD);
                holder.mobileLabel.setTypeface(null, Typeface.BOLD);
                holder.emailLabel.setTypeface(null, Typeface.BOLD);
                holder.emailText.setTypeface(null, Typeface.BOLD);
                holder.mobileText.setTypeface(null, Typeface.BOLD);
                holder.txnIdLabelText.setTypeface(null, Typeface.BOLD);
                holder.amountLabel.setTypeface(null, Typeface.BOLD);
                holder.refundAmountLabel.setTypeface(null, Typeface.BOLD);
                holder.refundAmountText.setTypeface(null, Typeface.BOLD);
                holder.reasonLabel.setTypeface(null, Typeface.BOLD);
                holder.reasonText.setTypeface(null, Typeface.BOLD);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final PaymentHistoryViewHolder holder, int position) {
        // Fills the value views only; the label views keep their layout text. getUserRole fills
        // the refund amount and getUserAddress fills the reason.
        holder.txnDateText.setText(filteredTransactions.get(position).getUserAvatar());
        holder.idTxnText.setText(filteredTransactions.get(position).getUserPhone());
        holder.amountText.setText(filteredTransactions.get(position).getUserId());
        holder.statusText.setText(filteredTransactions.get(position).getUserCity());
        holder.emailText.setText(filteredTransactions.get(position).getUserEmail());
        holder.mobileText.setText(filteredTransactions.get(position).getUserName());
        holder.refundAmountText.setText(filteredTransactions.get(position).getUserRole());
        holder.reasonText.setText(filteredTransactions.get(position).getUserAddress());
        // Status matching is exact and case-sensitive. Any other value, such as "pending", sets
        // neither color, so the holder keeps whatever colors it last had.
        if (filteredTransactions.get(position).getUserCity().equals("PENDING")) {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.on_hold_yellow));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.on_hold_yellow));
        } else if (filteredTransactions.get(position).getUserCity().equals("CANCEL")) {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        } else if (filteredTransactions.get(position).getUserCity().equals("SUCCESS")) {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.darkgreen));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkgreen));
        } else if (filteredTransactions.get(position).getUserCity().equals("FAILURE")) {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.darkblue));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.darkblue));
        }
        // Runs after the status coloring; because the color preference skips statusText, the
        // status color is kept, while the size and bold preferences still apply to it.
        applyPaymentFontStyling(holder);
    }

    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence chSequence) {
                // The match is case-insensitive on all three fields: "succ" matches the status
                // "SUCCESS" and "ram" matches the name "Ramesh".
                String charString = chSequence.toString();
                // Starts as the full list, so the empty-query branch and an empty allTransactions
                // both return that same list object.
                ArrayList<ProfileDetails> result = allTransactions;
                if (charString.isEmpty()) {
                    result = allTransactions;
                } else {
                    ArrayList<ProfileDetails> filteredList = new ArrayList<>();
                    for (ProfileDetails transaction : allTransactions) {
                        if (transaction.getUserPhone().toLowerCase().contains(charString.toLowerCase()) || transaction.getUserCity().toLowerCase().contains(charString.toLowerCase()) || transaction.getUserName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(transaction);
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
                // Runs on the UI thread; replaces the shown list and redraws every row.
                filteredTransactions = (ArrayList<ProfileDetails>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Follows the filtered list, so the count drops as the query narrows.
        return filteredTransactions.size();
    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentHistoryAdapter.PaymentHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_gateway_history, parent, false));
    }
}
