/*
 * Shows an account statement fetched from a remote API, split across ALL, IN and OUT tabs, with a
 * popup for filtering the request. onCreate wires up the views, applies the stored theme colours,
 * sets both dates to today and calls fetchStatement. fetchStatement posts a form map through
 * Retrofit and parses the JSON data array into static TransactionItem lists before building the
 * tabs. The filter popup's apply button writes its inputs into static filter fields and fetches
 * again. Those static fields are shared by every instance and are reset to empty strings in
 * onCreate and onDestroy.
 */
package com.telvelin;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.StringPagerAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.TransactionItem;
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

/**
 * Registered as the TabLayout listener in onCreate, though all three tab callbacks are empty.
 * Registered as the connectivity listener in onResume.
 */
public class AccountStatementActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener,ConnectivityReceiver.ConnectivityListener {
    private ViewPager viewPager;
    /**
     * Static filter values sent as txnid, and as accountnumber plus searchuserid. The apply button
     * fills them from the popup, and onCreate and onDestroy reset them to empty strings.
     */
    static String txnId;
    static String accountNumber;
    private Toolbar toolbar;
    /**
     * Rebuilt as a new list on each response, so any holder of an older reference keeps the old
     * rows.
     */
    public static ArrayList<TransactionItem> transactions;
    /**
     * After a successful parse this is the same list object as transactions, so removing
     * duplicates here also removes them from transactions.
     */
    public static ArrayList<TransactionItem> uniqueTransactions;
    /**
     * Filled from transactions before duplicates are removed, so it is the only list that still
     * holds repeated ids.
     */
    public static ArrayList<TransactionItem> allTransactions;
    private TabLayout tabLayout;
    RelativeLayout coordinatorLayout;
    static {
        // Runs once when the class loads, before any instance exists. It lets AppCompat resource
        // lookups inflate vector drawables, like the arrow icons set in showFilterPopup.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * The apply button writes these and fetchStatement reads them. onDestroy resets searchTxn and
     * filterType but not category or categoryKey.
     */
    public static String searchTxn="",category="",filterType="",categoryKey="";
    ArrayList<String> filterValues;
    ArrayList<String> filterItems;
    ArrayList<HashMap<String, String>> reportRows;
    TextView fromDateView,toDateView;
    Edittext_ipay typeInput,userIdInput;
    ArrayList<String> tabNames;
    /**
     * Request dates in yyyy-MM-dd form, sent as fromdate and todate. onCreate sets both to today
     * and the date pickers overwrite them.
     */
    String fromDate,toDate;

    PrefsManager preferences;
    FontTextView toolbarTitle;
    FloatingActionButton filterFab;
    /**
     * responseMessage is reused as dialog text by showMessageDialog and showSessionExpiredDialog,
     * so it must be set before either is called.
     */
    String responseBody="",responseMessage="";
    String themeColor, fontColor,filterFontColor;
    String selectedType,typeFilter="";
    String title,serviceType,serviceTitle,categoryKeyValue,statusKey,source;
    ErrorDialog alertDialog;
    /**
     * Replaced by a new PopupWindow on each showFilterPopup call. The close and apply buttons
     * dismiss the current one.
     */
    PopupWindow filterPopup;

    /**
     * Called after a fetch that has data, after a data-less success and on parse failure. The loop
     * adds one tab per name, then the adapter is built from the same tabNames list.
     */
    public void setupTabs(){
        if (tabNames!=null && tabNames.size()>0) {
            for (int i = 0; i <tabNames.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(String.valueOf(tabNames.get(i)));
                tabLayout.addTab(tab);
            }
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        final StringPagerAdapter adapter = new StringPagerAdapter(getSupportFragmentManager(),tabNames);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles, so the tabs
        // added in the loop above are replaced rather than doubled.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onNetworkConnectionChanged(final boolean isConnected) {
        // Only a lost connection reacts. Regaining it does nothing until the user taps RETRY on
        // the snackbar.
        if (!isConnected) {
            showNoInternetSnackbar();
        }
    }


    /**
     * Sends one asynchronous request and handles the reply in the callback below. It relies on
     * preferences, filterFab and tabLayout being set, which onCreate does before it calls this.
     */
    public void fetchStatement() {
        // Every branch of onResponse and onFailure dismisses this loading dialog.
        DialogManager.getInstance().showInfoDialog(AccountStatementActivity.this,"Loading","");
        new ArrayList<>();
        uniqueTransactions= new ArrayList<>();
        allTransactions= new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        // admin_id, eDevice, type and appversion are fixed strings. userid, token, roleid and the
        // network keys come from PrefsManager.
        map.put("admin_id", "10001");
        map.put("userid", preferences.readString("userid"));
        map.put("token", preferences.readString("token"));
        map.put("eDevice", "ANDROID");
        map.put("type", "StatementReport");
        map.put("roleid", preferences.readString("roleid"));
        map.put("appversion", "1.0.3");
        map.put("appversioncode", AppUtils.appVersionCode);
        // Each nullable filter is sent as an empty string rather than null. For example, a null
        // txnId goes out as txnid="".
        map.put("accountnumber", accountNumber == null ? "" : accountNumber);
        // accountNumber is sent twice, as accountnumber and as searchuserid.
        map.put("searchuserid", accountNumber == null ? "" : accountNumber);
        map.put("fromdate", fromDate == null ? "" : fromDate);
        map.put("todate", toDate == null ? "" : toDate);
        map.put("account", searchTxn == null ? "" : searchTxn);
        map.put("servicetype", filterType == null ? "" : filterType);
        map.put("txnid",  txnId== null ? "" : txnId);
        map.put("count", "");
        map.put("network1", preferences.readString("network1"));
        map.put("network2", preferences.readString("network2"));
        map.put("networktype", preferences.readString("networktype"));
        map.put("page", "");
        // enqueue returns at once. The Callback methods run later, after the reply or a failure.
        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(map);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> apiCall, Response<Object> response) {
                // Fresh lists are made before parsing, so the catch block below can always call
                // clear on them.
                transactions= new ArrayList<>();
                allTransactions = new ArrayList<>();
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    // The untyped body is serialised back to a JSON string so the AppUtils helpers
                    // can read Action, message and data from it.
                    responseBody = ApiClient.getGson().toJson(response.body());
                    String action = AppUtils.getJsonString("Action", responseBody);
                    Log.d("responsecircle", responseBody + "");
                    responseMessage = AppUtils.getJsonString("message", responseBody);
                    // Action "1" means data, "5" shows the session-expired dialog, and any other
                    // value shows message as an error.
                    if (action.equals("1")) {
                        DialogManager.getInstance().dismissInfoDialog();
                        JSONArray array=AppUtils.getJsonArray("data", responseBody);
                        if (array!=null) {
                            // getString throws JSONException when a key is missing or null, so one
                            // incomplete row sends the whole response to the catch block.
                            for (int i = 0; i < array.length(); i++) {
                                TransactionItem item = new TransactionItem();
                                item.setAccount(array.getJSONObject(i).getString("account"));
                                item.setId(array.getJSONObject(i).getString("id"));
                                item.setDealerId(array.getJSONObject(i).getString("dealer_id"));
                                item.setChargedAmount(array.getJSONObject(i).getString("charged_amt"));
                                item.setBalance(array.getJSONObject(i).getString("balance"));
                                item.setOpeningBalance(array.getJSONObject(i).getString("opening_bal"));
                                item.setDiscount(array.getJSONObject(i).getString("discount"));
                                item.setCommission(array.getJSONObject(i).getString("commission"));
                                item.setOptional2(array.getJSONObject(i).getString("optional2"));
                                item.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                item.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                item.setOpId(array.getJSONObject(i).getString("opid"));
                                item.setStatus(array.getJSONObject(i).getString("status"));
                                item.setTxnId(array.getJSONObject(i).getString("txn_id"));
                                item.setAmount(array.getJSONObject(i).getString("amount"));
                                item.setErrorDescription(array.getJSONObject(i).getString("error_description"));
                                item.setErrorCode(array.getJSONObject(i).getString("error_code"));
                                item.setRequestDate(array.getJSONObject(i).getString("request_date"));
                                item.setServiceType(array.getJSONObject(i).getString("service_type"));
                                item.setService(array.getJSONObject(i).getString("service"));
                                item.setDescription(array.getJSONObject(i).getString("des"));
                                item.setAccountName(array.getJSONObject(i).getString("account_name"));
                                item.setOptional1(array.getJSONObject(i).getString("optional1"));
                                item.setOptional3(array.getJSONObject(i).getString("optional3"));
                                item.setCrDr(array.getJSONObject(i).getString("cr_dr"));
                                transactions.add(item);
                            }
                            // With an empty data array the loop adds nothing, so this shows "No
                            // data Found". The size check below then leaves the tabs unbuilt and
                            // the filter button visible.
                            if (array.length()<=0) {
                                responseMessage="No data Found";
                                showMessageDialog();
                            }
                            Log.d("TransactionHistoryListItemfirst", transactions.size() + "");
                            // The copy is made before removing duplicates, so allTransactions
                            // keeps every row the server sent.
                            allTransactions.addAll(transactions);
                            // the unique list shares the same list object as transactions
                            uniqueTransactions = transactions;
                            // drop later entries whose key matches an earlier one
                            for (int i = 0; i < uniqueTransactions.size(); i++) {
                                for (int j = i + 1; j < uniqueTransactions.size(); j++) {
                                    if (uniqueTransactions.get(i).getId().equals(uniqueTransactions.get(j).getId())) {
                                        uniqueTransactions.remove(j);
                                        j--;
                                    }
                                }
                            }
                            // The filter button is hidden when rows arrived and shown when none
                            // did.
                            if (transactions.size() > 0) {
                                setupTabs();
                                filterFab.setVisibility(View.GONE);
                            } else {
                                filterFab.setVisibility(View.VISIBLE);
                            }
                            Log.d("TransactionHistoryListItemfirstafter", transactions.size() + "");
                        }
                        else{
                            DialogManager.getInstance().dismissInfoDialog();
                            setupTabs();
                        }

                    } else if (action.equals("5")) {
                        DialogManager.getInstance().dismissInfoDialog();
                        showSessionExpiredDialog();
                    } else {
                        filterFab.setVisibility(View.VISIBLE);
                        DialogManager.getInstance().dismissInfoDialog();
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    transactions.clear();
                    allTransactions.clear();
                    uniqueTransactions = new ArrayList<>();
                    responseMessage = "Unable to load the statement";
                    setupTabs();
                    filterFab.setVisibility(View.VISIBLE);
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> apiCall, Throwable t) {
                // The dialog title is whatever responseMessage last held. That is an empty string
                // if no response has arrived since onCreate.
                DialogManager.getInstance().dismissInfoDialog();
                showMessageDialog();
            }
        });
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    String[] modes={"ALL","IN","OUT"};

    /**
     * Inflates a fresh filter layout each time. It reassigns the fromDateView, toDateView,
     * typeInput and userIdInput fields to the new views, so earlier popups' views are no longer
     * referenced.
     */
    public void showFilterPopup(){
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.purchasefilter, null);
        RelativeLayout closeBtn= popupView.findViewById(R.id.toolbar1);
        final Button applyBtn= popupView.findViewById(R.id.btn_apply);
        // clearBtn and tollBarTitle look up the same back_btn view.
        TextView clearBtn= (FontTextView) popupView.findViewById(R.id.back_btn);
        TextInputLayout serprodlay= popupView.findViewById(R.id.searchtran);
        final Edittext_ipay searchTxnInput= popupView.findViewById(R.id.searchtransvalue);
        fromDateView= popupView.findViewById(R.id.from_date);
        toDateView= popupView.findViewById(R.id.to_date);
        final EditText account= popupView.findViewById(R.id.account);
        final Edittext_ipay txn_id= popupView.findViewById(R.id.txnId);
        typeInput= popupView.findViewById(R.id.select);
        // The type field is hidden, so the apply button reads its text (empty unless set
        // elsewhere) into filterType.
        typeInput.setVisibility(View.GONE);
        userIdInput= popupView.findViewById(R.id.searchuseridvalue);
        Button searchBtn= popupView.findViewById(R.id.clear);
        TextView tollBarTitle=popupView.findViewById(R.id.back_btn);
        // Puts the drop-down arrow at the right end of the type field and a left arrow at the
        // start of the back label.
        typeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        tollBarTitle.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        serprodlay.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup==null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });



        // parseColor throws on a malformed colour.
        // Views coloured before the throw keep their colour; the rest stay default.
        try {
            themeColor = preferences.readString("color");
            filterFontColor = preferences.readString("fontcolor");

            if (filterFontColor != null && filterFontColor.length() > 0) {
                // The comparison is case-sensitive. "#ffffff" gives black text on the five inputs
                // and leaves the apply button and title alone, while "#FFFFFF" takes the else
                // branch and is applied to all seven views.
                if (filterFontColor.equals("#ffffff")) {
                    fromDateView.setTextColor(Color.parseColor("#000000"));
                    toDateView.setTextColor(Color.parseColor("#000000"));
                    account.setTextColor(Color.parseColor("#000000"));
                    txn_id.setTextColor(Color.parseColor("#000000"));
                    typeInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    fromDateView.setTextColor(Color.parseColor(filterFontColor));
                    toDateView.setTextColor(Color.parseColor(filterFontColor));
                    account.setTextColor(Color.parseColor(filterFontColor));
                    txn_id.setTextColor(Color.parseColor(filterFontColor));
                    typeInput.setTextColor(Color.parseColor(filterFontColor));

                    applyBtn.setTextColor(Color.parseColor(filterFontColor));
                    tollBarTitle.setTextColor(Color.parseColor(filterFontColor));
                }
            }
            // The theme backgrounds are applied when color is set.
            if (themeColor != null && themeColor.length() > 0) {
                closeBtn.setBackgroundColor(Color.parseColor(themeColor));
                applyBtn.setBackgroundColor(Color.parseColor(themeColor));
            }
        }
        catch(Exception e){

        }
        final String[] months = getResources().getStringArray(R.array.months);
        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the activity while shown.
        filterPopup= new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // An empty background drawable is set so the outside-touch setting can dismiss the popup
        // on platform versions that require a background for it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        // filterFab only provides the window token; Gravity.CENTER with zero offsets centres the
        // full-screen popup.
        filterPopup.showAtLocation(filterFab, Gravity.CENTER, 0, 0);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field mapping: account goes to searchTxn, searchTxnInput to txnId,
                // userIdInput to accountNumber, and the type text to both filterType and
                // selectedType.
                typeFilter=typeInput.getText().toString();
                category=categoryKeyValue;
                categoryKey=statusKey;
                searchTxn=account.getText().toString();
                filterType=typeFilter;
                accountNumber=userIdInput.getText().toString();
                txnId=searchTxnInput.getText().toString();
                selectedType=typeFilter;
                if ( filterPopup==null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                source="filter";
                // source is set to "filter" before refetching. The new request uses the static
                // filters just assigned.
                fetchStatement();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the visible text, the stored dates and the inputs the filters are read
                // from on the next apply.
                fromDateView.setText("");
                toDateView.setText("");
                // The static filters keep their previous values until the next apply copies these
                // emptied inputs into them.
                fromDate = "";
                toDate = "";
                account.setText("");
                txn_id.setText("");
                typeInput.setText("");
                userIdInput.setText("");
                searchTxnInput.setText("");
            }
        });
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                final int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new
                        DatePickerDialog(AccountStatementActivity.this, R.style.DatePickerDialogTheme, new
                        DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // DatePicker months start at zero, hence the +1. Single-digit
                                // parts get a leading zero. Month index 2 with day 5 shows
                                // 05-03-<year> and stores <year>-03-05, the same yyyy-MM-dd form
                                // onCreate uses.
                                month=month+1;
                                if(month<10){
                                    if(day>=10){
                                        fromDateView.setText(day+"-0"+month+"-"+year);
                                        fromDate = year + "-0" + month + "-" + day;
                                    }
                                    else {
                                        fromDateView.setText("0"+day+"-0"+month+"-"+year);
                                        fromDate = year + "-0" + month + "-0" + day;
                                    }
                                }
                                else {
                                    if (day >= 10) {
                                        fromDateView.setText(day + "-" + month + "-" + year);
                                        fromDate = year + "-" + month + "-" + day;
                                    } else {
                                        fromDateView.setText("0" + day + "-" + month + "-" + year);
                                        fromDate = year + "-" + month + "-0" + day;
                                    }
                                }
                                Log.d("from",fromDate);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the fromDate field and tests the visible text, not the stored
                // date. A cleared from-date view blocks picking a to-date even though the field
                // still holds a value.
                String fromDate = fromDateView.getText().toString();
                if (fromDate.length() == 0) {
                    Toast.makeText(AccountStatementActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                final int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(AccountStatementActivity.this, R.style.DatePickerDialogTheme, new
                        DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // Same padding rules as the from-date picker, so both request
                                // dates share the yyyy-MM-dd form.
                                month=month+1;
                                if(month<10){
                                    if(day>=10){
                                        toDateView.setText(day+"-0"+month+"-"+year);
                                        toDate = year + "-0" + month + "-" + day;
                                    }
                                    else {
                                        toDateView.setText("0"+day+"-0"+month+"-"+year);
                                        toDate = year + "-0" + month + "-0" + day;
                                    }
                                }
                                else {
                                    if (day >= 10) {
                                        toDateView.setText(day + "-" + month + "-" + year);
                                        toDate = year + "-" + month + "-" + day;
                                    } else {
                                        toDateView.setText("0" + day + "-" + month + "-" + year);
                                        toDate = year + "-" + month + "-0" + day;
                                    }
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
    }

    /**
     * Shows the snackbar again while still offline. When online it refetches the statement.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!isNetworkAvailable()) {
                showNoInternetSnackbar();
            } else {
                fetchStatement();
            }
        }
    }
    /**
     * LENGTH_INDEFINITE keeps the bar up until the user acts on it. RETRY runs RetryClickListener.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Uses responseMessage as the title with an empty body. The OK listener adds no action of its
     * own.
     */
    public void showMessageDialog() {
        alertDialog=new ErrorDialog(AccountStatementActivity.this);
        alertDialog.setTitle(responseMessage);
        alertDialog.setMessage("");
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        alertDialog.show();

    }

    /**
     * Puts responseMessage in the body. OK finishes this activity and starts Splash, leaving the
     * statement screen.
     */
    public void showSessionExpiredDialog() {
        alertDialog=new ErrorDialog(AccountStatementActivity.this);
        alertDialog.setTitle("");
        alertDialog.setMessage(responseMessage);
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                finish();
                Intent intent=new Intent(AccountStatementActivity.this,Splash.class);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * super runs first and finishes the activity. The static Transactionhistory filters are then
     * reset to empty strings.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Transactionhistory.requestFromDate="";
        Transactionhistory.status="";
        Transactionhistory.serviceType="";
        Transactionhistory.requestToDate="";
        Transactionhistory.searchUserId="";
        // clear() on a list that was never assigned throws, and the catch keeps that from crashing
        // the back press.
        try {
            reportRows.clear();
            filterItems.clear();
            filterValues.clear();
        }
        catch (Exception er){
            er.printStackTrace();
        }
    }

    /**
     * Order matters: views and preferences are looked up before fetchStatement, because its
     * callback touches filterFab and the tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtrans);
        title=new String();
        responseMessage=new String();
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        tabNames= new ArrayList<>();
        tabNames.add("ALL");tabNames.add("IN");tabNames.add("OUT");
        // Resets the static filters so a new instance does not send the previous screen's search
        // values.
        title=new String();txnId=new String();accountNumber=new String();
        searchTxn=new String();filterType=new String();txnId=new String();accountNumber=new String();
        coordinatorLayout=findViewById(R.id.coordinatorLayout);
        preferences=new PrefsManager(this);
        new String();
        new String();
        new String();
        serviceType=new String();
        preferences.readString("userid");
        toolbar = (Toolbar)findViewById( R.id.toolbar1 );
        // servicetype1 becomes the toolbar title below. Without extras serviceTitle stays null.
        if(getIntent().getExtras()!=null) {
            serviceType = getIntent().getStringExtra("servicetype");
            serviceTitle = getIntent().getStringExtra("servicetype1");
            getIntent().getStringExtra("category");
            Log.d("Servicetyep", serviceType);
        }
        filterFab=findViewById(R.id.fab);
        Date date =new Date();
        // Locale.US keeps ASCII digits, so the first request asks for today's statement in
        // yyyy-MM-dd whatever the device locale.
        fromDate= new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date);
        toDate= new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbarTitle=findViewById(R.id.toolbar_title);
        toolbarTitle.setText(serviceTitle);
        setSupportActionBar( toolbar);

        title=new String();
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A malformed stored colour makes parseColor throw. Views coloured before the throw keep
        // their colour.
        try {
            themeColor = preferences.readString("color");
            fontColor = preferences.readString("fontcolor");
            if (themeColor != null && themeColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
                tabLayout.setBackgroundColor(Color.parseColor(themeColor));
                filterFab.setBackgroundColor(Color.parseColor(themeColor));
                filterFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            }
            if (fontColor.length() > 0 && fontColor != null) {
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception er) {
            er.printStackTrace();
        }

        // The first load runs with today's dates and the filters just reset.
        fetchStatement();
    }
    /**
     * Clears the static search filters so they do not carry over to the next time this screen
     * opens.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchTxn="";
        filterType="";txnId="";accountNumber="";
    }
    @Override
    protected void onResume() {
        // Registers this activity with AppController, so connection changes reach
        // onNetworkConnectionChanged while it is in front.
        super.onResume();
        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
    }

}
