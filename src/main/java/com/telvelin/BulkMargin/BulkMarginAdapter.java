package com.telvelin.BulkMargin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.api.PairCallback;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The bulk margin member list with a tick box per row. Ticking a row reports it through
 * onFailure (the host adds the user), unticking through onSuccess (the host removes it). With the
 * "true" flag every row starts ticked and is reported once; otherwise every row starts unticked.
 * Positions reported are indexes in the full list, also while a search narrows the rows.
 */
public class BulkMarginAdapter extends RecyclerView.Adapter<BulkMarginAdapter.EntryViewHolder> implements Filterable {

    Context context;
    ArrayList<MarginEntry> allEntries;
    ArrayList<MarginEntry> entries;
    PairCallback selectionListener;
    HashSet<String> ticked = new HashSet<>();

    public BulkMarginAdapter(Context context, ArrayList<MarginEntry> allEntries, PairCallback selectionListener, String checkAllFlag) {
        this.context = context;
        this.allEntries = allEntries;
        this.entries = allEntries;
        this.selectionListener = selectionListener;
        for (int i = 0; i < allEntries.size(); i++) {
            String memberId = allEntries.get(i).getMemberId();
            if (checkAllFlag.equals("true")) {
                ticked.add(memberId);
                selectionListener.onFailure(i, memberId);
            } else {
                selectionListener.onSuccess(i, memberId);
            }
        }
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bulkmarginadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        final MarginEntry entry = entries.get(position);
        holder.nameValue.setText(entry.getName());
        holder.memberIdValue.setText(entry.getMemberId());
        holder.mobileValue.setText(entry.getMobile());
        holder.roleValue.setText(entry.getRole());
        holder.marginValue.setText(entry.getMarginName());
        // The listener is cleared first, so setting the box for a recycled row reports nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(ticked.contains(entry.getMemberId()));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int index = allEntries.indexOf(entry);
            if (isChecked) {
                ticked.add(entry.getMemberId());
                selectionListener.onFailure(index, entry.getMemberId());
            } else {
                ticked.remove(entry.getMemberId());
                selectionListener.onSuccess(index, entry.getMemberId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * An empty query shows every row; otherwise rows whose name, member id or mobile contains the
     * query, ignoring case.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString().toLowerCase();
                ArrayList<MarginEntry> found = new ArrayList<>();
                for (MarginEntry entry : allEntries) {
                    if (query.isEmpty() || entry.getName().toLowerCase().contains(query)
                            || entry.getMemberId().toLowerCase().contains(query)
                            || entry.getMobile().toLowerCase().contains(query)) {
                        found.add(entry);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                entries = (ArrayList<MarginEntry>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class EntryViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        FontBoldTextView nameValue, memberIdValue, mobileValue, roleValue, marginValue;

        public EntryViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.userCheckBox);
            nameValue = (FontBoldTextView) itemView.findViewById(R.id.nameValue);
            memberIdValue = (FontBoldTextView) itemView.findViewById(R.id.memberIdValue);
            mobileValue = (FontBoldTextView) itemView.findViewById(R.id.mobileValue);
            roleValue = (FontBoldTextView) itemView.findViewById(R.id.roleValue);
            marginValue = (FontBoldTextView) itemView.findViewById(R.id.marginValue);
        }
    }
}
