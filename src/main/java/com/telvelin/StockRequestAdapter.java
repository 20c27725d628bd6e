/*
 * Shows stock requests in a RecyclerView list, one RechargeDetails per row. onBindViewHolder fills
 * each row's text views from the item's getters, shows dashes for all-zero timestamps, and picks
 * the status button's label and background by comparing the item's message and user fields with
 * the "userid" and "roleid" values read from PrefsManager. For Pending rows whose
 * getRechargeAmount matches the current user, a tap on the status button passes the row position
 * and a comma-joined summary to the ProfileCallback.
 */
package com.telvelin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.UserProfile;
import com.telvelin.model2.RechargeDetails;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class StockRequestAdapter extends RecyclerView.Adapter<StockRequestAdapter.RequestViewHolder> {
    /**
     * The constructor replaces this initial empty list with the caller's list itself, so later
     * changes to that list appear on the next bind; a null list makes getItemCount throw.
     */
    ArrayList<RechargeDetails> items = new ArrayList<>();
    Context context;
    ProfileCallback listener;
    PrefsManager sessionStore;

    public StockRequestAdapter(Context ctx, ArrayList<RechargeDetails> list, ProfileCallback cb) {
        new ArrayList<>();
        new ArrayList<>();
        context = ctx;
        // One PrefsManager is created per adapter and reused for every bind and click.
        sessionStore = new PrefsManager(ctx);
        items = list;
        listener = cb;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself.
        return new RequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stockrequestdistributor, parent, false));
    }

    void applyFontColor(RequestViewHolder holder) {
        try {
            // Any exception while reading the preference is caught and printed, so binding still
            // completes.
            String color = new PrefsManager(context).readString("fontcolor");
            if (color != null && color.length() > 0) {
                color.equals("#ffffff");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        final RechargeDetails request = items.get(position);
        holder.amountView.setText("₹ " + request.getRechargeCustomerName());
        holder.remarksView.setText(request.getRechargeBalance());
        holder.nameView.setText(request.getRechargeDate());
        holder.balanceView.setText(request.getRechargeCircle());
        // The comparison is made on the text, and a null from either date getter throws before the
        // view is set.
        if (request.getRechargePlan().equalsIgnoreCase("0000-00-00 00:00:00")) {
            holder.requestDateView.setText("------");
        } else {
            holder.requestDateView.setText(request.getRechargePlan());
        }
        if (request.getRechargeValidity().equalsIgnoreCase("0000-00-00 00:00:00")) {
            holder.responseDateView.setText("------");
        } else {
            holder.responseDateView.setText(request.getRechargeValidity());
        }
        // Branches are checked in order and the first match wins. A role below 3 (or 9) shows
        // "Waiting For Update" for a Pending row, unless the first branch matched. A missing or
        // non-numeric "roleid" makes Integer.parseInt throw.
        if (request.getRechargeMessage().equals("Pending") && sessionStore.readString("userid").equals(request.getRechargeOperator())) {
            holder.statusButton.setText("Waiting For Approval");
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));
        } else if ((Integer.parseInt(sessionStore.readString("roleid")) < 3 || Integer.parseInt(sessionStore.readString("roleid")) == 9) && request.getRechargeMessage().equals("Pending")) {
            holder.statusButton.setText("Waiting For Update");
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));
        } else if (request.getRechargeAmount().equals(sessionStore.readString("userid")) && request.getRechargeMessage().equals("Pending")) {
            holder.statusButton.setText("Click here to Update");
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));
        } else if (request.getRechargeMessage().equalsIgnoreCase("Rejected")) {
            holder.statusButton.setText("Rejected");
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_button_red));
        } else if (request.getRechargeMessage().equalsIgnoreCase("Approved")) {
            holder.statusButton.setText("Approved");
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_green));
        } else {
            // Any other message is shown as is on the orange background.
            holder.statusButton.setText(request.getRechargeMessage());
            holder.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_inside_orange));
        }
        // A new listener is set on every bind, replacing the one left on a recycled row; the click
        // re-checks status and user instead of relying on the button label.
        holder.statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (request.getRechargeMessage().equalsIgnoreCase("Pending") && sessionStore.readString("userid").equals(request.getRechargeAmount()) && listener != null) {
                    // The payload is txnId, number and operator joined with commas, and the
                    // profile argument is always null.
                    listener.onProfile(position, request.getRechargeTxnId() + "," + request.getRechargeNumber() + "," + request.getRechargeOperator(), (UserProfile) null);
                }
            }
        });
        holder.stockUserIdView.setText(request.getRechargeOperator());
        holder.stockTypeView.setText(request.getRechargeStatus());
        holder.requestAmountView.setText("₹ " + request.getRechargeTxnId());
        applyFontColor(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each view is looked up once when the row is inflated; the casts require those layout ids to
     * be these custom view types.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder {
        FontBoldTextView amountView;
        FontBoldTextView balanceView;
        FontBoldTextView nameView;
        FontBoldTextView remarksView;
        FontBoldTextView requestAmountView;
        FontBoldTextView requestDateView;
        FontBoldTextView responseDateView;
        Button_ipay statusButton;
        FontBoldTextView stockTypeView;
        FontBoldTextView stockUserIdView;

        public RequestViewHolder(View itemView) {
            super(itemView);
            stockUserIdView = (FontBoldTextView) itemView.findViewById(R.id.stockuseridvalue);
            stockTypeView = (FontBoldTextView) itemView.findViewById(R.id.stocktypevalue);
            requestAmountView = (FontBoldTextView) itemView.findViewById(R.id.reqamountvalue);
            amountView = (FontBoldTextView) itemView.findViewById(R.id.amountvalue);
            statusButton = (Button_ipay) itemView.findViewById(R.id.statusvalue);
            requestDateView = (FontBoldTextView) itemView.findViewById(R.id.reqdatevalue);
            responseDateView = (FontBoldTextView) itemView.findViewById(R.id.resdatevalue);
            remarksView = (FontBoldTextView) itemView.findViewById(R.id.remarksvalue);
            nameView = (FontBoldTextView) itemView.findViewById(R.id.namevalue);
            balanceView = (FontBoldTextView) itemView.findViewById(R.id.balancevalue);
        }
    }
}
