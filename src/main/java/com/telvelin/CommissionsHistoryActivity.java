/*
 * Shows a user's commission history from the server, with one tab per service type and a summary
 * of totals above the tabs. onCreate sets up the views and theme colors, then calls
 * fetchCommissionHistory. That method posts the filter held in the static fromDate, toDate,
 * memberId and subAccountId fields. On success it fills the three static lists, the summary lines
 * and the pager. The floating button opens a full-screen filter popup whose apply button copies
 * the picked dates and typed IDs into those static fields and calls fetchCommissionHistory again,
 * while failures end in showErrorDialog.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.fragment.TabPagerAdapter;
import com.telvelin.listener.Task;
import com.telvelin.model2.CommissionItem2;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the tab callbacks; only onTabReselected has a body.
 */
public class CommissionsHistoryActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private Toolbar toolbar;

    private TabLayout tabLayout;

    private ViewPager viewPager;
    /**
     * Replaced by a new dialog on every showProgress call, so dismissProgress closes whichever one
     * was created last.
     */
    ProgressDialog2 progressDialog;
    PrefsManager prefs;
    /**
     * Raw JSON text of the latest response, rebuilt from the Retrofit body and read by every parse
     * step in onResponse.
     */
    private String response = "";
    /**
     * Server-format from date (year-month-day, zero padded) from the picker; it is null until a
     * date is picked or after Clear, and the request sends null as an empty string.
     */
    String pickedFromDate;
    PopupWindow filterPopup;
    /**
     * End-date counterpart of pickedFromDate, filled by the to-date picker in the same format.
     */
    String pickedToDate;
    String fontColor;
    /**
     * Parsed rows of the latest response. Being public static, the list outlives the activity
     * instance and is shared by any code that reads it; each fetch clears it first.
     */
    public static ArrayList<CommissionItem2> commissionList =
            new ArrayList<>();
    /**
     * Later made to refer to the same list object as commissionList and cut down to the first row
     * per service type.
     */
    public static  ArrayList<CommissionItem2> distinctServiceList =
            new ArrayList<>();
    /**
     * Copy of every parsed row, taken before the de-duplication, so it still holds the rows that
     * the de-duplication removes.
     */
    public static  ArrayList<CommissionItem2> fullCommissionList =
            new ArrayList<>();
    /**
     * Filter values sent with each request; they are static, reset to empty in onCreate and set
     * only by the popup's apply button.
     */
    private static String memberId = "";
    private static String subAccountId = "";
    /**
     * Stores the sub-account filter in the static field and returns the same value.
     */
    static String setSubAccountId(String subAccountId) {
        CommissionsHistoryActivity.subAccountId = subAccountId;
        return subAccountId;
    }
    /**
     * These point at the fields of the most recently shown popup; apply reads them and Clear
     * empties them.
     */
    private EditText memberIdEdit;
    private EditText subAccountEdit;
    CommissionItem2 currentCommission;
    FloatingActionButton fab;
    String themeColor;
    String filterType;
    LinearLayout tabLayoutContainer;
    RelativeLayout contentLayout;
    LinearLayout summaryLayout;
    private ErrorDialog messageDialog;
    private String errorMessage;
    FontTextView toolbarTitle;

    /**
     * Relies on showProgress having run first, since progressDialog is only assigned there.
     */
    private void dismissProgress() {
        progressDialog.dismiss();

    }
   /**
    * Date range sent as fromdate and todate. The popup's local TextViews share these names, so the
    * popup writes the fields through the class name.
    */
   static String fromDate="";
    static String toDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commissions_history);
        contentLayout=findViewById(R.id.ll_view);
        toolbarTitle=findViewById(R.id.toolbar_title);
        // Resets the static filter to empty each time the screen is created, so a new screen does
        // not reuse a filter from an earlier instance.
        fromDate=new String();
        toDate=new String();
        memberId=new String();
        subAccountId=new String();
        toolbar = findViewById(R.id.toolbar1);
        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        prefs = new PrefsManager(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        toolbarTitle.setText("Commission History");
        summaryLayout=findViewById(R.id.ll_what_new);
        tabLayoutContainer=findViewById(R.id.tablayoutid);
        // The request starts before the button and colors below are set up. Retrofit delivers the
        // callback later on the main thread, so onCreate has finished and fab exists by the time
        // the response handler uses it.
        fetchCommissionHistory();


        fab= findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();


            }
        });

        // Colors come from saved preferences. A missing or unparsable value throws, and the catch
        // skips the rest of the block, so later views keep their layout colors.
        try {
            themeColor = prefs.readString("color");
            fontColor = prefs.readString("fontcolor");
            Log.d("RColor", themeColor);
            // The font color is optional and checked first; the theme color is parsed without a
            // check.
            if (fontColor != null && fontColor.length() > 0) {
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
            }
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            tabLayout.setBackgroundColor(Color.parseColor(themeColor));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared lists, shows the progress dialog and posts the current filter. Results
     * arrive asynchronously in onResponse or onFailure, which dismiss the dialog on their data and
     * error paths.
     */
    void fetchCommissionHistory() {

        // Clearing first means a filtered fetch replaces earlier rows instead of adding to them.
        commissionList.clear();
        distinctServiceList.clear();
        fullCommissionList.clear();
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "commission_history");
        map.put("token", prefs.readString("token"));
        map.put("admin_id", "10001");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("appversion", "1.0.3");
        map.put("appversioncode", AppUtils.appVersionCode);
        map.put("userid",prefs.readString("userid"));
        // Null filter values, as left by Clear or an unused picker, are sent as empty strings.
        map.put("fromdate",fromDate==null?"":fromDate);
        map.put("todate",toDate==null?"":toDate);
        map.put("memberid",memberId==null?"":memberId);
        map.put("subaccountid",subAccountId==null?"":subAccountId);
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> apiCall = apiService.postParams(map);
        apiCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Turns the parsed body back into a JSON string so both AppUtils and org.json can
                // read it.
                CommissionsHistoryActivity.this.response = ApiClient.getGson().toJson(response.body());
                JSONObject jsonObject;
                String Action = AppUtils.getJsonString("Action", CommissionsHistoryActivity.this.response);
                // Data is shown only when message is Success and Action is 1; Action 0 in either
                // branch shows the server's message instead.
                if (AppUtils.getJsonString("message", CommissionsHistoryActivity.this.response).equals("Success")) {
                    try {
                        if (Action.equals("1")) {
                            jsonObject = new JSONObject(CommissionsHistoryActivity.this.response);
                            contentLayout.setVisibility(View.VISIBLE);
                            summaryLayout.setVisibility(View.VISIBLE);
                            tabLayoutContainer.setVisibility(View.VISIBLE);

                            // Optional totals array. Each key of every object becomes one summary
                            // line reading key, colon, rupee sign and value. The area is emptied
                            // first so a re-fetch does not stack lines.
                            JSONArray totalarray =  AppUtils.getJsonArray("total",CommissionsHistoryActivity.this.response);
                            if(totalarray!=null)
                            {
                                summaryLayout.removeAllViews();
                                for(int i=0;i<totalarray.length();i++)
                                {

                                    JSONObject finalObject = totalarray.getJSONObject(i);
                                    Iterator<String> iter = finalObject.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        System.out.println("Key :" + key + "  Value :" + finalObject.get(key));
                                        TextView keyValue = new TextView(getApplicationContext());
                                        TextView  valValue = new TextView(getApplicationContext());

                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(0, 2, 0, 2);
                                        keyValue.setTextColor(Color.parseColor("#ff2a2e93"));
                                        keyValue.setLayoutParams(params);
                                        keyValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                                        keyValue.setMaxLines(2);
                                        params.weight=50;
                                        valValue.setLayoutParams(params);
                                        valValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                                        valValue.setMaxLines(2);
                                        valValue.setTextColor(Color.parseColor("#ff2a2e93"));
                                        keyValue.setText(Html.fromHtml(""+key));
                                        String valRupee="\u20B9"+"\t"+finalObject.get(key);
                                        // The text goes through Html.fromHtml, so any markup
                                        // inside a key or value is rendered rather than shown
                                        // literally.
                                        keyValue.setText(Html.fromHtml(key+":"+"\t"+valRupee));
                                        summaryLayout.addView(keyValue,params);

                                    }
                                }
                            }
                            // Each element of data must carry all eleven keys read below. A
                            // missing key, or a missing data array, throws JSONException and jumps
                            // to the catch, leaving the rows parsed so far in commissionList.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A new object is made for each row, but it is stored in the field
                                // currentCommission, which ends up holding the last row.
                                currentCommission = new CommissionItem2();
                                JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                                currentCommission.setUserId(jsonObjectData.getString("userid"));
                                currentCommission.setProvider(jsonObjectData.getString("provider"));
                                currentCommission.setTxnId(jsonObjectData.getString("txn_id"));
                                currentCommission.setProviderKey(jsonObjectData.getString("provider_key"));
                                currentCommission.setServiceType(jsonObjectData.getString("service_type"));
                                currentCommission.setAccount(jsonObjectData.getString("account"));
                                currentCommission.setAmount(jsonObjectData.getString("amount"));
                                currentCommission.setCrDr(jsonObjectData.getString("cr_dr"));
                                currentCommission.setMargin(jsonObjectData.getString("margin"));
                                currentCommission.setDate(jsonObjectData.getString("date"));
                                currentCommission.setTxnAmount(jsonObjectData.getString("txn_amt"));
                                commissionList.add(currentCommission);

                            }
                            Log.d("planobjectfirst", commissionList.size() + "");

                            // Copied before the de-duplication below, which also changes
                            // commissionList.
                            fullCommissionList.addAll(commissionList);

                            // Keep one entry per service type; each one becomes a tab.
                            distinctServiceList = commissionList;
                            // The assignment above does not copy, so both names refer to one list
                            // and these removals also shrink commissionList, as the next log
                            // shows. The loop keeps the first row of each service type in order. j
                            // is decremented after a removal because the next element shifts into
                            // slot j; for example, types A,B,A,C,B become A,B,C.
                            for (int i = 0; i < distinctServiceList.size(); i++) {
                                for (int j = i + 1; j < distinctServiceList.size(); j++) {
                                    if (distinctServiceList.get(i).getServiceType().equals(distinctServiceList.get(j).getServiceType())) {
                                        distinctServiceList.remove(j);
                                        j--;
                                    }
                                }
                            }
                            Log.d("planobjectfirstafter", commissionList.size() + "");

                            // Adds one tab per remaining service type, labeled with that type.
                            if (distinctServiceList != null) {
                                if (distinctServiceList.size() > 0) {
                                    for (int i = 0; i < distinctServiceList.size(); i++) {
                                        Log.d("servicetype", distinctServiceList.get(i).getServiceType() + "");
                                        TabLayout.Tab tab = tabLayout.newTab();
                                        tab.setText(String.valueOf(distinctServiceList.get(i).getServiceType()));
                                        tabLayout.addTab(tab);
                                    }
                                }
                            }
                            // The adapter receives the de-duplicated list, one entry per service
                            // type, and the tabs are then linked to the pager.
                            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), distinctServiceList));
                            tabLayout.setupWithViewPager(viewPager);

                            dismissProgress();

                        } else if (Action.equals("0")) {
                            dismissProgress();
                            tabLayoutContainer.setVisibility(View.GONE);
                            summaryLayout.setVisibility(View.GONE);
                             errorMessage = AppUtils.getJsonString("message", CommissionsHistoryActivity.this.response);
                            showErrorDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress();
                        showErrorDialog();
                    }
                } else if (Action.equals("0")) {
                    dismissProgress();
                    fab.setVisibility(View.VISIBLE);
                    tabLayoutContainer.setVisibility(View.GONE);
                    summaryLayout.setVisibility(View.GONE);
                    errorMessage = AppUtils.getJsonString("message", CommissionsHistoryActivity.this.response);
                    showErrorDialog();
                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                dismissProgress();
                errorMessage = "";
                showErrorDialog();
            }
        });
    }


    /**
     * Builds a new full-screen popup on each call and always returns an empty string. The pickers
     * write both the shown text (day-month-year) and the stored server value (year-month-day).
     * Apply copies the stored values and the typed IDs into the static filter, closes the popup
     * and fetches again.
     */
    public String showFilterPopup() {
        LayoutInflater layoutInflate = getLayoutInflater();
        View popupView = layoutInflate.inflate(R.layout.commission_history_filter, null);
        final int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        final int height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // These locals hide the static fromDate and toDate fields inside this method and its
        // listeners.
        final TextView fromDate = popupView.findViewById(R.id.from_date);
        final TextView toDate = popupView.findViewById(R.id.to_date);
        FontTextView backBtn=popupView.findViewById(R.id.back_btn);
        RelativeLayout toolbar1=popupView.findViewById(R.id.toolbar1);
        // The EditText fields point at the newest popup's views.
        memberIdEdit = popupView.findViewById(R.id.memberid);
        subAccountEdit = popupView.findViewById(R.id.subaccountid);
        final Button applyDateFilter = popupView.findViewById(R.id.btn_apply);
        final Button clear = popupView.findViewById(R.id.clear);
        TextView back_btn = popupView.findViewById(R.id.back_btn);
        getResources().getStringArray(R.array.months);
        // Passing true makes the popup focusable, so its EditText fields can take keyboard input.
        filterPopup = new PopupWindow(popupView, width, height, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);

        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        back_btn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        // fab only supplies the window to attach to; the popup is centered and fills the screen.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);
        applyDateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // Null picked values, left when no date was chosen, become empty strings in the
                  // request.
                  CommissionsHistoryActivity.fromDate=pickedFromDate;
                  CommissionsHistoryActivity.toDate=pickedToDate;
                memberId= memberIdEdit.getText().toString();
                // Sets the static sub-account filter through its setter; memberId is assigned
                // directly on the line above.
                setSubAccountId(subAccountEdit.getText().toString());
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                filterType="filter";
                // Fetches again with the new filter; the fetch clears the lists first.
                fetchCommissionHistory();
            }

        });
        // Clear resets the popup fields and the picked values but leaves the static filter
        // unchanged until apply is pressed.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDate.setText("");
                toDate.setText("");
                pickedFromDate = null;
                pickedToDate = null;
                subAccountEdit.setText("");
                memberIdEdit.setText("");
            }

        });

        // Tapping the popup header closes it without applying the filter.
        toolbar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
            }
        });

        // When the saved font color is exactly white, the date and ID text is set to black and the
        // buttons and back label keep their layout colors. Any other font color goes to all seven
        // views. The theme color tints the header and apply button unless it is opaque white or
        // empty, and any exception ends the block silently.
        try {
            String themeColor = prefs.readString("color");
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                if (fontColor.equals("#ffffff")) {
                    fromDate.setTextColor(Color.parseColor("#000000"));
                    toDate.setTextColor(Color.parseColor("#000000"));
                    subAccountEdit.setTextColor(Color.parseColor("#000000"));
                    memberIdEdit.setTextColor(Color.parseColor("#000000"));

                } else {
                    fromDate.setTextColor(Color.parseColor(fontColor));
                    toDate.setTextColor(Color.parseColor(fontColor));
                    subAccountEdit.setTextColor(Color.parseColor(fontColor));
                    memberIdEdit.setTextColor(Color.parseColor(fontColor));
                    clear.setTextColor(Color.parseColor(fontColor));
                    applyDateFilter.setTextColor(Color.parseColor(fontColor));
                    backBtn.setTextColor(Color.parseColor(fontColor));
                }
            }
            Log.d("Color", themeColor);
            if (!(themeColor.equals("#ffffffff")) && !themeColor.equals("")) {
                toolbar1.setBackgroundColor(Color.parseColor(themeColor));
                applyDateFilter.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
        }
        // The picker opens on today's date.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(CommissionsHistoryActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {



                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day)
                    {
                        // DatePicker months start at 0, so one is added and one-digit parts are
                        // zero padded. For example, day 5 with month index 2 shows 05-03-yyyy and
                        // stores yyyy-03-05.
                        month=month+1;
                        if(month<10)
                        {
                            if(day<10) {
                                fromDate.setText("0"+day + "-0" + month + "-" + year);
                                pickedFromDate = year+"-0"+month+"-0"+day;
                            }
                            else
                            {
                                fromDate.setText(day + "-0" + month + "-" + year);
                                pickedFromDate = year+"-0"+month+"-"+day;
                            }
                        }
                        else
                        {
                            if(day<10) {
                                fromDate.setText("0"+day + "-" + month + "-" + year);
                                pickedFromDate = year+"-"+month+"-0"+day;
                            }
                            else
                            {
                                fromDate.setText(day + "-" + month + "-" + year);
                                pickedFromDate = year+"-"+month+"-"+day;
                            }
                        }

                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();

            }
        });


        // The end-date picker opens only once the from-date field shows text; otherwise a toast
        // asks for it.
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromDate.getText().toString().length()==0){
                    Toast.makeText(CommissionsHistoryActivity.this, "Select From Date !", Toast.LENGTH_SHORT).show();
                }
                else {

                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(CommissionsHistoryActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            // Uses the same month shift and padding as the from-date picker,
                            // writing pickedToDate.
                            month=month+1;
                            if(month<10)
                            {
                                if(day<10) {
                                    toDate.setText("0"+day + "-0" + month + "-" + year);
                                    pickedToDate = year+"-0"+month+"-"+"0"+day;
                                }
                                else
                                {
                                    toDate.setText(day + "-0" + month + "-" + year);
                                    pickedToDate = year+"-0"+month+"-"+day;
                                }
                            }
                            else
                            {
                                if(day<10) {
                                    toDate.setText("0"+day + "-" + month + "-" + year);
                                    pickedToDate = year+"-"+month+"-0"+day;
                                }
                                else
                                {
                                    toDate.setText(day + "-" + month + "-" + year);
                                    pickedToDate = year+"-"+month+"-"+day;
                                }
                            }
                        }
                    }, year, month, day);
                    datePickerDialog.setTitle("Select date");
                    datePickerDialog.show();
                }

            }
        });
        return "";
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Creates a new dialog on each call and keeps it in messageDialog so the OK handler can
     * dismiss it; a null or empty errorMessage falls back to the connectivity hint.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("Oops");
        if (errorMessage != null && errorMessage.length() > 0) {
            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setMessage("Connectivity Issue, Please Check your Internet");
        }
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
     * Each fetch creates and shows a fresh dialog, replacing the reference that dismissProgress
     * uses.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }
    /**
     * Reselecting a tab calls select on it again; the other two tab callbacks do nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        tab.select();
    }
}
