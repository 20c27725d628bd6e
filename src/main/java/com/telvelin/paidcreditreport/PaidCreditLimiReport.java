/*
 * Shows a paid credit report for the user whose id, role and token are stored in preferences. The
 * screen posts a query built from those preferences, a date range and filters to the report API,
 * then shows the returned rows both as a card list and as a table built in code, along with
 * credit, debit and total sums. onCreate binds the views, sets both dates to today, clears the
 * static service-type and transaction filters and calls loadReport once. loadReport's callbacks
 * fill the transactions list, rebuild the table through addTableHeader and populateTable, and pick
 * table or card mode from the "clickaction" preference. The floating panels open a filter popup
 * whose date pickers, type chooser and Apply button overwrite fromDate, toDate and the static
 * filters, then call loadReport again; failures and replies that cannot be parsed end in
 * showErrorDialog.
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
import com.telvelin.adapters.CreditLimitAdapter;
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

public class PaidCreditLimiReport extends AppCompatActivity{
    /**
     * Wrapper around the report content. onResponse makes it visible when at least one row arrives
     * and hides it, in favour of noDataText, when none do or parsing fails.
     */
    RelativeLayout contentLayout;
    LinearLayout tableViewContainer, listViewContainer;
    FontTextView noDataText;
    CreditLimitAdapter cardAdapter;
    RecyclerView recyclerCards;
    //The View Mode
    String viewMode;
    /**
     * Besides showing the settings icon, this button is the anchor view that showFilterPopup
     * passes to showAtLocation, so the popup cannot open before onCreate has bound it.
     */
    FloatingActionButton  fab;
    LinearLayout fabEditPanel, fabPhotoPanel,fabSettingsPanel;
    /**
     * True while the filter panel opened by showPhotoPanel is showing. The settings panel's click
     * reads it to decide between collapsing and expanding, and resetPanels sets it back to false.
     */
    private boolean filterExpanded = false;
    /**
     * Replaced with a new PopupWindow on each showFilterPopup call. The popup's toolbar and the
     * Apply button dismiss it through this field, so they always act on the most recently opened
     * popup.
     */
    PopupWindow filterPopup;


    /**
     * Row cells shared by populateTable. Each loop pass points them at new views, so the
     * font-colour step inside the loop recolours the current row, and after the loop they refer to
     * the last row only.
     */
    TextView memberIdView,dateView,creditView,typeView,balanceView,debitView,txnIdView,remarksView,indexView;

    //The Total text
    FontTextView  totalCreditText, totalDebitText ,targetPurchaseText;
    //The stringbuilders
    StringBuilder creditBuilder,debitBuilder,totalBuilder;

    //The preferences manager
    PrefsManager prefsManager;

    /**
     * Replaced by showProgress on every load, so hideProgress dismisses the dialog from the most
     * recent load and not the one created in onCreate.
     */
    ProgressDialog2 progressDialog;
    /**
     * Rebuilt on each showErrorDialog call; the OK listener dismisses it through this field.
     */
    ErrorDialog messageDialog;

    /**
     * Service-type text field inside the filter popup. showSelectionDialog writes the chosen
     * option into it, and Apply copies its text into filterServiceType, which loadReport sends as
     * "servicetype".
     */
    Edittext_ipay orderInput;

    /**
     * These filters are static, so they outlive this activity and carry over to the next instance
     * of the screen. loadReport reads only filterServiceType from this group and sends it as
     * "servicetype"; it sends filterTxnId as "txnid".
     */
    static String filterUserId = "", filterServiceType = "", filterRole = "", filterTxnIdInput = "";

    String colorCode, fontColorCode;
    String selectedOrderValue;
    /**
     * Sent by loadReport as "txnid". Apply fills it from the popup's transaction field and
     * onCreate resets it to empty, so a new screen never starts with an earlier transaction
     * filter.
     */
    static String filterTxnId  = "";

    HorizontalScrollView horizontalScroll;
    LinearLayout tableContainer;

    /**
     * Table rebuilt on each load that returns rows: removeAllViews empties it, then the header row
     * and the data rows are added in that order.
     */
    TableLayout daySalesTable;
    TableRow tableRow;
    TextView noDataView;
    /**
     * Must hold at least one item before the table and card toggles will switch modes; while it is
     * empty their clicks do nothing.
     */
    ArrayList<CreditLimitItem> cachedTransactions = new ArrayList<>();

    static String filterSearchUserId;
    String lastResponse;
    TextView fromDateView, toDateView;
    /**
     * A new list on every loadReport call. The success callback appends parsed rows to it, then
     * hands the same list to CreditLimitAdapter and reads it in populateTable.
     */
    ArrayList<CreditLimitItem> transactions;
    Toolbar toolbar;
    FontTextView toolbarTitle;
    ArrayList<String> orderOptions;

    /**
     * Copy of the popup's service-type text taken when Apply is pressed; empty until then.
     */
    String selectedOrderType = "";
    private String selectedRole;
    private String selectedAccount;
    /**
     * Last option picked in showSelectionDialog's list; empty until a choice is made.
     */
    private String selectedItem = "";
    /**
     * responseJson is the Gson form of the last response body. errorMessage holds that response's
     * "message" value and decides the text showErrorDialog shows; fromDate and toDate are the
     * query dates in year-month-day form.
     */
    String responseJson, errorMessage, fromDate, toDate;
    CreditLimitItem currentItem;
    /**
     * Set to "filter" after each Apply and cleared at the start of the next one, which selects the
     * text of the loading dialog that Apply shows.
     */
    String pendingAction;
    /**
     * Called from both API callbacks, and more than once on some success and error paths, so every
     * path that ends a load closes the dialog that showProgress opened.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views and preferences are bound first, the dates and static filters
        // are reset, listeners are attached, and only then is loadReport called, because its
        // callbacks use every one of these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);
        //find the text view by their resId's
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewContainer = (LinearLayout) findViewById(R.id.tableview);
        listViewContainer  = (LinearLayout) findViewById(R.id.listviewdata);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);

        recyclerCards = (RecyclerView)findViewById(R.id.creditlimitview);
        fabEditPanel = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoPanel = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsPanel = (LinearLayout) findViewById(R.id.layoutFabSettings);
        totalCreditText = findViewById(R.id.totalcreditvale);
        totalDebitText = findViewById(R.id.totaldebitvalue);
        targetPurchaseText = findViewById(R.id.targetpur);

        horizontalScroll = findViewById(R.id.horizontalScrollView1);
        tableContainer = findViewById(R.id.tablelayout);

        daySalesTable = findViewById(R.id.daysalestable);

        // A vertical divider between cards in the list view; the table view draws its own borders
        // through the tableborder background.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerCards.addItemDecoration(itemDecoration);
        // Turned off so the list scrolls together with the surrounding layout instead of on its
        // own.
        recyclerCards.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        prefsManager = new PrefsManager(this);
        progressDialog = new ProgressDialog2(this);
        fab = findViewById(R.id.fab);
        FloatingActionButton fabPhoto = findViewById(R.id.fabPhoto);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetPurchaseText = findViewById(R.id.targetpur);
        FontTextView targetLabel = findViewById(R.id.targetLabel);
        FrameLayout fabFrame = findViewById(R.id.fabFrame);
        // Both ends of the range start as today in year-month-day form with the US locale, so the
        // first load asks for today's records only. A date picked later replaces these values.
        Date dateTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        fromDate = sdf.format(dateTime).toString();


        toDate = sdf.format(dateTime).toString();

       contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewContainer = (LinearLayout) findViewById(R.id.tableview);
        listViewContainer  = (LinearLayout) findViewById(R.id.listviewdata);
        // Cleared on every create so a new screen starts without the service-type or transaction
        // filter a previous instance left in the static fields.
        filterServiceType = "";
        filterTxnId = "";
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        // The title is fixed in code, while the toolbar layout comes from the shared layout file.
        toolbarTitle.setText("Paid Credit Report");
        //Set on click of toolbar
       toolbar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });

        // Switches to table mode: hides the floating panels, shows the table container and its
        // horizontal scroller, and hides the card list. viewMode records the choice in memory
        // only; the "clickaction" preference is not changed.
        tableViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore if no data loaded yet
                if (cachedTransactions != null && !cachedTransactions.isEmpty()) {
                    // Switch to table view
                    resetPanels();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.VISIBLE);
                    recyclerCards.setVisibility(View.GONE);

                }
            }
        });
        // Card mode is the reverse of table mode: the card list is shown and both the table
        // container and its scroller are hidden.
        listViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore if no data loaded yet
                if (cachedTransactions != null && !cachedTransactions.isEmpty()) {
                    // Switch to card view
                    resetPanels();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    recyclerCards.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.GONE);
                }
            }
        });
        // A toggle. The first click shows the filter panel through showPhotoPanel and sets
        // filterExpanded, and a second click collapses it again through resetPanels.
        fabSettingsPanel.setOnClickListener(v -> {
            if (filterExpanded) {
                resetPanels();
            } else {
                showPhotoPanel();
            }
        });
        // The panels are hidden before the popup opens, so filterExpanded is false again and the
        // next settings click expands them instead of collapsing.
        fabPhotoPanel.setOnClickListener(v -> {
            resetPanels();
            showFilterPopup();
        });
        // Puts the panels in their collapsed state before the first load, whatever visibility the
        // layout file gave them.
        resetPanels();
        loadReport();
        // Visibility chosen here applies while the first request is still running; onResponse sets
        // it again once rows arrive, or hides everything when none do.
        String clickactionValue = prefsManager.readString("clickaction");
        // Initial mode from the same "clickaction" preference that onResponse checks again once
        // data arrives.
        if(clickactionValue.equals("table")){
            tableContainer.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.VISIBLE);
            recyclerCards.setVisibility(View.GONE);

        }else {
            recyclerCards.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Collapsed state: every floating panel and both view toggles are gone and filterExpanded is
     * false. showPhotoPanel differs only by showing fabPhotoPanel and setting the flag.
     */
    private void resetPanels() {
        fabEditPanel.setVisibility(View.GONE);
        fabPhotoPanel.setVisibility(View.GONE);
        tableViewContainer.setVisibility(View.GONE);
        listViewContainer.setVisibility(View.GONE);
        filterExpanded = false;
    }

    /**
     * Shows only fabPhotoPanel, whose click opens the filter popup.
     */
    private void showPhotoPanel() {
        fabEditPanel.setVisibility(View.GONE);
        fabPhotoPanel.setVisibility(View.VISIBLE);
        tableViewContainer.setVisibility(View.GONE);
        listViewContainer.setVisibility(View.GONE);
        filterExpanded = true;
    }

    /**
     * Sends one report request and renders the result when it arrives. It is called from onCreate
     * and from the popup's Apply button, and it reads fromDate, toDate, filterServiceType and
     * filterTxnId at call time, so any change to them must come before the call.
     */
    private void loadReport(){
        transactions = new ArrayList<CreditLimitItem>();
        transactions.clear();
        // The progress dialog is closed by hideProgress in both onResponse and onFailure.
        showProgress();

        // Identity values (role, user, parent, token, networks) are read from preferences on every
        // call, so a token saved elsewhere is picked up on the next load without restarting the
        // screen.
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("roleid", prefsManager.readString("roleid"));
        // Fixed values sent as they stand. "type" selects this report from the shared endpoint
        // that postParams posts to.
        queryMap.put("admin_id", "10001");
        queryMap.put("eDevice", "ANDROID");
        queryMap.put("token", prefsManager.readString("token"));
        queryMap.put("type", "Paid_Credit_Limit_Report");
        queryMap.put("userid",prefsManager.readString("userid"));
        queryMap.put("parentid",prefsManager.readString("parent"));
        queryMap.put("network1",prefsManager.readString("network1"));
        queryMap.put("network2",prefsManager.readString("network2"));
        queryMap.put("networktype",prefsManager.readString("networktype"));
        // count and page are always sent empty, so the request does not ask for a specific page.
        queryMap.put("count", "");
        queryMap.put("page", "");
        queryMap.put("appversion", "1.0.3");
        queryMap.put("appversioncode", AppUtils.appVersionCode);
        try {
            // fromDate and toDate default to today in onCreate and are overwritten by the date
            // pickers. Clear sets both to null, which sends them empty.
            queryMap.put("fromdate", fromDate != null ? fromDate : "");
            queryMap.put("todate", toDate != null ? toDate : "");
            queryMap.put("servicetype", filterServiceType != null ? filterServiceType : "");
            queryMap.put("txnid", filterTxnId != null ? filterTxnId : "");
        } catch (Exception e) { e.printStackTrace(); }
        // The request runs asynchronously. On Android, Retrofit delivers both callbacks on the
        // main thread, which is why they can update views directly.
        ApiClient.getClient().create(ApiService.class).postParams(queryMap).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Closes the loading dialog that Apply opened. On the first load no such dialog
                // exists and the call only closes whatever the manager still holds.
                DialogManager.getInstance().dismissInfoDialog();
                hideProgress();
                lastResponse = new String();
                // The body is parsed as a generic object by Retrofit, turned back into JSON text
                // with Gson, then read with org.json. A null body, as on an error status, becomes
                // the text null, which fails to parse as an object and lands in the catch below.
                responseJson = ApiClient.getGson().toJson(response.body());
                AppUtils.getJsonString("Action", responseJson);
                // Kept so showErrorDialog can show the server's own message if parsing fails later
                // in this callback.
                errorMessage = AppUtils.getJsonString("message",responseJson);
                // Set only after the table has been filled. The catch uses it to tell a failure
                // before anything was shown, which hides the views and reports an error, from a
                // failure in the sums after the rows are already visible.
                boolean rowsShown = false;
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    Log.d("RES",jsonObject.toString());
                    // getJSONArray and each getString throw if a key is missing. The catch below
                    // then abandons the update, hides the views from the previous load and shows
                    // the error dialog. Rows parsed before the failure stay in the new list only.
                    JSONArray ci = jsonObject.getJSONArray("data");
                    // Each element of "data" becomes one CreditLimitItem with eight string fields.
                    // For example, two elements give a list of size two, a table of two data rows
                    // numbered 1 and 2, and two cards.
                    for (int i = 0; i < ci.length(); i++) {
                        currentItem = new CreditLimitItem();
                        JSONObject c = ci.getJSONObject(i);
                        CreditLimitItem request = new CreditLimitItem();
                        request.setBalance(c.getString("balance"));
                        request.setTxnId(c.getString("txn_id"));
                        request.setCredit(c.getString("credit"));
                        request.setDebit(c.getString("debit"));
                        request.setDate(c.getString("date"));
                        request.setDescription(c.getString("description"));
                        request.setType(c.getString("type"));
                        request.setUserId(c.getString("userid"));
                        transactions.add(request);
                    }
                    hideProgress();
                    // An empty "data" array takes the else branch: everything is hidden and
                    // noDataText is shown, with no error dialog and with the sum labels keeping
                    // their previous text.
                    if (transactions != null && transactions.size() > 0 ){
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        // A new adapter is built for each load rather than updating the old one,
                        // so the card list always reflects exactly this response.
                        cardAdapter = new CreditLimitAdapter(transactions,getApplicationContext());
                        recyclerCards.setAdapter(cardAdapter);
                        // The old rows must be removed first, or each reload would append another
                        // header and another copy of the rows below the previous ones.
                        daySalesTable.removeAllViews();
                        addTableHeader();
                        populateTable();
                        rowsShown = true;
                        // Read after the rows are already on screen, so a missing "sum" key throws
                        // with rowsShown true: the catch keeps the rows, shows no dialog, and the
                        // clickaction choice below is skipped. With several sum entries each one
                        // overwrites the labels, so the last entry wins.
                        JSONArray sumArray = jsonObject.getJSONArray("sum");
                        for (int i = 0; i < sumArray.length(); i++) {
                            JSONObject sumObject = sumArray.getJSONObject(i);
                            creditBuilder = new StringBuilder();
                            // Each label is the currency sign escape followed by the server's
                            // string as it arrives, for example a credit of "1500" shows as that
                            // sign then 1500, with no number formatting.
                            creditBuilder.append("\u20b9");
                            creditBuilder.append(sumObject.getString("credit"));
                            totalCreditText.setText(creditBuilder);
                            debitBuilder = new StringBuilder();
                            debitBuilder.append("\u20b9");
                            debitBuilder.append(sumObject.getString("debit"));
                            totalDebitText.setText(debitBuilder);
                            totalBuilder = new StringBuilder();
                            totalBuilder.append("\u20b9");
                            totalBuilder.append(sumObject.getString("total"));
                            targetPurchaseText.setText(totalBuilder);

                        }
                        // Same preference and same branches as at the end of onCreate: "table"
                        // shows the table and its scroller, and any other value shows the cards.
                        String clickactionValue = prefsManager.readString("clickaction");
                        if(clickactionValue.equals("table")){
                            tableContainer.setVisibility(View.VISIBLE);
                            horizontalScroll.setVisibility(View.VISIBLE);
                            recyclerCards.setVisibility(View.GONE);

                        }else {
                            recyclerCards.setVisibility(View.VISIBLE);
                            horizontalScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                        }
                    } else {
                        horizontalScroll.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerCards.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    if (!rowsShown) {
                        horizontalScroll.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerCards.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                        showErrorDialog();
                    }
                }
            }
            // errorMessage is cleared here, so a failure shows the generic text rather than the
            // message of an earlier response.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Runs when the request could not complete at all, for example with no network.
                // The loading dialog from Apply is closed here as well as in onResponse.
                DialogManager.getInstance().dismissInfoDialog();
                hideProgress();
                errorMessage = null;
                showErrorDialog();


            }

        });



    }


    /**
     * A new dialog is made on each call and stored in progressDialog, which is the one
     * hideProgress later dismisses.
     */
    private void showProgress() {


        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }


    /**
     * Fills a plain list dialog from data in order and shows it. The pick is handled in the click
     * listener, which stores it in selectedItem and, for the "order" type, writes it into
     * orderInput.
     */
    public String showSelectionDialog(final String dataType, ArrayList<String> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < data.size(); i++) {

            adapter.add(data.get(i));
        }


        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedItem = adapter.getItem(which);
                if (dataType == "order") {
                    orderInput.setText(selectedItem);
                }
            }
        });
        builder.show();

        return selectedItem;
    }

    /**
     * Adds one row per transaction to daySalesTable, below the header that addTableHeader has
     * already added. Cells run index, transaction id, user id, credit, debit, balance, type,
     * remarks and date, each with the tableborder background and padding 15 by 5.
     */
    public void populateTable() {
        // With an empty list the separate no-data view from the layout is styled and shown, and
        // the loop below adds no rows.
        if (transactions.size() == 0) {
            noDataView = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        // Every cell is a new TextView made per row, so a reload that has cleared the table never
        // reuses views from the previous load.
        for (int i = 0; i < transactions.size(); i++) {
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableRow.setBackgroundResource(R.drawable.tableborder);

            indexView = new TextView(this);
            // The serial number is the position plus one, so the first transaction shows 1.
            indexView.setText(Integer.toString(i + 1));
            indexView.setTextColor(Color.BLACK);
            indexView.setTextSize(12);
            indexView.setGravity(Gravity.CENTER);
            indexView.setBackgroundResource(R.drawable.tableborder);
            indexView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            indexView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            indexView.setPadding(15, 5, 15, 5);
            tableRow.addView(indexView);

            txnIdView = new TextView(this);
            txnIdView.setText(transactions.get(i).getTxnId());
            txnIdView.setTextColor(Color.BLACK);
            txnIdView.setGravity(Gravity.CENTER);
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);

            txnIdView.setPadding(15, 5, 15, 5);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(txnIdView);

            // The member id cell is left-aligned and blue by default, unlike the centred black
            // cells around it; the font-colour step below can override both colours.
            memberIdView = new TextView(this);
            memberIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            memberIdView.setText(transactions.get(i).getUserId());
            memberIdView.setTextSize(12);

            memberIdView.setGravity(Gravity.LEFT);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setTextColor(Color.BLUE);
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            memberIdView.setPadding(15, 5, 15, 5);

            tableRow.addView(memberIdView);

            creditView = new TextView(this);
            creditView.setText((String.valueOf(transactions.get(i).getCredit())));
            creditView.setTextSize(12);
            creditView.setBackgroundResource(R.drawable.tableborder);

            creditView.setPadding(15, 5, 15, 5);
            creditView.setTextColor(Color.BLACK);

            creditView.setGravity(Gravity.CENTER);
            creditView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            creditView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(creditView);

            debitView = new TextView(this);
            debitView.setText((String.valueOf(transactions.get(i).getDebit())));
            debitView.setTextSize(12);
            debitView.setGravity(Gravity.CENTER);

            debitView.setBackgroundResource(R.drawable.tableborder);

            debitView.setPadding(15, 5, 15, 5);
            debitView.setTextColor(Color.BLACK);

            debitView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            debitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(debitView);

            balanceView = new TextView(this);
            balanceView.setText((String.valueOf(transactions.get(i).getBalance())));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER);

            balanceView.setBackgroundResource(R.drawable.tableborder);

            balanceView.setPadding(15, 5, 15, 5);
            balanceView.setTextColor(Color.BLACK);

            balanceView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(balanceView);

            typeView = new TextView(this);
            typeView.setTextSize(12);
            typeView.setGravity(Gravity.CENTER);
            typeView.setText(transactions.get(i).getType());

            typeView.setBackgroundResource(R.drawable.tableborder);

            typeView.setPadding(15, 5, 15, 5);
            typeView.setTextColor(Color.BLACK);

            typeView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            tableRow.addView(typeView);

            remarksView = new TextView(this);
            // An empty description is shown as "No Description" instead of a blank cell. Any other
            // text is shown unchanged.
            remarksView.setText(transactions.get(i).getDescription().equals("")?"No Description":String.valueOf(transactions.get(i).getDescription()));
            remarksView.setTextSize(12);
            remarksView.setGravity(Gravity.CENTER);

            remarksView.setBackgroundResource(R.drawable.tableborder);

            remarksView.setPadding(15, 5, 15, 5);
            remarksView.setTextColor(Color.BLACK);

            remarksView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            tableRow.addView(remarksView);

            dateView = new TextView(this);
            dateView.setText((String.valueOf(transactions.get(i).getDate())));
            dateView.setTextSize(12);
            // The date is the only right-aligned cell and keeps the server's date string as it is.
            dateView.setGravity(Gravity.RIGHT);

            dateView.setBackgroundResource(R.drawable.tableborder);

            dateView.setPadding(15, 5, 15, 5);
            dateView.setTextColor(Color.BLACK);

            dateView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            tableRow.addView(dateView);

            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);



            // The row is added before its colours are adjusted. The cells are already attached, so
            // the recolouring below still shows, and a colour that fails to parse leaves a
            // complete row with its default colours.
            daySalesTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            try {
                prefsManager.readString("color");
                String fontColorCode =prefsManager.readString("fontcolor");
                // An empty or missing "fontcolor" keeps the default colours set above. Only a
                // non-empty value changes them.
                if (fontColorCode != null && fontColorCode.length() > 0) {
                    // A white font colour would be invisible on these cells, so they turn black
                    // instead, except the date, which turns blue.
                    if (fontColorCode.equals("#ffffff")) {
                        memberIdView.setTextColor(Color.parseColor("#000000"));

                        dateView.setTextColor(Color.BLUE);
                        creditView.setTextColor(Color.parseColor("#000000"));

                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        debitView.setTextColor(Color.parseColor("#000000"));
                        remarksView.setTextColor(Color.parseColor("#000000"));

                        typeView.setTextColor(Color.parseColor("#000000"));
                        indexView.setTextColor(Color.parseColor("#000000"));



                    } else {
                        memberIdView.setTextColor(Color.parseColor(fontColorCode));

                        dateView.setTextColor(Color.parseColor(fontColorCode));
                        creditView.setTextColor(Color.parseColor(fontColorCode));

                        txnIdView.setTextColor(Color.parseColor(fontColorCode));
                        debitView.setTextColor(Color.parseColor(fontColorCode));
                        remarksView.setTextColor(Color.parseColor(fontColorCode));

                        typeView.setTextColor(Color.parseColor(fontColorCode));
                        indexView.setTextColor(Color.parseColor(fontColorCode));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the single header row with nine red labels (S.NO, Member ID, Transaction ID, Credit,
     * Debit, Balance, Type, Remarks, Date) plus an empty tenth cell. loadReport calls it right
     * after clearing the table and before populateTable, so the header stays first.
     */
    public void addTableHeader() {

        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);

        // The header labels are local views that hide the row fields of the same names, so
        // building the header leaves the fields populateTable uses untouched.
        TextView slnoView = new TextView(getApplicationContext());
        slnoView.setText("S.NO");
        slnoView.setTextColor(Color.RED);
        slnoView.setTextSize(14);
        slnoView.setGravity(Gravity.CENTER);

        slnoView.setBackgroundResource(R.drawable.tableborder);

        slnoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        slnoView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        slnoView.setPadding(15, 7, 15, 5);
        tableRow.addView(slnoView);

        TextView memberIdView = new TextView(getApplicationContext());
        memberIdView.setText("Member ID");
        memberIdView.setTextColor(Color.RED);
        memberIdView.setTextSize(14);
        memberIdView.setGravity(Gravity.CENTER);

        memberIdView.setBackgroundResource(R.drawable.tableborder);

        memberIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        memberIdView.setPadding(15, 7, 15, 5);
        memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tableRow.addView(memberIdView);

        TextView txnIdView = new TextView(getApplicationContext());
        txnIdView.setText("Transaction ID");
        txnIdView.setTextColor(Color.RED);
        txnIdView.setTextSize(14);
        txnIdView.setGravity(Gravity.CENTER);

        txnIdView.setBackgroundResource(R.drawable.tableborder);
        txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        txnIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txnIdView.setPadding(15, 7, 15, 5);


        tableRow.addView(txnIdView);

        TextView creditView = new TextView(getApplicationContext());
        creditView.setText("Credit");
        creditView.setTextColor(Color.RED);
        creditView.setTextSize(14);
        creditView.setGravity(Gravity.CENTER);

        creditView.setBackgroundResource(R.drawable.tableborder);
        creditView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        creditView.setPadding(15, 7, 15, 5);
        creditView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tableRow.addView(creditView);

        TextView debitView = new TextView(getApplicationContext());
        debitView.setText("Debit");
        debitView.setGravity(Gravity.CENTER);
        debitView.setTextColor(Color.RED);
        debitView.setTextSize(14);

        debitView.setBackgroundResource(R.drawable.tableborder);
        debitView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        debitView.setPadding(15, 7, 15, 5);
        debitView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tableRow.addView(debitView);

        TextView balanceView = new TextView(getApplicationContext());
        balanceView.setText("Balance");
        balanceView.setGravity(Gravity.CENTER);

        balanceView.setTextColor(Color.RED);
        balanceView.setTextSize(14);
        balanceView.setBackgroundResource(R.drawable.tableborder);
        balanceView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        balanceView.setPadding(15, 7, 15, 5);
        balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tableRow.addView(balanceView);

        TextView typeView = new TextView(getApplicationContext());
        typeView.setText("Type");
        typeView.setGravity(Gravity.CENTER);
        typeView.setTextColor(Color.RED);
        typeView.setTextSize(14);
        typeView.setBackgroundResource(R.drawable.tableborder);
        typeView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        typeView.setPadding(15, 7, 15, 5);
        typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tableRow.addView(typeView);

        TextView remarksView = new TextView(getApplicationContext());
        remarksView.setText("Remarks");
        remarksView.setGravity(Gravity.CENTER);
        remarksView.setTextColor(Color.RED);
        remarksView.setTextSize(14);
        remarksView.setBackgroundResource(R.drawable.tableborder);
        remarksView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        remarksView.setPadding(15, 7, 15, 5);
        remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tableRow.addView(remarksView);

        TextView dateView = new TextView(getApplicationContext());
        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);
        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15, 7, 15, 5);
        dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        tableRow.addView(dateView);

        // An empty bordered cell added after the Date label, giving the header one more cell than
        // each data row.
        LinearLayout actionLayout = new LinearLayout(getApplicationContext());
        actionLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionLayout.setBackgroundResource(R.drawable.tableborder);


        tableRow.addView(actionLayout);

        daySalesTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // Same "fontcolor" rule as the data rows, except that a white value keeps the labels red
        // instead of turning them black.
        try {
            prefsManager.readString("color");
            String fontColorCode =prefsManager.readString("fontcolor");
            if (fontColorCode != null && fontColorCode.length() > 0) {
                if (fontColorCode.equals("#ffffff")) {
                    slnoView.setTextColor(Color.RED);
                    debitView.setTextColor(Color.RED);
                    memberIdView.setTextColor(Color.RED);
                    txnIdView.setTextColor(Color.RED);
                    creditView.setTextColor(Color.RED);
                    dateView.setTextColor(Color.RED);
                    remarksView.setTextColor(Color.RED);

                    typeView.setTextColor(Color.RED);

                } else {
                    slnoView.setTextColor(Color.parseColor(fontColorCode));
                    debitView.setTextColor(Color.parseColor(fontColorCode));
                    memberIdView.setTextColor(Color.parseColor(fontColorCode));
                    txnIdView.setTextColor(Color.parseColor(fontColorCode));
                    creditView.setTextColor(Color.parseColor(fontColorCode));
                    dateView.setTextColor(Color.parseColor(fontColorCode));
                    remarksView.setTextColor(Color.parseColor(fontColorCode));
                    typeView.setTextColor(Color.parseColor(fontColorCode));

                }
            }
        } catch (Exception e) { e.printStackTrace(); }

    }



    /**
     * Builds and shows the full-screen filter popup over the fab. Pickers and the type chooser
     * only change fromDate, toDate and the popup's fields; nothing is sent until Apply copies the
     * values into the static filters and calls loadReport.
     */
    public void showFilterPopup() {

        View view = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbarBg3 = view.findViewById(R.id.toolbar1);
        Button btnApply = view.findViewById(R.id.btn_apply);
        FontTextView back_btn = view.findViewById(R.id.back_btn);
        TextInputLayout payment = view.findViewById(R.id.accountLayout);
        // The account and search-user inputs are hidden, so this report's filter shows only the
        // dates, the transaction id and the service type.
        payment.setVisibility(View.GONE);
        TextInputLayout roleLayout = view.findViewById(R.id.searchuserid);
        roleLayout.setVisibility(View.GONE);
        fromDateView = view.findViewById(R.id.from_date);

        toDateView = view.findViewById(R.id.to_date);
        EditText accountInput = view.findViewById(R.id.account);
        Edittext_ipay txnIdInput = view.findViewById(R.id.txnId);
        orderInput = view.findViewById(R.id.select);
        searchUserInput = (Edittext_ipay) view.findViewById(R.id.searchuseridvalue);
        Button btnClear = view.findViewById(R.id.clear);
        TextView back_btn_check = view.findViewById(R.id.back_btn);
        // The drop-down arrow on the type field and the left arrow on the back label are set in
        // code with AppCompatResources, so vector drawables load on older platform versions.
        orderInput.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black),
                null);
        back_btn_check.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow),
                null,
                null,
                null);
        // Tapping the popup's toolbar closes the popup without applying anything entered.
        toolbarBg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        // Starts a filtered reload: the info dialog opens, the popup's values are copied into the
        // fields loadReport reads, the popup closes and loadReport runs. The info dialog is closed
        // later by either API callback.
        btnApply.setOnClickListener(v -> {
            // Trace: on the first Apply pendingAction is null, so the dialog opens with an empty
            // message and pendingAction becomes "filter". On each later Apply it is non-empty, so
            // it is cleared, "Applying Filter.." is shown, and it is set to "filter" again.
            if (pendingAction != null && pendingAction.length() > 0) {
                pendingAction = "";
                // The info dialog is dismissed in loadReport's onResponse, not here.
                DialogManager.getInstance().showInfoDialog(this, "Loading", "Applying Filter..");
            }else{
                DialogManager.getInstance().showInfoDialog(this, "Loading", "");
            }
            // The service-type text is whatever the chooser wrote or the user typed, and an empty
            // field sends an empty "servicetype", which removes that filter.
            selectedOrderType = orderInput.getText().toString();
            filterUserId = selectedAccount;
            filterRole = selectedRole ;
            filterTxnIdInput = txnIdInput.getText().toString();
            filterServiceType = selectedOrderType;
            filterSearchUserId = searchUserInput.getText().toString();
            // The same text goes to filterTxnIdInput and filterTxnId, but only filterTxnId is
            // sent, as "txnid".
            filterTxnId = txnIdInput.getText().toString();
            selectedOrderValue = selectedOrderType;
            if (filterPopup == null || filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            pendingAction = "filter";
            loadReport();
        });

        //clear all the fields
        btnClear.setOnClickListener(v -> {
            // Clear only empties the popup's fields and the two dates. The static filters keep
            // their values until Apply copies the emptied fields into them, while the emptied
            // dates apply to the next load straight away.
            fromDateView.setText("");
            toDateView.setText("");
            fromDate = null;
            toDate = null;
            accountInput.setText("");
            txnIdInput.setText("");
            orderInput.setText("");
        });
        // Themes the popup from the saved "color" and "fontcolor" preferences. Any exception, such
        // as a value parseColor rejects, is swallowed, and whatever was already set stays.
        try {

            colorCode=prefsManager.readString("color");
            fontColorCode=prefsManager.readString("fontcolor");

            if (fontColorCode.length() > 0 && fontColorCode != null) {


                // A white font colour turns the five inputs black so they stay readable, and the
                // Apply button and back label keep their layout colours.
                if (fontColorCode.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    accountInput.setTextColor(Color.parseColor("#000000"));
                    txnIdInput.setTextColor(Color.parseColor("#000000"));
                    orderInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColorCode));
                    toDateView.setTextColor(Color.parseColor(fontColorCode));
                    accountInput.setTextColor(Color.parseColor(fontColorCode));
                    txnIdInput.setTextColor(Color.parseColor(fontColorCode));
                    orderInput.setTextColor(Color.parseColor(fontColorCode));
                    btnApply.setTextColor(Color.parseColor(fontColorCode));
                    back_btn.setTextColor(Color.parseColor(fontColorCode));

                }
            }
            // The toolbar and Apply button backgrounds take the "color" preference, applied only
            // when the font colour value is non-empty.
            if (fontColorCode.length() > 0 && fontColorCode != null) {

                toolbarBg3.setBackgroundColor(Color.parseColor(colorCode));
                btnApply.setBackgroundColor(Color.parseColor(colorCode));
            }
        } catch (Exception e) {

        }


        getResources().getStringArray(R.array.months);

        // Create PopupWindow
        filterPopup = new PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );

        // Touchable and dismissable by an outside touch. The popup was created focusable, so its
        // inputs can take keyboard focus.
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);

        // Add transparent background to support outside touch
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Apply animation
        filterPopup.setAnimationStyle(R.style.PopupAnimation);

        // Lets the content view take focus in touch mode so its fields respond while the popup is
        // showing.
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        // Show the popup centered
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        // Opens a date picker on today. The picked date is shown as day-month-year and stored in
        // fromDate as year-month-day, with a leading zero added to a month or day below 10.
        fromDateView.setOnClickListener( new View.OnClickListener()
        {

            public void onClick(View v)

            {
                Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePicker = new DatePickerDialog(
                        PaidCreditLimiReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener()
                {
                    @Override

                    public void onDateSet(
                            DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {

                        // DatePickerDialog reports months from 0, so one is added. Example: month
                        // index 2 and day 5 in year Y give the text 05-03-Y and fromDate Y-03-05;
                        // month index 10 and day 15 give 15-11-Y and Y-11-15.
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {

                            if (dayOfMonth < 10) {

                                String date = "0"

                                        + dayOfMonth + "-0" + monthOfYear

                                        + "-" + year;

                                fromDateView.setText(date);
                                fromDate = year
                                        + "-0"
                                        + monthOfYear
                                        + "-0"
                                        + dayOfMonth;

                            } else {

                                String date = dayOfMonth + "-0"

                                        + monthOfYear + "-" + year;

                                fromDateView.setText(date);
                                fromDate = year
                                        + "-0"
                                        + monthOfYear
                                        + "-"
                                        + dayOfMonth;

                            }

                        } else {

                            if (dayOfMonth < 10) {

                                String date = "0"

                                        + dayOfMonth + "-" + monthOfYear + "-"

                                        + year;

                                fromDateView.setText(date);

                                fromDate = year
                                        + "-"
                                        + monthOfYear
                                        + "-0"
                                        + dayOfMonth;

                            } else {

                                String date = dayOfMonth + "-" + monthOfYear

                                        + "-" + year;

                                fromDateView.setText(date);

                                fromDate = year
                                        + "-"
                                        + monthOfYear
                                        + "-"
                                        + dayOfMonth;

                            }

                        }

                    }

                }, year, month, day);

                datePicker.setTitle("Select date");

                datePicker.show();

            }

        });
        toDateView.setOnClickListener( new View.OnClickListener()
        {

            public void onClick(View v)

            {

                // The to-date picker opens only after a from-date has been picked, and it checks
                // the visible from-date text rather than fromDate. After Clear empties that text,
                // a from-date must be picked again first.
                if (fromDateView.getText().toString().length() == 0) {

                    Toast.makeText(PaidCreditLimiReport.this,
                            "Select From Date !"


                            , Toast.LENGTH_SHORT).show();

                    return;

                }

                Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);

                int month = cal.get(Calendar.MONTH);

                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePicker = new DatePickerDialog(
                        PaidCreditLimiReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener()
                {

                    @Override
                    public void onDateSet(

                            DatePicker view, int year,

                            int monthOfYear,

                            int dayOfMonth) {

                        // Same month correction and zero padding as the from-date picker, writing
                        // toDateView and toDate. No check here keeps the to-date on or after the
                        // from-date.
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {

                            if (dayOfMonth < 10) {

                                String date = "0"


                                        + dayOfMonth + "-0" + monthOfYear

                                        + "-" + year;

                                toDateView.setText(date);

                                toDate = year
                                        + "-0"
                                        + monthOfYear
                                        + "-0"
                                        + dayOfMonth;

                            } else {

                                String date = dayOfMonth + "-0"
                                        + monthOfYear + "-" + year;
                                toDateView.setText(date);

                                toDate = year + "-0" + monthOfYear + "-"
                                        + dayOfMonth;

                            }
                        } else {

                            if (dayOfMonth < 10) {

                                String date = "0"

                                        + dayOfMonth + "-" + monthOfYear + "-"

                                        + year;

                                toDateView.setText(date);

                                toDate = year
                                        + "-"
                                        + monthOfYear
                                        + "-0"
                                        + dayOfMonth;

                            } else {

                                String date = dayOfMonth + "-" + monthOfYear

                                        + "-" + year;

                                toDateView.setText(date);

                                toDate = year
                                        + "-"
                                        + monthOfYear
                                        + "-"
                                        + dayOfMonth;

                            }

                        }
                    }


                }, year, month, day);

                datePicker.setTitle("Select date");

                datePicker.show();


            }

        });
        // Offers three fixed service types. The chosen one is written into orderInput and sent as
        // "servicetype" on the next Apply.
        orderInput.setOnClickListener(new View.OnClickListener()

        {

            public void onClick(View v) {
                // The list is rebuilt on every tap, so its order (LIMIT, PURCHASE, PAYMENT) is the
                // order shown in the dialog.
                orderOptions = new ArrayList<String>();
                orderOptions.add("LIMIT");
                orderOptions.add("PURCHASE");
                orderOptions.add("PAYMENT");

                showSelectionDialog("order", orderOptions);
            }

        });
    }


    /**
     * Shows the server's message under the title "Oops" when errorMessage is non-empty, and a
     * generic try-again message otherwise. onFailure clears errorMessage first, so a network
     * failure always gets the generic text.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        if (errorMessage!=null && !errorMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(errorMessage);

        } else {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        }
        messageDialog.setOkButtonText("OK");
        // The only action of the dialog's single button is to close the dialog; it does not retry
        // the load.
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Search-user field bound in showFilterPopup. Apply copies its text into filterSearchUserId
     * even though its layout is hidden, and loadReport does not send that value.
     */
    Edittext_ipay searchUserInput;

}
