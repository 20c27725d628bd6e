package com.telvelin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvelin.Views.Edittext_ipay;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's payment requests (deposits it asked to have credited), newest first, with their
 * status PENDING, APPROVED or REJECTED; an approved one can show its receipt. The filter (dates,
 * account, reference, status) is kept in the static fields, which PurchaseReportActivity also
 * sends with its own report.
 */
public class PaymentHistoryActivity extends AppCompatActivity {

    public static String filterAccount = "", filterStatus = "", filterTxnStatus = "";
    static String fromDate = "", toDate = "";

    RecyclerView historyList;
    FontTextView noDataText, titleText;
    Toolbar toolbar;
    FloatingActionButton fab;
    PrefsManager session;
    ProgressDialog2 progressDialog;
    PopupWindow filterPopup;
    String serviceType, message;
    ArrayList<AddressDetails> requests = new ArrayList<>();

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
        historyList.setLayoutManager(new LinearLayoutManager(this));
        titleText.setText("Payment Request History");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        loadRequests();
    }

    void loadRequests() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentRequestReport");
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("token", session.readString("token"));
        params.put("roleid", session.readString("roleid"));
        params.put("eDevice", "ANDROID");
        params.put("servicetype", serviceType != null ? serviceType : "");
        params.put("fromdate", fromDate);
        params.put("todate", toDate);
        params.put("account", filterAccount != null ? filterAccount : "");
        params.put("status", filterStatus != null ? filterStatus : "");
        params.put("txnstatus", filterTxnStatus != null ? filterTxnStatus : "");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                hideProgress();
                requests = new ArrayList<>();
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
                        AddressDetails request = new AddressDetails();
                        request.setLandmark(row.optString("date"));
                        request.setZipCode(row.optString("requesttype"));
                        request.setCountry(row.optString("mode"));
                        request.setHouseNumber(row.optString("amount"));
                        request.setCity(row.optString("refid"));
                        request.setRegion(row.optString("status"));
                        request.setAddressLine(row.optString("receipt"));
                        requests.add(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (requests.isEmpty()) {
                    historyList.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(action.equals("1") || message.length() == 0 ? "No Data Found" : message);
                } else {
                    noDataText.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                    historyList.setAdapter(new PaymentHistoryAdapter2(requests, PaymentHistoryActivity.this, new ReceiptOpener()));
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

    /** Opens the receipt of an approved request (its address) in the browser. */
    class ReceiptOpener implements TwoStringCallback {
        @Override
        public void onTwoStrings(String receiptUrl, String refId) {
            if (receiptUrl != null && receiptUrl.length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(receiptUrl)));
            }
        }
    }

    void showFilterPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.my_complaints_history_filter, null);
        final TextView fromDateView = (TextView) popupView.findViewById(R.id.from_date);
        final TextView toDateView = (TextView) popupView.findViewById(R.id.to_date);
        final EditText accountInput = (EditText) popupView.findViewById(R.id.account);
        final Edittext_ipay txnIdInput = (Edittext_ipay) popupView.findViewById(R.id.txnId);
        final Edittext_ipay statusInput = (Edittext_ipay) popupView.findViewById(R.id.select);
        Button applyButton = (Button) popupView.findViewById(R.id.btn_apply);
        Button clearButton = (Button) popupView.findViewById(R.id.clear);
        TextView backButton = (TextView) popupView.findViewById(R.id.back_btn);
        fromDateView.setText(fromDate);
        toDateView.setText(toDate);
        accountInput.setText(filterAccount);
        txnIdInput.setText(filterTxnStatus);
        statusInput.setText(filterStatus);

        filterPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        filterPopup.showAtLocation(fab, Gravity.CENTER, 0, 0);

        fromDateView.setOnClickListener(new DatePick(fromDateView));
        toDateView.setOnClickListener(new DatePick(toDateView));
        statusInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] statuses = {"PENDING", "APPROVED", "REJECTED"};
                new AlertDialog.Builder(PaymentHistoryActivity.this)
                        .setAdapter(new ArrayAdapter<String>(PaymentHistoryActivity.this, android.R.layout.simple_list_item_1, statuses),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        statusInput.setText(statuses[which]);
                                    }
                                }).show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDateView.setText("");
                toDateView.setText("");
                accountInput.setText("");
                txnIdInput.setText("");
                statusInput.setText("");
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDate = fromDateView.getText().toString();
                toDate = toDateView.getText().toString();
                filterAccount = accountInput.getText().toString();
                filterTxnStatus = txnIdInput.getText().toString();
                filterStatus = statusInput.getText().toString();
                filterPopup.dismiss();
                loadRequests();
            }
        });
    }

    /** Puts the picked day, as yyyy-MM-dd, into its field; a day after today cannot be picked. */
    class DatePick implements View.OnClickListener {
        final TextView field;

        DatePick(TextView field) {
            this.field = field;
        }

        @Override
        public void onClick(View v) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(PaymentHistoryActivity.this, R.style.DatePickerDialogTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                        }
                    }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
            dialog.show();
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
