/*
 * Shows a distributor's stock requests fetched from the server, lets the user switch between
 * pending-only and all requests, raise a new request, and accept or reject a selected one.
 * loadRequests posts the session fields and the date range, caches the returned "data" array in
 * dataArray and rebuilds the RecyclerView adapter, while the two status toggles re-filter that
 * cached array without another call. Tapping a row reaches RequestSelectionListener, which stores
 * the amount, request id and member id and opens the approve popup, whose buttons feed
 * approveRequest. The add popup feeds addStockRequest, and after either call the success or error
 * dialog reloads the list. The filter popup writes the static date range that the next
 * loadRequests sends.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.ProfileCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.UserProfile;
import com.telvelin.model2.RechargeDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both popups store their views in the same fields (actionPopup, amountEdit, remarksEdit,
 * selectStockEdit, cancelButton), so addStockRequest and approveRequest read whichever popup
 * inflated them last. A request must therefore be sent from the popup that is open at that moment.
 */
public class StockRequestDistributor extends AppCompatActivity {

    ImageView backButton;
    /**
     * Replaced on every showProgress call, so it only ever refers to the newest progress dialog.
     */
    ProgressDialog2 progressDialog;
    /**
     * Holds "Accepted" or "Rejected", set by the approve popup's buttons just before
     * approveRequest sends it as the "status" parameter.
     */
    String status;
    /**
     * The full "data" array from the last successful load. The two status toggles rebuild the list
     * from it locally, so switching filters never refetches and always shows rows as they were at
     * the last loadRequests.
     */
    JSONArray dataArray;
    /**
     * The "user_balance" array from the last load; it is used only to refresh the stored balance.
     */
    JSONArray userBalanceArray;
    /**
     * Request id taken from the tapped row by onProfile and sent as "pr_id" by approveRequest.
     */
    String requestId;
    /**
     * Type names from the last response's "types" array. It is null until the first response
     * arrives, and the add popup's type field opens its picker only once this is set.
     */
    ArrayList<String> types;
    /**
     * Type picked in the add popup. It is reset to the "Select Type" placeholder each time that
     * popup opens, and the confirm button refuses to send while it still holds the placeholder.
     */
    String selectedType;
    /**
     * Text of the "message" key from the latest response, used as the dialog title. Network
     * failures do not reset it, so an error dialog can show text left over from an earlier
     * response.
     */
    String message;
    /**
     * Last response body, serialised back to JSON text by Gson so AppUtils and org.json can read
     * it as a string.
     */
    String response;
    FontTextView noDataText;
    FloatingActionButton fab;
    /**
     * Static, so the range is shared by every instance of this activity. onCreate resets both ends
     * to today in yyyy-MM-dd form, and the filter popup's Apply overwrites them with the picked
     * dates.
     */
    public static String filterFromDate = "";
    public static String filterToDate = "";
    PopupWindow filterPopup;
    /**
     * Amount text from the tapped row, used only to prefill the approve popup's amount field.
     */
    String amount;
    StockRequestAdapter adapter;
    /**
     * Rows bound to the adapter. Each rebuild assigns a new list instead of refilling the old one.
     */
    ArrayList<RechargeDetails> requests;
    /**
     * Whichever of the add or approve popups opened last. The cancel, confirm, accept and reject
     * handlers all dismiss through this field at click time.
     */
    PopupWindow actionPopup;
    /**
     * Supplies the userid, roleid, token and network values sent with every request, and keeps the
     * last balance between loads.
     */
    PrefsManager sessionStore;
    ErrorDialog messageDialog;
    Button_ipay cancelButton;
    Button_ipay confirmButton;
    /**
     * Query-form dates (year-month-day) written by the date pickers and copied into the static
     * range on Apply. They stay null until a date is picked and keep their value across later
     * filter popups.
     */
    String toDateText;
    String fromDateText;
    RecyclerView recyclerView;
    ImageButton depositHistoryButton;
    private com.shagi.materialdatepicker.date.b_2 toDatePicker;
    private com.shagi.materialdatepicker.date.b_2 fromDatePicker;
    Edittext_ipay remarksEdit;
    /**
     * Member user id from the tapped row. It is shown in the approve popup heading and sent as
     * "mem_userid".
     */
    String memberUserId;
    FontTextView oneWayTripView;
    FontTextView roundTripView;
    /**
     * "Pending" shows only rows whose status equals "Pending" exactly, with case counted. Any
     * other value, such as the "all" set by the second toggle, shows every row. loadRequests reads
     * it so that a reload keeps the current view.
     */
    String statusFilter;
    Edittext_ipay selectStockEdit;
    Edittext_ipay amountEdit;
    FontTextView titleView;
    FontTextView balanceView;


    static {
        // Runs once when the class loads, before any instance inflates a layout. This lets vector
        // drawables referenced from resources, such as the drop-down arrow set as a compound
        // drawable, load on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Dismisses only the dialog stored by the most recent showProgress. Each showProgress must be
     * paired with one call here, because an earlier dialog is no longer referenced once a new one
     * is made.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }


    /**
     * Builds a fresh progress dialog on every call instead of reusing one, and stores it for
     * hideProgress.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }


    /**
     * Binds the views, wires the toggles, filter button and add button, seeds the date range with
     * today and starts the first load. statusFilter starts as "Pending", so the first list shows
     * pending rows only.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockrequest);


        requests = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.memberDetailsRecyclerView);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        // The same instant is used for both ends of the default range, so the first load asks for
        // today only.
        Date date=new Date();
        statusFilter = new String();
        statusFilter = "Pending";

        sessionStore = new PrefsManager(getApplicationContext());
        titleView = (FontTextView) findViewById(R.id.toolbar_title);


        depositHistoryButton = (ImageButton) findViewById(R.id.deposit_history);
        oneWayTripView = (FontTextView) findViewById(R.id.onewwaytripvalue);
        roundTripView = (FontTextView) findViewById(R.id.roundtripvalue);
        balanceView = (FontTextView) findViewById(R.id.balance_check);
        backButton = (ImageView) findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts ParentActivity without finishing this activity. onBackPressed, by
                // contrast, lets super finish it first.
                Intent intent = new Intent(getApplicationContext(), ParentActivity.class);
                startActivity(intent);
            }
        });



        // Locale.US keeps the digits ASCII whatever the device locale. The resulting yyyy-MM-dd
        // text, with two-digit month and day, has the same shape the date pickers build for
        // fromDateText and toDateText.
        filterFromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        filterToDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        depositHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();

            }
        });

        roundTripView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the all-requests view and rebuilds the list from the cached
                // dataArray with no status check.
                statusFilter = "all";
                roundTripView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                oneWayTripView.setBackground(null);
                roundTripView.setTextColor(getResources().getColor(R.color.white));
                oneWayTripView.setTextColor(getResources().getColor(R.color.colorButtonBrandFillDisabled));


                try {
                    // If nothing was loaded, only the empty-state text is shown and the adapter
                    // already bound stays in place.
                    if (dataArray != null && dataArray.length() > 0) {
                        requests = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each row is copied field by field into RechargeDetails, and the
                            // setter names do not match the JSON keys. For example "name" goes to
                            // setRechargeDate and "req_amount" goes to setRechargeTxnId, so any
                            // code reading these objects must use the same pairings.
                            JSONObject menuItemOne = dataArray.getJSONObject(i);
                            RechargeDetails rechargeDetails = new RechargeDetails();
                            rechargeDetails.setRechargeNumber(menuItemOne.getString("id"));
                            rechargeDetails.clearRechargeNumber(menuItemOne.getString("device"));

                            // Only "name" and "balance" may be missing; they fall back to "".
                            // Every other key is read with getString, which throws JSONException
                            // when the key is absent.
                            if(menuItemOne.has("name")) {
                                rechargeDetails.setRechargeDate(menuItemOne.getString("name"));
                            }else{
                                rechargeDetails.setRechargeDate("");
                            }
                            if(menuItemOne.has("balance")) {
                                rechargeDetails.setRechargeCircle(menuItemOne.getString("balance"));
                            }else{
                                rechargeDetails.setRechargeCircle("");
                            }
                            rechargeDetails.setRechargeOperator(menuItemOne.getString("userid"));

                            rechargeDetails.setRechargeAmount(menuItemOne.getString("parent"));
                            rechargeDetails.clearRechargeStatus(menuItemOne.getString("user_role"));
                            rechargeDetails.setRechargeStatus(menuItemOne.getString("type"));
                            rechargeDetails.setRechargeTxnId(menuItemOne.getString("req_amount"));
                            rechargeDetails.setRechargeMessage(menuItemOne.getString("status"));
                            rechargeDetails.setRechargeCustomerName(menuItemOne.getString("app_amount"));
                            rechargeDetails.setRechargePlan(menuItemOne.getString("req_date"));
                            rechargeDetails.setRechargeValidity(menuItemOne.getString("process_date"));
                            rechargeDetails.setRechargeBalance(menuItemOne.getString("remarks"));
                            rechargeDetails.clearRechargeBalance(menuItemOne.getString("parent_remarks"));


                            requests.add(rechargeDetails);
                        }
                        noDataText.setVisibility(View.GONE);
                        adapter = new StockRequestAdapter(StockRequestDistributor.this, requests, new RequestSelectionListener());
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });

        oneWayTripView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Highlights this toggle and greys the other, so the pair shows which filter is
                // active.
                oneWayTripView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                roundTripView.setBackground(null);
                oneWayTripView.setTextColor(getResources().getColor(R.color.white));
                roundTripView.setTextColor(getResources().getColor(R.color.colorButtonBrandFillDisabled));

                // The filter is set before the loop, which compares each row's "status" against
                // it.
                statusFilter="Pending";

                try {



                    if (dataArray != null && dataArray.length() > 0) {

                        requests = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject menuItemOne = dataArray.getJSONObject(i);
                            String value = menuItemOne.getString("status");

                            // The comparison is exact, so a row whose status is "pending" or
                            // "Pending " is left out.
                            if (value.equals(statusFilter)) {

                                RechargeDetails rechargeDetails = new RechargeDetails();
                                rechargeDetails.setRechargeNumber(menuItemOne.getString("id"));
                                rechargeDetails.clearRechargeNumber(menuItemOne.getString("device"));
                                rechargeDetails.setRechargeOperator(menuItemOne.getString("userid"));
                                if(menuItemOne.has("name")) {
                                    rechargeDetails.setRechargeDate(menuItemOne.getString("name"));
                                }else{
                                    rechargeDetails.setRechargeDate("");
                                }
                                if(menuItemOne.has("balance")) {
                                    rechargeDetails.setRechargeCircle(menuItemOne.getString("balance"));
                                }else{
                                    rechargeDetails.setRechargeCircle("");
                                }
                                rechargeDetails.setRechargeAmount(menuItemOne.getString("parent"));
                                rechargeDetails.clearRechargeStatus(menuItemOne.getString("user_role"));
                                rechargeDetails.setRechargeStatus(menuItemOne.getString("type"));
                                rechargeDetails.setRechargeTxnId(menuItemOne.getString("req_amount"));
                                rechargeDetails.setRechargeMessage(menuItemOne.getString("status"));
                                rechargeDetails.setRechargeCustomerName(menuItemOne.getString("app_amount"));
                                rechargeDetails.setRechargePlan(menuItemOne.getString("req_date"));
                                rechargeDetails.setRechargeValidity(menuItemOne.getString("process_date"));
                                rechargeDetails.setRechargeBalance(menuItemOne.getString("remarks"));
                                rechargeDetails.clearRechargeBalance(menuItemOne.getString("parent_remarks"));

                                requests.add(rechargeDetails);
                            }
                        }
                        adapter = new StockRequestAdapter(StockRequestDistributor.this, requests, new RequestSelectionListener());
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // This is hidden whenever the server returned rows, even if none matched
                        // "Pending". An empty filtered list therefore shows no empty-state text.
                        noDataText.setVisibility(View.GONE);

                    } else {
                        noDataText.setVisibility(View.VISIBLE);

                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });

        status = new String();
        titleView.setText("Stock Request");
        response = new String();
        // Shows the balance stored by the previous load, after the rupee sign, until the new
        // response writes a fresh value.
        balanceView.setText("\u20B9"+sessionStore.readString("balance"));
        // The request runs asynchronously; Retrofit delivers the response on the main thread, so
        // the handler can update views directly.
        loadRequests();


        message = new String();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddRequestPopup();
            }
        });

    }

    /**
     * Opens the form for a new stock request. Confirm checks the type and amount and then hands
     * off to addStockRequest, which reads the amount and remarks from the fields set here.
     */
    private void showAddRequestPopup() {

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.addstockrequest, null);
        // Each opening starts from the placeholder, so a type picked in an earlier popup is not
        // sent again unless it is picked again.
        selectedType = new String();
        selectedType = "Select Type";

        TextInputLayout selectstockrequest = (TextInputLayout) popupView.findViewById(R.id.selectstockrequest);
        FontBoldTextView tv_heading = (FontBoldTextView) popupView.findViewById(R.id.complaintIdLabel);
        TextInputLayout noteslayout = (TextInputLayout) popupView.findViewById(R.id.noteslayout);

        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
        selectStockEdit = (Edittext_ipay) popupView.findViewById(R.id.selectstockedit);
        amountEdit = (Edittext_ipay) popupView.findViewById(R.id.stockamount);
        remarksEdit = (Edittext_ipay) popupView.findViewById(R.id.marginnnotesadd);

        selectStockEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                AppCompatResources.getDrawable(
                        getApplicationContext(),
                        R.drawable.ic_arrow_drop_down_black),
                null);

       selectStockEdit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // types is null until the first load response arrives, so tapping before then does
               // nothing.
               if (types != null) {
                   showTypeDialog("",types);
               }
           }
       });


        // Passing true makes the popup focusable so its edit texts can take keyboard input. The
        // background drawable, even one with a null bitmap, is what lets outside touches dismiss
        // the popup on older platforms.
        actionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        actionPopup.setTouchable(true);
        actionPopup.setOutsideTouchable(true);
        actionPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        actionPopup.setAnimationStyle(R.style.PopupAnimation);
        actionPopup.getContentView().setFocusableInTouchMode(true);
        actionPopup.getContentView().setFocusable(true);


        // The fab serves only to supply a window token; Gravity.CENTER with zero offsets centres
        // the popup on screen.
        actionPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionPopup.dismiss();
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The type is checked first and the amount second, and the request is sent only
                // when both pass. The amount is checked only for being empty, so "0" passes.
                if (selectedType == null || selectedType.equalsIgnoreCase("") ||
                        selectedType.equals("Select Type")) {
                    Toast.makeText(getApplicationContext(), "Please Select Type", Toast.LENGTH_SHORT).show();

                } else if (amountEdit.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();

                } else {
                    // The popup is dismissed before the request so the progress dialog is not
                    // covered. addStockRequest reads amountEdit and remarksEdit right away, and
                    // those view objects keep their text after dismissal.
                    actionPopup.dismiss();
                    hideKeyboard();
                    addStockRequest();
                }


            }
        });


    }

    /**
     * Opens the accept/reject form for the row stored by onProfile. Its buttons set status and
     * call approveRequest, which reads amountEdit and remarksEdit, so these fields are reassigned
     * here to this popup's views.
     */
    private void showApprovePopup() {

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.stockapproved, null);


        // Reassigned so that approveRequest sends the remarks typed in this popup, not those from
        // an earlier add popup.
        remarksEdit = (Edittext_ipay) popupView.findViewById(R.id.marginnnotesadd);

        FontBoldTextView tv_heading = (FontBoldTextView) popupView.findViewById(R.id.complaintIdLabel);
        TextInputLayout noteslayout = (TextInputLayout) popupView.findViewById(R.id.noteslayout);

        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        Button_ipay acceptbt = (Button_ipay) popupView.findViewById(R.id.btn_accept);


        tv_heading.setText("Stock Request From - " + memberUserId);

        Button_ipay rejectbt = (Button_ipay) popupView.findViewById(R.id.btn_reject);

        Button_ipay cancelBt = (Button_ipay) popupView.findViewById(R.id.btn_cancel);

        selectStockEdit = (Edittext_ipay) popupView.findViewById(R.id.selectstockedit);
        amountEdit = (Edittext_ipay) popupView.findViewById(R.id.stockamount);
        // Prefilled with the amount from the tapped row. The user may edit it, and the edited text
        // is what approveRequest sends.
        amountEdit.setText(String.valueOf(amount));


        acceptbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status is set before validation. If the amount is empty, nothing is sent, and
                // the next accept or reject press overwrites status.
                status = "Accepted";

                if (amountEdit.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    actionPopup.dismiss();
                    hideKeyboard();
                    approveRequest();
                }
            }
        });

        rejectbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reject follows the same path as accept, including the requirement that the
                // amount is not empty.
                status = "Rejected";


                if (amountEdit.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();

                } else {
                    actionPopup.dismiss();
                    hideKeyboard();
                    approveRequest();
                }
            }
        });

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionPopup.dismiss();
            }
        });


        // The popup is created after the listeners are attached. Their bodies read the actionPopup
        // field only when clicked, so they dismiss this popup.
        actionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        actionPopup.setTouchable(true);
        actionPopup.setOutsideTouchable(true);
        actionPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        actionPopup.setAnimationStyle(R.style.PopupAnimation);
        actionPopup.getContentView().setFocusableInTouchMode(true);
        actionPopup.getContentView().setFocusable(true);


        actionPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);


    }


    /**
     * builder.show() returns at once, so the returned value is selectedType as it stood before the
     * user picks. The choice reaches the rest of the class through selectedType and
     * selectStockEdit when the list's onClick fires.
     */
    public String showTypeDialog(String title, ArrayList<String> data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < data.size(); i++) {
            arrayAdapter.add(data.get(i));
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped position, so 1 picks the second name in data.
                selectedType = arrayAdapter.getItem(which);
                selectStockEdit.setText(selectedType);
            }
        });

        builder.show();
        return selectedType;
    }


    /**
     * super finishes this activity first, and ParentActivity is then started as a new screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), ParentActivity.class);
        startActivity(intent);
    }


    /**
     * Passed to every new adapter. Only onProfile acts; the other two callbacks are empty.
     */
    class RequestSelectionListener implements ProfileCallback {
        @Override
        public void onMessage(int i, String s, String status) {

        }

        @Override
        public void onProfile(int status, String Selectedamount, UserProfile profile) {

            // the selection arrives as "amount,requestId,memberUserId"
            String[] parts = Selectedamount.split(",");
            // "500,12,U1" gives amount "500", requestId "12" and memberUserId "U1". A comma inside
            // the amount shifts all three values, and fewer than three parts throws
            // ArrayIndexOutOfBoundsException before the popup opens.
            amount = parts[0];
            requestId = parts[1];
            memberUserId = parts[2];

            Log.d("amountvalue", "" + amount);
            Log.d("idvalue", "" + requestId);

            showApprovePopup();
        }

        @Override
        public void onDetails(int status, String Selectedamount, String stype, String phoneNumbers, String emailAddress) {

        }


    }


    /**
     * Posts the list query with the session fields and the current static date range. The response
     * callback caches data and types, refreshes the balance and binds a new adapter filtered by
     * statusFilter; a network failure opens the error dialog instead.
     */
    void loadRequests() {
        showProgress();
        // The response handler builds a new list, so this cleared one is not filled again.
        requests.clear();

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "Stock_request");
        map.put("userid", sessionStore.readString("userid"));
        map.put("eDevice", "ANDROID");
        // The same fixed admin_id goes out with all three requests in this class.
        map.put("admin_id", "10001");
        map.put("roleid", sessionStore.readString("roleid"));
        map.put("token", sessionStore.readString("token"));
        map.put("network1", sessionStore.readString("network1"));
        map.put("network2", sessionStore.readString("network2"));
        map.put("networktype", sessionStore.readString("networktype"));
        // A filter date that was never picked is null after Apply and is sent as "".
        map.put("fromdate", filterFromDate==null?"":filterFromDate);
        map.put("todate", filterToDate==null?"":filterToDate);


        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(map);

        call.enqueue(new Callback<Object>()  {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // A null body, as on a non-2xx response, serialises to "null". new JSONObject
                // rejects that with a JSONException, which is caught below.
                StockRequestDistributor.this.response = ApiClient.getGson().toJson(response.body());
                requests = new ArrayList<>();
                Log.d("reposnedis", "" + StockRequestDistributor.this.response);
                // types is reset on each load so names from earlier responses do not pile up.
                types  = new ArrayList<>();


                message = AppUtils.getJsonString("message",  StockRequestDistributor.this.response);
                // Dismissed before parsing so that a parse failure still clears the progress
                // dialog.
                hideProgress();

                JSONObject object;
                try {
                    object = new JSONObject(StockRequestDistributor.this.response);

                    // getJSONArray throws when "user_balance" is absent, which also skips parsing
                    // of data and types.
                    userBalanceArray = object.getJSONArray("user_balance");

                    if(userBalanceArray!=null && userBalanceArray.length()>0){



                        // Each row overwrites the stored balance, so the last one wins; rows of
                        // 100 then 250 leave "250".
                        for(int i=0;i<userBalanceArray.length();i++){
                            JSONObject menuItemOne = userBalanceArray.getJSONObject(i);
                            sessionStore.writeString("balance",menuItemOne.getString("balance"));

                        }
                        balanceView.setText("\u20B9"+sessionStore.readString("balance"));
                    }

                    dataArray = object.getJSONArray("data");
                    // Visibility depends on the total row count, not on how many rows pass the
                    // filter.
                    if (dataArray.length() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                    }

                    // This branch mirrors the two toggle handlers, so a reload after add or
                    // approve keeps whichever view was active.
                    if(statusFilter.equals("Pending")){

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject menuItemOne = dataArray.getJSONObject(i);

                            String value = menuItemOne.getString("status");

                            if (value.equals(statusFilter)) {

                                RechargeDetails rechargeDetails = new RechargeDetails();
                                rechargeDetails.setRechargeNumber(menuItemOne.getString("id"));
                                if(menuItemOne.has("name")) {
                                    rechargeDetails.setRechargeDate(menuItemOne.getString("name"));
                                }else{
                                    rechargeDetails.setRechargeDate("");
                                }
                                if(menuItemOne.has("balance")) {
                                    rechargeDetails.setRechargeCircle(menuItemOne.getString("balance"));
                                }else{
                                    rechargeDetails.setRechargeCircle("");
                                }
                                rechargeDetails.clearRechargeNumber(menuItemOne.getString("device"));
                                rechargeDetails.setRechargeOperator(menuItemOne.getString("userid"));
                                rechargeDetails.setRechargeAmount(menuItemOne.getString("parent"));
                                rechargeDetails.clearRechargeStatus(menuItemOne.getString("user_role"));
                                rechargeDetails.setRechargeStatus(menuItemOne.getString("type"));
                                rechargeDetails.setRechargeTxnId(menuItemOne.getString("req_amount"));
                                rechargeDetails.setRechargeMessage(menuItemOne.getString("status"));
                                rechargeDetails.setRechargeCustomerName(menuItemOne.getString("app_amount"));
                                rechargeDetails.setRechargePlan(menuItemOne.getString("req_date"));
                                rechargeDetails.setRechargeValidity(menuItemOne.getString("process_date"));
                                rechargeDetails.setRechargeBalance(menuItemOne.getString("remarks"));
                                rechargeDetails.clearRechargeBalance(menuItemOne.getString("parent_remarks"));
                                requests.add(rechargeDetails);
                            }
                        }


                    }else {

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject menuItemOne = dataArray.getJSONObject(i);
                            RechargeDetails rechargeDetails = new RechargeDetails();
                            rechargeDetails.setRechargeNumber(menuItemOne.getString("id"));
                            rechargeDetails.clearRechargeNumber(menuItemOne.getString("device"));
                            rechargeDetails.setRechargeOperator(menuItemOne.getString("userid"));
                            rechargeDetails.setRechargeAmount(menuItemOne.getString("parent"));
                            if(menuItemOne.has("name")) {
                                rechargeDetails.setRechargeDate(menuItemOne.getString("name"));
                            }else{
                                rechargeDetails.setRechargeDate("");
                            }
                            if(menuItemOne.has("balance")) {
                                rechargeDetails.setRechargeCircle(menuItemOne.getString("balance"));
                            }else{
                                rechargeDetails.setRechargeCircle("");
                            }


                            rechargeDetails.clearRechargeStatus(menuItemOne.getString("user_role"));
                            rechargeDetails.setRechargeStatus(menuItemOne.getString("type"));
                            rechargeDetails.setRechargeTxnId(menuItemOne.getString("req_amount"));
                            rechargeDetails.setRechargeMessage(menuItemOne.getString("status"));
                            rechargeDetails.setRechargeCustomerName(menuItemOne.getString("app_amount"));
                            rechargeDetails.setRechargePlan(menuItemOne.getString("req_date"));
                            rechargeDetails.setRechargeValidity(menuItemOne.getString("process_date"));
                            rechargeDetails.setRechargeBalance(menuItemOne.getString("remarks"));
                            rechargeDetails.clearRechargeBalance(menuItemOne.getString("parent_remarks"));


                            requests.add(rechargeDetails);

                        }

                    }



                    // "types" is read after the rows. A missing key here throws after requests is
                    // built but before the adapter is replaced, so the new rows are not shown.
                    JSONArray typeArray = object.getJSONArray("types");

                    for (int i=0;i<typeArray.length();i++){

                        types.add(typeArray.get(i).toString());
                    }
                            Log.d("type",""+types.size());


                    // A new adapter and listener are created on every load instead of updating the
                    // old adapter's list.
                    adapter = new StockRequestAdapter(StockRequestDistributor.this, requests, new RequestSelectionListener());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                hideProgress();
                showMessage();

            }
        });

    }

    /**
     * Sends the accept or reject decision for the row picked through onProfile. Amount and remarks
     * come from the approve popup's views, which must be the last popup inflated.
     */
    void approveRequest() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "ApproveStock_request");
        map.put("userid", sessionStore.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", sessionStore.readString("roleid"));
        map.put("token", sessionStore.readString("token"));
        // requestId and memberUserId come from the last tapped row through onProfile.
        map.put("pr_id", requestId);
        map.put("status", status);
        map.put("network1", sessionStore.readString("network1"));
        map.put("network2", sessionStore.readString("network2"));
        map.put("networktype", sessionStore.readString("networktype"));
        map.put("amount", amountEdit.getText().toString());
        map.put("mem_userid", memberUserId);
        map.put("remarks", remarksEdit.getText().toString());


        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(map);
        call.enqueue(new Callback<Object>()  {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                message = new String();
                StockRequestDistributor.this.response = ApiClient.getGson().toJson(response.body());
                // Success is an "Action" value of "1", compared ignoring case; any other value
                // opens the message dialog. Both dialogs reload the list when closed.
                String Action = AppUtils.getJsonString("Action", StockRequestDistributor.this.response);
                hideProgress();
                message = AppUtils.getJsonString("message",  StockRequestDistributor.this.response);

                if (Action.equalsIgnoreCase("1")) {
                    showSuccessDialog();
                } else {
                    showMessage();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                hideProgress();
                showMessage();

            }
        });
    }

    /**
     * Posts a new stock request with the typed amount, the picked type as "res_type" and the
     * remarks. There is no request id, because the server is asked to create the request rather
     * than act on an existing one.
     */
    void addStockRequest() {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "AddStock_request");
        map.put("userid", sessionStore.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", sessionStore.readString("roleid"));
        map.put("token", sessionStore.readString("token"));
        map.put("network1", sessionStore.readString("network1"));
        map.put("network2", sessionStore.readString("network2"));
        map.put("networktype", sessionStore.readString("networktype"));
        map.put("amount", amountEdit.getText().toString());
        map.put("res_type", selectedType);
        map.put("remarks", remarksEdit.getText().toString());


        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(map);
        call.enqueue(new Callback<Object>()  {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                message = new String();
                StockRequestDistributor.this.response = ApiClient.getGson().toJson(response.body());

                String Action = AppUtils.getJsonString("Action", StockRequestDistributor.this.response);

                hideProgress();

                message = AppUtils.getJsonString("message",  StockRequestDistributor.this.response);
                if (Action.equalsIgnoreCase("1")) {
                    showSuccessDialog();
                } else {
                    showMessage();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                hideProgress();
                showMessage();

            }
        });
    }

    /**
     * The decor view's token covers the whole activity window. Flag 0 hides the keyboard however
     * it was opened.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Reuses a shared filter layout and hides everything except the two date labels and the
     * buttons. Picked dates stay in fromDateText and toDateText until Apply copies them into the
     * static range and reloads.
     */
    public void showFilterPopup() {
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.order_history_filter_new, null);


        final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.toolbar1);
        final TextInputLayout operator = (TextInputLayout) view.findViewById(R.id.account);
        final TextInputLayout tilNumber = (TextInputLayout) view.findViewById(R.id.accountmobilenumberinput);
        final TextView tv_frm_date = (TextView) view.findViewById(R.id.from_date);
        final TextView tv_to_date = (TextView) view.findViewById(R.id.to_date);
        final EditText orderno1 = (EditText) view.findViewById(R.id.account_no);
        final EditText categoryType = (EditText) view.findViewById(R.id.categoryType);
        final EditText mobileno = (EditText) view.findViewById(R.id.order_status);
        operator.setVisibility(View.GONE);
        orderno1.setVisibility(View.GONE);
        categoryType.setVisibility(View.GONE);
        tilNumber.setVisibility(View.GONE);
        mobileno.setVisibility(View.GONE);

        Button btnApply = (Button) view.findViewById(R.id.btn_apply);
        Button btnClear = (Button) view.findViewById(R.id.clear);
        TextView backBtn = (TextView) view.findViewById(R.id.back_btn);

        String[] months = getResources().getStringArray(R.array.months);

        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        backBtn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);
        try {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // A tap on the popup's top bar dismisses it without applying the picked dates.
                    if (filterPopup == null || filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }


                }
            });
        } catch (Exception e) {

        }

        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        btnApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The picked dates are copied even if only one was chosen this time. A date never
                // picked in any filter popup is still null here and goes out as "".
                filterFromDate = fromDateText;
                filterToDate = toDateText;
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();

                }

                loadRequests();


            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        fromDatePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 picker, int startDay, int startMonth, int startYear) {
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int day = now.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(StockRequestDistributor.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear, int monthOfYear, int dayOfMonth) {

                        monthOfYear++;

                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                tv_to_date.setText(dayOfMonth + "-0" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                tv_to_date.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                tv_to_date.setText(dayOfMonth + "-" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                tv_to_date.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-" + monthOfYear + "-0" + dayOfMonth;
                            }
                        }
                    }

                }, year, month, day);
                fromDatePickerDialog.setTitle("Select date");
                fromDatePickerDialog.show();
            }
        });

        toDatePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 picker, int startDay, int startMonth, int startYear) {
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int day = now.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(StockRequestDistributor.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear, int monthOfYear, int dayOfMonth) {

                        monthOfYear++;
                        if (monthOfYear < 10) {
                            tv_frm_date.setText(dayOfMonth + "-0" + monthOfYear + "-" + mYear);
                            toDateText = mYear + "-0" + monthOfYear + "-" + dayOfMonth;
                        } else {
                            tv_frm_date.setText(dayOfMonth + "-" + monthOfYear + "-" + mYear);
                            toDateText = mYear + "-" + monthOfYear + "-" + dayOfMonth;
                        }

                    }

                }, year, month, day);
                fromDatePickerDialog.setTitle("Select date");
                fromDatePickerDialog.show();
            }
        });

        fromDatePicker.b(getResources().getColor(R.color.colorPrimary));
        toDatePicker.a(System.currentTimeMillis());
        toDatePicker.b(getResources().getColor(R.color.colorPrimary));


        // Opens a themed system date picker set to today on each tap, not to the previously picked
        // date.
        tv_frm_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int day = now.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(StockRequestDistributor.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, so incrementing gives 1 to 12 before
                        // padding. For example, day 5 of month index 2 becomes monthOfYear 3, the
                        // label "05-03-<year>" and fromDateText "<year>-03-05".
                        monthOfYear++;
                        // The four branches pad month and day separately so both always have two
                        // digits, matching the yyyy-MM-dd form set in onCreate.
                        if (monthOfYear < 10) {
                            if (dayOfMonth >= 10) {
                                tv_frm_date.setText(dayOfMonth + "-0" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-0" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                tv_frm_date.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }
                        } else {
                            if (dayOfMonth >= 10) {
                                tv_frm_date.setText(dayOfMonth + "-" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-" + monthOfYear + "-" + dayOfMonth;
                            } else {
                                tv_frm_date.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + mYear);
                                fromDateText = mYear + "-" + monthOfYear + "-0" + dayOfMonth;
                            }
                        }

                    }

                }, year, month, day);
                fromDatePickerDialog.setTitle("Select date");
                fromDatePickerDialog.show();

            }
        });

        tv_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The to date can be picked only after the from label has text. Only the presence
                // of text is checked, not whether the to date comes after the from date.
                if (tv_frm_date.getText().toString().length() == 0) {

                    Toast.makeText(StockRequestDistributor.this, "Select From Date !", Toast.LENGTH_SHORT).show();


                } else {

                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);
                    int month = now.get(Calendar.MONTH); // Note: zero based!

                    int day = now.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog fromDatePickerDialog = new DatePickerDialog(StockRequestDistributor.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int mYear, int monthOfYear, int dayOfMonth) {


                            // Same padding as the from date; day 12 of month index 10 gives
                            // "12-11-<year>" and toDateText "<year>-11-12".
                            monthOfYear++;
                            if (monthOfYear < 10) {
                                if (dayOfMonth >= 10) {
                                    tv_to_date.setText(dayOfMonth + "-0" + monthOfYear + "-" + mYear);
                                    toDateText = mYear + "-0" + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    tv_to_date.setText("0" + dayOfMonth + "-0" + monthOfYear + "-" + mYear);
                                    toDateText = mYear + "-0" + monthOfYear + "-0" + dayOfMonth;
                                }
                            } else {
                                if (dayOfMonth >= 10) {
                                    tv_to_date.setText(dayOfMonth + "-" + monthOfYear + "-" + mYear);
                                    toDateText = mYear + "-" + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    tv_to_date.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + mYear);
                                    toDateText = mYear + "-" + monthOfYear + "-0" + dayOfMonth;
                                }
                            }

                        }

                    }, year, month, day);
                    fromDatePickerDialog.setTitle("Select date");
                    fromDatePickerDialog.show();

                }

            }

        });
    }




    /**
     * Uses the last response's message as the title, or the fallback text when it is null or
     * empty. OK reloads the list, which retries after a failed load and refreshes it after a
     * rejected add or approve.
     */
    public void showMessage() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setMessage("");
        messageDialog.setTitle(message != null && message.length() > 0 ? message : "Oops Something Went Wrong");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                loadRequests();
            }
        });
        messageDialog.show();
    }

    /**
     * Shows the last response's message through the DialogManager singleton. On done it dismisses
     * that dialog and reloads, so the new or updated request appears in the list.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(this, message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
                loadRequests();
            }
        });
    }
}
