/*
 * Shows the signed-in user's commission rates, with one tab per distinct service type. onCreate
 * binds the views and session, then calls loadCommissions, which posts the session credentials and
 * fills the tabs and pager from the "data" rows of the reply. The static lists keep the rows that
 * were read: allCommissions keeps every row, and uniquePlans keeps one row per service type. The
 * text of the reply, or a fixed failure text, is stored in the message field and shown by the
 * dialog helpers, whose OK button ends the activity. Connectivity changes and the Retry action
 * lead to a no-internet snackbar.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TransactionPagerAdapter;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.CommissionItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class CommissionActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * Anchor view for the no-internet snackbar, so it must be bound in onCreate before any
     * connectivity callback fires.
     */
    RelativeLayout coordinatorLayout;
    public static ArrayList<CommissionItem> commissions;
    public static ArrayList<CommissionItem> uniquePlans;
    public static ArrayList<CommissionItem> allCommissions;
    ProgressDialog2 progressDialog;
    /**
     * Holds the response body written back to JSON with Gson, so the AppUtils helpers can read
     * keys from it by name.
     */
    String responseBody = "";
    ErrorDialog messageDialog;
    /**
     * Set just before showErrorDialog or showSuccessDialog is called, since both read it instead
     * of taking a parameter.
     */
    String message = "";
    PrefsManager session;
    FontTextView titleText;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    String title;

    /**
     * Needs showProgress to have run first, because progressDialog is only created there.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }


    /**
     * Sends the request asynchronously, so the tabs are filled later in onResponse and not before
     * this method returns.
     */
    public void loadCommissions() {
        showProgress();
        new ArrayList<>();
        uniquePlans = new ArrayList<>();
        allCommissions = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("admin_id", "10001");
        // The session values come from PrefsManager, so session must be set before this method
        // runs, as onCreate does.
        map.put("userid", session.readString("userid"));
        map.put("token", session.readString("token"));
        map.put("parent", session.readString("parent"));
        map.put("type", "commissions");
        map.put("appversion", "1.0.3");
        map.put("appversioncode", AppUtils.appVersionCode);
        ApiClient.getService().postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                commissions = new ArrayList<>();
                dismissProgress();
                try {
                    responseBody = ApiClient.getGson().toJson(response.body());
                    String action = AppUtils.getJsonString("Action", responseBody);
                    Log.d("responsecircle", "" + responseBody);
                    // Action "1" means the data can be read, "5" gets a message dialog that
                    // restarts at Splash, and any other value gets the error dialog.
                    if (action.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", responseBody);
                        // If "data" is missing, no tabs, adapter or dialog are set up, and the
                        // screen stays empty with the progress dialog already closed.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommissionItem item = new CommissionItem();
                                // getString throws if a key is missing from a row, which stops the
                                // loop and jumps to the catch block, so one bad row means no tabs
                                // at all.
                                item.setVariableId(jsonArray.getJSONObject(i).getString("variable_id"));
                                item.setBilling(jsonArray.getJSONObject(i).getString("billing"));
                                item.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
                                item.setServiceProvider(jsonArray.getJSONObject(i).getString("service_provider"));
                                item.setProviderKey(jsonArray.getJSONObject(i).getString("provider_key"));
                                item.setMinAmtUser(jsonArray.getJSONObject(i).getString("min_amt_user"));
                                item.setMaxAmtUser(jsonArray.getJSONObject(i).getString("max_amt_user"));
                                item.setBilling(jsonArray.getJSONObject(i).getString("billing"));
                                item.setType(jsonArray.getJSONObject(i).getString("type"));
                                item.setMargin(jsonArray.getJSONObject(i).getString("margin"));
                                item.setMarginType(jsonArray.getJSONObject(i).getString("margin_type"));
                                commissions.add(item);
                            }
                            Log.d("Commissionfirst", "" + commissions.size());
                            // Copies every row before the duplicate removal below, so
                            // allCommissions keeps the full list.
                            allCommissions.addAll(commissions);
                            // uniquePlans now points at the same list as commissions, so the
                            // removals below shrink commissions too.
                            uniquePlans = commissions;
                            // drop entries whose service type already appeared earlier
                            for (int i = 0; i < uniquePlans.size(); i++) {
                                for (int j = i + 1; j < uniquePlans.size(); j++) {
                                    if (uniquePlans.get(i).getServiceType().equals(uniquePlans.get(j).getServiceType())) {
                                        uniquePlans.remove(j);
                                        // Stepping j back after a removal checks the element that
                                        // moved into slot j. For example, service types A,B,A,C,B
                                        // become A,B,C,B after i=0, then A,B,C after i=1.
                                        j--;
                                    }
                                }
                            }
                            Log.d("Commissionfirstafter", "" + commissions.size());
                            if (uniquePlans != null && uniquePlans.size() > 0) {
                                for (int i = 0; i < uniquePlans.size(); i++) {
                                    Log.d("planname", "" + uniquePlans.get(i).getServiceType());
                                    // Adds one tab for each unique service type, in the order each
                                    // type first appears in the reply.
                                    TabLayout.Tab tab = tabLayout.newTab();
                                    tab.setText(String.valueOf(uniquePlans.get(i).getServiceType()));
                                    tabLayout.addTab(tab);
                                }
                            }
                            // The adapter gets the deduplicated list, so it works with one page
                            // per service type.
                            TransactionPagerAdapter tadapter = new TransactionPagerAdapter(getSupportFragmentManager(), uniquePlans);
                            viewPager.setAdapter(tadapter);
                            tabLayout.setupWithViewPager(viewPager);
                            dismissProgress();
                        }

                    } else if (action.equals("5")) {
                        message = AppUtils.getJsonString("message", responseBody);
                        showSuccessDialog();
                    } else {
                        message = AppUtils.getJsonString("message", responseBody);

                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // Parse errors are logged and reported in the error dialog, since the progress
                    // dialog was already dismissed.
                    e.printStackTrace();
                    message = "Unable to load commissions. Please try again.";
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // The progress dialog is closed before the error dialog opens, so the user is
                // never left behind a spinner with no way out.
                dismissProgress();
                message = "Unable to connect. Please check your connection and try again.";
                showErrorDialog();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showplans);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        title = new String();
        String s1 = new String();
        message = new String();
        String s3 = new String();
        String s4 = new String();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        session = new PrefsManager(this);
        String action = new String();
        String transactionid = session.readString("userid");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        // Scrollable mode lets tabs go past the screen width when the reply holds many service
        // types.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        titleText.setText("Commission");
        // A tap anywhere on the toolbar closes the screen, which acts as its back control.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadCommissions();
        applyColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Attached as the snackbar's Retry action. If the network is back it does nothing more;
     * otherwise it shows a new indefinite snackbar.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (isNetworkAvailable()) {
                return;
            }

            showNoInternetSnackbar();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so this activity gets AppController's connectivity callbacks
        // while it is in the foreground.
        AppController.getInstance().setConnectivityListener(this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // below treats as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection leads to action; a regained connection shows nothing and does not
        // reload.
        if (isConnected) {
            return;
        } else {
            showNoInternetSnackbar();
        }

    }


    public void showNoInternetSnackbar() {
        // LENGTH_INDEFINITE keeps the warning on screen until the Retry action or another
        // dismissal closes it.
        Snackbar sb = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
        sb.setAction("RETRY", new RetryClickListener());
        sb.setActionTextColor(Color.RED);
        sb.show();
    }

    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        // The message goes in the title with an empty body, the opposite of showSuccessDialog's
        // layout.
        messageDialog.setTitle(message);
        messageDialog.setMessage((CharSequence) "");
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                // Pressing OK finishes the activity, so any failure ends the commission screen.
                finish();
            }
        });
        messageDialog.show();
    }

    public void showSuccessDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage((CharSequence) message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                // This activity finishes before Splash starts, so going back from Splash does not
                // return here.
                finish();
                Intent intent = new Intent(CommissionActivity.this, Splash.class);
                startActivity(intent);
            }
        });
        messageDialog.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @SuppressLint("ResourceType")
    void applyColors() {
        try {
            String color = session.readString("color");
            String fontcolor = session.readString("fontcolor");
            // The title color is only applied when it differs from the exact lowercase string
            // "#ffffff", so an uppercase form of the same white still gets applied.
            if (fontcolor != null && fontcolor.length() > 0 && !fontcolor.equals("#ffffff")) {
                titleText.setTextColor(Color.parseColor(fontcolor));
            }
            if (color != null && color.length() > 0) {
                // The toolbar and tabs share one background color so the header looks like one
                // block.
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
