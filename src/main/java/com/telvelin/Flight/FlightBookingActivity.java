package com.telvelin.Flight;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.Flight.adapter.BusListAdapter;
import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.FlightCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Flight search: origin and destination airport codes, travel date and, for a round trip, the
 * return date. Search posts flight_Search; the onward fares are listed (and, on a round trip, the
 * return fares after an onward one is picked). Picking the last fare opens FlighReviewBooking with
 * the fares ("faredetdails", "faredetdails1"), the cities and the route ("OneWay"/"RoundTrip").
 * The search's trace id and the two airport codes go to AppState, where the review screen reads
 * them for its fare calls. The fares listed are kept in AppState's flightQuotes, whose airlines the
 * filter screen (FlightFilter) offers; its answer narrows and sorts the list.
 */
public class FlightBookingActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle, resultTitle;
    RadioButton oneWayButton, roundTripButton;
    Edittext_ipay fromField, toField, departDateField, returnDateField;
    Button_ipay searchButton, filterButton;
    RecyclerView resultList;
    PrefsManager session;
    ErrorDialog messageDialog;
    String tripType = "OneWay", responseJson, message, fromCity, toCity;
    ArrayList<FlightItinerary> onwardFares = new ArrayList<>();
    ArrayList<FlightItinerary> returnFares = new ArrayList<>();
    FlightItinerary selectedOnward;
    // What the filter screen last handed back, passed to it again when it opens.
    String priceRange = "", departureFilter = "";
    ArrayList<String> airlines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightbooking);
        session = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Flights");
        oneWayButton = (RadioButton) findViewById(R.id.oneway);
        roundTripButton = (RadioButton) findViewById(R.id.roundtrip);
        fromField = (Edittext_ipay) findViewById(R.id.fromcode);
        toField = (Edittext_ipay) findViewById(R.id.tocode);
        departDateField = (Edittext_ipay) findViewById(R.id.departdate);
        returnDateField = (Edittext_ipay) findViewById(R.id.returndate);
        searchButton = (Button_ipay) findViewById(R.id.btn_search);
        filterButton = (Button_ipay) findViewById(R.id.filterBtn);
        resultTitle = (FontTextView) findViewById(R.id.resulttitle);
        resultList = (RecyclerView) findViewById(R.id.flightlist);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        returnDateField.setVisibility(View.GONE);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        oneWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripType = "OneWay";
                returnDateField.setVisibility(View.GONE);
            }
        });
        roundTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripType = "RoundTrip";
                returnDateField.setVisibility(View.VISIBLE);
            }
        });
        departDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(departDateField);
            }
        });
        returnDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(returnDateField);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromField.getText().toString().trim().length() != 3 || toField.getText().toString().trim().length() != 3) {
                    Toast.makeText(FlightBookingActivity.this, "Enter the 3 letter airport codes", Toast.LENGTH_SHORT).show();
                } else if (departDateField.getText().toString().equals("")) {
                    Toast.makeText(FlightBookingActivity.this, "Select Travel Date", Toast.LENGTH_SHORT).show();
                } else if (tripType.equals("RoundTrip") && returnDateField.getText().toString().equals("")) {
                    Toast.makeText(FlightBookingActivity.this, "Select Return Date", Toast.LENGTH_SHORT).show();
                } else {
                    searchFlights();
                }
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterScreen();
            }
        });
    }

    void pickDate(final Edittext_ipay field) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        picker.show();
    }

    public void searchFlights() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "flight_Search");
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", session.readString("token"));
        params.put("userid", session.readString("userid"));
        params.put("roleid", session.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("origin", fromField.getText().toString().trim().toUpperCase(Locale.US));
        params.put("destination", toField.getText().toString().trim().toUpperCase(Locale.US));
        params.put("depart_date", departDateField.getText().toString());
        params.put("return_date", tripType.equals("RoundTrip") ? returnDateField.getText().toString() : "");
        params.put("journey_type", tripType);

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("flightsearch", "" + responseJson);
                    message = AppUtils.getJsonString("message", responseJson);
                    if (AppUtils.getJsonString("Action", responseJson).equals("1")) {
                        AppState.getInstance().setFlightTraceId(AppUtils.getJsonString("trace_id", responseJson));
                        AppState.getInstance().setFlightSourceCode(fromField.getText().toString().trim().toUpperCase(Locale.US));
                        AppState.getInstance().setFlightDestinationCode(toField.getText().toString().trim().toUpperCase(Locale.US));
                        onwardFares = readFares(AppUtils.getJsonArray("onward", responseJson));
                        returnFares = readFares(AppUtils.getJsonArray("return", responseJson));
                        selectedOnward = null;
                        showFares(onwardFares, "Onward Flights");
                    } else {
                        resultList.setAdapter(null);
                        resultTitle.setVisibility(View.GONE);
                        filterButton.setVisibility(View.GONE);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultList.setAdapter(null);
                    resultTitle.setVisibility(View.GONE);
                    filterButton.setVisibility(View.GONE);
                    message = "Something went wrong, Please try again";
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                message = "Connectivity Issue,Please Check your Internet";
                showErrorDialog();
            }
        });
    }

    /** One itinerary per fare, with its legs as segments. */
    ArrayList<FlightItinerary> readFares(JSONArray fares) throws Exception {
        ArrayList<FlightItinerary> list = new ArrayList<>();
        for (int i = 0; fares != null && i < fares.length(); i++) {
            JSONObject fare = fares.getJSONObject(i);
            JSONArray legs = fare.getJSONArray("Segments");
            ArrayList<FlightItinerary> segments = new ArrayList<>();
            for (int j = 0; j < legs.length(); j++) {
                JSONObject leg = legs.getJSONObject(j);
                FlightItinerary segment = new FlightItinerary();
                segment.setAirlineCode(leg.getString("AirlineCode"));
                segment.setAirlineName(leg.getString("AirlineName"));
                segment.setFlightNumber(leg.getString("FlightNumber"));
                segment.setOriginAirportCode(leg.getString("Origin"));
                segment.setOriginCityName(leg.getString("OriginCity"));
                segment.setDestAirportCode(leg.getString("Destination"));
                segment.setDestCityName(leg.getString("DestCity"));
                segment.setDepTime(leg.getString("DepTime"));
                segment.setArrTime(leg.getString("ArrTime"));
                segment.setDuration(leg.getString("Duration"));
                segment.setCabinBaggage(leg.getString("CabinBaggage"));
                segment.setBaggage(leg.getString("Baggage"));
                segment.setAvailableSeats(fare.getString("Seats"));
                segments.add(segment);
            }
            FlightItinerary itinerary = new FlightItinerary();
            itinerary.setResultIndex(fare.getString("ResultIndex"));
            itinerary.setLlc(fare.getString("IsLCC"));
            itinerary.setFare(fare.getString("Fare"));
            itinerary.setChargedAmount(fare.getString("Fare"));
            itinerary.setAvailableSeats(fare.getString("Seats"));
            itinerary.setSegments(segments);
            itinerary.setSegmentCount(String.valueOf(segments.size()));
            itinerary.setStops(String.valueOf(segments.size()));
            if (segments.size() > 0) {
                itinerary.setAirlineCode(segments.get(0).getAirlineCode());
                itinerary.setAirlineName(segments.get(0).getAirlineName());
                itinerary.setOriginCityName(segments.get(0).getOriginCity());
            }
            list.add(itinerary);
        }
        return list;
    }

    void showFares(final ArrayList<FlightItinerary> fares, String title) {
        resultTitle.setText(title);
        resultTitle.setVisibility(View.VISIBLE);
        // The filter screen lists the airlines of these fares; a new list starts unfiltered.
        AppState.getInstance().getFlightQuotes().clear();
        AppState.getInstance().getFlightQuotes().addAll(fares);
        priceRange = departureFilter = "";
        airlines = new ArrayList<>();
        filterButton.setVisibility(fares.size() == 0 ? View.GONE : View.VISIBLE);
        listFares(fares);
    }

    void listFares(final ArrayList<FlightItinerary> fares) {
        if (fares.size() == 0) {
            resultList.setAdapter(null);
            message = "No flights found";
            showErrorDialog();
            return;
        }
        resultList.setAdapter(new BusListAdapter(this, fares, new FlightCallback() {
            @Override
            public void onSelected(int position) {
                onFlight(position, fares.get(position));
            }

            @Override
            public void onFlight(int position, FlightItinerary itinerary) {
                if (tripType.equals("RoundTrip") && selectedOnward == null) {
                    selectedOnward = itinerary;
                    showFares(returnFares, "Return Flights");
                } else {
                    openReview(selectedOnward == null ? itinerary : selectedOnward, selectedOnward == null ? null : itinerary);
                }
            }
        }, tripType));
    }

    /** Opens the filter screen with the choices last applied; its result comes back under request code 1. */
    void openFilterScreen() {
        Intent filterIntent = new Intent(this, FlightFilter.class);
        filterIntent.putExtra("BUNDLE", new Bundle());
        filterIntent.putExtra("PRICE_RANGE", priceRange);
        filterIntent.putExtra("travelsArraylist", airlines);
        filterIntent.putExtra("DEPARTURE_TO", departureFilter);
        filterIntent.putExtra("AC", "");
        filterIntent.putExtra("NON_AC", "");
        filterIntent.putExtra("SEATER", "");
        filterIntent.putExtra("SLEEPER", "");
        startActivityForResult(filterIntent, 1);
    }

    /**
     * Lists the fares of the chosen airlines (all when none is chosen), by price or by departure
     * time when a sort was chosen. A cancelled filter screen leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            priceRange = data.getStringExtra("PRICE_RANGE");
            departureFilter = data.getStringExtra("DEPARTURE_TO");
            airlines = new ArrayList<String>((ArrayList<String>) data.getBundleExtra("BUNDLEtravelsArraylist").getSerializable("travelsArraylist"));
            ArrayList<FlightItinerary> shown = new ArrayList<>();
            for (FlightItinerary fare : AppState.getInstance().getFlightQuotes()) {
                if (airlines.isEmpty() || airlines.contains(fare.getAirlineName())) {
                    shown.add(fare);
                }
            }
            if (!priceRange.equals("")) {
                Collections.sort(shown, new Comparator<FlightItinerary>() {
                    @Override
                    public int compare(FlightItinerary left, FlightItinerary right) {
                        return Float.compare(Float.parseFloat(left.getFare()), Float.parseFloat(right.getFare()));
                    }
                });
            } else if (!departureFilter.equals("")) {
                Collections.sort(shown, new Comparator<FlightItinerary>() {
                    @Override
                    public int compare(FlightItinerary left, FlightItinerary right) {
                        return left.getSegments().get(0).getDepTime().compareTo(right.getSegments().get(0).getDepTime());
                    }
                });
            }
            if (priceRange.equals("high_low") || departureFilter.equals("PM_AM")) {
                Collections.reverse(shown);
            }
            listFares(shown);
        }
    }

    void openReview(FlightItinerary onward, FlightItinerary back) {
        fromCity = onward.getSegments().get(0).getOriginCity();
        toCity = onward.getSegments().get(onward.getSegments().size() - 1).getDestCity();
        Intent intent = new Intent(this, FlighReviewBooking.class);
        intent.putExtra("faredetdails", onward);
        if (back != null) {
            intent.putExtra("faredetdails1", back);
        }
        intent.putExtra("going_fromflight", fromCity);
        intent.putExtra("going_toflight", toCity);
        intent.putExtra("route", tripType);
        startActivity(intent);
        if (back == null) {
            selectedOnward = null;
        }
    }

    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
