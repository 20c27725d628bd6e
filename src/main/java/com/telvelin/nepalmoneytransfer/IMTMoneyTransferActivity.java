package com.telvelin.nepalmoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.telvelin.AppState;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model.UserProfile;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of the Nepal money transfer: the remitter's mobile number. Continue posts
 * Nepal_Search with it and the provider key the menu stored in AppState. A registered remitter
 * (Action "1", statuscode "TXN") goes into AppState (id, mobile, name, KYC id, documents and
 * receivers) and IMTBeneficiaryDetails opens with it; otherwise the server's message is shown.
 */
public class IMTMoneyTransferActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle;
    Edittext_ipay mobileField;
    TextInputLayout mobileLayout;
    Button_ipay continueButton;
    PrefsManager prefs;
    ErrorDialog messageDialog;
    String responseJson, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imt_money_transfer);
        prefs = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Money Transfer (Nepal)");
        mobileField = (Edittext_ipay) findViewById(R.id.remitter_mobile);
        mobileLayout = (TextInputLayout) findViewById(R.id.remitter);
        continueButton = (Button_ipay) findViewById(R.id.btn_continue);
        if (AppState.getInstance().getRemitterMobile() != null) {
            mobileField.setText(AppState.getInstance().getRemitterMobile());
        }

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileField.getText().toString().trim();
                if (mobile.length() != 10) {
                    mobileLayout.setError("Enter a valid 10 digit mobile number");
                } else {
                    mobileLayout.setError(null);
                    searchRemitter(mobile);
                }
            }
        });
    }

    public void searchRemitter(String mobile) {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Nepal_Search");
        params.put("admin_id", "10001");
        params.put("eDevice", "ANDROID");
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("mobileno", mobile);
        params.put("provider_key", AppState.getInstance().getProviderKey() == null ? "" : AppState.getInstance().getProviderKey());
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("nepalsearch", "" + responseJson);
                    message = AppUtils.getJsonString("message", responseJson);
                    if (AppUtils.getJsonString("Action", responseJson).equals("1")
                            && AppUtils.getJsonString("statuscode", responseJson).equals("TXN")) {
                        storeRemitter();
                        Intent intent = new Intent(IMTMoneyTransferActivity.this, IMTBeneficiaryDetails.class);
                        intent.putExtra("mobile", AppState.getInstance().getRemitterMobile());
                        startActivity(intent);
                        finish();
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = null;
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                message = "Connectivity Issue,Please Check your Internet";
                showErrorDialog();
            }
        });
    }

    /** The remitter and its receivers, as IMTBeneficiaryDetails reads them from AppState. */
    void storeRemitter() throws Exception {
        AppState.getInstance().setRemitterId(AppUtils.getJsonString("cust_id", responseJson));
        AppState.getInstance().setRemitterMobile(AppUtils.getJsonString("cmobile", responseJson));
        AppState.getInstance().setRemitterName(AppUtils.getJsonString("user_name", responseJson));
        AppState.getInstance().setKycId(AppUtils.getJsonString("kycid", responseJson));
        ArrayList<String> documentNames = new ArrayList<>();
        JSONArray documents = AppUtils.getJsonArray("document_list", responseJson);
        if (documents != null) {
            for (int i = 0; i < documents.length(); i++) {
                documentNames.add(documents.getString(i));
            }
        }
        AppState.getInstance().setDocumentList(documentNames);
        ArrayList<UserProfile> receivers = new ArrayList<>();
        JSONArray rows = AppUtils.getJsonArray("beneficiary", responseJson);
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                UserProfile profile = new UserProfile();
                profile.setId(rows.getJSONObject(i).getString("id"));
                profile.setName(rows.getJSONObject(i).getString("name"));
                profile.setAccount(rows.getJSONObject(i).getString("account"));
                profile.setBank(rows.getJSONObject(i).getString("bank"));
                profile.setStatus(rows.getJSONObject(i).getString("status"));
                profile.setLastSuccessDate(rows.getJSONObject(i).getString("last_success_date"));
                profile.setLastSuccessName(rows.getJSONObject(i).getString("last_success_name"));
                profile.setLastSuccessImps(rows.getJSONObject(i).getString("last_success_imps"));
                profile.setAddress(rows.getJSONObject(i).getString("mode"));
                profile.setLastSuccessAmount(rows.getJSONObject(i).getString("last_success_imps"));
                receivers.add(profile);
            }
        }
        AppState.getInstance().setImtBeneficiaries(receivers.size() > 0 ? receivers : null);
    }

    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("Oops");
        messageDialog.setMessage(message == null || message.equals("") ? "Something Went Wrong" : message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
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
