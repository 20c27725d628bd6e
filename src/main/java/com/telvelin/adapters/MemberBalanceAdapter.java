/*
 * Shows member records as RecyclerView rows, mapping fields of each ServiceDetails entry onto
 * name, balance, outstanding, role, provider and mobile texts. Each bound row wires three actions.
 * Tapping the mobile text places a phone call once CALL_PHONE is granted, and two buttons open the
 * stock transfer and collection update screens with that member's values as extras. Row colors
 * come from stored font and background color preferences. getFilter narrows displayList by a
 * case-insensitive substring search over allItems, and both getItemCount and binding read
 * displayList.
 */
package com.telvelin.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.telvelin.CollectionUpdateSeperateActivity;
import com.telvelin.R;
import com.telvelin.StocktransferSeperateActivity;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.ServiceDetails;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberBalanceAdapter extends RecyclerView.Adapter<MemberBalanceAdapter.MemberViewHolder> {
    Context context;
    Activity activity;
    /**
     * Full list used as the filter source. The constructor points both lists at the caller's list,
     * so they start as one object.
     */
    ArrayList<ServiceDetails> allItems;
    /**
     * Rows shown. publishResults replaces this list and never edits it in place.
     */
    ArrayList<ServiceDetails> displayList = new ArrayList<>();

    public MemberBalanceAdapter(Context context, ArrayList<ServiceDetails> recyclerViewModels,Activity activity) {
        new HashMap<>();
        this.context = context;
        this.allItems = recyclerViewModels;
        this.displayList = recyclerViewModels;
        this.activity = activity;
    }

    @Override
    public MemberBalanceAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.memberbalanceadapter, parent, false);
        MemberBalanceAdapter.MemberViewHolder mViewHolder = new MemberBalanceAdapter.MemberViewHolder(view);
        return mViewHolder;
    }
    /**
     * Reads both color preferences on each call and applies them to one holder. Any exception,
     * such as an unreadable color string, is caught and printed, and the views not yet reached
     * keep their old colors.
     */
    void styleViewHolder(MemberViewHolder holder) {
        try {
            PrefsManager prefs = new PrefsManager(context);

            String fontColor = prefs.readString("fontcolor");
            String bgColor = prefs.readString("color");

            if (fontColor.length() > 0 && fontColor != null) {
                // White "#ffffff" text becomes black on the text views only, and the two buttons
                // keep their current text color. Any other value also colors both buttons.
                if (fontColor.equals("#ffffff")) {
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                    holder.balanceText.setTextColor(Color.parseColor("#000000"));
                    holder.outstandingText.setTextColor(Color.parseColor("#000000"));
                    holder.roleText.setTextColor(Color.parseColor("#000000"));
                    holder.providerText.setTextColor(Color.parseColor("#000000"));
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                    holder.txnIdText.setTextColor(Color.parseColor("#000000"));
                    holder.idTxnText.setTextColor(Color.parseColor("#000000"));
                    holder.mobileText.setTextColor(Color.parseColor("#000000"));
                    holder.mobNumberText.setTextColor(Color.parseColor("#000000"));

                } else {
                    holder.nameText.setTextColor(Color.parseColor(fontColor));
                    holder.balanceText.setTextColor(Color.parseColor(fontColor));
                    holder.outstandingText.setTextColor(Color.parseColor(fontColor));
                    holder.roleText.setTextColor(Color.parseColor(fontColor));
                    holder.providerText.setTextColor(Color.parseColor(fontColor));
                    holder.numberText.setTextColor(Color.parseColor(fontColor));
                    holder.txnIdText.setTextColor(Color.parseColor(fontColor));
                    holder.idTxnText.setTextColor(Color.parseColor(fontColor));
                    holder.stockTransferButton.setTextColor(Color.parseColor(fontColor));
                    holder.collectionButton.setTextColor(Color.parseColor(fontColor));
                    holder.mobileText.setTextColor(Color.parseColor(fontColor));
                    holder.mobNumberText.setTextColor(Color.parseColor(fontColor));
                }
            }

            // The "color" preference, when non-empty, becomes the background of both buttons
            // whatever the font color is.
            if (bgColor.length() > 0 && bgColor != null) {
                holder.stockTransferButton.setBackgroundColor(Color.parseColor(bgColor));
                holder.collectionButton.setBackgroundColor(Color.parseColor(bgColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBindViewHolder(MemberBalanceAdapter.MemberViewHolder holder, int position) {
        // Binding sits in a try, so a failing getter skips the rest of this row's text and
        // listeners, but the styling after the catch still runs.
        try {
            final ServiceDetails balance=displayList.get(position);
            // The balance view shows getIconUrl, the name view getServiceId and the outstanding
            // view getLink; the same getters feed the intent extras below.
            holder.balanceText.setText(balance.getIconUrl());
            holder.nameText.setText(balance.getServiceId());
            holder.outstandingText.setText(balance.getLink());
            holder.roleText.setText(balance.getTag());
            holder.providerText.setText(balance.getServiceName());
            holder.mobileText.setText(balance.getDescription());

            // Listeners are set on every bind, so a recycled holder drops the previous member's
            // listeners and captures this position's record.
            holder.mobileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without CALL_PHONE the tap only asks for it with request code 101, and the
                    // result goes to the activity's permission callback. No call is placed, so the
                    // user has to tap again after granting.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]
                                        { Manifest.permission.CALL_PHONE},
                                101);
                    } else {
                        // ACTION_CALL dials at once rather than opening the dialer, which is why
                        // the permission check comes first. The number is the getDescription text
                        // appended to "tel:".
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + balance.getDescription()));
                        // FLAG_ACTIVITY_NEW_TASK lets context start an activity even when it is
                        // not an Activity context; the two button handlers set it for the same
                        // reason.
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(callIntent);

                    }

                }
            });


            holder.stockTransferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, StocktransferSeperateActivity.class);
                    // Extras keyed for the stock transfer screen; parent_balance is always sent as
                    // an empty string.
                    i.putExtra("retailerid", balance.getServiceId());
                    i.putExtra("retname", balance.getServiceName());
                    i.putExtra("ret_balance", balance.getIconUrl());
                    i.putExtra("parent_balance", "");
                    i.putExtra("ret_outstanding", balance.getLink());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });


            holder.collectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, CollectionUpdateSeperateActivity.class);
                    // The collection screen gets id, name and outstanding value under its own
                    // keys, which differ from those used for the stock transfer intent.
                    i.putExtra("userid", balance.getServiceId());
                    i.putExtra("name", balance.getServiceName());
                    i.putExtra("outstandingbalance", balance.getLink());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }


            });


        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Styling runs after the try, so it applies even when binding threw.
        styleViewHolder(holder);
    }


    @Override
    public int getItemCount() {
        return displayList.size();
    }
    /**
     * Not an override, since the class does not implement Filterable, so callers invoke it
     * directly. Each call builds a new anonymous filter over the shared lists.
     */
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // charSequence must be non-null because toString is called on it. An empty key
                // returns allItems unchanged.
                String Key = charSequence.toString();
                ArrayList<ServiceDetails> result = allItems;
                if (Key.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<ServiceDetails> lstFiltered = new ArrayList<>();

                    for (ServiceDetails user : allItems) {
                        // A member matches when its service id, service name, tag or description
                        // contains the key, ignoring case; for key "Ab", description "xaby"
                        // matches. All four getters must return non-null strings.
                        if(user.getServiceId().toLowerCase().contains(Key.toLowerCase())||
                                user.getServiceName().toLowerCase().contains(Key.toLowerCase())||
                                user.getTag().toLowerCase().contains(Key.toLowerCase())||
                                user.getDescription().toLowerCase().contains(Key.toLowerCase())) {
                            lstFiltered.add(user);
                        }

                        // Reassigned inside the loop, so result holds lstFiltered from the first
                        // member on. With an empty allItems the loop never runs and result stays
                        // allItems, which is empty too.
                        result = lstFiltered;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // displayList becomes either allItems itself or the new filtered list, then every
                // row rebinds.
                displayList=(ArrayList<ServiceDetails>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Holds the row's views, found by id in the memberbalanceadapter layout; both the binder and
     * the styler write to these fields.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public final FontBoldTextView nameText;
        public final FontBoldTextView balanceText;
        public final FontBoldTextView outstandingText;
        FontTextView roleText;
        Button_ipay collectionButton;
        Button_ipay stockTransferButton;
        public final FontBoldTextView providerText;
        public final FontBoldTextView mobileText;
        public FontTextView mobNumberText;
        FontTextView numberText;
        FontTextView txnIdText;
        FontTextView idTxnText;

        public MemberViewHolder(View v) { super(v);

            FontBoldTextView key = (FontBoldTextView) v.findViewById(R.id.key);
            FontTextView value = (FontTextView) v.findViewById(R.id.value);
            this.nameText = (FontBoldTextView) v.findViewById(R.id.namevalue);
            this.balanceText = (FontBoldTextView) v.findViewById(R.id.balancevalue);
            this.outstandingText = (FontBoldTextView) v.findViewById(R.id.oustandingbalancevalue);
            this.roleText = (FontTextView) v.findViewById(R.id.rolevalue);
            this.collectionButton=(Button_ipay)v.findViewById(R.id.memcollectionupdate);
            this.stockTransferButton=(Button_ipay)v.findViewById(R.id.memstocktransfer);
            this.providerText = (FontBoldTextView) v.findViewById(R.id.service_provider);
            this.mobileText = (FontBoldTextView) v.findViewById(R.id.mobilenumbervalue);
            this.mobNumberText = (FontTextView) v.findViewById(R.id.mobnumber);
            this.numberText = (FontTextView) v.findViewById(R.id.number);
            this.txnIdText = (FontTextView) v.findViewById(R.id.txn_id);
            this.idTxnText = (FontTextView) v.findViewById(R.id.id_txn);

        }

    }
}
