/*
 * Shows a purchase report fetched from the server, either as a RecyclerView of cards or as a
 * hand-built TableLayout, with a filter popup that narrows the request. onCreate binds the views,
 * applies the stored theme colors and calls fetchPurchaseReport. That method builds a parameter
 * map from the session, this screen's filters and static filters of PaymentHistoryActivity, then
 * posts it through Retrofit. The response callback turns each entry of the data array into an
 * AccountDetails in purchaseRecords, rebuilds both the adapter and the table from that list, and
 * picks the visible one from the stored clickaction preference. The popup's Apply writes its
 * inputs into fields, including the static filterMobile and searchUserId, before fetching again,
 * so those fields must be set before each request is built.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.telvelin.adapters.PurchaseReportAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.AddressDetails;
import com.telvelin.model2.AccountDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class PurchaseReportActivity extends AppCompatActivity {

    /**
     * Body of the last response, turned back into a JSON string with Gson so that
     * AppUtils.getJsonString and org.json can both read it by key.
     */
    String responseJson;
    RecyclerView reportList;
    PurchaseReportAdapter reportAdapter;
    PrefsManager session;
    /**
     * Records of the current report. fetchPurchaseReport clears it before each request and refills
     * it in the response callback. The adapter, populateTable and the table and card buttons all
     * read this list, and those buttons do nothing while it is empty.
     */
    ArrayList<AccountDetails> purchaseRecords = new ArrayList<>();
    Toolbar toolbar;
    FontTextView toolbarTitle;
    ProgressDialog2 loadingDialog;
    LinearLayout fabEditLayout, fabPhotoLayout, fabSettingsLayout;
    FloatingActionButton settingsFab, fabPhotoButton;
    TextView memberIdView, transactionIdView, stockView, remarksView, typeView, dateView;
    TableLayout reportTable;
    TableRow currentRow;
    TextView serialNoView, userIdView, noDataView;
    ErrorDialog messageDialog;
    String errorMessage;
    AddressDetails purchaseState;
    FontTextView totalAmountText, totalLabelText;
    String paymentType = "", viewMode;
    TextView fromDateView, toDateView;
    /**
     * Dates picked in the filter popup, held as yyyy-MM-dd for the request. They are null until
     * picked and set back to null by Clear, in which case fetchPurchaseReport sends empty strings.
     */
    String fromDate, toDate;
    PopupWindow filterPopup;
    LinearLayout tableViewButton, cardViewButton;
    Edittext_ipay orderTypeInput;
    HorizontalScrollView tableScroll;
    LinearLayout tableContainer;
    /**
     * True after showFabMenu and false after hideFabMenu, so the settings entry can toggle between
     * the two.
     */
    private boolean fabMenuOpen = false;
    private String selectedOption = "";
    /**
     * Set to "filter" at the end of each Apply. The next Apply finds it non-empty, empties it and
     * shows the "Applying Filter.." message instead of an empty one.
     */
    String pendingAction;
    /**
     * statusFilter is sent as the status parameter. Apply copies the chosen order type into it,
     * and while it is empty the status falls back to PaymentHistoryActivity.filterStatus.
     */
    String statusFilter = "", orderTypeText = "";
    RelativeLayout resultsContainer;
    String totalAmount, fontColor, themeColor;
    FontTextView noDataText;
    /**
     * Static, so these values belong to the class and outlast any single instance. onCreate and
     * onDestroy reset filterMobile and searchUserId to empty strings; the others keep whatever the
     * last Apply stored.
     */
    static String filterSelection = "", filterType = "", filterPaymentMode = "", searchUserId = "", filterTxnId = "", filterMobile;
    ArrayList<String> orderTypeOptions;
    Edittext_ipay searchUserInput;
    private String filterAccount, filterStatusValue;

    /**
     * Dismisses the ProgressDialog2 that showLoading created last, because showLoading replaces
     * loadingDialog on every call.
     */
    private void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Closes the floating menu: the edit, filter, table and card entries are all hidden and the
     * flag records the menu as closed.
     */
    private void hideFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableViewButton.setVisibility(View.GONE);
        cardViewButton.setVisibility(View.GONE);
        fabMenuOpen = false;
    }

    /**
     * Opens the floating menu with only the filter (photo) entry visible; the edit, table and card
     * entries stay hidden.
     */
    private void showFabMenu() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewButton.setVisibility(View.GONE);
        cardViewButton.setVisibility(View.GONE);
        fabMenuOpen = true;

    }

    /**
     * Posts the report request and rebuilds the list and table in its callback. The call is queued
     * and this method returns before the response arrives, so code that runs right after it sees
     * purchaseRecords already cleared but not yet refilled.
     */
    private void fetchPurchaseReport() {
        // Cleared before the request so the callback appends only this response's records; without
        // it a second fetch would repeat every row of the first.
        purchaseRecords.clear();
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        // Session values are read each time this runs, so a change of user, role or token in
        // PrefsManager reaches the next fetch.
        params.put("roleid", session.readString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("paytype", paymentType);
        params.put("token", session.readString("token"));
        params.put("type", "PurchaseReport");
        params.put("userid", session.readString("userid"));
        params.put("parentid", session.readString("parent"));
        // searchUserId and filterMobile are set by the popup's Apply. onCreate makes both empty
        // strings, so the first fetch sends them empty.
        params.put("searchuserid", searchUserId);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        params.put("mobile", filterMobile);
        params.put("count", "");
        params.put("page", "");
        // This status entry is replaced inside the try block below, which adds the fallback to
        // PaymentHistoryActivity.filterStatus.
        params.put("status", statusFilter);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        // Each value falls back to "" when null, so the request never carries a null. The account
        // value, and the status when no order type is chosen, come from static fields of
        // PaymentHistoryActivity, so filters set on that screen also apply to this report.
        try {
            params.put("fromdate", fromDate != null ? fromDate : "");
            params.put("todate", toDate != null ? toDate : "");
            params.put("account", PaymentHistoryActivity.filterAccount != null ? PaymentHistoryActivity.filterAccount : "");
            // Example: with statusFilter "REFUND" the status sent is REFUND whatever
            // PaymentHistoryActivity holds; with statusFilter empty and filterStatus null it is
            // the empty string.
            params.put("status", statusFilter.length() > 0 ? statusFilter : PaymentHistoryActivity.filterStatus != null ? PaymentHistoryActivity.filterStatus : "");
            params.put("txnstatus", PaymentHistoryActivity.filterTxnStatus != null ? PaymentHistoryActivity.filterTxnStatus : "");

        } catch (
                Exception e) {
            e.printStackTrace();
        }

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
            // Retrofit delivers this callback on the Android main thread, which is why it can
            // touch the views directly.
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                // Closes the info dialog that Apply opens before it fetches again.
                DialogManager.getInstance().dismissInfoDialog();
                hideLoading();

                totalAmount = new String();
                responseJson = ApiClient.getGson().toJson(response.body());
                AppUtils.getJsonString("Action", responseJson);
                // errorMessage is written only here. onFailure's error dialog therefore shows the
                // message of the last response that did arrive, or its generic text when none has.
                errorMessage = AppUtils.getJsonString("message", responseJson);
                totalAmount = AppUtils.getJsonString("totalamount", responseJson);
                try {
                    JSONObject json = new JSONObject(responseJson);
                    Log.d("RES", json.toString());
                    // The container and the total are shown before the data array is parsed, so
                    // they stay visible even when parsing then fails and jumps to the catch.
                    resultsContainer.setVisibility(View.VISIBLE);
                    // Prefixes the total with the rupee sign U+20B9, e.g. a totalamount of 250 is
                    // shown as ₹250.
                    totalAmountText.setText("\u20B9" + totalAmount);

                    // getJSONArray throws JSONException when data is missing or is not an array,
                    // and getString below throws when any of the seven keys is missing. Either way
                    // control jumps to the catch: records already added stay in the list, but the
                    // adapter, table and visibility updates are skipped.
                    JSONArray dataArray = json.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        purchaseState = new AddressDetails();
                        JSONObject item = dataArray.getJSONObject(i);

                        // The server fields go into AccountDetails setters whose names differ
                        // from their contents. request_date goes to AccountEmail, userid to
                        // AccountName, charged_amt to AccountType, txn_id to AccountId, account to
                        // AccountCode, remarks to AccountStatus and service to AccountPhone.
                        // populateTable and the adapter read them back through the matching
                        // getters.
                        AccountDetails record = new AccountDetails();
                        record.setAccountEmail(item.getString("request_date"));
                        record.setAccountName(item.getString("userid"));
                        record.setAccountType(item.getString("charged_amt"));
                        record.setAccountId(item.getString("txn_id"));
                        record.setAccountCode(item.getString("account"));
                        record.setAccountStatus(item.getString("remarks"));
                        record.setAccountPhone(item.getString("service"));

                        purchaseRecords.add(record);
                    }

                    hideLoading();
                    // The card adapter and the table are both built from the same list, so the
                    // table and card buttons can switch views later without a new request.
                    if (purchaseRecords != null && purchaseRecords.size() > 0) {
                        resultsContainer.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        reportAdapter = new PurchaseReportAdapter(purchaseRecords, getApplicationContext());
                        reportList.setAdapter(reportAdapter);
                        // Removes the previous header and rows before addTableHeader and
                        // populateTable add them again; without it each fetch would append another
                        // full table below the old one.
                        reportTable.removeAllViews();
                        addTableHeader();
                        populateTable();

                        // The stored clickaction preference, not viewMode, decides which of the
                        // two views shows after a fetch.
                        if (session.readString("clickaction").equals("table")) {
                            tableContainer.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.VISIBLE);
                            reportList.setVisibility(View.GONE);
                        } else {
                            reportList.setVisibility(View.VISIBLE);
                            tableScroll.setVisibility(View.GONE);
                            tableContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty data array hides every result view, the total included, and
                        // shows only the no-data text.
                        tableScroll.setVisibility(View.GONE);
                        resultsContainer.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        reportList.setVisibility(View.GONE);
                        tableContainer.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // A parse failure only hides the spinner; the views keep the visibility they
                    // had when the exception was thrown.
                    e.printStackTrace();
                    hideLoading();
                }
            }

            // Reached when the call itself fails and there is no body to read, so only the dialogs
            // are handled here and purchaseRecords stays empty.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
                hideLoading();
                showErrorDialog();
            }

        });
        // Attaches the FAB hide-and-show listener to the list; this runs right after the request
        // is queued, not after its response.
        attachScrollListener();
    }

    /**
     * Builds a new ProgressDialog2 on each call, replacing the one made in onCreate or by an
     * earlier fetch, so hideLoading reaches only the newest.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Lists dataList in a simple dialog. When target is "order" the tapped item is written into
     * orderTypeInput, which is how the choice reaches Apply. builder.show() returns at once, so
     * the returned value is selectedOption as it stood before this pick, empty before any.
     */
    public String showOptionPicker(final String target, ArrayList<String> dataList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        int i;
        for (i = 0; i < dataList.size(); i++) {
            arrayAdapter.add(dataList.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedOption = arrayAdapter.getItem(which);
                if (target == "order") {
                    orderTypeInput.setText(selectedOption);
                }
            }
        });
        builder.show();
        return selectedOption;
    }

    /**
     * Appends one TableRow per record below the header, with eight cells in header order: serial
     * number, userid, txn_id, charged_amt, account, service, remarks and request_date. The columns
     * follow the setters used in fetchPurchaseReport, e.g. Member ID shows getAccountName, which
     * holds userid.
     */
    public void populateTable() {
        // With no records the dedicated no-data TextView is styled and shown, and the loop below
        // adds no rows.
        if (purchaseRecords.size() == 0) {
            noDataView = findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }
        int i = 0;
        while (i < purchaseRecords.size()) {
            currentRow = new TableRow(getApplicationContext());
            ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT);
            currentRow.setLayoutParams(rowParams);
            currentRow.setBackgroundResource(R.drawable.tableborder);
            // i is raised before the cells are built, so the serial number is 1-based while the
            // record is read at i - 1. On the first pass i becomes 1, the cell shows "1" and
            // record 0 is read.
            i++;
            serialNoView = new TextView(this);
            serialNoView.setText(Integer.toString(i));
            serialNoView.setTextColor(Color.BLACK);
            serialNoView.setTextSize(12);
            serialNoView.setGravity(Gravity.CENTER);
            serialNoView.setBackgroundResource(R.drawable.tableborder);
            serialNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialNoView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            serialNoView.setPadding(15, 5, 15, 5);
            currentRow.addView(serialNoView);

            userIdView = new TextView(this);
            userIdView.setText(purchaseRecords.get(i - 1).getAccountName());
            userIdView.setTextColor(Color.BLACK);
            userIdView.setGravity(Gravity.CENTER);
            userIdView.setTextSize(12);
            userIdView.setBackgroundResource(R.drawable.tableborder);
            userIdView.setPadding(15, 5, 15, 5);
            userIdView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            userIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(userIdView);

            transactionIdView = new TextView(this);
            transactionIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            transactionIdView.setText(purchaseRecords.get(i - 1).getAccountId());
            transactionIdView.setTextSize(12);
            transactionIdView.setGravity(Gravity.LEFT);
            transactionIdView.setBackgroundResource(R.drawable.tableborder);
            transactionIdView.setTextColor(Color.BLUE);
            transactionIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            transactionIdView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            transactionIdView.setPadding(15, 5, 15, 5);
            currentRow.addView(transactionIdView);

            stockView = new TextView(this);
            stockView.setText(String.valueOf(purchaseRecords.get(i - 1).getAccountType()));
            stockView.setTextSize(12);
            stockView.setBackgroundResource(R.drawable.tableborder);
            stockView.setPadding(15, 5, 15, 5);
            stockView.setTextColor(Color.BLACK);
            stockView.setGravity(Gravity.CENTER);
            stockView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            stockView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(stockView);

            memberIdView = new TextView(this);
            memberIdView.setText(String.valueOf(purchaseRecords.get(i - 1).getAccountCode()));
            memberIdView.setTextSize(12);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15, 5, 15, 5);
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            memberIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(memberIdView);

            typeView = new TextView(this);
            // A service equal to DEPOSIT takes dark green and anything else the on-hold yellow;
            // equals is case-sensitive, so "deposit" takes the yellow branch.
            if (purchaseRecords.get(i - 1).getAccountPhone().equals("DEPOSIT")) {
                typeView.setText(purchaseRecords.get(i - 1).getAccountPhone());
                typeView.setTextColor(getResources().getColor(R.color.darkgreen));
            } else {
                typeView.setText(purchaseRecords.get(i - 1).getAccountPhone());
                typeView.setTextColor(getResources().getColor(R.color.on_hold_yellow));

            }
            typeView.setTextSize(12);
            typeView.setGravity(Gravity.CENTER);
            typeView.setBackgroundResource(R.drawable.tableborder);
            typeView.setPadding(15, 5, 15, 5);
            // Replaces the color chosen above; the final color of this cell is settled by the
            // theme block after the row is added.
            typeView.setTextColor(Color.BLACK);
            typeView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(typeView);

            remarksView = new TextView(this);
            // A blank remarks value is shown as "No Remarks"; any other value is shown as it is.
            if (purchaseRecords.get(i - 1).getAccountStatus().equals("")) {
                remarksView.setText("No Remarks");
            } else {
                remarksView.setText(String.valueOf(purchaseRecords.get(i - 1).getAccountStatus()));
            }
            remarksView.setTextSize(12);
            remarksView.setGravity(Gravity.CENTER);
            remarksView.setBackgroundResource(R.drawable.tableborder);
            remarksView.setPadding(15, 5, 15, 5);
            remarksView.setTextColor(Color.BLACK);
            remarksView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            remarksView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(remarksView);

            dateView = new TextView(this);
            dateView.setText(String.valueOf(purchaseRecords.get(i - 1).getAccountEmail()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.RIGHT);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 5, 15, 5);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateView);

            ShapeDrawable borderDrawable = new ShapeDrawable(new RectShape());
            borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
            borderDrawable.getPaint().setColor(Color.LTGRAY);

            // The row is added before the theme colors are applied; the try block below then
            // recolors the cells of the row already in the table.
            reportTable.addView(currentRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, WRAP_CONTENT));

            try {
                String themeColor = session.readString("color");
                String fontColor = session.readString("fontcolor");
                // An empty fontcolor leaves the default colors set above. #ffffff gives black text
                // with a blue date; any other value is parsed and applied to all eight cells, and
                // a value Color.parseColor can't parse throws into the catch, leaving the cells
                // colored up to that point.
                if (fontColor != null && fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        userIdView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        stockView.setTextColor(Color.parseColor("#000000"));
                        transactionIdView.setTextColor(Color.parseColor("#000000"));
                        memberIdView.setTextColor(Color.parseColor("#000000"));
                        remarksView.setTextColor(Color.parseColor("#000000"));
                        typeView.setTextColor(Color.parseColor("#000000"));
                        serialNoView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        userIdView.setTextColor(Color.parseColor(fontColor));
                        dateView.setTextColor(Color.parseColor(fontColor));
                        stockView.setTextColor(Color.parseColor(fontColor));
                        transactionIdView.setTextColor(Color.parseColor(fontColor));
                        memberIdView.setTextColor(Color.parseColor(fontColor));
                        remarksView.setTextColor(Color.parseColor(fontColor));
                        typeView.setTextColor(Color.parseColor(fontColor));
                        serialNoView.setTextColor(Color.parseColor(fontColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the header row, one bold red title for each cell that populateTable builds, and must
     * run before populateTable so the titles sit above the data rows.
     */
    public void addTableHeader() {

        currentRow = new TableRow(getApplicationContext());
        LayoutParams rowParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        currentRow.setLayoutParams(rowParams);
        currentRow.setBackgroundResource(R.drawable.tableborder);
        TextView serialNo = new TextView(getApplicationContext());
        serialNo.setText("S.NO");
        serialNo.setTextColor(Color.RED);
        serialNo.setTextSize(14);
        serialNo.setGravity(Gravity.CENTER);
        serialNo.setBackgroundResource(R.drawable.tableborder);
        serialNo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialNo.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        serialNo.setPadding(15, 7, 15, 5);
        currentRow.addView(serialNo);

        TextView memberId = new TextView(getApplicationContext());
        memberId.setText("Member ID");
        memberId.setTextColor(Color.RED);
        memberId.setTextSize(14);
        memberId.setGravity(Gravity.CENTER);
        memberId.setBackgroundResource(R.drawable.tableborder);
        memberId.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        memberId.setPadding(15, 7, 15, 5);
        memberId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(memberId);
        TextView transactionId = new TextView(getApplicationContext());
        transactionId.setText("Transaction ID");
        transactionId.setTextColor(Color.RED);
        transactionId.setTextSize(14);
        transactionId.setGravity(Gravity.CENTER);
        transactionId.setBackgroundResource(R.drawable.tableborder);
        transactionId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        transactionId.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        transactionId.setPadding(15, 7, 15, 5);
        currentRow.addView(transactionId);

        TextView stockText = new TextView(getApplicationContext());
        stockText.setText("Stock");
        stockText.setTextColor(Color.RED);
        stockText.setTextSize(14);
        stockText.setGravity(Gravity.CENTER);
        stockText.setBackgroundResource(R.drawable.tableborder);
        stockText.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        stockText.setPadding(15, 7, 15, 5);
        stockText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(stockText);
        TextView transferText = new TextView(getApplicationContext());
        transferText.setText("Transfer ID");
        transferText.setGravity(Gravity.CENTER);
        transferText.setTextColor(Color.RED);
        transferText.setTextSize(14);
        transferText.setBackgroundResource(R.drawable.tableborder);
        transferText.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        transferText.setPadding(15, 7, 15, 5);
        transferText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(transferText);
        TextView type = new TextView(getApplicationContext());
        type.setText("Type");
        type.setGravity(Gravity.CENTER);
        type.setTextColor(Color.RED);
        type.setTextSize(14);
        type.setBackgroundResource(R.drawable.tableborder);
        type.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        type.setPadding(15, 7, 15, 5);
        type.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(type);
        TextView remarks = new TextView(getApplicationContext());
        remarks.setText("Remarks");
        remarks.setGravity(Gravity.CENTER);
        remarks.setTextColor(Color.RED);
        remarks.setTextSize(14);
        remarks.setBackgroundResource(R.drawable.tableborder);
        remarks.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        remarks.setPadding(15, 7, 15, 5);
        remarks.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(remarks);
        TextView date = new TextView(getApplicationContext());
        date.setText("Date");
        date.setGravity(Gravity.CENTER);
        date.setTextColor(Color.RED);
        date.setTextSize(14);
        date.setBackgroundResource(R.drawable.tableborder);
        date.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        date.setPadding(15, 7, 15, 5);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(date);
        // An empty bordered LinearLayout adds a ninth cell to the header only; data rows have
        // eight.
        LinearLayout dummyLayout = new LinearLayout(getApplicationContext());
        dummyLayout.setLayoutParams(new TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        dummyLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(dummyLayout);
        reportTable.addView(currentRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        try {
            String tableColor = session.readString("color");
            String tableFontColor = session.readString("fontcolor");
            // #ffffff or an empty fontcolor keeps the red titles; any other value replaces red on
            // every title, and an unparsable one stops in the catch partway through.
            if (tableFontColor != null && tableFontColor.length() > 0) {
                if (tableFontColor.equals("#ffffff")) {
                    serialNo.setTextColor(Color.RED);
                    transferText.setTextColor(Color.RED);
                    memberId.setTextColor(Color.RED);
                    transactionId.setTextColor(Color.RED);
                    stockText.setTextColor(Color.RED);
                    date.setTextColor(Color.RED);
                    remarks.setTextColor(Color.RED);
                    type.setTextColor(Color.RED);
                } else {
                    serialNo.setTextColor(Color.parseColor(tableFontColor));
                    transferText.setTextColor(Color.parseColor(tableFontColor));
                    memberId.setTextColor(Color.parseColor(tableFontColor));
                    transactionId.setTextColor(Color.parseColor(tableFontColor));
                    stockText.setTextColor(Color.parseColor(tableFontColor));
                    date.setTextColor(Color.parseColor(tableFontColor));
                    remarks.setTextColor(Color.parseColor(tableFontColor));
                    type.setTextColor(Color.parseColor(tableFontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors the toolbar, its title, the total labels and both FABs from the stored color and
     * fontcolor. Both steps share one try, so an unparsable fontcolor skips the toolbar and FAB
     * tint as well.
     */
    void applyTheme() {
        try {
            String color = session.readString("color");

            String fontColor = session.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // With #ffffff the totals turn black and the toolbar title keeps its layout color;
                // any other font color is applied to the title too.
                if (fontColor.equals("#ffffff")) {
                    totalAmountText.setTextColor(Color.parseColor("#000000"));
                    totalLabelText.setTextColor(Color.parseColor("#000000"));
                } else {
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    totalAmountText.setTextColor(Color.parseColor(fontColor));
                    totalLabelText.setTextColor(Color.parseColor(fontColor));
                }
            }
            // The theme color fills the toolbar and tints both floating buttons; an empty value
            // leaves the layout colors.
            if (color != null && color.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                settingsFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                fabPhotoButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, wires the toolbar and floating-menu clicks, applies the theme and starts
     * the first fetch. applyTheme and fetchPurchaseReport must come after session and every view
     * they touch are bound, which is why they are called last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchasehistory);

        reportList = findViewById(R.id.paymentHistoryRecyclerView);
        fabEditLayout = findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = findViewById(R.id.layoutFabSettings);
        tableScroll = findViewById(R.id.horizontalScrollView1);
        tableContainer = findViewById(R.id.tablelayout);
        reportTable = findViewById(R.id.daysalestable);


        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        reportList.addItemDecoration(itemDecoration);
        reportList.setNestedScrollingEnabled(false);

        toolbar = findViewById(R.id.toolbar1);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // session has to exist before applyTheme and fetchPurchaseReport, since both read from it.
        session = new PrefsManager(PurchaseReportActivity.this);
        loadingDialog = new ProgressDialog2(this);
        settingsFab = findViewById(R.id.fab);
        fabPhotoButton = findViewById(R.id.fabPhoto);
        settingsFab.setImageResource(R.drawable.ic_settings_black_24dp);
        totalAmountText = findViewById(R.id.targetpur);
        totalLabelText = findViewById(R.id.targetLabel);
        FrameLayout fabFrame = findViewById(R.id.fabFrame);
        new String();
        resultsContainer = findViewById(R.id.ll_view);
        tableViewButton = findViewById(R.id.tableview);
        cardViewButton = findViewById(R.id.listviewdata);
        // Resets the static filterMobile and searchUserId, so the first request of a new screen
        // carries no user or mobile filter left over from an earlier instance.
        filterMobile = new String();
        new String();
        searchUserId = new String();
        new String();
        new String();
        new String();
        noDataText = findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Purchase Report");
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // Switches to the table. It does nothing while there are no records, so an empty report
        // never shows an empty table; the card button below follows the same rule.
        tableViewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseRecords != null && purchaseRecords.size() > 0) {
                    hideFabMenu();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);
                }
            }
        });
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseRecords != null && purchaseRecords.size() > 0) {
                    hideFabMenu();
                    viewMode = "card";
                    tableContainer.setVisibility(View.GONE);
                    reportList.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);
                }
            }
        });
        // Toggles the floating menu, using fabMenuOpen to decide whether to open or close it.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (fabMenuOpen) {
                    hideFabMenu();
                } else {
                    showFabMenu();
                }
            }
        });
        // The filter entry closes the menu before showing the popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideFabMenu();
                showFilterPopup();
            }
        });
        // Starts with the menu closed so fabMenuOpen and the visible entries agree.
        hideFabMenu();
        applyTheme();
        // The fetch is asynchronous: the visibility block below runs before any response and sets
        // the first view, and onResponse sets it again from the same preference.
        fetchPurchaseReport();
        String tableFlag = session.readString("clickaction");
        if (tableFlag.equals("table")) {
            tableContainer.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            reportList.setVisibility(View.GONE);
        } else {
            reportList.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the settings FAB while the list scrolls down (dy > 0) and shows it again on upward
     * scroll or when dy is 0.
     */
    void attachScrollListener() {
        reportList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FloatingActionButton fab = settingsFab;
                if (dy > 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Inflates the filter layout into a full-screen PopupWindow, themes it, and wires its date
     * pickers, order-type picker, Clear and Apply. Each call inflates new views and reassigns
     * fromDateView, toDateView, orderTypeInput and searchUserInput, so the listeners and Apply
     * read the inputs of the popup that is currently open.
     */
    public void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbar = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        Button applyButton = popupView.findViewById(R.id.btn_apply);
        TextView backButton = (FontTextView) popupView.findViewById(R.id.back_btn);
        fromDateView = (TextView) popupView.findViewById(R.id.from_date);
        toDateView = (TextView) popupView.findViewById(R.id.to_date);
        EditText account = (EditText) popupView.findViewById(R.id.account);
        Edittext_ipay txnId = popupView.findViewById(R.id.txnId);

        orderTypeInput = popupView.findViewById(R.id.select);
        searchUserInput = popupView.findViewById(R.id.searchuseridvalue);
        Button cancelButton = popupView.findViewById(R.id.clear);
        TextView backBtn = popupView.findViewById(R.id.back_btn);
        @SuppressLint
                ("UseCompatLoadingForDrawables") Drawable drawable1 = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black);
        orderTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);

        @SuppressLint
                ("UseCompatLoadingForDrawables") Drawable drawable = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // A tap on the popup's toolbar closes the popup without applying anything.
        toolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });
        // Same white-to-black rule as the other theme blocks; with #ffffff the Apply and back
        // button text keep their layout color. The catch is empty, so a bad color only leaves the
        // popup unthemed and the popup is still shown.
        try {
            themeColor = session.readString("color");
            fontColor = session.readString("fontcolor");

            if (fontColor.length() > 0 && fontColor != null) {
                if (fontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    account.setTextColor(Color.parseColor("#000000"));
                    txnId.setTextColor(Color.parseColor("#000000"));
                    orderTypeInput.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColor));
                    toDateView.setTextColor(Color.parseColor(fontColor));
                    account.setTextColor(Color.parseColor(fontColor));
                    txnId.setTextColor(Color.parseColor(fontColor));
                    orderTypeInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    backButton.setTextColor(Color.parseColor(fontColor));
                }
            }
            if (fontColor.length() > 0 && fontColor != null) {
                // The popup toolbar and the Apply button take the theme color.
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
                applyButton.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
        }
        getResources().getStringArray(R.array.months);
        // true as the last argument makes the popup focusable, so its text inputs can take the
        // keyboard.
        filterPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A BitmapDrawable with no bitmap gives the window a background that draws nothing,
        // alongside the outside touch enabled above.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // settingsFab only supplies the window to attach to; the popup is centered with no offset.
        filterPopup.showAtLocation(settingsFab, Gravity.CENTER, 0, 0);

        // Apply copies the popup inputs into the fields fetchPurchaseReport reads, closes the
        // popup and fetches again. The info dialog opened here is closed in onResponse or
        // onFailure.
        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pendingAction is null on the first Apply, so its dialog has an empty message.
                // Apply sets it to "filter" at the end, so the next Apply empties it, shows
                // "Applying Filter.." and sets it again.
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    DialogManager.getInstance().showInfoDialog(PurchaseReportActivity.this, "Loading", "Applying Filter..");
                } else {
                    DialogManager.getInstance().showInfoDialog(PurchaseReportActivity.this, "Loading", "");
                }

                orderTypeText = orderTypeInput.getText().toString();
                filterSelection = filterAccount;

                filterPaymentMode = filterStatusValue;
                // The popup's txnId input feeds both filterTxnId and searchUserId, which is sent
                // as searchuserid; the searchuseridvalue input feeds filterMobile, which is sent
                // as mobile.
                filterTxnId = txnId.getText().toString();
                filterType = orderTypeText;

                filterMobile = searchUserInput.getText().toString();
                searchUserId = txnId.getText().toString();
                // The chosen order type becomes the status parameter; left empty, the request
                // falls back to PaymentHistoryActivity.filterStatus.
                statusFilter = orderTypeText;
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                pendingAction = "filter";
                // fetchPurchaseReport reads the fields assigned above, so they must be set before
                // this call.
                fetchPurchaseReport();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clear empties the visible inputs, fromDate and toDate. The filter fields keep
                // their values until the next Apply overwrites them.
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = null;
                toDate = null;
                account.setText("");
                txnId.setText("");
                orderTypeInput.setText("");
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on today's date from the device's default calendar.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(PurchaseReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // shown as dd-MM-yyyy, sent to the server as yyyy-MM-dd
                        monthOfYear++;
                        if (monthOfYear >= 10) {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = String.valueOf(year) + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                //single digit day
                                fromDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDate = String.valueOf(year) + "-" + monthOfYear + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                fromDateView.setText(dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                fromDate = String.valueOf(year) + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                //single digit day
                                fromDateView.setText("0" + dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                fromDate = String.valueOf(year) + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A to-date is accepted only once the from-date text is filled in; otherwise a
                // toast asks for it and no picker opens. After Clear empties that text, a
                // from-date has to be picked again first.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(PurchaseReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(PurchaseReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same padding rules as the from-date picker: a day or month below 10 gets
                        // a leading zero. Example: day 12 of month index 9 gives month 10, so the
                        // view shows "12-10-" plus the year and toDate becomes the year plus
                        // "-10-12".
                        monthOfYear++;
                        if (monthOfYear >= 10) {
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                toDate = String.valueOf(year) + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                //single digit day
                                toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                toDate = String.valueOf(year) + "-" + monthOfYear + "-0" + dayOfMonth;
                            }
                        } else {
                            //single digit month
                            if (dayOfMonth >= 10) {
                                toDateView.setText(dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                toDate = String.valueOf(year) + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                //single digit day
                                toDateView.setText("0" + dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                toDate = String.valueOf(year) + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        // Offers the eight order types through showOptionPicker; the list is rebuilt on every tap.
        orderTypeInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                orderTypeOptions = new ArrayList<>();
                orderTypeOptions.add("ADMIN PAYMENT");
                orderTypeOptions.add("DEPOSIT");
                orderTypeOptions.add("INCENTIVE");
                orderTypeOptions.add("PAYOUT");
                orderTypeOptions.add("TOPUP");
                orderTypeOptions.add("ADMIN DEBIT");
                orderTypeOptions.add("REFUND");
                orderTypeOptions.add("REVERSAL");
                showOptionPicker("order", orderTypeOptions);
            }
        });
    }

    /**
     * Builds a new ErrorDialog on each call. With no stored message it shows a generic title and
     * text, otherwise the server message under "Oops"; OK only dismisses the dialog and starts no
     * retry.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        if (errorMessage == null || errorMessage.equals("")) {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        } else {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(errorMessage);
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
     * Empties the static user and mobile filters when the screen is destroyed, so the next
     * instance starts without them; the other static filters keep their values.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterMobile = "";
        searchUserId = "";
    }
}
