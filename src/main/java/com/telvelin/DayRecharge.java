/*
 * Shows the day recharge records for the stored session: a summary block, one tab per distinct
 * service type, and a popup filter for a date range and an account number. onCreate finds the
 * views and calls loadRecharges at once. loadRecharges posts form parameters built from
 * PrefsManager values and the fromDate, toDate and accountNumber fields, then redraws from the
 * response. The filter's date fields use FromDateClickListener and ToDateClickListener, which
 * write back into those fields and the day/month/year ints and coordinate through the static
 * status flags; Apply reloads. Request failures and network loss appear as an error dialog or a
 * snackbar.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TabPagerAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.CommissionRecord;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives connectivity changes once onResume registers it with AppController; the tab callbacks
 * it implements are all empty.
 */
public class DayRecharge extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    FontTextView noDataText, titleView;
    LinearLayout tabContainer, summaryLayout;
    FloatingActionButton filterButton;
    /**
     * Day, 0-based month and year of the last picked from and to dates, written by the date set
     * listeners in this package and used only to reopen the pickers at those dates; the request
     * strings are fromDate and toDate.
     */
    int fromDay, toDay,
            fromMonth, toMonth,
            fromYear, toYear;
    ErrorDialog messageDialog;
    ProgressDialog2 loadingDialog;
    PrefsManager session;
    public static String pendingFromDate, pendingToDate, pendingPlan = "";
    private com.shagi.materialdatepicker.date.b_2 datePicker;
    /**
     * Static, so they outlive the activity instance and are replaced on each load: allItems keeps
     * every row of the last response, while rechargeItems and planItems end up as one list object
     * holding one row per service type.
     */
    public static ArrayList<CommissionRecord> rechargeItems, planItems, allItems;
    RelativeLayout resultContainer;
    String accountNumber;
    /**
     * Holds either "firstcheck" or an empty string and tells the pickers whether to open at a
     * start value or at the last picked date. toDateStatus has no initial value, so it is null
     * until the filter button sets it, and ToDateClickListener calls equals on it.
     */
    public static String fromDateStatus = "";
    public static String toDateStatus;
    PopupWindow filterPopup;
    private Toolbar toolbar;
    /**
     * Sent as "date" and "todate"; the picker listeners write them as year-month-day, and an empty
     * string means no date chosen.
     */
    String fromDate, toDate, placeholder;
    /**
     * message carries the server text into showErrorDialog and showMessageDialog, which read the
     * field rather than take a parameter, so it must be set before either is called.
     */
    String responseJson = "", message = "", requestType;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    RelativeLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shodayrecharge);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);

        Date currentdate = new Date();
        // Locale.US keeps the formatted digits ASCII whatever the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        fromDate = df.format(currentdate);

        resultContainer = (RelativeLayout) findViewById(R.id.ll_view);
        summaryLayout = (LinearLayout) findViewById(R.id.ll_what_new);
        accountNumber = new String();
        LinearLayout tableLayout = (LinearLayout) findViewById(R.id.tablelayout);
        LinearLayout tableView = (LinearLayout) findViewById(R.id.tableview);
        LinearLayout listViewData = (LinearLayout) findViewById(R.id.listviewdata);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        // These assignments leave the fields as empty strings, replacing the value formatted into
        // fromDate above, so the first loadRecharges request sends empty date, todate and account.
        placeholder = new String();
        toDate = new String();
        fromDate = new String();
        message = new String();
        new String();
        new String();

        getIntent().getExtras();


        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        session = new PrefsManager(this);
        new String();
        session.readString("userid");
        filterButton = (FloatingActionButton) findViewById(R.id.fab);
        tabContainer = (LinearLayout) findViewById(R.id.tabLayout);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);

        // Both flags are reset before each popup, so the from picker starts at today and the to
        // picker at the chosen from date; showFilterPopup inflates a fresh view on every tap.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toDateStatus = "firstcheck";
                fromDateStatus = "firstcheck";
                showFilterPopup();

            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(DayRecharge.this);
        // Scrollable mode lets a long list of service-type tabs fit in one strip.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        titleView.setText("Day Recharge");

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });


        // The request is asynchronous, so applyTheme runs before any response arrives; session and
        // every view the callback touches must be assigned before this call.
        loadRecharges();

        applyTheme();

    }

    /**
     * Needs showLoading to have run first, because loadingDialog is null until then.
     */
    private void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Each call builds a new dialog and overwrites the reference, so hideLoading only reaches the
     * most recent one.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }


    /**
     * Sends the day_recharge request and rebuilds the screen from the answer. Called from onCreate
     * and from the filter's Apply button; planItems and allItems are replaced before the request
     * goes out, so anything reading them in between sees empty lists.
     */
    public void loadRecharges() {

        showLoading();
        final ArrayList<CommissionRecord> items = new ArrayList<CommissionRecord>();
        planItems = new ArrayList<>();
        allItems = new ArrayList<>();

        // Session values are read from PrefsManager under the same key names; admin_id and eDevice
        // are constants, and date, todate and account come from the fields the filter popup sets.
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "day_recharge");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("date", fromDate);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        params.put("account", accountNumber);
        params.put("todate", toDate);

        // The session token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Log.d("Params", "" + loggedParams.toString());


        ApiClient.getClient().create(ApiService.class)
                .postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // A new list for each response, so rows from an earlier load are not
                        // carried over.
                        rechargeItems = new ArrayList<CommissionRecord>();
                        hideLoading();
                        try {
                            // The body arrives as a generic object and is serialised back to a
                            // JSON string so AppUtils can read fields from it by name.
                            responseJson = ApiClient.getGson().toJson(response.body());
                            String action = AppUtils.getJsonString("Action", responseJson);
                             Log.d("responsecircle", "" + responseJson);

                            // Action "1" shows data, "5" shows the server message as given, and
                            // any other value goes through showErrorDialog, which falls back to
                            // the connectivity text when the message is empty.
                            if (action.equals("1")) {

                                tabContainer.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.VISIBLE);
                                viewPager.setVisibility(View.VISIBLE);
                                tabContainer.setVisibility(View.VISIBLE);
                                // On success the filter button stays visible so the filter can be
                                // changed again.
                                filterButton.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = AppUtils.getJsonArray("total", responseJson);
                                if (jsonArray != null) {


                                    // Cleared once, so the rows of every object in "total" are
                                    // shown.
                                    summaryLayout.removeAllViews();
                                    // Each key of each object in "total" becomes one line reading
                                    // the key, a colon, tabs and the value; the container is shown
                                    // once at least one object exists.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        resultContainer.setVisibility(View.VISIBLE);
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                                        Iterator<String> iterator = jsonObject.keys();

                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            System.out.println("Key :" + key + "  Value :" + jsonObject.get(key));

                                            TextView topic = new TextView(DayRecharge.this.getApplicationContext());
                                            TextView desc = new TextView(DayRecharge.this.getApplicationContext());

                                            // One LayoutParams object is shared by both views, so
                                            // the weight of 50 set after topic receives it still
                                            // applies to topic.
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                            );
                                            layoutParams.setMargins(0, 2, 0, 2);
                                            topic.setTextColor(Color.parseColor("#ff2a2e93"));
                                            topic.setLayoutParams(layoutParams);
                                            topic.setGravity(Gravity.LEFT | Gravity.CENTER);
                                            topic.setMaxLines(2);
                                            layoutParams.weight = 50;

                                            desc.setLayoutParams(layoutParams);
                                            desc.setGravity(Gravity.LEFT | Gravity.CENTER);
                                            desc.setMaxLines(2);
                                            desc.setTextColor(Color.parseColor("#ff2a2e93"));

                                            topic.setText(Html.fromHtml("" + key));

                                            String keyvalue = "\t" + jsonObject.get(key);
                                            topic.setText(Html.fromHtml("" + key + ":\t" + keyvalue));
                                            summaryLayout.addView(topic);
                                        }
                                    }
                                }

                                // Each row must carry all six fields; a missing one makes
                                // getString throw, which sends control to the catch below,
                                // skipping the remaining rows and the tab setup.
                                jsonArray = AppUtils.getJsonArray("data", responseJson);
                                if (jsonArray != null) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CommissionRecord commission = new CommissionRecord();
                                        commission.setAmount(jsonArray.getJSONObject(i).getString("amount"));
                                        commission.setCommission(jsonArray.getJSONObject(i).getString("commission"));
                                        commission.setDiscount(jsonArray.getJSONObject(i).getString("discount"));
                                        commission.setOpCode(jsonArray.getJSONObject(i).getString("op_code"));
                                        commission.setService(jsonArray.getJSONObject(i).getString("service"));
                                        commission.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));

                                        rechargeItems.add(commission);
                                    }

                                    Log.d("Commissionfirst", "" + rechargeItems.size());

                                    // allItems copies every row before the duplicate removal
                                    // below; planItems is the same list object as rechargeItems,
                                    // so removals shrink both, and the size logged after the loop
                                    // is the deduplicated count.
                                    allItems.addAll(rechargeItems);
                                    planItems = rechargeItems;
                                    // Keeps the first row of each service type in order of
                                    // appearance: types A, B, A, C, B become A, B, C, since the
                                    // second A is dropped when i is 0 and the second B when i is
                                    // 1.
                                    for (int i = 0; i < planItems.size(); i++) {

                                        for (int j = i + 1; j < planItems.size(); j++) {

                                            if (planItems.get(i).getServiceType().equals(planItems.get(j).getServiceType())) {
                                                planItems.remove(j);
                                                // remove shifts the next row into slot j, so j is
                                                // stepped back to test that row too.
                                                j--;
                                            }
                                        }

                                    }
                                    Log.d("Commissionfirstafter", "" + rechargeItems.size());
                                    // Each tab's text is a service type; setupWithViewPager below
                                    // then rebuilds the tab strip from the adapter's pages.
                                    if (planItems != null && planItems.size() > 0) {
                                        for (int i = 0; i < planItems.size(); i++) {
                                            Log.d("planname", "" + planItems.get(i).getServiceType());
                                            TabLayout.Tab tab = tabLayout.newTab();
                                            tab.setText(String.valueOf(planItems.get(i).getServiceType()));
                                            tabLayout.addTab(tab);
                                        }
                                    }
                                    // One page per distinct service type, in the same order as the
                                    // tabs.
                                    viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), planItems));
                                    tabLayout.setupWithViewPager(viewPager);

                                    hideLoading();

                                }
                            } else if (action.equals("5")) {
                                // Action "5" hides the results and shows the no-data text; the
                                // filter button keeps its current visibility.
                                resultContainer.setVisibility(View.GONE);
                                tabContainer.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.GONE);
                                viewPager.setVisibility(View.GONE);
                                message = AppUtils.getJsonString("message", responseJson);
                                showMessageDialog();

                            } else {
                                // For any other action the filter button is shown so a new filter
                                // can still be applied after the error.
                                filterButton.setVisibility(View.VISIBLE);
                                resultContainer.setVisibility(View.GONE);
                                tabContainer.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.GONE);
                                viewPager.setVisibility(View.GONE);
                                message = AppUtils.getJsonString("message", responseJson);
                                showErrorDialog();

                            }

                        } catch (Exception e) {

                            // Any exception while reading the response only prints the stack
                            // trace; views already changed stay as they are, and the loading
                            // dialog was dismissed at the top of the callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // message is emptied so the dialog falls back to the connectivity text.
                        message = "";
                        hideLoading();
                        showErrorDialog();
                    }
                });

    }


    @Override
    public void onTabReselected(TabLayout.Tab tag) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tag) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tag) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("ResourceType")
    void applyTheme() {
        try {


            String cpcolor = session.readString("color");
            String cpfontcolor = session.readString("fontcolor");

            if (cpfontcolor != null && cpfontcolor.length() > 0) {
                // A stored white font color is ignored, leaving the title in its layout color.
                if (!cpfontcolor.equals("#ffffff")) {
                    titleView.setTextColor(Color.parseColor(cpfontcolor));

                }
            }
            if (cpcolor != null && cpcolor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(cpcolor));
                tabLayout.setBackgroundColor(Color.parseColor(cpcolor));
                filterButton.setBackgroundTintList(
                        ColorStateList.valueOf(Color.parseColor(cpcolor)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume makes this activity the receiver of
        // onNetworkConnectionChanged.
        AppController.getInstance().setConnectivityListener(this);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Action of the no-internet snackbar; when the network is back nothing more happens and no
     * reload is made, otherwise a new snackbar is shown.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isNetworkAvailable()) {

            } else {
                showNoInternetSnackbar();
            }
        }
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


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only loss of connection is reported; regaining it shows nothing.
        if (!isConnected) {
            showNoInternetSnackbar();
        }
    }


    /**
     * Builds the full-screen filter popup from a new inflated view on every call, colors it from
     * the stored theme, and wires the title, Apply, Clear and both date fields.
     */
    public void showFilterPopup() {


        View inflatedView = getLayoutInflater().inflate(R.layout.dayrecharges, null);

        RelativeLayout title = (RelativeLayout) inflatedView.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) inflatedView.findViewById(R.id.from_date);
        final TextView toDate = (TextView) inflatedView.findViewById(R.id.to_date);
        final Edittext_ipay accountNo = (Edittext_ipay) inflatedView.findViewById(R.id.account_no);

        Button apply = (Button) inflatedView.findViewById(R.id.btn_apply);
        Button clear = (Button) inflatedView.findViewById(R.id.clear);
        TextView back = (TextView) inflatedView.findViewById(R.id.back_btn);

        String[] months = getResources().getStringArray(R.array.months);

        // Focusable, so the popup takes key input such as the account number field.
        filterPopup = new PopupWindow(
                inflatedView,
                ViewGroup.LayoutParams.MATCH_PARENT, // Width of popup
                ViewGroup.LayoutParams.MATCH_PARENT,      // Height of popup
                true // Focusable
        );
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        final Drawable backicon = AppCompatResources.getDrawable(getApplicationContext(),
                R.drawable.ic_left_arrow);
        back.setCompoundDrawablesWithIntrinsicBounds(backicon, null, null, null); // left

        try {


            String cpcolor = session.readString("color");
            String cpfontcolor = session.readString("fontcolor");

            // With a white stored font color only the from date text is set, to black; the buttons
            // and back text keep their layout colors.
            if (cpfontcolor != null && cpfontcolor.length() > 0) {
                if (!cpfontcolor.equals("#ffffff")) {
                    fromDate.setTextColor(Color.parseColor(cpfontcolor));
                    apply.setTextColor(Color.parseColor(cpfontcolor));
                    clear.setTextColor(Color.parseColor(cpfontcolor));
                    back.setTextColor(Color.parseColor(cpfontcolor));

                } else {

                    fromDate.setTextColor(Color.parseColor("#000000"));

                }
            }

            if (cpcolor != null && cpcolor.length() > 0) {
                apply.setBackgroundColor(Color.parseColor(cpcolor));
                clear.setBackgroundColor(Color.parseColor(cpcolor));
                title.setBackgroundColor(Color.parseColor(cpcolor));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // filterButton only supplies the window to attach to; Gravity.CENTER with zero offsets
        // centers the popup on screen.
        filterPopup.showAtLocation(filterButton, Gravity.CENTER, 0, 0); // Displaying popup

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        // Apply takes the typed account number and reloads with whatever fromDate and toDate hold,
        // including empty strings after Clear.
        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                accountNumber = accountNo.getText().toString();

                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                requestType = "filter";

                loadRecharges();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The date texts, the stored fromDate and toDate strings and the account number
                // are emptied. The to-date picker refuses to open until a from date is picked
                // again.
                fromDate.setText("");
                toDate.setText("");
                accountNo.setText("");
                DayRecharge.this.fromDate = "";
                DayRecharge.this.toDate = "";
            }
        });
        final SimpleDateFormat month_date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());


        datePicker = com.shagi.materialdatepicker.date.b_2.a(new com.shagi.materialdatepicker.date.b_2.e_2() {
            @Override
            public void a(com.shagi.materialdatepicker.date.b_2 view, int year, int monthOfYear, int dayOfMonth) {

                Calendar calendar = Calendar.getInstance();
                int yearCurrent = calendar.get(Calendar.YEAR);
                int monthCurrent = calendar.get(Calendar.MONTH);
                int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);

                // This dialog opens at today with no maximum set and writes the picked date
                // without zero padding, for example day 5 of picker month 2 gives 5-3 and the
                // year, leaving toDate unchanged.
                DatePickerDialog datepickerdialog = new DatePickerDialog(
                        DayRecharge.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        fromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        DayRecharge.this.fromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    }
                }, yearCurrent, monthCurrent, dayCurrent);
                datepickerdialog.setTitle("Select date");
                datepickerdialog.show();

            }
        });
        datePicker.b(getResources().getColor(R.color.colorPrimary));

        // Both listeners get both text views: picking a from date also fills the to field, and the
        // to listener checks the from text before opening.
        fromDate.setOnClickListener(new FromDateClickListener(this, fromDate, toDate));
        toDate.setOnClickListener(new ToDateClickListener(this, fromDate, toDate));


    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar until its action is used or it is replaced.
     */
    public void showNoInternetSnackbar() {

        Snackbar snackbarMessage = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
        snackbarMessage.setAction("RETRY", new RetryClickListener());
        snackbarMessage.setActionTextColor(Color.RED);
        snackbarMessage.show();
    }

    /**
     * Uses the field message, and the connectivity text when it is null or empty, as onFailure
     * arranges by emptying it.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(DayRecharge.this);
        messageDialog.setTitle("");
        if(message!=null && message.length() >0 )
            messageDialog.setMessage(message);
        else
            messageDialog.setMessage("Connectivity Issue,Please Check Your Internet");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();
    }

    /**
     * Shows message exactly as stored, with no fallback text.
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(DayRecharge.this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();
    }
}
