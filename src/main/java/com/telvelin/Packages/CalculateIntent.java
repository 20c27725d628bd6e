/*
 * Shows a travel package's details and runs its booking flow in three steps: pricing, payment
 * choice and customer details. The package data comes from shared app state. The user builds rows
 * of travellers, each with a departure airport, a traveller type, a sharing choice and a head
 * count. Pressing Pay sends the rows for pricing, and the returned amounts fill a price popup
 * where one payment option is chosen. A summary popup follows, then a final popup that takes the
 * customer's name and mobile and posts the booking. Four index-aligned input lists and a set of
 * price fields are shared state. The airport names must be loaded before a row's airport can be
 * picked or mapped, and paymentMethod must be set before the summary and final popups open.
 */
package com.telvelin.Packages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields, because the Retrofit callbacks, dialog listeners and popups read
 * values that an earlier step set. On Android these callbacks run on the main thread, so they
 * don't overlap with the UI code that reads the same fields.
 */
public class CalculateIntent extends AppCompatActivity {
    /**
     * Rebuilt on each tap of a row's type field. Row 0 gets three choices and every later row also
     * gets "Infant".
     */
    ArrayList<String> typeOptions;
    /**
     * Filled in onCreate from the "airport" values of the stored package airport rows.
     */
    ArrayList<String> airportOptions;
    /**
     * Filled in onCreate as Single, Double, Triple. The row dialogs build their own list in the
     * order Triple, Double, Single.
     */
    ArrayList<String> sharingOptions;
    /**
     * Display names taken from each price_list entry's "air" field. Position j here matches
     * position j in airportDetails, and that match is how a picked name is turned into the
     * "airport" value that gets sent.
     */
    ArrayList<String> airportNames;
    /**
     * One map per price_list entry, in response order. It is replaced by a new list on each
     * successful load.
     */
    ArrayList<HashMap<String, String>> airportDetails;
    Toolbar toolbar;
    /**
     * Preference store that supplies the token, userid, roleid, network values and domain for
     * requests and image paths.
     */
    PrefsManager session;
    /**
     * The raw price_list array from the last load, which airportDetails is built from.
     */
    JSONArray priceList;
    /**
     * responseBody holds the last response as JSON text. responseMessage is what the error and
     * success dialogs show, so either dialog shows whatever value this field holds at the moment
     * it is called.
     */
    String responseBody, responseMessage, responseExtra;



    /**
     * Each show method assigns a new popup to its field: price details, booking summary
     * (tourDetailsPopup) and final booking. A successful booking dismisses all three through these
     * fields.
     */
    PopupWindow priceDetailsPopup, finalBookingPopup, tourDetailsPopup;
    /**
     * payTourButton is reassigned by both the price popup and the summary popup, so it refers to
     * the button of whichever of the two was inflated last.
     */
    Button payPackageButton, payTourButton, cancelTourButton;
    /**
     * Kept in fields because processPackageBooking reads them after the final booking popup has
     * been filled in.
     */
    Edittext_ipay customerNameInput, customerNumberInput;
    /**
     * cancelButton is reassigned by both the summary popup and the final booking popup.
     */
    Button cancelButton, confirmButton;

    /**
     * These four lists run in parallel: index i in each one holds a field of passenger row i.
     * addPassengerRow appends one entry to each list and removal takes the same index out of all
     * four. The request builders and the Pay check walk them by that shared index.
     */
    List<Edittext_ipay> airportInputs = new ArrayList<>();
    List<Edittext_ipay> typeInputs = new ArrayList<>();
    List<Edittext_ipay> sharingInputs = new ArrayList<>();
    List<EditText> personInputs = new ArrayList<>();
    ErrorDialog errorDialog;

    /**
     * rowCount is the number of rows wanted and nextRowIndex is the index the next built row will
     * take. Rows are added while nextRowIndex < rowCount. Starting at 1 and 0, onCreate builds row
     * 0 and leaves both at 1. One Add tap makes them 2 and 2, and one removal brings them back to
     * 1 and 1.
     */
    int rowCount = 1;
    int nextRowIndex = 0;
    LayoutInflater inflater;
    /**
     * Header views, filled from packageDetails in onCreate.
     */
    TextView packagePlaceView, headerInclusionView, tripValueView, headerOverviewView, locationView, packageAmountView, placeTitleView, offerTextView, actualPriceView, overviewValueView;
    LinearLayout passengerContainer;
    /**
     * Loaded in onCreate and applied to the header, to every passenger row and to both price
     * popups, so it must be set before any of them are built.
     */
    Typeface regularTypeface;
    /**
     * Inclusion icons, shown or hidden from the package's flag values in onCreate.
     */
    TextView addPersonButton, icFlight, icHotel, icRestaurant, icSiteSeeing, icGuide, icVisa;
    /**
     * icHighlights follows the "cruise" flag and icCruise follows the "highlights" flag.
     */
    ImageView icHighlights, icCruise;
    FontTextView toolbarTitle;
    /**
     * Package map from AppState. It supplies the name, nights, days, locations, offer, prices,
     * overview, image names and inclusion flags.
     */
    HashMap<String, String> packageDetails;
    /**
     * Price values are kept as text exactly as the pricing response gave them. When Pay is pressed
     * in the price popup, advanceAmount and fullAmount must hold whole-number text, because they
     * are parsed with Integer.parseInt there.
     */
    String packageId, adultCount, adultAmount, infantCount, infantAmount, totalAmount, gstAmount, grandTotal, advanceAmount, fullAmount;
    String childWithBedCount, childWithoutBedCount, childWithoutBedAmount, childWithBedAmount;
    /**
     * Set by the price popup's Pay button to "advance", "full" or "wish". The summary and final
     * popups call equals on it, so it must be set before either opens.
     */
    String paymentMethod;
    /**
     * Set together with paymentMethod. For example, with advance 5000 and full 20000, choosing
     * advance gives payableAmount 5000 and balanceAmount 15000.
     */
    int payableAmount,balanceAmount;
    /**
     * Built in onCreate from the domain preference plus each non-empty package image name.
     */
    ArrayList<String> imageUrls;

    public CalculateIntent() {
        new ArrayList<>();
        new ArrayList<>();
        String[] cityNames = { "Coimbatore", "Chennai", "Madurai", "Trichy" };
        String[] sharingLabels = { "1 Sharing", "2 Sharing", "3 Sharing" };
    }

    /**
     * ORs the underline flag into the existing paint flags, so flags already set on the view stay
     * on.
     */
    private void underline(TextView view) {
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    /**
     * Builds the final booking popup. It shows the package name and the amount to pay, and its
     * confirm button posts the booking only when both customer fields have text.
     */
    private void showFinalBookingPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.finalpackagebooking, null);
        TextView pkgNameTextView = (TextView) popupView.findViewById (R.id.packagenamelayout);
        TextView payingAmount = popupView.findViewById(R.id.payyingamount);
        TextView payableAmountValue = popupView.findViewById(R.id.payableamountvalue);
        FontBoldTextView populerHeadding = popupView.findViewById(R.id.complaintIdLabel);
        TextInputLayout notesTextInputLayout = (TextInputLayout) popupView.findViewById(R.id.noteslayout);
        TextInputLayout altMobileLayout = (TextInputLayout) popupView.findViewById(R.id.altmobile);

        // Reads pkg_name from packageDetails, which onCreate loaded.
        pkgNameTextView.setText(packageDetails.get("pkg_name"));
        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
        // The customer inputs are stored in fields so that processPackageBooking can read them
        // when confirm is pressed.
        customerNameInput=(Edittext_ipay) popupView.findViewById(R.id.primarycustomername);
        customerNumberInput=(Edittext_ipay) popupView.findViewById(R.id.primarycustomernumber);


        // Full-screen popup. Passing true for focusable lets the popup take input focus, so its
        // text fields can receive typing.
        finalBookingPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true); // Touch Outside Dimiss
        // For Accept touch
        finalBookingPopup.setTouchable(true);
        finalBookingPopup.setOutsideTouchable(true);
        // An empty bitmap drawable is set as the background. Together with setOutsideTouchable,
        // this is the usual way to let an outside touch dismiss a PopupWindow.
        finalBookingPopup.setBackgroundDrawable(
                new BitmapDrawable(getResources(), (Bitmap) null));
        finalBookingPopup.setAnimationStyle(R.style.PopupAnimation);
        // Set the popup content focusable
        finalBookingPopup.getContentView().setFocusableInTouchMode(true);
        finalBookingPopup.getContentView().setFocusable(true);

        TextInputLayout altMobileInputLayout = (TextInputLayout) popupView.findViewById(R.id.altmobile);
        TextInputLayout marginLayout = popupView.findViewById(R.id.marginlayout);
        // Only "full" gets the full-amount label. Both "advance" and "wish" show "Payable Advance
        // Amount", even though a "wish" amount can lie anywhere from the advance up to the full
        // amount.
        String paymentType = this.paymentMethod.equals("full") ? "Payable Full Amount" : "Payable Advance Amount";
        payingAmount.setText(paymentType);
        // Shows the integer payableAmount after the rupee sign, so 8000 is shown as "₹ 8000".
        payableAmountValue.setText("₹ " + String.valueOf(payableAmount));

        finalBookingPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalBookingPopup.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only emptiness is checked, name first and then number. The request is sent only
               // when both fields have text, and a name made only of spaces still passes.
               if(customerNameInput.getText().toString().equals("")){
                   Toast.makeText(CalculateIntent.this, "Enter Customer  Name", Toast.LENGTH_SHORT).show();

               } else if(customerNumberInput.getText().toString().equals("")){
                    Toast.makeText(CalculateIntent.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                }
               else{
                   processPackageBooking();
               }


            }
        });

        customerNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        customerNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }
    /**
     * Posts the traveller rows for pricing. On an Action of "1" it copies the returned amounts
     * into the price fields and opens the price popup; any other Action shows the error dialog. A
     * wait dialog stays up from the start of the request until the response or failure arrives.
     */
    public void calculatePackagePrice() {
        DialogManager.getInstance().showInfoDialog(CalculateIntent.this, "Please Wait", "While Processing");
        HashMap<String, String> postData = new HashMap<>();
        postData.put("type", "Calculate_Package_Price2");
        postData.put("admin_id", "10001");
        postData.put("token", session.readString("token"));
        postData.put("userid", session.readString("userid"));
        postData.put("roleid", session.readString("roleid"));
        postData.put("eDevice", "ANDROID");
        // The package id is sent twice, as "id" here and as "package_id" after the row loop.
        postData.put("id", packageId);

        // Each row i becomes four indexed keys. For example, a row 0 set to Double sharing with 2
        // persons yields sharing[0]=Double and member[0]=2, next to dcity[0] and adult[0].
        for (int i = 0; i < airportInputs.size(); i++) {
                String airportKey = "dcity[" + i + "]";
                String ticketTypeKey = "adult[" + i + "]";
                String countKey = "member[" + i + "]";
                String airportCountCategory = "sharing[" + i + "]";

               // The shown airport name is matched against airportNames, and the "airport" value
               // at the same index is posted. If nothing matches, the row gets no dcity key. If a
               // name appears twice, the later match overwrites the earlier one.
               for (int j = 0; j < airportNames.size(); j++) {
                    if (airportInputs.get(i).getText().toString().equals(airportNames.get(j))) {
                        postData.put(airportKey, airportDetails.get(j).get("airport"));
                    }
                }

               // Maps the displayed type label to the value that is sent: "Child(With Bed)"
               // becomes ChildWB and "Child(Without Bed)" becomes ChildWOB. A label outside these
               // four leaves adult[i] unset.
               if (typeInputs.get(i).getText().toString().equals("Adult")) {
                    postData.put(ticketTypeKey, "Adult");
                } else if (typeInputs.get(i).getText().toString().equals("Child(With Bed)")) {
                    postData.put(ticketTypeKey, "ChildWB");
                } else if (typeInputs.get(i).getText().toString().equals("Child(Without Bed)")) {
                    postData.put(ticketTypeKey, "ChildWOB");
                }else if (typeInputs.get(i).getText().toString().equals("Infant")) {
                     postData.put(ticketTypeKey, "Infant");
                 }
            // The sharing text and the head count are sent exactly as shown in the row, for
            // example "Triple" and "3".
            postData.put(airportCountCategory, sharingInputs.get(i).getText().toString());
            postData.put(countKey, personInputs.get(i).getText().toString());

            }
        postData.put("package_id", packageId);
        postData.put("network1", session.readString("network1"));
        postData.put("network2", session.readString("network2"));
        postData.put("networktype", session.readString("networktype"));

        // A service instance is created for this call, and enqueue runs the request off the main
        // thread and delivers the result to the callback below.
        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(postData);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseBody = new String();
                responseExtra = new String();
                responseMessage = new String();
                // Gson turns the parsed body back into JSON text so it can be read key by key.
                responseBody = ApiClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" +responseBody  );
                // The wait dialog is dismissed before the result is checked, so it closes on
                // success and on error alike.
                DialogManager.getInstance().dismissInfoDialog();
                // Only the exact text "1" counts as success; every other Action value takes the
                // error branch.
                String actionValue = AppUtils.getJsonString("Action", responseBody);
                try {
                    if (actionValue.equals("1")) {
                        // These fields are reset to empty strings so that a key missing from this
                        // response shows as blank rather than as the previous response's value.
                        // totalAmount is part of this reset as well.
                        adultCount = new String();
                        totalAmount = new String();
                         adultAmount = new String();
                         childWithBedCount = new String();
                       childWithBedAmount = new String();
                       childWithoutBedAmount = new String();
                       childWithoutBedCount = new String();
                        infantCount = new String();
                       infantAmount = new String();
                       grandTotal = new String();
                      gstAmount = new String();
                        advanceAmount = new String();
                          fullAmount = new String();

                        // Each field is copied only when its key is present and not JSON null. On
                        // Android, getString returns numbers as their text, so 12500 becomes
                        // "12500". Keys are matched exactly, case included: "infantCount" starts
                        // in lowercase while "AdultCount" does not.
                        JSONObject json = new JSONObject(responseBody);
                        if (json.has("AdultCount") && !json.isNull("AdultCount") && json.getString("AdultCount") != null) {
                            adultCount = json.getString("AdultCount");
                        }if (json.has("AdultAmount") && !json.isNull("AdultAmount") && json.getString("AdultAmount") != null) {
                            adultAmount = json.getString("AdultAmount");
                        } if (json.has("Child_WBCount") && !json.isNull("Child_WBCount") && json.getString("Child_WBCount") != null) {
                            childWithBedCount = json.getString("Child_WBCount");
                        } if (json.has("Child_WBAmount") && !json.isNull("Child_WBAmount") && json.getString("Child_WBAmount") != null) {
                            childWithBedAmount = json.getString("Child_WBAmount");
                        } if (json.has("Child_WOBCount") && !json.isNull("Child_WOBCount") && json.getString("Child_WOBCount") != null) {
                            childWithoutBedCount = json.getString("Child_WOBCount");
                        }if (json.has("Child_WOBAmount") && !json.isNull("Child_WOBAmount") && json.getString("Child_WOBAmount") != null) {
                            childWithoutBedAmount = json.getString("Child_WOBAmount");
                        } if (json.has("infantCount") && !json.isNull("infantCount") && json.getString("infantCount") != null) {
                            infantCount = json.getString("infantCount");
                        } if (json.has("infantAmount") && !json.isNull("infantAmount") && json.getString("infantAmount") != null) {
                            infantAmount = json.getString("infantAmount");
                        } if (json.has("Total_amount") && !json.isNull("Total_amount") && json.getString("Total_amount") != null) {
                            totalAmount = json.getString("Total_amount");
                        } if (json.has("gst") && !json.isNull("gst") && json.getString("gst") != null) {
                            gstAmount = json.getString("gst");
                        } if (json.has("grand_total") && !json.isNull("grand_total") && json.getString("grand_total") != null) {
                            grandTotal = json.getString("grand_total");
                        } if (json.has("pay_advance") && !json.isNull("pay_advance") && json.getString("pay_advance") != null) {
                            advanceAmount = json.getString("pay_advance");
                        } if (json.has("pay_full_amount") && !json.isNull("pay_full_amount") && json.getString("pay_full_amount") != null) {
                            fullAmount = json.getString("pay_full_amount");
                        }
                        // Opens the price popup, which reads the fields that were just set.
                        showPriceDetailsPopup( null,null, 0,"");
                    } else{
                        // The server's message becomes the text of the error dialog.
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        DialogManager.getInstance().dismissInfoDialog();

                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }


    /**
     * Inflates one traveller row without attaching it, then appends the row's fields to the four
     * parallel lists and attaches the row as the last child. The listeners capture position when
     * the row is built, so it keeps deciding the row's type choices and removal behaviour even
     * after other rows are removed and the row's title is renumbered.
     */
    public void addPassengerRow(int position, String airport) {
        View passengerView = inflater.inflate(R.layout.custompackagelayout, passengerContainer, false);
         String[] options = new String[]{ "Adult", "Child(With Bed)", "Child(Without Bed)"};
        String[] sharingoptions = new String[]{ "Triple", "Double", "Single" };
        Edittext_ipay airportEdittextValue = passengerView.findViewById(R.id.departureaiporteditetxt);
        Edittext_ipay typeEdittext = passengerView.findViewById(R.id.typesharing);
        ImageView passengerCountInc = passengerView.findViewById(R.id.viewIncBasketQty1);
        TextView onewayTitle = passengerView.findViewById(R.id.onewwaytripvalue);
        Edittext_ipay sharingEdittextValue = passengerView.findViewById(R.id.sharinglayoutedittext);
        EditText passengerCountValue = passengerView.findViewById(R.id.txtInBasket1);
        TextView passengerCountTextView = passengerView.findViewById(R.id.noofpeoples);
        // Every row starts with a head count of "1".
        passengerCountValue.setText("1");
        ImageView passengerCountDec = passengerView.findViewById(R.id.viewDecBasketQty1);
        // Row titles count from 1, so position 0 is labelled "Type 1".
        onewayTitle.setText("Type " + String.valueOf(position + 1));
        passengerCountTextView.setTypeface(regularTypeface);
        passengerCountValue.setTypeface(regularTypeface);
        onewayTitle.setTypeface(regularTypeface);
        airportEdittextValue.setTypeface(regularTypeface);
        typeEdittext.setTypeface(regularTypeface);
        sharingEdittextValue.setTypeface(regularTypeface);
        // Parses the shown count and adds one, so 1 becomes 2.
        passengerCountInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int passengerCount = Integer.parseInt(passengerCountValue.getText().toString());
                passengerCount++;
                passengerCountValue.setText(String.valueOf(passengerCount));
            }
        });
        // The count never goes below 1: 3 becomes 2, and 1 stays 1.
        passengerCountDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int passengerCount = Integer.parseInt(passengerCountValue.getText().toString());
                if (passengerCount > 1) {
                    passengerCount--;
                }
                passengerCountValue.setText(String.valueOf(passengerCount));
            }
        });
        ImageView removeButton = passengerView.findViewById(R.id.dellayout);
        // The first row has no remove button, so at least that row always exists.
        removeButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 0) {
                } else {removeButton.setVisibility(View.GONE);
                }
                // Removal uses the row's current place in the container. It removes that index
                // from all four lists and from the container, then lowers both counters so the
                // next added row takes the freed index.
                int rowIndex = passengerContainer.indexOfChild(passengerView);
                airportInputs.remove(rowIndex);
                typeInputs.remove(rowIndex);
                sharingInputs.remove(rowIndex);
                personInputs.remove(rowIndex);
                passengerContainer.removeViewAt(rowIndex);
                // Remaining rows are renumbered to match their place in the container.
                for (int k = 0; k < passengerContainer.getChildCount(); k++) {
                    ((TextView) passengerContainer.getChildAt(k).findViewById(R.id.onewwaytripvalue)).setText("Type " + (k + 1));
                }
                nextRowIndex--;
                rowCount--;
            }
        });
        // Builds the type choices when tapped. Row 0 leaves out "Infant", so an infant can only be
        // chosen on a later row.
        typeEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position==0){
                    typeOptions = new ArrayList<>();
                    typeOptions.add("Adult");
                    typeOptions.add("Child(With Bed)");
                    typeOptions.add("Child(Without Bed)");
                }else{
                     typeOptions = new ArrayList<>();
                    typeOptions.add("Adult");
                    typeOptions.add("Child(With Bed)");
                    typeOptions.add("Child(Without Bed)");
                    typeOptions.add("Infant");
                }
                ArrayList<String> options = typeOptions;
                AlertDialog.Builder builder = new AlertDialog.Builder(CalculateIntent.this);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(CalculateIntent.this, android.R.layout.simple_list_item_1);
                for (int j = 0; j < options.size(); j++) {
                    arrayAdapter.add(options.get(j));
                }
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                            typeEdittext.setText(arrayAdapter.getItem(position));


                    }
                });
                builder.show();
            }
        });
        // Offers Triple, Double and Single. The chosen text is stored as-is and later sent
        // unchanged as sharing[i].
        sharingEdittextValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> options = new ArrayList<String>();
                options.add("Triple");
                options.add("Double");
                options.add("Single");
                AlertDialog.Builder builder = new AlertDialog.Builder(CalculateIntent.this);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(CalculateIntent.this, android.R.layout.simple_list_item_1);
                for (int j = 0; j < options.size(); j++) {
                    arrayAdapter.add(options.get(j));
                }
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                            sharingEdittextValue.setText(arrayAdapter.getItem(position));

                    }
                });
                builder.show();
            }
        });
        // Lists airportNames directly. loadPackagePriceList must have set that list before this
        // dialog opens, because the loop reads its size.
        airportEdittextValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> options =  airportNames;
                AlertDialog.Builder builder = new AlertDialog.Builder(CalculateIntent.this);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(CalculateIntent.this, android.R.layout.simple_list_item_1);
                for (int j = 0; j < options.size(); j++) {
                    arrayAdapter.add(options.get(j));
                }
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                            airportEdittextValue.setText(arrayAdapter.getItem(position));

                    }
                });
                builder.show();
            }
        });
        // The four lists and the container are appended to together, so list index i and container
        // child i refer to the same row. Removal depends on that match.
        airportInputs.add(passengerView.findViewById(R.id.departureaiporteditetxt));
        typeInputs.add(passengerView.findViewById(R.id.typesharing));
        sharingInputs.add(passengerView.findViewById(R.id.sharinglayoutedittext));
        personInputs.add(passengerView.findViewById(R.id.txtInBasket1));
        passengerContainer.addView(passengerView);
    }

    /**
     * Shows the pricing result and lets the user pick one of three payment options. Its Pay button
     * works out payableAmount and balanceAmount from the chosen option and then opens the booking
     * summary.
     */
    public void showPriceDetailsPopup(HashMap<String, String> selectedAirport, Map<String, String> typeValueMap, int pos, String s) {
        View popupView = getLayoutInflater().inflate(R.layout.touramount, null);
        payTourButton = (Button) popupView.findViewById(R.id.btn_paytour);
        cancelTourButton = (Button) popupView.findViewById(R.id.btn_canceltour);
        Toolbar toolbar = popupView.findViewById(R.id.toolbar1);
        // Tapping the popup's toolbar closes only this popup.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceDetailsPopup.dismiss();
            }
        });
        Edittext_ipay payableEdittext = (Edittext_ipay) popupView.findViewById(R.id.amountvaluepass);
        FontTextView tourTitle = (FontTextView) popupView.findViewById(R.id.toolbar_title);
         TextView passengerTitle = popupView.findViewById(R.id.personttile);
        TextView countTitle = popupView.findViewById(R.id.countttile);
        TextView priceTitle = popupView.findViewById(R.id.adultparent);
        TextView priceTotalTitle = popupView.findViewById(R.id.totaltitle);
        LinearLayout adultLayout = popupView.findViewById(R.id.adultlayout);
        FontBoldTextView totalValue = (FontBoldTextView)popupView.findViewById(R.id.totalamountvalue);
        FontBoldTextView  duevalue = (FontBoldTextView)popupView.findViewById(R.id.dueamountvalue);
        TextView gstLayoutValue = (TextView) popupView.findViewById(R.id.gstvalue);
        TextView tourtotalCostValue = (TextView) popupView.findViewById(R.id.tourtotalcostvalue);
        LinearLayout childwithbedLayout = popupView.findViewById(R.id.childwithbedlayout);
        TextView totalpriceCount = (TextView) popupView.findViewById(R.id.totalpricecount);
        LinearLayout infantLayout = (LinearLayout) popupView.findViewById(R.id.infantlayout);
        LinearLayout childwithoutbedLayout = (LinearLayout) popupView.findViewById(R.id.childwithoutbedlayout);
        passengerTitle.setTypeface(regularTypeface);
        countTitle.setTypeface(regularTypeface);
        priceTotalTitle.setTypeface(regularTypeface);
        priceTitle.setTypeface(regularTypeface);
        tourtotalCostValue.setTypeface(regularTypeface);
        totalValue.setTypeface(regularTypeface);
        tourTitle.setText("Package - Price Details");
        duevalue.setTypeface(regularTypeface);
        totalpriceCount.setTypeface(regularTypeface);
        TextView adultCountTotalValue = popupView.findViewById(R.id.adultcount);
        TextView adultTotalValue = popupView.findViewById(R.id.adulttotal);
        TextView childWithBedCountValue = popupView.findViewById(R.id.chidlwithbedcount);
        TextView chidlWithBedTotalValue = popupView.findViewById(R.id.chidlwithbedtotalamount);
        TextView cchidlWithoutBedCountValue = popupView.findViewById(R.id.chidlwithoutbedcount);
        TextView chidlWithoutBedTotalValue = popupView.findViewById(R.id.chidlwithoutbedtotalamount);
        TextView infantCountValue = popupView.findViewById(R.id.infantcount);
        TextView infantTotalValue = popupView.findViewById(R.id.infanttotalamount);
        CheckBox checkBoxPayAdvance = (CheckBox) popupView.findViewById(R.id.payadvance);
        CheckBox checkboxFullAmount = (CheckBox) popupView.findViewById(R.id.payfullamount);
        CheckBox checkboxWishPay = (CheckBox) popupView.findViewById(R.id.wishpayamount);
        checkBoxPayAdvance.setTypeface(regularTypeface);
        checkboxFullAmount.setTypeface(regularTypeface);
        checkboxWishPay.setTypeface(regularTypeface);
        gstLayoutValue.setTypeface(regularTypeface);
        // grandTotal goes to the total line, advanceAmount to totalValue and fullAmount to
        // duevalue. Each value is shown after the rupee sign.
        totalpriceCount.setText("₹ " + grandTotal);
        gstLayoutValue.setText("₹ " + gstAmount);
        totalValue.setText("₹ " + advanceAmount);
        duevalue.setText("₹ " + fullAmount);


        // Checking any one of the three boxes unchecks the other two, so at most one stays
        // checked; unchecking a box changes nothing else. Checking advance or full also clears the
        // typed amount.
        checkBoxPayAdvance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxPayAdvance.isChecked()) {
                    payableEdittext.setText("");
                    checkboxFullAmount.setChecked(false);
                    checkboxWishPay.setChecked(false);
                }

            }
        });


        payTourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one option must be checked, otherwise only a toast appears and no popup
                // opens.
                if (checkBoxPayAdvance.isChecked()||checkboxFullAmount.isChecked()||checkboxWishPay.isChecked()) {
                    if(checkBoxPayAdvance.isChecked()){
                        // Advance: the customer pays the advance and the rest is the balance. With
                        // advance 5000 and full 20000, payable is 5000 and balance is 15000.
                        payableAmount = Integer.parseInt(advanceAmount);
                        balanceAmount = Integer.parseInt(fullAmount)-Integer.parseInt(advanceAmount);
                        paymentMethod = "advance";
                        showBookingSummaryPopup(null,null,0,"");
                    }else if(checkboxFullAmount.isChecked()){
                        // Full: balanceAmount is set to the full amount as well.
                        // processPackageBooking sends "0" as the balance whenever paymentMethod is
                        // "full".
                        payableAmount = Integer.parseInt(fullAmount);
                         paymentMethod = "full";
                        balanceAmount = Integer.parseInt(fullAmount);
                        showBookingSummaryPopup(null,null,0,"");
                    }else if(checkboxWishPay.isChecked()){

                        // Wish: the typed amount must lie between the advance and the full amount,
                        // both ends included. With advance 5000 and full 20000, typing 8000 gives
                        // payable 8000 and balance 12000. Typing 3000 shows the range toast, 25000
                        // shows "Invalid Amount", and an empty field shows the range toast.
                        paymentMethod = "wish";
                        if(payableEdittext.getText().toString().equals("")){
                            Toast.makeText(CalculateIntent.this, "Please Enter Amount between  Advance and full Amount", Toast.LENGTH_SHORT).show();
                        } else if(Integer.parseInt(payableEdittext.getText().toString()) >= Integer.parseInt(advanceAmount)){
                            if(Integer.parseInt(payableEdittext.getText().toString()) <= Integer.parseInt(fullAmount) ){

                                balanceAmount = Integer.parseInt(fullAmount)-Integer.parseInt(payableEdittext.getText().toString());
                                payableAmount  =  Integer.parseInt(payableEdittext.getText().toString());
                                showBookingSummaryPopup(null,null,0,"");

                            }else{
                                Toast.makeText(CalculateIntent.this, "Invalid Amount", Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(CalculateIntent.this, "Please Enter Amount between  Advance and full Amount", Toast.LENGTH_SHORT).show();
                        }



                    }


                } else{
                    Toast.makeText(CalculateIntent.this, "Please Select Payment Method", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Cancel closes only this popup; the price fields stay as they are.
        cancelTourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceDetailsPopup.dismiss();
            }
        });

        checkboxFullAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkboxFullAmount.isChecked()){
                    payableEdittext.setText("");
                       checkBoxPayAdvance.setChecked(false);
                    checkboxWishPay.setChecked(false);
                }

            }
        });

        checkboxWishPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkboxWishPay.isChecked()){
                    checkboxFullAmount.setChecked(false);
                    checkBoxPayAdvance.setChecked(false);
                }
            }
        });


        adultCountTotalValue.setTypeface(regularTypeface);
        adultTotalValue.setTypeface(regularTypeface);
        childWithBedCountValue.setTypeface(regularTypeface);
        chidlWithBedTotalValue.setTypeface(regularTypeface);
        cchidlWithoutBedCountValue.setTypeface(regularTypeface);
        chidlWithoutBedTotalValue.setTypeface(regularTypeface);
        infantCountValue.setTypeface(regularTypeface);
        infantTotalValue.setTypeface(regularTypeface);

        // An adult count of "0" leaves the layout's default text in place. The other values are
        // written whenever they are not null, and after a successful pricing response none of them
        // are null.
        if (adultCount != null && !adultCount.equals("0")) {
            adultCountTotalValue.setText(String.valueOf(adultCount));
        }  if (adultAmount != null ) {
            adultTotalValue.setText("₹ " + adultAmount);
        } if (childWithBedCount != null) {
            childWithBedCountValue.setText(String.valueOf(childWithBedCount));
        } if (childWithBedAmount != null) {
            chidlWithBedTotalValue.setText("₹ " + childWithBedAmount);
        } if (childWithoutBedCount != null) {
            cchidlWithoutBedCountValue.setText(String.valueOf(childWithoutBedCount));
        } if (childWithoutBedAmount != null) {
            chidlWithoutBedTotalValue.setText("₹ " + childWithoutBedAmount);
        } if (infantCount != null) {
            infantCountValue.setText(String.valueOf(infantCount));
        } if (infantAmount != null) {
            infantTotalValue.setText("₹ " + infantAmount);
        }  if (totalAmount != null && !totalAmount.equals("0")) {
            tourtotalCostValue.setText("₹ " + totalAmount);
        }


        // The adult, child-with-bed and child-without-bed rows appear only for a count that is
        // neither empty nor "0".
        if (adultCount != null &&  !adultCount.equals("0") && !adultCount.equals("") ) {
            adultLayout.setVisibility(View.VISIBLE);
        } else {
            adultLayout.setVisibility(View.GONE);
        } if (childWithBedCount != null && !childWithBedCount.equals("0") && !childWithBedCount.equals("") ) {
            childwithbedLayout.setVisibility(View.VISIBLE);
        } else {
            childwithbedLayout.setVisibility(View.GONE);
        }

        // The infant row appears for any non-empty count, so a count of "0" still shows it.
        if (infantCount != null && !infantCount.equals("")) {
            infantLayout.setVisibility(View.VISIBLE);
        }  else {
            infantLayout.setVisibility(View.GONE);
        }if (childWithoutBedCount != null && !childWithoutBedCount.equals("0") && !childWithoutBedCount.equals("")) {
            childwithoutbedLayout.setVisibility(View.VISIBLE);
        } else {
            childwithoutbedLayout.setVisibility(View.GONE);
        }



        // Initialize the Popup Window
        priceDetailsPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true); // Touch Outside Dimiss
        // For Accept touch
        priceDetailsPopup.setTouchable(true);
        priceDetailsPopup.setOutsideTouchable(true);
        priceDetailsPopup.setBackgroundDrawable(
                new BitmapDrawable(getResources(), (Bitmap) null));
        // Set the popup content focusable
        priceDetailsPopup.getContentView().setFocusableInTouchMode(true);
        priceDetailsPopup.getContentView().setFocusable(true);

        // payTourButton belongs to this popup's own view and serves as the parent for placing the
        // popup at the centre.
        priceDetailsPopup.showAtLocation(payTourButton, Gravity.CENTER, 0, 0);

    }





    /**
     * Posts the booking. It sends the same indexed row keys as calculatePackagePrice, plus the
     * priced counts and totals, the payment choice and amounts, and the customer's name and
     * mobile. On success it shows the success dialog and closes all three popups; otherwise it
     * shows the error dialog.
     */
    public void processPackageBooking() {
        DialogManager.getInstance().showInfoDialog(CalculateIntent.this, "Please Wait", "While Processing");
        HashMap<String, String> postData = new HashMap<>();
        postData.put("type", "Process_Package_Book");
        postData.put("admin_id", "10001");
        postData.put("token", session.readString("token"));
        postData.put("userid", session.readString("userid"));
        postData.put("roleid", session.readString("roleid"));
        postData.put("eDevice", "ANDROID");

        for (int i = 0; i < airportInputs.size(); i++) {
            String airportKey = "dcity[" + i + "]";
            String ticketTypeKey = "adult[" + i + "]";
            String countKey = "member[" + i + "]";
            String airportCountCategory = "sharing[" + i + "]";

            for (int j = 0; j < airportNames.size(); j++) {
                if (airportInputs.get(i).getText().toString().equals(airportNames.get(j))) {
                    postData.put(airportKey, airportDetails.get(j).get("airport"));
                }
            }

            if (typeInputs.get(i).getText().toString().equals("Adult")) {
                postData.put(ticketTypeKey, "Adult");
            } else if (typeInputs.get(i).getText().toString().equals("Child(With Bed)")) {
                postData.put(ticketTypeKey, "ChildWB");
            } else if (typeInputs.get(i).getText().toString().equals("Child(Without Bed)")) {
                postData.put(ticketTypeKey, "ChildWOB");
            }else if (typeInputs.get(i).getText().toString().equals("Infant")) {
                postData.put(ticketTypeKey, "Infant");
            }
            postData.put(airportCountCategory, sharingInputs.get(i).getText().toString());
            postData.put(countKey, personInputs.get(i).getText().toString());

        }
        // This request sends the package id as "pak_id", while the pricing request uses "id" and
        // "package_id".
        postData.put("pak_id", packageId);
        postData.put("payment_method", paymentMethod);
        // The counts sent back are the ones the pricing response returned, not values read again
        // from the rows.
        postData.put("AdultCount", String.valueOf(adultCount));
        postData.put("Child_WBCount", String.valueOf(childWithBedCount));
        postData.put("Child_WOBCount", String.valueOf(childWithoutBedCount));
        postData.put("infantCount", String.valueOf(infantCount));
        postData.put("Total_amount", String.valueOf(totalAmount));
        postData.put("tax", String.valueOf(gstAmount));
        postData.put("total_gtotal", String.valueOf(grandTotal));
        // payableAmount is sent twice, as "payable" and as "amount". payment_method is also put
        // twice with the same value.
        postData.put("payable", String.valueOf(payableAmount));
        postData.put("payment_method", String.valueOf(paymentMethod));
        postData.put("amount", String.valueOf(payableAmount));
        // "full" always sends a balance of "0". Any other method sends balanceAmount, so an
        // advance of 5000 on a full amount of 20000 sends "15000".
        String balAmount  = paymentMethod.equals("full")?"0":String.valueOf(balanceAmount);
        postData.put("balance", balAmount);
        // Putting Total_amount again replaces the earlier value in the HashMap with the same text.
        // grand_total is sent alongside total_gtotal.
        postData.put("Total_amount", totalAmount);
        postData.put("grand_total", grandTotal);
        // Read from the final booking popup, whose confirm button already checked that neither
        // field is empty.
        postData.put("customer_name", customerNameInput.getText().toString());
        postData.put("customer_mobile", customerNumberInput.getText().toString());
        postData.put("network1", session.readString("network1"));
        postData.put("network2", session.readString("network2"));
        postData.put("networktype", session.readString("networktype"));

        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(postData);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseBody = new String();
                responseExtra = new String();
                responseMessage = new String();
                responseBody = ApiClient.getGson().toJson(response.body());
                Log.d("actionvalue", "" +responseBody  );
                DialogManager.getInstance().dismissInfoDialog();
                String actionValue = AppUtils.getJsonString("Action", responseBody);
                try {
                     // On success the server message becomes the text of the success dialog.
                     if (actionValue.equals("1")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        // After a successful booking, the success dialog's Ok button finishes the
                        // whole activity. All three popups are dismissed here so none is left
                        // showing.
                        showBookingSuccess();
                        finalBookingPopup.dismiss();
                        priceDetailsPopup.dismiss();
                        tourDetailsPopup.dismiss();
                    } else{
                         // On failure the server message becomes the text of the error dialog.
                         responseMessage = AppUtils.getJsonString("message", responseBody);
                         DialogManager.getInstance().dismissInfoDialog();
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Shows a read-only summary of the package, the counts, the totals and the chosen payment. Its
     * Pay button opens the final booking popup, and it reassigns payTourButton and cancelButton.
     */
    public void showBookingSummaryPopup(HashMap<String, String> selectedAirport, Map<String, String> typeValueMap, int pos, String s) {
        View popupView = getLayoutInflater().inflate(R.layout.touramountsecond, null);
        payTourButton = (Button) popupView.findViewById(R.id.btn_paytour);
        cancelButton = (Button) popupView.findViewById(R.id.btn_canceltour);
        Toolbar toolbar = popupView.findViewById(R.id.toolbar1);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourDetailsPopup.dismiss();
            }
        });
        TextView payableText = popupView.findViewById(R.id.payabletext);
        LinearLayout balanceLayout = popupView.findViewById(R.id.balancelayout);
        Edittext_ipay payableEdittext = (Edittext_ipay) popupView.findViewById(R.id.amountvaluepass);
        FontTextView tourTitle = (FontTextView) popupView.findViewById(R.id.toolbar_title);
        TextView onewayTitle = popupView.findViewById(R.id.onewwaytripvalue);
        TextView packagelocationtitle = popupView.findViewById(R.id.locationcovered);
        TextView passengerTitle = popupView.findViewById(R.id.personttile);
        TextView countTitle = popupView.findViewById(R.id.countttile);
        TextView balanceLayoutValue = popupView.findViewById(R.id.balancelayoutvalue);
        TextView priceTitle = popupView.findViewById(R.id.adultparent);
        TextView packagePlaceTextView = popupView.findViewById(R.id.packageplace);
        TextView payableAdvanceAmountValue = (TextView) popupView.findViewById(R.id.payableadvanceamountvalue);
        TextView grandTotalValue = (TextView) popupView.findViewById(R.id.grandtotalvalue);
        TextView priceTotalTitle = popupView.findViewById(R.id.totaltitle);
        LinearLayout adultLayout = popupView.findViewById(R.id.adultlayout);
        FontBoldTextView totalValue = popupView.findViewById(R.id.totalamountvalue);
        TextView gstLayoutValue = (TextView) popupView.findViewById(R.id.gstvalue);
        TextView tourtotalCostValue = (TextView) popupView.findViewById(R.id.tourtotalcostvalue);
        LinearLayout childwithbedLayout = popupView.findViewById(R.id.childwithbedlayout);
        LinearLayout infantLayout = (LinearLayout) popupView.findViewById(R.id.infantlayout);
        LinearLayout childwithoutbedLayout = (LinearLayout) popupView.findViewById(R.id.childwithoutbedlayout);
        passengerTitle.setTypeface(regularTypeface);
        countTitle.setTypeface(regularTypeface);
        priceTotalTitle.setTypeface(regularTypeface);
        priceTitle.setTypeface(regularTypeface);
        tourtotalCostValue.setTypeface(regularTypeface);
        tourTitle.setText("Booking Summary");
        grandTotalValue.setTypeface(regularTypeface);
        payableAdvanceAmountValue.setTypeface(regularTypeface);
        balanceLayoutValue.setTypeface(regularTypeface);
        TextView adultCountTotalValue = popupView.findViewById(R.id.adultcount);
        TextView adultTotalValue = popupView.findViewById(R.id.adulttotal);
        packagePlaceTextView.setText(packageDetails.get("pkg_name"));
        // Joins the package's nights and days, so "4" and "5" give "4 Nights / 5 days".
        onewayTitle.setText(packageDetails.get("nights")+" Nights / " +packageDetails.get("days")  + " days");
        packagePlaceTextView.setText(packageDetails.get("pkg_name"));
        packagelocationtitle.setText(packageDetails.get("locations") );
        TextView childWithBedCountValue = popupView.findViewById(R.id.chidlwithbedcount);
        TextView chidlWithBedTotalValue = popupView.findViewById(R.id.chidlwithbedtotalamount);
        TextView cchidlWithoutBedCountValue = popupView.findViewById(R.id.chidlwithoutbedcount);


        TextView chidlWithoutBedTotalValue = popupView.findViewById(R.id.chidlwithoutbedtotalamount);
        TextView infantCountValue = popupView.findViewById(R.id.infantcount);
        TextView infantTotalValue = popupView.findViewById(R.id.infanttotalamount);
        // "full" hides the balance row. "advance" and "wish" show it, both with the advance label.
        if (paymentMethod.equals("full")) {
            payableText.setText(  "Payable Full Amount");
            balanceLayout.setVisibility(View.GONE);
        }else{
            payableText.setText(  "Payable Advance Amount");
            balanceLayout.setVisibility(View.VISIBLE);
        }




        gstLayoutValue.setTypeface(regularTypeface);
        grandTotalValue.setText("₹ " + grandTotal);
        gstLayoutValue.setText("₹ " + gstAmount);
        // For an 8000 payment on a 20000 total, this shows "₹ 8000" with a balance of "₹ 12000",
        // and the button reads "Pay ₹ 8000".
        payableAdvanceAmountValue.setText("₹ "+String.valueOf(payableAmount));
        balanceLayoutValue.setText("₹ "+String.valueOf(balanceAmount));
        payTourButton.setText("Pay ₹ "+ String.valueOf(payableAmount));
        // Opens the final booking popup on top of this one; this popup stays open underneath.
        payTourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinalBookingPopup();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only the summary; the price popup underneath stays open.
                tourDetailsPopup.dismiss();
            }
        });


        adultCountTotalValue.setTypeface(regularTypeface);
        adultTotalValue.setTypeface(regularTypeface);
        childWithBedCountValue.setTypeface(regularTypeface);
        chidlWithBedTotalValue.setTypeface(regularTypeface);
        cchidlWithoutBedCountValue.setTypeface(regularTypeface);
        chidlWithoutBedTotalValue.setTypeface(regularTypeface);
        infantCountValue.setTypeface(regularTypeface);
        infantTotalValue.setTypeface(regularTypeface);

        // Uses the same fill rules as the price popup, so both views show the same counts and
        // amounts.
        if (adultCount != null && !adultCount.equals("0")) {
            adultCountTotalValue.setText(String.valueOf(adultCount));
        }  if (adultAmount != null ) {
            adultTotalValue.setText("₹ " + adultAmount);
        } if (childWithBedCount != null) {
            childWithBedCountValue.setText(String.valueOf(childWithBedCount));
        } if (childWithBedAmount != null) {
            chidlWithBedTotalValue.setText("₹ " + childWithBedAmount);
        } if (childWithoutBedCount != null) {
            cchidlWithoutBedCountValue.setText(String.valueOf(childWithoutBedCount));
        } if (childWithoutBedAmount != null) {
            chidlWithoutBedTotalValue.setText("₹ " + childWithoutBedAmount);
        } if (infantCount != null) {
            infantCountValue.setText(String.valueOf(infantCount));
        } if (infantAmount != null) {
            infantTotalValue.setText("₹ " + infantAmount);
        }  if (totalAmount != null && !totalAmount.equals("0")) {
            tourtotalCostValue.setText("₹ " + totalAmount);
        }


        if (adultCount != null &&  !adultCount.equals("0") && !adultCount.equals("") ) {
            adultLayout.setVisibility(View.VISIBLE);
        } else {
            adultLayout.setVisibility(View.GONE);
        } if (childWithBedCount != null && !childWithBedCount.equals("0") && !childWithBedCount.equals("") ) {
            childwithbedLayout.setVisibility(View.VISIBLE);
        } else {
            childwithbedLayout.setVisibility(View.GONE);
        }

        if (infantCount != null ) {
            infantLayout.setVisibility(View.VISIBLE);
        }  else {
            infantLayout.setVisibility(View.GONE);
        }if (childWithoutBedCount != null && !childWithoutBedCount.equals("0") && !childWithoutBedCount.equals("")) {
            childwithoutbedLayout.setVisibility(View.VISIBLE);
        } else {
            childwithoutbedLayout.setVisibility(View.GONE);
        }



        // Initialize the Popup Window
        tourDetailsPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true); // Touch Outside Dimiss
        // For Accept touch
        tourDetailsPopup.setTouchable(true);
        tourDetailsPopup.setOutsideTouchable(true);
        tourDetailsPopup.setBackgroundDrawable(
                new BitmapDrawable(getResources(), (Bitmap) null));
        // Set the popup content focusable
        tourDetailsPopup.getContentView().setFocusableInTouchMode(true);
        tourDetailsPopup.getContentView().setFocusable(true);

        tourDetailsPopup.showAtLocation(payTourButton, Gravity.CENTER, 0, 0);

    }

    /**
     * Rebuilt on each press of the main Pay button, with one object per row holding Airport, type,
     * sharing and person.
     */
    JSONArray passengerJson;
    /**
     * This call fills airportDetails, and airportNames from each entry's "air" field, in the same
     * order. If parsing throws, airportNames may be left partly filled, and if the request fails
     * it is left empty.
     */
    public void loadPackagePriceList() {
        // Asks for the package's price list. The airport names the rows offer and map come only
        // from this response.
        DialogManager.getInstance().showInfoDialog(CalculateIntent.this, "Please Wait", "While Processing");
        HashMap<String, String> postData = new HashMap<>();
        postData.put("type", "Package_Price_Details");
        postData.put("eDevice", "ANDROID");
        postData.put("pkg_id", packageId);
        postData.put("userid", session.readString("userid"));
        postData.put("admin_id", "10001");
        postData.put("roleid", session.readString("roleid"));
        postData.put("token", session.readString("token"));
        ApiClient.getService().postParams(postData).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    // The wait dialog is closed first, so it closes even if the parsing below
                    // throws.
                    DialogManager.getInstance().dismissInfoDialog();
                   responseBody = new String();
                    // Fresh lists on each response, so a repeated load replaces the airports
                    // rather than adding to them.
                    airportDetails = new ArrayList<>();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+responseBody);
                    airportNames  = new ArrayList<>();

                    priceList = new JSONArray();
                    priceList = AppUtils.getJsonArray("price_list", responseBody);
                    HashMap<String, Object> obj = new HashMap<>();
                    for(int i=0;i<priceList.length();i++){
                        JSONObject priceJson = priceList.getJSONObject(i);
                        HashMap<String, String> map;
                         // Each entry's JSON text is parsed by Gson into a map. The raw cast lets
                         // it be stored in the String-valued list.
                         map = (HashMap) ApiClient.getGson().fromJson(priceJson.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {}.getType());
                        airportDetails.add(map);
                    }

                    // Names are added in the same order as airportDetails, which keeps index j
                    // matched in both lists.
                    for(int i=0;i<airportDetails.size();i++){
                        String  airport = airportDetails.get(i).get("air");
                        airportNames.add(airport);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable e) {
                DialogManager.getInstance().dismissInfoDialog();
                // After a failure the list is empty, so the airport dialog opens with no choices
                // and no row's airport can match.
                airportNames = new ArrayList<>();
                showErrorDialog();

            }
        });
    }





    /**
     * Creates a new dialog on each call and keeps it in a field so its Ok listener can dismiss it.
     * The text shown is whatever responseMessage holds when the method is called.
     */
    public void showErrorDialog() {
        errorDialog = new ErrorDialog(CalculateIntent.this);
        errorDialog.setTitle("Oops");
        errorDialog.setMessage(responseMessage);
        errorDialog.setOkButtonText("OK");
        errorDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }


    /**
     * Pressing Ok closes the success dialog and finishes the activity, which ends the booking
     * flow.
     */
    public void showBookingSuccess() {
        DialogManager.getInstance().showSecondarySuccessDialog(CalculateIntent.this, responseMessage, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
                finish();
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pricelist);

        Typeface light = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/light.ttf");
        Typeface regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/regular.ttf");
        Typeface bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nova_bold.ttf");
        Typeface medium = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/medium.ttf");
        Typeface light1 = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        // regularTypeface is the font kept for the rows and popups.
        regularTypeface = Typeface. createFromAsset(getAssets(), "fonts/regular.ttf");
        Typeface medium1 = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        LinearLayout listdetails = (LinearLayout) findViewById(R.id.llHolidaysImages);
        passengerContainer = findViewById(R.id.ll_add_user);
        payPackageButton = (Button) findViewById(R.id.button_paypackage);
         regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

        LinearLayout addList = findViewById(R.id.lisadd);

        icHighlights = findViewById(R.id.ichighlights);
        icCruise = findViewById(R.id.highlightsnew);

        toolbarTitle = findViewById(R.id.toolbar_title);

        TextView tourEnquiryDetails = findViewById(R.id.enquirydetails);
        packagePlaceView = findViewById(R.id.packageplace);
        packageAmountView = findViewById(R.id.packageamount);
        headerOverviewView = findViewById(R.id.headeroverview);
        addPersonButton = findViewById(R.id.addperson);
        placeTitleView = findViewById(R.id.placetitle);
         tripValueView = findViewById(R.id.onewwaytripvalue);
        locationView = findViewById(R.id.locationcovered);
        headerInclusionView  = findViewById(R.id.headerinclusionlayout);
        LinearLayout tntlayout  = findViewById(R.id.ll_what_new);
        Button pricelistdetailsbutton = (Button_ipay) findViewById(R.id.pricedetails);
        offerTextView = findViewById(R.id.offertext);
        Button_ipay whatListDetails = findViewById(R.id.whatsapplayout);
        actualPriceView  = findViewById(R.id.actualprice);
        overviewValueView =  findViewById(R.id.overviewvalue);

        packagePlaceView.setTypeface(regularTypeface);
        packageAmountView.setTypeface(regularTypeface);
        placeTitleView.setTypeface(regularTypeface);
        tripValueView.setTypeface(regularTypeface);
        locationView.setTypeface(regularTypeface);
        offerTextView.setTypeface(regularTypeface);
        actualPriceView.setTypeface(regularTypeface);
        headerOverviewView.setTypeface(regularTypeface);
        overviewValueView.setTypeface(regularTypeface);
        // The container is cleared before any row is added, so each child index matches the index
        // in the parallel lists.
        passengerContainer = (LinearLayout)findViewById(R.id.ll_add_user);
        passengerContainer.removeAllViewsInLayout();
        passengerContainer.removeAllViews();
        inflater = this.getLayoutInflater();
        // packageId is set only when the intent has extras; otherwise it stays null and is sent
        // that way.
        if (getIntent().getExtras() != null) {
            packageId = getIntent().getStringExtra("idpackage");
        }
        headerInclusionView.setTypeface(regularTypeface);
        // The session must exist before loadPackagePriceList runs, because that request reads
        // credentials from it.
        session = new PrefsManager(this);
         // packageDetails must be non-null and contain every key read below, because the flag
         // checks call equals on each value.
         packageDetails  = AppState.getInstance().getPackageDetails();
         toolbar = (Toolbar) findViewById(R.id.toolbar1);
         setSupportActionBar(toolbar);
         icFlight = findViewById(R.id.icFlight);
        icHotel = findViewById(R.id.icHotel);
        TextView icTransfer = findViewById(R.id.icTransfer);
         icRestaurant = findViewById(R.id.icRestaurant);
        icSiteSeeing = findViewById(R.id.icSiteSeeing);
        icVisa = findViewById(R.id.icvisa);
        icGuide = findViewById(R.id.icguide);


        // Tapping the toolbar closes the whole activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks every row in order, looking at the airport, then the type, then the sharing. The
        // first empty field stops the check with a toast, and pricing is requested only when every
        // row is complete.
        payPackageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                passengerJson = new JSONArray();

                for (int i = 0; i < airportInputs.size(); i++) {
                    if (airportInputs.get(i).getText().toString().equals("")) {
                        Toast.makeText(CalculateIntent.this, "Select Airport", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (typeInputs.get(i).getText().toString().equals("")) {
                        Toast.makeText(CalculateIntent.this, "Select Type", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (sharingInputs.get(i).getText().toString().equals("")) {
                        Toast.makeText(CalculateIntent.this, "Select  Sharing", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        JSONObject json = new JSONObject();
                        // Mapping the airport is skipped while the name list is empty or not yet
                        // loaded.
                        if(airportNames!=null && airportNames.size()>0 ) {
                            for (int j = 0; j < airportNames.size(); j++) {
                                if (airportInputs.get(i).getText().toString().equals(airportNames.get(j))) {
                                    json.put("Airport", airportDetails.get(j).get("airport"));
                                }
                            }
                        }

                        if (typeInputs.get(i).getText().toString().equals("Adult")) {
                            json.put("type", "Adult");
                        } else if (typeInputs.get(i).getText().toString().equals("Child(With Bed)")) {
                            json.put("type", "ChildWB");
                        } else if (typeInputs.get(i).getText().toString().equals("Child(Without Bed)")) {
                            json.put("type", "ChildWOB");
                        }

                        json.put("sharing", sharingInputs.get(i).getText().toString());
                        json.put("person", personInputs.get(i).getText().toString());
                        passengerJson.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after every row has passed the checks.
                calculatePackagePrice();


            }});

        airportOptions = new ArrayList<>();
        sharingOptions = new ArrayList<>();
        sharingOptions.add("Single");
        sharingOptions.add("Double");
        sharingOptions.add("Triple");
        imageUrls = new ArrayList<>();
         packageDetails  = AppState.getInstance().getPackageDetails();

        toolbarTitle.setText("Package - Price Details");
        tripValueView.setText(packageDetails.get("nights")+" Nights / " +packageDetails.get("days")  + " days");
        packagePlaceView.setText(packageDetails.get("pkg_name"));
        locationView.setText(packageDetails.get("locations") );
        // The offer value is joined to "Off" with no space, so "20" becomes "20Off".
        offerTextView.setText(packageDetails.get("offer")+"Off");
        actualPriceView.setText("₹"+packageDetails.get("act_price"));
        overviewValueView.setText(packageDetails.get("overview") );
        underline(actualPriceView);


        // Each image is added only when its name is non-empty, in the order list_image, image,
        // image2, image3.
        if(!packageDetails.get("list_image").equals("")){
            imageUrls.add( session.readString("domain")+"/images/packages/" + packageDetails.get("list_image"));
        }


        if(!packageDetails.get("image").equals("")){
            imageUrls.add( session.readString("domain")+"/images/packages/" + packageDetails.get("image"));
        }


        if(!packageDetails.get("image2").equals("")){
            imageUrls.add( session.readString("domain")+"/images/packages/" + packageDetails.get("image2"));
        }
        if(!packageDetails.get("image3").equals("")){
            imageUrls.add( session.readString("domain")+"/images/packages/" + packageDetails.get("image3"));
        }
        // The load runs asynchronously, so the lines below run before its response arrives.
        loadPackagePriceList();
        packageAmountView.setText("₹ "+  packageDetails.get("off_price"));

        // Guide, flights, meals, sightseeing and hotels are shown only when the value is exactly
        // "Yes"; any other value hides them.
        if(packageDetails.get("guide").equals("Yes")){
            icGuide.setVisibility(View.VISIBLE);
        }else{
            icGuide.setVisibility(View.GONE);
        }

        if(packageDetails.get("flights").equals("Yes")){
           icFlight.setVisibility(View.VISIBLE);
        }else{
            icFlight.setVisibility(View.GONE);
        }

        if(packageDetails.get("meals").equals("Yes")){
            icRestaurant.setVisibility(View.VISIBLE);
        }else{
            icRestaurant.setVisibility(View.GONE);
        }

        if(packageDetails.get("sightseeing").equals("Yes")){
            icSiteSeeing.setVisibility(View.VISIBLE);
        }else{
            icSiteSeeing.setVisibility(View.GONE);
        }

        if(packageDetails.get("hotels").equals("Yes")){
            icHotel.setVisibility(View.VISIBLE);
        }else{
            icHotel.setVisibility(View.GONE);
        }

        // Visa and cruise work the other way round: they are hidden only when the value is exactly
        // "No", and any other value shows them.
        if(packageDetails.get("visa").equals("No")){
            icVisa.setVisibility(View.GONE);
        }else{
            icVisa.setVisibility(View.VISIBLE);
        }

        if(packageDetails.get("cruise").equals("No")){
            icHighlights.setVisibility(View.GONE);

        }else{
            icHighlights.setVisibility(View.VISIBLE);

        }



        // The "highlights" flag controls the icon stored in icCruise.
        if(packageDetails.get("highlights").equals("Yes")){
            icCruise.setVisibility(View.VISIBLE);

        }else{
            icCruise.setVisibility(View.GONE);

        }


        // airportOptions is filled from the stored package airport rows' "airport" values. The row
        // dialogs offer airportNames instead.
        if (AppState.getInstance().getPackageAirportRows() != null) {
            for (int j = 0; j < AppState.getInstance().getPackageAirportRows().size(); j++) {
                HashMap<String, String> map = AppState.getInstance().getPackageAirportRows().get(j);
                airportOptions.add(map.get("airport"));

            }
        }

        // Each tap raises rowCount by one, and the loop builds exactly one new row at
        // nextRowIndex. From 1 and 1, a tap builds row 1 and leaves both at 2.
        addPersonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowCount++;
                while (nextRowIndex < rowCount) {
                    addPassengerRow(nextRowIndex, "");
                    nextRowIndex++;
                }
            }
        });

        // Builds the starting row: with rowCount 1 and nextRowIndex 0, one row is built at index
        // 0.
        while (nextRowIndex < rowCount) {
            addPassengerRow(nextRowIndex, "");
            nextRowIndex++;
        }
    }
}
