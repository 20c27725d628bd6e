/*
 * Fetches the signed-in user's customers from a POST endpoint and lists them, with filtering from
 * a toolbar SearchView or a full-screen popup, then hands the chosen customer's details back to
 * the calling screen. onCreate triggers loadCustomers, whose reply fills the shared customers list
 * and installs a CustomerSearchAdapter2 on the main RecyclerView. A tap in the popup goes through
 * CustomerSelectListener, which opens CustomerSearchSubdata with request code 2. onActivityResult
 * then forwards that screen's providerkey, mobile and service extras as this activity's result.
 * The floating button instead loads operators into AppState and opens MyCustomerActivity, and
 * onResume reloads the list when AppUtils.customerListChange is set to "check".
 */
package com.telvelin.customersearch;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerSearch extends AppCompatActivity {
    LinearLayout serviceDataLayout;
    PrefsManager prefs;
    PopupWindow popupWindow;
    ArrayList<HashMap<String,String>> operators;
    /**
     * Starts empty, so opening the popup before the first reply shows no rows. Each reply to
     * loadCustomers swaps in a new list object, so a popup adapter built earlier keeps the list it
     * was given.
     */
    ArrayList<CustomerRecord> customers = new ArrayList<>();
    FloatingActionButton addButton;
    RecyclerView customerList;
    RecyclerView tourList;
    /**
     * Stays null until a successful customer reply, so the SearchView listeners throw
     * NullPointerException before then; their catch blocks only log it.
     */
    CustomerSearchAdapter2 customerListAdapter;
    Toolbar toolbar;
    String message;
    String selectedId;
    /**
     * Holds the JSON text of the latest reply from either request, because both callbacks
     * overwrite it.
     */
    String response;
    CustomerAdapter popupAdapter;
    Edittext_ipay searchField;
    FontTextView titleText;

    /**
     * Walks the view tree depth-first and sets every TextView descendant to white. Views that are
     * neither a TextView nor a ViewGroup are left as they are. Because EditText subclasses
     * TextView, text entry fields inside the tree turn white too.
     */
    private void applyWhiteText(View v) {
        if (v == null) return;

        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setTextColor(Color.WHITE);
        }
        else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyWhiteText(vg.getChildAt(i));
            }
        }
    }

    /**
     * Adapter for the popup list. allItems keeps the full list and visibleItems the current
     * filtered view. The two start as the same reference, so the unfiltered popup shows the
     * caller's list directly.
     */
    public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder>
            implements Filterable {

        ArrayList<CustomerRecord> allItems;
        ArrayList<CustomerRecord> visibleItems;
        FiveFieldCallback listener;

        public CustomerAdapter(ArrayList<CustomerRecord> allItems, Context context,FiveFieldCallback listener) {
            // The context must be an Activity, or this cast throws ClassCastException.
            final Activity activity = (Activity) (context);
            this.allItems = allItems;
            visibleItems = allItems;
            this.listener=listener;
        }

        @Override
        public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bank_branch_list_item, parent, false);
            return new CustomerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomerViewHolder holder, int position) {

            // Row text is reference, a dash, then account. With the mapping in loadCustomers, a
            // record named "Shop A" with mobile "9000" shows as "Shop A-9000".
            final CustomerRecord record = visibleItems.get(position);
            holder.nameText.setText(record.getReference() +"-"+ record.getAccount());
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(),R.drawable.member),null,null,null);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the view to the full list without notifying, then reports the tap.
                    // CustomerSelectListener uses only the third argument, so the record id
                    // becomes selectedId.
                    visibleItems = allItems;
                    listener.onFiveFields(record.getReference().toString(),record.getCustId().toString(),record.getId(),record.getProviderKey(),"");
                }
            });
        }

        @Override
        public Filter getFilter() {
            return new CustomerFilter();
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        /**
         * Matches case-insensitively on a prefix of either the name or the mobile. For example,
         * "sh" matches "Shop A" and "90" matches mobile "9000". performFiltering runs on the
         * Filter's worker thread and publishResults on the UI thread.
         */
        class CustomerFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                final ArrayList<CustomerRecord> filteredResults = new ArrayList<CustomerRecord>();

                if (allItems == null) {
                    allItems = new ArrayList<CustomerRecord>(visibleItems);
                }

                // An empty or null constraint returns allItems itself rather than a copy, so
                // publishResults makes visibleItems the same list object again.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allItems.size();
                    results.values = allItems;
                } else {
                    // Lowercasing both sides uses the default locale.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allItems.size(); i++) {
                        String name = allItems.get(i).getReference();
                        String place = allItems.get(i).getAccount();
                        // Records built in loadCustomers come from optString, so these fields are
                        // non-null but may be empty. An empty field never matches a non-empty
                        // constraint.
                        if (name.toLowerCase().startsWith(constraint.toString())
                                || place.toLowerCase().startsWith(constraint.toString())) {
                            filteredResults
                                    .add(allItems.get(i));
                        }
                    }

                    results.count = filteredResults.size();
                    results.values = filteredResults;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The unchecked cast holds because performFiltering always stores an
                // ArrayList<CustomerRecord> in values.
                visibleItems = (ArrayList<CustomerRecord>) results.values;
                notifyDataSetChanged();
            }
        }

        /**
         * Reads the outer prefs, so it depends on onCreate having run. A "#ffffff" font colour is
         * swapped for black in the rows, and any other non-empty value is applied as given.
         * Color.parseColor throws IllegalArgumentException on an unparsable value; the catch logs
         * it and the layout's own colour stays.
         */
        public class CustomerViewHolder extends RecyclerView.ViewHolder {
            public final View container;
            public final TextView nameText;

            public CustomerViewHolder(View view) {
                super(view);
                container = view;
                nameText = (TextView) view.findViewById(R.id.city_name);
                try {
                    String  fontcolor = prefs.readString("fontcolor");
                    if(fontcolor.length() >0 && fontcolor != null) {
                        if (fontcolor.equals("#ffffff")) {
                            nameText.setTextColor(Color.parseColor("#000000"));
                        } else {
                            nameText.setTextColor(Color.parseColor(fontcolor));
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Shows a blocking dialog and posts the session parameters with type "mycustomers". When the
     * reply's Action is "1", its "customer" array becomes CustomerRecord objects and a new
     * CustomerSearchAdapter2 on the main list. On network failure only the dialog is dismissed,
     * and the displayed list is unchanged.
     */
    public void loadCustomers() {
        DialogManager.getInstance().showInfoDialog(this,"Please Wait","While Processing");
        HashMap<String,String>params = new HashMap<>();
        params.put("type","mycustomers");
        params.put("eDevice","ANDROID");
        params.put("admin_id","10001");
        // Session values come from PrefsManager. The parameter set is identical to loadOperators
        // except for "type".
        params.put("userid",prefs.readString("userid"));
        params.put("token",prefs.readString("token"));
        params.put("roleid",prefs.readString("roleid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1",prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class)
                .postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response1) {
                        try {
                            message = new String();

                            // Dismissed before any parsing, so a later exception in this block
                            // cannot leave the dialog showing.
                            DialogManager.getInstance().dismissInfoDialog();
                            response = new String();
                            // The body arrives as a Gson-built Object tree. Serialising it back to
                            // JSON text lets the AppUtils string-based JSON helpers read it.
                            response = ApiClient.getGson().toJson(response1.body());

                            // Replaced before Action is checked. On a non-"1" reply customers ends
                            // up empty, while the main list keeps whatever adapter it already had.
                            customers = new ArrayList<>();
                            Log.d("stocktransfer",""+response);

                            if(AppUtils.getJsonString("Action",response).equals("1")){

                                message = AppUtils.getJsonString("message",response);
                                try {
                                    JSONArray customerList = AppUtils.getJsonArray("customer",response);
                                    if (customerList != null || customerList.length()>0) {
                                        // optString reads a missing key as an empty string, so
                                        // every customer still shows.
                                        for(int i=0;i<customerList.length();i++){

                                            CustomerRecord record = new CustomerRecord();

                                            // JSON keys map onto differently named fields: userid
                                            // to custId, mobile to account, name to reference and
                                            // provider_key to providerKey.
                                            record.setId(customerList.getJSONObject(i).optString("id"));
                                            record.setCustId(customerList.getJSONObject(i).optString("userid"));
                                            record.setAccount(customerList.getJSONObject(i).optString("mobile"));
                                            record.setReference(customerList.getJSONObject(i).optString("name"));
                                            record.setHint(customerList.getJSONObject(i).optString("hint"));
                                            record.setProviderKey(customerList.getJSONObject(i).optString("provider_key"));
                                            record.setStatus(customerList.getJSONObject(i).optString("status"));
                                            record.setDate(customerList.getJSONObject(i).optString("date"));

                                            customers.add(record);
                                        }

                                        // A fresh adapter is built on every successful reply. The
                                        // field is written as CustomerSearch.this.customerList
                                        // because the local JSONArray above shadows the name.
                                        customerListAdapter = new CustomerSearchAdapter2(CustomerSearch.this,customers,new CustomerSelectListener());
                                        CustomerSearch.this.customerList.setAdapter(customerListAdapter);
                                        customerListAdapter.notifyDataSetChanged();
                                    }

                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                            else {
                                message =  AppUtils.getJsonString("message",response);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });
    }

    /**
     * Ignores all arguments except the third and stores it in selectedId. It then starts
     * CustomerSearchSubdata for result with request code 2, which is the only code
     * onActivityResult acts on.
     */
    class CustomerSelectListener implements FiveFieldCallback {
        @Override
        public void onFiveFields(String cName, String accountnum, String reference, String status, String pending) {
            selectedId = reference;
            Intent intent = new Intent(CustomerSearch.this,CustomerSearchSubdata.class);
            intent.putExtra("idvalue",selectedId);
            startActivityForResult(intent,2);

        }
    }

    /**
     * Same request shape as loadCustomers but with type "mnetworkall". Each object in the reply's
     * "operator" array becomes a map, the list goes to the AppState singleton, and
     * MyCustomerActivity is started. The Action field is not checked here.
     */
    public void loadOperators() {
        DialogManager.getInstance().showInfoDialog(this,"Please Wait","While Processing");
        HashMap<String,String>params = new HashMap<>();
        params.put("type","mnetworkall");
        params.put("eDevice","ANDROID");
        params.put("admin_id","10001");
        params.put("userid",prefs.readString("userid"));
        params.put("token",prefs.readString("token"));
        params.put("roleid",prefs.readString("roleid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1",prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class)
                .postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response1) {
                        try {
                            DialogManager.getInstance().dismissInfoDialog();
                            response = ApiClient.getGson().toJson(response1.body());
                            Log.d("stocktransfer",""+response);

                            try {

                                // Rebuilt on each reply, so repeated taps on the floating button
                                // do not accumulate rows.
                                operators = new ArrayList<>();

                                JSONArray payments = AppUtils.getJsonArray("operator",response);

                                HashMap<String,String> methods = new HashMap<>();

                                for (int i = 0;i<payments.length();i++){
                                    JSONObject dataValue = AppUtils.getJsonObjectAt(payments, i);

                                    // Gson parses each object as a String-to-Object map, and the
                                    // raw cast lets it into the String-to-String list without a
                                    // check. Readers of the AppState rows get the values as Gson
                                    // produced them.
                                    HashMap mapValue = (HashMap) ApiClient.getGson().fromJson(dataValue.toString(),new TypeToken<HashMap<String,Object>>(){}.getType());

                                    operators.add(mapValue);

                                }

                                // Stored before MyCustomerActivity is started, so the rows are in
                                // place when it launches.
                                AppState.getInstance().setCustomerOperatorRows(operators);

                                Intent intent = new Intent(CustomerSearch.this,MyCustomerActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                CustomerSearch.this.startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                                // Any parsing failure, such as an absent "operator" array, ends
                                // here. The toast shows the reply's non-empty "message", or else
                                // the fixed fallback text.
                                String reason = AppUtils.getJsonString("message", response);
                                Toast.makeText(CustomerSearch.this,
                                        reason.isEmpty() ? "Unable to load operators" : reason,
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });
    }

    /**
     * Uses the decor view's window token, so the keyboard hides no matter which view in this
     * window has focus.
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void openSearchPopup(){
        // Builds a new popup adapter over the current customers list each time, so every popup
        // opens unfiltered and shows the latest successful load.
        popupAdapter = new CustomerAdapter(customers,CustomerSearch.this ,new CustomerSearch.CustomerSelectListener());
        hideKeyboard();
        showBranchPopup();
    }

    /**
     * Needs popupAdapter to be set first, which openSearchPopup does. Fills a full-screen popup
     * from the memberbranch layout, themes it from the "color" and "fontcolor" preferences, and
     * filters popupAdapter as the user types.
     */
    public void showBranchPopup(){
        View view =getLayoutInflater().inflate(R.layout.memberbranch, null);
        final ImageView btn_back = (ImageView) view.findViewById(R.id.img_back);
        final EditText txtSearch = (EditText)view.findViewById(R.id.search_bank_branch);
        final RecyclerView listBranch = (RecyclerView)view.findViewById(R.id.recycleView);
        final LinearLayout toolbar = (LinearLayout) view.findViewById(R.id.toolbar1);
        listBranch.setAdapter(popupAdapter);
        try {
            // Applies the same font rule as the row holders, with white mapped to black. A
            // non-empty "color" tints the popup header. A parse failure is logged and the popup
            // still opens.
            String  color = prefs.readString("color");
            String fontcolor = prefs.readString("fontcolor");
            if(fontcolor.length() > 0 && fontcolor != null) {
                if (fontcolor.equals("#ffffff")) {
                    txtSearch.setTextColor(Color.parseColor("#000000"));
                } else {
                    txtSearch.setTextColor(Color.parseColor(fontcolor));
                }
            }
            if(color.length() > 0 && color != null) {
                toolbar.setBackgroundColor(Color.parseColor(color));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The popup is focusable (the last argument is true), so the search EditText inside it can
        // receive typed input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Returns true for each key event that reaches the content view, so the view takes no
        // further action on those keys.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                return true;
            }
        });

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Dismisses only if the popup is still showing, which avoids a second dismiss.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
            {
                // Filters on every change. Filter.filter works asynchronously, and results reach
                // visibleItems through publishResults.
                popupAdapter.getFilter().filter(p1);

            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
            {
            }

            @Override
            public void afterTextChanged(Editable p1)
            {
            }

        });
    }

    /**
     * Acts only on RESULT_OK with request code 2, which comes from the screen
     * CustomerSelectListener opened. It copies providerkey, mobile and service into this
     * activity's result, then closes the popup and the activity. Any other result leaves the
     * screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            String providerkey = data.getStringExtra("providerkey");
            String provider = data.getStringExtra("service");
            String mobile = data.getStringExtra("mobile");
            Intent intent = new Intent();
            intent.putExtra("providerkey",providerkey);
            intent.putExtra("mobile",mobile);
            intent.putExtra("service",provider);
            setResult(RESULT_OK, intent);
            // Dismissing the popup before finish keeps its window from outliving the activity.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            finish();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customersearch);
        String messageValue = new String();
        response = new String();
        selectedId = new String();
        String userValue = new String();
        // Must exist before loadCustomers and before any adapter reads colours, because both read
        // prefs.
        prefs = new PrefsManager(this);
        RelativeLayout headerView = (RelativeLayout)findViewById(R.id.rl_toolbar);
        toolbar =(Toolbar) findViewById(R.id.toolbar1);
        customerList = (RecyclerView)findViewById(R.id.onewaytour1);
        addButton = (FloatingActionButton)findViewById(R.id.fab);
        titleText = (FontTextView)findViewById(R.id.toolbar_title);
        titleText.setText("Customer Search");
        searchField = (Edittext_ipay)findViewById(R.id.searchcustomer);
        serviceDataLayout = (LinearLayout)findViewById(R.id.servicedatatype);
        serviceDataLayout.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        tourList = (RecyclerView)findViewById(R.id.onewaytour);
        // Runs before the layout managers are set. This works because Retrofit's enqueue delivers
        // onResponse on the main thread after onCreate has returned.
        loadCustomers();

        String pushProvider = new String();
        String paymentService = new String();

        // Tapping the toolbar finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOperators();
            }
        });

        customerList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));

        tourList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));

        // Tapping the field opens the popup search instead of accepting text in place.
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchPopup();
            }
        });
    }

    /**
     * On API 11 and later, the menu's SearchView filters the main list's adapter; on older
     * versions the search item is removed. The hint is coloured white through an HTML font tag,
     * and applyWhiteText then whitens every text view inside the SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));


            // listening to search query text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        customerListAdapter.getFilter().filter(query);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Returning false lets SearchView also apply its own default handling of the
                    // event.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        // filter recycler view when query submitted
                        customerListAdapter.getFilter().filter(query);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Returning false on submit lets SearchView perform its default submit action,
                    // which uses the searchable info set above.
                    return false;
                }


            });
            applyWhiteText((View) searchView);

        } else {
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

    /**
     * Treats AppUtils.customerListChange as a shared static flag. A value of "check" is cleared
     * before reloading, so each setting triggers one reload. If the flag is already set at first
     * launch, both onCreate and this method request the list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String tempSource = AppUtils.customerListChange;

        if(tempSource != null && tempSource.equals("check")){
            AppUtils.customerListChange ="";
            loadCustomers();
        }
    }

}
