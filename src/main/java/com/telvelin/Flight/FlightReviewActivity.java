/*
 * Shows a review of the chosen outbound flight and, for trips that are not one-way, the return
 * flight. onCreate reads the itineraries and the "routevalue" and "return" strings from the
 * intent, and the "return" value decides which details layout is visible. For each leg it writes
 * the route and a stops-and-duration summary, then binds the leg's segments to a
 * FlightDetailsAdapter. A non-stop leg shows its single segment's own duration; a multi-segment
 * leg derives the total from the first departure and the last arrival times.
 */
package com.telvelin.Flight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.Flight.adapter.FlightDetailsAdapter;
import com.telvelin.Flight.model.FlightItinerary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FlightReviewActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView titleView;
    TextView returnDepartureDate;

    LinearLayout returnFlightLayout;

    RecyclerView sourceRecyclerView;

    FlightItinerary outboundFare;

    FlightItinerary returnFare;

    FlightDetailsAdapter outboundAdapter;
    FlightDetailsAdapter returnAdapter;

    RecyclerView returnRecyclerView;

    TextView outboundEstimation;

    TextView returnRoute;

    TextView returnEstimation;

    String routeValue;

    String returnType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newflightreview);
        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        toolbar = findViewById(R.id.toolbar1);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Review Flight");
        sourceRecyclerView = findViewById(R.id.roundtriprecylerviewsource);
        returnRecyclerView = findViewById(R.id.roundtriprecylerviewsource1);
        returnRoute = findViewById(R.id.sourceandestination1);
        returnEstimation = findViewById(R.id.estimationvalue1);

        LinearLayout outboundLayout = findViewById(R.id.flightdetails);
        LinearLayout returnLayout = findViewById(R.id.flightdetails);
        TextView outboundDate = (FontBoldTextView) findViewById(R.id.flightdepdate);

        returnDepartureDate = (FontBoldTextView) findViewById(R.id.flightdepdate1);
        returnFlightLayout = findViewById(R.id.returnflightdetails);
        // The extras hold the outbound itinerary under "faredetdails" and, unless routevalue is
        // "OneWay", the return itinerary under "faredetdails1".
        if (getIntent().getExtras() != null) {

            outboundFare = (FlightItinerary) getIntent().getSerializableExtra("faredetdails");
            routeValue = getIntent().getStringExtra("routevalue");
            returnType = getIntent().getStringExtra("return");
            if(!routeValue.equals("OneWay")) {
                returnFare = (FlightItinerary) getIntent().getSerializableExtra("faredetdails1");
            }

        }

        // When "return" is "source", the layout found by R.id.flightdetails is shown and the
        // return flight block is hidden; any other value does the reverse.
        if(returnType.equals("source")) {

            returnLayout.setVisibility(View.VISIBLE);
            returnFlightLayout.setVisibility(View.GONE);
        }
        else {
            returnLayout.setVisibility(View.GONE);
            returnFlightLayout.setVisibility(View.VISIBLE);
        }

        // The date shown is the first segment's departure date, which is the start of the whole
        // leg.
        outboundDate.setText(outboundFare.getSegments().get(0).getDepartureDate());

        if(!routeValue.equals("OneWay")) {

            returnDepartureDate.setText(returnFare.getSegments().get(0).getDepartureDate());
            // a single segment means a non-stop flight
            if (Integer.parseInt(returnFare.getSegmentCount()) == 1) {
                // The route runs from the only segment's source to its destination, and the
                // summary uses that segment's duration text as is.
                returnRoute.setText(returnFare.getSegments().get(0).getSource() + "-" + returnFare.getSegments().get(0).getDestination());
                returnEstimation.setText("Non stop | " + returnFare.getSegments().get(0).getDuration());
            }
            else {
                try {
                    // Connecting flight: the total time runs from the first segment's departure to
                    // the last segment's arrival.
                    String departureTimeStr = returnFare.getSegments().get(0).getDepartureTime();
                    String arrivalTimeString = returnFare.getSegments().get(returnFare.getSegments().size() - 1).getArrivalTime();

                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    // Using UTC for both parsing and formatting means the millisecond difference
                    // formats back as a plain hours:minutes span, with no local offset shifting
                    // it.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date departureTime = simpleDateFormat.parse(departureTimeStr);
                    Date arrivalTime = simpleDateFormat.parse(arrivalTimeString);
                    // For example, 10:30 to 14:45 gives 15,300,000 ms, which formats as "04:15".
                    // An overnight 22:00 to 02:00 gives -72,000,000 ms, which formats as "04:00"
                    // because HH:mm wraps around the day. Spans of 24 hours or more therefore lose
                    // their whole days.
                    long milliseconds = arrivalTime.getTime() - departureTime.getTime();
                    Date dateObj = new Date(milliseconds);
                    String eta = simpleDateFormat.format(dateObj);
                    String[] parts = eta.split(":");
                    // The route end uses the last segment's arrival place rather than its
                    // destination field.
                    returnRoute.setText(returnFare.getSegments().get(0).getSource() + "-" + returnFare.getSegments().get(returnFare.getSegments().size() - 1).getArrivalPlace());

                    // Stops are segments minus one, so three segments give "2Stop | 04h 15m".
                    int stops = Integer.parseInt(returnFare.getSegmentCount()) - 1;
                    returnEstimation.setText(String.valueOf(stops) + "Stop | " + String.valueOf(parts[0] + "h " + parts[1] + "m"));


                } catch (Exception e) {

                    // A parse failure is printed and leaves the route and summary text unset, but
                    // the return adapter below is still attached.
                    e.printStackTrace();
                }


            }

            // With nested scrolling off, the list scrolls with its parent instead of on its own.
            returnRecyclerView.setNestedScrollingEnabled(false);
            returnAdapter = new FlightDetailsAdapter(FlightReviewActivity.this, returnFare.getSegments(), null, "");
            returnRecyclerView.setAdapter(returnAdapter);

        }

        outboundEstimation = findViewById(R.id.estimationvalue);

        TextView route = findViewById(R.id.sourceandestination);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightReviewActivity.this.finish();
            }
        });

        // Applies the same non-stop versus connecting logic as the return leg, here to the
        // outbound itinerary.
        if (Integer.parseInt(outboundFare.getSegmentCount()) == 1) {
            route.setText(outboundFare.getSegments().get(0).getSource() + "-" + outboundFare.getSegments().get(0).getDestination());
            outboundEstimation.setText("Non stop | " + outboundFare.getSegments().get(0).getDuration());
        } else {

            try {
                String departureTimeStr = outboundFare.getSegments().get(0).getDepartureTime();
                String arrivalTimeString = outboundFare.getSegments().get(outboundFare.getSegments().size() - 1).getArrivalTime();

                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date departureTime = simpleDateFormat.parse(departureTimeStr);
                Date arrivalTime = simpleDateFormat.parse(arrivalTimeString);
                // The same wrap rule applies: a difference of 24 hours or more shows only the
                // remainder past whole days.
                long milliseconds = arrivalTime.getTime() - departureTime.getTime();
                Date dateObj = new Date(milliseconds);
                String eta = simpleDateFormat.format(dateObj);
                String[] parts = eta.split(":");
                route.setText(outboundFare.getSegments().get(0).getSource() + "-" + outboundFare.getSegments().get(outboundFare.getSegments().size() - 1).getArrivalPlace());

                int stops = Integer.parseInt(outboundFare.getSegmentCount()) - 1;
                outboundEstimation.setText(String.valueOf(stops) + "Stop | " + String.valueOf(parts[0] + "h " + parts[1] + "m"));


            } catch (Exception e) {

                e.printStackTrace();
            }


        }
        sourceRecyclerView.setNestedScrollingEnabled(false);

        // Runs after the summary block; since parse errors are caught above, the outbound segments
        // are still bound even when the summary could not be computed.
        outboundAdapter = new FlightDetailsAdapter(FlightReviewActivity.this, outboundFare.getSegments(), null, "");
        sourceRecyclerView.setAdapter(outboundAdapter);


    }
}
