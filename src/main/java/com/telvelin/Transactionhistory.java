/*
 * Shows a user's transaction history in a tabbed pager and lets the user narrow it through a
 * full-screen filter popup. onCreate reads the intent extras, applies the stored theme colors,
 * then either loads categories first (when the "notification" extra is "yes") or loads
 * transactions directly. loadTransactions posts one parameter map built from preferences and the
 * static filter strings. It parses the "data" array into TransactionItem objects held in three
 * static lists, removes repeated ids and rebuilds the tabs. The popup's Apply button writes its
 * fields into those static filter strings and reloads, and its category and service-type pickers
 * draw on the tag and filter lists that loadCategories stores in AppState.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.StringTabPagerAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transactionhistory extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
        ConnectivityReceiver.ConnectivityListener {
    static {
        // Runs once when the class loads, before any instance exists, so vector drawables
        // referenced from resources can be inflated through the compat layer; onCreate sets the
        // same flag again.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar toolbar;
    ImageView backButton;

    PrefsManager preferences;
    PopupWindow filterPopup;
    EditText orderStatusField;
    EditText serviceTypeField;
    EditText mobileField;
    EditText categoryField;


    /**
     * Name of the last category chosen in the category picker; it is copied into categoryFilter at
     * pick time, not when Apply is pressed.
     */
    private String selectedCategory;

    private int selectedCategoryIndex;
    FloatingActionButton filterFab;
    RelativeLayout coordinatorLayout;

    /**
     * Sent as the "category" request parameter; set by the category picker and emptied by the
     * popup's Clear button.
     */
    String categoryFilter = "";
    /**
     * Static filter values read by loadTransactions and written by the popup's Apply button, so
     * they are shared by every instance and survive the activity. onCreate resets all six to empty
     * strings; onBackPressed resets five of them, leaving mobileNumber as it was.
     */
    public static String searchUserId = "", mobileNumber = "", requestFromDate = "", status = "", serviceType = "", requestToDate = "";
    /**
     * Request-format dates (year-month-day) built by the date dialogs; they stay null until a date
     * is picked, which is why loadTransactions guards the copied values against null.
     */
    String fromDateValue, toDateValue;
    private com.shagi.materialdatepicker.date.b_2 fromDatePicker, toDatePicker;

    private TabLayout tabLayout;
    ErrorDialog messageDialog;
    String selectedItem;

    private ViewPager viewPager;

    /**
     * intentServiceType comes from the "servicetype" extra and is sent as the "type" parameter;
     * screenTitle comes from "servicetype1" and is shown in the toolbar title.
     */
    String emptyText, screenTitle, intentServiceType;
    ArrayList<String> orderStatuses, categories;
    String serviceTypeFilter = "";
    /**
     * Last response re-serialised to a JSON string; shared by loadTransactions and loadCategories,
     * each of which overwrites it.
     */
    String responseBody = "";
    /**
     * Server message from the latest response; the error, message and session dialogs all read
     * this field, so a dialog shows whatever the most recent response left here.
     */
    String responseMessage = "";
    /**
     * Filled by loadCategories with one map per service entry across every category, then handed
     * to AppState as the filter list.
     */
    ArrayList<HashMap<String, String>> serviceDetails = new ArrayList<HashMap<String, String>>();
    /**
     * Filter-list entries whose category equals the chosen one; recreated empty each time the
     * category field is tapped, then filled by the category picker.
     */
    ArrayList<HashMap<String, String>> matchingServices;
    /**
     * The service_type values taken from matchingServices, in the same order; this is the list the
     * service-type picker offers.
     */
    ArrayList<String> serviceTypes;

    /**
     * A non-empty value marks that the next load was started by Apply; loadTransactions shows the
     * "Applying Filter.." dialog and then clears it back to "".
     */
    String filterMode;
    /**
     * Page titles for the pager, fixed in onCreate as ALL, IN and OUT.
     */
    ArrayList<String> tabTitles;
    String selectedServiceType;
    FontTextView titleText;

    String themeColor, fontColor;

    public Transactionhistory() {
        String[] filterModes = {"ALL", "IN", "OUT"};
    }

    /**
     * Shows a plain list dialog of the given items and writes the tapped one into orderStatusField
     * when type is "order", otherwise into serviceTypeField. builder.show() returns before the
     * user taps anything, so the returned value is the previous selection, not the one made in
     * this dialog; callers should read the field instead.
     */
    public String showOrderStatusPicker(final String type, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selectedItem = adapter.getItem(which);
                if (type == "order") {
                    orderStatusField.setText(selectedItem);
                } else {
                    serviceTypeField.setText(selectedItem);
                }
            }
        });
        builder.show();
        return selectedItem;
    }

    /**
     * Adds one tab per title, then attaches a new StringTabPagerAdapter built from the same
     * titles. setupWithViewPager repopulates the tabs from the adapter, so the tabs added in the
     * loop are replaced each time this runs. It is called after every transaction response, so
     * each load builds a fresh adapter.
     */
    public void setupTabs() {
        if (tabTitles != null) {
            if (tabTitles.size() > 0) {

                for (int i = 0; i < tabTitles.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText((String.valueOf(tabTitles.get(i)))));
                }
            }
        }
        // Fixed mode spreads the three tabs evenly over the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(new StringTabPagerAdapter(getSupportFragmentManager(), tabTitles));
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

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Shows the category list and, on a tap, records the choice, copies it into categoryFilter,
     * and hides the service-type field while the text is "Select Category". It then collects the
     * service types for that category into matchingServices and serviceTypes, and binds the
     * service-type field to a picker over them. As with the other pickers, the returned value is
     * the previous selection because show() does not wait for a tap.
     */
    public String showCategoryPicker(final String type, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selectedCategoryIndex = which;
                selectedCategory = adapter.getItem(which);
                categoryFilter = selectedCategory;

                Log.d("Typeid", String.valueOf(selectedCategoryIndex));
                categoryField.setText(selectedCategory);

                // Compares the field text with the literal "Select Category", so any other picked
                // name shows the service-type field.
                if (categoryField.getText().toString().equals("Select Category")) {
                    serviceTypeField.setVisibility(View.GONE);
                } else {
                    serviceTypeField.setVisibility(View.VISIBLE);
                }

                try {

                    // Scans the whole AppState filter list for the chosen category. Example:
                    // entries {A,X}, {B,Y}, {A,Z} with A chosen give matchingServices two maps and
                    // serviceTypes [X, Z]. The lists start empty only because the category field's
                    // click handler recreates them before this picker opens.
                    if (AppState.getInstance().getFilterList() != null) {
                        if (AppState.getInstance().getFilterList().size() > 0) {
                            Log.d("pop", AppState.getInstance().getFilterList().toString());

                            for (int i1 = 0; i1 < AppState.getInstance().getFilterList().size(); i1++) {
                                // An entry without a "category" key makes get() return null and
                                // equals throw; the catch below logs it and keeps whatever was
                                // collected up to that entry.
                                if (AppState.getInstance().getFilterList().get(i1).get("category").equals(selectedCategory)) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("service_type", AppState.getInstance().getFilterList().get(i1).get("service_type"));
                                    map.put("category", AppState.getInstance().getFilterList().get(i1).get("category"));
                                    matchingServices.add(map);
                                    Log.d("MODE", matchingServices.toString());

                                }
                            }


                            // Appends every collected entry's service_type, in filter-list order,
                            // so duplicate service types in the filter list appear twice in the
                            // picker.
                            if (matchingServices != null) {
                                if (matchingServices.size() > 0) {
                                    for (int i2 = 0; i2 < matchingServices.size(); i2++) {
                                        String type = matchingServices.get(i2).get("service_type");
                                        serviceTypes.add(type);
                                    }
                                    Log.d("Servicetype", serviceTypes.size() + "");
                                }
                            }

                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebinds the service-type field after each pick, replacing the empty listener set
                // in showFilterPopup; the listener reads the serviceTypes field when tapped, so it
                // always offers the list built by the latest pick.
                serviceTypeField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showServiceTypePicker("", serviceTypes);
                    }
                });

            }
        });
        builder.show();
        return selectedCategory;
    }

    /**
     * Fetches the transaction list for the current filters and fills the three static lists. It
     * picks which loading dialog to show, resets the lists, builds the request map, and enqueues
     * the call. The response callback parses each row, removes repeated ids and calls setupTabs.
     * Each call replaces the lists wholesale, so repeated calls never merge results.
     */
    public void loadTransactions() {
        // A non-empty filterMode means Apply started this load: the flag is consumed here and the
        // filter wording is shown. Otherwise the plain loading dialog is shown, except when the
        // activity came from a notification, where loadCategories has already put up its own
        // dialog; the response handler dismisses whichever is showing.
        if (filterMode != null) {
            if (filterMode.length() > 0) {
                filterMode = "";
                DialogManager.getInstance().showInfoDialog(Transactionhistory.this, "Loading", "Applying Filter..");
            } else {
                if(!(getIntent().getStringExtra("notification").equals("yes")))  {
                    DialogManager.getInstance().showInfoDialog(Transactionhistory.this, "Loading", "");
                }
            }
        } else {
            if(!(getIntent().getStringExtra("notification").equals("yes")))  {
                DialogManager.getInstance().showInfoDialog(Transactionhistory.this, "Loading", "");
            }
        }
        new ArrayList<>();
        // The lists are replaced before the request goes out, so until the response arrives they
        // hold nothing from the previous load.
        uniqueTransactions = new ArrayList<>();
        allTransactions = new ArrayList<>();
        // Every request carries the session values from preferences plus the static filter
        // strings; the server receives empty strings rather than missing keys for unused filters.
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", preferences.readString("userid"));
        params.put("token", preferences.readString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", intentServiceType);
        params.put("roleid", preferences.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("category", categoryFilter);
        // The static filters can hold null, for example when Apply copies a date value that was
        // never picked, so each one is sent as "" in that case.
        params.put("mobilenumber", mobileNumber != null ? mobileNumber : "");
        params.put("fromdate", requestFromDate != null ? requestFromDate : "");
        params.put("todate", requestToDate != null ? requestToDate : "");
        params.put("searchuserid", searchUserId != null ? searchUserId : "");
        params.put("servicetype", serviceType != null ? serviceType : "");
        params.put("status", status != null ? status : "");
        // count and page are always sent empty, so this request never asks for a specific page.
        params.put("count", "");
        params.put("page", "");
        params.put("network1", preferences.readString("network1"));
        params.put("network2", preferences.readString("network2"));
        params.put("networktype", preferences.readString("networktype"));
        ApiService service;
        service = ApiClient.getClient().create(ApiService.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, which is why the callbacks can touch
        // views directly.
        Call<Object> call = service.postParams(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The response replaces the lists again, so a result from an earlier request
                // cannot mix with this one.
                fetchedTransactions = new ArrayList<>();
                allTransactions = new ArrayList<>();
                DialogManager.getInstance().dismissInfoDialog();
                try {

                    // The body arrives as a generic object; turning it back into a JSON string
                    // lets the AppUtils helpers read fields by key.
                    responseBody = ApiClient.getGson().toJson(response.body());
                    String responseAction = AppUtils.getJsonString("Action", responseBody);
                    Log.d("responsecircle", "" + responseBody);
                    responseMessage = AppUtils.getJsonString("message", responseBody);
                    // Only Action "1" is parsed. "5" shows the session-expired dialog, "0" only
                    // makes the filter button visible, and any other value shows responseMessage
                    // in a dialog.
                    if (responseAction.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        if (jsonArray != null) {
                            // Every row must carry each key read with getString; a missing one
                            // throws JSONException, which the outer catch logs. That skips
                            // setupTabs, so one bad row leaves no tabs for the whole response.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TransactionItem item = new TransactionItem();
                                item.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                item.setId(jsonArray.getJSONObject(i).getString("id"));
                                item.setDealerId(jsonArray.getJSONObject(i).getString("dealer_id"));
                                item.setChargedAmount(jsonArray.getJSONObject(i).getString("charged_amt"));
                                item.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                item.setOpeningBalance(jsonArray.getJSONObject(i).getString("opening_bal"));
                                item.setDiscount(jsonArray.getJSONObject(i).getString("discount"));
                                item.setCommission(jsonArray.getJSONObject(i).getString("commission"));
                                item.setOptional2(jsonArray.getJSONObject(i).getString("optional2"));
                                item.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
                                item.setRefundTxnId(jsonArray.getJSONObject(i).getString("refund_txn_id"));
                                item.setOpId(jsonArray.getJSONObject(i).getString("opid"));
                                item.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                item.setTxnId(jsonArray.getJSONObject(i).getString("txn_id"));
                                item.setAmount(jsonArray.getJSONObject(i).getString("amount"));
                                item.setErrorDescription(jsonArray.getJSONObject(i).getString("error_description"));
                                item.setErrorCode(jsonArray.getJSONObject(i).getString("error_code"));
                                item.setRequestDate(jsonArray.getJSONObject(i).getString("request_date"));
                                item.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
                                item.setService(jsonArray.getJSONObject(i).getString("service"));
                                // The logo address is the stored logo path with the row's op_code
                                // and ".png" appended; for example a stored path "logos/" and
                                // op_code "AB" give "logos/AB.png".
                                item.setImageUrl(preferences.readString("service_logo_path") + jsonArray.getJSONObject(i).getString("op_code") + ".png");
                                // userid, user_name and category are the only optional keys; a row
                                // without them gets an empty string instead of failing.
                                if (jsonArray.getJSONObject(i).has("userid")) {
                                    item.setUserId(jsonArray.getJSONObject(i).getString("userid"));
                                } else {
                                    item.setUserId("");
                                }
                                if (jsonArray.getJSONObject(i).has("user_name")) {
                                    item.setUserName(jsonArray.getJSONObject(i).getString("user_name"));
                                } else {
                                    item.setUserName("");
                                }
                                if (jsonArray.getJSONObject(i).has("category")) {
                                    item.setCategory(jsonArray.getJSONObject(i).getString("category"));
                                } else {
                                    item.setCategory("");
                                }
                                item.setAccountName(jsonArray.getJSONObject(i).getString("account_name"));
                                item.setOptional1(jsonArray.getJSONObject(i).getString("optional1"));
                                item.setOptional3(jsonArray.getJSONObject(i).getString("optional3"));
                                item.setCrDr(jsonArray.getJSONObject(i).getString("cr_dr"));

                                fetchedTransactions.add(item);
                            }
                            // An empty array only sets the message text; no dialog is shown from
                            // here, and the tabs are still built below.
                            if (jsonArray.length() <= 0) {
                                responseMessage = "No data Found";
                            }

                            Log.d("TransactionHistoryListItemfirst", fetchedTransactions.size() + "");

                            // allTransactions receives every parsed row before de-duplication, so
                            // it keeps repeated ids.
                            allTransactions.addAll(fetchedTransactions);
                            // uniqueTransactions is the same list object as fetchedTransactions,
                            // not a copy, so the removals below shrink both.
                            uniqueTransactions = fetchedTransactions;
                            // Drop later entries whose id was already seen
                            for (int i = 0; i < uniqueTransactions.size(); i++) {
                                for (int j = i + 1; j < uniqueTransactions.size(); j++) {
                                    if (uniqueTransactions.get(i).getId().equals(uniqueTransactions.get(j).getId())) {
                                        // Removing at j shifts the next element into slot j, so j
                                        // is stepped back to re-check that slot. Example: ids
                                        // [7,7,7] with i=0 remove j=1, re-check j=1 and remove
                                        // again, leaving [7]. The first occurrence of each id is
                                        // kept and order is preserved.
                                        uniqueTransactions.remove(j);
                                        j = j - 1;
                                    }
                                }
                            }

                            // Tabs are built only after the lists are complete.
                            setupTabs();


                            Log.d("TransactionHistoryListItemfirstafter", fetchedTransactions.size() + "");
                        } else {
                            // A missing "data" array still builds the tabs, over the emptied
                            // lists.
                            setupTabs();
                        }
                    } else if (responseAction.equals("5")) {
                        showSessionExpiredDialog();
                    } else if (responseAction.equals("0")) {
                        filterFab.setVisibility(View.VISIBLE);
                    } else {
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    // Any exception in parsing, including a malformed row, is only logged; the
                    // loading dialog has already been dismissed at the top of the callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Network failures show the error dialog titled with responseMessage, which still
                // holds the last server message, or the empty string onCreate set if none has
                // arrived.
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Same list-dialog pattern as the other pickers; the tapped service type goes into
     * serviceTypeField, which Apply reads as text. The returned value is the previous selection
     * for the same reason as in showOrderStatusPicker.
     */
    public String showServiceTypePicker(final String type, ArrayList<String> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < items.size(); i++) {
            adapter.add(items.get(i));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selectedServiceType = adapter.getItem(which);
                serviceTypeField.setText(selectedServiceType);
            }
        });
        builder.show();
        return selectedServiceType;
    }

    /**
     * Reports whether there is an active network that is connected; with no active network it
     * returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the filter popup from a fresh inflation each time it opens, so fields start with the
     * layout's defaults and the field references held by the activity are rebound to the new
     * views. It themes the fields, wires the toolbar, category, Apply, Clear, date and status
     * handlers, and shows the popup over the filter button. The date handlers keep their picked
     * values in fromDateValue and toDateValue, which only Apply copies into the static filters.
     */
    public void showFilterPopup() {
        View mmView = getLayoutInflater().inflate(R.layout.order_history_filter_new, null);
        final RelativeLayout toolbar = (RelativeLayout) mmView.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) mmView.findViewById(R.id.from_date);
        final TextView toDate = (TextView) mmView.findViewById(R.id.to_date);
        final EditText accountNoField = (EditText) mmView.findViewById(R.id.account_no);
        orderStatusField = (EditText) mmView.findViewById(R.id.order_status);
        serviceTypeField = (EditText) mmView.findViewById(R.id.service_type);
        mobileField = (Edittext_ipay) mmView.findViewById(R.id.accountmobilenumber);
        categoryField = (EditText) mmView.findViewById(R.id.categoryType);

        final Button applyFilters = (Button) mmView.findViewById(R.id.btn_apply);
        final Button clear = (Button) mmView.findViewById(R.id.clear);
        final TextView backButton = (TextView) mmView.findViewById(R.id.back_btn);
        getResources().getStringArray(R.array.months);
        // Full width and height with focusable set to true, so the popup takes key and touch focus
        // while it is open.
        filterPopup = new PopupWindow(mmView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // Gives the popup a background drawable, which outside-touch dismissal relies on.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        Drawable dropDownArrow = AppCompatResources.getDrawable(this.getApplicationContext(), R.drawable.ic_arrow_drop_down_black);
        serviceTypeField.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDownArrow, null);
        orderStatusField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this.getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        categoryField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this.getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        Drawable backArrow = AppCompatResources.getDrawable(this.getApplicationContext(), R.drawable.ic_left_arrow);
        backButton.setCompoundDrawablesWithIntrinsicBounds(backArrow, null, null, null);

        // Color.parseColor throws on a malformed string, and the catch at the end of this block is
        // empty. So a bad stored color silently skips every later step inside the try, including
        // the toolbar and category listeners.
        try {
            themeColor = preferences.readString("color");

            fontColor = preferences.readString("fontcolor");

            if (fontColor != null) {
                if (fontColor.length() > 0) {
                    // A white configured font color is replaced by black for the field text; any
                    // other color is applied as is and also to the Apply button's text.
                    if (fontColor.equals("#ffffff")) {
                        fromDate.setTextColor(Color.parseColor("#000000"));
                        toDate.setTextColor(Color.parseColor("#000000"));
                        accountNoField.setTextColor(Color.parseColor("#000000"));
                        orderStatusField.setTextColor(Color.parseColor("#000000"));
                        serviceTypeField.setTextColor(Color.parseColor("#000000"));
                        categoryField.setTextColor(Color.parseColor("#000000"));
                    } else {
                        fromDate.setTextColor(Color.parseColor(fontColor));
                        toDate.setTextColor(Color.parseColor(fontColor));
                        accountNoField.setTextColor(Color.parseColor(fontColor));
                        orderStatusField.setTextColor(Color.parseColor(fontColor));
                        serviceTypeField.setTextColor(Color.parseColor(fontColor));
                        categoryField.setTextColor(Color.parseColor(fontColor));
                        applyFilters.setTextColor(Color.parseColor(fontColor));
                    }
                }
            }

            // Tapping the popup's toolbar closes the popup without applying anything.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filterPopup != null) {
                        if (filterPopup.isShowing()) {
                            filterPopup.dismiss();
                        }
                    }
                }
            });
            // Each tap starts a fresh selection: new matchingServices and serviceTypes lists,
            // categories taken from AppState, and the service-type filter reset. The field gets
            // the "Service Type" placeholder, which Apply turns back into an empty filter.
            categoryField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    serviceTypes = new ArrayList<>();
                    matchingServices = new ArrayList<>();
                    categories = new ArrayList<>();
                    categories = AppState.getInstance().getTags();

                    serviceType = "";
                    serviceTypeFilter = "";
                    serviceTypeField.setText("Service Type");

                    showCategoryPicker("", categories);
                }
            });

            // The theme color is applied after the category listener, so a malformed theme color
            // does not skip that listener.
            if (themeColor != null) {
                if (themeColor.length() > 0) {
                    toolbar.setBackgroundColor(Color.parseColor(themeColor));
                    applyFilters.setBackgroundColor(Color.parseColor(themeColor));

                }
            }


        } catch (Exception e) {

        }


        // Shows the popup centred in the window that holds the filter button.
        filterPopup.showAtLocation(filterFab, Gravity.CENTER, 0, 0);

        // Copies the popup's current values into the static filters, closes the popup, sets
        // filterMode so the load shows the filter wording, and reloads. The category is not read
        // here because categoryFilter was set when the category was picked.
        applyFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceTypeFilter = serviceTypeField.getText().toString();
                requestFromDate = fromDateValue;
                requestToDate = toDateValue;
                searchUserId = accountNoField.getText().toString();
                mobileNumber = mobileField.getText().toString();
                // The placeholder text "Service Type" means no service type was picked, so it is
                // sent as an empty filter.
                serviceType = serviceTypeFilter.equals("Service Type") ? "" : serviceTypeFilter;
                // The status is sent exactly as the field shows it, so an untouched field sends
                // its current text.
                status = orderStatusField.getText().toString();
                if (filterPopup != null) {
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                }
                filterMode = "filter";
                loadTransactions();
            }
        });
        // Clears only the popup's fields and pending date values; the static filters keep their
        // old values until Apply copies these empty ones over them.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDate.setText("");
                toDate.setText("");
                fromDateValue = "";
                toDateValue = "";
                mobileField.setText("");
                categoryFilter = "";
                categoryField.setText("");
                accountNoField.setText("");
                // The service-type field is emptied here rather than reset to the placeholder, so
                // a following Apply sends an empty service type through the plain text path.
                serviceTypeField.setText("");
                orderStatusField.setText("");
            }
        });

        new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        fromDatePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newCalendar = Calendar.getInstance();
                int country = newCalendar.get(Calendar.YEAR);
                int month = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(Transactionhistory.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear = monthOfYear + 1;

                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                toDate.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);

                                fromDateValue = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {

                                toDate.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);

                                fromDateValue = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                toDate.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDateValue = year + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                toDate.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDateValue = year + "-" + monthOfYear + "-0" + dayOfMonth;
                            }
                        }

                    }
                }, country, month, day);
                fromDatePickerDialog.setTitle("Select date");
                fromDatePickerDialog.show();
            }
        });
        toDatePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newCalendar = Calendar.getInstance();
                int country = newCalendar.get(Calendar.YEAR);
                int month = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(Transactionhistory.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear = monthOfYear + 1;

                        if (monthOfYear < 10) {
                            fromDate.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);

                            toDateValue = year + "-0" + monthOfYear + "-" + dayOfMonth;
                        } else {

                            fromDate.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                            toDateValue = year + "-" + monthOfYear + "-" + dayOfMonth;

                        }
                    }
                }, country, month, day);
                fromDatePickerDialog.setTitle("Select date");
                fromDatePickerDialog.show();
            }


        });
        fromDatePicker.b(getResources().getColor(R.color.colorPrimary));
        toDatePicker.a(System.currentTimeMillis());
        toDatePicker.b(getResources().getColor(R.color.colorPrimary));
        // Opens the platform date dialog starting at today's date. The picked date is stored
        // twice: for display as day-month-year and for the request as year-month-day, each with
        // zero padding.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                int country = newCalendar.get(Calendar.YEAR);
                int month = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(Transactionhistory.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The dialog reports months from 0, so 1 is added. Example: day 5 and
                        // month index 2 give month 3, so the field shows "05-03-" followed by the
                        // year and fromDateValue becomes the year followed by "-03-05".
                        monthOfYear = monthOfYear + 1;

                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                fromDate.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);

                                fromDateValue = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {

                                fromDate.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);

                                fromDateValue = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                fromDate.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDateValue = year + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                fromDate.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                fromDateValue = year + "-" + monthOfYear + "-0" + dayOfMonth;
                            }
                        }

                    }
                }, country, month, day);
                fromDatePickerDialog.setTitle("Select date");
                fromDatePickerDialog.show();
            }
        });
        // A to-date can be picked only after the from-date field has text; otherwise a toast asks
        // for it and no dialog opens.
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromDate.getText().toString().length() == 0) {
                    Toast.makeText(Transactionhistory.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {
                    Calendar newCalendar = Calendar.getInstance();
                    int country = newCalendar.get(Calendar.YEAR);
                    int month = newCalendar.get(Calendar.MONTH);
                    int day = newCalendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog toDatePickerDialog = new DatePickerDialog(Transactionhistory.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same padding rules as the from-date handler: a single-digit month or
                            // day gets a leading zero, and the request value is year-month-day.
                            monthOfYear = monthOfYear + 1;
                            if (monthOfYear < 10) {
                                if (dayOfMonth >= 10) {
                                    toDate.setText(dayOfMonth + "-0" + monthOfYear + "-" + year);
                                    toDateValue = year + "-0" + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    toDate.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + year);
                                    toDateValue = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth >= 10) {
                                    toDate.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDateValue = year + "-" + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    toDate.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                    toDateValue = year + "-" + monthOfYear + "-0" + dayOfMonth;
                                }
                            }

                        }
                    }, country, month, day);
                    toDatePickerDialog.setTitle("Select date");
                    toDatePickerDialog.show();
                }
            }
        });
        // Starts with an empty listener, so tapping the service-type field does nothing until a
        // category is picked and showCategoryPicker rebinds it.
        serviceTypeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        // Offers a fixed list of five statuses; passing "order" makes the picker write into
        // orderStatusField.
        orderStatusField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                orderStatuses = new ArrayList<>();

                orderStatuses.add("SUCCESS");
                orderStatuses.add("PENDING");
                orderStatuses.add("REFUND");
                orderStatuses.add("REVIEW");
                orderStatuses.add("REVERSAL");
                showOrderStatusPicker("order", orderStatuses);
            }
        });
    }

    /**
     * Shows an indefinite snackbar with a RETRY action on the activity's root layout; each call
     * creates a new snackbar.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Shows responseMessage as the dialog title with an OK button whose task does nothing.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle(responseMessage);
        messageDialog.setMessage("");
        messageDialog.setOkButtonText("OK");

        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
            }
        });

        messageDialog.show();

    }

    /**
     * Used for unexpected Action values in a transaction response; it shows the server message as
     * the title, the same way as showErrorDialog.
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle(responseMessage);
        messageDialog.setMessage("");
        messageDialog.setOkButtonText("OK");

        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
            }
        });

        messageDialog.show();

    }

    /**
     * Unlike the other two dialogs it shows the message in the body. Its OK finishes this
     * activity, starts Splash, and dismisses the dialog.
     */
    public void showSessionExpiredDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(responseMessage);
        messageDialog.setOkButtonText("OK");

        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                finish();
                Intent categoryIntent = new Intent(Transactionhistory.this, Splash.class);
                startActivity(categoryIntent);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Fetches the category and service list, stores both in AppState, and then calls
     * loadTransactions. It is used only on the notification path of onCreate. Its "Please Wait"
     * dialog stays up until the transaction response dismisses it, because success here does not
     * dismiss it before chaining on.
     */
    public void loadCategories() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "categories");
        params.put("category", "");
        params.put("userid", preferences.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", preferences.readString("roleid"));
        params.put("token", preferences.readString("token"));
        params.put("network1", preferences.readString("network1"));
        params.put("network2", preferences.readString("network2"));
        params.put("networktype", preferences.readString("networktype"));
        ApiService service;
        service = ApiClient.getClient().create(ApiService.class);
        Call<Object> call = service.postParams(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Both collections are rebuilt on each response, so AppState receives only this
                // response's data.
                responseBody = new String();
                responseBody = ApiClient.getGson().toJson(response.body());
                serviceDetails = new ArrayList<>();
                categories = new ArrayList<>();
                Log.d("ResReport", responseBody);

                if (AppUtils.getJsonString("Action", responseBody).equals("1")) {
                    JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                    // Each element supplies one category name and a "servicetype" array; every
                    // service object is turned into a map through Gson and appended to the flat
                    // serviceDetails list. A JSONException skips the rest of that category and
                    // moves on to the next one.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject eachCat = jsonArray.getJSONObject(i);

                            categories.add(eachCat.getString("category"));
                            JSONArray serviceArray = eachCat.getJSONArray("servicetype");
                            new HashMap<>();
                            for (int k = 0; k < serviceArray.length(); k++) {
                                JSONObject eachService = serviceArray.getJSONObject(k);
                                HashMap<String, String> servicesMap = ApiClient.getGson().fromJson(
                                        eachService.toString(), new TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                                serviceDetails.add(servicesMap);

                            }
                            // Runs once per category with the same growing list, so after the loop
                            // AppState holds every category's services.
                            AppState.getInstance().setFilterList(serviceDetails);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Transactions are loaded only after the tags are stored, so a filter popup
                    // opened after the list shows has categories to offer.
                    AppState.getInstance().setTags(categories);
                    loadTransactions();
                } else {

                    // On any Action other than "1" the loading dialog is closed and the server
                    // message is shown; the transaction load is not started.
                    responseMessage = AppUtils.getJsonString("message", responseBody);
                    DialogManager.getInstance().dismissInfoDialog();
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure the dialog is dismissed and nothing else is shown or loaded.
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Lets the default back handling run first, then resets the static filters so the next visit
     * starts unfiltered. When opened from a notification it restarts ParentActivity in a new
     * cleared task; otherwise it calls finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        requestFromDate = "";
        requestToDate = "";
        searchUserId = "";
        serviceType = "";
        status = "";
        try{
            // These lists exist only after the category field has been tapped, so each is cleared
            // only when present.
            if (matchingServices != null) {
                matchingServices.clear();
            }
            if (serviceTypes != null) {
                serviceTypes.clear();
            }
            if (categories != null) {
                categories.clear();
            }

            if(getIntent().getStringExtra("notification").equals("yes")){
                Intent mainIntent = new Intent(this, ParentActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole back stack with
                // ParentActivity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }else {
                finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Sets up the screen in an order later steps rely on. The static filters are reset,
     * preferences are created before anything reads them, and the intent extras are read before
     * the title and request type are used. Views and theme come next, and the first load is
     * started last. The whole body sits in one try, so an exception anywhere is only logged and
     * leaves the screen partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            setContentView(R.layout.showtrans);

            // Resets the shared static filters so filters from an earlier visit do not carry into
            // this one.
            serviceType = new String();
            status = new String();
            requestFromDate = new String();
            searchUserId = new String();
            mobileNumber = new String();
            requestToDate = new String();
            backButton = findViewById(R.id.back_btn);

            emptyText = new String();
            new String();
            responseMessage = new String();
            new String();
            getIntent().getExtras();
            // Fixed tab titles; setupTabs builds the pager from this list after each load.
            tabTitles = new ArrayList<>();

            tabTitles.add("ALL");
            tabTitles.add("IN");
            tabTitles.add("OUT");


            coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);

            preferences = new PrefsManager(this);
            RelativeLayout resumeLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
            // The back arrow follows the same notification rule as onBackPressed but does not
            // reset the static filters.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                if(getIntent().getStringExtra("notification").equals("yes")){
                    Intent mainIntent = new Intent(Transactionhistory.this, ParentActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                }else {
                    finish();
                }

                }
            });

            new String();
            categoryFilter = new String();

            preferences.readString("userid");
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            // The service type sent as the request's "type" parameter and the title text come only
            // from the extras; without extras both stay null.
            if (getIntent().getExtras() != null) {

                intentServiceType = getIntent().getStringExtra("servicetype");
                screenTitle = getIntent().getStringExtra("servicetype1");
                Log.d("Servicetyep", intentServiceType);
            }


            filterFab = (FloatingActionButton) findViewById(R.id.fab);
            filterFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterPopup();
                }
            });
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            titleText = findViewById(R.id.toolbar_title);
            titleText.setText(screenTitle);
            setSupportActionBar(toolbar);
            filterMode = new String();
            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
            // The tab callbacks are all empty; page switching comes from setupWithViewPager.
            tabLayout.setOnTabSelectedListener(this);
            // Tapping the toolbar behaves like the back arrow.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getIntent().getStringExtra("notification").equals("yes")){
                        Intent mainIntent = new Intent(Transactionhistory.this, ParentActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                    }else {
                        finish();
                    }
                }
            });


            try {
                themeColor = preferences.readString("color");

                fontColor = preferences.readString("fontcolor");
                // The theme color is applied to the toolbar, the tabs and the floating button; the
                // button also gets a tint list, which takes precedence over its plain background
                // color. A malformed color is caught here, so the first load below still runs.
                if (themeColor != null) {
                    if (themeColor.length() > 0) {
                        toolbar.setBackgroundColor(Color.parseColor(themeColor));
                        tabLayout.setBackgroundColor(Color.parseColor(themeColor));
                        filterFab.setBackgroundColor(Color.parseColor(themeColor));
                        filterFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

                    }
                }
                if (fontColor != null) {
                    if (fontColor.length() > 0) {
                        titleText.setTextColor(Color.parseColor(fontColor));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // From a notification the categories are loaded first, and that request then loads
            // transactions; otherwise transactions load straight away.
            if (getIntent().getStringExtra("notification").equals("yes")) {
                loadCategories();
            } else {
                loadTransactions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the AppController singleton on every resume, so
        // connectivity changes reach onNetworkConnectionChanged while it is in front.
        AppController.getInstance().setConnectivityListener(this);
    }

    /**
     * Handles the snackbar's RETRY action. Snackbar closes itself on an action tap; when the
     * network is still down a new snackbar is shown, and when it is back nothing is reloaded.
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
     * Static, so these lists outlive the activity and are shared by anything that reads them.
     * fetchedTransactions and uniqueTransactions end up as the same de-duplicated list, while
     * allTransactions keeps every parsed row.
     */
    public static ArrayList<TransactionItem> fetchedTransactions;
    public static ArrayList<TransactionItem> uniqueTransactions;
    public static ArrayList<TransactionItem> allTransactions;

}
