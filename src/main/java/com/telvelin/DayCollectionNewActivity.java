/*
 * Shows a day's collection report. On start and after each filter Apply, a form POST carrying
 * stored session values and selectedDate goes through one shared Volley queue. The JSON reply
 * fills the shared items list, a new adapter and the total labels. selectedDate links the filter
 * popup to the request, and getParams reads it when the request body is built, not when
 * loadDayCollection is called. showProgress must run before dismissProgress, because
 * dismissProgress acts on the dialog field that showProgress creates.
 */
package com.telvelin;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.DayCollectionAdapter;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.model2.ReportItem;
import com.telvelin.network.PrefsManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayCollectionNewActivity extends AppCompatActivity{
    private RecyclerView.Adapter adapter;
    FontTextView titleText;
    FloatingActionButton fab;
    private Toolbar toolbar;
    PopupWindow filterPopup;
    String selectedDate;
    RecyclerView reportRecycler;
    FontTextView totalCommissionText,totalAmountText,totalDiscountText,totalReturnText;
    /**
     * Rows of the current report; cleared at the start of every load and handed to a new adapter
     * after each successful parse.
     */
    ArrayList<ReportItem> items = new ArrayList<>();
    PrefsManager sessionManager;
    ProgressDialog2 progressHelper;
    RelativeLayout contentLayout;
    DividerItemDecoration mDividerItemDecoration;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_day_collection_new);
        reportRecycler=(RecyclerView)findViewById(R.id.daysalesreport);
        sessionManager=new PrefsManager(this);
        totalAmountText=(FontTextView)findViewById(R.id.current_bal);
        totalCommissionText=(FontTextView)findViewById(R.id.totalcommissionvalue);
        totalDiscountText=(FontTextView)findViewById(R.id.totaldiscountvalues);
        totalReturnText=(FontTextView)findViewById(R.id.totalreturnvalue);
        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        contentLayout=(RelativeLayout)findViewById(R.id.ll_view);
        // Hidden until a reply has been parsed, so the list and totals only appear once data has
        // arrived.
        contentLayout.setVisibility(View.GONE);
        titleText=(FontTextView)findViewById(R.id.toolbar_title);
        Date c = new Date();
        // Locale.US keeps the digits ASCII, so the first request sends today as yyyy-MM-dd
        // whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        selectedDate = df.format(c);
        titleText.setText("Day Collection");
        String title = new String();
        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sessionManager= new PrefsManager(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        FontTextView txtNoData = (FontTextView) findViewById(R.id.txt_no_data);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        loadDayCollection();
    }
    /**
     * Clears the old rows, shows the progress dialog and queues the POST; the rows and totals are
     * filled later, in the response listener.
     */
    private void loadDayCollection() {
        items.clear();
        showProgress();

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                com.telvelin.network.AppUtils.primaryServerUrl + "/webservice/services.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("Res", response);
                            JSONObject jsonObject = new JSONObject(response);

                            // An Action of "1" closes the progress dialog at once; any other value
                            // leaves it open until the parse below ends, where it is dismissed on
                            // success and in the catch alike.
                            String action = jsonObject.getString("Action");
                            if (action.equals("1")) {
                                dismissProgress();
                            }

                            // getJSONArray throws JSONException when "data" is missing or not an
                            // array; the catch below then logs it and dismisses the dialog, and
                            // contentLayout keeps its previous visibility.
                            JSONArray dataArray=jsonObject.getJSONArray("data");
                            if(dataArray!=null) {
                                // Each element must carry all ten keys read below; a missing key
                                // makes getString throw and ends the parse, so rows added before
                                // it sit in items but no new adapter is set.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    ReportItem item = new ReportItem();
                                    item.setUserId(dataArray.getJSONObject(i).getString("account"));
                                    item.setName(dataArray.getJSONObject(i).getString("name"));
                                    item.setMobile(dataArray.getJSONObject(i).getString("mobile"));
                                    item.setRoleName(dataArray.getJSONObject(i).getString("rolename"));
                                    item.setBalance(dataArray.getJSONObject(i).getString("balance"));
                                    item.setStock(dataArray.getJSONObject(i).getString("stock"));
                                    item.setReturn(dataArray.getJSONObject(i).getString("return2"));
                                    item.setPayment(dataArray.getJSONObject(i).getString("payment"));
                                    item.setReversal(dataArray.getJSONObject(i).getString("reversal"));
                                    item.setSales(dataArray.getJSONObject(i).getString("sales"));
                                    items.add(item);
                                }

                                JSONArray totalArray=jsonObject.getJSONArray("total");

                                if(totalArray!=null)
                                {
                                    // Every element writes the same labels, so with several
                                    // elements the last one's values remain; each value gets a
                                    // rupee sign in front, e.g. 1500 is shown as ₹1500.
                                    for(int i=0;i<totalArray.length();i++)
                                    {
                                        totalCommissionText.setText("₹"+totalArray.getJSONObject(i).get("totalcommission").toString());
                                        // balance and stock totals are read but not shown
                                        String totalBalance = "₹"+totalArray.getJSONObject(i).get("totalbalance").toString();
                                        String totalStock = "₹"+totalArray.getJSONObject(i).get("totalstock").toString();
                                        totalReturnText.setText("₹"+totalArray.getJSONObject(i).get("totalreturn").toString());
                                        totalAmountText.setText("₹"+totalArray.getJSONObject(i).get("totalamount").toString());
                                        totalDiscountText.setText("₹"+totalArray.getJSONObject(i).get("totaldiscount").toString());

                                    }
                                }

                                contentLayout.setVisibility(View.VISIBLE);
                                // A fresh adapter over the same items list replaces the previous
                                // one on every load.
                                adapter = new DayCollectionAdapter(items, DayCollectionNewActivity.this);
                                reportRecycler.setAdapter(adapter);
                                // The null check makes repeated loads add the divider only once;
                                // otherwise each load would stack another decoration and draw
                                // extra lines.
                                if (mDividerItemDecoration == null) {
                                    mDividerItemDecoration = new DividerItemDecoration(DayCollectionNewActivity.this,
                                            LinearLayoutManager.VERTICAL);
                                    reportRecycler.addItemDecoration(mDividerItemDecoration);
                                }
                                dismissProgress();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgress();

                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        Log.d("Err", error.toString());
                    }
                }
        )

        {

            // Volley calls this when it encodes the body, so the date sent is selectedDate's value
            // at that moment; a null date is sent as an empty string.
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> postParam = new HashMap<String, String>();

                postParam.put("type", "day_collection");
                postParam.put("userid", sessionManager.readString("userid"));
                postParam.put("eDevice","ANDROID");
                postParam.put("admin_id", "10001");
                postParam.put("roleid", sessionManager.readString("roleid"));
                postParam.put("token", sessionManager.readString("token"));
                String date =selectedDate;
                postParam.put("date", date == null ? "" : date);
                return postParam;
            }
        };
        // The request queue is created on the first load, reused afterwards and stopped in
        // onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue queue = requestQueue;

        // A 60 s timeout with one retry and a multiplier of 1.0: DefaultRetryPolicy gives the
        // retry 60000 + 60000 × 1.0 = 120000 ms, so a slow server can receive the POST twice.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1 , 1.0f);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }

    /**
     * Creates a new dialog on every call and keeps only the latest one in progressHelper.
     */
    private void showProgress(){
        progressHelper = new ProgressDialog2(this);

        progressHelper.setTitle("Please wait");
        progressHelper.setMessage("While Processing");
        progressHelper.show();
    }

    private void dismissProgress(){
        progressHelper.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    /**
     * Builds a new full-screen popup on each fab tap; its date label, Apply and Clear reach the
     * activity only through selectedDate and filterPopup.
     */
    public void showFilterPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.dayrecharges, null);
        RelativeLayout toolbar = (RelativeLayout) popupView.findViewById(R.id.toolbar1);
        final TextView fromDate = (TextView) popupView.findViewById(R.id.from_date);
        Button btnApply = (Button) popupView.findViewById(R.id.btn_apply);
        Button btnClear = (Button) popupView.findViewById(R.id.clear);
        TextView backBtn = (TextView) popupView.findViewById(R.id.back_btn);

        final String[] months = getResources().getStringArray(R.array.months);

        filterPopup = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);

        backBtn.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_left_arrow), null, null, null);

        // fab only supplies the window; Gravity.CENTER with zero offsets centres the popup in it.
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopup == null || filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Reloads with whatever selectedDate now holds: a picked date, an empty string
                // after Clear, or the earlier value if nothing was changed.
                loadDayCollection();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label and selectedDate are emptied, so Apply loads the default day again.
                fromDate.setText("");
                selectedDate = "";
            }
        });

        final SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());


        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today each time, not on the date picked before.
                Calendar newCalendar = Calendar.getInstance();
                int year = newCalendar.get(Calendar.YEAR);
                int month = newCalendar.get(Calendar.MONTH);
                int day = newCalendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(DayCollectionNewActivity.this,R.style.DatePickerDialogTheme,  new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. The fields are not zero-padded,
                        // so day 5 of month index 2 shows 5-3-Y and sends Y-3-5, unlike the padded
                        // yyyy-MM-dd sent at start.
                        fromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
    }

}
