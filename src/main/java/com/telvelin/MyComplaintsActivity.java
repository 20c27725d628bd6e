/*
 * Fetches complaint records from a server and shows them either as a RecyclerView list backed by
 * ComplaintsAdapter or as a TableLayout built row by row in code, with a popup for filtering.
 * onCreate wires the views, applies colors read from PrefsManager and calls loadComplaints.
 * loadComplaints posts a parameter map built from preferences and the current filter fields, turns
 * the "message" array of the reply into OrderDetails objects in the static complaints list, then
 * rebuilds the table and installs a new adapter. The filter popup writes the static applied*
 * fields and the query date strings before it reloads, and onDestroy resets part of that static
 * state. onResume reloads when MyComplaintsDetailViewActivity.backAction holds "update", and the
 * search box in the options menu filters the current adapter.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvelin.adapters.ComplaintsAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.OrderDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.shagi.materialdatepicker.date.b_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComplaintsActivity extends AppCompatActivity {
    /**
     * Static, so one list is shared by every instance of this activity. loadComplaints clears it
     * before each request and fills it in the response. The same list object is handed to
     * ComplaintsAdapter and read by buildComplaintRows.
     */
    static ArrayList<OrderDetails> complaints = new ArrayList<>();

    /**
     * Static filter values copied from the popup when apply is pressed. loadComplaints sends
     * account, status and txn id. onDestroy resets those three to empty, but it leaves the two
     * dates as they are.
     */
    static String appliedAccount = "", appliedStatus = "", appliedTxnId = "",
            appliedFromDate, appliedToDate;

    /**
     * Created in showFilterPopup with the day-month-year pattern "dd-MM-yyyy" in the device
     * locale. Only the picker callbacks there use it.
     */
    private SimpleDateFormat apiDateFormat;
    /**
     * Holds the status text read from statusSpinner at the moment apply is pressed. It is the
     * source of appliedStatus.
     */
    String selectedText = "";

    FontTextView toolbarTitle, noDataView;
    ErrorDialog messageDialog;
    /**
     * Read by showErrorDialog and showErrorAndExit. A null or empty value makes them show the
     * generic "Something Went Wrong" text instead of the server message.
     */
    String errorMessage;


    /**
     * Written by the picker callbacks in showFilterPopup, then copied into appliedFromDate and
     * appliedToDate by the apply button.
     */
    private String fromDateString;
    private String toDateString;
    private b_2 fromdatepicker, toDatePicker;
    Menu menu;
    ImageView backbutton;

    /**
     * The four entries of the floating-button menu, shown and hidden together by showFABMenu and
     * hideFABMenu.
     */
    LinearLayout editLayout, photoLayout, tableview, listviewdata;
    TableLayout daytable;
    public String strtext;
    /**
     * Reused for whichever row is being built. After a build it refers to the last row added to
     * daytable.
     */
    TableRow valuesRow;
    public HorizontalScrollView horizontalScrollView;
    public LinearLayout tablelayout;
    /**
     * Cells of the data row currently being built. Each loop pass overwrites them, so the color
     * block at the end of that pass recolors only the current row.
     */
    TextView sno, cus_cate, staffId, account, spoke_with, status, txnid;

    RecyclerView recyclerView;
    ComplaintsAdapter adapter;

    PrefsManager pref;

    /**
     * Holds the last record parsed in the response loop. Each pass creates a new object before
     * adding it to complaints.
     */
    OrderDetails item;
    Toolbar toolbar;


    ProgressDialog2 loadingdialog;
    FloatingActionButton fab, fab_img;

    String color;
    String fontColor;
    /**
     * Each call to showFilterPopup replaces this field with a new window. Listeners in the popup
     * dismiss whichever window the field holds at click time.
     */
    PopupWindow popUp;

    /**
     * Only controls the text of the loading dialog on apply. On the first apply it is null, so the
     * dialog text is empty, and it is then set to "filter". On every later apply it is non-empty,
     * so it is reset and the text becomes "Applying Filter..", and then set back to "filter".
     */
    String pendingAction;

    /**
     * Toggled by the fab click listener in onCreate through showFABMenu and hideFABMenu. It starts
     * false, matching the hideFABMenu call at the end of onCreate.
     */
    private boolean isFabOpen = false;
    /**
     * Last option picked in showOptionDialog. It keeps that value across dialogs until the next
     * pick.
     */
    private String selected_option = "";
    ArrayList<String> optionslist;
    /**
     * Kept as a field because the option dialog's click listener writes the chosen status into it.
     * It is assigned in showFilterPopup, so a pick for "order" needs the popup to have been shown
     * first.
     */
    Edittext_ipay statusSpinner;

    /**
     * Walks the view tree depth first. Any TextView, including an EditText subclass, turns white,
     * and any ViewGroup is searched through its children. onCreateOptionsMenu uses it on the
     * SearchView so the typed text matches the white hint.
     */
    private void setAllTextWhite(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setAllTextWhite(viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Dismisses only the dialog most recently created by showLoading, since each showLoading
     * replaces the field.
     */
    private void dismissLoading() {
        loadingdialog.dismiss();
    }

    /**
     * INVISIBLE, not GONE, so the four entries keep their layout space while hidden. Calling it
     * twice in a row is harmless.
     */
    private void hideFABMenu() {
        editLayout.setVisibility(View.INVISIBLE);
        photoLayout.setVisibility(View.INVISIBLE);
        tableview.setVisibility(View.INVISIBLE);
        listviewdata.setVisibility(View.INVISIBLE);
        isFabOpen = false;
    }


    /**
     * Opening the menu makes only photoLayout visible, which is the entry that opens the filter
     * popup. The edit, table and list entries are set to GONE.
     */
    private void showFABMenu() {
        editLayout.setVisibility(View.GONE);
        photoLayout.setVisibility(View.VISIBLE);
        tableview.setVisibility(View.GONE);
        listviewdata.setVisibility(View.GONE);
        isFabOpen = true;
    }

    /**
     * Builds a new dialog on every call and overwrites loadingdialog. Calls must therefore pair
     * with dismissLoading before the next showLoading, or the earlier dialog is no longer
     * reachable.
     */
    private void showLoading() {
        loadingdialog = new ProgressDialog2(MyComplaintsActivity.this);
        loadingdialog.setTitle("Please wait");
        loadingdialog.setMessage("While Processing");
        loadingdialog.show();
    }

    /**
     * Shows a list dialog with one row per option. The pick is handled in the click listener,
     * which runs after the user taps a row.
     */
    public String showOptionDialog(final String string, ArrayList<String> options) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MyComplaintsActivity.this);

        //Item adapter
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MyComplaintsActivity.this, android.R.layout.simple_list_item_1);
        // Options are added in list order, so the index passed to onClick maps straight back to
        // the same string through getItem.
        for (int i = 0; i < options.size(); i++) {
            arrayAdapter.add(options.get(i));
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the tapped row's position in arrayAdapter. For example, with the list
                // PENDING, RESOLVED, a tap on the second row gives which 1 and stores "RESOLVED".
                selected_option = arrayAdapter.getItem(which);

                if (string == "order") {
                    statusSpinner.setText(selected_option);
                }

            }
        });

        builder.show();

        return selected_option;
    }

    /**
     * Appends one TableRow per complaint to daytable. It does not clear the table, so the caller
     * removes the old views and adds the header first. Cells follow the header order: serial, date
     * (kept in deliveryAddress), staff id (orderStatus), account (orderId), spoke with
     * (orderTotal), status (paymentMethod) and transaction id (customerName).
     */
    public void buildComplaintRows() {


        // With an empty list the loop below does not run and no rows are added. Only the
        // visibility of the list and the no-data text change.
        if (complaints.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        for (int i = 0; i < complaints.size(); i++) {

            valuesRow = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            valuesRow.setLayoutParams(lp);
            valuesRow.setBackgroundResource(R.drawable.tableborder);

            // Serials are one-based, so the record at index 2 shows "3".
            int j = i + 1;
            sno = new TextView(getApplicationContext());
            sno.setText(Integer.toString(j));
            sno.setTextColor(Color.BLACK);
            sno.setTextSize(12);
            sno.setGravity(Gravity.CENTER);
            sno.setBackgroundResource(R.drawable.tableborder);
            sno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            sno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            sno.setPadding(15, 15, 15, 15);

            // Cells are added in the same order as the header labels in buildTableHeader, so
            // column positions line up.
            valuesRow.addView(sno);

            cus_cate = new TextView(getApplicationContext());
            cus_cate.setText(String.valueOf(complaints.get(i).getDeliveryAddress()));
            cus_cate.setTextSize(12);
            cus_cate.setGravity(Gravity.CENTER);
            cus_cate.setBackgroundResource(R.drawable.tableborder);
            cus_cate.setPadding(15, 15, 15, 15);
            cus_cate.setTextColor(Color.BLACK);
            cus_cate.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            cus_cate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            valuesRow.addView(cus_cate);


            staffId = new TextView(getApplicationContext());
            staffId.setText(String.valueOf(complaints.get(i).getOrderStatus()));
            staffId.setTextSize(12);
            staffId.setGravity(Gravity.CENTER);
            staffId.setBackgroundResource(R.drawable.tableborder);
            staffId.setPadding(15, 15, 15, 15);
            staffId.setTextColor(Color.BLACK);
            staffId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            staffId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            valuesRow.addView(staffId);


            account = new TextView(getApplicationContext());
            // Passed to setText directly, unlike the neighboring cells, which go through
            // String.valueOf.
            account.setText(complaints.get(i).getOrderId());
            account.setTextColor(Color.BLACK);
            account.setGravity(Gravity.CENTER);
            account.setTextSize(12);
            account.setBackgroundResource(R.drawable.tableborder);
            account.setPadding(15, 15, 15, 15);
            account.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            account.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            valuesRow.addView(account);


            // Starts blue to set the spoke-with column apart. The font-color block below overrides
            // it whenever the "fontcolor" preference is non-empty.
            spoke_with = new TextView(getApplicationContext());
            spoke_with.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            spoke_with.setText(complaints.get(i).getOrderTotal());
            spoke_with.setTextSize(12);
            spoke_with.setBackgroundResource(R.drawable.tableborder);
            spoke_with.setTextColor(Color.BLUE);
            spoke_with.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            spoke_with.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            spoke_with.setPadding(15, 15, 15, 15);
            valuesRow.addView(spoke_with);

            status = new TextView(getApplicationContext());
            status.setText(String.valueOf(complaints.get(i).getPaymentMethod()));
            status.setTextSize(12);
            status.setBackgroundResource(R.drawable.tableborder);
            status.setPadding(15, 15, 15, 15);
            status.setTextColor(Color.BLACK);
            status.setGravity(Gravity.CENTER);
            status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            valuesRow.addView(status);


            txnid = new TextView(getApplicationContext());
            txnid.setText(String.valueOf(complaints.get(i).getCustomerName()));
            txnid.setTextSize(12);
            txnid.setGravity(Gravity.CENTER);
            txnid.setBackgroundResource(R.drawable.tableborder);
            txnid.setPadding(15, 15, 15, 15);
            txnid.setTextColor(Color.BLACK);
            txnid.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txnid.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            valuesRow.addView(txnid);


            ShapeDrawable polygonDrawable = new ShapeDrawable(new RectShape());
            Paint paint = polygonDrawable.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            // The row is added before the colors are adjusted, so a failure in the color block
            // still leaves the row in the table.
            daytable.addView(valuesRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


            // A "fontcolor" preference of exactly "#ffffff" gives black cells, with the date
            // column blue. Any other non-empty value is applied to all seven cells. An empty or
            // null value keeps the colors set above. The match is exact, so "#FFFFFF" takes the
            // else branch and is parsed as white. An unparseable value throws on the first
            // parseColor, before any cell changes, and the row keeps its earlier colors.
            try {
                pref.readString("color");
                String fcolr = pref.readString("fontcolor");
                if (fcolr != null && fcolr.length() > 0) {
                    if (fcolr.equals("#ffffff")) {
                        sno.setTextColor(Color.parseColor("#000000"));
                        cus_cate.setTextColor(Color.BLUE);
                        staffId.setTextColor(Color.parseColor("#000000"));
                        account.setTextColor(Color.parseColor("#000000"));
                        spoke_with.setTextColor(Color.parseColor("#000000"));
                        status.setTextColor(Color.parseColor("#000000"));
                        txnid.setTextColor(Color.parseColor("#000000"));
                    } else {
                        sno.setTextColor(Color.parseColor(fcolr));
                        cus_cate.setTextColor(Color.parseColor(fcolr));
                        staffId.setTextColor(Color.parseColor(fcolr));
                        account.setTextColor(Color.parseColor(fcolr));
                        spoke_with.setTextColor(Color.parseColor(fcolr));
                        status.setTextColor(Color.parseColor(fcolr));
                        txnid.setTextColor(Color.parseColor(fcolr));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Adds the single header row of seven labels. It must run after daytable.removeAllViews and
     * before buildComplaintRows, so that the header is the first row of the table.
     */
    public void buildTableHeader() {
        valuesRow = new TableRow(getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        valuesRow.setLayoutParams(lp);

        valuesRow.setBackgroundResource(R.drawable.tableborder);


        final TextView sno1 = new TextView(getApplicationContext());
        sno1.setText("S.NO");
        sno1.setTextColor(Color.RED);
        sno1.setTextSize(14);
        sno1.setGravity(Gravity.CENTER);
        sno1.setBackgroundResource(R.drawable.tableborder);
        sno1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        sno1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        sno1.setPadding(15, 15, 15, 15);
        valuesRow.addView(sno1);

        final TextView date = new TextView(getApplicationContext());
        date.setText("Date");
        date.setGravity(Gravity.CENTER);
        date.setTextColor(Color.RED);
        date.setTextSize(14);
        date.setBackgroundResource(R.drawable.tableborder);
        date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        date.setPadding(15, 15, 15, 15);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        valuesRow.addView(date);

        final TextView userid = new TextView(getApplicationContext());
        userid.setText("Staff Id");
        userid.setGravity(Gravity.CENTER);
        userid.setTextColor(Color.RED);
        userid.setTextSize(14);
        userid.setBackgroundResource(R.drawable.tableborder);
        userid.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        userid.setPadding(15, 15, 15, 15);
        userid.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        valuesRow.addView(userid);

        final TextView accnum = new TextView(getApplicationContext());
        accnum.setText("Account");
        accnum.setTextColor(Color.RED);
        accnum.setTextSize(14);
        accnum.setGravity(Gravity.CENTER);
        accnum.setBackgroundResource(R.drawable.tableborder);
        accnum.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        accnum.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        accnum.setPadding(15, 15, 15, 15);

        valuesRow.addView(accnum);

        final TextView imei = new TextView(getApplicationContext());
        imei.setText("Spoke With");
        imei.setTextColor(Color.RED);
        imei.setTextSize(14);
        imei.setGravity(Gravity.CENTER);
        imei.setBackgroundResource(R.drawable.tableborder);
        imei.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        imei.setPadding(15, 15, 15, 15);
        imei.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        valuesRow.addView(imei);


        final TextView ReferenceID = new TextView(getApplicationContext());
        ReferenceID.setText("Status");
        ReferenceID.setTextColor(Color.RED);
        ReferenceID.setTextSize(14);
        ReferenceID.setGravity(Gravity.CENTER);
        ReferenceID.setBackgroundResource(R.drawable.tableborder);
        ReferenceID.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        ReferenceID.setPadding(15, 15, 15, 15);
        ReferenceID.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        valuesRow.addView(ReferenceID);


        final TextView Complainttype = new TextView(getApplicationContext());
        Complainttype.setText("Transaction Id");
        Complainttype.setGravity(Gravity.CENTER);
        Complainttype.setTextColor(Color.RED);
        Complainttype.setTextSize(14);
        Complainttype.setBackgroundResource(R.drawable.tableborder);
        Complainttype.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Complainttype.setPadding(15, 15, 15, 15);
        Complainttype.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        valuesRow.addView(Complainttype);

        // An empty bordered cell closes the header, so the header has eight cells while each data
        // row has seven.
        LinearLayout lay = new LinearLayout(getApplicationContext());
        lay.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        lay.setBackgroundResource(R.drawable.tableborder);


        valuesRow.addView(lay);

        daytable.addView(valuesRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


        // A "#ffffff" font preference keeps the labels red. Any other non-empty value recolors all
        // seven labels with it. A parse failure is caught and leaves them red, because the first
        // parseColor throws before any label changes.
        try {
            pref.readString("color");
            String fcolr = pref.readString("fontcolor");
            if (fcolr != null && fcolr.length() > 0) {
                if (fcolr.equals("#ffffff")) {
                    sno1.setTextColor(Color.RED);
                    date.setTextColor(Color.RED);
                    userid.setTextColor(Color.RED);
                    imei.setTextColor(Color.RED);
                    accnum.setTextColor(Color.RED);
                    ReferenceID.setTextColor(Color.RED);
                    Complainttype.setTextColor(Color.RED);

                } else {
                    sno1.setTextColor(Color.parseColor(fcolr));
                    date.setTextColor(Color.parseColor(fcolr));
                    userid.setTextColor(Color.parseColor(fcolr));
                    imei.setTextColor(Color.parseColor(fcolr));
                    accnum.setTextColor(Color.parseColor(fcolr));
                    ReferenceID.setTextColor(Color.parseColor(fcolr));
                    Complainttype.setTextColor(Color.parseColor(fcolr));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The response body is serialized back to a JSON string by Gson so that both
     * AppUtils.getJsonString and org.json can read it.
     */
    String responseBody;

    /**
     * Query dates in year-month-day order, built by the DatePickerDialog listeners. They are null
     * until a date is picked or after clear is pressed.
     */
    String fromdate_billhistory, todate_billhistory;

    /**
     * Clears the shared list first, so a failed or error reply leaves it empty. Next it shows the
     * loading dialog, fills the parameter map from fixed values, preferences and the filter
     * fields, and posts it asynchronously. All parsing and view updates happen in the callback.
     */
    void loadComplaints() {
        complaints.clear();
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("roleid", pref.readString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", pref.readString("token"));
        params.put("type", "complaint_details");
        params.put("userid", pref.readString("userid"));
        params.put("parentid", pref.readString("parent"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", pref.readString("network1"));
        params.put("network2", pref.readString("network2"));
        params.put("networktype", pref.readString("networktype"));
        try {
            // Null values are sent as empty strings so that every key is always present. The dates
            // come from fromdate_billhistory and todate_billhistory, which the DatePickerDialog
            // listeners set and the clear button resets. They are sent in year-month-day order, as
            // built there.
            params.put("fromdate", (fromdate_billhistory != null) ? fromdate_billhistory : "");
            params.put("todate", (todate_billhistory != null) ? todate_billhistory : "");
            params.put("account", (appliedAccount != null) ? appliedAccount : "");
            params.put("servicetype", (appliedStatus != null) ? appliedStatus : "");
            params.put("txnstatus", (appliedTxnId != null) ? appliedTxnId : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // enqueue returns at once. Filter state changed after this point does not affect the
        // request already sent.
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                // Closes the info dialog that the apply button opens, whether or not a filter
                // started this request.
                DialogManager.getInstance().dismissInfoDialog();
                dismissLoading();
                responseBody = ApiClient.getGson().toJson(response.body());
                String action = AppUtils.getJsonString("Action", responseBody);
                // "1" renders the data. "5" shows the server message and leaves for Splash through
                // showErrorAndExit. Any other value shows the no-data view and an error dialog
                // that only closes itself.
                if (action.equals("1")) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONArray disputeResultList = jsonObject.getJSONArray("message");
                        Log.d("complaints", disputeResultList.toString());
                        // Each element's keys are copied into the OrderDetails setters: account,
                        // spoke_with, date, staff_id, status, txn_id, comp_type and id. getString
                        // throws JSONException on a missing key. That skips the rest of the loop
                        // and all the rendering below, but records added before it stay in
                        // complaints.
                        for (int i = 0; i < disputeResultList.length(); i++) {
                            item = new OrderDetails();
                            JSONObject disputeResult = disputeResultList.getJSONObject(i);
                            item.setOrderId(disputeResult.getString("account"));
                            item.setOrderTotal(disputeResult.getString("spoke_with"));
                            item.setDeliveryAddress(disputeResult.getString("date"));
                            item.setOrderStatus(disputeResult.getString("staff_id"));
                            item.setPaymentMethod(disputeResult.getString("status"));
                            item.setCustomerName(disputeResult.getString("txn_id"));
                            item.setOrderDate(disputeResult.getString("comp_type"));
                            item.clearOrderStatus(disputeResult.getString("id"));
                            complaints.add(item);

                        }
                        // An empty "message" array shows the no-data text and hides both the list
                        // and the table views.
                        if (complaints == null || complaints.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            horizontalScrollView.setVisibility(View.GONE);
                            tablelayout.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            // Removing all rows before rebuilding keeps repeated loads from
                            // stacking old rows under the new ones.
                            daytable.removeAllViews();

                            buildTableHeader();
                            buildComplaintRows();
                            // The "clickaction" preference picks the view. Only the exact value
                            // "table" shows the table, and any other value shows the list.
                            if (pref.readString("clickaction").equals("table")) {
                                tablelayout.setVisibility(View.VISIBLE);
                                horizontalScrollView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                horizontalScrollView.setVisibility(View.GONE);
                                tablelayout.setVisibility(View.GONE);
                            }

                            // A new adapter over the same static list is made on each successful
                            // load. The search box in the options menu filters whichever adapter
                            // is current.
                            adapter = new ComplaintsAdapter(getApplicationContext(), complaints);
                            recyclerView.setAdapter(adapter);
                        }
                        dismissLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoading();
                    }

                } else if (action.equals("5")) {
                    // errorMessage keeps its last value until the next error response. The network
                    // failure path clears it, so the dialog there shows the generic text.
                    errorMessage = AppUtils.getJsonString("message", responseBody);
                    showErrorAndExit();
                } else {
                    // Hides both data views for any action code other than "1" or "5", then shows
                    // the message from the reply.
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.GONE);
                    tablelayout.setVisibility(View.GONE);
                    errorMessage = AppUtils.getJsonString("message", responseBody);
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                dismissLoading();
                // Cleared so that a message left from an earlier reply is not shown for a network
                // failure.
                errorMessage = "";
                showErrorDialog();
            }
        });
    }

    /**
     * dy is the vertical scroll step. Scrolling down (dy > 0) hides the button, while scrolling up
     * or a zero step shows it again.
     */
    void setupRecyclerScroll() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0)
                    fab.hide();
                else
                    fab.show();

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    TextView fromDateText;
    TextView toDateText;


    /**
     * Inflates a new filter view on each call. The fromDateText and toDateText fields then point
     * at the latest popup's views, and the listeners below are bound to it.
     */
    public void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.my_complaints_history_filter, null);
        final RelativeLayout toolbarLayout = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        final Button btn_apply = (Button) popupView.findViewById(R.id.btn_apply);
        fromDateText = (TextView) popupView.findViewById(R.id.from_date);
        toDateText = (TextView) popupView.findViewById(R.id.to_date);
        final EditText account = (EditText) popupView.findViewById(R.id.account);
        final Edittext_ipay txnid = (Edittext_ipay) popupView.findViewById(R.id.txnId);
        statusSpinner = (Edittext_ipay) popupView.findViewById(R.id.select);

        Button limit = (Button) popupView.findViewById(R.id.clear);
        TextView backbutton = (TextView) popupView.findViewById(R.id.back_btn);
        statusSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backbutton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // Colors every input with the "color" preference. If any parseColor throws, for example on
        // an empty value, the rest of the block is skipped, including the toolbar and button
        // backgrounds.
        try {
            color = pref.readString("color");
            fontColor = pref.readString("fontcolor");
            fromDateText.setTextColor(Color.parseColor(color));
            toDateText.setTextColor(Color.parseColor(color));
            account.setTextColor(Color.parseColor(color));
            txnid.setTextColor(Color.parseColor(color));
            statusSpinner.setTextColor(Color.parseColor(color));
            limit.setTextColor(Color.parseColor(color));
            Log.d("Color", color);
            // The value "#ffffffff" leaves the toolbar and apply button with their layout
            // backgrounds instead of painting them with the preference color.
            if (!color.equals("#ffffffff") && !color.equals("")) {
                toolbarLayout.setBackgroundColor(Color.parseColor(color));
                btn_apply.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception ex) {
        }

        // Month names are indexed by the zero-based month the picker callbacks receive.
        String[] months = getResources().getStringArray(R.array.months);

        // Instantiating the PopupWindow
        popUp = new PopupWindow(
                popupView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                true
        );
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        // Gives the window a background drawable, which PopupWindow needs for outside touches to
        // dismiss it on older platform versions.
        popUp.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Animation when popup appears and disappears
        popUp.setAnimationStyle(R.style.PopupAnimation);

        popUp.getContentView().setFocusableInTouchMode(true);
        popUp.getContentView().setFocusable(true);
        // fab only supplies the window token. The popup fills the screen and is centered with no
        // offset.
        popUp.showAtLocation(fab, Gravity.CENTER, 0, 0);

        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popUp == null || popUp.isShowing()) {
                    popUp.dismiss();
                }
            }
        });

        // Copies the popup fields into the static filters before calling loadComplaints, because
        // loadComplaints reads them when it builds the request.
        btn_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    DialogManager.getInstance().showInfoDialog(MyComplaintsActivity.this, "Loading", "Applying Filter..");
                } else {
                    DialogManager.getInstance().showInfoDialog(MyComplaintsActivity.this, "Loading", "");
                }
                // The picked status goes to the server as "servicetype" by way of appliedStatus.
                // For example, choosing RESOLVED sends servicetype=RESOLVED.
                selectedText = statusSpinner.getText().toString();
                appliedFromDate = fromDateString;
                appliedToDate = toDateString;
                appliedAccount = account.getText().toString();
                appliedStatus = selectedText;
                appliedTxnId = txnid.getText().toString();

                if (popUp == null || popUp.isShowing()) {
                    popUp.dismiss();
                }
                pendingAction = "filter";
                // loadComplaints opens its own loading dialog over the info dialog. The response
                // or failure callback dismisses both.
                loadComplaints();
            }
        });

        // The clear button empties the visible fields and the stored query dates. The static
        // filters keep their values until apply is pressed again.
        limit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fromDateText.setText("");
                toDateText.setText("");
                account.setText("");
                txnid.setText("");
                statusSpinner.setText("");
                fromdate_billhistory = null;
                todate_billhistory = null;
            }
        });


        // Set before the picker callbacks below are created, since they format dates with it.
        apiDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        fromdatepicker = b_2.a(new b_2.e_2() {
            @Override
            public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based and indexes months directly, so index 0 is the first
                // name in the array.
                fromDateText.setText(dayOfMonth + " " + months[monthOfYear] + ", " + year);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = format.parse(fromDateText.getText().toString());
                    fromDateString = apiDateFormat.format(date);
                    Log.d("Fromdate", fromDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        toDatePicker = b_2.a(new b_2.e_2() {
            @Override
            public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                toDateText.setText(dayOfMonth + " " + months[monthOfYear] + ", " + year);
                Calendar c = Calendar.getInstance();
                Date date = c.getTime();
                toDateString = apiDateFormat.format(date);
                Log.d("EndDtae", toDateString);
            }
        });
        fromdatepicker.b(getResources().getColor(R.color.colorPrimary));
        toDatePicker.a(System.currentTimeMillis());
        toDatePicker.b(getResources().getColor(R.color.colorPrimary));

        // Opens the platform date picker starting at today. Its listener writes the visible text
        // as day-month-year and the query value as year-month-day.
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(MyComplaintsActivity.this,
                        R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The platform gives a zero-based month, so 1 is added. Only the
                                // month is zero-padded. For example, monthOfYear 2 and day 7 give
                                // month 3, so the text shows "7-03-" plus the year and the query
                                // is the year plus "-03-7".
                                int month = monthOfYear + 1;
                                if(month < 10) {
                                    fromDateText.setText(dayOfMonth + "-0" + month + "-" + year);
                                    fromdate_billhistory = year  + "-0" + month + "-" + dayOfMonth;
                                }else{
                                    fromDateText.setText(dayOfMonth + "-" + month + "-" + year);
                                    fromdate_billhistory = year  + "-" + month + "-" + dayOfMonth;
                                }

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");

                datePickerDialog.show();

            }
        });

        // The to-date picker opens only when the from-date text is non-empty. Because clear
        // empties that text, the toast shows again after clear.
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = fromDateText.getText().toString();
                if(date.length() == 0){
                    Toast.makeText(MyComplaintsActivity.this,"Select From Date !", Toast.LENGTH_SHORT).show();
                }else {
                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR); // current year
                    int mMonth = c.get(Calendar.MONTH); // current month
                    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                    // date picker dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(MyComplaintsActivity.this,
                            R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Same conversion as the from-date listener: month one-based
                                    // and zero-padded below 10, day unpadded, query value in
                                    // year-month-day order.
                                    int month = monthOfYear + 1;
                                    if (month < 10) {
                                        toDateText.setText(dayOfMonth + "-0" + month + "-" + year);
                                        todate_billhistory = year + "-0" + month + "-" + dayOfMonth;
                                    } else {
                                        toDateText.setText(dayOfMonth + "-" + month + "-" + year);
                                        todate_billhistory = year + "-" + month + "-" + dayOfMonth;
                                    }

                                }

                            }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }

            }
        });

        // Rebuilds the two status choices on each tap. Passing "order" is what makes
        // showOptionDialog write the pick into statusSpinner.
        statusSpinner.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                optionslist = new ArrayList<>();
                optionslist.add("PENDING");
                optionslist.add("RESOLVED");
                showOptionDialog("order", optionslist);
            }
        });
    }

    /**
     * Builds a new dialog on each call. A non-empty errorMessage gives the "Oops" title with that
     * message, and otherwise the generic text is used. OK only closes the dialog.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(MyComplaintsActivity.this);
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

    /**
     * Same message choice as showErrorDialog, but OK finishes this activity and starts Splash.
     * finish only schedules the close, so startActivity can still use this activity as the
     * context.
     */
    public void showErrorAndExit() {
        messageDialog = new ErrorDialog(MyComplaintsActivity.this);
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
                finish();
                Intent i = new Intent(MyComplaintsActivity.this, Splash.class);
                startActivity(i);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_complaints);
        // pref must be created before any readString call below and before loadComplaints.
        pref = new PrefsManager(MyComplaintsActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.complaintsRecyclerView);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        noDataView = (FontTextView) findViewById(R.id.txt_no_data);


        selectedText = new String();
        new String();
        new String();
        appliedAccount = new String();
        appliedStatus = new String();
        appliedTxnId = new String();
        new String();

        tablelayout = (LinearLayout) findViewById(R.id.tablelayout);
        daytable = (TableLayout) findViewById(R.id.daysalestable);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        tableview = (LinearLayout) findViewById(R.id.tableview);
        listviewdata = (LinearLayout) findViewById(R.id.listviewdata);
        LinearLayout submenu2 = (LinearLayout) findViewById(R.id.layoutFabSettings);
        editLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        photoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab_img = (FloatingActionButton) findViewById(R.id.fabPhoto);

        // Any exception here, such as a bad color string or a missing preference value, is caught.
        // The toolbar and buttons then keep their layout colors.
        try {
            if (!pref.readString("fontcolor").equals("")) {
                fontColor = pref.readString("fontcolor");
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
            }
            color = pref.readString("color");
            if (color.length() > 0 && color != null) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                fab_img.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any tap on the toolbar, not only on the back button, closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setSupportActionBar(toolbar);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();
            }
        });
        backbutton = (ImageView) findViewById(R.id.back_btn);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title is set before loadComplaints, whose reply arrives later on the callback.
        toolbarTitle.setText("Complaints Report");

        // Starts the first request. The scroll listener is added right after, before any reply can
        // fill the list.
        loadComplaints();
        setupRecyclerScroll();

        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFABMenu();
                showFilterPopup();

            }
        });

        // This listener replaces the one set earlier on fab, so a tap toggles the menu. The filter
        // popup is reached through photoLayout.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFabOpen) {
                    hideFABMenu();
                } else {
                    showFABMenu();
                }
            }
        });
        // Starts with the menu closed and the four entries invisible, matching isFabOpen false.
        hideFABMenu();

        // Switches to the list view for this session only. The choice is not written to
        // "clickaction", so the next loadComplaints applies that preference's view again.
        listviewdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFABMenu();
                strtext = "card";
                recyclerView.setVisibility(View.VISIBLE);
                tablelayout.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.GONE);
            }
        });


        // Switches to the table view for this session only. The next load again follows the
        // "clickaction" preference.
        tableview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFABMenu();
                strtext = "table";
                recyclerView.setVisibility(View.GONE);
                tablelayout.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.VISIBLE);


            }
        });
        // Sets the starting view from the preference before any data arrives. loadComplaints
        // repeats the same choice once rows are built.
        if (pref.readString("clickaction").equals("table")) {
            tablelayout.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.GONE);
            tablelayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu = m;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.action_filter_search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            // Each change and each submit runs the adapter's filter. Before the first successful
            // load adapter is null, and the call fails and is caught, so typing has no effect.
            // Returning false leaves the SearchView's default handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String type_text) {
                    try {
                        adapter.getFilter().filter(type_text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String type_text) {
                    try {
                        adapter.getFilter().filter(type_text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Run after the listener is set so the typed query shows in white, matching the hint.
            setAllTextWhite(searchView);
        } else {
            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }


    /**
     * Resets the static filter text so a new instance starts without an account, status or txn
     * filter. The dates and the complaints list keep their values.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedText = "";
        appliedAccount = "";
        appliedStatus = "";
        appliedTxnId = "";

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Toggles the search box through onSearchRequested. Other item ids are left unhandled by
        // returning false.
        if (itemId == R.id.action_filter_search) {
            onSearchRequested();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The detail screen leaves "update" in the static backAction when data should be
            // refreshed. The flag is reset after the reload, so returning to this screen reloads
            // only once per update. An exception such as a null flag is caught and skips the
            // reload.
            if (MyComplaintsDetailViewActivity.backAction.equals("update")) {
                loadComplaints();
                MyComplaintsDetailViewActivity.backAction = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onSearchRequested() {
        // menu must have been set by onCreateOptionsMenu before this runs. Each call flips the
        // search item between expanded and collapsed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem searchItem = menu.findItem(R.id.action_filter_search);
            if (searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            } else {
                searchItem.expandActionView();
            }
        }
        return super.onSearchRequested();
    }
}
