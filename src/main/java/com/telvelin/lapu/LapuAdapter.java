package com.telvelin.lapu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds each Lapu_Details row map (lapu_number, network_name, zone, otf, margin, day_limit,
 * status, date) to a card. A null list shows no rows.
 */
public class LapuAdapter extends RecyclerView.Adapter<LapuAdapter.RowViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> items;

    public LapuAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lapuadapter, viewGroup, false);
        return new RowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        HashMap<String, String> map = items.get(position);
        holder.lapuNumberView.setText(map.get("lapu_number"));
        holder.networkView.setText(map.get("network_name"));
        holder.zoneView.setText(map.get("zone"));
        holder.otfView.setText(map.get("otf") + "%");
        holder.marginView.setText(map.get("margin"));
        holder.dayLimitView.setText(map.get("day_limit"));
        holder.statusView.setText(map.get("status"));
        holder.dateView.setText(map.get("date"));
        if ("Active".equals(map.get("status"))) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.green_success));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView lapuNumberView, networkView, zoneView, otfView, marginView, dayLimitView, statusView, dateView;

        public RowViewHolder(View itemView) {
            super(itemView);
            lapuNumberView = itemView.findViewById(R.id.lapunumbervalue);
            networkView = itemView.findViewById(R.id.lapunetworkvalue);
            zoneView = itemView.findViewById(R.id.lapuzonevalue);
            otfView = itemView.findViewById(R.id.lapuotfvalue);
            marginView = itemView.findViewById(R.id.lapumarginvalue);
            dayLimitView = itemView.findViewById(R.id.lapudaylimitvalue);
            statusView = itemView.findViewById(R.id.lapustatusvalue);
            dateView = itemView.findViewById(R.id.lapudatevalue);
        }
    }
}
