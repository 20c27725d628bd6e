/*
 * Shows a bus trip's seat map and lets the user pick up to six seats before moving on to boarding
 * and dropping point selection. onCreate reads the trip extras and calls loadSeatLayout. Its async
 * reply turns each JSON seat into a BusPassengerInfo whose generic fields carry seat data: fare in
 * lastName, seat name in email, available in title, ladies flag in age, length in mobile and width
 * in nationality. renderSeats then draws them. Each tap flips the seat's idNumber flag, updates
 * selectedSeats, seatCount and totalFare through updateSelection, and redraws the whole map;
 * BookClickListener forwards the joined seat names and the amount.
 */
package com.telvelin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import com.telvelin.Bus.model.BusPassengerInfo;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

public class BusSeatSelectionNew extends AppCompatActivity{
    /**
     * Holds the last reply as a raw JSON string, re-serialized from the Retrofit body.
     */
    String response;
    Button bookButton;
    TextView toolbarTitleView, subTitleView, seatNumbersView, priceView;
    TextView seatTextView;
    PrefsManager session;
    FrameLayout mainLayout,upperLayout;
    RelativeLayout coordinatorLayout;
    LinearLayout bottomLayout,lowerView;
    RadioButton upperRadio,lowerRadio;
    ImageView infoSeatsView,wheelView;
    /**
     * Static, so the last joined seat list carries into later instances of this activity until
     * updateSelection rewrites it; BookClickListener sends it as "seats".
     */
    static String seatNumbers = "";
    /**
     * Seat names (from the email field) in tap order; a deselect removes the first matching name.
     */
    ArrayList<String> selectedSeats = new ArrayList<>();
    /**
     * Kept in step with selectedSeats by the tap handler, which refuses to go past 6.
     */
    int seatCount=0;
    /**
     * Sum of the selected fares, each truncated to a whole number; e.g. adding "499.50" and "300"
     * gives 799.
     */
    int totalFare=0;
    Toolbar toolbar;
    ErrorDialog messageDialog;
    String message;
    ArrayList<BusPassengerInfo> busSeats;
    android.support.design.widget.BottomSheetDialog infoSheet;
    View infoSheetView;
    static String cancellationPolices="";
    ArrayList<BusPassengerInfo> seatList;
    /**
     * String copy of totalFare written by updateSelection and read by BookClickListener.
     */
    static String amount="";
    String travels="", tripId="", busType="", sleeper="",sourceId="", destinationId="", cityFrom="",cityTo="",journeyDate="", arrivalTime="", departureTime="", cancellationPolicy="",boardingPoints,droppingPoints;
    /**
     * Reassigned for every seat view that addSeatView builds.
     */
    FrameLayout.LayoutParams seatLayoutParams;
    StringBuilder seatNumbersBuilder;

    /**
     * Clears both deck layouts and rebuilds every seat view from the list, so the drawables always
     * match the current idNumber flags; it runs after loading and after every tap. A seat can
     * reach addSeatView twice: once as a seater when its length is not "2" and its width is "2",
     * and again with isSleeper true unless its width is "2" and getSeatNoValue is "0" or "1".
     */
    private void renderSeats(final ArrayList<BusPassengerInfo> seats) {

        mainLayout.removeAllViews();
        upperLayout.removeAllViews();
        Log.d("seatlayout",""+seats.size());
        for (int i = 0; i < seats.size(); i++) {
            final BusPassengerInfo seat=seats.get(i);
            Log.d("seatname",""+seat.getEmail());
            Log.d("seatlength",""+seat.getMobile());
            Log.d("seatwidth",""+seat.getNationality());
            Log.d("seatladies",""+seat.getAge());
            Log.d("seatavailanle",""+seat.getTitle());
            Log.d("seatwidth",""+seat.getNationality());
            Log.d("seatselected",""+seat.getIdNumber());
            Log.d("seatzindex",""+seat.getSeatNoValue());

            // firstName holds the JSON "column" and idType the JSON "row", so this local row is
            // the response's column and column is its row; addSeatView turns row into the top
            // margin.
            int row=Integer.valueOf(seat.getFirstName());
            int column =Integer.valueOf(seat.getIdType());

            // seat type: 0 booked, 1 available, 2 ladies available, 3 ladies booked
            int seatType = 0;

            // Length "2" marks a seat two units tall, which addSeatView draws as a vertical
            // sleeper.
            boolean isSleeper = seat.getMobile().equals("2");

            // A width-"2" seat that isn't two long is passed with isSleeper false, so addSeatView
            // draws it as a 120x120 seater.
            if (!isSleeper && seat.getNationality().equals("2")){
                // From the available and ladiesSeat flags: "true"/"false" gives 1, "false"/"true"
                // gives 3, "true"/"true" gives 2 and "false"/"false" gives 0.
                if (seat.getTitle().equals("true") &&seat.getAge().equals("false")){
                    seatType =1;
                }
                else if (!seat.getTitle().equals("true") &&seat.getAge().equals("true")){
                    seatType =3;
                }
                else if (!seat.getTitle().equals("false") &&seat.getAge().equals("true")){
                    seatType =2;
                }
                else if (seat.getTitle().equals("false") &&seat.getAge().equals("false")){
                    seatType =0;
                }
                addSeatView(column, row, false, seats, i,seatType);
            }


            // Recomputed for the second call from the same two flags; for "true"/"false" values it
            // matches the block above, e.g. available "false" with ladiesSeat "true" gives 3
            // (ladies booked).
            if (seat.getTitle().equals("false") && seat.getAge().equals("true")){
                seatType =3;
            }
            else if (seat.getTitle().equals("true") && seat.getAge().equals("true")){
                seatType =2;
            }
            else if (seat.getTitle().equals("true")){
                seatType =1;
            }
            else if (!seat.getTitle().equals("true")){
                seatType =0;
            }
            else if (seat.getTitle().equals("false")){
                seatType =0;
            }


            // Seats of width "2" whose getSeatNoValue is "0" or "1" are skipped here. All others
            // go through addSeatView with isSleeper true, where length and width choose the shape.
            if (!(seat.getNationality().equals("2") && seat.getSeatNoValue().equals("0"))
                    && !(seat.getNationality().equals("2") && seat.getSeatNoValue().equals("1")))
                addSeatView(column, row, true, seats, i,seatType);

        }
    }

    /**
     * Builds one ImageView for seats[seatIndex], picks its drawable from seatType and the idNumber
     * selection flag, then sizes, positions and wires it. isSleeper only opens the sleeper
     * branches; the shape also needs length "2" (vertical) or width "2" (horizontal).
     */
    private void addSeatView(int column, int row, boolean isSleeper, ArrayList<BusPassengerInfo> seats, final int seatIndex, int seatType) {

        Log.d("i7values",""+seatType);
        Log.d("i6values",""+row);
        Log.d("i5values",""+column);
        Log.d("selectvalue",""+seats.get(seatIndex).getIdNumber());

        ImageView seatView = new ImageView(this);

            // Vertical sleeper: base drawable from seatType, then for available seats flag "1"
            // swaps in a selected image, which here requires seatType 1 or 2.
            if (isSleeper && seats.get(seatIndex).getMobile().equals("2")) {
                if (seatType==0) {
                    seatView.setImageResource(R.drawable.ic_sleeper_booked);
                }
                else if (seatType==1){
                    seatView.setImageResource(R.drawable.ic_sleeper_available);
                }
                else if (seatType==2) {
                    seatView.setImageResource(R.drawable.ic_ladies_sleeper_available);
                }
                else if (seatType==3) {
                    seatView.setImageResource(R.drawable.ic_ladies_sleeper_booked);
                }
                // Only available seats get the selection overlay; unavailable ones start with flag
                // "1" from loading but keep their booked drawable.
                if (seats.get(seatIndex).getTitle().equals("true")) {
                    if (seats.get(seatIndex).getIdNumber().equals("1") && seatType == 2) {
                        seatView.setImageResource(R.drawable.ic_ladies_sleeper_selected);
                    } else if (seats.get(seatIndex).getIdNumber().equals("1") && seatType == 1) {
                        seatView.setImageResource(R.drawable.ic_sleeper_selected);
                    } else if (seats.get(seatIndex).getIdNumber().equals("0") && seatType == 2) {
                        seatView.setImageResource(R.drawable.ic_ladies_sleeper_available);
                    } else if (seats.get(seatIndex).getIdNumber().equals("0")) {
                        seatView.setImageResource(R.drawable.ic_sleeper_available);
                    }
                }
            }

            else if (!isSleeper || !seats.get(seatIndex).getNationality().equals("2")){
                if (seatType==0){
                    seatView.setImageResource(R.drawable.ic_seater_booked);
                }
                else if (seatType==1){
                    seatView.setImageResource(R.drawable.ic_seater_available);
                }
                else if (seatType==2) {
                    seatView.setImageResource(R.drawable.ic_ladies_seater_available);
                }
                else if (seatType==3) {
                    seatView.setImageResource(R.drawable.ic_ladies_seater_booked);
                }

                Log.e("check seats   ","check seats for selection    "+seatType+"    "+seats.get(seatIndex).getIdNumber());

                // Unlike the sleeper branches, flag "1" shows ic_seater_selected for any seatType
                // other than 2.
                if (seats.get(seatIndex).getTitle().equals("true")) {
                    if (seats.get(seatIndex).getIdNumber().equals("1") && seatType == 2) {
                        seatView.setImageResource(R.drawable.ic_ladies_seater_selected);
                    }
                    else if (seats.get(seatIndex).getIdNumber().equals("1")) {
                        seatView.setImageResource(R.drawable.ic_seater_selected);
                    }
                    else if (seats.get(seatIndex).getIdNumber().equals("0") && seatType == 2) {
                        seatView.setImageResource(R.drawable.ic_ladies_seater_available);
                    }
                    else if (seats.get(seatIndex).getIdNumber().equals("0")) {
                        seatView.setImageResource(R.drawable.ic_seater_available);
                    }
                }
            }

            else if (isSleeper && seats.get(seatIndex).getNationality().equals("2")){
                if (seatType==0){
                    seatView.setImageResource(R.drawable.ic_sleeper_booked);}
                else if (seatType==1){
                    seatView.setImageResource(R.drawable.ic_sleeper_available);}
                else if (seatType==2) {
                seatView.setImageResource(R.drawable.ic_ladies_sleeper_available);}
                else if (seatType==3) {
                    seatView.setImageResource(R.drawable.ic_ladies_sleeper_booked);}
                if (seats.get(seatIndex).getTitle().equals("true")) {
                    if (seats.get(seatIndex).getIdNumber().equals("1") && seatType == 2) {
                        seatView.setImageResource(R.drawable.ic_ladies_sleeper_selected);
                    } else if (seats.get(seatIndex).getIdNumber().equals("1") && seatType == 1) {
                        seatView.setImageResource(R.drawable.ic_sleeper_selected);
                    } else if (seats.get(seatIndex).getIdNumber().equals("0") && seatType == 2) {
                        seatView.setImageResource(R.drawable.ic_ladies_sleeper_available);
                    } else if (seats.get(seatIndex).getIdNumber().equals("0")) {
                        seatView.setImageResource(R.drawable.ic_sleeper_available);
                    }
                }
            }

        // Size in pixels follows the branch taken: 120x240 for vertical sleepers, 240x120 for
        // horizontal ones, otherwise 120x120.
        seatLayoutParams = isSleeper && seats.get(seatIndex).getMobile().equals("2") ? new FrameLayout.LayoutParams(120, 240) : (isSleeper && seats.get(seatIndex).getNationality().equals("2")) ? new FrameLayout.LayoutParams(240,120) : new FrameLayout.LayoutParams(120, 120);
        seatView.setLayoutParams(seatLayoutParams);

        // Top margin steps 140 px per row unit and right margin 140 px per column unit, leaving 20
        // px gaps between 120 px seats; e.g. row 2, column 3 gives top 280 and right 420.
        seatLayoutParams.setMargins(40, 140 * row, 140 * column, 40);
        seatView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Log.e("busImagebutton","busImagebutton  "+column+row);
        // Captures the list and index rather than a copy of the seat, so the handler edits the
        // same object that renderSeats redraws.
        seatView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                BusPassengerInfo seat = seats.get(seatIndex);
                // Taps on unavailable seats change nothing but still trigger a redraw.
                if (seat.getTitle().equals("true")){
                    // Flag "1" means selected: clear it, drop the name and subtract the fare.
                    if (!seat.getIdNumber().equals("0")) {
                        seat.setIdNumber("0");
                        selectedSeats.remove(seat.getEmail());
                        updateSelection(selectedSeats, seat.getLastName(),"remove");
                        --seatCount;
                    }
                    else {
                        // Caps the selection at six; returning here skips the redraw because
                        // nothing changed.
                        if (seatCount==6) {
                            Snackbar.make(coordinatorLayout, "You can select maximum 6 seats !!", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        seat.setIdNumber("1");
                        selectedSeats.add(seat.getEmail());
                        updateSelection(selectedSeats, seat.getLastName(),"add");
                        ++seatCount;
                        // The available check already passed, so the ladies flag alone triggers
                        // the warning.
                        if (seat.getTitle().equals("true") && seat.getAge().equals("true"))
                            Snackbar.make(coordinatorLayout, "Make sure you are selecting this seat for ladies only!!", Snackbar.LENGTH_SHORT).show();
                    }
                }
                // Redraws every seat, not only this one, because renderSeats clears both layouts
                // first.
                renderSeats(seats);
            }
        });

        (seats.get(seatIndex).getSeatNoValue().equals("1")?upperLayout:mainLayout).addView(seatView);
        // The upper-deck radio appears once any upper seat is drawn and nothing here hides it
        // again.
        if (seats.get(seatIndex).getSeatNoValue().equals("1")){
            upperRadio.setVisibility(View.VISIBLE);
        }
        mainLayout.isFocusable();
    }

    /**
     * Rebuilds the comma-joined seat text from selectedSeats and adjusts totalFare by the single
     * fare passed in; action "add" adds and any other value subtracts. Callers pass the same fare
     * string on both add and remove, so a remove undoes its add exactly.
     */
    private void updateSelection(ArrayList<String> selectedSeats, String lastName,String action) {
        Log.e("price","price      "+lastName);
        // e.g. ["A1","A2"] builds "A1,A2," and the trailing comma is cut to give "A1,A2".
        if (selectedSeats.size() > 1){
            seatNumbersBuilder = new StringBuilder();
            for (int i = 0; i < selectedSeats.size(); i++) {
                seatNumbersBuilder.append(selectedSeats.get(i));
                seatNumbersBuilder.append(",");
                seatNumbers = seatNumbersBuilder.toString();
            }
            seatNumbers = seatNumbers.substring(0, seatNumbers.length() - 1);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        else if (selectedSeats.size() == 1) {
            seatNumbers = selectedSeats.get(0);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        else {
            // No seats selected: clear the text and hide the bottom bar.
            seatNumbers="";
            bottomLayout.setVisibility(View.GONE);
        }
        seatNumbersView.setText(seatNumbers);

        if (action.equals("add")){
            // Fares are parsed as double and truncated, so "499.50" counts as 499 on both add and
            // remove.
            totalFare=totalFare+(int)Double.parseDouble(lastName);
        }else {
            totalFare = totalFare - (int) Double.parseDouble(lastName);
        }

        String totalFares = String.valueOf(totalFare);

        priceView.setText("\u20b9 " + totalFares);
        amount = String.valueOf(totalFare);
    }

    /**
     * Posts a SeatLayout request for tripId with the stored session values and handles the reply
     * asynchronously; session and tripId must be set first, as onCreate does. The wait dialog
     * shown here is dismissed in both callbacks.
     */
    public void loadSeatLayout()
    {
        Log.d("tripdvalue",""+tripId);
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "SeatLayout");
        map.put("admin_id", "10001");
        map.put("token", session.readString("token"));
        map.put("roleid", session.readString("roleid"));
        map.put("eDevice", "ANDROID");
        map.put("id", tripId);
        map.put("userid", session.readString("userid"));
        map.put("network1",session.readString("network1"));
        map.put("network2",session.readString("network2"));
        map.put("networktype",session.readString("networktype"));

        ApiService service = ApiClient.getClient().create(ApiService.class);
        retrofit2.Call<Object> busCall = service.postParams(map);


        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        busCall.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    BusSeatSelectionNew.this.response = new String();
                    BusSeatSelectionNew.this.busSeats = new ArrayList<>();
                    BusSeatSelectionNew.this.message = new String();
                    // The body arrives as a generic Object, so it is serialized back to a JSON
                    // string for AppUtils to read fields from.
                    BusSeatSelectionNew.this.response = ApiClient.getGson().toJson(response.body());

                    try {
                        Log.d("busseataa","" + BusSeatSelectionNew.this.response);
                        // Each reply starts on the lower deck, with the upper deck hidden until
                        // its radio is chosen.
                        BusSeatSelectionNew.this.mainLayout.setVisibility(View.VISIBLE);
                        BusSeatSelectionNew.this.upperLayout.setVisibility(View.GONE);

                        wheelView.setVisibility(View.VISIBLE);
                        lowerView.setVisibility(View.VISIBLE);
                        wheelView.setVisibility(View.VISIBLE);
                        DialogManager.getInstance().dismissInfoDialog();
                        String Action = AppUtils.getJsonString("Action", BusSeatSelectionNew.this.response);

                        // Action "1" carries seats, "5" only stores the message without showing
                        // it, and any other value shows the message in a dialog that closes the
                        // screen.
                        if (Action.equals("1")) {
                            JSONArray data = AppUtils.getJsonArray("data", BusSeatSelectionNew.this.response);
                            // A missing key makes getString throw; the outer catch then stops
                            // parsing before renderSeats, so no seats are drawn.
                            for (int i = 0; i < data.length(); i++) {

                                BusPassengerInfo seat = new BusPassengerInfo();
                                seat.setLastName(data.getJSONObject(i).getString("fare"));
                                seat.setPreferences(data.getJSONObject(i).getString("baseFare"));
                                seat.setTitle(data.getJSONObject(i).getString("available"));
                                seat.setSeatNo(data.getJSONObject(i).getString("zIndex"));
                                seat.setFirstName(data.getJSONObject(i).getString("column"));
                                seat.setAge(data.getJSONObject(i).getString("ladiesSeat"));
                                seat.setMobile(data.getJSONObject(i).getString("length"));
                                seat.setNote(data.getJSONObject(i).getString("malesSeat"));
                                seat.setRemarks(data.getJSONObject(i).getString("markupFareAbsolute"));
                                seat.setLanguage(data.getJSONObject(i).getString("markupFarePercentage"));
                                seat.setEmail(data.getJSONObject(i).getString("name"));
                                seat.setTag(data.getJSONObject(i).getString("operatorServiceChargeAbsolute"));
                                seat.setCode(data.getJSONObject(i).getString("operatorServiceChargePercent"));
                                seat.setIdType(data.getJSONObject(i).getString("row"));
                                // Free seats start with selection flag "0"; unavailable seats get
                                // "1", which addSeatView ignores since it reads the flag only for
                                // available seats.
                                if (data.getJSONObject(i).getString("available").equals("true")){
                                    seat.setIdNumber("0");
                                }else {
                                    seat.setIdNumber("1");
                                }

                                seat.setSource(data.getJSONObject(i).getString("serviceTaxAbsolute"));
                                seat.setOrigin(data.getJSONObject(i).getString("serviceTaxPercentage"));
                                seat.setNationality(data.getJSONObject(i).getString("width"));

                                seat.setSeatNo(data.getJSONObject(i).getString("zIndex"));



                                BusSeatSelectionNew.this.busSeats.add(seat);
                            }
                            // Called once with the full list after parsing; later redraws come
                            // from the tap handler.
                            renderSeats(busSeats);

                        }
                        else if (Action.equals("5")) {
                            BusSeatSelectionNew.this.message = AppUtils.getJsonString("message", BusSeatSelectionNew.this.response);
                        }
                        else {
                            BusSeatSelectionNew.this.message = AppUtils.getJsonString("message", BusSeatSelectionNew.this.response);
                            showErrorDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Themes texts, toolbar and book button from the stored "color" and "fontcolor" hex strings;
     * Color.parseColor throws IllegalArgumentException on a malformed value. A font color of
     * "#ffffff" leaves the button, title and subtitle untouched and sets fixed colors on the seat
     * and price texts.
     */
    void applyColors() {

        String headerColor = session.readString("color");
        String headerTextColor = session.readString("fontcolor");
        if (headerTextColor.length() > 0 && !headerTextColor.equals("")) {
            if (headerTextColor.equals("#ffffff")) {
                seatNumbersView.setTextColor(Color.parseColor("#000000"));
                seatTextView.setTextColor(Color.parseColor("#000000"));
                priceView.setTextColor(Color.parseColor("#ff2a2e93"));
            } else {
                seatNumbersView.setTextColor(Color.parseColor(headerTextColor));
                priceView.setTextColor(Color.parseColor(headerTextColor));
                seatTextView.setTextColor(Color.parseColor(headerTextColor));
                bookButton.setTextColor(Color.parseColor(headerTextColor));
                toolbarTitleView.setTextColor(Color.parseColor(headerTextColor));
                subTitleView.setTextColor(Color.parseColor(headerTextColor));
            }
        }
        // An empty header color keeps the layout's own backgrounds.
        if (headerColor.length() > 0) {
            toolbar.setBackgroundColor(Color.parseColor(headerColor));
            bookButton.setBackgroundColor(Color.parseColor(headerColor));
        }
    }

    /**
     * Shows message in an ErrorDialog whose OK ends this activity; setCancelable(false) is applied
     * after show.
     */
    public void showErrorDialog() {
        this.messageDialog = new ErrorDialog(this);
        this.messageDialog.setTitle("");
        this.messageDialog.setMessage(message);
        this.messageDialog.setOkButtonText("OK");
        this.messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                BusSeatSelectionNew.this.finish();
            }
        });
        this.messageDialog.show();
        this.messageDialog.setCancelable(false);
    }

    /**
     * Binds views, prepares the hidden seat-info sheet, reads the trip extras, wires listeners,
     * then starts loadSeatLayout and applies colors. session must exist before loadSeatLayout and
     * applyColors, which both read it; applyColors runs before the reply arrives because the
     * request is async.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.bus_seat_layout);
        seatTextView = (TextView)findViewById(R.id.seat_txt);
        mainLayout = (FrameLayout)findViewById(R.id.rl_layout_main);
        upperLayout = (FrameLayout)findViewById(R.id.rl_layout_upper);
        coordinatorLayout = (RelativeLayout)findViewById(R.id.coordinatorLayout);
        bottomLayout = (LinearLayout)findViewById(R.id.layout_bottom);
        seatNumbersView = (TextView)findViewById(R.id.seat_numbers);
        priceView = (TextView)findViewById(R.id.price);
        lowerRadio = (RadioButton)findViewById(R.id.radioLower);
        LinearLayout upperLowerView = (LinearLayout)findViewById(R.id.upper_lower_layout);
        upperRadio = (RadioButton)findViewById(R.id.radioUpper);
        infoSeatsView = (ImageView)findViewById(R.id.info_seats);
        lowerView = (LinearLayout)findViewById(R.id.lower_view);
        seatList = new ArrayList<>();
        wheelView = (ImageView)findViewById(R.id.wheel);
        toolbarTitleView = (TextView)findViewById(R.id.toolbar_title_bus_name);
        bookButton = (Button)findViewById(R.id.btn_book);

        // Built once here and later shown by InfoClickListener.
        infoSheet = new android.support.design.widget.BottomSheetDialog(this);
        infoSheetView = getLayoutInflater().inflate(R.layout.bottom_seat_layout_info, null);
        infoSheet.setContentView(infoSheetView);
        infoSheet.hide();

        // Only totalFare is reset; the static seatNumbers and amount keep values from an earlier
        // instance until a seat is tapped.
        totalFare=0;

        toolbar=findViewById(R.id.toolbar1);
        subTitleView=findViewById((R.id.sub_title_bus_type));
        session=new PrefsManager(this);
        // Without extras the trip fields keep their empty defaults and the request goes out with
        // an empty id.
        if (getIntent().getExtras()!=null) {
            tripId=getIntent().getStringExtra("tripID");
            busType=getIntent().getStringExtra("busType");
            sleeper=getIntent().getStringExtra("sleeper");
            travels=getIntent().getStringExtra("travels");
            sourceId=getIntent().getStringExtra("SOURCEID");
            destinationId=getIntent().getStringExtra("DESTINATIONID");
            cityFrom=getIntent().getStringExtra("CITY_FROM");
            cityTo=getIntent().getStringExtra("CITY_TO");
            journeyDate=getIntent().getStringExtra("DOJ");
            arrivalTime=getIntent().getStringExtra("arrivalTime");
            departureTime=getIntent().getStringExtra("departureTime");
            cancellationPolicy=getIntent().getStringExtra("cancellationPolicy");
            cancellationPolices=getIntent().getStringExtra("cancellationPolices");
            boardingPoints=getIntent().getStringExtra("BOArrayList");
            droppingPoints=getIntent().getStringExtra("DOArrayList");
            Log.d("doarraylist",droppingPoints);
        }

        toolbarTitleView.setText(travels);
        subTitleView.setText(busType);

        upperRadio.setOnCheckedChangeListener(new SeatTypeCheckListener());
        toolbar.setNavigationOnClickListener(new BackClickListener());
        lowerRadio.setOnCheckedChangeListener(new SeatTypeCheckListener());
        bookButton.setOnClickListener(new BookClickListener());
        infoSeatsView.setOnClickListener(new InfoClickListener());

        loadSeatLayout();
        Log.d("seatarray",""+seatList.size());

        applyColors();

    }

    class InfoClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            infoSheet.show();
        }
    }

    /**
     * Starts the boarding and dropping screen with the incoming trip extras passed through, plus
     * the joined seat names and amount from the static fields; duration is copied straight from
     * this activity's intent.
     */
    class BookClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {

            Intent intent = new Intent(BusSeatSelectionNew.this,BoardingDroppingPointsActivityNew.class);
            Bundle bundle = new Bundle();
            // The bundle carries BDOArrayList as null.
            bundle.putParcelableArrayList("BDOArrayList", null);
            intent.putExtras(bundle);
            intent.putExtra("BOArrayList",boardingPoints);
            intent.putExtra("DOArrayList",droppingPoints);
            intent.putExtra("tripID",tripId);
            intent.putExtra("busType", busType);
            intent.putExtra("travels", travels);
            intent.putExtra("sleeper", sleeper);
            intent.putExtra("SOURCEID", sourceId);
            intent.putExtra("DESTINATIONID", destinationId);
            intent.putExtra("CITY_FROM", cityFrom);
            intent.putExtra("CITY_TO", cityTo);
            intent.putExtra("DOJ", journeyDate);
            intent.putExtra("seats",seatNumbers);
            intent.putExtra("amount",amount);
            intent.putExtra("arrivalTime",arrivalTime);
            intent.putExtra("departureTime",departureTime);
            intent.putExtra("cancellationPolicy",cancellationPolicy);
            intent.putExtra("cancellationPolices",cancellationPolices);
            intent.putExtra("duration", getIntent().getStringExtra("duration"));
            startActivity(intent);
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }

    }

    /**
     * Both radios share this listener. onCheckedChanged also fires for the button being unchecked,
     * so it reads the current isChecked state instead of the isChecked argument. Choosing the upper
     * deck hides the lower deck, wheel and lowerView.
     */
    class SeatTypeCheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (upperRadio.isChecked()){
                mainLayout.setVisibility(View.GONE);
                upperLayout.setVisibility(View.VISIBLE);

                wheelView.setVisibility(View.GONE);
                lowerView.setVisibility(View.GONE);}
            else if (lowerRadio.isChecked()){
                mainLayout.setVisibility(View.VISIBLE);
                upperLayout.setVisibility(View.GONE);
                wheelView.setVisibility(View.VISIBLE);
                lowerView.setVisibility(View.VISIBLE);
                wheelView.setVisibility(View.VISIBLE);}

        }
    }

}
