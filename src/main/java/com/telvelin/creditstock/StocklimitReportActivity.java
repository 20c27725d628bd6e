/*
 * Loads a credit and stock report for the signed-in user and a date range, then shows its rows
 * either as cards in a RecyclerView or as a table built in code inside a horizontal scroller.
 * onCreate binds the views, sets both dates to today and calls loadDayReport, whose Retrofit
 * callback parses the JSON into CreditLimitItem objects, rebuilds the table with buildHeaderRow
 * then buildDataRows, fills three totals and picks the view from the "clickaction" preference. A
 * floating button reveals a filter entry whose full-screen popup sets fromDate and toDate, and its
 * Apply button reloads. Failed or unparseable replies end in showErrorDialog.
 */
package com.telvelin.creditstock;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.StockLimitAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.CreditLimitItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StocklimitReportActivity extends AppCompatActivity {
    /**
     * Static, so these filter values are shared by every instance of this activity and outlive one
     * screen in the same process. The Apply button writes them; loadDayReport builds its request
     * without reading any of them.
     */
    static String filterFieldOne = "", filterOrderType = "", filterFieldTwo = "", filterTxnId = "", appliedTxnId = "", filterSearchUserId;
    /**
     * Row being built: buildHeaderRow points it at the header row and buildDataRows at each data
     * row in turn, so after a rebuild it holds the last row added.
     */
    TableRow currentRow;
    LinearLayout cardContainer, tableContainer, tableLayoutContainer,fabSettingsLayout;
    /**
     * Rows of the latest reply. loadDayReport replaces the list at the start of each request, so a
     * parse that stops partway leaves only the rows read before the error.
     */
    ArrayList<CreditLimitItem> reportEntries;
    TableLayout daySalesTable;
    RecyclerView cardRecyclerView;
    StockLimitAdapter cardAdapter;
    CreditLimitItem currentEntry;
    String viewMode;
    HorizontalScrollView hsv;
    /**
     * Request dates in yyyy-MM-dd form. onCreate sets both to today, the pickers overwrite them,
     * and Clear sets them to null, which loadDayReport then sends as empty strings.
     */
    String fromDate, toDate;
    RelativeLayout contentLayout;
    TextView fromDateView, toDateView,noDataMessageView,serialNoView,memberIdView,creditLimitView,closingLimitView,
            chargedLimitView,chargesView,stockNormsView,mainBalanceView,incentiveView,dateView;
    /**
     * Total texts built as the rupee sign followed by the raw "sum" values from the reply.
     */
    StringBuilder creditTotalText, debitTotalText, grandTotalText;
    /**
     * responseMessage holds the reply's "message" for showErrorDialog. pendingAction is null until
     * the first Apply and afterwards holds "filter", which decides the text of the loading dialog
     * on the next Apply.
     */
    String responseMessage,lastError,responseBody,pendingAction;
    Edittext_ipay orderTypeInput, searchUserIdInput;
    /**
     * Replaced each time showFilterPopup opens; the toolbar and Apply handlers close whichever
     * popup it holds.
     */
    PopupWindow filterPopup;
    ArrayList<String> orderTypes;
    /**
     * The table and card switch handlers in onCreate act only while this list has entries.
     */
    ArrayList<CreditLimitItem> filteredEntries = new ArrayList<>();
    /**
     * Last choice made in showOrderOptionDialog; it persists across dialogs, so it is also what
     * that method returns before a new pick lands.
     */
    private String selectedOption = "";
    String themeColor,fontColor;
    /**
     * Tracks whether showFabMenu ran last, so a click on the settings layout toggles between it
     * and hideFabMenu.
     */
    private boolean fabMenuOpen = false;
    PrefsManager sessionPrefs;
    ProgressDialog2 progressDialog;
    ErrorDialog errorDialog;
    FloatingActionButton settingsFab;
    FontTextView noDataText,toolbarTitle,targetPurchaseView,totalCreditView,totalDebitView;
    LinearLayout fabEditLayout, fabPhotoLayout;
    String selectedOrderType = "";
    String lastSelectedOrderType;
    private String filterValueA, filterValueB;
    Toolbar toolbar;
    /**
     * Dismisses whichever ProgressDialog2 showProgressDialog created last, since each show
     * replaces the field.
     */
    private void hideProgressDialog() {
        progressDialog.dismiss();
    }
    /**
     * Closes the menu by hiding both menu entries, and also hides the table and card switch
     * containers.
     */
    private void hideFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableContainer.setVisibility(View.GONE);
        cardContainer.setVisibility(View.GONE);
        fabMenuOpen = false;
    }
    /**
     * Opens the menu by showing only the filter entry; the edit entry and both switch containers
     * stay hidden, so the filter popup is the one action reached from here.
     */
    private void showFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);
        cardContainer.setVisibility(View.GONE);
        fabMenuOpen = true;
    }
    /**
     * Sends one POST request and renders the reply asynchronously. Each call starts a fresh
     * reportEntries list and a new progress dialog before the request goes out.
     */
    private void loadDayReport() {
        reportEntries = new ArrayList<>();
        reportEntries.clear();
        showProgressDialog();
        // admin_id, eDevice, type and appversion are constants; the other values come from
        // PrefsManager keys or AppUtils. count and page are sent empty, so no page is requested.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("roleid", sessionPrefs.readString("roleid"));
        requestParams.put("admin_id", "10001");
        requestParams.put("eDevice", "ANDROID");
        requestParams.put("token", sessionPrefs.readString("token"));
        requestParams.put("type", "credit_stock_day_report");
        requestParams.put("userid", sessionPrefs.readString("userid"));
        requestParams.put("parentid", sessionPrefs.readString("parent"));
        requestParams.put("network1", sessionPrefs.readString("network1"));
        requestParams.put("network2", sessionPrefs.readString("network2"));
        requestParams.put("networktype", sessionPrefs.readString("networktype"));
        requestParams.put("count", "");
        requestParams.put("page", "");
        // appversion is a fixed string, while appversioncode is read from AppUtils at call time.
        requestParams.put("appversion", "1.0.3");
        requestParams.put("appversioncode", AppUtils.appVersionCode);
        // A null date, as left by Clear, goes out as an empty string rather than being left out of
        // the map.
        try {
            requestParams.put("fromdate", fromDate != null ? fromDate : "");
            requestParams.put("todate", toDate != null ? toDate : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // On Android, Retrofit runs these callbacks on the main thread, so the views are changed
        // directly. Both paths close the info dialog that Apply opens, and the progress dialog.
        apiService.postParams(requestParams).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                hideProgressDialog();
                lastError = new String();
                // The body arrives as a generic Object, so Gson turns it back into JSON text,
                // which org.json parses again below.
                responseBody = ApiClient.getGson().toJson(response.body());
                AppUtils.getJsonString("Action", responseBody);
                // Kept for showErrorDialog; a null or empty value there selects the generic text.
                responseMessage = AppUtils.getJsonString("message", responseBody);
                try {

                    // Logs the parsed reply under the tag "RES" before any field is read from it.
                    JSONObject mainJson = new JSONObject(responseBody);
                    Log.d("RES", mainJson.toString());
                    // A response with no "data" array also lands in the catch below. It opens the
                    // error dialog and leaves the current views as they are.
                    JSONArray dataArray = mainJson.getJSONArray("data");

                    // Every element must carry all eleven keys read below; getString throws on a
                    // missing one, which ends the loop in the catch and leaves the rows read so
                    // far in reportEntries.
                    for (int i = 0; i < dataArray.length(); i++) {
                        currentEntry = new CreditLimitItem();
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // A new item per element, filled from that element's keys, so no two rows
                        // share an object.
                        CreditLimitItem entry = new CreditLimitItem();

                        entry.setId(jsonObject.getString("id"));
                        entry.setDate(jsonObject.getString("date"));
                        entry.setUserId(jsonObject.getString("userid"));
                        entry.setCreditLimit(jsonObject.getString("credit_limit"));
                        entry.setClosingLimit(jsonObject.getString("closing_limit"));
                        entry.setChargedLimit(jsonObject.getString("charged_limit"));
                        entry.setCharges(jsonObject.getString("charges"));
                        entry.setStockNorms(jsonObject.getString("stock_norms"));
                        entry.setMainBalance(jsonObject.getString("main_balance"));
                        entry.setIncentive(jsonObject.getString("incentive"));
                        // status is stored on the item, but no table column shows it.
                        entry.setStatus(jsonObject.getString("status"));
                        reportEntries.add(entry);

                    }

                    hideProgressDialog();

                    // An empty data array takes the else branch, which shows only the no-data
                    // text.
                    if (reportEntries != null && reportEntries.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                        // The adapter gets the same list the table is built from, so both views
                        // show the same rows in the same order.
                        cardAdapter = new StockLimitAdapter(reportEntries, getApplicationContext());
                        cardRecyclerView.setAdapter(cardAdapter);

                        // Removing every row first keeps repeated loads from stacking tables, and
                        // the header has to be added before the data rows so that it stays the
                        // first row.
                        daySalesTable.removeAllViews();
                        buildHeaderRow();
                        buildDataRows();

                        // "sum" is read only after the adapter and table are filled, so a reply
                        // without it still shows its rows but keeps the earlier totals and view
                        // choice, and the error dialog opens.
                        JSONObject summary = mainJson.getJSONObject("sum");

                        // For example, a "credit" value of "1500" shows as ₹1500; the text is not
                        // reformatted or rounded.
                        creditTotalText = new StringBuilder().append("₹").append(summary.getString("credit"));
                        totalCreditView.setText(creditTotalText);

                        debitTotalText = new StringBuilder().append("₹").append(summary.getString("debit"));
                        totalDebitView.setText(debitTotalText);

                        // The grand total goes to targetPurchaseView, next to the credit and debit
                        // totals.
                        grandTotalText = new StringBuilder().append("₹").append(summary.getString("total"));
                        targetPurchaseView.setText(grandTotalText);

                        // The same choice as at the end of onCreate, applied again now that rows
                        // exist: "table" shows the scroller and table, and any other value shows
                        // the cards.
                        if (sessionPrefs.readString("clickaction").equals("table")) {
                            tableLayoutContainer.setVisibility(View.VISIBLE);
                            hsv.setVisibility(View.VISIBLE);
                            cardRecyclerView.setVisibility(View.GONE);
                        } else {
                            cardRecyclerView.setVisibility(View.VISIBLE);
                            hsv.setVisibility(View.GONE);
                            tableLayoutContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // Hides both views and the content block, leaving only the no-data text
                        // visible.
                        hsv.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        cardRecyclerView.setVisibility(View.GONE);
                        tableLayoutContainer.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                hideProgressDialog();
                responseMessage = null;
                showErrorDialog();
            }
        });
    }
    /**
     * Creates a new dialog on each call and stores it in the field that hideProgressDialog
     * dismisses.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }
    /**
     * Lists the items in a plain list dialog; a tap stores the item in selectedOption and, for
     * field "order", writes it into orderTypeInput. show() does not wait for the tap, so the value
     * returned is the choice from an earlier dialog, or "" if there was none.
     */
    public String showOrderOptionDialog(final String field, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOption = adapter.getItem(which);

                // Only the "order" field writes the choice back into a view; any other field name
                // just updates selectedOption.
                if (field == "order") {
                    orderTypeInput.setText(selectedOption);
                }
            }
        });

        builder.show();
        return selectedOption;
    }
    /**
     * Appends one TableRow per entry to daySalesTable, with ten cells in the header's column
     * order: serial number, member id, credit limit, closing limit, charged limit, charges, stock
     * norms, main balance, incentive and date. loadDayReport calls it only when entries exist;
     * with an empty list no row is added and just the no-data view is filled.
     */
    public void buildDataRows() {
        if (reportEntries.size() == 0) {
            // The message view comes from the activity layout and is styled again each time this
            // branch runs.
            noDataMessageView = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataMessageView.setTextColor(Color.BLUE);
            noDataMessageView.setVisibility(View.VISIBLE);
            noDataMessageView.setBackgroundResource(R.drawable.tableborder);
            noDataMessageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataMessageView.setText("No Data Found");
        }

        for (int i = 0; i < reportEntries.size(); i++) {
            TableRow tableRow = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams);
            tableRow.setBackgroundResource(R.drawable.tableborder);
            // The cell fields are reassigned for each row, so after the loop they point at the
            // last row's cells; the colour block below depends on them holding this row's cells.
            currentRow = tableRow;

            serialNoView = new TextView(this);
            // Numbering starts at 1: the entry at index 0 shows "1" and index 4 shows "5".
            serialNoView.setText(Integer.toString(i + 1));
            serialNoView.setTextColor(Color.BLACK);
            serialNoView.setTextSize(12);
            serialNoView.setGravity(Gravity.CENTER);
            serialNoView.setBackgroundResource(R.drawable.tableborder);
            serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            serialNoView.setPadding(15, 5, 15, 5);
            tableRow.addView(serialNoView);

            memberIdView = new TextView(this);
            memberIdView.setText(reportEntries.get(i).getUserId());
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setTextSize(12);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15, 5, 15, 5);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(memberIdView);

            // Credit limit is the only data cell that starts blue and left-aligned; the colour
            // block below can change its colour.
            creditLimitView = new TextView(this);
            creditLimitView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            creditLimitView.setText(reportEntries.get(i).getCreditLimit());
            creditLimitView.setTextSize(12);
            creditLimitView.setGravity(Gravity.LEFT);
            creditLimitView.setBackgroundResource(R.drawable.tableborder);
            creditLimitView.setTextColor(Color.BLUE);
            creditLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            creditLimitView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            creditLimitView.setPadding(15, 5, 15, 5);
            tableRow.addView(creditLimitView);

            closingLimitView = new TextView(this);
            closingLimitView.setText(String.valueOf(reportEntries.get(i).getClosingLimit()));
            closingLimitView.setTextSize(12);
            closingLimitView.setBackgroundResource(R.drawable.tableborder);
            closingLimitView.setPadding(15, 5, 15, 5);
            closingLimitView.setTextColor(Color.BLACK);
            closingLimitView.setGravity(Gravity.CENTER);
            closingLimitView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            closingLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(closingLimitView);

            chargedLimitView = new TextView(this);
            chargedLimitView.setText(String.valueOf(reportEntries.get(i).getChargedLimit()));
            chargedLimitView.setTextSize(12);
            chargedLimitView.setGravity(Gravity.CENTER);
            chargedLimitView.setBackgroundResource(R.drawable.tableborder);
            chargedLimitView.setPadding(15, 5, 15, 5);
            chargedLimitView.setTextColor(Color.BLACK);
            chargedLimitView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            chargedLimitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(chargedLimitView);

            chargesView = new TextView(this);
            chargesView.setText(String.valueOf(reportEntries.get(i).getCharges()));
            chargesView.setTextSize(12);
            chargesView.setGravity(Gravity.CENTER);
            chargesView.setBackgroundResource(R.drawable.tableborder);
            chargesView.setPadding(15, 5, 15, 5);
            chargesView.setTextColor(Color.BLACK);
            chargesView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            chargesView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(chargesView);

            stockNormsView = new TextView(this);
            stockNormsView.setTextSize(12);
            stockNormsView.setGravity(Gravity.CENTER);
            stockNormsView.setText(String.valueOf(reportEntries.get(i).getStockNorms()));
            stockNormsView.setBackgroundResource(R.drawable.tableborder);
            stockNormsView.setPadding(15, 5, 15, 5);
            stockNormsView.setTextColor(Color.BLACK);
            stockNormsView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            stockNormsView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(stockNormsView);

            mainBalanceView = new TextView(this);
            mainBalanceView.setText(String.valueOf(reportEntries.get(i).getMainBalance()));
            mainBalanceView.setTextSize(12);
            mainBalanceView.setGravity(Gravity.CENTER);
            mainBalanceView.setBackgroundResource(R.drawable.tableborder);
            mainBalanceView.setPadding(15, 5, 15, 5);
            mainBalanceView.setTextColor(Color.BLACK);
            mainBalanceView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mainBalanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(mainBalanceView);

            incentiveView = new TextView(this);
            incentiveView.setText(String.valueOf(reportEntries.get(i).getIncentive()));
            incentiveView.setTextSize(12);
            incentiveView.setGravity(Gravity.RIGHT);
            incentiveView.setBackgroundResource(R.drawable.tableborder);
            incentiveView.setPadding(15, 5, 15, 5);
            incentiveView.setTextColor(Color.BLACK);
            incentiveView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            incentiveView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(incentiveView);

            dateView = new TextView(this);
            dateView.setText(String.valueOf(reportEntries.get(i).getDate()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.RIGHT);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 5, 15, 5);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(dateView);

            ShapeDrawable borderDrawable = new ShapeDrawable(new RectShape());
            borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
            borderDrawable.getPaint().setColor(Color.LTGRAY);

            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The row is attached before the colours below are set; the cells are the same
            // objects, so the later colour changes still show in the table.
            daySalesTable.addView(tableRow, tableParams);
            // With fontcolor "#ffffff" the cells turn black and incentive turns blue; any other
            // non-empty value is parsed and applied to eight cells. The date cell is in neither
            // list and stays black. A string Color.parseColor rejects throws, is caught here and
            // stops the recolouring of this row, while later rows are still built.
            try {
                sessionPrefs.readString("color");
                String fontColor = sessionPrefs.readString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {

                        creditLimitView.setTextColor(Color.parseColor("#000000"));
                        incentiveView.setTextColor(Color.BLUE);
                        closingLimitView.setTextColor(Color.parseColor("#000000"));
                        memberIdView.setTextColor(Color.parseColor("#000000"));
                        chargedLimitView.setTextColor(Color.parseColor("#000000"));
                        mainBalanceView.setTextColor(Color.parseColor("#000000"));
                        stockNormsView.setTextColor(Color.parseColor("#000000"));
                        serialNoView.setTextColor(Color.parseColor("#000000"));

                    } else {
                        creditLimitView.setTextColor(Color.parseColor(fontColor));
                        incentiveView.setTextColor(Color.parseColor(fontColor));
                        closingLimitView.setTextColor(Color.parseColor(fontColor));
                        memberIdView.setTextColor(Color.parseColor(fontColor));
                        chargedLimitView.setTextColor(Color.parseColor(fontColor));
                        mainBalanceView.setTextColor(Color.parseColor(fontColor));
                        stockNormsView.setTextColor(Color.parseColor(fontColor));
                        serialNoView.setTextColor(Color.parseColor(fontColor));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the single header row of ten red labels plus an empty bordered spacer, so the header
     * holds one cell more than each data row. buildDataRows has to run after it, since both only
     * append to daySalesTable.
     */
    public void buildHeaderRow() {


        currentRow = new TableRow(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentRow.setLayoutParams(layoutParams);
        currentRow.setBackgroundResource(R.drawable.tableborder);
        TextView serialNoHeader = new TextView(getApplicationContext());

        serialNoHeader.setText("S.NO");
        serialNoHeader.setTextColor(Color.RED);
        serialNoHeader.setTextSize(14);
        serialNoHeader.setGravity(Gravity.CENTER);
        serialNoHeader.setBackgroundResource(R.drawable.tableborder);
        serialNoHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialNoHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        serialNoHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(serialNoHeader);
        TextView memberIdHeader = new TextView(getApplicationContext());

        memberIdHeader.setText("Member ID");
        memberIdHeader.setTextColor(Color.RED);
        memberIdHeader.setTextSize(14);
        memberIdHeader.setGravity(Gravity.CENTER);
        memberIdHeader.setBackgroundResource(R.drawable.tableborder);
        memberIdHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        memberIdHeader.setPadding(15, 7, 15, 5);
        memberIdHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(memberIdHeader);
        TextView creditlimitHeader = new TextView(getApplicationContext());

        creditlimitHeader.setText("Credit Limit ");
        creditlimitHeader.setTextColor(Color.RED);
        creditlimitHeader.setTextSize(14);
        creditlimitHeader.setGravity(Gravity.CENTER);
        creditlimitHeader.setBackgroundResource(R.drawable.tableborder);
        creditlimitHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        creditlimitHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        creditlimitHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(creditlimitHeader);
        TextView closingLimitHeader = new TextView(getApplicationContext());

        closingLimitHeader.setText("Closing Limit");
        closingLimitHeader.setTextColor(Color.RED);
        closingLimitHeader.setTextSize(14);
        closingLimitHeader.setGravity(Gravity.CENTER);
        closingLimitHeader.setBackgroundResource(R.drawable.tableborder);
        closingLimitHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        closingLimitHeader.setPadding(15, 7, 15, 5);
        closingLimitHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(closingLimitHeader);
        TextView chargeLimitHeader = new TextView(getApplicationContext());

        chargeLimitHeader.setText("Charged Limit");
        chargeLimitHeader.setGravity(Gravity.CENTER);
        chargeLimitHeader.setTextColor(Color.RED);
        chargeLimitHeader.setTextSize(14);
        chargeLimitHeader.setBackgroundResource(R.drawable.tableborder);
        chargeLimitHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        chargeLimitHeader.setPadding(15, 7, 15, 5);
        chargeLimitHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(chargeLimitHeader);
        TextView chargeHeader = new TextView(getApplicationContext());

        chargeHeader.setText("Charges");
        chargeHeader.setGravity(Gravity.CENTER);
        chargeHeader.setTextColor(Color.RED);
        chargeHeader.setTextSize(14);
        chargeHeader.setBackgroundResource(R.drawable.tableborder);
        chargeHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        chargeHeader.setPadding(15, 7, 15, 5);
        chargeHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(chargeHeader);
        TextView stockNormHeader = new TextView(getApplicationContext());

        stockNormHeader.setText("Stock Norms");
        stockNormHeader.setGravity(Gravity.CENTER);
        stockNormHeader.setTextColor(Color.RED);
        stockNormHeader.setTextSize(14);
        stockNormHeader.setBackgroundResource(R.drawable.tableborder);
        stockNormHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        stockNormHeader.setPadding(15, 7, 15, 5);
        stockNormHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(stockNormHeader);
        TextView mainBalanceHeader = new TextView(getApplicationContext());

        mainBalanceHeader.setText("Main Balance");
        mainBalanceHeader.setGravity(Gravity.CENTER);
        mainBalanceHeader.setTextColor(Color.RED);
        mainBalanceHeader.setTextSize(14);
        mainBalanceHeader.setBackgroundResource(R.drawable.tableborder);
        mainBalanceHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mainBalanceHeader.setPadding(15, 7, 15, 5);
        mainBalanceHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(mainBalanceHeader);
        TextView incentiveHeader = new TextView(getApplicationContext());

        incentiveHeader.setText("Incentive");
        incentiveHeader.setGravity(Gravity.CENTER);
        incentiveHeader.setTextColor(Color.RED);
        incentiveHeader.setTextSize(14);
        incentiveHeader.setBackgroundResource(R.drawable.tableborder);
        incentiveHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        incentiveHeader.setPadding(15, 7, 15, 5);
        incentiveHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(incentiveHeader);
        TextView dateHeader = new TextView(getApplicationContext());

        dateHeader.setText("Date");
        dateHeader.setGravity(Gravity.CENTER);
        dateHeader.setTextColor(Color.RED);
        dateHeader.setTextSize(14);
        dateHeader.setBackgroundResource(R.drawable.tableborder);
        dateHeader.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dateHeader.setPadding(15, 7, 15, 5);
        dateHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(dateHeader);
        // Spacer cell: an empty layout with the border background, placed after the Date label.
        LinearLayout emptySpacer = new LinearLayout(getApplicationContext());
        emptySpacer.setLayoutParams(new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        emptySpacer.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(emptySpacer);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        daySalesTable.addView(currentRow, params);
        // A white font keeps the headers red, as set above; any other value recolours eight labels
        // while the Date label stays red. A colour string that fails to parse is caught and only
        // logged.
        try {
            sessionPrefs.readString("color");
            String fontColor = sessionPrefs.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    serialNoHeader.setTextColor(Color.RED);
                    chargeLimitHeader.setTextColor(Color.RED);
                    memberIdHeader.setTextColor(Color.RED);
                    creditlimitHeader.setTextColor(Color.RED);
                    closingLimitHeader.setTextColor(Color.RED);
                    incentiveHeader.setTextColor(Color.RED);
                    mainBalanceHeader.setTextColor(Color.RED);
                    stockNormHeader.setTextColor(Color.RED);
                } else {
                    serialNoHeader.setTextColor(Color.parseColor(fontColor));
                    chargeLimitHeader.setTextColor(Color.parseColor(fontColor));
                    memberIdHeader.setTextColor(Color.parseColor(fontColor));
                    creditlimitHeader.setTextColor(Color.parseColor(fontColor));
                    closingLimitHeader.setTextColor(Color.parseColor(fontColor));
                    incentiveHeader.setTextColor(Color.parseColor(fontColor));
                    mainBalanceHeader.setTextColor(Color.parseColor(fontColor));
                    stockNormHeader.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a new full-screen popup from the purchasefilter layout on each call and rebinds
     * fromDateView, toDateView, orderTypeInput and searchUserIdInput to its views. The account
     * box, the user id box and the order type input are hidden here.
     */
    public void showFilterPopup() {
        View view = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout tool = (RelativeLayout) view.findViewById(R.id.toolbar1);
        Button btnApply = (Button) view.findViewById(R.id.btn_apply);
        TextView txtBack = (FontTextView) view.findViewById(R.id.back_btn);
        TextInputLayout accountLayout = (TextInputLayout) view.findViewById(R.id.accountLayout);
        TextInputLayout searchuserid = (TextInputLayout) view.findViewById(R.id.searchuserid);
        // Hides the account and user id boxes; the order type input is hidden a few lines below.
        accountLayout.setVisibility(View.GONE);
        searchuserid.setVisibility(View.GONE);
        fromDateView = (TextView) view.findViewById(R.id.from_date);
        toDateView = (TextView) view.findViewById(R.id.to_date);
        EditText accountView = (EditText) view.findViewById(R.id.account);
        Edittext_ipay txtId = (Edittext_ipay) view.findViewById(R.id.txnId);
        orderTypeInput = (Edittext_ipay) view.findViewById(R.id.select);
        orderTypeInput.setVisibility(View.GONE);
        searchUserIdInput = (Edittext_ipay) view.findViewById(R.id.searchuseridvalue);
        Button btnclear = view.findViewById(R.id.clear);
        TextView back = (TextView) view.findViewById(R.id.back_btn);
        orderTypeInput.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                AppCompatResources.getDrawable(getApplicationContext(),
                        R.drawable.ic_arrow_drop_down_black),
                null);

        back.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        // Tapping the popup's toolbar closes the popup.
        tool.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        // fontcolor "#ffffff" turns the inputs black but leaves the Apply button and back text as
        // laid out; other values recolour those two as well. themeColor paints the toolbar and
        // Apply button whenever fontcolor is non-empty. Any exception here, such as a colour
        // Color.parseColor rejects, is swallowed, and the popup keeps its layout colours from that
        // point on.
        try {
            themeColor = sessionPrefs.readString("color");
            fontColor = sessionPrefs.readString("fontcolor");
            if (fontColor.length() > 0 && fontColor != null) {
                if (fontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    accountView.setTextColor(Color.parseColor("#000000"));
                    txtId.setTextColor(Color.parseColor("#000000"));
                    orderTypeInput.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    accountView.setTextColor(Color.parseColor(fontColor));
                    txtId.setTextColor(Color.parseColor(fontColor));
                    orderTypeInput.setTextColor(Color.parseColor(fontColor));
                    btnApply.setTextColor(Color.parseColor(fontColor));
                    txtBack.setTextColor(Color.parseColor(fontColor));

                }

            }
            if (fontColor.length() > 0 && fontColor != null) {
                tool.setBackgroundColor(Color.parseColor(themeColor));
                btnApply.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
        }
        getResources().getStringArray(R.array.months);
        // Full-size in both directions and focusable; it is shown centred, with settingsFab
        // supplying only the window it attaches to.
        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        filterPopup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);
        // Apply shows the loading dialog, copies the inputs into the static filter fields, closes
        // the popup and reloads. pendingAction starts null, so the first Apply shows "Loading"
        // with no message; each Apply ends by setting it to "filter", so later ones clear it and
        // show "Applying Filter..". Both loadDayReport callbacks close this dialog.
        btnApply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String pendingAction2 = pendingAction;
                                            if (pendingAction2 == null || pendingAction2.length() <= 0) {
                                                DialogManager.getInstance().showInfoDialog(StocklimitReportActivity.this, "Loading", "");
                                            } else {
                                                pendingAction = "";
                                                DialogManager.getInstance().showInfoDialog(StocklimitReportActivity.this, "Loading", "Applying Filter..");
                                            }
                                            // Reads the order type and transaction id from this
                                            // popup's inputs; both are copied as typed, including
                                            // empty text.
                                            selectedOrderType = orderTypeInput.getText().toString();
                                            filterFieldOne = filterValueA;
                                            filterFieldTwo = filterValueB;
                                            appliedTxnId = txtId.getText().toString();
                                            filterOrderType = selectedOrderType;
                                            filterSearchUserId = searchUserIdInput.getText().toString();
                                            filterTxnId = txtId.getText().toString();
                                            lastSelectedOrderType = selectedOrderType;

                                            if (filterPopup == null || filterPopup.isShowing()) {
                                                filterPopup.dismiss();
                                            }
                                            // Set after the loading text has been chosen, so it
                                            // affects only the next Apply.
                                            pendingAction = "filter";
                                            loadDayReport();


                                        }
                                    });

        btnclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear empties the text fields, fromDate and toDate, so the next Apply sends no
                // earlier range; the request never reads the date text views.
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = null;
                toDate = null;
                accountView.setText("");
                txtId.setText("");
                orderTypeInput.setText("");
            }
        });

        // Opens a picker at today's date. DatePicker months count from 0, so monthOfYear is raised
        // by one, and a month or day below 10 gets a leading zero. The view shows day-month-year
        // while fromDate gets year-month-day: month index 2 and day 5 show "05-03-" plus the year
        // on screen, and store the year plus "-03-05".
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(StocklimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear++;
                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                                fromDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                                fromDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);
// Set DatePickerDialog Title
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        // The end date can be picked only once the start field on screen has text; the check reads
        // that text, not fromDate, and otherwise shows a toast. The picker uses the same padding
        // as the start picker and writes toDate.
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fromdate = fromDateView.getText().toString();
                boolean isEmpty1 = false;

                if (fromdate.length() == 0) {
                    isEmpty1 = true;
                }
                if (isEmpty1) {
                    Toast.makeText(StocklimitReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar cal2 = Calendar.getInstance();
                    int year2 = cal2.get(Calendar.YEAR);
                    int month2 = cal2.get(Calendar.MONTH);
                    int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog2 = new DatePickerDialog(StocklimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            monthOfYear++;
                            if (monthOfYear < 10) {
                                if (dayOfMonth >= 10) {
                                    toDateView.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                                    toDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    toDateView.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                                    toDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth >= 10) {
                                    toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                                }
                            }
                        }
                    }, year2, month2, day2);
// Set DatePickerDialog Title
                    datePickerDialog2.setTitle("Select date");
                    datePickerDialog2.show();
                }
            }
        });

        // Each tap builds the three choices again and opens them through showOrderOptionDialog
        // with field "order", which writes the pick into orderTypeInput.
        orderTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderTypes = new ArrayList<String>();
                orderTypes.add("LIMIT");
                orderTypes.add("PURCHASE");
                orderTypes.add("PAYMENT");
                showOrderOptionDialog("order", orderTypes);
            }
        });
    }
    /**
     * Builds a new ErrorDialog on each call; its OK button only dismisses it.
     */
    public void showErrorDialog() {
        errorDialog = new ErrorDialog(this);
        // responseMessage is set in onResponse and cleared on a network failure, which shows the
        // generic text.
        if (responseMessage != null && !responseMessage.equals("")) {
            errorDialog.setTitle("Oops");
            errorDialog.setMessage(responseMessage);
        } else {
            errorDialog.setTitle("Something Went Wrong");
            errorDialog.setMessage("Try again Later");
        }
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
     * Order matters here: sessionPrefs and the views have to be bound before hideFabMenu and
     * loadDayReport run, since both use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);
        contentLayout = findViewById(R.id.ll_view);
        tableContainer = findViewById(R.id.tableview);
        cardContainer = findViewById(R.id.listviewdata);
        noDataText = findViewById(R.id.txt_no_data);
        // The list gets its adapter only in loadDayReport's callback, so it shows nothing until a
        // reply with rows arrives.
        cardRecyclerView = findViewById(R.id.creditlimitview);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        totalCreditView = findViewById(R.id.totalcreditvale);
        totalDebitView = findViewById(R.id.totaldebitvalue);
        targetPurchaseView = findViewById(R.id.targetpur);
        hsv = findViewById(R.id.horizontalScrollView1);
        // tableLayoutContainer wraps the table and hsv is the horizontal scroller around it; the
        // code always shows or hides the two together.
        tableLayoutContainer = (LinearLayout) findViewById(R.id.tablelayout);
        daySalesTable = findViewById(R.id.daysalestable);
         // Adds a divider between cards and turns off nested scrolling on the list.
         DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.VERTICAL);
        cardRecyclerView.addItemDecoration(dividerItemDecoration);
        cardRecyclerView.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        sessionPrefs=new PrefsManager(this);
        // A dialog exists before any load, though showProgressDialog replaces it on each request.
        progressDialog = new ProgressDialog2(this);
        settingsFab = findViewById(R.id.fab);
        FloatingActionButton photoFab = findViewById(R.id.fabPhoto);
        settingsFab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetPurchaseView = findViewById(R.id.targetpur);
        FontTextView targetLabel = findViewById(R.id.targetLabel);
        FrameLayout fabframe = findViewById(R.id.fabFrame);

        // Both dates default to today in yyyy-MM-dd with a fixed US locale, so the first load
        // covers just today and the text does not follow the device locale.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        fromDate = dateFormat.format(date).toString();

        toDate = dateFormat.format(date).toString();
        contentLayout =  findViewById(R.id.ll_view);
        tableContainer =  findViewById(R.id.tableview);
        cardContainer =  findViewById(R.id.listviewdata);
        String action = "";
        String subMenu = "";
        String urlPath = "";
        String paramName = "";
        String methodName = "";
        String filters = "";
        String tablelayout = "";
        noDataText =  findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Stock Day Report");

        // Tapping the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Switches to the table only when filteredEntries has rows; hideFabMenu also hides this
        // container.
        tableContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (filteredEntries != null && filteredEntries.size() > 0) {
                    hideFabMenu();
                    viewMode = "table";
                    tableLayoutContainer.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.VISIBLE);
                    cardRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        // The card counterpart of the table switch above, with the same guard on filteredEntries.
        cardContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (filteredEntries != null && filteredEntries.size() > 0) {
                    hideFabMenu();
                    viewMode = "card";
                    tableLayoutContainer.setVisibility(View.GONE);
                    cardRecyclerView.setVisibility(View.VISIBLE);
                    hsv.setVisibility(View.GONE);
                }
            }
        });
        // Toggles the menu according to fabMenuOpen.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });
        // The filter entry closes the menu before opening the popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideFabMenu();
                showFilterPopup();
            }
        });
        // Hides the menu and both switch containers before the first load starts.
        hideFabMenu();
        // The request is asynchronous, so the visibility choice below runs before any rows arrive;
        // onResponse makes the same choice again once data is in.
        loadDayReport();

        // "table" shows the scroller and table container; any other value, including an empty one,
        // shows the cards.
        if (sessionPrefs.readString("clickaction").equals("table")) {
            tableLayoutContainer.setVisibility(View.VISIBLE);
            hsv.setVisibility(View.VISIBLE);
            cardRecyclerView.setVisibility(View.GONE);
        } else {
            cardRecyclerView.setVisibility(View.VISIBLE);
            hsv.setVisibility(View.GONE);
            tableLayoutContainer.setVisibility(View.GONE);
        }
    }
}
