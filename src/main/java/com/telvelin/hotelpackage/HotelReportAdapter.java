/*
 * Binds each report row map to a card showing booking ID, amount, request date and status. Rows
 * are looked up by position in the list passed to the constructor, and getItemCount follows that
 * list's size. A status of "Pending" is coloured yellow and any other status green, and a reg_date
 * of "0000-00-00" is shown as a run of dashes.
 */
package com.telvelin.hotelpackage;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HotelReportAdapter extends RecyclerView.Adapter<HotelReportAdapter.BookingViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> items = new ArrayList<>();

    /**
     * Keeps the list passed in, so the rows shown are the activity's list from AppState.
     */
    public HotelReportAdapter(Context contexts, ArrayList<HashMap<String, String>> items) {
        context = contexts;
        this.items = items;

        new PrefsManager(contexts);
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {
        HashMap<String, String> map = items.get(position);
        holder.statusView.setText(map.get("status"));
        // The match is exact and case-sensitive. For example, "pending" or "Approved" both take
        // the green branch.
        if (map.get("status").equals("Pending")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.yellow_a700));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.green_success));
        }

        holder.bookingIdView.setText(map.get("booking_id"));

        holder.amountView.setText(map.get("amount"));

        // An all-zero date string is replaced by dashes. Any other value is shown as received.
        if (map.get("reg_date").equals("0000-00-00")) {
            holder.requestDateView.setText("----------");

        } else {
            holder.requestDateView.setText(map.get("reg_date"));

        }




        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });





    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HotelReportAdapter.BookingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The item is inflated against the parent with attachToRoot false, so the parent's layout
        // params apply while RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()) .inflate(R.layout.hotelreportadapter, viewGroup, false);
        return new BookingViewHolder(itemView);

    }

    /**
     * Looks up the card and its four text views once per inflated item view, so each bind only
     * sets text and colour.
     */
    public class BookingViewHolder extends RecyclerView.ViewHolder {
        TextView bookingIdView,requestDateView,amountView,statusView;
        CardView cardView;
        public BookingViewHolder(View itemView) {
            super(itemView);
            RelativeLayout headerlayout = itemView.findViewById(R.id.headerlayout);
            bookingIdView = itemView.findViewById(R.id.lapnumbervalue);
            TextView storeName = itemView.findViewById(R.id.estatusvalue);

            cardView = itemView.findViewById(R.id.shadow_view);
             requestDateView = itemView.findViewById(R.id.requestdatevalue);
            amountView = itemView.findViewById(R.id.amountvalue);
            statusView=itemView.findViewById(R.id.hotelstatusvalue);
        }
    }
}
