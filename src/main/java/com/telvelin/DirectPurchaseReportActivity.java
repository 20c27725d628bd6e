/*
 * Shows a direct-purchase report: it posts a report request built from session preferences and the
 * chosen filters, turns the "data" array of the JSON reply into AccountDetails rows, and shows
 * them either as a RecyclerView list through DirectPurchaseReportAdapter or as a TableLayout built
 * in code. onCreate binds views and listeners, applies the preference colors and starts the first
 * load. The settings FAB opens a small menu whose entry opens a full-screen filter popup, and that
 * popup's Apply button stores the filter and loads again. purchaseRows is the one list that
 * loadReport fills and both views read, and the stored "clickaction" preference picks which view
 * is visible after each load.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.LayoutInflater;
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
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.adapters.DirectPurchaseReportAdapter;
import com.telvelin.listener.Task;
import com.telvelin.model2.AddressDetails;
import com.telvelin.model2.AccountDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references, filter state and report rows are all held in fields, so the listeners, the
 * Retrofit callbacks and the table builders all work on the same instance state. Retrofit on
 * Android delivers its callbacks on the main thread, so every handler here touches views directly.
 */
public class DirectPurchaseReportActivity extends AppCompatActivity  {


    TextView toDateView,fromDateView;
    /**
     * Hold the picked dates in year-month-day form for the request. They are null when no date was
     * picked or after Clear, and loadReport sends an empty string in place of null.
     */
    String fromDate, toDate;
    RecyclerView recyclerView;
    /**
     * Preference store read for the theme colors, the stored view mode and the identity values put
     * into each request.
     */
    PrefsManager session;
    RelativeLayout resultsContainer;
    String responseJson;
    LinearLayout tableViewToggle,cardViewToggle;
    PopupWindow filterPopup;
    Edittext_ipay selectAccountInput,searchUserIdInput;

    String filterAccountName;
    String fontColor;
    ErrorDialog messageDialog;
    private  String accountFilterCode,userFilterCode;
    ProgressDialog2 loadingDialog;
    /**
     * Cleared at the start of each loadReport and refilled from the reply. The adapter and
     * populateTableRows both read this same list, so its order sets both the list order and the
     * table serial numbers.
     */
    ArrayList<AccountDetails> purchaseRows = new ArrayList<>();
    DirectPurchaseReportAdapter reportAdapter;
    LinearLayout fabEditLayout,fabSettingsLayout,fabPhotoLayout;
    FloatingActionButton  fabPhoto;
    FloatingActionButton fabSettings;
    /**
     * Text of the account selector, copied when Apply is pressed.
     */
    String selectedAccount = "";

    /**
     * Tracks whether the FAB menu is shown, so the settings button can toggle it. showFabMenu and
     * hideFabMenu keep it in step with the views.
     */
    private boolean isFabMenuOpen = false;
    Toolbar toolbar;
    FontTextView toolbarTitle;
    String themeColor;

    HorizontalScrollView tableScroll;
    LinearLayout tableContainer;
    TableLayout  salesTable;
    ArrayList<String> accountOptions;

    /**
     * These fields are static, so the copies of the last applied filter are shared by every
     * instance of this activity and outlive it. The Apply handler writes them, while loadReport
     * builds its request from fromDate, toDate and typeId.
     */
    static String lastFilterOne = "";
    static String lastFilterTwo = "";
    static String lastAccountFilter = "";
    static String lastSearchUserId;
    static String lastTxnIdFilter = "";
    static String lastTxnIdFilterAlt = "";

    /**
     * The toggles set this to "table" or "card". After each load, visibility is chosen from the
     * "clickaction" preference rather than from this field.
     */
    String viewMode;

    FontTextView targetLabelView, totalPurchaseView, totalCommissionView, totalDiscountView,noDataLabel;

    /**
     * Sent as "typeid". It is 1 by default and after Clear, 1 when "Direct Sub Accounts" is
     * picked, and 2 for any other choice, which among the shown options means "All Sub Accounts".
     */
    int typeId=1;


/**
 * Null until the first Apply and "filter" afterwards; the Apply handler uses it to choose the info
 * dialog message.
 */
String pendingAction;
/**
 * responseMessage is set from each server reply's "message" and never reset, so showErrorDialog
 * can show the text of the latest reply. totalAmount holds the reply's "totalamt".
 */
String responseMessage,totalAmount;
      /**
       * Cell views of the row being built. populateTableRows reassigns them for every row, so
       * after a build they point at the cells of the last row.
       */
      TextView mobileView,reversalView,roleView,topUpView,dateView,memberIdView,nameView,serialView;
    /**
     * Row being built by addTableHeader or populateTableRows; it is replaced for each new row.
     */
    TableRow currentRow;
    AddressDetails currentSummary;
private String selectedOption = "";


/**
 * Dismiss loading view
 */
private void dismissLoading() {
    // Dismisses whichever dialog showLoading created last, because showLoading replaces
    // loadingDialog on each call.
    loadingDialog.dismiss();
}
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
       /*
Hide the FAB screen
 */
    private void hideFabMenu() {

        // Hides the menu entries and both view toggles and marks the menu closed. It runs before
        // the filter opens, after a view switch, and once in onCreate so the menu starts closed.
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.GONE);
        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);
        isFabMenuOpen =false;
    }

    /*
Shows the FAB screen
 */
    private void showFabMenu() {
        // Only the filter entry, fabPhotoLayout, becomes visible; the edit entry and both view
        // toggles stay hidden.
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewToggle.setVisibility(View.GONE);
        cardViewToggle.setVisibility(View.GONE);
        isFabMenuOpen =true;
    }


    /*
method will be called to display the loader
 */
    private void showLoading() {
        // A fresh dialog is made on each call, and the field now points to it. loadReport calls
        // this once per request, and both callbacks dismiss it.
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }


    /*
method will be called when user clicks the account selector
it will show the available filter options
 */
    public String showSelectionDialog(String param2, ArrayList<String> optionList) {
        // Fills a plain list dialog with each option in order. Picking one writes it into the
        // selector field and sets typeId.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1);
        for (int i=0;i<optionList.size();i++) {
            adapter.add(optionList.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOption = (String)adapter.getItem(which);
selectAccountInput.setText(selectedOption);
// Any choice other than "Direct Sub Accounts" gives typeId 2. For example, picking "All Sub
// Accounts" sets 2, and the next loadReport sends typeid "2".
typeId = selectedOption.equals("Direct Sub Accounts") ? 1 : 2;
            }
        });
        builder.show();
// builder.show() returns before the user taps, so this returns the option from the previous pick,
// or "" if there was none. The new choice arrives later through the click listener above.
return selectedOption;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the listeners, theme and loadReport below, since those and the
        // later network callback use these fields directly.
        setContentView(R.layout.directpurchaselayout);
        recyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        fabEditLayout=findViewById(R.id.layoutFabEdit);
        fabPhotoLayout=findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout=findViewById(R.id.layoutFabSettings);
        tableScroll = findViewById(R.id.horizontalScrollView1);
        tableContainer = findViewById(R.id.tablelayout);
        salesTable = findViewById(R.id.daysalestable);
        // Adds a vertical divider between list items and turns off nested scrolling for the list.
        DividerItemDecoration decoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setNestedScrollingEnabled(false);
        toolbar= findViewById(R.id.toolbar1);
        toolbarTitle= findViewById(R.id.toolbar_title);
        // Created before applyThemeColors and loadReport, which both read from it.
        session = new PrefsManager(this);
        // Initial dialog; showLoading replaces it before each request.
        loadingDialog = new ProgressDialog2(this);
        fabSettings= findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        fabSettings.setImageResource(R.drawable.ic_settings_black_24dp);
        totalPurchaseView= findViewById(R.id.targetpur);
        targetLabelView= findViewById(R.id.targetLabel);
        totalCommissionView= findViewById(R.id.totalcommisisonvalue);
        totalDiscountView= findViewById(R.id.totaldiscountvalue);
        FrameLayout fabFrameLayout = findViewById(R.id.fabFrame);
        new String();
        resultsContainer= findViewById(R.id.ll_view);
        tableViewToggle= findViewById(R.id.tableview);
        cardViewToggle=findViewById(R.id.listviewdata);
        new String();
        new String();
        new String();
        new String();
        new String();
        new String();

        noDataLabel= findViewById(R.id.txt_no_data);
        toolbarTitle.setText("Direct Purchase Report");
        // Tapping anywhere on the toolbar closes this screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DirectPurchaseReportActivity.this.finish();
            }
        });
        tableViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching needs at least one loaded row; with an empty list the tap does
                // nothing. The choice only changes the views here and is not written to the
                // "clickaction" preference that loadReport reads after each load.
                if (purchaseRows != null && purchaseRows.size() > 0) {
                    hideFabMenu();
                    viewMode = "table";

                    tableContainer.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);


                }

            }
        });
        cardViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the table toggle: it needs loaded rows, then shows the RecyclerView
                // and hides both table containers.
                if (purchaseRows != null && purchaseRows.size() > 0) {
                    hideFabMenu();
                    viewMode = "card";

                    tableContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    tableScroll.setVisibility(View.GONE);


                }

            }
        });

        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the menu depending on isFabMenuOpen.
                if (isFabMenuOpen) {
                    hideFabMenu();

                } else {
                    showFabMenu();
                }


            }
        });
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu closes first, so the popup opens over a closed menu and the next
                // settings tap opens the menu again.
                hideFabMenu();
                showFilterPopup();

            }
        });
        // Order matters: the menu starts closed, colors are applied to the bound views, and then
        // the first request is sent with the default filter of no dates and typeId 1.
        hideFabMenu();
        applyThemeColors();
        loadReport();
        // Sets the layout before the reply arrives. A stored "table" shows the table and any other
        // value shows the list; loadReport repeats this choice once rows arrive.
        if(session.readString("clickaction").equals("table")){
            tableContainer.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            tableScroll.setVisibility(View.GONE);
            tableContainer.setVisibility(View.GONE);

        }


    }

    /**
     * Appends one row per entry of purchaseRows to salesTable without clearing it. The caller must
     * therefore clear the table and add the header first, as loadReport does.
     */
    public void populateTableRows() {
        // Reached only with an empty list. loadReport calls this method only after rows were
        // parsed, and its own empty case shows noDataLabel instead.
        if (purchaseRows.size() == 0) {
            RequestnodataCoutput = findViewById(R.id.RequestnodataCoutput);
            RequestnodataCoutput.setTextColor(Color.BLUE);
            RequestnodataCoutput.setVisibility(View.VISIBLE);
            RequestnodataCoutput.setBackgroundResource(R.drawable.tableborder);
            RequestnodataCoutput.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            RequestnodataCoutput.setText("No Data Found");
        }
        for (int i = 0; i < purchaseRows.size(); i++) {


            // Each row has nine cells in the header's column order: serial, user id, name, mobile,
            // role name, top-up, reversal, sales and request date. The getter names differ from
            // these meanings; loadReport maps the reply keys onto them.
            currentRow = new TableRow(getApplicationContext());

            currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            currentRow.setBackgroundResource(R.drawable.tableborder);
            serialView = new TextView(this);
            // The serial is one-based, so the first entry shows 1 and the tenth shows 10.
            serialView.setText(Integer.toString(i+1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12.0F);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            TableRow.LayoutParams params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int paddingLeft = 15;
            int paddingTop = 5;
            int paddingRight = 15;
            int paddingBottom = 5;
            // These padding values are pixels, since setPadding takes pixels, while the text size
            // of 12 is in scaled pixels.
            serialView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            serialView.setLayoutParams(params1);
            currentRow.addView(serialView);

            memberIdView = new TextView(this);
            // Under "Member ID": the value stored from the reply's "userid" key.
            memberIdView.setText(purchaseRows.get(i).getAccountName());
            memberIdView.setTextColor(Color.BLACK);
            memberIdView.setGravity(Gravity.CENTER);
            memberIdView.setTextSize(12.0F);
            memberIdView.setBackgroundResource(R.drawable.tableborder);
            memberIdView.setPadding(15,5,15,5);

            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            memberIdView.setLayoutParams(params1);
            memberIdView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            currentRow.addView(memberIdView);

            nameView = new TextView(this);
            nameView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // Under "Name": the reply's "name". It is drawn in blue unless the font color block
            // below recolors it.
            nameView.setText(purchaseRows.get(i).getAccountBalance());
            nameView.setTextSize(12.0F);
            nameView.setGravity(Gravity.LEFT);
            nameView.setBackgroundResource(R.drawable.tableborder);
            nameView.setTextColor(Color.BLUE);

            int paddingLeft1 = 15;
            int paddingTop1 = 5;
            int paddingRight1 = 15;
            int paddingBottom1 = 5;
            nameView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            nameView.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);

            nameView.setLayoutParams(params1);
            currentRow.addView(nameView);

            mobileView = new TextView(this);
            // Under "Mobile": the reply's "mobile". String.valueOf turns a null into the text
            // "null".
            mobileView.setText(String.valueOf(purchaseRows.get(i).getAccountCreatedAt()));

            mobileView.setTextSize(12.0F);
            mobileView.setBackgroundResource(R.drawable.tableborder);
            paddingLeft1 = 15;
            paddingTop1 = 5;
            paddingRight1 = 15;
            paddingBottom1 = 5;


            mobileView.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
            mobileView.setTextColor(Color.BLACK);
            mobileView.setGravity(Gravity.CENTER);
            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mobileView.setLayoutParams(params1);
            mobileView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            currentRow.addView(mobileView);

            roleView = new TextView(this);
            // Under "Role Name": the reply's "rolename".
            roleView.setText(String.valueOf(purchaseRows.get(i).getAccountType()));
            roleView.setTextSize(12.0F);
            roleView.setGravity(Gravity.CENTER);

            roleView.setBackgroundResource(R.drawable.tableborder);
            roleView.setPadding(15,5,15,5);
            roleView.setTextColor(Color.BLACK);
            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            roleView.setLayoutParams(params1);
            roleView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            currentRow.addView(roleView);

            topUpView = new TextView(this);
            // Under "Top up": the reply's "topup".
            topUpView.setText(String.valueOf(purchaseRows.get(i).getAccountSession()));
            topUpView.setTextSize(12.0F);
            topUpView.setGravity(Gravity.CENTER);
            topUpView.setBackgroundResource(R.drawable.tableborder);
            topUpView.setPadding(15,5,15,5);

            topUpView.setTextColor(Color.BLACK);
            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topUpView.setLayoutParams(params1);
            topUpView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            currentRow.addView(topUpView);

            reversalView = new TextView(this);
            // Under "Reversal": the reply's "reversal". This cell, like the sales and date cells,
            // is right-aligned, while the earlier cells are centered or left-aligned.
            reversalView.setText(String.valueOf(purchaseRows.get(i).getAccountLimit()));
            reversalView.setTextSize(12.0F);
            reversalView.setGravity(Gravity.RIGHT);

            reversalView.setBackgroundResource(R.drawable.tableborder);
            reversalView.setPadding(15,5,15,5);

            reversalView.setTextColor(Color.BLACK);
            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            reversalView.setLayoutParams(params1);
            reversalView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            currentRow.addView(reversalView);

            salesView = new TextView(this);
            // Under "Sales": the reply's "sales".
            salesView.setText(String.valueOf(purchaseRows.get(i).getAccountNote()));
            salesView.setTextSize(12.0F);
            salesView.setGravity(Gravity.RIGHT);

            salesView.setBackgroundResource(R.drawable.tableborder);
            salesView.setPadding(15,5,15,5);

            salesView.setTextColor(Color.BLACK);
            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            salesView.setLayoutParams(params1);
            salesView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            currentRow.addView(salesView);

            dateView = new TextView(this);
            // Last cell, under "Date": the reply's "request_date" as the server sent it, with no
            // reformatting here.
            dateView.setText(String.valueOf(purchaseRows.get(i).getAccountEmail()));
            dateView.setTextSize(12.0F);
            dateView.setGravity(Gravity.RIGHT);

            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15,5,15,5);
            dateView.setTextColor(Color.BLACK);
            params1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int paddingLeft11 = 15;
            int paddingTop11 = 5;
            int paddingRight11 = 15;
            int paddingBottom11 = 5;
            dateView.setPadding(paddingLeft11, paddingTop11, paddingRight11, paddingBottom11);
            dateView.setLayoutParams(params1);

           dateView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            currentRow.addView(dateView);

            final ShapeDrawable shape = new ShapeDrawable(new RectShape());
            shape.getPaint().setStyle(Paint.Style.STROKE);
            shape.getPaint().setColor(Color.LTGRAY);
            // The row is attached before its colors are adjusted. The cells are live views, so the
            // recoloring below still shows on the attached row.
            salesTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            try {
                session.readString("color");
                // The "fontcolor" preference recolors this row. "#ffffff" makes the text black
                // with the reversal cell blue, any other non-empty value is parsed and applied to
                // each listed cell, and an empty value leaves the colors set above. The sales and
                // date cells are not in either list, so they keep black.
                String fontColor = session.readString("fontcolor");
                if (fontColor != null && fontColor.length() > 0) {
                    if (fontColor.equals("#ffffff")) {
                        nameView.setTextColor(Color.parseColor("#000000"));
                        reversalView.setTextColor(Color.BLUE);
                        mobileView.setTextColor(Color.parseColor("#000000"));
                        memberIdView.setTextColor(Color.parseColor("#000000"));
                        roleView.setTextColor(Color.parseColor("#000000"));
                        topUpView.setTextColor(Color.parseColor("#000000"));
                        if (rowLabelView != null) rowLabelView.setTextColor(Color.parseColor("#000000"));
                        serialView.setTextColor(Color.parseColor("#000000"));

                    } else {
                        nameView.setTextColor(Color.parseColor(fontColor));
                        reversalView.setTextColor(Color.parseColor(fontColor));
                        mobileView.setTextColor(Color.parseColor(fontColor));
                        memberIdView.setTextColor(Color.parseColor(fontColor));
                        roleView.setTextColor(Color.parseColor(fontColor));
                        topUpView.setTextColor(Color.parseColor(fontColor));
                        if (rowLabelView != null) rowLabelView.setTextColor(Color.parseColor(fontColor));
                        serialView.setTextColor(Color.parseColor(fontColor));




                    }
                }
            }catch(Exception e){
                // Color.parseColor throws IllegalArgumentException on a malformed value. Cells
                // recolored before the failing call keep the new color, the rest keep their
                // defaults, and the loop goes on to the next row.
                e.printStackTrace();
            }
        }
    }
  /**
   * salesView is rebuilt for each row like the other cell fields. RequestnodataCoutput is looked
   * up only when populateTableRows gets an empty list, and rowLabelView is null-checked before
   * each use.
   */
  TextView rowLabelView,salesView,RequestnodataCoutput;
    // adds the header row of the table
    public void addTableHeader() {
        // Builds the single header row with red, bold 14sp labels. loadReport calls this right
        // after clearing salesTable, so the header becomes the first row.
        currentRow = new TableRow(getApplicationContext());

        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView serialheaderview = new TextView(getApplicationContext());
        serialheaderview.setText("S.NO");
        serialheaderview.setTextColor(Color.RED);
        serialheaderview.setTextSize(14.0F);
        serialheaderview.setGravity(Gravity.CENTER);

        serialheaderview.setBackgroundResource(R.drawable.tableborder);
        serialheaderview.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        serialheaderview.setLayoutParams(params);
        int paddingLeft = 15;
        int paddingTop = 7;
        int paddingRight = 15;
        int paddingBottom = 5;

        serialheaderview.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        currentRow.addView(serialheaderview);

        TextView memberIdHeader = new TextView(getApplicationContext());
        memberIdHeader.setText("Member ID");
        memberIdHeader.setTextColor(Color.RED);
        memberIdHeader.setTextSize(14.0F);
        memberIdHeader.setGravity(Gravity.CENTER);

        memberIdHeader.setBackgroundResource(R.drawable.tableborder);
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        memberIdHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        memberIdHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        memberIdHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(memberIdHeader);

        TextView nameHeader = new TextView(getApplicationContext());
        nameHeader.setText("Name");
        nameHeader.setTextColor(Color.RED);
        nameHeader.setTextSize(14.0F);
        nameHeader.setGravity(Gravity.CENTER);

        nameHeader.setBackgroundResource(R.drawable.tableborder);
        nameHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        nameHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        nameHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        currentRow.addView(nameHeader);

        TextView mobileHeader = new TextView(getApplicationContext());
        mobileHeader.setText("Mobile");
        mobileHeader.setTextColor(Color.RED);
        mobileHeader.setTextSize(14.0F);
        mobileHeader.setGravity(Gravity.CENTER);

        mobileHeader.setBackgroundResource(R.drawable.tableborder);
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mobileHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        mobileHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mobileHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(mobileHeader);

        TextView roleHeader = new TextView(getApplicationContext());
        roleHeader.setText("Role Name");
        roleHeader.setGravity(Gravity.CENTER);
        roleHeader.setTextColor(Color.RED);
        roleHeader.setTextSize(14.0F);

        roleHeader.setBackgroundResource(R.drawable.tableborder);
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        roleHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        roleHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        roleHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(roleHeader);

        TextView topUpHeader = new TextView(getApplicationContext());
        topUpHeader.setText("Top up");
        topUpHeader.setGravity(Gravity.CENTER);

        topUpHeader.setTextColor(Color.RED);
        topUpHeader.setTextSize(14.0F);

        topUpHeader.setBackgroundResource(R.drawable.tableborder);
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topUpHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        topUpHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        topUpHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(topUpHeader);

        TextView reversalHeader = new TextView(getApplicationContext());
        reversalHeader.setText("Reversal");
        reversalHeader.setGravity(Gravity.CENTER);

        reversalHeader.setTextColor(Color.RED);
        reversalHeader.setTextSize(14.0F);

        reversalHeader.setBackgroundResource(R.drawable.tableborder);
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reversalHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        reversalHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        reversalHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(reversalHeader);

        TextView salesHeader = new TextView(getApplicationContext());
        salesHeader.setText("Sales");
        salesHeader.setGravity(Gravity.CENTER);

        salesHeader.setTextColor(Color.RED);
        salesHeader.setTextSize(14.0F);

        salesHeader.setBackgroundResource(R.drawable.tableborder);
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        salesHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        salesHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        salesHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(salesHeader);

        TextView dateHeader = new TextView(getApplicationContext());
        dateHeader.setText("Date");
        dateHeader.setGravity(Gravity.CENTER);

        dateHeader.setTextColor(Color.RED);
        dateHeader.setTextSize(14.0F);

        dateHeader.setBackgroundResource(R.drawable.tableborder);
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateHeader.setLayoutParams(params);
        paddingLeft = 15;
        paddingTop = 7;
        paddingRight = 15;
        paddingBottom = 5;

        dateHeader.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        dateHeader.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

        currentRow.addView(dateHeader);

        // An empty tenth cell closes the header. Data rows have nine cells, so the table has ten
        // columns and the last one stays blank in data rows.
        LinearLayout actionLayout = new LinearLayout(getApplicationContext());
        params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        actionLayout.setLayoutParams(params);
        actionLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(actionLayout);

        salesTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        try {
            session.readString("color");
            // With "#ffffff" the header labels stay red, and any other non-empty value replaces
            // red on the listed labels. The date header is in neither list, so it keeps red.
            String fontColor = session.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {

                    serialheaderview.setTextColor(Color.RED);
                    roleHeader.setTextColor(Color.RED);
                    memberIdHeader.setTextColor(Color.RED);
                    nameHeader.setTextColor(Color.RED);
                    mobileHeader.setTextColor(Color.RED);
                    salesHeader.setTextColor(Color.RED);
                    reversalHeader.setTextColor(Color.RED);
                    topUpHeader.setTextColor(Color.RED);


                } else {
                    serialheaderview.setTextColor(Color.parseColor(fontColor));
                    roleHeader.setTextColor(Color.parseColor(fontColor));
                    memberIdHeader.setTextColor(Color.parseColor(fontColor));
                    nameHeader.setTextColor(Color.parseColor(fontColor));
                    mobileHeader.setTextColor(Color.parseColor(fontColor));
                    salesHeader.setTextColor(Color.parseColor(fontColor));
                    reversalHeader.setTextColor(Color.parseColor(fontColor));
                    topUpHeader.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Colors the summary labels, toolbar and both FABs from the "fontcolor" and "color"
     * preferences. onCreate calls it once, after the views are bound.
     */
    void applyThemeColors() {
        try {
            // These locals hide the themeColor and fontColor fields, so the fields are not set
            // here.
            String themeColor = session.readString("color");
            String fontColor = session.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // For "#ffffff" only the total and target labels turn black, and the toolbar title
                // keeps its layout color. For any other value the title and both labels take the
                // font color.
                if (fontColor.equals("#ffffff")) {
                    totalPurchaseView.setTextColor(Color.parseColor("#000000"));

                    targetLabelView.setTextColor(Color.parseColor("#000000"));

                } else {
                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                    totalPurchaseView.setTextColor(Color.parseColor(fontColor));
                    targetLabelView.setTextColor(Color.parseColor(fontColor));
                }
            }
            // The theme color tints the toolbar background and both FABs, whatever the font color
            // branch did.
            if (themeColor != null && themeColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
                fabSettings.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            }
        } catch (Exception e) {
            // A malformed color stops the block at the failing parse, and the changes made before
            // it stay.
            e.printStackTrace();
        }

    }



    /**
     * Hides the settings FAB while the list scrolls down (positive dy) and shows it on any other
     * scroll, including a dy of 0.
     */
    void attachScrollListener() {
     recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


             if (dy > 0)
                 fabSettings.hide();
             else
                 fabSettings.show();

             super.onScrolled(recyclerView, dx, dy);
         }


     });
}
    /**
     * Inflates a fresh filter layout each time and rebinds fromDateView, toDateView,
     * selectAccountInput and searchUserIdInput to it, so after this call those fields refer to the
     * views of the latest popup.
     */
    public void showFilterPopup() {



        final LayoutInflater layoutInflater = getLayoutInflater();
        final View popupView = layoutInflater.inflate(R.layout.purchasefilter, null);


        RelativeLayout toolbar=popupView.findViewById(R.id.toolbar1);
        Button applyButton =   popupView.findViewById(R.id.btn_apply);
        FontTextView back_btn=popupView.findViewById(R.id.back_btn);
        fromDateView =  popupView.findViewById(R.id.from_date);
        toDateView =   popupView.findViewById(R.id.to_date);
        EditText accountInput =   popupView.findViewById(R.id.account);
        // The free-text account and transaction-id inputs are hidden. Only the dates, the
        // account-type selector and the user-id search stay visible.
        accountInput.setVisibility(View.GONE);
        final Edittext_ipay txnIdInput =   popupView.findViewById(R.id.txnId);
        txnIdInput.setVisibility(View.GONE);
        selectAccountInput =   popupView.findViewById(R.id.select);
        searchUserIdInput = popupView.findViewById(R.id.searchuseridvalue);
        Button clear= popupView.findViewById(R.id.clear);
        TextView backarrow=popupView.findViewById(R.id.back_btn);
        selectAccountInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black),null);
        backarrow.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow),null, null, null);




        // Tapping the popup's toolbar dismisses the popup.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {

                    filterPopup.dismiss();
                }


            }
        });



        try {

            // Unlike applyThemeColors, this writes the themeColor and fontColor fields.
            themeColor = session.readString("color");
            fontColor = session.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor != null && fontColor.length() > 0) {
                    // A white font color turns the inputs black. Any other value is parsed and
                    // also applied to the Apply button text and the back label.
                    if (fontColor.equals("#ffffff")) {
                        fromDateView.setTextColor(Color.parseColor("#000000"));
                        toDateView.setTextColor(Color.parseColor("#000000"));
                        accountInput.setTextColor(Color.parseColor("#000000"));

                        txnIdInput.setTextColor(Color.parseColor("#000000"));
                        selectAccountInput.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDateView.setTextColor(Color.parseColor(fontColor));
                        toDateView.setTextColor(Color.parseColor(fontColor));
                        accountInput.setTextColor(Color.parseColor(fontColor));

                        txnIdInput.setTextColor(Color.parseColor(fontColor));
                        selectAccountInput.setTextColor(Color.parseColor(fontColor));
                        applyButton.setTextColor(Color.parseColor(fontColor));
                        back_btn.setTextColor(Color.parseColor(fontColor));
                    }
                }


                // The theme color reaches the popup toolbar and Apply button only when a font
                // color is stored, because this check sits inside the font color block and tests
                // fontColor again.
                if (fontColor != null && fontColor.length() > 0) {
                    toolbar.setBackgroundColor(Color.parseColor(themeColor));

                    applyButton.setBackgroundColor(Color.parseColor(themeColor));

                }


            }
        } catch (Exception e) {

        }


        Bitmap bitmap = null;

        getResources().getStringArray(R.array.months);


        // The popup is full-screen and focusable (the last argument is true), so its fields can
        // take key and text input; touches outside it are allowed too.
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);

        // The bitmap is null, so this background drawable draws nothing and the inflated layout
        // supplies the look.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

        filterPopup.setBackgroundDrawable(bitmapDrawable);
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);


        // The popup is anchored to the settings FAB's window and centered with no offset. It is
        // shown before the listeners below are set, and they only run on later taps.
        filterPopup.showAtLocation(fabSettings, Gravity.CENTER, 0, 0);


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first Apply, pendingAction is null, so the info dialog shows an empty
                // message and pendingAction then becomes "filter". Every later Apply finds
                // "filter", shows "Applying Filter.." and sets it back to "filter" below. The
                // reply or failure callback closes this dialog.
                if (pendingAction != null && pendingAction.length() > 0) {
                    pendingAction = "";
                    DialogManager.getInstance().showInfoDialog(DirectPurchaseReportActivity.this, "Loading", "Applying Filter..");

                } else {


                    DialogManager.getInstance().showInfoDialog(DirectPurchaseReportActivity.this, "Loading", "");

                }
                // Copies the filter values into the fields. The request itself uses fromDate,
                // toDate and typeId, which the pickers, Clear and the selector set.
                selectedAccount = selectAccountInput.getText().toString();
                lastFilterOne = accountFilterCode;
                lastFilterTwo = userFilterCode;
                lastTxnIdFilterAlt = txnIdInput.getText().toString();
                lastAccountFilter = selectedAccount;
                lastSearchUserId = searchUserIdInput.getText().toString();
                lastTxnIdFilter = txnIdInput.getText().toString();
                filterAccountName=selectedAccount;
                if(filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                pendingAction = "filter";
                // Starts a new request with the current filter; loadReport clears the old rows
                // first.
                loadReport();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The displayed text of these five fields, fromDate and toDate are cleared, and
                // typeId goes back to 1. The user-id search box is left as it is.
                fromDateView.setText("");
                toDateView.setText("");
                fromDate = null;
                toDate = null;
                typeId = 1;
                accountInput.setText("");
                txnIdInput.setText("");
                selectAccountInput.setText("");
            }


        });




        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date. DatePickerDialog counts months from 0, hence
                // the +1 below.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                final DatePickerDialog datePickerDialog = new DatePickerDialog(
                        DirectPurchaseReportActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // For example, picking day 5 of month index 2 gives monthOfYear 3.
                                // Both are under 10, so the label reads "05-03-" followed by the
                                // year, and fromDate becomes the year followed by "-03-05". Values
                                // of 10 and above are used unpadded.
                                monthOfYear = monthOfYear + 1;
                                if (monthOfYear < 10) {

                                    if (dayOfMonth < 10) {
                                        fromDateView.setText("0" + dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                        fromDate = year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth;
                                    } else {
                                        fromDateView.setText(dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                        fromDate = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
                                    }


                                } else {
                                    if (dayOfMonth < 10) {
                                        fromDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                        fromDate = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;
                                    } else {
                                        fromDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                        fromDate = year + "-" + monthOfYear + "-" + dayOfMonth;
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

                // The to-date picker opens only once a from date is shown; otherwise a toast asks
                // for one. It handles dates like the from-date picker but writes toDate and
                // toDateView.
                if (fromDateView.getText().toString().length() != 0) {

                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);


                    final DatePickerDialog datePickerDialog = new DatePickerDialog(
                            DirectPurchaseReportActivity.this, R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                    monthOfYear = monthOfYear + 1;
                                    if (monthOfYear < 10) {

                                        if (dayOfMonth < 10) {
                                            toDateView.setText("0" + dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                            toDate = year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth;
                                        } else {
                                            toDateView.setText(dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                            toDate = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
                                        }


                                    } else {
                                        if (dayOfMonth < 10) {
                                            toDateView.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                            toDate = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;
                                        } else {
                                            toDateView.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                            toDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                        }
                                    }

                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                } else {

                    Toast.makeText(DirectPurchaseReportActivity.this,"Select From Date !", Toast.LENGTH_SHORT).show();

                }
            }
        });

        selectAccountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option list is rebuilt on each tap. showSelectionDialog maps its first entry
                // to typeId 1 and the second to 2.
                accountOptions =new ArrayList<>();


                accountOptions.add("Direct Sub Accounts");


                accountOptions.add("All Sub Accounts");
                showSelectionDialog("order", accountOptions);

            }
        });




    }

/*
method will be called when the api call fails
it will show the error message
 */
    public void showErrorDialog() {
        // Uses the stored reply message when it is non-empty, else a generic title and text.
        // responseMessage is only set in onResponse, so a failure with no earlier reply uses the
        // generic text.
        messageDialog = new ErrorDialog(this);
        if(responseMessage != null && !responseMessage.equals("")){
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(responseMessage);
        }else{
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        }

        messageDialog.setOkButtonText("OK");
        // OK only dismisses the dialog and starts no new request.
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();

            }
        });

        messageDialog.show();
    }
    /*
   method will be called to load the report from the api
    */
    private void loadReport(){
        // Empties the shared rows before the request, so the view toggles ignore taps until new
        // rows arrive.
        purchaseRows.clear();
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // Identity and network values come from the session preferences. The request also carries
        // the current typeId and the picked dates.
        params.put("roleid",session.readString("roleid"));
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", session.readString("token"));
        params.put("type", "DirectPurchase");
        params.put("userid", session.readString("userid"));
        params.put("parentid", session.readString("parent"));
        params.put("typeid", String.valueOf(typeId));
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        // count and page are sent as empty strings.
        params.put("count","");
        params.put("page", "");

        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        try {
            // A date that was never picked goes as an empty string.
            params.put("fromdate", (fromDate != null) ? fromDate : "");

            params.put("todate", (toDate != null) ? toDate : "");

        }catch(Exception e){
            e.printStackTrace();
        }


        // Creates the service from the shared client and posts the map. enqueue returns at once
        // and the callbacks below run later, after attachScrollListener at the end of this method
        // has already run.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // execute the api call in an asynchronous mode
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object> () {

            /**
             * Called when the server responds
             */
            @Override
            public void onResponse(retrofit2.Call<Object> apiCall, retrofit2.Response<Object> apiResponse) {
                // Both the filter info dialog and the loading dialog close first, whatever the
                // reply holds.
                DialogManager.getInstance().dismissInfoDialog();
                dismissLoading();
                totalAmount = new String();
                // The body, which is already parsed into generic objects, is turned back into a
                // JSON string and read with org.json. For a non-2xx reply Retrofit gives a null
                // body, Gson writes "null", and the JSONObject constructor then throws into the
                // catch below.
                responseJson = ApiClient.getGson().toJson(apiResponse.body());
                Log.d("directpurchase",""+responseJson);
                AppUtils.getJsonString("Action", responseJson);
                responseMessage = AppUtils.getJsonString("message", responseJson);
                totalAmount = AppUtils.getJsonString("totalamt", responseJson);

                try {
                    JSONObject responseObject = new JSONObject(responseJson);
                    Log.d("RES",responseObject+"");

                    resultsContainer.setVisibility(View.VISIBLE);
                    // Each total is shown with a rupee prefix only when the reply has its key;
                    // otherwise the earlier text stays.
                    if (responseObject.has("totalamt")) {
                        totalPurchaseView.setText("₹" + totalAmount);
                    }
                    if (responseObject.has("totalcommission")) {
                        totalCommissionView.setText("₹" + AppUtils.getJsonString("totalcommission", responseJson));
                    }
                    if (responseObject.has("totaldiscount")) {
                        totalDiscountView.setText("₹" + AppUtils.getJsonString("totaldiscount", responseJson));
                    }

                            // A missing "data" array throws and skips the rest. The totals set
                            // above stay on screen and purchaseRows stays empty.
                            JSONArray jsonArray = responseObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                currentSummary = new AddressDetails();
                                JSONObject object = jsonArray.getJSONObject(i);
                                AccountDetails currentDirectPurchase = new AccountDetails();
                                // Keys map to setters as follows: request_date to Email, userid to
                                // Name, name to Balance, mobile to CreatedAt, rolename to Type,
                                // topup to Session, reversal to Limit and sales to Note. getString
                                // throws for any missing key, which ends parsing; rows added
                                // before it stay in purchaseRows, but the views are not rebuilt.
                                currentDirectPurchase.setAccountEmail(object.getString("request_date"));
                                currentDirectPurchase.setAccountName(object.getString("userid"));
                                currentDirectPurchase.setAccountBalance(object.getString("name"));
                                currentDirectPurchase.setAccountCreatedAt(object.getString("mobile"));
                                currentDirectPurchase.setAccountType(object.getString("rolename"));
                                currentDirectPurchase.setAccountSession(object.getString("topup"));
                                currentDirectPurchase.setAccountLimit(object.getString("reversal"));
                                currentDirectPurchase.setAccountNote(object.getString("sales"));
                                purchaseRows.add(currentDirectPurchase);
                            }
                            dismissLoading();

                            // With rows, a new adapter is set on the list and the table is
                            // rebuilt. The visible form then follows the "clickaction" preference,
                            // as in onCreate.
                            if (purchaseRows != null && purchaseRows.size() > 0) {
                                resultsContainer.setVisibility(View.VISIBLE);
                                noDataLabel.setVisibility(View.GONE);

                                reportAdapter = new DirectPurchaseReportAdapter(purchaseRows, getApplicationContext());

                                recyclerView.setAdapter(reportAdapter);
                                // Dropping the previous header and rows first keeps repeated loads
                                // from stacking tables; the header must go in before the rows.
                                salesTable.removeAllViews();
                                addTableHeader();

                                populateTableRows();
                                if(session.readString("clickaction").equals("table")){
                                    tableContainer.setVisibility(View.VISIBLE);
                                    tableScroll.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else{
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tableScroll.setVisibility(View.GONE);
                                    tableContainer.setVisibility(View.GONE);

                                }

                            } else {
                                // With no rows, the list, the table and the results container are
                                // hidden, and noDataLabel is shown.
                                tableScroll.setVisibility(View.GONE);


                                resultsContainer.setVisibility(View.GONE);
                                noDataLabel.setVisibility(View.VISIBLE);


                                recyclerView.setVisibility(View.GONE);

                                tableContainer.setVisibility(View.GONE);





                            }

                } catch (Exception ex) {
                    // Any parse error ends here. The loading dialog is dismissed again, and views
                    // not yet updated keep their earlier state.
                    ex.printStackTrace();
                    dismissLoading();

                }

            }

            /**
             * Called when the network call fails
             */
            @Override
            public void onFailure(retrofit2.Call<Object> apiCall, Throwable t) {
                // On a network or conversion failure both dialogs close, and the error dialog
                // shows the last stored message or the generic text.
                DialogManager.getInstance().dismissInfoDialog();
                dismissLoading();
                showErrorDialog();
            }

        });
        // Runs right after enqueue, not after the reply, and adds one more scroll listener on each
        // load.
        attachScrollListener();
    }

}
