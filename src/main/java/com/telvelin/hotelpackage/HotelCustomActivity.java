package com.telvelin.hotelpackage;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hotel booking: the hotel booking pages of the server (under the "domain" preference) in a
 * WebView, signed with the session, and a "Commission Request" button whose popup posts
 * HotelsCommissionRequest for a booking made there (booking id, amount, date as yyyy-MM-dd).
 * HotelReportActivity lists those requests.
 */
public class HotelCustomActivity extends AppCompatActivity {

    PrefsManager session;
    WebView webView;
    Toolbar toolbar;
    FontTextView titleText;
    ProgressBar progressBar;
    Button_ipay commissionButton, cancelButton, confirmButton;
    Edittext_ipay bookingIdField, amountField, dateField;
    PopupWindow popupWindow;
    ErrorDialog alertDialog;
    String url = "", responseJson, message, selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelcustom);
        session = new PrefsManager(this);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        commissionButton = (Button_ipay) findViewById(R.id.editlap);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleText.setText("Hotels");

        url = session.readString("domain") + "/wsv3gmhotels?type=HOTELS&token=" + session.readString("token")
                + "&admin_id=10001&userid=" + session.readString("userid") + "&parentid=" + session.readString("parent")
                + "&network1=" + session.readString("network1") + "&network2=" + session.readString("network2")
                + "&networktype=" + session.readString("networktype") + "&roleid=" + session.readString("roleid")
                + "&appversion=1.0.3&appversioncode=" + AppUtils.appVersionCode;

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);

        commissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommissionPopup();
            }
        });
    }

    private void showCommissionPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.hotelbooking, null);
        FontBoldTextView title = (FontBoldTextView) popupView.findViewById(R.id.complaintIdLabel);
        title.setText("Commission Request");
        cancelButton = (Button_ipay) popupView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) popupView.findViewById(R.id.btn_confirm);
        bookingIdField = (Edittext_ipay) popupView.findViewById(R.id.marginnameadd);
        amountField = (Edittext_ipay) popupView.findViewById(R.id.marginnnotesadd);
        dateField = (Edittext_ipay) popupView.findViewById(R.id.service_type);
        selectedDate = "";

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(HotelCustomActivity.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        dateField.setText(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year));
                        selectedDate = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                picker.setTitle("Select date");
                picker.show();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bookingIdField.getText().toString().equals("")) {
                    Toast.makeText(HotelCustomActivity.this, "Enter Booking ID", Toast.LENGTH_SHORT).show();
                } else if (amountField.getText().toString().equals("")) {
                    Toast.makeText(HotelCustomActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (selectedDate.equals("")) {
                    Toast.makeText(HotelCustomActivity.this, "Select Date", Toast.LENGTH_SHORT).show();
                } else {
                    popupWindow.dismiss();
                    submitCommission();
                }
            }
        });
    }

    public void submitCommission() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "HotelsCommissionRequest");
        params.put("eDevice", "ANDROID");
        params.put("bookingid", bookingIdField.getText().toString());
        params.put("amount", amountField.getText().toString());
        params.put("date", selectedDate);
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                responseJson = ApiClient.getGson().toJson(response.body());
                Log.d("hotelcommission", "" + responseJson);
                message = AppUtils.getJsonString("message", responseJson);
                if (AppUtils.getJsonString("Action", responseJson).equals("1")) {
                    DialogManager.getInstance().showSecondarySuccessDialog(HotelCustomActivity.this, "", message, "Ok", new VoidCallback() {
                        @Override
                        public void onDone() {
                            DialogManager.getInstance().dismissSecondaryDialog();
                        }
                    });
                } else {
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                message = "Connectivity Issue,Please Check your Internet";
                showMessageDialog();
            }
        });
    }

    public void showMessageDialog() {
        alertDialog = new ErrorDialog(this);
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }
}
