package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.adapters.StockTransferAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.model2.StockTransferItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's stock transfers (TransferReport, the same request StockTransferHistoryActivity
 * sends, without filters) as a card list, for StockFirebase. A reply without rows, or with the
 * "No data  Found" marker, shows the no-data text; any other Action shows its message there.
 */
public class StockTransferFragment extends android.support.v4.app.Fragment {

    RecyclerView transferList;
    TextView noDataText;
    PrefsManager prefs;
    ArrayList<StockTransferItem> transfers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_transfer, container, false);
        transferList = (RecyclerView) view.findViewById(R.id.stockTransferRecyclerView);
        noDataText = (TextView) view.findViewById(R.id.txt_no_data);
        transferList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transferList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        prefs = new PrefsManager(getActivity());
        loadTransfers();
        return view;
    }

    void loadTransfers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("token", prefs.readString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "TransferReport");
        params.put("roleid", prefs.readString("roleid"));
        params.put("count", "");
        params.put("page", "");
        params.put("servicetype", "WALLET");
        params.put("fromdate", "");
        params.put("todate", "");
        params.put("parentid", "");
        params.put("mobilenumber", "");
        params.put("service", "");
        params.put("status", "");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (!isAdded()) {
                    return;
                }
                transfers = new ArrayList<>();
                String responseJson = ApiClient.getGson().toJson(response.body());
                try {
                    JSONObject json = new JSONObject(responseJson);
                    String action = json.has("Action") ? json.getString("Action") : "1";
                    if (!action.equals("1") && !json.has("data")) {
                        showNoData(AppUtils.getJsonString("message", responseJson));
                        return;
                    }
                    Object data = json.opt("data");
                    if (data instanceof JSONArray) {
                        JSONArray rows = (JSONArray) data;
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            StockTransferItem item = new StockTransferItem();
                            item.setId(row.getString("id"));
                            item.setUserId(row.getString("userid"));
                            item.setRequestDate(row.getString("request_date"));
                            item.setTxnId(row.getString("txn_id"));
                            item.setService(row.getString("service"));
                            item.setMemberId(row.getString("userid"));
                            item.setAmount(row.getString("amount"));
                            item.setChargedAmount(row.getString("charged_amt"));
                            item.setStatus(row.getString("status"));
                            item.setUserName(row.getString("user_name"));
                            item.setRemarks(row.getString("remarks"));
                            transfers.add(item);
                        }
                    }
                    if (transfers.isEmpty()) {
                        showNoData("No Data Found");
                    } else {
                        noDataText.setVisibility(View.GONE);
                        transferList.setVisibility(View.VISIBLE);
                        transferList.setAdapter(new StockTransferAdapter(transfers, getActivity()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoData("No Data Found");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                if (isAdded()) {
                    showNoData("Something Went Wrong Try Again Later");
                }
            }
        });
    }

    void showNoData(String message) {
        transferList.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(message);
    }
}
