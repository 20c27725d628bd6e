/*
 * Lists the buses for one route and travel date and lets the user filter, sort and open one for
 * seat selection. fetchBuses posts a search built from the static route and date fields, parses
 * the JSON reply into BusBookingDetails held in allBuses, and binds them to BusListAdapter. The
 * date bar, the previous and next buttons and the date picker each rewrite the static journeyDate
 * and then call fetchBuses again. The filter screen is started for a result; onActivityResult
 * copies its choices into static fields, and applyStoredFilters passes them to applyFilters, which
 * builds filteredBuses and sets hasFilterResults. A tapped row is read from filteredBuses or
 * allBuses, chosen by hasFilterResults, and its data is sent to BusSeatSelectionNew.
 */
package com.telvelin.Bus;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.BusSeatSelectionNew;
import com.telvelin.R;
import com.telvelin.Bus.adapter.BusListAdapter;
import com.telvelin.Bus.model.BusBoardingInfo;
import com.telvelin.Bus.model.BusBookingDetails;
import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.FlightCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusListingActivityNew extends AppCompatActivity{

    RecyclerView busRecyclerView;
    FontTextView toolbarTitle;
    Toolbar toolbar;
    ImageView preDateButton, nextDateButton, filterButton;
    LinearLayout clearFilterLayout;
    TextView dateRangeText, notFoundText;
    /**
     * Count of operators chosen on the filter screen, read from OPR_COUNT. It is static, so it
     * outlives this activity instance. applyStoredFilters treats zero, together with all other
     * filters empty, as no filter at all. clearFilters sets it back to zero.
     */
    static int operatorCount;
    /**
     * Travel date as text, sent as doj in every search and as DOJ to seat selection. Being static,
     * it keeps its value across instances. The date picker, getNextDate and getPreviousDate
     * overwrite it before each fetchBuses call, because fetchBuses reads it directly.
     */
    public static String journeyDate= "";
    /**
     * Route ids read from the launching intent and sent as from and to. applyStoredFilters ends
     * the screen with a toast when either is empty and no filter is left.
     */
    private static String sourceId = "", destinationId = "";
    /**
     * City names read from the launching intent. They fill the toolbar title as from-to and are
     * passed on to seat selection.
     */
    private static String cityFrom = "", cityTo = "";
    /**
     * filteredBuses is rebuilt by every applyFilters call. While hasFilterResults is true it backs
     * both the adapter and the row click handler. searchResults is only checked by
     * onOptionsItemSelected.
     */
    ArrayList<BusBookingDetails> searchResults, selectedBuses, filteredBuses;
    /**
     * boardingPoints and droppingPoints collect every point of every bus in one reply and are
     * recreated on each response. clearFilters marks each entry of filterOptions as not available.
     */
    ArrayList<BusBoardingInfo> droppingPoints, boardingPoints, filterOptions;
    /**
     * Each bus is added here once per boarding or dropping point. A bus with three boarding points
     * therefore appears three times in boardingBuses.
     */
    ArrayList<BusBookingDetails> boardingBuses, droppingBuses;
    BusListAdapter busAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * The reply body turned back into JSON text, so AppUtils can read keys from a string.
     */
    String responseBody;
    private ArrayList<Object> tempObjects, objectList;
    /**
     * The message field of the last reply. showErrorDialog shows it as the dialog text when it is
     * not empty.
     */
    private String responseMessage;
    /**
     * One bus per travels value, keeping the first bus of each operator. It is handed to AppState
     * after every successful search.
     */
    private ArrayList<BusBookingDetails> uniqueBuses;
    /**
     * Every bookable bus from the latest reply, in reply order. It is replaced on each response
     * and is the source list for applyFilters while no filter result exists.
     */
    private ArrayList<BusBookingDetails> allBuses = new ArrayList<>();
    /**
     * Each successful response appends all its buses here with addAll.
     */
    private ArrayList<BusBookingDetails> allBusesCopy = new ArrayList<>();
    /**
     * priceRange is "high_low", "low_high" or empty, and departureFilter is "AM_PM", "PM_AM" or
     * empty. Both are static, come from the filter screen and are reset to empty by clearFilters.
     */
    private static String priceRange = "", departureFilter = "";
    /**
     * Type flags kept as the strings "true" or "false" from the filter screen. The filter code
     * only tests them with equals("true"), so any other value counts as unchecked.
     */
    static String acFilter = "", nonAcFilter = "", seaterFilter = "", sleeperFilter = "";
    /**
     * These booleans are reset by clearFilters and written to the log. The filter decisions read
     * the string flags above instead.
     */
    private static boolean acChecked = false, nonAcChecked = false, seaterChecked = false, sleeperChecked = false, cabsFilter = false;
    /**
     * Set to true as soon as applyFilters keeps any bus, and back to false by each search response
     * and by clearFilters. It decides which list the row click handler indexes. When false it also
     * makes applyFilters start again from allBuses.
     */
    boolean hasFilterResults = false;
    /**
     * Operator names (travels values) chosen on the filter screen. They are sent back to that
     * screen so it can show the current choice, and applyFilters matches each bus's travels value
     * against them.
     */
    private ArrayList<String> travelsList = new ArrayList<String>();


    /**
     * Binds the views, reads the route and date from the launching intent, wires the date controls
     * and the filter and clear-filter buttons, and then starts the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_listing_new);

        busRecyclerView = (RecyclerView) findViewById(R.id.busListingRecyclerView);
        dateRangeText = (TextView) findViewById(R.id.date_range);
        nextDateButton = (ImageView) findViewById(R.id.next_date);
        preDateButton = (ImageView) findViewById(R.id.pre_date);
        notFoundText = (TextView) findViewById(R.id.not_found);
        TextView clearFilterText = (TextView) findViewById(R.id.clearFilterText);
        clearFilterLayout = (LinearLayout) findViewById(R.id.ll_clear_filter);
        layoutManager = new LinearLayoutManager(BusListingActivityNew.this);
        busRecyclerView.setLayoutManager(layoutManager);
        busRecyclerView.setNestedScrollingEnabled(false);
        // Declares that adapter changes never resize the RecyclerView itself, so RecyclerView can
        // skip re-measuring it when the list content changes.
        busRecyclerView.setHasFixedSize(true);
        responseMessage = new String();
        // The orientation argument 1 is DividerItemDecoration.VERTICAL, which draws a line between
        // stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(busRecyclerView.getContext(), 1);
        busRecyclerView.addItemDecoration(dividerItemDecoration);
        busRecyclerView.setItemAnimator(new DefaultItemAnimator());
        filterButton = (ImageView) findViewById(R.id.filterBtn);
        // The clear-filter bar stays hidden until applyFilters keeps at least one bus.
        clearFilterLayout.setVisibility(View.GONE);
        // prefs must exist before the fetchBuses call at the end of this method, because the
        // search reads its token, userid and roleid from it.
        prefs = new PrefsManager(BusListingActivityNew.this);
        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Assign back button listener
        toolbar.setNavigationOnClickListener(new BackButtonListener());
        // Without extras the static route, city and date fields keep the values of an earlier
        // screen, and the search reuses them.
        if (getIntent().getExtras() != null) {
            sourceId = getIntent().getStringExtra("sourceId");
            destinationId = getIntent().getStringExtra("destinationId");
            Log.d("src",sourceId);
            Log.d("destinationId", destinationId);
            journeyDate = getIntent().getStringExtra("doj");
            Log.d("Date", journeyDate);
            cityFrom = getIntent().getStringExtra("city_from");
            cityTo = getIntent().getStringExtra("city_to");
            // The date from the intent is shown as received. The picker and the arrow buttons
            // later replace it with their own formats.
            dateRangeText.setText(journeyDate);
            toolbarTitle.setText(cityFrom + "-" + cityTo);
        }

        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date. The same Calendar also gives the minimum
                // selectable date below.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(BusListingActivityNew.this,
                        R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added first. For example,
                        // day 5 with month index 2 becomes month 3. The branches then pad month
                        // and day to two digits, giving 05-03-year on the bar and year-03-05 in
                        // journeyDate.
                        monthOfYear++;
                        dateRangeText.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                        journeyDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                        // The four branches cover each mix of one-digit and two-digit month and
                        // day. Only values below 10 receive a leading zero.
                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                dateRangeText.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                                journeyDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                dateRangeText.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                                journeyDate = year + "-0" + monthOfYear + "-"+"0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                dateRangeText.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                journeyDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                dateRangeText.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                journeyDate = year + "-" + monthOfYear + "-"+"0" + dayOfMonth;
                            }
                        }
                        // Runs after journeyDate is written, because fetchBuses sends the static
                        // field as doj.
                        fetchBuses();
                        Log.d("from", journeyDate);
                    }
                }, year, month, day);
                datePicker.setTitle("Select date");
                // Uses the current moment as the lower bound, so days before today cannot be
                // picked.
                datePicker.getDatePicker().setMinDate(cal.getTimeInMillis());
                datePicker.show();
            }
        });

        preDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPreviousDate moves journeyDate back one day itself, holding it at today and
                // hiding this button at today. Its yyyy-MM-dd result is only reformatted here for
                // display.
                String date = getPreviousDate(journeyDate);
                date = formatDisplayDate(date);
                dateRangeText.setText(date);
                fetchBuses();
            }
        });

        nextDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getNextDate moves journeyDate forward one day and shows the previous-day button
                // again. The yyyy-MM-dd result is reformatted as dd MMM, yyyy for the bar.
                String date = getNextDate(journeyDate);
                date = formatDisplayDate(date);
                dateRangeText.setText(date);
                fetchBuses();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen filters return through onActivityResult with request code 1.
                openFilterScreen();
            }
        });

        clearFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets every stored filter and runs a fresh, unfiltered search.
                clearFilters();
            }
        });

        // First search for the route and date read above. It needs prefs, which was created
        // earlier in this method.
        fetchBuses();
    }

    /**
     * Filters the bus list by operator, price order, departure order and bus type
     */
    private void applyFilters( String FILTER_PRICE_RANGE,
                               String FILTER_DEPARTURE_TO, String FILTER_AC ,
                               String FILTER_NON_AC, String FILTER_SEATER,
                               String FILTER_SLEEPER, String FILTER_CABS) {

        // filteredBuses starts empty on each call, so every filteredBuses.size() > 0 check below
        // takes its else path. The source list is allBuses when hasFilterResults is false;
        // otherwise tempFilteredBuses still holds the list from an earlier call.
        filteredBuses = new ArrayList<>();
        // Operator branch: a bus is kept only when its travels value, read through getTicketTime,
        // equals one of the chosen operator names.
        if(travelsList.size() > 0) {
            if (filteredBuses.size() > 0) {
                tempFilteredBuses = new ArrayList<>(filteredBuses);
            }else if (!hasFilterResults) {
                tempFilteredBuses = new ArrayList<>(allBuses);
                filteredBuses.clear();
            }
            // True when none of the four type flags is "true". The operator match alone then
            // decides whether a bus is kept.
            boolean noTypeChosen = !FILTER_AC.equals("true") && !FILTER_NON_AC.equals("true") && !FILTER_SEATER.equals("true") && !FILTER_SLEEPER.equals("true");
            // Every bus is tested against every chosen operator. A name listed twice in
            // travelsList therefore adds a matching bus twice.
            for (int g = 0; g < tempFilteredBuses.size(); g++) {
                for (int j = 0; j < travelsList.size(); j++) {
                    // A bus of a chosen operator is kept when one of its type flags is "true" for
                    // a type whose filter is "true", or when no type is chosen at all.
                    if (!FILTER_PRICE_RANGE.equals("")) {
                        // The list is sorted again after each addition. PriceHighToLowComparator
                        // orders fares ascending and the reverse then makes them descending. For
                        // example, fares 300, 150 and 450 become 150, 300, 450 and then 450, 300,
                        // 150.
                        if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("high_low")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceHighToLowComparator());
                            Collections.reverse(filteredBuses);
                        } else if(travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("high_low")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceHighToLowComparator());
                            Collections.reverse(filteredBuses);
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("high_low")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceHighToLowComparator());
                            Collections.reverse(filteredBuses);
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getSeatsLeft().equals("true") && FILTER_SLEEPER.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("high_low")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceHighToLowComparator());
                            Collections.reverse(filteredBuses);
                        }
                        else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("low_high")) {
                            // For low_high only the ascending sort is applied. With fares 300, 150
                            // and 450 the result is 150, 300, 450.
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceLowToHighComparator());
                        } else if(travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("low_high")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceLowToHighComparator());
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("low_high")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceLowToHighComparator());
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getSeatsLeft().equals("true") && FILTER_SLEEPER.equals("true") || noTypeChosen)  && FILTER_PRICE_RANGE.equals("low_high")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            Collections.sort(filteredBuses, new PriceLowToHighComparator());
                        }
                    } else if (!FILTER_DEPARTURE_TO.equals("")) {
                        // AM_PM sorts by the dropping time, which the parser stores through
                        // setJourneyDate. PM_AM sorts by the departure time, which is stored
                        // through setAvailableSeats.
                        if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("AM_PM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDroppingTime();
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("AM_PM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDroppingTime();
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("AM_PM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDroppingTime();
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getSeatsLeft().equals("true") && FILTER_SLEEPER.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("AM_PM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDroppingTime();
                        }
                        else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("PM_AM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDepartureTime();
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("PM_AM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDepartureTime();
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("PM_AM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDepartureTime();
                        } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && (tempFilteredBuses.get(g).getSeatsLeft().equals("true") && FILTER_SLEEPER.equals("true") || noTypeChosen)  && FILTER_DEPARTURE_TO.equals("PM_AM")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                            sortByDepartureTime();
                        }
                    } else if (travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getSeatsLeftCount().equals("true") && FILTER_SLEEPER.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") && tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") && tempFilteredBuses.get(g).getSeatsLeftCount().equals("true") && FILTER_SLEEPER.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getServiceNumber().equals("true") && FILTER_AC.equals("true") && tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") && tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && FILTER_NON_AC.equals("true") && tempFilteredBuses.get(g).getSeatsLeftCount().equals("true") && FILTER_SLEEPER.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && tempFilteredBuses.get(g).getSeatsLeftCount().equals("true") && FILTER_SLEEPER.equals("true") && tempFilteredBuses.get(g).getRating().equals("true") && FILTER_SEATER.equals("true") ||
                            travelsList.get(j).equals(tempFilteredBuses.get(g).getTicketTime()) && noTypeChosen
                    ) {
                        // With no price or departure order chosen, kept buses stay in source
                        // order. The single combined condition adds a bus once per matching
                        // operator, however many of its type flags match.
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                    }
                }
            }
        }else {
            // No operator is chosen here. A departure order takes priority over a price order, and
            // price matters only when departureFilter is empty.
            if (!FILTER_DEPARTURE_TO.equals("")) {
                // In these departure branches every source bus is copied before sorting. The type
                // flag only picks the branch and is not tested on the buses.
                if (FILTER_DEPARTURE_TO.equals("AM_PM") && FILTER_AC.equals("true")) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                    }
                    sortByDroppingTime();
                } else if (FILTER_DEPARTURE_TO.equals("AM_PM") && FILTER_NON_AC.equals("true")) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));

                        hasFilterResults = true;
                    }
                    sortByDroppingTime();
                } else if(FILTER_DEPARTURE_TO.equals("AM_PM") && FILTER_SEATER.equals("true") ) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                    }
                    sortByDroppingTime();
                } else if (FILTER_DEPARTURE_TO.equals("AM_PM") && FILTER_SLEEPER.equals("true")) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                    }
                    sortByDroppingTime();
                } else if (FILTER_DEPARTURE_TO.equals("PM_AM")) {
                    // PM_AM orders by the departure time text. The AM_PM branches order by the
                    // dropping time text.
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                    }
                    sortByDepartureTime();
                } else if (FILTER_DEPARTURE_TO.equals("AM_PM")) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                    }
                    sortByDroppingTime();
                }
            }else if (!FILTER_PRICE_RANGE.equals("")) {
                // A price order with types: the first type flag that is "true", in the order AC,
                // non-AC, seater, sleeper, picks the branch, and only that flag is tested. For
                // example, with AC and sleeper both "true" and high_low, only buses whose AC value
                // is "true" are kept.
                if(FILTER_AC.equals("true") && FILTER_PRICE_RANGE.equals("high_low")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        // getServiceNumber returns the reply's AC value, which the parser stores
                        // through setServiceNumber.
                        if (tempFilteredBuses.get(g).getServiceNumber().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceHighToLowComparator());
                    Collections.reverse(filteredBuses);
                }else if(FILTER_NON_AC.equals("true") && FILTER_PRICE_RANGE.equals("high_low")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceHighToLowComparator());
                    Collections.reverse(filteredBuses);
                }else if(FILTER_SEATER.equals("true") && FILTER_PRICE_RANGE.equals("high_low")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        // getRating returns the reply's seater value, which the parser stores
                        // through setRating.
                        if (tempFilteredBuses.get(g).getRating().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceHighToLowComparator());
                    Collections.reverse(filteredBuses);
                }else if(FILTER_SLEEPER.equals("true") && FILTER_PRICE_RANGE.equals("high_low")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getSeatsLeftCount().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceHighToLowComparator());
                    Collections.reverse(filteredBuses);
                }else if(FILTER_AC.equals("true") && FILTER_PRICE_RANGE.equals("low_high")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getServiceNumber().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceLowToHighComparator());
                }else if(FILTER_NON_AC.equals("true") && FILTER_PRICE_RANGE.equals("low_high")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceLowToHighComparator());
                }else if(FILTER_SEATER.equals("true") && FILTER_PRICE_RANGE.equals("low_high")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getRating().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceLowToHighComparator());
                }else if(FILTER_SLEEPER.equals("true") && FILTER_PRICE_RANGE.equals("low_high")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getSeatsLeftCount().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    Collections.sort(filteredBuses, new PriceLowToHighComparator());
                }else if (FILTER_PRICE_RANGE.equals("high_low")) {
                    // A price order with no type chosen: all source buses are copied and then
                    // sorted by fare.
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                    }
                    Log.e("111111","1111111 high to low");
                    Collections.sort(filteredBuses, new PriceHighToLowComparator());
                    Collections.reverse(filteredBuses);
                } else if (FILTER_PRICE_RANGE.equals("low_high")) {
                    Log.e("111111","1111111 2222222  low2high");
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                     for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        filteredBuses.add(tempFilteredBuses.get(g));
                        hasFilterResults = true;
                         }
                    Collections.sort(filteredBuses, new PriceLowToHighComparator());
                }
            }
            else {
                // No order chosen: the first type flag that is "true", in the order AC, non-AC,
                // seater, sleeper, filters the list. If no flag is "true", nothing is added and
                // the not-found text is shown.
                if(FILTER_AC.equals("true")){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        if (tempFilteredBuses.get(g).getServiceNumber().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                } else if(FILTER_NON_AC.equals("true") ) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                     for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        if (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    }else if(FILTER_SEATER.equals("true") ) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        if (tempFilteredBuses.get(g).getRating().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                    }else if (FILTER_SLEEPER.equals("true")) {
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for (int g = 0; g < tempFilteredBuses.size(); g++) {
                        if (tempFilteredBuses.get(g).getSeatsLeftCount().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                } else if(FILTER_AC.equals("true") && FILTER_SLEEPER.equals("true") ){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getServiceNumber().equals("true") && tempFilteredBuses.get(g).getSeatsLeftCount().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                }else if(FILTER_AC.equals("true") && FILTER_SEATER.equals("true") ){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getServiceNumber().equals("true") && tempFilteredBuses.get(g).getSeatsLeftCount().equals("true")) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                }else if(FILTER_NON_AC.equals("true") && FILTER_SEATER.equals("true") ){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && tempFilteredBuses.get(g).getRating().equals("true") ) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                }else if(FILTER_NON_AC.equals("true") && FILTER_SEATER.equals("true") ){
                    if (filteredBuses.size() > 0) {
                        tempFilteredBuses = new ArrayList<>(filteredBuses);
                    }else if (!hasFilterResults) {
                        tempFilteredBuses = new ArrayList<>(allBuses);
                        filteredBuses.clear();
                    }
                    for(int g = 0; g< tempFilteredBuses.size(); g++){
                        if (tempFilteredBuses.get(g).getCancellationPolicyText().equals("true") && tempFilteredBuses.get(g).getRating().equals("true") ) {
                            filteredBuses.add(tempFilteredBuses.get(g));
                            hasFilterResults = true;
                        }
                    }
                }

            }
        }
        // A new adapter is bound to filteredBuses only when something was kept. On an empty result
        // the list is hidden and the clear-filter bar keeps its current visibility.
        if (filteredBuses.size() > 0) {
            notFoundText.setVisibility(View.GONE);
            busRecyclerView.setVisibility(View.VISIBLE);
            busAdapter = new BusListAdapter(BusListingActivityNew.this, filteredBuses, new BusItemClickListener());
            busRecyclerView.setAdapter(busAdapter);
            clearFilterLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundText.setVisibility(View.VISIBLE);
            busRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Apply stored filters and sort the buses accordingly
     */
    private  void applyStoredFilters() {
        // Logs the stored price and departure choices, the boolean type fields and the cab flag
        // before they are applied.
        Log.e("Filter Params", "Filter   PRICE_RANGE  " + priceRange + "   " + departureFilter + "   " + acChecked + "         " + nonAcChecked + "     " + seaterChecked + "    " + sleeperChecked + "     " + cabsFilter);

        // With no filter of any kind, the unfiltered search is repeated instead of filtering. The
        // flags are compared with "false", the value that clearFilters and the filter screen
        // write.
        if (priceRange.equals("") && departureFilter.equals("") && acFilter.equals("false") && nonAcFilter.equals("false")
                && sleeperFilter.equals("false") && seaterFilter.equals("false") && operatorCount == 0) {
            clearFilterLayout.setVisibility(View.GONE);
            if(sourceId.equals("") || destinationId.equals("") || journeyDate.equals("")){
                Toast.makeText(BusListingActivityNew.this,"Something went Wrong",Toast.LENGTH_SHORT).show();
                finish();
            } else {
                fetchBuses();
                return;
            }

        }

        // String.valueOf returns a non-null string flag unchanged and turns a null one into
        // "null". "null" equals neither "true" nor "", so a missing flag counts as unchecked.
        // cabsFilter becomes "true" or "false".
        applyFilters(priceRange, departureFilter,
                        String.valueOf(acFilter),
                        String.valueOf(nonAcFilter),
                        String.valueOf(seaterFilter),
                        String.valueOf(sleeperFilter),
                        String.valueOf(cabsFilter));

    }

    /**
     * The source list that applyFilters filters. It keeps its contents between calls, so a later
     * call can start from it while hasFilterResults is true.
     */
    ArrayList<BusBookingDetails> tempFilteredBuses = new ArrayList<>();
    /**
     * Clear all  filtered results
     */
    private void clearFilters() {
        // Puts every static filter back to the value applyStoredFilters reads as no filter: empty
        // strings, "false" flags and a zero operator count. It then searches again, so the shown
        // list is rebuilt from the server instead of from allBuses.
        clearFilterLayout.setVisibility(View.GONE);
        hasFilterResults = false;
        priceRange = "";
        departureFilter = "";
        acChecked = false;
        nonAcChecked = false;
        seaterChecked = false;
        sleeperChecked = false;
        acFilter = "false";
        nonAcFilter = "false";
        seaterFilter = "false";
        sleeperFilter = "false";
        operatorCount = 0;
        // Marks each stored filter option as not available so the next filter screen starts
        // unselected.
        if(filterOptions != null){
            for(int i = 0; i < filterOptions.size(); i++){
                filterOptions.get(i).setAvailable(false);
            }
        }
        // The response handler also resets hasFilterResults, and rows again index allBuses.
        fetchBuses();
        Log.d("price", priceRange);
        Log.d("Ac", String.valueOf(acChecked));
    }

    /**
     * Runs before onCreate and starts the instance lists empty. The static filter, route and date
     * fields are not touched, so values from an earlier screen remain until they are overwritten
     * or clearFilters runs.
     */
    public BusListingActivityNew() {
        ArrayList<Object> tempObjects = new ArrayList<>();
        allBuses = new ArrayList<>();
        uniqueBuses = new ArrayList<>();
        allBusesCopy = new ArrayList<>();
        hasFilterResults = false;
        filterOptions = new ArrayList<>();
        travelsList = new ArrayList<String>();
        tempFilteredBuses = new ArrayList<>();
    }

    /**
     * Created in onCreate and read by fetchBuses for the session values sent with each search.
     */
    PrefsManager prefs;
    /**
     * Posts one search for the current static route and date and shows a wait dialog until
     * Retrofit calls back on the main thread. A successful reply replaces allBuses and the adapter
     * with the unfiltered list, and any active filter is not reapplied. Every failure path ends in
     * showErrorDialog, which closes the screen on OK.
     */
    private void fetchBuses(){

        DialogManager.getInstance().showInfoDialog(BusListingActivityNew.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "BusesSearch");
        params.put("admin_id", "10001");
        // The session values come from the shared preferences read through prefs. An absent key is
        // sent as whatever readString returns for it.
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("eDevice", "ANDROID");
        params.put("from", sourceId);
        params.put("to", destinationId);
        params.put("doj", journeyDate);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        // The operator code comes from the AppState singleton, so it must be set before this
        // screen searches.
        params.put("op_code", AppState.getInstance().getServiceOpCode());
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        // enqueue returns at once, so applyToolbarColors at the end of this method runs before any
        // reply arrives.
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Each reply starts from empty lists and clears hasFilterResults, so the rows
                // shown afterwards index allBuses again.
                hasFilterResults = false;
                boardingPoints = new ArrayList<>();
                boardingBuses = new ArrayList<>();
                droppingBuses = new ArrayList<>();
                droppingPoints = new ArrayList<>();
                responseBody = new String();
                responseMessage = new String();
                tempObjects = new ArrayList<>();
                objectList = new ArrayList<>();
                // Gson writes the parsed body back to JSON text so that the AppUtils helpers can
                // read keys by name.
                responseBody = ApiClient.getGson().toJson(response.body());
                allBuses = new ArrayList<>();
                DialogManager.getInstance().dismissInfoDialog();
                // Only an Action value of "1" is parsed. Any other value shows the error dialog,
                // with the reply's message when it has one.
                String status = AppUtils.getJsonString("Action", responseBody);
                responseMessage = AppUtils.getJsonString("message", responseBody);
                try {
                    if (status.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        Log.d("BusResponse", jsonArray.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            BusBookingDetails bus = new BusBookingDetails();
                            // Reply keys go into setters with other names, and the click handler
                            // reads them back through the matching getters. For example, id goes
                            // through getArrivalTime as tripID, droppingTime through
                            // getJourneyDate, departureTime through getAvailableSeats, and
                            // estimation through getOperatorId as duration.
                            bus.setArrivalTime(object.getString("id"));
                            bus.setBusType(object.getString("busType"));
                            bus.setTicketTime(object.getString("travels"));
                            bus.setFare(object.getString("fare"));
                            bus.setJourneyDate(object.getString("droppingTime"));
                            bus.setAvailableSeats(object.getString("departureTime"));
                            bus.setDepartureTime(object.getString("availableSeats"));
                            bus.setOperatorId(object.getString("estimation"));
                            // The "AC", "nonAC", "seater" and "sleeper" values stay as strings.
                            // The filters compare them with "true".
                            bus.setServiceNumber(object.getString("AC"));
                            bus.setCancellationPolicy(object.getString("nonAC"));
                            bus.setRating(object.getString("seater"));
                            bus.setSeatsLeft(object.getString("sleeper"));
                            // The cancellation fields are optional in the reply and default to
                            // empty text, so the click handler always has a string to pass.
                            if(object.has("cancellationPolicy")) {
                                String cancel =  object.getString("cancellationPolicy");
                                bus.setDuration(cancel);
                            } else {
                                bus.setDuration("");
                            }
                            if(object.has("cancellationPolices")) {
                                String amenities =  object.getString("cancellationPolices");
                                bus.setAmenities(amenities);
                            } else {
                                bus.setAmenities("");
                            }

                            // org.json getJSONArray throws when the key is absent. A bus without
                            // "dropping" therefore ends parsing, and the catch below shows an
                            // error dialog. A bus without "boarding" cannot be booked, so it is
                            // left out and the other buses are still listed.
                            if (object.optJSONArray("boarding") != null) {
                                // Each boarding point overwrites the same summary fields on the
                                // bus, so the bus keeps the values of the point processed last.
                                // The same bus object is added to boardingBuses once per point.
                                JSONArray boardingPoint = object.getJSONArray("boarding");
                                for (int j = 0; j < boardingPoint.length(); j++) {
                                    JSONObject boardingObject = boardingPoint.getJSONObject(j);
                                    BusBoardingInfo boarding = new BusBoardingInfo();
                                    boarding.setBoardingPoint(boardingObject.getString("address"));
                                    boarding.setDroppingPoint(boardingObject.getString("bpId"));
                                    boarding.setOperatorName(boardingObject.getString("bpName"));
                                    boarding.setRemarks(boardingObject.getString("landmark"));
                                    boarding.setFareNote(boardingObject.getString("location"));
                                    boarding.setDepartureTime(boardingObject.getString("time"));
                                    bus.setSourceCity(boardingObject.getString("address"));
                                    bus.setNote(boardingObject.getString("bpId"));
                                    bus.setDestinationCity(boardingObject.getString("bpName"));
                                    bus.setLogo(boardingObject.getString("landmark"));
                                    bus.setTag(boardingObject.getString("location"));
                                    bus.setNotice(boardingObject.getString("time"));
                                    boardingPoints.add(boarding);
                                    boardingBuses.add(bus);
                                }
                                // AppState is updated after each bus. The point and bus lists
                                // therefore grow across the reply, while the raw boarding array
                                // handed over is only this bus's.
                                AppState.getInstance().setBusBoardings(boardingPoints);
                                AppState.getInstance().setBusFilters(boardingBuses);
                                AppState.getInstance().acceptJsonList(object.getJSONArray("boarding"));
                                // The raw array is kept on the bus. The click handler sends its
                                // text as BOArrayList to seat selection.
                                bus.setBoardingPointsList(object.getJSONArray("boarding"));
                            } else {
                                // continue skips allBuses.add, so the bus is neither listed nor
                                // clickable.
                                continue;
                            }
                            if (object.getJSONArray("dropping") != null) {
                                JSONArray droppingPoint = object.getJSONArray("dropping");
                                for (int k = 0; k < droppingPoint.length(); k++) {
                                    JSONObject droppingObject = droppingPoint.getJSONObject(k);
                                    BusBoardingInfo dropping = new BusBoardingInfo();
                                    dropping.setBoardingPoint(droppingObject.getString("address"));
                                    dropping.setDroppingPoint(droppingObject.getString("bpId"));
                                    dropping.setOperatorName(droppingObject.getString("bpName"));
                                    dropping.setRemarks(droppingObject.getString("landmark"));
                                    dropping.setFareNote(droppingObject.getString("location"));
                                    dropping.setDepartureTime(droppingObject.getString("time"));
                                    // The dropping loop writes the same summary fields as the
                                    // boarding loop. After both loops they hold the last dropping
                                    // point's values.
                                    bus.setSourceCity(droppingObject.getString("address"));
                                    bus.setNote(droppingObject.getString("bpId"));
                                    bus.setDestinationCity(droppingObject.getString("bpName"));
                                    bus.setLogo(droppingObject.getString("landmark"));
                                    bus.setTag(droppingObject.getString("location"));
                                    bus.setNotice(droppingObject.getString("time"));
                                    droppingPoints.add(dropping);
                                    droppingBuses.add(bus);
                                }
                                AppState.getInstance().setBusDroppingPoints(droppingPoints);
                                AppState.getInstance().acceptBusFilterList(droppingBuses);
                                AppState.getInstance().acceptHistoryJson(object.getJSONArray("dropping"));
                                // The raw dropping array is kept on the bus and sent as
                                // DOArrayList when the row is tapped.
                                bus.setDroppingPointsList(object.getJSONArray("dropping"));
                            }

                            allBuses.add(bus);
                        }
                        // The adapter is bound to allBuses, the same list the click handler
                        // indexes while hasFilterResults is false.
                        if (allBuses.size() > 0) {
                            busRecyclerView.setVisibility(View.VISIBLE);
                            busAdapter = new BusListAdapter(BusListingActivityNew.this, allBuses, new BusItemClickListener());
                            busRecyclerView.setAdapter(busAdapter);
                        } else {
                            busRecyclerView.setVisibility(View.GONE);
                        }
                        Log.d("bus", String.valueOf(allBuses.size()));
                        allBusesCopy.addAll(allBuses);
                        // uniqueBuses is a copy of allBuses, so the removals below leave the
                        // adapter's list and the click handler's list intact.
                        uniqueBuses = new ArrayList<>(allBuses);
                        // drop later buses of an operator already in the list
                        for (int e = 0; e< uniqueBuses.size(); e++) {
                            // Removing at u shifts the next bus into index u, so u-- makes the
                            // loop check that index again. For example, travels A, B, A, A loses
                            // index 2 twice and ends as A, B.
                            for (int u = e + 1; u < uniqueBuses.size(); u++) {
                                if (uniqueBuses.get(e).getTicketTime().equals(uniqueBuses.get(u).getTicketTime())) {
                                    uniqueBuses.remove(u);
                                    u--;
                                }
                            }
                        }
                        if (uniqueBuses != null && uniqueBuses.size() > 0) {
                            for (int i = 0; i < uniqueBuses.size(); i++) {
                                // Each pass stores the same list, so AppState ends up with
                                // uniqueBuses whatever the count.
                                AppState.getInstance().setBusResults(uniqueBuses);
                            }
                        }

                    } else {
                        // The wait dialog is dismissed again before the error dialog opens.
                        DialogManager.getInstance().dismissInfoDialog();
                        showErrorDialog();
                    }
                } catch (Exception e1) {
                    // A missing key, a wrong JSON type or an absent dropping array ends parsing
                    // here. Buses added before the failure stay in allBuses, but the adapter is
                    // not bound and the error dialog is shown.
                    e1.printStackTrace();
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // The message is cleared so the dialog shows its generic title and text.
                DialogManager.getInstance().dismissInfoDialog();
                responseMessage = "";
                showErrorDialog();
            }
        });

        // Colours are applied on every search. The call runs right after the request is queued,
        // before the reply is handled.
        applyToolbarColors();

    }

    /**
     * Kept as a field so the OK callback can dismiss the same dialog instance.
     */
    ErrorDialog alertDialog;
    /**
     * Show simple error dialog
     */
    public void showErrorDialog() {
        alertDialog = new ErrorDialog(BusListingActivityNew.this);
        // A non-empty server message is shown under the title Oops. Otherwise a generic try-again
        // text is used.
        if(responseMessage != null && !responseMessage.equals("")){
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(responseMessage);
        } else {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again");
        }
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {

            @Override
            public void execute() {
                alertDialog.dismiss();
                // OK closes the dialog and then finishes this activity, returning to the previous
                // screen.
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Date to show on the date bar, Format : 31 Dec, 2018
     */
    @SuppressLint("SimpleDateFormat")
    public String formatDisplayDate(String inputDate){
        // The input must be yyyy-MM-dd. The month name in the output follows the device's default
        // locale.
        SimpleDateFormat givenDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date oneWayTripDate = givenDateFormat.parse(inputDate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
            String returnDate = dateFormat.format(oneWayTripDate);

            return returnDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails. Passing null to setText leaves the date bar empty.
        return null;
    }

    /**
     * Sorts filteredBuses in place by the dropping time stored through setJourneyDate, parsed as
     * 12-hour clock text such as 09:30 PM. Only the time of day takes part in the comparison.
     */
    void sortByDroppingTime(){
        Collections.sort(filteredBuses, new Comparator<BusBookingDetails>() {
            @Override
            public int compare(BusBookingDetails o1, BusBookingDetails o2) {
                try {
                    // A new formatter is built for each comparison. A value that does not parse
                    // makes that pair compare as equal through the return below.
                    return new SimpleDateFormat("hh:mm a").parse(o1.getJourneyDate()).compareTo(new SimpleDateFormat("hh:mm a").parse(o2.getJourneyDate()));
                } catch (ParseException e) {

                }
                return 0;
            }
        });

    }

    /**
     * Sorts filteredBuses in place by the departure time stored through setAvailableSeats, using
     * the same 12-hour format and the same equal-on-failure rule.
     */
    void sortByDepartureTime(){
        Collections.sort(filteredBuses, new Comparator<BusBookingDetails>() {
            @Override
            public int compare(BusBookingDetails o1, BusBookingDetails o2) {
                try {
                    return new SimpleDateFormat("hh:mm a").parse(o1.getAvailableSeats()).compareTo(new SimpleDateFormat("hh:mm a").parse(o2.getAvailableSeats()));
                } catch (ParseException e) {

                }
                return 0;
            }
        });
    }

    /**
     * Adds one day to a yyyy-MM-dd date, stores the result as journeyDate and returns it. The
     * month end rolls over, so day 31 of a 31-day month gives the 1st of the next month.
     */
    public String getNextDate(String currentDate){
        String givenDateString = currentDate;
        String nextDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        Calendar calendar = Calendar.getInstance();
        try {
            // If the text does not parse, the calendar keeps the current moment, and the result
            // becomes tomorrow.
            calendar.setTime( simpleDateFormat.parse(givenDateString) );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add( Calendar.DATE, 1 );   // number of days to add
        nextDate = simpleDateFormat.format(calendar.getTime());
        // journeyDate gets the same text as the returned value, so the next fetchBuses sends the
        // new day.
        journeyDate = new SimpleDateFormat( "yyyy-MM-dd" ).format(calendar.getTime());
        Log.d("DOJnext",journeyDate);
        // Moving forward always leaves an earlier day to go back to, so the previous-day button is
        // shown again.
        preDateButton.setVisibility(View.VISIBLE);
        return nextDate;
    }

    /**
     * Subtracts one day from a yyyy-MM-dd date, stores the result as journeyDate and returns it,
     * but never goes below today. A date that does not parse starts from the current moment.
     */
    public String getPreviousDate(String currentDate){

        String givenDateString = currentDate;
        String preDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime( simpleDateFormat.parse(givenDateString) );
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.add( Calendar.DATE, -1 );   // number of days to add
        preDate = simpleDateFormat.format(calendar.getTime());

        // check past date
        String previousDayText = new SimpleDateFormat( "yyyy-MM-dd" ).format(calendar.getTime());
        // String comparison works here because both texts are zero-padded yyyy-MM-dd, which sorts
        // lexically in date order. For example, a month ending -09 sorts before one ending -10.
        String todayText = new SimpleDateFormat( "yyyy-MM-dd" ).format(Calendar.getInstance().getTime());
        Log.e("1111111","11111111    " + previousDayText + "     " + todayText);
        // A date before today is held at today, and the previous-day button hides once the new
        // date is today or earlier; getNextDate shows it again.
        if (previousDayText.compareTo(todayText) < 0) {
            // For example, from today the previous day is yesterday, which sorts lower, so today
            // is kept. From tomorrow the previous day equals today, so it is used unchanged, and
            // the check below still hides the button.
            preDate = todayText;
        }
        if (previousDayText.compareTo(todayText) <= 0) {
            preDateButton.setVisibility(View.GONE);
        }
          // journeyDate is overwritten before fetchBuses runs, so the search uses the clamped day.
          journeyDate = preDate;
        Log.d("DOJpre",journeyDate);
        return preDate;
    }

    public void openFilterScreen(){

        // filteredBuses is only created here when no filter has run yet, so later code finds a
        // list.
        if (filteredBuses == null) {
            filteredBuses = new ArrayList<>();
        }
        // The filter screen receives the current choices so it can open showing them. Its answer
        // comes back to onActivityResult under request code 1.
        Intent filterIntent = new Intent(BusListingActivityNew.this, com.telvelin.Flight.FlightFilter.class);
        filterIntent.putExtra("BUNDLE", new Bundle());
        filterIntent.putExtra("PRICE_RANGE", priceRange);
        // The operator list is sent as a Serializable extra. It returns inside a bundle under
        // BUNDLEtravelsArraylist.
        filterIntent.putExtra("travelsArraylist", travelsList);
        filterIntent.putExtra("DEPARTURE_TO", departureFilter);
        filterIntent.putExtra("AC", acFilter);
        filterIntent.putExtra("NON_AC", nonAcFilter);
        filterIntent.putExtra("SEATER", seaterFilter);
        filterIntent.putExtra("SLEEPER", sleeperFilter);
        startActivityForResult(filterIntent, 1);
    }


    /**
     * Opens seat selection for the tapped bus
     */
    class BusItemClickListener implements FlightCallback {

        BusItemClickListener() {
        }

        @Override
        public void onSelected(int position) {

        }

        /**
         * The row position indexes filteredBuses while hasFilterResults is true and allBuses
         * otherwise. These match the two lists the adapter is built from, so a position taken from
         * the shown list reads the same bus.
         */
        @Override
        public void onFlight(int position, FlightItinerary f) {
            Intent intent;
            if (hasFilterResults) {
                selectedBuses = new ArrayList<>();
                BusBookingDetails bus = filteredBuses.get(position);
                intent = new Intent(BusListingActivityNew.this, BusSeatSelectionNew.class);
                Bundle bundle = new Bundle();

                // The stored JSON arrays travel as text, so seat selection receives the raw
                // boarding and dropping points.
                intent.putExtra("BOArrayList", bus.getBoardingPointsList().toString());
                intent.putExtra("DOArrayList", bus.getDroppingPointsList().toString());
                intent.putExtra("tripID", bus.getArrivalTime());
                intent.putExtra("sleeper", bus.getSeatsLeft());
                intent.putExtra("busType", bus.getBusType());
                intent.putExtra("travels", bus.getTicketTime());
                intent.putExtra("SOURCEID", sourceId);
                intent.putExtra("DESTINATIONID", destinationId);
                intent.putExtra("CITY_FROM", cityFrom);
                intent.putExtra("CITY_TO", cityTo);
                // Sends the current static journeyDate, so a date changed with the arrows or the
                // picker is the one booked.
                intent.putExtra("DOJ", journeyDate);
                intent.putExtra("arrivalTime",bus.getJourneyDate());
                intent.putExtra("departureTime",bus.getAvailableSeats());
                intent.putExtra("cancellationPolicy",bus.getDuration());
                intent.putExtra("duration",bus.getOperatorId());
                intent.putExtra("cancellationPolices",bus.getAmenities());
                intent.putExtras(bundle);
            } else {
                selectedBuses = new ArrayList<>();
                BusBookingDetails bus = allBuses.get(position);
                intent = new Intent(BusListingActivityNew.this, BusSeatSelectionNew.class);
                Bundle bundle = new Bundle();

                // When no boarding or dropping list was stored, the text of getSeatLayout or
                // getPriceBreakup is sent instead.
                intent.putExtra("BOArrayList", bus.getBoardingPointsList() == null ? bus.getSeatLayout().toString() : bus.getBoardingPointsList().toString());
                intent.putExtra("DOArrayList", bus.getDroppingPointsList() == null ? bus.getPriceBreakup().toString() : bus.getDroppingPointsList().toString() );
                intent.putExtra("tripID", bus.getArrivalTime());
                intent.putExtra("sleeper", bus.getSeatsLeft());
                intent.putExtra("busType", bus.getBusType());
                intent.putExtra("travels", bus.getTicketTime());
                intent.putExtra("SOURCEID", sourceId);
                intent.putExtra("DESTINATIONID", destinationId);
                intent.putExtra("CITY_FROM", cityFrom);
                intent.putExtra("CITY_TO", cityTo);
                intent.putExtra("DOJ", journeyDate);
                intent.putExtra("arrivalTime",bus.getJourneyDate());
                intent.putExtra("departureTime",bus.getAvailableSeats());
                intent.putExtra("cancellationPolicy",bus.getDuration());
                intent.putExtra("cancellationPolices",bus.getAmenities());
                intent.putExtra("duration",bus.getOperatorId());
                intent.putExtras(bundle);

            }
            // Seat selection opens on top, and this listing stays on the back stack.
            startActivity(intent);
        }
    }


    class BackButtonListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            // The toolbar navigation icon closes the listing without a result.
            finish();
        }
    }

    /**
     * Reads the theme colours from preferences and applies them to the date text, the toolbar
     * title and the toolbar. An empty or absent value leaves the current colour in place.
     */
    void applyToolbarColors() {
        try{
            PrefsManager prefsManager = new PrefsManager(BusListingActivityNew.this);
            String theme_fontcolor = prefsManager.readString("fontcolor");
            String theme_color = prefsManager.readString("color");
            if(theme_fontcolor != null && theme_fontcolor.length() >0) {
                // White font text would not stand out on the date bar, so black is used there, and
                // the toolbar title keeps its colour.
                if(theme_fontcolor.equals("#ffffff")) {
                    dateRangeText.setTextColor(Color.parseColor("#000000"));
                } else{
                    dateRangeText.setTextColor(Color.parseColor(theme_fontcolor));
                    toolbarTitle.setTextColor(Color.parseColor(theme_fontcolor));
                }
            }

            if(theme_color != null && theme_color.length() > 0) {
                // Color.parseColor throws IllegalArgumentException for text it cannot read. The
                // catch below logs it and leaves the rest unchanged.
                toolbar.setBackgroundColor(Color.parseColor(theme_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's request code is handled. A cancelled result leaves every stored
        // filter as it was.
        if(requestCode == 1) {
            if(resultCode == RESULT_OK){
                // get values from Filters class
                priceRange = data.getStringExtra("PRICE_RANGE");
                departureFilter = data.getStringExtra("DEPARTURE_TO");
                acFilter = data.getStringExtra("AC");
                nonAcFilter = data.getStringExtra("NON_AC");
                seaterFilter = data.getStringExtra("SEATER");
                sleeperFilter = data.getStringExtra("SLEEPER");
                // CABS is a boolean extra defaulting to false. It reaches applyFilters only as the
                // text "true" or "false".
                cabsFilter = data.getBooleanExtra("CABS", false);
                // A missing OPR_COUNT counts as zero operators, which lets applyStoredFilters
                // treat the result as no filter when the other fields are empty too.
                operatorCount = data.getIntExtra("OPR_COUNT", 0);
                data.getIntExtra("BOARD_COUNT", 0);
                data.getIntExtra("DROP_COUNT", 0);
                Bundle bundle= data.getBundleExtra("BUNDLEtravelsArraylist");
                // The operator list is copied into a new ArrayList, so later changes on the filter
                // side do not alter travelsList.
                travelsList = new ArrayList<String>((ArrayList<String>) bundle.getSerializable("travelsArraylist"));
                Log.e( "BusListing    ","Filter   PRICE_RANGE      " + priceRange + "    " +departureFilter + "   " + acChecked + "  " + nonAcChecked +
                        "   " + seaterChecked + "   " + sleeperChecked + "   " + cabsFilter);
                new StringBuilder().append("busSearchItemsArrayListFilter  size   ").append(travelsList.size());
                Log.e("BusListingActivity ",travelsList.toString());
                // Applies the values just read. With nothing chosen, this repeats the unfiltered
                // search instead.
                applyStoredFilters();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Assign arraylist
        if (searchResults == null) {
            // searchResults is created on first use, so the size check below has a list to read.
            searchResults = new ArrayList<>();
        }

        // An empty searchResults shows the no-match dialog, whose button dismisses the info
        // dialog.
        if (searchResults.size() < 1) {
            DialogManager.getInstance().showErrorDialog(BusListingActivityNew.this, "Error", "No Buses match your search.", "OK", new DialogDismissListener());
        }

        // Returning true marks every menu selection as handled, so the framework does no default
        // handling.
        return true;
    }

    /**
     * Dismisses the info dialog
     */
    class DialogDismissListener implements VoidCallback {
        @Override
        public void onDone() {
            // Dismisses the info dialog through the shared DialogManager.
            DialogManager.getInstance().dismissInfoDialog();
        }
    }

    /**
     * Parses a fare as a double and truncates it toward zero, so "450.75" gives 450. A fare that
     * is not numeric throws NumberFormatException, which passes out of the sort that called the
     * comparator.
     */
    public int parsePrice(String price) {
        return (int) Double.parseDouble(price);
    }

    class PriceLowToHighComparator implements Comparator<BusBookingDetails> {
        @Override
        public int compare(BusBookingDetails left, BusBookingDetails right) {
            // Fares are compared after truncation, so 450.20 and 450.90 compare as equal and keep
            // their relative order in the sort.
            int leftPrice = parsePrice(left.getFare());
            int rightPrice = parsePrice(right.getFare());
            // A negative difference puts left first, giving ascending fares. For example, 150
            // against 300 gives -150.
            return (leftPrice-rightPrice);
        }
    }

    class PriceHighToLowComparator implements Comparator<BusBookingDetails> {
        @Override
        public int compare(BusBookingDetails left, BusBookingDetails right) {
            int leftPrice = parsePrice(left.getFare());
            int rightPrice = parsePrice(right.getFare());
            // Yields the same ascending order as PriceLowToHighComparator. Each caller reverses
            // the sorted list afterwards to get the highest fare first.
            return (leftPrice-rightPrice);
        }
    }
}
