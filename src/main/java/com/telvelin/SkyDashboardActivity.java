/*
 * Runs the main dashboard screen: a navigation drawer that swaps fragments into one container, a
 * recent-transactions list under it, a filter popup for that list, and a handler that opens a
 * service screen when the activity is started from a notification. Each network method builds a
 * string map of parameters, reads the user id, token and network values from PrefsManager, and
 * posts it through ApiClient. Each response is branched on its "Action" value, where "1" is
 * treated as success. Filter choices are kept in static fields, so they outlive this activity and
 * are read by fetchTransactions on every call. The settings item chains two requests,
 * fetchBankAccounts then fetchPaymentTypes, which store their results in AppState before
 * BankFragment is shown.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Utils.PersistentNotification;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.OrderHistoryAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.fragment.BalanceFragment;
import com.telvelin.fragment.BankFragment;
import com.telvelin.fragment.ProfileFragment;
import com.telvelin.fragment.SupportFragment;
import com.telvelin.listener.Task;
import com.telvelin.model2.ServiceItem2;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.shagi.materialdatepicker.date.b_2;





import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both tab listener, whose three tab callbacks are empty, and drawer listener, whose
 * callback forwards the item id to selectDrawerItem. Most state lives in fields so the
 * asynchronous Retrofit callbacks and the dialog helpers can share it. Responses are serialized
 * into lastResponse or responseText, and the text of the "Oops" dialog is read from messageText.
 */
public class SkyDashboardActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    FontTextView filterButton;
    LinearLayout rootLayout;
    /**
     * Static, so every instance shares them; showFilterPopup reloads both from prefs under "color"
     * and "fontcolor" before using them.
     */
    static String colorCode = "", fontColor = "";
    TextView profileNameView;
    TextView roleNameView;
    ArrayList<String> statusList;
    /**
     * Last item tapped in the selection dialog; it keeps that value after the dialog closes.
     */
    String selectedOption;
    EditText orderStatusEdit;
    EditText serviceTypeEdit;
    EditText mobileEdit;
    PopupWindow filterPopup;
    /**
     * pendingAction is a one-shot flag. When it equals "check" in any case, fetchTransactions
     * hides the list behind the progress bar, and the callback swaps them back and resets it to
     * "". So only the first fetch after a filter or refresh tap shows progress.
     */
    String pendingAction, lastResponse, selectedType;
    FontTextView refreshButton;
    EditText categoryEdit;
    ProgressBar progressBar;
    ErrorDialog errorDialog;
    ErrorDialog alertDialog;
    ArrayList<JSONObject> notificationItems;
    private com.shagi.materialdatepicker.date.b_2 fromDatePicker, toDatePicker;
    /**
     * Replaced with a new list at the start of every transaction response. Because it is public
     * and static, any reader sees the list from the most recent response, including a partly
     * filled one if parsing stopped.
     */
    public static ArrayList<TransactionItem> transactionList;
    String responseText, parentId;
    String filterServiceType = "";
    /**
     * Filter values sent by fetchTransactions. Being static, they survive this activity, so a new
     * instance starts with the last applied filter. Only the popup's Apply button and the refresh
     * button write them, and a null value is sent as an empty string.
     */
    public static String fromDate = "", searchUserId = "", mobileNumber = "", statusFilter = "", serviceTypeFilter = "",
            toDate = "";
    int notificationPosition;
    ArrayList<ServiceItem2> serviceItems = new ArrayList<>();
    /**
     * Dates picked in the popup, as year-month-day strings. Apply copies them into the static
     * fromDate and toDate, and Clear sets them to null, which fetchTransactions then sends as "".
     */
    String fromDateText,toDateText;
    RecyclerView transactionRecycler;
    String messageText;
    ArrayList<JSONObject> listItems;
    OrderHistoryAdapter transactionAdapter;
    /**
     * Created on the first successful transaction response and then kept, so repeated refreshes do
     * not stack another divider on the list each time.
     */
    DividerItemDecoration transactionDivider;
    /**
     * Filled by handleNotificationIntent: serviceMode becomes "auto" and checkFlag "check" for its
     * two kinds of match, and these two values decide which launch runs.
     */
    String serviceMode, serviceUrl, serviceItemType,checkFlag,sessionMessage;
    /**
     * Holds only the "BANK" entries picked out by fetchBankAccounts, each with eight fields copied
     * as strings.
     */
    ArrayList<HashMap<String, String>> bankAccounts;
    /**
     * Every "data" entry of a payment-types response, one map per entry. Both request handlers
     * recreate it.
     */
    ArrayList<HashMap<String, String>> paymentTypes;
    /**
     * The "modes" entries of the fetchPaymentTypes response, recreated on each response.
     */
    ArrayList<HashMap<String, String>> paymentModes;
    LinearLayout transactionLayout;
    PrefsManager prefs;

    /**
     * Handles one drawer tap by item id. Only the store item shows the transaction list. The
     * fragment items replace the container with a new fragment, while refresh, settings,
     * notification, logout and share start a request, activity or dialog and leave fragment null,
     * so no transaction is committed. Notification, logout and share leave the list visibility as
     * it was, and the drawer is closed for every id, including ids that match no case.
     */
    private void selectDrawerItem(int itemId) {
        Fragment fragment = null;
        Intent intent;
        switch (itemId) {
            case R.id.nav_store:
                transactionLayout.setVisibility(View.VISIBLE);
                fragment = new DashboardFragment();

                break;
            case R.id.nav_chat:
                transactionLayout.setVisibility(View.GONE);

                fragment = new ProfileFragment();
                break;
            case R.id.nav_balance:
                transactionLayout.setVisibility(View.GONE);
                fragment = new BalanceFragment();
                break;
            case R.id.reportvalue:
                transactionLayout.setVisibility(View.GONE);
                fragment = new RechargeReportFragment();
                break;
            case R.id.support:
                transactionLayout.setVisibility(View.GONE);
                fragment = new SupportFragment();
                break;
            case R.id.refresh:
                transactionLayout.setVisibility(View.GONE);
                // Hides the list but leaves the current fragment in place; refreshDth opens a
                // separate activity only on success.
                refreshDth();
                break;
            case R.id.notification:
                // Opens NotificationActivity with a fixed "message" extra, keeping the current
                // fragment and list visibility.
                intent = new Intent(getApplicationContext(), NotificationActivity.class).putExtra("message", "message");
                startActivity(intent);
                break;
            case R.id.nav_settings:
                transactionLayout.setVisibility(View.GONE);
                // The bank screen is not built here. fetchBankAccounts starts a request chain, and
                // only when its response has Action "1" does it continue to fetchPaymentTypes,
                // which replaces the container with BankFragment.
                fetchBankAccounts();
                break;
            case R.id.logout:
                showLogoutDialog();
                break;

            case R.id.share:
                // Any exception from building or starting the chooser is printed and ignored, so
                // the drawer still closes below.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "QuickTopUp");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        if (fragment != null) {
            // Replace removes whatever fragment container_frame holds, so only one drawer screen
            // is shown at a time; commit schedules the change to run later on the main thread.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_frame, fragment);


            transaction.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Posts a "dth_refresh" request with the user's credentials and network values while a
     * blocking info dialog is shown. On Action "1" the "data" array is handed to
     * DthRefreshActivity through the AppState singleton, not through the intent. Any other Action,
     * or a network failure, closes the info dialog and shows the "Oops" dialog.
     */
    private void refreshDth() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "dth_refresh");

        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        DialogManager.getInstance().dismissInfoDialog();
                        // Fresh strings replace the values left by earlier requests, so the Oops
                        // dialog on the else branch shows this response's "message".
                        responseText = new String();
                        messageText = new String();

                        // The Retrofit body is an untyped Object; serializing it back to JSON with
                        // Gson lets AppUtils read fields by key from the resulting string.
                        responseText = ApiClient.getGson().toJson(response.body());

                        String action = AppUtils.getJsonString("Action", responseText);
                        messageText = AppUtils.getJsonString("message", responseText);


                        if (action.equals("1")) {

                            JSONArray jsonArray = AppUtils.getJsonArray("data", responseText);

                            // Stored before the activity starts so DthRefreshActivity finds it in
                            // AppState when it opens.
                            AppState.getInstance().setDthRefreshJson(jsonArray);
                            startActivity(new Intent(getApplicationContext(), DthRefreshActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                        } else {

                            DialogManager.getInstance().dismissInfoDialog();
                            showOopsDialog();

                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                        // On failure nothing is parsed, so messageText keeps whatever the last
                        // parsed response set, and that text is what the Oops dialog shows.
                        DialogManager.getInstance().dismissInfoDialog();
                        showOopsDialog();
                    }
                });
    }

    /**
     * Shows the given strings as a tappable list. A tap stores the choice in selectedOption and
     * writes it into the order status field when type is "order", or into the service type field
     * for any other type. Both fields are assigned by showFilterPopup, which must have run first.
     */
    public String showSelectionDialog(final String type, ArrayList<String> statusList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < statusList.size(); i++) {
            adapter.add(statusList.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                selectedOption = adapter.getItem(which);

                if (type == "order") {
                    orderStatusEdit.setText(selectedOption);
                } else {
                    serviceTypeEdit.setText(selectedOption);
                }

            }

        });

        builder.show();


        return selectedOption;
    }

    /**
     * Reads the string stored under key in the app's default shared preferences and parses it with
     * Gson as a list. When nothing is stored, the string is null and Gson returns null, which is
     * why handleNotificationIntent checks both lists for null.
     */
    public ArrayList<JSONObject> loadJsonList(String key) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        return new com.google.gson.Gson().fromJson(settings.getString(key, null), new com.google.gson.reflect.TypeToken<ArrayList<JSONObject>>() {
        }.getType());
    }

    /**
     * Second step of the settings chain, called by fetchBankAccounts after a successful bank
     * response. It sends the "PaymentTypes" request again, stores every "data" entry as the filter
     * list and every "modes" entry as payment modes. BankFragment then replaces the container
     * whether Action was "1" or not, so it also opens behind the Oops dialog. Only an exception or
     * a network failure keeps it from opening.
     */
    public void fetchPaymentTypes() {

        // The filter list and payment modes are cleared before the request, so until the response arrives
        // AppState holds null rather than any earlier list. That includes the bank list just
        // stored by fetchBankAccounts.
        AppState.getInstance().setFilterList(null);
        AppState.getInstance().setPaymentModes(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentTypes");

        params.put("token", prefs.readString("token"));
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getService().postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        try {
                            paymentTypes = new ArrayList<HashMap<String, String>>();
                            paymentModes = new ArrayList<HashMap<String, String>>();

                            lastResponse = ApiClient.getGson().toJson(response.body());


                            // Closes the info dialog opened by fetchBankAccounts, which stays open
                            // across the first response when that response succeeds.
                            DialogManager.getInstance().dismissInfoDialog();
                            Log.d("estimatereachrge", "" + lastResponse);

                            String action = AppUtils.getJsonString("Action", lastResponse);


                            if (action.equals("1")) {
                                JSONArray jsonArray = AppUtils.getJsonArray("data", lastResponse);
                                HashMap<String, String> dataHash = new HashMap<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectMenu = AppUtils.getJsonObjectAt(jsonArray, i);


                                    // Gson turns each object into a map of its top-level keys, so
                                    // each element of paymentTypes mirrors one server entry.
                                    dataHash = ApiClient.getGson().fromJson(jsonObjectMenu.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());

                                    paymentTypes.add(dataHash);

                                }

                                AppState.getInstance().setFilterList(paymentTypes);

                                // Each "modes" entry becomes one map in paymentModes, which is
                                // stored in AppState as the payment modes.
                                JSONArray modeArray = AppUtils.getJsonArray("modes", lastResponse);
                                HashMap<String, String> modeHash = new HashMap<>();
                                for (int i = 0; i < modeArray.length(); i++) {
                                    JSONObject jsonObjectMenu = AppUtils.getJsonObjectAt(modeArray, i);


                                    modeHash = ApiClient.getGson().fromJson(jsonObjectMenu.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());

                                    paymentModes.add(modeHash);


                                }
                                // Logs the key count of the last mode map, not the number of
                                // modes; with an empty "modes" array it logs 0 from the empty map
                                // created above.
                                Log.d("modelist", "" + modeHash.size());
                                AppState.getInstance().setPaymentModes(paymentModes);

                            } else {

                                messageText = AppUtils.getJsonString("message", lastResponse);
                                showOopsDialog();
                            }

                            // Runs after both branches, inside the try, so an exception thrown
                            // while parsing skips it.
                            getSupportFragmentManager().beginTransaction().replace(R.id.container_frame, new BankFragment()).commit();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                        DialogManager.getInstance().dismissInfoDialog();
                        showOopsDialog();
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    /**
     * Serializes the list with Gson and stores it under key in the default shared preferences, the
     * same store loadJsonList reads from. A null list is written as the text "null".
     */
    public void saveJsonList(ArrayList<JSONObject> ips, String key) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        SharedPreferences.Editor editor = settings.edit();

        String json = new com.google.gson.Gson().toJson(ips);

        editor.putString(key, json);

        editor.apply();

        editor.commit();
    }

    /**
     * Returning true marks the tapped item as selected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        Log.d("itemid", "" + item.getItemId());
        selectDrawerItem(item.getItemId());
        return true;
    }

    /**
     * Posts a "TransactionReport" request with the static filter values, a count of "5" and an
     * empty page, then rebuilds the recycler's adapter from the response. onCreate, the filter
     * popup's Apply button and the refresh button call it. Only Action "1" with a "data" array
     * changes the list; Actions "5", "0" and any other value leave it as it was.
     */
    public void fetchTransactions() {
        // With pendingAction "check", the list is hidden behind the progress bar until a response
        // or failure arrives. The first fetch from onCreate runs with an empty pendingAction and
        // shows no spinner.
        if (pendingAction != null && pendingAction.equalsIgnoreCase("check")) {
            progressBar.setVisibility(View.VISIBLE);
            transactionRecycler.setVisibility(View.GONE);

        }

        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "" + "10001");
        params.put("userid", prefs.readString("userid"));

        params.put("token", prefs.readString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "TransactionReport");
        params.put("roleid", prefs.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("category", "");
        // Each filter is sent as "" when null. After Clear and Apply, for example, fromDate is
        // null and goes out as an empty "fromdate".
        params.put("mobilenumber", "" + ((mobileNumber == null) ? "" : mobileNumber));
        params.put("fromdate", "" + ((fromDate == null) ? "" : fromDate));
        params.put("todate", "" + ((toDate == null) ? "" : toDate));
        params.put("searchuserid", ((searchUserId == null) ? "" : searchUserId));
        params.put("servicetype", "" + ((serviceTypeFilter == null) ? "" : serviceTypeFilter));
        params.put("status", "" + ((statusFilter == null) ? "" : statusFilter));
        params.put("count", "5");
        params.put("page", "");
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));


        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        // Created before parsing, so an exception partway through the array leaves
                        // this static list holding only the entries read so far, while the
                        // recycler keeps its previous adapter.
                        transactionList = new ArrayList<>();
                        if (pendingAction != null && pendingAction.equalsIgnoreCase("check")) {
                            progressBar.setVisibility(View.GONE);
                            transactionRecycler.setVisibility(View.VISIBLE);
                            pendingAction = "";
                        }
                        try {
                            responseText = ApiClient.getGson().toJson(response.body());
                            String action = AppUtils.getJsonString("Action", responseText);
                            Log.d("responsecircle", "" + responseText);
                            messageText = AppUtils.getJsonString("message", responseText);
                            if (action.equals("1")) {

                                JSONArray jsonArray = AppUtils.getJsonArray("data", responseText);

                                if (jsonArray != null) {


                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Fields read with getString throw JSONException when
                                        // their key is missing, which ends the whole loop through
                                        // the catch below. Only userid, user_name and category are
                                        // optional, and each defaults to "".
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
                                        // Builds the operator icon path from the stored domain.
                                        // For op_code "AB" the path is the domain followed by
                                        // "/images/services/AB.png".
                                        transactionItem.setImageUrl(prefs.readString("domain") + "/images/services/" + jsonArray.getJSONObject(i).getString("op_code") + ".png");
                                        if (jsonArray.getJSONObject(i).has("userid")) {
                                            transactionItem.setUserId(jsonArray.getJSONObject(i).getString("userid"));
                                        } else {
                                            transactionItem.setUserId("");
                                        }
                                        if (jsonArray.getJSONObject(i).has("user_name")) {
                                            transactionItem.setUserName(jsonArray.getJSONObject(i).getString("user_name"));
                                        } else {
                                            transactionItem.setUserName("");
                                        }
                                        if (jsonArray.getJSONObject(i).has("category")) {
                                            transactionItem.setCategory(jsonArray.getJSONObject(i).getString("category"));
                                        } else {
                                            transactionItem.setCategory("");
                                        }

                                        transactionItem.setAccountName(jsonArray.getJSONObject(i).getString("account_name"));
                                        transactionItem.setOptional1(jsonArray.getJSONObject(i).getString("optional1"));


                                        transactionItem.setOptional3(jsonArray.getJSONObject(i).getString("optional3"));
                                        transactionItem.setCrDr(jsonArray.getJSONObject(i).getString("cr_dr"));

                                        transactionList.add(transactionItem);


                                    }


                                    // An empty array sets messageText, but an empty adapter is
                                    // still installed below, which clears the rows of an earlier
                                    // response.
                                    if (jsonArray.length() <= 0) {
                                        messageText = "No data Found";
                                    }

                                    // A new adapter is built for each response rather than
                                    // updating the old one.
                                    transactionAdapter = new OrderHistoryAdapter(SkyDashboardActivity.this, transactionList);
                                    transactionRecycler.setAdapter(transactionAdapter);
                                    transactionAdapter.notifyDataSetChanged();

                                    if (transactionDivider == null) {
                                        transactionDivider = new DividerItemDecoration(SkyDashboardActivity.this, DividerItemDecoration.VERTICAL);
                                        transactionRecycler.addItemDecoration(transactionDivider);
                                    }
                                }


                            }
                            else if (action.equals("5")) {


                            } else if (action.equals("0")) {


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                        // A failure restores list visibility the same way a response does. The
                        // error dialog's OK button then closes this activity.
                        if (pendingAction != null && pendingAction.equalsIgnoreCase("check")) {
                            progressBar.setVisibility(View.GONE);
                            transactionRecycler.setVisibility(View.VISIBLE);
                            pendingAction = "";
                        }
                        DialogManager.getInstance().dismissInfoDialog();
                        showErrorDialog();

                    }
                });


    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * First step of the settings chain. It shows the info dialog, posts a "PaymentTypes" request
     * and keeps only entries whose "type" is "BANK", storing them in AppState as the filter list.
     * On Action "1" it calls fetchPaymentTypes, which leaves the dialog open until the second
     * response. Action "5" shows the session dialog with the server message, and any other Action
     * shows the Oops dialog.
     */
    public void fetchBankAccounts() {

        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentTypes");

        params.put("token", prefs.readString("token"));
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                        try {
                            paymentTypes = new ArrayList<HashMap<String, String>>();
                            bankAccounts = new ArrayList<HashMap<String, String>>();

                            lastResponse = ApiClient.getGson().toJson(response.body());


                            Log.d("BANKRES", "" + lastResponse);

                            String action = AppUtils.getJsonString("Action", lastResponse);


                            if (action.equals("1")) {
                                JSONArray jsonArray = AppUtils.getJsonArray("data", lastResponse);
                                HashMap<String, String> dataHash = new HashMap<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectMenu = AppUtils.getJsonObjectAt(jsonArray, i);


                                    dataHash = ApiClient.getGson().fromJson(jsonObjectMenu.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());

                                    paymentTypes.add(dataHash);


                                }

                                if (paymentTypes != null && paymentTypes.size() > 0) {
                                    for (int i = 0; i < paymentTypes.size(); i++) {

                                        // An entry without a "type" key, or a BANK entry missing
                                        // any of the eight copied keys, throws
                                        // NullPointerException. The catch below then ends the
                                        // handler, so fetchPaymentTypes is not called.
                                        if (paymentTypes.get(i).get("type").equals("BANK")) {
                                            HashMap<String, String> bankAccount = new HashMap<>();
                                            bankAccount.put("id", paymentTypes.get(i).get("id").toString());
                                            bankAccount.put("type", paymentTypes.get(i).get("type").toString());
                                            bankAccount.put("name", paymentTypes.get(i).get("name").toString());
                                            bankAccount.put("ac_number", paymentTypes.get(i).get("ac_number").toString());
                                            bankAccount.put("ifsc_code", paymentTypes.get(i).get("ifsc_code").toString());
                                            bankAccount.put("branch", paymentTypes.get(i).get("branch").toString());
                                            bankAccount.put("logo", paymentTypes.get(i).get("logo").toString());
                                            bankAccount.put("parent", paymentTypes.get(i).get("parent").toString());

                                            bankAccounts.add(bankAccount);

                                        }
                                    }

                                    // AppState is filled only when the data array had at least one
                                    // entry. Otherwise the filter list keeps its earlier value
                                    // until fetchPaymentTypes sets it to null.
                                    AppState.getInstance().setFilterList(bankAccounts);


                                }
                                fetchPaymentTypes();

                            } else if (action.equals("5")) {

                                // Action "5" is answered with the session dialog, which signs the
                                // user out when its OK button is pressed.
                                sessionMessage = AppUtils.getJsonString("message", lastResponse);
                                DialogManager.getInstance().dismissInfoDialog();
                                showSessionDialog();

                            } else {

                                messageText = AppUtils.getJsonString("message", lastResponse);
                                DialogManager.getInstance().dismissInfoDialog();
                                showOopsDialog();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                        DialogManager.getInstance().dismissInfoDialog();
                        showOopsDialog();

                    }
                });
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Called from onResume while the launching intent carries a "type_notif" extra. It resets the
     * service fields, loads two lists saved in shared preferences, and matches the notification
     * type and the "itemid", "itemname" and "orgname" extras against them. A match starts
     * ServiceProviderActivity with the selected items and finishes this activity. With no match
     * nothing happens, and the lookup runs again on the next resume.
     */
    public void handleNotificationIntent() {
        selectedType = new String();
        serviceItems = new ArrayList<ServiceItem2>();
        serviceUrl = new String();
        serviceItemType = new String();
        checkFlag = new String();
        parentId= new String();
        listItems = new ArrayList<>();
        serviceMode = new String();
        notificationItems = new ArrayList<>();

        String type = "";
        type = getIntent().getStringExtra("type_notif");


        if (type != null) {

            String bundlevalue = type;
            String parentid = getIntent().getStringExtra("itemid");
            String typevalue = getIntent().getStringExtra("itemname");
            String nametype = getIntent().getStringExtra("orgname");

            try {

                notificationItems = loadJsonList("jsonobjectnotification");
                listItems = loadJsonList("listitem1notification");

                // A null or empty notification list skips the whole lookup, so no screen is
                // launched.
                if (notificationItems != null && notificationItems.size() > 0) {


                    // The outer loop keeps the index of the last item whose "name" equals the
                    // notification type, ignoring case. The inner scan runs once for every such
                    // item, so duplicate names add the same services more than once.
                    for (int i = 0; i < notificationItems.size(); i++) {
                        Log.d("bundlevalue", "" + bundlevalue);
                        Log.d("bundlevalue1", "" + notificationItems.get(i).getString("name").toString());
                        if (notificationItems.get(i).getString("name").toString().equalsIgnoreCase(bundlevalue)) {
                            Log.d("exectued", "sdssds");
                            {
                                notificationPosition = i;
                            }
                            Log.d("typevalue", "" + selectedType);
                            if (listItems != null && listItems.size() > 0) {
                                for (int j = 0; j < listItems.size(); j++) {


                                    // A missing "itemname" extra makes typevalue null, so this
                                    // throws and the catch at the end returns without launching
                                    // anything. A missing "itemid" or "orgname" does the same once
                                    // the comparison below reaches it.
                                    if (typevalue.equals("Auto")) {
                                        // Every list item named "Auto" overwrites url, type and
                                        // parent id, so the last one wins. Auto mode then takes
                                        // precedence over an exact match in the launch below.
                                        if (listItems.get(j).getString("name").equals("Auto")) {
                                            serviceUrl = listItems.get(j).get("url").toString();
                                            serviceItemType = listItems.get(j).get("type").toString();
                                            parentId = listItems.get(j).get("parent_id").toString();
                                            serviceMode = "auto";
                                            ServiceItem2 serviceItem = new ServiceItem2(listItems.get(j).get("name").toString(), "", listItems.get(j).get("service_tag").toString(),
                                                    listItems.get(j).get("url").toString(), listItems.get(j).get("type").toString(), listItems.get(j).get("image").toString(), "");
                                            serviceItems.add(serviceItem);
                                        }


                                    }
                                    Log.d("typeidvalue", "" + parentid);
                                    Log.d("parentidvalue", "" + listItems.get(j).getString("parent_id"));
                                    Log.d("typename", "" + typevalue);
                                    Log.d("typenametype", "" + listItems.get(j).getString("type"));
                                    // An exact match needs parent id, type and name all equal to
                                    // the extras. With itemid "7", itemname "Prepaid" and orgname
                                    // "Mobile", only an entry holding those three values is
                                    // selected, and its type is passed on.
                                    if (parentid.equals(listItems.get(j).getString("parent_id")) && typevalue.equals(listItems.get(j).getString("type")) && nametype.equals(listItems.get(j).getString("name"))) {

                                        selectedType = listItems.get(j).getString("type");
                                        checkFlag = "check";

                                        ServiceItem2 serviceItem = new ServiceItem2(listItems.get(j).get("name").toString(), "", listItems.get(j).get("service_tag").toString(),
                                                listItems.get(j).get("url").toString(), listItems.get(j).get("type").toString(), listItems.get(j).get("image").toString(), "");
                                        serviceItems.add(serviceItem);


                                    }


                                }


                            }


                        }
                    }


                    // Auto mode launches only when itemname is "Auto", passing the saved url and
                    // type. The other branch passes an empty name and the parent id taken from the
                    // intent. Both pass the same position and the whole serviceItems list.
                    if (serviceMode.equals("auto")) {
                        if(typevalue.equals("Auto")) {

                            Intent serviceIntent = new Intent(SkyDashboardActivity.this, ServiceProviderActivity.class);
                            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            serviceIntent.putExtra("Selectedservice", bundlevalue);
                            serviceIntent.putExtra("data", serviceItems);
                            serviceIntent.putExtra("name", serviceUrl);
                            serviceIntent.putExtra("type", serviceItemType);
                            serviceIntent.putExtra("itemid", parentId);
                            serviceIntent.putExtra("position", notificationPosition);

                            startActivity(serviceIntent);
                            // Finishing right after the start closes this dashboard, so it does
                            // not stay open under the service screen.
                            finish();
                        }

                    }
                    else if(checkFlag.equals("check")){
                        Intent serviceIntent = new Intent(SkyDashboardActivity.this, ServiceProviderActivity.class);
                        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        serviceIntent.putExtra("Selectedservice", bundlevalue);
                        serviceIntent.putExtra("data", serviceItems);
                        serviceIntent.putExtra("name", "");
                        serviceIntent.putExtra("type", selectedType);
                        serviceIntent.putExtra("itemid", parentid);
                        serviceIntent.putExtra("position", notificationPosition);

                        startActivity(serviceIntent);
                        finish();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Inflates the filter layout into a full-screen focusable popup centered on rootLayout and
     * wires its controls. Chosen values live only in the popup's views and in fromDateText and
     * toDateText until Apply copies them into the static filters and calls fetchTransactions. The
     * order status and service type fields are assigned here, which showSelectionDialog relies on.
     */
    public void showFilterPopup() {

        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.order_history_filter_new, null);
        RelativeLayout popupLayout = layout.findViewById(R.id.toolbar1);
        TextView fromDate = layout.findViewById(R.id.from_date);
        TextView toDate = layout.findViewById(R.id.to_date);
        EditText accountNo = layout.findViewById(R.id.account_no);
        orderStatusEdit = layout.findViewById(R.id.order_status);
        serviceTypeEdit = layout.findViewById(R.id.service_type);
        mobileEdit = (Edittext_ipay) layout.findViewById(R.id.accountmobilenumber);
        categoryEdit = layout.findViewById(R.id.categoryType);
        // The category field stays hidden; it is still colored below but never shown.
        categoryEdit.setVisibility(View.GONE);
        Button applyFilter = layout.findViewById(R.id.btn_apply);
        Button clearFilter = layout.findViewById(R.id.clear);
        TextView backBtn = layout.findViewById(R.id.back_btn);
        String[] monthNames = getResources().getStringArray(R.array.months);
        filterPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);

        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        serviceTypeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_black), null);

        orderStatusEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_black), null);

        categoryEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(this, R.drawable.ic_arrow_drop_down_black), null);

        backBtn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_left_arrow),
                null, null, null);

        // Color.parseColor throws IllegalArgumentException for a malformed string. The empty catch
        // then skips the rest of this block, including the header's close listener and the
        // background colors.
        try {
            colorCode = prefs.readString("color");
            fontColor = prefs.readString("fontcolor");
            // A stored font color of "#ffffff" is replaced by black on the fields, and the apply
            // button keeps its layout color. Any other value colors both the fields and the apply
            // button.
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    fromDate.setTextColor(Color.parseColor("#000000"));
                    toDate.setTextColor(Color.parseColor("#000000"));
                    accountNo.setTextColor(Color.parseColor("#000000"));
                    orderStatusEdit.setTextColor(Color.parseColor("#000000"));
                    serviceTypeEdit.setTextColor(Color.parseColor("#000000"));
                    categoryEdit.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDate.setTextColor(Color.parseColor(fontColor));
                    toDate.setTextColor(Color.parseColor(fontColor));
                    accountNo.setTextColor(Color.parseColor(fontColor));
                    orderStatusEdit.setTextColor(Color.parseColor(fontColor));
                    serviceTypeEdit.setTextColor(Color.parseColor(fontColor));
                    categoryEdit.setTextColor(Color.parseColor(fontColor));
                    applyFilter.setTextColor(Color.parseColor(fontColor));
                }
            }
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the header bar closes the popup.
                    if (filterPopup == null || filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                }
            });
            if (colorCode != null && colorCode.length() > 0) {
                popupLayout.setBackgroundColor(Color.parseColor(colorCode));
                applyFilter.setBackgroundColor(Color.parseColor(colorCode));
            }


        } catch (Exception e) {

        }

        // Listeners are attached after the popup is shown. No tap can be handled before this
        // method returns on the main thread, so none is missed.
        filterPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterServiceType = serviceTypeEdit.getText().toString();
                // These strings are set only by the date dialogs. If no date was picked since the
                // last Clear they are null, and the request sends "".
                SkyDashboardActivity.fromDate = fromDateText;
                SkyDashboardActivity.toDate = toDateText;
                searchUserId = accountNo.getText().toString();
                mobileNumber = mobileEdit.getText().toString();
                // The text "Service Type" counts as no selection and is sent as "".
                serviceTypeFilter = (filterServiceType == null || filterServiceType.equals("Service Type")) ? "" : filterServiceType;
                statusFilter = orderStatusEdit.getText().toString();

                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }

                // The filter button set pendingAction to "check" before opening this popup, so
                // this fetch shows the progress bar.
                fetchTransactions();
            }
        });

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The visible fields and the picked dates are cleared. The static filters keep
                // their values until Apply or the refresh button replaces them.
                fromDate.setText("");
                toDate.setText("");
                fromDateText = null;
                toDateText = null;
                mobileEdit.setText("");
                accountNo.setText("");
                serviceTypeEdit.setText("");
                orderStatusEdit.setText("");
            }
        });
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        fromDatePicker = b_2.a(new b_2.e_2() {
            @Override
            public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newCalendar = Calendar.getInstance();

                int currentYear = newCalendar.get(Calendar.YEAR);
                int currentMonth = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog fromDate = new DatePickerDialog(SkyDashboardActivity.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (monthOfYear + 1 < 10) {
                            if (dayOfMonth >= 10) {

                                toDate.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                            } else {
                                toDate.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-" + "0" + (monthOfYear + 1) + "-" + "0" + "" + dayOfMonth;

                            }
                        } else {

                            if (dayOfMonth >= 10) {
                                toDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            } else {
                                toDate.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                            }

                        }
                    }
                }, currentYear, currentMonth, day);
                fromDate.setTitle("Select date");
                fromDate.show();
            }
        });

        toDatePicker = b_2.a(new b_2.e_2() {
            @Override
            public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newCalendar = Calendar.getInstance();

                int currentYear = newCalendar.get(Calendar.YEAR);
                int month = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog toDate = new DatePickerDialog(SkyDashboardActivity.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        if (monthOfYear + 1 < 10) {
                            fromDate.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                            toDateText = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                        } else {

                            fromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            toDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        }
                    }
                }, currentYear, month, day);
                toDate.setTitle("Select date");
                toDate.show();

            }
        });
        fromDatePicker.b(getResources().getColor(R.color.colorPrimary));
        toDatePicker.a(System.currentTimeMillis());
        toDatePicker.b(getResources().getColor(R.color.colorPrimary));
        // Opens a platform date dialog set to today. The month arrives as a 0-based index, so one
        // is added and both month and day are padded to two digits. Month index 2, day 5, year Y
        // shows "05-03-Y" and stores "Y-03-05"; month index 10, day 12 gives "12-11-Y" and
        // "Y-11-12".
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();

                int currentYear = newCalendar.get(Calendar.YEAR);
                int currentMonth = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog fromDateDialog = new DatePickerDialog(SkyDashboardActivity.this,R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (monthOfYear + 1 < 10) {
                            if (dayOfMonth >= 10) {

                                fromDate.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                            } else {
                                fromDate.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-" + "0" + (monthOfYear + 1) + "-" + "0" + "" + dayOfMonth;

                            }
                        } else {

                            if (dayOfMonth >= 10) {
                                fromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            } else {
                                fromDate.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                fromDateText = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                            }

                        }
                    }
                }, currentYear, currentMonth, day);
                fromDateDialog.setTitle("Select date");
                fromDateDialog.show();

            }
        });
        // The to-date dialog opens only once a from-date is shown; otherwise a toast asks for one.
        // It formats the pick the same way into the to-date field and toDateText. No order between
        // the two dates is checked here.
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromDate.getText().toString().length() == 0) {
                    Toast.makeText(SkyDashboardActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                } else {

                    Calendar newCalendar = Calendar.getInstance();

                    int currentYear = newCalendar.get(Calendar.YEAR);
                    int month = newCalendar.get(Calendar.MONTH);
                    int day = newCalendar.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog toDateDialog = new DatePickerDialog(SkyDashboardActivity.this,R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            if (monthOfYear + 1 < 10) {
                                if (dayOfMonth >= 10) {

                                    toDate.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                    toDateText = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                } else {
                                    toDate.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                    toDateText = year + "-" + "0" + (monthOfYear + 1) + "-" + "0" + "" + dayOfMonth;

                                }
                            } else {

                                if (dayOfMonth >= 10) {
                                    toDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    toDateText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                } else {
                                    toDate.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    toDateText = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
                                }

                            }
                        }
                    }, currentYear, month, day);
                    toDateDialog.setTitle("Select date");
                    toDateDialog.show();
                }
            }
        });
        serviceTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each tap rebuilds the fixed list of five statuses and opens the selection dialog with
        // type "order", so the pick lands in the order status field.
        orderStatusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                statusList = new ArrayList<>();
                statusList.add("SUCCESS");
                statusList.add("PENDING");
                statusList.add("REFUND");
                statusList.add("REVIEW");
                statusList.add("REVERSAL");
                showSelectionDialog("order", statusList);
            }
        });


    }

    /**
     * Asks for confirmation before signing out. Cancel only closes the dialog.
     */
    public void showLogoutDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(getString(R.string.description_sure_exit_game));
        alertDialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // OK clears the saved notification list and the login flags, resets "counter" to
                // 0, cancels the persistent notification by its id, opens SignInSignUp and
                // finishes this activity.
                saveJsonList(null, "notificationpanel");
                prefs.writeString("notificationpanel", null);
                prefs.writeString("dashboardcall","");
                prefs.writeString("logincheck", "");
                prefs.writeInt("counter",0);
                NotificationManagerCompat.from(getApplicationContext()).cancel(PersistentNotification.notificationId);

                Intent intent = new Intent(getApplicationContext(), SignInSignUp.class);
                startActivity(intent);
                finish();

                dialogInterface.dismiss();


            }
        });
        alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Used when the transaction request fails. Its OK button finishes this activity rather than
     * only closing the dialog. An exception while building it is printed, and then no dialog
     * appears.
     */
    public void showErrorDialog() {
        try {

            errorDialog = new ErrorDialog(SkyDashboardActivity.this);
            errorDialog.setTitle("Something Went Wrong");
            errorDialog.setMessage("Try After Some Time");
            errorDialog.setOkButtonText("OK");
            errorDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {

                    finish();

                }
            });
            errorDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows messageText under the title "Oops" and only dismisses on OK, leaving the user on the
     * current screen.
     */
    public void showOopsDialog() {
        alertDialog = new ErrorDialog(SkyDashboardActivity.this);
        alertDialog.setTitle("Oops");
        alertDialog.setMessage(messageText);
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();


    }

    /**
     * Shown for Action "5". The dialog is set not cancelable, so OK is the only way out. OK clears
     * the login flags, finishes this activity and restarts at Splash.
     */
    public void showSessionDialog() {
        try {

            errorDialog = new ErrorDialog(SkyDashboardActivity.this);
            errorDialog.setTitle("");
            errorDialog.setMessage(sessionMessage);
            errorDialog.setOkButtonText("OK");
            errorDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {

                    prefs.writeString("dashboardcall","");
                    prefs.writeString("logincheck","");
                    prefs.writeInt("counter",0);

                    finish();

                    Intent intent = new Intent(SkyDashboardActivity.this, Splash.class);
                    startActivity(intent);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        errorDialog.show();
        errorDialog.setCancelable(false);
    }
    /**
     * Order matters: prefs is created before anything reads it, and the views that
     * fetchTransactions uses are looked up before it is called at the end. The first screen is
     * DashboardFragment with the transaction list hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skyactivitymain);
        prefs = new PrefsManager(this.getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        filterButton = findViewById(R.id.filter);
        setSupportActionBar(toolbar);

        ArrayList<ServiceItem2> serviceItems = new ArrayList<>();
        listItems = new ArrayList<>();

        pendingAction = new String();

        rootLayout = (LinearLayout) findViewById(R.id.ll_view);

        pendingAction = new String();

        transactionLayout=findViewById(R.id.transactionlayout);
        transactionLayout.setVisibility(View.GONE);
        refreshButton = findViewById(R.id.refreshbutton);
        progressBar = findViewById(R.id.progressBar2);
        RecyclerView recycler = findViewById(R.id.recycleView);
        ArrayList<JSONObject> parentService = new ArrayList<>();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        transactionRecycler = findViewById(R.id.recycleViewlasttrans);
        // Turning nested scrolling off lets the list scroll together with its parent instead of on
        // its own.
        transactionRecycler.setNestedScrollingEnabled(false);

        NavigationView nav_view = findViewById(R.id.nav_view);
        nav_view.setNavigationItemSelectedListener(this);
        View header = nav_view.getHeaderView(0);

        profileNameView = header.findViewById(R.id.profilename);
        roleNameView = header.findViewById(R.id.rolename);
        ArrayList<String> listItems = new ArrayList<>();
        profileNameView.setText(prefs.readString("name"));
        // The role name and user id are joined with a dash, so rolename "Agent" and userid "42"
        // show "Agent-42".
        roleNameView.setText(prefs.readString("rolename") + "-" + prefs.readString("userid"));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_frame, new DashboardFragment());
        transaction.commit();

        ArrayList<String> parentId = new ArrayList<>();
        notificationItems = new ArrayList<>();
        ArrayList<String> listRes1 = new ArrayList<>();
        this.listItems = new ArrayList<>();
        ArrayList<String> listRes2 = new ArrayList<>();

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "check" before opening the popup makes the fetch started by Apply show
                // the progress bar.
                pendingAction = "check";
                showFilterPopup();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refresh resets every static filter to "" and refetches, returning to the
                // unfiltered list. The popup's own fields and picked dates are left as they were.
                searchUserId = new String();
                toDate = new String();
                fromDate = new String();
                mobileNumber = new String();
                serviceTypeFilter = new String();
                statusFilter = new String();
                pendingAction = "check";
                fetchTransactions();
            }
        });


        // This first fetch uses whatever static filters an earlier instance left, since nothing
        // resets them here.
        fetchTransactions();



        // Runs once, 4000 ms after onCreate, and shows the transaction list whether or not the
        // first fetch has answered by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tansla","sd");
                transactionLayout.setVisibility(View.VISIBLE);
            }
        },4000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdp, menu);
        return true;
    }

    /**
     * Rewrites the two balance texts each time the menu is prepared, using the stored "balance"
     * and "outstanding" values; nothing is fetched here. The action view of item_bag is cast to
     * RelativeLayout and must hold both text views.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem itemCart = menu.findItem(R.id.item_bag);
        RelativeLayout cartIcon = (RelativeLayout) itemCart.getActionView();

        TextView cartBadgeTV = cartIcon.findViewById(R.id.cartBadge);
        TextView mainBalanceTV = cartIcon.findViewById(R.id.mainbalance);
        cartBadgeTV.setText("Balance :\u20B9 "+prefs.readString("balance"));
        mainBalanceTV.setText("OutStanding Bal:\u20B9 "+prefs.readString("outstanding"));

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Because the check is in onResume, the notification extra is handled on every return to this
     * activity, as long as its intent still carries "type_notif".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getStringExtra("type_notif") != null) {
            handleNotificationIntent();
        }
    }


}
