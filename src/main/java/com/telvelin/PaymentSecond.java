/*
 * Builds the payment gateway parameters, hands them to MakePaymentActivity, and reports a
 * cancellation to the server. onCreate derives a time-based order id and reads the merchant key,
 * salt, callback URLs and customer details from PrefsManager. It then calls buildPaymentParams,
 * which hashes the fields with SHA-512 and fills paymentParams. The map is passed as an Intent
 * extra under request code 100, and the activity finishes right after starting it. A back press or
 * a RESULT_CANCELED result calls cancelTransaction, which shows a progress dialog and posts a
 * cancel record built from AppState values.
 */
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
    /**
     * The static URL and time fields are shared by every instance and overwritten on each
     * onCreate.
     */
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
    /**
     * Gateway form fields keyed by their wire names, filled by buildPaymentParams and sent whole
     * as the "params" Intent extra.
     */
    private HashMap<String, String> paymentParams = new HashMap<>();
    ProgressDialog2 progressDialog;
    /**
     * A four-digit number from 1000 to 9999, appended to transactionPrefix to form orderId.
     */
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

    /**
     * Must run after onCreate has read merchantKey, salt, both URLs, customerName, mobile and
     * userId from the session; otherwise those go out empty or null. The transaction id comes from
     * AppState's market code, not from orderId.
     */
    private synchronized void buildPaymentParams() {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toString(new SecureRandom().nextInt()));
        sb.append(System.currentTimeMillis() / 1000);
        sb.toString();
        StringBuilder orderIdLog = new StringBuilder();
        orderIdLog.append("");
        orderIdLog.append(this.orderId);
        Log.d("value", orderIdLog.toString());
        // This same market code is hashed, sent as txnid, and reused by cancelTransaction, so the
        // gateway and cancel records refer to one id.
        this.txnId = AppState.getInstance().getMarketCode();
        // SHA-512 over the payment fields followed by the salt
        StringBuilder hashInput = new StringBuilder();
        hashInput.append(this.merchantKey);
        hashInput.append("|");
        hashInput.append(this.txnId);
        hashInput.append("|");
        hashInput.append(AppState.getInstance().getPaymentAmount());
        hashInput.append("|");
        hashInput.append("STOCK");
        hashInput.append("|");
        hashInput.append(this.customerName);
        hashInput.append("|");
        hashInput.append(AppState.getInstance().getPayerEmail());
        hashInput.append("|");
        hashInput.append(this.userId);
        // Ten separators follow userId before the salt, leaving the slots after it empty. The map
        // below sends udf1 as userId and udf2 to udf5 as empty strings, and it must stay
        // consistent with this hashed sequence.
        hashInput.append("||||||||||");
        hashInput.append(this.salt);
        this.hashValue = computeHash("SHA-512", hashInput.toString());
        StringBuilder amountLog = new StringBuilder();
        amountLog.append("");
        amountLog.append(AppState.getInstance().getPaymentAmount());
        Log.d("paymenttype", amountLog.toString());
        this.paymentParams.put("key", this.merchantKey);
        this.paymentParams.put("txnid", this.txnId);
        // The amount must match the hashed text character for character; both places read the same
        // AppState value.
        this.paymentParams.put("amount", AppState.getInstance().getPaymentAmount());
        this.paymentParams.put("productinfo", "STOCK");
        this.paymentParams.put("firstname", this.customerName);
        this.paymentParams.put("email", AppState.getInstance().getPayerEmail());
        this.paymentParams.put("phone", this.mobile);
        // The lastname field carries the device id, or an empty string when the id is unset.
        String lastName = AppUtils.deviceId;
        if (lastName == null) {
            lastName = "";
        }
        this.paymentParams.put("lastname", lastName);
        // The callback URLs are the static values that onCreate read from the session.
        this.paymentParams.put("surl", successUrl);
        this.paymentParams.put("furl", failureUrl);
        this.paymentParams.put("udf1", this.userId);
        this.paymentParams.put("udf2", "");
        this.paymentParams.put("udf3", "");
        this.paymentParams.put("udf4", "");
        this.paymentParams.put("udf5", "");
        this.paymentParams.put("hash", this.hashValue);
        StringBuilder serviceProvider = new StringBuilder();
        serviceProvider.append("payu_paisa");
        this.paymentParams.put("service_provider", serviceProvider.toString());
    }

    private void showProgressDialog() {
        this.progressDialog = new ProgressDialog2(this);
        this.progressDialog.setTitle("Please wait");
        this.progressDialog.setMessage("While Processing");
        this.progressDialog.show();
    }

    /**
     * Hashes the platform-default-charset bytes of input and returns lowercase hex with two digits
     * per byte. b & 255 turns byte -1 into 255, which gives "ff", and a one-digit result such as
     * 0x0a ("a") is padded to "0a". SHA-512 yields 128 hex characters. An unknown algorithm name
     * is swallowed and returns an empty string.
     */
    public String computeHash(String algorithm, String input) {
        byte[] bytes = input.getBytes();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            for (byte b : digest) {
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(hexString);
            }
        } catch (NoSuchAlgorithmException ignored) {
        }
        return stringBuffer.toString();
    }

    /**
     * Shows the progress dialog, then posts a PGPaymentCancel record carrying the same txnid, pg
     * id and amount that came from AppState for the payment. On a response the dialog closes and
     * the activity finishes; on failure only the dialog closes and the activity stays open.
     */
    void cancelTransaction() {
        showProgressDialog();
        this.session.readString("failer_url");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("txnid", AppState.getInstance().getMarketCode());
        hashMap.put("userid", this.session.readString("userid"));
        hashMap.put("admin_id", "10001");
        hashMap.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        hashMap.put("eDevice", "ANDROID");
        hashMap.put("appversion", "1.0.3");
        hashMap.put("appversioncode", AppUtils.appVersionCode);
        hashMap.put("type", "PGPaymentCancel");
        hashMap.put("status", "CANCEL");
        hashMap.put("error_msg", "Cancelled By Customer");
        hashMap.put("pg_id", AppState.getInstance().getPgId());
        hashMap.put("amount", AppState.getInstance().getPaymentAmount());
        hashMap.put("token", this.session.readString("token"));
        hashMap.put("network1", this.session.readString("network1"));
        hashMap.put("network2", this.session.readString("network2"));
        hashMap.put("networktype", this.session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(hashMap).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> result) {
                // The dialog closes and the activity finishes before the body is read, so the
                // Action and Message values only reach the log.
                PaymentSecond.this.dismissDialog();
                PaymentSecond.this.finish();
                PaymentSecond.this.response = ApiClient.getGson().toJson(result.body());
                String action = AppUtils.getJsonString("Action", PaymentSecond.this.response);
                PaymentSecond.this.message = AppUtils.getJsonString("Message", PaymentSecond.this.response);
                Log.d("Res", PaymentSecond.this.message);
                Log.d("STA", action);
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                PaymentSecond.this.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED sends the cancel record. RESULT_OK and custom codes do nothing, and
        // requestCode is not checked.
        if (resultCode != RESULT_OK && resultCode == RESULT_CANCELED) {
            cancelTransaction();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press closes the screen only after the cancel request
        // gets a response.
        cancelTransaction();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.content_main);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            String dateText = dateFormat.format(Calendar.getInstance().getTime());
            String timeText = timeFormat.format(Calendar.getInstance().getTime());
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(timeText);
            Log.d("timestamp", sb.toString());
            Date date = new Date();
            StringBuilder currentDateLine = new StringBuilder();
            currentDateLine.append("Current Date: ");
            currentDateLine.append(date);
            System.out.println(currentDateLine.toString());
            StringBuilder currentTimeLine = new StringBuilder();
            currentTimeLine.append("Current time: ");
            currentTimeLine.append(dateText);
            System.out.println(currentTimeLine.toString());
            dateParts = dateText.split("/");
            this.session = new PrefsManager(this);
            System.out.println(DateFormat.getTimeInstance().format(date));
            timeParts = timeText.split(":");
            hour = Integer.parseInt(timeParts[0]) < 10 ? "0" + timeParts[0] : timeParts[0];
            System.out.println(timeParts[0]);
            System.out.println(timeParts[1]);
            System.out.println(timeParts[2]);
            seconds = timeParts[2];
            this.merchantKey = this.session.readString("MERCHANT_KEY");
            this.salt = this.session.readString("SALT");
            successUrl = this.session.readString("succecc_url");
            failureUrl = this.session.readString("failer_url");
            StringBuilder prefixBuilder = new StringBuilder();
            prefixBuilder.append("MG");
            prefixBuilder.append(dateParts[1]);
            prefixBuilder.append(dateParts[2]);
            prefixBuilder.append(hour);
            prefixBuilder.append(timeParts[1]);
            prefixBuilder.append(seconds);
            // The prefix is "MG" followed by month, day, hour, minute and second. For example,
            // 14:05:09 on 03/21 gives "MG0321140509".
            transactionPrefix = prefixBuilder.toString();
            StringBuilder compareLine = new StringBuilder();
            compareLine.append("date and motnh comapre");
            compareLine.append(transactionPrefix);
            System.out.println(compareLine.toString());
            // Math.random() * 9000 lies in [0, 9000) and truncates to 0 through 8999, so adding
            // 1000 always gives four digits. An example orderId is "MG03211405094821".
            this.randomSuffix = ((int) (Math.random() * 9000.0d)) + 1000;
            StringBuilder orderIdBuilder = new StringBuilder();
            orderIdBuilder.append(transactionPrefix);
            orderIdBuilder.append(this.randomSuffix);
            this.orderId = orderIdBuilder.toString();
            this.customerName = this.session.readString("name");
            this.session.readString("balance");
            this.mobile = this.session.readString("mobile");
            this.userId = this.session.readString("userid");
            new String();
            // The token is fetched asynchronously and is not awaited before the payment starts; it
            // stays null on failure.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                    if (task.isSuccessful()) {
                        PaymentSecond.this.firebaseToken = task.getResult().getToken();
                    }
                }
            });
            // The map is filled before the Intent is built so the extra carries every field.
            // environment 0 and request code 100 go to MakePaymentActivity, and finish() follows
            // immediately.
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
