/*
 * Fetches a credit report for the logged-in user and shows its rows in one of two forms: a
 * RecyclerView list or a TableLayout built row by row, with credit, debit and total sums above
 * them. onCreate wires the views, sets both ends of the date range to today and calls
 * loadCreditReport. That method posts a form built from PrefsManager values and the current filter
 * fields, parses the reply's data array into CreditLimitItem objects, rebuilds the table through
 * buildTableHeader and populateTable, and picks the visible layout from the saved clickaction
 * preference. The filter popup, opened from the floating menu, writes the dates into instance
 * fields and the type and transaction number into static fields, then reloads. A failed request or
 * an unreadable reply ends in showErrorDialog.
 */
package com.telvelin;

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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class CreditLimitReportActivity extends AppCompatActivity {
    private String accountValue;
    /**
     * Last item tapped in showPickerDialog; it starts empty and is what that method returns.
     */
    private String selectedOption = "";
    private String userValue;
    /**
     * Popup created by showFilterPopup, replaced by a new window each time the popup opens; apply
     * and a tap on the popup's toolbar dismiss it.
     */
    PopupWindow filterPopup;
    ErrorDialog alertHelper;
    /**
     * Body of the latest reply, turned back into JSON text; loadCreditReport parses it and reads
     * the message from it.
     */
    String actionResult;
    /**
     * Message from the latest reply, shown by showErrorDialog when non-empty; a failed request
     * sets it to empty so the generic text appears instead.
     */
    String responseMessage;
    private String lastError;
    /**
     * This and the other static filter fields belong to the class, not the instance, so a value
     * set on one screen stays for the next until onCreate or an apply overwrites it.
     */
    static String filterSearchUserId;
    /**
     * True while the floating menu shows its filter entry; the click on fabSettingsLayout chooses
     * between openFabMenu and closeFabMenu by this flag.
     */
    private boolean fabMenuOpen = false;
    FontTextView toolbarTitle;
    Toolbar toolbar;
    TextView fromDateView;
    TextView toDateView;
    Edittext_ipay selectField;
    /**
     * Report range as year-month-day text, sent as fromdate and todate; Clear sets both to null.
     */
    String fromDateValue;
    String toDateValue;
    String colorValue;
    String fontColorValue;
    String selectedService;
    String viewMode;
    Edittext_ipay searchUserIdField;
    static String filterAccount = "";
    /**
     * Sent as txnid; it takes the transaction number field's text on apply and is reset to empty
     * in onCreate.
     */
    static String filterTxnId = "";
    static String filterTxnIdText = "";
    /**
     * Sent as servicetype; it takes the type field's text on apply, which the picker fills with
     * LIMIT, PURCHASE or PAYMENT.
     */
    static String filterServiceType = "";
    RecyclerView transactionRecycler;
    /**
     * Rows of the latest reply in the order of the data array. Each load starts a fresh list, and
     * both the adapter and populateTable read it.
     */
    ArrayList<CreditLimitItem> transactions;
    /**
     * Empty until the first apply and "filter" after it; apply uses it only to choose the loading
     * dialog's message.
     */
    String pendingFilterAction;
    FontTextView totalCreditText;
    FontTextView totalDebitText;
    FontTextView targetPurchaseText;
    /**
     * Type field text at the last apply, also copied into filterServiceType and selectedService.
     */
    String  selectedTypeFilter = "";
    static String filterUser = "";
    LinearLayout fabEditLayout;
    LinearLayout fabPhotoLayout;
    LinearLayout fabSettingsLayout;
    FloatingActionButton fabMain;
    RelativeLayout contentLayout;
    LinearLayout tableViewButton;
    LinearLayout cardViewButton;
    FontTextView noDataText;
    /**
     * Source of the login values, the colors and the clickaction view mode. onCreate creates it
     * before any load runs, so every method below can read from it.
     */
    PrefsManager prefsManager;
    /**
     * Rebuilt from the new list on each load that returns rows, then bound to transactionRecycler.
     */
    CreditLimitAdapter transactionAdapter;
    HorizontalScrollView tableScroll;
    LinearLayout tableContainer;
    /**
     * Filled by buildTableHeader and then populateTable. Each load that returns rows clears it
     * first, so the previous load's rows do not remain.
     */
    TableLayout daySalesTable;
    /**
     * Loading dialog. showProgress replaces it with a new one on every load, and hideProgress
     * dismisses whichever one is current.
     */
    ProgressDialog2 progressHelper;
    /**
     * Text for the three sum labels, rebuilt for each entry of the sum array, so the last entry's
     * values are the ones left showing.
     */
    StringBuilder cr;
    StringBuilder dr;
    StringBuilder total;
    /**
     * Row being built; buildTableHeader and each pass of populateTable's loop assign a new one
     * before adding it to daySalesTable.
     */
    TableRow tableRow;
    TextView noDataView;
    CreditLimitItem lastTransaction;
    /**
     * Type choices for the picker, rebuilt with the same three values on every tap of the type
     * field.
     */
    ArrayList<String> typeOptions;
    /**
     * These cell fields hold the cells of the row that populateTable is building. The color pass
     * at the end of each loop pass reaches that row's cells through them after the row has been
     * added to the table.
     */
    TextView serialCell;
    TextView memberIdCell;
    TextView txnIdCell;
    TextView creditCell;
    TextView debitCell;
    TextView balanceCell;
    TextView typeCell;
    TextView remarksCell;
    TextView dateCell;


    /**
     * The table and card buttons act only when this list holds items; it starts empty.
     */
    ArrayList<CreditLimitItem> transactionsSnapshot = new ArrayList<>();


    /**
     * Dismisses the current loading dialog. During a single load it is called from the callback
     * and again after parsing, so it can run more than once per load.
     */
    private void hideProgress() {
        progressHelper.dismiss();
    }

    /**
     * Hides all four floating menu entries and clears the open flag; it runs at start, before the
     * filter popup opens and before a view switch.
     */
    private void closeFabMenu() {
        fabEditLayout.setVisibility(GONE);
        fabPhotoLayout.setVisibility(GONE);
        tableViewButton.setVisibility(GONE);
        cardViewButton.setVisibility(GONE);
        fabMenuOpen = false;
    }

    /**
     * Of the four entries, only the filter entry (fabPhotoLayout) becomes visible; the edit, table
     * and card entries stay hidden.
     */
    private void openFabMenu() {
        fabEditLayout.setVisibility(GONE);
        fabPhotoLayout.setVisibility(VISIBLE);
        tableViewButton.setVisibility(GONE);
        cardViewButton.setVisibility(GONE);
        fabMenuOpen = true;
    }


    /**
     * Builds the request form from the saved login values and the current filters, posts it, and
     * on reply fills transactions and the views. The method returns right after enqueue; the
     * progress dialog stays up until a callback dismisses it.
     */
    private void loadCreditReport() {

        // A new list per call, so a reply never appends to rows from an earlier load; the old
        // adapter keeps its own list until it is replaced.
        transactions = new ArrayList<>();
        transactions.clear();

        // Shown before the call is queued, so it covers the whole wait; hideProgress in either
        // callback ends it.
        showProgress();

        // Form fields for the backend. The login values come from PrefsManager and are sent as
        // read, and count and page are always empty.
        final HashMap<String,String> params = new HashMap<>();
        params.put("roleid", prefsManager.readString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", prefsManager.readString("token"));
        params.put("type", "credit_limit_report");
        params.put("userid", prefsManager.readString("userid"));
        params.put("parentid", prefsManager.readString("parent"));
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));
        params.put("count", "");
        params.put("page", "");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);

        try {
            // fromdate and todate start as today's date from onCreate and change only through the
            // date pickers and the clear button, which empties both.
            params.put("fromdate",fromDateValue!=null ? fromDateValue : "");
            params.put("todate", toDateValue!=null ? toDateValue : "");
            // servicetype and txnid come from the static filter fields. onCreate blanks both, so
            // the first load of a screen has no type or number filter; null is sent as an empty
            // string.
            params.put("servicetype", filterServiceType!=null ? filterServiceType : "");
            params.put("txnid", filterTxnId!=null ? filterTxnId : "");
        }catch (Exception e){
            e.printStackTrace();
        }

         // ApiClient builds the Retrofit client and ApiService.postParams posts the form; enqueue
         // runs the call off the caller's thread and reports back through one of the two callbacks
         // below.
         ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
              @Override//WhenCallResponse Is Back
              public void onResponse(retrofit2.Call<Object> apiCall, retrofit2.Response<Object> response) {
                  // Closes the Loading info dialog that apply opens before it reloads.
                  DialogManager.getInstance().dismissInfoDialog();
                  hideProgress();

                  lastError = new String();
                  // The body arrives as a plain Object, so Gson turns it back into JSON text for
                  // org.json to parse below. A null body becomes the text null, which JSONObject
                  // rejects, and the flow ends in the error dialog.
                  actionResult = ApiClient.getGson().toJson(response.body());
                  AppUtils.getJsonString("Action", actionResult);
                  // Read before parsing, so showErrorDialog can show this message if parsing fails
                  // further down.
                  responseMessage = AppUtils.getJsonString("message", actionResult);


                  try {
                      JSONObject jObj;
                      jObj = new JSONObject(actionResult);
                      Log.d("RES",jObj.toString());
                      // If the "data" array or any field read below is missing, the call throws
                      // into the catch, which hides the progress and shows the error dialog. The views keep what the
                      // previous load showed, and rows already parsed stay in transactions without
                      // being displayed.
                      JSONArray jsonArray = jObj.getJSONArray("data");
                      // Each element becomes one CreditLimitItem, in array order. Every field is
                      // read with getString, so a row that lacks any of the eight keys aborts the
                      // whole parse.
                      for (int k = 0; k < jsonArray.length(); k++) {
                          lastTransaction = new CreditLimitItem();
                          JSONObject each1 = jsonArray.getJSONObject(k);
                          CreditLimitItem transaction = new CreditLimitItem();
                          transaction.setBalance(each1.getString("balance"));
                          transaction.setTxnId(each1.getString("txn_id")); //transaction Id
                          transaction.setCredit(each1.getString("credit"));
                          transaction.setDebit(each1.getString("debit"));
                          transaction.setDate(each1.getString("date")); //date
                          transaction.setDescription(each1.getString("description")); //description
                          transaction.setType(each1.getString("type")); //type
                          transaction.setUserId(each1.getString("userid")); //member Id

                          transactions.add(transaction);
                      }
                      hideProgress();
                      // With rows present, the content area is shown and both the list and the
                      // table are rebuilt from the same rows, so switching between them later
                      // needs no reload.
                      if (transactions != null && transactions.size() > 0) {
                          contentLayout.setVisibility(VISIBLE);
                          noDataText.setVisibility(GONE);
                          // The adapter is created again for the new list rather than updated in
                          // place.
                          transactionAdapter = new CreditLimitAdapter(transactions, getApplicationContext());
                          transactionRecycler.setAdapter(transactionAdapter);
                          // Old header and rows are removed first; without this, each load would
                          // stack a new header and new rows under the previous ones.
                          daySalesTable.removeAllViews();

                          // The header goes in first so it becomes the top row; populateTable then
                          // appends one row per item beneath it.
                          buildTableHeader();
                          populateTable();
                          // Read only after the table is built: if sum is absent, the catch shows
                          // the error dialog while the new list and table are already in place.
                          JSONArray jsonArray1 = jObj.getJSONArray("sum");


                          // Each entry overwrites all three labels, so with several entries only
                          // the last shows; with none, the labels keep their earlier text.
                          for (int j = 0; j < jsonArray1.length(); j++) {
                              JSONObject each = jsonArray1.getJSONObject(j);

                              cr = new StringBuilder();
                              // Values are shown exactly as received, with a currency symbol in
                              // front; no number formatting is applied.
                              cr.append("\u20B9" + each.getString("credit"));
                              totalCreditText.setText(cr);

                              dr = new StringBuilder();
                              dr.append("\u20B9" + each.getString("debit"));

                              totalDebitText.setText(dr);

                              total = new StringBuilder();
                              total.append("\u20B9" + each.getString("total"));
                              targetPurchaseText.setText(total);
                          }
                          // View mode comes from the saved clickaction preference: only the exact
                          // text table selects the table, and any other value selects the list.
                          if (prefsManager.readString("clickaction").equals("table")) {
                              tableContainer.setVisibility(VISIBLE);
                              tableScroll.setVisibility(VISIBLE);
                              transactionRecycler.setVisibility(GONE);

                          } else {
                              transactionRecycler.setVisibility(VISIBLE);
                              tableScroll.setVisibility(GONE);
                              tableContainer.setVisibility(GONE);
                          }
                      } else {
                          // No rows: every result view is hidden and the no-data label is shown.
                          // The table's old rows are only hidden here, not removed; the next load
                          // with rows clears them.
                          tableScroll.setVisibility(GONE);
                          contentLayout.setVisibility(GONE);
                          noDataText.setVisibility(VISIBLE);
                          transactionRecycler.setVisibility(GONE);
                          tableContainer.setVisibility(GONE);
                    }
                  } catch (Exception ex) {
                      // Every parse failure lands here, including a missing data or sum key.
                      ex.printStackTrace();
                      hideProgress();
                      showErrorDialog();

                  }
              }
              @Override//When Call failed
              public void onFailure(retrofit2.Call<Object> apiCall, Throwable throwable) {
                  // Network or conversion failure. responseMessage is blanked so showErrorDialog
                  // falls back to its generic text instead of showing a message left from an
                  // earlier reply.
                  DialogManager.getInstance().dismissInfoDialog();
                  hideProgress();
                  responseMessage = "";
                  showErrorDialog();
              }
          });
    }

    /**
     * Creates a fresh dialog on each call and keeps it in progressHelper, so hideProgress always
     * targets the one from the latest load.
     */
    private void showProgress() {

        progressHelper = new ProgressDialog2(this);
        progressHelper.setTitle("Please wait");
        progressHelper.setMessage("While Processing");
        progressHelper.show();
    }

    /**
     * Lists listData in a dialog. A tap stores the item in selectedOption and, for orderType
     * order, writes it into selectField. The dialog does not block, so the return value is
     * selectedOption as it stood before this dialog's tap; the one caller here ignores it.
     */
    public String showPickerDialog(final String orderType, ArrayList<String> listData){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1);
        // Items keep listData's order, so the tapped position which maps back to the same entry.
        for (int i = 0; i < listData.size(); i++) {
            arrayAdapter.add(listData.get(i));
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                selectedOption = arrayAdapter.getItem(which);
                if(orderType == "order") {
                    selectField.setText(selectedOption);
                }

            }
        });
        builderSingle.show();
        return selectedOption;
    }

    /**
     * Appends one row of nine cells per item to daySalesTable, in list order, under the header
     * that buildTableHeader added. It relies on the caller having filled transactions and cleared
     * the table.
     */
    public void populateTable(){
        // With no items, a fixed no-data view is shown instead and the loop below adds nothing.
        if (transactions.size() == 0) {
            noDataView = (TextView) findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        for (int i = 0; i < transactions.size(); i++) {
            tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tableRow.setBackgroundResource(R.drawable.tableborder);

            serialCell = new TextView(this);
            // Serial numbers count from 1: the item at index 0 shows 1 and the item at index 4
            // shows 5.
            int number = i + 1;
            serialCell.setText(Integer.toString(number));
            serialCell.setTextColor(Color.BLACK);
            serialCell.setTextSize(12);
            serialCell.setGravity(Gravity.CENTER);
            serialCell.setBackgroundResource(R.drawable.tableborder);
            serialCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            serialCell.setPadding(15, 5, 15, 5);
            tableRow.addView(serialCell);

            memberIdCell = new TextView(this);
            memberIdCell.setText(transactions.get(i).getUserId());
            memberIdCell.setTextColor(Color.BLACK);
            memberIdCell.setGravity(Gravity.CENTER);
            memberIdCell.setTextSize(12);
            memberIdCell.setBackgroundResource(R.drawable.tableborder);
            memberIdCell.setPadding(15, 5, 15, 5);
            memberIdCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            memberIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(memberIdCell);

            // The transaction number cell is the only one that is blue and left-aligned by
            // default.
            txnIdCell = new TextView(this);
            txnIdCell.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdCell.setText(transactions.get(i).getTxnId());
            txnIdCell.setTextSize(12);
            txnIdCell.setGravity(Gravity.LEFT);
            txnIdCell.setBackgroundResource(R.drawable.tableborder);
            txnIdCell.setTextColor(Color.BLUE);
            txnIdCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            txnIdCell.setPadding(15, 5, 15, 5);
            tableRow.addView(txnIdCell);

            creditCell = new TextView(this);
            creditCell.setText(String.valueOf(transactions.get(i).getCredit()));
            creditCell.setTextSize(12);
            creditCell.setBackgroundResource(R.drawable.tableborder);
            creditCell.setPadding(15, 5, 15, 5);
            creditCell.setTextColor(Color.BLACK);
            creditCell.setGravity(Gravity.CENTER);
            creditCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            creditCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(creditCell);

            debitCell = new TextView(this);
            debitCell.setText(String.valueOf(transactions.get(i).getDebit()));
            debitCell.setTextSize(12);
            debitCell.setGravity(Gravity.CENTER);
            debitCell.setBackgroundResource(R.drawable.tableborder);
            debitCell.setPadding(15, 5, 15, 5);
            debitCell.setTextColor(Color.BLACK);
            debitCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            debitCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(debitCell);

            balanceCell = new TextView(this);
            balanceCell.setText(String.valueOf(transactions.get(i).getBalance()));
            balanceCell.setTextSize(12);
            balanceCell.setGravity(Gravity.CENTER);
            balanceCell.setBackgroundResource(R.drawable.tableborder);
            balanceCell.setPadding(15, 5, 15, 5);
            balanceCell.setTextColor(Color.BLACK);
            balanceCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            balanceCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(balanceCell);

            typeCell = new TextView(this);
            typeCell.setTextSize(12);
            typeCell.setGravity(Gravity.CENTER);
            typeCell.setText(transactions.get(i).getType());
            typeCell.setBackgroundResource(R.drawable.tableborder);
            typeCell.setPadding(15, 5, 15, 5);
            typeCell.setTextColor(Color.BLACK);
            typeCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            typeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(typeCell);

            remarksCell = new TextView(this);
            // A blank description shows No Description; any other text is shown unchanged.
            if (transactions.get(i).getDescription().equals("")) {
                remarksCell.setText("No Description");
            } else {
                remarksCell.setText(String.valueOf(transactions.get(i).getDescription()));
            }

            remarksCell.setTextSize(12);
            remarksCell.setGravity(Gravity.CENTER);
            remarksCell.setBackgroundResource(R.drawable.tableborder);
            remarksCell.setPadding(15, 5, 15, 5);
            remarksCell.setTextColor(Color.BLACK);
            remarksCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            remarksCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(remarksCell);

            dateCell = new TextView(this);
            dateCell.setText(String.valueOf(transactions.get(i).getDate()));
            dateCell.setTextSize(12);
            dateCell.setGravity(Gravity.RIGHT);
            dateCell.setBackgroundResource(R.drawable.tableborder);
            dateCell.setPadding(15, 5, 15, 5);
            dateCell.setTextColor(Color.BLACK);
            dateCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tableRow.addView(dateCell);

            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setStyle(Paint.Style.STROKE);
            sd.getPaint().setColor(Color.LTGRAY);

            // The row is added before its colors are adjusted; the cell fields still point at this
            // row's cells, so the change below applies to it.
            daySalesTable.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            try {
                // Row colors follow the saved fontcolor. The exact text #ffffff makes every cell
                // black except the date, which turns blue. Any other non-empty value is parsed and
                // applied to every cell except the balance, which stays black. An empty or null
                // value keeps the defaults set above. For example, #FFFFFF differs in case, so it
                // takes the second path and paints the text white.
                String headerBgColor = prefsManager.readString("color");
                String headerFontColor = prefsManager.readString("fontcolor");
                if (headerFontColor != null && headerFontColor.length() > 0) {
                    if (headerFontColor.equals("#ffffff")) {
                        txnIdCell.setTextColor(Color.parseColor("#000000"));
                        dateCell.setTextColor(Color.BLUE);
                        creditCell.setTextColor(Color.parseColor("#000000"));
                        memberIdCell.setTextColor(Color.parseColor("#000000"));
                        debitCell.setTextColor(Color.parseColor("#000000"));
                        remarksCell.setTextColor(Color.parseColor("#000000"));
                        typeCell.setTextColor(Color.parseColor("#000000"));
                        serialCell.setTextColor(Color.parseColor("#000000"));
                    } else {
                        txnIdCell.setTextColor(Color.parseColor(headerFontColor));
                        dateCell.setTextColor(Color.parseColor(headerFontColor));
                        creditCell.setTextColor(Color.parseColor(headerFontColor));
                        memberIdCell.setTextColor(Color.parseColor(headerFontColor));
                        debitCell.setTextColor(Color.parseColor(headerFontColor));
                        remarksCell.setTextColor(Color.parseColor(headerFontColor));
                        typeCell.setTextColor(Color.parseColor(headerFontColor));
                        serialCell.setTextColor(Color.parseColor(headerFontColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the bold red title row: nine titles matching populateTable's columns, then one empty
     * bordered cell, so the header has one more cell than each data row.
     */
    public void buildTableHeader(){

        tableRow = new TableRow(getApplicationContext());
        tableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tableRow.setBackgroundResource(R.drawable.tableborder);

        TextView slno = new TextView(getApplicationContext());
        slno.setText("S.NO");
        slno.setTextColor(Color.RED);
        slno.setTextSize(14);
        slno.setGravity(Gravity.CENTER);
        slno.setBackgroundResource(R.drawable.tableborder);
        slno.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        slno.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        slno.setPadding(15, 7, 15, 5);
        tableRow.addView(slno);

        TextView userid = new TextView(getApplicationContext());
        userid.setText("Member ID");
        userid.setTextColor(Color.RED);
        userid.setTextSize(14);
        userid.setGravity(Gravity.CENTER);
        userid.setBackgroundResource(R.drawable.tableborder);
        userid.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        userid.setPadding(15, 7, 15, 5);
        userid.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(userid);

        TextView txnId = new TextView(getApplicationContext());
        txnId.setText("Transaction ID");
        txnId.setTextColor(Color.RED);
        txnId.setTextSize(14);
        txnId.setGravity(Gravity.CENTER);
        txnId.setBackgroundResource(R.drawable.tableborder);
        txnId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txnId.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txnId.setPadding(15, 7, 15, 5);
        tableRow.addView(txnId);

        TextView credit = new TextView(getApplicationContext());
        credit.setText("Credit");
        credit.setTextColor(Color.RED);
        credit.setTextSize(14);
        credit.setGravity(Gravity.CENTER);
        credit.setBackgroundResource(R.drawable.tableborder);
        credit.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        credit.setPadding(15, 7, 15, 5);
        credit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(credit);

        TextView debit = new TextView(getApplicationContext());
        debit.setText("Debit");
        debit.setGravity(Gravity.CENTER);
        debit.setTextColor(Color.RED);
        debit.setTextSize(14);
        debit.setBackgroundResource(R.drawable.tableborder);
        debit.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        debit.setPadding(15, 7, 15, 5);
        debit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(debit);

        TextView balance = new TextView(getApplicationContext());
        balance.setText("Balance");
        balance.setGravity(Gravity.CENTER);
        balance.setTextColor(Color.RED);
        balance.setTextSize(14);
        balance.setBackgroundResource(R.drawable.tableborder);
        balance.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        balance.setPadding(15, 7, 15, 5);
        balance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(balance);

        TextView type = new TextView(getApplicationContext());
        type.setText("Type");
        type.setGravity(Gravity.CENTER);
        type.setTextColor(Color.RED);
        type.setTextSize(14);
        type.setBackgroundResource(R.drawable.tableborder);
        type.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        type.setPadding(15, 7, 15, 5);
        type.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(type);

        TextView remarks = new TextView(getApplicationContext());
        remarks.setText("Remarks");
        remarks.setGravity(Gravity.CENTER);
        remarks.setTextColor(Color.RED);
        remarks.setTextSize(14);
        remarks.setBackgroundResource(R.drawable.tableborder);
        remarks.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        remarks.setPadding(15, 7, 15, 5);
        remarks.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(remarks);

        TextView datetext = new TextView(getApplicationContext());
        datetext.setText("Date");
        datetext.setGravity(Gravity.CENTER);
        datetext.setTextColor(Color.RED);
        datetext.setTextSize(14);
        datetext.setBackgroundResource(R.drawable.tableborder);
        datetext.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        datetext.setPadding(15, 7, 15, 5);
        datetext.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tableRow.addView(datetext);

        // Trailing empty cell after Date; data rows put nothing in this column.
        LinearLayout view = new LinearLayout(getApplicationContext());
        view.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setBackgroundResource(R.drawable.tableborder);
        tableRow.addView(view);

        daySalesTable.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Titles follow fontcolor: #ffffff keeps them red, and any other non-empty value recolors
        // every title except Balance, which stays red. A value Color.parseColor cannot read is
        // logged; titles recolored before the throw keep the new color.
        try {
            String headerBgColor = prefsManager.readString("color");
            String headerFontColor = prefsManager.readString("fontcolor");
            if (headerFontColor != null && headerFontColor.length() > 0) {
                if (headerFontColor.equals("#ffffff")) {
                    slno.setTextColor(Color.RED);
                    debit.setTextColor(Color.RED);
                    userid.setTextColor(Color.RED);
                    txnId.setTextColor(Color.RED);
                    credit.setTextColor(Color.RED);
                    datetext.setTextColor(Color.RED);
                    remarks.setTextColor(Color.RED);
                    type.setTextColor(Color.RED);
                } else {
                    slno.setTextColor(Color.parseColor(headerFontColor));
                    debit.setTextColor(Color.parseColor(headerFontColor));
                    userid.setTextColor(Color.parseColor(headerFontColor));
                    txnId.setTextColor(Color.parseColor(headerFontColor));
                    credit.setTextColor(Color.parseColor(headerFontColor));
                    datetext.setTextColor(Color.parseColor(headerFontColor));
                    remarks.setTextColor(Color.parseColor(headerFontColor));
                    type.setTextColor(Color.parseColor(headerFontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the filter layout into a full-screen, focusable popup over the activity. The
     * account and search-user inputs are hidden. Of the values copied on apply, only the dates,
     * the selected type and the transaction number reach the request.
     */
    public void showFilterPopup() {
        // The layout is inflated again on each open, so the fields start from the layout's
        // defaults, while fromDateValue and toDateValue keep the range picked last.
        View popupView = getLayoutInflater().inflate(R.layout.purchasefilter, null);
        RelativeLayout toolbar = popupView.findViewById(R.id.toolbar1);
        Button applyButton = (Button) popupView.findViewById(R.id.btn_apply);
        FontTextView backbutton = (FontTextView) popupView.findViewById(R.id.back_btn);
        TextInputLayout accountlayout = (TextInputLayout) popupView.findViewById(R.id.accountLayout);
        TextInputLayout searchlayout = (TextInputLayout) popupView.findViewById(R.id.searchuserid);
        // The account and search user inputs are hidden, but apply still reads searchUserIdField
        // and copies whatever text that hidden field holds.
        accountlayout.setVisibility(View.GONE);
        searchlayout.setVisibility(View.GONE);
        fromDateView = (TextView) popupView.findViewById(R.id.from_date);
        toDateView = (TextView) popupView.findViewById(R.id.to_date);
        EditText account = (EditText) popupView.findViewById(R.id.account);
        Edittext_ipay txnId = (Edittext_ipay) popupView.findViewById(R.id.txnId);
        selectField = (Edittext_ipay) popupView.findViewById(R.id.select);
        searchUserIdField = (Edittext_ipay) popupView.findViewById(R.id.searchuseridvalue);
        Button clear = (Button) popupView.findViewById(R.id.clear);
        TextView back = (TextView) popupView.findViewById(R.id.back_btn);
        selectField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        back.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        // Tapping the popup's toolbar closes it without applying anything.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                    return;
                }
            }
        });

        // Theming from the saved colors. A font color of #ffffff turns the inputs black; any other
        // non-empty value goes to the inputs and to the apply and back text. The background color
        // goes to the toolbar and the apply button whenever the font color is non-empty. Any
        // exception, such as an unparseable color, is swallowed, and the remaining views keep
        // their layout colors.
        try {
            colorValue = prefsManager.readString("color");
            fontColorValue = prefsManager.readString("fontcolor");
            if (fontColorValue.length() > 0 && fontColorValue != null) {

                if (fontColorValue.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    account.setTextColor(Color.parseColor("#000000"));
                    txnId.setTextColor(Color.parseColor("#000000"));
                    selectField.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateView.setTextColor(Color.parseColor(fontColorValue));
                    toDateView.setTextColor(Color.parseColor(fontColorValue));
                    account.setTextColor(Color.parseColor(fontColorValue));
                    txnId.setTextColor(Color.parseColor(fontColorValue));
                    selectField.setTextColor(Color.parseColor(fontColorValue));
                    applyButton.setTextColor(Color.parseColor(fontColorValue));
                    backbutton.setTextColor(Color.parseColor(fontColorValue));
                }
            }
            if (fontColorValue.length() > 0 && fontColorValue != null) {
                toolbar.setBackgroundColor(Color.parseColor(colorValue));
                applyButton.setBackgroundColor(Color.parseColor(colorValue));
            }
        } catch (Exception e) {
        }
        String months[] = getResources().getStringArray(R.array.months);

        // Full screen, and focusable through the last argument so its text fields can take
        // keyboard input; it is kept in filterPopup so the toolbar and apply handlers can dismiss
        // it.
        filterPopup = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                true
        );
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);

        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // fabMain only supplies the window to attach to; Gravity.CENTER with zero offsets centers
        // the full-screen popup.
        filterPopup.showAtLocation(fabMain, Gravity.CENTER, 0, 0);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading message depends on whether an apply ran before. The flag is set to
                // filter at the end of each apply and cleared here, so the first apply shows an
                // empty message and later ones show Applying Filter...
                if (pendingFilterAction != null && pendingFilterAction.length() > 0) {
                    pendingFilterAction = "";
                    DialogManager.getInstance().showInfoDialog(CreditLimitReportActivity.this, "Loading", "Applying Filter..");
                } else {
                    DialogManager.getInstance().showInfoDialog(CreditLimitReportActivity.this, "Loading", "");
                }

                // The inputs are copied into static fields that outlive this popup and this
                // activity instance. filterServiceType and filterTxnId are the ones
                // loadCreditReport sends; each is blank when nothing was picked or typed.
                selectedTypeFilter = selectField.getText().toString();
                filterAccount = accountValue;
                filterUser = userValue;
                filterTxnIdText = txnId.getText().toString();
                filterServiceType = selectedTypeFilter;
                filterSearchUserId = searchUserIdField.getText().toString();
                filterTxnId = txnId.getText().toString();
                selectedService = selectedTypeFilter;

                // The popup closes before the reload, so the progress and info dialogs appear over
                // the report screen.
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();

                }
                pendingFilterAction = "filter";
                // Reloads with the new values. The dates need no copying because loadCreditReport
                // reads fromDateValue and toDateValue directly.
                loadCreditReport();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties the visible fields, fromDateValue and toDateValue. The static
                // filters keep their values until the next apply.
                fromDateView.setText("");
                toDateView.setText("");
                fromDateValue = null;
                toDateValue = null;
                account.setText("");
                txnId.setText("");
                selectField.setText("");
            }
        });
        // The picker opens on today's date, not on a date chosen earlier.
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreditLimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, hence the +1. A month or day below 10
                        // gets a leading zero, so the value keeps the yyyy-MM-dd shape that
                        // onCreate uses. For example, day 5 of month index 2 in year Y gives the
                        // text 05-03-Y and the value Y-03-05, and day 12 of index 10 gives 12-11-Y
                        // and Y-11-12.
                        if ((monthOfYear + 1) < 10) {
                            if ((dayOfMonth) >= 10) {
                                // The unary plus leaves dayOfMonth unchanged; adding the following
                                // "-" already turns the expression into text.
                                fromDateView.setText(+dayOfMonth + "-" + 0 + (monthOfYear + 1) + "-" + year);
                                fromDateValue = year + "-" + 0 + (monthOfYear + 1) + "-" + (dayOfMonth);
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-" + 0 + (monthOfYear + 1) + "-" + year);
                                fromDateValue = year + "-" + 0 + (monthOfYear + 1) + "-" + 0 + (dayOfMonth);
                            }
                        } else {
                            if ((dayOfMonth) >= 10) {
                                fromDateView.setText(+dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                fromDateValue = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
                            } else {
                                fromDateView.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                fromDateValue = year + "-" + (monthOfYear + 1) + "-" + 0 + (dayOfMonth);
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to date can be chosen only while the from date field shows text; after Clear
                // that field is empty, so the from date must be picked again first.
                if (fromDateView.getText().toString().length() == 0) {
                    Toast.makeText(CreditLimitReportActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(CreditLimitReportActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same padding rules as the from date, but the result goes into
                            // toDateView and toDateValue.
                            if ((monthOfYear + 1) < 10) {
                                if ((dayOfMonth) >= 10) {
                                    toDateView.setText((+dayOfMonth) + "-" + 0 + (monthOfYear + 1) + "-" + year);
                                    toDateValue = year + "-" + 0 + (monthOfYear + 1) + "-" + (dayOfMonth);
                                } else {
                                    toDateView.setText("0" + (dayOfMonth) + "-" + 0 + (monthOfYear + 1) + "-" + year);
                                    toDateValue = year + "-" + 0 + (monthOfYear + 1) + "-" + 0 + (dayOfMonth);
                                }
                            } else {
                                if ((dayOfMonth) >= 10) {
                                    toDateView.setText((+dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);
                                    toDateValue = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
                                } else {
                                    toDateView.setText("0" + (dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);
                                    toDateValue = year + "-" + (monthOfYear + 1) + "-" + 0 + (dayOfMonth);
                                }
                            }
                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }
            }
        });
        selectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three type choices are fixed here. The picker writes the tapped one into
                // selectField, which apply later copies into filterServiceType.
                typeOptions = new ArrayList<String>();
                typeOptions.add("LIMIT");
                typeOptions.add("PURCHASE");
                typeOptions.add("PAYMENT");
                showPickerDialog("order",typeOptions);
            }
        });
    }

    /**
     * Shown when the request fails or its reply cannot be read. It uses the reply's message when
     * that is non-empty, and generic text otherwise; a failed request clears the message.
     */
    public  void showErrorDialog() {
        // Each call builds a new dialog; OK only dismisses it and starts no reload.
        alertHelper = new ErrorDialog(CreditLimitReportActivity.this);

        // A null or empty message falls back to the generic title and text.
        if (responseMessage != null && !responseMessage.equals("")) {
            alertHelper.setTitle("Oops");
            alertHelper.setMessage(responseMessage);
        } else {
            alertHelper.setTitle("Something Went Wrong");
            alertHelper.setMessage("Try again Later");
        }
        alertHelper.setOkButtonText("OK");
        alertHelper.setOnOkListener(new Task() {
            @Override
            public void execute() {
                alertHelper.dismiss();
            }
        });

        alertHelper.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout, so none of them can run before it.
        setContentView(R.layout.creditlimitreport);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewButton = (LinearLayout) findViewById(R.id.tableview);
        cardViewButton = (LinearLayout) findViewById(R.id.listviewdata);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        transactionRecycler = (RecyclerView) findViewById(R.id.creditlimitview);
        fabEditLayout = (LinearLayout) findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = (LinearLayout) findViewById(R.id.layoutFabSettings);
        totalCreditText = (FontTextView) findViewById(R.id.totalcreditvale);
        totalDebitText = (FontTextView) findViewById(R.id.totaldebitvalue);
        targetPurchaseText = (FontTextView) findViewById(R.id.targetpur);
        tableScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        tableContainer = (LinearLayout) findViewById(R.id.tablelayout);
        daySalesTable = (TableLayout) findViewById(R.id.daysalestable);
        // Divider lines between list rows; nested scrolling is then turned off for the list.
        DividerItemDecoration dividerOfList = new DividerItemDecoration(this.getApplicationContext(), DividerItemDecoration.VERTICAL);
        transactionRecycler.addItemDecoration(dividerOfList);

        transactionRecycler.setNestedScrollingEnabled(false);
        toolbar = findViewById(R.id.toolbar1);

        toolbarTitle = findViewById(R.id.toolbar_title);

        // Created before any load, because loadCreditReport and the table code read preferences
        // through it.
        prefsManager = new PrefsManager(this);
        // A dialog object exists from the start; each load replaces it through showProgress.
        progressHelper = new ProgressDialog2(this);
        fabMain = findViewById(R.id.fab);
        FloatingActionButton fabPhoto = findViewById(R.id.fabPhoto);

        fabMain.setImageResource(R.drawable.ic_settings_black_24dp);

        targetPurchaseText = (FontTextView) findViewById(R.id.targetpur);
        FontTextView targetLabel = (FontTextView) findViewById(R.id.targetLabel);

        FrameLayout fabContainer = findViewById(R.id.fabFrame);
        String url = new String();
        Date currentTime = new Date();
        // Locale.US keeps the format and digits fixed whatever the device language. Today's date
        // in yyyy-MM-dd becomes both ends of the range, so the first load covers only today.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);

        fromDateValue = simpleDateFormat.format(currentTime).toString();
        toDateValue = simpleDateFormat.format(currentTime).toString();

        // Initialize UI Component
        contentLayout = (RelativeLayout) findViewById(R.id.ll_view);
        tableViewButton = (LinearLayout) findViewById(R.id.tableview);
        cardViewButton = (LinearLayout) findViewById(R.id.listviewdata);

        String errorMsg = new String();
        String error = new String();
        String message = new String();
        String FromDateTotal = new String();

        // Clears any service type or transaction number left in the static fields by an earlier
        // instance, so the first load is unfiltered.
        filterServiceType = new String();
        filterTxnId = "";

        String FromDate = new String();

        noDataText = (FontTextView) findViewById(R.id.txt_no_data);

        toolbarTitle.setText("Credit Report");
        // The toolbar acts as a back control: tapping it closes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditLimitReportActivity.this.finish();
            }
        });
        // Switches to the table without a reload, and only when transactionsSnapshot holds items.
        // The choice is not saved to clickaction, so the next load goes back to the saved mode.
        tableViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionsSnapshot != null && transactionsSnapshot.size() > 0) {
                    closeFabMenu();
                    viewMode = "table";
                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    transactionRecycler.setVisibility(GONE);

                }
            }
        });
        // Switches to the list under the same condition, also without saving the choice.
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionsSnapshot != null && transactionsSnapshot.size() > 0) {

                    closeFabMenu();
                    viewMode = "card";
                    tableContainer.setVisibility(GONE);
                    transactionRecycler.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(GONE);


                }
            }
        });

        // Opens or closes the floating menu depending on fabMenuOpen.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenuOpen) {
                    closeFabMenu();
                } else {
                    openFabMenu();
                }
            }
        });
        // The filter entry closes the menu and opens the filter popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFabMenu();
                showFilterPopup();
            }
        });

        closeFabMenu(); // initial state
        // The request runs asynchronously, so the layout chosen below applies while the reply is
        // awaited. The reply's handler then chooses again, or hides both views when there are no
        // rows.
        loadCreditReport();
        if (prefsManager.readString("clickaction").equals("table")) {
            tableContainer.setVisibility(VISIBLE);
            tableScroll.setVisibility(VISIBLE);
            transactionRecycler.setVisibility(GONE);
        } else {
            transactionRecycler.setVisibility(VISIBLE);
            tableScroll.setVisibility(GONE);
            tableContainer.setVisibility(GONE);
        }

}


}
