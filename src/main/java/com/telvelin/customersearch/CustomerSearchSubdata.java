/*
 * Shows a customer's records fetched from the server and returns the one the user picks to the
 * calling activity. onCreate reads the "idvalue" extra, prepares the RecyclerView and calls
 * loadCustomers. loadCustomers posts a request and, when the reply's Action is "1", builds
 * CustomerRecord objects and binds them through CustomerSearchAdapter with a
 * ProviderSelectHandler. The floating button calls openSubCustomers, which fetches an operator
 * list, stores it in the AppState singleton and opens MySubCustomer with the same id. onResume
 * reloads the list when the shared AppUtils.customerListChange flag equals "check".
 */
package com.telvelin.customersearch;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerSearchSubdata extends AppCompatActivity {
    /**
     * response holds the latest server reply as JSON text, and both request callbacks overwrite
     * it, so it reflects whichever reply arrived last. customerId comes from the launching intent,
     * is sent as "id" and is forwarded to MySubCustomer.
     */
    String response, customerId, serviceType;
    LinearLayout serviceDataLayout;
    PrefsManager prefs;
    CustomerSearchAdapter customerAdapter;
    CustomerSearchAdapter2 filterAdapter;
    /**
     * message keeps the "message" field of the last customer-list reply; providerKey and mobile
     * are filled by ProviderSelectHandler just before the result is returned.
     */
    String message, providerKey, mobile;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ArrayList<HashMap<String, String>> operatorList;
    /**
     * Rebuilt from an empty list on every customer-list reply, so a reload replaces the previous
     * rows rather than appending to them.
     */
    ArrayList<CustomerRecord> customerList;



    /**
     * Walks the view tree depth-first and turns every TextView it reaches white, descending into
     * ViewGroups and leaving other views unchanged; a null view returns at once. It is used on the
     * toolbar SearchView so that its inner text field shows white text.
     */
    private void applyWhiteText(View v) {
        if (v == null) return;

        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.WHITE);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyWhiteText(vg.getChildAt(i));
            }
        }
    }
    FloatingActionButton fab;
    FontTextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups would
        // return null.
        setContentView(R.layout.customersearchsub);

        response = new String();
        customerId = new String();
        serviceType = new String();
        toolbar = findViewById(R.id.toolbar1);
        prefs = new PrefsManager(CustomerSearchSubdata.this);
        RelativeLayout lay = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // Installing the toolbar as the action bar lets onCreateOptionsMenu place the search item
        // on it.
        setSupportActionBar(toolbar);
        fab = findViewById(R.id.fab);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        titleView.setText("Customer Number Search");
        Edittext_ipay searchView = (Edittext_ipay) findViewById(R.id.searchcustomer);
        serviceDataLayout = (LinearLayout) findViewById(R.id.servicedatatype);
        // Stays hidden until loadCustomers receives a reply containing records.
        serviceDataLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.onewaytour);
        Bundle b = getIntent().getExtras();
        // The id is read only when extras exist; otherwise customerId stays an empty string and is
        // sent as an empty "id".
        if (b != null) {
            customerId = getIntent().getStringExtra("idvalue");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        // The request is asynchronous, so onCreate finishes and the listeners below are attached
        // before the reply arrives.
        loadCustomers();
        providerKey = new String();
        mobile = new String();

        // Tapping the toolbar closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubCustomers();

            }
        });

    }

    /**
     * Shows a progress dialog and posts the session values stored in PrefsManager together with
     * the customer id. Retrofit delivers the reply or failure to the callback below on the main
     * thread, so it can update views directly.
     */
    public void loadCustomers() {
        DialogManager.getInstance().showInfoDialog(CustomerSearchSubdata.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "mycustomers_data");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("token", prefs.readString("token"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("id", customerId);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    message = new String();
                    // The dialog is dismissed before any parsing, so it closes even if the reply
                    // cannot be read.
                    DialogManager.getInstance().dismissInfoDialog();
                    CustomerSearchSubdata.this.response = new String();
                    // The body arrives as a generic Object and is serialized back to JSON text so
                    // that the AppUtils helpers can read its fields by name.
                    CustomerSearchSubdata.this.response = ApiClient.getGson().toJson(response.body());
                    customerList = new ArrayList<>();
                    Log.d("stocktransfer", CustomerSearchSubdata.this.response + "");
                    // Only Action "1" builds the list. Any other value only stores the server
                    // message and leaves the screen as it was.
                    if (AppUtils.getJsonString("Action", CustomerSearchSubdata.this.response).equals("1")) {
                        message = AppUtils.getJsonString("message", CustomerSearchSubdata.this.response);
                        try {
                            JSONArray customerArray = AppUtils.getJsonArray("customer_data", CustomerSearchSubdata.this.response);
                            if (customerArray != null || customerArray.length() > 0) {
                                // Each element needs id, cust_id, account, zone, service,
                                // provider_key, status and date. A missing key makes getString
                                // throw; the exception is caught below, and because binding
                                // happens after the loop, none of the records are shown.
                                for (int i = 0; i < customerArray.length(); i++) {
                                    CustomerRecord record = new CustomerRecord();
                                    record.setId(customerArray.getJSONObject(i).getString("id"));
                                    record.setCustId(customerArray.getJSONObject(i).getString("cust_id"));
                                    // The "account" field is stored through setAmount.
                                    record.setAmount(customerArray.getJSONObject(i).getString("account"));
                                    record.setZone(customerArray.getJSONObject(i).getString("zone"));
                                    record.setService(customerArray.getJSONObject(i).getString("service"));
                                    // "hint" is optional and becomes an empty string when absent.
                                    if (customerArray.getJSONObject(i).has("hint")) {
                                        record.setHint(customerArray.getJSONObject(i).getString("hint"));
                                    } else {
                                        record.setHint("");
                                    }
                                    record.setProviderKey(customerArray.getJSONObject(i).getString("provider_key"));
                                    record.setStatus(customerArray.getJSONObject(i).getString("status"));
                                    record.setDate(customerArray.getJSONObject(i).getString("date"));
                                    customerList.add(record);
                                }
                                serviceDataLayout.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(
                                        CustomerSearchSubdata.this, LinearLayoutManager.VERTICAL, false));
                                // A new adapter is made on every load. It receives a
                                // ProviderSelectHandler so that choosing a row returns the
                                // selection through this activity.
                                customerAdapter = new CustomerSearchAdapter(CustomerSearchSubdata.this,
                                        customerList,new ProviderSelectHandler());
                                recyclerView.setAdapter(customerAdapter);
                                customerAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        message = AppUtils.getJsonString("message", CustomerSearchSubdata.this.response);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Sends the same session parameters as loadCustomers with type "mnetworkall" and without an
     * "id". It opens MySubCustomer only after the operator list has been parsed.
     */
    public void openSubCustomers() {
        DialogManager.getInstance().showInfoDialog(CustomerSearchSubdata.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "mnetworkall");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("token", prefs.readString("token"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    CustomerSearchSubdata.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktransfer", CustomerSearchSubdata.this.response + "");
                        try {
                            operatorList = new ArrayList<>();
                            // If the "operator" array cannot be read, or an element fails to
                            // convert, the catch below shows the reply's message, or a fallback
                            // text when that message is empty, and no screen is opened.
                            JSONArray devicearray = AppUtils.getJsonArray("operator", CustomerSearchSubdata.this.response);

                            HashMap<String, String> map = new HashMap<>();
                            for (int i = 0; i < devicearray.length(); i++) {
                                JSONObject jsonobject = AppUtils.getJsonObjectAt(devicearray, i);
                                // A new map is assigned on each pass, so every entry in
                                // operatorList is a separate map keyed by the operator object's
                                // field names.
                                map = (HashMap) ApiClient.getGson().fromJson(jsonobject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType());
                                operatorList.add(map);
                            }

                            // The operator rows reach MySubCustomer through the AppState
                            // singleton; the intent carries only the id.
                            AppState.getInstance().setCustomerOperatorRows(operatorList);

                            Intent goToSList = new Intent(CustomerSearchSubdata.this, MySubCustomer.class);
                            // The extra is named "id" here, whereas onCreate reads "idvalue".
                            goToSList.putExtra("id", customerId);
                            startActivity(goToSList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String reason = AppUtils.getJsonString("message", CustomerSearchSubdata.this.response);
                            Toast.makeText(CustomerSearchSubdata.this,
                                    reason.isEmpty() ? "Unable to load operators" : reason,
                                    Toast.LENGTH_SHORT).show();
                        }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Receives the adapter's selection and uses only its first three arguments: text as the
     * provider key, mobile, and type as the service. id and rowIndex are ignored. It returns the
     * three values as the extras "providerkey", "mobile" and "service" with RESULT_OK, then
     * finishes.
     */
    class ProviderSelectHandler implements FiveFieldCallback {
        @Override
        public void onFiveFields(String text, String mobile, String type, String id, String rowIndex) {
            CustomerSearchSubdata.this.providerKey = text;
            CustomerSearchSubdata.this.mobile = mobile;
            CustomerSearchSubdata.this.serviceType = type;
            Intent callback = new Intent();
            callback.putExtra("providerkey", providerKey);
            callback.putExtra("mobile", CustomerSearchSubdata.this.mobile);
            callback.putExtra("service", serviceType);
            setResult(RESULT_OK, callback);
            finish();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // HONEYCOMB is API level 11; on older systems the search item is removed from the menu
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView mSearchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            mSearchView.setIconifiedByDefault(false);
            // The maximum width lets the search field span the whole toolbar.
            mSearchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is wrapped in an HTML font tag so that it appears white like the other
            // toolbar text.
            mSearchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                    try {
                        filterAdapter.getFilter().filter(s);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting runs the same filter as typing, and both paths return false.
                    try {
                        filterAdapter.getFilter().filter(s);
                        return false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });
            // Applied after the SearchView is configured, so its inner text views exist and are
            // turned white along with the rest.
            applyWhiteText(mSearchView);
        } else {
            menu.removeItem(R.id.action_filter_search);
        }
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // customerListChange is a static flag shared through AppUtils. It is cleared before
        // reloading, so each "check" triggers exactly one reload. The null test comes first so
        // that equals is never called on null.
        if (AppUtils.customerListChange != null && AppUtils.customerListChange.equals("check")) {
            AppUtils.customerListChange = "";
            loadCustomers();
        }
    }


}
