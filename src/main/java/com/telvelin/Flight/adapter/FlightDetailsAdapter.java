package com.telvelin.Flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.R;
import com.telvelin.api.FlightCallback;

import java.util.ArrayList;

/**
 * One row per flight leg of an itinerary: airline and flight number, departure city and time,
 * arrival city and time, and travel time. A tap on a leg is reported through the callback when
 * one is given.
 */
public class FlightDetailsAdapter extends RecyclerView.Adapter<FlightDetailsAdapter.SegmentViewHolder> {

    private Context context;
    private ArrayList<FlightItinerary> segments;
    private FlightCallback clickListener;
    private String tripType;

    public FlightDetailsAdapter(Context context, ArrayList<FlightItinerary> segments, FlightCallback clickListener, String tripType) {
        this.context = context;
        this.segments = segments;
        this.clickListener = clickListener;
        this.tripType = tripType;
    }

    @Override
    public SegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SegmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flight_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SegmentViewHolder holder, int position) {
        final FlightItinerary segment = segments.get(position);
        holder.airlineView.setText(segment.getAirlineName() + " | " + segment.getAirlineCode() + "-" + segment.getFlightNumber());
        holder.originView.setText(segment.getSourceCity());
        holder.departureView.setText(segment.getDepartureTime());
        holder.destinationView.setText(segment.getDestinationCity());
        holder.arrivalView.setText(segment.getArrivalTime());
        holder.durationView.setText(segment.getDuration());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFlight(holder.getAdapterPosition(), segment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    public class SegmentViewHolder extends RecyclerView.ViewHolder {

        TextView airlineView, originView, departureView, destinationView, arrivalView, durationView;

        public SegmentViewHolder(View view) {
            super(view);
            airlineView = (TextView) view.findViewById(R.id.flightname);
            originView = (TextView) view.findViewById(R.id.startcityname);
            departureView = (TextView) view.findViewById(R.id.deptimevalue);
            destinationView = (TextView) view.findViewById(R.id.endcityname);
            arrivalView = (TextView) view.findViewById(R.id.arrtimevalue);
            durationView = (TextView) view.findViewById(R.id.newhours);
        }
    }
}
