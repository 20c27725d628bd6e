/*
 * Shows a filterable list of flight itineraries in a RecyclerView, one card per itinerary, and
 * highlights the card tapped last. The full list stays in items, and displayedItems starts as that
 * same list. getFilter swaps displayedItems for the airline-name matches, and getItemCount and
 * onBindViewHolder read only displayedItems. onCreateViewHolder picks a layout from tripType.
 * onBindViewHolder fills the card from the itinerary's connections: stops, layover text, duration,
 * flight codes, rounded fare and a Glide-loaded logo. A tap stores the position in the static
 * selectedPosition, rebinds every row and passes the itinerary to the FlightCallback.
 */
package com.telvelin.Flight.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.api.FlightCallback;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class BusFilterAdapter extends RecyclerView.Adapter<BusFilterAdapter.BusFilterViewHolder> {

    /**
     * Full, unfiltered itinerary list from the caller; the filter always searches this list, so an
     * empty query brings every row back.
     */
    private ArrayList<FlightItinerary> items = new ArrayList<>();
    private Context context;
    FlightCallback clickListener;
    /**
     * Reassigned on every bind to the connections of the itinerary being drawn, so it only
     * describes the row currently being bound.
     */
    ArrayList<FlightItinerary> segments = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance of this class; each constructor call and
     * each published filter result resets it to -1, meaning no row is highlighted. The stored
     * position indexes displayedItems, not items.
     */
    public static int selectedPosition = -1;
    PrefsManager appConfig;
    /**
     * Rows actually on screen; starts as the same list object as items and is replaced by a new
     * list when a filter result is published.
     */
    ArrayList<FlightItinerary> displayedItems = new ArrayList<>();
    /**
     * Compared with "OneWay" to choose the item layout and whether the airline name gets a
     * trailing separator; a null value throws on those comparisons.
     */
    public String tripType;


    /**
     * The list must be non-null because its size is logged straight away. Resetting the static
     * selection here keeps a new adapter from inheriting a highlight set through an earlier one.
     */
    public BusFilterAdapter(Context context, ArrayList<FlightItinerary> items, FlightCallback clickListener, String tripType) {
        this.context = context;
        this.items = items;
        Log.d("BusAdapter", String.valueOf(this.items.size()));
        this.clickListener = clickListener;
        selectedPosition = -1;
        appConfig = new PrefsManager(context);
        this.tripType = tripType;

        appConfig = new PrefsManager(context);

        displayedItems = items;
        segments = new ArrayList<>();

    }

    @Override
    public void onBindViewHolder(BusFilterViewHolder holder, final int position) {
        // Reads displayedItems so positions match what the filter left on screen. The itinerary
        // needs at least one connection, because the seat check below calls get(0) before any size
        // check.
        final FlightItinerary flight = displayedItems.get(position);
        segments = flight.getConnections();

        Log.d("selected", position + "");
        Log.d("selectedpos", selectedPosition + "");
        Log.d("buscategories", segments.size() + "");


        // Every colour is set in both branches because RecyclerView reuses holders; a recycled
        // card that was highlighted would otherwise keep the highlight colours after it stops
        // being selected.
        if (position == selectedPosition) {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.seatsView.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.layoverView.setTextColor(context.getResources().getColor(R.color.white));
            holder.departureTimeView.setTextColor(context.getResources().getColor(R.color.white));
            holder.arrivalTimeView.setTextColor(context.getResources().getColor(R.color.white));
            holder.destinationCityView.setTextColor(context.getResources().getColor(R.color.white));
            holder.originCityView.setTextColor(context.getResources().getColor(R.color.white));
            holder.durationView.setTextColor(context.getResources().getColor(R.color.white));
            holder.nonStopView.setTextColor(context.getResources().getColor(R.color.white));
            holder.flightCodeView.setTextColor(context.getResources().getColor(R.color.white));
            holder.flightNameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.white));


        } else {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.layoverView.setTextColor(context.getResources().getColor(R.color.black));
            holder.seatsView.setTextColor(context.getResources().getColor(R.color.black));

            holder.departureTimeView.setTextColor(context.getResources().getColor(R.color.black));
            holder.arrivalTimeView.setTextColor(context.getResources().getColor(R.color.black));
            holder.destinationCityView.setTextColor(context.getResources().getColor(R.color.black));
            holder.originCityView.setTextColor(context.getResources().getColor(R.color.black));
            holder.durationView.setTextColor(context.getResources().getColor(R.color.black));
            holder.nonStopView.setTextColor(context.getResources().getColor(R.color.black));
            holder.flightCodeView.setTextColor(context.getResources().getColor(R.color.black));
            holder.flightNameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.black));
        }


        // Seats come from the first connection only; the view is hidden for null, empty or the
        // literal text "null", otherwise it shows e.g. "Available Seats : 9".
        if (segments.get(0).getAvailableSeats() == null || segments.get(0).getAvailableSeats().equals("") || segments.get(0).getAvailableSeats().equals("null")) {
            holder.seatsView.setVisibility(View.GONE);
        } else {
            holder.seatsView.setVisibility(View.VISIBLE);
            holder.seatsView.setText("Available Seats : " + segments.get(0).getAvailableSeats());
        }

        // A stops value of 1 takes the direct-itinerary branch; the value is a numeric string, and
        // a non-numeric one throws NumberFormatException here.
        if (Integer.parseInt(flight.getStops()) == 1) {

            holder.layoverLayout.setVisibility(View.VISIBLE);
            holder.layoverView.setVisibility(View.VISIBLE);
            holder.layoverView.setText("No Layover");

            /*If the segments is grether then zero its data is show in inner layout*/
            if (segments.size() > 0) {

                // Each pass overwrites the same views, so after the loop the row shows the last
                // connection's times and cities, and the duration is that connection's estimation
                // printed as is.
                for (int i = 0; i < segments.size(); i++) {

                    holder.departureTimeView.setText(segments.get(i).getDepartureTime());
                    holder.arrivalTimeView.setText(segments.get(i).getDestinationDepartureTime());
                    holder.originCityView.setText(segments.get(i).getSourceCity());
                    holder.destinationCityView.setText(segments.get(i).getDestinationCity());

                    // Both times must be colon-separated numbers such as "08:30"; a value without
                    // a colon or with non-digits makes the indexing or parsing below throw and the
                    // bind fails.
                    String[] Sohour = segments.get(i).getDepartureTime().split(":");
                    String[] Deshour = segments.get(i).getDestinationDepartureTime().split(":");

                    int soh = Integer.parseInt(Deshour[0]);
                    int som = Integer.parseInt(Deshour[1]);
                    int dsh = Integer.parseInt(Sohour[0]);
                    int dsm = Integer.parseInt(Sohour[1]);

                    String date1 = segments.get(i).getDepartureTime();
                    String date2 = segments.get(i).getDestinationDepartureTime();

                    holder.durationView.setText(String.valueOf(segments.get(i).getEstimation()));

                }
            }

        } else {

            // Any stops value other than 1 lands here: the row spans from the first connection's
            // departure to the last connection's arrival.
            holder.layoverLayout.setVisibility(View.VISIBLE);
            holder.layoverView.setVisibility(View.VISIBLE);

            // A value of 3 or more gives a generic label; 2, and also 0 or below, names the last
            // connection's layover city and source city.
            if (Integer.parseInt(flight.getStops()) > 2) {
                holder.layoverView.setText("Multiple Layover");

            } else {
                // Built from the last connection only, in the form "<layover city> Layover at
                // <source city>".
                holder.layoverView.setText(segments.get(segments.size() - 1).getLayoverCity() + " Layover at " + segments.get(segments.size() - 1).getSourceCity());
            }


            String[] Sohour = segments.get(0).getDepartureTime().split(":");
            String[] values = segments.get(segments.size() - 1).getDestinationDepartureTime().split(":");

            int soh = Integer.parseInt(values[0]);
            int som = Integer.parseInt(values[1]);
            int dsh = Integer.parseInt(Sohour[0]);
            int dsm = Integer.parseInt(Sohour[1]);


            // Both times are parsed as times of day on the epoch day, and the millisecond gap is
            // formatted back as HH:mm. For example, 08:30 to 11:45 gives 11,700,000 ms, which
            // formats as "03:15" and shows as "03h 15m". An overnight 22:00 to 01:30 gives
            // -73,800,000 ms, which formats as "03:30", so a wrap past midnight still reads 3h
            // 30m. A parse failure is only printed, and the duration view keeps its previous text.
            try {
                String da = segments.get(0).getDepartureTime();
                String db = segments.get(segments.size() - 1).getDestinationDepartureTime();
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                // Using UTC for both parse and format keeps the device time zone from adding its
                // offset to the formatted gap.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date d1 = format.parse(da);
                Date d2 = format.parse(db);
                long difference = d2.getTime() - d1.getTime();
                String dateString = format.format(new Date(difference));
                String[] bottomvalues = dateString.split(":");
                holder.durationView.setText(String.valueOf(bottomvalues[0] + "h " + bottomvalues[1] + "m"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.departureTimeView.setText(segments.get(0).getDepartureTime());
            holder.arrivalTimeView.setText(segments.get(segments.size() - 1).getDestinationDepartureTime());
            holder.originCityView.setText(segments.get(0).getSourceCity());
            holder.destinationCityView.setText(segments.get(segments.size() - 1).getDestinationCity());

        }

        // The label subtracts one from the stops value: "1" shows "Non Stop", "3" shows "2 Stop".
        if (Integer.parseInt(flight.getStops()) == 1) {
            holder.nonStopView.setText("Non Stop");
        } else {
            int stopValue = Integer.parseInt(flight.getStops()) - 1;
            holder.nonStopView.setText(String.valueOf(stopValue) + " Stop");

        }

        if (segments.size() > 0) {

            // One-way rows append a " | " separator after the airline name of the first
            // connection.
            if (tripType.equals("OneWay")) {
                holder.flightNameView.setText(segments.get(0).getAirlineName() + " | ");

            } else {

                holder.flightNameView.setText(segments.get(0).getAirlineName());
            }

            StringBuilder sourceBuilder = new StringBuilder();


            // Joins airline code and flight number of every connection with commas and no trailing
            // comma, e.g. "AI-101,AI-202"; setText runs on each pass, and the last pass leaves the
            // full string.
            for (int i = 0; i < segments.size(); i++) {

                sourceBuilder.append(segments.get(i).getAirlineCode() + "-" + segments.get(i).getFlightNumber());

                if (i == segments.size() - 1) {
                    sourceBuilder.append("");

                } else {
                    sourceBuilder.append(",");
                }

                holder.flightCodeView.setText(sourceBuilder);
            }
        }

        // The fare string is parsed as a float and rounded to the nearest whole number after the
        // rupee sign, so "4599.5" shows as 4600; a non-numeric fare throws.
        holder.priceView.setText("\u20B9" + " " + Math.round(Float.parseFloat(displayedItems.get(position).getFare())));

        // The logo URL is the "domain" preference plus /images/airline/<code>.png, using the
        // itinerary's airline code. Glide shows a half-resolution thumbnail first, cross-fades,
        // and caches both source and resized images on disk.
        DrawableTypeRequest<String> request = Glide.with(context).load(appConfig.readString("domain") + "/images/airline/" + displayedItems.get(position).getAirlineCode() + ".png");
        request.thumbnail(0.5f);
        request.crossFade();
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(holder.logoView);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the holder's current position, while the callback below
                // gets the position captured at bind time. notifyDataSetChanged rebinds every row
                // so the old highlight is cleared and the new one drawn.
                selectedPosition = holder.getAdapterPosition();
                BusFilterAdapter.this.notifyDataSetChanged();
                clickListener.onFlight(position, flight);

            }


        });
    }

    /**
     * A new Filter is built on each call; Android runs performFiltering off the main thread and
     * publishResults on it, so displayedItems is only replaced on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<FlightItinerary> filtered = items;
                // An empty query returns the full list object itself. Any other query keeps rows
                // whose first connection's airline name contains it case-insensitively, e.g. "ind"
                // matches "IndiGo"; each row needs at least one connection.
                if (charString.isEmpty()) {
                    filtered = items;
                } else {
                    ArrayList<FlightItinerary> flightList = new ArrayList<>();
                    for (FlightItinerary row : items) {

                        // match on the airline name of the first segment
                        if (row.getConnections().get(0).getAirlineName().toLowerCase().contains(charString.toLowerCase())) {
                            flightList.add(row);
                        }

                        filtered = flightList;

                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Selection is cleared because the old position would point at a different row in
                // the new list.
                displayedItems = (ArrayList<FlightItinerary>) results.values;
                selectedPosition = -1;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public BusFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both layouts must define every id the view holder looks up, since its fields are used in
        // binding without null checks.
        if (tripType.equals("OneWay")) {
            return new BusFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newflightonewaytrip, parent, false));
        } else {

            return new BusFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flightroundtripvalue, parent, false));
        }

    }

    /**
     * Holds the views of one card; the id lookups run once per inflated view rather than on every
     * bind.
     */
    public class BusFilterViewHolder extends RecyclerView.ViewHolder {

        TextView departureTimeView, arrivalTimeView, priceView, layoverView, flightNameView, originCityView,
                destinationCityView, seatsView, nonStopView, durationView, flightCodeView;

        CardView cardView;
        RelativeLayout itemLayout;
        LinearLayout layoverLayout;
        ImageView logoView;

        public BusFilterViewHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.card_view);

            flightNameView = (TextView) view.findViewById(R.id.flightname);
            departureTimeView = (TextView) view.findViewById(R.id.deptimevalue);
            seatsView = (TextView) view.findViewById(R.id.nooofseats);
            originCityView = (TextView) view.findViewById(R.id.startcityname);
            destinationCityView = (TextView) view.findViewById(R.id.endcityname);
            TextView normal=(TextView) view.findViewById(R.id.depcode);
            nonStopView = (TextView) view.findViewById(R.id.nonstopvalue);
            flightCodeView = (TextView) view.findViewById(R.id.flightcode);
            layoverView = (TextView) view.findViewById(R.id.layoutover);
            TextView layoverTextView = (TextView) view.findViewById(R.id.id_flight_priceseat);
            durationView = (TextView) view.findViewById(R.id.newhours);
            layoverLayout = (LinearLayout) view.findViewById(R.id.overlayout);
            arrivalTimeView = (TextView) view.findViewById(R.id.arrtimevalue);
            TextView arr=(TextView) view.findViewById(R.id.arrcode);
            itemLayout = (RelativeLayout) view.findViewById(R.id.flight_list_item);
            priceView = (TextView) view.findViewById(R.id.id_flight_price);
            LinearLayout oneWayLayout = (LinearLayout) view.findViewById(R.id.search_item_detail);

            this.logoView=(ImageView) view.findViewById(R.id.logo);

        }
    }
}
