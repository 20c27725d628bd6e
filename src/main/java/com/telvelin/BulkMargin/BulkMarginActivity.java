/*
 * Lets a user list other users with their current margins, narrow the list by role or margin, tick
 * users, choose a new margin and submit one bulk update for all ticked users. onCreate binds the
 * views and calls loadBulkMargins; a successful load fills the user list, role lists and adapter,
 * then calls loadMarginTypes, which fills the margin picker lists and hides the progress dialog
 * that loadBulkMargins opened. The picker dialogs write the chosen ids into fields that the search
 * and update requests read later. The adapter reports ticks through UserSelectionListener into
 * selectedUserIds, the update button joins those ids with commas, and the success dialog reloads
 * the list.
 */
package com.telvelin.BulkMargin;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.PairCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.Margin;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BulkMarginActivity extends AppCompatActivity {
    /**
     * Source of userid, roleid, token and theme colours, read by key on each request or theme
     * pass.
     */
    PrefsManager session;
    Menu optionsMenu;
    TextInputLayout roleLayout, marginLayout, marginUpdateLayout;
    Edittext_ipay roleInput, marginInput, marginUpdateInput;
    Button_ipay searchButton, updateButton;
    RecyclerView bulkMarginRecycler;
    FontTextView toolbarTitle, noDataText;
    private Toolbar toolbar;
    CheckBox selectAllCheckBox;
    RecyclerView.LayoutManager layoutManager;
    BulkMarginAdapter bulkAdapter;
    /**
     * Fields shared across callbacks: responseBody holds the latest body as JSON text,
     * errorMessage is read by showErrorDialog, and marginStatus is set by loadBulkMargins and read
     * later by loadMarginTypes.
     */
    String responseBody, errorMessage, marginStatus, checkAllFlag = "";
    private String successMessage;
    /**
     * roleNames and roleIds are parallel lists, so position i in one matches position i in the
     * other; pickRole depends on this when it maps a tapped row to an id.
     */
    ArrayList<String> roleNames = new ArrayList<>();
    ArrayList<String> roleIds = new ArrayList<>();
    private String selectedRoleName = "", selectedMarginName = "", selectedUpdateMarginName = "";
    private String selectedRoleId = "", selectedMarginId = "", selectedUpdateMarginId = "";
    /**
     * The two name lists and the two id lists are filled with the same entries by loadMarginTypes,
     * so the search and update pickers offer the same margins in the same order.
     */
    ArrayList<String> marginNames = new ArrayList<>();
    ArrayList<String> marginIds = new ArrayList<>();
    ArrayList<String> marginUpdateNames = new ArrayList<>();
    ArrayList<String> marginUpdateIds = new ArrayList<>();
    /**
     * Ids of ticked users, changed only by UserSelectionListener and replaced with a fresh list on
     * every loadBulkMargins.
     */
    ArrayList<String> selectedUserIds = new ArrayList<>();
    /**
     * allUsers is the list the adapter shows, allUsersCopy is a separate list holding the same
     * entries, and filteredUsers points to allUsers itself after a load.
     */
    ArrayList<MarginEntry> allUsers = new ArrayList<>();
    ArrayList<MarginEntry> filteredUsers = new ArrayList<>();
    ArrayList<MarginEntry> allUsersCopy = new ArrayList<>();
    /**
     * Comma-joined ids built by the update button just before submitMarginUpdate reads them.
     */
    StringBuilder selectedUserIdsBuilder;
    private ArrayList<Margin> marginList;
    /**
     * Replaced on each showProgress call; hideProgress dismisses only the instance created last.
     */
    ProgressDialog2 progressDialog;
    ErrorDialog messageDialog;

    /**
     * Walks the view tree depth first and sets white text on every TextView, EditText subclasses
     * included; a ViewGroup is searched through its children, other views are skipped, and null
     * returns at once.
     */
    private void whitenTextViews(View root) {
        if (root == null) return;

        if (root instanceof TextView) {
            ((TextView) root).setTextColor(Color.WHITE);
        } else if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                whitenTextViews(vg.getChildAt(i));
            }
        }
    }

    /**
     * Must follow showProgress, since progressDialog stays null until the first showProgress call.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        progressDialog = new ProgressDialog2(BulkMarginActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Posts the bulk update for the ticked users and the chosen update margin. On an Action of "1"
     * it shows the success dialog, whose OK reloads the list; any other value shows the server
     * message in the error dialog.
     */
    private void submitMarginUpdate() {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "bulk_margin_update");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        // The id string comes from the update button, so ticked users 12 and 15 are sent as
        // "12,15".
        params.put("selecetduserid", selectedUserIdsBuilder.toString());
        params.put("updatemarginid", selectedUpdateMarginId);

        // The session token is left out of the log output
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.d("Params", logParams.toString());
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody = new String();
                // The parsed body is turned back into JSON text so AppUtils can read keys from a
                // string.
                responseBody = ApiClient.getGson().toJson(response.body());
                Log.d("Bulk", responseBody);
                String status = AppUtils.getJsonString("Action", responseBody);
                // Any Action value other than "1" takes the error branch.
                if (status.equals("1")) {
                    hideProgress();
                    successMessage = new String();
                    successMessage = AppUtils.getJsonString("message", responseBody);
                    showSuccessDialog();
                    // Only the search inputs are cleared here; the reload started from the success
                    // dialog clears the update input and the selected ids.
                    roleInput.setText("");
                    marginInput.setText("");
                } else {
                    errorMessage = new String();
                    errorMessage = AppUtils.getJsonString("message", responseBody);
                    showErrorDialog();
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                errorMessage = new String();
                // No body comes with a failure, so the message is left empty and
                // showErrorDialog falls back to its connectivity text.
                showErrorDialog();
                hideProgress();
            }
        });
    }

    /**
     * Opens a plain list dialog over data and sets the margin filter when a row is tapped. The
     * return runs right after show(), before any tap, so it gives the previous selection; the
     * shown callers ignore it.
     */
    public String pickMargin(String title, ArrayList<String> data) {
        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(BulkMarginActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(BulkMarginActivity.this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < data.size(); i++) {
            arrayAdapter.add(data.get(i));
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedMarginName = arrayAdapter.getItem(which);
                marginInput.setText(selectedMarginName);
                // The tapped position indexes marginIds, so data must be marginNames in the same
                // order; tapping the third row (which = 2) takes marginIds.get(2).
                selectedMarginId = marginIds.get(which);
                Log.d("marginId", selectedMarginId);
            }
        });
        builderSingle.show();
        return selectedMarginId;
    }

    /**
     * Fetches all margin types, stores them with the servicecount value in AppState, then rebuilds
     * both picker lists. The first JSON error in the loop is printed and swallowed, which leaves
     * the picker lists as they were before the call.
     */
    public void loadMarginTypes() {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "user_margin_type");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseBody = new String();
                    marginList = new ArrayList<>();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    String status = AppUtils.getJsonString("Action", responseBody);
                    if (status.equals("1")) {
                        // Hides the progress dialog that loadBulkMargins opened, since the success
                        // path there does not hide it.
                        hideProgress();
                        JSONArray dataArray = AppUtils.getJsonArray("data", responseBody);
                        for (int i = 0; i < dataArray.length(); i++) {
                            Margin margin = new Margin();
                            margin.setId(dataArray.getJSONObject(i).getString("id"));
                            margin.setMarginName(dataArray.getJSONObject(i).getString("margin_name"));
                            margin.setParent(dataArray.getJSONObject(i).getString("parent"));
                            margin.setNotes(dataArray.getJSONObject(i).getString("notes"));
                            margin.setStatus(dataArray.getJSONObject(i).getString("status"));
                            margin.setCount(dataArray.getJSONObject(i).getString("count"));

                            marginList.add(margin);
                        }
                        // servicecount is kept as AppState's raw response and compared against
                        // each margin's parent below.
                        AppState.getInstance().setRawResponse(AppUtils.getJsonString("servicecount", responseBody));
                        AppState.getInstance().setMarginList(marginList);
                        // marginStatus comes from the last bulk details response, which is why
                        // this method runs from that response's success path. With servicecount
                        // "5" and margins whose parents are "5" and "7", only the first margin is
                        // offered.
                        if (marginStatus.equals("1")) {
                            marginNames = new ArrayList<>();
                            marginIds = new ArrayList<>();
                            marginUpdateNames = new ArrayList<>();
                            marginUpdateIds = new ArrayList<>();
                            for (int i = 0; i < marginList.size(); i++) {
                                if (AppState.getInstance().getRawResponse().equals(marginList.get(i).getParent())) {
                                    marginNames.add(marginList.get(i).getMarginName());
                                    marginIds.add(marginList.get(i).getId());
                                    marginUpdateNames.add(marginList.get(i).getMarginName());
                                    marginUpdateIds.add(marginList.get(i).getId());
                                }
                            }
                        } else {
                            marginNames = new ArrayList<>();
                            marginIds = new ArrayList<>();
                            marginUpdateNames = new ArrayList<>();
                            marginUpdateIds = new ArrayList<>();
                            for (int i = 0; i < marginList.size(); i++) {
                                marginNames.add(marginList.get(i).getMarginName());
                                marginIds.add(marginList.get(i).getId());
                                marginUpdateNames.add(marginList.get(i).getMarginName());
                                marginUpdateIds.add(marginList.get(i).getId());
                            }
                        }

                        // The update picker's list was just rebuilt, so an older choice shown in
                        // its input is cleared.
                        marginUpdateInput.setText("");
                    } else {
                        hideProgress();
                        // The message is stored but no dialog is shown on this path.
                        errorMessage = AppUtils.getJsonString("message", responseBody);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure the picker lists keep their earlier contents.
                Log.d("throwable", "" + t);
                hideProgress();
            }
        });
    }

    /**
     * Same pattern as pickMargin for the target margin: the tapped position indexes
     * marginUpdateIds, and the returned value is the selection from before this dialog.
     */
    public String pickUpdateMargin(String title, ArrayList<String> data) {
        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(BulkMarginActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(BulkMarginActivity.this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < data.size(); i++) {
            arrayAdapter.add(data.get(i));
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedUpdateMarginName = arrayAdapter.getItem(which);
                marginUpdateInput.setText(selectedUpdateMarginName);
                selectedUpdateMarginId = marginUpdateIds.get(which);
                Log.d("marginIdUpdate", selectedUpdateMarginId);
            }
        });
        builderSingle.show();
        return selectedUpdateMarginId;
    }

    /**
     * Loads the user list, filtered by the chosen role and margin when set (empty strings
     * otherwise), and the role list. On success it rebuilds the adapter, chains loadMarginTypes,
     * and resets the filters; the progress dialog stays up until loadMarginTypes answers.
     */
    public void loadBulkMargins() {
        showProgress();
        allUsers.clear();
        allUsersCopy.clear();
        filteredUsers.clear();
        // A fresh list drops ticks made against the previous rows so they are not sent with the
        // next update.
        selectedUserIds = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "bulk_margin_details");
        params.put("userid", session.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("role", selectedRoleId == null ? "" : selectedRoleId);
        params.put("margin_id", selectedMarginId == null ? "" : selectedMarginId);
        // The session token is left out of the log output
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.d("DashParams", logParams.toString());

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                responseBody = ApiClient.getGson().toJson(response.body());
                String status = AppUtils.getJsonString("Action", responseBody);
                // Read before the Action check, so even a failed response replaces marginStatus
                // for the next loadMarginTypes.
                marginStatus = AppUtils.getJsonString("margin_status", responseBody);
                if (status.equals("1")) {
                    roleNames = new ArrayList<>();
                    roleIds = new ArrayList<>();
                    noDataText.setVisibility(View.GONE);
                    bulkMarginRecycler.setVisibility(View.VISIBLE);
                    JSONArray dataArray;
                    try {
                        dataArray = AppUtils.getJsonArray("data", responseBody);
                        for (int i = 0; i < dataArray.length(); i++) {
                            MarginEntry marginEntry = new MarginEntry();
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            marginEntry.setMarginName(dataObject.getString("margin_name"));
                            marginEntry.setRole(dataObject.getString("rolename"));
                            marginEntry.setCurrentMargin(dataObject.getString("margin_id"));
                            marginEntry.setActionState(dataObject.getString("role"));
                            marginEntry.setMobile(dataObject.getString("mobile"));
                            marginEntry.setName(dataObject.getString("name"));
                            marginEntry.setMemberId(dataObject.getString("userid"));
                            allUsers.add(marginEntry);
                        }
                        allUsersCopy.addAll(allUsers);
                        // An alias, not a copy: changes to either filteredUsers or allUsers show
                        // through the other.
                        filteredUsers = allUsers;
                        JSONArray roleArray = AppUtils.getJsonArray("roles", responseBody);
                        for (int j = 0; j < roleArray.length(); j++) {
                            JSONObject roleObj = roleArray.getJSONObject(j);
                            roleNames.add(roleObj.getString("rolename"));
                            roleIds.add(roleObj.getString("roleid"));
                        }

                        // The new adapter gets the empty check-all flag, the same value the
                        // select-all box passes when unchecked.
                        bulkAdapter = new BulkMarginAdapter(getApplicationContext(), allUsers, new UserSelectionListener(), "");
                        bulkMarginRecycler.setAdapter(bulkAdapter);
                        bulkAdapter.notifyDataSetChanged();
                        // Chained here so marginStatus from this response is already set when the
                        // margin types arrive.
                        loadMarginTypes();
                        marginUpdateInput.setText("");
                        // Filter selections and their inputs are cleared after results load, so a
                        // later search sends only what is picked again.
                        selectedMarginId = "";
                        selectedRoleId = "";
                        selectedUpdateMarginId = "";
                        roleInput.setText("");
                        marginInput.setText("");

                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                        errorMessage = "";
                        showErrorDialog();
                    }

                } else {
                    hideProgress();
                    noDataText.setVisibility(View.VISIBLE);
                    bulkMarginRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                errorMessage = "";
                showErrorDialog();
            }
        });
    }

    /**
     * Same pattern as pickMargin for the role filter; the tapped position indexes roleIds, and the
     * returned value is the selection from before this dialog.
     */
    public String pickRole(String title, ArrayList<String> data) {
        android.app.AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(BulkMarginActivity.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(BulkMarginActivity.this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < data.size(); i++) {
            arrayAdapter.add(data.get(i));
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedRoleName = arrayAdapter.getItem(which);
                roleInput.setText(selectedRoleName);
                selectedRoleId = roleIds.get(which);
                Log.d("RoleId", selectedRoleId);
            }
        });
        builderSingle.show();
        return selectedRoleId;
    }

    @Override
    public void onBackPressed() {

        // After the default back handling, ParentActivity is started as the root of a fresh task,
        // with earlier activities in the task cleared.
        super.onBackPressed();
        Intent i = new Intent(BulkMarginActivity.this, ParentActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Binds views and the session before the first loadBulkMargins call, because its request reads
     * the session and its callbacks write to these views. Listeners set after that call are in
     * place before the async response can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_margin);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        // Starts empty so the field is never null; the update button replaces it before each
        // submit.
        selectedUserIdsBuilder = new StringBuilder();
        toolbarTitle.setText("User Margin Update");
        responseBody = new String();
        errorMessage = new String();
        session = new PrefsManager(this);
        roleInput = (Edittext_ipay) findViewById(R.id.selectRole);
        marginInput = (Edittext_ipay) findViewById(R.id.selectMargin);
        searchButton = (Button_ipay) findViewById(R.id.btnSearch);
        bulkMarginRecycler = (RecyclerView) findViewById(R.id.bulkMarginRecyclerView);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkBox);
        marginUpdateInput = (Edittext_ipay) findViewById(R.id.selectMarginUpdate);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        updateButton = (Button_ipay) findViewById(R.id.btnUpdate);
        layoutManager = new LinearLayoutManager(BulkMarginActivity.this);
        bulkMarginRecycler.setNestedScrollingEnabled(false);
        bulkMarginRecycler.setLayoutManager(layoutManager);

        roleLayout = (TextInputLayout) findViewById(R.id.selectRolelayout);
        marginLayout = (TextInputLayout) findViewById(R.id.selectMarginlayout);
        marginUpdateLayout = (TextInputLayout) findViewById(R.id.selectMarginUpdatelayout);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        marginUpdateInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.amdp_arrow_down), null);
        roleInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.amdp_arrow_down), null);
        marginInput.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.amdp_arrow_down), null);

        // Makes the toolbar the action bar, so the search menu from onCreateOptionsMenu appears in
        // it.
        setSupportActionBar(toolbar);
        loadBulkMargins();

        // Replaces the earlier toolbar listener, since a view keeps one click listener, so a
        // toolbar tap restarts ParentActivity in the same way as the back key.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BulkMarginActivity.this, ParentActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        // Toggling rebuilds the adapter over the same allUsers with the flag "true" or ""; each
        // new UserSelectionListener writes to the activity's one selectedUserIds list.
        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkAllFlag = "true";
                bulkAdapter = new BulkMarginAdapter(getApplicationContext(), allUsers, new UserSelectionListener(), checkAllFlag);
            } else {
                checkAllFlag = "";
                bulkAdapter = new BulkMarginAdapter(getApplicationContext(), allUsers, new UserSelectionListener(), checkAllFlag);
            }
            bulkMarginRecycler.setAdapter(bulkAdapter);
            bulkAdapter.notifyDataSetChanged();

        });

        // Each picker clears its layout's error state, then opens over the lists as they stand;
        // before the first load these lists are empty.
        roleInput.setOnClickListener(view -> {
            roleLayout.setErrorEnabled(false);
            pickRole("", roleNames);
        });
        marginInput.setOnClickListener(view -> {
            marginLayout.setErrorEnabled(false);
            pickMargin("", marginNames);
        });

        marginUpdateInput.setOnClickListener(view -> {
            marginUpdateLayout.setErrorEnabled(false);
            pickUpdateMargin("", marginUpdateNames);
        });
        searchButton.setOnClickListener(v -> {
            // At least one filter input must hold text; the request itself sends the selected ids,
            // not the input text.
            if (roleInput.getText().toString().equals("") && marginInput.getText().toString().equals("")) {
                Toast.makeText(BulkMarginActivity.this, "Select Any Role or Margin", Toast.LENGTH_SHORT).show();
            } else {
                loadBulkMargins();
            }
        });

        updateButton.setOnClickListener(view -> {
            // Requires a target margin and at least one ticked user, which guarantees the joined
            // string below holds a comma.
            if (marginUpdateInput.getText().toString().equals("")) {
                Toast.makeText(BulkMarginActivity.this, "Select Margin", Toast.LENGTH_SHORT).show();
            } else if (selectedUserIds.size() == 0) {
                Toast.makeText(BulkMarginActivity.this, "Select One Minimum User", Toast.LENGTH_SHORT).show();
            } else {
                // Joins with a trailing comma, then deletes from the last comma to the end: ["12",
                // "15"] gives "12,15," and then "12,15".
                selectedUserIdsBuilder = new StringBuilder();
                for (int i = 0; i < selectedUserIds.size(); i++) {
                    selectedUserIdsBuilder.append(selectedUserIds.get(i));
                    selectedUserIdsBuilder.append(",");
                }
                selectedUserIdsBuilder.delete(selectedUserIdsBuilder.lastIndexOf(","), selectedUserIdsBuilder.length());
                Log.d("USER", selectedUserIdsBuilder.toString());
                // Clears the filter ids so the reload that follows a successful update fetches the
                // list without filters.
                selectedRoleId = "";
                selectedMarginId = "";
                submitMarginUpdate();
            }
        });

        // Runs after all views are bound, since it colours the toolbar, buttons and inputs.
        applyThemeColors();
    }

    /**
     * Applies the stored text and background colours. A font colour of exactly "#ffffff" (white)
     * switches the inputs and empty-state text to black and leaves the toolbar title and buttons
     * unchanged; any other value is applied to all of them. Color.parseColor throws on a malformed
     * string, and the catch then skips the settings that remain.
     */
    void applyThemeColors() {
        try {
            String colorprimary = session.readString("color");
            String colorSecondary = session.readString("fontcolor");
            if (colorSecondary != null && colorSecondary.length() > 0) {
                if (colorSecondary.equals("#ffffff")) {
                    noDataText.setTextColor(Color.parseColor("#000000"));
                    marginUpdateInput.setTextColor(Color.parseColor("#000000"));
                    marginInput.setTextColor(Color.parseColor("#000000"));
                    roleInput.setTextColor(Color.parseColor("#000000"));
                } else {
                    toolbarTitle.setTextColor(Color.parseColor(colorSecondary));
                    noDataText.setTextColor(Color.parseColor(colorSecondary));
                    updateButton.setTextColor(Color.parseColor(colorSecondary));
                    searchButton.setTextColor(Color.parseColor(colorSecondary));
                    marginUpdateInput.setTextColor(Color.parseColor(colorSecondary));
                    roleInput.setTextColor(Color.parseColor(colorSecondary));
                    marginInput.setTextColor(Color.parseColor(colorSecondary));
                }
            }
            if (colorprimary != null && colorprimary.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(colorprimary));
                updateButton.setBackgroundColor(Color.parseColor(colorprimary));
                searchButton.setBackgroundColor(Color.parseColor(colorprimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog per call; a null or empty errorMessage shows the fixed connectivity text
     * instead. The OK task has an empty body.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");
        if (errorMessage != null && errorMessage.length() > 0) {
            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }

        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();
    }

    /**
     * Shows successMessage. OK closes the dialog, starts a reload, and unticks select-all; the
     * untick fires the checkbox listener, which rebuilds the adapter with an empty flag.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(this,
                "", successMessage, "Ok",
                new VoidCallback() {
                    @Override
                    public void onDone() {
                        DialogManager.getInstance().dismissSecondaryDialog();
                        loadBulkMargins();
                        if(selectAllCheckBox.isChecked()){selectAllCheckBox.setChecked(false);}
                    }
                });
    }

    /**
     * Keeps the menu for onSearchRequested and, on newer APIs, turns the search item into an
     * expanded SearchView that filters the adapter on every keystroke and on submit. Until the
     * first load builds bulkAdapter it is null, and the resulting exception is caught and printed.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Associate searchable configuration with the SearchView
        // API level Honeycomb or higher
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem item = menu.findItem(R.id.action_filter_search);
            SearchView searchView = (SearchView) item.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is wrapped in an HTML font tag so it shows in white.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {

                        bulkAdapter.getFilter().filter(query);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false lets the SearchView run its default submit action after the
                    // adapter filter runs.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {

                        bulkAdapter.getFilter().filter(newText);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Sets white text on every TextView inside the SearchView, its query field included.
            whitenTextViews(searchView);
        } else {
            // On older APIs the search item is removed entirely.
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

    /**
     * The search item toggles through onSearchRequested; any other item returns false so default
     * handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_filter_search:
                onSearchRequested();
                return true;
            default:
                return false;
        }
    }

    /**
     * Expands the search action view if it is collapsed and collapses it if expanded. optionsMenu
     * must already be set by onCreateOptionsMenu.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem searchItem = optionsMenu.findItem(R.id.action_filter_search);
            if (searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            } else {
                searchItem.expandActionView();

            }
        }
        return super.onSearchRequested();
    }

    /**
     * Callbacks the adapter uses to report row ticks: onSuccess removes the user id from
     * selectedUserIds, and onFailure appends it. remove drops only the first matching entry, and
     * add appends even when the id is already present.
     */
    class UserSelectionListener implements PairCallback {

        @Override
        public void onSuccess(int position, String userId) {
            selectedUserIds.remove(userId);
            Log.d("UserIdRemove", selectedUserIds.toString());
        }

        @Override
        public void onFailure(int failuIdex, String userId) {
            MarginEntry changeTertiaryMarginEntry = allUsers.get(failuIdex);
            selectedUserIds.add(userId);
            Log.d("UserIdAdd", selectedUserIds.toString());
        }
    }
}
