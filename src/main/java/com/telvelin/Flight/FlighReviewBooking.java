/*
 * Runs the flight review-and-booking screen. onCreate reads the onward fare, an optional return
 * fare and the trip type from the launching intent, fills the journey cards, then calls
 * fetchFareQuote. The fare-quote response supplies the fare breakdown and the passenger counts,
 * which decide how many passenger rows are inflated, and a flattened segment list that is handed
 * to the fare-list screen. Each passenger row adds inputs to parallel lists that BookClickListener
 * reads by position to build seatsArray, and a confirmed booking is posted by holdBooking. Fare
 * rules and return fare details are fetched on demand and shown in full-screen popups, and every
 * network callback writes the shared response fields that the error dialogs read.
 */
package com.telvelin.Flight;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Flight.adapter.FareDetailsAdapter;
import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.Views.FontBoldTextView;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity holds all of the screen's state in fields. Network callbacks, click listeners and
 * the row builders read and overwrite the same fields, so a later response replaces what an
 * earlier one left behind.
 */
public class FlighReviewBooking extends AppCompatActivity {
    FontTextView fareView, fareViewReturn, providerLabel, providerLabelReturn, reachTimeLabel, durationLabel, durationLabelReturn, cancellationCharges, cancellationChargesReturn,
            timeLabelReturn, reachTimeLabelReturn, fareDetailsLink, flightDetailsReturn, flightDetailsOnward, fareDetailsView, fareRulesLink, fareRulesLinkReturn;
    FontBoldTextView fromCityLabel, toCityLabel, toCityLabelReturn, fromCityLabelReturn;
    TextView timeLabelOnwardDate, startJourneyLabel;
    EditText emailEdit, mobileEdit, addressEdit;
    /**
     * The three counts come from the fare-quote breakdown and the three indexes track how many
     * rows of each type already exist. onCreate zeroes all six. The indexes are never reset
     * afterwards, so a second fare-quote response adds rows only where a count has grown past its
     * index.
     */
    int adultCount, infantCount, childCount, childIndex, infantIndex, adultIndex;
    ImageView logoOnward, logoReturn;
    com.androidquery.AQuery imageLoader;
    /**
     * fareRuleDetail and billingText are rebuilt from empty on each fare-rule response.
     * transactionId is set only when a hold succeeds.
     */
    String fareRuleDetail, transactionId, billingText;
    FareDetailsAdapter fareDetailsAdapter;
    AlertDialog.Builder dialogBuilder;
    String adultType, infantType, childType;
    RecyclerView fareRecycler;
    Toolbar toolbar;
    PopupWindow popupWindow;
    /**
     * Each callback overwrites these. message is what showErrorDialog, showErrorAndFinish and
     * showErrorDialogSimple display. In holdBooking, statusCode is filled from the "message" key,
     * and showHoldError and showBookingSuccess read it from there.
     */
    String responseBody, statusCode, actionCode, message;
    /**
     * The onward fare breakdown, one map per passenger type with Currency, PassengerType,
     * PassengerCount, BaseFare, Tax and YQTax. fetchFareQuote replaces it, and the fare-details
     * link shows it only when it is non-empty.
     */
    ArrayList<HashMap<String, String>> fareBreakdownList = new ArrayList<HashMap<String, String>>();
    /**
     * The same breakdown for the return fare, replaced by fetchReturnFareQuote only when its
     * response carries a non-empty FareBreakdown array.
     */
    ArrayList<HashMap<String, String>> fareBreakdownListDest = new ArrayList<HashMap<String, String>>();
    /**
     * Parallel to the row lists. Each row adds an empty entry and remembers its position, and the
     * row's radio group writes the chosen button text back into that slot.
     */
    List<String> passengerTitles = new ArrayList<String>();
    String tripType, journeyDirection;
    /**
     * nameEdits, lastNameEdits, dobEdits and paxTypes gain one entry per passenger row in creation
     * order, so index i refers to the same passenger in every list. passportExpiryEdits gains an
     * entry only for international rows.
     */
    List<EditText> nameEdits = new ArrayList<EditText>(), lastNameEdits = new ArrayList<EditText>(), dobEdits = new ArrayList<EditText>(),
            passportExpiryEdits = new ArrayList<EditText>();
    List<String> paxTypes = new ArrayList<String>();
    /**
     * Filled only by addInternationalPassengerField. The passport checks in BookClickListener
     * index into this list, so they only work when every row was built as an international row.
     */
    List<EditText> passportEdits = new ArrayList<EditText>();
    HashMap<String, String> fareBreakdownItem, fareBreakdownItemDest;
    /**
     * Built by BookClickListener from the passenger rows and sent as "seats" by holdBooking. Until
     * a booking has been attempted it is null.
     */
    JSONArray seatsArray;
    ErrorDialog alertHelper;
    Button payButton, cancelButton;
    String fromCity, toCity;
    JSONObject passengerRequest;
    PrefsManager sessionManager;
    FontTextView toolbarTitle;
    LayoutInflater inflater;
    /**
     * Flattened flight segments from the fare-quote response, one FlightItinerary per segment
     * across all journeys. The cancellation-charge links pass it on to FlightFareListActivity.
     */
    ArrayList<FlightItinerary> flightList = new ArrayList<FlightItinerary>();
    CardView flightDetailsCard;
    StringBuilder payText;
    LinearLayout passengerContainer;
    /**
     * Both fares come from intent extras. returnFare is read only when the trip type is not
     * "OneWay", so every return-side path depends on that check.
     */
    FlightItinerary onwardFare, returnFare;
    Double totalAmount;

    public FlighReviewBooking() {

    }

    /**
     * Asks the server for the onward fare's rules and shows them in a popup. It sends the session
     * credentials, the trace id held in AppState and the onward fare's result index. A progress
     * dialog stays up until the response or failure callback dismisses it.
     */
    private void fetchOnwardFareRule() {
        // Shown before the request is queued. Every path through onResponse ends in the dismiss
        // call at the bottom, and onFailure dismisses it as well.
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");

        // The request is a flat string map. The session values token, userid and roleid are read
        // from PrefsManager at the moment of the call.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "flight_FareRule");
        map.put("admin_id", "10001");
        map.put("token", sessionManager.readString("token"));
        map.put("userid", sessionManager.readString("userid"));
        map.put("roleid", sessionManager.readString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("appversion", "1.0.3");
        map.put("appversioncode", AppUtils.appVersionCode);
        // resultId and resultIndex together pick out the chosen fare from the earlier flight
        // search whose trace id AppState holds.
        map.put("resultId", AppState.getInstance().getFlightTraceId());

        map.put("resultIndex", onwardFare.getResultIndex());

        // The call is queued, so this method returns at once. Retrofit on Android delivers the
        // callback on the main thread, so the callback can touch views and activity fields
        // directly.
        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new retrofit2.Callback<Object>() {


            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                // Resetting these to empty strings matters for the rule text. The loop below
                // appends to fareRuleDetail, so without the reset a second tap would repeat the
                // earlier rules.
                responseBody = new String();
                statusCode = new String();
                fareRuleDetail = new String();
                billingText = new String();
                // The body arrives as a converted generic object, and Gson turns it back into JSON
                // text so org.json can walk it. A null body becomes the text "null", and building
                // the JSONObject below then throws into the outer catch.
                responseBody = ApiClient.getGson().toJson(response.body());

                Log.d(
                        "flightrule", "" + responseBody
                );
                // These top-level lookups feed the toast and the fallback error dialog. The nested
                // "response" object parsed below carries the status that actually drives the
                // outcome.
                actionCode = AppUtils.getJsonString("Action", responseBody);
                statusCode = AppUtils.getJsonString("status_code", responseBody);
                message = AppUtils.getJsonString("message", responseBody);
                message = AppUtils.getJsonString("message", responseBody);
                // The null check keeps a response without an "Action" key from throwing here. The
                // toast shows the top-level message and does not stop the parsing below.
                if (actionCode != null && actionCode.equals("0")) {

                    Toast.makeText(getApplicationContext(), message,
                            Toast.LENGTH_SHORT).show();

                }

                // Any missing key, such as "response" or "status_code", throws into the catch
                // below. Only the stack trace is printed, and the progress dialog is still
                // dismissed after it.
                try {
                    JSONObject respObj = new JSONObject(responseBody);
                    JSONObject ob = respObj.getJSONObject("response");
                    String status_code = ob.getString("status_code");
                    // "RCS" leads to the popup. "IIR" and "ERR" show the server's "desc" as a
                    // toast, and any other code shows the error dialog only when Action is "0".
                    if (status_code.equals("RCS")) {

                        try {
                            JSONObject resultObj = new JSONObject(ob.toString());
                            // getJSONArray throws when "FareRules" is absent. The inner catch then
                            // swallows it, so no popup appears even though "billing" might be
                            // present.
                            JSONArray fareRuleArray = ob.getJSONArray("FareRules");
                            if (fareRuleArray != null && fareRuleArray.length() > 0) {

                                // Each rule's text is appended on its own line, so the popup
                                // carries every rule in response order.
                                for (int j = 0; j < fareRuleArray.length(); j++) {
                                    JSONObject fareRule = fareRuleArray.getJSONObject(j);
                                    fareRuleDetail = fareRuleDetail + (j > 0 ? "\n" : "") + fareRule.getString("FareRuleDetail");

                                }

                                // Only the text argument is used by showFareRulePopup. Newlines
                                // joined above become line breaks there, so two rules "A" and "B"
                                // show as "A<br/>B".
                                showFareRulePopup(null, null, 0, fareRuleDetail);
                            } else {
                                // With an empty rule list the popup still opens, showing the
                                // "billing" text or, if that key is missing, the empty string set
                                // at the top of onResponse.
                                if (ob.has("billing")) {
                                    billingText = ob.getString("billing");
                                }
                                showFareRulePopup(null, null, 0, billingText);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (status_code.equals("IIR") || status_code.equals("ERR")) {
                        // getString throws when "desc" is missing, and that skips the toast but
                        // still reaches the dismiss call.
                        String description = ob.getString("desc");
                        Toast.makeText(getApplicationContext(),description,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Here actionCode is used without a null check. If the "Action" key was
                        // missing the call throws, and the outer catch swallows it, so no dialog
                        // appears.
                        if (actionCode.equals("0")) {
                            showErrorDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Placed after the try so the progress dialog is dismissed whether parsing
                // succeeded, returned early from a branch or threw.
                DialogManager.getInstance().dismissInfoDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // On a transport failure, message still holds whatever the previous response left,
                // so the dialog may show that text rather than the generic one.
                showErrorDialog();
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }


    /**
     * Same request and handling as fetchOnwardFareRule, but keyed by the return fare's result
     * index. returnFare is set only for non-OneWay trips, so this is reachable safely only from
     * the return card.
     */
    private void fetchReturnFareRule() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "flight_FareRule");
        map.put("admin_id", "10001");
        map.put("token", sessionManager.readString("token"));
        map.put("userid", sessionManager.readString("userid"));
        map.put("roleid", sessionManager.readString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("appversion", "1.0.3");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("resultId", AppState.getInstance().getFlightTraceId());

        // returnFare.getResultIndex() is dereferenced here, so on a OneWay trip returnFare is null
        // and the method throws before any request is queued, leaving the progress dialog shown.
        map.put("resultIndex", returnFare.getResultIndex());

        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new retrofit2.Callback<Object>() {


            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                responseBody = new String();
                statusCode = new String();
                fareRuleDetail = new String();
                billingText = new String();
                responseBody = ApiClient.getGson().toJson(response.body());

                Log.d(
                        "flightrule", "" + responseBody
                );
                actionCode = AppUtils.getJsonString("Action", responseBody);
                statusCode = AppUtils.getJsonString("status_code", responseBody);
                message = AppUtils.getJsonString("message", responseBody);
                if (actionCode != null && actionCode.equals("0")) {

                    Toast.makeText(getApplicationContext(), message,
                            Toast.LENGTH_SHORT).show();

                }

                try {
                    JSONObject respObj = new JSONObject(responseBody);
                    JSONObject ob = respObj.getJSONObject("response");
                    String status_code = ob.getString("status_code");
                    if (status_code.equals("RCS")) {

                        try {
                            JSONObject resultObj = new JSONObject(ob.toString());
                            JSONArray fareRuleArray = ob.getJSONArray("FareRules");
                            // The handling differs from the onward method in one case: when the
                            // rule list is empty, the popup opens only if "billing" is present,
                            // and otherwise nothing is shown.
                            if (fareRuleArray != null && fareRuleArray.length() > 0) {

                                for (int j = 0; j < fareRuleArray.length(); j++) {
                                    JSONObject fareRule = fareRuleArray.getJSONObject(j);
                                    fareRuleDetail = fareRuleDetail + (j > 0 ? "\n" : "") + fareRule.getString("FareRuleDetail");

                                }

                                showFareRulePopup(null, null, 0, fareRuleDetail);
                            } else if (ob.has("billing")) {
                                // The billing text is used only when the server sent it. With
                                // neither rules nor billing, the user sees just the progress
                                // dialog close.
                                billingText = ob.getString("billing");
                                showFareRulePopup(null, null, 0, billingText);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (status_code.equals("IIR") || status_code.equals("ERR")) {
                        String description = ob.getString("desc");
                        Toast.makeText(getApplicationContext(),description,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (actionCode.equals("0")) {
                            showErrorDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The dismiss runs after all branches, so an exception caught inside still closes
                // the progress dialog.
                DialogManager.getInstance().dismissInfoDialog();
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                showErrorDialog();
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Posts the hold request with the passenger list built by BookClickListener. It is only called
     * from that listener's confirmation dialog, which runs after seatsArray has been rebuilt, so
     * "seats" always reflects the rows as last validated.
     */
    public void holdBooking() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "flight_hold");
        map.put("admin_id", "10001");
        map.put("token", sessionManager.readString("token"));
        map.put("userid", sessionManager.readString("userid"));
        map.put("roleid", sessionManager.readString("roleid"));
        map.put("eDevice", "ANDROID");
        // sourcecode and destinationcode come from AppState, not from the fares, so they describe
        // the searched route.
        map.put("resultId", AppState.getInstance().getFlightTraceId());
        map.put("sourcecode", AppState.getInstance().getFlightSourceCode());
        map.put("destinationcode", AppState.getInstance().getFlightDestinationCode());
        // An empty onward result index is sent as an empty string rather than being left out of
        // the map, so the key is always present.
        if (!onwardFare.getResultIndex().equals("")) {
            map.put("resultIndex", onwardFare.getResultIndex());
        } else {
            map.put("resultIndex", "");
        }
        // The server's value is "Oneway" for a one-way trip and "Return" for anything else. For
        // example, a tripType of "RoundTrip" maps to "Return".
        map.put("book_type", tripType.equalsIgnoreCase("OneWay") ? "Oneway" : "Return");
        // The return fields carry a 5 suffix and are added only for non-OneWay trips. Each empty
        // value is still sent as "" so the key set stays fixed.
        if (!tripType.equalsIgnoreCase("OneWay")) {
            if (!returnFare.getResultIndex().equals("")) {
                map.put("resultIndex5", returnFare.getResultIndex());
            } else {
                map.put("resultIndex5", "");
            }
            if (!returnFare.getLlc().equals("")) {
                map.put("llc5", returnFare.getLlc());
            } else {
                map.put("llc5", "");
            }
            if (!returnFare.getChargedAmount().equals("")) {
                map.put("charged_amount5", returnFare.getChargedAmount());
            } else {
                map.put("charged_amount5", "");
            }
        }
        if (!onwardFare.getLlc().equals("")) {
            map.put("llc", onwardFare.getLlc());
        } else {
            map.put("llc", "");
        }
        // The map is typed to Object so the JSONArray can be put in as it is, next to the string
        // values.
        map.put("seats", seatsArray);
        map.put("charged_amount", onwardFare.getChargedAmount());
        // Contact details are read from the inputs at send time, so edits made after the
        // confirmation dialog opened would still be included.
        map.put("email", emailEdit.getText().toString());
        map.put("op_code", "AIR");
        map.put("mobile", mobileEdit.getText().toString());
        map.put("network1", sessionManager.readString("network1"));
        map.put("network2", sessionManager.readString("network2"));
        map.put("networktype", sessionManager.readString("networktype"));
        // postObjectParams takes the Object-valued map, whereas the fare-rule calls use postParams
        // with strings only.
        ApiClient.getClient().create(ApiService.class).postObjectParams(map).enqueue(new retrofit2.Callback<Object>() {


            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseBody = new String();
                statusCode = new String();
                responseBody = ApiClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" + responseBody);
                // The progress dialog is dismissed before parsing, so it never stays up on this
                // path, even if parsing later throws.
                DialogManager.getInstance().dismissInfoDialog();
                String action = AppUtils.getJsonString("Action", responseBody);
                // The hold response's "message" is stored in statusCode. showHoldError uses it as
                // the dialog title and showBookingSuccess as the success text.
                statusCode = AppUtils.getJsonString("message", responseBody);
                try {
                    // "1" means the hold succeeded. Any other value, including an empty one, goes
                    // to the hold-error dialog, while a null Action throws into the catch and
                    // shows nothing.
                    if (action.equals("1")) {
                        // The transaction id is stored for this screen only. Nothing else in this
                        // class reads it after the success dialog.
                        transactionId = AppUtils.getJsonString("txnid", responseBody);
                        showBookingSuccess();
                    } else {
                        // This is a second dismissal of the same progress dialog.
                        DialogManager.getInstance().dismissInfoDialog();
                        showHoldError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // On a transport failure the generic error dialog reads message, which this method
            // never set, so it shows the last value left by an earlier call.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });


    }

    /**
     * Inflates one domestic passenger row (no passport fields) and appends its inputs to the
     * parallel lists. The index is only used for the visible label. The list position is fixed by
     * the order of calls, which fetchFareQuote keeps as adults, then children, then infants.
     */
    public void addPassengerField(final int index, String type) {
        // The inflater field is assigned at the end of onCreate. This method runs from the
        // fare-quote callback, which the main thread can deliver only after onCreate returns.
        final View passengerView = inflater.inflate(R.layout.fligh_passenger_details, passengerContainer, false);
        EditText lastNameEdit = passengerView.findViewById(R.id.age);

        TextView seatName = passengerView.findViewById(R.id.seat_name);
        EditText dobField = passengerView.findViewById(R.id.dob);
        final TextInputLayout dobLayout = passengerView.findViewById(R.id.p_dob);
        // The four list additions happen together, so nameEdits, lastNameEdits, paxTypes and
        // dobEdits share indexes. Adding to one without the others would misalign every later row.
        nameEdits.add((EditText) passengerView.findViewById(R.id.name));
        lastNameEdits.add(lastNameEdit);
        paxTypes.add(type);
        dobEdits.add(dobField);
        // Turning off focus keeps the keyboard from opening, so a click opens the date picker and
        // the field only gets dates in the picker's format.
        dobField.setFocusableInTouchMode(false);
        dobField.setFocusable(false);
        final EditText dobFieldReal = dobField;
        // The picker opens on today's date every time. It does not start from the date already in
        // the field.
        dobField.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Get Current Date
                                            final Calendar c = Calendar.getInstance();
                                            int mYear = c.get(Calendar.YEAR);
                                            int mMonth = c.get(Calendar.MONTH);
                                            int mDay = c.get(Calendar.DAY_OF_MONTH);
                                            c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                                            // Launch Date Picker Dialog
                                            DatePickerDialog dpd = new DatePickerDialog(FlighReviewBooking.this, R.style.DatePickerDialogTheme,
                                                    new DatePickerDialog.OnDateSetListener() {
                                                        @Override
                                                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                              int dayOfMonth) {
                                                            String day = "", fulldate = "";
                                                            // DatePicker months are zero-based, so the picked
                                                            // month is shifted before formatting.
                                                            monthOfYear = monthOfYear + 1;
                                                            // Each of the four branches zero-pads month and day
                                                            // as needed, giving year-MM-DD. For example, month
                                                            // index 2 and day 5 become the year followed by
                                                            // -03-05, and month index 10 and day 21 become the
                                                            // year followed by -11-21.
                                                            if (monthOfYear < 10) {
                                                                if (dayOfMonth < 10) {
                                                                    fulldate = year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth;

                                                                    dobFieldReal.setText(fulldate);
                                                                } else {
                                                                    fulldate = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
                                                                    dobFieldReal.setText(fulldate);
                                                                }
                                                            } else {
                                                                if (dayOfMonth < 10) {
                                                                    fulldate = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;

                                                                    dobFieldReal.setText(fulldate);
                                                                } else {
                                                                    fulldate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                                                    dobFieldReal.setText(fulldate);
                                                                }
                                                            }
                                                        }
                                                    }, mYear, mMonth, mDay);
                                            dpd.setTitle("Select date");
                                            dpd.show();
                                        }

                                    }

        );


        // The label is the passenger type, with a number added from the second row of a type
        // onward. Two adults show "Adult" and "Adult 1".
        StringBuilder paxTypeStr = new StringBuilder();
        paxTypeStr.append(type);
        if (index != 0) {
            paxTypeStr.append(" ");
            paxTypeStr.append(index);
        }
        dobFieldReal.setVisibility(View.VISIBLE);
        dobLayout.setVisibility(View.VISIBLE);
        seatName.setText(paxTypeStr.toString());
        // rowPos is taken before the empty title is added, so it equals this row's position in
        // passengerTitles and in the other parallel lists.
        final int rowPos = passengerTitles.size();
        passengerTitles.add("");
        RadioGroup rGroup = (RadioGroup) passengerView.findViewById(R.id.radioGroup1);
        // The title stays empty until a button is checked. BookClickListener sends whatever is
        // stored, and it derives Gender from it.
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String title = "";
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) group.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        title = btn.getText().toString();
                    }
                }
                // The listener writes to the slot captured at creation, so checking titles in any
                // order still updates the right passenger.
                passengerTitles.set(rowPos, title.toString());
            }
        });
        // Rows appear in the container in the same order as the list indexes, so the first visible
        // row is the lead passenger.
        passengerContainer.addView(passengerView);
    }

    /**
     * Validates the contact fields and every passenger row, builds seatsArray, then asks for
     * confirmation before holdBooking. Each check fails with its own toast and returns, so nothing
     * is sent until every row passes.
     */
    class BookClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // When both online flags are false, this branch skips the passport checks. It matches
            // the row type that fetchFareQuote created under the same flags.
            if (!AppState.getInstance().isOnline2() && !AppState.getInstance().isOnline()) {
                FieldValidator validator = new FieldValidator();

                // A failing email check shows "Invalid Email ID". After it, the mobile input and
                // then the address input go on only when FieldValidator's "mobile" check returns
                // false for them, and otherwise they show "Invalid Mobile no." or "Enter Address".
                if (validator.check("email", emailEdit.getText().toString())) {

                    if (!validator.check("mobile", mobileEdit.getText().toString())) {
                        if (!validator.check("mobile", addressEdit.getText().toString())) {
                            // A fresh array on every tap, so a rejected attempt leaves no partial
                            // passengers behind for the next one.
                            seatsArray = new JSONArray();
                            // Rows are checked in order and the first empty field stops the whole
                            // booking. For example, with three rows where row 2 lacks a last name,
                            // only row 1 has been added to seatsArray when the method returns.
                            for (int i = 0; i < nameEdits.size(); i++) {
                                if (nameEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "First Name and Middle Name", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (lastNameEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "Last Name", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (dobEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "DOB", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                try {
                                    JSONObject remote = new JSONObject();
                                    // passengerTitles.get(i) relies on the title list having an
                                    // entry for each row, which both row builders add.
                                    remote.put("Title", passengerTitles.get(i).toString());
                                    remote.put("Fname", nameEdits.get(i).getText().toString());
                                    remote.put("Lname", lastNameEdits.get(i).getText().toString());
                                    remote.put("PassportNo", "");
                                    remote.put("PassportExpiry", "");
                                    // Only the exact title "Mr" gives "Male". Any other title,
                                    // including none chosen, falls to the other value.
                                    if (passengerTitles.get(i).toString().equals("Mr")) {
                                        remote.put("Gender", "Male");
                                    } else {
                                        remote.put("Gender", "FeMale");
                                    }

                                    remote.put("City", fromCity);
                                    remote.put("DOB", dobEdits.get(i).getText().toString());
                                    remote.put("PaxType", paxTypes.get(i));
                                    remote.put("CountryCode", "");
                                    remote.put("CountryName", "");
                                    remote.put("ContactNo", mobileEdit.getText().toString());
                                    remote.put("Addr", addressEdit.getText().toString());
                                    remote.put("Email", emailEdit.getText().toString());
                                    // Position 0 is the lead passenger, and that is the first
                                    // adult row created by fetchFareQuote.
                                    if (i == 0) {
                                        remote.put("IsLeadPax", true);
                                    } else {

                                        remote.put("IsLeadPax", false);
                                    }
                                    seatsArray.put(remote);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The wrapper collects the contact details and the passengers, but
                            // holdBooking reads seatsArray itself.
                            passengerRequest = new JSONObject();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("Email", emailEdit.getText().toString());
                                object.put("ContactNo", mobileEdit.getText().toString());
                                object.put("IsLeadPax", onwardFare.getLlc());
                                object.put("Addr", addressEdit.getText().toString());
                                object.put("seats", seatsArray);
                                passengerRequest.put("", object);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            try {
                                Log.d("viewjsonaary", "" + seatsArray.toString());
                                // The dialog cannot be cancelled by touching outside it, so the
                                // user must answer Yes or No.
                                dialogBuilder = new AlertDialog.Builder(FlighReviewBooking.this, R.style.AlertDialogTheme);
                                dialogBuilder.setMessage("Are you Sure You want to Book Flight ?")

                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                try {

                                                    // The booking is only posted from here, after the
                                                    // user confirms the dialog.
                                                    holdBooking();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })

                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            // Cancelling keeps the entered data and the seatsArray
                                            // just built. The next tap on the pay button rebuilds
                                            // it anyway.
                                            public void onClick(DialogInterface dialog, int id) {
                                                //  Action for 'NO' Button
                                                dialog.cancel();
                                            }
                                        })

                                ;


                                // The dialog is created after both buttons are set, because
                                // create() captures the builder's state.
                                AlertDialog alert = dialogBuilder.create();
                                alert.setTitle("");
                                alert.show();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }

                        } else {
                            Toast.makeText(FlighReviewBooking.this, "Enter Address", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FlighReviewBooking.this, "Invalid Mobile no.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FlighReviewBooking.this, "Invalid Email ID", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The international branch runs when either online flag is true. Its checks need
                // passportEdits and passportExpiryEdits to have an entry at every index, which
                // only international rows provide.
                FieldValidator validator = new FieldValidator();

                if (validator.check("email", emailEdit.getText().toString())) {

                    if (!validator.check("mobile", mobileEdit.getText().toString())) {
                        if (!validator.check("mobile", addressEdit.getText().toString())) {
                            seatsArray = new JSONArray();
                            for (int i = 0; i < nameEdits.size(); i++) {
                                if (nameEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "First Name and Middle Name", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (lastNameEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "Last Name", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (passportEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "Passport Number", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (passportExpiryEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "Passport Expiry Date", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (dobEdits.get(i).getText().toString().equals("")) {
                                    Toast.makeText(FlighReviewBooking.this, "Enter " + "DOB", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                try {
                                    JSONObject remote = new JSONObject();
                                    remote.put("Title", passengerTitles.get(i).toString());
                                    remote.put("Fname", nameEdits.get(i).getText().toString());
                                    remote.put("Lname", lastNameEdits.get(i).getText().toString());

                                    if (passengerTitles.get(i).toString().equals("Mr")) {
                                        remote.put("Gender", "Male");
                                    } else {
                                        remote.put("Gender", "FeMale");
                                    }

                                    remote.put("City", fromCity);
                                    remote.put("DOB", dobEdits.get(i).getText().toString());
                                    remote.put("PassportNo", passportEdits.get(i).getText().toString());
                                    // The picker gives year-MM-DD, and a midnight time is
                                    // appended. A pick with month index 2 and day 5 is sent as the
                                    // year followed by "-03-05 00:00:00".
                                    remote.put("PassportExpiry", passportExpiryEdits.get(i).getText().toString() + " 00:00:00");
                                    remote.put("PaxType", paxTypes.get(i));
                                    remote.put("CountryCode", "");
                                    remote.put("CountryName", "");
                                    remote.put("ContactNo", mobileEdit.getText().toString());
                                    remote.put("Addr", addressEdit.getText().toString());
                                    remote.put("Email", emailEdit.getText().toString());
                                    if (i == 0) {
                                        remote.put("IsLeadPax", true);
                                    } else {

                                        remote.put("IsLeadPax", false);
                                    }
                                    seatsArray.put(remote);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            passengerRequest = new JSONObject();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("Email", emailEdit.getText().toString());
                                object.put("ContactNo", mobileEdit.getText().toString());
                                object.put("IsLeadPax", onwardFare.getLlc());
                                object.put("Addr", addressEdit.getText().toString());
                                object.put("seats", seatsArray);
                                passengerRequest.put("", object);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            try {
                                Log.d("viewjsonaary", "" + seatsArray.toString());
                                dialogBuilder = new AlertDialog.Builder(FlighReviewBooking.this, R.style.AlertDialogTheme);
                                dialogBuilder.setMessage("Are you Sure You want to Book Flight ?")

                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                try {

                                                    holdBooking();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })

                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                //  Action for 'NO' Button
                                                dialog.cancel();
                                            }
                                        })

                                ;


                                AlertDialog alert = dialogBuilder.create();
                                alert.setTitle("");
                                alert.show();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }

                        } else {
                            Toast.makeText(FlighReviewBooking.this, "Enter Address", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(FlighReviewBooking.this, "Invalid Mobile no.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FlighReviewBooking.this, "Invalid Email ID", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Toolbar navigation ends this activity without a result.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    /**
     * Shows the onward fare breakdown in a full-screen popup. Only the list argument is used, and
     * the airline logos always come from onwardFare, whatever list is passed in.
     */
    public void showFareDetailsPopup(final ArrayList<HashMap<String, String>> billingDetailsList, Map<String, String> serviceOption, final int type, String fromTxt) {

        View popupView = getLayoutInflater().inflate(R.layout.flightfaredetails, null);


        fareRecycler = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        ImageView iconImageView = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.expandedImage);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        fareRecycler.setNestedScrollingEnabled(false);
        // The adapter and recycler fields are replaced on every call, so they always point at the
        // popup opened last.
        fareDetailsAdapter = new FareDetailsAdapter(FlighReviewBooking.this, billingDetailsList);
        fareRecycler.setAdapter(fareDetailsAdapter);
        // AQuery is scoped to the popup view. id() selects the target and image() loads into it,
        // so each pair must stay in this order.
        imageLoader = new com.androidquery.AQuery(popupView);
        imageLoader.id(iconImageView);
        // The logo URL is the stored domain followed by /images/airline/, the airline code and
        // .png, the same pattern onCreate uses with Glide.
        imageLoader.image(sessionManager.readString("domain") +"/images/airline/" + onwardFare.getAirlineCode() + ".png");
        imageLoader.id(imageView);
        imageLoader.image(sessionManager.readString("domain") +"/images/airline/" + onwardFare.getAirlineCode() + ".png");
        // Initialize a new instance of popup window
        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true
        );


        // Make window can touchable
        popupWindow.setTouchable(true);
        // With outside touches enabled, a background drawable is set below, because some platform
        // versions dismiss on outside touch only when the popup has one.
        popupWindow.setOutsideTouchable(true);


        // An empty bitmap drawable gives the popup a background without drawing anything visible.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


        // The content view takes focus so key events, such as back, reach the popup while it is
        // showing.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // Display the popup window
        popupWindow.showAtLocation(cancelButton, Gravity.CENTER, 0, 0);


        // The listener reads the shared popupWindow field, so it dismisses whichever popup was
        // assigned to it last.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Shows fare-rule text in a full-screen popup through a WebView. Only fromTxt is used, and it
     * must be non-null because replaceAll is called on it. The shown callers pass strings reset to
     * empty before use.
     */
    public void showFareRulePopup(final HashMap<String, String> billingDetailsList, Map<String, String> serviceOption, final int type, String fromTxt) {

        View popupView = getLayoutInflater().inflate(R.layout.flightfarerule, null);

// Custom layout view component of popup window

        Toolbar toolbar = (Toolbar) popupView.findViewById(R.id.toolbar1);
        // The Spanned result is not used for display. The WebView renders fromTxt as HTML instead.
        Spanned textData = Html.fromHtml(fromTxt);
        final LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.container);
        // A new WebView is created on each call and added to the newly inflated layout, so popups
        // never share one.
        WebView wv = new WebView(this);
        wv.setVerticalScrollBarEnabled(false);
        wv.setBackgroundColor(getResources().getColor(R.color.white));
        // Returning true consumes the long press, which together with the two lines below blocks
        // text selection and its haptic feedback.
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return true;

            }

        });
        wv.setLongClickable(false);
        wv.setHapticFeedbackEnabled(false);

        layout.addView(wv);
        Log.d("faredee", "" + fromTxt);
        // Newlines become HTML line breaks, because HTML would otherwise collapse them. The null
        // base URL means relative links in the text have nothing to resolve against.
        wv.loadDataWithBaseURL(null, fromTxt.replaceAll("\n", "<br/>"), "text/html", "utf-8", "utf-8");


// Initialize a new instance of popup window
        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true
        );


// Make window can touchable
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);


// Set a background to popup window
        Drawable drawable = new BitmapDrawable(getResources(), (Bitmap) null);
        // Same empty background as the fare-details popup, needed for the outside-touch dismissal
        // set just above.
        popupWindow.setBackgroundDrawable(drawable);


        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

// Display the popup window
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

    }

    /**
     * Requests the priced quote for the chosen fares when the screen opens. On success it rebuilds
     * flightList and fareBreakdownList, sets the passenger counts and inflates the passenger rows.
     * On an error status it shows a dialog that closes the activity.
     */
    public void fetchFareQuote() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "flight_FareQuote");
        map.put("admin_id", "10001");
        map.put("token", sessionManager.readString("token"));
        map.put("userid", sessionManager.readString("userid"));
        map.put("roleid", sessionManager.readString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("resultId", AppState.getInstance().getFlightTraceId());
        map.put("sourcecode", AppState.getInstance().getFlightSourceCode());
        map.put("destinationcode", AppState.getInstance().getFlightDestinationCode());
        // Same trip-type mapping as holdBooking: "Oneway" for OneWay in any case, "Return"
        // otherwise.
        map.put("book_type", tripType.equalsIgnoreCase("OneWay") ? "Oneway" : "Return");
        if (!onwardFare.getResultIndex().equals("")) {
            map.put("resultIndex", onwardFare.getResultIndex());
        } else {
            map.put("resultIndex", "");
        }
        // The return fields are sent only for non-OneWay trips, where returnFare was read from the
        // intent.
        if (!tripType.equalsIgnoreCase("OneWay")) {
            if (!returnFare.getResultIndex().equals("")) {
                map.put("resultIndex5", returnFare.getResultIndex());
            } else {
                map.put("resultIndex5", "");
            }
            if (!returnFare.getLlc().equals("")) {
                map.put("llc5", returnFare.getLlc());
            } else {
                map.put("llc5", "");
            }
            if (!returnFare.getChargedAmount().equals("")) {
                map.put("charged_amount5", returnFare.getChargedAmount());
            } else {
                map.put("charged_amount5", "");
            }
        }
        // Rows are created in the callback, so the passenger section stays empty until a
        // successful response arrives.
        ApiClient.getClient().create(ApiService.class).postObjectParams(map).enqueue(new retrofit2.Callback<Object>() {


            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseBody = new String();
                statusCode = new String();
                actionCode = new String();
                // Dismissed before parsing, so a parse failure below does not leave the progress
                // dialog on screen.
                DialogManager.getInstance().dismissInfoDialog();
                // Reset before parsing, so a response without a Segments array leaves the list
                // empty instead of keeping older segments.
                flightList = new ArrayList<FlightItinerary>();

                responseBody = ApiClient.getGson().toJson(response.body());

                Log.d(
                        "flightrule", "" + responseBody
                );
                actionCode = AppUtils.getJsonString("Action", responseBody);
                statusCode = AppUtils.getJsonString("status_code", responseBody);
                message = AppUtils.getJsonString("message", responseBody);
                try {
                    // Any exception below jumps to the catch at the end. That includes a missing
                    // Results or FareBreakdown, or a non-numeric PassengerCount, and in each case
                    // no passenger rows are created.
                    JSONObject respObj = new JSONObject(responseBody);
                    JSONObject ob = respObj.getJSONObject("response");
                    String status_code = ob.getString("status_code");

                    if (status_code.equals("RCS")) {

                        // getJSONObject throws when "Results" is missing, which skips both the
                        // segment and the passenger parsing.
                        JSONObject results = ob.getJSONObject("Results");
                        if (results.has("Segments")) {
                            // Segments must be an array of arrays, one inner array per journey. A
                            // single object in its place is skipped without error.
                            if (results.get("Segments") instanceof JSONArray) {
                                JSONArray fareBreakdownArray = results.getJSONArray("Segments");
                                JSONArray fareBreakdownArrayDuplicate = results.getJSONArray("Segments");
                                Log.d("segmentlenght", "" + fareBreakdownArray.length());
                                for (int k = 0; k < fareBreakdownArray.length(); k++) {
                                    // The nesting is flattened. For example, an onward journey
                                    // with two legs and a return with one leg give three
                                    // FlightItinerary entries in that order.
                                    JSONArray fareInnerBreakdownArray = fareBreakdownArray.getJSONArray(k);
                                    for (int l = 0; l < fareInnerBreakdownArray.length(); l++) {
                                        // Each segment gets a fresh object, and missing scalar
                                        // keys become empty strings so later readers never see
                                        // null from these fields.
                                        FlightItinerary flightObj = new FlightItinerary();
                                        JSONObject segment = fareInnerBreakdownArray.getJSONObject(l);
                                        // Each has() check guards a getString that would otherwise
                                        // throw and abort the whole parse.
                                        if (segment.has("Duration")) {
                                            flightObj.setDuration(segment.getString("Duration"));
                                        } else {
                                            flightObj.setDuration("");
                                        }

                                        if (segment.has("CabinBaggage")) {

                                            flightObj.setCabinBaggage(segment.getString("CabinBaggage"));
                                        } else {
                                            flightObj.setCabinBaggage("");
                                        }


                                        if (segment.has("Baggage")) {

                                            flightObj.setBaggage(segment.getString("Baggage"));

                                        } else {
                                            flightObj.setBaggage("");
                                        }


                                        // Which journey a segment belongs to is kept as a string
                                        // field, because the flattening itself drops the outer
                                        // index.
                                        if (segment.has("TripIndicator")) {
                                            flightObj.setTripIndicator(segment.getString("TripIndicator"));
                                        } else {
                                            flightObj.setTripIndicator("");
                                        }
                                        if (segment.has("setSegmentIndicator")) {
                                            flightObj.setSegmentIndicator(segment.getString("setSegmentIndicator"));
                                        } else {
                                            flightObj.setSegmentIndicator("");
                                        }
                                        // When "Airline" is missing, the airline fields are not
                                        // set at all, so their values depend on FlightItinerary's
                                        // defaults.
                                        if (segment.has("Airline")) {
                                            JSONObject airline = segment.getJSONObject("Airline");
                                            if (airline.has("AirlineCode")) {
                                                flightObj.setAirlineCode(airline.getString("AirlineCode"));
                                            } else {
                                                flightObj.setAirlineCode("");
                                            }
                                            if (airline.has("AirlineName")) {
                                                flightObj.setAirlineName(airline.getString("AirlineName"));
                                            } else {
                                                flightObj.setAirlineName("");
                                            }
                                            if (airline.has("FlightNumber")) {
                                                flightObj.setFlightNumber(airline.getString("FlightNumber"));
                                            } else {
                                                flightObj.setFlightNumber("");
                                            }
                                        }
                                        // Only the "Origin" object is guarded. Its nested
                                        // "Airport" is read without a check, and if absent it
                                        // throws and aborts the parse.
                                        if (segment.has("Origin")) {
                                            JSONObject origin = segment.getJSONObject("Origin");
                                            // Inside the nested airport object each field is
                                            // optional and defaults to an empty string.
                                            JSONObject airlineOrigin = origin.getJSONObject("Airport");
                                            if (airlineOrigin.has("AirportCode")) {
                                                flightObj.setOriginAirportCode(airlineOrigin.getString("AirportCode"));
                                            } else {
                                                flightObj.setOriginAirportCode("");
                                            }
                                            if (airlineOrigin.has("AirportName")) {
                                                flightObj.setOriginAirportName(airlineOrigin.getString("AirportName"));
                                            } else {
                                                flightObj.setOriginAirportName("");
                                            }
                                            if (airlineOrigin.has("CityCode")) {
                                                flightObj.setOriginCityCode(airlineOrigin.getString("CityCode"));
                                            } else {
                                                flightObj.setOriginCityCode("");
                                            }

                                            if (airlineOrigin.has("CountryCode")) {
                                                flightObj.setOriginCountryCode(airlineOrigin.getString("CountryCode"));
                                            } else {
                                                flightObj.setOriginCountryCode("");
                                            }
                                            if (airlineOrigin.has("CountryName")) {
                                                flightObj.setOriginCountryName(airlineOrigin.getString("CountryName"));
                                            } else {
                                                flightObj.setOriginCountryName("");
                                            }
                                            if (airlineOrigin.has("CityName")) {
                                                flightObj.setOriginCityName(airlineOrigin.getString("CityName"));
                                            } else {
                                                flightObj.setOriginCityName("");
                                            }
                                            if (origin.has("DepTime")) {
                                                flightObj.setDepTime(origin.getString("DepTime"));
                                            } else {
                                                flightObj.setDepTime("");
                                            }

                                        }
                                        if (segment.has("Destination")) {
                                            JSONObject origin = segment.getJSONObject("Destination");
                                            JSONObject airlineOrigin = origin.getJSONObject("Airport");
                                            if (airlineOrigin.has("AirportCode")) {
                                                flightObj.setDestAirportCode(airlineOrigin.getString("AirportCode"));
                                            } else {
                                                flightObj.setDestAirportCode("");
                                            }
                                            if (airlineOrigin.has("AirportName")) {
                                                flightObj.setDestAirportName(airlineOrigin.getString("AirportName"));
                                            } else {
                                                flightObj.setDestAirportName("");
                                            }
                                            if (airlineOrigin.has("CityCode")) {
                                                flightObj.setDestCityCode(airlineOrigin.getString("CityCode"));
                                            } else {
                                                flightObj.setDestCityCode("");
                                            }
                                            if (airlineOrigin.has("CityName")) {
                                                flightObj.setDestCityName(airlineOrigin.getString("CityName"));
                                            } else {
                                                flightObj.setDestCityName("");
                                            }
                                            if (airlineOrigin.has("CountryName")) {
                                                flightObj.setDestCountryName(airlineOrigin.getString("CountryName"));
                                            } else {
                                                flightObj.setDestCountryName("");
                                            }
                                            if (origin.has("ArrTime")) {
                                                flightObj.setArrTime(origin.getString("ArrTime"));
                                            } else {
                                                flightObj.setArrTime("");
                                            }
                                        }
                                        // The entry is added even when Origin, Destination or
                                        // Airline were absent, so the list length always equals
                                        // the total segment count.
                                        flightList.add(flightObj);
                                    }

                                }
                            }
                        }
                        // Read without a has() check, so a successful response without
                        // "FareBreakdown" throws here and no passenger rows are created.
                        JSONArray fareBreakdownArray = results.getJSONArray("FareBreakdown");
                        if (fareBreakdownArray != null && fareBreakdownArray.length() > 0) {
                            // A new list replaces the old one only when the array is non-empty, so
                            // an empty breakdown keeps any list from before.
                            fareBreakdownList = new ArrayList<HashMap<String, String>>();
                            for (int r = 0; r < fareBreakdownArray.length(); r++) {
                                fareBreakdownItem = new HashMap<String, String>();
                                JSONObject breakdown = fareBreakdownArray.getJSONObject(r);
                                String currency = breakdown.getString("Currency");
                                String passengerType = breakdown.getString("PassengerType");
                                String passengerCount = breakdown.getString("PassengerCount");
                                String baseFare = breakdown.getString("BaseFare");
                                String tax = breakdown.getString("Tax");
                                String yqTax = breakdown.getString("YQTax");
                                fareBreakdownItem.put("Currency", currency);
                                fareBreakdownItem.put("PassengerType", passengerType);
                                fareBreakdownItem.put("PassengerCount", passengerCount);
                                fareBreakdownItem.put("BaseFare", baseFare);
                                fareBreakdownItem.put("Tax", tax);
                                fareBreakdownItem.put("YQTax", yqTax);

                                fareBreakdownList.add(fareBreakdownItem);
                                Log.d("hashmapvalue", "" + fareBreakdownItem.size());

                                // Only exact "Adult", "Child" and "Infant" values set the counts.
                                // Any other passenger type appears in the breakdown but gets no
                                // rows.
                                if (breakdown.has("PassengerType")) {
                                    String paxType = breakdown.getString("PassengerType");
                                    if (paxType.equals("Adult")) {
                                        // The count text is parsed as an int, so "2" gives two
                                        // adult rows. A duplicate Adult entry would overwrite the
                                        // earlier count instead of adding to it.
                                        adultCount = Integer.parseInt(breakdown.getString("PassengerCount"));
                                        adultType = breakdown.getString("PassengerType");
                                    }
                                    if (paxType.equals("Child")) {
                                        childCount = Integer.parseInt(breakdown.getString("PassengerCount"));
                                        childType = breakdown.getString("PassengerType");
                                    }
                                    if (paxType.equals("Infant")) {
                                        infantCount = Integer.parseInt(breakdown.getString("PassengerCount"));
                                        infantType = breakdown.getString("PassengerType");
                                    }
                                }
                                String paxType = breakdown.getString("PassengerType");

                            }


                        }
                        // Rows are created in this order: adults, then children, then infants.
                        // That order fixes each row's position in nameEdits, lastNameEdits,
                        // dobEdits and paxTypes, and BookClickListener marks position 0 as the
                        // lead passenger. The online flags must read the same way when the booking
                        // is submitted, because BookClickListener picks its branch with the
                        // negation of this test. Only its second branch reads passportEdits, which
                        // only international rows fill.
                        if (AppState.getInstance().isOnline() || AppState.getInstance().isOnline2()) {
                            // Each loop starts from the stored index, not zero. On the first
                            // response the indexes are zero, so an adult count of 2 adds rows
                            // labelled "Adult" and "Adult 1".
                            while (adultIndex < adultCount) {
                                addInternationalPassengerField(adultIndex, adultType);
                                adultIndex++;
                            }
                            while (childIndex < childCount) {
                                addInternationalPassengerField(childIndex, childType);
                                childIndex++;
                            }
                            while (infantIndex < infantCount) {
                                addInternationalPassengerField(infantIndex, infantType);
                                infantIndex++;
                            }
                        } else {
                            while (adultIndex < adultCount) {
                                addPassengerField(adultIndex, adultType);
                                adultIndex++;
                            }
                            while (childIndex < childCount) {
                                addPassengerField(childIndex, childType);
                                childIndex++;
                            }
                            while (infantIndex < infantCount) {
                                addPassengerField(infantIndex, infantType);
                                infantIndex++;
                            }
                        }


                    } else if (status_code.equals("ERR") || status_code.equals("IIR") || status_code.equals("OUE")) {
                        // The server's "desc" is preferred. Otherwise the status code itself, for
                        // example "OUE", becomes the dialog text.
                        if (ob.has("desc")) {
                            message = ob.getString("desc");
                        } else {
                            message = ob.getString("status_code");
                        }
                        DialogManager.getInstance().dismissInfoDialog();
                        // This dialog finishes the activity when OK is pressed, because without a
                        // valid quote the screen has nothing to book.
                        showErrorAndFinish();
                    } else {
                        // Unknown status codes show the dialog only when Action is "0". Otherwise
                        // the response is ignored and the passenger section stays empty.
                        if (actionCode.equals("0")) {
                            showErrorDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // A transport failure keeps the screen open with no passenger rows, so booking cannot
            // pass validation until the quote is fetched again.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * International counterpart of addPassengerField. It adds the same four parallel entries plus
     * passport number and expiry, and uses a layout with those inputs. Both builders fill
     * passengerTitles the same way, so a row of either kind lines up with the other lists.
     */
    public void addInternationalPassengerField(final int index, String paxType) {
        final View passengerView = inflater.inflate(R.layout.internationflight, passengerContainer, false);
        EditText lastNameEdit = passengerView.findViewById(R.id.age);
        TextView seatName = passengerView.findViewById(R.id.seat_name);
        // The passport inputs come from the international layout. Its last-name field uses the
        // same id as the domestic layout.
        EditText passportExpiryEdit = passengerView.findViewById(R.id.passportexpirydob);
        EditText passportNumberEdit = passengerView.findViewById(R.id.passportnumberid);

        EditText dobField = passengerView.findViewById(R.id.dob);
        final TextInputLayout dobLayout = passengerView.findViewById(R.id.p_dob);
        nameEdits.add((EditText) passengerView.findViewById(R.id.name));
        // passportExpiryEdits and passportEdits grow in step with the other lists, so the passport
        // checks in BookClickListener find an entry at every index.
        passportExpiryEdits.add(passportExpiryEdit);
        lastNameEdits.add(lastNameEdit);
        this.paxTypes.add(paxType);
        dobEdits.add(dobField);
        passportEdits.add(passportNumberEdit);
        StringBuilder paxTypeStr = new StringBuilder();
        paxTypeStr.append(paxType);
        // The labelling matches the domestic rows: no number on the first row of a type, then 1, 2
        // and so on.
        if (index != 0) {
            paxTypeStr.append(" ");
            paxTypeStr.append(index);
        }
        final EditText passportExpiryEditReal = passportExpiryEdit;


        // The expiry field is made non-focusable like the DOB field, so only the picker can fill
        // it.
        passportExpiryEditReal.setFocusableInTouchMode(false);
        passportExpiryEditReal.setFocusable(false);
        passportExpiryEditReal.setOnClickListener(new View.OnClickListener()

                                                  {
                                                      @Override
                                                      public void onClick(View view) {
                                                          // Get Current Date
                                                          final Calendar c = Calendar.getInstance();
                                                          int mYear = c.get(Calendar.YEAR);
                                                          int mMonth = c.get(Calendar.MONTH);
                                                          int mDay = c.get(Calendar.DAY_OF_MONTH);
                                                          c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                                                          // Launch Date Picker Dialog
                                                          DatePickerDialog dpd = new DatePickerDialog(FlighReviewBooking.this, R.style.DatePickerDialogTheme,
                                                                  new DatePickerDialog.OnDateSetListener() {
                                                                      @Override
                                                                      public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                                            int dayOfMonth) {
                                                                          String day = "", fulldate = "";
                                                                          // Same zero-based month shift and padding as the DOB
                                                                          // picker. The expiry text is later sent with "
                                                                          // 00:00:00" appended.
                                                                          monthOfYear = monthOfYear + 1;
                                                                          if (monthOfYear < 10) {
                                                                              if (dayOfMonth < 10) {
                                                                                  fulldate = year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth;

                                                                                  passportExpiryEditReal.setText(fulldate);
                                                                              } else {
                                                                                  fulldate = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
                                                                                  passportExpiryEditReal.setText(fulldate);
                                                                              }
                                                                          } else {
                                                                              if (dayOfMonth < 10) {
                                                                                  fulldate = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;

                                                                                  passportExpiryEditReal.setText(fulldate);
                                                                              } else {
                                                                                  fulldate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                                                                  passportExpiryEditReal.setText(fulldate);
                                                                              }
                                                                          }
                                                                      }
                                                                  }, mYear, mMonth, mDay);
                                                          dpd.setTitle("Select date");
                                                          dpd.show();
                                                      }

                                                  }

        );
        // The DOB field gets the same non-focusable picker setup as in the domestic row.
        dobField.setFocusableInTouchMode(false);
        dobField.setFocusable(false);
        final EditText dobFieldReal = dobField;
        dobField.setOnClickListener(new View.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(View view) {
                                            // Get Current Date
                                            final Calendar c = Calendar.getInstance();
                                            int mYear = c.get(Calendar.YEAR);
                                            int mMonth = c.get(Calendar.MONTH);
                                            int mDay = c.get(Calendar.DAY_OF_MONTH);
                                            c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                                            // Launch Date Picker Dialog
                                            DatePickerDialog dpd = new DatePickerDialog(FlighReviewBooking.this, R.style.DatePickerDialogTheme,
                                                    new DatePickerDialog.OnDateSetListener() {
                                                        @Override
                                                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                              int dayOfMonth) {
                                                            String day = "", fulldate = "";
                                                            monthOfYear = monthOfYear + 1;
                                                            if (monthOfYear < 10) {
                                                                if (dayOfMonth < 10) {
                                                                    fulldate = year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth;

                                                                    dobFieldReal.setText(fulldate);
                                                                } else {
                                                                    fulldate = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
                                                                    dobFieldReal.setText(fulldate);
                                                                }
                                                            } else {
                                                                if (dayOfMonth < 10) {
                                                                    fulldate = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;

                                                                    dobFieldReal.setText(fulldate);
                                                                } else {
                                                                    fulldate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                                                    dobFieldReal.setText(fulldate);
                                                                }
                                                            }
                                                        }
                                                    }, mYear, mMonth, mDay);
                                            dpd.setTitle("Select date");
                                            dpd.show();
                                        }

                                    }

        );

        // The visible label is set only after both pickers are wired, and no other code here
        // depends on that order.
        seatName.setText(paxTypeStr.toString());
        // The position is captured before the empty title is added, so it indexes this row in all
        // parallel lists.
        final int rowPos = passengerTitles.size();
        passengerTitles.add("");
        RadioGroup rGroup = (RadioGroup) passengerView.findViewById(R.id.radioGroup1);
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String title = "";
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) group.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        title = btn.getText().toString();
                    }
                }
                passengerTitles.set(rowPos, title.toString());
            }
        });
        passengerContainer.addView(passengerView);
    }

    /**
     * Same popup as showFareDetailsPopup, used for the return fare breakdown from
     * fetchReturnFareQuote. It shares the popupWindow, fareRecycler and fareDetailsAdapter fields
     * with it.
     */
    public void showFareDetailsPopupAlt(final ArrayList<HashMap<String, String>> billingDetailsList, Map<String, String> serviceOption, final int type, String fromTxt) {

        View popupView = getLayoutInflater().inflate(R.layout.flightfaredetails, null);


        fareRecycler = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        ImageView iconImageView = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.expandedImage);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        fareRecycler.setNestedScrollingEnabled(false);
        fareDetailsAdapter = new FareDetailsAdapter(FlighReviewBooking.this, billingDetailsList);
        fareRecycler.setAdapter(fareDetailsAdapter);
        imageLoader = new com.androidquery.AQuery(popupView);
        imageLoader.id(iconImageView);
        imageLoader.image(AppState.getInstance().getTravelDate());
        imageLoader.id(imageView);
        imageLoader.image(AppState.getInstance().getTravelDate());
        // Initialize a new instance of popup window
        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true
        );


        // Make window can touchable
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);


        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));


        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // Display the popup window
        popupWindow.showAtLocation(cancelButton, Gravity.CENTER, 0, 0);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Fetches the return fare's quote and shows its breakdown in a popup. It is triggered from the
     * fare-details link, so it runs on each tap and does not change the passenger rows.
     */
    public void fetchReturnFareQuote() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "flight_FareQuote");
        map.put("admin_id", "10001");
        map.put("token", sessionManager.readString("token"));
        map.put("userid", sessionManager.readString("userid"));
        map.put("roleid", sessionManager.readString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("resultId", AppState.getInstance().getFlightTraceId());
        map.put("sourcecode", AppState.getInstance().getFlightSourceCode());
        map.put("destinationcode", AppState.getInstance().getFlightDestinationCode());
        map.put("book_type", tripType.equalsIgnoreCase("OneWay") ? "Oneway" : "Return");
        // The return fare's result index is read before the trip-type check, so this method relies
        // on returnFare having been set from the intent.
        if (!returnFare.getResultIndex().equals("")) {
            map.put("resultIndex5", returnFare.getResultIndex());
        } else {
            map.put("resultIndex5", "");
        }
        // For non-OneWay trips the return llc and charged amount are added, each sent as "" when
        // empty.
        if (!tripType.equalsIgnoreCase("OneWay")) {

            if (!returnFare.getLlc().equals("")) {
                map.put("llc5", returnFare.getLlc());
            } else {
                map.put("llc5", "");
            }
            if (!returnFare.getChargedAmount().equals("")) {
                map.put("charged_amount5", returnFare.getChargedAmount());
            } else {
                map.put("charged_amount5", "");
            }
        }
        // Unlike fetchFareQuote, this callback never touches flightList or the passenger rows. It
        // only fills fareBreakdownListDest.
        ApiClient.getClient().create(ApiService.class).postObjectParams(map).enqueue(new retrofit2.Callback<Object>() {


            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseBody = new String();
                statusCode = new String();
                actionCode = new String();
                DialogManager.getInstance().dismissInfoDialog();

                responseBody = ApiClient.getGson().toJson(response.body());

                Log.d(
                        "flightrule", "" + responseBody
                );
                actionCode = AppUtils.getJsonString("Action", responseBody);
                statusCode = AppUtils.getJsonString("status_code", responseBody);
                message = AppUtils.getJsonString("message", responseBody);
                try {
                    JSONObject respObj = new JSONObject(responseBody);
                    JSONObject ob = respObj.getJSONObject("response");
                    String status_code = ob.getString("status_code");

                    if (status_code.equals("RCS")) {


                        // Reached through Results without has() checks, so a missing key throws
                        // into the catch and no popup appears.
                        JSONArray fareBreakdownArray = ob.getJSONObject("Results").getJSONArray("FareBreakdown");
                        if (fareBreakdownArray != null && fareBreakdownArray.length() > 0) {
                            // Replaced only when the new array is non-empty. With an empty array,
                            // the popup below shows the breakdown left by an earlier tap.
                            fareBreakdownListDest = new ArrayList<HashMap<String, String>>();
                            for (int r = 0; r < fareBreakdownArray.length(); r++) {
                                fareBreakdownItemDest = new HashMap<String, String>();
                                JSONObject breakdown = fareBreakdownArray.getJSONObject(r);
                                String currency = breakdown.getString("Currency");
                                String passengerType = breakdown.getString("PassengerType");
                                String passengerCount = breakdown.getString("PassengerCount");
                                String baseFare = breakdown.getString("BaseFare");
                                String tax = breakdown.getString("Tax");
                                String yqTax = breakdown.getString("YQTax");
                                fareBreakdownItemDest.put("Currency", currency);
                                fareBreakdownItemDest.put("PassengerType", passengerType);
                                fareBreakdownItemDest.put("PassengerCount", passengerCount);
                                fareBreakdownItemDest.put("BaseFare", baseFare);
                                fareBreakdownItemDest.put("Tax", tax);
                                fareBreakdownItemDest.put("YQTax", yqTax);


                                fareBreakdownListDest.add(fareBreakdownItemDest);
                            }

                        }

                        // The popup opens only when there is at least one breakdown row to show.
                        if (fareBreakdownListDest != null && fareBreakdownListDest.size() > 0) {
                            showFareDetailsPopupAlt(fareBreakdownListDest, null, 0, "");
                        }


                    } else if (status_code.equals("ERR") || status_code.equals("IIR") || status_code.equals("OUE")) {
                        // The message is picked the same way as in fetchFareQuote, but here the
                        // dialog leaves the activity open.
                        if (ob.has("desc")) {
                            message = ob.getString("desc");
                        } else {
                            message = ob.getString("status_code");
                        }
                        DialogManager.getInstance().dismissInfoDialog();
                        // showErrorDialogSimple only closes itself, so a failed return quote does
                        // not end the booking screen.
                        showErrorDialogSimple();
                    } else {
                        if (actionCode.equals("0")) {
                            showErrorDialogSimple();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Opens the itinerary detail screen for one direction. journeyDirection is set by the card's
     * click listener just before the call, so it tells the next screen which fare to show.
     */
    public void openFlightReviewActivity() {
        Intent i = new Intent(getApplicationContext(), FlightReviewActivity.class);
        if (!tripType.equals("OneWay")) {
            // The return fare is attached only for trips other than "OneWay". This comparison is
            // case-sensitive, unlike the equalsIgnoreCase checks used for the requests.
            i.putExtra("faredetdails1", returnFare);
        }
        i.putExtra("return", journeyDirection);

        i.putExtra("faredetdails", onwardFare);
        i.putExtra("routevalue", tripType);
        // Started with request code 101. This class defines no onActivityResult, so any result is
        // handled by the default behaviour.
        startActivityForResult(i, 101);
    }

    /**
     * Shows message, or a generic title and text when message is null or empty. It is called from
     * several callbacks, so the text is whatever the latest response stored.
     */
    public void showErrorDialog() {
        alertHelper = new ErrorDialog(FlighReviewBooking.this);
        alertHelper.setCancelable(false);
        // A non-empty message is shown with an empty title. The fallback text is used only when no
        // response set a message.
        if (message != null && !message.equals("")) {
            alertHelper.setTitle("");
            alertHelper.setMessage(message);
        } else {
            alertHelper.setTitle("Oops");
            alertHelper.setMessage("Techincal Error Please Contact Customer Care");
        }
        alertHelper.setOkButtonText("OK");

        alertHelper.setOnOkListener(new Task() {

            @Override
            public void execute() {
                alertHelper.dismiss();

            }
        });
        alertHelper.show();
    }

    /**
     * Like showErrorDialog, but OK also finishes the activity. fetchFareQuote uses it when the
     * quote itself fails.
     */
    public void showErrorAndFinish() {
        alertHelper = new ErrorDialog(FlighReviewBooking.this);
        alertHelper.setCancelable(false);
        if (message != null && !message.equals("")) {
            alertHelper.setTitle("");
            alertHelper.setMessage(message);
        } else {
            alertHelper.setTitle("Oops");
            alertHelper.setMessage("Techincal Error Please Contact Customer Care");
        }
        alertHelper.setOkButtonText("OK");

        alertHelper.setOnOkListener(new Task() {

            @Override
            public void execute() {
                // An "Invalid Result ID" message sets the shared transaction marker to "SEARCH"
                // before closing. The same value is set after a successful hold, so code elsewhere
                // that reads it sees both cases alike.
                if (message.equals("Invalid Result ID")) {
                    AppUtils.transactionId = "SEARCH";
                }
                // finish() is called before dismiss(). The dialog still closes, and the activity
                // ends once the current call returns.
                finish();
                alertHelper.dismiss();

            }
        });
        alertHelper.show();
    }

    /**
     * Same text and button handling as showErrorDialog, used by fetchReturnFareQuote so a failed
     * return quote never closes the screen.
     */
    public void showErrorDialogSimple() {
        alertHelper = new ErrorDialog(FlighReviewBooking.this);
        alertHelper.setCancelable(false);
        if (message != null && !message.equals("")) {
            alertHelper.setTitle("");
            alertHelper.setMessage(message);
        } else {
            alertHelper.setTitle("Oops");
            alertHelper.setMessage("Techincal Error Please Contact Customer Care");
        }
        alertHelper.setOkButtonText("OK");

        alertHelper.setOnOkListener(new Task() {

            @Override
            public void execute() {
                alertHelper.dismiss();

            }
        });
        alertHelper.show();
    }

    /**
     * Shows the hold failure with statusCode as the title. holdBooking has filled statusCode from
     * the response's "message" key, and the body is left empty.
     */
    public void showHoldError() {
        alertHelper = new ErrorDialog(FlighReviewBooking.this);
        alertHelper.setCancelable(false);
        // The fallback text appears only when the hold response had no message at all.
        if (statusCode != null && !statusCode.equals("")) {
            alertHelper.setTitle(statusCode);
            alertHelper.setMessage("");
        } else {
            alertHelper.setTitle("Oops");
            alertHelper.setMessage("Techincal Error Please Contact Customer Care");
        }
        alertHelper.setOkButtonText("OK");

        alertHelper.setOnOkListener(new Task() {

            @Override
            public void execute() {
                alertHelper.dismiss();

            }
        });
        alertHelper.show();
    }

    /**
     * Shows the hold response's message, stored in statusCode, in the success dialog. Confirming
     * it marks the transaction as "SEARCH" and closes the screen.
     */
    public void showBookingSuccess() {
        DialogManager.getInstance().showSecondarySuccessDialog(FlighReviewBooking.this, "", statusCode, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                // Set before finish(), so the value is in place before this activity is gone.
                AppUtils.transactionId = "SEARCH";
                finish();
            }
        });
    }

    /**
     * Binds the views, reads the fares and trip type from the intent, fills both journey cards,
     * loads the airline logos, starts the fare quote and wires the links. Everything runs inside
     * one try, so an exception at any step leaves later steps, including the listeners below it,
     * undone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightreview);
        try {

            providerLabel = (FontTextView) findViewById(R.id.bus_provider);
            fareView = (FontTextView) findViewById(R.id.bus_publishedfare);
            fareViewReturn = (FontTextView) findViewById(R.id.bus_publishedfare2);
            fromCityLabel = (FontBoldTextView) findViewById(R.id.going_fromflight);
            timeLabelOnwardDate = (FontTextView) findViewById(R.id.going_timeflight);
            timeLabelReturn = (FontTextView) findViewById(R.id.going_timeflightdest);
            providerLabelReturn = (FontTextView) findViewById(R.id.bus_providerdest);
            fromCityLabelReturn = (FontBoldTextView) findViewById(R.id.going_fromflightdest);
            flightDetailsCard = (CardView) findViewById(R.id.card_flightdetailsdest);
            durationLabelReturn = (FontTextView) findViewById(R.id.flightdurationdest);
            durationLabel = (FontTextView) findViewById(R.id.flightduration);
            toCityLabel = (FontBoldTextView) findViewById(R.id.going_toflight);
            toCityLabelReturn = (FontBoldTextView) findViewById(R.id.going_toflightdest);
            reachTimeLabel = (FontTextView) findViewById(R.id.reach_timeflight);
            reachTimeLabelReturn = (FontTextView) findViewById(R.id.reach_timeflightdest);
            TextView dateOfOnwardJourney = (TextView) findViewById(R.id.dateofjourney);
            startJourneyLabel = (TextView) findViewById(R.id.startjourney);
            flightDetailsOnward = (FontTextView) findViewById(R.id.flightdetailsone);
            flightDetailsReturn = (FontTextView) findViewById(R.id.flightdetails);
            fareDetailsLink = (FontTextView) findViewById(R.id.faredetailstwo);
            // PrefsManager must exist before fetchFareQuote and the logo URLs are built further
            // down, because both read the session token and the domain from it.
            sessionManager = new PrefsManager(FlighReviewBooking.this);
            fareDetailsView = (FontTextView) findViewById(R.id.faredetailsnew);

            TextView dateOfReturnJourney = (TextView) findViewById(R.id.startjourneydest);
            addressEdit = (EditText) findViewById(R.id.mobileaddresslayout);
            TextInputLayout addressLayout = (TextInputLayout) findViewById(R.id.addresslayout);
            TextView endJourneyDestView = (TextView) findViewById(R.id.endjourneydest);
            logoOnward = (ImageView) findViewById(R.id.logo);
            logoReturn = (ImageView) findViewById(R.id.logo1);
            TextView endJourneyDateView = (TextView) findViewById(R.id.dateofendjourney);
            cancellationCharges = (FontTextView) findViewById(R.id.cancelationcharges);
            cancellationChargesReturn = (FontTextView) findViewById(R.id.cancelationcharges1);
            TextView endJourneyTimeView = (TextView) findViewById(R.id.endjourney);
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            emailEdit = (EditText) findViewById(R.id.email);
            fareRulesLink = (FontTextView) findViewById(R.id.farerules);
            fareRulesLinkReturn = (FontTextView) findViewById(R.id.farerules1);
            alertHelper = new ErrorDialog(FlighReviewBooking.this);
            payButton = (Button) findViewById(R.id.button_pay);
            toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
            passengerContainer = (LinearLayout) findViewById(R.id.ll_add_user);
            // The container is emptied before the fare quote can add rows, so only rows built from
            // the response appear.
            passengerContainer.removeAllViewsInLayout();
            passengerContainer.removeAllViews();
            mobileEdit = (EditText) findViewById(R.id.mobile);
            // The pay button is wired before the fare quote arrives. Tapping it with no rows
            // passes the loop with zero passengers and still reaches the confirmation dialog once
            // the contact checks pass.
            payButton.setOnClickListener(new BookClickListener());
            toolbar.setNavigationOnClickListener(new BackClickListener());
            // The counters start at zero so the row loops in fetchFareQuote begin from the first
            // row of each type.
            adultCount = 0;
            infantCount = 0;
            childCount = 0;
            childIndex = 0;
            infantIndex = 0;
            adultIndex = 0;
            adultType = new String();
            infantType = new String();
            childType = new String();
            // tripType comes only from the "route" extra. If the extras are missing it stays null
            // and the next check throws, ending setup inside the try.
            if (getIntent().getExtras() != null) {
                onwardFare = (FlightItinerary) getIntent().getSerializableExtra("faredetdails");
                fromCity = getIntent().getStringExtra("going_fromflight");
                toCity = getIntent().getStringExtra("going_toflight");
                tripType = getIntent().getStringExtra("route");
                // The return fare is read only for non-OneWay routes. Every later use of
                // returnFare sits behind a matching trip-type check, except the two fetch methods
                // started by taps on the return card.
                if (!tripType.equals("OneWay")) {
                    returnFare = (FlightItinerary) getIntent().getSerializableExtra("faredetdails1");
                }
            }
            if (tripType.equalsIgnoreCase("OneWay") && !tripType.equalsIgnoreCase("OneWay")) {
                payText = new StringBuilder();
                payText.append("Pay now Rs. ");
                payText.append(totalAmount);
                payButton.setText("Book Flight");
            } else {
                // SegmentCount is parsed as an int. When it is 1, the loop below fills the labels
                // from each segment in turn, so the last segment's values remain.
                if (Integer.parseInt(onwardFare.getSegmentCount()) == 1) {
                    // The start label joins the segment's origin city and the fare's origin city
                    // with a comma.
                    for (int m = 0; m < onwardFare.getSegments().size(); m++) {
                        startJourneyLabel.setText(onwardFare.getSegments().get(m).getOriginCity() + "," + onwardFare.getOriginCity());
                        providerLabel.setText(onwardFare.getSegments().get(m).getAirlineName() + " | " + onwardFare.getSegments().get(m).getAirlineCode() + "-" + onwardFare.getSegments().get(m).getFlightNumber());
                        timeLabelOnwardDate.setText(onwardFare.getSegments().get(m).getDepTime());
                        fromCityLabel.setText(onwardFare.getSegments().get(m).getOriginCity());
                        durationLabel.setText(onwardFare.getSegments().get(m).getDuration());
                        toCityLabel.setText(onwardFare.getSegments().get(m).getDestCity());
                        reachTimeLabel.setText(onwardFare.getSegments().get(m).getArrTime());
                    }

                } else if (onwardFare.getSegments().size() > 0) {
                    // Several segments are summarised: one airline name, then every flight code
                    // joined by commas. Two segments give a provider label such as "name |
                    // A1-101,B2-202".
                    StringBuilder bb = new StringBuilder();
                    bb.append(onwardFare.getSegments().get(0).getAirlineName() + " | ");
                    for (int s = 0; s < onwardFare.getSegments().size(); s++) {
                        bb.append(onwardFare.getSegments().get(s).getAirlineCode() + "-" + onwardFare.getSegments().get(s).getFlightNumber());
                        // No comma is added after the last flight code.
                        if (s == onwardFare.getSegments().size() - 1) {
                            bb.append("");
                        } else {
                            bb.append(",");
                        }
                        // The label is reset on every pass, so its final text is the full joined
                        // list.
                        providerLabel.setText(bb);
                    }
                    // The start fields come from the first segment and the arrival fields from the
                    // last, so the card spans the whole journey.
                    startJourneyLabel.setText(onwardFare.getSegments().get(0).getOriginCity());
                    timeLabelOnwardDate.setText(onwardFare.getSegments().get(0).getDepTime());
                    fromCityLabel.setText(onwardFare.getSegments().get(0).getOriginCity());
                    String startString = onwardFare.getSegments().get(0).getDepTime();
                    String endString = onwardFare.getSegments().get(onwardFare.getSegments().size() - 1).getArrTime();


                    // total travel time from first departure to last arrival, formatted as hours and minutes
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    // Both times are parsed in UTC, so the difference is plain elapsed clock time
                    // with no daylight-saving shift. Each time string must start with HH:mm, or
                    // parse throws and setup ends.
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date startTime = format.parse(startString);
                    Date endTime = format.parse(endString);
                    // For "06:10" to "09:45" the difference is 12,900,000 milliseconds, which is 3
                    // hours 35 minutes.
                    long difference_In_Time
                            = endTime.getTime() - startTime.getTime();

                    // The difference is formatted back as HH:mm in UTC, so 3 h 35 m becomes
                    // "03:35". A negative difference wraps modulo 24 hours: "22:00" to "01:30"
                    // gives "03:30".
                    String formattedDate = format.format(new Date(difference_In_Time));
                    // Splitting "03:35" on the colon gives the hour and minute parts for the
                    // label.
                    String[] diff = formattedDate.split(":");

                    // The label reads "03h 35m" for that example. A duration of 24 hours or more
                    // would show only the remainder, because the format has no day field.
                    durationLabel.setText(String.valueOf(diff[0] + "h " + diff[1] + "m"));
                    toCityLabel.setText(onwardFare.getSegments().get(onwardFare.getSegments().size() - 1).getDestCity());
                    reachTimeLabel.setText(onwardFare.getSegments().get(onwardFare.getSegments().size() - 1).getArrTime());

                }
                payText = new StringBuilder();
                payButton.setText("Book Flight");
            }
            // The return card is hidden for one-way trips, and for other trips it is filled the
            // same way as the onward card.
            if (tripType.equals("OneWay")) {
                flightDetailsCard.setVisibility(View.GONE);
            } else {

                // Same single-segment handling as the onward card, using the return fare's
                // segments.
                if (Integer.parseInt(returnFare.getSegmentCount()) == 1) {
                    for (int m = 0; m < returnFare.getSegments().size(); m++) {
                        dateOfReturnJourney.setText(returnFare.getSegments().get(m).getOriginCity() + "," + returnFare.getOriginCity());
                        providerLabelReturn.setText(returnFare.getSegments().get(m).getAirlineName() + " | " + returnFare.getSegments().get(m).getAirlineCode() + "-" + returnFare.getSegments().get(m).getFlightNumber());
                        timeLabelReturn.setText(returnFare.getSegments().get(m).getDepTime());
                        fromCityLabelReturn.setText(returnFare.getSegments().get(m).getOriginCity());
                        durationLabelReturn.setText(returnFare.getSegments().get(m).getDuration());
                        toCityLabelReturn.setText(returnFare.getSegments().get(m).getDestCity());
                        reachTimeLabelReturn.setText(returnFare.getSegments().get(m).getArrTime());
                    }

                } else if (returnFare.getSegments().size() > 0) {
                    // Same multi-segment summary as the onward card, with codes joined by commas
                    // after the first airline's name.
                    StringBuilder bb = new StringBuilder();
                    bb.append(returnFare.getSegments().get(0).getAirlineName() + " | ");
                    for (int s = 0; s < returnFare.getSegments().size(); s++) {
                        bb.append(returnFare.getSegments().get(s).getAirlineCode() + "-" + returnFare.getSegments().get(s).getFlightNumber());
                        if (s == returnFare.getSegments().size() - 1) {
                            bb.append("");
                        } else {
                            bb.append(",");
                        }
                        providerLabelReturn.setText(bb);
                    }
                    dateOfReturnJourney.setText(returnFare.getSegments().get(0).getOriginCity());
                    timeLabelReturn.setText(returnFare.getSegments().get(0).getDepTime());
                    fromCityLabelReturn.setText(returnFare.getSegments().get(0).getOriginCity());
                    String startString = returnFare.getSegments().get(0).getDepTime();
                    String endString = returnFare.getSegments().get(returnFare.getSegments().size() - 1).getArrTime();


                    // The same UTC HH:mm arithmetic as the onward card. Overnight legs wrap modulo
                    // 24 hours in the same way.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date startTime = format.parse(startString);
                    Date endTime = format.parse(endString);
                    long difference_In_Time
                            = endTime.getTime() - startTime.getTime();

                    String formattedDate = format.format(new Date(difference_In_Time));
                    String[] diff = formattedDate.split(":");

                    durationLabelReturn.setText(String.valueOf(diff[0] + "h " + diff[1] + "m"));
                    toCityLabelReturn.setText(returnFare.getSegments().get(returnFare.getSegments().size() - 1).getDestCity());
                    reachTimeLabelReturn.setText(returnFare.getSegments().get(returnFare.getSegments().size() - 1).getArrTime());


                }
                // The card is made visible only after its labels are filled, and a parse exception
                // above leaves it in its layout state.
                flightDetailsCard.setVisibility(View.VISIBLE);
            }
            // The charged amount is shown after the rupee sign exactly as received, with no number
            // formatting.
            fareView.setText("\u20b9 " + onwardFare.getChargedAmount());
            if (!tripType.equals("OneWay")) {
                fareViewReturn.setText("\u20b9 " + returnFare.getChargedAmount());
            }
            // The logo URL uses the same domain and path pattern as the fare-details popup, built
            // from the stored domain and the onward airline code.
            com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(getApplicationContext()).load(sessionManager.readString("domain") +"/images/airline/" + onwardFare.getAirlineCode() + ".png");
            // A half-size thumbnail loads first, and crossFade blends it into the full image.
            request.thumbnail(0.5f);
            request.crossFade();
            // DiskCacheStrategy.ALL caches both the downloaded source and the resized result, so
            // reopening the screen reuses them.
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.into(logoOnward);
            // The toolbar shows a one-way arrow for OneWay and a two-way arrow otherwise, with
            // tabs spacing the city names.
            if (tripType.equals("OneWay")) {
                toolbarTitle.setText(fromCity + "\t\t->\t\t" + toCity);
            } else {
                toolbarTitle.setText(fromCity + "\t\t<->\t\t" + toCity);
                com.bumptech.glide.DrawableTypeRequest<String> returnLogoRequest = com.bumptech.glide.Glide.with(getApplicationContext()).load(sessionManager.readString("domain") +"/images/airline/" + returnFare.getAirlineCode() + ".png");
                returnLogoRequest.thumbnail(0.5f);
                returnLogoRequest.crossFade();
                returnLogoRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                returnLogoRequest.into(logoReturn);
            }
            // The request is only queued here. Its callback is delivered on the main thread after
            // onCreate returns, by which time the listeners below and the inflater are set.
            fetchFareQuote();
            // Opens the fare list for the return fare with the segments parsed from the quote, or
            // an empty string in place of the list when none were parsed.
            cancellationChargesReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(FlighReviewBooking.this, FlightFareListActivity.class);
                    Bundle bundle = new Bundle();

                    i.putExtra("objectfaredetails", returnFare);
                    // flightList is the list rebuilt by the latest fare-quote response, so a tap
                    // before it arrives sends the empty-string form.
                    if (flightList != null && flightList.size() > 0) {
                        i.putExtra("objectflightlist", flightList);
                    } else {
                        i.putExtra("objectflightlist", "");
                    }
                    // The bundle is empty, so adding it puts no further extras on the intent.
                    i.putExtras(bundle);
                    startActivityForResult(i, 1);
                }
            });
            // Tapping either flight-details link sets the direction first, because
            // openFlightReviewActivity puts journeyDirection into the intent.
            flightDetailsOnward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    journeyDirection = "source";
                    openFlightReviewActivity();

                }
            });
            flightDetailsReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    journeyDirection = "destination";
                    openFlightReviewActivity();

                }
            });
            // This link fetches the return quote on every tap rather than showing a list already
            // held.
            fareDetailsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchReturnFareQuote();
                }
            });
            // The onward breakdown comes from the initial quote and shows only once that response
            // has filled it.
            fareDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fareBreakdownList != null && fareBreakdownList.size() > 0) {
                        showFareDetailsPopup(fareBreakdownList, null, 0, null);
                    }

                }
            });
            // The two fare-rule links reach different methods so each request carries its own
            // fare's result index.
            fareRulesLinkReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchReturnFareRule();
                }
            });
            // Onward fare rules are fetched on each tap and rebuilt from empty in the callback.
            fareRulesLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchOnwardFareRule();
                }
            });
            // The onward counterpart of the return cancellation-charges link. It passes onwardFare
            // with the same segment list.
            cancellationCharges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(FlighReviewBooking.this, FlightFareListActivity.class);
                    Bundle bundle = new Bundle();

                    i.putExtra("objectfaredetails", onwardFare);
                    if (flightList != null && flightList.size() > 0) {
                        i.putExtra("objectflightlist", flightList);
                    } else {
                        i.putExtra("objectflightlist", "");
                    }
                    i.putExtras(bundle);
                    startActivityForResult(i, 1);
                }
            });
            // The inflater is assigned last, but the row builders only run from the fare-quote
            // callback, which cannot run before onCreate returns.
            inflater = getLayoutInflater();
        } catch (Exception e) {
            // Any exception during setup is only printed. The screen then stays open with whatever
            // was bound before the failure.
            e.printStackTrace();
        }
    }
}
