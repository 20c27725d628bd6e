/*
 * Shows a report of UPI payment history fetched from a server, either as a card list or as a
 * horizontally scrolling table, with a popup that filters by date range, status, transaction id
 * and user id. loadPaymentHistory posts a parameter map built from stored session values and the
 * filter fields through Retrofit. The reply's "data" array becomes reportRows, which feeds both
 * the table builders (buildTableHeader, then populateTable) and PaymentHistoryAdapter. After each
 * load the stored "clickaction" preference picks the view, while the FAB options switch views only
 * until the next load. A download-complete receiver is registered in onCreate and unregistered in
 * onDestroy, and it opens finished downloads.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.PaymentHistoryAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references, the filter values sent with each request and scratch fields that the
 * table builders reuse; all callbacks here run on the main thread.
 */
public class AepsReportActivity extends AppCompatActivity {
    PrefsManager sessionStore;
    Toolbar toolbar;
    FontTextView titleText;
    ProgressDialog2 loadingDialog;
    /**
     * responseJson keeps the last reply as JSON text, errorMessage is what showErrorDialog
     * displays, and pendingAction becomes "filter" after the first apply so that later applies
     * show a "Applying Filter.." message.
     */
    String responseJson, errorMessage, pendingAction;
    ErrorDialog errorDialog;

    /**
     * Raw text read from the status field on apply; it is mapped onto statusFilter there.
     */
    String selectedStatus = "";
    /**
     * Static, so these values outlive any one activity instance; onCreate resets them before the
     * first request.
     */
    static String statusFilter = "", searchUserId = "";
    RecyclerView paymentRecyclerView;
    PaymentHistoryAdapter paymentAdapter;
    static String txnIdFilter = "";
    TextView fromDateView, toDateView;
    /**
     * fromDate and toDate use year-month-day text and are sent as fromdate and todate; clearing
     * the popup sets them to null, which loadPaymentHistory sends as empty strings. color and
     * fontColor are read again each time the popup opens.
     */
    String fromDate, toDate, color, fontColor;
    Edittext_ipay statusSelect, aepsTypeSelect;
    PopupWindow filterPopup;
    FloatingActionButton fab, fabPhoto;
    ArrayList<String> statusOptions;
    /**
     * Rows of the last successful parse, each a key-to-text map in JSON key order; both the table
     * and the card adapter read this list.
     */
    public ArrayList<HashMap<String, String>> reportRows;
    /**
     * Set to "card" or "table" by the view-switch options; the view chosen after a load comes from
     * the "clickaction" preference instead.
     */
    public String viewMode;
    public HorizontalScrollView tableScrollView;
    public LinearLayout tableLayout;
    LinearLayout fabEditLayout, fabPhotoLayout, tableViewLayout, listViewLayout;
    TableLayout daySalesTable;
    /**
     * currentRow, currentCell and currentRowData are scratch fields overwritten by
     * buildTableHeader and populateTable for every row and cell they build.
     */
    TableRow currentRow;
    TextView currentCell;
    Map<String, String> currentRowData;
    FontTextView noDataText;
    /**
     * Last item picked in the selection dialog; it changes only when the user taps a choice.
     */
    private String selectedItem = "";
    BroadcastReceiver downloadReceiver;

    /**
     * Looks up one download by id and opens its file only when the download succeeded and has a
     * local URI; an unknown id yields an empty cursor and nothing opens.
     */
    private void openCompletedDownload(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = dm.query(query);
        // moveToFirst is false when no download has this id, so the cursor is just closed.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mime = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if (status == DownloadManager.STATUS_SUCCESSFUL && uri != null) {
                openFile(context, Uri.parse(uri), mime);
            }
        }
        cursor.close();
    }

    /**
     * Wraps a file-scheme URI in a content URI from FileProvider so the viewing app can read it
     * through the read grant; content URIs pass through unchanged.
     */
    private void openFile(Context context, Uri uri, String mime) {
        if (uri == null) return;

        Uri finalUri = uri;

        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            finalUri = FileProvider.getUriForFile(context, "com.mystarec.provider", file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(finalUri, mime);
        // setFlags replaces any flags on the intent, so the read grant is the only one set.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Dismisses whichever dialog loadingDialog holds now; since showProgressDialog makes a new one
     * each time, only the latest request's dialog is closed here.
     */
    private void dismissProgress() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        paymentRecyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        paymentRecyclerView.addItemDecoration(itemDecoration);
        paymentRecyclerView.setNestedScrollingEnabled(false);

        toolbar = findViewById(R.id.toolbar1);
        titleText = findViewById(R.id.toolbar_title);
        sessionStore = new PrefsManager(AepsReportActivity.this);
        loadingDialog = new ProgressDialog2(AepsReportActivity.this);
        fab = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        noDataText = findViewById(R.id.txt_no_data);
        titleText.setText("UPI Report");
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // The static filters persist between instances, so this block resets them: it ends with
        // statusFilter "ALL" and txnIdFilter and searchUserId empty.
        String Filter = new String();
        statusFilter = new String();
        txnIdFilter = new String();
        String date = new String();
        String account = new String();
        Filter = "";
        statusFilter = new String();
        statusFilter = "";
        txnIdFilter = new String();
        txnIdFilter = "";
        statusFilter = new String();
        date = "";
        account = "";
        searchUserId = new String();
        searchUserId = "";
        date = new String();
        statusFilter = "ALL";
        Date cDate = new Date();
        // Locale.US keeps the digits ASCII, so the server gets year-month-day text such as 2-digit
        // month and day with a 4-digit year.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        String fDate = df.format(cDate).toString();
        // Both ends of the range default to today, so the first load asks for today's payments
        // only.
        fromDate = fDate;
        toDate = fDate;
        tableLayout = (LinearLayout) findViewById(R.id.tablelayout);
        daySalesTable = (TableLayout) findViewById(R.id.daysalestable);
        tableScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        listViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        LinearLayout layoutFabSettings = findViewById(R.id.layoutFabSettings);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        // The photo option closes the FAB options and opens the filter popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideFabOptions();
                showFilterPopup();
            }
        });

        // fabOpen records which state the options are in, so each tap toggles between show and
        // hide.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabOpen) {
                    hideFabOptions();
                } else {
                    showFabOptions();
                }
            }
        });
        // Starts with the options hidden so that fabOpen (false) matches what is on screen.
        this.hideFabOptions();
        // Switches to the card list for this session; only visibility and viewMode change, so the
        // next load reapplies the "clickaction" preference.
        listViewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideFabOptions();
                viewMode = "card";
                paymentRecyclerView.setVisibility(View.VISIBLE);
                tableLayout.setVisibility(View.GONE);
                tableScrollView.setVisibility(View.GONE);
            }
        });

        // Switches to the table the same way; the table rows already exist from the last load, so
        // nothing is rebuilt here.
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideFabOptions();
                viewMode = "table";
                paymentRecyclerView.setVisibility(View.GONE);
                tableLayout.setVisibility(View.VISIBLE);
                tableScrollView.setVisibility(View.VISIBLE);

            }
        });
        // Theme colours are applied before the request so the toolbar and FABs are tinted while
        // the progress dialog shows.
        applyTheme();
        loadPaymentHistory();
        // Sets the view from the stored preference before the reply arrives; the success path
        // applies the same rule again after the rows are built.
        if ((sessionStore.readString("clickaction")).equals("table")){
            tableLayout.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.VISIBLE);
            paymentRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            paymentRecyclerView.setVisibility(View.VISIBLE);
            tableScrollView.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
        // Paired with the unregisterReceiver call in onDestroy.
        registerDownloadReceiver();
    }
    /**
     * True while the FAB options are shown; only showFabOptions and hideFabOptions change it.
     */
    private boolean fabOpen = false;
    /**
     * Opens the options, but only the filter (photo) option becomes visible; the table and list
     * options become GONE and the edit option stays INVISIBLE.
     */
    private void showFabOptions() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        listViewLayout.setVisibility(View.GONE);
        fabOpen = true;
    }

    /**
     * INVISIBLE keeps each option's layout space, unlike GONE in showFabOptions.
     */
    private void hideFabOptions() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewLayout.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.INVISIBLE);
        fabOpen = false;
    }
    /**
     * Sends one report request with the current filters, then rebuilds the table and, in card
     * mode, the list adapter from the reply; callbacks arrive on the main thread.
     */
    private void loadPaymentHistory() {
        // The progress dialog is dismissed in both callbacks, including after parse failures.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("roleid", sessionStore.readString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", this.sessionStore.readString("token"));
        params.put("type", "UPI_Payment_History");
        params.put("userid", this.sessionStore.readString("userid"));
        params.put("parentid", this.sessionStore.readString("parent"));
        params.put("count", "");
        params.put("page", "");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        // A null user id is sent as an empty string; the same null-to-empty rule applies to the
        // dates, status and txn id below.
        params.put("searchuserid", searchUserId == null ? "" : searchUserId);

        try {
            params.put("fromdate", this.fromDate != null ? this.fromDate : "");
            params.put("todate", this.toDate != null ? this.toDate : "");
            params.put("latitude", this.sessionStore.readString("latitude"));
            params.put("longitude", this.sessionStore.readString("longitude"));
            params.put("Status", statusFilter != null ? statusFilter : "");
            params.put("Txnid", txnIdFilter != null ? txnIdFilter : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new service object is created on every load from the shared client.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        retrofit2.Call<Object> call = apiService.postParams(params);
        call.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                // Closes the info dialog that apply showed; it is called on every reply, whether
                // or not apply opened one.
                DialogManager.getInstance().dismissInfoDialog();
                AepsReportActivity.this.dismissProgress();
                // The reply body is turned back into JSON text with Gson so org.json and AppUtils
                // can read it.
                AepsReportActivity.this.responseJson = ApiClient.getGson().toJson(response.body());
                try {
                    JSONObject jsonObject = new JSONObject(AepsReportActivity.this.responseJson);
                    // An Action of "0" or "5" shows the reply's message; parsing below still runs,
                    // so the rows and table are rebuilt even after an error dialog.
                    if (jsonObject.has("Action")) {
                        if (jsonObject.getString("Action").equals("0")) {
                            AepsReportActivity.this.errorMessage = AppUtils.getJsonString("message", AepsReportActivity.this.responseJson);
                            AepsReportActivity.this.showErrorDialog();
                        } else if (jsonObject.getString("Action").equals("5")) {
                            AepsReportActivity.this.errorMessage = AppUtils.getJsonString("message", AepsReportActivity.this.responseJson);
                            new AppUtils(AepsReportActivity.this);
                            AepsReportActivity.this.showErrorDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This throws when the reply is not a JSON object, which skips to the catch
                    // before reportRows is replaced, so the old rows and table stay on screen.
                    new JSONObject(AepsReportActivity.this.responseJson);
                    AepsReportActivity.this.reportRows = new ArrayList<HashMap<String, String>>();
                    JSONArray mArray = AppUtils.getJsonArray("data", AepsReportActivity.this.responseJson);
                    Map<String, Object> map2 = new LinkedHashMap<String, Object>();
                    // A missing or empty "data" array leaves reportRows empty; the table is still
                    // rebuilt below, so it ends with a header row holding just the empty trailing
                    // cell.
                    if (mArray != null && mArray.length() > 0) {
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mObject = AppUtils.getJsonObjectAt(mArray, i);
                            // Each row is parsed into a LinkedHashMap of texts (a number keeps
                            // its JSON text), which keeps the JSON key order. That order becomes
                            // the column order of the table.
                            LinkedHashMap map = (LinkedHashMap) ApiClient.getGson().fromJson(mObject.toString(), new com.google.gson.reflect.TypeToken<LinkedHashMap<String, String>>() {
                            }.getType());
                            AepsReportActivity.this.reportRows.add(map);
                        }
                    } else {
                        AepsReportActivity.this.paymentRecyclerView.setVisibility(View.GONE);
                        Toast.makeText(AepsReportActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                    }
                    AepsReportActivity.this.dismissProgress();
                    // The old rows are removed first, otherwise each new load would stack its rows
                    // under the previous table.
                    AepsReportActivity.this.daySalesTable.removeAllViews();
                    AepsReportActivity.this.buildTableHeader();
                    AepsReportActivity.this.populateTable();
                    // The table is rebuilt on every load, but the card adapter is created only
                    // when the preference is not "table".
                    if ((sessionStore.readString("clickaction")).equals("table")) {
                        AepsReportActivity.this.tableLayout.setVisibility(View.VISIBLE);
                        AepsReportActivity.this.tableScrollView.setVisibility(View.VISIBLE);
                        AepsReportActivity.this.paymentRecyclerView.setVisibility(View.GONE);
                    } else {
                        AepsReportActivity.this.paymentRecyclerView.setVisibility(View.VISIBLE);
                        AepsReportActivity.this.tableScrollView.setVisibility(View.GONE);
                        AepsReportActivity.this.tableLayout.setVisibility(View.GONE);
                        AepsReportActivity.this.paymentRecyclerView.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are set on each load, so the list
                        // always shows the freshly parsed rows.
                        AepsReportActivity.this.paymentRecyclerView.setLayoutManager(new LinearLayoutManager(AepsReportActivity.this, LinearLayoutManager.VERTICAL, false));
                        AepsReportActivity.this.paymentAdapter = new PaymentHistoryAdapter(AepsReportActivity.this, AepsReportActivity.this.reportRows, null);
                        AepsReportActivity.this.paymentRecyclerView.setAdapter(AepsReportActivity.this.paymentAdapter);
                    }
                } catch (Exception e) {
                    // Any parse or view error here still closes the progress dialog.
                    e.printStackTrace();
                    AepsReportActivity.this.dismissProgress();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                AepsReportActivity.this.dismissProgress();
                // An empty message makes showErrorDialog use its generic title and text.
                AepsReportActivity.this.errorMessage = new String();
                AepsReportActivity.this.showErrorDialog();
            }
        });
        attachScrollListener();
    }

    /**
     * A fresh dialog is made on each call and replaces the field, so dismissProgress only reaches
     * the newest one.
     */
    private void showProgressDialog() {
        loadingDialog = new ProgressDialog2(AepsReportActivity.this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    // Returns the previous selection; the dialog's choice is applied asynchronously.
    public String showSelectionDialog(final String page, ArrayList<String> optionList) {
        // The options go into a plain list dialog in the order given.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(AepsReportActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AepsReportActivity.this, android.R.layout.simple_list_item_1);
        int size = optionList.size();
        for (int i = 0; i < size; i++) {
            arrayAdapter.add(optionList.get(i));
        }
        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored in selectedItem for later calls; this click arrives after the
                        // method has already returned.
                        selectedItem = arrayAdapter.getItem(which);
                        // The status field passes the literal "order", so the choice is written
                        // into statusSelect, where apply reads it.
                        if (page == "order") {
                            statusSelect.setText(selectedItem);
                        }
                    }
                });
        builderSingle.show();
        return selectedItem;
    }

    public void populateTable() {
        // With no rows, the no-data text is shown and the card list hidden; with rows it is hidden
        // again. The view mode itself stays as it was.
        if (this.reportRows.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            paymentRecyclerView.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
        // Each row gets one cell per entry of its own map, in that map's key order; rows with
        // extra or missing keys therefore have more or fewer cells than the header.
        this.currentRowData = new HashMap<String, String>();
        if (this.reportRows != null) {
            if (this.reportRows.size() > 0) {
                for (int i = 0; i < this.reportRows.size(); i++) {
                    this.currentRowData = this.reportRows.get(i);
                    this.currentRow = new TableRow(getApplicationContext());
                    this.currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    this.currentRow.setBackgroundResource(R.drawable.tableborder);
                    for (Map.Entry<String, String> entry : currentRowData.entrySet()) {
                        this.currentCell = new TextView(getApplicationContext());
                        // Values are shown as the text Gson produced; a numeric JSON field keeps
                        // its JSON spelling.
                        this.currentCell.setText(entry.getValue());
                        this.currentCell.setTextColor(Color.BLACK);
                        this.currentCell.setTextSize(12.0f);
                        this.currentCell.setGravity(Gravity.CENTER);
                        this.currentCell.setBackgroundResource(R.drawable.tableborder);
                        this.currentCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        this.currentCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                        this.currentCell.setPadding(15, 15, 15, 15);
                        this.currentRow.addView(this.currentCell);
                    }
                    ShapeDrawable border = new ShapeDrawable(new RectShape());
                    border.getPaint().setStyle(Paint.Style.STROKE);
                    border.getPaint().setColor(-3355444);
                    // Rows go below the header that buildTableHeader added first, so the two must
                    // run in that order after removeAllViews.
                    this.daySalesTable.addView(this.currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * Builds the red header row from the keys of the first row only. For a first row with keys
     * txnid and amount, the header reads txnid, amount and one empty cell.
     */
    public void buildTableHeader() {
        this.currentRow = new TableRow(getApplicationContext());
        this.currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.currentRow.setBackgroundResource(R.drawable.tableborder);
        if (this.reportRows != null) {
            if (this.reportRows.size() > 0) {
                this.currentRowData = new HashMap<String, String>();
                this.currentRowData = this.reportRows.get(0);
                this.currentRowData = this.reportRows.get(0);
                for (Map.Entry entry : currentRowData.entrySet()) {
                    this.currentCell = new TextView(getApplicationContext());
                    this.currentCell.setText(entry.getKey().toString());
                    this.currentCell.setTextColor(Color.RED);
                    this.currentCell.setTextSize(14.0f);
                    this.currentCell.setGravity(Gravity.CENTER);
                    this.currentCell.setBackgroundResource(R.drawable.tableborder);
                    this.currentCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    this.currentCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    this.currentCell.setPadding(15, 15, 15, 15);
                    this.currentRow.addView(this.currentCell);
                }
            }
        }
        // An empty bordered cell is always appended, so the header is added even when there are no
        // rows.
        LinearLayout cell = new LinearLayout(getApplicationContext());
        cell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        cell.setBackgroundResource(R.drawable.tableborder);
        this.currentRow.addView(cell);
        this.daySalesTable.addView(this.currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Listens for download completion to close the progress dialog and open the finished file.
     */
    void registerDownloadReceiver() {

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                    dismissProgress();

                    // A missing id extra gives 0, which matches no download, so nothing opens.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    openCompletedDownload(context, id);
                }
            }
        };

        registerReceiver(
                downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        );
    }

    /**
     * Reads the stored toolbar colour and font colour and applies them to the title, toolbar and
     * both FABs.
     */
    void applyTheme() {
        try {
            String color = sessionStore.readString("color");
            String fontColor = sessionStore.readString("fontcolor");

            // A white font colour is skipped, so the title keeps its layout colour in that case.
            if (fontColor != null && fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                titleText.setTextColor(Color.parseColor(fontColor));
            }

            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolling down closes the FAB options and calls fab.hide(). Any other scroll, including dy
     * of 0, calls fab.show().
     */
    void attachScrollListener() {
        paymentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    hideFabOptions();
                    fab.hide();
                } else {
                    fab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Builds a full-screen filter popup on each call, fills it with theme colours and wires its
     * date pickers, status chooser, clear and apply actions. Only the user id, dates, the
     * "account" field (used as the txn id) and the status are used; the second txn id and AEPS
     * type fields are hidden.
     */
    public void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.newmycomplaintsfilter, null);
        RelativeLayout titlebar = popupView.findViewById(R.id.toolbar1);
        Button apply = popupView.findViewById(R.id.btn_apply);
        FontTextView close = popupView.findViewById(R.id.back_btn);
        TextInputLayout userIdLayout = popupView.findViewById(R.id.useridlayout);
        userIdLayout.setVisibility(View.VISIBLE);
        EditText userIdInput = popupView.findViewById(R.id.userid);
        fromDateView = popupView.findViewById(R.id.from_date);
        toDateView = popupView.findViewById(R.id.to_date);
        EditText txnid = popupView.findViewById(R.id.account);
        Edittext_ipay txnId = popupView.findViewById(R.id.txnId);
        txnId.setVisibility(View.GONE);
        statusSelect = popupView.findViewById(R.id.select);
        aepsTypeSelect = popupView.findViewById(R.id.selectaepstype);
        aepsTypeSelect.setVisibility(View.GONE);
        Button clear = popupView.findViewById(R.id.clear);
        TextView backIcon = popupView.findViewById(R.id.back_btn);
        statusSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backIcon.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        titlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        // A white font colour switches the popup's input text to black; any other colour is used
        // for the inputs and for the apply and close text.
        try {
            color = sessionStore.readString("color");
            fontColor = sessionStore.readString("fontcolor");
            if (fontColor.length() > 0 && fontColor != null) {
                if (fontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    txnid.setTextColor(Color.parseColor("#000000"));
                    txnId.setTextColor(Color.parseColor("#000000"));
                    statusSelect.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    txnid.setTextColor(Color.parseColor(fontColor));
                    txnId.setTextColor(Color.parseColor(fontColor));
                    statusSelect.setTextColor(Color.parseColor(fontColor));
                    apply.setTextColor(Color.parseColor(fontColor));
                    close.setTextColor(Color.parseColor(fontColor));
                }
            }
            // The title bar and apply button take the stored toolbar colour; a parse failure here
            // is dropped by the empty catch.
            if (fontColor.length() > 0 && fontColor != null) {
                titlebar.setBackgroundColor(Color.parseColor(color));
                apply.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
        }
        getResources().getStringArray(R.array.months);
        // The popup is focusable so it receives key and touch input, and touches outside it may
        // dismiss it.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        filterPopup.showAtLocation(fab, 17, 0, 0);
        // Apply copies the popup's fields into the filter values and starts a new load; the dates
        // come from fromDate and toDate, which the pickers set, not from the text views.
        apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The first apply in an activity shows an info dialog with an empty message; from
                // then on pendingAction is "filter" and the message reads "Applying Filter..".
                if (pendingAction == null || pendingAction.length() <= 0) {
                    DialogManager.getInstance().showInfoDialog(AepsReportActivity.this, "Loading", "");
                } else {
                    pendingAction = "";
                    DialogManager.getInstance().showInfoDialog(AepsReportActivity.this, "Loading", "Applying Filter..");
                }
                selectedStatus = statusSelect.getText().toString();
                txnIdFilter = txnid.getText().toString();
                searchUserId = userIdInput.getText().toString();
                // The match ignores case; anything else, including an empty field after clear,
                // sends "ALL".
                if (selectedStatus.equalsIgnoreCase("SUCCESS")) {
                    statusFilter = "SUCCESS";
                } else if (selectedStatus.equalsIgnoreCase("FAILURE")) {
                    statusFilter = "FAILURE";
                } else {
                    statusFilter = "ALL";
                }
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                pendingAction = "filter";
                loadPaymentHistory();
            }
        });
        // Clearing empties the visible fields, the user-id input, fromDate and toDate, so the
        // next apply sends no earlier dates.
        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fromDateView.setText("");
                toDateView.setText("");
                userIdInput.setText("");
                fromDate = null;
                toDate = null;
                txnid.setText("");
                txnId.setText("");
                statusSelect.setText("");
            }
        });
        // The picker opens on today's date each time, not on an earlier choice.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar Cal = Calendar.getInstance();
                int year = Cal.get(Calendar.YEAR);
                int month = Cal.get(Calendar.MONTH);
                int day = Cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(AepsReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker gives a month index from 0, so 1 is added and padded to two
                        // digits. Day 5 with month index 2 shows "05-03-year" and stores
                        // "year-03-05"; day 12 with index 10 shows "12-11-year" and stores
                        // "year-11-12".
                        if (month + 1 < 10) {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-0" + (month + 1) + "-" + year);
                                fromDate = year + "-0" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-0" + (month + 1) + "-" + year);
                                fromDate = year + "-0" + (month + 1) + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                                fromDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-" + (month + 1) + "-" + year);
                                fromDate = year + "-" + (month + 1) + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);
                dialog.setTitle("Select date");
                dialog.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to date can be picked only after the from field has text; a freshly opened
                // popup's from field is empty even though fromDate holds today.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(AepsReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar Cal = Calendar.getInstance();
                int year = Cal.get(Calendar.YEAR);
                int month = Cal.get(Calendar.MONTH);
                int day = Cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(AepsReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same padding as the from picker, stored into toDate.
                        if (month + 1 < 10) {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth + "-0" + (month + 1) + "-" + year);
                                toDate = year + "-0" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                toDateView.setText("0" + dayOfMonth + "-0" + (month + 1) + "-" + year);
                                toDate = year + "-0" + (month + 1) + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                                toDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                            } else {
                                toDateView.setText("0" + dayOfMonth + "-" + (month + 1) + "-" + year);
                                toDate = year + "-" + (month + 1) + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);
                dialog.setTitle("Select date");
                dialog.show();
            }
        });
        // The three status choices are rebuilt on each tap and shown through showSelectionDialog.
        statusSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                statusOptions = new ArrayList<String>();
                statusOptions.add("ALL");
                statusOptions.add("SUCCESS");
                statusOptions.add("FAILURE");
                showSelectionDialog("order", statusOptions);
            }
        });
    }

    /**
     * Shows a message-dependent title, "Oops" over errorMessage when it is set and a generic title
     * over "Try again Later" otherwise (as after a failed request). The button reads "OK".
     */
    public void showErrorDialog() {
        // A new dialog is made per call; its OK button only dismisses it.
        errorDialog = new ErrorDialog(AepsReportActivity.this);
        if (errorMessage == null || errorMessage.equals("")) {
            errorDialog.setTitle("Something Went Wrong");
            errorDialog.setMessage("Try again Later");
            errorDialog.setOkButtonText("OK");
        } else {
            errorDialog.setTitle("Oops");
            errorDialog.setMessage(errorMessage);
            errorDialog.setOkButtonText("OK");
        }
        errorDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    @Override

    public void onBackPressed() {
        // Clears the static status and txn id filters as the activity closes; searchUserId is left
        // as is until the next onCreate resets it.
        super.onBackPressed();
        statusFilter = "";
        txnIdFilter = "";
        statusFilter = "";
        txnIdFilter = "";
        statusFilter = "";
        txnIdFilter = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so it does not outlive the activity.
        unregisterReceiver(downloadReceiver);
    }
}
