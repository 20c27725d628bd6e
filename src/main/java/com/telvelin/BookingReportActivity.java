/*
 * Shows the signed-in user's booking history fetched from a server, as a table or as a list, with
 * a full-screen popup for filtering. onCreate binds the views, reads the servicetype and ticket
 * intent extras, then calls fetchBookings. fetchBookings posts session values from prefs along
 * with the current filter fields. Its reply callback fills bookings, rebuilds dataTable with
 * renderHeaderRow and then renderRows, and sets a new BookingAdapter on the RecyclerView; the
 * clickaction pref picks which of the two is visible. The filter popup writes serviceType,
 * fromDate, toDate and the static filterMobile, then refetches. onDestroy cancels the latest call,
 * and both callbacks return early once it is canceled.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.BookingAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.BookingItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingReportActivity extends AppCompatActivity {
    ArrayList<BookingItem> bookings = new ArrayList<>(); // bookings loaded from the server
    RecyclerView historyList;
    /**
     * Replaced on every showLoading call. dismissLoading acts on whichever instance was created
     * last, so one show and one dismiss belong to each request.
     */
    ProgressDialog2 loadingDialog;
    BookingAdapter bookingAdapter;
    /**
     * The reply body turned back into JSON text by fetchBookings. The Action, message and data
     * fields are read from this string.
     */
    String responseJson;
    /**
     * Shared by the request callbacks and showErrorDialog. A non-empty value becomes the dialog
     * message; an empty or null value gives the generic title and text.
     */
    String errorMessage;
    /**
     * Handle of the latest request, kept so onDestroy can cancel it. The callbacks check
     * isCanceled and return before touching any view.
     */
    Call<Object> bookingCall;
    Toolbar toolbar;
    FontTextView titleView;
    ErrorDialog messageDialog;
    FloatingActionButton filterFab;
    FontTextView emptyStateView;
    /**
     * Holds the intent extra keyed ticket. When it equals "ticket", leaving the screen opens
     * ParentActivity first. It becomes null when extras exist without that key, and the equality
     * checks allow for that.
     */
    private String sourceScreen = "";
    PrefsManager prefs;
    TextView fromDateView, toDateView;
    ImageView backButton;
    PopupWindow filterPopup;
    /**
     * fromDate and toDate are set by the date pickers in yyyy-MM-dd form and sent as fromdate and
     * todate. serviceType holds a label such as Bus or Flight, which fetchBookings maps to a
     * lowercase code.
     */
    String fromDate, toDate, serviceType, requestSource;
    private String selectedSubType;
    private String selectedCategory;
    HorizontalScrollView tableScroll;
    TableLayout dataTable;
    /**
     * Reused by renderHeaderRow and renderRows for the row being built. After rendering it refers
     * to the last row added.
     */
    TableRow currentRow;
    LinearLayout tableContainer;
    TextView accountView;
    /**
     * These are static, so they outlive this activity instance and keep their values for the next
     * one opened in the same process. Of the three, only filterMobile is sent with each request.
     */
    static String filterCategory = "";
    static String filterSubType = "";
    static String filterMobile = "";
    TextView serviceView;
    TextView categoryView;
    TextView amountView;
    Edittext_ipay serviceTypeInput;
    TextView noDataView;
    TextView statusView;
    /**
     * The labels offered by showServicePicker, filled in onCreate in the order Flight, Bus.
     */
    ArrayList<String> serviceTypes;
    /**
     * Like the other per-cell view fields, these point at the cells of the row renderRows built
     * most recently. That is how the color step at the end of each loop pass reaches the row just
     * added.
     */
    TextView serialView, txnIdView;

    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Builds a new dialog on every call instead of reusing one. fetchBookings calls this before
     * sending, and each callback dismisses it unless the call was canceled.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }


    /**
     * Lists the items in a one-line-per-item adapter and shows them in an AlertDialog. The tap
     * handler runs later, once the user picks a row. It writes the chosen label into serviceType
     * and into the popup's serviceTypeInput, and the next Apply sends that value through
     * fetchBookings.
     */
    public String showServicePicker(String title, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped position, so getItem returns the label in the order it was
                // added; for example, index 1 of serviceTypes gives Bus.
                serviceType = adapter.getItem(which);
                // serviceTypeInput is the view from the most recent showFilterPopup call, so the
                // text lands in the popup that opened this picker.
                serviceTypeInput.setText(serviceType);

            }
        });

        builder.show();
        return serviceType;
    }

    /**
     * Appends one TableRow per booking to dataTable, with seven cells in the header's column
     * order: serial number, transaction id, status, service type, account, category and amount. It
     * does not clear the table first; fetchBookings removes all views and draws the header before
     * calling it. Each cell gets the tableborder background, 12sp bold text and 15/5 padding.
     */
    public void renderRows() {
        // fetchBookings calls this method only with a non-empty list, so this block is not reached
        // on that path. It only styles the RequestnodataCoutput view and leaves it hidden.
        if(bookings.size()==0){
            noDataView = (TextView)findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.GONE);
            noDataView.setBackgroundResource(R.drawable.tableborder);

            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");

        }

        for (int i = 0; i < bookings.size(); i++) {
            currentRow = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            currentRow.setLayoutParams(lp);

            currentRow.setBackgroundResource(R.drawable.tableborder);

            serialView = new TextView(this);
            // Serial numbers start at one: the booking at index 0 shows 1, and the tenth shows 10.
            serialView.setText(Integer.toString(i + 1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);


            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams Params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            serialView.setLayoutParams(Params);
            serialView.setPadding(15,5,15,5);

            currentRow.addView(serialView);

            txnIdView = new TextView(this);
            txnIdView.setText(bookings.get(i).getTxnId());
            txnIdView.setTextColor(Color.BLACK);
            txnIdView.setGravity(Gravity.CENTER);
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setPadding(15,5,15,5);


            TableRow.LayoutParams Params2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            txnIdView.setLayoutParams(Params2);
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);


            currentRow.addView(txnIdView);
            // serviceView carries the status text, and statusView further down carries the service
            // type. This matches the header's third and fourth columns, Status and Service.
            serviceView = new TextView(this);
            serviceView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            serviceView.setText(bookings.get(i).getStatus());

            serviceView.setTextSize(12);
            serviceView.setGravity(Gravity.LEFT);
            serviceView.setBackgroundResource(R.drawable.tableborder);
            serviceView.setTextColor(Color.BLUE);


            serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams Params12 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);


            serviceView.setLayoutParams(Params12);
            serviceView.setPadding(15,5,15,5);
            currentRow.addView(serviceView);

            statusView = new TextView(this);
            statusView.setText(String.valueOf(bookings.get(i).getServiceType()));

            statusView.setTextSize(12);


            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15,5,15,5);
            statusView.setTextColor(Color.BLACK);
            statusView.setGravity(Gravity.CENTER);
            TableRow.LayoutParams Params3 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            statusView.setLayoutParams(Params3);
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            currentRow.addView(statusView);
            accountView = new TextView(this);
            accountView.setText(String.valueOf(bookings.get(i).getAccount()));

            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15,5,15,5);
            accountView.setTextColor(Color.BLACK);


            TableRow.LayoutParams Params4 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            accountView.setLayoutParams(Params4);
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            currentRow.addView(accountView);


            categoryView = new TextView(this);
            categoryView.setText(String.valueOf(bookings.get(i).getCategory()));

            categoryView.setTextSize(12);
            categoryView.setGravity(Gravity.CENTER);
            categoryView.setBackgroundResource(R.drawable.tableborder);
            categoryView.setPadding(15,5,15,5);
            categoryView.setTextColor(Color.BLACK);


             categoryView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams Params5 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            categoryView.setLayoutParams(Params5);

            currentRow.addView(categoryView);
            amountView = new TextView(this);
            amountView.setText(String.valueOf(bookings.get(i).getAmount()));

            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15,5,15,5);
            amountView.setTextColor(Color.BLACK);


            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams Params6 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            amountView.setLayoutParams(Params6);


            currentRow.addView(amountView);


            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setStyle(Paint.Style.STROKE);

            sd.getPaint().setColor(Color.LTGRAY);


            // Each row goes into the table before its colors are adjusted, so the font-color step
            // below recolors views that are already attached. Rows use MATCH_PARENT width and
            // content height.
            dataTable.addView(currentRow,
                    new TableLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Per-row color override. A font pref of #ffffff turns the cells black so they stay
            // readable on a light background, and any other non-empty value is applied as given.
            // An empty or null pref keeps the black and blue set above. Color.parseColor throws on
            // a malformed value; the catch then stops recoloring that row, leaving some cells with
            // their earlier colors, and the loop goes on to the next booking.
            try {

                String theme = prefs.readString("color");
                String fontcolor = prefs.readString("fontcolor");
                if (fontcolor != null && fontcolor.length() > 0) {
                    if (fontcolor.equals("#ffffff")) {

                        serialView.setTextColor(Color.parseColor("#000000"));
                        txnIdView.setTextColor(Color.parseColor("#000000"));

                        serviceView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        categoryView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));


                    }
                    else {
                        serialView.setTextColor(Color.parseColor(fontcolor));

                        txnIdView.setTextColor(Color.parseColor(fontcolor));

                        serviceView.setTextColor(Color.parseColor(fontcolor));
                        statusView.setTextColor(Color.parseColor(fontcolor));
                        accountView.setTextColor(Color.parseColor(fontcolor));
                        categoryView.setTextColor(Color.parseColor(fontcolor));
                        amountView.setTextColor(Color.parseColor(fontcolor));


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }




    }

    /**
     * Adds the caption row to dataTable with the same bordered cells as renderRows, but with 14sp
     * red text and 7px top padding. It has eight cells: the seven captions plus an empty bordered
     * LinearLayout at the end, which has no matching cell in the data rows. fetchBookings calls it
     * right after clearing the table, so it always lands at the top.
     */
    public void renderHeaderRow() {
        currentRow = new TableRow(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        currentRow.setLayoutParams(lp);

        currentRow.setBackgroundResource(R.drawable.tableborder);

        TextView snoView = new TextView(getApplicationContext());
        snoView.setText("S.NO");
        snoView.setTextColor(Color.RED);
        snoView.setTextSize(14);
        snoView.setGravity(Gravity.CENTER);

        snoView.setBackgroundResource(R.drawable.tableborder);
        snoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams Params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        snoView.setLayoutParams(Params);
        snoView.setPadding(15,7,15,5);




        currentRow.addView(snoView);
        TextView txnidView = new TextView(getApplicationContext());
        txnidView.setText("Transaction ID");
        txnidView.setTextColor(Color.RED);
        txnidView.setTextSize(14);
        txnidView.setGravity(Gravity.CENTER);

        txnidView.setBackgroundResource(R.drawable.tableborder);
        txnidView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams Params1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        txnidView.setLayoutParams(Params1);
        txnidView.setPadding(15,7,15,5);
        currentRow.addView(txnidView);

        TextView statusView = new TextView(getApplicationContext());
        statusView.setText("Status");
        statusView.setTextColor(Color.RED);
        statusView.setTextSize(14);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams Params2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        statusView.setLayoutParams(Params2);
        statusView.setPadding(15,7,15,5);
        statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(statusView);
        TextView serviceView = new TextView(getApplicationContext());
        serviceView.setText("Service");
        serviceView.setTextColor(Color.RED);
        serviceView.setTextSize(14);
        serviceView.setGravity(Gravity.CENTER);
        serviceView.setBackgroundResource(R.drawable.tableborder);
        TableRow.LayoutParams Params3 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        serviceView.setLayoutParams(Params3);
        serviceView.setPadding(15,7,15,5);
        serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(serviceView);


        TextView categoryView = new TextView(getApplicationContext());
        // The view named categoryView holds the Account caption and categoryView1 holds the
        // Category caption, matching data columns five and six.
        categoryView.setText("Account");
        categoryView.setGravity(Gravity.CENTER);
        categoryView.setTextColor(Color.RED);
        categoryView.setTextSize(14);
        categoryView.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams Params4 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        categoryView.setLayoutParams(Params4);

        categoryView.setPadding(15,7,15,5);
        categoryView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(categoryView);


        TextView categoryView1 = new TextView(getApplicationContext());
        categoryView1.setText("Category");
        categoryView1.setGravity(Gravity.CENTER);
        categoryView1.setTextColor(Color.RED);
        categoryView1.setTextSize(14);
        categoryView1.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams Params41 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        categoryView1.setLayoutParams(Params41);

        categoryView1.setPadding(15,7,15,5);
        categoryView1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(categoryView1);


        TextView amountView = new TextView(getApplicationContext());
        amountView.setText("Amount");
        amountView.setGravity(Gravity.CENTER);
        amountView.setTextColor(Color.RED);
        amountView.setTextSize(14);
        amountView.setBackgroundResource(R.drawable.tableborder);

        TableRow.LayoutParams Params5 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        amountView.setLayoutParams(Params5);

        amountView.setPadding(15,7,15,5);
        amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(amountView);

        // An empty bordered cell that makes the header one column wider than the seven data
        // columns.
        LinearLayout actionLayout = new LinearLayout(getApplicationContext());
        TableRow.LayoutParams tParams6 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        actionLayout.setLayoutParams(tParams6);
        actionLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(actionLayout);



        dataTable.addView(currentRow,
                new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // With a font pref of #ffffff the captions stay red. Any other non-empty value replaces
        // the red. A parse failure is caught, so the captions not yet recolored stay red.
        try {

            String theme = prefs.readString("color");
            String fontcolor = prefs.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {

                    snoView.setTextColor(Color.parseColor("#ff0000"));
                    categoryView1.setTextColor(Color.parseColor("#ff0000"));

                    statusView.setTextColor(Color.parseColor("#ff0000"));
                    txnidView.setTextColor(Color.parseColor("#ff0000"));
                    serviceView.setTextColor(Color.parseColor("#ff0000"));
                    categoryView.setTextColor(Color.parseColor("#ff0000"));

                    amountView.setTextColor(Color.parseColor("#ff0000"));

                } else {


                    snoView.setTextColor(Color.parseColor(fontcolor));
                    categoryView1.setTextColor(Color.parseColor(fontcolor));
                    statusView.setTextColor(Color.parseColor(fontcolor));
                    txnidView.setTextColor(Color.parseColor(fontcolor));
                    serviceView.setTextColor(Color.parseColor(fontcolor));
                    categoryView.setTextColor(Color.parseColor(fontcolor));
                    amountView.setTextColor(Color.parseColor(fontcolor));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears bookings, shows the loading dialog, then posts a single parameter map through
     * ApiService.postParams and handles the reply asynchronously. Session values (userid, token,
     * roleid and the network fields) come from prefs. The filters come from serviceType, fromDate,
     * toDate and the static filterMobile. Every view change happens in the callbacks, after the
     * reply arrives.
     */
    public void fetchBookings() {
        showLoading();
        // Cleared before sending, so each reply appends into an empty list however many times the
        // filter is applied.
        bookings.clear();
        HashMap<String, String> param = new HashMap<>();

        param.put("admin_id", "10001");
        param.put("userid", prefs.readString("userid"));
        param.put("token", prefs.readString("token"));
        param.put("eDevice", "ANDROID");
        param.put("type", "txn_history");
        param.put("roleid", prefs.readString("roleid"));
        param.put("count", "");
        param.put("page", "");
        // Mapping from the picker label: exactly "Bus" sends bus, any other non-empty value such
        // as "Flight" sends flight, and null or empty sends an empty string. The comparison is
        // case-sensitive, so a servicetype extra of "bus" from the starting intent also sends
        // flight.
        if(serviceType!=null&&!serviceType.equals("")){
            param.put("servicetype", serviceType.equals("Bus") ? "bus" : "flight");

        }
        else
            param.put("servicetype", "");

        param.put("appversion", "1.0.3");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("network1", prefs.readString("network1"));
        param.put("network2", prefs.readString("network2"));
        param.put("networktype", prefs.readString("networktype"));
        try {
            // Dates and the mobile number that are still null, as before any date is picked, go
            // out as empty strings.
            param.put("fromdate", fromDate != null ? fromDate : "");
            param.put("todate", toDate != null ? toDate : "");
            param.put("mobilenumber", filterMobile != null ? filterMobile : "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(param);
        // Stored so onDestroy can cancel it. A newer fetch overwrites the handle, so onDestroy
        // cancels only the latest call.
        bookingCall = call;
        call.enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Retrofit reports a canceled call through onFailure. Returning here keeps the
                // callback away from the dialogs and views of an activity that has been destroyed.
                if (call.isCanceled()) return;
                dismissLoading();

                // The message from any earlier response is dropped, so a failed call shows the
                // generic text.
                errorMessage = "";
                showErrorDialog();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (call.isCanceled()) return;
                dismissLoading();

                responseJson = new String();

                // The body arrives as a generic Object tree. Gson writes it back to JSON text so
                // AppUtils can pull fields out of it by name.
                responseJson = ApiClient.getGson().toJson(response.body());
                String Action = AppUtils.getJsonString("Action", responseJson);

                errorMessage = new String();
                // Read before branching, so the error path below and showErrorDialog see this
                // reply's message.
                errorMessage = AppUtils.getJsonString("message", responseJson);
                try {
                    // Action "1" fills the list. Any other value hides the data views and shows
                    // the stored message.
                    if (Action.equals("1")) {

                        // Each element must carry account, amount, category, service_type, status,
                        // txn_id and opid. org.json's getString throws on a missing key, and the
                        // outer catch takes it. The items parsed up to that point stay in
                        // bookings, and the views are left as they were.
                        JSONArray requestArray = AppUtils.getJsonArray("data", responseJson);
                        for (int i = 0; i < requestArray.length(); i++) {
                            JSONObject reqObject = requestArray.getJSONObject(i);
                            BookingItem item = new BookingItem();
                            item.setAccount(reqObject.getString("account"));
                            item.setAmount(reqObject.getString("amount")) ;
                            item.setCategory(reqObject.getString("category")) ;
                            item.setServiceType(reqObject.getString("service_type")) ;
                            item.setStatus(reqObject.getString("status")) ;
                            item.setTxnId(reqObject.getString("txn_id")) ;
                            item.setOpId(reqObject.getString("opid")) ;



                            bookings.add(item);
                        }

                        // Action 1 with an empty data array lands in the else branch below, which
                        // shows the empty-state view instead of an error dialog.
                        if (bookings.size() > 0) {
                            emptyStateView.setVisibility(View.GONE);
                            try {
                                // removeAllViews drops the previous header and rows, so a refetch
                                // does not stack a second table under the first.
                                dataTable.removeAllViews();
                                renderHeaderRow();
                                renderRows();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both the table and the RecyclerView are filled, and the clickaction
                            // pref decides which one shows. Exactly "table" shows the horizontal
                            // table; any other value shows the list.
                            String clickAction = prefs.readString("clickaction");
                            if (clickAction.equals("table")) {
                                tableContainer.setVisibility(View.VISIBLE);
                                tableScroll.setVisibility(View.VISIBLE);
                                historyList.setVisibility(View.GONE);

                            } else {
                                historyList.setVisibility(View.VISIBLE);
                                tableScroll.setVisibility(View.GONE);
                                tableContainer.setVisibility(View.GONE);
                            }

                            // A new adapter is built over the same bookings list on each
                            // successful reply.
                            bookingAdapter= new BookingAdapter(
                                    getApplicationContext(),
                                    bookings
                            );
                            historyList.setAdapter(bookingAdapter);
                        } else {

                            emptyStateView.setVisibility(View.VISIBLE);
                            historyList.setVisibility(View.GONE);
                            tableScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);

                        }

                    } else {
                        // emptyStateView keeps whatever visibility it had on this path; only the
                        // data views are hidden before the message dialog appears.
                        historyList.setVisibility(View.GONE);
                        tableScroll.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                        showErrorDialog();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Applies the saved theme color to the toolbar background and the filter button tint, and the
     * saved font color to the title unless it is #ffffff. Color.parseColor throws on a malformed
     * value, and the catch skips every step after it, so a bad font color also leaves the toolbar
     * and button untinted.
     */
    void applyTheme() {
        try {
            String theme = prefs.readString("color");
            String fontcolor = prefs.readString("fontcolor");


            if (fontcolor != null && fontcolor.length() > 0 && !fontcolor.equals("#ffffff")) {
                titleView.setTextColor(Color.parseColor(fontcolor));
            }
            if (theme != null && theme.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(theme));
                filterFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scrolling the list down (positive dy) hides the filter button, and any other scroll shows it
     * again, so it does not cover rows while the user reads.
     */
    void attachScrollListener() {
        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0)
                    filterFab.hide();
                else
                    filterFab.show();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Uses the window token of the decor view, so the keyboard closes whichever field in the
     * window has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Inflates a fresh filter layout on every call and shows it full screen over the activity. Its
     * widgets write straight into activity fields: the service picker sets serviceType, the date
     * pickers set fromDate and toDate, and Apply copies the account text into filterMobile before
     * calling fetchBookings. Field values from an earlier popup stay in place, so reopening the
     * popup keeps the previous filters even though its views start blank.
     */
    public void showFilterPopup() {
        LayoutInflater inflater = getLayoutInflater();
        final View popupView = inflater.inflate(R.layout.transferhistoryfilter, null);

        RelativeLayout layoutHead = popupView.findViewById(R.id.toolbar1);
        final Button txtApply = popupView.findViewById(R.id.btn_apply);
        TextInputLayout accountInput = popupView.findViewById(R.id.accountLayout);
        accountInput.setVisibility(View.GONE);
        // Stored in the field so the picker's tap handler can write the chosen label into this
        // popup's view.
        serviceTypeInput = popupView.findViewById(R.id.selecttype);


        final FontTextView txtHeading = popupView.findViewById(R.id.back_btn);
        serviceTypeInput.setVisibility(View.VISIBLE);
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showServicePicker("", serviceTypes);

            }
        });
        fromDateView = popupView.findViewById(R.id.from_date);
        toDateView = popupView.findViewById(R.id.to_date);
        final EditText filterAccount = popupView.findViewById(R.id.account);
        final Edittext_ipay txnId = popupView.findViewById(R.id.txnId);

        layoutHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the header strip closes the popup.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        final Button btnClear = (Button) popupView.findViewById(R.id.clear);
        final TextView back_btn = (TextView) popupView.findViewById(R.id.back_btn);
        Drawable leftDrawable = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow);
        back_btn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        // Recolors the popup from prefs. #ffffff gives the input fields black text; any other
        // value is applied to the fields, the Apply text and the heading. Every exception,
        // including a malformed color, is swallowed, and the popup still opens with layout
        // defaults for any step not reached.
        try{
            String theme = prefs.readString("color");
            String fontcolor = prefs.readString("fontcolor");
            if (fontcolor.length() > 0 && fontcolor != null) {
                if (fontcolor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    filterAccount.setTextColor(Color.parseColor("#000000"));
                    txnId.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    fromDateView.setTextColor(Color.parseColor(fontcolor));
                    toDateView.setTextColor(Color.parseColor(fontcolor));
                    filterAccount.setTextColor(Color.parseColor(fontcolor));
                    txnId.setTextColor(Color.parseColor(fontcolor));

                    txtApply.setTextColor(Color.parseColor(fontcolor));

                    txtHeading.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if (fontcolor.length() > 0 && fontcolor != null) {
                layoutHead.setBackgroundColor(Color.parseColor(theme));
                txtApply.setBackgroundColor(Color.parseColor(theme));

            }

        }catch (Exception e){

        }

        String[] months = getResources().getStringArray(R.array.months);
        // The fourth argument makes the popup focusable so its text fields get key input. It fills
        // the whole screen.
        filterPopup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A non-null background drawable is set together with setOutsideTouchable. On older
        // Android releases, PopupWindow closes on outside touches only when it has a background.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Set popup window animation
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        // Finally, show the popup window on app
        filterPopup.showAtLocation(
                filterFab, // Location to display popup window
                Gravity.CENTER, // Exact position of layout to display popup
                0, // X offset
                0 // Y offset
        );
        // Apply hides the keyboard, copies the popup inputs into the static filter fields, closes
        // the popup, marks requestSource as "filter" and refetches with the current date and
        // service fields.
        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                filterCategory = selectedCategory;
                filterSubType = selectedSubType;
                filterMobile = filterAccount.getText().toString();
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                requestSource = "filter";
                fetchBookings();
            }
        });
        // Resets the dates and the mobile number, both on screen and in the fields fetchBookings
        // reads. serviceType and serviceTypeInput are left alone, so a picked service type
        // survives Clear.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateView.setText("");
               toDateView.setText("");
                filterAccount.setText("");
                fromDate = "";
                toDate = "";
                filterMobile = "";

            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The picker opens on today's date each time, not on a date picked earlier.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(BookingReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // shown as dd-MM-yyyy, sent to the server as yyyy-MM-dd
                        monthOfYear = monthOfYear + 1;
                        // DatePicker months start at zero, hence the +1 above. Day and month
                        // values below 10 get a leading zero. Day 5 of picker month 2 becomes
                        // month 3, shown as 05-03-year and sent as year-03-05. Day 15 of picker
                        // month 10 gives 15-11-year and year-11-15.
                        if (monthOfYear < 10) {
                            if (dayOfMonth < 10) {
                                fromDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);

                                fromDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                            } else {
                                fromDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);

                                fromDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth < 10) {
                                fromDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = year + "-" + monthOfYear + "-0" + dayOfMonth;

                            } else {
                                fromDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                            }
                        }

                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();

            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The to-date picker opens only once the from field shows a date. After Clear
                // empties that field, this toast appears again until a new from date is picked.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(BookingReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {

                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(BookingReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same month shift, zero padding and two output formats as the
                            // from-date handler, but it writes toDateView and toDate.
                            monthOfYear = monthOfYear + 1;
                            if (monthOfYear < 10) {
                                if (dayOfMonth < 10) {
                                    toDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);

                                    toDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                                } else {
                                    toDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);

                                    toDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth < 10) {
                                    toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDate = year + "-" + monthOfYear + "-0" + dayOfMonth;

                                } else {
                                    toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                }
                            }
                        }

                    }, year, month, day);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }
            }
        });


    }

    /**
     * Builds a new ErrorDialog on each call from errorMessage. A non-empty message gets the title
     * Oops; null or empty gives the generic title and text. OK only dismisses the dialog, and
     * nothing is retried.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(BookingReportActivity.this);
        if (errorMessage != null && !errorMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        }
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
    protected void onDestroy() {
        // Only the latest request handle is kept. Canceling it makes both callbacks return before
        // they dismiss or show any dialog on this activity.
        if (bookingCall != null) {
            bookingCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. When the ticket extra was "ticket", ParentActivity is
        // started next, and finish ends this screen either way, as the toolbar back button does.
        super.onBackPressed();
        if (sourceScreen != null && sourceScreen.equals("ticket")) {
            Intent move = new Intent(BookingReportActivity.this, ParentActivity.class);
            startActivity(move);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_report);
        serviceType=new String();
        emptyStateView = findViewById(R.id.txt_no_data);
        historyList = findViewById(R.id.bookingHistoryRecyclerView);

        LinearLayout layoutFabEdit = (LinearLayout) findViewById(R.id.layoutFabEdit);
        LinearLayout layoutFabPhoto = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        LinearLayout layoutFabSettings = (LinearLayout) findViewById(R.id.layoutFabSettings);
        tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);;
        dataTable = (TableLayout)findViewById(R.id.daysalestable);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        historyList.addItemDecoration(dividerItemDecoration);
        historyList.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Booking Reports");


        serviceType=new String();
        serviceTypes=new ArrayList<>();
        serviceTypes.add("Flight");
        serviceTypes.add("Bus");

        // When extras exist, the servicetype extra replaces the empty string. It is null if that
        // key is absent, and fetchBookings treats null like empty.
        if (getIntent().getExtras() != null) {
            serviceType = getIntent().getStringExtra("servicetype");
        }

        // prefs must exist before fetchBookings and applyTheme, because both read from it.
        prefs = new PrefsManager(this);
        filterFab = findViewById(R.id.fab);
        FloatingActionButton fabPhoto1 = findViewById(R.id.fabPhoto);
        if (getIntent().getExtras() != null) {
            sourceScreen = getIntent().getStringExtra("ticket");
        }
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceScreen != null && sourceScreen.equals("ticket")) {
                    Intent move = new Intent(BookingReportActivity.this, ParentActivity.class);
                    startActivity(move);
                }
                finish();
            }
        });

        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });

        // Runs after the views and prefs are bound, because the reply callbacks use dataTable,
        // historyList, tableScroll, tableContainer and emptyStateView.
        fetchBookings();

        attachScrollListener();
        // applyTheme needs toolbar, titleView and filterFab, all bound above; any failed color
        // parse only skips tinting.
        applyTheme();
    }
}
