/*
 * Shows a flight itinerary's fare breakup and baggage allowance as a two-group expandable list.
 * onCreate reads the itinerary from the launching intent and finds the list view. It then calls
 * loadFareItems, which builds the group headers and their child lines and installs the adapter,
 * and setupListeners, which keeps only the most recently opened group expanded. Tapping the
 * toolbar closes the screen.
 */
package com.telvelin.Flight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.telvelin.R;
import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.adapters.RechargeConfirmExpandableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlightFareListActivity extends AppCompatActivity {

    /**
     * Owned by this instance of the screen; set in onCreate.
     */
    private RechargeConfirmExpandableAdapter fareAdapter;
    private ExpandableListView fareListView;
    Toolbar toolbar;
    FlightItinerary fareDetails;

    /**
     * Builds the headers in display order and maps each header's text to its child lines. It needs
     * fareDetails and fareListView to be set by onCreate first.
     */
    void loadFareItems() {

        ArrayList<String> groupItems = new ArrayList<>();
        List<String> firstGroupChildItems = new ArrayList<>();
        List<String> secondGroupChildItems = new ArrayList<>();
        List<String> thirdGroupChildItems = new ArrayList<String>();
        List<String> fourthGroupChildItems = new ArrayList<String>();
        HashMap<String, List<String>> childItems = new HashMap<>();


        String fareHeader = "Fare Breakup";
        String baggageHeader = "Baggage Allowance";


        groupItems.add(fareHeader);
        groupItems.add(baggageHeader);

        // Each line joins a label with the itinerary's value exactly as returned, so a base fare
        // of 4500 shows as "Base Fare: ₹ 4500", with no number formatting.
        firstGroupChildItems.add("Base Fare: ₹ " + fareDetails.getBaseFare());
        firstGroupChildItems.add("Tax :₹ " + fareDetails.getTax());
        firstGroupChildItems.add("Other Charges :₹ " + fareDetails.getOtherCharges());
        firstGroupChildItems.add("Total fare :₹ " + fareDetails.getTotalFare());


        secondGroupChildItems.add("Check In :" + fareDetails.getCheckInBaggage());
        secondGroupChildItems.add("Cabin :" + fareDetails.getCabinBaggage());

        // The map is keyed by header text, so two groups with the same title would overwrite each
        // other's children.
        childItems.put(groupItems.get(0), firstGroupChildItems);
        childItems.put(groupItems.get(1), secondGroupChildItems);


        fareAdapter = new RechargeConfirmExpandableAdapter(this, groupItems, childItems);
        fareListView.setAdapter(fareAdapter);


    }

    void setupListeners() {
        fareListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves expanding and collapsing to the list's default click
                // handling.
                return false;
            }
        });

// Listview Group expanded listeners
        fareListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Remembers the last expanded group across callbacks; it starts at -1 because no group
            // has opened yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previous group when a different one opens keeps one section open
                // at a time; opening Baggage Allowance after Fare Breakup closes Fare Breakup.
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
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightFareListActivity.this.finish();

            }
        });


        // This empty itinerary is used only when the intent has no extras at all; any extras
        // bundle replaces it with the serialized "objectfaredetails" value.
        fareDetails = new FlightItinerary();

        if (getIntent().getExtras() != null) {

            fareDetails = (FlightItinerary) getIntent().getSerializableExtra("objectfaredetails");
        }


        fareListView = (ExpandableListView) findViewById(R.id.simple_expandable_listview);
        // Passing null removes the default expand-arrow indicator from the group rows.
        fareListView.setGroupIndicator(null);

        // Must come after the list lookup, because loadFareItems attaches the adapter to
        // fareListView.
        loadFareItems();
        setupListeners();
    }
}
