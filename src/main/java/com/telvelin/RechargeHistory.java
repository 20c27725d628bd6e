/*
 * Shows the stored user's transaction history in three tabs and lets the user narrow it with a
 * filter popup. onCreate sets the tab titles, colours the bars from stored preferences and calls
 * fetchHistory. fetchHistory posts the static filter values with the stored user id and token,
 * parses the returned rows into the TransactionItem lists, then calls setupTabs to bind the pager.
 * The floating button opens showFilterPopup, whose Apply copies the entered values into the static
 * filters and calls fetchHistory again. The filters and result lists are static, so they persist
 * beyond one instance until onBackPressed empties the filters.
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import com.telvelin.listener.Task;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.adapters.StringTabPagerAdapterAlt;
import com.telvelin.model2.TransactionItem;

import retrofit2.Response;
import retrofit2.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The three tab callbacks below are empty, so switching tabs is left to the pager that setupTabs
 * links to the tab bar.
 */
public class RechargeHistory extends AppCompatActivity implements TabLayout.OnTabSelectedListener,ConnectivityReceiver.ConnectivityListener {

    private TabLayout tabLayout;
    ErrorDialog messageDialog;

    String placeholderText;
    /**
     * Filter values that fetchHistory sends. Being static, a new instance starts with whatever the
     * last Apply stored unless the back key emptied them; null is allowed and is posted as an
     * empty string.
     */
    static String fromDate="";
    static String account="";
    static String serviceType="";
    static String txnStatus="";
    static String toDate="";

    String serviceTypeFilter="";
    /**
     * Rows of the last successful response; after deduplication this is the same list object as
     * uniqueTransactions.
     */
    public static ArrayList<TransactionItem> transactions;
    public static ArrayList<TransactionItem> uniqueTransactions;
    /**
     * Copy of every parsed row taken before duplicates are removed, so rows with a repeated id
     * stay in this list.
     */
    public static ArrayList<TransactionItem> allTransactions;
    PopupWindow filterPopup;
    private ViewPager viewPager;
    FloatingActionButton fab;

    String[] transactionTypes={"ALL","IN","OUT"};
    String responseBody="";
    ProgressDialog2 connectionHelper;
    private com.shagi.materialdatepicker.date.b_2 fromPicker, toPicker;
    String responseMessage="";
    Toolbar toolbar;
    String fontColor;
    FontTextView titleText;
    String colorHex;
    EditText orderStatusInput;
    EditText serviceTypeInput;
    ArrayList<String> tabTitles;
    /**
     * Dates picked in the popup, in year-month-day form; they reach the static filters only on
     * Apply and are null until a date is picked or after Clear.
     */
    String fromDateValue;
    String toDateValue;
    RelativeLayout rootLayout;
    /**
     * Closes the loading dialog after a failed request; an exception from the dialog manager is
     * printed and ignored so the error dialog can still follow.
     */
    private void reconnect(){
        try{
            com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();
        }catch (Exception e){e.printStackTrace();}
    }
    com.telvelin.network.PrefsManager prefs;
    String selectedOption;
    ArrayList<String> serviceOptions;
    String selectedFilterValue;
    /**
     * Set to "filter" by Apply so the next fetchHistory shows the "Applying Filter.." text;
     * fetchHistory empties it again.
     */
    String filterMode;
//****************************************************************************************************// Picker for the order status filter ******************************************//
    public String showStatusPicker(final String pickerType, final ArrayList<String> list) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for(int i = 0; i < list.size(); i++){
            arrayAdapter.add(list.get(i));
        }
        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedOption= arrayAdapter.getItem(which);

                        // Both callers in this class pass the literal "order", which == matches as
                        // the same interned string, so this picker writes the status field.
                        if(pickerType=="order")
                            orderStatusInput.setText(selectedOption);
                        else
                            serviceTypeInput.setText(selectedOption);

                        selectedFilterValue=selectedOption;
                    }
                });
        // show() does not wait for a tap, so the value returned below is the one left by an
        // earlier pick, or null if none has happened yet.
        builderSingle.show();
        return selectedOption;

    }

    /**
     * Adds one tab per title, skipping that when the list is null or empty, then gives the pager a
     * new adapter built from the same titles and links the tab bar to it. Called after every
     * successful load, so each response rebuilds the pager.
     */
    public void setupTabs(){
        if(tabTitles!=null && tabTitles.size()>0) {
            for (int i = 0; i < tabTitles.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();

                tab.setText(String.valueOf(tabTitles.get(i)));

                tabLayout.addTab(tab);

            }
        }
        StringTabPagerAdapterAlt adapter =
                new StringTabPagerAdapterAlt(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }


//*************************************************************************************************//callback for connectivity changes, shows a snackbar when offline ******************************************

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is handled; regaining it shows nothing and does not reload the
        // history.
        if(!isConnected)
            showNoInternetSnackbar();
    }

//*************************************************************************************************//picker for the service type filter ******************************************

    public String showServicePicker(final String pickerType,final ArrayList<String> list) {
        // Same list dialog as showStatusPicker, but both branches write the service-type field, so
        // the picker type does not change which input is filled.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for(int i = 0; i < list.size(); i++){
            arrayAdapter.add(list.get(i));
        }
        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedOption= arrayAdapter.getItem(which);

                        if(pickerType=="order")
                            serviceTypeInput.setText(selectedOption);
                        else
                            serviceTypeInput.setText(selectedOption);

                        selectedFilterValue=selectedOption;

                    }
                });
        // As with the status picker, the returned value comes from before this dialog's pick.
        builderSingle.show();
        return selectedOption;

    }

//*************************************************************************************************//method to load the transaction history with the current filters ******************************************

    public void fetchHistory(){


        // The filter mode only picks the loading text and is reset first, so a later plain reload
        // shows an empty message.
        if(filterMode!=null && filterMode.length()>0) {
            filterMode="";
            com.telvelin.network.DialogManager.getInstance().showInfoDialog(this, "Loading", "Applying Filter..");
        }
        else
            com.telvelin.network.DialogManager.getInstance().showInfoDialog(this, "Loading", "");

        ArrayList<String> tabTitles=new ArrayList<String>();
        // The result lists are replaced before the request goes out; onResponse then replaces
        // allTransactions again and builds transactions fresh.
        uniqueTransactions=new ArrayList<TransactionItem>();
        allTransactions=new ArrayList<TransactionItem>();
        HashMap<String,String> initialparams=new HashMap<String,String>();
        initialparams.put("admin_id","10001");
        // User id and token are read from stored preferences on every call, so a changed login
        // applies to the next fetch.
        initialparams.put("userid",prefs.readString("userid"));
        initialparams.put("token",prefs.readString("token"));
        initialparams.put("type","txn_history");

        // Each filter falls back to an empty string when null; for example Apply after Clear
        // stores null dates, which are posted as "".
        initialparams.put("fromdate",fromDate==null?"":fromDate);
        initialparams.put("todate",toDate==null?"":toDate);
        initialparams.put("account",account==null?"":account);
        initialparams.put("servicetype",serviceType==null?"":serviceType);
        initialparams.put("txnstatus",txnStatus==null?"":txnStatus);
        initialparams.put("count","");
        initialparams.put("page","");
        initialparams.put("appversion", "1.0.3");
        initialparams.put("appversioncode", com.telvelin.network.AppUtils.appVersionCode);

        // The request is asynchronous: this method returns at once and the result arrives in
        // onResponse or onFailure.
        com.telvelin.network.ApiClient.getService().postParams(initialparams).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {

                transactions=new ArrayList<TransactionItem>();
                allTransactions=new ArrayList<TransactionItem>();

                // The loading dialog closes before parsing starts, so it is gone even when parsing
                // throws.
                com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();

                try{
                    // The body is turned back into a JSON string with Gson and then read field by
                    // field through the AppUtils helpers.
                    responseBody= com.telvelin.network.ApiClient.getGson().toJson(response.body());

                    String responseCode=com.telvelin.network.AppUtils.getJsonString("Action",responseBody);
                    Log.d("responsecircle",""+responseBody);
                    responseMessage=com.telvelin.network.AppUtils.getJsonString("message",responseBody);
                    // "1" means rows to parse, "5" shows the exit dialog, and any other value
                    // shows the error dialog; both dialogs display the "message" field read above.
                    if(responseCode.equals("1")) {

                        JSONArray data = com.telvelin.network.AppUtils.getJsonArray("data", responseBody);
                        if(data!=null) {
                            // Every row must carry all these keys; a missing key makes getString
                            // throw, the catch below prints it, and setupTabs is not called, so
                            // the pager keeps its old content.
                            for (int i = 0; i < data.length(); i++) {
                                TransactionItem history_model = new TransactionItem();
                                history_model.setAccount(data.getJSONObject(i).getString("account"));
                                history_model.setId(data.getJSONObject(i).getString("id"));
                                history_model.setDealerId(data.getJSONObject(i).getString("dealer_id"));
                                history_model.setChargedAmount(data.getJSONObject(i).getString("charged_amt"));
                                history_model.setBalance(data.getJSONObject(i).getString("balance"));
                                history_model.setOpeningBalance(data.getJSONObject(i).getString("opening_bal"));
                                history_model.setDiscount(data.getJSONObject(i).getString("discount"));
                                history_model.setCommission(data.getJSONObject(i).getString("commission"));
                                history_model.setOptional2(data.getJSONObject(i).getString("optional2"));
                                history_model.setRefundTxnId(data.getJSONObject(i).getString("refund_txn_id"));
                                history_model.setRefundTxnId(data.getJSONObject(i).getString("refund_txn_id"));
                                history_model.setOpId(data.getJSONObject(i).getString("opid"));
                                history_model.setStatus(data.getJSONObject(i).getString("status"));
                                history_model.setTxnId(data.getJSONObject(i).getString("txn_id"));
                                history_model.setAmount(data.getJSONObject(i).getString("amount"));
                                history_model.setErrorDescription(data.getJSONObject(i).getString("error_description"));
                                history_model.setErrorCode(data.getJSONObject(i).getString("error_code"));
                                history_model.setRequestDate(data.getJSONObject(i).getString("request_date"));
                                history_model.setServiceType(data.getJSONObject(i).getString("service_type"));
                                history_model.setService(data.getJSONObject(i).getString("service"));
                                history_model.setAccountName(data.getJSONObject(i).getString("account_name"));
                                history_model.setCrDr(data.getJSONObject(i).getString("cr_dr"));
                                transactions.add(history_model);
                            }
                            Log.d("RechargeHistoryListItemfirst", "" + transactions.size());
                            // Taken before deduplication, so this list keeps every parsed row.
                            allTransactions.addAll(transactions);
                            // This aliases the list, so removing duplicates below also shrinks
                            // transactions, and the size logged after setupTabs is the
                            // deduplicated count.
                            uniqueTransactions = transactions;
                            // Remove entries with a duplicate id
                            for (int j = 0; j < uniqueTransactions.size(); j++) {
                                // For each row j, later rows with the same id are removed; k--
                                // makes the loop re-check the index the next row slid into. With
                                // ids A,B,A,C,B: j=0 removes index 2, leaving A,B,C,B; j=1 removes
                                // index 3, leaving A,B,C. The first row of each id is kept.
                                for (int k = j + 1; k < uniqueTransactions.size(); k++) {
                                    if (uniqueTransactions.get(j).getId().equals(uniqueTransactions.get(k).getId())) {
                                        uniqueTransactions.remove(k--);
                                    }
                                }
                            }
                            // The pager is rebuilt only once both lists are filled.
                            setupTabs();
                            Log.d("RechargeHistoryListItemfirstafter", "" + transactions.size());
                        }
                        else
                            setupTabs();

                    }
                    else
                    if(responseCode.equals("5")){
                        showFinishDialog();
                    }
                    else{
                        showErrorDialog();
                    }}catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // responseMessage still holds the text from the previous response, or empty on the
                // first call, so the dialog may show no message. A screen already left shows none.
                reconnect();
                if(!isFinishing())
                    showErrorDialog();
            }
        });
    }


//*************************************************************************************************//method to check the network availabilty
    public boolean isNetworkAvailable() {

        // True only when an active network exists and reports itself connected; no active network
        // counts as offline.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

//*************************************************************************************************//method to show the filter popup for status, service type, account and dates ******************************************

    public void showFilterPopup() {

        // Inflated fresh on each open, so every field starts empty even when the static filters
        // hold values. fromDateValue and toDateValue keep their earlier picks until Clear.
        View dialogView = getLayoutInflater().inflate(R.layout.order_history_filter_new, null);

        // Views come from the freshly inflated layout; the two dropdown inputs are stored in
        // fields so the picker dialogs can write into them.
        final TextView fromDateText=(TextView) dialogView.findViewById(R.id.from_date);
        final TextView toDateText=(TextView) dialogView.findViewById(R.id.to_date);
        TextView backButton=(FontTextView) dialogView.findViewById(R.id.back_btn);
        final RelativeLayout toolbarPopup=(RelativeLayout)dialogView.findViewById(R.id.toolbar1);
        final EditText accountText=(EditText) dialogView.findViewById(R.id.account_no);
        orderStatusInput=(EditText) dialogView.findViewById(R.id.order_status);
        serviceTypeInput=(EditText) dialogView.findViewById(R.id.service_type);
        Button applyButton=(Button)dialogView.findViewById(R.id.btn_apply);
        Button clearButton=(Button)dialogView.findViewById(R.id.clear);
        // Found by the same back_btn id as backButton, so the left-arrow icon set below lands on
        // the back button.
        TextView serviceTypeDropDown=(TextView) dialogView.findViewById(R.id.back_btn);
        final String[] months = getResources().getStringArray(R.array.months);

        // Init popup
        filterPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);


        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        Drawable drawable = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black);
        serviceTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        Drawable drawable2 = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black);
        orderStatusInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
        Drawable backarrow = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow);
        serviceTypeDropDown.setCompoundDrawablesWithIntrinsicBounds(backarrow, null, null,null);
        // Show centered on screen
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
                applyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {

                // Every field is copied, empty ones too, so a field left blank drops that filter
                // from the next request.
                serviceTypeFilter=serviceTypeInput.getText().toString();
                fromDate=fromDateValue;
                toDate=toDateValue;
                account=accountText.getText().toString();
                serviceType=serviceTypeFilter;
                txnStatus=orderStatusInput.getText().toString();

                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Set just before fetchHistory so its loading text reads "Applying Filter..".
                filterMode="filter";
                fetchHistory();

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Empties the fields and the picked dates. The static filters stay as they are
                // until Apply is pressed.
                fromDateText.setText("");
                toDateText.setText("");
                fromDateValue = null;
                toDateValue = null;
                accountText.setText("");
                serviceTypeInput.setText("");
                orderStatusInput.setText("");
            }
        });

        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        // Any exception here, such as Color.parseColor rejecting a malformed stored colour, is
        // swallowed and leaves the remaining views unstyled.
        try{
            colorHex=prefs.readString("color");
            fontColor=prefs.readString("fontcolor");
            // A stored white font colour is swapped for black on the five text fields, and the
            // apply and back buttons then keep the layout's colours; any other colour is applied
            // to all seven views.
            if(fontColor.length()>0 && fontColor!=null)
            {
                if(fontColor.equals("#ffffff")) {
                    fromDateText.setTextColor(Color.parseColor("#000000"));
                    toDateText.setTextColor(Color.parseColor("#000000"));
                    accountText.setTextColor(Color.parseColor("#000000"));
                    orderStatusInput.setTextColor(Color.parseColor("#000000"));
                    serviceTypeInput.setTextColor(Color.parseColor("#000000"));

                }
                else
                {
                    fromDateText.setTextColor(Color.parseColor(fontColor));
                    toDateText.setTextColor(Color.parseColor(fontColor));
                    accountText.setTextColor(Color.parseColor(fontColor));
                    orderStatusInput.setTextColor(Color.parseColor(fontColor));
                    serviceTypeInput.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));
                    backButton.setTextColor(Color.parseColor(fontColor));

                }
            }
            Log.d("Color",colorHex);
            // Toolbar and apply button take the stored theme colour unless it is opaque white or
            // empty.
            if(!colorHex.equals("#ffffffff") && !colorHex.equals("")) {

                toolbarPopup.setBackgroundColor(Color.parseColor(colorHex));
                applyButton.setBackgroundColor(Color.parseColor(colorHex));

            }
        }
        catch (Exception e){
        }

        // The callback ignores the arguments it receives and opens a platform DatePickerDialog
        // starting at today, which writes the from-date the same way as the field click below.
        fromPicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeHistory.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int yearpiker,
                                          int monthOfYearpiker, int dayOfMonthpiker) {


                        // DatePickerDialog months are zero-based, hence the +1. Display is
                        // day-month-year, the stored value year-month-day, both unpadded: day 5 of
                        // the third month shows 5-3-<year> and stores <year>-3-5.
                        fromDateText.setText(dayOfMonthpiker + "-"
                                + (monthOfYearpiker + 1) + "-" + yearpiker);

                        fromDateValue=yearpiker+"-"+(monthOfYearpiker+1)+"-"+dayOfMonthpiker;
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        // Same as the from picker, writing the to-date instead.
        toPicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeHistory.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int yearpiker,
                                          int monthOfYearpiker, int dayOfMonthpiker) {


                        toDateText.setText(dayOfMonthpiker + "-"
                                + (monthOfYearpiker + 1) + "-" + yearpiker);

                        toDateValue= yearpiker + "-" + (monthOfYearpiker+1) + "-" + dayOfMonthpiker;

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();

            }
        });
        fromPicker.b(getResources().getColor(R.color.colorPrimary));
        toPicker.a(System.currentTimeMillis());
        toPicker.b(getResources().getColor(R.color.colorPrimary));
        // Tapping the from field opens a dialog preset to today in DatePickerDialogTheme; the pick
        // updates the visible text and fromDateValue together.
        fromDateText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeHistory.this,R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int yearpiker,
                                          int monthOfYearpiker, int dayOfMonthpiker) {


                        fromDateText.setText(dayOfMonthpiker + "-"
                                + (monthOfYearpiker + 1) + "-" + yearpiker);

                        fromDateValue=yearpiker+"-"+(monthOfYearpiker+1)+"-"+dayOfMonthpiker;
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });

        // The to-date can be opened only while the from field shows text; after Clear the from
        // date must be picked again first.
        toDateText.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                String date=fromDateText.getText().toString();
                if(date.length()==0)
                    Toast.makeText(RechargeHistory.this,"Select From Date !",Toast.LENGTH_SHORT).show();
                else {
                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(RechargeHistory.this,R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int yearpiker,
                                              int monthOfYearpiker, int dayOfMonthpiker) {


                            toDateText.setText(dayOfMonthpiker + "-"
                                    + (monthOfYearpiker + 1) + "-" + yearpiker);

                            toDateValue= yearpiker + "-" + (monthOfYearpiker+1) + "-" + dayOfMonthpiker;

                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }
            }
        });

        // Each tap rebuilds the fixed list of six service types and opens the service picker,
        // whose pick becomes the servicetype filter on Apply.
        serviceTypeInput.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                serviceOptions=new ArrayList<String>();
                serviceOptions.add("COLLECTION");
                serviceOptions.add("DTH");
                serviceOptions.add("LANDLINE");
                serviceOptions.add("PREPAID");
                serviceOptions.add("REMITTANCE");
                serviceOptions.add("WALLET");
                showServicePicker("order",serviceOptions);

            }
        });

        // Each tap rebuilds the seven fixed statuses; the pick lands in the status field and
        // becomes the txnstatus filter on Apply.
        orderStatusInput.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                serviceOptions = new ArrayList<String>();
                serviceOptions.add("SUCCESS");
                serviceOptions.add("PENDING");
                serviceOptions.add("FAILED");
                serviceOptions.add("REFUND");
                serviceOptions.add("REVIEW");
                serviceOptions.add("REVERSAL");
                serviceOptions.add("REMITTANCE");
                showStatusPicker("order",serviceOptions);

            }
        });
    }
    public void showNoInternetSnackbar(){
        // Attached to rootLayout, with a red RETRY action handled by RetryClickListener.
        Snackbar snackbar = Snackbar
                .make(this.rootLayout,"No internet connection!", -2)
                .setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

// Click listener to show the Snackbar if internet not available

    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Tapping the action already dismisses the bar, so when the network is back nothing
            // else happens and no reload is made; otherwise a new bar is shown at once.
            if (isNetworkAvailable()) {

            } else {

                showNoInternetSnackbar();
            }
        }
    }

//*************************************************************************************************//method to show the error dialog with the api message, closes the screen on OK ******************************************

    public void showErrorDialog(){
        // Shows responseMessage with an empty title; pressing OK finishes this activity.
        messageDialog=new ErrorDialog(RechargeHistory.this);
        messageDialog.setMessage(responseMessage);
        messageDialog.setTitle((CharSequence) "");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                finish();
            }
        });
        messageDialog.show();
    }
//*************************************************************************************************//method to show the exit dialog when the api answers with action 5 ******************************************

    public void showFinishDialog(){
        // Same dialog and OK behaviour as showErrorDialog; fetchHistory uses it when the response
        // action is "5".
        messageDialog=new ErrorDialog(RechargeHistory.this);
        messageDialog.setMessage(responseMessage);
        messageDialog.setTitle((CharSequence) "");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                finish();
            }
        });
        messageDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtrans);

        titleText=(FontTextView)findViewById(R.id.toolbar_title);

        placeholderText=new String();
        responseMessage=new String();
        new String();
        getIntent().getExtras();
        // Fixed titles give three tabs, ALL, IN and OUT, in that order; setupTabs and the pager
        // adapter both read this list.
        tabTitles=new ArrayList<String>();
        tabTitles.add("ALL");
        tabTitles.add("IN");
        tabTitles.add("OUT");
        rootLayout=(RelativeLayout)findViewById(R.id.coordinatorLayout);

        // prefs must exist before fetchHistory, which reads the user id and token from it.
        prefs = new com.telvelin.network.PrefsManager(this);
        String userId=new String();
        userId=prefs.readString("userid");

        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        // Tapping anywhere on the toolbar closes the screen without resetting the static filters.
        toolbar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
              finish();
            }
        });
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showFilterPopup();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleText.setText("Transaction History");

        filterMode=new String();
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Title colour, bars and button tint come from stored preferences; a missing or malformed
        // value throws, is printed, and stops the rest of the styling.
        try {
            colorHex=prefs.readString("color");
            fontColor=prefs.readString("fontcolor");
            Log.d("RColor",colorHex);
            titleText.setTextColor(Color.parseColor(fontColor));
            toolbar.setBackgroundColor(Color.parseColor(colorHex));
            tabLayout.setBackgroundColor(Color.parseColor(colorHex));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorHex)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last, after the views, prefs and tab titles it relies on are set.
        fetchHistory();


    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static filters are emptied on back so the next opening requests unfiltered history;
        // closing through the toolbar or a dialog's OK skips this reset.
        fromDate="";
        toDate="";
        account="";
        serviceType="";
        txnStatus="";
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to AppController as its connectivity listener each time it comes to
        // the front, the hook for onNetworkConnectionChanged.
        AppController.getInstance().setConnectivityListener(this);
    }
}
