/*
 * Shows a stock transfer report fetched from the server, either as a card list in a RecyclerView
 * or as a hand-built bordered table, with a full-screen filter popup and a toolbar search box.
 * onCreate binds the views and calls loadTransfers. That method posts a parameter map built from
 * stored preferences, the static filter fields and the chosen dates. Its async callback refills
 * the shared transfers list, rebuilds the table through addTableHeader and populateTable, and
 * attaches a new adapter. The filter popup writes the filters and dates, then calls loadTransfers
 * again, while the search box only filters the current adapter. After each load the stored
 * "clickaction" preference decides which view is visible, and the stored "color" and "fontcolor"
 * values restyle the toolbar, buttons, table cells and popup fields.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.StockTransferAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.StockTransferItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockTransferHistoryActivity extends AppCompatActivity {
  /**
   * These filter values are static, so they outlive a single activity instance. onCreate and
   * onDestroy reset most of them to empty strings, so one visit's choices do not carry into the
   * next.
   */
  static String filterValueA = "";
  static String filterService = "";
  static String filterValueB = "";
  static String filterParentId = "";
  static String filterMobile = "";
  static String filterStatus = "";
  /**
   * Must be assigned in onCreate before loadTransfers or applyThemeColors run, because both read
   * stored values through it.
   */
  PrefsManager prefs;
  RecyclerView recyclerView;
  StockTransferAdapter transferAdapter;
  ImageView backButton;
  TextView fromDateText;
  Edittext_ipay typeField, selectField,statusField;
  TextView toDateText,transactionText;
  FontTextView titleText,noDataLabel;
  FloatingActionButton fab,fabPhoto;
  PopupWindow filterPopup;
  String action;
  TextView  serialText,memberIdText, nameText, remarksText,dateText,amountText,stockText,statusText;
  Toolbar toolbar;
  TableLayout tableLayout;
  LinearLayout tableViewButton,listViewButton,fabEditLayout, fabPhotoLayout, fabSettingsLayout;
  String  toDate, fromDate,fontColor;
  String color;
  TableRow row;
  Menu optionsMenu;
  /**
   * Records whether the floating menu is expanded. The fabSettingsLayout click reads it to choose
   * between showFabMenu and hideFabMenu, and each of those sets it to match what it displays.
   */
  private boolean fabMenuOpen = false;
  String viewMode;
  private String selectedSelectValue="";
  private String selectedTypeValue="";
  private String selectedStatusValue="";
  private String selectedValueA;
  private String selectedValueB;
  String selectedType ="";
  TextView noDataText;
  StockTransferItem currentTransfer;
  /**
   * Holds the last response body as JSON text, re-serialized with Gson so it can be parsed with
   * org.json.
   */
  String response;
  /**
   * A single list reused across loads. loadTransfers clears it, the response handler fills it, and
   * the table builder, the adapter and the table/list buttons all read it.
   */
  ArrayList<StockTransferItem> transfers = new ArrayList<>();
  ProgressDialog2 loadingDialog;
  ErrorDialog messageDialog;
  ArrayList<String> options;
   /**
    * Set only from the server message on a session-expired response. showErrorDialog shows it
    * whenever it is non-empty, so after such a response a later network failure also shows that
    * server message.
    */
   String errorMessage ;
    HorizontalScrollView tableScrollView;
    LinearLayout tableLayoutContainer;




  /**
   * Recursively walks a view tree and sets every TextView it reaches to white. Groups are
   * descended child by child, other views are left unchanged, and a null view ends that branch. It
   * is applied to the SearchView in onCreateOptionsMenu.
   */
  private void setTextViewsWhite(View view) {
    if (view != null) {
      if (view instanceof TextView) {
        ((TextView) view).setTextColor(Color.WHITE);
      } else if (view instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
          setTextViewsWhite(viewGroup.getChildAt(i));
        }
      }
    }
  }
  /**
   * Dismisses whichever ProgressDialog2 showLoading created most recently. onCreate also assigns
   * one, so the field already holds a dialog before the first load.
   */
  private void hideLoading() {
    loadingDialog.dismiss();
  }
  /**
   * Uses INVISIBLE, so the menu entries keep their layout space while hidden, and clears
   * fabMenuOpen so the next settings tap opens the menu.
   */
  private void hideFabMenu() {
    fabEditLayout.setVisibility(View.INVISIBLE);
    fabPhotoLayout.setVisibility(View.INVISIBLE);
    tableViewButton.setVisibility(View.INVISIBLE);
    listViewButton.setVisibility(View.INVISIBLE);
    fabMenuOpen = false;
  }
  /**
   * Opening the menu reveals only the filter entry (fabPhotoLayout). The edit, table and list
   * entries are set GONE, so on this path they take no space and stay hidden.
   */
  private void showFabMenu() {
    fabEditLayout.setVisibility(View.GONE);
    fabPhotoLayout.setVisibility(View.VISIBLE);
    tableViewButton.setVisibility(View.GONE);
    listViewButton.setVisibility(View.GONE);
    fabMenuOpen = true;
  }
  /**
   * Builds a new dialog on every call instead of reusing the one made in onCreate, and replaces
   * the field so the matching hideLoading dismisses this instance.
   */
  private void showLoading() {
    loadingDialog = new ProgressDialog2(this);
    loadingDialog.setTitle("Please wait");
    loadingDialog.setMessage("While Processing");
    loadingDialog.show();
  }
  /**
   * Fetches the transfer report and rebuilds both views. The list is cleared first so results
   * never pile up across filter runs. The whole request map is built before enqueue returns, which
   * is why the Apply handler can reset the static filters right after calling this. The callback
   * runs later, while attachScrollListener at the end runs straight away.
   */
  private void loadTransfers() {
    showLoading();
    transfers.clear(); // Clear the list before loading new data

    // Fixed request values plus the session values read from preferences. The count and page keys
    // are always sent empty.
    HashMap<String, String> params = new HashMap<>();
    params.put("admin_id", "10001");
    params.put("userid", prefs.readString("userid"));
    params.put("token", prefs.readString("token"));
    params.put("eDevice", "ANDROID");
    params.put("type", "TransferReport");
    params.put("roleid", prefs.readString("roleid"));
    params.put("count", "");
    params.put("page", "");
    params.put("servicetype", "WALLET");
    params.put("appversion", "1.0.3");
    params.put("appversioncode", AppUtils.appVersionCode);
    params.put("network1", prefs.readString("network1"));
    params.put("network2", prefs.readString("network2"));
    params.put("networktype", prefs.readString("networktype"));

    // Add filter parameters to the request, empty when not set
    try {
      // Null filters are sent as empty strings, so every key appears in every request. fromDate
      // and toDate are not reset after Apply, so a chosen date range carries into later loads
      // until Clear is pressed or a new instance starts.
      params.put("fromdate", fromDate != null ? fromDate : "");
      params.put("todate", toDate != null ? toDate : "");
      params.put("parentid", filterParentId != null ? filterParentId : "");
      params.put("mobilenumber", filterMobile != null ? filterMobile : "");
      params.put("service", filterService != null ? filterService : "");
      params.put("status", filterStatus != null ? filterStatus : "");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Posts the map through ApiService.postParams. Retrofit delivers the Callback result
    // asynchronously on the main thread, so the views can be touched directly in it.
    ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
      @Override
      public void onResponse(Call<Object> call, Response<Object> response) {
        // Both the info dialog and the loading dialog close before the body is inspected, so they
        // go away whatever the response holds.
        DialogManager.getInstance().dismissInfoDialog();
        hideLoading();

        // The body arrives as a generic Object and is turned back into JSON text for org.json. If
        // that text is not a JSON object, the constructor below throws, the catch swallows it, and
        // the views stay as they were.
        StockTransferHistoryActivity.this.response = ApiClient.getGson().toJson(response.body());
        AppUtils.getJsonString("Action", StockTransferHistoryActivity.this.response);
        try {
          JSONObject jsonobj = new JSONObject(StockTransferHistoryActivity.this.response);
          // Action "5" stores the server message and shows the session-expired dialog. Parsing
          // then carries on below rather than returning.
          if (jsonobj.has("Action")) {
            String Action = jsonobj.getString("Action");
            if (Action.equals("5")) {
              errorMessage = AppUtils.getJsonString("message", StockTransferHistoryActivity.this.response);
              showSessionExpiredDialog();
            }
          }

          // getString throws JSONException when "data" is missing, which ends the handler through
          // the catch. When "data" is an array it returns the array's text, which fails the
          // comparison below.
          Log.d("datastring", "" + jsonobj.getString("data"));
          // The server reports an empty result with this exact text instead of an empty array. All
          // data views are hidden, the placeholder is shown, and the handler returns before the
          // adapter or table is touched.
          if (jsonobj.getString("data").equals("No data  Found")) {
            tableScrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tableLayoutContainer.setVisibility(View.GONE);
            noDataLabel.setVisibility(View.VISIBLE);
            return;
          } else {
            // Any other "data" value must be an array; otherwise getJSONArray throws into the
            // catch and nothing is redrawn.
            JSONArray jsonArray = jsonobj.getJSONArray("data");

            if (jsonArray.length() > 0) {
              // Each element must carry all ten keys read here. A missing key throws partway
              // through the loop: the earlier rows stay in transfers, but the table and adapter
              // are not rebuilt for this response.
              for (int i = 0; i < jsonArray.length(); i++) {
                currentTransfer = new StockTransferItem();
                JSONObject transferJson = jsonArray.getJSONObject(i);
                currentTransfer.setId(transferJson.getString("id"));
                currentTransfer.setUserId(transferJson.getString("userid"));
                currentTransfer.setRequestDate(transferJson.getString("request_date"));
                currentTransfer.setTxnId(transferJson.getString("txn_id"));
                currentTransfer.setService(transferJson.getString("service"));
                // The member id is filled from the same "userid" field as the user id.
                currentTransfer.setMemberId(transferJson.getString("userid"));
                currentTransfer.setAmount(transferJson.getString("amount"));
                currentTransfer.setChargedAmount(transferJson.getString("charged_amt"));
                currentTransfer.setStatus(transferJson.getString("status"));
                currentTransfer.setUserName(transferJson.getString("user_name"));
                currentTransfer.setRemarks(transferJson.getString("remarks"));
                transfers.add(currentTransfer);
              }
            } else {
              // An empty array shows the placeholder here. transfers is then still empty, so the
              // size check below takes its no-data branch as well.
              tableScrollView.setVisibility(View.GONE);
              recyclerView.setVisibility(View.GONE);
              tableLayoutContainer.setVisibility(View.GONE);
              noDataLabel.setVisibility(View.VISIBLE);
            }

            }
          // The table is rebuilt from scratch. removeAllViews drops the previous header and rows,
          // then a new header and one row per transfer are added. Errors while building are
          // caught, so the list view still gets its adapter.
          if (transfers != null && transfers.size() > 0 ) {
            try {
              tableLayout.removeAllViews();
              addTableHeader();
              populateTable();
            } catch (Exception e) {
              e.printStackTrace();
            }

            // The stored "clickaction" preference decides the view after each load, not the
            // viewMode set by the table and list buttons. For example, a stored "table" shows the
            // scroll view and container and hides the list; any other value shows the list.
            if (prefs.readString("clickaction").equals("table")) {
              tableLayoutContainer.setVisibility(View.VISIBLE);
              tableScrollView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);

            } else {
              recyclerView.setVisibility(View.VISIBLE);
              tableScrollView.setVisibility(View.GONE);
              tableLayoutContainer.setVisibility(View.GONE);
            }
            noDataLabel.setVisibility(View.GONE);

            // A new adapter wraps the shared list on every successful load. The search box in
            // onCreateOptionsMenu filters through this field, so typing has no effect until a load
            // has reached this line.
            transferAdapter = new StockTransferAdapter(transfers, getApplicationContext());
            recyclerView.setAdapter(transferAdapter);
          } else {
            // Reached when the array held no items; all data views are hidden and the no-data
            // label is shown.
            tableScrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tableLayoutContainer.setVisibility(View.GONE);
            noDataLabel.setVisibility(View.VISIBLE);

          }




        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Call<Object> call, Throwable error) {
        // On a network or conversion failure, only the loading dialog is closed, not the info
        // dialog. showErrorDialog then picks its text based on errorMessage.
        hideLoading();
        showErrorDialog();
      }
    });
    // Runs synchronously after enqueue, so the scroll listener is in place before any data
    // arrives. attachScrollListener clears the old listeners first, so repeated loads do not stack
    // them.
    attachScrollListener();
  }

  /**
   * Lists the options in a dialog and writes the tapped item into selectedSelectValue and, for the
   * "order" page that every caller passes, into selectField. show() does not wait for a choice, so
   * the returned value is whatever selectedSelectValue held before this dialog opened; the new
   * choice is only stored when an item is tapped.
   */
  public String showSelectDialog(final String pageName, ArrayList<String> options) {

    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    for (int i = 0; i < options.size(); i++) {
      adapter.add(options.get(i));
    }
    builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        selectedSelectValue = adapter.getItem(which);
        if (pageName == "order") {
          selectField.setText(selectedSelectValue);
        }
      }
    });
    builderSingle.show();

    return selectedSelectValue;
  }
  /**
   * Appends one TableRow per transfer to tableLayout, so addTableHeader must run just before it.
   * The cells follow the header order: serial, member id, name, stock, amount, transaction id,
   * remarks, date, status. The cell fields such as nameText are reassigned for each row, so after
   * the loop they point at the last row's cells.
   */
  public void populateTable() {
      // Only reached with an empty list. The placeholder view is styled but left GONE, and the
      // loop below adds no rows.
      if (transfers.size() == 0) {
        noDataText = (TextView) findViewById(R.id.RequestnodataCoutput);
        noDataText.setTextColor(Color.BLUE);
        noDataText.setVisibility(View.GONE);
        noDataText.setBackgroundResource(R.drawable.tableborder);
        noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        noDataText.setText("No Data Found");

      }
      for (int i = 0; i < transfers.size(); i++) {
        row = new TableRow(getApplicationContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);

        // Serial numbers start at 1; for example, the third transfer (i = 2) is labelled "3".
        int slno = i + 1;
        serialText = new TextView(this);
        serialText.setText(Integer.toString(slno));
        serialText.setTextColor(Color.BLACK);
        serialText.setTextSize(12);
        serialText.setGravity(Gravity.CENTER);
        serialText.setBackgroundResource(R.drawable.tableborder);
        serialText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        serialText.setPadding(15, 5, 15, 5);
        row.addView(serialText);


        memberIdText = new TextView(this);
        memberIdText.setText(transfers.get(i).getMemberId());
        memberIdText.setTextColor(Color.BLACK);
        memberIdText.setGravity(Gravity.CENTER);
        memberIdText.setTextSize(12);
        memberIdText.setBackgroundResource(R.drawable.tableborder);
        memberIdText.setPadding(15, 5, 15, 5);
        memberIdText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        memberIdText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(memberIdText);


        nameText = new TextView(this);
        nameText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        nameText.setText(transfers.get(i).getUserName());
        nameText.setTextSize(12);
        nameText.setGravity(Gravity.LEFT);
        nameText.setBackgroundResource(R.drawable.tableborder);
        nameText.setTextColor(Color.BLUE);
        nameText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        nameText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameText.setPadding(15, 5, 15, 5);
        row.addView(nameText);



        // The Stock column shows the transfer's charged amount, not its amount.
        stockText = new TextView(this);
        stockText.setText(String.valueOf(transfers.get(i).getChargedAmount()));
        stockText.setTextSize(12);
        stockText.setBackgroundResource(R.drawable.tableborder);
        stockText.setPadding(15, 5, 15, 5);
        stockText.setTextColor(Color.BLACK);
        stockText.setGravity(Gravity.CENTER);
        stockText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stockText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(stockText);

        amountText = new TextView(this);
        amountText.setText(String.valueOf(transfers.get(i).getAmount()));
        amountText.setTextSize(12);
        amountText.setGravity(Gravity.CENTER);
        amountText.setBackgroundResource(R.drawable.tableborder);
        amountText.setPadding(15, 5, 15, 5);
        amountText.setTextColor(Color.BLACK);
        amountText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        amountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(amountText);

        transactionText = new TextView(this);
        transactionText.setText(String.valueOf(transfers.get(i).getTxnId()));
        transactionText.setTextSize(12);
        transactionText.setGravity(Gravity.CENTER);
        transactionText.setBackgroundResource(R.drawable.tableborder);
        transactionText.setPadding(15, 5, 15, 5);
        transactionText.setTextColor(Color.BLACK);
        transactionText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        transactionText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(transactionText);

        remarksText = new TextView(this);
        // An empty remarks string is displayed as "No Remarks" so the cell is never blank.
        if(transfers.get(i).getRemarks().equals("")){
          remarksText.setText("No Remarks");

        }else{
          remarksText.setText(String.valueOf(transfers.get(i).getRemarks()));

        }


        remarksText.setTextSize(12);
        remarksText.setGravity(Gravity.CENTER);
        remarksText.setBackgroundResource(R.drawable.tableborder);
        remarksText.setPadding(15, 5, 15, 5);
        remarksText.setTextColor(Color.BLACK);
        remarksText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        remarksText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(remarksText);

        dateText = new TextView(this);
        dateText.setText(String.valueOf(transfers.get(i).getRequestDate()));
        dateText.setTextSize(12);
        dateText.setGravity(Gravity.RIGHT);
        dateText.setBackgroundResource(R.drawable.tableborder);
        dateText.setPadding(15, 5, 15, 5);
        dateText.setTextColor(Color.BLACK);
        dateText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(dateText);

        statusText = new TextView(this);
        statusText.setText(String.valueOf(transfers.get(i).getStatus()));
        statusText.setTextSize(12);
        statusText.setGravity(Gravity.RIGHT);
        statusText.setBackgroundResource(R.drawable.tableborder);
        statusText.setPadding(15, 5, 15, 5);
        statusText.setTextColor(Color.BLACK);
        statusText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(statusText);

        ShapeDrawable border = new ShapeDrawable(new RectShape());
        border.getPaint().setStyle(Paint.Style.STROKE);
        border.getPaint().setColor(Color.LTGRAY);


        // The row is attached before recoloring; the calls below only change text colors, so the
        // layout is the same either way.
        tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


        // Recolors the row from the stored font color. "#ffffff" turns the cells black with the
        // date in blue; any other non-empty value is applied to every cell. parseColor throws
        // IllegalArgumentException for a malformed value, the catch logs it, and the row keeps
        // whatever colors were set before the throw.
        try {
          prefs.readString("color");
          String fontColor = prefs.readString("fontcolor");
          if (fontColor != null) {
            if (fontColor.length() > 0) {
              if (fontColor.equals("#ffffff")) {
                nameText.setTextColor(Color.parseColor("#000000"));
                dateText.setTextColor(Color.BLUE);
                stockText.setTextColor(Color.parseColor("#000000"));
                amountText.setTextColor(Color.parseColor("#000000"));
                transactionText.setTextColor(Color.parseColor("#000000"));
                remarksText.setTextColor(Color.parseColor("#000000"));
                statusText.setTextColor(Color.parseColor("#000000"));
                serialText.setTextColor(Color.parseColor("#000000"));
                transactionText.setTextColor(Color.parseColor("#000000"));
                memberIdText.setTextColor(Color.parseColor("#000000"));
              } else {
                nameText.setTextColor(Color.parseColor(fontColor));
                dateText.setTextColor(Color.parseColor(fontColor));
                stockText.setTextColor(Color.parseColor(fontColor));
                amountText.setTextColor(Color.parseColor(fontColor));
                transactionText.setTextColor(Color.parseColor(fontColor));
                remarksText.setTextColor(Color.parseColor(fontColor));
                statusText.setTextColor(Color.parseColor(fontColor));
                serialText.setTextColor(Color.parseColor(fontColor));
                transactionText.setTextColor(Color.parseColor(fontColor));
                memberIdText.setTextColor(Color.parseColor(fontColor));
              }
            }
          }
        }catch (Exception e){
          e.printStackTrace();
        }

      }
  }

  /**
   * Same pattern as showSelectDialog, but for the status field. The tap stores the choice in
   * selectedStatusValue and statusField, and the returned value is the one held before the dialog
   * opened.
   */
  public String showStatusDialog(final String pageName, ArrayList<String> options) {

    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    for (int i = 0; i < options.size(); i++) {
      adapter.add(options.get(i));
    }
    builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        selectedStatusValue = adapter.getItem(which);
        if (pageName == "order") {
          statusField.setText(selectedStatusValue);
        }
      }
    });
    builderSingle.show();

    return selectedStatusValue;
  }

  /**
   * Adds the header row: nine red, bold, 14sp labels in the order populateTable uses, followed by
   * an empty bordered LinearLayout, so the header has one more cell than each data row. It must
   * follow removeAllViews and precede populateTable so it sits on top. The local TextViews shadow
   * the fields of the same names, leaving those fields untouched.
   */
  public void addTableHeader() {
    row = new TableRow(getApplicationContext());
    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    row.setBackgroundResource(R.drawable.tableborder);

    TextView serialText = new TextView(getApplicationContext());
    serialText.setText("S.NO");
    serialText.setTextColor(Color.RED);
    serialText.setTextSize(14);

    serialText.setGravity(Gravity.CENTER);
    serialText.setBackgroundResource(R.drawable.tableborder);
    serialText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    serialText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    serialText.setPadding(15, 7, 15, 5);
    row.addView(serialText);
    TextView memberIdText = new TextView(getApplicationContext());
    memberIdText.setText("Member ID");
    memberIdText.setTextColor(Color.RED);
    memberIdText.setTextSize(14);
    memberIdText.setGravity(Gravity.CENTER);
    memberIdText.setBackgroundResource(R.drawable.tableborder);
    memberIdText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    memberIdText.setPadding(15, 7, 15, 5);
    memberIdText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    row.addView(memberIdText);


    TextView nameText = new TextView(getApplicationContext());
    nameText.setText("Name");
    nameText.setTextColor(Color.RED);
    nameText.setTextSize(14);
    nameText.setGravity(Gravity.CENTER);
    nameText.setBackgroundResource(R.drawable.tableborder);
    nameText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    nameText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    nameText.setPadding(15, 7, 15, 5);
    row.addView(nameText);


    TextView stockText = new TextView(getApplicationContext());
    stockText.setText("Stock");
    stockText.setTextColor(Color.RED);
    stockText.setTextSize(14);
    stockText.setGravity(Gravity.CENTER);
    stockText.setBackgroundResource(R.drawable.tableborder);
    stockText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    stockText.setPadding(15, 7, 15, 5);
    stockText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    row.addView(stockText);


    TextView amountText = new TextView(getApplicationContext());
    amountText.setText("Amount");
    amountText.setGravity(Gravity.CENTER);
    amountText.setTextColor(Color.RED);
    amountText.setTextSize(14);
    amountText.setBackgroundResource(R.drawable.tableborder);
    amountText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    amountText.setPadding(15, 7, 15, 5);
    amountText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    row.addView(amountText);

    TextView transactionText = new TextView(getApplicationContext());
    transactionText.setText("Transaction ID");
    transactionText.setGravity(Gravity.CENTER);
    transactionText.setTextColor(Color.RED);
    transactionText.setTextSize(14);
    transactionText.setBackgroundResource(R.drawable.tableborder);
    transactionText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    transactionText.setPadding(15, 7, 15, 5);
    transactionText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    row.addView(transactionText);


    TextView remarksText = new TextView(getApplicationContext());
    remarksText.setText("Remarks");
    remarksText.setGravity(Gravity.CENTER);
    remarksText.setTextColor(Color.RED);
    remarksText.setTextSize(14);
    remarksText.setBackgroundResource(R.drawable.tableborder);
    remarksText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    remarksText.setPadding(15, 7, 15, 5);
    remarksText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    row.addView(remarksText);


    TextView dateText = new TextView(getApplicationContext());
    dateText.setText("Date");
    dateText.setGravity(Gravity.CENTER);
    dateText.setTextColor(Color.RED);
    dateText.setTextSize(14);
    dateText.setBackgroundResource(R.drawable.tableborder);
    dateText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    dateText.setPadding(15, 7, 15, 5);
    dateText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    row.addView(dateText);

    TextView statusText = new TextView(getApplicationContext());
    statusText.setText("Status");
    statusText.setGravity(Gravity.CENTER);
    statusText.setTextColor(Color.RED);
    statusText.setTextSize(14);
    statusText.setBackgroundResource(R.drawable.tableborder);
    statusText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    statusText.setPadding(15, 7, 15, 5);
    statusText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    row.addView(statusText);

    LinearLayout viewLayout = new LinearLayout(getApplicationContext());
    viewLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    viewLayout.setBackgroundResource(R.drawable.tableborder);
    row.addView(viewLayout);

    tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


    // A white stored font color keeps the header labels red; any other non-empty value replaces
    // red with that color. Parse failures are caught just as in populateTable.
    try {
      prefs.readString("color");
      String fontColor = prefs.readString("fontcolor");
      if (fontColor != null) {
        if (fontColor.length() > 0) {
          if (fontColor.equals("#ffffff")) {
            serialText.setTextColor(Color.RED);
            transactionText.setTextColor(Color.RED);
            statusText.setTextColor(Color.RED);
            memberIdText.setTextColor(Color.RED);
            nameText.setTextColor(Color.RED);
            stockText.setTextColor(Color.RED);
            amountText.setTextColor(Color.RED);
            dateText.setTextColor(Color.RED);
            remarksText.setTextColor(Color.RED);
          } else {
            serialText.setTextColor(Color.parseColor(fontColor));
            transactionText.setTextColor(Color.parseColor(fontColor));
            statusText.setTextColor(Color.parseColor(fontColor));
            memberIdText.setTextColor(Color.parseColor(fontColor));
            nameText.setTextColor(Color.parseColor(fontColor));
            stockText.setTextColor(Color.parseColor(fontColor));
            amountText.setTextColor(Color.parseColor(fontColor));
            dateText.setTextColor(Color.parseColor(fontColor));
            remarksText.setTextColor(Color.parseColor(fontColor));
          }
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Same pattern for the type field. The tapped choice goes into selectedTypeValue and typeField,
   * and Apply later sends it as the "service" parameter.
   */
  public String showTypeDialog(final String pageName, ArrayList<String> options) {
    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    for (int i = 0; i < options.size(); i++) {
      adapter.add(options.get(i));
    }
    builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        selectedTypeValue = adapter.getItem(which);
        if (pageName == "order") {
          typeField.setText(selectedTypeValue);
        }
      }
    });
    builderSingle.show();

    return selectedTypeValue;
  }

  /**
   * The title takes the stored font color unless that color is empty or white. The toolbar and
   * both FABs take the stored background color. A malformed value throws from parseColor and stops
   * the rest of the block; for example, a bad font color also leaves the toolbar and FAB tints
   * unset.
   */
  void applyThemeColors() {
    try {
      String color = prefs.readString("color");
      String fontColor = prefs.readString("fontcolor");
      if (fontColor != null && fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
        titleText.setTextColor(Color.parseColor(fontColor));
      } 
      if (color != null && color.length() > 0) {
        toolbar.setBackgroundColor(Color.parseColor(color));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
        fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));

      }
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * Replaces all scroll listeners with one that collapses the menu and hides the FAB on a downward
   * scroll (dy > 0), and shows the FAB for any other scroll, including dy = 0.
   */
  void attachScrollListener() {
    recyclerView.clearOnScrollListeners();
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
          hideFabMenu();
          fab.hide();
        } else {
          fab.show();
        }
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  /**
   * Hides the soft keyboard through the decor view's window token, so it works whichever field had
   * focus.
   */
  public void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = this.getWindow().getDecorView();
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  /**
   * Inflates and shows a new full-screen filter popup on every call. typeField, statusField,
   * selectField and the date views are stored as activity fields so the picker dialogs and date
   * callbacks can write into them. Only Apply copies the choices into the request filters, but the
   * date pickers set fromDate and toDate directly, so a picked date affects later loads even if
   * the popup is closed without Apply.
   */
  public void showFilterPopup() {
    View popupView = getLayoutInflater().inflate(R.layout.transferhistoryfilter, null);
    RelativeLayout toolbarLayout = popupView.findViewById(R.id.toolbar1);
    Button btnApply = popupView.findViewById(R.id.btn_apply);
    typeField = popupView.findViewById(R.id.selecttype);
    statusField = popupView.findViewById(R.id.selectstatus);
    fromDateText = popupView.findViewById(R.id.from_date);
    toDateText = popupView.findViewById(R.id.to_date);
    EditText mobileTxt = popupView.findViewById(R.id.account);
    Edittext_ipay trn = popupView.findViewById(R.id.txnId);
    selectField = popupView.findViewById(R.id.select);

   
    // Tapping the popup's toolbar dismisses the popup while it is showing; the empty branch does
    // nothing when it is not.
    toolbarLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (filterPopup != null && !filterPopup.isShowing()) {
        } else {
          filterPopup.dismiss();
        }

      }
    });
    Button clear = popupView.findViewById(R.id.clear);
    TextView back_btn = popupView.findViewById(R.id.back_btn);
    // Drop-down arrows go in the end slot of the three picker fields, and a back arrow goes in the
    // start slot of the back label.
    Drawable drawableLeft = AppCompatResources.getDrawable(
        this.getApplicationContext(), R.drawable.ic_arrow_drop_down_black);

    selectField.setCompoundDrawablesWithIntrinsicBounds(null, null,
          drawableLeft,
        null);
    Drawable drawableLeft1 = AppCompatResources.getDrawable(
        this.getApplicationContext(), R.drawable.ic_left_arrow);

    back_btn.setCompoundDrawablesWithIntrinsicBounds(drawableLeft1, null,
        null,
        null);

    Drawable drawableLeft2 = AppCompatResources.getDrawable(
        this.getApplicationContext(), R.drawable.ic_arrow_drop_down_black);

    typeField.setCompoundDrawablesWithIntrinsicBounds(null, null,
        drawableLeft2,
        null);



    Drawable drawableLeft3 = AppCompatResources.getDrawable(
        this.getApplicationContext(), R.drawable.ic_arrow_drop_down_black);

    statusField.setCompoundDrawablesWithIntrinsicBounds(null, null,
        drawableLeft3,
        null);


    // Popup theming follows the table's rule. A white font color makes the fields black, while any
    // other value is applied directly, including to the Apply text. The stored background color
    // fills the popup toolbar and the Apply button. Any parse error is dropped silently and skips
    // the remaining steps.
    try {
      color = prefs.readString("color");
      fontColor = prefs.readString("fontcolor");
      if (fontColor != null) {
        if (fontColor.length() > 0) {
          if (fontColor.equals("#ffffff")) {
            fromDateText.setTextColor(Color.parseColor("#000000"));
            toDateText.setTextColor(Color.parseColor("#000000"));
            mobileTxt.setTextColor(Color.parseColor("#000000"));
            trn.setTextColor(Color.parseColor("#000000"));
            selectField.setTextColor(Color.parseColor("#000000"));

          } else {
            fromDateText.setTextColor(Color.parseColor(fontColor));
            toDateText.setTextColor(Color.parseColor(fontColor));
            mobileTxt.setTextColor(Color.parseColor(fontColor));
            trn.setTextColor(Color.parseColor(fontColor));
            selectField.setTextColor(Color.parseColor(fontColor));
            btnApply.setTextColor(Color.parseColor(fontColor));

          }
        }
      }

      if (color != null) {
        if (color.length() > 0) {
          toolbarLayout.setBackgroundColor(Color.parseColor(color));
          btnApply.setBackgroundColor(Color.parseColor(color));
        }

      }

    }catch (Exception e){
    }


    getResources().getStringArray(R.array.months);



    // A focusable popup that fills the window, centered over the window that holds the FAB. Giving
    // it a background drawable along with outside-touchable is what lets a tap outside dismiss it
    // on older platform versions. The content view is made focusable in touch mode so its fields
    // accept input.
    filterPopup = new PopupWindow(
        popupView,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    filterPopup.setTouchable(true);
    filterPopup.setOutsideTouchable(true);
    filterPopup.setBackgroundDrawable(
        new BitmapDrawable(getResources(), (Bitmap) null));
    filterPopup.setAnimationStyle(R.style.PopupAnimation);
    filterPopup.getContentView().setFocusableInTouchMode(true);
    filterPopup.getContentView().setFocusable(true);
    filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

    // Apply copies the popup's values into the static filters, closes the popup and reloads.
    // loadTransfers builds its request map before returning, so clearing the filters right after
    // does not affect this request. Any later load sends them empty unless Apply sets them again,
    // while the dates persist.
    btnApply.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideKeyboard();
        selectedType = typeField.getText().toString();
        filterValueA = selectedValueA;
        filterValueB = selectedValueB;
        filterMobile = mobileTxt.getText().toString();
        filterStatus = statusField.getText().toString();
        filterService = selectedType;
        // The transaction-id field's text is sent as the "parentid" parameter.
        filterParentId = trn.getText().toString();

        if (filterPopup != null && !filterPopup.isShowing()) {
        } else {
          filterPopup.dismiss();
        }
        action = "filter";

        loadTransfers();
        selectedType = "";
        filterStatus = "";
        filterService = "";
        filterMobile ="";
        filterParentId = "";
      }
    });
    // Clear empties both date texts and values, the mobile and transaction-id fields, and
    // selectField. typeField and statusField keep their text, and nothing is reloaded until Apply
    // is pressed.
    clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fromDateText.setText("");
        toDateText.setText("");
        fromDate = "";
        toDate = "";
        mobileTxt.setText("");
        trn.setText("");

        selectField.setText("");

      }
    });
    fromDateText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(StockTransferHistoryActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are 0-based, so one is added before zero-padding. For example, day
            // 5 with month index 2 is shown as "05-03-" plus the year, and fromDate becomes the
            // year plus "-03-05". The field shows day-month-year, while the request value is
            // year-month-day.
            month = month + 1;
            if (month < 10) {
              if (day < 10) {
                fromDateText.setText("0" + day + "-0" + month + "-" + year);
                fromDate = year + "-0" + month + "-0" + day;
              } else {
                fromDateText.setText(day + "-0" + month + "-" + year);
                fromDate = year + "-0" + month + "-" + day;
              }
            } else {
              if (day < 10) {
                fromDateText.setText("0" + day + "-" + month + "-" + year);
                fromDate = year + "-" + month + "-0" + day;
              } else {
                fromDateText.setText(day + "-" + month + "-" + year);
                fromDate = year + "-" + month + "-" + day;
              }
            }
          }
        }, year, month, day);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();

      }


    });
    // The type choices are rebuilt on every tap and shown through showTypeDialog.
    typeField.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        options = new ArrayList<>();
        options.add("TRANSFER");
        options.add("REVERSAL");
        showTypeDialog("order", options);
      }
    });
    // The status choices are rebuilt on every tap; the one picked is read from statusField on
    // Apply and sent as "status".
    statusField.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        options = new ArrayList<>();
        options.add("SUCCESS");
        options.add("REFUND");
        options.add("REVERSAL");
        showStatusDialog("order", options);
      }
    });


    toDateText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // An end date can be picked only once a start date is shown; otherwise a toast asks for
        // the start date first.
        int len = fromDateText.getText().toString().length();
        if (len != 0) {
          final Calendar c = Calendar.getInstance();
          int year = c.get(Calendar.YEAR);
          int month = c.get(Calendar.MONTH);
          int day = c.get(Calendar.DAY_OF_MONTH);
          DatePickerDialog datePickerDialog = new DatePickerDialog(StockTransferHistoryActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
              // Uses the same padding as the start date. For example, day 12 with month index 10
              // shows "12-11-" plus the year and sets toDate to the year plus "-11-12".
              month = month + 1;
              if (month < 10) {
                if (day < 10) {
                  toDateText.setText("0" + day + "-0" + month + "-" + year);
                  toDate = year + "-0" + month + "-0" + day;
                } else {
                  toDateText.setText(day + "-0" + month + "-" + year);
                  toDate = year + "-0" + month + "-" + day;
                }

              } else {
                if (day < 10) {
                  toDateText.setText("0" + day + "-" + month + "-" + year);
                  toDate = year + "-" + month + "-0" + day;
                } else {
                  toDateText.setText(day + "-" + month + "-" + year);
                  toDate = year + "-" + month + "-" + day;
                }
              }

            }
          }, year, month, day);
          datePickerDialog.setTitle("Select date");
          datePickerDialog.show();

        }else{
          Toast.makeText(StockTransferHistoryActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
        }
      }
    });
    // Offers the same status choices through showSelectDialog, writing the pick into selectField.
    selectField.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        options = new ArrayList<>();
        options.add("SUCCESS");
        options.add("REFUND");
        options.add("REVERSAL");
        showSelectDialog("order", options);
      }
    });

  }


  /**
   * Titles the dialog "Oops" and shows errorMessage when one is set; otherwise it shows a generic
   * retry message. OK only dismisses the dialog.
   */
  public void showErrorDialog() {
    messageDialog = new ErrorDialog(this);
    if(errorMessage != null && !errorMessage.equals("")) {
      messageDialog.setTitle("Oops");
      messageDialog.setMessage(errorMessage);
    }
    else{
      messageDialog.setTitle("Something Went Wrong");
      messageDialog.setMessage("Try again Later" );
    }

    messageDialog.setOkButtonText("OK");
    messageDialog.setOnOkListener(new Task() {
      @Override
      public void execute() {
        messageDialog.dismiss();
      }
    });
    messageDialog .show();

  }
  /**
   * Shows the server message with an empty title. OK finishes this activity, starts Splash, then
   * dismisses the dialog. Building the dialog is wrapped in try, but show() runs outside it.
   */
  public void showSessionExpiredDialog() {
    try {
      messageDialog = new ErrorDialog(this);
      messageDialog.setTitle("");
      messageDialog.setMessage(errorMessage);
      messageDialog.setOkButtonText("OK");
      messageDialog.setOnOkListener(new Task() {
        @Override
        public void execute() {
          finish();
          Intent intent = new Intent(StockTransferHistoryActivity.this, Splash.class);
          startActivity(intent);
          messageDialog.dismiss();
        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }




    messageDialog.show();
  }


  /**
   * super.onBackPressed finishes the activity by default. When the launch intent carries
   * "notification" = "yes", ParentActivity is then started as a new, cleared task, so back lands
   * there instead of on whatever was below.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if (getIntent().getStringExtra("notification") != null && getIntent().getStringExtra("notification").equals("yes")) {
      Intent i = new Intent(this, ParentActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(i);
    } else {
      finish();

    }
  }
  /**
   * Order matters here. The views and prefs must be bound before loadTransfers, which reads prefs
   * at once and updates the table and list views from its callback. Static filters are reset
   * because they still hold values from any earlier instance.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadingDialog = new ProgressDialog2(this);
    setContentView(R.layout.activity_stock_transfer_history);
    titleText = findViewById(R.id.toolbar_title);
    toolbar = findViewById(R.id.toolbar1);
    recyclerView = findViewById(R.id.stockTransferRecyclerView);
    noDataLabel = findViewById(R.id.txt_no_data);
    RelativeLayout toolbarLayout = findViewById(R.id.rl_toolbar);
    backButton = findViewById(R.id.back_btn);
    fabEditLayout = findViewById(R.id.layoutFabEdit);
    fabPhotoLayout = findViewById(R.id.layoutFabPhoto);
    fabSettingsLayout = findViewById(R.id.layoutFabSettings);
    tableScrollView = findViewById(R.id.horizontalScrollView1);
    tableLayoutContainer = (LinearLayout) findViewById(R.id.tablelayout);
    tableLayout = (TableLayout) findViewById(R.id.daysalestable);
    new String();
    selectedType = "";
    filterStatus = "";
    filterService = "";
    tableViewButton = findViewById(R.id.tableview);
    listViewButton = findViewById(R.id.listviewdata);
    new String();
    new String();
    filterService = new String();
    new String();
    selectedValueA = new String();
    selectedValueB = new String();
    filterMobile = new String();
    filterStatus = new String();

    


    // A toolbar tap repeats the notification-aware exit used by onBackPressed, without calling
    // super.
    toolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (getIntent().getStringExtra("notification") != null && getIntent().getStringExtra("notification").equals("yes")) {
          Intent i = new Intent(StockTransferHistoryActivity.this, ParentActivity.class);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(i);
        } else {
          finish();

        }
      }
    });
    fab = findViewById(R.id.fab);
    fabPhoto = findViewById(R.id.fabPhoto);

    // Adds vertical dividers between list items. Nested scrolling is turned off so the list does
    // not start nested scrolls with any scrolling parent.
    DividerItemDecoration itemDecor = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(itemDecor);
    recyclerView.setNestedScrollingEnabled(false);

    titleText.setText("Transfer Report");
    prefs = new PrefsManager(this);

    // The back button uses the same notification-aware exit as the toolbar.
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (getIntent().getStringExtra("notification") != null && getIntent().getStringExtra("notification").equals("yes")) {
          Intent i = new Intent(StockTransferHistoryActivity.this, ParentActivity.class);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(i);
        } else {
          finish();

        }

      }
    });
    SearchView searchBtn = findViewById(R.id.searchBtn);

    // Switches to the table only when data is loaded. It records viewMode, but later loads still
    // choose the view from the "clickaction" preference.
    tableViewButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (transfers != null && transfers.size() > 0) {
          hideFabMenu();
          viewMode = "table";
          tableLayoutContainer.setVisibility(View.VISIBLE);
          tableScrollView.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
          hideFabMenu();
        }
      }
    });

    // Switches to the card list only when data is loaded, hiding both table containers.
    listViewButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (transfers != null && transfers.size() > 0) {
          hideFabMenu();
          viewMode = "card";
          tableLayoutContainer.setVisibility(View.GONE);
          recyclerView.setVisibility(View.VISIBLE);
          tableScrollView.setVisibility(View.GONE);
          hideFabMenu();

        }
      }
    });

    // The settings FAB toggles the menu according to fabMenuOpen.
    fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (fabMenuOpen) {
          hideFabMenu();
        } else {
          showFabMenu();
        }
      }
    });

    // Open filter popup on fabPhoto click
    fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The menu is collapsed before the popup opens over it.
        hideFabMenu();
        showFilterPopup();
      }
    });





    // The menu starts collapsed. loadTransfers returns at once, so applyThemeColors and the
    // visibility choice below run before any data arrives, and the callback sets visibility again
    // once it does.
    hideFabMenu();
    setSupportActionBar(toolbar);
    loadTransfers();
    applyThemeColors();
    if (prefs.readString("clickaction").equals("table")) {
      tableLayoutContainer.setVisibility(View.VISIBLE);
      tableScrollView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);

    } else {
      recyclerView.setVisibility(View.VISIBLE);
      tableScrollView.setVisibility(View.GONE);
      tableLayoutContainer.setVisibility(View.GONE);
    }


  }
  @SuppressLint("NewApi")
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Kept so onSearchRequested can find the search item later.
    optionsMenu = menu;
    // Get the search menu.
    getMenuInflater().inflate(R.menu.menu_search, menu);
    // On supported versions the SearchView starts expanded at full width with a white hint. Every
    // change and every submit filters the adapter. Before the first successful load
    // transferAdapter is null, so the call throws and is caught, and typing does nothing.
    // Returning false leaves the default handling in place.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Get the SearchView and set the searchable configuration
      SearchManager searchManager =
          (SearchManager) getSystemService(Context.SEARCH_SERVICE);
      SearchView searchView =
          (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
      // Assumes current activity is the searchable activity
      searchView.setSearchableInfo(
          searchManager.getSearchableInfo(getComponentName()));
      searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
      searchView.setMaxWidth(Integer.MAX_VALUE);
      searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));

      // listening to search query text change
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
          // filter recycler view when query submitted
          try {
            transferAdapter.getFilter().filter(query);
          }catch (Exception e){
            e.printStackTrace();
          }
          return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
          // filter recycler view when text is changed
          try {
            transferAdapter.getFilter().filter(query);
          }catch (Exception e){
            e.printStackTrace();
          }
          return false;
        }
      });
      // Whitens the SearchView's text views, including the query text.
      setTextViewsWhite(searchView);

    } else {
      // search menu item is not displayed
      menu.removeItem(R.id.action_filter_search);
    }
    return true;
  }
  /**
   * Resets the static filters when the activity is destroyed, so a later instance starts
   * unfiltered.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    filterService = "";
    selectedValueA = "";
    selectedValueB = "";
    filterMobile = "";
    filterStatus = "";

  }
  /**
   * Only the search item is handled here; any other item returns false so the default handling
   * runs.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();
    if (id == R.id.action_filter_search) {
      onSearchRequested();
      return true;
    }

    return false;
  }
  /**
   * Toggles the search item between expanded and collapsed, then defers to the framework's search
   * request. It relies on optionsMenu having been set by onCreateOptionsMenu.
   */
  @SuppressLint("NewApi")
  @Override
  /** Method called when the search menu icon is clicked */
  public boolean onSearchRequested() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // Get the search menu item and toggle the SearchView.
      MenuItem item = optionsMenu.findItem(R.id.action_filter_search);
      if (item.isActionViewExpanded()) {
        item.collapseActionView();
      } else {
        item.expandActionView();
      }
    }
    return super.onSearchRequested();
  }
}
