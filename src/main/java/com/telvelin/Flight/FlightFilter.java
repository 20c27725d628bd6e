/*
 * Implements a flight filter screen: a sort choice (price high-to-low or low-to-high, departure
 * AM-to-PM or PM-to-AM), four type checkboxes, a stops card, and a popup for picking airline
 * operators. onCreate reads the current choices from the launching intent into static fields and
 * restores the checkboxes from them. It then attaches listeners that keep those fields in step
 * with the UI. The popup's OperatorAdapter shows itineraries and reports each check or uncheck to
 * SelectionListener, which adds or removes the airline name in selectedTravels. The apply button
 * sends every field back as a result and closes the screen, and the reset label clears them.
 */
package com.telvelin.Flight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.api.BooleanCallback;
import com.telvelin.network.PrefsManager;
import com.telvelin.AppState;
import com.telvelin.R;

import java.util.ArrayList;

public class FlightFilter extends AppCompatActivity {
    /**
     * These flags and the string fields further down are static, so they belong to the class and
     * outlive any one screen instance; onCreate overwrites them from the launching intent each
     * time the screen is created.
     */
    static boolean acSelected;
    static boolean nonAcSelected;
    static boolean seaterSelected;
    static boolean sleeperSelected;
    static boolean cabsSelected;
    RelativeLayout toolbarLayout;
    /**
     * priceRange holds "", "high_low" or "low_high", and departureFilter holds "", "AM_PM" or
     * "PM_AM". The checkbox listeners write them, restoreCheckedState reads them, and the apply
     * button returns them.
     */
    static String priceRange = "", departureFilter = "";
    CheckBox highLowCheckBox, lowHighCheckBox, amPmCheckBox, pmAmCheckBox;
    CheckBox acCheckBox, nonAcCheckBox, seaterCheckBox,
            sleeperCheckBox;
    TextView operatorCountLabel, resetLabel, backButton;
    Button applyButton;
    RelativeLayout operatorLayout;
    TextView zeroStopsLabel,zeroNonStopsLabel;
    /**
     * Toggle for the zero-stops card: 0 means the card is plain and 1 means it is highlighted.
     * Each click flips it.
     */
    int zeroStopsState;
    CardView zeroStopsCard,oneStopsCard,multipleStopsCard,roundTripZeroStopsCard,roundTripOneStopsCard,roundTripMultipleStopsCard;
    PopupWindow popupWindow;
    OperatorAdapter adapter;

    /**
     * These counts are only set to 0, in the initializer and in resetFilters, and are returned as
     * BOARD_COUNT and DROP_COUNT.
     */
    int boardingCount = 0, droppingCount = 0;
    /**
     * The list the operator adapter is currently showing. The OperatorAdapter constructor points
     * it at the list it was given, and OperatorFilter.publishResults replaces it with each filter
     * result, so it can be a subset of allOperators.
     */
    ArrayList<FlightItinerary> operators = new ArrayList<>();
    int selectedTravelCount = 0;
    /**
     * The full set of itineraries from AppState, set in onCreate and handed to showOperatorPopup
     * each time the operator row is clicked.
     */
    private ArrayList<FlightItinerary> allOperators = new ArrayList<>();
    /**
     * Airline names of the checked operators. onCreate replaces this list with the
     * "travelsArraylist" intent extra, and SelectionListener adds and removes names as rows are
     * checked.
     */
    ArrayList<String> selectedTravels = new ArrayList<>();
    StringBuilder travelsBuilder;
    /**
     * The string form of the four type checkboxes, either "true" or "false", which the apply
     * button returns in place of the boolean flags.
     */
    static String acValue = "", nonAcValue = "", seaterValue = "", sleeperValue = "";


    TextView sortByLabel;
    TextView priceLabel;
    TextView highLowLabel;
    TextView lowHighLabel;
    TextView busTypeLabel;
    TextView filterByLabel;
    TextView operatorLabel;
    TextView departureLabel;
    TextView amPmLabel;
    TextView pmAmLabel;

    LinearLayout busTypeLayout;
    /**
     * Sets the operator count and the eight checkboxes from the static fields. It is called before
     * onCreate attaches the checkbox listeners, so these setChecked calls change no field.
     */
    private void restoreCheckedState(ArrayList<String> selectedTravels, String boardPoints, String droppingPoints) {

        operatorCountLabel.setText(String.valueOf(selectedTravels.size()));

        // If any field read here is null, equals throws inside this try and the catch prints the
        // trace, so the boxes after that point keep their layout state.
        try {
            // For example, priceRange "low_high" leaves only lowHighCheckBox checked, and a value
            // outside the three cases leaves both price boxes as they are.
            if (priceRange.equals("")) {
                highLowCheckBox.setChecked(false);
                lowHighCheckBox.setChecked(false);
            } else if (priceRange.equals("high_low")) {
                highLowCheckBox.setChecked(true);
                lowHighCheckBox.setChecked(false);
            } else if (priceRange.equals("low_high")) {
                highLowCheckBox.setChecked(false);
                lowHighCheckBox.setChecked(true);
            }
            if (departureFilter.equals("")) {
                amPmCheckBox.setChecked(false);
                pmAmCheckBox.setChecked(false);
            } else if (departureFilter.equals("AM_PM")) {
                amPmCheckBox.setChecked(true);
                pmAmCheckBox.setChecked(false);
            } else if (departureFilter.equals("PM_AM")) {
                amPmCheckBox.setChecked(false);
                pmAmCheckBox.setChecked(true);
            }

            // Any value other than "true", including "false" and "", unchecks the box.
            if (acValue.equals("true")) {
                acCheckBox.setChecked(true);
            } else {
                acCheckBox.setChecked(false);
            }

            if (nonAcValue.equals("true")) {
                nonAcCheckBox.setChecked(true);
            } else {
                nonAcCheckBox.setChecked(false);
            }

            if (seaterValue.equals("true")) {
                seaterCheckBox.setChecked(true);
            } else {
                seaterCheckBox.setChecked(false);
            }

            if (sleeperValue.equals("true")) {
                sleeperCheckBox.setChecked(true);
            } else {
                sleeperCheckBox.setChecked(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the filter state, the operator name list and the selected flag on each itinerary.
     */
    private void resetFilters() {
        priceRange = "";
        departureFilter = "";
        acSelected = false;
        nonAcSelected = false;
        seaterSelected = false;
        sleeperSelected = false;
        acValue = "false";
        nonAcValue = "false";
        seaterValue = "false";
        sleeperValue = "false";
        // These checkboxes already have the onCreate listeners, so each setChecked(false) that
        // changes a box fires its listener. That listener writes the same ""/"false" values that
        // were just set.
        acCheckBox.setChecked(false);
        nonAcCheckBox.setChecked(false);
        seaterCheckBox.setChecked(false);
        sleeperCheckBox.setChecked(false);
        highLowCheckBox.setChecked(false);
        lowHighCheckBox.setChecked(false);
        amPmCheckBox.setChecked(false);
        pmAmCheckBox.setChecked(false);
        selectedTravelCount = 0;
        boardingCount = 0;
        droppingCount = 0;
        selectedTravels.clear();
        operatorCountLabel.setText("0");
        // This loop clears the flag on whichever list operators points to at this moment, which
        // may be a filtered subset of allOperators.
        for (int i = 0; i < operators.size(); i++) {
            operators.get(i).setSelected(false);
        }
    }
    /**
     * Colours the screen from the "fontcolor" and "color" strings kept by PrefsManager. A
     * malformed colour string makes Color.parseColor throw, and the catch then leaves the
     * remaining views unchanged.
     */
    void applyColorTheme() {
        try {
            String color, fontcolor;
            PrefsManager manager = new PrefsManager(FlightFilter.this);
            fontcolor = manager.readString("fontcolor");
            color = manager.readString("color");

            if ((fontcolor.length() > 0) && (fontcolor != null)) {
                // A white font colour would be unreadable on these labels, so they are drawn
                // black, and the back button, apply button, count and reset label keep their
                // layout colours.
                if(fontcolor.equals("#ffffff")){
                    departureLabel.setTextColor(Color.parseColor("#000000"));
                    amPmLabel.setTextColor(Color.parseColor("#000000"));
                    pmAmLabel.setTextColor(Color.parseColor("#000000"));
                    sortByLabel.setTextColor(Color.parseColor("#000000"));
                    priceLabel.setTextColor(Color.parseColor("#000000"));
                    highLowLabel.setTextColor(Color.parseColor("#000000"));
                    lowHighLabel.setTextColor(Color.parseColor("#000000"));
                    busTypeLabel.setTextColor(Color.parseColor("#000000"));
                    filterByLabel.setTextColor(Color.parseColor("#000000"));
                    operatorLabel.setTextColor(Color.parseColor("#000000"));
                }else {
                    departureLabel.setTextColor(Color.parseColor(fontcolor));
                    amPmLabel.setTextColor(Color.parseColor(fontcolor));
                    pmAmLabel.setTextColor(Color.parseColor(fontcolor));
                    backButton.setTextColor(Color.parseColor(fontcolor));
                    applyButton.setTextColor(Color.parseColor(fontcolor));
                    operatorCountLabel.setTextColor(Color.parseColor(fontcolor));
                    resetLabel.setTextColor(Color.parseColor(fontcolor));
                    sortByLabel.setTextColor(Color.parseColor(fontcolor));
                    priceLabel.setTextColor(Color.parseColor(fontcolor));
                    highLowLabel.setTextColor(Color.parseColor(fontcolor));
                    lowHighLabel.setTextColor(Color.parseColor(fontcolor));
                    busTypeLabel.setTextColor(Color.parseColor(fontcolor));
                    filterByLabel.setTextColor(Color.parseColor(fontcolor));
                    operatorLabel.setTextColor(Color.parseColor(fontcolor));
                }
            }
            // The "color" preference paints the toolbar and the apply button background.
            if ((color.length() > 0) && (color != null)) {
                toolbarLayout.setBackgroundColor(Color.parseColor(color));
                applyButton.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Opens a full-screen popup that lists the given itineraries with checkboxes and a search
     * field. Checking rows updates selectedTravels through SelectionListener. The done label
     * recounts the selections and closes the popup, and the back image closes it without
     * recounting. The title argument is not read.
     */
    public void showOperatorPopup(final ArrayList<FlightItinerary> list, String title) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.search_bus_filter, null);

        RecyclerView recycleView;
        EditText searchCity;
        ImageView backFromPopUp;
        TextView doneText;
        LinearLayout title_layout ;

        recycleView = (RecyclerView) popupView.findViewById(R.id.recycleView);
        searchCity = (EditText) popupView.findViewById(R.id.search_city);
        backFromPopUp = (ImageView) popupView.findViewById(R.id.img_back);
        doneText = (TextView) popupView.findViewById(R.id.txt_apply);
        title_layout = (LinearLayout) popupView.findViewById(R.id.toolbar1);

        ArrayList<FlightItinerary> items = new ArrayList<>();
        // Building the adapter also points this activity's operators field at list, so each popup
        // opening starts from the full list again.
        adapter = new OperatorAdapter(list, FlightFilter.this, new SelectionListener());

        if (selectedTravels.size() > 0) {
            for (int i = 0; i < selectedTravels.size(); i++) {
                Log.d("TRAVELS", selectedTravels.get(i));
            }
        }

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recounts from selectedTravels. For ["A", "B"] the loop builds "A,B," and leaves
                // the count at 2, the trailing comma is then cut to give "A,B", and the label
                // shows 2.
                selectedTravelCount = 0;
                travelsBuilder = new StringBuilder();
                if (selectedTravels.size() > 0) {
                    for (int i = 0; i < selectedTravels.size(); i++) {
                        travelsBuilder.append(selectedTravels.get(i));
                        travelsBuilder.append(",");
                        selectedTravelCount = i + 1;
                        operatorCountLabel.setText(String.valueOf(selectedTravelCount));
                    }
                    // lastIndexOf finds the comma appended in the last pass, and deleting from
                    // there to the end removes only that one character.
                    travelsBuilder.delete(travelsBuilder.lastIndexOf(","), travelsBuilder.length());
                    Log.d("travelsBuilder", travelsBuilder.toString());

                }
                // With no selection the count label is hidden rather than showing 0.
                operatorCountLabel.setVisibility(selectedTravelCount == 0 ? View.GONE : View.VISIBLE);

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        recycleView.setAdapter(adapter);

        // The final true makes the popup focusable, so its search field can take keyboard input.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // applyButton serves only as the anchor view that supplies a window. With Gravity.CENTER
        // and zero offsets, the full-size popup is centred on the screen.
        popupWindow.showAtLocation(applyButton, Gravity.CENTER, 0, 0);

        backFromPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        searchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs a fresh OperatorFilter over the adapter's full list. The
                // result replaces operators, and the list is redrawn.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same theming rules as applyColorTheme, applied to the popup's search field, done label
        // and toolbar.
        try {
            String color, fontcolor;
            PrefsManager manager = new PrefsManager(getApplicationContext());
            fontcolor = manager.readString("fontcolor");
            color = manager.readString("color");

            if ((fontcolor.length() > 0) && (fontcolor != null)) {
                if(fontcolor.equals("#ffffff")){
                    searchCity.setTextColor(Color.parseColor("#000000"));
                }else {
                    searchCity.setTextColor(Color.parseColor(fontcolor));
                    doneText.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if ((color.length() > 0) && (color != null)) {
                title_layout.setBackgroundColor(Color.parseColor(color));
                doneText.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below come from this layout, so it must be set first.
        setContentView(R.layout.filterflight);

        highLowCheckBox = (CheckBox) findViewById(R.id.cb_high_low);
        lowHighCheckBox = (CheckBox) findViewById(R.id.cb_low_high);
        amPmCheckBox = (CheckBox) findViewById(R.id.cb_am_pm);
        pmAmCheckBox = (CheckBox) findViewById(R.id.cb_pm_am);
        CheckBox cbCabs = (CheckBox) findViewById(R.id.cb_cabs);
        acCheckBox = (CheckBox) findViewById(R.id.chk_ac);
        nonAcCheckBox = (CheckBox) findViewById(R.id.chk_non_ac);
        seaterCheckBox = (CheckBox) findViewById(R.id.chk_seater);
        sleeperCheckBox = (CheckBox) findViewById(R.id.chk_sleeper);
        operatorCountLabel = (TextView) findViewById(R.id.operator_count);
        TextView boardCountLayout = (TextView) findViewById(R.id.boarding_count);
        TextView dropCountLayout = (TextView) findViewById(R.id.dropping_count);
        resetLabel = (TextView) findViewById(R.id.reset);
        backButton = (TextView) findViewById(R.id.back_btn);
        busTypeLayout = (LinearLayout) findViewById(R.id.layout_bus_type);
        applyButton = (Button) findViewById(R.id.btn_apply);
        operatorLayout = (RelativeLayout) findViewById(R.id.layout_operator);
        RelativeLayout boardPoint = (RelativeLayout) findViewById(R.id.layout_board_point);
        RelativeLayout dropPoint = (RelativeLayout) findViewById(R.id.layout_drop_point);

        zeroStopsCard = (CardView) findViewById(R.id.zerostops) ;
        oneStopsCard = (CardView) findViewById(R.id.onestops) ;
        multipleStopsCard = (CardView) findViewById(R.id.multiplestops) ;
        roundTripZeroStopsCard = (CardView) findViewById(R.id.roundtripzerostops) ;
        roundTripOneStopsCard = (CardView) findViewById(R.id.roundtriponestops) ;
        roundTripMultipleStopsCard = (CardView) findViewById(R.id.roundtripmultiplestops) ;

        zeroStopsLabel = (TextView)findViewById(R.id.zerotextview);
        zeroNonStopsLabel = (TextView)findViewById(R.id.zerononstops);
        TextView oneStopLabel = (TextView)findViewById(R.id.onetextviewclikc);
        TextView oneStopText = (TextView)findViewById(R.id.onestopclick);
        TextView twoStopsLabel = (TextView)findViewById(R.id.twostoptextview);
        TextView twoStopText = (TextView)findViewById(R.id.twostops);

        // Flips between the highlighted and plain look using zeroStopsState. For example, the
        // first click (state 0) paints the card in colorPrimary with white text and sets the state
        // to 1.
        zeroStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zeroStopsState == 0){
                    zeroStopsCard.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    zeroStopsLabel.setTextColor(getResources().getColor(R.color.white));
                    zeroNonStopsLabel.setTextColor(getResources().getColor(R.color.white));
                    zeroStopsState =1;
                }else {
                    zeroStopsCard.setBackgroundColor(getResources().getColor(R.color.white));
                    zeroStopsLabel.setTextColor(getResources().getColor(R.color.black));
                    zeroNonStopsLabel.setTextColor(getResources().getColor(R.color.black));
                    zeroStopsState =0;
                }

            }
        });

        oneStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        multipleStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        roundTripZeroStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        roundTripOneStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        roundTripMultipleStopsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // This reads the "BUNDLE" extra first, but priceRange and departureFilter are read again
        // from plain string extras further down, and those later values are the ones kept.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        priceRange = bundle.getString("PRICE_RANGE");
        departureFilter = bundle.getString("DEPARTURE_TO");
        acSelected = bundle.getBoolean("AC", false);
        nonAcSelected = bundle.getBoolean("NON_AC", false);
        seaterSelected = bundle.getBoolean("SEATER", false);
        sleeperSelected = bundle.getBoolean("SLEEPER", false);


        toolbarLayout = findViewById(R.id.toolbar1);
        sortByLabel = findViewById(R.id.sortByLabel);
        priceLabel = findViewById(R.id.price);
        highLowLabel = findViewById(R.id.high_low);
        lowHighLabel = findViewById(R.id.low_high);
        busTypeLabel = findViewById(R.id.busTypeLabel);
        filterByLabel = findViewById(R.id.filterByLabel);
        operatorLabel = findViewById(R.id.operator);
        departureLabel = findViewById(R.id.departure);
        amPmLabel = findViewById(R.id.am_pm);
        pmAmLabel = findViewById(R.id.pm_am);


        busTypeLayout.setVisibility(View.GONE);

        selectedTravels = getIntent().getStringArrayListExtra("travelsArraylist");
        Log.d("travelsArraylistsize", String.valueOf(allOperators.size()));


        // A missing extra leaves these fields null, which restoreCheckedState then runs into
        // inside its try.
        priceRange = getIntent().getStringExtra("PRICE_RANGE");
        departureFilter = getIntent().getStringExtra("DEPARTURE_TO");
        acValue = getIntent().getStringExtra("AC");
        nonAcValue = getIntent().getStringExtra("NON_AC");
        seaterValue = getIntent().getStringExtra("SEATER");
        sleeperValue = getIntent().getStringExtra("SLEEPER");

        // allOperators must be set before the operator row can be clicked, because the click hands
        // it to the popup.
        allOperators = AppState.getInstance().getFlightQuotes();

        // Restoring here, before the listeners below exist, keeps the restore from firing them.
        restoreCheckedState(selectedTravels, "", "");

        // Each click builds a new popup and adapter over the full itinerary list.
        operatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperatorPopup(allOperators, "operators");
            }
        });

        // The four sort boxes act as one exclusive group. Checking one unchecks the other three,
        // and those uncheck events run their own listeners. For example, with AM_PM checked,
        // checking high-low unchecks the AM-PM box, whose listener sets departureFilter to "".
        // This box then sets priceRange to "high_low", so only one of the two fields is non-empty.
        highLowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    lowHighCheckBox.setChecked(false);
                    amPmCheckBox.setChecked(false);
                    pmAmCheckBox.setChecked(false);

                    priceRange = "high_low";
                    Log.d("pricehigh", priceRange);

                } else {
                    priceRange = "";
                    Log.d("pricehigh1", priceRange);

                }
            }
        });

        // Mirror of the high-low listener, setting priceRange to "low_high" and clearing the other
        // three boxes.
        lowHighCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    amPmCheckBox.setChecked(false);
                    pmAmCheckBox.setChecked(false);
                    highLowCheckBox.setChecked(false);

                    priceRange = "low_high";
                    Log.d("pricelow", priceRange);

                } else {
                    priceRange = "";
                    Log.d("pricelow1", priceRange);

                }
            }
        });

        // Departure counterpart: unchecking the price boxes resets priceRange to "" through their
        // listeners.
        amPmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    pmAmCheckBox.setChecked(false);
                    lowHighCheckBox.setChecked(false);
                    highLowCheckBox.setChecked(false);
                    departureFilter = "AM_PM";

                    Log.d("AM_PM", departureFilter);
                } else {
                    departureFilter = "";
                    Log.d("AM_PM1", departureFilter);
                }
            }
        });

        pmAmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    amPmCheckBox.setChecked(false);
                    lowHighCheckBox.setChecked(false);
                    highLowCheckBox.setChecked(false);
                    departureFilter = "PM_AM";

                    Log.d("PM_AM", departureFilter);
                } else {
                    departureFilter = "";
                    Log.d("PM_AM1", departureFilter);
                }
            }
        });

        // Each type box keeps both its boolean flag and its "true"/"false" string in step, and the
        // apply button returns the string.
        acCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    acSelected = isChecked;
                    acValue = "true";
                } else {
                    acValue = "false";
                    acSelected = isChecked;
                }
            }
        });

        nonAcCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    nonAcSelected = isChecked;
                    nonAcValue = "true";
                } else {
                    nonAcValue = "false";
                    nonAcSelected = isChecked;
                }
            }
        });

        seaterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    seaterValue = "true";
                } else {
                    seaterValue = "false";
                }
                seaterSelected = isChecked;
            }
        });

        sleeperCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    sleeperValue = "true";
                } else {
                    sleeperValue = "false";
                }
                sleeperSelected = isChecked;
            }
        });

        // Returns the choices to the caller with RESULT_OK and closes the screen. The type filters
        // go back as "true"/"false" strings, and the operator names go inside a nested Bundle
        // under "BUNDLEtravelsArraylist".
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Filter ", "Filter  PRICE_RANGE  " + priceRange + "  DEPARTURE_TO   " + departureFilter + "  AC " + acSelected + "  NON_AC " + nonAcSelected + "  SEATER " + seaterSelected + "  SLEEPER " + sleeperSelected);
                Intent data = new Intent();
                data.putExtra("PRICE_RANGE", priceRange);
                data.putExtra("DEPARTURE_TO", departureFilter);
                data.putExtra("AC", acValue);
                data.putExtra("NON_AC", nonAcValue);
                data.putExtra("SEATER", seaterValue);
                data.putExtra("SLEEPER", sleeperValue);
                data.putExtra("CABS", cabsSelected);
                // OPR_COUNT is the live size of selectedTravels.
                data.putExtra("OPR_COUNT", selectedTravels.size());
                data.putExtra("BOARD_COUNT", boardingCount);
                data.putExtra("DROP_COUNT", droppingCount);
                Bundle bundledSend = new Bundle();
                bundledSend.putSerializable("travelsArraylist", selectedTravels);
                data.putExtra("BUNDLEtravelsArraylist", bundledSend);
                setResult(RESULT_OK, data);
                finish();

            }
        });

        // Clears the choices on screen without closing it; nothing is returned until apply is
        // pressed.
        resetLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();
            }
        });

        // Runs after all views have been looked up, because it colours many of them.
        applyColorTheme();
    }

    /**
     * Lists itineraries with a checkbox each and supports prefix search. filteredOperators keeps
     * the list given at construction, while the activity's operators field holds what is currently
     * shown.
     */
    class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> implements Filterable {
        ArrayList<FlightItinerary> filteredOperators;
        BooleanCallback listener;

        /**
         * Both filteredOperators and the activity's operators start as the same list reference.
         */
        public OperatorAdapter(ArrayList<FlightItinerary> operators, Activity context, BooleanCallback listener) {
            this.filteredOperators = operators;
            FlightFilter.this.operators = operators;
            FlightFilter.this.operators.toString();
            this.listener = listener;
            Log.e("Adapter", context.toString());
        }

        @Override
        public FlightFilter.OperatorAdapter.OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View listItem = inflater.inflate(R.layout.points_list_item, parent, false);
            return new FlightFilter.OperatorAdapter.OperatorViewHolder(listItem);
        }

        class OperatorViewHolder extends RecyclerView.ViewHolder {
            public View rootView = null;
            public final TextView cityNameLabel;
            public CheckBox pointCheckBox;

            public OperatorViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                pointCheckBox = (CheckBox) itemView.findViewById(R.id.chk_point);
                cityNameLabel = (TextView) rootView.findViewById(R.id.city_name);
                RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rl_cityname);
            }
        }

        @Override
        public void onBindViewHolder(FlightFilter.OperatorAdapter.OperatorViewHolder holder, final int position) {
            // The row label comes from the airline name of the itinerary's first connection, so
            // every itinerary shown needs at least one connection.
            holder.cityNameLabel.setText(operators.get(position).getConnections().get(0).getAirlineName());
            holder.pointCheckBox.setOnCheckedChangeListener(null);
            if (selectedTravels.size() > 0) {
                if (operators.get(position).isSelected()) {
                    holder.pointCheckBox.setChecked(true);
                } else {
                    holder.pointCheckBox.setChecked(false);
                }
            }

            // Any earlier listener is cleared and this one is attached after the checked state is
            // set above, so those setChecked calls trigger no listener.
            holder.pointCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // The selected flag is stored on the itinerary itself, so it is still
                        // there when the popup is opened again and the row is rebound.
                        listener.onEnabled(position, getFlightFilter().operators.get(position).getAirlineName(), true);
                        operators.get(position).setSelected(true);
                    } else {
                        listener.onDisabled(position, getFlightFilter().operators.get(position).getAirlineName(), false);
                        operators.get(position).setSelected(false);
                    }
                }
            });
            try {
                String color;
                PrefsManager manager = new PrefsManager(getApplicationContext());
                color = manager.readString("fontcolor");

                // Same rule as the screen theme: a white font colour is shown as black on the
                // white list rows.
                if ((color.length() > 0) && (color != null)) {
                    if(color.equals("#ffffff")){
                        holder.cityNameLabel.setTextColor(Color.parseColor("#000000"));
                    }else {
                        holder.cityNameLabel.setTextColor(Color.parseColor(color));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the activity's operators field, so it shrinks as soon as
            // publishResults installs a filtered list.
            return FlightFilter.this.operators.size();
        }

        @Override
        public Filter getFilter() {
            return new OperatorFilter();
        }

        /**
         * performFiltering always searches filteredOperators, the list given at construction, and
         * never the last result. Narrowing a query and then widening it again works because each
         * pass starts from the whole list.
         */
        class OperatorFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<FlightItinerary> tempList = new ArrayList<FlightItinerary>();

                // filteredOperators is null here only if the adapter was built with null, and in
                // that case this copies the activity's current operators.
                if (filteredOperators == null) {
                    filteredOperators = new ArrayList<FlightItinerary>(getFlightFilter().operators);
                }

                // An empty query returns the full list. For example, clearing the search field
                // shows every itinerary again.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = filteredOperators.size();
                    filterResults.values = filteredOperators;
                } else {
                    // The row is kept when its lowercased first-connection airline name starts
                    // with the lowercased query. For example, "ab" keeps "Abc Air" but not "Air
                    // Abc".
                    String filterPattern = charSequence.toString().toLowerCase();

                    // case-insensitive prefix match on the first connection's airline name
                    for (int i = 0; i < filteredOperators.size(); i++) {
                        FlightItinerary dataNames = filteredOperators.get(i);
                        if (dataNames.getConnections().get(0).getAirlineName().toLowerCase().startsWith(filterPattern)) {
                            tempList.add(filteredOperators.get(i));
                        }
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the activity's operators is what changes the rows on screen, since
                // getItemCount and onBindViewHolder both read that field.
                getFlightFilter().operators = (ArrayList<FlightItinerary>) filterResults.values;
                FlightFilter.OperatorAdapter.this.notifyDataSetChanged();

            }

        }

        /**
         * Gives the inner filter class a named route back to the enclosing activity.
         */
        final FlightFilter getFlightFilter() {
            return FlightFilter.this;
        }
    }

    /**
     * Keeps selectedTravels in step with the checkboxes in the operator list, keyed by airline
     * name.
     */
    class SelectionListener implements BooleanCallback {

        @Override
        public void onEnabled(int position, String operatorName, boolean fromList) {
            // Names are appended without checking for duplicates, so two checked itineraries with
            // the same airline add the name twice, and OPR_COUNT counts both.
            selectedTravels.add(operatorName);

        }

        @Override
        public void onDisabled(int position, String operatorName, boolean fromList) {

            // ArrayList.remove(Object) drops only the first matching name, so an unchecked
            // duplicate leaves one copy in the list.
            selectedTravels.remove(operatorName);
            Log.d("UserIdRemove", selectedTravels.toString());
        }
    }
}
