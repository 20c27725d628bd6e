/*
 * Runs a payment inside a WebView. onCreate takes a parameter map from the launching Intent, posts
 * it as form data to the gateway's payment page, and then watches every finished page load. A load
 * whose URL exactly equals the success URL stored in preferences opens ParentActivity. A load that
 * equals the stored failure URL, or a back press, calls cancelPayment, which reports the cancel to
 * the app's API and opens PaymentActivity once a reply arrives. Both URLs are read into static
 * fields in onCreate before the WebView client that compares against them is installed.
 */
package com.telvelin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MakePaymentActivity extends AppCompatActivity {

    private WebView webView;
    private LinearLayout progressBar;
    /**
     * These are static, so they outlive this activity and keep the values from the last run of
     * onCreate.
     */
    static String[] timeparts;
    static String timestring;
    static String correctstring;
    RelativeLayout rootLayout;
    private String postData;
    private HashMap<String, String> params;
    PrefsManager userSession;
    /**
     * Filled from preferences in onCreate and compared by exact string equality against each
     * finished page URL.
     */
    private static String successUrl = "";
    private static String failureUrl = "";
    ProgressDialog2 progressDialog;

    private static final int PRODUCTION_URL = 1;
    private int environment = PRODUCTION_URL; //1 - production mode //set default to production mode

    private String paymentUrl;
    PrefsManager session;
    String firebaseToken;
    /**
     * Dismisses the dialog that showProgress created most recently, so showProgress must have run
     * first or progressDialog is still null.
     */
    private void dismissProgress() {

        progressDialog.dismiss();
    }
    /**
     * Each call builds a new dialog and overwrites the field, so only the latest dialog can be
     * reached by dismissProgress.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * Reports a cancelled gateway payment to the app's API, using the transaction id, gateway id
     * and amount held in AppState. Only a reply leaves the screen.
     */
    void cancelPayment() {
        showProgress();
        String failureUrl = session.readString("failer_url");
        HashMap<String, String> params = new HashMap<>();
        params.put("txnid", AppState.getInstance().getMarketCode());
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        String deviceId = AppUtils.deviceId;
        // A missing device id is sent as an empty value rather than leaving the key out.
        if (deviceId == null)
            deviceId = "";
        params.put("deviceid", deviceId);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("type", "PGPaymentCancel");
        params.put("status", "CANCEL");
        params.put("pg_id", AppState.getInstance().getPgId());
        params.put("error_msg", "Overlay closed by Consumer");
        params.put("amount", AppState.getInstance().getPaymentAmount());
        params.put("token", session.readString("token"));

        // Retrofit calls onResponse for any HTTP reply, including error statuses, so every reply
        // leads to PaymentActivity.
        Callback<Object> httpCallback=new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                dismissProgress();
                Intent intent = new Intent(MakePaymentActivity.this, PaymentActivity.class);
                startActivity(intent);
                finish();
                rootLayout.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable e) {
                dismissProgress();
            }
        };
        // enqueue returns at once, and the callback above runs when the request completes.
        ApiClient.getService().postParams(params).enqueue(httpCallback);

    }

    @Override
    public void onBackPressed(){
        // Backing out of the payment page always reports a cancel, whatever page the WebView is
        // on; the cancel's reply then leaves this screen.
        cancelPayment();

    }


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_make_payment);



        try
        {

            Intent intent = getIntent();

            // The default of 1 matches PRODUCTION_URL.
            environment = intent.getIntExtra("environment", 1);

            // params is null when the Intent carries no "params" extra.
            params = (HashMap<String, String>) intent.getSerializableExtra("params");

            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date = new Date();
            // The "yyyy/MM/dd" pattern makes the split below yield three parts: year, month and
            // day.
            String strDate=dateFormat.format(Calendar.getInstance().getTime());
            System.out.println("Current Date: " + date);
            System.out.println("Current time: " + strDate);
            new String();
            // The token arrives asynchronously. firebaseToken stays null until this listener runs,
            // and is left unchanged when the task fails.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    // Get new FCM registration token
                    firebaseToken=task.getResult().getToken();
                }
            });
            String[] dateT=strDate.split("/");


            session=new PrefsManager(MakePaymentActivity.this);
            // These are read here, before setWebViewClient below, so every onPageFinished check
            // sees the stored values.
            successUrl=session.readString("succecc_url");
            failureUrl=session.readString("failer_url");

            String currentTime2;
            DateFormat dateFormat2 = DateFormat.getTimeInstance(DateFormat.DEFAULT, Locale.US);
            currentTime2 = dateFormat2.format(date);
            System.out.println(currentTime2);
            // The seconds field is the third colon-separated part. For example, "3:45:07 PM" gives
            // ["3", "45", "07 PM"]. The time is formatted in US English, so its text has both
            // colons whatever the device's locale.
            timeparts = currentTime2.split(":");
            System.out.println(timeparts[0]);
            System.out.println(timeparts[1]);
            System.out.println(timeparts[2]);
            // Removing spaces turns "07 PM" into "07PM", so the marker can be stripped whole.
            timestring=timeparts[2].replace(" ", "");

            // strip the AM/PM marker from the seconds part
            if (timestring.contains("AM")){
                correctstring=timestring.replace("AM", "");

            }
            else if (timestring.contains("a.m")){
                correctstring=timestring.replace("a.m.", "");
                System.out.println("Date Format replace "+correctstring);
            }
            else if(timestring.contains("PM")){
                correctstring=timestring.replace("PM", "");
                System.out.println("Date Format replace "+correctstring);
            }
            else if(timestring.contains("p.m.")){
                correctstring=timestring.replace("p.m.", "");
                System.out.println("Date Format replace "+correctstring);
            }

            userSession = new PrefsManager(MakePaymentActivity.this);

            String name = userSession.readString("name");
            String wallet=userSession.readString("balance");
            String phoneno=userSession.readString("mobile");
            String userid=userSession.readString("userid");
            String zoneid=userSession.readString("zone");


            Log.d("secondactivyt","second");

            paymentUrl = "https://secure.payu.in/_payment";

            progressBar = (LinearLayout) findViewById(R.id.progressBar);
            rootLayout=(RelativeLayout)findViewById(R.id.activity_make_payment);
            webView = (WebView) findViewById(R.id.webview);

            rootLayout.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            // onJsAlert returns false, which leaves the alert to WebView's default handling after
            // the toast is shown.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                    Log.d("jsresult",""+message);
                    Toast.makeText(MakePaymentActivity.this,"Oh no! Firstone",Toast.LENGTH_SHORT).show();
                    return false;
                }


                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // newProgress runs from 0 to 100, while Activity.setProgress takes 0 to 10000,
                    // so 100 maps to 10000.
                    MakePaymentActivity.this.setProgress(newProgress * 100);
                    if (newProgress == 100) {
                        // At 100 the loading indicator is hidden and the page is shown.
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }

                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Only an exact match counts: a success URL that carries extra query text
                    // falls through both branches.
                    if (url.equals(successUrl)) {
                        webView.setVisibility(View.GONE);

                        Intent intent = new Intent(MakePaymentActivity.this, ParentActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so Back from ParentActivity does not return
                        // to the gateway page.
                        finish();

                    }
                    else if (url.equals(failureUrl)) {

                        webView.setVisibility(View.GONE);

                        // The failure page takes the same path as a back press: it reports a
                        // cancel and waits for the reply.
                        cancelPayment();

                    }
                    super.onPageFinished(view, url);
                }
            });
            Log.d("parmas",""+params);
            Log.d("postdata",""+postData);
            postData = AppUtils.toQueryString(params);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] encodedData = postData.getBytes();
            try
            {
                Log.d("encodedata",""+encodedData);
                // postUrl sends the bytes as the body of a POST, and WebView expects that body to
                // be form-urlencoded.
                webView.postUrl(paymentUrl, encodedData);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }



        }
        catch (Exception e)
        {
            // Any exception during setup is only logged, so the screen stays with whatever was
            // configured before the throw.
            e.printStackTrace();
        }






    }




}
