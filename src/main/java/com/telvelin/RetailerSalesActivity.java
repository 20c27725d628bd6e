package com.telvelin;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.RetailerSalesAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.model2.TransactionDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sales of the retailers in the caller's network on one day (today by default): per retailer the
 * recharge, money transfer and bill payment amounts and the total, from retailer_sales, shown
 * through RetailerSalesAdapter. Each row goes into a TransactionDetails under the names that
 * adapter reads (id = userid, time = name, mode = mobile, remark = recharge, amount = role,
 * ref = sales, description = date, bank = dmt, status = bill payment). Action "5" goes to Splash.
 */
public class RetailerSalesActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle, noDataText;
    Edittext_ipay dateField;
    Button_ipay searchButton;
    RecyclerView salesList;
    PrefsManager prefs;
    String responseJson;
    ArrayList<TransactionDetails> sales = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retailersales);
        prefs = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Retailer Sales");
        dateField = (Edittext_ipay) findViewById(R.id.salesdate);
        searchButton = (Button_ipay) findViewById(R.id.btn_search);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        salesList = (RecyclerView) findViewById(R.id.recycleView);
        salesList.setLayoutManager(new LinearLayoutManager(this));
        Calendar today = Calendar.getInstance();
        dateField.setText(String.format(Locale.US, "%04d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(RetailerSalesActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        dateField.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSales();
            }
        });
        loadSales();
    }

    public void loadSales() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "retailer_sales");
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        params.put("date", dateField.getText().toString());

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("retailersales", "" + responseJson);
                    String action = AppUtils.getJsonString("Action", responseJson);
                    if (action.equals("5")) {
                        Intent intent = new Intent(RetailerSalesActivity.this, Splash.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    sales = new ArrayList<>();
                    JSONArray data = AppUtils.getJsonArray("data", responseJson);
                    if (action.equals("1") && data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            TransactionDetails details = new TransactionDetails();
                            details.setTransactionId(row.getString("userid"));
                            details.setTransactionTime(row.getString("name"));
                            details.setTransactionMode(row.getString("mobile"));
                            details.setTransactionRemark(row.getString("recharge"));
                            details.setTransactionAmount(row.getString("rolename"));
                            details.setTransactionRef(row.getString("sales"));
                            details.setTransactionDescription(row.getString("date"));
                            details.setTransactionBank(row.getString("dmt"));
                            details.setTransactionStatus(row.getString("billpayment"));
                            sales.add(details);
                        }
                    }
                    salesList.setAdapter(new RetailerSalesAdapter(RetailerSalesActivity.this, sales));
                    noDataText.setVisibility(sales.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    sales = new ArrayList<>();
                    salesList.setAdapter(new RetailerSalesAdapter(RetailerSalesActivity.this, sales));
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                noDataText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
