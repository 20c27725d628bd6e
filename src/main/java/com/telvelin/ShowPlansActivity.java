/*
 * Fetches recharge plans from the server for the number, provider key, circle and plan type passed
 * in the intent, then shows them in a scrollable tab strip with one tab per distinct short
 * description. onCreate reads the extras, sets up the views and calls loadPlans. loadPlans shows a
 * progress dialog, posts the request through Retrofit and, in the response callback, parses the
 * plans into three static lists before building the tabs and the TabsPagerAdapter. Server outcomes
 * other than success open a dialog whose OK button closes the screen. onResume registers the
 * activity with AppController for connectivity changes, and losing the connection raises a
 * snackbar with a retry action.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.telvelin.adapters.TabsPagerAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.AddressRecord;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ShowPlansActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ConnectivityReceiver.ConnectivityListener
{

    ErrorDialog alertDialog;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    Bundle extras;
    String rechargeType;
    String offerCircle;
    String number;
    String message = "";
    String apiKey;
    String planType = "";
    String responseJson = "";
    FontTextView toolbarTitle;
    FloatingActionButton fab;
    PrefsManager preferences;
    /**
     * The three lists are static, so code elsewhere can read the last loaded result without a
     * reference to this activity; each loadPlans call replaces them, and plans stays null until
     * the first response arrives.
     */
    public static ArrayList<AddressRecord> plans;
    public static ArrayList<AddressRecord> uniquePlans;
    public static ArrayList<AddressRecord> allPlans;
    RelativeLayout coordinatorLayout;
    /**
     * A new dialog is created by each showProgress, so dismissProgress must not run before
     * showProgress has.
     */
    ProgressDialog2 progressDialog;


    private void dismissProgress()
    {

        progressDialog.dismiss();

    }

    private void showProgress()
    {

        progressDialog = new ProgressDialog2(ShowPlansActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    public void loadPlans()
    {
        // apiKey comes from the APIKEY extra and is sent to the server as provider_key.
        String registeredKey = apiKey;
        showProgress();

        new ArrayList<AddressRecord>();
        uniquePlans = new ArrayList<>();
        allPlans = new ArrayList<>();

        HashMap<String, String> params = new HashMap<>();
        // The parameters combine fixed values, session values from the preferences (userid, token
        // and the network fields) and the intent extras.
        params.put("admin_id", "10001");
        params.put("userid", preferences.readString("userid"));
        params.put("token", preferences.readString("token"));
        params.put("provider_key", registeredKey);
        params.put("type", planType);
        params.put("service_type", rechargeType);
        params.put("circle", offerCircle);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", preferences.readString("network1"));
        params.put("network2", preferences.readString("network2"));

        params.put("networktype", preferences.readString("networktype"));
        // For plan type ROffer the number is sent under the account key; every other type sends it
        // under number.
        if (planType.equals("ROffer")) {
            params.put("account", number);
        } else {
            params.put("number", number);
        }


        // enqueue runs the call in the background, and Retrofit on Android delivers both callbacks
        // on the main thread, so they can touch views directly.
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response)

            {

                plans = new ArrayList<AddressRecord>();
                dismissProgress();
                try {
                    // The body arrives as a generic Object, so Gson turns it back into JSON text,
                    // which AppUtils then reads field by field.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    String Action = AppUtils.getJsonString("Action", responseJson);

                    Log.d("responsecircle", "" + responseJson);

                    message = AppUtils.getJsonString("message", responseJson);
                    // Action 1 parses the plans array, 5 opens showMessageDialog with the server
                    // message as its body, and any other value opens showErrorDialog with the
                    // message as its title.
                    if (Action.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("plans", responseJson);

                        if (jsonArray != null) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Each getString throws if its key is absent, which ends the loop
                                // and jumps to the catch, so no tabs are built for that response.
                                AddressRecord planobject = new AddressRecord();
                                planobject.setRechargeValue(jsonArray.getJSONObject(i).getString("recharge_value"));
                                planobject.setDescription(jsonArray.getJSONObject(i).getString("recharge_description"));
                                planobject.setShortDescription(jsonArray.getJSONObject(i).getString("recharge_short_description"));
                                planobject.setLocation(jsonArray.getJSONObject(i).getString("location"));
                                planobject.setPlan(jsonArray.getJSONObject(i).getString("plan"));
                                planobject.setTalktime(jsonArray.getJSONObject(i).getString("recharge_talktime"));
                                planobject.setValidity(jsonArray.getJSONObject(i).getString("recharge_validity"));
                                planobject.setTags(jsonArray.getJSONObject(i).getString("tags"));
                                plans.add(planobject);
                            }
                            Log.d("planobjectfirst", "" + plans.size());


                            // allPlans copies the elements before deduplication, so it keeps every
                            // plan.
                            allPlans.addAll(plans);
                            // uniquePlans refers to the same list object as plans, so the removals
                            // below also shrink plans.
                            uniquePlans = plans;

                            // Keep one plan per short description; these become the tabs
                            for (int i = 0; i < uniquePlans.size(); i++)
                            {

                                // After a removal j is stepped back so the element that slid into
                                // slot j is compared as well; short descriptions A, B, A, C, B
                                // become A, B, C, keeping each first occurrence in order.
                                for (int j = i + 1; j < uniquePlans.size(); j++)
                                {
                                    if (uniquePlans.get(i).getShortDescription().equals(uniquePlans.get(j).getShortDescription()))
                                    {
                                        uniquePlans.remove(j);
                                        j--;
                                    }

                                }

                            }

                            Log.d("planobjectfirstafter",""+plans.size());


                            if (uniquePlans != null && uniquePlans.size() > 0) {

                                // Each remaining plan adds one tab titled with its short
                                // description.
                                for (int i = 0; i < uniquePlans.size(); i++) {
                                    Log.d("planname", "" + uniquePlans.get(i).getShortDescription() + "");
                                    TabLayout tabLayout1 = tabLayout;
                                    TabLayout.Tab tab1 = tabLayout.newTab();
                                    tab1.setText(String.valueOf(uniquePlans.get(i).getShortDescription()));
                                    tabLayout1.addTab(tab1);
                                }
                            }

                            // The adapter receives the same deduplicated list that titled the
                            // tabs, so tab and page positions line up.
                            viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(),uniquePlans));

                            tabLayout.setupWithViewPager(viewPager);

                            ShowPlansActivity.this.dismissProgress();

                        }

                    } else if (Action.equals("5"))
                    {

                        showMessageDialog();

                    }else
                    {
                        showErrorDialog();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }



            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error)
            {

                // A transport failure closes the progress dialog and shows the error dialog, whose
                // OK button finishes the activity.
                ShowPlansActivity.this.dismissProgress();
                showErrorDialog();

            }


        });
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {

        // Only a loss of connection is acted on; reconnecting leaves the screen as it is and does
        // not reload the plans.
        if (isConnected) {

        } else {

            showNoInternetSnackbar();


        }
    }

    @SuppressLint("ResourceType")
    void applyColors()
    {
        try
        {
            String color = preferences.readString("color");
            String colorTextColor= preferences.readString("fontcolor");

            // fontcolor colours the toolbar title; color is parsed once and used for both the
            // toolbar and tab strip backgrounds. A value Color.parseColor rejects throws and is
            // caught, leaving the later colours unapplied.
            if(colorTextColor!=null && colorTextColor.length()>0){

                toolbarTitle.setTextColor(Color.parseColor(colorTextColor));

            }
            if (color != null && color.length() > 0)
            {

                int colorDrk = Color.parseColor(color);
                toolbar.setBackgroundColor(colorDrk);
                tabLayout.setBackgroundColor(colorDrk);

            }

        }catch (Exception e)
        {

            e.printStackTrace();
        }

    }



    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        tab.getPosition();

    }



    public boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; no active
        // network gives false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showNoInternetSnackbar()
    {
        // LENGTH_INDEFINITE keeps the snackbar on screen until its action is tapped or another
        // snackbar replaces it.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("RETRY", new RetryClickListener());

        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    class RetryClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Tapping RETRY while still offline shows a fresh snackbar; once online it does
            // nothing further, so the plans are not fetched again here.
            if (isNetworkAvailable()) {
            } else {
                showNoInternetSnackbar();
            }
        }
    }

    public void showErrorDialog()
    {

        alertDialog = new ErrorDialog(this);
        // Here the server message is the title and the body is empty; showMessageDialog below puts
        // the message in the body instead.
        alertDialog.setTitle(message);
        alertDialog.setMessage("");

        alertDialog.setOkButtonText("OK");
        // Pressing OK finishes the activity and returns the user to the previous screen.
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                ShowPlansActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    public void showMessageDialog()
    {

        alertDialog = new ErrorDialog(this);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);

        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                ShowPlansActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showplans);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        apiKey = new String();
        rechargeType = new String();
        message = new String();
        planType = new String();
        number = new String();
        // With no extras the strings keep the empty values set above, and offerCircle stays null.
        extras = getIntent().getExtras();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);

        preferences = new PrefsManager(this);
        String deviceId = new String();

        deviceId = preferences.readString("userid");
        if (extras != null)
        {
            apiKey = getIntent().getExtras().getString("APIKEY");
            rechargeType = getIntent().getExtras().getString("RCTYPE");
            number = getIntent().getExtras().getString("NUMBER");
            planType = getIntent().getExtras().getString("typeparamsforplans");
            // An OFFERCIRCLE of 0 is sent as an empty circle; any other value is passed on
            // unchanged, so 5 stays 5.
            offerCircle = getIntent().getExtras().getString("OFFERCIRCLE").equals("0")?"":getIntent().getExtras().getString("OFFERCIRCLE");
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        // Scrollable mode lets the strip hold more tabs than fit across the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        toolbarTitle.setText("Recharge Plans");
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                finish();
            }
        });
        // loadPlans runs once, after the tab strip and pager are bound, because its response
        // callback adds tabs to them.
        loadPlans();
        applyColors();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Registration happens on every resume, so this activity is the listener that
        // onNetworkConnectionChanged reports to.
        AppController.getInstance().setConnectivityListener(this);

    }
}
