/*
 * Loads and displays an outstanding-balance report: loadReport posts the stored user id, role id
 * and token through Retrofit, turns the reply's "message" array into ReportItem rows in reportRows
 * and its "total" array into text lines. The rows are drawn into a TableLayout, where the table is
 * cleared and buildHeader runs before populateTable, and into a RecyclerView through
 * DayCollectionAdapter, which holds the same list. A floating action menu opens a sort bottom
 * sheet, whose radio handler sorts reportRows in place and redraws, and a date filter popup whose
 * Search button reloads. Colours come from the "fontcolor" and "color" preferences.
 */
package com.telvelin;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.DayCollectionAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.ReportItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listeners are anonymous inner classes and the comparators are inner classes, so each holds a
 * reference to this activity and reads its fields directly rather than receiving values as
 * arguments.
 */
public class OutStandingBalance extends AppCompatActivity {
    private Toolbar toolbar;
    FontTextView titleText;
    RecyclerView recyclerView;
    DayCollectionAdapter listAdapter;
    DividerItemDecoration listDivider;
    /**
     * Stays null until the first reply arrives; each successful reply assigns a new list, and the
     * sort handlers reorder that list in place. The same instance is handed to
     * DayCollectionAdapter, so an in-place sort followed by notifyDataSetChanged is enough to
     * refresh the card list.
     */
    ArrayList<ReportItem> reportRows;
    PrefsManager prefs;
    /**
     * populateTable reassigns the row cells for every row, so after it returns they refer to the
     * last row's cells. cellFirst, cellOutstanding, cellExtra1 and cellExtra2 are not assigned
     * anywhere in this class (buildHeader uses locals of the same names), so they stay null and
     * are only touched through tintIfPresent.
     */
    TextView cellName, cellMobile, cellAmount, cellOutstanding, cellFirst, cellSerial, cellExtra1, cellExtra2, cellBalance;
    /**
     * Static, so the values outlive one activity instance and are shared by all instances. message
     * is the text the two dialog methods show; formattedDate starts as today in onCreate and is
     * rewritten by the date listeners; toDate holds the end date written by the date listeners, as
     * OutStandingBalance.toDate because showDateFilter has a local TextView of the same name;
     * accountNo is taken from the filter's account field on Search.
     */
    static String responseJson,toDate, accountNo, formattedDate, message;
    TableRow tableRow;
    TableLayout reportTable;
    View filterView;
    HorizontalScrollView scrollView;
    BottomSheetDialog sortSheet;
    PopupWindow filterPopup;
    RelativeLayout contentLayout;
    TextView noDataMessage;

    LinearLayout totalsLayout;

    private com.shagi.materialdatepicker.date.b_2 datePicker;
    /**
     * Two-state markers holding "firstcheck" or "". The photo action sets both to "firstcheck"
     * before opening the filter, which makes the from-date picker start at today; choosing a from
     * date clears fromDateChanged and sets toDateChanged to "firstcheck", so the to-date picker
     * starts at the from date until a to date is chosen. toDateChanged starts null and is read
     * only inside showDateFilter, which runs only after it has been set.
     */
    public String fromDateChanged = "",toDateChanged;
    /**
     * Last picked dates, kept with zero-based months as DatePicker reports them (monthOfYear 0 is
     * the first month), so they can be passed straight back to updateDate when a picker reopens.
     */
    int fromYear, fromMonth, fromDay,toYear,toMonth,toDay;
    LinearLayout tableContainer;
    RadioButton salesRadio, nameAscRadio, outstandingRadio, memberRadio, balanceRadio;
    /**
     * Set to "table" or "card" by the view switch listeners; the outstanding and sales sort
     * handlers pick the table or list redraw from the "clickaction" preference.
     */
    String viewMode;
    LinearLayout listView, tableView;
    Button_ipay cardViewButton, dayViewButton;
    /**
     * Per-column click counters whose parity picks the sort direction: the handler reads the
     * count, sorts, then increments it, so the first click on a column uses the even branch and
     * the next one the odd branch. The sales handler reads and increments outstandingSortCount, so
     * those two columns share one alternation.
     */
    int nameSortCount = 0;
    int memberSortCount = 0;
    int balanceSortCount = 0;
    int outstandingSortCount = 0;
    FloatingActionButton toggleFab, editFab, photoFab;
    TextView editLabel, photoLabel;
    LinearLayout fabEditLayout, fabPhotoLayout;
    /**
     * True while the edit and photo actions are shown; set only by collapseFabMenu and
     * expandFabMenu.
     */
    private boolean fabMenuOpen = false;

    FontTextView noDataText;
    ProgressDialog2 progressDialog;
    ErrorDialog messageDialog;

    /**
     * progressDialog exists only after showProgress has run; loadReport calls showProgress before
     * enqueuing, so each reply callback finds a dialog to dismiss. The success path calls this
     * more than once for the same dialog.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Guards the cell fields that may still be null, so the colour pass in populateTable can treat
     * them like the assigned cells.
     */
    private void tintIfPresent(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * Uses INVISIBLE, which keeps the views' space in the layout, whereas expandFabMenu uses GONE
     * for the view-mode options. It also resets the toggle icon and fabMenuOpen, so the action
     * listeners call this first to leave the menu closed before doing their work.
     */
    private void collapseFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        toggleFab.setImageResource(R.drawable.ic_settings_black_24dp); // Set to the settings icon when collapsed
        fabMenuOpen = false;
    }

    /**
     * Shows the edit and photo actions and removes the view-mode options from the layout with
     * GONE; the toggle icon is left as it is.
     */
    private void expandFabMenu() {
        fabEditLayout.setVisibility(View.VISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        fabMenuOpen = true;
    }

    /**
     * Creates a fresh dialog on each call and overwrites the reference, so hideProgress dismisses
     * only the latest one.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Appends one TableRow per reportRows entry, in list order, with five cells: a 1-based serial
     * number, "userId-name", mobile, balance and outstanding. It does not clear the table, so
     * callers first call removeAllViews and buildHeader; without that, a re-sort would add a
     * second copy of every row. Each row then reads the colour preferences and recolours its
     * cells; a bad colour string throws from Color.parseColor, is caught and printed, and the row
     * keeps the colours set while it was built.
     */
    public void populateTable() {

        // With an empty list the loop below adds nothing, so this separate text view is the only
        // sign of an empty result.
        if (reportRows.size() == 0) {

            noDataMessage = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataMessage.setTextColor(0xff0000ff);
            noDataMessage.setVisibility(View.VISIBLE);
            noDataMessage.setBackgroundResource(R.drawable.tableborder);
            noDataMessage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataMessage.setText("No Data Found");
        }

        for (int i = 0; i < reportRows.size(); i++) {

            // tableRow is a field shared with buildHeader; a new instance per iteration is what
            // keeps rows from sharing cells.
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tableRow.setBackgroundResource(R.drawable.tableborder);


            cellSerial = new TextView(this);
            // The serial is the position after sorting, not a value from the server: the first row
            // of a freshly sorted list shows 1.
            cellSerial.setText(Integer.toString(i + 1));
            cellSerial.setTextColor(Color.BLACK);
            cellSerial.setTextSize(12);
            cellSerial.setGravity(Gravity.CENTER);
            cellSerial.setBackgroundResource(R.drawable.tableborder);
            cellSerial.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            cellSerial.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cellSerial.setPadding(15, 5, 15, 5);
            tableRow.addView(cellSerial);

            cellName = new TextView(this);
            // Joins the two fields with a hyphen: userid "7" and name "Abc" give the text 7-Abc.
            cellName.setText(reportRows.get(i).getUserId() + "-" + reportRows.get(i).getName());
            cellName.setTextColor(Color.BLACK);
            cellName.setGravity(Gravity.LEFT);
            cellName.setTextSize(12);
            cellName.setBackgroundResource(R.drawable.tableborder);
            cellName.setPadding(15, 5, 15, 5);
            cellName.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cellName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(cellName);

            cellMobile = new TextView(this);
            cellMobile.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            cellMobile.setText(reportRows.get(i).getMobile());
            cellMobile.setTextSize(12);
            cellMobile.setGravity(Gravity.RIGHT);
            cellMobile.setBackgroundResource(R.drawable.tableborder);
            cellMobile.setTextColor(0xff0000ff);
            cellMobile.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            cellMobile.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cellMobile.setPadding(15, 5, 15, 5);

            tableRow.addView(cellMobile);

            //Balance
            cellBalance = new TextView(this);
            cellBalance.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            cellBalance.setText(reportRows.get(i).getBalance());
            cellBalance.setTextSize(12);
            cellBalance.setGravity(Gravity.RIGHT);
            cellBalance.setBackgroundResource(R.drawable.tableborder);
            cellBalance.setTextColor(0xff0000ff);
            cellBalance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            cellBalance.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cellBalance.setPadding(15, 5, 15, 5);

            tableRow.addView(cellBalance);

            // Outstanding column; it lands under the header's fifth label because cells are added
            // in the same order buildHeader adds its labels.
            cellAmount = new TextView(this);
            cellAmount.setText(String.valueOf(reportRows.get(i).getOutstanding()));
            cellAmount.setTextSize(12);
            cellAmount.setBackgroundResource(R.drawable.tableborder);
            cellAmount.setPadding(15, 5, 15, 5);
            cellAmount.setTextColor(Color.BLACK);
            cellAmount.setGravity(Gravity.LEFT);
            cellAmount.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cellAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(cellAmount);

            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);

            // Adds the row after its cells are built, so the order in reportRows is the order on
            // screen.
            reportTable.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            // Per-row colour override: a stored font colour of "#ffffff" gives "#000000" cell
            // text, any other non-empty value is parsed and used directly, and a null or empty
            // value keeps the colours set above.
            try {
                String backcolor = prefs.readString("color");
                String fontColor = prefs.readString("fontcolor");
                if (fontColor != null) {
                    if (fontColor.length() > 0) {
                        if (fontColor.equals("#ffffff")) {
                            // Fields that can be null go through tintIfPresent; the cells created
                            // in this iteration are set directly.
                            tintIfPresent(cellFirst, Color.parseColor("#000000"));
                            cellSerial.setTextColor(Color.parseColor("#000000"));
                            cellMobile.setTextColor(Color.parseColor("#000000"));
                            cellAmount.setTextColor(Color.parseColor("#000000"));
                            tintIfPresent(cellOutstanding, Color.parseColor("#000000"));
                            tintIfPresent(cellExtra1, Color.parseColor("#000000"));
                            tintIfPresent(cellExtra2, Color.parseColor("#000000"));
                            cellBalance.setTextColor(Color.parseColor("#000000"));
                            cellName.setTextColor(Color.parseColor("#000000"));

                        } else {
                            tintIfPresent(cellFirst, Color.parseColor(fontColor));
                            cellSerial.setTextColor(Color.parseColor(fontColor));
                            cellMobile.setTextColor(Color.parseColor(fontColor));
                            cellAmount.setTextColor(Color.parseColor(fontColor));
                            tintIfPresent(cellOutstanding, Color.parseColor(fontColor));
                            tintIfPresent(cellExtra1, Color.parseColor(fontColor));
                            tintIfPresent(cellExtra2, Color.parseColor(fontColor));
                            cellBalance.setTextColor(Color.parseColor(fontColor));
                            cellName.setTextColor(Color.parseColor(fontColor));

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }


    }

    /**
     * Shows the given sheet and does nothing for a null sheet; fabEditLayout calls it with the
     * sort sheet built in onCreate.
     */
    public void showSheet(BottomSheetDialog sheet,String title) {
        if (sheet != null) {
            sheet.show();
        }
    }

    /**
     * Adds the header row: S.NO, Name, Mobile, Balance and OutStanding Balance, matching the cell
     * order of populateTable, plus one empty bordered cell. The labels are locals that shadow the
     * row cell fields, so building the header does not disturb them. Callers clear the table first
     * so this row becomes the first child of reportTable.
     */
    public void buildHeader() {

        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);

        TextView cellSerial = new TextView(getApplicationContext());
        cellSerial.setText("S.NO");
        cellSerial.setTextColor(Color.RED);
        cellSerial.setTextSize(14);
        cellSerial.setGravity(Gravity.CENTER);
        cellSerial.setBackgroundResource(R.drawable.tableborder);
        cellSerial.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cellSerial.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cellSerial.setPadding(15, 7, 15, 5); //left, top, right, bottom
        tableRow.addView(cellSerial);

        TextView cellName = new TextView(getApplicationContext());
        cellName.setText("Name");
        cellName.setTextColor(Color.RED);
        cellName.setGravity(Gravity.CENTER);
        cellName.setTextSize(14);
        cellName.setBackgroundResource(R.drawable.tableborder);
        cellName.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cellName.setPadding(15, 7, 15, 5); //left, top, right, bottom
        cellName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(cellName);

        TextView cellMobile = new TextView(getApplicationContext());
        cellMobile.setText("Mobile");
        cellMobile.setTextColor(Color.RED);
        cellMobile.setTextSize(14);
        cellMobile.setBackgroundResource(R.drawable.tableborder);
        cellMobile.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cellMobile.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cellMobile.setPadding(15, 7, 15, 5); //left, top, right, bottom

        tableRow.addView(cellMobile);

        //Balance
        TextView cellBalance = new TextView(getApplicationContext());
        cellBalance.setText("Balance");
        cellBalance.setTextColor(Color.RED);
        cellBalance.setTextSize(14);
        cellBalance.setBackgroundResource(R.drawable.tableborder);
        cellBalance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        cellBalance.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cellBalance.setPadding(15, 7, 15, 5); //left, top, right, bottom

        tableRow.addView(cellBalance);

        TextView cellOutstanding = new TextView(getApplicationContext());
        cellOutstanding.setText("OutStanding Balance");
        cellOutstanding.setTextColor(Color.RED);
        cellOutstanding.setTextSize(14);
        cellOutstanding.setGravity(Gravity.RIGHT);
        cellOutstanding.setBackgroundResource(R.drawable.tableborder);
        cellOutstanding.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cellOutstanding.setPadding(15, 7, 15, 5); //left, top, right, bottom
        cellOutstanding.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(cellOutstanding);

        // A sixth, empty bordered cell after the five labels; data rows have five cells, so this
        // column is filled only in the header.
        LinearLayout headerFiller = new LinearLayout(getApplicationContext());
        headerFiller.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerFiller.setBackgroundResource(R.drawable.tableborder);
        tableRow.addView(headerFiller);


        reportTable.addView(tableRow, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // Header colours: red by default and also when the stored font colour is "#ffffff"; any
        // other non-empty value replaces the red. A parse failure is caught and leaves the labels
        // red.
        try {
            String backcolor = prefs.readString("color");
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null) {
                if (fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        cellSerial.setTextColor(Color.RED);
                        cellName.setTextColor(Color.RED);
                        cellMobile.setTextColor(Color.RED);
                        cellOutstanding.setTextColor(Color.RED);
                        cellBalance.setTextColor(Color.RED);
                    } else {
                        cellSerial.setTextColor(Color.parseColor(fontColor));
                        cellName.setTextColor(Color.parseColor(fontColor));
                        cellMobile.setTextColor(Color.parseColor(fontColor));
                        cellOutstanding.setTextColor(Color.parseColor(fontColor));
                        cellBalance.setTextColor(Color.parseColor(fontColor));

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts a form of six fields (report type "Outstanding", the stored userid, roleid and token,
     * the device label and a fixed admin_id) and handles the reply asynchronously. The progress
     * dialog is shown first and is dismissed at the top of both callbacks.
     */
    public void loadReport() {
        showProgress();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Outstanding");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));

        // postParams returns a Call of plain Object, so the body arrives as Gson's generic maps
        // and lists and is turned back into JSON text in onResponse.
        retrofit2.Call<Object> apiCall = apiService.postParams(params);
        // Logs the request URL at assert level before the call is queued.
        Log.wtf("URL Called", "" + apiCall.request().url());
        // enqueue runs the request off the main thread; Retrofit on Android delivers both
        // callbacks on the main thread, so the handlers touch views directly.
        apiCall.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                hideProgress();
                try {
                    // A new list per reply; until the adapter is replaced further down,
                    // DayCollectionAdapter still holds the previous list.
                    reportRows = new ArrayList<>();
                    Log.d("responsecollection", "" + response);
                    Log.d("responsebody", "" + response.body());
                    // Re-serialises the body so the AppUtils helpers can read fields from a JSON
                    // string by key.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    // "Action" picks the branch: "1" fills the report, "5" shows the server
                    // message in the message dialog, and any other value shows it through
                    // showErrorDialog.
                    String cstatus = AppUtils.getJsonString("Action", responseJson);
                    Log.d("responsecircle", "" + responseJson);
                    if (cstatus.equals("1")) {
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Each element must have the string keys userid, name, mobile, balance and
                        // outstanding. org.json's getString throws JSONException for a missing
                        // key; that lands in the outer catch, so rows parsed so far stay in
                        // reportRows but nothing after this loop runs and the table is not
                        // redrawn.
                        JSONArray jsonArray = AppUtils.getJsonArray("message", responseJson);
                        // When getJsonArray yields null, nothing below runs: the progress dialog
                        // is already gone and the table keeps its previous content.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ReportItem item = new ReportItem();
                                item.setUserId(jsonArray.getJSONObject(i).getString("userid"));
                                item.setName(jsonArray.getJSONObject(i).getString("name"));
                                item.setMobile(jsonArray.getJSONObject(i).getString("mobile"));
                                item.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                item.setOutstanding(jsonArray.getJSONObject(i).getString("outstanding"));
                                reportRows.add(item);
                            }

                            // Every successful load switches to the table view, whatever view was
                            // chosen before.
                            tableContainer.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            try {
                                // The table is cleared before the header and rows are rebuilt, so
                                // reloads do not stack rows; an empty array clears the table and
                                // shows the no-data text instead.
                                if (reportRows.size() > 0 && reportRows != null) {
                                    reportTable.removeAllViews();
                                    buildHeader();
                                    populateTable();
                                } else {
                                    reportTable.removeAllViews();
                                    noDataText.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            contentLayout.setVisibility(View.VISIBLE);
                            // The adapter is rebuilt with the new list on each load, while the
                            // divider is added once: addItemDecoration stacks decorations, so
                            // adding one per load would draw repeated dividers.
                            listAdapter = new DayCollectionAdapter(reportRows, OutStandingBalance.this);
                            recyclerView.setAdapter(listAdapter);
                            if (listDivider == null) {
                                listDivider = new DividerItemDecoration(OutStandingBalance.this, DividerItemDecoration.VERTICAL);
                                recyclerView.addItemDecoration(listDivider);
                            }

                            JSONArray totalJsonArray = AppUtils.getJsonArray("total", responseJson);
                            if (totalJsonArray != null) {
                                for (int j = 0; j < totalJsonArray.length(); j++) {
                                    // Cleared inside the loop, so with several objects in "total"
                                    // only the last object's lines remain: objects with keys {a}
                                    // and then {b} leave just the b line.
                                    totalsLayout.removeAllViews();
                                    contentLayout.setVisibility(View.VISIBLE);
                                    JSONObject object = totalJsonArray.getJSONObject(j);
                                    Iterator<String> iterator = object.keys();
                                    String key = null;
                                    while (iterator.hasNext()) {
                                        key = iterator.next();
                                        // Each key and value is also printed to standard output.
                                        System.out.println("Key :" + key + "  Value :" + object.get(key));
                                        TextView txtKey = new TextView(getApplicationContext());
                                        TextView txtValue = new TextView(getApplicationContext());
                                        // One LayoutParams instance with 2-pixel vertical margins
                                        // is shared; weight 50 is set on that same object after
                                        // txtKey receives it, so txtKey is added below with that
                                        // weight too.
                                        LinearLayout.LayoutParams params = new
                                                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(0, 2, 0, 2);
                                        txtKey.setTextColor(Color.parseColor("#ff2a2e93"));
                                        txtKey.setLayoutParams(params);
                                        txtKey.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                        txtKey.setMaxLines(2);
                                        params.weight = 50;
                                        txtValue.setLayoutParams(params);
                                        txtValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                        txtValue.setMaxLines(2);
                                        txtValue.setTextColor(Color.parseColor("#ff2a2e93"));
                                        txtKey.setText(Html.fromHtml("" + key));
                                        String totalValue = "\u20B9" + "\t" + object.get(key);
                                        txtKey.setText(Html.fromHtml(key+":\t"+totalValue));
                                        totalsLayout.addView(txtKey, params);
                                    }
                                }
                            }

                            hideProgress();
                        }

                    } else if (cstatus.equals("5")) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        hideProgress();
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        hideProgress();
                        message = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideProgress();
                message = null;
                showErrorDialog();
            }
        });

    }

    /**
     * Applies theme colours from preferences. A font colour of "#ffffff" sets "#000000" on the
     * no-data text and the two action labels but leaves the title unchanged; any other non-empty
     * font colour goes to those three and the title. A non-empty background colour tints the
     * toolbar and the three floating buttons. An unparseable value throws from Color.parseColor,
     * is caught, and keeps whatever was set before it.
     */
    void applyColors() {
        try {
            String backcolor = prefs.readString("color");
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null) {
                if (fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        noDataText.setTextColor(Color.parseColor("#000000"));
                        editLabel.setTextColor(Color.parseColor("#000000"));
                        photoLabel.setTextColor(Color.parseColor("#000000"));
                    } else {
                        titleText.setTextColor(Color.parseColor(fontColor));
                        noDataText.setTextColor(Color.parseColor(fontColor));
                        editLabel.setTextColor(Color.parseColor(fontColor));
                        photoLabel.setTextColor(Color.parseColor(fontColor));

                    }
                }

            }

            if (backcolor != null) {
                if (backcolor.length() > 0) {
                    toolbar.setBackgroundColor(Color.parseColor(backcolor));
                    toggleFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backcolor)));
                    editFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backcolor)));
                    photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backcolor)));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the filter as a full-screen focusable PopupWindow over toggleFab, with from and to
     * date fields, an account number field and Search, Clear and back controls. Search stores the
     * account number, clears reportRows, dismisses the popup and calls loadReport; Clear empties
     * only the from-date text; tapping the popup's toolbar dismisses it. The popup and its
     * listeners are rebuilt on every call.
     */
    public void showDateFilter() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dayrecharges, null);

        // These locals shadow the toolbar field and the static toDate string, which is why the
        // date listeners write the string as OutStandingBalance.toDate.
        final RelativeLayout toolbar = alertLayout.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) alertLayout.findViewById(R.id.from_date);
        final Edittext_ipay accountText = (Edittext_ipay) alertLayout.findViewById(R.id.account_no);
        final TextView toDate = (TextView) alertLayout.findViewById(R.id.to_date);
        final Button btnSearch = (Button) alertLayout.findViewById(R.id.btn_apply);
        final Button btnClear = (Button) alertLayout.findViewById(R.id.clear);
        final TextView btnBack = (TextView) alertLayout.findViewById(R.id.back_btn);
        final String[] month=getResources().getStringArray(R.array.months);

        filterPopup = new PopupWindow(alertLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A non-null background drawable, even one wrapping a null bitmap, is what lets older
        // Android versions dismiss a PopupWindow on an outside touch.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        btnBack.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        try {
            String backcolor = prefs.readString("color");
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null) {
                if (fontColor.length() > 0) {
                    // Popup colours: with font colour "#ffffff" only the from-date text changes,
                    // to "#000000"; otherwise the from-date text and the three buttons take the
                    // font colour. A non-empty background colour fills the two buttons and the
                    // popup toolbar.
                    if (fontColor.equals("#ffffff")) {
                        fromDate.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDate.setTextColor(Color.parseColor(fontColor));
                        btnSearch.setTextColor(Color.parseColor(fontColor));
                        btnClear.setTextColor(Color.parseColor(fontColor));
                        btnBack.setTextColor(Color.parseColor(fontColor));

                    }
                }
            }
            if (backcolor != null) {
                if (backcolor.length() > 0) {
                    btnSearch.setBackgroundColor(Color.parseColor(backcolor));
                    btnClear.setBackgroundColor(Color.parseColor(backcolor));
                    toolbar.setBackgroundColor(Color.parseColor(backcolor));

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Shown before the listeners are attached; they are set within this same main-thread call,
        // so they are in place before any touch on the popup is handled.
        filterPopup.showAtLocation(toggleFab, Gravity.CENTER, 0, 0);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the list first makes the menu's view options and the sort sheet, which
                // check for a non-empty list, do nothing while the reload is in flight.
                if (reportRows != null) {
                    reportRows.clear();
                }
                // The account text is stored in the static accountNo before the reload starts.
                accountNo = accountText.getText().toString();
                formattedDate = formattedDate;
                // Dismisses the popup when it is still showing before the reload starts.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }

                loadReport();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDate.setText("");
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        SimpleDateFormat format=new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        datePicker=com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar=Calendar.getInstance();
                int year1=calendar.get(Calendar.YEAR);
                int month1=calendar.get(Calendar.MONTH);
                int day1=calendar.get(Calendar.DAY_OF_MONTH);

                // Opens a standard picker starting at today's date.
                DatePickerDialog dialog=new DatePickerDialog(OutStandingBalance.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence +1. Only the month is
                        // zero-padded here: day 5 with monthOfYear 2 gives month 3, fromDate text
                        // 5-03-Y and formattedDate Y-03-5, where Y is the chosen year; months 10
                        // to 12 are written unpadded.
                        int monthOfYear1=monthOfYear+1;

                        if (monthOfYear1<10){
                            fromDate.setText(dayOfMonth+"-"+"0"+ monthOfYear1 +"-"+year);
                            formattedDate=year+"-"+"0"+monthOfYear1  +"-"+dayOfMonth;
                        }else {
                            fromDate.setText(dayOfMonth+"-"+monthOfYear1+ "-" +year);
                            formattedDate=year+"-"+monthOfYear1  +"-"+dayOfMonth;


                        }

                    }
                },year1,month1,day1);
                dialog.setTitle("Select date");
                dialog.show();

            }
        });
        datePicker.b(getResources().getColor(R.color.colorPrimary));

        // Opens a from-date picker. On the first open after the filter is shown, fromDateChanged
        // is "firstcheck" and the picker starts at today; later opens start at the last picked
        // from date.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);
                if(fromDateChanged.equals("firstcheck")) {
                    fromDay = dd;
                    fromMonth = mm;
                    fromYear = yy;

                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(OutStandingBalance.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Pads both day and month to two digits: day 5 with monthOfYear 2
                                // gives month 3, both TextViews show 05-03-Y and formattedDate and
                                // OutStandingBalance.toDate become Y-03-05; day 15 with
                                // monthOfYear 10 gives 15-11-Y and Y-11-15.
                                int month = monthOfYear + 1;
                                fromDay = dayOfMonth;
                                fromMonth = monthOfYear;
                                fromYear = year;

                                if(month < 10) {
                                    if (dayOfMonth < 10) {
                                        fromDate.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                                        // Copying the from date into the to date makes a one-day
                                        // range the default until a to date is picked.
                                        toDate.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                                        formattedDate = year + "-0" + month + "-0" + dayOfMonth;
                                        OutStandingBalance.toDate = year + "-0" + month + "-0" + dayOfMonth;

                                    } else {
                                        fromDate.setText(dayOfMonth + "-0" + month + "-" + year);
                                        formattedDate = year + "-0" + month + "-" + dayOfMonth;
                                        toDate.setText(dayOfMonth + "-0" + month + "-" + year);
                                        OutStandingBalance.toDate = year + "-0" + month + "-" + dayOfMonth;

                                    }
                                }
                                else {
                                    if (dayOfMonth < 10) {
                                        fromDate.setText("0" + dayOfMonth + "-" + month + "-" + year);
                                        toDate.setText("0" + dayOfMonth + "-" + month + "-" + year);
                                        OutStandingBalance.toDate = year + "-" + month + "-0" + dayOfMonth;
                                        formattedDate = year + "-" + month + "-0" + dayOfMonth;
                                    } else {
                                        fromDate.setText(dayOfMonth + "-" + month + "-" + year);
                                        toDate.setText(dayOfMonth + "-" + month + "-" + year);
                                        formattedDate = year + "-" + month + "-" + dayOfMonth;
                                        OutStandingBalance.toDate = year + "-" + month + "-" + dayOfMonth;
                                    }
                                }
                                // Marks the from date as chosen and makes the next to-date picker
                                // open at this from date.
                                fromDateChanged ="";
                                toDateChanged="firstcheck";


                            }
                        }, yy, mm, dd);
                datePickerDialog.setTitle("Select date");
                // setMaxDate with the current time stops selection of future days.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                // updateDate overrides the yy, mm and dd passed to the constructor, so the stored
                // fromYear, fromMonth and fromDay decide where the picker opens.
                datePickerDialog.updateDate(fromYear,fromMonth,fromDay);


                datePickerDialog.show();

            }
        });
        // Refuses to open until a from date is shown, with a short toast; Clear empties the
        // from-date text, which blocks this again.
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromDate.getText().toString().length() == 0) {
                    Toast.makeText(OutStandingBalance.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                final Calendar c = Calendar.getInstance();
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(OutStandingBalance.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same padding rules as the from picker, but only the to-date
                                // field and OutStandingBalance.toDate are written: day 9 with
                                // monthOfYear 11 gives month 12, text 09-12-Y and Y-12-09.
                                int month = monthOfYear + 1;
                                toDay=dayOfMonth;
                                toMonth=monthOfYear;
                                toYear=year;
                                if(month < 10) {
                                    if (dayOfMonth < 10) {
                                        toDate.setText("0" + dayOfMonth + "-0" + month + "-" + year);
                                        OutStandingBalance.toDate = year + "-0" + month + "-0" + dayOfMonth;

                                    } else {
                                        toDate.setText(dayOfMonth + "-0" + month + "-" + year);
                                        OutStandingBalance.toDate = year + "-0" + month + "-" + dayOfMonth;
                                    }

                                }
                                else {
                                    if (dayOfMonth < 10) {
                                        toDate.setText("0" + dayOfMonth + "-" + month + "-" + year);
                                        OutStandingBalance.toDate = year + "-" + month + "-0" + dayOfMonth;

                                    } else {
                                        toDate.setText(dayOfMonth + "-" + month + "-" + year);
                                        OutStandingBalance.toDate = year + "-" + month + "-" + dayOfMonth;
                                    }
                                }
                                // From now on the to-date picker reopens at the last picked to
                                // date.
                                toDateChanged= "";


                            }
                        }, yy, mm, dd);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // After a fresh from date, toDateChanged is "firstcheck" and the picker opens at
                // the from date; otherwise it opens at the last to date.
                if (toDateChanged.equals("firstcheck"))
                    datePickerDialog.updateDate(fromYear, fromMonth, fromDay);
                else
                    datePickerDialog.updateDate(toYear, toMonth, toDay);

                datePickerDialog.show();
            }
        }

        });
    }

    /**
     * Builds a new dialog on each call from the static message; the OK listener's execute body is
     * empty.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        // A null or empty message falls back to the connectivity text.
        if (message != null && message.length() > 0) {
            messageDialog.setMessage(message);
        } else {
            messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }
        messageDialog.setOkButtonText("OK");

        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });

        messageDialog.show();
    }

    /**
     * Same dialog as showErrorDialog, but the message is passed through unchanged with no fallback
     * text; loadReport uses it for status "5".
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setOkButtonText("OK");

        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });

        messageDialog.show();
    }

    /**
     * Binds the views, builds the sort bottom sheet from the fosreportfilter layout with the sales
     * option hidden, stores today's date in formattedDate, wires the menu and view-switch
     * listeners, collapses the menu, then starts loadReport and applies the colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outstandingbalance);
        recyclerView = (RecyclerView) findViewById(R.id.daysalesreport);

        editFab = findViewById(R.id.fabEdit);
        photoFab = findViewById(R.id.fabPhoto);
        editLabel=findViewById(R.id.cvtEdit);
        photoLabel=findViewById(R.id.cvtPhoto);
        prefs = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        contentLayout.setVisibility(View.GONE);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        totalsLayout = (LinearLayout) findViewById(R.id.ll_what_new);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        reportTable = (TableLayout) findViewById(R.id.daysalestable);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        cardViewButton = findViewById(R.id.cardviewreport);
        dayViewButton = findViewById(R.id.dayviewreport);
        // The sheet is created with its content set but not shown; fabEditLayout shows it, and the
        // sort handlers hide it again.
        sortSheet= new BottomSheetDialog(this);
        tableView = findViewById(R.id.tableview);
        listView = findViewById(R.id.listviewdata);
        filterView=getLayoutInflater().inflate(R.layout.fosreportfilter, null);
        sortSheet.setContentView(filterView);
        sortSheet.setCanceledOnTouchOutside(true);
        sortSheet.hide();

        nameAscRadio =filterView.findViewById(R.id.nameAscRadionButton);
        balanceRadio =filterView.findViewById(R.id.balanceRadioButton);
        outstandingRadio =filterView.findViewById(R.id.outstandingRadioButton);
        RadioButton nameDesRadio = filterView.findViewById(R.id.nameDescRadionButton);
        memberRadio = filterView.findViewById(R.id.memberidRadioButton);
        RadioButton memberDesRadio = filterView.findViewById(R.id.memberidDescRadioButton);
        RadioButton balanceDescRadio = filterView.findViewById(R.id.balanceDescRadioButton);
        RadioButton outstandingDesRadio = filterView.findViewById(R.id.outstandingDescRadioButton);
        salesRadio=filterView.findViewById(R.id.salesradiobutton);
        salesRadio.setVisibility(View.GONE);
        FontBoldTextView sortByText=filterView.findViewById(R.id.sortByText);
        RadioGroup radioGrp = filterView.findViewById(R.id.radioGroup);

        Date date = new Date();
        // Starts formattedDate at today in yyyy-MM-dd form, the same zero-padded shape the
        // from-date listener writes, so it holds a value before any date is picked.
        formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

        titleText.setText("OutStanding Balance");
        message = new String();
        new String();
        new String();
        // Tapping the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        prefs = new PrefsManager(this);

        toggleFab = findViewById(R.id.fab);
        noDataText=findViewById(R.id.txt_no_data);
        // Switches to the table only when there are rows. Clearing the arrow icons and checks of
        // every sort radio leaves no stale indicator; the parity counters are not reset, so a
        // column continues its alternation on the next sort.
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( reportRows != null && reportRows.size() > 0) {
                    collapseFabMenu();
                    nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadio.setChecked(false);
                    memberRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    outstandingRadio.setChecked(false);
                    salesRadio.setChecked(false);
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // Card counterpart of the table option: same guard and reset, then the RecyclerView
        // replaces the table.
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportRows != null && reportRows.size() > 0) {
                    collapseFabMenu();
                    viewMode = "card";
                    nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameAscRadio.setChecked(false);
                    memberRadio.setChecked(false);
                    balanceRadio.setChecked(false);
                    outstandingRadio.setChecked(false);
                    salesRadio.setChecked(false);
                    tableContainer.setVisibility(View.GONE);
                   recyclerView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });

        // Both markers are set to "firstcheck" before showDateFilter, so the pickers in the new
        // popup start at today and the to-date listener reads a non-null toDateChanged.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
                        public void onClick(View v) {
                        toDateChanged="firstcheck";
                        fromDateChanged="firstcheck";
                            collapseFabMenu();
                        showDateFilter();
            }
        });
        // Only with rows: greys the text of unchecked sort options, blackens the checked one, then
        // opens the sort sheet.
        fabEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( reportRows != null && reportRows.size() > 0) {
                    if (nameAscRadio.isChecked()) {
                        nameAscRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        nameAscRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    if (balanceRadio.isChecked()) {
                        balanceRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        balanceRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    if (memberRadio.isChecked()) {
                        memberRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        memberRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    if (outstandingRadio.isChecked()) {
                        outstandingRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        outstandingRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    if (salesRadio.isChecked()) {
                        salesRadio.setTextColor(Color.parseColor("#000000"));
                    } else {
                        salesRadio.setTextColor(Color.parseColor("#7f7f7f"));
                    }
                    collapseFabMenu();
                    showSheet(sortSheet, "");
                }
            }
        });
        // Toggles between the collapsed and expanded menu using fabMenuOpen.
        toggleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenuOpen) {
                    collapseFabMenu();
                } else {
                    expandFabMenu();
                }
            }
        });
        collapseFabMenu(); // Initially collapse the menu
        // Switches to the card list without checking for rows, unlike the menu's list option, and
        // resets the sort radios the same way.
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMode = "card";
                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                nameAscRadio.setChecked(false);
                memberRadio.setChecked(false);
                balanceRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);
                tableContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        });
        // Table counterpart of cardViewButton; it too shows the table whether or not rows exist.
        dayViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


                nameAscRadio.setChecked(false);
                memberRadio.setChecked(false);
                balanceRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);
                viewMode = "table";
                tableContainer.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // Starts the request; applyColors below runs before the reply is handled because both
        // callbacks are posted to the main thread, which is still inside onCreate.
        loadReport();
        applyColors();

        // Replaces the listener set above with the same toggle; a View keeps one click listener,
        // so this is the one that runs.
        toggleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenuOpen) {

                    collapseFabMenu();
                } else {
                    expandFabMenu();
                }
            }
        });


    }


    /**
     * Sort handler keyed by the clicked radio's id. For a checked radio it picks a direction from
     * the column's counter parity, puts an arrow icon on that radio and clears the others, sorts
     * reportRows in place, redraws and then increments the counter. An unchecked radio changes
     * nothing beyond the sheet hiding done by the name and member cases.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.nameAscRadionButton:
                sortSheet.hide();
                if (checked) {


                    // The even count sorts names in descending order, as the comparator compares
                    // the second name with the first, and shows the downward arrow; the odd count
                    // sorts ascending with the upward arrow.
                    if (nameSortCount % 2 == 0) {
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);

                        try {
                            if (reportRows.size() > 0 && reportRows != null) {
                                Collections.sort(reportRows, new Comparator<ReportItem>() {
                                    @Override
                                    public int compare(ReportItem rh, ReportItem rh1) {
                                        // Uppercases the first character and shifts any non-letter
                                        // by 90 so it ranks after 'Z': a name starting with '9'
                                        // (code 57) is compared as code 147, above 'Z' (90). Only
                                        // the first character is case-folded, so the rest compares
                                        // case-sensitively. An empty name makes charAt(0) throw,
                                        // which the catch below prints, skipping the redraw.
                                        char firstChar1 = Character.toUpperCase(rh.getName().charAt(0));
                                        if (firstChar1 >= 'A' && firstChar1 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar1 = (char) (firstChar1 + 90);
                                            firstChar1 = secondChar1; // move non-letters after the letters
                                        }

                                        char firstChar2 = Character.toUpperCase(rh1.getName().charAt(0));
                                        if (firstChar2 >= 'A' && firstChar2 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar2 = (char) (firstChar2 + 90);
                                            firstChar2 = secondChar2; // move non-letters after the letters
                                        }
                                        // The key is the adjusted first character followed by the
                                        // rest of the name: "apple" and "Banana" compare as
                                        // "Apple" and "Banana", so in this descending branch
                                        // Banana comes first.
                                        String r1 = firstChar1 + rh.getName().substring(1);
                                        String r2 = firstChar2 + rh1.getName().substring(1);
                                        return r2.compareTo(r1);


                                    }

                                });

                                // Clear, header, rows: the order that leaves one header above one
                                // copy of each row.
                                reportTable.removeAllViews();
                                buildHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);


                        try {
                            if (reportRows.size() > 0 && reportRows != null) {
                                Collections.sort(reportRows, new Comparator<ReportItem>() {
                                    @Override
                                    public int compare(ReportItem rh, ReportItem rh1) {
                                        char firstChar1 = Character.toUpperCase(rh.getName().charAt(0));
                                        if (firstChar1 >= 'A' && firstChar1 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar1 = (char) (firstChar1 + 90);
                                            firstChar1 = secondChar1; // move non-letters after the letters
                                        }

                                        char firstChar2 = Character.toUpperCase(rh1.getName().charAt(0));
                                        if (firstChar2 >= 'A' && firstChar2 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar2 = (char) (firstChar2 + 90);
                                            firstChar2 = secondChar2; // move non-letters after the letters
                                        }
                                        String r1 = firstChar1 + rh.getName().substring(1);
                                        String r2 = firstChar2 + rh1.getName().substring(1);
                                        return r1.compareTo(r2);


                                    }

                                });
                                reportTable.removeAllViews();
                                buildHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    nameSortCount++;
                }
                break;
            // Balance: the even count sorts ascending with the upward arrow, the odd count
            // descending. Values are parsed after stripping commas; text that does not parse
            // throws NumberFormatException, which the catch prints, and the table is not redrawn.
            case R.id.balanceRadioButton:

                    if (checked) {
                        sortSheet.hide();
                        if (balanceSortCount % 2 == 0) {
                            nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);

                            try {
                                if (reportRows.size() > 0 && reportRows != null) {
                                    Collections.sort(reportRows, new BalanceAscComparator());
                                    reportTable.removeAllViews();
                                    buildHeader();
                                    populateTable();


                                } else {
                                    noDataText.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                            try {
                                if (reportRows.size() > 0 && reportRows != null) {
                                    Collections.sort(reportRows, new BalanceDescComparator());
                                    reportTable.removeAllViews();
                                    buildHeader();
                                    populateTable();
                                } else {
                                    noDataText.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        balanceSortCount++;
                    }


                break;
            // Outstanding: same direction rule as balance. The redraw target comes from the
            // "clickaction" preference: "table" rebuilds the TableLayout, anything else sorts and
            // notifies the adapter, which shares reportRows, then scrolls to the top.
            case R.id.outstandingRadioButton:
                if (checked) {
                    sortSheet.hide();
                    if (outstandingSortCount % 2 == 0) {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        if (prefs.readString("clickaction").equals("table")) {
                            try {
                                if (reportRows.size() > 0 && reportRows != null) {
                                    Collections.sort(reportRows, new OutstandingAscComparator());
                                    reportTable.removeAllViews();
                                    buildHeader();
                                    populateTable();

                                } else {
                                    noDataText.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Collections.sort(reportRows, new OutstandingAscComparator());
                            listAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }

                    } else {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        if (prefs.readString("clickaction").equals("table")) {
                            try {
                                if (reportRows.size() > 0 && reportRows != null) {
                                    Collections.sort(reportRows, new OutstandingDescComparator());
                                    reportTable.removeAllViews();
                                    buildHeader();
                                    populateTable();
                                } else {
                                    noDataText.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Collections.sort(reportRows, new OutstandingDescComparator());
                            listAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }

                    }
                    outstandingSortCount++;
                }
                break;
            // Member id: the same first-character key as the name sort, built from getUserId; the
            // even count sorts ascending with the upward arrow, the odd count descending. Ids of
            // digits all take the shifted key and still compare as text, so "10" sorts before "9".
            case R.id.memberidRadioButton:
                sortSheet.hide();

                if (checked) {
                    if (memberSortCount % 2 == 0) {
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        try {
                            if (reportRows.size() > 0 && reportRows != null) {
                                Collections.sort(reportRows, new Comparator<ReportItem>() {
                                    @Override
                                    public int compare(ReportItem rh, ReportItem rh1) {
                                        char firstChar1 = Character.toUpperCase(rh.getUserId().charAt(0));
                                        if (firstChar1 >= 'A' && firstChar1 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar1 = (char) (firstChar1 + 90);
                                            firstChar1 = secondChar1; // move non-letters after the letters
                                        }

                                        char firstChar2 = Character.toUpperCase(rh1.getUserId().charAt(0));
                                        if (firstChar2 >= 'A' && firstChar2 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar2 = (char) (firstChar2 + 90);
                                            firstChar2 = secondChar2; // move non-letters after the letters
                                        }
                                        String r1 = firstChar1 + rh.getUserId().substring(1);
                                        String r2 = firstChar2 + rh1.getUserId().substring(1);
                                        return r1.compareTo(r2);


                                    }

                                });
                                reportTable.removeAllViews();
                                buildHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {

                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        try {
                            if (reportRows.size() > 0 && reportRows != null) {
                                Collections.sort(reportRows, new Comparator<ReportItem>() {
                                    @Override
                                    public int compare(ReportItem rh, ReportItem rh1) {
                                        char firstChar1 = Character.toUpperCase(rh.getUserId().charAt(0));
                                        if (firstChar1 >= 'A' && firstChar1 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar1 = (char) (firstChar1 + 90);
                                            firstChar1 = secondChar1; // move non-letters after the letters
                                        }

                                        char firstChar2 = Character.toUpperCase(rh1.getUserId().charAt(0));
                                        if (firstChar2 >= 'A' && firstChar2 <= 'Z') {
                                            // do nothing
                                        } else {
                                            char secondChar2 = (char) (firstChar2 + 90);
                                            firstChar2 = secondChar2; // move non-letters after the letters
                                        }
                                        String r1 = firstChar1 + rh.getUserId().substring(1);
                                        String r2 = firstChar2 + rh1.getUserId().substring(1);
                                        return r2.compareTo(r1);
                                    }

                                });

                                reportTable.removeAllViews();
                                buildHeader();
                                populateTable();
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    memberSortCount++;
                }
                break;
            // Sales reads and increments outstandingSortCount, so a click here after one
            // outstanding sort (count 1) takes the descending branch. It clears the outstanding
            // arrow and redraws through "clickaction" like the outstanding case, with values from
            // getSales through the sales comparators.
            case R.id.salesradiobutton:
                if (checked) {
                    sortSheet.hide();
                    if (outstandingSortCount % 2 == 0) {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        if (prefs.readString("clickaction").equals("table")) {
                            try {
                                if (reportRows.size() > 0 && reportRows != null) {
                                    Collections.sort(reportRows, new SalesAscComparator());
                                    reportTable.removeAllViews();
                                    buildHeader();
                                    populateTable();

                                } else {
                                    noDataText.setVisibility(View.VISIBLE);
                                }


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Collections.sort(reportRows, new SalesAscComparator());
                            listAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }

                    } else {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        if (prefs.readString("clickaction").equals("table")) {
                            try {
                                if (reportRows.size() > 0 && reportRows != null) {
                                    Collections.sort(reportRows, new SalesDescComparator());
                                    reportTable.removeAllViews();
                                    buildHeader();
                                    populateTable();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Collections.sort(reportRows, new SalesDescComparator());
                            listAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        }

                    }
                    outstandingSortCount++;
                }
                break;
        }

    }


    /**
     * Ascending order on getBalance. Double.compareTo places -0.0 before 0.0 and NaN after every
     * number, so the text "NaN" sorts last.
     */
    public class BalanceAscComparator implements Comparator<ReportItem> {
        /**
         * Commas are removed before parsing, so "1,250.50" compares as 1250.5; the explicit
         * branches return -1, 0 or 1 by the sign of Double.compareTo.
         */
        @Override
        public int compare(ReportItem rh, ReportItem rh1) {
            Double b1 = Double.valueOf(rh.getBalance().replace(",", ""));
            Double b2 = Double.valueOf(rh1.getBalance().replace(",", ""));
            if (b1.compareTo(b2) < 0) {
                return -1;
            } else if (b1.compareTo(b2) > 0) {
                return 1;
            } else {
                return 0;
            }

        }

    }

    /**
     * Ascending on the outstanding text, parsed as in the balance comparators: "2,000" and "950"
     * compare as 2000.0 and 950.0, so "950" comes first, whereas a plain string comparison would
     * put "2,000" first.
     */
    public class OutstandingAscComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem rh, ReportItem rh1) {
            Double b1 = Double.valueOf(rh.getOutstanding().replace(",", ""));
            Double b2 = Double.valueOf(rh1.getOutstanding().replace(",", ""));
            if (b1.compareTo(b2) < 0) {
                return -1;
            } else if (b1.compareTo(b2) > 0) {
                return 1;
            } else {
                return 0;
            }

        }

    }

    /**
     * Ascending on getSales, with the same comma stripping and Double parsing as the other
     * comparators; unparseable text throws NumberFormatException to the sorting caller.
     */
    public class SalesAscComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem rh, ReportItem rh1) {
            Double b1 = Double.valueOf((rh.getSales().replace(",", "")));
            Double b2 = Double.valueOf(rh1.getSales().replace(",", ""));
            if (b1.compareTo(b2) < 0) {
                return -1;
            } else if (b1.compareTo(b2) > 0) {
                return 1;
            } else {
                return 0;
            }

        }

    }

    /**
     * Descending by swapping the operands of compareTo: for sales 10 and 20, b2.compareTo(b1) is
     * positive, so 20 sorts before 10.
     */
    public class SalesDescComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem rh, ReportItem rh1) {
            Double b1 = Double.valueOf((rh.getSales().replace(",", "")));
            Double b2 = Double.valueOf(rh1.getSales().replace(",", ""));
            if (b2.compareTo(b1) < 0) {
                return -1;
            } else if (b2.compareTo(b1) > 0) {
                return 1;
            } else {
                return 0;
            }

        }

    }

    /**
     * Descending twin of OutstandingAscComparator; equal values keep their existing relative order
     * in either direction because Collections.sort is stable.
     */
    public class OutstandingDescComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem rh, ReportItem rh1) {
            Double b1 = Double.valueOf(rh.getOutstanding().replace(",", ""));
            Double b2 = Double.valueOf(rh1.getOutstanding().replace(",", ""));
            if (b2.compareTo(b1) < 0) {
                return -1;
            } else if (b2.compareTo(b1) > 0) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Descending twin of BalanceAscComparator; as an inner class, every instance keeps a reference
     * to the activity even though compare reads only its two arguments.
     */
    public class BalanceDescComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem rh, ReportItem rh1) {
            Double b1 = Double.valueOf(rh.getBalance().replace(",", ""));
            Double b2 = Double.valueOf(rh1.getBalance().replace(",", ""));
            if (b2.compareTo(b1) < 0) {
                return -1;
            } else if (b2.compareTo(b1) > 0) {
                return 1;
            } else {
                return 0;
            }

        }

    }

}
