/*
 * Lists the customer entries for one customer id and lets the user add a new operator account to
 * it. onCreate takes the id from the intent into a static field and calls loadCustomers, which
 * posts a request and rebuilds the list adapter from the returned customer_data array. The
 * floating button opens a full-screen popup. Its operator picker fills providerKey and
 * providerName, and ADD calls addCustomer, whose success dialog calls loadCustomers again. The
 * search box filters whichever adapter the most recent load installed, and several fields
 * (message, responseText, providerKey, adapter) are shared across these callbacks.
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
import android.view.MenuItem;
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
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;


import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class MySubCustomer extends AppCompatActivity {
    String message;
    ErrorDialog dialog;
    ArrayList<CustomerRecord> customers;
    FloatingActionButton addFab;
    RecyclerView recyclerView;
    ArrayList<HashMap<String, String>> operatorList;
    CustomerListAdapter adapter;
    FontTextView titleView;
    Toolbar toolbar;
    String responseText;
    /**
     * Static, so it outlives this activity instance; when an intent carries no extras the id from
     * an earlier screen is reused.
     */
    static String customerId;
    PopupWindow popup;
    String initialName, initialNotes, initialHints, selectedOperator;
    Edittext_ipay nameInput, operatorInput, accountInput, hintsInput;
    ArrayList<String> operatorNames;
    Button_ipay addButton, cancelButton;
    PrefsManager session;
    String providerKey, providerName;
    /**
     * Walks the view tree recursively. Every TextView, including the EditText that holds the
     * query, turns white; ViewGroups are descended into, and other views are left alone.
     */
    private void colorTextWhite(View v) {
        if (v == null) return;

        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.WHITE);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                colorTextWhite(vg.getChildAt(i));
            }
        }
    }
    /* ===============================
       POPUP
    =============================== */
    private void showAddPopup() {
        // Reset on each open so a new popup starts with empty provider fields and a fresh label
        // list.
        operatorNames = new ArrayList<>();
        providerKey = new String();
        providerName = new String();
        operatorList = new ArrayList<HashMap<String, String>>();

        // Copies the shared operator rows and turns each into a label such as "A - B" from
        // service_provider and service_type. A row missing either key throws NullPointerException
        // here, before the popup is built.
        if (AppState.getInstance().getCustomerOperatorRows() != null) {
            operatorList.addAll(AppState.getInstance().getCustomerOperatorRows());
            if (operatorList != null && operatorList.size() > 0) {
                for (int k = 0; k < operatorList.size(); k++) {
                    HashMap<String, String> mapvalues = operatorList.get(k);
                    // Overwritten on every pass, so it ends as the last row's label.
                    selectedOperator = mapvalues.get("service_provider").toString() + " - " + mapvalues.get("service_type").toString();
                    operatorNames.add(selectedOperator);
                    Log.d("typevatrin", operatorNames.size() + "");
                }
            }
        }
        // Inflated with no parent, so the root's own layout params are ignored and the popup's
        // MATCH_PARENT size applies instead.
        View popupView = LayoutInflater.from(this).inflate(R.layout.editmyscustomerdata, null);
        TextInputLayout nLayout = (TextInputLayout) popupView.findViewById(R.id.noteslayout);
        TextInputLayout ihintlayout = (TextInputLayout) popupView.findViewById(R.id.hintslayout);

        TextInputLayout nilayout = (TextInputLayout) popupView.findViewById(R.id.marginlayout);

        // Hides the margin field and shows the notes field for this add form.
        nilayout.setVisibility(View.GONE);
        nLayout.setVisibility(View.VISIBLE);
        FontBoldTextView complaintText = popupView.findViewById(R.id.complaintIdLabel);
        complaintText.setText("Add Operator");
        cancelButton = popupView.findViewById(R.id.btn_cancel);
        addButton = popupView.findViewById(R.id.btn_confirm);
        nameInput = popupView.findViewById(R.id.marginnameadd);
        operatorInput = popupView.findViewById(R.id.service_type);
        // "Select Operator" is a sentinel that the ADD handler compares against, so both strings
        // must change together.
        operatorInput.setText("Select Operator");
         accountInput = popupView.findViewById(R.id.marginnnotesadd);
         hintsInput = (Edittext_ipay) popupView.findViewById(R.id.mycushints);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The final true makes the popup focusable so its edit texts can take keyboard input.
        popup = new PopupWindow(
                popupView,
                width,
                height,
                true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A background drawable is set so outside touches and the back key can dismiss the popup;
        // the null bitmap draws nothing.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.getContentView().setFocusableInTouchMode(true);
        popup.getContentView().setFocusable(true);
        nameInput.setText(initialName);
        accountInput.setText(initialNotes);
        hintsInput.setText(initialHints);
        addButton.setText("ADD");
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(v -> popup.dismiss());
        addButton.setOnClickListener(v -> {
                // Checks the account number first, then the operator sentinel. Only when both pass
                // does the popup close and addCustomer read the fields, which still hold their
                // text after dismiss.
                if(accountInput.getText().toString().equals("")){
                    Toast.makeText(MySubCustomer.this,"Enter Number",Toast.LENGTH_SHORT).show();
                }
                else if (operatorInput.getText().toString().equals("Select Operator")) {
                    Toast.makeText(MySubCustomer.this,"Select Operator",Toast.LENGTH_SHORT).show();
                } else {
                    popup.dismiss();
                    addCustomer();
                }
        });

        // Opens the picker over the labels built above, in the same order as the operator rows.
        operatorInput.setOnClickListener(v -> showOperatorPicker("", operatorNames));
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
        accountInput.addTextChangedListener(new TextWatcher() {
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
     * Shows the labels in a list dialog; picking one writes the label into operatorInput and sets
     * providerName and providerKey from the matching operator row.
     */
    public String showOperatorPicker(
            String title,
            ArrayList<String> stateNames
    ) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        for (int k = 0; k < stateNames.size(); k++) {
            String servicename = stateNames.get(k).toString();
            adapter.add(servicename);
        }
        alt_bld.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {

                operatorInput.setText(adapter.getItem(pos));
                // pos indexes getCustomerOperatorRows() directly. This only matches the label clicked because
                // showAddPopup built operatorNames from those same rows, in the same order and
                // with no rows skipped.
                providerName = AppState.getInstance().getCustomerOperatorRows().get(pos).get("service_provider").toString();
                // A row without provider_key throws NullPointerException inside this click
                // handler.
                providerKey = AppState.getInstance().getCustomerOperatorRows().get(pos).get("provider_key").toString();

            }
        });

        alt_bld.show();
        // The dialog is asynchronous, so this returns providerKey as it was before the user picks;
        // the selection only reaches the fields later.
        return providerKey;
    }

    /**
     * Posts a "mycustomers_data" request with session credentials and the current customerId,
     * shows a wait dialog, and on success replaces the list and its adapter.
     */
    public void loadCustomers() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> rp = new HashMap<String, String>();
        rp.put("type", "mycustomers_data");
        rp.put("eDevice", "ANDROID");
        rp.put("admin_id", "10001");
        rp.put("userid", session.readString("userid"));
        rp.put("token", session.readString("token"));
        rp.put("roleid", session.readString("roleid"));
        // customerId may still be null if no intent has supplied it; HashMap accepts the null
        // value.
        rp.put("id", customerId);
        rp.put("appversion", "1.0.3");
        rp.put("appversioncode", AppUtils.appVersionCode);
        rp.put("network1", session.readString("network1"));
        rp.put("network2", session.readString("network2"));
        rp.put("networktype", session.readString("networktype"));
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, so the views can be touched there.
        ApiClient.getClient().create(ApiService.class).postParams(rp).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    message = new String();
                    DialogManager.getInstance().dismissInfoDialog();
                    responseText = new String();
                    // The body is serialized back to a JSON string so the AppUtils string helpers
                    // can read fields from it.
                    responseText = ApiClient.getGson().toJson(response.body());
                    // A new list per response means the previously installed adapter keeps its own
                    // list untouched.
                    customers = new ArrayList<>();
                    Log.d("stocktransfer", "" + responseText);
                    // "Action" equal to "1" marks success; any other value leaves the list as it
                    // was.
                    if (AppUtils.getJsonString("Action", responseText).equals("1")) {
                        message = AppUtils.getJsonString("message", responseText);
                        JSONArray jArray = null;
                        try {
                            jArray = AppUtils.getJsonArray("customer_data", responseText);
                            // An empty or absent array still reaches the adapter install below, so
                            // the screen is cleared to an empty list.
                            if (jArray != null && jArray.length() > 0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    CustomerRecord c = new CustomerRecord();
                                    // getString throws JSONException when a key is missing. That
                                    // jumps to the inner catch, skipping the adapter install, so
                                    // the old list stays on screen.
                                    c.setId(jArray.getJSONObject(i).getString("id"));
                                    c.setCustId(jArray.getJSONObject(i).getString("cust_id"));
                                    c.setAccount(jArray.getJSONObject(i).getString("account"));
                                    c.setZone(jArray.getJSONObject(i).getString("zone"));
                                    c.setService(jArray.getJSONObject(i).getString("service"));
                                    c.setProviderKey(jArray.getJSONObject(i).getString("provider_key"));
                                    c.setStatus(jArray.getJSONObject(i).getString("status"));
                                    c.setDate(jArray.getJSONObject(i).getString("date"));
                                    // hint is optional; a missing key becomes an empty string
                                    // instead of aborting the row.
                                    if (!jArray.getJSONObject(i).has("hint")) {
                                        c.setHint("");
                                    } else {
                                        c.setHint(jArray.getJSONObject(i).getString("hint"));
                                    }
                                    customers.add(c);
                                }

                            }
                            recyclerView.setLayoutManager(new LinearLayoutManager(MySubCustomer.this, LinearLayoutManager.VERTICAL, false));
                            // ReloadListener makes any item callback from the list trigger a fresh
                            // load.
                            adapter = new CustomerListAdapter(MySubCustomer.this, customers, new ReloadListener());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // The failure message is stored but nothing is shown to the user in this
                        // branch.
                        message = AppUtils.getJsonString("message", responseText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // On a network failure only the wait dialog closes; the list is left unchanged.
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Sends the popup's account, hints and the picked operator for the current customerId, then
     * shows a success dialog that reloads the list, or an error dialog.
     */
    public void addCustomer() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> rp = new HashMap<String, String>();
        rp.put("type", "add_customers_data");
        rp.put("eDevice", "ANDROID");
        rp.put("account", accountInput.getText().toString());
        rp.put("cust_id", customerId);
        rp.put("hints", hintsInput.getText().toString());
        // The sentinel check in the ADD handler means a picker choice has set providerKey and
        // providerName before this runs.
        rp.put("mnetwork", providerKey);
        rp.put("mnetwork_name", providerName);
        rp.put("userid", session.readString("userid"));
        rp.put("admin_id", "10001");
        rp.put("roleid", session.readString("roleid"));
        rp.put("token", session.readString("token"));
        ApiClient.getService().postParams(rp).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseText = new String();
                    responseText = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseText);
                    if (AppUtils.getJsonString("Action", responseText).equals("1")) {
                        message = AppUtils.getJsonString("message", responseText);
                        // Marks the shared customerListChange flag before the reload is offered.
                        AppUtils.customerListChange = "check";
                        showResultThenReload();
                    } else {
                        message = AppUtils.getJsonString("message", responseText);
                        // Falls back to a fixed text when the server returns no message, so the
                        // dialog is never blank.
                        if (message.isEmpty()) {
                            message = "Unable to add customer";
                        }
                        showMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                // Network failures get a fixed message rather than the server's.
                message = "Unable to add customer. Please check your connection and try again.";
                showMessage();
            }
        });
    }

    /**
     * Builds a new ErrorDialog each time with the current message; OK only dismisses it.
     */
    public void showMessage() {
        dialog = new ErrorDialog(MySubCustomer.this);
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

    /**
     * Shows the stored success message; the list reloads only after the user presses Ok.
     */
    public void showResultThenReload() {
        DialogManager.getInstance().showSecondarySuccessDialog(
                MySubCustomer.this,
                "",
                message,
                "Ok",
                new VoidCallback() {
                    @Override
                    public void onDone() {
                        DialogManager.getInstance().dismissSecondaryDialog();
                        loadCustomers();
                    }
                }
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomerparent);
        message = new String();
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        responseText = new String();
        customers = new ArrayList<>();
        // Calls loadCustomers at the end, before any adapter exists. Until the first successful
        // response, adapter is null, and search input throws inside the caught block in
        // onCreateOptionsMenu.
        ArrayList<HashMap<String, String>> memberDetailsList = new ArrayList<HashMap<String, String>>();
        session = new PrefsManager(this);
        selectedOperator = new String();
        recyclerView = (RecyclerView) findViewById(R.id.memberDetailsRecyclerView);
        setSupportActionBar(toolbar);
        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(v -> finish());
        titleView.setText("Operator Search");
        // Without extras, customerId keeps its static value from an earlier instance.
        if (getIntent().getExtras() != null) {
            customerId = getIntent().getStringExtra("id");
        }
        addFab = findViewById(R.id.fab);
        addFab.setOnClickListener(v -> showAddPopup());
        loadCustomers();

    }

    /**
     * Ignores all five arguments and simply reloads the list from the server.
     */
    class ReloadListener implements FiveFieldCallback {
        @Override
        public void onFiveFields(
                String memberId,
                String clubName,
                String date,
                String amount,
                String status
        ) {

            loadCustomers();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Search is wired only on Honeycomb and later; older devices lose the menu item instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Associate searchable configuration with the SearchView
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.action_filter_search);
            SearchView searchView =
                    (SearchView) searchItem.getActionView();
            // Links the SearchView to this activity's searchable configuration.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            // Integer.MAX_VALUE lets the expanded search box span the whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        // adapter is null until the first successful load; the resulting
                        // NullPointerException is caught and printed.
                        adapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false lets SearchView also run its default handling.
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
            searchView.setOnQueryTextListener(textChangeListener);
            // Runs after setup so every text view inside the search box, including the query
            // field, is white.
            colorTextWhite(searchView);


        } else {
            // Removed so older devices do not show a search item that was never configured.
            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }
}
