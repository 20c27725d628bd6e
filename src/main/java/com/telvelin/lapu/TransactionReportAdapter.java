package com.telvelin.lapu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.api.ProfileCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds each Lapu_Transactions row map (date, txn_id, userid, lapu_number, network, account,
 * amount, status) to a card. A null list shows no rows.
 */
public class TransactionReportAdapter extends RecyclerView.Adapter<TransactionReportAdapter.RowViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> items;
    ProfileCallback callback;

    public TransactionReportAdapter(Context context, ArrayList<HashMap<String, String>> items, ProfileCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.laptransactionadapter, viewGroup, false);
        return new RowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        HashMap<String, String> map = items.get(position);
        holder.dateView.setText(map.get("date"));
        holder.txnIdView.setText(map.get("txn_id"));
        holder.userIdView.setText(map.get("userid"));
        holder.lapuNumberView.setText(map.get("lapu_number"));
        holder.networkView.setText(map.get("network"));
        holder.accountView.setText(map.get("account"));
        holder.amountView.setText(map.get("amount"));
        holder.statusView.setText(map.get("status"));
        if ("Success".equals(map.get("status"))) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.green_success));
        } else if ("Pending".equals(map.get("status"))) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.yellow_a700));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, txnIdView, userIdView, lapuNumberView, networkView, accountView, amountView, statusView;

        public RowViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.lapdatevalue);
            txnIdView = itemView.findViewById(R.id.laptxnidvalue);
            userIdView = itemView.findViewById(R.id.lapuseridvalue);
            lapuNumberView = itemView.findViewById(R.id.lapnumbervalue);
            networkView = itemView.findViewById(R.id.lapnetworkvalue);
            accountView = itemView.findViewById(R.id.lapaccountvalue);
            amountView = itemView.findViewById(R.id.lapamountvalue);
            statusView = itemView.findViewById(R.id.lapstatusvalue);
        }
    }
}
