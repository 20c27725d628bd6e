/*
 * Shows the AEPS page in an in-app WebView and offers a popup form that posts a hotel commission
 * request. onCreate builds url from stored preferences, sets up the WebView with its page and
 * geolocation clients, and wires the toolbar to close the screen and the edit button to open the
 * form. The popup checks booking ID, amount and date, then submitCommission posts them with
 * session fields through ApiClient. The reply fills the shared message field, which
 * showSuccessDialog or showMessageDialog then displays.
 */
package com.telvelin.Aeps;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.api.VoidCallback;

import retrofit2.Response;
import retrofit2.Callback;

import java.util.Calendar;
import java.util.HashMap;

public class AepsurlActiivty extends AppCompatActivity {
    PrefsManager session;
    private WebView webView;
    Toolbar toolbar;
    FontTextView titleText;
    ProgressBar progressBar;
    /**
     * Loaded into the WebView, and also used by GeolocationChromeClient as the only origin that
     * may receive location access.
     */
    private String url = "";
    /**
     * Popup inputs for booking ID, amount and date; they are bound again to new views each time
     * showBookingPopup runs.
     */
    Edittext_ipay marginnameadd, marginnotesadd, service_type;
    Button_ipay btn_cancel, btn_confirm;
    PopupWindow popupWindow;
    ErrorDialog alertDialog;
    /**
     * message is written before each dialog call and read by both dialog methods, so it must be
     * set before either one is shown.
     */
    String responsedata, message;

    /**
     * A year-month-day string set only by the date picker; submitCommission sends it as the date
     * parameter.
     */
    String selecteddate;


    Button_ipay editLapButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelcustom);
        titleText = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        editLapButton = findViewById(R.id.editlap);
        session=new PrefsManager(getApplicationContext());

        // Same query layout as the scan screen; every value is appended as stored.
        url=session.readString("domain")+"/wsv3gmaeps?"+"type=AEPS&token="+session.readString("token")+"&admin_id=10001&userid="+session.readString("userid")+"&parentid="+
                session.readString("parent")+"&network1="+session.readString("network1")+"&network2="+session.readString("network2")+"&networktype="+session.readString("networktype")+
                "&roleid="+session.readString("roleid")+"&appversion=1.0.3&appversioncode="+ AppUtils.appVersionCode;

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        // Replaces the application-context instance after url has been built; the reads in
        // submitCommission use this one.
        session = new PrefsManager(AepsurlActiivty.this);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("AEPS");
        webView.setWebViewClient(new PageWebViewClient());
         // JavaScript is on, while file-URL cross access is off. Geolocation needs both the
         // enabled flag and a database path, and its prompts go to GeolocationChromeClient.
         webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        webView.setWebChromeClient(new GeolocationChromeClient());
        // Built-in zoom stays on with the on-screen controls hidden, so zooming works by pinch
        // only.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);
        webView.setHorizontalScrollBarEnabled(false);

        editLapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookingPopup();
            }
        });
    }
    /**
     * Inflates a new full-screen, focusable popup on each call and points the field members at its
     * views, so the listeners below always act on the visible form.
     */
    private void showBookingPopup() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.hotelbooking, null);
        TextInputLayout tp_NotesLayout = popupView.findViewById(R.id.noteslayout);
        TextInputLayout marginlayout = popupView.findViewById(R.id.marginlayout);
        tp_NotesLayout.setVisibility(View.VISIBLE);
        FontBoldTextView complainadd_idhead = popupView.findViewById(R.id.complaintIdLabel);
        btn_cancel = popupView.findViewById(R.id.btn_cancel);
        btn_confirm = popupView.findViewById(R.id.btn_confirm);
        marginnameadd = popupView.findViewById(R.id.marginnameadd);
        marginnotesadd = popupView.findViewById(R.id.marginnnotesadd);
        service_type = popupView.findViewById(R.id.service_type);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (android.graphics.Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Set focusable to true
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Show the popup window at the center of the screen
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();

            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in order: booking ID, then amount, then date. The first empty
                // one shows its toast and stops, so nothing is sent.
                if (marginnameadd.getText().toString().equals("")) {

                    Toast.makeText(AepsurlActiivty.this, "Enter Booking ID", Toast.LENGTH_SHORT).show();
                } else  if (marginnotesadd.getText().toString().equals("")) {

                    Toast.makeText(AepsurlActiivty.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                }  else  if (service_type.getText().toString().equals("")) {
                    // This reads the date field's display text, not selecteddate.
                    Toast.makeText(AepsurlActiivty.this, "Select Date", Toast.LENGTH_SHORT).show();
                }else {
                    // The popup is dismissed before the request, so the wait dialog shown by
                    // submitCommission is not hidden behind it.
                    popupWindow.dismiss();
                    submitCommission();

                }


            }
        });

        service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);// current year
                int mMonth = c.get(Calendar.MONTH);// current month
                int mDay = c.get(Calendar.DAY_OF_MONTH);// current day
                // The picker opens on today's date, read from a fresh Calendar.
                DatePickerDialog datePickerDialog= new DatePickerDialog(AepsurlActiivty.this, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        {
                            // DatePicker months are zero-based, hence the +1. A month or day below
                            // 10 is zero-padded in both outputs: the fifth day of the third month
                            // gives the field text 05-03-YYYY and selecteddate YYYY-03-05.
                            monthOfYear = monthOfYear + 1;
                            if (monthOfYear < 10) {
                                if ((dayOfMonth) >= 10) {
                                    service_type.setText((dayOfMonth) + "-0" + monthOfYear + "-" + year);
                                    selecteddate = year + "-0" + monthOfYear + "-" + (dayOfMonth);
                                } else {
                                    service_type.setText("0" + (dayOfMonth) + "-0" + monthOfYear + "-" + year);
                                    selecteddate = year + "-0" + monthOfYear + "-0" + (dayOfMonth);
                                }
                            } else {
                                if ((dayOfMonth) >= 10) {
                                    service_type.setText((dayOfMonth) + "-" + monthOfYear + "-" + year);
                                    selecteddate = year + "-" + monthOfYear + "-" + (dayOfMonth);
                                } else {
                                    service_type.setText("0" + (dayOfMonth) + "-" + monthOfYear + "-" + year);
                                    selecteddate = year + "-" + monthOfYear + "-0" + (dayOfMonth);
                                }
                            }
                        }

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");

                datePickerDialog.show();
            }
        });

        marginnameadd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        marginnotesadd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }
    /**
     * Shows a wait dialog and posts the form values with session fields. When the reply or a
     * failure arrives, it dismisses the wait dialog and shows exactly one result dialog.
     */
    public void submitCommission(){
        DialogManager.getInstance().showInfoDialog(AepsurlActiivty.this, "Please Wait", "While Processing");

        HashMap<String, String> params=new HashMap<String, String>();
        params.put("type","HotelsCommissionRequest");
        params.put("eDevice","ANDROID");
        params.put("bookingid",marginnameadd.getText().toString());
        params.put("amount",marginnotesadd.getText().toString());
        params.put("date",selecteddate);
        params.put("userid",session.readString("userid"));
        params.put("admin_id","10001");
        params.put("roleid",session.readString("roleid"));
        params.put("token",session.readString("token"));
        // The call is asynchronous; the callbacks below run later, so no code after enqueue may
        // rely on the result.
        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responsedata = new String();
                    // The body is turned back into JSON with Gson so getJsonString can read it. An
                    // Action of "1" counts as success; any other value shows the server's message
                    // as an error.
                    responsedata=ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+responsedata);
                    if (AppUtils.getJsonString("Action",responsedata).equals("1")){
                        message = AppUtils.getJsonString("message",responsedata);
                        showSuccessDialog();
                    } else {
                        message = AppUtils.getJsonString("message",responsedata);
                        showMessageDialog();
                    }
                } catch(Exception e){
                    e.printStackTrace();
                    message = "Unable to process request. Please try again.";
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                // A network or conversion failure gives the same generic message as a parse
                // exception.
                DialogManager.getInstance().dismissInfoDialog();
                message = "Unable to process request. Please try again.";
                showMessageDialog();
            }

        });

    }

    /**
     * Creates a new ErrorDialog on each call, with an empty title and the current message; OK only
     * dismisses it.
     */
    public void showMessageDialog() {
        alertDialog = new ErrorDialog(AepsurlActiivty.this);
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

    /**
     * Shows the current message in DialogManager's secondary success dialog, and Ok only dismisses
     * it.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(AepsurlActiivty.this,"",message,"Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }

    /**
     * Keeps link navigation inside this WebView. shouldOverrideUrlLoading shows the progress bar,
     * loads the URL itself and returns true so the system does not handle it. onPageFinished hides
     * the bar again.
     */
    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
    }
    public class GeolocationChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Uri page = Uri.parse(url), asking = Uri.parse(origin);
            callback.invoke(origin, String.valueOf(page.getScheme()).equalsIgnoreCase(asking.getScheme())
                    && String.valueOf(page.getAuthority()).equalsIgnoreCase(asking.getAuthority()), false);
        }
    }
}
