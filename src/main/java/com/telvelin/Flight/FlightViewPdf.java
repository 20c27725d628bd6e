package com.telvelin.Flight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.Contact;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightViewPdf extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ArrayList<String> tabTitles;
    FontTextView transactionTypeView, amountView;
    Toolbar toolbar;
    FontTextView toolbarTitle;
    RelativeLayout parentLayout;
    ImageView airlineLogo;
    PrefsManager prefs;
    public static String txnId = "";

    String statusCode = "", message = "";

    ErrorDialog error_dialog;

    String responseJson;
    ArrayList<Contact> bookings;
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transaction_history_detail);
        try {
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
            prefs = new PrefsManager(this);
            tabTitles = new ArrayList<>();
            String tid = "";

            bookings = new ArrayList<Contact>();
            prefs = new PrefsManager(getApplicationContext());
            tabTitles.add("Order Details");
            viewPager = (ViewPager) findViewById(R.id.viewpager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setOnTabSelectedListener(this);

            airlineLogo = (ImageView) findViewById(R.id.user);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);

            parentLayout = (RelativeLayout) findViewById(R.id.parentlayout);
            airlineLogo = (ImageView) findViewById(R.id.user);

            // fixed tab mode
            tabLayout.setTabMode(1);
            if (getIntent().getExtras() != null) {
                Intent intent = getIntent();
                String console = intent.getStringExtra("booking_id");
                txnId = intent.getStringExtra("txn_id");
            }
            transactionTypeView = (FontTextView) findViewById(R.id.transaction_type);
            amountView = (FontTextView) findViewById(R.id.txn_amnt);
            prefs = new PrefsManager(this);

            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            loadFlightTicket();

            applyColors();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFlightTicket() {

        DialogManager.getInstance().showInfoDialog(FlightViewPdf.this, "Please Wait", "While Processing");

        HashMap<String, String> map = new HashMap<>();

        map.put("type", "flight_Ticket");
        map.put("admin_id", "10001");
        map.put("token", prefs.readString("token"));
        map.put("userid", prefs.readString("userid"));
        map.put("roleid", prefs.readString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("appversion", "1.0.3");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("txn_id", txnId);
        map.put("op_code", "AIR");



        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(map).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        responseJson = new String();
                        statusCode = new String();

                        responseJson = ApiClient.getGson().toJson(response.body());
                        Log.d("flightrule", "" + responseJson);
                        action = AppUtils.getJsonString("Action", responseJson);
                        statusCode = AppUtils.getJsonString("status_code", responseJson);
                        message = AppUtils.getJsonString("message", responseJson);

                        try {

                            JSONObject res = new JSONObject(responseJson).getJSONObject("response");

                            String response_status_code = res.getString("status_code");

                            // "RCS" marks a successful ticket lookup
                            if (response_status_code.equals("RCS")) {
                                Contact bookingDetails = null;
                                try {

                                    JSONObject status = new JSONObject(res.toString());
                                    AppState.getInstance().setFlightOrderId(status.getString("OrderId"));
                                    AppState.getInstance().setFlightTicketStatus(status.getString("TicketStatus"));
                                    bookingDetails = new Contact();
                                    if (!status.isNull("BookTicket")) {
                                        JSONObject flightBookTicket = status.getJSONObject("BookTicket");
                                        if (!flightBookTicket.isNull("FlightItinerary")) {
                                            JSONObject flightItinarary = flightBookTicket.getJSONObject("FlightItinerary");
                                            if(flightItinarary.has("IssuancePcc")){
                                                bookingDetails.setIssuancePcc(flightItinarary.getString("IssuancePcc"));
                                            }else {
                                                bookingDetails.setIssuancePcc("");
                                            }
                                            if(flightItinarary.has("TripIndicator")){
                                                bookingDetails.setTripIndicator(flightItinarary.getString("TripIndicator"));
                                            }else {
                                                bookingDetails.setTripIndicator("");
                                            }

                                            if (flightItinarary.has("BookingId")) {
                                                bookingDetails.setBookingId(flightItinarary.getString("BookingId"));
                                            } else {
                                                bookingDetails.setBookingId("");
                                            }

                                            if (flightItinarary.has("IsCouponAppilcable")) {
                                                bookingDetails.setIsCouponApplicable(flightItinarary.getString("IsCouponAppilcable"));
                                            } else {
                                                bookingDetails.setIsCouponApplicable("");
                                            }
                                            if (flightItinarary.has("PNR")) {
                                                bookingDetails.setPnr(flightItinarary.getString("PNR"));
                                            } else {
                                                bookingDetails.setPnr("");
                                            }
                                            if (flightItinarary.has("IsDomestic")) {
                                                bookingDetails.setIsDomestic(flightItinarary.getString("IsDomestic"));
                                            } else {
                                                bookingDetails.setIsDomestic("");
                                            }

                                            if (flightItinarary.has("Source")) {
                                                bookingDetails.setSource(flightItinarary.getString("Source"));
                                            } else {
                                                bookingDetails.setSource("");
                                            }
                                            if (flightItinarary.has("Origin")) {
                                                bookingDetails.setOrigin(flightItinarary.getString("Origin"));
                                            } else {
                                                bookingDetails.setOrigin("");
                                            }

                                            if (flightItinarary.has("Destination")) {
                                                bookingDetails.setDestination(flightItinarary.getString("Destination"));
                                            } else {
                                                bookingDetails.setDestination("");
                                            }
                                            if (flightItinarary.has("AirlineCode")) {
                                                AppState.getInstance().setAirlineCode(flightItinarary.getString("AirlineCode"));
                                                bookingDetails.setAirlineCode(flightItinarary.getString("AirlineCode"));
                                            } else {
                                                AppState.getInstance().setAirlineCode("");
                                                bookingDetails.setAirlineCode("");
                                            }

                                            if (flightItinarary.has("ValidatingAirlineCode")) {
                                                bookingDetails.setValidatingAirlineCode(flightItinarary.getString("ValidatingAirlineCode"));
                                            } else {
                                                bookingDetails.setValidatingAirlineCode("");
                                            }
                                            if (flightItinarary.has("AirlineRemark")) {
                                                bookingDetails.setAirlineRemark(flightItinarary.getString("AirlineRemark"));
                                            } else {
                                                bookingDetails.setAirlineRemark("");
                                            }

                                            if (flightItinarary.has("IsLCC")) {
                                                bookingDetails.setIsLcc(flightItinarary.getString("IsLCC"));
                                            } else {
                                                bookingDetails.setIsLcc("");
                                            }

                                            if (flightItinarary.has("NonRefundable")) {
                                                bookingDetails.setNonRefundable(flightItinarary.getString("NonRefundable"));
                                            } else {
                                                bookingDetails.setNonRefundable("");
                                            }
                                            if (flightItinarary.has("FareType")) {
                                                bookingDetails.setFareType(flightItinarary.getString("FareType"));
                                            } else {
                                                bookingDetails.setFareType("");
                                            }
                                            if (flightItinarary.has("CreditNoteNo") && !flightItinarary.isNull("CreditNoteNo")) {
                                                bookingDetails.setCreditNoteNo(flightItinarary.getString("CreditNoteNo"));
                                            } else {
                                                bookingDetails.setCreditNoteNo("");
                                            }
                                            JSONObject flightFare = flightItinarary.getJSONObject("Fare");

                                            if (flightFare.has("Currency")) {
                                                bookingDetails.setCurrency(flightFare.getString("Currency"));
                                            } else {
                                                bookingDetails.setCurrency("");
                                            }

                                            if (flightFare.has("BaseFare")) {
                                                bookingDetails.setBaseFare(flightFare.getString("BaseFare"));
                                            } else {
                                                bookingDetails.setBaseFare("");
                                            }

                                            if (flightFare.has("Tax")) {
                                                bookingDetails.setTax(flightFare.getString("Tax"));
                                            } else {
                                                bookingDetails.setTax("");
                                            }

                                            if (flightFare.has("YQTax")) {
                                                bookingDetails.setYqTax(flightFare.getString("YQTax"));
                                            } else {
                                                bookingDetails.setYqTax("");
                                            }

                                            if (flightFare.has("OtherCharges")) {
                                                bookingDetails.setOtherCharges(flightFare.getString("OtherCharges"));
                                            } else {
                                                bookingDetails.setOtherCharges("");
                                            }

                                            if (flightFare.has("PublishedFare")) {
                                                bookingDetails.setPublishedFare(flightFare.getString("PublishedFare"));
                                            } else {
                                                bookingDetails.setPublishedFare("");
                                            }

                                            if (flightFare.has("TotalBaggageCharges")) {
                                                bookingDetails.setTotalBaggageCharges(flightFare.getString("TotalBaggageCharges"));
                                            } else {
                                                bookingDetails.setTotalBaggageCharges("");
                                            }
                                            if (flightFare.has("TotalMealCharges")) {
                                                bookingDetails.setTotalMealCharges(flightFare.getString("TotalMealCharges"));
                                            } else {
                                                bookingDetails.setTotalMealCharges("");
                                            }
                                            if (flightFare.has("TotalSeatCharges")) {
                                                bookingDetails.setTotalSeatCharges(flightFare.getString("TotalSeatCharges"));
                                            } else {
                                                bookingDetails.setTotalSeatCharges("");
                                            }
                                            if (flightFare.has("TotalSpecialServiceCharges")) {
                                                bookingDetails.setTotalSpecialServiceCharges(flightFare.getString("TotalSpecialServiceCharges"));
                                            } else {
                                                bookingDetails.setTotalSpecialServiceCharges("");
                                            }
                                            if (flightFare.has("TotalSpecialServiceCharges")) {
                                                bookingDetails.setTotalSpecialServiceCharges(flightFare.getString("TotalSpecialServiceCharges"));
                                            } else {
                                                bookingDetails.setTotalSpecialServiceCharges("");
                                            }
                                            if (!flightItinarary.isNull("FareRules")) {
                                                JSONArray fare = flightItinarary.getJSONArray("FareRules");
                                                for (int i = 0; i < fare.length(); i++) {
                                                    JSONObject child = fare.getJSONObject(i);
                                                    bookingDetails.setFareRuleOrigin(child.getString("Origin"));
                                                    bookingDetails.setFareRuleDestination(child.getString("Destination"));
                                                    bookingDetails.setFareRuleAirline(child.getString("Airline"));
                                                    bookingDetails.setFareBasisCode(child.getString("FareBasisCode"));
                                                    bookingDetails.setFareRuleDetail((i > 0 ? bookingDetails.getFareRuleDetail() + "\n" : "") + child.getString("FareRuleDetail"));
                                                }
                                            }

                                            if (!flightItinarary.isNull("Passenger")) {
                                                JSONArray passanger = flightItinarary.getJSONArray("Passenger");
                                                for (int i = 0; i < passanger.length(); i++) {
                                                    // One Contact per passenger, each a copy of the booking's values.
                                                    if (i > 0) {
                                                        bookings.add(bookingDetails);
                                                        bookingDetails = ApiClient.getGson().fromJson(ApiClient.getGson().toJson(bookingDetails), Contact.class);
                                                    }
                                                    JSONObject child = passanger.getJSONObject(i);
                                                    bookingDetails.setFirstName(child.getString("Fname"));
                                                    bookingDetails.setLastName(child.getString("Lname"));
                                                    bookingDetails.setAddress(child.getString("Addr"));
                                                    bookingDetails.setDob(child.getString("DOB"));
                                                    JSONObject liveTicketObject = child.getJSONObject("Ticket");
                                                    bookingDetails.setTicketId(liveTicketObject.getString("TicketId"));
                                                    bookingDetails.setTicketNumber(liveTicketObject.getString("TicketNumber"));
                                                    bookingDetails.setIssueDate(liveTicketObject.getString("IssueDate"));
                                                    bookingDetails.setTicketStatus(liveTicketObject.getString("Status"));
                                                }
                                            }
                                        }
                                        bookings.add(bookingDetails);
                                    }
                                    // SG and 6E logos are served from the configured domain, other airlines use the bundled default
                                    com.bumptech.glide.DrawableTypeRequest requestCreator;
                                    if (AppState.getInstance().getAirlineCode().equals("SG")) {
                                        requestCreator = Glide.with(getApplicationContext()).load(prefs.readString("domain").replace("android/webservices.php", "") + "images/airline/" + "SG.png");
                                        requestCreator.thumbnail(0.5f);
                                        requestCreator.crossFade();
                                        requestCreator.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                                        requestCreator.into(FlightViewPdf.this.airlineLogo);
                                    } else if (AppState.getInstance().getAirlineCode().equals("6E")) {
                                        requestCreator = Glide.with(getApplicationContext()).load(prefs.readString("domain").replace("android/webservices.php", "") + "images/airline/" + "6E.png");
                                        requestCreator.thumbnail(0.5f);
                                        requestCreator.crossFade();
                                        requestCreator.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                                        requestCreator.into(FlightViewPdf.this.airlineLogo);
                                    } else {

                                        requestCreator = Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.defaultcarrier));
                                        requestCreator.thumbnail(0.5f);
                                        requestCreator.crossFade();
                                        requestCreator.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                                        requestCreator.into(FlightViewPdf.this.airlineLogo);
                                    }
                                    AppState.getInstance().setFlightBookings(FlightViewPdf.this.bookings);
                                    setupTabs();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    statusCode = "";
                                    showError();
                                }
                            } else {
                                if (FlightViewPdf.this.action.equals("0")) {
                                    error_dialog = new ErrorDialog(FlightViewPdf.this);
                                    error_dialog.setCancelable(false);
                                    if (statusCode != null && !statusCode.equals("")) {
                                        error_dialog.setTitle("Oops");
                                        error_dialog.setMessage(message != null && !message.equals("") ? message : statusCode);
                                    } else {
                                        error_dialog.setTitle("Something Went Wrong");
                                        error_dialog.setMessage("Try again");
                                    }
                                    error_dialog.setOkButtonText("OK");
                                    error_dialog.setOnOkListener(new Task() {
                                        @Override
                                        public void execute() {
                                            error_dialog.dismiss();
                                        }
                                    });
                                    error_dialog.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DialogManager.getInstance().dismissInfoDialog();
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        showError();
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });




    }

    public void setupTabs() {
        if (tabTitles != null && tabTitles.size() > 0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                TabLayout.Tab a = tabLayout.newTab();
                a.setText("");
                tabLayout.addTab(a);
            }
        }
        viewPager.setAdapter(new FlightPagerAdapter(getSupportFragmentManager(), tabTitles));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void showError() {


        error_dialog = new ErrorDialog(this);
        error_dialog.setCancelable(false);
        if (statusCode != null && !statusCode.equals("")) {
            error_dialog.setTitle("Oops");
            error_dialog.setMessage(statusCode);
        } else {
            error_dialog.setTitle("Something Went Wrong");
            error_dialog.setMessage("Try again");
        }
        error_dialog.setOkButtonText("OK");
        error_dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                error_dialog.dismiss();
            }
        });
        error_dialog.show();
    }
    void applyColors() {

        try {
            String maincolor = prefs.readString("color");
            String loginfontcolor = prefs.readString("fontcolor");

            if (loginfontcolor != null && loginfontcolor.length() > 0) {

                transactionTypeView.setTextColor(Color.parseColor(loginfontcolor));
                amountView.setTextColor(Color.parseColor(loginfontcolor));
                toolbarTitle.setTextColor(Color.parseColor(loginfontcolor));
            }

            if (maincolor != null && maincolor.length() > 0) {
                 parentLayout.setBackgroundColor(Color.parseColor(maincolor));

                toolbar.setBackgroundColor(Color.parseColor(maincolor));
                tabLayout.setBackgroundColor(Color.parseColor(maincolor));

            } else {
                parentLayout.setBackgroundColor(Color.parseColor(maincolor));
                toolbar.setBackgroundColor(Color.parseColor(maincolor));
                tabLayout.setBackgroundColor(Color.parseColor(maincolor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        applyColors();
    }
}
