/*
 * Shows a server-provided list of transactions for one service type and lets the user narrow it
 * with a full-screen filter popup. onCreate reads the service type and title from the intent
 * extras, applies stored theme colours and calls loadTransactions. loadTransactions posts the
 * session values and the current filter values to the API, fills the static transaction lists and
 * builds three tabs over a pager. The popup writes its choices into the static fields status,
 * service, fromDate, toDate and account, then calls loadTransactions again, so those statics carry
 * the filter from the popup to the request. onCreate and onDestroy reset them to empty strings,
 * and onResume registers the activity for connectivity changes, which bring up a retry snackbar
 * when the connection drops.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TitlePagerAdapter;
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
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class CollectionActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * Theme colour string read from PrefsManager under "color"; it is read again each time the
     * filter popup opens and must be a string Color.parseColor accepts, otherwise the colouring
     * steps are skipped by the surrounding catch.
     */
    String backgroundColor;

    private com.shagi.materialdatepicker.date.b_2 fromDatePicker, toDatePicker;
    FontTextView toolbarTitle;

    String fontColor;
    /**
     * Created only when the category field in the filter popup is tapped; until then it is null,
     * and onBackPressed catches the exception raised when clearing it.
     */
    ArrayList<HashMap<String, String>> filterMaps;

    PrefsManager sessionManager;
    RelativeLayout coordinatorLayout;
    /**
     * Dates picked in the popup, in year-first order, as sent to the server; null until a date is
     * picked and after Clear, and loadTransactions sends null as an empty parameter.
     */
    String selectedFromDate, selectedToDate;

    FloatingActionButton fab;
    FloatingActionButton fabPhoto;
    private Toolbar toolbar;


    /**
     * After a successful load this is the same list object as transactions, with repeated ids
     * removed; being public and static, it outlives this instance and is replaced on each load.
     */
    public static ArrayList<TransactionItem> uniqueTransactions;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    RelativeLayout toolbarLayout;


    /**
     * Current filter values sent by loadTransactions. Because they are static they would carry
     * into the next instance, so onCreate and onDestroy both reset them to empty strings; Apply
     * and the category dialog write them.
     */
    public static String status = "", service = "", toDate = "", fromDate = "", account = "";
    String selectedOrderStatus;
    ArrayList<String> orderStatusList;
    ArrayList<String> accountList;
    ArrayList<String> tabTitles;
    private String selectedCategoryValue;
    String selectedCategoryType;
    /**
     * Index of the last category tap; it is only logged.
     */
    private int selectedIndex;
    ErrorDialog messageDialog;
    /**
     * allTransactions keeps every parsed row, including repeated ids, while transactions is
     * deduplicated in place through uniqueTransactions; both are recreated at the start of each
     * response.
     */
    public static ArrayList<TransactionItem> allTransactions, transactions;
    EditText orderStatusInput;
    EditText serviceTypeInput;
    EditText categoryInput;
    /**
     * The popup currently open; each showFilterPopup call replaces it, and Apply or the popup
     * header dismisses it.
     */
    PopupWindow filterPopup;
    /**
     * Text shown by both message dialogs: the server's message from the latest response, or the
     * text set for an empty result, so a network failure shows whatever was stored last.
     */
    String message = "";
    /**
     * JSON text of the latest response body, serialised again with the client's Gson so AppUtils
     * can read fields from it by name.
     */
    String response = "";
    ArrayList<String> serviceTypes;
    /**
     * A non-empty value marks the next loadTransactions call as coming from Apply, which shows the
     * Applying Filter text; loadTransactions empties it again at once.
     */
    String filterMode;
    String filterText;
    /**
     * Category text taken when Apply is tapped; the category click and onDestroy reset it.
     */
    String selectedServiceType = "";
    String serviceType;
    String serviceTitle;

    static {
        // Runs once when the class loads, before any instance exists, and lets AppCompat inflate
        // vector drawables from resources; the dropdown and back-arrow icons in showFilterPopup
        // are loaded through AppCompatResources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtrans);
        filterText = new String();
        message = new String();
        getIntent().getExtras();
        tabTitles = new ArrayList<>();
        // The three titles become the tabs and are handed to TitlePagerAdapter in setupViewPager;
        // their order here is the tab order.
        tabTitles.add("ALL");
        tabTitles.add("IN");
        tabTitles.add("OUT");
        selectedServiceType = new String();
        // Filter statics are reset here so a new screen starts unfiltered even if an earlier
        // instance left values behind.
        fromDate = new String();
        toDate = new String();
        account = new String();
        service = new String();
        status = new String();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        sessionManager = new PrefsManager(CollectionActivity.this);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        // Tapping the toolbar area, like the toolbar itself below, closes the screen.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sessionManager.readString("userid");
        toolbar = findViewById(R.id.toolbar1);

        // servicetype is sent as the request's type parameter and servicetype1 becomes the toolbar
        // title; without extras both stay null.
        if (getIntent().getExtras() != null) {
            serviceType = getIntent().getStringExtra("servicetype");
            serviceTitle = getIntent().getStringExtra("servicetype1");
            getIntent().getStringExtra("category");
            Log.d("Servicetyep",serviceType);

        }
        fab = findViewById(R.id.fab);
        fabPhoto = findViewById(R.id.fabPhoto);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();

            }
        });

        viewPager = findViewById(R.id.viewpager);

        toolbarTitle = findViewById(R.id.toolbar_title);
        // When no title extra was passed serviceTitle is null, and the title shows empty.
        toolbarTitle.setText(serviceTitle);
        setSupportActionBar(toolbar);

        filterMode = new String();
        tabLayout = findViewById(R.id.sliding_tabs);

        // The listener callbacks below are empty; tab switching is done by the pager once
        // setupWithViewPager links the two.
        tabLayout.setOnTabSelectedListener(this);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Color.parseColor throws on a malformed string, so the parsing is wrapped; a bad
        // background colour also skips the font colour step that follows it.
        try {
            backgroundColor = sessionManager.readString("color");
            fontColor = sessionManager.readString("fontcolor");
            if (backgroundColor != null &&
                    backgroundColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
                tabLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));


            }
            if (fontColor.length() > 0 && fontColor != null) {

                toolbarTitle.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        // The first load runs with the empty filters set above, so it fetches the unfiltered list
        // for serviceType.
        loadTransactions();

    }


    /**
     * Fills a simple list dialog with msg; a tap stores the item in selectedOrderStatus and writes
     * it to the status field when pickerType is the literal order, otherwise to the service type
     * field. builder.show() returns without waiting, so the returned value is the one chosen on an
     * earlier call, or null before any choice.
     */
    public String showSelectionDialog(final String pickerType,
                                      ArrayList<String> msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(CollectionActivity.this);
        final ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(
                CollectionActivity.this,
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < msg.size(); i++) {
            adapter.add(msg.get(i));

        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedOrderStatus = adapter.getItem(which);
                if (pickerType == "order") {
                    orderStatusInput.setText(selectedOrderStatus);
                } else {
                    serviceTypeInput.setText(selectedOrderStatus);
                }

            }
        });
        builder.show();

        return selectedOrderStatus;
    }

    /**
     * Adds one tab per title, binds a TitlePagerAdapter built from the same titles and links the
     * tab layout to the pager; loadTransactions calls it only after a response with at least one
     * row.
     */
    public void setupViewPager() {
        if (tabTitles != null && tabTitles.size() > 0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(tabTitles.get(i))));
            }
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TitlePagerAdapter titlePagerAdapter = new TitlePagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(titlePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {

        } else {
            showNoInternetSnackbar();
        }
    }

    /**
     * Lists the category choices. A tap records the index and value, writes the value straight
     * into the static service filter and shows it in categoryInput. The choice reaches service
     * before Apply, and Apply then overwrites service with the field's text. As in
     * showSelectionDialog, the returned value comes from an earlier tap.
     */
    public String showServiceTypeDialog(final String pickerType,
                                        ArrayList<String> msg) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(CollectionActivity.this);
        final ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(
                CollectionActivity.this,
                android.R.layout.simple_list_item_1);

        for (int i = 0; i < msg.size(); i++) {
            adapter.add(msg.get(i));
        }


        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
                selectedCategoryValue = adapter.getItem(which);
                selectedCategoryType = selectedCategoryValue;
                Log.d("Typeid", String.valueOf(selectedIndex));
                service = selectedCategoryValue;
                categoryInput.setText(selectedCategoryValue);


            }
        });
        builder.show();

        return selectedCategoryValue;
    }

    /**
     * Shows a loading dialog, posts the session, device and filter values, and handles the reply
     * in a Retrofit callback. The reply's Action field picks the branch: 1 parses rows and builds
     * tabs, 5 shows the server message, 0 only reveals the filter button, and any other value
     * shows the error dialog. Every branch and the failure path dismiss the loading dialog.
     */
    public void loadTransactions() {

        if (filterMode != null &&
                filterMode.length() > 0) {
            filterMode = "";
            DialogManager.getInstance().showInfoDialog(CollectionActivity.this,
                    "Loading",
                    "Applying Filter..");
        } else {
            DialogManager.getInstance().showInfoDialog(CollectionActivity.this,
                    "Loading",
                    "");
        }

        // The lists are replaced before the call, so code reading the statics sees empty lists
        // while the request is pending.
        uniqueTransactions = new ArrayList<>();
        allTransactions = new ArrayList<>();
        final HashMap<String, String> params = new HashMap<>();
        // admin_id, eDevice and appversion are fixed values; userid, token, roleid and the network
        // keys come from PrefsManager.
        params.put("admin_id", "10001");
        params.put("userid", sessionManager.readString("userid"));
        params.put("token", sessionManager.readString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", serviceType);
        params.put("roleid", sessionManager.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        // Null filter values become empty strings; for example, a from date never picked in the
        // popup is sent as an empty fromdate.
        params.put("fromdate", fromDate == null ? "" : fromDate);
        params.put("todate", toDate == null ? "" : toDate);
        params.put("account", account == null ? "" : account);
        params.put("service", service == null ? "" : service);
        params.put("status", status == null ? "" : status);
        // count and page are sent empty, so no paging values are passed.
        params.put("count", "");
        params.put("page", "");
        params.put("network1", sessionManager.readString("network1"));
        params.put("network2", sessionManager.readString("network2"));
        params.put("networktype", sessionManager.readString("networktype"));


        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.postParams(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Both lists are rebuilt for each response, so a second load never appends to the
                // rows of the first.
                transactions = new ArrayList<>();
                allTransactions = new ArrayList<>();
                try {
                    // The body arrives as a generic Object; turning it back into JSON text lets
                    // the AppUtils helpers pull Action, message and data by key.
                    CollectionActivity.this.response = ApiClient.getGson().toJson(response.body());
                    String Action = AppUtils.getJsonString("Action",
                            CollectionActivity.this.response);
                    Log.d("responsecircle", "" + CollectionActivity.this.response);

                    message = AppUtils.getJsonString("message",
                            CollectionActivity.this.response);
                    String data = AppUtils.getJsonString("data",
                            CollectionActivity.this.response);
                    if (Action.equals("1")) {
                        // The filter button stays visible, with or without rows, so the filter
                        // can be changed again.
                        fab.setVisibility(View.VISIBLE);

                        JSONArray jsonArray = AppUtils.getJsonArray("data",
                                CollectionActivity.this.response);


                        if (jsonArray != null) {


                            // Each key is read with getString, which throws JSONException when the
                            // key is absent. The catch below then closes the loading dialog, and
                            // no tabs are built for that response.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                TransactionItem transactionItem = new TransactionItem();

                                transactionItem.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                transactionItem.setId(jsonArray.getJSONObject(i).getString("id"));
                                transactionItem.setDealerId(jsonArray.getJSONObject(i).getString("dealer_id"));
                                transactionItem.setChargedAmount(jsonArray.getJSONObject(i).getString("charged_amt"));
                                transactionItem.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                transactionItem.setOpeningBalance(jsonArray.getJSONObject(i).getString("opening_bal"));
                                transactionItem.setDiscount(jsonArray.getJSONObject(i).getString("discount"));
                                transactionItem.setCommission(jsonArray.getJSONObject(i).getString("commission"));
                                transactionItem.setOptional2(jsonArray.getJSONObject(i).getString("optional2"));
                                transactionItem.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
                                transactionItem.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
                                transactionItem.setOpId(jsonArray.getJSONObject(i).getString("opid"));
                                transactionItem.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                transactionItem.setTxnId(jsonArray.getJSONObject(i).getString("txn_id"));
                                transactionItem.setAmount(jsonArray.getJSONObject(i).getString("amount"));
                                transactionItem.setErrorDescription(jsonArray.getJSONObject(i).getString("error_description"));
                                transactionItem.setErrorCode(jsonArray.getJSONObject(i).getString("error_code"));
                                transactionItem.setRequestDate(jsonArray.getJSONObject(i).getString("request_date"));
                                transactionItem.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
                                transactionItem.setService(jsonArray.getJSONObject(i).getString("service"));
                                // The icon address is built from the stored domain and the row's
                                // op_code; for example, op_code AB gives the domain followed by
                                // /images/services/AB.png.
                                transactionItem.setImageUrl(sessionManager.readString("domain") + "/images/services/" + jsonArray.getJSONObject(i).getString("op_code") + ".png");
                                transactionItem.setAccountName(jsonArray.getJSONObject(i).getString("account_name"));
                                transactionItem.setOptional1(jsonArray.getJSONObject(i).getString("optional1"));
                                transactionItem.setOptional3(jsonArray.getJSONObject(i).getString("optional3"));

                                transactionItem.setCrDr(jsonArray.getJSONObject(i).getString("cr_dr"));
                                transactions.add(transactionItem);
                            }
                            // An empty array adds no rows and shows "No data Found".
                            if (jsonArray.length() <= 0) {
                                message = "No data Found";
                                showErrorDialog();
                            }


                            Log.d("TransactionHistoryListItemfirst", "" + transactions.size());

                            // allTransactions is filled before the duplicate pass, so it keeps
                            // every row even though the pass below shrinks transactions.
                            allTransactions.addAll(transactions);

                            // This assigns the same list, not a copy, so the removals below also
                            // shorten transactions and the size logged afterwards.
                            uniqueTransactions = transactions;

                            // Drop entries whose id already appeared earlier in the list
                            for (int i = 0; i <
                                    uniqueTransactions.size(); i++) {
                                // After a removal j is stepped back, so the item that slid into
                                // slot j is checked too. Example: ids 5, 7, 5, 5 become 5, 7,
                                // because at i = 0 the two later 5s are removed one after the
                                // other at index 2.
                                for (int j = i + 1; j <
                                        uniqueTransactions.size(); j++) {
                                    if (
                                            uniqueTransactions.get(i).getId().equals(uniqueTransactions.get(j).getId())
                                    ) {
                                        uniqueTransactions.remove(j);
                                        j--;
                                    }

                                }

                            }
                            // When rows exist, tabs are built.
                            if (transactions.size() > 0) {
                                setupViewPager();
                            }


                            Log.d("TransactionHistoryListItemfirstafter", "" + transactions.size());
                            // Dismissed only after the tabs are built, so the loading dialog
                            // covers the pager setup.
                            DialogManager.getInstance().dismissInfoDialog();
                        } else {
                            // A missing or non-array data field only closes the loading dialog and
                            // leaves the screen without tabs.
                            DialogManager.getInstance().dismissInfoDialog();
                        }

                    } else if (Action.equals("5")) {
                        DialogManager.getInstance().dismissInfoDialog();
                        // The info dialog shows the message taken from this response.
                        showInfoDialog();

                    } else if (Action.equals("0")) {

                        DialogManager.getInstance().dismissInfoDialog();
                        // Action 0 shows no dialog and no rows; the filter button is made visible
                        // so another filter can be tried.
                        fab.setVisibility(View.VISIBLE);

                    } else {

                        DialogManager.getInstance().dismissInfoDialog();
                        // Any other Action shows this response's message as an error.
                        showErrorDialog();
                    }


                } catch (Exception e) {
                    // Parsing errors are only logged; the loading dialog is still closed so the
                    // screen is not left covered.
                    e.printStackTrace();
                    DialogManager.getInstance().dismissInfoDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Transport failures show the error dialog with the message kept from the last
                // response, which is empty on the first load.
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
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
     * getActiveNetworkInfo returns null when no network is active; that case and a network that
     * exists but is not connected both count as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo isConnected = cm.getActiveNetworkInfo();
        if (isConnected != null && isConnected.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds a new full-screen popup on each call, wires its fields to date dialogs and list
     * dialogs, and on Apply copies the field values into the static filters and reloads. The
     * status, service type and category inputs are kept in activity fields so the list dialogs can
     * write into them later; each call points those fields at the new popup's views.
     */
    public void showFilterPopup() {
        // Inflated with a null parent, so the view's size comes from the MATCH_PARENT values given
        // to the PopupWindow.
        final View collectionFilterLayout = getLayoutInflater().inflate(R.layout.collectionpopupwindow, null);
        RelativeLayout toolbarLayout = collectionFilterLayout.findViewById(R.id.toolbar1);
        final TextView fromDate = collectionFilterLayout.findViewById(R.id.from_date);
        final TextView toDate = collectionFilterLayout.findViewById(R.id.to_date);
        final EditText accountNo = collectionFilterLayout.findViewById(R.id.account_no);
        orderStatusInput = collectionFilterLayout.findViewById(R.id.order_status);
        serviceTypeInput = collectionFilterLayout.findViewById(R.id.service_type);
        categoryInput = collectionFilterLayout.findViewById(R.id.categoryType);
        Button applyButton = collectionFilterLayout.findViewById(R.id.btn_apply);
        Button clearButton = collectionFilterLayout.findViewById(R.id.clear);
        TextView filterBackButton = collectionFilterLayout.findViewById(R.id.back_btn);
        getResources().getStringArray(R.array.months);
        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        // The last argument makes the popup focusable so its text fields can take input.
        filterPopup = new PopupWindow(collectionFilterLayout, popupWidth, popupHeight, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set, even one wrapping no bitmap, so that the outside-touch
        // setting can take effect.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        serviceTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        orderStatusInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        categoryInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        filterBackButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);


        try {
            backgroundColor = sessionManager.readString("color");
            fontColor = sessionManager.readString("fontcolor");

            if (fontColor != null &&
                    fontColor.length() > 0) {
                // When the stored font colour is white, the inputs are drawn in black instead;
                // only the other branch recolours the apply button.
                if (fontColor.equals("#ffffff")) {
                    fromDate.setTextColor(Color.parseColor("#000000"));
                    toDate.setTextColor(Color.parseColor("#000000"));
                    accountNo.setTextColor(Color.parseColor("#000000"));
                    orderStatusInput.setTextColor(Color.parseColor("#000000"));
                    serviceTypeInput.setTextColor(Color.parseColor("#000000"));
                    categoryInput.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDate.setTextColor(Color.parseColor(fontColor));
                    toDate.setTextColor(Color.parseColor(fontColor));
                    accountNo.setTextColor(Color.parseColor(fontColor));
                    orderStatusInput.setTextColor(Color.parseColor(fontColor));
                    serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                    categoryInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                }
            }
            toolbarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterPopup == null || filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                }
            });

            // Choosing a category resets the service type text and
            // Transactionhistory.serviceType. The four choices are rebuilt on every tap.
            // filterMaps and accountList are created only here, and onBackPressed relies on them.
            categoryInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountList = new ArrayList<>();
                    filterMaps = new ArrayList<>();
                    serviceTypes = new ArrayList<>();
                    serviceTypes.add("STOCK");
                    serviceTypes.add("REVERSAL");
                    serviceTypes.add("PAYMENT");
                    serviceTypes.add("RETURN");
                    Transactionhistory.serviceType = "";
                    selectedServiceType = "";
                    serviceTypeInput.setText("Service Type");
                    showServiceTypeDialog("", serviceTypes);
                }
            });

            // The background colour themes the popup header and apply button; a parse failure here
            // is swallowed without logging, leaving the layout colours.
            if (backgroundColor != null &&
                    backgroundColor.length() > 0) {


                toolbarLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                applyButton.setBackgroundColor(Color.parseColor(backgroundColor));

            }
        } catch (Exception e) {

        }


        // The popup is shown in the filter button's window, centred; the listeners attached after
        // this still apply, because they are set on the views that are already showing.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The category field's text, not the service type field, becomes the service
                // filter, overriding what the category dialog already wrote into service.
                selectedServiceType = categoryInput.getText().toString();
                // Dates come from selectedFromDate and selectedToDate rather than the visible
                // text, so the request gets the year-first form.
                CollectionActivity.fromDate = selectedFromDate;
                CollectionActivity.toDate = selectedToDate;
                account = accountNo.getText().toString();
                service = selectedServiceType;
                status = orderStatusInput.getText().toString();

                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Set just before the reload, so loadTransactions shows the filter message and
                // then clears the flag.
                filterMode = "filter";
                loadTransactions();


            }

        });
        // Clears the visible fields, selectedFromDate, selectedToDate and categoryInput, so Apply
        // after Clear sends no earlier dates or category.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDate.setText("");
                toDate.setText("");
                accountNo.setText("");
                serviceTypeInput.setText("");
                orderStatusInput.setText("");
                categoryInput.setText("");
                selectedFromDate = null;
                selectedToDate = null;

            }
        });
        new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        fromDatePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newCalendar = Calendar.getInstance();

                int year1 = newCalendar.get(Calendar.YEAR);
                int month1 = newCalendar.get(Calendar.MONTH);
                int day1 = newCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in TextView
                                monthOfYear += 1;
                                // This path pads neither month nor day; for example, month index 2
                                // and day 7 give 7-3 followed by the year.
                                fromDate.setText(dayOfMonth + "-" + monthOfYear + "-"
                                        + year);
                                selectedFromDate = year + "-" + monthOfYear + "-"
                                        + dayOfMonth;
                            }
                        }, year1, month1, day1);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        toDatePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newCalendar = Calendar.getInstance();

                int year1 = newCalendar.get(Calendar.YEAR);
                int month1 = newCalendar.get(Calendar.MONTH);
                int day1 = newCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in TextView
                                monthOfYear += 1;
                                toDate.setText(dayOfMonth + "-" + monthOfYear + "-"
                                        + year);
                                selectedToDate = year + "-" + monthOfYear + "-"
                                        + dayOfMonth;
                            }
                        }, year1, month1, day1);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        fromDatePicker.b(getResources().getColor(R.color.colorPrimary));
        toDatePicker.a(System.currentTimeMillis());


        toDatePicker.b(getResources().getColor(R.color.colorPrimary));

        // The picker opens on today's date. DatePickerDialog months start at 0, hence the
        // increment. Months below 10 get a leading zero but days do not: day 7 with month index 2
        // shows 7-03 followed by the year, and stores the year followed by -03-7.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar newCalendar = Calendar.getInstance();

                int year1 = newCalendar.get(Calendar.YEAR);
                int month1 = newCalendar.get(Calendar.MONTH);
                int day1 = newCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this, R.style.DatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in TextView
                                monthOfYear += 1;
                                if (monthOfYear < 10) {
                                    fromDate.setText(dayOfMonth + "-"
                                            + 0 + monthOfYear + "-" + year);
                                    selectedFromDate = year + "-"
                                            + 0 + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    fromDate.setText(dayOfMonth + "-"
                                            + monthOfYear + "-" + year);
                                    selectedFromDate = year + "-"
                                            + monthOfYear + "-" + dayOfMonth;
                                }
                            }
                        }, year1, month1, day1);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A to date can be picked only once the from date field has text; otherwise a
                // toast asks for it first.
                if (fromDate.getText().toString().length() == 0) {
                    Toast.makeText(CollectionActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar newCalendar = Calendar.getInstance();
                    int year1 = newCalendar.get(Calendar.YEAR);
                    int month1 = newCalendar.get(Calendar.MONTH);
                    int day1 = newCalendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionActivity.this, R.style.DatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {

                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // Display Selected date in TextView
                                    monthOfYear += 1;
                                    if (monthOfYear < 10) {
                                        toDate.setText(dayOfMonth + "-"
                                                + 0 + monthOfYear + "-" + year);
                                        selectedToDate = year + "-"
                                                + 0 + monthOfYear + "-" + dayOfMonth;
                                    } else {
                                        toDate.setText(dayOfMonth + "-"
                                                + monthOfYear + "-" + year);
                                        selectedToDate = year + "-"
                                                + monthOfYear + "-" + dayOfMonth;
                                    }

                                }
                            }, year1, month1, day1);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }

            }
        });
        serviceTypeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The status choices ALL and SUCCESS are rebuilt on each tap, and the pick goes into the
        // status field through the order branch of showSelectionDialog.
        orderStatusInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusList = new ArrayList<String>();
                orderStatusList.add("ALL");
                orderStatusList.add("SUCCESS");
                showSelectionDialog("order", orderStatusList);
            }
        });

    }

    /**
     * The indefinite snackbar on the root layout stays until its RETRY action is tapped.
     */
    public void showNoInternetSnackbar() {

        final Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();

    }

    /**
     * Checks connectivity again. While still offline it shows a fresh snackbar; when online it
     * does nothing more, so no reload is started.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (isNetworkAvailable()) {

            } else {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * Shows message in an ErrorDialog with an empty title and an OK button whose task has an empty
     * body; showInfoDialog below builds the same dialog.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(CollectionActivity.this);
        messageDialog.setMessage(message);
        messageDialog.setTitle("");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();

    }

    public void showInfoDialog() {
        messageDialog = new ErrorDialog(CollectionActivity.this);
        messageDialog.setMessage(message);
        messageDialog.setTitle("");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Transactionhistory.searchUserId = "";
        Transactionhistory.requestToDate = "";
        Transactionhistory.requestFromDate = "";
        Transactionhistory.serviceType = "";
        Transactionhistory.status = "";
        try {
            filterMaps.clear();
            accountList.clear();
            serviceTypes.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the statics here keeps a later screen that reads them from inheriting this
        // screen's filter.
        super.onDestroy();
        selectedServiceType = "";
        fromDate = "";
        toDate = "";
        account = "";
        service = "";
        status = "";
    }

    @Override
    protected void onResume() {
        // Registering here makes this instance the AppController connectivity listener whenever it
        // resumes, so onNetworkConnectionChanged reaches it.
        super.onResume();
        AppController.getInstance().setConnectivityListener(this);
    }
}
