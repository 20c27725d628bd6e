/*
 * Shows a searchable, sortable list of member balances. onCreate wires up the toolbar, a bottom
 * sheet of sort radio buttons and a floating button that opens that sheet. loadMembers then posts
 * a member_balance request and turns each row of the reply's data array into a ServiceDetails in
 * the shared members list, which backs MemberBalanceAdapter. Sorting reorders members in place,
 * sets an arrow icon on the tapped button and refreshes the list, while the toolbar search view
 * sends typed text to the adapter's filter. Server errors and network failures go through
 * showErrorDialog, whose OK button closes the screen.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.MemberBalanceAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.ServiceDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;

public class MemberBalanceActivity extends AppCompatActivity {


    /**
     * Walks the view tree depth first and turns every TextView it reaches white; a ViewGroup is
     * descended child by child, and null or any other view is left alone. Because EditText extends
     * TextView, text typed into the search field turns white too.
     */
    private void setAllTextWhite(View v) {
        if (v != null) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.WHITE);
            } else if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setAllTextWhite(child);
                }
            }
        }
    }

    /**
     * Opens the sort sheet on click, and is hidden or shown by the list's scroll direction.
     */
    FloatingActionButton fab;
    /**
     * response holds the last reply body turned back into JSON text; errorMessage holds the
     * server's message, which showErrorDialog uses in place of its default text when it is
     * non-empty.
     */
    String response, errorMessage;
    PrefsManager prefs;
    /**
     * Rows behind the adapter. Sorting reorders this same list in place, and loadMembers appends
     * to it without clearing, so a second load would add the rows again.
     */
    ArrayList<ServiceDetails> members;
    RecyclerView recyclerView;
    MemberBalanceAdapter adapter;
    FontTextView titleText;
    String name;
    Toolbar toolbar;
    RadioButton nameAscButton, balanceAscButton, nameDescButton, memberIdAscButton, balanceDescButton, memberIdDescButton;
    ImageView backButton;
    /**
     * Copies of the shared filter entries whose parent is not "0"; names holds their name values
     * in the same order.
     */
    ArrayList<HashMap<String, String>> memberMaps;
    ArrayList<String> names;
    /**
     * Set asynchronously once the Firebase instance ID call succeeds; it stays null until then, or
     * if the call fails.
     */
    String fcmToken;
    View bottomSheetView;
    BottomSheetDialog bottomSheet;
    /**
     * Replaced with a new ErrorDialog on every showErrorDialog call.
     */
    ErrorDialog dialog;
    RadioButton outstandingAscButton;
    RadioButton outstandingDescButton;
    /**
     * Kept from onCreateOptionsMenu so onSearchRequested can find the search item; it is null
     * before the menu is created.
     */
    Menu menu;
    FontBoldTextView sortByText;
    /**
     * Each counter's parity picks the direction of the next sort on its key, and it goes up after
     * every checked tap, so repeated taps alternate direction. The four counters are independent,
     * so switching keys resets none of them. Example: the name counter starts at 0, so the first
     * name tap sorts descending and the second ascending.
     */
    int nameSortCount = 0;
    int memberIdSortCount = 0;
    int balanceSortCount = 0;
    int outstandingSortCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberbalance);
        response = new String();
        errorMessage = new String();
        members = new ArrayList<ServiceDetails>();
        RelativeLayout rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        prefs = new PrefsManager(MemberBalanceActivity.this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewmemberbalance);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        name = new String();
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText.setText("Member Balance");


        memberMaps = new ArrayList<>();
        names = new ArrayList<>();
        // The sort sheet is inflated once here and reused. The radio buttons below are looked up
        // in its view rather than the activity layout because they live in the sheet.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheetView = this.getLayoutInflater().inflate(R.layout.bottom_sheet_filter, null);
        bottomSheet.setContentView(bottomSheetView);
        bottomSheet.setCanceledOnTouchOutside(true);
        // Kept hidden until the floating button calls showBottomSheet.
        bottomSheet.hide();

        nameAscButton = (RadioButton) bottomSheetView.findViewById(R.id.nameAscRadionButton);
        balanceAscButton = (RadioButton) bottomSheetView.findViewById(R.id.balanceRadioButton);
        outstandingAscButton = (RadioButton) bottomSheetView.findViewById(R.id.outstandingRadioButton);


        nameDescButton = (RadioButton) bottomSheetView.findViewById(R.id.nameDescRadionButton);
        memberIdAscButton = (RadioButton) bottomSheetView.findViewById(R.id.memberidRadioButton);
        memberIdDescButton = (RadioButton) bottomSheetView.findViewById(R.id.memberidDescRadioButton);
        balanceDescButton = (RadioButton) bottomSheetView.findViewById(R.id.balanceDescRadioButton);
        outstandingDescButton = (RadioButton) bottomSheetView.findViewById(R.id.outstandingDescRadioButton);


        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Fetches the instance ID token in the background. The listener runs later and returns
        // early on failure, which leaves fcmToken unchanged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

            @Override
            public void onComplete(com.google.android.gms.tasks.Task<InstanceIdResult> task) {


                if (!task.isSuccessful()) {
                    return;
                }

                // Get new Instance ID token
                fcmToken = task.getResult().getToken();

            }
        });


        sortByText = (FontBoldTextView) bottomSheetView.findViewById(R.id.sortByText);
        RadioGroup radioGroup = (RadioGroup) bottomSheetView.findViewById(R.id.radioGroup);


        // Copies each shared filter entry whose parent is not "0" into a new map with the same six
        // keys. The parent value must be present on every entry, since equals is called on it.
        if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
            for (int j = 0; j < AppState.getInstance().getFilterList().size(); j++) {

                if (!AppState.getInstance().getFilterList().get(j).get("parent").equals("0")) {
                    HashMap<String, String> temp = new HashMap<>();
                    temp.put("id", AppState.getInstance().getFilterList().get(j).get("id"));
                    temp.put("type", AppState.getInstance().getFilterList().get(j).get("type"));
                    temp.put("name", AppState.getInstance().getFilterList().get(j).get("name"));
                    temp.put("ac_number", AppState.getInstance().getFilterList().get(j).get("ac_number"));
                    temp.put("ifsc_code", AppState.getInstance().getFilterList().get(j).get("ifsc_code"));
                    temp.put("parent", AppState.getInstance().getFilterList().get(j).get("parent"));
                    memberMaps.add(temp);
                }

            }


            // Gathers the kept entries' names into names in list order; name ends up holding the
            // last one.
            if (memberMaps != null && memberMaps.size() > 0) {

                for (int j = 0; j < memberMaps.size(); j++) {
                    name = memberMaps.get(j).get("name").toString();
                    names.add(name);
                }


            }
        }
        // Tapping anywhere on the toolbar also closes the screen, as the back button does.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request is asynchronous, and its callback runs after onCreate returns, so everything
        // set up below is ready by then.
        loadMembers();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Theme colors come from saved preferences. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse; the catch then skips the remaining
        // color calls and leaves the layout defaults.
        try {
            String color = prefs.readString("color");
            String fontColor = prefs.readString("fontcolor");

            // A pure white font color is skipped, so the text keeps its layout color. Any other
            // value goes to the title, the sheet heading and all eight radio buttons.
            if (fontColor.length() > 0 && fontColor != null && !fontColor.equals("#ffffff")) {
                titleText.setTextColor(Color.parseColor(fontColor));
                nameAscButton.setTextColor(Color.parseColor(fontColor));
                balanceAscButton.setTextColor(Color.parseColor(fontColor));
                outstandingAscButton.setTextColor(Color.parseColor(fontColor));

                nameDescButton.setTextColor(Color.parseColor(fontColor));
                memberIdAscButton.setTextColor(Color.parseColor(fontColor));
                memberIdDescButton.setTextColor(Color.parseColor(fontColor));
                balanceDescButton.setTextColor(Color.parseColor(fontColor));
                outstandingDescButton.setTextColor(Color.parseColor(fontColor));
                sortByText.setTextColor(Color.parseColor(fontColor));
            }

            // The saved background color tints both the toolbar and the floating button.
            if (color.length() > 0 && color != null){
                toolbar.setBackgroundColor(Color.parseColor(color));

                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheet(bottomSheet, "");
            }
        });

        // The scroll listener uses fab, so it is attached only after fab is assigned above.
        attachScrollListener();
        // Makes the toolbar the action bar, which leads to onCreateOptionsMenu adding the search
        // item to it.
        setSupportActionBar(toolbar);
    }


    /**
     * Shows a loading dialog, then posts the member_balance request with the saved user id, token
     * and network values plus device and app version. On a reply it fills members and creates the
     * adapter. Both callbacks dismiss the dialog first, so it never stays up after the call ends.
     */
    public void loadMembers() {
        DialogManager.getInstance().showInfoDialog(this, "Loading", "");
        HashMap<String, String> strings = new HashMap<String, String>();
        strings.put("admin_id", "10001");
        strings.put("userid", prefs.readString("userid"));
        strings.put("token", prefs.readString("token"));
        strings.put("eDevice", "ANDROID");
        strings.put("type", "member_balance");
        // An unset device id is sent as an empty string rather than left out.
        if (AppUtils.deviceId != null) {
            strings.put("deviceid", AppUtils.deviceId);
        } else {
            strings.put("deviceid", "");
        }
        strings.put("appversion", "1.0.3");
        strings.put("appversioncode", AppUtils.appVersionCode);
        strings.put("network1", prefs.readString("network1"));
        strings.put("network2", prefs.readString("network2"));
        strings.put("networktype", prefs.readString("networktype"));
        // On Android, Retrofit's enqueue runs the call off the main thread and delivers onResponse
        // or onFailure back on it, so the callbacks can touch views.
        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(strings);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    // The body arrives as a generic object, so Gson turns it back into JSON text
                    // and the fields are read from that text.
                    MemberBalanceActivity.this.response = ApiClient.getGson().toJson(response.body());
                    String Acton = AppUtils.getJsonString("Action", MemberBalanceActivity.this.response);
                    Log.d("responsecircle", MemberBalanceActivity.this.response + "");
                    // Action "1" means rows follow in data. Any other value, "5" included, shows
                    // the server's message instead.
                    if (Acton.equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", MemberBalanceActivity.this.response);
                        // A null data array shows the error dialog, yet the adapter is still
                        // created below over whatever members already holds.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Each row's fields go into ServiceDetails setters. Balance goes
                                // in through setIconUrl and outstanding through setLink, which the
                                // balance and outstanding comparators read back; name becomes the
                                // service name, mobile the description and userid the service id.
                                // getString throws JSONException for a missing key, and the outer
                                // catch then ends the loop, so no adapter is created for this
                                // reply.
                                ServiceDetails serviceDetails = new ServiceDetails();
                                serviceDetails.setIconUrl(jsonArray.getJSONObject(i).getString("balance"));

                                serviceDetails.setServiceName(jsonArray.getJSONObject(i).getString("name"));

                                serviceDetails.setLink(jsonArray.getJSONObject(i).getString("outstanding"));
                                serviceDetails.clearServiceName(jsonArray.getJSONObject(i).getString("status"));
                                serviceDetails.setDescription(jsonArray.getJSONObject(i).getString("mobile"));
                                // The check runs on the row's whole JSON text. rolename is read
                                // when that text contains the word; otherwise the tag is an empty
                                // string, and the member id sort reads this tag.
                                if (jsonArray.getJSONObject(i).toString().contains("rolename")) {
                                    serviceDetails.setTag(jsonArray.getJSONObject(i).getString("rolename"));
                                } else {

                                    serviceDetails.setTag("");
                                }
                                serviceDetails.clearTag(jsonArray.getJSONObject(i).getString("parent"));
                                serviceDetails.setServiceId(jsonArray.getJSONObject(i).getString("userid"));

                                members.add(serviceDetails);


                            }

                        } else {
                            showErrorDialog();
                        }

                        Log.d("memberbae", members.size() + "");
                        // The adapter is built over the members list itself, so later in-place
                        // sorts reach it through notifyDataSetChanged.
                        adapter = new MemberBalanceAdapter(getApplicationContext(), members, MemberBalanceActivity.this);
                        recyclerView.setAdapter(adapter);

                    } else if (Acton.equals("5")) {
                        // Both non-success branches load the message, and the dialog falls back to
                        // its default text when the message is empty.
                        MemberBalanceActivity.this.errorMessage = AppUtils.getJsonString("message", MemberBalanceActivity.this.response);
                        showErrorDialog();
                    } else {
                        MemberBalanceActivity.this.errorMessage = AppUtils.getJsonString("message", MemberBalanceActivity.this.response);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    // Parsing errors are only logged: the loading dialog is already gone and no
                    // error dialog appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On a network failure errorMessage keeps its earlier value, which is empty on a
                // first load, so the default text is shown.
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
            }
        });


    }


    /**
     * Shows the given sheet; a null sheet is ignored.
     */
    public void showBottomSheet(BottomSheetDialog bottomSheetDialog, String s) {
        if (bottomSheetDialog != null) {

            bottomSheetDialog.show();
        }
    }


    /**
     * Must run after fab and recyclerView are assigned, because the listener uses both. A scroll
     * with dy of 0 leaves the button as it is.
     */
    void attachScrollListener() {
        // Adding Scroll Listener


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down, which hides the FAB. Scrolling up shows it
                // again.
                if (dy > 0) {
                    fab.hide();
                } else if (dy < 0) {
                    fab.show();
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }


    /**
     * Orders by balance, highest first, parsing the string stored through setIconUrl as a Double.
     * A value that is not a number makes Double.valueOf throw NumberFormatException, which aborts
     * the sort. Example: for "1500.5" and "200", x2.compareTo(x1) is below 0, so -1 puts 1500.5
     * first.
     */
    public class BalanceDescComparator implements Comparator<ServiceDetails> {

        @Override
        public int compare(ServiceDetails s1, ServiceDetails s2) {
            Double x1 = Double.valueOf(s1.getIconUrl());
            Double x2 = Double.valueOf(s2.getIconUrl());
            if (x2.compareTo(x1) < 0) {
                return -1;
            } else if (x2.compareTo(x1) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same as the balance version, but on the outstanding value read through getLink, largest
     * first.
     */
    public class OutstandingDescComparator implements Comparator<ServiceDetails> {

        @Override
        public int compare(ServiceDetails s1, ServiceDetails s2) {
            Double x1 = Double.valueOf(s1.getLink());
            Double x2 = Double.valueOf(s2.getLink());
            if (x2.compareTo(x1) < 0) {
                return -1;
            } else if (x2.compareTo(x1) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Outstanding ascending: the smaller parsed number comes first, and equal values keep their
     * order because Collections.sort is stable.
     */
    public class OutstandingAscComparator implements Comparator<ServiceDetails> {

        @Override
        public int compare(ServiceDetails s1, ServiceDetails s2) {
            Double x1 = Double.valueOf(s1.getLink());
            Double x2 = Double.valueOf(s2.getLink());
            if (x1.compareTo(x2) < 0) {
                return -1;
            } else if (x1.compareTo(x2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Balance ascending. Example: "200" comes before "1500.5" because x1.compareTo(x2) is below 0
     * and -1 is returned.
     */
    public class BalanceAscComparator implements Comparator<ServiceDetails> {

        @Override
        public int compare(ServiceDetails s1, ServiceDetails s2) {
            Double x1 = Double.valueOf(s1.getIconUrl());
            Double x2 = Double.valueOf(s2.getIconUrl());
            if (x1.compareTo(x2) < 0) {
                return -1;
            } else if (x1.compareTo(x2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Builds a fresh dialog on each call, using errorMessage when it is non-null and non-empty and
     * a generic message otherwise. Pressing OK finishes the activity, so any error shown here
     * leaves the screen.
     */
    public void showErrorDialog() {
        dialog = new ErrorDialog(MemberBalanceActivity.this);
        dialog.setMessage((errorMessage == null || errorMessage.length() <= 0) ? "Something Went Wrong Try Again Later" : this.errorMessage);
        dialog.setTitle("Oops");
        dialog.setOkButtonText("OK");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Inflates the search menu and, on API 11 and up, configures its SearchView; older versions
     * remove the item.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_search, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();

            // Links the view to this activity's searchable configuration, taken from the system
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            // An unlimited width lets the expanded field span the whole toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));



            // Both callbacks pass the text to the adapter's filter. Before a successful load the
            // adapter is null, and the resulting exception is caught and logged. Returning false
            // lets SearchView carry out its default handling as well.
            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    try {

                        adapter.getFilter().filter(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
            // Runs after setup, so the query field and the other TextViews inside the SearchView
            // turn white.
            setAllTextWhite(searchView);
        } else {
            menu.removeItem(R.id.action_filter_search);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Tapping the search item toggles its action view through onSearchRequested.
            case R.id.action_filter_search:
                onSearchRequested();
                return true;
            default:
                return false;
        }
    }


    /**
     * Handles a tap on a sort radio button from the sheet. The key's counter decides the
     * direction, and the arrows on the other keys' ascending buttons are cleared. The tapped key's
     * ascending button gets an up or down arrow, then members is sorted in place and the list
     * returns to the top.
     */
    public void onRadioButtonClicked(View view) {
        // Sorting runs only when the button reports checked; for the name and member id keys the
        // sheet is hidden either way.
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.nameAscRadionButton:

                bottomSheet.hide();

                if (checked) {
                    if (nameSortCount % 2 == 0) {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new Comparator<ServiceDetails>() {
                            @Override
                            public int compare(ServiceDetails employee1, ServiceDetails employee2) {
                                // Names are compared with a weighted first letter. The first
                                // character is upper-cased, and any character outside A to Z
                                // (codes 65 to 90) gets 90 added, so names starting with digits or
                                // symbols rank after every letter. Example: "bob" becomes "Bob",
                                // while "9lives" has '9' (57) raised to 147, so "Bob" sorts first
                                // in ascending order. Only the first character changes; the rest
                                // compares as stored, case-sensitively.
                                int startChar1 = (int) employee1.getServiceName().charAt(0);
                                startChar1 = Character.toUpperCase(startChar1);
                                if (startChar1 < 65 || startChar1 > 90) {
                                    startChar1 = startChar1 + 90;
                                }
                                int startChar2 = (int) employee2.getServiceName().charAt(0);
                                startChar2 = Character.toUpperCase(startChar2);
                                if (startChar2 < 65 || startChar2 > 90) {
                                    startChar2 = startChar2 + 90;
                                }
                                String name1 = (char) startChar1 + employee1.getServiceName().substring(1);
                                String name2 = (char) startChar2 + employee2.getServiceName().substring(1);
                                // The list refresh and scroll to the top run inside the
                                // comparison, so with fewer than two members neither happens.
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);


                                // Reversed operands give descending order, with digit and symbol
                                // names first, then Z down to A.
                                return name2.compareTo(name1);
                            }
                        });
                    } else {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // An odd count sorts ascending and shows the up arrow.
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        Collections.sort(members, new Comparator<ServiceDetails>() {
                            @Override
                            public int compare(ServiceDetails employee1, ServiceDetails employee2) {

                                int startChar1 = (int) employee1.getServiceName().charAt(0);
                                startChar1 = Character.toUpperCase(startChar1);
                                if (startChar1 < 65 || startChar1 > 90) {
                                    startChar1 = startChar1 + 90;
                                }
                                int startChar2 = (int) employee2.getServiceName().charAt(0);
                                startChar2 = Character.toUpperCase(startChar2);
                                if (startChar2 < 65 || startChar2 > 90) {
                                    startChar2 = startChar2 + 90;
                                }
                                String name1 = (char) startChar1 + employee1.getServiceName().substring(1);
                                String name2 = (char) startChar2 + employee2.getServiceName().substring(1);
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);


                                return name1.compareTo(name2);
                            }
                        });
                    }

                    nameSortCount++;
                }
                break;
            case R.id.memberidRadioButton:


                bottomSheet.hide();


                if (checked) {
                    if (memberIdSortCount % 2 == 0) {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        Collections.sort(members, new Comparator<ServiceDetails>() {
                            @Override
                            public int compare(ServiceDetails employee1, ServiceDetails employee2) {
                                // Member id sorting reads the tag, which loadMembers fills from
                                // rolename or leaves empty. It uses the same first-letter
                                // weighting as names, and an even count gives ascending order with
                                // the up arrow.
                                int startChar1 = (int) employee1.getTag().charAt(0);
                                startChar1 = Character.toUpperCase(startChar1);
                                if (startChar1 < 65 || startChar1 > 90) {
                                    startChar1 = startChar1 + 90;
                                }
                                int startChar2 = (int) employee2.getTag().charAt(0);
                                startChar2 = Character.toUpperCase(startChar2);
                                if (startChar2 < 65 || startChar2 > 90) {
                                    startChar2 = startChar2 + 90;
                                }
                                String id1 = (char) startChar1 + employee1.getTag().substring(1);
                                String id2 = (char) startChar2 + employee2.getTag().substring(1);
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);


                                return id1.compareTo(id2);
                            }
                        });
                    } else {
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new Comparator<ServiceDetails>() {
                            @Override
                            public int compare(ServiceDetails employee1, ServiceDetails employee2) {

                                int startChar1 = (int) employee1.getTag().charAt(0);
                                startChar1 = Character.toUpperCase(startChar1);
                                if (startChar1 < 65 || startChar1 > 90) {
                                    startChar1 = startChar1 + 90;
                                }
                                int startChar2 = (int) employee2.getTag().charAt(0);
                                startChar2 = Character.toUpperCase(startChar2);
                                if (startChar2 < 65 || startChar2 > 90) {
                                    startChar2 = startChar2 + 90;
                                }
                                String id1 = (char) startChar1 + employee1.getTag().substring(1);
                                String id2 = (char) startChar2 + employee2.getTag().substring(1);
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);


                                // Reversed operands give descending order for odd counts.
                                return id2.compareTo(id1);
                            }
                        });
                    }

                    memberIdSortCount++;
                }

                break;
            case R.id.balanceRadioButton:
                // Balance and outstanding hide the sheet only on a checked tap, and they refresh
                // the list once after sorting, guarded against a missing adapter.
                if (checked) {
                    bottomSheet.hide();
                    if (balanceSortCount % 2 == 0) {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        // An even count uses BalanceAscComparator and an odd count
                        // BalanceDescComparator, so the first tap sorts ascending.
                        Collections.sort(members, new MemberBalanceActivity.BalanceAscComparator());
                    } else {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new MemberBalanceActivity.BalanceDescComparator());
                    }


                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.scrollToPosition(0);
                    balanceSortCount++;

                }

                break;
            case R.id.outstandingRadioButton:
                if (checked) {
                    bottomSheet.hide();
                    if (outstandingSortCount % 2 == 0) {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_upward_black, 0);
                        // Same parity rule as balance: an even count sorts outstanding ascending,
                        // an odd count descending.
                        Collections.sort(members, new MemberBalanceActivity.OutstandingAscComparator());
                    } else {
                        nameAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        balanceAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        memberIdAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        outstandingAscButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_downward_black, 0);
                        Collections.sort(members, new MemberBalanceActivity.OutstandingDescComparator());
                    }


                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.scrollToPosition(0);
                    outstandingSortCount++;
                }

                break;

        }
    }

    /**
     * Toggles the search item's action view, collapsing it when open and expanding it otherwise,
     * then defers to the default search request. It needs menu from onCreateOptionsMenu; below API
     * 14 only the default runs.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem searchItem = menu.findItem(R.id.action_filter_search);
            if (searchItem.isActionViewExpanded()) {
                searchItem.collapseActionView();
            } else {
                searchItem.expandActionView();
            }
        }
        return super.onSearchRequested();
    }
}
