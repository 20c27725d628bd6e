/*
 * Hosts the main screen, where each bottom-navigation tab swaps the fragment in main_container
 * through showFragment. The banking tab chains two requests, loadBankAccounts then
 * loadPaymentTypes, which fill AppState lists before BankFragment is shown. The static
 * sessionStore and bottomNavigation are shared with the static updateNavTextColor. Location work
 * runs through requestLocationUpdates, which onConnected, onActivityResult and
 * onRequestPermissionsResult call, and which does nothing until googleApiClient is connected and
 * fine location is granted. onResume routes an intent carrying "type_notif" to
 * ServiceProviderActivity, using lists saved in default SharedPreferences.
 */
package com.telvelin;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvelin.api.ApiService;
import com.telvelin.database.MessageStore;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.fragment.BankFragment;
import com.telvelin.fragment.ProfileFragment;
import com.telvelin.fragment.SupportFragment;
import com.telvelin.listener.Task;
import com.telvelin.model2.ServiceItem2;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * The first back press on the home tab sets this, and a runnable clears it two seconds later.
     * A back press made while it is true lets the activity close.
     */
    boolean exitPending = false;
    ErrorDialog errorDialog;
    ErrorDialog notifyDialog;
    /**
     * Static so the static updateNavTextColor can read it without an instance. Each onCreate
     * replaces it.
     */
    static PrefsManager sessionStore;
    /**
     * 0 means the home tab and 1 means any other tab. onBackPressed reads it to choose between
     * exiting and going back to the home tab.
     */
    public static int selectedTab;
    /**
     * Both request callbacks overwrite this with the latest response body, turned back into a JSON
     * string.
     */
    String responseBody;
    /**
     * showErrorDialog reads this when it is called, so each caller sets it first.
     */
    String errorMessage;
    String selectedType;
    int selectedIndex;
    String selectedUrl,selectedServiceType,selectedParentId;
    private FragmentManager fragmentManager;
    String checkFlag;
    String notificationAction;
    /**
     * Both lists are filled from SharedPreferences in handleNotificationIntent and matched against
     * the notification extras.
     */
    ArrayList<JSONObject> listItems;
    ArrayList<JSONObject> jsonObjects;
    private Location lastLocation;
    /**
     * Raw maps from the "data" array of a response. bankListFiltered keeps only the copies whose
     * "type" is "BANK".
     */
    ArrayList<HashMap<String, String>> bankList;
    ArrayList<HashMap<String,String>> bankListFiltered;
    ArrayList<HashMap<String, String>> modeList;
    /**
     * showRedirectDialog reads dialogMessage. fcmToken is set when the instance-ID task completes.
     */
    String dialogMessage,fcmToken;
    /**
     * The items that a notification matched, sent to ServiceProviderActivity as the "data" extra.
     */
    ArrayList<ServiceItem2> serviceItems = new ArrayList<ServiceItem2>();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collapselayout1);
        com.e.f.a.a.a_2.a(this);
        // Must be assigned before updateNavTextColor or onBackPressed use it. The listener sends
        // every tab tap to onNavigationItemSelected.
        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // Created before any readString call below. Because the field is static, this also
        // replaces the store that any earlier instance used.
        sessionStore = new PrefsManager(this);
        // showFragment needs this, so it is set before the first showFragment call at the end of
        // onCreate.
        fragmentManager = getSupportFragmentManager();
        String kycStatus = "";
        kycStatus=sessionStore.readString("kycstatus");
        RelativeLayout parentLayout= findViewById(R.id.parentlayout);
        new ArrayList<HashMap<String, String>>();
        jsonObjects=new ArrayList<JSONObject>();
        new ArrayList<HashMap<String, String>>();
        listItems=new ArrayList<JSONObject>();
        ArrayList<JSONObject> MyList = new ArrayList<JSONObject>();
        MessageStore messageStore = new MessageStore(this);
        fcmToken = "";
        // The token arrives asynchronously. Until then, or for good if the task fails, fcmToken
        // stays "" and AppUtils.deviceId keeps its earlier value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                // A failed task leaves both fcmToken and AppUtils.deviceId unchanged.
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new Instance ID token
                fcmToken=task.getResult().getToken();
                AppUtils.deviceId=fcmToken;
            }
        });

        try {
            // Any exception from starting the service is printed, and onCreate carries on to show
            // the dashboard.
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        }catch(Exception e){e.printStackTrace();}
        // The dashboard is the first fragment shown. showFragment also copies any notification
        // title and body into its arguments.
        showFragment(new DashboardFragment(), "HomeView");
        int selectItemId = findCheckedItemId(bottomNavigation);
    }

    /**
     * Scans the menu items in order and returns the id of the first checked item, or 0 when none
     * is checked. For example, if the second item is checked, that item's id is returned.
     */
    private int findCheckedItemId(BottomNavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.isChecked()) {
                return menuItem.getItemId();
            }
        }
        return 0;
    }

    /**
     * Reassigned in onCreate and onResume, and cleared in onDestroy only while it still points to
     * that activity's view.
     */
    static BottomNavigationView bottomNavigation;

    /**
     * Applies the stored "fontcolor" to the tab text, with white swapped for black: "#ff0000"
     * gives red text, while "#ffffff" gives "#000000". An empty value changes nothing. Any
     * exception, such as Color.parseColor rejecting the string or bottomNavigation being null, is
     * printed and the color is left as it was.
     */
    public static void updateNavTextColor() {
        try {
            String fontcolor = sessionStore.readString("fontcolor");
            if (fontcolor.length() > 0 && fontcolor != null) {
                if (fontcolor.equals("#ffffff")) {
                    bottomNavigation.setItemTextColor(ColorStateList.valueOf(Color.parseColor("#000000")));
                } else {
                    bottomNavigation.setItemTextColor(ColorStateList.valueOf(Color.parseColor(fontcolor)));
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Reads the JSON string stored under keyOfList in default SharedPreferences and lets Gson
     * build a list of JSONObject from it. When nothing is stored, Gson receives null and returns
     * null, and handleNotificationIntent checks for that.
     */
    public ArrayList<JSONObject> loadJsonList(String keyOfList) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = prefs.getString(keyOfList, null);
        return gson.fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<JSONObject>>() {}.getType());
    }

    /**
     * Connection failures are ignored, so no location updates are requested after one.
     */
    @Override
    public void onConnectionFailed(@NonNull com.google.android.gms.common.ConnectionResult connectionResult) {
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Home and support set selectedTab and return at once. Banking, offer and profile break
        // out to the shared selectedTab = 1 below. Unknown ids return true without changing the
        // fragment or selectedTab. Returning true lets the navigation view mark the tapped item as
        // selected.
        switch (item.getItemId()) {
            case R.id.menu_home:
                showFragment(new DashboardFragment(), "HomeView");
                selectedTab = 0;
                return true;
            case R.id.menu_banking:
                // Nothing is shown here. loadBankAccounts shows BankFragment only after both
                // chained requests have answered.
                loadBankAccounts();
                break;
            case R.id.menu_offer:
                showFragment(new RechargeReportFragment(), "Account");
                break;
            case R.id.menu_profile:
                showFragment(new ProfileFragment(), "Account");
                break;
            case R.id.menu_cc:
                showFragment(new SupportFragment(), "Support");
                selectedTab = 1;
                return true;
            default:
                return true;
        }
        // Every non-home tab counts as 1, so the next back press goes back to the home tab instead
        // of starting the exit sequence.
        selectedTab = 1;
        return true;
    }


    /**
     * Clears both AppState lists first, so a failed request leaves them null rather than holding
     * older data. This also drops the filtered list that loadBankAccounts set just before calling
     * here. On Action "1", the full "data" list replaces it.
     */
    public void loadPaymentTypes() {
        AppState.getInstance().setFilterList(null);
        AppState.getInstance().setPaymentModes(null);

        // Same fields as the request in loadBankAccounts, without the two app-version fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentTypes");
        params.put("token", sessionStore.readString("token"));
        params.put("admin_id", "10001");
        params.put("userid", sessionStore.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("network1", sessionStore.readString("network1"));
        params.put("network2", sessionStore.readString("network2"));
        params.put("networktype", sessionStore.readString("networktype"));
        params.put("parentid", sessionStore.readString("parent"));

        // Goes through ApiClient.getService(), while loadBankAccounts creates its own service from
        // ApiClient.getClient(). Retrofit calls back on the main thread, so the dialogs and
        // fragment changes below run there.
        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {


            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    // New lists for each response, so a repeated request never adds to entries
                    // left from an earlier one.
                    bankList = new ArrayList<HashMap<String, String>>();
                    modeList = new ArrayList<HashMap<String, String>>();

                    // The parsed body is turned back into a JSON string, so the AppUtils helpers
                    // can read fields by name.
                    responseBody = ApiClient.getGson().toJson(response.body());
                    // Closes the wait dialog that loadBankAccounts opened for both requests.
                    DialogManager.getInstance().dismissInfoDialog();
                    Log.d("estimatereachrge", "" + responseBody);

                    String action = AppUtils.getJsonString("Action", responseBody);

                    // Only Action "1" fills the lists. Any other value shows the server's
                    // "message" and still goes on to show BankFragment.
                    if (action.equals("1")) {

                        JSONArray data = AppUtils.getJsonArray("data", responseBody);
                        HashMap<String, String> dataMap = new HashMap<String, String>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject vendor = AppUtils.getJsonObjectAt(data, i);
                            // Gson builds a HashMap<String,Object>, which is stored as
                            // HashMap<String,String> through generic erasure. Non-string values
                            // such as numbers keep Gson's own types, which is why loadBankAccounts
                            // calls toString on each value.
                            dataMap = ApiClient.getGson().fromJson(vendor.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            bankList.add(dataMap);
                        }
                        AppState.getInstance().setFilterList(bankList);

                        JSONArray modes = AppUtils.getJsonArray("modes", responseBody);
                        dataMap = new HashMap<String, String>();
                        for (int i = 0; i < modes.length(); i++) {
                            JSONObject modeData = AppUtils.getJsonObjectAt(modes, i);
                            dataMap = ApiClient.getGson().fromJson(modeData.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            modeList.add(dataMap);
                        }
                        // Logs the size of the last mode map rather than the number of modes. With
                        // an empty "modes" array it logs 0, the size of the fresh map.
                        Log.d("modelist", "" + dataMap.size());
                        AppState.getInstance().setPaymentModes(modeList);

                    } else {
                        errorMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    }
                    // Reached after either Action branch. An exception earlier in the try skips
                    // it, so no fragment change happens in that case.
                    showFragment(new BankFragment(), "FrHomeView");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // Closes the shared wait dialog and shows a fixed connection message, so the tab
                // shows no new fragment.
                DialogManager.getInstance().dismissInfoDialog();
                errorMessage = "Unable to connect. Please try again.";
                showErrorDialog();
            }
        });
    }

    // Loads the bank accounts, then the payment types and modes.
    public void loadBankAccounts() {

        // One dialog covers both requests; it is dismissed here when this request fails or is
        // refused, or when the payment types request answers.
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");

        // The type, token, user and network fields are read from sessionStore at call time, so
        // they reflect whatever was stored last.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentTypes");
        params.put("token", sessionStore.readString("token"));
        params.put("admin_id", "10001");
        params.put("userid", sessionStore.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", sessionStore.readString("network1"));
        params.put("network2", sessionStore.readString("network2"));
        params.put("networktype", sessionStore.readString("networktype"));
        params.put("parentid", sessionStore.readString("parent"));

        // A new ApiService is created from the Retrofit client on each call.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object>() {

            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    // Both lists start empty for each response. bankListFiltered is filled only on
                    // Action "1".
                    bankList = new ArrayList<HashMap<String, String>>();
                    bankListFiltered = new ArrayList<HashMap<String, String>>();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("BANKRES", "" + responseBody);
                    String action = AppUtils.getJsonString("Action", responseBody);
                    if (action.equals("1")) {

                        JSONArray data = AppUtils.getJsonArray("data", responseBody);
                        HashMap<String, String> dataMap = new HashMap<String, String>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject vendor = AppUtils.getJsonObjectAt(data, i);
                            dataMap = ApiClient.getGson().fromJson(vendor.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            bankList.add(dataMap);
                        }

                        // Copies only the entries whose "type" is "BANK", turning eight fields
                        // into strings. An entry missing "type" or any of those fields throws
                        // NullPointerException. The catch then closes the dialog without calling
                        // loadPaymentTypes. For example, a "data" array with one "BANK" entry and
                        // one entry of another type gives a bankListFiltered of size 1.
                        if (bankList != null && bankList.size() > 0) {
                            for (int i = 0; i < bankList.size(); i++) {
                                if (bankList.get(i).get("type").equals("BANK")) {
                                    HashMap<String, String> bankmap = new HashMap<String, String>();
                                    bankmap.put("id", bankList.get(i).get("id").toString());
                                    bankmap.put("type", bankList.get(i).get("type").toString());
                                    bankmap.put("name", bankList.get(i).get("name").toString());
                                    bankmap.put("ac_number", bankList.get(i).get("ac_number").toString());
                                    bankmap.put("ifsc_code", bankList.get(i).get("ifsc_code").toString());
                                    bankmap.put("branch", bankList.get(i).get("branch").toString());
                                    bankmap.put("logo", bankList.get(i).get("logo").toString());
                                    bankmap.put("parent", bankList.get(i).get("parent").toString());
                                    bankListFiltered.add(bankmap);

                                }
                            }
                            AppState.getInstance().setFilterList(bankListFiltered);
                        }

                        // Starts the second request. The wait dialog stays open until that request
                        // answers.
                        loadPaymentTypes();
                    } else if(action.equals("5")){
                        DialogManager.getInstance().dismissInfoDialog();
                        dialogMessage = AppUtils.getJsonString("message", responseBody);
                        showRedirectDialog();
                    }else{
                        DialogManager.getInstance().dismissInfoDialog();
                        errorMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // Any parsing exception closes the dialog, and neither message dialog is
                    // shown.
                    DialogManager.getInstance().dismissInfoDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                // A fixed connection message is shown on this path.
                errorMessage = "Unable to connect. Please try again.";
                showErrorDialog();
            }
        });
    }

    /**
     * requestLocationUpdates checks this for null and for being connected before using it.
     */
    private GoogleApiClient googleApiClient  ;

    /**
     * Replaces whatever is in main_container with the fragment, under the given tag. Any
     * exception, such as a commit after the state has been saved, is printed and the fragment is
     * not shown.
     */
    public void showFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (tag.equals(null)) {
                tag = "";
            }
            // True whenever the launching intent has any extras. The "title" and "body" values,
            // which may be null, then replace any arguments already set on the fragment.
            if (getIntent().getExtras() != null) {
                Bundle args = new Bundle();
                Log.e("notification   ","notification" + getIntent().getStringExtra("title")+"   "+getIntent().getStringExtra("body"));
                args.putString("title", getIntent().getStringExtra("title"));
                args.putString("body", getIntent().getStringExtra("body"));
                fragment.setArguments(args);
            }
            fragmentTransaction.replace(R.id.main_container, fragment, tag);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestLocationUpdates does nothing on a client that is not connected, so it is started from
     * here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    @RequiresPermission(allOf = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void requestLocationUpdates() {
        // Does nothing unless the client is connected and fine location is granted. It then
        // subscribes this activity to high-accuracy updates and asks the Settings API whether the
        // device settings meet that request.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            int fineLocPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            if (fineLocPermission == PackageManager.PERMISSION_GRANTED) {

                LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(1000);
                // 100 * 10 gives 1000 ms, the same as the normal interval.
                locationRequest.setFastestInterval(100 * 10);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                builder.addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                // The answer arrives later in onResult. RESOLUTION_REQUIRED launches the system
                // dialog with request code 1, which onActivityResult matches.
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                        builder.build());
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult) {

                        final Status status = locationSettingsResult.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                // Checked again because the callback runs later than the first
                                // check. 0 is the value of PackageManager.PERMISSION_GRANTED.
                                int fineLocPermission = android.support.v4.content.ContextCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                Log.d("perloc", "" + fineLocPermission);
                                if (fineLocPermission == 0) {

                                    // getLastLocation can return null when no fix is known.
                                    // lastLocation is set only here.
                                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                        Log.d("getmylocation", "getmylocation");
                                    }
                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied. But could be
                                // fixed by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    status.startResolutionForResult(ParentActivity.this, 1);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied. However, we have no way
                                // to fix the settings so we won't show the dialog.
                                break;
                        }
                    }
                });
            }
        }
    }
    /**
     * Updates from the subscription are received here and dropped, so lastLocation changes only in
     * the settings callback.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p>
     * <p>This method is never invoked if your activity sets
     * {#android:noHistory} to <code>true</code>.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the one passed to startResolutionForResult. Both OK and cancel call
        // requestLocationUpdates again, which runs the settings check again. A cancel therefore
        // brings the dialog back while the settings are still not met.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                try {
                    requestLocationUpdates();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showErrorDialog() {
        // A new dialog is built on every call, with the errorMessage set at that moment. OK only
        // dismisses it.
        errorDialog = new ErrorDialog(ParentActivity.this);
        errorDialog.setTitle("Oops");
        errorDialog.setMessage(errorMessage);
        errorDialog.setOkButtonText("OK");
        errorDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }
    public void showRedirectDialog() {
        try {
            // Shows dialogMessage. OK finishes this activity and starts Splash, so the user lands
            // back at the start of the app.
            notifyDialog = new ErrorDialog(ParentActivity.this);
            notifyDialog.setTitle("");
            notifyDialog.setMessage(dialogMessage);
            notifyDialog.setOkButtonText("OK");
            notifyDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    finish();
                    Intent restart = new Intent(ParentActivity.this, Splash.class);
                    startActivity(restart);

                }
            });
        }catch (Exception e){e.printStackTrace();}
        notifyDialog.show();
    }

    /**
     * On the home tab a second back press within two seconds exits;
     * on any other tab back returns to the home tab.
     */
    @Override
    public void onBackPressed() {
        try {
            if (selectedTab == 0) {
                // Selecting home fires onNavigationItemSelected, which shows a new
                // DashboardFragment and sets selectedTab to 0. This happens even on the press that
                // exits.
                bottomNavigation.setSelectedItemId(R.id.menu_home);
                // After super closes the activity, the toast and the timer below still run.
                if (exitPending) {
                    super.onBackPressed();
                }
                exitPending = true;
                Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();
                // The handler posts on the current main looper. It resets the flag after 2000 ms,
                // so only a second press inside that window exits.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            } else {
                // Going back to home sets selectedTab to 0, so the next back press takes the exit
                // branch.
                bottomNavigation.setSelectedItemId(R.id.menu_home);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_container, new DashboardFragment());
                fragmentTransaction.commit();
                selectedTab = 0;
            }
        } catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points to this activity's view, so a
        // newer instance that reassigned it keeps its own.
        if (bottomNavigation == findViewById(R.id.navigation)) {
            bottomNavigation = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The result of any request code leads to a fresh check. 0 is PERMISSION_GRANTED, and only
        // then are updates requested.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int perLoc = android.support.v4.content.ContextCompat.checkSelfPermission(ParentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (perLoc == 0) {
            requestLocationUpdates();
        }
    }

    protected void onStop(){
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
        // Points the static reference at this activity's view again, in case another instance
        // replaced or cleared it.
        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);

        // Runs on every resume while the launching intent still carries "type_notif". A matched
        // route finishes the activity, so only an unmatched one runs again on later resumes.
        if(getIntent().getStringExtra("type_notif")!=null){
            handleNotificationIntent();
        }

    }

    // Opens the service provider screen for the service named in the notification.
    public void handleNotificationIntent(){
        // Resets all selection state so that values from an earlier run cannot leak into this
        // match.
        selectedType = new String();
        serviceItems = new ArrayList<ServiceItem2>();
        checkFlag = new String();
        selectedUrl = new String();
        selectedServiceType = new String();
        notificationAction = new String();
        selectedParentId = new String();
        listItems = new ArrayList<JSONObject>();
        checkFlag = new String();
        jsonObjects = new ArrayList<JSONObject>();

        final Intent intent = this.getIntent();
        // Compared, ignoring case, with the "name" of each saved jsonObjects entry.
        String notificationBundle = intent.getStringExtra("type_notif");
        if(notificationBundle!=null){
            // itemid, itemname and orgname are compared with the "parent_id", "type" and "name" of
            // each list item. If any of them is missing, the comparison throws, the catch below
            // prints it, and no activity starts.
            String getCheckType=intent.getStringExtra("itemid");
            String typeNameCheck=intent.getStringExtra("itemname");
            String getCheckName=intent.getStringExtra("orgname");

            try {
                // Either key missing gives null, which skips all routing and leaves the dashboard
                // in place.
                jsonObjects=loadJsonList("jsonobjectnotification");
                listItems=loadJsonList("listitem1notification");
                if (jsonObjects != null && jsonObjects.size() > 0) {
                    for (int i = 0; i < jsonObjects.size(); i++) {
                        Log.d("bundlevalue", "" + notificationBundle);
                        Log.d("bundlevalue1", "" + jsonObjects.get(i).getString("name").toString());
                        if (jsonObjects.get(i).getString("name").toString().equalsIgnoreCase(notificationBundle)) {
                            Log.d("exectued", "sdssds");
                            // When several names match, the last matching index wins. listItems is
                            // scanned once for each match, so serviceItems can collect the same
                            // item more than once.
                            selectedIndex=i;
                            Log.d("typevalue",""+selectedType);
                            if (listItems != null && listItems.size() > 0) {
                                for (int j = 0; j < listItems.size(); j++) {

                                    // An "Auto" item is matched on its name alone. Its url, type
                                    // and parent_id become the extras sent below.
                                    if(typeNameCheck.equals("Auto") && listItems.get(j).getString("name").equals("Auto")) {
                                        selectedUrl = listItems.get(j).get("url").toString();
                                        selectedServiceType = listItems.get(j).get("type").toString();
                                        selectedParentId = listItems.get(j).get("parent_id").toString();
                                        notificationAction="auto";
                                        serviceItems.add(new ServiceItem2(listItems.get(j).get("name").toString(), "", listItems.get(j).get("service_tag").toString(), listItems.get(j).get("url").toString(), listItems.get(j).get("type").toString(), listItems.get(j).get("image").toString(), ""));

                                    }
                                    Log.d("typeidvalue",""+getCheckType);
                                    Log.d("parentidvalue",""+listItems.get(j).getString("parent_id"));
                                    Log.d("typename",""+typeNameCheck);
                                    Log.d("typenametype",""+listItems.get(j).getString("type"));
                                    // Needs all three to match: itemid with parent_id, itemname
                                    // with type, and orgname with name.
                                    if(getCheckType.equals(listItems.get(j).getString("parent_id")) && typeNameCheck.equals(listItems.get(j).getString("type")) && getCheckName.equals(listItems.get(j).getString("name"))){
                                        selectedType = listItems.get(j).getString("type");
                                        checkFlag="check";
                                        serviceItems.add(new ServiceItem2(listItems.get(j).get("name").toString(), "", listItems.get(j).get("service_tag").toString(), listItems.get(j).get("url").toString(), listItems.get(j).get("type").toString(), listItems.get(j).get("image").toString(), ""));
                                    }
                                }
                            }
                        }
                    }
                    // The "Auto" route takes priority over a three-field match.
                    if(notificationAction.equals("auto") && typeNameCheck.equals("Auto")){
                        Intent send=new Intent(ParentActivity.this,ServiceProviderActivity.class);
                        // The new activity is started in a new task, and finish removes this
                        // screen so back does not return to it.
                        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        send.putExtra("Selectedservice", notificationBundle);
                        send.putExtra("data", serviceItems);
                        send.putExtra("name", selectedUrl);
                        send.putExtra("type",  selectedServiceType);
                        send.putExtra("itemid",  selectedParentId);
                        // position is the index in jsonObjects of the matched notification name.
                        send.putExtra("position",selectedIndex);
                        startActivity(send);
                        finish();
                    }
                    else {
                        // When nothing matched, neither branch starts an activity, and this screen
                        // stays on the dashboard.
                        if(checkFlag.equals("check")){
                            Intent send=new Intent(ParentActivity.this,ServiceProviderActivity.class);
                            send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            send.putExtra("Selectedservice", notificationBundle);
                            send.putExtra("data", serviceItems);
                            send.putExtra("name", "");
                            send.putExtra("type",  selectedType);
                            send.putExtra("itemid",  getCheckType);
                            send.putExtra("position",selectedIndex);
                            startActivity(send);
                            finish();
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
