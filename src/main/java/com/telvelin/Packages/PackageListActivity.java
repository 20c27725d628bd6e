package com.telvelin.Packages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Splash;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The holiday packages on offer: Package_List rows shown through HolidayResultAdapter, whose row
 * tap opens PackageActivity for that package. Action "5" goes back to Splash.
 */
public class PackageListActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle, noDataText;
    RecyclerView packageList;
    PrefsManager prefs;
    String responseJson;
    ArrayList<HashMap<String, String>> packages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packagelist);
        prefs = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Holiday Packages");
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        packageList = (RecyclerView) findViewById(R.id.recycleView);
        packageList.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadPackages();
    }

    public void loadPackages() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Package_List");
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

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("packagelist", "" + responseJson);
                    String action = AppUtils.getJsonString("Action", responseJson);
                    if (action.equals("5")) {
                        Intent intent = new Intent(PackageListActivity.this, Splash.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    packages = new ArrayList<>();
                    JSONArray data = AppUtils.getJsonArray("data", responseJson);
                    if (action.equals("1") && data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            Iterator<String> keys = row.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                map.put(key, row.getString(key));
                            }
                            packages.add(map);
                        }
                    }
                    packageList.setAdapter(new HolidayResultAdapter(PackageListActivity.this, packages));
                    noDataText.setVisibility(packages.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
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
