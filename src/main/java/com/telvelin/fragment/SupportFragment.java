/*
 * Builds the customer care screen: it posts a customer_care_details request, turns the returned
 * data array into SupportItem rows, and shows one pager page per distinct provider. One floating
 * button opens the chat screen; a second, hidden when the view is created, requests an autocall
 * and dials the care numbers returned. Progress, error and exit dialogs are shown around each
 * request, and an Action code of 5 sends the user to the splash screen. The service lists are
 * static, so they are shared across instances and outlive this fragment.
 */
package com.telvelin.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telvelin.ChatSkyActivity;
import com.telvelin.R;
import com.telvelin.Splash;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TitledItemPagerAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.SupportItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportFragment extends Fragment {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static and shared: parsedServices holds every parsed row, uniqueServices one row per
     * provider and cachedServices a full copy; loadServices reassigns them.
     */
    public static ArrayList<SupportItem> parsedServices, uniqueServices, cachedServices;
    ProgressDialog2 progressDialog;
    ImageButton notificationsButton;
    PrefsManager prefs;
    /**
     * errorMessage is the fixed text that every error dialog shows; responseJson and
     * autoCallResponse keep the last raw replies as JSON text.
     */
    private String responseJson = "", errorMessage = "Something went wrong. Please try again.", autoCallResponse;
    SupportItem currentService;
    private ErrorDialog okDialog;
    FloatingActionButton addButton, editButton;
    ErrorDialog errorDialog;
    FontTextView titleView;
    String popupMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        titleView = view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar1);
        prefs = new PrefsManager(getContext());
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        notificationsButton = (ImageButton) view.findViewById(R.id.notifications);
        addButton = (FloatingActionButton) view.findViewById(R.id.fab);
        editButton = (FloatingActionButton) view.findViewById(R.id.fabedit);
        titleView.setText("Customer Care");
        // Fixed mode shows every tab at once across the bar's width, so many providers give narrow
        // tabs.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Only starts the request; the reply comes back later through the callback, after this
        // method has returned the view.
        loadServices();
        notificationsButton.setVisibility(View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatSkyActivity.class);
                getActivity().startActivity(intent);

            }
        });
        // The autocall button starts hidden; its listener is still attached, so showing the button
        // enables the call.
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAutoCall();
            }
        });


        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        applyColors();
        return view;
    }

    /**
     * Any failure from dismiss, including a NullPointerException when no dialog has been shown
     * yet, is printed rather than thrown, so the callbacks can call this every time.
     */
    private void hideProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void showProgress() {

        // Each call creates a new dialog and overwrites the field, so hideProgress dismisses only
        // the most recent one.
        progressDialog = new ProgressDialog2(getContext());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");

        progressDialog.show();
    }


    void loadServices() {
        showProgress();
        // Both lists are reset before the request is sent, so a failed request leaves them empty
        // instead of holding the previous load.
        uniqueServices = new ArrayList<>();
        cachedServices = new ArrayList<>();

        HashMap<String, String> payload = new HashMap<>();

        payload.put("type", "customer_care_details");
        payload.put("token", prefs.readString("token"));
        // The admin id is fixed in the payload rather than read from preferences.
        payload.put("admin_id", "10001");
        payload.put("userid", prefs.readString("userid"));
        payload.put("eDevice", "ANDROID");
        payload.put("appversion", "1.0.3");
        payload.put("appversioncode", AppUtils.appVersionCode);
        payload.put("network1", prefs.readString("network1"));
        payload.put("network2", prefs.readString("network2"));
        payload.put("networktype", prefs.readString("networktype"));
        // service proxy for the API interface
        ApiService request = ApiClient.getClient().create(ApiService.class);

        // queue the request; the callback's first method handles a response, the second a failure
        request.postParams(payload).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    // Hidden first so the spinner closes whether or not the reply parses.
                    hideProgress();
                    parsedServices = new ArrayList<>();
                    // The body arrives as a generic object and is turned back into JSON text so
                    // that fields can be read from it.
                    responseJson = ApiClient.getGson().toJson(response.body());

                    String actionCode = AppUtils.getJsonString("Action", responseJson);
                    String jsonMainNode = AppUtils.getJsonString("message", responseJson);

                    // The message field serves as the status: only the exact string Success leads
                    // to parsing. Action code 5 shows the exit dialog in both branches, and in
                    // this branch parsing still goes ahead.
                    if (jsonMainNode.equals("Success")) {
                        if (actionCode.equals("5")) {
                            popupMessage = jsonMainNode;
                            showExitDialog();
                        }
                        try {
                            JSONObject responseObject = new JSONObject(responseJson);
                            JSONArray array = responseObject.getJSONArray("data");

                            // Each entry must carry all seven keys; a missing one throws
                            // JSONException, so neither the pager nor the tabs are set up and the
                            // error dialog is shown.
                            for (int i = 0; i < array.length(); i++) {
                                currentService = new SupportItem();
                                JSONObject current = array.getJSONObject(i);
                                currentService.setId(current.getString("id"));
                                currentService.setProvider(current.getString("provider"));
                                currentService.setNumber(current.getString("number"));
                                currentService.setLogo(current.getString("logo"));
                                currentService.setServiceType(current.getString("service_type"));
                                currentService.setNotes(current.getString("notes"));
                                currentService.setStatus(current.getString("status"));
                                parsedServices.add(currentService);
                            }

                            // The full copy is taken before deduplication, because the next line
                            // makes uniqueServices the same list object as parsedServices, and the
                            // loop below removes items from it.
                            cachedServices.addAll(parsedServices);
                            uniqueServices = parsedServices;
                            // Keeps the first row for each provider and removes later rows with an
                            // equal name; j steps back after a removal because the next row shifts
                            // into slot j. For providers A, B, A, C, A the list becomes A, B, C.
                            for (int i = 0; i < uniqueServices.size(); i++) {
                                for (int j = i + 1; j < uniqueServices.size(); j++) {
                                    if (uniqueServices.get(i).getProvider().equals(uniqueServices.get(j).getProvider())) {
                                        uniqueServices.remove(j);
                                        j--;
                                    }
                                }
                            }


                            if ((uniqueServices != null) && (uniqueServices.size() > 0)) {
                                for (int i = 0; i < uniqueServices.size(); i++) {
                                    Log.d("servicetype", "" + uniqueServices.get(i).getProvider());
                                    TabLayout layout = tabLayout;
                                    TabLayout.Tab tab = tabLayout.newTab();
                                    tab.setText(String.valueOf(uniqueServices.get(i).getProvider()));
                                    layout.addTab(tab);

                                }
                            }

                            // Gets the deduplicated list, so there is one page per provider. Pages
                            // use this fragment's child fragment manager.
                            viewPager.setAdapter(new TitledItemPagerAdapter(getChildFragmentManager(), uniqueServices));
                            tabLayout.setupWithViewPager(viewPager);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showError();
                        }
                    } else {

                        // With any status other than Success, only Action 5 gets a response, which
                        // shows the message in the exit popup; any other code leaves the screen
                        // without tabs and shows no error.
                        if (actionCode.equals("5")) {
                            popupMessage = jsonMainNode;
                            showExitDialog();
                        }

                    }

                } catch (Exception e) {

                    // Any other exception while the reply is handled ends in the generic error
                    // dialog.
                    e.printStackTrace();
                    showError();

                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // Network or conversion failures close the spinner and show the generic error.
                hideProgress();

                showError();

            }
        });
    }

    /**
     * Posts an autocall request with the same device and user fields as loadServices and dials
     * each number in the reply's Star Care array. Unlike loadServices, a reply that cannot be read
     * only logs its exception and shows no error dialog.
     */
    void makeAutoCall() {
        showProgress();
        HashMap<String, String> payload = new HashMap<>();

        payload.put("type", "autocall");
        payload.put("token", prefs.readString("token"));
        payload.put("admin_id", "10001");
        payload.put("userid", prefs.readString("userid"));
        payload.put("eDevice", "ANDROID");
        payload.put("appversion", "1.0.3");
        payload.put("appversioncode", AppUtils.appVersionCode);
        payload.put("network1", prefs.readString("network1"));
        payload.put("network2", prefs.readString("network2"));
        payload.put("networktype", prefs.readString("networktype"));
        // service proxy for the API interface
        ApiService request = ApiClient.getClient().create(ApiService.class);

        // queue the request; the callback's first method handles a response, the second a failure
        request.postParams(payload).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideProgress();

                    autoCallResponse = ApiClient.getGson().toJson(response.body());

                    // Each entry's care field is the number to dial; with several entries, the
                    // loop places a call, or asks for permission, once for each entry.
                    JSONArray array = AppUtils.getJsonArray("Star Care", autoCallResponse);
                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject careEntry = array.getJSONObject(i);
                            String number = careEntry.getString("care");
                            // Without CALL_PHONE this entry is not dialed; a permission request
                            // with code 101 is sent to the activity instead.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 101);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // ACTION_CALL dials straight away; for example, care "12345"
                                // becomes tel:12345.
                                intent.setData(Uri.parse("tel:" + number));
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideProgress();

                showError();

            }
        });
    }


    /**
     * Tints the toolbar and tab bar with the stored background color and the title with the stored
     * font color; unlike the bank screen, white text is applied as well. A bad color string makes
     * parseColor throw, which is caught and logged, and any colors applied before it stay.
     */
    void applyColors() {
        try {
            String color = prefs.readString("color");
            String fontcolor = prefs.readString("fontcolor");

            if (color.length() > 0 && color != null) {
                toolbar.setBackgroundColor(Color.parseColor(color));
                tabLayout.setBackgroundColor(Color.parseColor(color));
            }

            if (fontcolor != null && fontcolor.length() > 0) {
                titleView.setTextColor(Color.parseColor(fontcolor));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new error dialog on each call with the fixed errorMessage. OK dismisses it through
     * the task and again through the button's own handler, and any failure while it is built is
     * caught and logged.
     */
    public void showError() {

        try {
            okDialog = new ErrorDialog(getContext());
            okDialog.setTitle("Oops");
            okDialog.setMessage(errorMessage);
            okDialog.setOkButtonText("OK");
            okDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    okDialog.dismiss();

                }
            });
            okDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows popupMessage with an empty title; OK finishes the current activity and then starts
     * Splash from this fragment.
     */
    public void showExitDialog() {

        try {
            errorDialog = new ErrorDialog(getActivity());
            errorDialog.setTitle("");
            errorDialog.setMessage(popupMessage);
            errorDialog.setOkButtonText("OK");
            errorDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), Splash.class);
                    startActivity(intent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        errorDialog.show();


    }
}
