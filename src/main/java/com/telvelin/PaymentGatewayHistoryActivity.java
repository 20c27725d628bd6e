package com.telvelin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.PaymentHistoryAdapter2;
import com.telvelin.api.ApiService;
import com.telvelin.api.TwoStringCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.AddressDetails;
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
 * The member's wallet top-ups through the payment gateway (PaymentActivity), newest first, with
 * the amount, the amount charged, the transaction id and the status; shown in the rows of the
 * payment request history.
 */
public class PaymentGatewayHistoryActivity extends AppCompatActivity {

    RecyclerView historyList;
    FontTextView noDataText, titleText;
    Toolbar toolbar;
    FloatingActionButton fab;
    PrefsManager session;
    ProgressDialog2 progressDialog;
    String serviceType, message;
    ArrayList<AddressDetails> payments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        session = new PrefsManager(this);
        serviceType = getIntent().getStringExtra("servicetype");
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        noDataText = (FontTextView) findViewById(R.id.txt_no_data);
        historyList = (RecyclerView) findViewById(R.id.paymentHistoryRecyclerView);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        titleText.setText("Payment Gateway History");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadPayments();
    }

    void loadPayments() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PGPaymentReport");
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("token", session.readString("token"));
        params.put("roleid", session.readString("roleid"));
        params.put("eDevice", "ANDROID");
        params.put("servicetype", serviceType != null ? serviceType : "");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                hideProgress();
                payments = new ArrayList<>();
                String responseJson = ApiClient.getGson().toJson(response.body());
                String action = AppUtils.getJsonString("Action", responseJson);
                message = AppUtils.getJsonString("message", responseJson);
                if (action.equals("5")) {
                    showMessage(true);
                    return;
                }
                try {
                    JSONArray rows = action.equals("1") ? new JSONObject(responseJson).getJSONArray("data") : new JSONArray();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        AddressDetails payment = new AddressDetails();
                        payment.setLandmark(row.getString("date"));
                        payment.setZipCode("PAYMENT GATEWAY");
                        payment.setCountry("Charged \u20B9" + row.getString("pr_amount"));
                        payment.setHouseNumber(row.getString("amount"));
                        payment.setCity(row.getString("txn_id"));
                        payment.setRegion(row.getString("status"));
                        payment.setAddressLine("");
                        payments.add(payment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (payments.isEmpty()) {
                    historyList.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(action.equals("1") || message.length() == 0 ? "No Data Found" : message);
                } else {
                    noDataText.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                    historyList.setAdapter(new PaymentHistoryAdapter2(payments, PaymentGatewayHistoryActivity.this, new ReceiptOpener()));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgress();
                message = "";
                showMessage(false);
            }
        });
    }

    /** A top-up has no receipt of its own; a row with an address would open it in the browser. */
    class ReceiptOpener implements TwoStringCallback {
        @Override
        public void onTwoStrings(String receiptUrl, String txnId) {
            if (receiptUrl != null && receiptUrl.length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(receiptUrl)));
            }
        }
    }

    void showMessage(final boolean closeScreen) {
        final ErrorDialog dialog = new ErrorDialog(this);
        if (message == null || message.length() == 0) {
            dialog.setTitle("Something Went Wrong");
            dialog.setMessage("Try again Later");
        } else {
            dialog.setTitle("Oops");
            dialog.setMessage(message);
        }
        dialog.setOkButtonText("OK");
        dialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                dialog.dismiss();
                if (closeScreen) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
