package com.telvelin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telvelin.api.ApiService;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PaymentSecond extends AppCompatActivity {
    private static String failureUrl = "";
    static String seconds;
    static String[] timeParts;
    static String hour;
    static String[] dateParts;
    private static String successUrl = "";
    static String transactionPrefix;
    String customerName;
    String firebaseToken;
    String hashValue;
    String merchantKey = "";
    String message;
    String mobile;
    private HashMap<String, String> paymentParams = new HashMap<>();
    ProgressDialog2 progressDialog;
    int randomSuffix;
    String orderId;
    String response;
    String salt = "";
    String txnId;
    String userId;
    PrefsManager session;

    private void dismissDialog() {
        this.progressDialog.dismiss();
    }

    private synchronized void buildPaymentParams() {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toString(new SecureRandom().nextInt()));
        sb.append(System.currentTimeMillis() / 1000);
        sb.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(this.orderId);
        Log.d("value", sb2.toString());
        this.txnId = AppState.getInstance().getMarketCode();
        // SHA-512 over the payment fields followed by the salt
        StringBuilder sb3 = new StringBuilder();
        sb3.append(this.merchantKey);
        sb3.append("|");
        sb3.append(this.txnId);
        sb3.append("|");
        sb3.append(AppState.getInstance().getLoginName());
        sb3.append("|");
        sb3.append("STOCK");
        sb3.append("|");
        sb3.append(this.customerName);
        sb3.append("|");
        sb3.append(AppState.getInstance().getApiKey());
        sb3.append("|");
        sb3.append(this.userId);
        sb3.append("||||||||||");
        sb3.append(this.salt);
        this.hashValue = computeHash("SHA-512", sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("");
        sb4.append(AppState.getInstance().getLoginName());
        Log.d("paymenttype", sb4.toString());
        this.paymentParams.put("key", this.merchantKey);
        this.paymentParams.put("txnid", this.txnId);
        this.paymentParams.put("amount", AppState.getInstance().getLoginName());
        this.paymentParams.put("productinfo", "STOCK");
        this.paymentParams.put("firstname", this.customerName);
        this.paymentParams.put("email", AppState.getInstance().getApiKey());
        this.paymentParams.put("phone", this.mobile);
        HashMap<String, String> hashMap = this.paymentParams;
        String str = AppUtils.cartId;
        if (str == null) {
            str = "";
        }
        hashMap.put("lastname", str);
        this.paymentParams.put("surl", successUrl);
        this.paymentParams.put("furl", failureUrl);
        this.paymentParams.put("udf1", this.userId);
        this.paymentParams.put("udf2", "");
        this.paymentParams.put("udf3", "");
        this.paymentParams.put("udf4", "");
        this.paymentParams.put("udf5", "");
        this.paymentParams.put("hash", this.hashValue);
        HashMap<String, String> hashMap2 = this.paymentParams;
        StringBuilder sb5 = new StringBuilder();
        sb5.append("payu_paisa");
        hashMap2.put("service_provider", sb5.toString());
    }

    private void showProgressDialog() {
        this.progressDialog = new ProgressDialog2(this);
        this.progressDialog.setTitle("Please wait");
        this.progressDialog.setMessage("While Processing");
        this.progressDialog.show();
    }

    public String computeHash(String str, String str2) {
        byte[] bytes = str2.getBytes();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest instance = MessageDigest.getInstance(str);
            instance.reset();
            instance.update(bytes);
            byte[] digest = instance.digest();
            for (byte b : digest) {
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(hexString);
            }
        } catch (NoSuchAlgorithmException unused) {
        }
        return stringBuffer.toString();
    }

    void cancelTransaction() {
        showProgressDialog();
        this.session.readString("failer_url");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("txnid", AppState.getInstance().getMarketCode());
        hashMap.put("userid", this.session.readString("userid"));
        hashMap.put("admin_id", "10001");
        String str = "deviceid";
        hashMap.put(str, AppUtils.cartId == null ? "" : AppUtils.cartId);
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("appversion", "1.0.3");
        hashMap.put("appversioncode", AppUtils.notificationChannelVersion);
        hashMap.put("type", "PGPaymentCancel");
        hashMap.put("status", "CANCEL");
        hashMap.put("error_msg", "Cancelled By Customer");
        hashMap.put("pg_id", AppState.getInstance().getDeviceId());
        hashMap.put("amount", AppState.getInstance().getLoginName());
        hashMap.put("token", this.session.readString("token"));
        hashMap.put("network1", this.session.readString("network1"));
        hashMap.put("network2", this.session.readString("network2"));
        hashMap.put("networktype", this.session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(hashMap).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> result) {
                PaymentSecond.this.dismissDialog();
                PaymentSecond.this.finish();
                PaymentSecond.this.response = ApiClient.getGson().toJson(result.body());
                String jsonString = AppUtils.getJsonString("Action", PaymentSecond.this.response);
                PaymentSecond paymentSecond = PaymentSecond.this;
                paymentSecond.message = AppUtils.getJsonString("Message", paymentSecond.response);
                Log.d("Res", PaymentSecond.this.message);
                Log.d("STA", jsonString);
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                PaymentSecond.this.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (i2 != -1 && i2 == 0) {
            cancelTransaction();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelTransaction();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.content_main);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
            String str = "";
            String format = simpleDateFormat.format(Calendar.getInstance().getTime());
            String format2 = simpleDateFormat2.format(Calendar.getInstance().getTime());
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(format2);
            Log.d("timestamp", sb.toString());
            Date date = new Date();
            String str2 = "Current Date: ";
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str2);
            sb2.append(date);
            System.out.println(sb2.toString());
            String str3 = "Current time: ";
            StringBuilder sb3 = new StringBuilder();
            sb3.append(str3);
            sb3.append(format);
            System.out.println(sb3.toString());
            dateParts = format.split("/");
            this.session = new PrefsManager(this);
            System.out.println(DateFormat.getTimeInstance().format(date));
            timeParts = format2.split(":");
            hour = Integer.parseInt(timeParts[0]) < 10 ? "0" + timeParts[0] : timeParts[0];
            System.out.println(timeParts[0]);
            System.out.println(timeParts[1]);
            System.out.println(timeParts[2]);
            seconds = timeParts[2];
            this.merchantKey = this.session.readString("MERCHANT_KEY");
            this.salt = this.session.readString("SALT");
            successUrl = this.session.readString("succecc_url");
            failureUrl = this.session.readString("failer_url");
            StringBuilder sb4 = new StringBuilder();
            sb4.append("MG");
            sb4.append(dateParts[1]);
            sb4.append(dateParts[2]);
            sb4.append(hour);
            sb4.append(timeParts[1]);
            sb4.append(seconds);
            transactionPrefix = sb4.toString();
            StringBuilder sb5 = new StringBuilder();
            sb5.append("date and motnh comapre");
            sb5.append(transactionPrefix);
            System.out.println(sb5.toString());
            this.randomSuffix = ((int) (Math.random() * 9000.0d)) + 1000;
            StringBuilder sb6 = new StringBuilder();
            sb6.append(transactionPrefix);
            sb6.append(this.randomSuffix);
            this.orderId = sb6.toString();
            this.customerName = this.session.readString("name");
            this.session.readString("balance");
            this.mobile = this.session.readString("mobile");
            this.userId = this.session.readString("userid");
            new String();
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                    if (task.isSuccessful()) {
                        PaymentSecond.this.firebaseToken = task.getResult().getToken();
                    }
                }
            });
            buildPaymentParams();
            Intent intent = new Intent(this, MakePaymentActivity.class);
            intent.putExtra("environment", 0);
            intent.putExtra("params", this.paymentParams);
            startActivityForResult(intent, 100);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
