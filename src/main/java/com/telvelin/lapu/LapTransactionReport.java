/*
 * Shows a report of Lapu transactions fetched from the server, with a popup form for filtering it.
 * onCreate wires the views, sets both dates to today and calls loadReport once. The floating
 * button opens showFilterDialog, whose apply handler copies the form into fields and calls
 * loadReport again. loadReport posts every current filter plus session values from PrefsManager
 * and fills a RecyclerView from the "data" array of the JSON reply, or shows ErrorDialog when
 * parsing fails. The filters live in shared fields, many of them static, so values chosen in the
 * popup or pickers persist until changed or cleared.
 */
package com.telvelin.lapu;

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

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.CreditLimitItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LapTransactionReport extends AppCompatActivity {
    /**
     * Static filter values are written by the apply handler and read by loadReport; a null value
     * is sent as an empty string.
     */
    static String filterUserId;
    static String filterAccount;
    /**
     * Tracks whether the settings button last expanded or collapsed the button group; collapseFabs
     * and expandFabs keep it in step.
     */
    private boolean isFabExpanded = false;
    LinearLayout fabEditLayout;
    LinearLayout fabSettingsLayout;
    LinearLayout fabPhotoLayout;
    /**
     * Filled from filterTypeAValue and filterTypeBValue on apply.
     */
    static String filterTypeA = "";
    static String filterOrderBy = "";
    static String filterTypeB = "";
    static String filterTransactionId = "";
    RecyclerView recyclerView;
    /**
     * Text of the network field at apply time; it is copied into filterOrderBy and
     * selectedNetwork.
     */
    String selectedOrder = "";
    static String filterTransactionValue;
    LinearLayout tableViewLayout , cardViewLayout;
    /**
     * Empty before the first apply and "filter" after each one, so the first apply shows a blank
     * loading message and later applies show "Applying Filter..".
     */
    String requestTag;
    PrefsManager prefs;
    /**
     * One map per object of the reply's "data" array, built in loadReport and handed to
     * TransactionReportAdapter.
     */
    public ArrayList<HashMap<String, String>> reportRows;
    Toolbar toolbar;
    private String filterTypeAValue,filterTypeBValue;
    /**
     * Status and type chosen in the pickers are sent as "status" and "re_type"; both start empty
     * and are reset to empty by the clear button.
     */
    private String selectedStatus = "";
    private String selectedType = "";
    String colorCode,fontColor;
    TransactionReportAdapter reportAdapter;
    String responseBody;
    String selectedNetwork;
    ErrorDialog messageDialog;
    String errorMessage;
    /**
     * Dates sent to the server as yyyy-MM-dd; null is sent as an empty string.
     */
    String toDate;
    String fromDate;
    RelativeLayout contentLayout;
    /**
     * Set to "table" or "card" when the user switches layouts.
     */
    String viewMode,lastError;
    LinearLayout tableLayout;
    HorizontalScrollView horizontalScroll;
    /**
     * The table and card switches act only when this list has rows.
     */
    ArrayList<CreditLimitItem> transactionRows = new ArrayList<>();
    /**
     * Operator code for the network chosen in showNetworkPicker, sent as "networkk".
     */
    String networkCode;
    /**
     * Rebuilt each time the status or type picker opens.
     */
    ArrayList<String> dialogItems;
    PopupWindow filterPopup;
    ArrayList<CreditLimitItem> transactionList;
    /**
     * Replaced by a new instance on each showProgress call, so dismissProgress closes the most
     * recent dialog.
     */
    ProgressDialog2 progressHelper;
    FontTextView targetText,creditValueText;
    FontTextView toolbarTitle;
    FloatingActionButton filterFab;
    /**
     * Network names in the same order as AppState's operator rows; showNetworkPicker relies on
     * that order to map a tapped index back to its row.
     */
    ArrayList<String> networkNames;
    TextView fromDateText,toDateText;
    Edittext_ipay orderInput,accountInput,userIdInput;
    Edittext_ipay ownerTypeInput;
    Edittext_ipay statusInput;

    /**
     * Called from both response callbacks so the spinner from showProgress closes on success,
     * parse error or network failure.
     */
    private void dismissProgress() {
        progressHelper.dismiss();
    }

    /**
     * Hides every optional button layout and marks the group collapsed; the settings layout itself
     * is left untouched so it can be tapped again.
     */
    private void collapseFabs() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableViewLayout.setVisibility(View.GONE);
        cardViewLayout.setVisibility(View.GONE);
        isFabExpanded = false;
    }

    /**
     * Expanding reveals only the filter (photo) layout; the edit, table and card layouts stay
     * hidden.
     */
    private void expandFabs() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewLayout.setVisibility(View.GONE);
        cardViewLayout.setVisibility(View.GONE);
        isFabExpanded = true;
    }

    /**
     * Builds the request from session values and the current filters, posts it asynchronously and,
     * in the callback, rebuilds the list from the reply.
     */
    private void loadReport() {
        transactionList = new ArrayList<>();
        transactionList.clear();
        // The progress dialog opens before the call and is closed in whichever callback runs.
        showProgress();
        HashMap<String, String> request = new HashMap<>();
        request.put("roleid", prefs.readString("roleid"));
        request.put("admin_id", "10001");
        request.put("eDevice", "ANDROID");
        request.put("token", prefs.readString("token"));
        request.put("type", "Lapu_Transactions");
        request.put("userid", prefs.readString("userid"));
        request.put("parentid", prefs.readString("parent"));
        // Each optional filter falls back to "" so the request map never holds a null value.
        request.put("user_id", filterUserId == null ? "" : filterUserId);
        request.put("account", filterAccount == null ? "" : filterAccount);
        request.put("tnx_id", filterTransactionId == null ? "" : filterTransactionId);
        request.put("re_type", selectedType == null ? "" : selectedType);
        request.put("networkk", networkCode == null ? "" : networkCode);
        request.put("lapu_number", filterLapuNumber == null ? "" : filterLapuNumber);
        // Network and network type come from stored preferences rather than from the popup.
        request.put("network1",  prefs.readString("network1"));
        request.put("network2", prefs.readString("network2"));
        request.put("networktype", prefs.readString("networktype"));
        request.put("status", selectedStatus);
        request.put("count", "");
        request.put("page", "");
        request.put("appversion", "1.0.3");
        request.put("appversioncode", AppUtils.appVersionCode);
        try {
            request.put("fromdate", fromDate!=null ? fromDate : "");
            request.put("todate", toDate!=null ? toDate : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Retrofit delivers these callbacks on the main thread, so the view updates inside them
        // are allowed.
        ApiClient.getClient().create(ApiService.class).postParams(request).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Closes the loading dialog that the apply handler opened; when the call came from
                // onCreate no such dialog was opened.
                DialogManager.getInstance().dismissInfoDialog();
                dismissProgress();
                lastError = new String();
                // The parsed body is turned back into JSON text with Gson and then reparsed with
                // org.json. A null body serializes to "null", which JSONObject rejects, so the
                // catch below handles it, hides the list and shows the error dialog.
                responseBody = ApiClient.getGson().toJson(response.body());
                AppUtils.getJsonString("Action", responseBody);
                try {
                    JSONObject resp = new JSONObject(responseBody);
                    Log.d("RES",resp.toString());
                    contentLayout.setVisibility(View.VISIBLE);

                    // The total is shown only when the reply carries "totalamount"; otherwise the
                    // previous text stays.
                    if (resp.has("totalamount")) {
                        targetText.setText(resp.getString("totalamount"));
                    }

                    // The data2 text is filled only when it does not start with "SELECT", and the
                    // view is hidden just before in either case.
                    creditValueText.setVisibility(View.GONE);
                    if(resp.has("data2") && !resp.getString("data2").startsWith("SELECT")) {
                        creditValueText.setText(resp.getString("data2"));
                    }

                    // getJSONArray throws if "data" is absent or is not an array. In that case
                    // the catch hides the list and shows the server's message.
                    JSONArray data = resp.getJSONArray("data");

                    if (data != null && data.length() > 0) {
                        // A fresh list is built for each non-empty reply, so rows from an earlier
                        // load are not mixed in.
                        reportRows = new ArrayList<>();
                        recyclerView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        HashMap<String,String> action = new HashMap<>();
                        // Each array element is turned back into text and read by Gson into a map,
                        // so every JSON field becomes one map entry keyed by its name.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject rowObject =  AppUtils.getJsonObjectAt(data, i);
                            Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
                            HashMap<String, String> myMap = ApiClient.getGson().fromJson(rowObject.toString(), type);
                            reportRows.add(myMap);
                        }
                    } else {
                        // With an empty array reportRows keeps whatever it held before, and the
                        // adapter below is built over that list while the list view stays hidden.
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(LapTransactionReport.this, "No data Found", Toast.LENGTH_SHORT).show();
                    }

                    // A new layout manager and adapter are set on every successful parse,
                    // replacing those from the previous load.
                    recyclerView.setLayoutManager(new LinearLayoutManager(LapTransactionReport.this,LinearLayoutManager.VERTICAL,false));

                    reportAdapter = new TransactionReportAdapter(LapTransactionReport.this, reportRows,null);

                    recyclerView.setAdapter(reportAdapter);

                    dismissProgress();
                } catch (Exception je) {
                    je.printStackTrace();
                    dismissProgress();
                    recyclerView.setVisibility(View.GONE);
                    // The server's "message" field, if any, becomes the dialog text; an empty or
                    // missing message falls back to the generic text in showErrorDialog.
                    errorMessage = AppUtils.getJsonString("message", responseBody);
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                dismissProgress();
                showErrorDialog();
            }
        });

    }
    /**
     * Lapu number filter, reset to empty in onCreate and set from the popup on apply.
     */
    static String filterLapuNumber;

    /**
     * Creates a new dialog each time, replacing the one made in onCreate.
     */
    private void showProgress() {
        progressHelper = new ProgressDialog2(this);
        progressHelper.setTitle("Please wait");
        progressHelper.setMessage("While Processing");
        progressHelper.show();
    }

    /**
     * Lists the network names and, on a tap, writes the name into the network field and looks up
     * the operator row at the same index to store its "code" in networkCode.
     */
    public String showNetworkPicker(String title, ArrayList<String> items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) adapter.add(items.get(i));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                orderInput.setText(adapter.getItem(which));

                // The tapped index is used directly on AppState's operator rows, which matches
                // because networkNames was built from those rows in order.
                HashMap<String,String> ord = AppState.getInstance().getOperatorRows().get(which);
                networkCode =  ord.get("code");
            }
        });
        // show() does not wait for a choice, so the returned value is whatever networkCode held
        // when the dialog opened; the choice is stored in the field by the click handler.
        builder.show();
        return networkCode;
    }

    /**
     * Inflates the filter form into a full-screen popup, themes it from stored colours and wires
     * apply, clear, date and picker handlers; the form is rebuilt on each call, so its fields
     * start empty except for what the handlers set.
     */
    public void showFilterDialog() {
        View view = getLayoutInflater().inflate(
                R.layout.lapreportfilter, null
        );

        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.toolbar1);
        Button applyButton = (Button) view.findViewById(R.id.btn_apply);
        FontTextView titleView = view.findViewById(R.id.back_btn);
        TextInputLayout accountLayout = (TextInputLayout) view.findViewById(R.id.accountLayout);
        TextInputLayout searchuserid = (TextInputLayout) view.findViewById(R.id.searchuserid);
        fromDateText = (TextView) view.findViewById(R.id.from_date);
        toDateText = (TextView) view.findViewById(R.id.to_date);
        Edittext_ipay searchtransvalue = (Edittext_ipay) view.findViewById(R.id.searchtransvalue);
        Edittext_ipay lapunumbersearch = (Edittext_ipay) view.findViewById(R.id.lapunumbersearch);
        EditText account = (EditText) view.findViewById(R.id.account);
        // These inputs are kept in fields because the picker dialogs write their choices into
        // them.
        ownerTypeInput = (Edittext_ipay) view.findViewById(R.id.ownstartlayout);
        statusInput = (Edittext_ipay) view.findViewById(R.id.statuslayout);
        Edittext_ipay transValueInput = (Edittext_ipay) view.findViewById(R.id.searchtransvalue);
        orderInput = (Edittext_ipay) view.findViewById(R.id.select);
        accountInput = (Edittext_ipay) view.findViewById(R.id.searchuseridvalue);
        userIdInput = (Edittext_ipay) view.findViewById(R.id.useridvalue);

        Button cancelButton = (Button) view.findViewById(R.id.clear);
        TextView backBtn = (TextView) view.findViewById(R.id.back_btn);
        orderInput.setCompoundDrawablesWithIntrinsicBounds( null, null,AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        ownerTypeInput.setCompoundDrawablesWithIntrinsicBounds( null, null,AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        statusInput.setCompoundDrawablesWithIntrinsicBounds( null, null,AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        // Colours come from stored preferences; if either is missing or parseColor rejects a
        // value, the exception is caught and the remaining colour steps are skipped.
        try {
            colorCode = prefs.readString("color");
            fontColor = prefs.readString("fontcolor");

            if (fontColor.length() > 0 && fontColor != null) {
                // A white font colour is swapped for black on the input texts; the apply button
                // and title keep their default colour in that case.
                if (fontColor.equals("#ffffff")) {
                    fromDateText.setTextColor(Color.parseColor("#000000"));
                    toDateText.setTextColor(Color.parseColor("#000000"));
                    account.setTextColor(Color.parseColor("#000000"));
                    transValueInput.setTextColor(Color.parseColor("#000000"));
                    orderInput.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDateText.setTextColor(Color.parseColor(fontColor));
                    toDateText.setTextColor(Color.parseColor(fontColor));
                    account.setTextColor(Color.parseColor(fontColor));
                    transValueInput.setTextColor(Color.parseColor(fontColor));
                    orderInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    titleView.setTextColor(Color.parseColor(fontColor));
                }
            }


            // The toolbar and apply button take the stored background colour only when a font
            // colour is also stored.
            if (fontColor.length() > 0 && fontColor != null) {
                layout.setBackgroundColor(Color.parseColor(colorCode));
                applyButton.setBackgroundColor(Color.parseColor(colorCode));
            }
        } catch (Exception e) {
        }

        getResources().getStringArray(R.array.months);

        // The last argument makes the popup focusable so its text fields can take keyboard input.
        filterPopup = new PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true
        );

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // Setting a background drawable lets the outside-touch setting take effect, so a tap
        // outside can dismiss the popup.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);

        // set touchable view and focusable for the view
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);


        // The anchor view only supplies the window token; the popup is centred on screen.
        filterPopup.showAtLocation(filterFab, Gravity.CENTER, 0, 0);

        // Applying copies every form value into the shared filter fields before loadReport reads
        // them, so this order must be kept.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (requestTag != null && requestTag.length() > 0) {
                    requestTag = "";
                    // Example: the first apply finds requestTag empty and shows a blank message,
                    // sets requestTag to "filter", and the next apply then takes this branch with
                    // "Applying Filter..".
                    DialogManager.getInstance().showInfoDialog(LapTransactionReport.this, "Loading", "Applying Filter..");
                } else {
                    DialogManager.getInstance().showInfoDialog(LapTransactionReport.this, "Loading", "");
                }
                selectedOrder = orderInput.getText().toString();
                filterTypeA = filterTypeAValue;
                filterTypeB = filterTypeBValue;
                filterTransactionValue = transValueInput.getText().toString();
                filterOrderBy = selectedOrder;

                filterAccount = accountInput.getText().toString();
                // Empty fields become empty strings here, which loadReport sends as "no filter".
                filterUserId = userIdInput.getText().toString();
                filterTransactionId = searchtransvalue.getText().toString();
                filterLapuNumber = lapunumbersearch.getText().toString();

                selectedNetwork = selectedOrder;
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                requestTag = "filter";
                loadReport();
            }
        });

        // The visible texts, fromDate, toDate, networkCode, selectedStatus and selectedType are
        // cleared, so the next apply sends none of the earlier values.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                fromDateText.setText("");
                toDateText.setText("");
                account.setText("");
                transValueInput.setText("");
                orderInput.setText("");
                accountInput.setText("");
                userIdInput.setText("");
                lapunumbersearch.setText("");
                statusInput.setText("");
                ownerTypeInput.setText("");
                fromDate = null;
                toDate = null;
                networkCode = null;
                selectedStatus = "";
                selectedType = "";
            }
        });

        // The chosen date is shown as dd-MM-yyyy and stored in fromDate as yyyy-MM-dd, the same
        // form onCreate uses for today.
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(LapTransactionReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        // Month and day are padded to two digits separately; for example, the
                        // fifth day of month index 2 in year Y shows "05-03-Y" and stores
                        // "Y-03-05".
                        if ((selectedMonth + 1) < 10) {
                            if (selectedDay >= 10) {
                                fromDateText.setText(selectedDay + "-0" + (selectedMonth + 1) + "-" + selectedYear);
                                fromDate = selectedYear + "-0" + (selectedMonth + 1) + "-" + selectedDay;
                            } else {
                                fromDateText.setText("0" + selectedDay + "-0" + (selectedMonth + 1) + "-" + selectedYear);
                                fromDate = selectedYear + "-0" + (selectedMonth + 1) + "-0" + selectedDay;
                            }

                        } else {
                            // Months 10 to 12 already have two digits, so only the day may need a
                            // leading zero.
                            if (selectedDay >= 10) {
                                fromDateText.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                                fromDate = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                            } else {
                                fromDateText.setText("0" + selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                                fromDate = selectedYear + "-" + (selectedMonth + 1) + "-0" + selectedDay;
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.setTitle("Select date");
                mDatePicker.show();
            }
        });

        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The to-date can be picked only after a from-date is shown in this form; nothing
                // here checks that it falls after the from-date.
                if (fromDateText.getText().toString().length() == 0) {
                    Toast.makeText(LapTransactionReport.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog mDatePicker = new DatePickerDialog(LapTransactionReport.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedYear,
                                              int selectedMonth, int selectedDay) {

                            // Same padding rules as the from-date: the month index is raised by
                            // one, and month and day get a leading zero when below 10.
                            if ((selectedMonth + 1) < 10) {
                                if (selectedDay >= 10) {
                                    toDateText.setText(selectedDay + "-0" + (selectedMonth + 1) + "-" + selectedYear);
                                    toDate = selectedYear + "-0" + (selectedMonth + 1) + "-" + selectedDay;
                                } else {
                                    toDateText.setText("0" + selectedDay + "-0" + (selectedMonth + 1) + "-" + selectedYear);
                                    toDate = selectedYear + "-0" + (selectedMonth + 1) + "-0" + selectedDay;
                                }
                            } else {
                                if (selectedDay >= 10) {
                                    toDateText.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                                    toDate = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                                } else {
                                    toDateText.setText("0" + selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                                    toDate = selectedYear + "-" + (selectedMonth + 1) + "-0" + selectedDay;
                                }

                            }
                        }
                    }, mYear, mMonth, mDay);

                    mDatePicker.setTitle("Select date");
                    mDatePicker.show();
                }

            }
        });

        orderInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list comes from networkNames, filled once in onCreate from AppState; an
                // empty list gives an empty dialog.
                showNetworkPicker("order", networkNames);
            }
        });

        statusInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked label itself, not an index, is what loadReport sends as "status".
                dialogItems = new ArrayList<>();
                dialogItems.add("Success");
                dialogItems.add("Failed");
                dialogItems.add("Pending");
                showStatusPicker("order", dialogItems);
            }
        });

        ownerTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked label is sent as "re_type".
                dialogItems = new ArrayList<>();
                dialogItems.add("Own");
                dialogItems.add("Star");
                showTypePicker("order", dialogItems);
            }
        });

    }

    /**
     * Stores the tapped label in selectedType and the owner field; the return value is read before
     * the user chooses, so it is the earlier selection.
     */
    public String showTypePicker(String title, ArrayList<String> items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) adapter.add(items.get(i));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedType = adapter.getItem(which);
                ownerTypeInput.setText(selectedType);
            }
        });
        builder.show();
        return selectedType;
    }

    /**
     * errorMessage is set in loadReport's parse-error path; when it is null or empty a generic
     * title and message are used.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(LapTransactionReport.this);
        if (errorMessage != null && !errorMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        }
        messageDialog.setOkButtonText("OK");
        // The OK handler only closes the dialog; no retry is started.
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Works like showTypePicker but writes into selectedStatus and the status field.
     */
    public String showStatusPicker(String title, ArrayList<String> items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) adapter.add(items.get(i));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedStatus = adapter.getItem(which);
                statusInput.setText(selectedStatus);
            }
        });
        builder.show();
        return selectedStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laptransactionreportnew);

        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);

        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        cardViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        FontTextView txt_no_data;
        txt_no_data = findViewById(R.id.txt_no_data);

        recyclerView = findViewById(R.id.creditlimitview);
        fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        creditValueText = (FontTextView) findViewById(R.id.totalcreditvale);
        FontTextView openingValue = (FontTextView) findViewById(R.id.totaldebitvalue);
        targetText = (FontTextView) findViewById(R.id.targetpur);
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableLayout = (LinearLayout) findViewById(R.id.tablelayout);
        TableLayout daySalesTable = (TableLayout) findViewById(R.id.daysalestable);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Must be created before loadReport runs, since the request reads session values from it.
        prefs = new PrefsManager(this);
        progressHelper = new ProgressDialog2(this);
        filterFab = (FloatingActionButton) findViewById(R.id.fab);
        FloatingActionButton photoFab = (FloatingActionButton) findViewById(R.id.fabPhoto);
        filterFab.setImageResource(R.drawable.ic_settings_black_24dp);
        targetText = (FontTextView) findViewById(R.id.targetpur);
        FontTextView tar = (FontTextView) findViewById(R.id.targetLabel);
        FrameLayout fabFrame = (FrameLayout) findViewById(R.id.fabFrame);
        final String networks = new String();
        networkNames = new ArrayList<>();
        Date now = new Date();
        // Today's date in yyyy-MM-dd with a fixed US locale, so digits stay ASCII, is used for
        // both bounds of the first load.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        fromDate = df.format(now).toString();
        toDate = df.format(now).toString();

        // Only the "network" names are copied; the matching codes are read back by index in
        // showNetworkPicker.
        if (AppState.getInstance().getOperatorRows() != null && AppState.getInstance().getOperatorRows().size() > 0) {
            for (int i = 0; i < AppState.getInstance().getOperatorRows().size(); i++) {
                HashMap<String, String> ord = AppState.getInstance().getOperatorRows().get(i);
                networkNames.add(ord.get("network"));
            }
        }

        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);

        tableViewLayout = (LinearLayout) findViewById(R.id.tableview);
        cardViewLayout = (LinearLayout) findViewById(R.id.listviewdata);
        // The filter fields are static, so they outlive this activity. The account, transaction
        // id, user id and lapu number are reset on each creation; the other static filters keep
        // whatever the last apply stored. networkCode, selectedStatus and selectedType are
        // instance fields and start empty.
        filterAccount = new String();
        filterTransactionId = new String();
        filterUserId = new String();
        filterLapuNumber = new String();

        FontTextView txt_nodata = findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Report");

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                finish();
            }
        });

        // Switches to the horizontally scrolling table and hides the list, only when
        // transactionRows has rows.
        tableViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transactionRows != null && transactionRows.size() > 0) {
                    collapseFabs();
                    viewMode = "table";
                    tableLayout.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Switches back to the card list and hides the table, under the same transactionRows
        // check.
        cardViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transactionRows != null && transactionRows.size() > 0) {
                    collapseFabs();
                    viewMode = "card";
                    tableLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the optional buttons using isFabExpanded.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFabExpanded) {
                    collapseFabs();
                } else {
                    expandFabs();
                }
            }
        });

        // Closes the button group before opening the filter popup so both are not visible at once.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseFabs();
                showFilterDialog();

            }
        });

        // Starts with the button group collapsed so isFabExpanded matches what is shown.
        collapseFabs();

        // The first load uses today's dates and empty filters, and it runs before any filter is
        // chosen.
        loadReport();

        prefs.readString("clickaction").equals("table");

        // The list is the default view; the table stays hidden until the table switch is used.
        recyclerView.setVisibility(View.VISIBLE);
        horizontalScroll.setVisibility(View.GONE);
        tableLayout.setVisibility(View.GONE);
    }

}
