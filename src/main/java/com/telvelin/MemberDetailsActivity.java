/*
 * Loads the signed-in user's members from the server, shows them in a RecyclerView, and lets the
 * user search and re-sort them in place. loadMembers posts session values through Retrofit, fills
 * the shared members list from the "data" array and binds a fresh MemberDetailsAdapter to it. The
 * sort handler reorders that same list and notifies the adapter, and the toolbar search view feeds
 * text to the adapter's filter. onCreate must find every view before loadMembers and applyTheme
 * run, because the callback and theme code use those fields. onResume reloads when
 * MemberDetailsEditActivity.resultAction reads "update".
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.MemberDetailsAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.PackageDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberDetailsActivity extends AppCompatActivity {
    PrefsManager sessionPrefs;
    RecyclerView.LayoutManager layoutManager;
    BottomSheetDialog bottomSheet;
    View bottomSheetView;
    RadioButton nameAscRadio;
    RadioButton memberIdAscRadio;
    RadioButton balanceRadio;
    RadioButton outstandingRadio;
    RecyclerView memberDetailsList;
    /**
     * Parity picks the name sort direction: even gives descending with a down arrow, odd gives
     * ascending; it grows only on a checked tap.
     */
    int nameSortCount = 0;
    /**
     * Parity picks the member id sort direction: even gives ascending, odd gives descending.
     */
    int memberIdSortCount = 0;
    ImageView backButton;
    FontTextView noDataText;
    /**
     * Holds whichever member was parsed last; each loop pass overwrites it with a new object after
     * the previous one is added to members.
     */
    PackageDetails currentMember;
    android.support.design.widget.FloatingActionButton fab;
    Menu menu;
    FontTextView titleText;
    private Toolbar toolbar;
    /**
     * Text read by showErrorDialog and showMessageDialog, so callers must set it before showing
     * either dialog.
     */
    String message = "";
    /**
     * Replaced on each showProgress; hideProgress dismisses only the most recent one.
     */
    ProgressDialog2 progressDialog;
    /**
     * The response body serialized back to JSON text so it can be read both by
     * AppUtils.getJsonString and by JSONObject.
     */
    private String responseBody = "";
    ErrorDialog alertDialog;
    /**
     * Stays null until the first successful response, so search and sorting before then have no
     * adapter to act on.
     */
    MemberDetailsAdapter memberAdapter;
    /**
     * The one list that loading fills, sorting reorders and the adapter is built from; loadMembers
     * clears it before each request.
     */
    ArrayList<PackageDetails> members = new ArrayList<PackageDetails>();


    /**
     * Recursively walks the view tree and turns every TextView descendant white; a null view just
     * returns, and a TextView ends the walk for that branch.
     */
    private void whitenText(View v) {
        if (v == null) return;
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.WHITE);
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup grp = (ViewGroup) v;
            for (int i = 0; i < grp.getChildCount(); i++) {
                whitenText(grp.getChildAt(i));
            }
        }
    }

    /**
     * Needs an earlier showProgress, because the field starts out null; every path of the load
     * callback calls this exactly once.
     */
    private void hideProgress() {
        progressDialog.dismiss();

    }

    /**
     * Builds a new dialog on each call rather than reusing the old one, so each load gets its own.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(MemberDetailsActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }


    //////////////////////// Load Members
    void loadMembers() {
        // The progress dialog is shown and the list emptied at once, before the asynchronous
        // request is even queued.
        showProgress();
        members.clear();
        // The request names the "member_details" type and carries the session's user id, role,
        // token and network values read from preferences.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "member_details");
        params.put("userid", sessionPrefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", sessionPrefs.readString("roleid"));
        params.put("token", sessionPrefs.readString("token"));
        params.put("network1", sessionPrefs.readString("network1"));
        params.put("network2", sessionPrefs.readString("network2"));
        params.put("networktype", sessionPrefs.readString("networktype"));
        {
            // The request is queued asynchronously; Retrofit on Android delivers onResponse and
            // onFailure on the main thread, so they can update views directly.
            retrofit2.Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(params);
            call.enqueue(new retrofit2.Callback<Object>() {

                @Override
                public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                    responseBody = ApiClient.getGson().toJson(response.body());
                    // "Action" equal to "1" marks success; any other value, including a missing
                    // key, takes the message branch.
                    if (AppUtils.getJsonString("Action", responseBody).equals("1")) {
                        // Progress is hidden before parsing, so a parse failure below leaves no
                        // dialog open.
                        hideProgress();
                        try {
                            JSONObject json = new JSONObject(responseBody);
                            String margin_status = AppUtils.getJsonString("margin_status", responseBody);
                            // The margin status is kept in the app-wide AppState singleton, not on
                            // this screen.
                            AppState.getInstance().setMarginStatus(margin_status);
                            // A missing "data" key throws JSONException here, skipping straight to
                            // the catch with members already cleared.
                            JSONArray array = json.getJSONArray("data");
                            // An empty array shows the no-data text, but the loop and adapter
                            // setup still run, binding an empty list.
                            if (array.length() == 0) {
                                noDataText.setVisibility(View.VISIBLE);
                                memberDetailsList.setVisibility(View.GONE);
                            } else {
                                memberDetailsList.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                            }
                            // getString throws on any missing key, which ends the loop; members
                            // parsed before it stay in the list, but no adapter is set for them.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject cur = array.getJSONObject(i);
                                currentMember = new PackageDetails();
                                currentMember.setMobile(cur.getString("mobile"));
                                currentMember.setUserId(cur.getString("userid"));
                                currentMember.setName(cur.getString("name"));
                                currentMember.setStatus(cur.getString("status"));
                                currentMember.setRoleName(cur.getString("rolename"));
                                currentMember.setZone(cur.getString("zone"));
                                currentMember.setMarginId(cur.getString("margin_id"));
                                currentMember.setTxnRights(cur.getString("txn_rights"));
                                currentMember.setRetColStatus(cur.getString("ret_col_status"));
                                currentMember.setSmsStatus(cur.getString("sms_status"));
                                currentMember.setBalLowAction(cur.getString("bal_low_action"));
                                currentMember.setBalValue(cur.getString("bal_value"));
                                currentMember.setAutoStockStatus(cur.getString("auto_stock_status"));
                                currentMember.setAutoStockValue(cur.getString("auto_stock_value"));
                                currentMember.setMinBalance(cur.getString("min_balance"));
                                currentMember.setRetAutoStockStatus(cur.getString("ret_auto_stock_status"));
                                currentMember.setTwoFactor(cur.getString("two_factor"));
                                currentMember.setPayoutType(cur.getString("payout_type"));
                                currentMember.setColStatus(cur.getString("col_status"));
                                currentMember.setAutoStockAmount(cur.getString("auto_stock_amount"));
                                members.add(currentMember);
                            }

                            // A new adapter is made for each load and replaces the previous one,
                            // so the search filter always acts on the latest data.
                            memberAdapter = new MemberDetailsAdapter(MemberDetailsActivity.this,
                                    members, MemberDetailsActivity.this);
                            memberDetailsList.setAdapter(memberAdapter);
                            memberAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            // A parse error is only logged; the user sees no dialog.
                            e.printStackTrace();
                        }
                    } else {
                        // The server's own "message" text is shown when Action is not "1".
                        message = AppUtils.getJsonString("message", responseBody);
                        showMessageDialog();
                        hideProgress();
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                    // Reached when the request can't complete or its response can't be converted;
                    // a fixed text replaces any server message.
                    hideProgress();
                    message = "Network error. Please try again.";
                    showErrorDialog();
                }
            });
        }
    }

    //////////////////////// Show Bottom Sheet
    public void showBottomSheet(BottomSheetDialog bottomSheet,
                                String sheetType) {
        // The sheet is shown only when it is not null; the sheetType argument has no effect on
        // what is shown.
        if (bottomSheet != null) {
            bottomSheet.show();
        }
    }

    //////////////////////// Apply App Theme
    void applyTheme() {
        // Any exception, such as a malformed or missing color string, is caught, leaving the
        // remaining views with their layout colors.
        try {
            PrefsManager prefsManager = new PrefsManager(MemberDetailsActivity.this);
            String fontColor = prefsManager.readString("fontcolor");
            String themeColor = prefsManager.readString("color");

            // Pure white written in exactly lowercase "#ffffff" is skipped; "#FFFFFF" fails the
            // equals test and is still applied.
            if (fontColor != null && fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                // The title color is set before the theme color is parsed, so a bad theme color
                // leaves the font color applied.
                titleText.setTextColor(Color.parseColor(fontColor));
            }
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            // fab must already be assigned, which is why onCreate finds it before calling this.
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void attachScrollListener() {
        memberDetailsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only upward or zero scroll deltas reach fab.show(). Downward scrolling does nothing
                // here.
                if (dy <= 0) {
                    fab.show();
                }
                // After the fab check, the base class's onScrolled also runs.
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Replaces the alertDialog field with a new dialog showing the current message; the OK
     * listener adds no action of its own.
     */
    public void showErrorDialog() {

        alertDialog = new ErrorDialog(MemberDetailsActivity.this);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
            }
        });
        alertDialog.show();
    }

    /**
     * Built the same way as showErrorDialog; the load callback uses it for messages reported by
     * the server.
     */
    public void showMessageDialog() {
        alertDialog = new ErrorDialog(MemberDetailsActivity.this);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen; ParentActivity is then started with NEW_TASK and
        // CLEAR_TASK, which clears the existing task so it becomes the only activity.
        super.onBackPressed();

        Intent intent = new Intent(MemberDetailsActivity.this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }



    //////////////////////////// MAIN BODY /////////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they would return null.
        setContentView(R.layout.activity_member_details);
        // Created early because loadMembers reads the session values from it.
        sessionPrefs = new PrefsManager(this);

        // Setting up control pointers
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        titleText.setText("Member Details");
        backButton = (ImageView) findViewById(R.id.back_btn);
        memberDetailsList = (RecyclerView) findViewById(R.id.memberDetailsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        memberDetailsList.setLayoutManager(layoutManager);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);

        // The toolbar listener set after setSupportActionBar later replaces this one, so taps on
        // the toolbar open ParentActivity rather than just finishing.
        toolbar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );


        // The back arrow only finishes this screen, unlike the system back key, which relaunches
        // ParentActivity.
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );

        // Set up bottom sheet filter
        bottomSheet = new BottomSheetDialog(MemberDetailsActivity.this);
        // Inflated without a parent; the dialog becomes its container through setContentView.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_filter, null);
        bottomSheet.setContentView(bottomSheetView);
        bottomSheet.setCanceledOnTouchOutside(true);
        // The sheet stays hidden until the floating button calls showBottomSheet.
        bottomSheet.hide();
        nameAscRadio = (RadioButton) bottomSheetView.findViewById(R.id.nameAscRadionButton);
        balanceRadio = (RadioButton) bottomSheetView.findViewById(R.id.balanceRadioButton);
        outstandingRadio = (RadioButton) bottomSheetView.findViewById(R.id.outstandingRadioButton);
        RadioButton nameDescRadio = (RadioButton) bottomSheetView.findViewById(R.id.nameDescRadionButton);
        memberIdAscRadio = (RadioButton) bottomSheetView.findViewById(R.id.memberidRadioButton);
        RadioButton memberIdDescRadio = (RadioButton) bottomSheetView.findViewById(R.id.memberidDescRadioButton);
        RadioButton balanceDescRadio = (RadioButton) bottomSheetView.findViewById(R.id.balanceDescRadioButton);
        RadioButton outstandingDescRadio = (RadioButton) bottomSheetView.findViewById(R.id.outstandingDescRadioButton);
        // Balance and outstanding sorting are hidden, so only the name and member id options are
        // offered.
        balanceRadio.setVisibility(View.GONE);
        outstandingRadio.setVisibility(View.GONE);
        FontBoldTextView sortByText = (FontBoldTextView) bottomSheetView.findViewById(R.id.sortByText);
        RadioGroup radioGroup = (RadioGroup) bottomSheetView.findViewById(R.id.radioGroup);
        // Found before loadMembers, applyTheme and attachScrollListener, all of which may touch
        // fab.
        fab = (android.support.design.widget.FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBottomSheet(bottomSheet, "");
                    }
                }
        );


        // Load members list
        loadMembers();
        // Set theme
        applyTheme();
        // The toolbar becomes the action bar, so onCreateOptionsMenu inflates its search menu into
        // it.
        setSupportActionBar(toolbar);
        // This replaces the earlier toolbar listener: a tap sends the user to ParentActivity in a
        // cleared task.
        toolbar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MemberDetailsActivity.this, ParentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
        );

        // Attach scroll listener to the member details recycler view
        attachScrollListener();

    }

    /**
     * Keeps the menu in a field because onSearchRequested looks up the search item through it
     * later.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager)
                    getSystemService(Context.SEARCH_SERVICE);

            // Links the search view to this activity's searchable configuration from
            // SearchManager.
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            // Integer.MAX_VALUE lets the search field stretch across the whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        // Filters on submit as well as on each change; before the first load
                        // memberAdapter is null and the resulting exception is caught and logged.
                        memberAdapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false lets SearchView also perform its default submit action.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        memberAdapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Whitens the query and other text inside the search view so it matches the white
            // hint.
            whitenText(searchView);
        } else {
            // On platforms below Honeycomb the search item is removed instead of being set up.
            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }


    /**
     * Only the search item is handled here; it toggles the search view through onSearchRequested,
     * and all other items return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_filter_search:
                onSearchRequested();
                return true;

            default:
                return false;
        }
    }

    /**
     * Only the name and member id buttons are handled, and each hides the sheet first; any other
     * id does nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.nameAscRadionButton:
                bottomSheet.hide();
                if (checked) {
                    // Sort members name descending
                    if ((nameSortCount % 2) == 0) {
                        // Arrows are cleared from the other options so only the active sort shows
                        // a direction.
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new Comparator<PackageDetails>() {
                            @Override
                            public int compare(PackageDetails pack1, PackageDetails pack2) {
                                // The sort key uppercases the first letter; a first char outside
                                // 'A'..'Z' (65..90) is raised by 90, so '1' (49) becomes 139 and
                                // sorts after 'Z'. An empty name throws at charAt(0).
                                char c1 = Character.toUpperCase(pack1.getName().charAt(0));
                                if (c1 < 65 || c1 > 90) {
                                    c1 = (char) (c1 + 90);
                                }
                                char c2 = Character.toUpperCase(pack2.getName().charAt(0));
                                if (c2 < 65 || c2 > 90) {
                                    c2 = (char) (c2 + 90);
                                }
                                // Only the first character is normalized, so from the second
                                // character on the comparison stays case-sensitive.
                                String acc1 = c1 + pack1.getName().substring(1);
                                String acc2 = c2 + pack2.getName().substring(1);
                                // These run on every comparison call, not once after sorting, and
                                // they need memberAdapter already set by a load.
                                memberAdapter.notifyDataSetChanged();
                                memberDetailsList.scrollToPosition(0);
                                // Comparing acc2 with acc1 reverses the order, giving descending
                                // names.
                                return acc2.compareTo(acc1);
                            }
                        });
                    } else {
                        // Sort members name ascending
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        Collections.sort(members, new Comparator<PackageDetails>() {
                            @Override
                            public int compare(PackageDetails pack1, PackageDetails pack2) {
                                char c1 = Character.toUpperCase(pack1.getName().charAt(0));
                                if (c1 < 65 || c1 > 90) {
                                    c1 = (char) (c1 + 90);
                                }
                                char c2 = Character.toUpperCase(pack2.getName().charAt(0));
                                if (c2 < 65 || c2 > 90) {
                                    c2 = (char) (c2 + 90);
                                }
                                String acc1 = c1 + pack1.getName().substring(1);
                                String acc2 = c2 + pack2.getName().substring(1);
                                memberAdapter.notifyDataSetChanged();
                                memberDetailsList.scrollToPosition(0);
                                // acc1 against acc2 gives the ascending order of the same key.
                                return acc1.compareTo(acc2);
                            }
                        });
                    }
                    nameSortCount++;
                }
                break;
            case R.id.memberidRadioButton:
                bottomSheet.hide();
                if (checked) {
                    // Example: the first checked tap has memberIdSortCount 0 and sorts ascending;
                    // the second sorts descending.
                    if ((memberIdSortCount % 2) == 0) {
                        // Sort members id ascending
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        Collections.sort(members, new MemberIdAscComparator());
                    } else {
                        // Sort members id descending
                        balanceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new MemberIdDescComparator());
                    }
                    // The null check lets sorting before the first load reorder the list without
                    // touching a missing adapter.
                    if (memberAdapter != null) {
                        memberAdapter.notifyDataSetChanged();
                    }
                    // Jumps back to the top so the new first member is visible.
                    memberDetailsList.scrollToPosition(0);
                    memberIdSortCount++;
                }
                break;
        }
    }

    //////////////////// MemberId Ascending comparator
    public class MemberIdAscComparator implements Comparator<PackageDetails> {
        @Override
        public int compare(PackageDetails first, PackageDetails second) {
            // User ids are parsed as numbers, so "9" comes before "10", whereas string order would
            // put "10" first; an id that isn't numeric throws NumberFormatException.
            Double item1 = Double.valueOf(first.getUserId());
            Double item2 = Double.valueOf(second.getUserId());
            // Equal ids return 0, so those members keep their relative order, since
            // Collections.sort is stable.
            if (item1.compareTo(item2) < 0)
                return -1;
            else if (item1.compareTo(item2) > 0)
                return 1;
            return 0;
        }
    }

    //////////////////// MemberId Descending comparator
    public class MemberIdDescComparator implements Comparator<PackageDetails> {
        @Override
        public int compare(PackageDetails first, PackageDetails second) {
            // Parses the same way as the ascending comparator; a non-numeric id throws here too.
            Double item1 = Double.valueOf(first.getUserId());
            Double item2 = Double.valueOf(second.getUserId());
            // item2 and item1 swap roles, so "10" now comes before "9".
            if (item2.compareTo(item1) < 0)
                return -1;
            else if (item2.compareTo(item1) > 0)
                return 1;
            return 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The theme is reapplied on each resume, so color changes saved elsewhere show up on
            // return.
            applyTheme();
            // The edit screen's static flag triggers a reload; it is cleared right away so later
            // resumes don't reload again, and a null flag throws and is caught below.
            if (MemberDetailsEditActivity.resultAction.equals("update")) {
                loadMembers();
                MemberDetailsEditActivity.resultAction = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onSearchRequested() {
        // Needs menu, which is set in onCreateOptionsMenu; a tap toggles the search item between
        // expanded and collapsed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem search = menu.findItem(R.id.action_filter_search);
            if (search.isActionViewExpanded()) {
                search.collapseActionView();
            } else {
                search.expandActionView();
            }
        }
        // After toggling, the base class's handling runs and its result is returned.
        return super.onSearchRequested();
    }
}
