package com.telvelin.chit;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;

import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Splash;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Savings scheme transactions of the member and its network between two dates (today by
 * default): Saving_Transactions rows shown through TransactionReportAdapter, searchable by member,
 * group or balance. Action "5" goes back to Splash.
 */
public class SSTransactionActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle, noDataText;
    Edittext_ipay fromDateField, toDateField;
    Button_ipay searchButton;
    RecyclerView recyclerView;
    TransactionReportAdapter adapter;
    ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    PrefsManager prefs;
    String responseJson;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sstransactionactivity);
        prefs = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Savings Transactions");
        setSupportActionBar(toolbar);
        fromDateField = (Edittext_ipay) findViewById(R.id.fromdate);
        toDateField = (Edittext_ipay) findViewById(R.id.todate);
        searchButton = (Button_ipay) findViewById(R.id.btn_search);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        String today = dateFormat.format(Calendar.getInstance().getTime());
        fromDateField.setText(today);
        toDateField.setText(today);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fromDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(fromDateField);
            }
        });
        toDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(toDateField);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTransactions();
            }
        });
        loadTransactions();
    }

    void pickDate(final Edittext_ipay field) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                field.setText(dateFormat.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void loadTransactions() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Saving_Transactions");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        params.put("fromdate", fromDateField.getText().toString());
        params.put("todate", toDateField.getText().toString());

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("savingstxn", "" + responseJson);
                    String action = AppUtils.getJsonString("Action", responseJson);
                    if (action.equals("5")) {
                        Intent intent = new Intent(SSTransactionActivity.this, Splash.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    rows = new ArrayList<>();
                    JSONArray data = AppUtils.getJsonArray("data", responseJson);
                    if (action.equals("1") && data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            for (String key : new String[]{"date", "userid", "group_name", "group_id", "member_name",
                                    "description", "type", "credit", "debit", "balance"}) {
                                map.put(key, row.getString(key));
                            }
                            rows.add(map);
                        }
                    }
                    adapter = new TransactionReportAdapter(rows, SSTransactionActivity.this);
                    recyclerView.setAdapter(adapter);
                    noDataText.setVisibility(rows.size() > 0 ? View.GONE : View.VISIBLE);
                    recyclerView.setVisibility(rows.size() > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    noDataText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                noDataText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return true;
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
