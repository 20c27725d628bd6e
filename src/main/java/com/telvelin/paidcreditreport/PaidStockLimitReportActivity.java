/*
 * Fetches a day report of paid credit-limit records from the server and shows it two ways: as a
 * hand-built TableLayout and as a RecyclerView card list, with credit, debit and total sums and a
 * date filter. onCreate wires the views and click handlers, sets fromDate and toDate to today in
 * yyyy-MM-dd form and calls fetchReport straight away. fetchReport posts session values plus those
 * two dates, parses the "data" array into records, then renderHeader and renderRows rebuild the
 * table while StockLimitAdapter feeds the list. The filter popup's date pickers write new values
 * into fromDate and toDate, and its apply button calls fetchReport again, so those two fields are
 * the state shared between the pickers and the request. After each non-empty load, the
 * "clickaction" preference decides which view is visible. Parse and network errors end in
 * showErrorDialog, which prefers the server's message when there is one.
 */
package com.telvelin.paidcreditreport;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose fields hold both the view references found in onCreate and per-fetch state. The
 * cell fields are reassigned for every row, so after renderRows they point at the last row's
 * cells.
 */
public class PaidStockLimitReportActivity extends AppCompatActivity {

    /**
     * Checked by the table and card toggles, which switch views only when this list holds at least
     * one entry.
     */
    ArrayList<CreditLimitItem> items = new ArrayList<>();

    /**
     * Created anew for each non-empty fetch from the fresh records list and set on recyclerView,
     * so the card list always reflects the latest response.
     */
    StockLimitAdapter adapter;

    /**
     * Cleared and rebuilt on each non-empty fetch: one header row from renderHeader, then one row
     * per record from renderRows.
     */
    TableLayout reportTable;

    /**
     * Row under construction. renderHeader and renderRows each reassign it before adding it to
     * reportTable, so it only ever refers to the last row built.
     */
    TableRow rowView;


    /**
     * serverMessage takes the response's "message" value and is set to null on a failed request,
     * which makes showErrorDialog fall back to its generic text. responseBody holds the body
     * re-serialized by Gson, which is the string parsed as JSON.
     */
    String fontColorCode, colorCode, responseBody, serverMessage, lastErrorMessage, selectedOrderType, viewMode;

    /**
     * Reassigned per row in renderRows. The recolor step at the end of each loop pass reaches the
     * current row only through these fields, so it has to stay inside the loop, after the cells
     * are created.
     */
    TextView serialNoCell, memberIdCell, closingCell, creditCell, chargedCell, chargesCell,
            stockNormsCell, mainBalanceCell, incentiveCell, noDataMessage, dateCell;


    /**
     * True while the floating menu shows its filter entry; the settings layout flips it through
     * expandFabMenu and collapseFabMenu.
     */
    private boolean fabMenuExpanded = false;
    /**
     * Copied into filterFromDate and filterToDate when the filter is applied.
     */
    private String selectedFromDate;
    private String selectedToDate;
    RelativeLayout contentLayout;
    /**
     * The horizontal scroller that wraps the table. In table mode it must be visible together with
     * tableContainer; hiding either one hides the table.
     */
    HorizontalScrollView tableScroll;
    RecyclerView recyclerView;
    LinearLayout fabPhotoLayout;
    LinearLayout fabSettingsLayout;
    LinearLayout fabEditLayout;
    LinearLayout tableViewToggle,cardViewToggle ;
    /**
     * Static, so these filter values are shared by every instance of this activity and outlive any
     * single instance while the process lives.
     */
    static String filterTxnId = "";
    static String filterOrderType = "";
    static  String filterSearchUserId;
    Toolbar toolbar;
    LinearLayout tableContainer;

    static String filterFromDate = "";
    static String filterTxnIdText = "";
    static String filterToDate = "";

    /**
     * Each builder puts a rupee sign in front of one value from the response's "sum" object. For
     * example, a credit value of "1500.00" is shown as ₹1500.00.
     */
    StringBuilder totalBuilder, debitBuilder, creditBuilder;

    /**
     * Date labels in the popup, shown as dd-MM-yyyy. The to-date picker opens only when the from
     * label already has text.
     */
    TextView fromDateView, toDateView;


    /**
     * Dates sent as fromdate and todate. They start as today in yyyy-MM-dd, are overwritten by the
     * date pickers and are set to null by the clear button; fetchReport then sends empty strings.
     */
    String fromDate, toDate;
    /**
     * Inputs inside the filter popup. They are reassigned each time showFilterPopup inflates a new
     * layout, so they refer to the latest popup only.
     */
    Edittext_ipay searchUserIdInput, orderTypeSelector;
    /**
     * Full-screen filter window. showFilterPopup builds a new one on each call.
     */
    PopupWindow filterPopup;
    /**
     * Replaced by showProgress on every fetch, so dismissProgress closes only the most recently
     * created dialog.
     */
    ProgressDialog2 progressDialog;
    /**
     * Preference store. It supplies the request parameters, the font and background colors and the
     * "clickaction" view mode.
     */
    PrefsManager session;
    ArrayList<String> typeOptions;

    /**
     * Text of orderTypeSelector, captured when the filter is applied.
     */
    String selectedOrderText = "";
    /**
     * Rebuilt by every showErrorDialog call. The OK listener dismisses whichever dialog this field
     * holds at that moment.
     */
    ErrorDialog alertDialog;

    FloatingActionButton fab;

    /**
     * Last item picked in showChoiceDialog. Only that dialog's click listener writes it.
     */
    private String selectedChoice = "";

    /**
     * The three totals fields receive the rupee-prefixed sums after a non-empty load; toolbarTitle
     * gets a fixed title in onCreate.
     */
    FontTextView totalCreditText, totalDebitText, totalPurchaseText, toolbarTitle;

    /**
     * Rows parsed from the latest response. A new list is created at the start of each
     * fetchReport, so old rows never carry over into a new load.
     */
    ArrayList<CreditLimitItem> records;
    /**
     * Null before the first apply. The apply handler sets it to "filter" after starting a fetch
     * and resets it on the next apply; its value picks the loading dialog's text.
     */
    String pendingAction;


    /**
     * Binds the views, sets both dates to today, installs the click handlers, starts the first
     * fetch and then applies the saved view mode. The fetch is asynchronous, so the visibility
     * chosen at the end of this method is what shows until the response arrives; the response
     * handler makes the same choice again.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);

        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewToggle = (LinearLayout) findViewById(R.id.tableview);
        cardViewToggle = (LinearLayout) findViewById(R.id.listviewdata);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.creditlimitview);
        fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        totalCreditText = (FontTextView) findViewById(R.id.totalcreditvale);
        totalDebitText = (FontTextView) findViewById(R.id.totaldebitvalue);
        totalPurchaseText = (FontTextView) findViewById(R.id.targetpur);

        tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        reportTable = (TableLayout) findViewById(R.id.daysalestable);


        // Draws a vertical divider between cards. Nested scrolling is turned off, so the list does
        // not take part in nested scrolling with its parent.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setNestedScrollingEnabled(false);


        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        session = new PrefsManager(this);
        progressDialog = new ProgressDialog2(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        FloatingActionButton fabPhoto = (FloatingActionButton) findViewById(R.id.fabPhoto);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        totalPurchaseText = (FontTextView) findViewById(R.id.targetpur);
        FontTextView targetField = (FontTextView) findViewById(R.id.targetLabel);
        FrameLayout fabFrame = (FrameLayout) findViewById(R.id.fabFrame);


        String todayDate = new String();
        Date date = new Date();
        // A fixed US locale keeps the formatted digits in ASCII whatever the device locale. Both
        // ends of the range start at today, so the first load reports a single day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        fromDate = format.format(date).toString();
        toDate = format.format(date).toString();

        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewToggle = (LinearLayout) findViewById(R.id.tableview);
        cardViewToggle = (LinearLayout) findViewById(R.id.listviewdata);

        String color = new String();
        String fontColor = new String();
        String toAccId = new String();
        String toAccName = new String();
        String txnId = new String();
        String filteredOrderType = new String();
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Paid Stock Day Report");
        // A tap anywhere on the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Switches to the table only when items is non-empty, closing the menu first. viewMode is
        // kept in the field but not written to the preferences, so the next load still follows
        // "clickaction".
        tableViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items != null && items.size() > 0) {
                    collapseFabMenu();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);


                }
            }
        });
        // Mirror of the table toggle: shows the RecyclerView and hides both the table container
        // and its scroller.
        cardViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items != null && items.size() > 0) {
                    collapseFabMenu();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);
                }


            }
        });
        // Works as the menu button, switching between expanded and collapsed on each tap.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabMenuExpanded) {
                    collapseFabMenu();
                } else {
                    expandFabMenu();
                }
            }
        });


        // Closes the menu before opening the filter popup, so the menu is not left open behind it.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseFabMenu();
                showFilterPopup();
            }
        });


        // The menu starts collapsed, then the first fetch runs with today's dates.
        collapseFabMenu();
        fetchReport();


        // show the table or the card list, as saved in the preferences
        if (session.readString("clickaction").equals("table")) {
            // Table mode needs both the container and its horizontal scroller visible. Any stored
            // value other than "table" selects the card list.
            tableContainer.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);


        } else {

            recyclerView.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);

        }


    }


    /**
     * Hides every menu entry, including both view toggles, and marks the menu closed.
     */
    private void collapseFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);
        fabMenuExpanded = false;
    }

    /**
     * Opens the menu with only the filter entry visible; the edit entry and both view toggles stay
     * hidden.
     */
    private void expandFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);
        fabMenuExpanded = true;
    }

    /**
     * Posts one report request and, on the reply, repopulates records, the table, the card list
     * and the totals. The parameters come from the session and from fromDate and toDate, so a
     * caller changes the range by setting those fields before calling. The progress dialog opened
     * here is closed on every path through both callbacks.
     */
    private void fetchReport() {
        records = new ArrayList<>();
        records.clear();
        showProgress();

        // Form parameters for the post. count and page are sent as empty strings, so the request
        // carries no paging values.
        HashMap<String, String> value = new HashMap<>();

        value.put("roleid", session.readString("roleid"));
        value.put("admin_id", "10001");
        value.put("eDevice", "ANDROID");
        value.put("token", session.readString("token"));
        value.put("type", "Paid_Credit_Limit_Day_Report");
        value.put("userid", session.readString("userid"));
        value.put("parentid", session.readString("parent"));

        value.put("network1", session.readString("network1"));
        value.put("network2", session.readString("network2"));
        value.put("networktype", session.readString("networktype"));
        value.put("count", "");
        value.put("page", "");
        value.put("appversion", "1.0.3");
        value.put("appversioncode", AppUtils.appVersionCode);


        // A null date, which the clear button leaves behind, is sent as an empty string rather
        // than left out.
        try {
            value.put("fromdate", fromDate != null ? fromDate : "");
            value.put("todate", toDate != null ? toDate : "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The call is enqueued, so its callbacks run later on the main thread; onCreate and the
        // apply handler return before any data arrives.
        retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(value);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                // Closes the loading dialog that the apply button opens for filtered fetches.
                DialogManager.getInstance().dismissInfoDialog();
                dismissProgress();
                lastErrorMessage = new String();
                // The body arrives as a generic Object, so Gson turns it back into a JSON string
                // for org.json to parse. The "message" value is kept for the error dialog.
                responseBody = ApiClient.getGson().toJson(response.body());

                AppUtils.getJsonString("Action", responseBody);
                serverMessage = AppUtils.getJsonString("message", responseBody);
                // Set once the table and the list are drawn. A later failure, such as a missing
                // "sum" object, then keeps the new rows on screen instead of switching to the
                // empty state.
                boolean rowsShown = false;

                try {
                    JSONObject jsonObject = new JSONObject(responseBody);

                    Log.d("RES", jsonObject.toString());


                    // getJSONArray and every getString below throw when a key is missing. The
                    // catch then dismisses the progress dialog and, unless the new rows are
                    // already drawn, hides the previous rows, table and totals and shows the
                    // error dialog.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Each array element becomes one CreditLimitItem. Every field is read with
                    // getString, so values reach the views as strings.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentRecord = new CreditLimitItem();

                        JSONObject jobject = jsonArray.getJSONObject(i);
                        CreditLimitItem creditLimitItem = new CreditLimitItem();

                        creditLimitItem.setId(jobject.getString("id"));
                        creditLimitItem.setDate(jobject.getString("date"));
                        creditLimitItem.setUserId(jobject.getString("userid"));
                        creditLimitItem.setCreditLimit(jobject.getString("credit_limit"));
                        creditLimitItem.setClosingLimit(jobject.getString("closing_limit"));
                        creditLimitItem.setChargedLimit(jobject.getString("charged_limit"));
                        creditLimitItem.setCharges(jobject.getString("charges"));
                        creditLimitItem.setStockNorms(jobject.getString("stock_norms"));
                        creditLimitItem.setMainBalance(jobject.getString("main_balance"));
                        creditLimitItem.setIncentive(jobject.getString("incentive"));
                        creditLimitItem.setStatus(jobject.getString("status"));
                        records.add(creditLimitItem);


                    }
                    dismissProgress();

                    // An empty array takes the no-data branch without the error dialog; a
                    // non-empty one rebuilds both views.
                    if (records != null && records.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        adapter = new StockLimitAdapter(records, getApplicationContext());

                        recyclerView.setAdapter(adapter);


                        // Old rows are removed before the header goes in, so repeated fetches
                        // never stack tables. The header must come first because renderRows
                        // appends below whatever is already there.
                        reportTable.removeAllViews();
                        renderHeader();

                        renderRows();
                        rowsShown = true;

                        // Totals are read only after the rows are drawn. If "sum" or one of its
                        // keys is missing, the rows stay, but the totals that follow and the
                        // view-mode choice below are skipped, so the previous visibility remains.
                        JSONObject sumobject = jsonObject.getJSONObject("sum");

                        creditBuilder = new StringBuilder();
                        creditBuilder.append("₹");
                        creditBuilder.append(sumobject.getString("credit"));
                        totalCreditText.setText(creditBuilder);
                        debitBuilder = new StringBuilder();
                        debitBuilder.append("₹");
                        debitBuilder.append(sumobject.getString("debit"));
                        totalDebitText.setText(debitBuilder);

                        totalBuilder = new StringBuilder();
                        totalBuilder.append("₹");
                        totalBuilder.append(sumobject.getString("total"));
                        totalPurchaseText.setText(totalBuilder);


                        // show the table or the card list, as saved in the preferences
                        if (session.readString("clickaction").equals("table")) {
                            // Same choice as in onCreate. It is repeated here because the
                            // empty-state branch of an earlier fetch may have hidden both views.
                            tableContainer.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        } else {

                            recyclerView.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);

                        }


                    } else {

                        // Empty state: hides the totals area, the table, its scroller and the
                        // list, and shows the no-data text.
                        tableScroll.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    // Failures before drawing end in the empty state plus the error dialog. The
                    // dialog shows the response's "message" when that was non-empty.
                    e.printStackTrace();
                    dismissProgress();
                    if (!rowsShown) {
                        tableScroll.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                        showErrorDialog();
                    }
                }


            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // Request failure. serverMessage is cleared so the dialog shows its generic text
                // instead of a message left by an earlier response.
                DialogManager.getInstance().dismissInfoDialog();
                dismissProgress();
                serverMessage = null;
                showErrorDialog();

            }
        });
    }


    /**
     * Creates a fresh dialog on each call instead of reusing the one made in onCreate, then shows
     * it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Closes whichever dialog showProgress created last. It is called at each exit of the response
     * callback and again in the failure callback.
     */
    private void dismissProgress()

    {
        progressDialog.dismiss();
    }


    /**
     * Lists the options in a dialog. A tap stores the item in selectedChoice and, for key "order",
     * writes it into orderTypeSelector. builder.show() returns at once, so the returned value is
     * whatever selectedChoice held before this dialog opened; the new pick reaches callers through
     * the selector's text.
     */
    public String showChoiceDialog(final String key, ArrayList<String> ls_option_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        // Options are added in list order, so the index passed to onClick maps back to the same
        // position in ls_option_list.
        for (int i = 0; i < ls_option_list.size(); i++) {
            arrayAdapter.add(ls_option_list.get(i));
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedChoice = arrayAdapter.getItem(which);
                if (key == "order") {
                    orderTypeSelector.setText(selectedChoice);

                }

            }
        });
        builder.show();
        return selectedChoice;
    }


    CreditLimitItem currentRecord;

    /**
     * Shown when a fetch returns no rows or fails before drawing, and hidden after a non-empty
     * load.
     */
    FontTextView noDataText;


    /**
     * Appends one TableRow per record to reportTable, ten cells each: a running serial number,
     * user id, credit limit, closing limit, charged limit, charges, stock norms, main balance,
     * incentive and date, matching renderHeader's labels in order. It reads records and expects
     * reportTable to already hold the header, so it must run after the parse loop and after
     * renderHeader.
     */
    public void renderRows() {


        // On an empty list it styles and shows a separate no-data view instead, and the loop below
        // adds nothing.
        if (records.size() == 0) {
            noDataMessage = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataMessage.setTextColor(Color.BLUE);
            noDataMessage.setVisibility(View.VISIBLE);
            noDataMessage.setBackgroundResource(R.drawable.tableborder);
            noDataMessage.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataMessage.setText("No Data Found");
        }

        for (int i = 0; i < records.size(); i++) {
            // create a new TableRow
            rowView = new TableRow(getApplicationContext());

            // Rows fill the table width and wrap their height. Every cell uses the same bordered
            // background, so the grid lines meet.
            rowView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rowView.setBackgroundResource(R.drawable.tableborder);


            // Serial numbers are one-based: the record at index 0 shows 1, and the tenth shows 10.
            serialNoCell = new TextView(this);
            // number column
            serialNoCell.setText(Integer.toString(i + 1));
            serialNoCell.setTextColor(Color.BLACK);
            serialNoCell.setTextSize(12.0f);
            serialNoCell.setGravity(Gravity.CENTER);
            serialNoCell.setBackgroundResource(R.drawable.tableborder);
            serialNoCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));


            // setPadding takes pixels, not dp, so cell spacing changes with screen density.
            serialNoCell.setPadding(15, 5, 15, 5);

            rowView.addView(serialNoCell);


            memberIdCell = new TextView(this);
            memberIdCell.setText(records.get(i).getUserId());
            memberIdCell.setTextColor(Color.BLACK);
            memberIdCell.setGravity(Gravity.CENTER);
            memberIdCell.setTextSize(12.0f);
            memberIdCell.setBackgroundResource(R.drawable.tableborder);
            memberIdCell.setPadding(15, 5, 15, 5);
            memberIdCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            memberIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(memberIdCell);


            // Credit limit is the only body cell drawn in blue and aligned left. The second
            // setTypeface call replaces the sans-serif face set first with the default bold face.
            creditCell = new TextView(this);
            creditCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            creditCell.setText(records.get(i).getCreditLimit());
            creditCell.setTextSize(12.0f);
            creditCell.setGravity(Gravity.LEFT);
            creditCell.setBackgroundResource(R.drawable.tableborder);
            creditCell.setTextColor(Color.BLUE);
            creditCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            creditCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            creditCell.setPadding(15, 5, 15, 5);

            rowView.addView(creditCell);

            closingCell = new TextView(this);

            // Unlike the credit cell, these cells pass the getter through String.valueOf, which
            // turns a null reference into the text "null" instead of failing.
            closingCell.setText(String.valueOf(records.get(i).getClosingLimit()));
            closingCell.setTextSize(12.0f);
            closingCell.setBackgroundResource(R.drawable.tableborder);
            closingCell.setPadding(15, 5, 15, 5);
            closingCell.setTextColor(Color.BLACK);

            closingCell.setGravity(Gravity.CENTER);
            closingCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            closingCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(closingCell);


            chargedCell = new TextView(this);
            chargedCell.setText(String.valueOf(records.get(i).getChargedLimit()));
            chargedCell.setTextSize(12.0f);
            chargedCell.setGravity(Gravity.CENTER);
            chargedCell.setBackgroundResource(R.drawable.tableborder);
            chargedCell.setPadding(15, 5, 15, 5);
            chargedCell.setTextColor(Color.BLACK);

            chargedCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            chargedCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(chargedCell);


            chargesCell = new TextView(this);
            chargesCell.setText(String.valueOf(records.get(i).getCharges()));
            chargesCell.setTextSize(12.0f);
            chargesCell.setGravity(Gravity.CENTER);
            chargesCell.setBackgroundResource(R.drawable.tableborder);
            chargesCell.setPadding(15, 5, 15, 5);
            chargesCell.setTextColor(Color.BLACK);
            chargesCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            chargesCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(chargesCell);


            stockNormsCell = new TextView(this);

            stockNormsCell.setTextSize(12.0f);
            stockNormsCell.setGravity(Gravity.CENTER);
            stockNormsCell.setText(String.valueOf(records.get(i).getStockNorms()));

            stockNormsCell.setBackgroundResource(R.drawable.tableborder);
            stockNormsCell.setPadding(15, 5, 15, 5);
            stockNormsCell.setTextColor(Color.BLACK);

            stockNormsCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            stockNormsCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(stockNormsCell);


            mainBalanceCell = new TextView(this);
            mainBalanceCell.setText(String.valueOf(records.get(i).getMainBalance()));
            mainBalanceCell.setTextSize(12.0f);
            mainBalanceCell.setGravity(Gravity.CENTER);
            mainBalanceCell.setBackgroundResource(R.drawable.tableborder);
            mainBalanceCell.setPadding(15, 5, 15, 5);
            mainBalanceCell.setTextColor(Color.BLACK);

            mainBalanceCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            mainBalanceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(mainBalanceCell);


            incentiveCell = new TextView(this);
            incentiveCell.setText(String.valueOf(records.get(i).getIncentive()));
            incentiveCell.setTextSize(12.0f);
            // Incentive and date are aligned right, while the middle columns are centered.
            incentiveCell.setGravity(Gravity.RIGHT);
            incentiveCell.setBackgroundResource(R.drawable.tableborder);
            incentiveCell.setPadding(15, 5, 15, 5);
            incentiveCell.setTextColor(Color.BLACK);

            incentiveCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            incentiveCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(incentiveCell);

            dateCell = new TextView(this);
            dateCell.setText(String.valueOf(records.get(i).getDate()));
            dateCell.setTextSize(12.0f);
            dateCell.setGravity(Gravity.RIGHT);
            dateCell.setBackgroundResource(R.drawable.tableborder);
            dateCell.setPadding(15, 5, 15, 5);
            dateCell.setTextColor(Color.BLACK);

            dateCell.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT

            ));
            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            rowView.addView(dateCell);


            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);


            // add the TableRow to the TableLayout
            reportTable.addView(rowView, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            // Recolors the current row from the "fontcolor" preference. The exact value "#ffffff"
            // maps to black text with incentive in blue. Any other non-empty value goes through
            // Color.parseColor for every listed cell; for example, "#1a237e" gives all of them
            // that color. A malformed string throws there, leaving the cells already recolored
            // changed and the rest as created. The date cell is not recolored in either branch,
            // and charges only in the second.
            try {

                session.readString("color");
                String fontColor = session.readString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {

                    if (fontColor.equals("#ffffff")) {

                        creditCell.setTextColor(Color.parseColor("#000000"));
                        incentiveCell.setTextColor(Color.BLUE);
                        closingCell.setTextColor(Color.parseColor("#000000"));
                        memberIdCell.setTextColor(Color.parseColor("#000000"));
                        chargedCell.setTextColor(Color.parseColor("#000000"));
                        mainBalanceCell.setTextColor(Color.parseColor("#000000"));
                        stockNormsCell.setTextColor(Color.parseColor("#000000"));
                        serialNoCell.setTextColor(Color.parseColor("#000000"));
                    } else {
                        creditCell.setTextColor(Color.parseColor(fontColor));
                        incentiveCell.setTextColor(Color.parseColor(fontColor));
                        closingCell.setTextColor(Color.parseColor(fontColor));
                        memberIdCell.setTextColor(Color.parseColor(fontColor));
                        chargedCell.setTextColor(Color.parseColor(fontColor));
                        chargesCell.setTextColor(Color.parseColor(fontColor));
                        mainBalanceCell.setTextColor(Color.parseColor(fontColor));
                        stockNormsCell.setTextColor(Color.parseColor(fontColor));
                        serialNoCell.setTextColor(Color.parseColor(fontColor));
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Builds the single header row: ten red bold labels in the same order as renderRows's cells,
     * followed by an empty bordered LinearLayout, so the header has one more cell than each data
     * row. Header text is size 14 against 12 in the body, with top padding 7 instead of 5. The
     * cells are created with the application context, so they do not pick up the activity theme
     * the body cells use.
     */
    public void renderHeader() {


        // create a new row
        rowView = new TableRow(getApplicationContext());

        rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rowView.setBackgroundResource(R.drawable.tableborder);


        // create a new text view
        TextView tv = new TextView(getApplicationContext());
        // number column
        tv.setText("S.NO");
        tv.setTextColor(Color.RED);
        tv.setTextSize(14.0f);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.tableborder);

        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));


        tv.setPadding(15, 7, 15, 5);
        rowView.addView(tv);


        TextView memberid = new TextView(getApplicationContext());
        memberid.setText("Member ID");
        memberid.setTextColor(Color.RED);
        memberid.setTextSize(14.0f);
        memberid.setGravity(Gravity.CENTER);
        memberid.setBackgroundResource(R.drawable.tableborder);
        memberid.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        memberid.setPadding(15, 7, 15, 5);
        memberid.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(memberid);


        TextView credit = new TextView(getApplicationContext());
        credit.setText("Credit Limit ");
        credit.setTextColor(Color.RED);
        credit.setTextSize(14.0f);
        credit.setGravity(Gravity.CENTER);
        credit.setBackgroundResource(R.drawable.tableborder);
        credit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        credit.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));


        credit.setPadding(15, 7, 15, 5);
        rowView.addView(credit);

        TextView closing = new TextView(getApplicationContext());
        closing.setText("Closing Limit");
        closing.setTextColor(Color.RED);
        closing.setTextSize(14.0f);
        closing.setGravity(Gravity.CENTER);
        closing.setBackgroundResource(R.drawable.tableborder);
        closing.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        closing.setPadding(15, 7, 15, 5);
        closing.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(closing);


        TextView chargedlimit = new TextView(getApplicationContext());
        chargedlimit.setText("Charged Limit");
        chargedlimit.setGravity(Gravity.CENTER);
        chargedlimit.setTextColor(Color.RED);
        chargedlimit.setTextSize(14.0f);
        chargedlimit.setBackgroundResource(R.drawable.tableborder);


        chargedlimit.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        chargedlimit.setPadding(15, 7, 15, 5);
        chargedlimit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(chargedlimit);


        TextView charges = new TextView(getApplicationContext());
        charges.setText("Charges");
        charges.setGravity(Gravity.CENTER);
        charges.setTextColor(Color.RED);
        charges.setTextSize(14.0f);
        charges.setBackgroundResource(R.drawable.tableborder);

        charges.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        charges.setPadding(15, 7, 15, 5);
        charges.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(charges);


        TextView stocknorms = new TextView(getApplicationContext());
        stocknorms.setText("Stock Norms");
        stocknorms.setGravity(Gravity.CENTER);
        stocknorms.setTextColor(Color.RED);
        stocknorms.setTextSize(14.0f);
        stocknorms.setBackgroundResource(R.drawable.tableborder);
        stocknorms.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        stocknorms.setPadding(15, 7, 15, 5);
        stocknorms.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(stocknorms);


        TextView mainbal = new TextView(getApplicationContext());
        mainbal.setText("Main Balance");
        mainbal.setGravity(Gravity.CENTER);
        mainbal.setTextColor(Color.RED);
        mainbal.setTextSize(14.0f);
        mainbal.setBackgroundResource(R.drawable.tableborder);
        mainbal.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        mainbal.setPadding(15, 7, 15, 5);
        mainbal.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(mainbal);


        TextView incentive = new TextView(getApplicationContext());
        incentive.setText("Incentive");
        incentive.setGravity(Gravity.CENTER);
        incentive.setTextColor(Color.RED);
        incentive.setTextSize(14.0f);
        incentive.setBackgroundResource(R.drawable.tableborder);
        incentive.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        incentive.setPadding(15, 7, 15, 5);
        incentive.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(incentive);


        TextView date = new TextView(getApplicationContext());
        date.setText("Date");
        date.setGravity(Gravity.CENTER);
        date.setTextColor(Color.RED);
        date.setTextSize(14.0f);
        date.setBackgroundResource(R.drawable.tableborder);
        date.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        date.setPadding(15, 7, 15, 5);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        rowView.addView(date);


        // The trailing empty cell only carries the border.
        LinearLayout parentLayout = new LinearLayout(getApplicationContext());

        parentLayout.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT

        ));
        parentLayout.setBackgroundResource(R.drawable.tableborder);
        rowView.addView(parentLayout);


        // add the TableRow to the TableLayout
        reportTable.addView(rowView, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Same preference rule as the rows, except that "#ffffff" keeps the header red. The
        // Charges and Date labels stay red under any color.
        try {
            session.readString("color");
            String fontColor = session.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {

                if (fontColor.equals("#ffffff")) {


                    tv.setTextColor(Color.RED);
                    chargedlimit.setTextColor(Color.RED);
                    memberid.setTextColor(Color.RED);
                    credit.setTextColor(Color.RED);
                    closing.setTextColor(Color.RED);
                    incentive.setTextColor(Color.RED);
                    mainbal.setTextColor(Color.RED);
                    stocknorms.setTextColor(Color.RED);

                } else {


                    tv.setTextColor(Color.parseColor(fontColor));
                    chargedlimit.setTextColor(Color.parseColor(fontColor));
                    memberid.setTextColor(Color.parseColor(fontColor));
                    credit.setTextColor(Color.parseColor(fontColor));
                    closing.setTextColor(Color.parseColor(fontColor));
                    incentive.setTextColor(Color.parseColor(fontColor));
                    mainbal.setTextColor(Color.parseColor(fontColor));
                    stocknorms.setTextColor(Color.parseColor(fontColor));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the filter layout and hides its account, search-id and order-type inputs. It then
     * colors the layout from the preferences, shows it full screen over the activity and wires its
     * buttons. Its date pickers write fromDate and toDate directly. Apply copies the inputs into
     * the static filter fields and calls fetchReport, and clear resets the inputs and nulls both
     * dates.
     */
    public void showFilterPopup() {

        View inflatedView = getLayoutInflater().inflate(R.layout.purchasefilter, null);

        RelativeLayout toolbar = (RelativeLayout) inflatedView.findViewById(R.id.toolbar1);
        Button applyLayout = (Button) inflatedView.findViewById(R.id.btn_apply);

        // backImage and cancelLayout below are the same back_btn view looked up twice: one gets
        // the font color, the other the left-arrow icon.
        TextView backImage = (FontTextView) inflatedView.findViewById(R.id.back_btn);
        TextInputLayout memberId = (TextInputLayout) inflatedView.findViewById(R.id.accountLayout);
        memberId.setVisibility(View.GONE);
        TextInputLayout transactionId = (TextInputLayout) inflatedView.findViewById(R.id.searchuserid);
        transactionId.setVisibility(View.GONE);

        fromDateView = (TextView) inflatedView.findViewById(R.id.from_date);
        toDateView = (TextView) inflatedView.findViewById(R.id.to_date);
        final EditText idfrom = (EditText) inflatedView.findViewById(R.id.account);
        final Edittext_ipay txnId = (Edittext_ipay) inflatedView.findViewById(R.id.txnId);
        orderTypeSelector = (Edittext_ipay) inflatedView.findViewById(R.id.select);
        orderTypeSelector.setVisibility(View.GONE);

        searchUserIdInput = (Edittext_ipay) inflatedView.findViewById(R.id.searchuseridvalue);

        Button clearFilter = (Button) inflatedView.findViewById(R.id.clear);

        TextView cancelLayout = (TextView) inflatedView.findViewById(R.id.back_btn);

        orderTypeSelector.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this.getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

        cancelLayout.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this.getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);


        // A tap on the popup's own header bar dismisses it.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (filterPopup == null || filterPopup.isShowing()) {

                    filterPopup.dismiss();
                }
            }
        });

        // Colors the inputs from the preferences. "#ffffff" gives black input text; any other
        // value is parsed and also colors the apply and back buttons. Whenever a font color is
        // set, the stored background color is applied to the header bar and the apply button. Any
        // parse error is caught and ignored, leaving the layout's own colors.
        try {
            colorCode = session.readString("color");
            fontColorCode = session.readString("fontcolor");
            if (fontColorCode.length() > 0 && fontColorCode != null) {


                if (fontColorCode.equals("#ffffff")) {

                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    idfrom.setTextColor(Color.parseColor("#000000"));
                    txnId.setTextColor(Color.parseColor("#000000"));
                    orderTypeSelector.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColorCode));
                    toDateView.setTextColor(Color.parseColor(fontColorCode));
                    idfrom.setTextColor(Color.parseColor(fontColorCode));
                    txnId.setTextColor(Color.parseColor(fontColorCode));
                    orderTypeSelector.setTextColor(Color.parseColor(fontColorCode));
                    applyLayout.setTextColor(Color.parseColor(fontColorCode));
                    backImage.setTextColor(Color.parseColor(fontColorCode));
                }

            }
            if (fontColorCode.length() > 0 && fontColorCode != null) {

                toolbar.setBackgroundColor(Color.parseColor(colorCode));
                applyLayout.setBackgroundColor(Color.parseColor(colorCode));
            }
        } catch (Exception e) {

        }

        getResources().getStringArray(R.array.months);

        // The true argument makes the window focusable so its text fields can take input. The
        // background drawable set below is what lets touches outside the window dismiss it on
        // older platform versions.
        filterPopup = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT,

                ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // The fab only supplies a window token; Gravity.CENTER with zero offsets centers the
        // full-screen content.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);


        // Shows a loading dialog that the fetch callbacks close, with pendingAction choosing its
        // text. On the first apply pendingAction is null, so the text is empty; the handler then
        // sets it to "filter". On a later apply it is non-empty, so "Applying Filter.." shows, the
        // field is reset, and it is set to "filter" again further down. From the second apply on,
        // the text always appears.
        applyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";

                    DialogManager.getInstance().showInfoDialog(PaidStockLimitReportActivity.this, "Loading", "Applying Filter..");
                } else {
                    DialogManager.getInstance().showInfoDialog(PaidStockLimitReportActivity.this, "Loading", "");
                }

                // These copies go into static fields. fetchReport reads only fromDate and toDate,
                // which the pickers have already set.
                selectedOrderText = orderTypeSelector.getText().toString();
                filterFromDate = selectedFromDate;
                filterToDate = selectedToDate;
                filterTxnIdText = txnId.getText().toString();
                filterOrderType = selectedOrderText;
                filterSearchUserId = searchUserIdInput.getText().toString();
                filterTxnId = txnId.getText().toString();

                selectedOrderType = selectedOrderText;

                if (filterPopup == null || filterPopup.isShowing()) {

                    filterPopup.dismiss();
                }
                pendingAction = "filter";
                fetchReport();

            }
        });


        // Clears the visible inputs and nulls both dates. Until new dates are picked, the next
        // apply sends empty fromdate and todate.
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = null;
                toDate = null;
                idfrom.setText("");
                txnId.setText("");
                orderTypeSelector.setText("");
            }
        });


        // Opens the picker on today's date. DatePicker months are zero-based, so one is added, and
        // month and day are zero-padded by hand. The label gets dd-MM-yyyy and fromDate gets
        // yyyy-MM-dd for the server. Example: day 7 of the third month arrives as month index 2,
        // becomes month 3, and gives the label "07-03-" plus the year and fromDate year plus
        // "-03-07".
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(PaidStockLimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        selectedmonth = selectedmonth + 1;


                        // Four branches cover the padding cases: month below 10 or not, day below
                        // 10 or not. Each pads only the part that is a single digit.
                        if (selectedmonth < 10) {

                            if (selectedday >= 10) {

                                fromDateView.setText(selectedday + "-0" + selectedmonth + "-" + selectedyear);
                                fromDate = selectedyear + "-0" + selectedmonth + "-" + selectedday;

                            } else {
                                fromDateView.setText("0" + selectedday + "-0" + selectedmonth + "-" + selectedyear);
                                fromDate = selectedyear + "-0" + selectedmonth + "-0" + selectedday;


                            }


                        } else {

                            if (selectedday >= 10) {
                                fromDateView.setText(selectedday + "-" + selectedmonth + "-" + selectedyear);
                                fromDate = selectedyear + "-" + selectedmonth + "-" + selectedday;

                            } else {
                                fromDateView.setText("0" + selectedday + "-" + selectedmonth + "-" + selectedyear);
                                fromDate = selectedyear + "-" + selectedmonth + "-0" + selectedday;


                            }

                        }
                    }
                }, year, month, day);
                mDatePicker.setTitle("Select date");
                mDatePicker.show();
            }
        });

        // Opens only while the from-date label has text; otherwise a toast asks for a from date
        // first. The same padding rules produce toDate: day 12 of the eleventh month gives the
        // label "12-11-" plus the year and toDate year plus "-11-12".
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(fromDateView.getText().toString().length() == 0)) {

                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog mDatePicker = new DatePickerDialog(PaidStockLimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                            selectedmonth = selectedmonth + 1;


                            if (selectedmonth < 10) {

                                if (selectedday >= 10) {

                                    toDateView.setText(selectedday + "-0" + selectedmonth + "-" + selectedyear);
                                    toDate = selectedyear + "-0" + selectedmonth + "-" + selectedday;

                                } else {
                                    toDateView.setText("0" + selectedday + "-0" + selectedmonth + "-" + selectedyear);
                                    toDate = selectedyear + "-0" + selectedmonth + "-0" + selectedday;


                                }


                            } else {

                                if (selectedday >= 10) {
                                    toDateView.setText(selectedday + "-" + selectedmonth + "-" + selectedyear);
                                    toDate = selectedyear + "-" + selectedmonth + "-" + selectedday;

                                } else {
                                    toDateView.setText("0" + selectedday + "-" + selectedmonth + "-" + selectedyear);
                                    toDate = selectedyear + "-" + selectedmonth + "-0" + selectedday;


                                }

                            }
                        }
                    }, year, month, day);
                    mDatePicker.setTitle("Select date");
                    mDatePicker.show();

                } else {
                    Toast.makeText(PaidStockLimitReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Offers three fixed order types. The chosen text reaches the selector through
        // showChoiceDialog's listener, not through its return value.
        orderTypeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                typeOptions = new ArrayList<>();
                typeOptions.add("LIMIT");
                typeOptions.add("PURCHASE");
                typeOptions.add("PAYMENT");
                showChoiceDialog("order", typeOptions);

            }
        });

    }


    /**
     * Builds a new ErrorDialog on each call. A non-empty serverMessage gives the "Oops" title with
     * that text; a null or empty one, as after onFailure, gives the generic title and "Try again
     * Later". The OK button dismisses it.
     */
    public void showErrorDialog() {


        alertDialog = new ErrorDialog(PaidStockLimitReportActivity.this);
        if (serverMessage != null && !serverMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(serverMessage);
        } else {
            alertDialog.setTitle("Something Went Wrong");
            alertDialog.setMessage("Try again Later");
        }


        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }


}
