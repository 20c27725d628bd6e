/*
 * Lists chit groups as cards, each row a string map giving at least name, amount and months.
 * onBindViewHolder fills the three text views and wires four clicks: the card goes to the
 * registered OnItemClickListener, the join and payment buttons go to the ProfileCallback's
 * onDetails with an action word, and the third button opens SaingsReportActivity with the group's
 * id, name, amount and auction times as extras. The list is held by reference and its size is the
 * row count.
 */
package com.telvelin.chit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ProfileCallback;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChitGroupAdapter2  extends RecyclerView.Adapter<ChitGroupAdapter2.ChitGroupViewHolder> {
    /**
     * The constructor assigns the caller's list here, so positions index the caller's data.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    Context context;
    /**
     * Optional; a card click with no listener set does nothing.
     */
    private OnItemClickListener listener;
    private ProfileCallback callback;
    /**
     * Card clicks pass the view, the row map, the position, a null list and an empty tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, HashMap<String, String> data,int pos,ArrayList<String> arraylist,String tag);
    }

    public ChitGroupAdapter2(Context context,ArrayList<HashMap<String, String>> items,ProfileCallback callback){
        this.items=items;
        this.context=context;
        this.callback=callback;
        PrefsManager prefsManager=new PrefsManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    // Reads the theme colours; they are not applied to the views
    void applyFontColor(ChitGroupAdapter2.ChitGroupViewHolder myViewHolder){
        // Any exception while reading preferences is printed and swallowed, so binding carries on.
        try{
            PrefsManager prefsManager=new PrefsManager(context);
            String fontcolor=prefsManager.readString("fontcolor");
            if(fontcolor.length()>0&&fontcolor!=null){
                if(!fontcolor.equals("#ffffff")){
                }
            }
            String xcolor=prefsManager.readString("color");
            if(xcolor.length()>0){
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(final ChitGroupAdapter2.ChitGroupViewHolder holder, final int position) {
        // Captured as final so the click handlers below see this row's map; position is captured
        // too, so handlers report the position at bind time, not after later inserts or moves.
        final HashMap<String,String> item=items.get(position);
        holder.nameView.setText(item.get("name"));
        // Prefixes the rupee sign; a missing amount shows as "₹ null".
        holder.amountView.setText("₹ "+item.get("amount"));
        holder.monthsView.setText(item.get("months"));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onItemClick(v, item,position,null,"");
            }
        });

        // The buttons are looked up through itemView on each bind rather than held by the holder;
        // each bind replaces the earlier listener, so a recycled row acts for its new item.
        holder.itemView.findViewById(R.id.chitjoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the action word "join" or "payment" with the row's amount, id
                // and bid, for example onDetails(3, "join", "10000", "42", "5"); callback must be
                // non-null by the time a button is tapped.
                callback.onDetails(position, "join", item.get("amount"), item.get("id"), item.get("bid"));
            }
        });
        holder.itemView.findViewById(R.id.chitpayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDetails(position, "payment", item.get("amount"), item.get("id"), item.get("bid"));
            }
        });
        holder.itemView.findViewById(R.id.chitbit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SaingsReportActivity.class);
                // Each extra is copied from the row map under the key shown; a key absent from the
                // map puts a null extra.
                intent.putExtra("group_id", item.get("id"));
                intent.putExtra("group_name", item.get("name"));
                intent.putExtra("amount", item.get("amount"));
                intent.putExtra("auc_start_time", item.get("auc_start_time"));
                intent.putExtra("auc_end_time", item.get("auc_end_time"));
                context.startActivity(intent);
            }
        });
        applyFontColor(holder);

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChitGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // One layout serves every row, so getItemViewType is not overridden and all rows share
        // this holder type.
        View v = layoutInflater.inflate(R.layout.membersgroup, viewGroup, false);
        return new ChitGroupViewHolder(v);
    }

    public class ChitGroupViewHolder extends RecyclerView.ViewHolder {
        FontBoldTextView nameView;
        FontBoldTextView amountView;
        FontBoldTextView monthsView;
        CardView cardView;
        public ChitGroupViewHolder(View view) {
            super(view);

            // The casts require membersgroup to declare these ids as FontBoldTextView; a different
            // view class there throws ClassCastException when the holder is built.
            nameView = (FontBoldTextView) view.findViewById(R.id.groupnamevalue);
            amountView = (FontBoldTextView) view.findViewById(R.id.amountvaluedata);
            monthsView = (FontBoldTextView) view.findViewById(R.id.monthvalue);
            FontTextView amounttxt=(FontTextView) view.findViewById(R.id.amountvalue);
            FontTextView amountmonths=(FontTextView)view.findViewById(R.id.totalmonthvalue);
            FontTextView amountmembers=(FontTextView) view.findViewById(R.id.totalmembersvalue);
            FontTextView amountdue=(FontTextView) view.findViewById(R.id.dueamountvalue);
            Button_ipay join=(Button_ipay)view.findViewById(R.id.chitjoin);
            Button_ipay bit=(Button_ipay)view.findViewById(R.id.chitbit);
            Button_ipay payment=(Button_ipay)view.findViewById(R.id.chitpayment);
            FontTextView startnamedate=(FontTextView) view.findViewById(R.id.startdatevalue);
            FontTextView startdate =(FontTextView) view.findViewById(R.id.enddatevalue);
            cardView = (CardView) view.findViewById(R.id.card_view);

        }
    }


}
