/*
 * Activity that shows the splash layout, records device details and the Firebase instance token,
 * then asks the server for general configuration. onCreate calls fetchConfigAndRoute on the first
 * launch or when the stored logincheck is not "loginvalue", and fetchGeneralConfig otherwise. Both
 * copy config fields into PrefsManager and set updateFlag. When updateFlag is "1", either method
 * shows an update sheet that cannot be dismissed, built from the updatemessage list. Otherwise
 * fetchConfigAndRoute opens Splash, while fetchGeneralConfig calls fetchProfile, which stores
 * profile fields and opens ParentActivity. The callbacks share the response, updateFlag, whatsNew,
 * progressBar and storage fields.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.Marker;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;



import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class check_login extends AppCompatActivity {

    /**
     * Holds the app's stored string settings. It is created in onCreate, and every request and
     * callback below reads or writes it.
     */
    PrefsManager storage;
    /**
     * showMandatoryUpdate replaces this each time it builds the update sheet, so the instance made
     * in onCreate is never the one shown.
     */
    BottomSheetDialog updateDialog;
    ProgressBar progressBar;
    /**
     * Starts empty and is set only when the Firebase instance-id task succeeds; that result is
     * also copied into AppUtils.deviceId.
     */
    String fcmToken;
    String deviceMake;
    String deviceModel;
    String deviceVersionName;
    String deviceVersion;
    /**
     * Stored logincheck value; only "loginvalue" sends a later launch through fetchGeneralConfig.
     */
    String loginCheck;
    String appVersion;
    /**
     * Latest response body, turned back into JSON; each onResponse overwrites it before parsing.
     */
    String response;
    String lastResult;
    /**
     * List that showMandatoryUpdate shows. Both callers fill it from updatemessage just before
     * calling that method.
     */
    Collection<String> whatsNew;
    /**
     * Starts as "1" and is overwritten from each config entry's update value. If the message array
     * is missing or empty it keeps its previous value, so with no entries the update sheet is
     * still shown.
     */
    String updateFlag = "1";
    View updateView;
    FontBoldTextView updateButton;
    FontTextView versionText;

    /**
     * On API 26 and later, asks the launcher to pin a shortcut with id "pinned" that reopens this
     * activity with ACTION_MAIN. The request is made only while the app has no dynamic and no
     * pinned shortcuts, so once one is pinned, later launches do not ask again. Any exception is
     * printed and ignored.
     */
    public void  create_shortcut(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                if (shortcutManager.getDynamicShortcuts().size() == 0 && shortcutManager.getPinnedShortcuts().size() <= 0) {
                    if (shortcutManager.isRequestPinShortcutSupported()) {
                        ShortcutInfo pinShortcutInfo =
                                new ShortcutInfo.Builder(getApplicationContext(), "pinned").
                                        setIcon(Icon.createWithResource(getApplicationContext(), R.mipmap.ic_launcher_round))
                                        .setShortLabel(getResources().getString(R.string.app_name))
                                        .setIntent(new Intent(getApplicationContext(), check_login.class).setAction(Intent.ACTION_MAIN))
                                        .build();

                        // The system sends this result intent through the PendingIntent once the
                        // pin succeeds.
                        Intent pinnedShortcutCallbackIntent =
                                shortcutManager.createShortcutResultIntent(pinShortcutInfo);
                        PendingIntent successCallback = PendingIntent.getBroadcast(getApplicationContext(), 0,
                                pinnedShortcutCallbackIntent, 0);
                        shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new bottom sheet from the mandatoryupdate layout, lists whatsNew in it and shows
     * it. It reads whatsNew, which both callers set just before, so whatsNew must not be null.
     */
    public void showMandatoryUpdate(Activity activity, String title, String message, Marker marker)
    {
        updateDialog = new BottomSheetDialog(activity);
        updateView = activity.getLayoutInflater().inflate(R.layout.mandatoryupdate, null);
        LinearLayout ll_whatsNew = (LinearLayout) updateView.findViewById(R.id.ll_what_new);

        // Each non-empty entry becomes a row: asterisks are stripped and a coloured bullet and a
        // tab are put in front. For example, "*Faster login" shows as bullet, tab, "Faster login",
        // wrapped to at most two lines.
        for (String iterator:whatsNew) {
            if (!iterator.equals("")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 5);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setMaxLines(2);
                textView.setText(Html.fromHtml("<font color='#0000b3'> \u25CF </font>" + "\t" + iterator.replace("*","")));
                ll_whatsNew.addView(textView);
            }
        }
        // This local button belongs to the newly inflated view, not to the updateButton field set
        // in onCreate.
        FontBoldTextView updateButton = (FontBoldTextView) updateView.findViewById(R.id.btn_update_mandatory);

        // Opens the store listing through the market scheme and falls back to the web listing when
        // no app handles that scheme.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName(); // package name of the app
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telvelin")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telvelin")));
                }
            }
        });

        // With both cancel paths off, neither back nor an outside tap dismisses the sheet. No
        // screen change follows the call, so the flow stops here.
        updateDialog.setContentView(updateView);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Posts a myprofile request with stored identity values and device details. On any response it
     * copies the profile into storage and then opens ParentActivity.
     */
    public void fetchProfile() {
        HashMap<String, String> update = new HashMap<>();
        update.put("type", "myprofile");
        update.put("admin_id", "10001");
        update.put("userid", storage.readString("userid"));
        // deviceId is set only when the instance-id task in onCreate succeeds. That can happen after
        // this request is built, so deviceid may be sent as "".
        update.put("deviceid", AppUtils.deviceId==null?"":AppUtils.deviceId);
        update.put("parent", storage.readString("parent"));
        update.put("appversion", "1.0.3");
        update.put("appversioncode", AppUtils.appVersionCode);
        update.put("devicemodel", deviceModel);
        update.put("devicemake", deviceMake);
        update.put("deviceversion", deviceVersion);
        update.put("deviceversionname", deviceVersionName);
        // The stored roleid is sent here; the response's role value replaces it below for later
        // requests.
        update.put("roleid", storage.readString("roleid"));
        update.put("token", storage.readString("token"));
        update.put("eDevice", "ANDROID");


        ApiClient.getClient().create(ApiService.class).postParams(update).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> result) {

                try {

                    // The body is turned back into a JSON string so that org.json can parse it. A
                    // null body becomes the string "null", which fails to parse as an array, and
                    // that error is caught.
                    response = ApiClient.getGson().toJson(result.body());
                    Log.d("Profile", "response received");

                    JSONArray jsonArray = null;
                    // The response should be an array of objects, each holding a user_data array.
                    // A missing key throws and ends this block, but the keys written before it
                    // stay stored.
                    try {
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            JSONArray userDataArray = object.getJSONArray("user_data");
                            for (int j = 0; j < userDataArray.length(); j++) {
                                JSONObject userData = userDataArray.getJSONObject(j);
                                storage.writeString("alter_mobile", userData.getString("alter_mobile"));
                                storage.writeString("logo", userData.getString("logo"));
                                storage.writeString("dob", userData.getString("dob"));
                                storage.writeString("email", userData.getString("email"));
                                storage.writeString("address", userData.getString("address"));
                                storage.writeString("city", userData.getString("city"));
                                storage.writeString("state", userData.getString("state"));
                                storage.writeString("gps_location", userData.getString("gps_location"));
                                storage.writeString("shop_name", userData.getString("shop_name"));
                                storage.writeString("GSTIN", userData.getString("GSTIN"));
                                storage.writeString("pan_upload", userData.getString("pan_upload"));
                                storage.writeString("pan_number", userData.getString("pan_number"));
                                storage.writeString("aadhaar_number", userData.getString("aadhaar_number"));
                                storage.writeString("aadhaar_upload", userData.getString("aadhaar_upload"));
                                storage.writeString("otherdoc_upload", userData.getString("otherdoc_upload"));
                                storage.writeString("business_address", userData.getString("business_address"));
                                storage.writeString("business_city", userData.getString("business_city"));
                                storage.writeString("business_state", userData.getString("business_state"));
                                storage.writeString("business_pincode", userData.getString("business_pincode"));
                                storage.writeString("pan_status", userData.getString("pan_status"));
                                storage.writeString("aadhaar_status", userData.getString("aadhaar_status"));
                                storage.writeString("otherdoc_status", userData.getString("otherdoc_status"));
                                storage.writeString("gps_location", userData.getString("gps_location"));
                                storage.writeString("rolename", userData.getString("rolename"));
                                storage.writeString("pincode", userData.getString("pincode"));
                                storage.writeString("gender", userData.getString("gender"));
                                storage.writeString("dob", userData.getString("dob"));
                                storage.writeString("state", userData.getString("state"));
                                // The response key kyc_status is stored under kycstatus.
                                storage.writeString("kycstatus", userData.getString("kyc_status"));
                                storage.writeString("distributor", userData.getString("distributor"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A separate try block, so a failure while reading user_data does not stop the
                    // user_details fields from being stored.
                    try {
                        JSONArray reparsedArray=new JSONArray(response);
                        for (int i = 0; i < reparsedArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            JSONArray userDetailsArray = object.getJSONArray("user_details");
                            for (int j = 0; j < userDetailsArray.length(); j++) {
                                JSONObject userDetails = userDetailsArray.getJSONObject(j);
                                storage.writeString("admin_id", userDetails.getString("admin_id"));
                                storage.writeString("name", userDetails.getString("name"));
                                storage.writeString("mobile", userDetails.getString("mobile"));
                                storage.writeString("zone", userDetails.getString("zone"));
                                storage.writeString("two_factor", userDetails.getString("two_factor"));
                                storage.writeString("multi_session", userDetails.getString("multi_session"));
                                storage.writeString("balance", userDetails.getString("balance"));
                                storage.writeString("roleid", userDetails.getString("role"));

                                // These three keys are optional; when one is absent, any value
                                // stored earlier is left unchanged.
                                if(userDetails.has("whatsapp"))
                                {
                                    storage.writeString("whatsapp", userDetails.getString("whatsapp"));
                                }
                                if(userDetails.has("pkg_status"))
                                {
                                    storage.writeString("pkg_status", userDetails.getString("pkg_status"));
                                }
                                if(userDetails.has("pg_limit"))
                                {
                                    storage.writeString("pg_limit", userDetails.getString("pg_limit"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached whether or not the parsing above succeeded, so ParentActivity opens
                    // even when the body cannot be read. finish removes this screen from the back
                    // stack.
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(check_login.this, ParentActivity.class);
                    startActivity(intent);
                    finish();

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            // On a network failure the progress bar is hidden and the connectivity notice shown;
            // no screen is opened.
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(check_login.this, "Connectivity Issue,Please Check your Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Posts the GeneralConfigdata request on a launch where logincheck is "loginvalue". On Action
     * "1" it stores the config and then either shows the update sheet or continues with
     * fetchProfile. On Action "5" it opens Splash. Any other Action leaves the progress bar
     * showing and opens nothing.
     */
    public void fetchGeneralConfig()
    {
        Map<String, String> update = new HashMap<>();
        update.put("type", "GeneralConfigdata");
        update.put("admin_id", "10001");
        update.put("appversion", "1.0.3");
        update.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getClient().create(ApiService.class).postParams(update).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> result) {

                try {
                    // Any exception while parsing is caught at the end of this callback and
                    // printed, which also leaves this screen in place.
                    response = ApiClient.getGson().toJson(result.body());
                    lastResult = new String();
                    Log.d("estgeneralconfigdata", "response received");
                    JSONArray jsonArray;
                    String action = AppUtils.getJsonString("Action", response);
                    if (action.equals("1")) {
                        jsonArray = AppUtils.getJsonArray("message", response);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every config entry writes the same keys, so with several entries
                                // the values of the last one win, including update.
                                JSONObject object = AppUtils.getJsonObjectAt(jsonArray, i);
                                storage.writeString("admin_id", object.getString("admin_id"));
                                storage.writeString("company_name", object.getString("company_name"));
                                storage.writeString("domain", object.getString("domain"));
                                storage.writeString("header", object.getString("header"));
                                storage.writeString("footer", object.getString("footer"));
                                storage.writeString("logo_path", object.getString("logo_path"));
                                storage.writeString("square_logo_path", object.getString("square_logo_path"));
                                storage.writeString("app_color", object.getString("app_color"));
                                storage.writeString("app_color2", object.getString("app_color2"));
                                storage.writeString("fcm_key", object.getString("fcm_key"));
                                storage.writeString("MERCHANT_KEY", object.getString("MERCHANT_KEY"));
                                storage.writeString("SALT", object.getString("SALT"));
                                storage.writeString("succecc_url", object.getString("succecc_url"));
                                storage.writeString("failer_url", object.getString("failer_url"));
                                storage.writeString("service_logo_path", object.getString("service_logo_path"));
                                // A missing update key throws here, before appversion is written,
                                // and the outer catch ends the callback.
                                updateFlag = object.getString("update");
                                if (object.has("appversion")) {
                                    storage.writeString("appversion", object.getString("appversion"));
                                }
                                else
                                {
                                    // A missing appversion is stored as an empty string, replacing
                                    // any older value.
                                    storage.writeString("appversion", "");
                                }
                            }

                            // color is rewritten only when it is empty or already equal to
                            // app_color. For example, app_color "A" with color "" gives color "A",
                            // but a stored color "B" stays "B".
                            if (storage.readString("app_color").equals(storage.readString("color")) || storage.readString("color").equals("")) {
                                storage.writeString("color", storage.readString("app_color"));
                            }
                        }

                        // Neither branch hides the progress bar here; fetchProfile hides it when
                        // its own response arrives.
                        if (updateFlag.equals("1")) {

                            whatsNew = new ArrayList<>();
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String arrayString = AppUtils.getJsonArray("updatemessage", response).toString();
                            // The TypeToken carries the generic type Collection<String>, so Gson
                            // turns updatemessage into a list of strings for showMandatoryUpdate.
                            Type type = new com.google.gson.reflect.TypeToken<Collection<String>>() {
                            }.getType();
                            whatsNew = gson.fromJson(arrayString, type);
                            showMandatoryUpdate(check_login.this, "", "", null);

                        } else {
                            fetchProfile();
                        }
                    }
                    else if (action.equals("5")) {
                        // Action "5" goes straight to Splash without storing any config.
                        Intent i = new Intent(check_login.this, Splash.class);
                        startActivity(i);
                        finish();
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                // Logs the failure and shows the connectivity notice. The request is not retried
                // and the user stays on this screen.
                Log.d("throwablemsg", ""+throwable.getMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(check_login.this, "Connectivity Issue,Please Check your Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Posts the same GeneralConfigdata request as fetchGeneralConfig and stores the same fields.
     * It differs in two ways: it hides the progress bar for every Action value, and without a
     * mandatory update it opens Splash instead of fetching the profile.
     */
    public void fetchConfigAndRoute() {

        HashMap<String, String> postData = new HashMap<>();
        postData.put("type", "GeneralConfigdata");
        postData.put("admin_id", "10001");
        postData.put("appversion", "1.0.3");
        postData.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getClient().create(ApiService.class).postParams(postData).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> result) {
                try {
                    response = ApiClient.getGson().toJson(result.body());
                    lastResult = new String();
                    Log.d("estimatereachrge", "response received");
                    JSONArray jsonArray;
                    String action = AppUtils.getJsonString("Action", response);
                    if (action.equals("1")) {
                        jsonArray = AppUtils.getJsonArray("message", response);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = AppUtils.getJsonObjectAt(jsonArray, i);
                                storage.writeString("admin_id", object.getString("admin_id"));
                                storage.writeString("company_name", object.getString("company_name"));
                                storage.writeString("domain", object.getString("domain"));
                                storage.writeString("header", object.getString("header"));
                                storage.writeString("footer", object.getString("footer"));
                                storage.writeString("logo_path", object.getString("logo_path"));
                                storage.writeString("square_logo_path", object.getString("square_logo_path"));
                                storage.writeString("app_color", object.getString("app_color"));
                                storage.writeString("app_color2", object.getString("app_color2"));
                                storage.writeString("fcm_key", object.getString("fcm_key"));
                                storage.writeString("MERCHANT_KEY", object.getString("MERCHANT_KEY"));
                                storage.writeString("SALT", object.getString("SALT"));
                                storage.writeString("succecc_url", object.getString("succecc_url"));
                                storage.writeString("failer_url", object.getString("failer_url"));
                                storage.writeString("service_logo_path", object.getString("service_logo_path"));
                                if (object.has("appversion")) {
                                    storage.writeString("appversion", object.getString("appversion"));
                                }
                                else
                                {
                                    storage.writeString("appversion", "");
                                }
                                // Read last in each entry here, so a missing update key throws
                                // only after all other fields, appversion included, are stored.
                                updateFlag = object.getString("update");
                            }

                            if (storage.readString("app_color").equals(storage.readString("color")) || storage.readString("color").equals("")) {
                                storage.writeString("color", storage.readString("app_color"));
                            }
                        }

                        // Hidden before the branch, so the bar is gone whichever of the update
                        // sheet or Splash follows.
                        progressBar.setVisibility(View.GONE);
                        if (updateFlag.equals("1")) {

                            whatsNew = new ArrayList<>();
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            String arrayString = AppUtils.getJsonArray("updatemessage", response).toString();
                            Type type = new com.google.gson.reflect.TypeToken<Collection<String>>() {
                            }.getType();
                            whatsNew = gson.fromJson(arrayString, type);
                            showMandatoryUpdate(check_login.this, "", "", null);

                        } else {
                            // With no mandatory update this path opens Splash rather than fetching
                            // the profile, and finish drops this screen.
                            Intent i = new Intent(check_login.this, Splash.class);
                            startActivity(i);
                            finish();
                        }
                    }
                    else if (action.equals("5")) {
                        progressBar.setVisibility(View.GONE);
                        Intent i = new Intent(check_login.this, Splash.class);
                        startActivity(i);
                        finish();

                    }
                    else {
                        // Any other Action value only hides the progress bar and leaves this
                        // screen open.
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {

                Log.d("tmsg2", ""+throwable.getLocalizedMessage());
                Log.d("tmsg3", throwable.getStackTrace().toString());
                Log.d("tmsg1", ""+throwable.getMessage());
                // The user stays on this screen with the connectivity notice; nothing retries the
                // request.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(check_login.this, "Connectivity Issue,Please Check your Internet", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sets up storage, device details and the token listener, clears the fields reset on each
     * launch, then chooses which config request to send. That request's callbacks decide which
     * screen follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splachscreen);
        try {
            storage = new PrefsManager(getApplicationContext());

            try {

                // fcmToken starts empty so it stays non-null if the token task fails or never
                // completes.
                fcmToken = new String();
                String phoneNumber = new String();
                String carrierName = new String();
                deviceVersion = new String();
                deviceModel = Build.MODEL;
                deviceMake = Build.MANUFACTURER;
                // fetchProfile sends the SDK level and release name as strings; for example, SDK
                // level 28 becomes "28".
                deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
                deviceVersionName = String.valueOf(Build.VERSION.RELEASE);
                // Updates the security provider through Google Play services. If this throws, the
                // catch below also skips registering the token listener, so AppUtils.deviceId
                // stays unset.
                com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);

                // The task completes asynchronously, possibly after the config and profile
                // requests have already been sent. If it fails, fcmToken keeps its empty value.
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        fcmToken = task.getResult().getToken();
                        // AppUtils.deviceId is what fetchProfile sends as deviceid.
                        AppUtils.deviceId = fcmToken;
                    }
                });


            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // The three network fields are cleared on every launch.
            storage.writeString("network1", "");
            storage.writeString("network2", "");
            storage.writeString("networktype", "");
            loginCheck = storage.readString("logincheck");


            // The button found here gets its click listener at the end of onCreate, but
            // showMandatoryUpdate inflates its own view and replaces updateDialog and updateView.
            updateDialog = new BottomSheetDialog(this);
            updateView = getLayoutInflater().inflate(R.layout.mandatoryupdate, null);
            updateButton = updateView.findViewById(R.id.btn_update_mandatory);
            progressBar = (ProgressBar) findViewById(R.id.progressBar2);
            versionText = (FontTextView) findViewById(R.id.appversion);
            String versionCode = String.valueOf(4);

            // The version shown on screen is the same fixed string sent as appversion in every
            // request.
            appVersion = "1.0.3";
            versionText.setText("Version :" + appVersion);

            SharedPreferences prefs = getSharedPreferences(
                    "prefs", Context.MODE_PRIVATE);
            // firstRun defaults to false and is set to true on the first launch, so true means the
            // first launch has already happened. commit writes the value synchronously, before the
            // request is sent.
            boolean firstRun = prefs.getBoolean("firstRun", false);
            if (!firstRun) {
                storage.writeString("dashboardcall", "");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstRun", true);
                editor.commit();
                // The first launch always goes through fetchConfigAndRoute, whatever logincheck
                // holds.
                fetchConfigAndRoute();
            }
            else
            {
                // Only a stored logincheck of "loginvalue" leads to fetchGeneralConfig, and from
                // there to the profile and ParentActivity. Any other value, null included, goes
                // through fetchConfigAndRoute.
                if (loginCheck != null && loginCheck.equals("loginvalue")) {
                    storage.writeString("dashboardcall", "");
                    fetchGeneralConfig();
                }
                else
                {
                    storage.writeString("dashboardcall", "");
                    fetchConfigAndRoute();
                }
            }
        }
            catch (Exception e)
            {
                // A failure anywhere in the setup above is printed, and the shortcut request and
                // button listener below still run.
                e.printStackTrace();
            }

            create_shortcut();

        // Wires the button of the view inflated in onCreate. Like showMandatoryUpdate, it opens a
        // store listing and falls back to the web listing.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName(); // package name of the app
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.easyreload")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.easyreload")));
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only passes the result to the superclass; nothing here acts on granted or denied
        // permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


}
