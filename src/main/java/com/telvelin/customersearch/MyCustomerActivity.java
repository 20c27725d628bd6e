/*
 * Shows the signed-in user's customers fetched from the server in a searchable list, and lets the
 * user add a customer through a full-screen popup form. onCreate wires the views and calls
 * loadCustomers, which posts a "mycustomers" request and builds a CustomerSearchAdapter2 from the
 * reply's "customer" array. The floating button opens showAddPopup, which builds operator labels
 * from AppState's customer operator rows; showProviderDialog stores the chosen row's provider name
 * and key. Confirming calls addCustomer, whose success confirmation reloads the list when tapped.
 * The request callbacks share the message, response and providerKey fields, and the adapter stays
 * null until the first successful load.
 */
package com.telvelin.customersearch;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;


import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class MyCustomerActivity extends AppCompatActivity {
    /**
     * Null until loadCustomers gets an Action of "1"; each later successful load replaces it with
     * a new instance, so the search listeners always filter the current one.
     */
    CustomerSearchAdapter2 adapter;
    FontTextView titleView;
    Toolbar toolbar;
    String customerName,customerMobile,customerHints;
    Edittext_ipay nameInput, mobileInput, hintsInput, operatorInput;

    Button_ipay confirmButton, cancelButton;
    ErrorDialog messageDialog;
    PrefsManager sessionStore;
    /**
     * Both request callbacks overwrite these: response holds the last reply body re-serialised as
     * JSON text, and message holds the text that showMessageDialog or showConfirmationThenReload
     * displays.
     */
    String message,response;
    ArrayList<CustomerRecord> customers;
    /**
     * Set by the operator chooser and reset to empty each time the add popup opens; providerKey is
     * sent as "mnetwork" by addCustomer.
     */
    String providerKey, providerName;
    PopupWindow addPopup;
    ArrayList<HashMap<String, String>> providers;
    ArrayList<String> providerNames;
    String providerLabel;
    FloatingActionButton addButton;
    String pendingAction;

    RecyclerView customerList;

    /**
     * Walks the view tree depth-first and turns every TextView it reaches white; other leaf views
     * and null are left alone. It recurses through nested ViewGroups, so it reaches text views
     * however deep the search widget nests them.
     */
    private void applyWhiteText(View target) {
        if (target != null) {
            if (target instanceof TextView) {
                ((TextView) target).setTextColor(Color.WHITE);
            } else if (target instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) target;
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyWhiteText(group.getChildAt(i));
                }
            }
        }
    }

    private void showAddPopup() {
        // The operator lists and the chosen key are rebuilt on every open, so a selection made in
        // an earlier popup never carries over into a new customer.
        providerNames=new ArrayList<>();
        providerKey=new String();
        providerName=new String();
        providers=new ArrayList<HashMap<String, String>>();

        // With no customer operator rows, providerNames stays empty and the operator dialog shows no items.
        // The form then cannot pass the operator check.
        if (AppState.getInstance().getCustomerOperatorRows()!=null) {
            providers.addAll(AppState.getInstance().getCustomerOperatorRows());
            if(providers!=null && providers.size()>0){
                for (int x=0;x<providers.size();x++){
                    HashMap<String,String>map=providers.get(x);
                    // Every customer operator row must hold "service_provider" and "service_type". A missing
                    // key throws here and the popup never opens. The label looks like "provider -
                    // type".
                    providerLabel=map.get("service_provider").toString()+" - "+map.get("service_type").toString();
                    providerNames.add(providerLabel);
                    Log.d("typevatrin",""+providerNames.size());
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View popupLayout = inflater.inflate(R.layout.editmyscustomerdata, null);
        FontBoldTextView titleLabel = popupLayout.findViewById(R.id.complaintIdLabel);
        titleLabel.setText("Add Customer");
        cancelButton = popupLayout.findViewById(R.id.btn_cancel);
        confirmButton = popupLayout.findViewById(R.id.btn_confirm);
        nameInput = popupLayout.findViewById(R.id.marginnameadd);
        operatorInput = popupLayout.findViewById(R.id.service_type);
        mobileInput = popupLayout.findViewById(R.id.marginnnotesadd);
        hintsInput = popupLayout.findViewById(R.id.mycushints);
        TextInputLayout hintsLayout = popupLayout.findViewById(R.id.hintslayout);
        TextInputLayout operatorLayout = popupLayout.findViewById(R.id.parentidlayout);

        // MATCH_PARENT in both directions plus the focusable flag gives the popup the full screen
        // and lets its text fields take keyboard input.
        addPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        addPopup.setTouchable(true);
        addPopup.setOutsideTouchable(true);
        // PopupWindow only dismisses on outside touches when it has a background drawable on older
        // platform versions, so an empty bitmap drawable is set.
        addPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        addPopup.setAnimationStyle(R.style.PopupAnimation);
        addPopup.getContentView().setFocusableInTouchMode(true);
        addPopup.getContentView().setFocusable(true);

        nameInput.setText(customerName);
        mobileInput.setText(customerMobile);
        // This placeholder also marks "no operator chosen": the confirm handler compares the
        // field's text against this exact string.
        operatorInput.setText("Select Operator");
        hintsInput.setText(customerHints);
        confirmButton.setText("ADD");

        addPopup.showAtLocation(popupLayout, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPopup.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (name, mobile, operator) and only the first failure is
                // toasted. Only the empty string fails, so a name of " " passes the check.
                if(nameInput.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Enter Name",Toast.LENGTH_SHORT).show();
                }
                else if(mobileInput.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Enter Mobile",Toast.LENGTH_SHORT).show();
                }

                else {
                    if(operatorInput.getText().toString().equals("Select Operator"))
                    {//if not selected
                        Toast.makeText(getApplicationContext(),"Select Operator",Toast.LENGTH_SHORT).show();

                    } else{
                        // The popup is dismissed first; addCustomer still reads the input views
                        // afterwards, and they keep their text after dismissal.
                        addPopup.dismiss();
                         addCustomer();
                    }
                }



            }
        });

        operatorInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the "provider - type" labels built when the popup opened.
                showProviderDialog("", providerNames);
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mobileInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fills a plain list adapter with values and shows a non-blocking chooser. The dialog has not
     * been answered when the method returns, so the returned providerKey is whatever the field
     * held before (empty right after the popup opens). The selection reaches providerKey and
     * providerName later, through the click handler.
     */
    public String showProviderDialog(String title, ArrayList<String> values) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);

        for(int x=0;x<values.size();x++){
            arrayAdapter.add(values.get(x));
        }



        builder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int selectedValue) {
                        // The chosen label ends up in the operator field, so addCustomer sends it
                        // as "mnetwork_name". Example: provider "X" with type "Y" gives "X - Y".
                        operatorInput.setText(arrayAdapter.getItem(selectedValue));
                        // The row index comes from the adapter, so the customer operator rows must still be in
                        // the same order as when providerNames was built in showAddPopup. Each row
                        // needs "service_provider" and "provider_key", or toString() throws.
                        providerName=AppState.getInstance().getCustomerOperatorRows().get(selectedValue).get("service_provider").toString();
                        providerKey=AppState.getInstance().getCustomerOperatorRows().get(selectedValue).get("provider_key").toString();

                    }
                });
        builder.show();
        return providerKey;
    }

    /**
     * Shows a wait dialog, posts the list request and rebuilds the RecyclerView adapter from the
     * reply. It also runs from onCreate, after an add is confirmed, and whenever the adapter
     * invokes ReloadListener.
     */
    public void loadCustomers() {
    DialogManager.getInstance().showInfoDialog(MyCustomerActivity.this, "Please Wait", "While Processing");

        // The session values come from PrefsManager, so sessionStore must exist before this runs;
        // onCreate creates it before its own call.
        final HashMap<String,String>parameters=new HashMap<>();
        parameters.put("type","mycustomers");
        parameters.put("eDevice","ANDROID");
        parameters.put("admin_id","10001");
        parameters.put("userid",sessionStore.readString("userid"));
        parameters.put("token",sessionStore.readString("token"));
        parameters.put("roleid",sessionStore.readString("roleid"));
        parameters.put("appversion","1.0.3");
        parameters.put("appversioncode",AppUtils.appVersionCode);
        parameters.put("network1",sessionStore.readString("network1"));
        parameters.put("network2",sessionStore.readString("network2"));
        parameters.put("networktype",sessionStore.readString("networktype"));


        Call<Object> custRequest = ApiClient.getClient().create(ApiService.class).postParams(parameters);
        // Asynchronously send the request and notify callback of its response
        // or if an error occurred talking to the server, creating the request,
        // or processing the response.
        custRequest.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    // The wait dialog is dismissed before any parsing, so it still closes if a
                    // later step throws into the outer catch.
                    DialogManager.getInstance().dismissInfoDialog();
                    MyCustomerActivity.this.response=new String();
                    // The Retrofit body arrives as a generic Object; turning it back into JSON
                    // text lets the AppUtils helpers read "Action", "message" and "customer" from
                    // it.
                    MyCustomerActivity.this.response = ApiClient.getGson().toJson(response.body());
                    // A fresh list on each reply drops rows from the previous load, even when the
                    // new array is empty.
                    customers= new ArrayList<CustomerRecord>();
                    Log.d("stocktransfer", ""+MyCustomerActivity.this.response);
                    if (AppUtils.getJsonString("Action", MyCustomerActivity.this.response).equals("1")) {
                        message= AppUtils.getJsonString("message", MyCustomerActivity.this.response);
                        try {
                            JSONArray customerArray = AppUtils.getJsonArray("customer", MyCustomerActivity.this.response);

                            // A missing or empty array leaves the list empty. An adapter is still
                            // installed, so the screen clears and search has something to filter.
                            if (customerArray != null&&customerArray.length()>0) {
                                for (int a = 0; a < customerArray.length(); a++) {
                                    CustomerRecord custRecord = new CustomerRecord();
                                    // optString reads a missing field as an empty string, so the
                                    // row still shows and the adapter is still installed.
                                    custRecord.setId(customerArray.getJSONObject(a).optString("id"));
                                    custRecord.setCustId(customerArray.getJSONObject(a).optString("userid"));
                                    custRecord.setAccount(customerArray.getJSONObject(a).optString("mobile"));
                                    custRecord.setReference(customerArray.getJSONObject(a).optString("name"));
                                    custRecord.setHint(customerArray.getJSONObject(a).optString("hint"));
                                    custRecord.setProviderKey(customerArray.getJSONObject(a).optString("provider_key"));
                                    custRecord.setStatus(customerArray.getJSONObject(a).optString("status"));
                                    custRecord.setDate(customerArray.getJSONObject(a).optString("date"));
                                    customers.add(custRecord);
                                }
                            }



                            customerList.setLayoutManager(new LinearLayoutManager(MyCustomerActivity.this,LinearLayoutManager.VERTICAL,false));
                            // ReloadListener gives the adapter a way to trigger a full reload of
                            // this screen.
                            adapter =new CustomerSearchAdapter2(MyCustomerActivity.this,customers,new ReloadListener());
                            customerList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        message= AppUtils.getJsonString("message", MyCustomerActivity.this.response);

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // A network failure only closes the wait dialog; any adapter from an earlier load
                // keeps showing.
                DialogManager.getInstance().dismissInfoDialog(
                );
            }
        });

}


    /**
     * Posts the form values as an "add_customer" request. The operator goes out twice: providerKey
     * as "mnetwork" and the field's label as "mnetwork_name". The mobile, name and hints values
     * are sent exactly as typed.
     */
    public void addCustomer() {

        DialogManager.getInstance().showInfoDialog(MyCustomerActivity.this, "Please Wait", "While Processing");
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type","add_customer");
        parameters.put("eDevice", "ANDROID");
        parameters.put("mobile", mobileInput.getText().toString());
        parameters.put("fname", nameInput.getText().toString());
        parameters.put("hints", hintsInput.getText().toString());
        parameters.put("mnetwork", providerKey);
        parameters.put("mnetwork_name", operatorInput.getText().toString());
        parameters.put("userid",sessionStore.readString("userid"));
        parameters.put("admin_id", "10001");
        parameters.put("roleid",sessionStore.readString("roleid"));
        parameters.put("token",sessionStore.readString("token"));
        ApiClient.getService().postParams(parameters).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    MyCustomerActivity.this.response = new String();
                    MyCustomerActivity.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + MyCustomerActivity.this.response);
                    if (AppUtils.getJsonString("Action", MyCustomerActivity.this.response).equals("1")) {
                        message = AppUtils.getJsonString("message", MyCustomerActivity.this.response);
                        // Marks the shared AppUtils.customerListChange value as "check" whenever
                        // an add succeeds.
                        AppUtils.customerListChange="check";
                        showConfirmationThenReload();
                    } else {
                        message = AppUtils.getJsonString("message", MyCustomerActivity.this.response);
                        // An empty server message would leave a blank dialog, so a fixed text
                        // takes its place.
                        if (message.isEmpty()) {
                            message = "Unable to add customer";
                        }
                        showMessageDialog();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                // A fixed text is used because no server reply exists when the request fails.
                message = "Unable to add customer. Please check your connection and try again.";
                showMessageDialog();
            }
        });


    }

    /**
     * Builds a new ErrorDialog on each call, showing whatever message holds at that moment, so
     * message must be set first. OK only closes the dialog.
     */
    public void showMessageDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
    /**
     * The list reloads only after the user taps Ok, and the secondary dialog is dismissed before
     * the new request's wait dialog appears.
     */
    public void showConfirmationThenReload() {
        DialogManager.getInstance().showSecondarySuccessDialog(this, "", message, "Ok",
                () -> {
                    DialogManager.getInstance().dismissSecondaryDialog();
                    pendingAction = "add";
                    loadCustomers();
                });
    }



    /**
     * Handed to each new CustomerSearchAdapter2. It ignores all five values it receives and always
     * reloads the whole list from the server.
     */
    class ReloadListener implements FiveFieldCallback
    {

        @Override
        public void onFiveFields(String f1, String f2, String f3, String f4, String f5) {
            loadCustomers();

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, or they find nothing.
        setContentView(R.layout.mycustomerparent);
        message=new String();
        titleView=findViewById(R.id.toolbar_title);
        toolbar=findViewById(R.id.toolbar1);
        response=new String();

        customers=new ArrayList<CustomerRecord>();
        providerNames=new ArrayList<String>();
        // Created before loadCustomers runs at the end of this method, because the request reads
        // the user id, token, role and network values from it.
        sessionStore=new PrefsManager(this);

        providerLabel=new String();

        setSupportActionBar(toolbar);
        // Looked up before the first request is sent, because the response callback sets this
        // view's layout manager and adapter.
        customerList=findViewById(R.id.memberDetailsRecyclerView);
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText("Add Customer");
        addButton=(FloatingActionButton)findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPopup();
            }
        });

        // The first load starts as soon as the screen is built; the list stays empty until the
        // reply arrives.
        loadCustomers();


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Build Search box & its query listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The search widget uses the platform SearchManager and the activity's searchable
            // configuration, and is expanded by default at unlimited width so it fills the
            // toolbar.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is wrapped in a font tag so it appears white on the toolbar.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));

            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        // Before the first successful load the adapter is null. The resulting
                        // exception is caught and printed, so typing does nothing until the list
                        // arrives.
                        adapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the SearchView's own handling of the event in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
            // Run after the search view is set up, so its text views are recoloured white.
            applyWhiteText(searchView);

        } else {
            // On platform versions below the check the search item is removed, so no filtering is
            // offered.
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

}
