/*
 * Shows a credit report screen that posts the session's values and the current filters to the API
 * and lists the returned "data" records in a RecyclerView. onCreate binds the views, sets today as
 * both ends of the date range and starts the first load. A floating-button panel opens a
 * full-screen filter popup, and its apply button copies the inputs into the filter fields and
 * calls loadReport again; the adapter's RefreshListener triggers the same reload. The filter
 * values, date strings and progress dialog are fields shared by these paths, so each load sends
 * whatever the popup last set. Failed or unreadable responses end in a message dialog built from
 * the response's message.
 */
package com.telvelin.creditstock;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.StockRequestAdapter2;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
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

@SuppressWarnings("Duplicates")
public class MarkAsCreditReport extends AppCompatActivity {
    Toolbar toolbar;
    FontTextView toolbarTitle;
    ProgressDialog2 progressDialog;
    RecyclerView cardRecycler;
    PrefsManager sessionStore;
    LinearLayout tableLayout;
    LinearLayout editFabLayout;
    LinearLayout settingsFabLayout;
    LinearLayout photoFabLayout;
    /**
     * JSON text of the last response body, kept so that its message and its data can be read from
     * it by key.
     */
    String responseBody;
    /**
     * These filters are static, so their values persist across instances of this activity within
     * the process; onCreate resets only filterAccount and filterStatus, which loadReport sends
     * along with the dates.
     */
    static String filterPartyId = "";
    static String filterStatus = "";
    static String filterCategory = "";
    static String filterTxnId = "";
    static String filterTxnRef = "";
    static String filterAccount;
    private String filterPartyIdSource;
    private String filterCategorySource;
    /**
     * Last item picked in the choice dialog; its click handler writes this field, and
     * showChoiceDialog returns it.
     */
    private String selectedChoice = "";
    /**
     * Tracks whether the button panel is open; showFilterPanels and hideFilterPanels keep it in
     * step with what is visible.
     */
    private boolean settingsOpen = false;

    HorizontalScrollView tableScroll;
    LinearLayout tableContainer, listContainer;
    StockRequestAdapter2 creditAdapter;
    ArrayList<CreditLimitItem> itemList;
    RelativeLayout contentLayout;
    /**
     * Request dates in yyyy-MM-dd form: today in onCreate, a picked day from the pickers, or null
     * after the clear button.
     */
    String fromDate, toDate;
    ErrorDialog messageDialog;
    String responseMessage;
    TextView fromDateView, toDateView;
    Edittext_ipay statusSelect;
    Edittext_ipay userIdInput;
    String lastMessage;
    /**
     * Rows of the latest response, one map per record, handed to the adapter; each load replaces
     * the list instead of appending to it.
     */
    public ArrayList<HashMap<String, String>> reportRows;
    FloatingActionButton settingsFab;
    String themeColor;
    String fontColor;
    PopupWindow filterPopup;
    String orderFilter;
    /**
     * Null until the first apply and "filter" after it; the apply button uses it only to choose
     * its loading text.
     */
    String pendingAction;
    ArrayList<String> statusChoices;
    String selectedStatus = "";
    /**
     * The table and list toggles act only when this list holds items.
     */
    ArrayList<CreditLimitItem> loadedItems = new ArrayList<>();
    String viewMode;

    /**
     * Dismisses whichever dialog showProgress stored last, because showProgress replaces the field
     * on each call.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Collapses the button panel and both view toggles and records the closed state; it runs once
     * at start, before the popup opens and before a view switch.
     */
    private void hideFilterPanels() {
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.GONE);
        tableContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        settingsOpen = false;
    }

    /**
     * Opens the panel by showing only the photo button row, which leads to the filter popup; the
     * edit row and the view toggles stay hidden.
     */
    private void showFilterPanels() {
        editFabLayout.setVisibility(View.GONE);
        photoFabLayout.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        settingsOpen = true;
    }

    /**
     * Builds a form from fixed values, session values read from PrefsManager and the current
     * filters, then posts it asynchronously; the callbacks below hide the progress dialog and
     * either rebuild the list or show the message dialog.
     */
    private void loadReport() {
        itemList = new ArrayList();
        itemList.clear();
        // The progress dialog is shown before the call is queued and stays up until a callback
        // hides it.
        showProgress();
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("roleid", sessionStore.readString("roleid"));
        requestParams.put("admin_id", "10001");
        requestParams.put("eDevice", "ANDROID");
        requestParams.put("token", sessionStore.readString("token"));
        requestParams.put("type", "Mark_Credit_Report");
        requestParams.put("userid", sessionStore.readString("userid"));
        requestParams.put("parentid", sessionStore.readString("parent"));
        requestParams.put("network1", sessionStore.readString("network1"));
        requestParams.put("network2", sessionStore.readString("network2"));
        requestParams.put("networktype", sessionStore.readString("networktype"));
        requestParams.put("count", "");
        requestParams.put("page", "");
        requestParams.put("appversion", "1.0.3");
        requestParams.put("appversioncode", AppUtils.appVersionCode);

        // Null filters go out as empty strings, so after a clear has nulled fromDate and toDate
        // the request carries empty fromdate and todate values; ACCOUNT holds the userIdInput text
        // and STATUS the statusSelect text, both as copied on apply.
        try {
            requestParams.put("fromdate", fromDate != null ? fromDate : "");
            requestParams.put("todate", toDate != null ? toDate : "");
            requestParams.put("ACCOUNT", filterAccount != null ? filterAccount : "");
            requestParams.put("STATUS", filterStatus != null ? filterStatus : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse or onFailure back on it, so the callbacks can update views.
        Call<Object> call = ApiClient.getClient()
                .create(ApiService.class)
                .postParams(requestParams);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> apiResponse) {
                // The info dialog opened by the apply button is closed here, and in onFailure.
                DialogManager.getInstance().dismissInfoDialog();
                hideProgress();
                lastMessage = new String();
                // The parsed body is turned back into JSON text so fields can be read by key; a
                // null body serializes to "null", which the JSONObject parse below rejects, so
                // that case lands in the catch.
                responseBody = ApiClient.getGson().toJson(apiResponse.body());
                AppUtils.getJsonString("Action", responseBody);
                // Kept in a field for showMessageDialog, which shows it only when it is non-empty.
                responseMessage = AppUtils.getJsonString("message", responseBody);
                try {

                    JSONObject response = new JSONObject(responseBody);
                    Log.d("RES", response.toString());
                    contentLayout.setVisibility(View.GONE);
                    // getJSONArray throws when "data" is missing or not an array. The catch below
                    // then hides the progress dialog and shows the message dialog.
                    JSONArray records = response.getJSONArray("data");
                    // Each response starts a new list, so an empty array leaves the list empty.
                    reportRows = new ArrayList<HashMap<String, String>>();
                    // An empty data array skips the loop, so the adapter receives an empty list
                    // and no cards are shown.
                    if (records != null && records.length() > 0) {
                        contentLayout.setVisibility(View.GONE);
                        HashMap<String, Object> dataMap = new HashMap<String, Object>();
                        // Records are copied in array order, so the cards keep the server's order;
                        // a three-element data array, for example, yields maps at positions 0, 1
                        // and 2.
                        for (int recordIndex = 0; recordIndex < records.length(); recordIndex++) {
                            JSONObject item = AppUtils.getJsonObjectAt(records, recordIndex);
                            // Gson converts each record's JSON into a key-to-value map that the
                            // adapter reads.
                            HashMap<String, String> map = ApiClient.getGson().fromJson(item.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            reportRows.add(map);

                        }
                    }
                    // A new layout manager and adapter are set on every load, so the RecyclerView
                    // shows only the latest rows; the RefreshListener passed in lets the adapter
                    // ask for a reload.
                    cardRecycler.setLayoutManager(new LinearLayoutManager(MarkAsCreditReport.this, RecyclerView.VERTICAL, false));
                    creditAdapter = new StockRequestAdapter2(MarkAsCreditReport.this, reportRows, new RefreshListener());
                    cardRecycler.setAdapter(creditAdapter);
                    hideProgress();

                } catch (Exception e) {
                    // Any parse or view failure ends here: the progress dialog is hidden and the
                    // message dialog shows responseMessage if the server sent one.
                    e.printStackTrace();
                    hideProgress();
                    showMessageDialog();
                }


            }

            @Override
            public void onFailure(Call<Object> apiCall, Throwable throwable) {
                // The last response's message is cleared, so the dialog shows the generic
                // failure text rather than that earlier message.
                DialogManager.getInstance().dismissInfoDialog();
                hideProgress();
                responseMessage = null;
                showMessageDialog();
            }
        });
    }

    /**
     * Creates a new dialog on each call and stores it in progressDialog so that hideProgress
     * closes this one.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Fills a list dialog with the given choices; a tap stores the item in selectedChoice and, for
     * the "order" key, writes it into statusSelect. The dialog does not block, so the return value
     * is the choice held before this dialog opened, and the new pick arrives later through the
     * click handler.
     */
    public String showChoiceDialog(final String key, final ArrayList<String> choices) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);

        for (int index = 0; index < choices.size(); index++) {
            adapter.add(choices.get(index));
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selectedChoice = adapter.getItem(item);
                if (key == "order") {
                    statusSelect.setText(selectedChoice);
                }
            }
        });
        builder.show();
        return selectedChoice;
    }

    /**
     * Inflates the filter layout, colors it from the session theme, shows it full screen and wires
     * its controls: apply copies the inputs into the filter fields and reloads, clear empties
     * them, the date views open pickers and the status field opens a choice list.
     */
    public void showFilterPopup() {
        View inflatedView = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbar = (RelativeLayout) inflatedView.findViewById(R.id.toolbar1);
        Button apply = (Button) inflatedView.findViewById(R.id.btn_apply);
        // cancel and backButton look up the same id, so the text color and the left arrow both
        // land on one view.
        TextView cancel = (FontTextView) inflatedView.findViewById(R.id.back_btn);
        TextInputLayout accountLayout = (TextInputLayout) inflatedView.findViewById(R.id.accountLayout);
        // The account field stays hidden; the ACCOUNT filter is taken from userIdInput instead.
        accountLayout.setVisibility(View.GONE);
        TextInputLayout searchuserid = (TextInputLayout) inflatedView.findViewById(R.id.searchuserid);
        fromDateView = (TextView) inflatedView.findViewById(R.id.from_date);
        toDateView = (TextView) inflatedView.findViewById(R.id.to_date);
        final EditText account = (EditText) inflatedView.findViewById(R.id.account);
        final Edittext_ipay txnId = (Edittext_ipay) inflatedView.findViewById(R.id.txnId);
        statusSelect = (Edittext_ipay) inflatedView.findViewById(R.id.select);
        userIdInput = (Edittext_ipay) inflatedView.findViewById(R.id.searchuseridvalue);
        Button btnCancel = (Button) inflatedView.findViewById(R.id.clear);
        TextView backButton = (TextView) inflatedView.findViewById(R.id.back_btn);
        statusSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);


        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        try {

            // Any failure while reading or parsing these colors is swallowed by the empty catch,
            // which leaves the layout's own colors. With "#ffffff" the five input views turn black
            // and apply and cancel keep their colors; with another value such as "#333333" all
            // seven views take that color.
            themeColor = sessionStore.readString("color");
            fontColor = sessionStore.readString("fontcolor");
            if (fontColor.length() > 0 && fontColor != null) {

                if (fontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    account.setTextColor(Color.parseColor("#000000"));
                    txnId.setTextColor(Color.parseColor("#000000"));
                    statusSelect.setTextColor(Color.parseColor("#000000"));
                } else {

                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    account.setTextColor(Color.parseColor(fontColor));
                    txnId.setTextColor(Color.parseColor(fontColor));
                    statusSelect.setTextColor(Color.parseColor(fontColor));
                    apply.setTextColor(Color.parseColor(fontColor));
                    cancel.setTextColor(Color.parseColor(fontColor));

                }
            }
            if (fontColor.length() > 0 && fontColor != null) {
                // The theme color paints the popup header and the apply button.
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
                apply.setBackgroundColor(Color.parseColor(themeColor));
            }

        } catch (Exception er) {

        }
        final String[] all_months = getResources().getStringArray(R.array.months);
        // A focusable popup that matches the parent in both directions covers the screen and takes
        // key and touch input while it is open.
        filterPopup = new PopupWindow(
                inflatedView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background is set so that, with outside touches enabled, a touch outside the content
        // can dismiss the popup.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // settingsFab only supplies the window to attach to; Gravity.CENTER with zero offsets
        // centers the popup in that window.
        filterPopup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewQ) {
                // Picks the loading text: the first apply finds pendingAction null and shows an
                // empty message, and every later apply finds the "filter" value set at the end of
                // the previous one and shows "Applying Filter..". The info dialog stays up until a
                // loadReport callback dismisses it.
                String action = pendingAction;
                if (action != null && action.length() > 0) {
                    pendingAction = "";
                    DialogManager.getInstance().showInfoDialog(MarkAsCreditReport.this, "Loading", "Applying Filter..");
                } else {
                    DialogManager.getInstance().showInfoDialog(MarkAsCreditReport.this, "Loading", "");
                }

                // The inputs are copied into fields before loadReport runs, because loadReport
                // reads the filters from fields, not from the views; both transaction fields take
                // the same text.
                selectedStatus = statusSelect.getText().toString();
                filterPartyId = filterPartyIdSource;
                filterCategory = filterCategorySource;
                filterTxnRef = txnId.getText().toString();
                filterStatus = selectedStatus;
                filterAccount = userIdInput.getText().toString();
                filterTxnId = txnId.getText().toString();
                orderFilter = selectedStatus;
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                pendingAction = "filter";
                loadReport();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewQ) {
                // The visible text, userIdInput, fromDate and toDate are cleared, so applying
                // right after a clear sends none of the earlier values.
                fromDateView.setText("");
                toDateView.setText("");
                userIdInput.setText("");
                fromDate = null;
                toDate = null;
                account.setText("");
                txnId.setText("");
                statusSelect.setText("");
            }
        });
        // Opens a picker that starts on today; onDateSet stores two forms, the view text as
        // day-month-year and fromDate as year-month-day for the request, with the day and month
        // each padded to two digits.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(MarkAsCreditReport.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Display Selected date in text boxses
                                if (monthOfYear + 1 < 10) {
                                    if (dayOfMonth >= 10) {

                                        fromDateView.setText(dayOfMonth + "-0" + (monthOfYear + 1)
                                                + "-" + year);
                                        fromDate = year+"-0"+ (monthOfYear + 1)+"-"+ + dayOfMonth;

                                    }else {
                                        fromDateView.setText("0"+dayOfMonth + "-0" + (monthOfYear + 1)
                                                + "-" + year);
                                        fromDate = year+"-0"+  (monthOfYear + 1)+"-0"+ dayOfMonth;
                                    }

                                } else {

                                    if (dayOfMonth >= 10) {
                                        fromDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDate = year+"-"+((monthOfYear + 1))+"-"+ dayOfMonth;

                                    }else
                                    {
                                        fromDateView.setText("0"+dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        fromDate =year + "-" +(monthOfYear + 1)+"-0"+dayOfMonth;
                                    }

                                }
                            }
                        }, mYear, mMonth, mDay);
                dpd.setTitle("Select date");
                dpd.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // process to get Current Date
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(MarkAsCreditReport.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(MarkAsCreditReport.this, R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Display Selected date in text boxses
                                    if (monthOfYear + 1 < 10) {

                                        if (dayOfMonth >= 10) {
                                            toDateView.setText(dayOfMonth + "-0" + (monthOfYear + 1)
                                                    + "-" + year);
                                            toDate = year+"-0"+ (monthOfYear + 1)+"-"+dayOfMonth;
                                        }else {
                                            toDateView.setText("0"+dayOfMonth + "-0" + (monthOfYear + 1)
                                                    + "-" + year);
                                            toDate = year+"-0"+ (monthOfYear + 1)+"-0"+dayOfMonth;
                                        }

                                    } else {

                                        if (dayOfMonth >= 10) {
                                            toDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            toDate =  year + "-" + (monthOfYear + 1) + "-"+dayOfMonth;;
                                        }else {
                                            toDateView.setText("0"+ dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            toDate =  year + "-" + (monthOfYear + 1) + "-0"+dayOfMonth ;
                                        }

                                    }
                                }
                            }, mYear, mMonth, mDay);
                    dpd.setTitle("Select date");
                    dpd.show();
                }
            }
        });

        statusSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three-item list is rebuilt on each tap; the pick reaches statusSelect
                // through showChoiceDialog's click handler and becomes the STATUS filter only when
                // apply is pressed. The returned value is not used.
                statusChoices = new ArrayList<String>();
                statusChoices.add("ALL");
                statusChoices.add("Pending");
                statusChoices.add("Received");
                String status = showChoiceDialog("order", statusChoices);


            }
        });


    }

    /**
     * Shows the server's message under "Oops" when responseMessage is non-empty and a generic
     * failure text otherwise; onFailure nulls responseMessage to force the generic case. The OK
     * button only dismisses the dialog.
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(this);
        if (responseMessage != null && !responseMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(responseMessage);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableContainer = (LinearLayout) findViewById(R.id.tableview);
        listContainer = (LinearLayout) findViewById(R.id.listviewdata);
        FontTextView nodataText = (FontTextView) findViewById(R.id.txt_no_data);

        cardRecycler = (RecyclerView) findViewById(R.id.creditlimitview);
        editFabLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        photoFabLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        settingsFabLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        FontTextView totcredit = (FontTextView) findViewById(R.id.totalcreditvale);
        FontTextView totdebit = (FontTextView) findViewById(R.id.totaldebitvalue);
        FontTextView targetpurchase = (FontTextView) findViewById(R.id.targetpur);
        tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableLayout = (LinearLayout) findViewById(R.id.tablelayout);
        TableLayout daysSalesTable = (TableLayout) findViewById(R.id.daysalestable);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // A divider separates the cards, and nested scrolling is off, so the list scrolls together
        // with its parent.
        cardRecycler.addItemDecoration(dividerItemDecoration);
        cardRecycler.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        sessionStore = new PrefsManager(this);
        // showProgress replaces this dialog on every load.
        progressDialog = new ProgressDialog2(this);
        settingsFab = (FloatingActionButton) findViewById(R.id.fab);
        FloatingActionButton photoFab = (FloatingActionButton) findViewById(R.id.fabPhoto);
        settingsFab.setImageResource(R.drawable.ic_settings_black_24dp);
        FontTextView targetpur = (FontTextView) findViewById(R.id.targetpur);
        FontTextView target = (FontTextView) findViewById(R.id.targetLabel);
        FrameLayout frame = (FrameLayout) findViewById(R.id.fabFrame);
        String result = new String();
        Date todays_date = new Date();

        // Locale.US fixes the digits and the pattern whatever the device locale; both ends become
        // today in yyyy-MM-dd, so the first load covers only today.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        contentLayout.setVisibility(View.GONE);

        fromDate = formatter.format(todays_date).toString();
        toDate = formatter.format(todays_date).toString();

        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableContainer = (LinearLayout) findViewById(R.id.tableview);
        listContainer = (LinearLayout) findViewById(R.id.listviewdata);
        // Only filterAccount and filterStatus are reset to empty here; the other static filters
        // keep any values from earlier instances.
        filterAccount = new String();
        new String();
        new String();
        new String();
        filterStatus = new String();
        new String();
        FontTextView txtnodata = (FontTextView) findViewById(R.id.txt_no_data);

        String headerText = "Customer Credit Report";
        toolbarTitle.setText(headerText);
        // Tapping the toolbar closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The table and list toggles both close the panel, switch the visible view between
                // the table views and the RecyclerView, and record the mode in viewMode; they act
                // only when loadedItems has entries.
                if (loadedItems != null && loadedItems.size() > 0) {
                    hideFilterPanels();
                    viewMode = "table";
                    tableLayout.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    cardRecycler.setVisibility(View.GONE);
                }
            }
        });
        listContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadedItems != null && loadedItems.size() > 0) {
                    hideFilterPanels();
                    viewMode = "card";
                    tableLayout.setVisibility(View.GONE);
                    cardRecycler.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);
                }
            }
        });
        settingsFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the panel based on settingsOpen.
                if (settingsOpen) {
                    hideFilterPanels();
                } else {
                    showFilterPanels();
                }
            }
        });
        photoFabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel closes before the popup opens, so settingsOpen is already false when
                // the popup is dismissed.
                hideFilterPanels();
                showFilterPopup();
            }
        });
        // Starts with the panel closed and loads today's report; the load is asynchronous, so the
        // visibility settings below take effect before any rows arrive.
        hideFilterPanels();
        loadReport();
        String clickAction = sessionStore.readString("clickaction");

        // Both stored click actions leave the card list showing and the table hidden.
        if (clickAction.equals("table")) {

            cardRecycler.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        } else {
            cardRecycler.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to each new adapter; the five values the adapter reports are ignored, and the report
     * reloads with the current filters and dates.
     */
    class RefreshListener implements FiveFieldCallback {
        @Override
        public void onFiveFields(String prev, String current, String text, String buyingRate, String supRateDesc) {
            loadReport();
        }
    }
}
