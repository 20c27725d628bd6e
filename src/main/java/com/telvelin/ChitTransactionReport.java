/*
 * Fetches the stored user's transactions of type ChitTransaction from the server and shows them
 * two ways: as a RecyclerView of cards through CreditLimitAdapter, or as a TableLayout built row
 * by row in code, with credit, debit and total sums above. onCreate binds the views, sets both
 * dates to the current day and clears two static filters. It then calls loadTransactions, whose
 * Retrofit callback parses the reply, rebuilds both views and picks one from the clickaction
 * preference. A filter popup, opened from a floating button, writes the date and
 * transaction-number fields that the next loadTransactions call reads.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * State lives in fields shared between the callbacks. The network callback fills transactions, the
 * totals and both views. The popup listeners write fromDate, toDate and the static filter fields,
 * and loadTransactions reads those fields when it builds its next request.
 */
public class ChitTransactionReport extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle;
    RecyclerView recyclerView;
    ErrorDialog messageDialog;
    /**
     * fromDate and toDate hold yyyy-MM-dd text. onCreate sets them, the date pickers overwrite
     * them and the clear button sets them to null. pendingAction only chooses which text the apply
     * button's info dialog shows.
     */
    String fontColor, responseJson, fromDate, toDate, pendingText, pendingAction;
    PrefsManager prefsManager;
    ProgressDialog2 progressDialog;
    String themeColor;
    PopupWindow filterPopup;
    /**
     * tableViewToggle and cardViewToggle switch between the table and the card list.
     * fabPhotoLayout holds the button that opens the filter popup. Both panel methods hide the
     * toggles.
     */
    LinearLayout fabEditLayout, fabSettingsLayout, fabPhotoLayout, tableContainer, tableViewToggle, cardViewToggle;
    TableLayout salesTable;
    HorizontalScrollView tableScroll;
    TextView fromDateText, toDateText, dateCell, serialCell, balanceCell, typeCell, creditCell, debitCell, remarksCell, transactionIdCell, memberIdCell,
            noDataView;


    Edittext_ipay orderTypeInput,searchUserInput;
    RelativeLayout contentLayout;
    FontTextView totalCreditText, totalDebitText, totalBalanceText, noDataText;
    /**
     * Rebuilt for each entry of the reply's sum array, so they hold only the last entry's
     * currency-prefixed totals.
     */
    StringBuilder debitBuilder, creditBuilder, totalBuilder;
    ArrayList<String> orderTypes;
    TableRow currentRow;
    CreditLimitAdapter transactionAdapter;
    CreditLimitItem currentItem;
    String serverMessage;
    /**
     * transactions is replaced by a new list on each load. cachedTransactions is the list the two
     * view toggles check before they switch layouts.
     */
    ArrayList<CreditLimitItem> transactions;
    ArrayList<CreditLimitItem> cachedTransactions = new ArrayList<>();
    String viewMode;
    FloatingActionButton settingsFab;
    /**
     * These filter fields are static, so values written by the apply button belong to the class
     * rather than to one activity instance and are still there when the activity is opened again.
     */
    static String filterAccountId = "";
    static String serviceType = "";
    static String filterSearchKey = "";
    static String filterTransactionId = "";
    static String filterSearchUserId;
    static String filterTxnNumber = "";
    String selectedServiceType;
    String selectedOrderType = "";

    /**
     * Dismisses whichever ProgressDialog2 showProgress created last. The success path calls it
     * more than once for the same dialog.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Closed state of the floating panels: only the settings layout stays visible and
     * filterPanelOpen is false. The settings button reads that flag to decide which way to toggle
     * next.
     */
    private void showDefaultPanels() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);
        filterPanelOpen = false;
    }

    /**
     * Open state: only the layout holding the filter button is shown, and filterPanelOpen becomes
     * true so the next settings tap closes it again.
     */
    private void showPhotoPanel() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);
        filterPanelOpen = true;
    }

    /**
     * Builds a form map from the stored session values and the current filters, posts it without
     * blocking, and lets the callback rebuild the list, the table and the totals. prefsManager,
     * progressDialog's context and every view field must already be bound, so it is only called
     * after onCreate has done so.
     */
    private void loadTransactions() {
        // A fresh list is made on every call, so a reload never appends to the list a previous
        // adapter was built on.
        transactions = new ArrayList<>();
        transactions.clear();
        // Creates and shows a new progress dialog before the request is queued. Both callbacks
        // dismiss it.
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        // Session values are read from PrefsManager at call time, so a change to the stored values
        // takes effect on the next load without restarting the activity.
        params.put("roleid", prefsManager.readString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", prefsManager.readString("token"));
        params.put("type", "ChitTransaction");
        params.put("userid", prefsManager.readString("userid"));
        params.put("parentid", prefsManager.readString("parent"));
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));
        // count and page are sent as empty strings. appversion is a fixed string here, while
        // appversioncode comes from AppUtils.
        params.put("count", "");
        params.put("page", "");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        try {
            // Null dates, service type or transaction number are sent as empty strings rather
            // than dropped from the map.
            params.put("fromdate", fromDate != null ? fromDate : "");
            params.put("todate", toDate != null ? toDate : "");
            params.put("servicetype",  serviceType != null ? serviceType : "");
            params.put("txnid", filterTransactionId != null ? filterTransactionId : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retrofit's enqueue runs the call off the main thread and, on Android, delivers
        // onResponse and onFailure back on the main thread, which is why the callbacks can touch
        // views directly.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.postParams(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Closes the Loading info dialog the apply button opens before calling here. On
                // the first load from onCreate, no such dialog has been opened by this class.
                DialogManager.getInstance().dismissInfoDialog();
                hideProgress();
                pendingText = new String();
                // The body is turned back into JSON text with Gson and then reparsed with
                // org.json. For a reply with no body, Gson writes the text null, the JSONObject
                // constructor below throws, and the catch shows the error dialog.
                responseJson = ApiClient.getGson().toJson(response.body());
                AppUtils.getJsonString("Action", responseJson);

                // Kept so showErrorDialog can show the server's own text. A failed call clears it,
                // so its dialog shows the generic text.
                serverMessage = AppUtils.getJsonString("message", responseJson);
                try {

                    // The data key must be present and hold an array. Otherwise getJSONArray
                    // throws and control goes to the catch. For example, a reply holding only a
                    // message key shows that message in an Oops dialog.
                    JSONObject jsonResponse = new JSONObject(responseJson);
                    Log.d("RES", jsonResponse.toString());
                    JSONArray dataArray = jsonResponse.getJSONArray("data");

                    // Every item must carry all eight keys. One missing key throws at getString,
                    // and the catch runs before any view is updated, so the items parsed so far
                    // are never shown.
                    for (int i = 0; i < dataArray.length(); i++) {
                        currentItem = new CreditLimitItem();
                        JSONObject itemObject = dataArray.getJSONObject(i);

                        CreditLimitItem transaction = new CreditLimitItem();
                        transaction.setBalance(itemObject.getString("balance"));
                        transaction.setTxnId(itemObject.getString("txn_id"));
                        transaction.setCredit(itemObject.getString("credit"));
                        transaction.setDebit(itemObject.getString("debit"));
                        transaction.setDate(itemObject.getString("date"));
                        transaction.setDescription(itemObject.getString("description"));
                        transaction.setType(itemObject.getString("type"));
                        transaction.setUserId(itemObject.getString("userid"));
                        transactions.add(transaction);
                    }
                    hideProgress();

                    // With one or more items, both views are rebuilt. An empty data array goes to
                    // the else branch instead.
                    if (transactions != null && transactions.size() > 0) {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        transactionAdapter = new CreditLimitAdapter(transactions, getApplicationContext());
                        recyclerView.setAdapter(transactionAdapter);

                        // The table is emptied before the header and rows are added. Without this,
                        // each reload would stack a new header and a second copy of the rows under
                        // the old ones.
                        salesTable.removeAllViews();
                        buildTableHeader();
                        buildTableRows();
                        // The sum key is read only after the list and table are filled. If it is
                        // missing, the catch shows the error dialog over views that already show
                        // the new data.
                        JSONArray sumArray = jsonResponse.getJSONArray("sum");
                        // Each sum entry overwrites all three totals, so with two entries the
                        // second one's values are shown. Each total is the rupee sign followed by
                        // the server's text, for example credit 150 appears as the sign then 150.
                        for (int j = 0; j < sumArray.length(); j++) {

                            JSONObject sumItem = sumArray.getJSONObject(j);

                            creditBuilder = new StringBuilder();

                            creditBuilder.append("\u20B9");
                            creditBuilder.append(sumItem.getString("credit"));

                            totalCreditText.setText(creditBuilder);


                            debitBuilder = new StringBuilder();

                            debitBuilder.append("\u20B9");
                            debitBuilder.append(sumItem.getString("debit"));

                            totalDebitText.setText(debitBuilder);


                            totalBuilder = new StringBuilder();

                            totalBuilder.append("\u20B9");
                            totalBuilder.append(sumItem.getString("total"));

                            totalBalanceText.setText(totalBuilder);

                        }
                        // The layout is chosen from the clickaction preference after each
                        // successful load, so a choice made with the view toggles lasts only until
                        // the next reload.
                        String option = prefsManager.readString("clickaction");


                        if (option.equals("table")) {

                            tableContainer.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);

                        }

                    } else {

                        // An empty result hides both views and contentLayout and shows only
                        // noDataText. The table rows and totals from an earlier load are left in
                        // their hidden views.
                        tableScroll.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parsing or view error ends up here. serverMessage was stored before the
                    // try, so the dialog shows the server's message whenever the reply carried
                    // one.
                    e.printStackTrace();
                    hideProgress();
                    showErrorDialog();
                }

            }


            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network failure: closes the progress dialog and the info dialog from the
                // filter, and shows the fallback error.
                DialogManager.getInstance().dismissInfoDialog();
                hideProgress();
                serverMessage = "";
                showErrorDialog();
            }
        });
    }

    /**
     * A new ProgressDialog2 replaces the field each time, including the one onCreate created, so
     * hideProgress always dismisses the most recent dialog.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    private boolean filterPanelOpen = false;
    private String selectedItem = "";

    /**
     * Lists the given strings in an AlertDialog and writes the tapped one into orderTypeInput when
     * key is "order". The dialog does not block, so the returned value is whatever selectedItem
     * held before this call. The new choice reaches the caller only through orderTypeInput.
     */
    public String showSelectionDialog(final String key, ArrayList<String> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(list.get(i));
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped position, so getItem returns the string added at that index
                // of list.
                selectedItem = (String) arrayAdapter.getItem(which);
                if (key == "order")
                    orderTypeInput.setText(selectedItem);
            }
        });
        builder.show();
        return selectedItem;
    }

    /**
     * Adds one TableRow per transaction, with nine cells in the same column order as
     * buildTableHeader: serial number, user id, transaction id, credit, debit, balance, type,
     * remarks and date. The cell fields are reassigned for each row, so the colour block at the
     * end of the loop recolours the row just added.
     */
    public void buildTableRows() {
        // With no transactions, the layout's RequestnodataCoutput view is styled and shown as the
        // table's empty message, and the loop below adds no rows.
        if (transactions.size() == 0) {

            noDataView = (TextView) findViewById(com.telvelin.R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }
        for (int i = 0; i < transactions.size(); i++) {
            currentRow = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            currentRow.setLayoutParams(rowParams);
            currentRow.setBackgroundResource(com.telvelin.R.drawable.tableborder);

            // The serial number is the one-based position, so the third transaction's row starts
            // with 3.
            int rowNumber = i + 1;
            serialCell = new TextView(this);

            serialCell.setText(Integer.toString(rowNumber));
            serialCell.setTextColor(Color.BLACK);
            serialCell.setTextSize(12);
            serialCell.setGravity(Gravity.CENTER);
            serialCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            serialCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams serialParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            serialCell.setLayoutParams(serialParams);
            serialCell.setPadding(15, 5, 15, 5);
            currentRow.addView(serialCell);


            memberIdCell = new TextView(this);
            // The text sizes, padding and tableborder background are the same on every cell. That
            // keeps the table's columns and borders lined up with the header cells built in
            // buildTableHeader.
            memberIdCell.setText(transactions.get(i).getUserId());
            memberIdCell.setTextColor(Color.BLACK);
            memberIdCell.setGravity(Gravity.CENTER);
            memberIdCell.setTextSize(12);
            memberIdCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            memberIdCell.setPadding(15, 5, 15, 5);
            TableRow.LayoutParams memberParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            memberIdCell.setLayoutParams(memberParams);
            memberIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(memberIdCell);

            transactionIdCell = new TextView(this);
            transactionIdCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            transactionIdCell.setText(transactions.get(i).getTxnId());
            transactionIdCell.setTextSize(12);
            transactionIdCell.setGravity(Gravity.LEFT);
            transactionIdCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            transactionIdCell.setTextColor(Color.BLUE);
            transactionIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            TableRow.LayoutParams createdByIdParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            transactionIdCell.setLayoutParams(createdByIdParams);
            transactionIdCell.setPadding(15, 5, 15, 5);
            currentRow.addView(transactionIdCell);

            creditCell = new TextView(this);
            creditCell.setText(String.valueOf(transactions.get(i).getCredit()));
            creditCell.setTextSize(12);
            creditCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            creditCell.setPadding(15, 5, 15, 5);
            creditCell.setTextColor(Color.BLACK);
            creditCell.setGravity(Gravity.CENTER);
            TableRow.LayoutParams createdByParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            creditCell.setLayoutParams(createdByParams);
            creditCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(creditCell);

            debitCell = new TextView(this);
            debitCell.setText(String.valueOf(transactions.get(i).getDebit()));
            debitCell.setTextSize(12);
            debitCell.setGravity(Gravity.CENTER);
            debitCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            debitCell.setPadding(15, 5, 15, 5);
            debitCell.setTextColor(Color.BLACK);
            TableRow.LayoutParams createdDateParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            debitCell.setLayoutParams(createdDateParams);
            debitCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(debitCell);

            balanceCell = new TextView(this);
            balanceCell.setText(String.valueOf(transactions.get(i).getBalance()));
            balanceCell.setTextSize(12);
            balanceCell.setGravity(Gravity.CENTER);
            balanceCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            balanceCell.setPadding(15, 5, 15, 5);
            balanceCell.setTextColor(Color.BLACK);
            TableRow.LayoutParams creditParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            balanceCell.setLayoutParams(creditParams);
            balanceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(balanceCell);

            typeCell = new TextView(this);
            typeCell.setTextSize(12);
            typeCell.setGravity(Gravity.CENTER);
            typeCell.setText(transactions.get(i).getType());
            typeCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            typeCell.setPadding(15, 5, 15, 5);
            typeCell.setTextColor(Color.BLACK);
            TableRow.LayoutParams purchaseParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            typeCell.setLayoutParams(purchaseParams);
            typeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(typeCell);

            remarksCell = new TextView(this);
            // An empty description is shown as No Description, so the remarks column never has a
            // blank cell.
            remarksCell.setText(transactions.get(i).getDescription().equals("") ? "No Description" : String.valueOf(transactions.get(i).getDescription()));

            remarksCell.setTextSize(12);
            remarksCell.setGravity(Gravity.CENTER);
            remarksCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            remarksCell.setPadding(15, 5, 15, 5);
            remarksCell.setTextColor(Color.BLACK);
            TableRow.LayoutParams paymentParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            remarksCell.setLayoutParams(paymentParams);
            remarksCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(remarksCell);


            dateCell = new TextView(this);
            dateCell.setText(String.valueOf(transactions.get(i).getDate()));

            dateCell.setTextSize(12);
            dateCell.setGravity(Gravity.RIGHT);
            dateCell.setBackgroundResource(com.telvelin.R.drawable.tableborder);
            dateCell.setPadding(15, 5, 15, 5);
            dateCell.setTextColor(Color.BLACK);
            TableRow.LayoutParams receiptParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            dateCell.setLayoutParams(receiptParams);
            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateCell);

            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setStyle(Paint.Style.STROKE);
            sd.getPaint().setColor(Color.LTGRAY);


            // Each row fills the table's width, and its height wraps its tallest cell.
            salesTable.addView(currentRow
                    , new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
            // Row colours follow the fontcolor preference. For #ffffff, cells turn black and the
            // date turns blue. For any other non-empty value, that colour is applied to all but
            // the balance cell, which stays black in both branches. An unparsable colour makes
            // Color.parseColor throw, which is caught after the cells before it have changed.
            try {
                prefsManager.readString("color");
                String fontColor = prefsManager.readString("fontcolor");

                if (fontColor != null && fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        transactionIdCell.setTextColor(Color.parseColor("#000000"));
                        dateCell.setTextColor(Color.BLUE);
                        creditCell.setTextColor(Color.parseColor("#000000"));
                        memberIdCell.setTextColor(Color.parseColor("#000000"));
                        debitCell.setTextColor(Color.parseColor("#000000"));
                        remarksCell.setTextColor(Color.parseColor("#000000"));
                        typeCell.setTextColor(Color.parseColor("#000000"));
                        serialCell.setTextColor(Color.parseColor("#000000"));
                    } else {
                        transactionIdCell.setTextColor(Color.parseColor(fontColor));
                        dateCell.setTextColor(Color.parseColor(fontColor));
                        creditCell.setTextColor(Color.parseColor(fontColor));
                        memberIdCell.setTextColor(Color.parseColor(fontColor));
                        debitCell.setTextColor(Color.parseColor(fontColor));
                        remarksCell.setTextColor(Color.parseColor(fontColor));
                        typeCell.setTextColor(Color.parseColor(fontColor));
                        serialCell.setTextColor(Color.parseColor(fontColor));


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Adds the header row with nine labelled columns plus an empty tenth cell. loadTransactions
     * calls it after clearing the table and before buildTableRows, so the header is always the
     * table's first row.
     */
    public void buildTableHeader() {

        currentRow = new TableRow(getApplicationContext());
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentRow.setLayoutParams(rowParams);
        currentRow.setBackgroundResource(com.telvelin.R.drawable.tableborder);

        TextView snoHeader = new TextView(getApplicationContext());
        snoHeader.setText("S.NO");
        snoHeader.setTextColor(Color.RED);
        snoHeader.setTextSize(14);
        snoHeader.setGravity(Gravity.CENTER);
        snoHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        snoHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams serialParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        snoHeader.setLayoutParams(serialParams);
        snoHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(snoHeader);


        TextView memberIDHeader = new TextView(getApplicationContext());
        memberIDHeader.setText("Member ID");
        memberIDHeader.setTextColor(Color.RED);
        memberIDHeader.setTextSize(14);
        memberIDHeader.setGravity(Gravity.CENTER);
        memberIDHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        TableRow.LayoutParams memberIdParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        memberIDHeader.setLayoutParams(memberIdParams);
        memberIDHeader.setPadding(15, 7, 15, 5);
        memberIDHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(memberIDHeader);


        TextView transactionIDHeader = new TextView(getApplicationContext());
        transactionIDHeader.setText("Transaction ID");
        transactionIDHeader.setTextColor(Color.RED);
        transactionIDHeader.setTextSize(14);
        transactionIDHeader.setGravity(Gravity.CENTER);
        transactionIDHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        transactionIDHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams transactionIDParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        transactionIDHeader.setLayoutParams(transactionIDParam);
        transactionIDHeader.setPadding(15, 7, 15, 5);
        currentRow.addView(transactionIDHeader);


        TextView creditHeader = new TextView(getApplicationContext());
        creditHeader.setText("Credit");
        creditHeader.setTextColor(Color.RED);
        creditHeader.setTextSize(14);
        creditHeader.setGravity(Gravity.CENTER);
        creditHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        TableRow.LayoutParams creditParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        creditHeader.setLayoutParams(creditParams);
        creditHeader.setPadding(15, 7, 15, 5);
        creditHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(creditHeader);


        TextView debitHeader = new TextView(getApplicationContext());
        debitHeader.setText("Debit");
        debitHeader.setGravity(Gravity.CENTER);
        debitHeader.setTextColor(Color.RED);
        debitHeader.setTextSize(14);
        debitHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        TableRow.LayoutParams debitParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        debitHeader.setLayoutParams(debitParams);
        debitHeader.setPadding(15, 7, 15, 5);
        debitHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(debitHeader);


        TextView balanceHeader = new TextView(getApplicationContext());
        balanceHeader.setText("Balance");
        balanceHeader.setGravity(Gravity.CENTER);
        balanceHeader.setTextColor(Color.RED);
        balanceHeader.setTextSize(14);
        balanceHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        TableRow.LayoutParams balanceParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        balanceHeader.setLayoutParams(balanceParams);
        balanceHeader.setPadding(15, 7, 15, 5);
        balanceHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(balanceHeader);


        TextView typeHeader = new TextView(getApplicationContext());
        typeHeader.setText("Type");
        typeHeader.setGravity(Gravity.CENTER);
        typeHeader.setTextColor(Color.RED);
        typeHeader.setTextSize(14);
        typeHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        TableRow.LayoutParams typeParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        typeHeader.setLayoutParams(typeParams);
        typeHeader.setPadding(15, 7, 15, 5);
        typeHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(typeHeader);

        TextView remarksHeader = new TextView(getApplicationContext());
        remarksHeader.setText("Remarks");
        remarksHeader.setGravity(Gravity.CENTER);
        remarksHeader.setTextColor(Color.RED);
        remarksHeader.setTextSize(14);
        remarksHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        TableRow.LayoutParams paymentParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        remarksHeader.setLayoutParams(paymentParams);
        remarksHeader.setPadding(15, 7, 15, 5);
        remarksHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(remarksHeader);


        TextView dateHeader = new TextView(getApplicationContext());
        dateHeader.setText("Date");
        dateHeader.setGravity(Gravity.CENTER);
        dateHeader.setTextColor(Color.RED);
        dateHeader.setTextSize(14);
        dateHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        TableRow.LayoutParams receiptParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        dateHeader.setLayoutParams(receiptParams);
        dateHeader.setPadding(15, 7, 15, 5);
        dateHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(dateHeader);

        // This bordered empty LinearLayout is a header-only cell, so the header row has one more
        // column than the data rows.
        LinearLayout emptyHeader = new LinearLayout(getApplicationContext());
        TableRow.LayoutParams emptyParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        emptyHeader.setLayoutParams(emptyParams);
        emptyHeader.setBackgroundResource(com.telvelin.R.drawable.tableborder);
        currentRow.addView(emptyHeader);

        salesTable.addView(currentRow
                , new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        // For #ffffff the labels are set back to red, the colour they already have. For another
        // non-empty value, eight labels take that colour and balanceHeader stays red. A parse
        // failure is caught and printed.
        try {
            prefsManager.readString("color");
            String fontColor = prefsManager.readString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    snoHeader.setTextColor(Color.RED);

                    debitHeader.setTextColor(Color.RED);
                    memberIDHeader.setTextColor(Color.RED);
                    transactionIDHeader.setTextColor(Color.RED);
                    creditHeader.setTextColor(Color.RED);
                    dateHeader.setTextColor(Color.RED);
                    remarksHeader.setTextColor(Color.RED);
                    typeHeader.setTextColor(Color.RED);
                } else {
                    snoHeader.setTextColor(Color.parseColor(fontColor));
                    debitHeader.setTextColor(Color.parseColor(fontColor));
                    memberIDHeader.setTextColor(Color.parseColor(fontColor));
                    transactionIDHeader.setTextColor(Color.parseColor(fontColor));
                    creditHeader.setTextColor(Color.parseColor(fontColor));
                    dateHeader.setTextColor(Color.parseColor(fontColor));
                    remarksHeader.setTextColor(Color.parseColor(fontColor));
                    typeHeader.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * filterAccount and filterSearch are copied into the static fields filterAccountId and
     * filterSearchKey when apply is tapped.
     */
    private String filterAccount, filterSearch;

    /**
     * Inflates a new full-screen filter popup on each call and rebinds fromDateText, toDateText
     * and orderTypeInput to its views. Its listeners write the date and filter fields, and apply
     * reloads through loadTransactions. settingsFab must be bound, since the popup is shown
     * against it.
     */
    public void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(com.telvelin.R.layout.purchasefilter, null);

        RelativeLayout menuToolbar = (RelativeLayout) popupView.findViewById(com.telvelin.R.id.toolbar1);
        Button applyButton = (Button) popupView.findViewById(com.telvelin.R.id.btn_apply);
        TextView backText = (FontTextView) popupView.findViewById(com.telvelin.R.id.back_btn);
        TextInputLayout accountLayout = (TextInputLayout) popupView.findViewById(com.telvelin.R.id.accountLayout);
        // The account field, the search-user field and the order-type field are hidden here, so
        // none of them can be edited from this screen.
        accountLayout.setVisibility(View.GONE);

        TextInputLayout searchuserloayout =  (TextInputLayout) popupView.findViewById(com.telvelin.R.id.searchuserid);
        searchuserloayout.setVisibility(View.GONE);
        fromDateText = (TextView) popupView.findViewById(com.telvelin.R.id.from_date);
        toDateText = (TextView) popupView.findViewById(com.telvelin.R.id.to_date);
        EditText accountInput = (EditText) popupView.findViewById(com.telvelin.R.id.account);
        Edittext_ipay txnNumberInput = (Edittext_ipay) popupView.findViewById(com.telvelin.R.id.txnId);
        orderTypeInput = (Edittext_ipay) popupView.findViewById(com.telvelin.R.id.select);
        orderTypeInput.setVisibility(View.GONE);
        searchUserInput = (Edittext_ipay) popupView.findViewById(com.telvelin.R.id.searchuseridvalue);

        Button clearButton = (Button) popupView.findViewById(com.telvelin.R.id.clear);
        TextView backIcon = (TextView) popupView.findViewById(com.telvelin.R.id.back_btn);

        orderTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), com.telvelin.R.drawable.ic_arrow_drop_down_black), null);
        backIcon.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), com.telvelin.R.drawable.ic_left_arrow), null, null, null);

        // A tap on the popup's toolbar closes the popup.
        menuToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });


        // Popup colours follow the preferences. For fontcolor #ffffff, the fields get black text
        // and the apply and back views keep theirs. For another value, that colour is also applied
        // to apply and back. The theme colour is applied to the toolbar and apply button only when
        // fontcolor is non-empty. Parse errors are dropped silently, leaving whatever colours were
        // already applied.
        try {
            themeColor = prefsManager.readString("color");
            fontColor = prefsManager.readString("fontcolor");

            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {

                    fromDateText.setTextColor(Color.parseColor("#000000"));
                    toDateText.setTextColor(Color.parseColor("#000000"));
                    accountInput.setTextColor(Color.parseColor("#000000"));
                    txnNumberInput.setTextColor(Color.parseColor("#000000"));
                    orderTypeInput.setTextColor(Color.parseColor("#000000"));

                } else {

                    fromDateText.setTextColor(Color.parseColor(fontColor));
                    toDateText.setTextColor(Color.parseColor(fontColor));
                    accountInput.setTextColor(Color.parseColor(fontColor));
                    txnNumberInput.setTextColor(Color.parseColor(fontColor));
                    orderTypeInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    backText.setTextColor(Color.parseColor(fontColor));

                }
            }
            if (fontColor != null && fontColor.length() > 0) {

                // Set The System Color theme color.
                menuToolbar.setBackgroundColor(Color.parseColor(themeColor));
                applyButton.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
        }

        getResources().getStringArray(com.telvelin.R.array.months);

        // The popup is focusable and fills the screen. It is given a non-null background drawable,
        // because on older platform versions a PopupWindow closes on outside touches and the back
        // key only when it has a background.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(com.telvelin.R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // settingsFab supplies the window the popup attaches to. The popup is centred on the
        // screen rather than next to the button.
        filterPopup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text switches on pendingAction. On the first apply it is null, so the dialog
                // is empty, and the method then sets it to filter. Each later apply finds filter,
                // clears it, shows Applying Filter.. and sets it again.
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    DialogManager.getInstance().showInfoDialog(ChitTransactionReport.this, "Loading", "Applying Filter..");
                } else {
                    DialogManager.getInstance().showInfoDialog(ChitTransactionReport.this, "Loading", "");
                }
                // Several field values are copied into the filter fields. Of these,
                // loadTransactions reads only serviceType and filterTransactionId, which come from
                // the order-type text and the transaction number text. The order-type field is
                // hidden, so serviceType stays empty unless something has set its text.
                selectedOrderType = orderTypeInput.getText().toString();
                filterAccountId = filterAccount;
                filterSearchKey = filterSearch;
                filterTxnNumber = txnNumberInput.getText().toString();
                serviceType = selectedOrderType;
                filterSearchUserId = searchUserInput.getText().toString();
                filterTransactionId = txnNumberInput.getText().toString();
                selectedServiceType = selectedOrderType;
                // The popup is closed before the reload, so the info dialog and the progress
                // dialog appear over the report itself.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }

                pendingAction = "filter";
                // Reloads with the current fromDate, toDate, serviceType and transaction
                // number (filterTransactionId). The info dialog
                // opened above is dismissed in the success callback.
                loadTransactions();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the visible fields and fromDate and toDate, so the next apply sends no
                // earlier dates.
                fromDateText.setText("");
                toDateText.setText("");
                fromDate = null;
                toDate = null;
                accountInput.setText("");
                txnNumberInput.setText("");
                orderTypeInput.setText("");
            }
        });
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current day each time, not on a date picked earlier.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog myear = new DatePickerDialog(ChitTransactionReport.this, com.telvelin.R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Shown as dd-MM-yyyy, sent to the server as yyyy-MM-dd
                        int smonth = (monthOfYear + 1);

                        // monthOfYear counts from zero, so smonth is one more than it. The month
                        // and day get a leading zero below 10. For example, picking the fifth of
                        // March gives smonth 3, the text 05-03-Y and fromDate Y-03-05, where Y is
                        // the chosen year.
                        if (smonth < 10) {

                            if (dayOfMonth >= 10) {
                                fromDateText.setText(dayOfMonth + "-0" + smonth + "-" + year);
                                fromDate = year + "-0" + smonth + "-" + dayOfMonth;

                            } else {
                                fromDateText.setText("0" + dayOfMonth + "-0" + smonth + "-" + year);
                                fromDate = year + "-0" + smonth + "-0" + dayOfMonth;

                            }
                        } else {



                            if (dayOfMonth >= 10) {
                                fromDateText.setText(dayOfMonth + "-" + smonth + "-" + year);
                                fromDate = year + "-" + smonth + "-" + dayOfMonth;

                            } else {
                                fromDateText.setText("0" + dayOfMonth + "-" + smonth + "-" + year);
                                fromDate = year + "-" + smonth + "-0" + dayOfMonth;

                            }
                        }


                    }

                }, mYear, mMonth, mDay);
                myear.setTitle("Select date");

                myear.show();
            }
        });

        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The to date can be picked only after this popup's from field has text. A
                // fromDate kept from an earlier popup does not count. No check compares the two
                // dates.
                if (fromDateText.getText().toString().length() == 0) {

                    Toast.makeText(ChitTransactionReport.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {

                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog myear = new DatePickerDialog(ChitTransactionReport.this, com.telvelin.R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // The same padding rule as the from date applies. For example, the
                            // twelfth of November gives smonth 11, the text 12-11-Y and toDate
                            // Y-11-12.
                            int smonth = (monthOfYear + 1);

                            if (smonth < 10) {

                                if (dayOfMonth >= 10) {
                                    toDateText.setText(dayOfMonth + "-0" + smonth + "-" + year);
                                    toDate = year + "-0" + smonth + "-" + dayOfMonth;


                                } else {
                                    toDateText.setText("0" + dayOfMonth + "-0" + smonth + "-" + year);
                                    toDate = year + "-0" + smonth + "-0" + dayOfMonth;


                                }
                            } else {


                                if (dayOfMonth >= 10) {
                                    toDateText.setText(dayOfMonth + "-" + smonth + "-" + year);
                                    toDate = year + "-" + smonth + "-" + dayOfMonth;


                                } else {
                                    toDateText.setText("0" + dayOfMonth + "-" + smonth + "-" + year);
                                    toDate = year + "-" + smonth + "-0" + dayOfMonth;


                                }
                            }

                        }

                    }, mYear, mMonth, mDay);

                    myear.setTitle("Select date");
                    myear.show();
                }

            }
        });

        // The three fixed order types are offered through showSelectionDialog under the key order,
        // which writes the chosen one back into this field.
        orderTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTypes = new ArrayList<>();
                orderTypes.add("LIMIT");
                orderTypes.add("PURCHASE");
                orderTypes.add("PAYMENT");
                showSelectionDialog("order", orderTypes);
            }
        });
    }

    /**
     * Builds a new ErrorDialog on each call. A non-empty serverMessage is shown under the title
     * Oops, and anything else gets the generic title and text. OK only dismisses the dialog.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(ChitTransactionReport.this);
        if (serverMessage != null && !serverMessage.equals("")) {

            messageDialog.setTitle("Oops");
            messageDialog.setMessage(serverMessage);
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
     * Binds the views and preferences, sets both dates to the current day, clears two static
     * filters and registers the listeners. It then hides the floating panels, starts the first
     * load and sets a preliminary layout from the clickaction preference until the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditlimitreport);


        contentLayout = (RelativeLayout) findViewById(com.telvelin.R.id.ll_view);
        tableViewToggle = (LinearLayout) findViewById(com.telvelin.R.id.tableview);
        cardViewToggle = (LinearLayout) findViewById(com.telvelin.R.id.listviewdata);
        noDataText = (FontTextView) findViewById(com.telvelin.R.id.txt_no_data);

        recyclerView = (RecyclerView) findViewById(com.telvelin.R.id.creditlimitview);

        fabEditLayout = (LinearLayout) findViewById(com.telvelin.R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(com.telvelin.R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(com.telvelin.R.id.layoutFabSettings);

        totalCreditText = (FontTextView) findViewById(com.telvelin.R.id.totalcreditvale);
        totalDebitText = (FontTextView) findViewById(com.telvelin.R.id.totaldebitvalue);
        totalBalanceText = (FontTextView) findViewById(com.telvelin.R.id.targetpur);

        tableScroll = (HorizontalScrollView) findViewById(com.telvelin.R.id.horizontalScrollView1);

        tableContainer = (LinearLayout) findViewById(com.telvelin.R.id.tablelayout);

        salesTable = (TableLayout) findViewById(com.telvelin.R.id.daysalestable);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);


        recyclerView.setNestedScrollingEnabled(false);
        toolbar = (Toolbar) findViewById(com.telvelin.R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(com.telvelin.R.id.toolbar_title);
        prefsManager = new PrefsManager(this);
        // A dialog is created here so the field is never null, but showProgress replaces it at the
        // start of every load.
        progressDialog = new ProgressDialog2(this);

        settingsFab = (FloatingActionButton) findViewById(com.telvelin.R.id.fab);
        FloatingActionButton filterFab = (FloatingActionButton) findViewById(com.telvelin.R.id.fabPhoto);
        settingsFab.setImageResource(com.telvelin.R.drawable.ic_settings_black_24dp);
        totalBalanceText = (FontTextView) findViewById(com.telvelin.R.id.targetpur);
        FontTextView targetLabelText = (FontTextView) findViewById(com.telvelin.R.id.targetLabel);
        FrameLayout fab = (FrameLayout) findViewById(com.telvelin.R.id.fabFrame);
        String responseJson = new String();

        Date d = new Date();
        // A fixed pattern and Locale.US keep the date text in the yyyy-MM-dd form with ASCII
        // digits whatever the device language, so the first load asks for the current day's
        // records.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        fromDate = s.format(d).toString();
        toDate = s.format(d).toString();
        contentLayout = (RelativeLayout) findViewById(com.telvelin.R.id.ll_view);
        tableViewToggle = (LinearLayout) findViewById(com.telvelin.R.id.tableview);
        cardViewToggle = (LinearLayout) findViewById(com.telvelin.R.id.listviewdata);
         responseJson = new String();


        // Starts each new activity with no service-type or transaction filter, even though the
        // fields are static.
        serviceType = new String();
        filterTransactionId = "";
        noDataText = (FontTextView) findViewById(com.telvelin.R.id.txt_no_data);
        toolbarTitle.setText("Savings Schemes Report");
        // A tap on the toolbar starts ParentActivity in a new task and finishes this report.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChitTransactionReport.this, ParentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // The toggle switches to the table only when cachedTransactions holds items. It hides the
        // floating panels and records table in viewMode.
        tableViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (cachedTransactions != null && cachedTransactions.size() > 0) {
                    showDefaultPanels();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);




                }
            }
        });
        // The toggle switches to the card list under the same condition as the table toggle and
        // records card in viewMode.
        cardViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cachedTransactions != null && cachedTransactions.size() > 0) {
                    showDefaultPanels();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);


                }

            }
        });
        // The settings button alternates the panels. The first tap finds filterPanelOpen false and
        // shows the filter button, and the second tap finds it true and hides it again.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPanelOpen) {
                    showDefaultPanels();
                } else {
                    showPhotoPanel();
                }
            }
        });
        // The filter button closes the panels first, so the flag is false again when the popup
        // comes up.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultPanels();
                showFilterPopup();
            }
        });

        // The panels are reset before the first load, so they start hidden and filterPanelOpen
        // starts false.
        showDefaultPanels();
        loadTransactions();




        // This sets the layout before the reply arrives. The success callback reads the same
        // preference again once the data is in place.
        String option = prefsManager.readString("clickaction");



        if (option.equals("table")) {

            tableContainer.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);

        }
    }

}
