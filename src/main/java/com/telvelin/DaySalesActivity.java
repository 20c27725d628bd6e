/*
 * Shows a day-sales report for the signed-in user. It posts stored credentials and network
 * settings, along with a date range and an account, to the API. It turns the reply's "data" array
 * into ReportItem records and each "total" object into text lines. It renders the records both as
 * a TableLayout and through a RecyclerView adapter. One records list is shared by the table
 * builders (buildHeaderRow, then populateRecordRows), the adapter and the sort handler; the sort
 * handler reorders the list in place and then, depending on the stored "clickaction" preference,
 * either rebuilds the table or refreshes the adapter. A floating button opens a menu that leads to
 * a date and account filter popup, which reloads on Apply, or to a bottom sheet of sort radio
 * buttons, while the "color" and "fontcolor" preferences tint the toolbar, buttons and texts.
 */
package com.telvelin;

import android.app.DatePickerDialog;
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

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.DaySalesAdapter;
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
 * Its state sits in fields shared by the network callback, the click listeners and the sort
 * handler. Android click listeners run on the main thread, and Retrofit's Android callbacks are
 * delivered there too, so these fields are never touched from two threads at once.
 */
public class DaySalesActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    TableLayout salesTable;
    FloatingActionButton editFab,photoFab;
    TextView editLabel,photoLabel;
    /**
     * Given a new list at the start of every reply, including error replies, so after any reply it
     * is empty rather than null. It stays null until the first reply arrives. The table rows, the
     * adapter and every sort branch all read this same list.
     */
    ArrayList<ReportItem> records;
    FontTextView titleText,noDataText;
    TextView noDataOutput;
    Edittext_ipay accountInput;
    RelativeLayout dataLayout;
    ProgressDialog2 loadingDialog;
    DaySalesAdapter salesAdapter;
    private DividerItemDecoration dividerItemDecoration;
    LinearLayout editFabLayout,tableViewLayout,listViewLayout,tableContainer,photoFabLayout,whatsNewLayout;
    HorizontalScrollView tableScroll;
    Button_ipay cardViewButton,dayViewButton;
    /**
     * Reassigned for every table row built, and reused by buildHeaderRow for the header row. After
     * populateRecordRows returns, this and the cell fields below refer to the last row's views.
     */
    TableRow currentRow;
    TextView snoText, reversalText, retailerText, dateText, topupsText,salesText;
    RadioButton nameAscRadio,balanceAscRadio,memberIdAscRadio,outstandingRadio,salesRadio;
    /**
     * Lets the main floating button toggle between showFabMenu and hideFabMenu. Only those two
     * methods change it.
     */
    private boolean fabMenuOpen = false;
    /**
     * Assigned in showDateFilterPopup, with a callback that opens a platform date dialog for the
     * from date.
     */
    private com.shagi.materialdatepicker.date.b_2 datePicker;
    PopupWindow popupWindow;
    int fromDay,fromMonth,fromYear,toMonth,toDay,toYear;
    /**
     * Both flags are set to firstcheck each time the filter popup is opened from the menu. No code
     * in this class reads either flag afterwards.
     */
    public String toDateFlag;
    public String fromDateFlag = "";
    /**
     * fromDate and toDate hold the range sent to the API. fromDate starts as today in yyyy-MM-dd
     * form and toDate as an empty string; the popup's date dialog and Clear button can change
     * them. account holds the popup's account text from the last Apply. message carries the server
     * text, or an empty value, into the dialogs.
     */
    String message,account,responseBody,toDate,fromDate;
    /**
     * Set to table or card by the view switches, and emptied on back or toolbar press. Only
     * onCreate reads it, where it is still empty. Sorting and reloads choose between table and
     * list from the clickaction preference instead.
     */
    String viewMode = "";
    android.support.design.widget.BottomSheetDialog sortSheet;
    private Toolbar toolbar;
    View sortView;
    PrefsManager prefs;
    ErrorDialog messageDialog;
    FloatingActionButton fab;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Emptied after the default back handling has run.
        viewMode = "";
    }


    /**
     * Wires every view, builds the sort sheet once, sets the default request date and registers
     * the listeners. It then starts the first load and applies the preference colours. The load is
     * asynchronous, so applyColors runs before any reply arrives, and the reply handler only
     * changes visibility and content, not these colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.daysalesreport);

        recyclerView = (RecyclerView) findViewById(R.id.daysalesreport);
        salesTable = (TableLayout) findViewById(R.id.daysalestable);
        editFab = (FloatingActionButton) findViewById(R.id.fabEdit);
        photoFab = (FloatingActionButton) findViewById(R.id.fabPhoto);
        editLabel = (TextView) findViewById(R.id.cvtEdit);
        photoLabel = (TextView) findViewById(R.id.cvtPhoto);
        prefs = new PrefsManager(DaySalesActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        dataLayout = (RelativeLayout) findViewById(R.id.ll_view);
        dataLayout.setVisibility(View.GONE);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        editFabLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        listViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        photoFabLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);

        tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);


        cardViewButton = (Button_ipay) findViewById(R.id.cardviewreport);
        dayViewButton = (Button_ipay) findViewById(R.id.dayviewreport);
        // The sort sheet is created and filled once here and afterwards only shown and hidden. The
        // radio buttons therefore keep their checked state and arrow icons between openings, until
        // a view switch clears them.
        sortSheet = new android.support.design.widget.BottomSheetDialog(this);
        sortView = getLayoutInflater().inflate(R.layout.daysalessort, null);
        sortSheet.setContentView(sortView);
        sortSheet.setCanceledOnTouchOutside(true);
        sortSheet.hide();

        // The five radios kept in fields are the ones onRadioButtonClicked handles and the view
        // switches reset. Each one sorts its own column and alternates its own direction.
        nameAscRadio = (RadioButton) sortView.findViewById(R.id.nameAscRadionButton);
        balanceAscRadio = (RadioButton) sortView.findViewById(R.id.balanceRadioButton);
        outstandingRadio = (RadioButton) sortView.findViewById(R.id.outstandingRadioButton);
        RadioButton nameDescRadio = (RadioButton) sortView.findViewById(R.id.nameDescRadionButton);
        memberIdAscRadio = (RadioButton) sortView.findViewById(R.id.memberidRadioButton);
        RadioButton membderIdDescRadio = (RadioButton) sortView.findViewById(R.id.memberidDescRadioButton);
        RadioButton balanceDescRadio = (RadioButton) sortView.findViewById(R.id.balanceDescRadioButton);
        RadioButton outstandingDescRadio = (RadioButton) sortView.findViewById(R.id.outstandingDescRadioButton);
        salesRadio = (RadioButton) sortView.findViewById(R.id.salesradiobutton);
        FontBoldTextView sortByText = (FontBoldTextView) sortView.findViewById(R.id.sortByText);
        RadioGroup radioGroup = (RadioGroup) sortView.findViewById(R.id.radioGroup);

        // One Date instance fixes today for the default request date, so the date is taken when
        // the screen is created, not when a later load runs.
        final Date todayDate = new Date();

        // Formatted with Locale.US so the digits stay ASCII whatever the device locale. This
        // zero-padded value becomes the date of the first request and the date column of its rows.
        final String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(todayDate);
        fromDate = date;

        titleText.setText("Day Sales");
        whatsNewLayout = (LinearLayout) findViewById(R.id.ll_what_new);

        // Empty strings rather than null, so the first request sends empty todate and account
        // values and later string work on message has a value to use.
        message = new String();
        account = new String();
        toDate = new String();

        // Tapping anywhere on the toolbar closes the screen, and viewMode is emptied first, as the
        // back path does.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMode = "";
                finish();
             }
        });

        // Switches to the table. It clears the arrows and checks on all five sort radios, so the
        // next pick is seen as a fresh check. The per-column counters are left alone, so each
        // column's next direction continues from its own count.
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                nameAscRadio.setChecked(false);
                memberIdAscRadio.setChecked(false);
                balanceAscRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);
                viewMode = "table";
                tableContainer.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                hideFabMenu();
            }
        });

        // Same radio reset as the table switch, but it hides the table and its scroll view and
        // shows the RecyclerView instead.
        listViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMode = "card";
                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                nameAscRadio.setChecked(false);
                memberIdAscRadio.setChecked(false);
                balanceAscRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);
                tableContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.GONE);
                hideFabMenu();
            }
        });

        prefs = new PrefsManager(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The no-data text is shown by the reply handler when Action is not 1 and hidden when it
        // is.
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);

        // Closes the menu first so it does not stay open behind the full-screen popup, then builds
        // and shows a new filter popup.
        photoFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDateFlag = "firstcheck";
                fromDateFlag = "firstcheck";
                hideFabMenu();
                showDateFilterPopup();


            }
        });

        editFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Before the sheet opens, each radio is drawn black if checked and grey if not, so
                // the current sort column stands out. These colours are refreshed only here, not
                // when a radio is picked while the sheet is open.
                if (nameAscRadio.isChecked())
                    nameAscRadio.setTextColor(Color.parseColor("#000000"));
                else
                    nameAscRadio.setTextColor(Color.parseColor("#7f7f7f"));

                if (balanceAscRadio.isChecked())
                    balanceAscRadio.setTextColor(Color.parseColor("#000000"));
                else
                    balanceAscRadio.setTextColor(Color.parseColor("#7f7f7f"));

                if (memberIdAscRadio.isChecked())
                    memberIdAscRadio.setTextColor(Color.parseColor("#000000"));
                else
                    memberIdAscRadio.setTextColor(Color.parseColor("#7f7f7f"));

                if (outstandingRadio.isChecked())
                    outstandingRadio.setTextColor(Color.parseColor("#000000"));
                else
                    outstandingRadio.setTextColor(Color.parseColor("#7f7f7f"));

                if (salesRadio.isChecked())
                    salesRadio.setTextColor(Color.parseColor("#000000"));
                else
                    salesRadio.setTextColor(Color.parseColor("#7f7f7f"));

                hideFabMenu();
                // The empty mode argument is the only value passed from this class.
                showSortSheet(sortSheet, "");
            }
        });


        // Toggles on the fabMenuOpen flag rather than on the entries' visibility.
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }

            }
        });

        // Puts the menu in its closed state with the settings icon. viewMode is still empty at
        // this point in onCreate, so loadDaySales runs on every creation.
        hideFabMenu();
        if (viewMode.equals(""))
            loadDaySales();

        applyColors();

        // Leads to the same state as the listViewLayout entry: card mode, radios cleared, list
        // shown and menu closed.
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMode = "card";
                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                nameAscRadio.setChecked(false);
                memberIdAscRadio.setChecked(false);
                balanceAscRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);
                tableContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.GONE);
                hideFabMenu();
            }
        });

        // Leads to the same state as the tableViewLayout entry: table mode, radios cleared, table
        // and scroll view shown and menu closed.
        dayViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                nameAscRadio.setChecked(false);
                memberIdAscRadio.setChecked(false);
                balanceAscRadio.setChecked(false);
                outstandingRadio.setChecked(false);
                salesRadio.setChecked(false);
                viewMode = "table";
                tableContainer.setVisibility(View.VISIBLE);
                tableScroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                hideFabMenu();
             }
        });

    }

    /**
     * Uses INVISIBLE rather than GONE, so the four entries keep their layout space and take no
     * touches. It also restores the settings icon, which showFabMenu never changes.
     */
    private void hideFabMenu() {
        editFabLayout.setVisibility(View.INVISIBLE);
        listViewLayout.setVisibility(View.INVISIBLE);
        photoFabLayout.setVisibility(View.INVISIBLE);
        tableViewLayout.setVisibility(View.INVISIBLE);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        fabMenuOpen = false;
    }

    /**
     * Shows only the sort and filter entries. Neither this method nor hideFabMenu makes the two
     * view-switch entries visible, so in the shown code the view is switched through
     * cardViewButton and dayViewButton.
     */
    private void showFabMenu() {
        editFabLayout.setVisibility(View.VISIBLE);
        listViewLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        fabMenuOpen = true;
    }


    /**
     * Creates a new dialog on every call and keeps only the latest one in loadingDialog, so
     * hideLoading dismisses the most recent dialog. hideLoading needs a prior showLoading, which
     * loadDaySales always calls first.
     */
    private void showLoading()
    {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    private void hideLoading()
    {
        loadingDialog.dismiss();
    }

    /**
     * Must run on the main thread after onCreate has found the views, because the callbacks touch
     * them directly. Each call shows a loading dialog, sends the current fromDate, toDate and
     * account with stored credentials, and replaces records when the reply comes. Overlapping
     * calls each build their own dialog and callback.
     */
    public void loadDaySales()
    {
        showLoading();

        // Preference values are read at call time, so a changed token, role or network setting
        // takes effect on the next load. admin_id and eDevice are fixed, and date, todate and
        // account come straight from the fields, including empty strings after Clear.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "day_sales");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("date", fromDate);
        params.put("todate", toDate);
        params.put("account", account);
        params.put("network1",prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));

        // enqueue returns at once. onResponse or onFailure runs later on the main thread, so the
        // loading dialog stays up until then.
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                // Assigned before parsing and before the Action check, so any reply replaces the
                // previous list even when the table and adapter below are not rebuilt.
                records = new ArrayList<>();
                hideLoading();
                try {
                    // The body arrives as a generic Object, so the shared Gson turns it back into
                    // JSON text, and AppUtils then reads it by key. Action picks the branch: 1
                    // fills the report, 5 shows the server message as given, and any other value
                    // shows it with a connectivity fallback.
                    responseBody = ApiClient.getGson().toJson(response.body());
                    String result = AppUtils.getJsonString("Action", responseBody);
                    Log.d("responsecircle", "" + responseBody);
                    if (result.equals("1")) {
                        // The no-data text is hidden and the list shown before the data array is
                        // checked, so an Action 1 reply without data still hides the no-data text.
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // When the data array is missing, nothing inside this block runs. The list
                        // stays empty, no table or adapter is built, and the loading dialog was
                        // already dismissed above.
                        JSONArray jArray = AppUtils.getJsonArray("data", responseBody);
                        if (jArray != null) {
                            // Every row must have all seven keys, because getString throws
                            // JSONException on a missing one. The outer catch then logs it and
                            // skips the rest of this branch, which keeps the rows read so far but
                            // leaves the table, totals and adapter as they were.
                            for (int i = 0; i < jArray.length(); i++) {
                                ReportItem item = new ReportItem();
                                item.setUserId(jArray.getJSONObject(i).getString("userid"));
                                item.setReversal(jArray.getJSONObject(i).getString("reversal"));
                                item.setTopups(jArray.getJSONObject(i).getString("topup"));
                                item.setRoleName(jArray.getJSONObject(i).getString("rolename"));
                                item.setMobile(jArray.getJSONObject(i).getString("mobile"));
                                item.setSales(jArray.getJSONObject(i).getString("sales"));
                                item.setName(jArray.getJSONObject(i).getString("name"));
                                // Each item is dated with the request's fromDate, not a date from
                                // the reply. After Clear and Apply, for example, the date column
                                // shows an empty string.
                                item.setDate(fromDate);
                                records.add(item);
                            }


                            // Each key of each total object becomes one text line. For a key Total
                            // with value 1500, the text handed to Html.fromHtml is Total, a colon,
                            // a tab, the rupee sign, a tab and 1500.
                            JSONArray jArray2 = AppUtils.getJsonArray("total", responseBody);

                            if (jArray2 != null) {
                                // Cleared once, so the lines of every object in "total" are shown.
                                whatsNewLayout.removeAllViews();
                                for (int i = 0; i < jArray2.length(); i++) {
                                    // Made visible inside the loop, and again unconditionally
                                    // after the table setup below.
                                    dataLayout.setVisibility(View.VISIBLE);
                                    JSONObject jObject = jArray2.getJSONObject(i);
                                    Iterator<String> keys = jObject.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        System.out.println("Key :" + key + "  Value :" + jObject.get(key));
                                        TextView textViewKey = new TextView(getApplicationContext());
                                        TextView textViewValue = new TextView(getApplicationContext());
                                        // One params object is shared by both new views, so the
                                        // weight of 50 set after the key view received it applies
                                        // to that view as well.
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        layoutParams.setMargins(0,2,0,2);
                                        textViewKey.setTextColor(Color.parseColor("#ff2a2e93"));
                                        textViewKey.setLayoutParams(layoutParams);
                                        textViewKey.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                        textViewKey.setMaxLines(2);
                                        layoutParams.weight = 50;
                                        textViewValue.setLayoutParams(layoutParams);
                                        textViewValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                        textViewValue.setMaxLines(2);
                                        textViewValue.setTextColor(Color.parseColor("#ff2a2e93"));
                                        textViewKey.setText(Html.fromHtml(""+key));
                                        String val = "₹\t" + jObject.get(key);
                                        // This second setText replaces the first one, so the key
                                        // view carries both key and value, and it is the only view
                                        // added to whatsNewLayout.
                                        textViewKey.setText(Html.fromHtml(key+":" + "\t"+val));
                                        whatsNewLayout.addView(textViewKey);
                                    }
                                }

                            }

                            // Cleared even when the guarded rebuild below is skipped, so an empty
                            // result leaves the table empty instead of showing old rows.
                            salesTable.removeAllViews();

                            // Table or list is chosen from the stored clickaction preference, not
                            // from viewMode, so a switch made with the view buttons holds only
                            // until the next load resets visibility here.
                            if (prefs.readString("clickaction").equals("table")) {
                                tableContainer.setVisibility(View.VISIBLE);
                                tableScroll.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            else {
                                tableContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                tableScroll.setVisibility(View.GONE);
                            }

                            dataLayout.setVisibility(View.VISIBLE);
                            try {
                                // Header first and rows second, because populateRecordRows appends
                                // after whatever the table already holds.
                                if (records.size() > 0 && records != null) {
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A new adapter is built around the new list on every load. The
                            // divider is added only once, because each addItemDecoration call adds
                            // another decoration, and repeated loads would otherwise draw stacked
                            // dividers.
                            salesAdapter = new DaySalesAdapter(records,DaySalesActivity.this);
                            recyclerView.setAdapter(salesAdapter);
                            if (dividerItemDecoration == null) {
                                dividerItemDecoration = new DividerItemDecoration(DaySalesActivity.this,LinearLayout.VERTICAL);
                                recyclerView.addItemDecoration(dividerItemDecoration);
                            }
                            hideLoading();
                        }
                    } else if(result.equals("5")) {
                        // Action 5 hides the report area and list and shows the no-data text. The
                        // server message is then shown through showMessageDialog, which has no
                        // fallback text.
                        dataLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        hideLoading();
                        message = AppUtils.getJsonString("message", responseBody);
                        showMessageDialog();
                    }
                    else {
                        // Any other Action value clears the view the same way. showErrorDialog
                        // falls back to the connectivity text when the message is empty or null.
                        dataLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        hideLoading();
                        message = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();

                    }
                } catch (Exception e ) {
                    // Parse and view errors are only logged. The loading dialog was already
                    // dismissed at the top of onResponse, so the screen is left in whatever state
                    // it reached.
                    e.printStackTrace();
                }
            }

            // message is emptied so the dialog falls back to the connectivity text.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // A failed call leaves records and the table untouched.
                hideLoading();
                message = "";
                showErrorDialog();
            }
        });
    }


    /**
     * Both preferences sit in one try block, so an unparseable fontcolor makes Color.parseColor
     * throw and also skips the toolbar and button tinting. A white fontcolor turns the no-data
     * text and both labels black and leaves the title unchanged. Any other non-empty fontcolor is
     * applied to all four texts. An empty or null value changes nothing.
     */
    void applyColors()
    {
        try
        {
            String color =  prefs.readString("color");
            String fontColor =  prefs.readString("fontcolor");
            if (fontColor!=null)
            {
                if (fontColor.length()>0)
                {
                    if (fontColor.equals("#ffffff"))
                    {
                        noDataText.setTextColor(Color.parseColor("#000000"));
                        editLabel.setTextColor(Color.parseColor("#000000"));
                        photoLabel.setTextColor(Color.parseColor("#000000"));
                    }
                    else
                    {
                       titleText.setTextColor(Color.parseColor(fontColor));
                        noDataText.setTextColor(Color.parseColor(fontColor));
                        editLabel.setTextColor(Color.parseColor(fontColor));
                        photoLabel.setTextColor(Color.parseColor(fontColor));
                    }
                }

            }
            // A non-empty color tints the toolbar background and all three floating buttons with
            // the same parsed value.
            if (color!=null )
            {
                if (color.length()>0 ) {

                    toolbar.setBackgroundColor(Color.parseColor(color));
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                    editFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                    photoFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                }

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a new full-screen popup on every call, so its fields start empty and no earlier popup
     * is reused. The two date TextViews are locals that shadow the fromDate and toDate string
     * fields, which is why the listeners write the strings through DaySalesActivity.this. The date
     * text click handlers receive both TextViews.
     */
    public void showDateFilterPopup()
    {
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.dayrecharges,null);
        final RelativeLayout layout = (RelativeLayout) customView.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) customView.findViewById(R.id.from_date);
        final TextView toDate = (TextView) customView.findViewById(R.id.to_date);
        accountInput = (Edittext_ipay) customView.findViewById(R.id.account_no);
        Button applyButton = (Button) customView.findViewById(R.id.btn_apply);
        Button clearButton = (Button) customView.findViewById(R.id.clear);
        TextView backToolbarText = (TextView) customView.findViewById(R.id.back_btn);

        String[] months = getResources().getStringArray(R.array.months);




        // Passing true makes the popup focusable, so the account field can take keyboard input
        // while it is open.
        popupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, although the bitmap it wraps is null, so there is nothing
        // to draw.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        Drawable d = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow);
        backToolbarText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);


        // Follows the same preference rules as applyColors, with one difference: a white font
        // colour only turns the from-date text black, and Apply, Clear and the back text keep
        // their layout colours. A bad colour string is logged and the popup still opens.
        try
        {
            String color =  prefs.readString("color");
            String fontColor =  prefs.readString("fontcolor");
            if (fontColor != null && fontColor.length()>0 )
            {
                if (fontColor.equals("#ffffff"))
                {
                    fromDate.setTextColor(Color.parseColor("#000000"));
                }

                else
                {
                    fromDate.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    clearButton.setTextColor(Color.parseColor(fontColor));
                    backToolbarText.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (color != null && color.length()>0 ) {

                applyButton.setBackgroundColor(Color.parseColor(color));
                clearButton.setBackgroundColor(Color.parseColor(color));
                layout.setBackgroundColor(Color.parseColor(color));
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        // fab only supplies the window token. CENTER gravity with zero offsets places the popup in
        // the middle of the window.
        popupWindow.showAtLocation(fab,
                Gravity.CENTER,
                0, // x value of popup window location
                0); // y value of popup window location




        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is read when Apply is pressed, so later edits need another Apply.
                // popupWindow was assigned in this call, so the condition comes down to dismissing
                // it when showing, and the reload starts after the popup is gone.
                account = accountInput.getText().toString();
                if (popupWindow != null && popupWindow.isShowing() || popupWindow == null)
                    popupWindow.dismiss();

                loadDaySales();            }
         });

        // Clear empties the date texts, the fromDate and toDate strings and the account, so Apply
        // sends none of them. The to picker will not open until a from date is picked again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDate.setText("");
                toDate.setText("");
                accountInput.setText("");
                DaySalesActivity.this.fromDate = "";
                DaySalesActivity.this.toDate = "";
            }
        });

        // Tapping the popup's toolbar only closes it. Dates already picked and a Clear already
        // done remain in the fields and apply to the next load, but the account text is dropped
        // without Apply.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());


        // The callback ignores the year, month and day it receives and instead opens a platform
        // DatePickerDialog preset to today.
        datePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {

            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 view, int year, int month, int day) {

                final Calendar c = Calendar.getInstance();
                int year1 = c.get(Calendar.YEAR);
                int month1 = c.get(Calendar.MONTH);
                int day1 = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog dpfromdate = new DatePickerDialog(DaySalesActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The platform month is zero-based, hence the plus one. Neither part is
                        // zero-padded: month index 2 with day 5 shows 5-3- and the year, and
                        // stores the year followed by -3-5, unlike the padded default from
                        // onCreate.
                        monthOfYear = monthOfYear + 1;
                        fromDate.setText(dayOfMonth + "-" + (monthOfYear) + "-" + year);
                        // Writes the string field, not the local TextView of the same name, so the
                        // next Apply sends this date.
                        DaySalesActivity.this.fromDate = year + "-" + (monthOfYear) + "-" + dayOfMonth;
                    }
                }, year1, month1, day1);
                dpfromdate.setTitle("Select date");
                dpfromdate.show();
            }
        });
        datePicker.b(getResources().getColor(R.color.colorPrimary));

        /*
        *
        * from date on click
        *
        * */
        fromDate.setOnClickListener(new SalesFromDateClickListener(DaySalesActivity.this, fromDate, toDate));

        /*
        *
        * to date on click
        *
        * */
        toDate.setOnClickListener(new SalesToDateClickListener(DaySalesActivity.this, fromDate, toDate));
    }

    /**
     * Appends one TableRow per record in list order, so callers first clear the table and add the
     * header. Cells follow the header order: serial number, user id and name joined by a dash,
     * topups, reversal, sales, then date. Serial numbers are positions after any sort, counting
     * from 1, and are not ids from the reply.
     */
    public void populateRecordRows() {
        // With no records, only the no-data output is styled and shown; the loop below then adds
        // no rows.
        if(records.size() == 0)
        {
            noDataOutput = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataOutput.setTextColor(Color.BLUE);
            noDataOutput.setVisibility(View.VISIBLE);
            noDataOutput.setBackgroundResource(R.drawable.tableborder);
            noDataOutput.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            noDataOutput.setText("No Data Found");
        }
        for (int i = 0; i < records.size(); i++) {
            // create row and set height and border
            currentRow = new TableRow(getApplicationContext());
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);

            // For example, the third record in the current order gets serial number 3, whatever
            // its user id is.
            int j = i + 1;
            // create a column to add to the row
            snoText = new TextView(this);
            snoText.setText(Integer.toString(j));
            snoText.setTextColor(Color.BLACK);
            snoText.setTextSize(12);
            snoText.setGravity(Gravity.CENTER);
            snoText.setBackgroundResource(R.drawable.tableborder);
            snoText.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            TableRow.LayoutParams params1 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            snoText.setLayoutParams(params1);
            snoText.setPadding(15, 5, 15, 5);
            currentRow.addView(snoText);

            retailerText = new TextView(this);
            // For example, user id 7 with the name Store shows as 7-Store.
            retailerText.setText(records.get(i).getUserId()+"-"+records.get(i).getName());
            retailerText.setTextColor(Color.BLACK);
            retailerText.setGravity(Gravity.LEFT);
            retailerText.setTextSize(12);
            retailerText.setBackgroundResource(R.drawable.tableborder);
            retailerText.setPadding(15, 5, 15, 5);
            TableRow.LayoutParams params2 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            retailerText.setLayoutParams(params2);
            retailerText.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(retailerText);

            // Topups text is blue by default, while the other cells are black; the font colour
            // step below can override both.
            topupsText = new TextView(this);
            topupsText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            topupsText.setText(records.get(i).getTopups());
            topupsText.setTextSize(12);
            topupsText.setBackgroundResource(R.drawable.tableborder);
            topupsText.setTextColor(Color.BLUE);
            topupsText.setGravity(Gravity.RIGHT);
            topupsText.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            TableRow.LayoutParams params4 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            topupsText.setLayoutParams(params4);
            topupsText.setPadding(15, 5, 15, 5);
            currentRow.addView(topupsText);


            reversalText = new TextView(this);
            // String.valueOf on a string returns the same text, so reversal, sales and date show
            // exactly what the reply gave, commas included.
            reversalText.setText(String.valueOf(records.get(i).getReversal()));
            reversalText.setTextSize(12);
            reversalText.setGravity(Gravity.RIGHT);
            reversalText.setBackgroundResource(R.drawable.tableborder);
            reversalText.setPadding(15, 5, 15, 5);
            reversalText.setTextColor(Color.BLACK);
            TableRow.LayoutParams params6 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            reversalText.setLayoutParams(params6);
            reversalText.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(reversalText);

            salesText = new TextView(this);
            salesText.setText(String.valueOf(records.get(i).getSales()));
            salesText.setTextSize(12);
            salesText.setBackgroundResource(R.drawable.tableborder);
            salesText.setPadding(15, 5, 15, 5);
            salesText.setTextColor(Color.BLACK);
            salesText.setGravity(Gravity.RIGHT);
            TableRow.LayoutParams params5 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            salesText.setLayoutParams(params5);
            salesText.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(salesText);

            dateText = new TextView(this);
            dateText.setText(String.valueOf(records.get(i).getDate()));
            dateText.setTextSize(12);
            dateText.setGravity(Gravity.RIGHT);
            dateText.setBackgroundResource(R.drawable.tableborder);
            dateText.setPadding(15, 5, 15, 5);
            dateText.setTextColor(Color.BLACK);
            TableRow.LayoutParams params3 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            dateText.setLayoutParams(params3);
            dateText.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(dateText);

            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setStyle(Paint.Style.STROKE);
            sd.getPaint().setColor(Color.LTGRAY);



            // Added before its colours are set; the views are already attached, so the colour
            // changes below still show.
            salesTable.addView(currentRow, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            // Colours apply to this row's cells only. A white fontcolor gives black text,
            // overriding the blue topups default, another non-empty value is used as given, and an
            // empty or null value keeps the defaults. A bad colour string is caught per row, so
            // later rows are still built.
            try {
                String color = prefs.readString("color");
                String fontColor = prefs.readString("fontcolor");
                if (fontColor != null) {
                    if (fontColor.length() > 0) {
                        if (fontColor.equals("#ffffff")) {
                            dateText.setTextColor(Color.parseColor("#000000"));
                            snoText.setTextColor(Color.parseColor("#000000"));
                            topupsText.setTextColor(Color.parseColor("#000000"));
                            salesText.setTextColor(Color.parseColor("#000000"));
                            reversalText.setTextColor(Color.parseColor("#000000"));
                            retailerText.setTextColor(Color.parseColor("#000000"));
                        } else {
                            dateText.setTextColor(Color.parseColor(fontColor));
                            snoText.setTextColor(Color.parseColor(fontColor));
                            topupsText.setTextColor(Color.parseColor(fontColor));
                            salesText.setTextColor(Color.parseColor(fontColor));
                            reversalText.setTextColor(Color.parseColor(fontColor));
                            retailerText.setTextColor(Color.parseColor(fontColor));
                        }
                    }

                }
            }
             catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the given sheet when it is not null; in this class it is always the sheet built in
     * onCreate.
     */
    public void showSortSheet(android.support.design.widget.BottomSheetDialog sortSheet, String mode) {
        if(null != sortSheet) {
            sortSheet.show();
        }
    }


    /**
     * One counter per sort column, each counting checked clicks on its own radio. Parity picks the
     * direction, so every column alternates on its own, and the counters are never reset, not even
     * when a view switch clears the radios. toggleCount belongs to the outstanding radio.
     */
    int nameSortCount = 0,memberIdSortCount=0,balanceSortCount=0,toggleCount=0,salesSortCount=0;

    /**
     * Not called from this class's code; its public single-View signature is the form a layout
     * onClick attribute binds to. Each case clears the other four arrows, puts an arrow on the
     * picked radio, sorts records in place and then either rebuilds the table or refreshes the
     * adapter, chosen by the clickaction preference.
     */
    public void onRadioButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.nameAscRadionButton:
                // The name and member id cases hide the sheet even on an unchecking click; the
                // other three hide it only when checked.
                sortSheet.hide();
                if (checked)
                {
                    // For names, an even count (the first click included) sorts descending with a
                    // down arrow, and an odd count sorts ascending with an up arrow.
                    if (nameSortCount % 2 == 0)
                    {

                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(left, top,R.drawable.ic_arrow_downward_black, bottom);


                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    Collections.sort(records, new Comparator<ReportItem>() {
                                        @Override
                                        public int compare(ReportItem lhs, ReportItem rhs) {
                                            char lhsFirstLetter = Character.toUpperCase(lhs.getName().charAt(0));
                                            if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                                lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                            char rhsFirstLetter = Character.toUpperCase(rhs.getName().charAt(0));
                                            if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                                rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                            String lhsString = lhsFirstLetter + lhs.getName().substring(1);
                                            String rhsString = rhsFirstLetter + rhs.getName().substring(1);


                                            // Comparing rhs with lhs reverses the order, so here
                                            // the shifted digit and symbol names come first.
                                            return rhsString.compareTo(lhsString);

                                        }
                                    });

                                    // Cleared and rebuilt header first, then rows, so the table
                                    // follows the new list order. An empty name makes charAt(0)
                                    // throw before this point, and the catch below logs it,
                                    // leaving the old table in place.
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            // In list mode the adapter refresh and scroll sit inside compare. They
                            // run once per comparison while the sort is still in progress, and not
                            // at all when records has fewer than two items.
                            if (records != null)
                            Collections.sort(records, new Comparator<ReportItem>() {
                                @Override
                                public int compare(ReportItem lhs, ReportItem rhs) {
                                    char lhsFirstLetter = Character.toUpperCase(lhs.getName().charAt(0));
                                    if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                        lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                    char rhsFirstLetter = Character.toUpperCase(rhs.getName().charAt(0));
                                    if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                        rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                    String lhsString = lhsFirstLetter + lhs.getName().substring(1);
                                    String rhsString = rhsFirstLetter + rhs.getName().substring(1);


                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);

                                    return rhsString.compareTo(lhsString);
                                }
                            });
                        }

                    }

                    else
                    {
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(left, top, R.drawable.ic_arrow_upward_black, bottom);

                        // An odd count runs the same steps with the up arrow and the operands the
                        // other way round, giving ascending order.
                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    Collections.sort(records, new Comparator<ReportItem>() {
                                        @Override
                                        public int compare(ReportItem lhs, ReportItem rhs) {
                                            char lhsFirstLetter = Character.toUpperCase(lhs.getName().charAt(0));
                                            if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                                lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                            char rhsFirstLetter = Character.toUpperCase(rhs.getName().charAt(0));
                                            if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                                rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                            String lhsString = lhsFirstLetter + lhs.getName().substring(1);
                                            String rhsString = rhsFirstLetter + rhs.getName().substring(1);


                                            return lhsString.compareTo(rhsString);


                                        }
                                    });

                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();
                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {

                            if (records != null)
                            Collections.sort(records, new Comparator<ReportItem>() {
                                @Override
                                public int compare(ReportItem lhs, ReportItem rhs) {
                                    char lhsFirstLetter = Character.toUpperCase(lhs.getName().charAt(0));
                                    if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                        lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                    char rhsFirstLetter = Character.toUpperCase(rhs.getName().charAt(0));
                                    if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                        rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                    String lhsString = lhsFirstLetter + lhs.getName().substring(1);
                                    String rhsString = rhsFirstLetter + rhs.getName().substring(1);

                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);

                                    return lhsString.compareTo(rhsString);
                                }
                            });
                        }
                    }

                    // Counted only after a checked click, so the next checked click on names takes
                    // the other direction.
                    nameSortCount++;
                }
                break;
            case R.id.memberidRadioButton:
                sortSheet.hide();
                if (checked)
                {
                    // Unlike names, user ids sort ascending with an up arrow on an even count and
                    // descending with a down arrow on an odd count.
                    if (memberIdSortCount % 2 == 0)
                    {

                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(left, top, R.drawable.ic_arrow_upward_black, bottom);


                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    Collections.sort(records, new Comparator<ReportItem>() {
                                        @Override
                                        public int compare(ReportItem lhs, ReportItem rhs) {
                                            // User ids compare as text with the same
                                            // first-character rule. For example, 10 sorts before
                                            // 9, because the shifted 1 is code 139 and the shifted
                                            // 9 is code 147.
                                            char lhsFirstLetter = Character.toUpperCase(lhs.getUserId().charAt(0));
                                            if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                                lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                            char rhsFirstLetter = Character.toUpperCase(rhs.getUserId().charAt(0));
                                            if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                                rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                            String lhsString = lhsFirstLetter + lhs.getUserId().substring(1);
                                            String rhsString = rhsFirstLetter + rhs.getUserId().substring(1);


                                            return lhsString.compareTo(rhsString);


                                        }
                                    });
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            // As with names, the list-mode refresh runs inside compare rather than
                            // after the sort.
                            if (records != null)
                            Collections.sort(records, new Comparator<ReportItem>() {
                                @Override
                                public int compare(ReportItem lhs, ReportItem rhs) {
                                    char lhsFirstLetter = Character.toUpperCase(lhs.getUserId().charAt(0));
                                    if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                        lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                    char rhsFirstLetter = Character.toUpperCase(rhs.getUserId().charAt(0));
                                    if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                        rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                    String lhsString = lhsFirstLetter + lhs.getUserId().substring(1);
                                    String rhsString = rhsFirstLetter + rhs.getUserId().substring(1);


                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);

                                    return lhsString.compareTo(rhsString);


                                }
                            });
                        }

                    }

                    else
                    {
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        // Descending ids show the down arrow; the comparator below swaps the
                        // operands of the ascending one.
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(left, top,R.drawable.ic_arrow_downward_black, bottom);

                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    Collections.sort(records, new Comparator<ReportItem>() {
                                        @Override
                                        public int compare(ReportItem lhs, ReportItem rhs) {
                                            char lhsFirstLetter = Character.toUpperCase(lhs.getUserId().charAt(0));
                                            if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                                lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                            char rhsFirstLetter = Character.toUpperCase(rhs.getUserId().charAt(0));
                                            if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                                rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                            String lhsString = lhsFirstLetter + lhs.getUserId().substring(1);
                                            String rhsString = rhsFirstLetter + rhs.getUserId().substring(1);


                                            return rhsString.compareTo(lhsString);


                                        }
                                    });
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else {
                            if (records != null)
                            Collections.sort(records, new Comparator<ReportItem>() {
                                @Override
                                public int compare(ReportItem lhs, ReportItem rhs) {
                                    char lhsFirstLetter = Character.toUpperCase(lhs.getUserId().charAt(0));
                                    if (lhsFirstLetter < 'A' || lhsFirstLetter > 'Z')
                                        lhsFirstLetter = (char) ('Z' + lhsFirstLetter);

                                    char rhsFirstLetter = Character.toUpperCase(rhs.getUserId().charAt(0));
                                    if (rhsFirstLetter < 'A' || rhsFirstLetter > 'Z')
                                        rhsFirstLetter = (char) ('Z' + rhsFirstLetter);

                                    String lhsString = lhsFirstLetter + lhs.getUserId().substring(1);
                                    String rhsString = rhsFirstLetter + rhs.getUserId().substring(1);


                                    salesAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(0);

                                    return rhsString.compareTo(lhsString);
                                }
                            });
                        }
                    }


                    // Kept apart from nameSortCount, so switching between the name and id columns
                    // does not change either one's next direction.
                    memberIdSortCount++;
                }
                break;
            // The balance radio sorts by the topups column, ascending with an up arrow on an even
            // count.
            case R.id.balanceRadioButton:
                if (checked)
                {
                    sortSheet.hide();
                    // The sheet is hidden only when this click left the radio checked.
                    if (balanceSortCount % 2 == 0)
                    {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(left, top, R.drawable.ic_arrow_upward_black, bottom);

                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    // Topups values are parsed as numbers, so 1,000 sorts above
                                    // 999, unlike the text order used for names and ids.
                                    Collections.sort(records, new TopupsAscComparator());
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            // In list mode the sort is skipped while salesAdapter is null, which
                            // holds until a load with Action 1 and a data array. The list is
                            // scrolled to the top either way.
                            if (salesAdapter != null) {
                                Collections.sort(records, new TopupsAscComparator());
                                salesAdapter.notifyDataSetChanged();
                            }
                            recyclerView.scrollToPosition(0);
                        }

                    }

                    else
                    {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        // The odd-count branch shows the down arrow and sorts largest topups
                        // first.
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(left, top,R.drawable.ic_arrow_downward_black, bottom);

                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    Collections.sort(records, new TopupsDescComparator());
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            if (salesAdapter != null) {
                                Collections.sort(records, new TopupsDescComparator());
                                salesAdapter.notifyDataSetChanged();
                            }
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    balanceSortCount++;
                }
                break;
            // The outstanding radio sorts by the reversal column, with its direction taken from
            // toggleCount.
            case R.id.outstandingRadioButton:
                if (checked)
                {
                    sortSheet.hide();
                    if (toggleCount % 2 == 0)
                    {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(left, top, R.drawable.ic_arrow_upward_black, bottom);

                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    // A reversal value that does not parse as a number makes the
                                    // comparator throw; the catch logs it and the table keeps its
                                    // previous order.
                                    Collections.sort(records, new ReversalAscComparator());
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            // Unlike the name and id cases, the list refresh happens once, after
                            // the sort has finished.
                            if (salesAdapter != null) {
                                Collections.sort(records, new ReversalAscComparator());
                                salesAdapter.notifyDataSetChanged();
                            }
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    else
                    {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(left, top,R.drawable.ic_arrow_downward_black, bottom);

                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    // Largest reversal first on an odd count, with the down arrow
                                    // shown on the outstanding radio.
                                    Collections.sort(records, new ReversalDescComparator());
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            if (salesAdapter != null) {
                                Collections.sort(records, new ReversalDescComparator());
                                salesAdapter.notifyDataSetChanged();
                            }
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    toggleCount++;
                }
                break;
            // salesRadio sorts by the sales column. An even salesSortCount gives ascending order.
            case R.id.salesradiobutton:
                if (checked)
                {
                    sortSheet.hide();
                    if (salesSortCount % 2 == 0)
                    {

                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        // The up arrow goes with the ascending sales comparator used below.
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(left, top, R.drawable.ic_arrow_upward_black, bottom);

                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    Collections.sort(records, new SalesAscComparator());
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            if (salesAdapter != null) {
                                Collections.sort(records, new SalesAscComparator());
                                salesAdapter.notifyDataSetChanged();
                            }
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    else
                    {
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        int left = 0,right=0,top=0,bottom=0;
                        // The down arrow goes with SalesDescComparator, which puts the largest
                        // sales value first.
                        salesRadio.setCompoundDrawablesWithIntrinsicBounds(left, top,R.drawable.ic_arrow_downward_black, bottom);

                        if (prefs.readString("clickaction").equals("table"))
                        {
                            try {
                                if (records.size() > 0 && records != null) {
                                    Collections.sort(records, new SalesDescComparator());
                                    salesTable.removeAllViews();
                                    buildHeaderRow();
                                    populateRecordRows();

                                } else
                                    noDataText.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else
                        {
                            if (salesAdapter != null) {
                                Collections.sort(records, new SalesDescComparator());
                                salesAdapter.notifyDataSetChanged();
                            }
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    // Counted only on checked clicks, like the other four counters.
                    salesSortCount++;
                }
                break;
        }
    }

    /**
     * Shows message, or the connectivity text when message is null or empty. The title is blank,
     * and the OK listener does nothing further.
     */
    public void showErrorDialog()
    {
        messageDialog = new ErrorDialog(DaySalesActivity.this);
        messageDialog.setTitle("");
        if (message != null)
        {
            if (message.length() > 0)
                messageDialog.setMessage(message);
            else
                messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }
        else
            messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();
    }

    /**
     * Shows message exactly as set, with no fallback. An Action 5 reply without a message shows
     * whatever AppUtils.getJsonString returned for it.
     */
    public void showMessageDialog()
    {
        messageDialog = new ErrorDialog(DaySalesActivity.this);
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
     * Appends one header row with six labels in the same order as the cells from
     * populateRecordRows, plus an empty bordered LinearLayout as a seventh cell. It must run after
     * the table is cleared and before the rows, because it appends.
     */
    public void buildHeaderRow() {
        currentRow = new TableRow(getApplicationContext());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);


        // Header views are built with the application context, while the data cells use the
        // activity.
        TextView snoHeader = new TextView(getApplicationContext());
        snoHeader.setText("S.NO");
        snoHeader.setTextColor(Color.RED);


        snoHeader.setTextSize(14);
        snoHeader.setGravity(Gravity.CENTER);
        snoHeader.setBackgroundResource(R.drawable.tableborder);
        snoHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        snoHeader.setLayoutParams(params2);
        snoHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(snoHeader);

        TextView retailerName = new TextView(getApplicationContext());
        retailerName.setText("Retailer");
        retailerName.setTextColor(Color.RED);

        retailerName.setTextSize(14);
        retailerName.setGravity(Gravity.CENTER);
        retailerName.setBackgroundResource(R.drawable.tableborder);
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        retailerName.setLayoutParams(params1);
        retailerName.setPadding(15, 7, 15, 5);
        retailerName.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        currentRow.addView(retailerName);


        TextView topups = new TextView(getApplicationContext());
        topups.setText("Topups");
        topups.setTextColor(Color.RED);


        topups.setTextSize(14);
        topups.setBackgroundResource(R.drawable.tableborder);
        topups.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        TableRow.LayoutParams params3 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        topups.setLayoutParams(params3);
        topups.setPadding(15, 7, 15, 5);
        currentRow.addView(topups);

        TextView reversal = new TextView(getApplicationContext());
        reversal.setText("Reversal");
        reversal.setGravity(Gravity.RIGHT);
        reversal.setTextColor(Color.RED);
        reversal.setTextSize(14);
        reversal.setBackgroundResource(R.drawable.tableborder);
        TableRow.LayoutParams params4 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        reversal.setLayoutParams(params4);
        reversal.setPadding(15, 7, 15, 5);
        reversal.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        currentRow.addView(reversal);

        TextView sales = new TextView(getApplicationContext());
        sales.setText("Sales");

        sales.setTextColor(Color.RED);

        sales.setTextSize(14);
        sales.setGravity(Gravity.RIGHT);
        sales.setBackgroundResource(R.drawable.tableborder);
        TableRow.LayoutParams params5 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        sales.setLayoutParams(params5);
        sales.setPadding(15, 7, 15, 5);
        sales.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(sales);

        TextView dateText = new TextView(getApplicationContext());
        dateText.setText("Date");
        dateText.setGravity(Gravity.RIGHT);
        dateText.setTextColor(Color.RED);

        dateText.setTextSize(14);
        dateText.setBackgroundResource(R.drawable.tableborder);
        TableRow.LayoutParams params6 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        dateText.setLayoutParams(params6);
        dateText.setPadding(15, 7, 15, 5);
        dateText.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        currentRow.addView(dateText);

        // The seventh cell has no counterpart in the data rows, so the header row is one cell
        // wider than each data row.
        LinearLayout ledgerLayout = new LinearLayout(getApplicationContext());
        TableRow.LayoutParams params11 = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        ledgerLayout.setLayoutParams(params11);
        ledgerLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(ledgerLayout);

        salesTable.addView(currentRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        // Header text is red by default and stays red when fontcolor is white. Any other non-empty
        // fontcolor replaces the red on all six labels, and a bad colour string is only logged.
        try {
            String color = prefs.readString("color");
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null) {
                if (fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        snoHeader.setTextColor(Color.RED);
                        dateText.setTextColor(Color.RED);
                        retailerName.setTextColor(Color.RED);
                        topups.setTextColor(Color.RED);
                        sales.setTextColor(Color.RED);
                        reversal.setTextColor(Color.RED);
                    } else {
                        snoHeader.setTextColor(Color.parseColor(fontColor));
                        dateText.setTextColor(Color.parseColor(fontColor));
                        retailerName.setTextColor(Color.parseColor(fontColor));
                        topups.setTextColor(Color.parseColor(fontColor));
                        sales.setTextColor(Color.parseColor(fontColor));
                        reversal.setTextColor(Color.parseColor(fontColor));
                    }
                }

            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Strips thousands separators before parsing, so 1,250.50 compares as 1250.5. A value that is
     * still not a number, including an empty string, makes Double.valueOf throw
     * NumberFormatException.
     */
    public class SalesAscComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem o1, ReportItem o2) {

            Double sale1 = Double.valueOf(o1.getSales().replace(",", ""));
            Double sale2 = Double.valueOf(o2.getSales().replace(",", ""));

            // Narrows the sign of Double.compareTo to -1, 0 or 1; equal values return 0, so the
            // stable sort keeps their existing order.
            if(sale1.compareTo(sale2) < 0)
                return -1;
            else if(sale1.compareTo(sale2) > 0)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Swaps the operands of the ascending test rather than negating its result, so 300 comes
     * before 20.
     */
    public class SalesDescComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem o1, ReportItem o2) {

            Double sale1 = Double.valueOf(o1.getSales().replace(",", ""));
            Double sale2 = Double.valueOf(o2.getSales().replace(",", ""));

            if(sale2.compareTo(sale1) < 0)
                return -1;
            else if(sale2.compareTo(sale1) > 0)
                return 1;
            else
                return 0;
        }
    }


    /**
     * Used by the outstanding radio. Reversal text is stripped of commas and parsed the same way
     * as sales.
     */
    public class ReversalAscComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem o1, ReportItem o2) {

            Double reversal1 = Double.valueOf(o1.getReversal().replace(",", ""));
            Double reversal2 = Double.valueOf(o2.getReversal().replace(",", ""));

            if(reversal1.compareTo(reversal2) < 0)
                return -1;
            else if(reversal1.compareTo(reversal2) > 0)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Largest reversal first, by comparing the second value against the first.
     */
    public class ReversalDescComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem o1, ReportItem o2) {

            Double reversal1 = Double.valueOf(o1.getReversal().replace(",", ""));
            Double reversal2 = Double.valueOf(o2.getReversal().replace(",", ""));

            if(reversal2.compareTo(reversal1) < 0)
                return -1;
            else if(reversal2.compareTo(reversal1) > 0)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Used by the balance radio. Topups text is stripped of commas before Double.valueOf, so 2,500
     * compares as 2500.
     */
    public class TopupsAscComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem o1, ReportItem o2) {

            Double topups1 = Double.valueOf(o1.getTopups().replace(",", ""));
            Double topups2 = Double.valueOf(o2.getTopups().replace(",", ""));

            if(topups1.compareTo(topups2) < 0)
                return -1;
            else if(topups1.compareTo(topups2) > 0)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Largest topups first. Equal values return 0, so rows keep their earlier relative order.
     */
    public class TopupsDescComparator implements Comparator<ReportItem> {
        @Override
        public int compare(ReportItem o1, ReportItem o2) {

            Double topups1 = Double.valueOf(o1.getTopups().replace(",", ""));
            Double topups2 = Double.valueOf(o2.getTopups().replace(",", ""));

            if(topups2.compareTo(topups1) < 0)
                return -1;
            else if(topups2.compareTo(topups1) > 0)
                return 1;
            else
                return 0;
        }
    }
}
