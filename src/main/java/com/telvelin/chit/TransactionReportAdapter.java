/*
 * Shows a searchable transaction list where each row is a string map. The adapter keeps a full
 * list and a filtered list; rows bind from the filtered one, and getFilter replaces it with the
 * rows whose member name, user id, group name, group id or balance contain the query, ignoring
 * case. publishResults swaps in the new list and redraws, so getItemCount and binding read the
 * same list.
 */
package com.telvelin.chit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionReportAdapter extends RecyclerView.Adapter<TransactionReportAdapter.TransactionViewHolder> {
    /**
     * Filtering builds new lists for filteredItems and leaves the list held here unchanged.
     */
    ArrayList<HashMap<String, String>> allItems = new ArrayList<>();
    ArrayList<HashMap<String, String>> filteredItems = new ArrayList<>();
    public class TransactionViewHolder extends RecyclerView.ViewHolder{
        FontBoldTextView memberIdView;
        FontBoldTextView dateView;
        FontBoldTextView groupView;
        FontBoldTextView memberNameView;
        FontBoldTextView creditView;
        FontBoldTextView typeView;
        FontBoldTextView debitView;
        FontBoldTextView balanceView;
        FontBoldTextView descriptionView;
        public TransactionViewHolder(View itemView){
            super(itemView);
            memberIdView =(FontBoldTextView)itemView.findViewById(R.id.stockmemberid);
            dateView =(FontBoldTextView)itemView.findViewById(R.id.stockdatevalue);
            groupView=(FontBoldTextView)itemView.findViewById(R.id.stockcreditlimitvalue);
            memberNameView=(FontBoldTextView)itemView.findViewById(R.id.stockclosinglimitvalue);
            creditView=(FontBoldTextView)itemView.findViewById(R.id.stockchargesvalue);
            typeView=(FontBoldTextView)itemView.findViewById(R.id.stockchargedlimitvalue);
            debitView =(FontBoldTextView)itemView.findViewById(R.id.stocknormsvalue);
            balanceView =(FontBoldTextView)itemView.findViewById(R.id.stockmainbalvalue);
            descriptionView=(FontBoldTextView)itemView.findViewById(R.id.stockincentivevalue);
        }
    }

    public TransactionReportAdapter(ArrayList<HashMap<String, String>> allItems, Context context){
        // Until the first filter run, both fields refer to the caller's one list, so edits the
        // caller makes show in the unfiltered view.
        this.filteredItems =allItems;
        this.allItems = allItems;
    }
    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        holder.dateView.setText(filteredItems.get(position).get("date"));
        holder.memberIdView.setText(filteredItems.get(position).get("userid"));
        // The group cell joins name and id with a space, e.g. "Gold 7"; the other cells show their
        // raw string.
        holder.groupView.setText(filteredItems.get(position).get("group_name")+" "+filteredItems.get(position).get("group_id"));
        holder.memberNameView.setText((filteredItems.get(position).get("member_name")));
        holder.descriptionView.setText(filteredItems.get(position).get("description"));
        holder.typeView.setText(filteredItems.get(position).get("type"));
        holder.creditView.setText(filteredItems.get(position).get("credit"));
        holder.debitView.setText(filteredItems.get(position).get("debit"));
        holder.balanceView.setText(filteredItems.get(position).get("balance"));
    }

    public Filter getFilter(){
        return new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence charSequence){
                // Matching is a case-insensitive substring test: query "ab" keeps a row whose
                // group_name is "Slab-1", because "slab-1" contains "ab".
                String charString = charSequence.toString();
                ArrayList<HashMap<String,String>> result = allItems;
                // An empty query returns the full list itself, which restores every row.
                if(charString.isEmpty()){
                    result = allItems;
                }else{
                    ArrayList<HashMap<String,String>> filteredList = new ArrayList<>();
                    for(HashMap<String,String> row:allItems){
                        // The || checks fields left to right and stops at the first match, so a
                        // null value throws NullPointerException only when no earlier field of
                        // that row matched.
                        if(row.get("member_name").toLowerCase().contains(charString.toLowerCase()) || row.get("userid").toLowerCase().contains(charString.toLowerCase()) || row.get("group_name").toLowerCase().contains(charString.toLowerCase()) || row.get("group_id").toLowerCase().contains(charString.toLowerCase()) || row.get("balance").toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(row);
                        }
                        // result points at the new list once any row has been checked; with an
                        // empty source list the loop never runs and result stays the empty full
                        // list.
                        result = filteredList;

                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering runs on a worker thread and publishResults on the UI thread, so
                // the swap and notify happen on the thread that the RecyclerView reads from.
                filteredItems = (ArrayList<HashMap<String,String>>)filterResults.values;
                notifyDataSetChanged();
            }


        };
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Every row uses sstransactionreport, whose views must carry the nine ids that the holder
        // casts to FontBoldTextView.
        View v = layoutInflater.inflate(R.layout.sstransactionreport, viewGroup, false);
        return new TransactionViewHolder(v);
    }
}
