/*
 * Binds a list of string maps, one per available chit group, into cards that show the "name",
 * "amount", "month" and "year" values, and opens the ChitGroupAvailibalitySeperate screen when a
 * card is tapped. onCreateViewHolder inflates the groupavailablity layout, and the holder looks up
 * its four views once, so onBindViewHolder only sets text and the click listener. The constructor
 * keeps the caller's list by reference, so changes to that list appear only after the adapter is
 * notified.
 */
package com.telvelin.chit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChitGroupAdapter extends RecyclerView.Adapter<ChitGroupAdapter.GroupViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public ChitGroupAdapter(Context context, final ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
        new PrefsManager(context);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final HashMap<String, String> item = items.get(position);
        holder.groupNameText.setText(item.get("name"));
        // A missing key is concatenated as the text "null".
        holder.amountText.setText("₹ "+item.get("amount"));
        // Month and year are joined with no separator, so the values must carry their own spacing,
        // and a missing one shows as "null".
        holder.monthText.setText(""+item.get("month")+item.get("year"));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so this code passes the selection on only through
                // the AppState singleton. The map is a final local captured per bind, so each card
                // keeps its own row even when holders are recycled.
                AppState.getInstance().setSelectedAvailableChitGroup(item);
                Intent intent = new Intent(context, ChitGroupAvailibalitySeperate.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.groupavailablity, parent, false);
        return new GroupViewHolder(itemView);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        FontTextView groupNameText;
        FontTextView monthText;
        FontTextView amountText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            groupNameText = (FontTextView) itemView.findViewById(R.id.groupnamevalue);
            monthText = (FontTextView) itemView.findViewById(R.id.monthvalue);
            amountText = (FontTextView) itemView.findViewById(R.id.amountvaluedata);
        }
    }
}
