/*
 * Shows a user's margin settings as one tab per service type. onCreate creates the shared static
 * lists, reads the margin id and name from the Intent, and calls loadMargins. loadMargins posts a
 * "user_margin" request and, on success, starts loadVariableIds, turns each returned row into a
 * MarginItem2, and builds the tabs and the pager from one row per service type. loadVariableIds
 * stores the rows of a second request in AppState. The static lists and selectedTab are public and
 * are replaced on each onCreate, so other code sees the most recent instance's data.
 */
package com.telvelin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TabPagerAdapter2;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.MarginItem2;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import retrofit2.Response;

import retrofit2.Call;
import retrofit2.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarginEditOption extends AppCompatActivity implements TabLayout.OnTabSelectedListener {


    /**
     * allMargins holds every parsed row, while uniqueMargins ends up with one row per service
     * type.
     */
    public static ArrayList<MarginItem2> allMargins ;
    public static ArrayList<MarginItem2> uniqueMargins;
    public static ArrayList<MarginItem2> commissionList ;
    /**
     * Each successful load appends allMargins to this list.
     */
    public static ArrayList<ArrayList<MarginItem2>> marginGroups ;

    String response;
    String message;
    ErrorDialog dialog;
    PrefsManager session;
    FontTextView titleView;
    String backgroundColor,fontColor;
    Toolbar toolbar;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Holds the text of the tab picked last, readable without a reference to this activity.
     */
    public static String selectedTab="";
    ArrayList<HashMap<String, String>> remittanceList;
    String marginId;
    String marginName;
    ArrayList<MarginItem2> marginList;



    /**
     * Posts the user, margin and network values from preferences. On an "Action" of "1" it fills
     * the lists and tabs; otherwise it shows the server's message.
     */
    public void loadMargins() {

        // The info dialog stays up until this callback or the one in loadVariableIds dismisses it.
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String,String>inputMap=new HashMap<>();
        //margin_id, network1, networktype, network2

        inputMap.put("type", "user_margin");
        inputMap.put("userid",session.readString("userid"));
        inputMap.put("eDevice", "ANDROID");
        // marginId is null when the Intent carried no extras.
        inputMap.put("margin_id",marginId);
        inputMap.put("admin_id", "10001");
        inputMap.put("roleid",session.readString("roleid"));
        inputMap.put("token",session.readString("token"));
        inputMap.put("network1",session.readString("network1"));
        inputMap.put("network2",session.readString("network2"));
        inputMap.put("networktype",session.readString("networktype"));

        Callback<Object> apiCallback = new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {

                try {
                    response = new String();
                    message = new String();
                    marginList = new ArrayList<>();

                    // The body is turned back into JSON text so the AppUtils helpers can read
                    // fields from it by name.
                    response = ApiClient.getGson().toJson(apiResponse.body());
                    Log.d("stocktrasnfer",""+response);
                    if(AppUtils.getJsonString("Action", response).equals("1")) {
                        // also fetch the variable id list
                        loadVariableIds();

                        message = AppUtils.getJsonString("message", response);
                        JSONArray jsonArray = AppUtils.getJsonArray("data", response);

                        // getString throws when a row lacks any of these keys, which jumps to the
                        // catch below and skips building the tabs.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MarginItem2 contactObject = new MarginItem2();
                            contactObject.setMargin(jsonArray.getJSONObject(i).getString("margin"));
                            contactObject.setMstatus(jsonArray.getJSONObject(i).getString("mstatus"));
                            contactObject.setMarginType(jsonArray.getJSONObject(i).getString("margin_type"));
                            contactObject.setMaximum(jsonArray.getJSONObject(i).getString("maximum"));
                            contactObject.setType(jsonArray.getJSONObject(i).getString("type"));
                            contactObject.setProviderKey(jsonArray.getJSONObject(i).getString("provider_key"));
                            contactObject.setServiceType(jsonArray.getJSONObject(i).getString("service_type"));
                            contactObject.setMMargin(jsonArray.getJSONObject(i).getString("m_margin"));
                            contactObject.setUstatus(jsonArray.getJSONObject(i).getString("ustatus"));
                            contactObject.setServiceProvider(jsonArray.getJSONObject(i).getString("service_provider"));
                            contactObject.setVariableId(jsonArray.getJSONObject(i).getString("variable_id"));
                            // m_variable_id is read only for REMITTANCE rows; every other service
                            // type gets an empty string.
                            if(jsonArray.getJSONObject(i).getString("service_type").equals("REMITTANCE")) {
                                contactObject.setMVariableId(jsonArray.getJSONObject(i).getString("m_variable_id"));
                            }
                            else
                            {
                                contactObject.setMVariableId("");
                            }
                            // These fields are not in the reply and are set to empty strings.
                            contactObject.setMarginName("");
                            contactObject.setNetwork2("");
                            contactObject.setNetwork1("");
                            contactObject.setMarginId("");
                            marginList.add(contactObject);


                        }

                        DialogManager.getInstance().dismissInfoDialog();
                        // allMargins receives every row before the removals below. uniqueMargins
                        // then becomes the same list object as marginList, so the removals also
                        // shorten marginList.
                        allMargins.addAll(marginList);
                        uniqueMargins=marginList;

                        marginGroups.add(allMargins);

                        // keep one item per group name, one tab each
                        for (int j = 0; j < uniqueMargins.size(); j++) {
                            // Drops later rows that repeat an earlier service type, keeping the
                            // first. The k-- rechecks the row that shifts into slot k. For
                            // example, types [A,B,A,C,B] become [A,B,C,B] at j=0 and then [A,B,C]
                            // at j=1.
                            for (int k = j + 1; k < uniqueMargins.size(); k++) {
                                if (uniqueMargins.get(j).getServiceType().equals(uniqueMargins.get(k).getServiceType())) {
                                    uniqueMargins.remove(k);
                                    k--;
                                }
                            }
                        }


                        Log.d("Commissionfirstafter",""+commissionList.size());

                        if (uniqueMargins != null && uniqueMargins.size() > 0)

                        {
                            for (int m = 0; m < uniqueMargins.size(); m++) {

                                // Tab titles are service types in the order they first appear.
                                tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(uniqueMargins.get(m).getServiceType())));

                            }
                        }
                        // The adapter gets the same deduplicated list, so page positions line up
                        // with the service types.
                        viewPager.setAdapter(new TabPagerAdapter2(getSupportFragmentManager(),uniqueMargins));
                        // setupWithViewPager refills the tabs from the adapter's page titles,
                        // replacing the tabs added above.
                        tabLayout.setupWithViewPager(viewPager);




                    }

                    else
                    {
                        // Any "Action" other than "1" closes the dialog and shows the server's
                        // message text.
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", response);
                        showMessage();

                    }


                }
                catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // On a network failure the dialog closes and no tabs are created.
                Log.d("throwable",""+t);
                DialogManager.getInstance().dismissInfoDialog();
            }



        };

        ApiClient.getClient().create(ApiService.class).postParams(inputMap).enqueue(apiCallback);
    }




    /**
     * Fetches the "VariableIDSelection" rows and stores them in AppState. Nothing on this screen
     * is changed.
     */
    public void loadVariableIds() {

        HashMap<String,String>inputMap=new HashMap<>();

        inputMap.put("type", "VariableIDSelection");
        inputMap.put("eDevice", "ANDROID");

        inputMap.put("userid",session.readString("userid"));
        inputMap.put("admin_id", "10001");

        inputMap.put("roleid",session.readString("roleid"));
        inputMap.put("token",session.readString("token"));


        Callback<Object> httpCallback=new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {

                try {
                    // This dismisses the same shared dialog that loadMargins opened, whichever
                    // reply comes first.
                    DialogManager.getInstance().dismissInfoDialog();
                    response = new String();

                    remittanceList=new ArrayList<>();
                    response = ApiClient.getGson().toJson(apiResponse.body());
                    Log.d("stocktrasnfer",""+response);
                    if(AppUtils.getJsonString("Action", response).equals("1")) {
                        JSONArray jArray = AppUtils.getJsonArray("data", response);

                        HashMap<String, String> secondLevel = new HashMap<>();
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject rowObject = AppUtils.getJsonObjectAt(jArray, i);

                            // Gson turns each row object into a map from key to value.
                            Type type = new TypeToken<HashMap<String, Object>>() { }.getType();
                            HashMap<String, String> data = ApiClient.getGson().fromJson(rowObject.toString(), type);


                            remittanceList.add(data);

                        }

                        // The whole row list in AppState is replaced, and only when "Action" is
                        // "1"; otherwise AppState keeps its earlier rows.
                        AppState.getInstance().setWalletRows(remittanceList);
                        Log.d("remmitancevalue",""+AppState.getInstance().getWalletRows().size());

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable e) {

                DialogManager.getInstance().dismissInfoDialog();
            }

        };

        ApiClient.getService().postParams(inputMap).enqueue(httpCallback);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {


    }
    /**
     * Shows the message field, which the caller sets just before calling.
     */
    public void showMessage() {
        dialog = new ErrorDialog(this);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setOkButtonText("OK");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getText();

        // String.valueOf gives "null" for a tab without text.
        selectedTab = String.valueOf(tab.getText());
        Log.d("tabselected",""+selectedTab);

    }

      @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.margineditoption);


        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleView=(FontTextView)findViewById(R.id.toolbar_title);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        session=new PrefsManager(getApplicationContext());


        // The lists are static, so creating them here drops the data of any earlier instance.
        allMargins=new ArrayList<>();
        uniqueMargins=new ArrayList<>();
        commissionList=new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);



        marginGroups=new ArrayList<>();

        if(getIntent().getExtras()!=null) {
            marginId = getIntent().getStringExtra("marginid");
            marginName = getIntent().getStringExtra("margin_name");

            // The margin id is also stored in AppState for use by other screens.
            AppState.getInstance().setMarginId(marginId);
            titleView.setText(marginName);

        }



        // The request is asynchronous, so applying the colors below does not wait for it.
        loadMargins();

        try {

            backgroundColor = session.readString("color");
            fontColor = session.readString("fontcolor");

            // A null or empty color leaves the layout's default background.
            if (backgroundColor != null && backgroundColor.length() > 0) {



                // Color.parseColor throws on text it cannot read, and the catch below then leaves
                // the remaining colors unset.
                toolbar.setBackgroundColor(Color.parseColor(backgroundColor));

                tabLayout.setBackgroundColor(Color.parseColor(backgroundColor));



            }

            if (fontColor.length() > 0 && fontColor != null) {

                titleView.setTextColor(Color.parseColor(fontColor));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
