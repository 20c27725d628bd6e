/*
 * Shows a review of a bus trip chosen on an earlier screen, collects contact and passenger
 * details, and books the seats through two chained server calls. onCreate reads the trip from the
 * intent extras into fields, fills the views and builds one passenger form per seat name. Each
 * form adds an entry to three parallel lists (names, ages, genders) at the same index. The pay
 * button validates the contact and passenger fields, builds the seat JSON and asks for
 * confirmation. Only after that does blockSeats run; its success response supplies the booking id
 * and transaction id that bookTicket and the ticket screen need.
 */
package com.telvelin;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Bus.BusGetTicketActivity;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.FieldValidator;
import com.telvelin.network.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the view references and the booking state that the asynchronous request callbacks read and
 * write after onCreate has run.
 */
public class BusBookingReview extends AppCompatActivity {

    TextView boardingPointText;
    TextView boardingTimeText;
    TextView droppingPointText;
    TextView droppingTimeText;
    TextView busOperatorText;
    TextView boardPointText;
    TextView dropPointText;
    TextView boardTimeText;
    TextView dropTimeText;
    TextView goingFromText;
    TextView goingTimeText;
    TextView goingToText;
    TextView reachTimeText;
    TextView durationText;
    TextView busTypeText;
    TextView seatsText;
    TextView cancellationPolicyText;
    TextView dojText;
    TextView travelDetailsLabel;
    TextView contactDetailsText;
    TextView passengerDetailsText;
    TextView operatorText;
    LinearLayout headerLayout;
    LinearLayout detailsLayout;
    LinearLayout passengerLayout;
    EditText mobileField;
    EditText emailField;
    Button payButton;
    /**
     * Trip details taken from the intent in onCreate; several of them are shown in the views and
     * also sent as request parameters.
     */
    String boardingPoint = "";
    String duration ="";
    /**
     * Filled from the seat-block response and read later by bookTicket and openTicketScreen, so
     * these must be set before either of those runs.
     */
    String bookingId;
    String bookingStatus;
    String dynamicFare;
    String ticketTemplate;
    /**
     * Last server message, shared by showError for the error text and by openTicketScreen for the
     * success text.
     */
    String message;
    /**
     * Passenger array built by BookClickListener on each pay tap and sent as a string by
     * blockSeats.
     */
    JSONArray selectedSeats;
    /**
     * Static, so these values are shared by every instance of this screen; onCreate overwrites
     * them only when the intent carries extras.
     */
    static String cityFrom = "";
    static String cityTo = "";
    static String destinationId = "";
    static String journeyDate = "";
    static String sourceId = "";
    static String arrivalTime = "";
    static String busType = "";
    /**
     * JSON array text of cancellation rules, parsed each time the policy sheet is opened.
     */
    static String cancellationPolicyJson = "";
    static String departureTime = "";
    static String travelsName = "";
    ImageView arrowImage;
    View bottomSheetView;
    LinearLayout deductionTimeLayout;
    LinearLayout deductionPriceLayout;
    TextView infoHeadText;
    TextView descLabelText;
    TextView chargesLabelText;
    /**
     * Comma-separated seat names from the intent; for example "U1,U2" produces two passenger
     * forms.
     */
    String seatNumbers;
    String boardingPointId = "";
    String droppingPoint="";
    String droppingPointId="";
    String boardingTime;
    String droppingTime;
    String amount;
    /**
     * Preference store for session values (token, user and role ids, network info) and theme
     * colors.
     */
    PrefsManager prefs;
    String response;
    String txnId;
    /**
     * Split seat names; index i matches passenger form i and entry i of the three lists below.
     */
    String[] seatNames;
    /**
     * Parallel per-passenger lists filled in addPassengerForm; index i in each refers to the same
     * seat.
     */
    List<EditText> ageFields = new ArrayList<>();
    List<String> genders = new ArrayList<>();
    List<EditText> nameFields = new ArrayList<>();
    Toolbar toolbar;
    FontTextView toolbarTitle;
    /**
     * Label used in validation toasts; form i is named by entry i, so the first form reads
     * "Primary Passenger".
     */
    String[] passengerLabels = {"Primary Passenger", "Co-Passenger 1","Co-Passenger 2","Co-Passenger 3","Co-Passenger 4","Co-Passenger 5","Co-Passenger 6"};
    BottomSheetDialog policySheet;
    LayoutInflater inflater;
    ErrorDialog dialog;
    /**
     * Current arrow angle, kept at 0 or 180 by rotateImage.
     */
    int rotation = 0;

    String tripId = "";

    /**
     * Converts a yyyy-MM-dd date into the dd MMM, yyyy display form. If parsing throws, the stack
     * trace is logged and null is returned.
     */
    public static String formatDate(String dateStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            Date date = fmt.parse(dateStr);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM, yyyy");
            return fmtOut.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Applies the theme colors stored in preferences to this screen's texts, the toolbar and the
     * pay button. An invalid color string makes Color.parseColor throw, so the calls after it are
     * skipped and the exception is only logged.
     */
    void applyFontColor() {
        try {
            PrefsManager prefs = new PrefsManager(this);
            String fontColor = prefs.readString("fontcolor");
            String bgColor = prefs.readString("color");
            // A missing or empty font color leaves the layout's own text colors in place.
            if (fontColor != null && fontColor.length() > 0) {
                // A stored white font color is swapped for black on these views. In this branch
                // the pay button and toolbar title keep their existing text color.
                if (fontColor.equals("#ffffff")) {
                    boardingPointText.setTextColor(Color.parseColor("#000000"));
                    boardingTimeText.setTextColor(Color.parseColor("#000000"));
                    busOperatorText.setTextColor(Color.parseColor("#000000"));
                    dojText.setTextColor(Color.parseColor("#000000"));
                    droppingPointText.setTextColor(Color.parseColor("#000000"));
                    droppingTimeText.setTextColor(Color.parseColor("#000000"));
                    emailField.setTextColor(Color.parseColor("#000000"));
                    goingFromText.setTextColor(Color.parseColor("#000000"));
                    goingTimeText.setTextColor(Color.parseColor("#000000"));
                    goingToText.setTextColor(Color.parseColor("#000000"));
                    mobileField.setTextColor(Color.parseColor("#000000"));
                    cancellationPolicyText.setTextColor(Color.parseColor("#000000"));
                    reachTimeText.setTextColor(Color.parseColor("#000000"));
                    seatsText.setTextColor(Color.parseColor("#000000"));
                    durationText.setTextColor(Color.parseColor("#000000"));
                    busTypeText.setTextColor(Color.parseColor("#000000"));
                    travelDetailsLabel.setTextColor(Color.parseColor("#000000"));
                    operatorText.setTextColor(Color.parseColor("#000000"));
                    boardPointText.setTextColor(Color.parseColor("#000000"));
                    dropPointText.setTextColor(Color.parseColor("#000000"));
                    boardTimeText.setTextColor(Color.parseColor("#000000"));
                    dropTimeText.setTextColor(Color.parseColor("#000000"));
                    contactDetailsText.setTextColor(Color.parseColor("#000000"));
                    passengerDetailsText.setTextColor(Color.parseColor("#000000"));
                    operatorText.setTextColor(Color.parseColor("#000000"));
                    infoHeadText.setTextColor(Color.parseColor("#000000"));
                    descLabelText.setTextColor(Color.parseColor("#000000"));
                    chargesLabelText.setTextColor(Color.parseColor("#000000"));


                } else {
                    boardingPointText.setTextColor(Color.parseColor(fontColor));
                    boardingTimeText.setTextColor(Color.parseColor(fontColor));
                    busOperatorText.setTextColor(Color.parseColor(fontColor));
                    payButton.setTextColor(Color.parseColor(fontColor));
                    dojText.setTextColor(Color.parseColor(fontColor));
                    droppingPointText.setTextColor(Color.parseColor(fontColor));
                    droppingTimeText.setTextColor(Color.parseColor(fontColor));
                    emailField.setTextColor(Color.parseColor(fontColor));
                    goingFromText.setTextColor(Color.parseColor(fontColor));
                    goingTimeText.setTextColor(Color.parseColor(fontColor));
                    goingToText.setTextColor(Color.parseColor(fontColor));
                    mobileField.setTextColor(Color.parseColor(fontColor));
                    cancellationPolicyText.setTextColor(Color.parseColor(fontColor));
                    reachTimeText.setTextColor(Color.parseColor(fontColor));
                    seatsText.setTextColor(Color.parseColor(fontColor));
                    durationText.setTextColor(Color.parseColor(fontColor));
                    busTypeText.setTextColor(Color.parseColor(fontColor));
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    travelDetailsLabel.setTextColor(Color.parseColor(fontColor));
                    operatorText.setTextColor(Color.parseColor(fontColor));
                    boardPointText.setTextColor(Color.parseColor(fontColor));
                    dropPointText.setTextColor(Color.parseColor(fontColor));
                    boardTimeText.setTextColor(Color.parseColor(fontColor));
                    dropTimeText.setTextColor(Color.parseColor(fontColor));
                    contactDetailsText.setTextColor(Color.parseColor(fontColor));
                    passengerDetailsText.setTextColor(Color.parseColor(fontColor));
                    payButton.setTextColor(Color.parseColor(fontColor));
                    operatorText.setTextColor(Color.parseColor(fontColor));
                    infoHeadText.setTextColor(Color.parseColor(fontColor));
                    descLabelText.setTextColor(Color.parseColor(fontColor));
                    chargesLabelText.setTextColor(Color.parseColor(fontColor));
                }


            }

            // The background color is applied separately, so it takes effect even when no font
            // color is stored.
            if (bgColor != null && bgColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(bgColor));
                payButton.setBackgroundColor(Color.parseColor(bgColor));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Seat Block Api

    public void blockSeats() {

       // The wait dialog stays up until the response or failure callback dismisses it.
       DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        // Form-style parameters for the generic post endpoint. "type" chooses the server action,
        // and the session values come from preferences.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "SeatBlock");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("eDevice", "ANDROID");
        params.put("from", sourceId);
        params.put("to", destinationId);
        params.put("doj", journeyDate);
        params.put("id", tripId);
        params.put("bpid",boardingPointId);
        params.put("dpid", droppingPointId);
        params.put("mobile", mobileField.getText().toString());
        params.put("email", emailField.getText().toString());
        params.put("idtype","");
        params.put("idnumber", "");
        params.put("address", "");
        // Seats are sent as the JSON text of the passenger array, one object per seat with name,
        // title, passenger name and age.
        params.put("seats",selectedSeats.toString());
        params.put("charged_amount", amount);
        params.put("op_code", AppState.getInstance().getServiceOpCode());
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.postObjectParams(params);
        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // they can touch views and dialogs directly.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {


                // Clears the result fields so that values from an earlier attempt are not reused
                // if this response lacks them.
                response = new String();
                message = new String();
                bookingId = new String();
                bookingStatus = new String();
                dynamicFare = new String();
                ticketTemplate = new String();
                txnId = new String();
                // Re-serializes the parsed body into a JSON string so the AppUtils helpers can
                // read keys from it.
                response = ApiClient.getGson().toJson(apiResponse.body());

                Log.d("actionvalue", "" + response);
               DialogManager.getInstance().dismissInfoDialog();


                // An Action of "1" means the seats were blocked; any other value goes to the error
                // dialog with the server's message.
                String action = AppUtils.getJsonString("Action", response);
                message = AppUtils.getJsonString("message", response);
                txnId = AppUtils.getJsonString("txnid", response);

                try
                {
                    if (action.equals("1"))
                    {
                        // Booking details come from the nested "data" object. A missing key makes
                        // getString throw JSONException, which is caught below, so bookTicket is
                        // not called.
                        JSONObject jsonObject = AppUtils.getJsonObject("data", response);
                        bookingId = jsonObject.getString("booking_id");
                        bookingStatus = jsonObject.getString("booking_status");
                        dynamicFare = jsonObject.getString("dynamic_fare");
                        ticketTemplate = jsonObject.getString("ticket_template");
                        // Chains the booking call directly; it reads the bookingId and txnId set
                        // just above.
                        bookTicket();
                    } else {
                     DialogManager.getInstance().dismissInfoDialog();
                    showError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
             DialogManager.getInstance().dismissInfoDialog();
                showError();
            }
        });
    }


    // Book Api
    public void bookTicket() {
        HashMap<String, Object> params = new HashMap<>();
         params.put("type", "BookTicket");
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("eDevice", "ANDROID");
        params.put("booking_id", bookingId);
        params.put("charged_amount", amount);
        params.put("op_code", AppState.getInstance().getServiceOpCode());
        params.put("txnid", txnId);


        //Extra Params
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

    ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.postObjectParams(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse)
            {

                response = new String();
                message = new String();

                // The same re-serialization as in blockSeats, so the Action and message keys can
                // be read from the text.
                response = ApiClient.getGson().toJson(apiResponse.body());
                Log.d("actionvalue", "" + response);

                DialogManager.getInstance().dismissInfoDialog();

                String action = AppUtils.getJsonString("Action",response);
                message = AppUtils.getJsonString("message", response);

                try {
                    // On success the server message becomes the text of the success dialog shown
                    // by openTicketScreen.
                    if (action.equals("1")) {
                        openTicketScreen();
                    }

                    else

                    {
                   DialogManager.getInstance().dismissInfoDialog();
                    showError();
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
             DialogManager.getInstance().dismissInfoDialog();
                showError();
            }
        });

    }

    /**
     * Builds a fresh error dialog on every call. The server message is shown under "Oops" when
     * non-empty; otherwise a generic retry text is used.
     */
    public void showError() {
        dialog = new ErrorDialog(this);
        if(message!=null && !message.equals("")){
            dialog.setTitle("Oops");
            dialog.setMessage(message);
        }
        else{
            dialog.setTitle("Something Went Wrong");
            dialog.setMessage("Try again");
        }
        dialog.setOkButtonText("OK");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Builder for the booking confirmation dialog, created on each valid pay tap.
     */
    AlertDialog.Builder dialogBuilder;

    // Open Ticket Screen Dialog
    public void openTicketScreen() {
        DialogManager.getInstance().showSecondarySuccessDialog(this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone()
            {

                startActivity(new Intent(BusBookingReview.this, BusGetTicketActivity.class).putExtra("booking_id", bookingId).putExtra("book","").putExtra("txn_id", txnId));
                finish();
            }
        });
    }

    /**
     * Inflates one passenger form for a seat and appends its fields to the parallel lists. It must
     * be called with pos equal to the current list size (0, 1, 2… in order) so that
     * genders.set(pos) and the indexes used in BookClickListener line up.
     */
    public void addPassengerForm(final int pos, String seatName){
        // Inflated with attachToRoot false so the form gets the container's layout params; it is
        // attached by addView at the end of this method.
        View formRoot = inflater.inflate(R.layout.bus_passenger_detail, passengerLayout, false);
        EditText age = (EditText) formRoot.findViewById(R.id.age);

        TextView seatname = (TextView) formRoot.findViewById(R.id.seat_name);

        EditText name = (EditText) formRoot.findViewById(R.id.name);
         nameFields.add(name);
        ageFields.add(age);
        // one gender slot per passenger, filled in when a radio button is checked
        genders.add("");
        seatname.setText("Seat - "+seatName);
        RadioGroup rg = (RadioGroup) formRoot.findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String selection = "";
                // Finds the checked button among the group's children and takes its label text as
                // the stored value.
                for(int i = 0; i < group.getChildCount();i++){
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if(rb.getId() == checkedId){
                        selection = rb.getText().toString();
                    }
                }
                // pos is captured per form, so each group updates only its own passenger's slot.
                genders.set(pos,selection.toString());
            }
        });
        passengerLayout.addView(formRoot);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_booking_review);
        // Keeps the soft keyboard closed when the screen opens even though it contains text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = findViewById(R.id.toolbar1);
        // Uses the custom toolbar with an up arrow and hides the default title, because the title
        // is shown in the toolbar's own FontTextView.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((FontTextView) toolbar.findViewById(R.id.toolbar_title)).setText("Review Booking");

        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);

        toolbarTitle.setText("Review Booking");

        travelDetailsLabel = (TextView) findViewById(R.id.travelDetailsLable);
        boardPointText = (TextView) findViewById(R.id.board_point);
        dropPointText = (TextView) findViewById(R.id.drop_point);
        operatorText = (TextView) findViewById(R.id.operator);
        boardTimeText = (TextView) findViewById(R.id.board_time);
        dropTimeText = (TextView) findViewById(R.id.drop_time);
        contactDetailsText = (TextView) findViewById(R.id.contactDetails);
        passengerDetailsText = (TextView) findViewById(R.id.passengerDetails);

        headerLayout = (LinearLayout)findViewById(R.id.relative_layout1);
        detailsLayout = (LinearLayout)findViewById(R.id.linear_layout1);
        passengerLayout = (LinearLayout)findViewById(R.id.ll_add_user);
        payButton = (Button)findViewById(R.id.button_pay);
        goingFromText = (TextView)findViewById(R.id.going_from);
        goingTimeText = (TextView)findViewById(R.id.going_time);
        goingToText = (TextView)findViewById(R.id.going_to);
        reachTimeText = (TextView)findViewById(R.id.reach_time);
        durationText = (TextView)findViewById(R.id.time_duration);
        boardingPointText = (TextView)findViewById(R.id.boarding_point);
        boardingTimeText = (TextView)findViewById(R.id.boarding_time);
        droppingPointText = (TextView)findViewById(R.id.dropping_point);
        droppingTimeText = (TextView)findViewById(R.id.dropping_time);
        busOperatorText = (TextView)findViewById(R.id.bus_operator);
        busTypeText = (TextView)findViewById(R.id.type);
        seatsText = (TextView)findViewById(R.id.seats);
        cancellationPolicyText = (TextView)findViewById(R.id.cancellation_policy);
        dojText = findViewById(R.id.doj);
        emailField = (EditText)findViewById(R.id.email);
        mobileField = (EditText)findViewById(R.id.mobile);
        arrowImage = (ImageView)findViewById(R.id.image_arrow);
        // The policy bottom sheet is built once here and reused; PolicyClickListener refills its
        // two columns on each open.
        policySheet = new BottomSheetDialog(this);
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_seat_policies,null);
        deductionTimeLayout = (LinearLayout)bottomSheetView.findViewById(R.id.deduction_time);
        deductionPriceLayout = (LinearLayout)bottomSheetView.findViewById(R.id.deduction_price);
        infoHeadText = (TextView)bottomSheetView.findViewById(R.id.info_head);
        descLabelText = (TextView)bottomSheetView.findViewById(R.id.descLabel);
        chargesLabelText = (TextView)bottomSheetView.findViewById(R.id.chargesLabel);
        policySheet.setContentView(bottomSheetView);
        // Created before the extras are read, because the request methods and the policy colors
        // read from it later.
        prefs = new PrefsManager(this);
        policySheet.hide();

        // Every trip value and most of the view texts depend on the intent extras being present.
        if (getIntent().getExtras() != null) {
           tripId  = getIntent().getStringExtra("tripID");
            busType = getIntent().getStringExtra("busType");
            String bus = getIntent().getStringExtra("sleeper");
            travelsName = getIntent().getStringExtra("travels");
            sourceId = getIntent().getStringExtra("SOURCEID");
            destinationId = getIntent().getStringExtra("DESTINATIONID");
            cityFrom = getIntent().getStringExtra("CITY_FROM");
            cityTo = getIntent().getStringExtra("CITY_TO");
            journeyDate = getIntent().getStringExtra("DOJ");
            seatNumbers = getIntent().getStringExtra("seats");
            boardingPoint = getIntent().getStringExtra("BOARDINGPOINT");
            boardingPointId = getIntent().getStringExtra("BOARDINGPOINT_ID");
            boardingTime = getIntent().getStringExtra("BOARDINGPOINT_TIME");
            droppingPoint = getIntent().getStringExtra("DROPPINGPOINT");
            droppingPointId = getIntent().getStringExtra("DROPPINGPOINT_ID");
            droppingTime = getIntent().getStringExtra("DROPPINGPOINT_TIME");
            duration = getIntent().getStringExtra("duration");
            amount = getIntent().getStringExtra("amount");
            Log.d("AMOUNT", amount);
            arrivalTime = getIntent().getStringExtra("arrivalTime");
            departureTime = getIntent().getStringExtra("departureTime");
            String cancellationPolicies = getIntent().getStringExtra("cancellationPolicy");
            // Policy JSON is read from the "cancellationPolices" key, and PolicyClickListener
            // parses this value.
            cancellationPolicyJson = getIntent().getStringExtra("cancellationPolices");


            Log.e("arrival time   ","time arrival    "+arrivalTime+"     "+departureTime);
            // Shows the journey date in the dd MMM, yyyy form.
            dojText.setText(formatDate(journeyDate));
            goingTimeText.setText(departureTime);
            reachTimeText.setText(arrivalTime);
            durationText.setText(duration);
            boardingTimeText.setText(boardingTime);
            droppingPointText.setText(droppingPoint);
            droppingTimeText.setText(droppingTime);
        }
        // Tapping the cancellation policy text opens the bottom sheet with the parsed rules.
        cancellationPolicyText.setOnClickListener(new PolicyClickListener());

        // Tapping the header collapses or expands the details panel and turns the arrow.
        headerLayout.setOnClickListener(new ToggleDetailsClickListener());
        // For example, an amount of "850" shows "Pay now Rs. 850".
        payButton.setText("Pay now Rs. "+amount);
        // An empty seat string builds no forms, so the passenger checks in BookClickListener have
        // nothing to loop over.
        if(!seatNumbers.equals("")){
            Log.e("1111111","11111111    "+seatNumbers.toString());
            inflater = getLayoutInflater();
            // For example, "U1,U2,L3" gives three forms with positions 0 to 2; a single seat
            // without a comma gets a one-element array so seatNames always matches the forms.
            if(seatNumbers.contains(",")) {
                seatNames = seatNumbers.split(",");
                Log.e("1111111", "11111111    " + seatNumbers.length());
                for (int i = 0; i < seatNames.length; i++) {
                    addPassengerForm(i, seatNames[i]);
                }
            }
            else {
                seatNames = new String[1];
                seatNames[0] = seatNumbers;
                addPassengerForm(0, seatNames[0].toString());
            }
        }

        // Validation and the booking flow start from this listener.
        payButton.setOnClickListener(new BookClickListener());

        headerLayout.setOnClickListener(new ToggleDetailsClickListener());
        goingFromText.setText(cityFrom);
        goingToText.setText(cityTo);
        boardingPointText.setText(boardingPoint);
        busOperatorText.setText(travelsName);
        busTypeText.setText(busType);
        seatsText.setText(seatNumbers);
        // Called last because it colors views from both the main layout and the bottom sheet, so
        // all of them must already be found.
        applyFontColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Toggles the details panel between collapsed and expanded using the AppUtils animations. The
     * arrow turns on every tap, so the two stay in step.
     */
    class ToggleDetailsClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(detailsLayout.getVisibility() == View.VISIBLE){
                AppUtils.collapse(detailsLayout);
            }
            else{
                AppUtils.expand(detailsLayout);
            }
            rotateImage(arrowImage);
        }
    }


    /**
     * Animates a half turn from the stored angle and saves the new one modulo 360. Starting at 0
     * it animates 0→180 and stores 180; on the next tap it animates 180→360 and stores 0.
     */
    public void rotateImage(View v){
        ObjectAnimator rotate = ObjectAnimator.ofFloat(v, "rotation", rotation, rotation+180);
        rotate.setDuration(500);
        rotate.start();
        rotation+=180;
        rotation = rotation % 360;
    }

    /**
     * Checks email, then mobile, then for each passenger the name, gender and age. The first
     * failure shows a toast and stops; only a full pass reaches the confirmation dialog.
     */
    class BookClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
         FieldValidator fieldValidator = new FieldValidator();
            if(!fieldValidator.check("email", emailField.getText().toString())){
               Toast.makeText(BusBookingReview.this, "Invalid Email ID", Toast.LENGTH_SHORT).show();
            }
            else if(fieldValidator.check("mobile", mobileField.getText().toString())){
                Toast.makeText(BusBookingReview.this, "Invalid Mobile no.", Toast.LENGTH_SHORT).show();
            }
            else {
                // A new array on every tap, so repeated taps after a failed check do not add
                // duplicate passengers.
                selectedSeats = new JSONArray();
                for (int i = 0; i < nameFields.size(); i++) {
                    if (nameFields.get(i).getText().toString().equals("")) {
                        Toast.makeText(BusBookingReview.this, "Enter " + passengerLabels[i] + " name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (genders.get(i).toString().equals("")) {
                        Toast.makeText(BusBookingReview.this, "Enter " + passengerLabels[i] + " gender", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ageFields.get(i).getText().toString().equals("")) {
                        Toast.makeText(BusBookingReview.this, "Enter " + passengerLabels[i] + " age", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject passenger = new JSONObject();
                        // seatNames[i] belongs to form i because the forms were added in seat
                        // order.
                        passenger.put("seatname",seatNames[i]);
                        // The title field carries the label text of the gender radio button
                        // checked on that form.
                        passenger.put("passengertitle", genders.get(i).toString());
                        passenger.put("passengername", nameFields.get(i).getText().toString());
                        passenger.put("passengerage", ageFields.get(i).getText().toString());
                        Log.d("seatname", seatNames[i]);
                        selectedSeats.put(passenger);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }

                JSONObject jsonObject = new JSONObject();
                JSONObject requestObject = new JSONObject();
                try {
                    jsonObject.put("mode", "MOBILEAPP");
                    requestObject.put("source", sourceId);
                    requestObject.put("destination", destinationId);
                    requestObject.put("doj", journeyDate);
                    requestObject.put("tripid", tripId);
                    requestObject.put("bpid", boardingPointId);
                    requestObject.put("dpid", droppingPointId);
                    requestObject.put("mobile", mobileField.getText().toString());
                    requestObject.put("email", emailField.getText().toString());
                    requestObject.put("idtype", "");
                    requestObject.put("idnumber", "");
                    requestObject.put("address", "");
                    requestObject.put("seats", selectedSeats);
                    jsonObject.put("request", requestObject);


                } catch (Exception e) {
                    e.printStackTrace();
                }



                //Book TIcket Api Call

                try {

                    // A non-cancelable dialog, so the user must pick Yes or No; nothing is sent to
                    // the server until Yes is tapped.
                    dialogBuilder = new AlertDialog.Builder(BusBookingReview.this, R.style.AlertDialogTheme);
                    dialogBuilder.setMessage("Are you Sure You want to Book Bus ?").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Starts the chained block-then-book requests.
                                        blockSeats();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })

                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Dismissing leaves the entered details in place, so the user
                                    // can edit and tap pay again.
                                    dialog.cancel();
                                }
                            });

                    final AlertDialog alert = dialogBuilder.create();
                    alert.setTitle("");
                   alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }


    }

    /**
     * Fills the bottom sheet with one row per cancellation rule: the rule text in the left column
     * and its rate in the right column.
     */
    class PolicyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Clears rows from an earlier open so the rules are not listed twice.
            deductionTimeLayout.removeAllViews();
            deductionPriceLayout.removeAllViews();

            try {
                // Each array element needs "police" and "rate" keys. Malformed JSON or a missing
                // key stops the loop, and rows added before that point stay in the sheet.
                JSONArray policyarray = new JSONArray(cancellationPolicyJson);
                for (int i = 0; i < policyarray.length(); i++) {
                    JSONObject policyData = policyarray.getJSONObject(i);



                    TextView policy = new TextView(BusBookingReview.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Both columns use the same margins and a fixed two-line height, so each
                    // rule's text and its rate stay on the same row.
                    params.setMargins(0, 15, 0, 15);
                    policy.setLayoutParams(params);
                    policy.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    policy.setLines(2);
                    policy.setMaxLines(2);
                    policy.setText(policyData.getString("police"));


                    TextView fee = new TextView(BusBookingReview.this);
                    LinearLayout.LayoutParams feeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    feeParams.setMargins(0, 15, 0, 15);
                    fee.setLayoutParams(feeParams);
                    fee.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    fee.setLines(2);
                    fee.setMaxLines(2);
                    // Black is the default; the font preference below can override it.
                    fee.setTextColor(getResources().getColor(R.color.black));


                    // The rate is shown as a percentage; for example, a rate of "10" shows "10%".
                    fee.setText(policyData.getString("rate")+"%");

                    deductionTimeLayout.addView(policy);
                    deductionPriceLayout.addView(fee);

                    // Applies the same white-to-black rule as applyFontColor to the new rows. Any
                    // exception here is only logged and the default colors stay.
                    try {
                        String fontColor = prefs.readString("fontcolor");
                        if (fontColor.length() > 0) {
                            if (fontColor.equals("#ffffff")) {
                                policy.setTextColor(Color.parseColor("#000000"));
                                fee.setTextColor(Color.parseColor("#000000"));

                            }
                            else {
                                policy.setTextColor(Color.parseColor(fontColor));
                                fee.setTextColor(Color.parseColor(fontColor));
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String[] policies = cancellationPolicyJson.split("\\;");
            for(String policy: policies){
            }

         // The sheet is shown even if parsing failed, with whatever rows were built.
         policySheet.show();
        }
    }
    /**
     * The toolbar's up arrow closes the review and returns to the previous screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
