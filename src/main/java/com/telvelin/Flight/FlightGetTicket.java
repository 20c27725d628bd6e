/*
 * Shows data from the flight bookings held in the shared AppState as a single-group expandable
 * list. onCreate reads the "type" intent extra: "ticket" selects ticket id, number, issue date and
 * status, and any other value, or a missing one, selects the fare breakup. Both loaders walk every
 * stored booking, append four lines per booking under one header, and then replace the adapter.
 * All setup after the toolbar lookup runs inside one try block, so a failure is printed and the
 * screen stays as far as it got.
 */
package com.telvelin.Flight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvelin.R;
import com.telvelin.AppState;
import com.telvelin.adapters.RechargeConfirmExpandableAdapter;
import com.telvelin.model2.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlightGetTicket extends AppCompatActivity {

    /**
     * Held per instance of this screen; each load replaces the adapter.
     */
    private RechargeConfirmExpandableAdapter fareAdapter;
    private ExpandableListView fareListView;
    Toolbar toolbar;
    String ticketType;

    /**
     * Appends base fare, tax, other charges and published fare for each booking in list order, so
     * two bookings give eight child lines under "Fare Breakup". A null or empty booking list
     * leaves the header with no children.
     */
    void loadFareBreakup() {

        ArrayList<String> groupItems = new ArrayList<>();
        List<String> firstGroupChildItems = new ArrayList<>();
        List<String> secondGroupChildItems = new ArrayList<>();
        List<String> thirdGroupChildItems = new ArrayList<String>();
        List<String> fourthGroupChildItems = new ArrayList<String>();
        HashMap<String, List<String>> childItems = new HashMap<>();


        String fareHeader = "Fare Breakup";


        groupItems.add(fareHeader);

        // Null and empty are both treated as no bookings, and the list is fetched from the
        // AppState singleton on every access in the loop.
        if (AppState.getInstance().getFlightBookings() != null && AppState.getInstance().getFlightBookings().size() > 0) {
            for (int index = 0; index < AppState.getInstance().getFlightBookings().size(); index++) {
                Contact contact = AppState.getInstance().getFlightBookings().get(index);
                firstGroupChildItems.add("Base Fare: ₹ " + contact.getBaseFare());
                firstGroupChildItems.add("Tax :₹ " + contact.getTax());
                firstGroupChildItems.add("Other Charges :₹ " + contact.getOtherCharges());
                firstGroupChildItems.add("Total fare :₹ " + contact.getPublishedFare());

            }

        }
        // The header text is the map key that this group's children are stored under.
        childItems.put(groupItems.get(0), firstGroupChildItems);


        fareAdapter = new RechargeConfirmExpandableAdapter(this, groupItems, childItems);
        fareListView.setAdapter(fareAdapter);


    }


    /**
     * Has the same shape as loadFareBreakup but lists ticket fields. Only one of the two loaders
     * runs per onCreate, and whichever runs sets fareAdapter.
     */
    void loadTicketDetails() {

        ArrayList<String> groupItems = new ArrayList<>();
        List<String> firstGroupChildItems = new ArrayList<>();
        List<String> secondGroupChildItems = new ArrayList<>();
        List<String> thirdGroupChildItems = new ArrayList<String>();
        List<String> fourthGroupChildItems = new ArrayList<String>();
        HashMap<String, List<String>> childItems = new HashMap<>();


        String fareHeader = "Ticket Details";


        groupItems.add(fareHeader);

        if (AppState.getInstance().getFlightBookings() != null && AppState.getInstance().getFlightBookings().size() > 0) {
            for (int index = 0; index < AppState.getInstance().getFlightBookings().size(); index++) {
                Contact contact = AppState.getInstance().getFlightBookings().get(index);
                firstGroupChildItems.add("TicketId: " + contact.getTicketId());
                firstGroupChildItems.add("TicketNumber :" + contact.getTicketNumber());
                firstGroupChildItems.add("IssueDate :" + contact.getIssueDate());
                firstGroupChildItems.add("Status :" + contact.getTicketStatus());

            }

        }
        childItems.put(groupItems.get(0), firstGroupChildItems);


        fareAdapter = new RechargeConfirmExpandableAdapter(this, groupItems, childItems);
        fareListView.setAdapter(fareAdapter);


    }

    void setupListeners() {
        fareListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });

// Listview Group expanded listeners
        fareListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Tracks the last expanded group across callbacks, starting at -1 before any group has
            // opened.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the earlier group when another opens, so only the latest expanded
                // group stays open.
                if (groupPosition != previousGroup)
                    fareListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

// Listview on child click listener
        fareListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fareexpandablelistvie);

        toolbar = findViewById(R.id.toolbar1);
        // Covers the listener, intent and list setup; an exception is printed and leaves whatever
        // views were already configured.
        try {
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlightGetTicket.this.finish();

                }
            });


            // Starts as an empty string so the comparison below has a value when there are no
            // extras. getStringExtra returns null when the key is absent, and "ticket".equals
            // treats that as the fare breakup case.
            ticketType = new String();
            Contact contact = new Contact();
            if (getIntent().getExtras() != null) {

                ticketType = getIntent().getStringExtra("type");
            }


            fareListView = (ExpandableListView) findViewById(R.id.simple_expandable_listview);
            // Null removes the default group expand indicator.
            fareListView.setGroupIndicator(null);
            // Only the exact value "ticket" selects ticket details; every other value, including
            // null, shows the fare breakup.
            if ("ticket".equals(ticketType)) {
                loadTicketDetails();
            } else {
                loadFareBreakup();
            }


            // Must run after fareListView is assigned above, since each listener is registered on
            // it.
            setupListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
