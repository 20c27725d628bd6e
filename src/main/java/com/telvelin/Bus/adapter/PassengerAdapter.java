package com.telvelin.Bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvelin.Bus.model.BusFareInfo;
import com.telvelin.R;
import com.telvelin.api.BooleanCallback;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One row per passenger of a bus ticket. BusGetTicketActivity stores the seat name in fareAmount,
 * the passenger name in seatNo, the sex in passengerName and the age in ticketNo; the row reads
 * them from there. Ticking a row reports its seat through onEnabled, unticking through
 * onDisabled.
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    private Context context;
    private ArrayList<BusFareInfo> passengers;
    private BooleanCallback listener;
    private HashSet<String> selectedSeats = new HashSet<String>();

    public PassengerAdapter(Context context, ArrayList<BusFareInfo> passengers, BooleanCallback listener) {
        this.context = context;
        this.passengers = passengers;
        this.listener = listener;
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PassengerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_passenger_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PassengerViewHolder holder, int position) {
        final BusFareInfo passenger = passengers.get(position);
        holder.seatView.setText(passenger.getFareAmount());
        holder.nameView.setText(passenger.getSeatNo());
        holder.sexView.setText(passenger.getPassengerName());
        holder.ageView.setText(passenger.getTicketNo());
        holder.selectBox.setOnCheckedChangeListener(null);
        holder.selectBox.setChecked(selectedSeats.contains(passenger.getFareAmount()));
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedSeats.add(passenger.getFareAmount());
                    listener.onEnabled(holder.getAdapterPosition(), passenger.getFareAmount(), true);
                } else {
                    selectedSeats.remove(passenger.getFareAmount());
                    listener.onDisabled(holder.getAdapterPosition(), passenger.getFareAmount(), false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {

        CheckBox selectBox;
        TextView seatView, nameView, sexView, ageView;

        public PassengerViewHolder(View view) {
            super(view);
            selectBox = (CheckBox) view.findViewById(R.id.select_seat);
            seatView = (TextView) view.findViewById(R.id.passenger_seat);
            nameView = (TextView) view.findViewById(R.id.passenger_name);
            sexView = (TextView) view.findViewById(R.id.passenger_sex);
            ageView = (TextView) view.findViewById(R.id.passenger_age);
        }
    }
}
