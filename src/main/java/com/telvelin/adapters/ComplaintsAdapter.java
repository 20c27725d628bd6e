package com.telvelin.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.telvelin.MyComplaintsDetailViewActivity;
import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.model2.OrderDetails;

import java.util.ArrayList;

/**
 * The complaints report as cards. The rows come from MyComplaintsActivity, which stores account in
 * OrderId, spoke_with in OrderTotal, date in DeliveryAddress, staff_id in OrderStatus, status in
 * PaymentMethod, txn_id in CustomerName and comp_type in OrderDate. A tap opens the complaint's
 * conversation; the search text filters on every shown field.
 */
public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ComplaintViewHolder> implements Filterable {

    Context context;
    ArrayList<OrderDetails> allItems;
    ArrayList<OrderDetails> shownItems;

    public ComplaintsAdapter(Context context, ArrayList<OrderDetails> items) {
        this.context = context;
        this.allItems = items;
        this.shownItems = items;
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycomplaints_item, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {
        final OrderDetails item = shownItems.get(position);
        holder.dateText.setText(item.getDeliveryAddress());
        holder.accountText.setText(item.getOrderId());
        holder.txnIdText.setText(item.getCustomerName());
        holder.statusText.setText(item.getPaymentMethod());
        holder.typeText.setText(item.getOrderDate());
        holder.staffText.setText(item.getOrderStatus());
        holder.spokeWithText.setText(item.getOrderTotal());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyComplaintsDetailViewActivity.class);
                intent.putExtra("txnid", item.getCustomerName());
                intent.putExtra("load", "load");
                // The adapter is built on the application context, which needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownItems == null ? 0 : shownItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<OrderDetails> matches = new ArrayList<>();
                for (OrderDetails item : allItems) {
                    if (query.isEmpty() || contains(item.getOrderId(), query) || contains(item.getCustomerName(), query)
                            || contains(item.getDeliveryAddress(), query) || contains(item.getPaymentMethod(), query)
                            || contains(item.getOrderDate(), query) || contains(item.getOrderStatus(), query)
                            || contains(item.getOrderTotal(), query)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownItems = (ArrayList<OrderDetails>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase().contains(query);
    }

    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        FontTextView dateText, accountText, txnIdText, statusText, typeText, staffText, spokeWithText;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            dateText = (FontTextView) itemView.findViewById(R.id.complaintDate);
            accountText = (FontTextView) itemView.findViewById(R.id.complaintAccount);
            txnIdText = (FontTextView) itemView.findViewById(R.id.complaintTxnId);
            statusText = (FontTextView) itemView.findViewById(R.id.complaintStatus);
            typeText = (FontTextView) itemView.findViewById(R.id.complaintType);
            staffText = (FontTextView) itemView.findViewById(R.id.complaintStaff);
            spokeWithText = (FontTextView) itemView.findViewById(R.id.complaintSpokeWith);
        }
    }
}
