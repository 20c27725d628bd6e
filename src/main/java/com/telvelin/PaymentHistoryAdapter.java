package com.telvelin;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Card list for report rows that arrive as key/value maps (the UPI report): each card shows one
 * row, a "key : value" line per field in the row's own key order. A click listener, when given,
 * is set on every card.
 */
public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.RowHolder> {

    Context context;
    ArrayList<HashMap<String, String>> rows;
    View.OnClickListener clickListener;

    public PaymentHistoryAdapter(Context context, ArrayList<HashMap<String, String>> rows, View.OnClickListener clickListener) {
        this.context = context;
        this.rows = rows;
        this.clickListener = clickListener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_history_card, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.fieldsLayout.removeAllViews();
        for (Map.Entry<String, String> entry : rows.get(position).entrySet()) {
            TextView line = new TextView(context);
            line.setText(entry.getKey() + " : " + entry.getValue());
            line.setTextColor(Color.BLACK);
            line.setPadding(0, 4, 0, 4);
            holder.fieldsLayout.addView(line);
        }
        if (clickListener != null) {
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        LinearLayout fieldsLayout;

        RowHolder(View itemView) {
            super(itemView);
            fieldsLayout = (LinearLayout) itemView.findViewById(R.id.fieldsLayout);
        }
    }
}
