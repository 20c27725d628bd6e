package com.telvelin.Bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelin.Bus.model.BusBookingDetails;
import com.telvelin.R;
import com.telvelin.api.FlightCallback;

import java.util.ArrayList;

/**
 * One row per bus of a search result. BusListingActivityNew stores the JSON fields under other
 * setters: the operator ("travels") in ticketTime, the departure time in availableSeats, the
 * arrival ("droppingTime") in journeyDate, the seat count in departureTime and the travel time
 * ("estimation") in operatorId; the row reads them from there. A tap reports the row through
 * onFlight with no itinerary.
 */
public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.BusViewHolder> {

    private Context context;
    private ArrayList<BusBookingDetails> buses;
    private FlightCallback clickListener;

    public BusListAdapter(Context context, ArrayList<BusBookingDetails> buses, FlightCallback clickListener) {
        this.context = context;
        this.buses = buses;
        this.clickListener = clickListener;
    }

    @Override
    public BusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BusViewHolder holder, int position) {
        BusBookingDetails bus = buses.get(position);
        holder.travelsView.setText(bus.getTicketTime());
        holder.busTypeView.setText(bus.getBusType());
        holder.departureView.setText(bus.getAvailableSeats());
        holder.arrivalView.setText(bus.getJourneyDate());
        holder.durationView.setText(bus.getOperatorId());
        holder.seatsView.setText(bus.getDepartureTime() + " Seats");
        holder.fareView.setText("\u20B9 " + bus.getFare());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onFlight(holder.getAdapterPosition(), null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buses.size();
    }

    public class BusViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        TextView travelsView, busTypeView, departureView, arrivalView, durationView, seatsView, fareView;

        public BusViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.bus_item_layout);
            travelsView = (TextView) view.findViewById(R.id.travels);
            busTypeView = (TextView) view.findViewById(R.id.bus_type);
            departureView = (TextView) view.findViewById(R.id.departure_time);
            arrivalView = (TextView) view.findViewById(R.id.arrival_time);
            durationView = (TextView) view.findViewById(R.id.duration);
            seatsView = (TextView) view.findViewById(R.id.available_seats);
            fareView = (TextView) view.findViewById(R.id.fare);
        }
    }
}
