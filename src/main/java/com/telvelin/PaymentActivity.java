/*
 * Lets the user top up an account through a payment gateway: they enter an amount and an email,
 * the request is posted to the server, and the result is confirmed in a popup from which they
 * either continue to the next screen or cancel. onCreate binds the views, wires the preset-amount
 * and proceed buttons, then applies theme colours from preferences and loads a scrolling notice.
 * submitPayment fills the shared detail fields and AppState from a successful response before
 * opening showPaymentPopup, and cancelPayment reads those AppState values back, so a cancel only
 * makes sense after a successful submit. Errors go through showDialog, which picks its text from
 * the shared message field.
 */
package com.telvelin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;


import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity {
    Toolbar toolbar;
    Edittext_ipay amountInput;
    TextView scrollingText;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    RelativeLayout addLayout;

    Button button1000;
    Button button5000;
    Button button10000;
    Button payButton;
    Button cancelButton;
    /**
     * Replaced by a new dialog on every showProgress call; hideProgress dismisses only the one
     * held here.
     */
    ProgressDialog2 progressDialog;
    Button_ipay proceedButton;
    ErrorDialog alertDialog;
    PrefsManager session;
    /**
     * Set by showPaymentPopup. It is dismissed by the Pay button, by a cancel response and by the
     * OK button of showDialog.
     */
    PopupWindow paymentPopup;
    FontTextView toolbarTitle;
    /**
     * Shared between the network callbacks: message feeds showDialog, and mobile through
     * principalAmount are filled from the submit response and read by showPaymentPopup. fcmToken
     * is filled later by the Firebase callback in onCreate.
     */
    String actionCode,responseBody,message,mobile,email,txnId,amount,principalAmount,fcmToken;
    FontTextView currentBalance;
    FontTextView balanceLabel,amountText,emailText,note1Text,note2Text,note3Text;
    FontBoldTextView noteHead;
    Edittext_ipay emailInput;
    /**
     * Needs showProgress to have run first, because progressDialog starts out null.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    private void showProgress() {
        progressDialog = new ProgressDialog2(PaymentActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing...");
        progressDialog.show();
    }

    /**
     * Reports a customer cancellation of the pending gateway payment to the server. Any response,
     * whatever its Action, closes the popup and resets the form. A network failure only shows the
     * generic dialog and leaves the popup open.
     */
    void cancelPayment(){
        showProgress();
        session.readString("failer_url");
        HashMap<String, String> params = new HashMap<String, String>();
        // The txn_id of the last TXN response, saved with setMarketCode in submitPayment.
        params.put("txnid", AppState.getInstance().getMarketCode());
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        String deviceId = AppUtils.deviceId;
        // A null device id is sent as an empty string, so every value in the map is a string.
        params.put("deviceid", (deviceId==null)?"":deviceId);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("type", "PGPaymentCancel");
        params.put("status", "CANCEL");
        params.put("error_msg", "Cancelled By Customer");
        // submitPayment stores pg_id with setPgId and pr_amount with setPaymentAmount. These two
        // parameters read them back through the matching getters, so cancelling only lines up with
        // the last submitted payment.
        params.put("pg_id", AppState.getInstance().getPgId());
        params.put("amount", AppState.getInstance().getPaymentAmount());
        params.put("token", session.readString("token"));
        ApiClient.getService().postParams(params).enqueue(new Callback<Object>(){


            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                hideProgress();
                // The body is serialised back to JSON text so that AppUtils can read single keys
                // from it.
                responseBody = ApiClient.getGson().toJson(response.body());
                // This local variable hides the actionCode field, so a cancel response never
                // changes the field.
                String actionCode = AppUtils.getJsonString("Action",responseBody);
                Log.d("Res", message);
                Log.d("STA", actionCode);
                if(paymentPopup!=null && (paymentPopup.isShowing())) {
                    paymentPopup.dismiss();
                }
                hideKeyboard();
                // The form is made visible and the amount is cleared, so the user can start a new
                // payment straight away.
                addLayout.setVisibility(View.VISIBLE);
                amountInput.requestFocus();
                amountInput.setText("");
            }




            @Override
            public void onFailure(Call<Object> call, Throwable error) {

                hideProgress();
                // message is cleared first, so showDialog shows the generic network text.
                message=new String();
                showDialog();

            }


        });
    }
    /**
     * Builds a full-screen confirmation popup from the fields that submitPayment's TXN branch
     * fills. It must run after those fields are set; StringBuilder.append writes a null value as
     * the text "null".
     */
    public void showPaymentPopup() {
        View view = getLayoutInflater().inflate(R.layout.paymentadapter, null);

        ImageView carrier_img_sel = (ImageView) view.findViewById(R.id.ic_service_provider);
        ImageView expandedImageView = (ImageView) view.findViewById(R.id.expandedImage);
        FontTextView note = (FontTextView) view.findViewById(R.id.note);
        payButton = (Button)view.findViewById(R.id.btn_pay);
        cancelButton=(Button)view.findViewById(R.id.btn_cancel);
        // A malformed colour makes parseColor throw IllegalArgumentException. The catch keeps the
        // default button look and the popup still opens. If the background colour fails, the font
        // colour is skipped as well.
        try{
            String colorCode = session.readString("color");
            String fontColor = session.readString("fontcolor");
            if((colorCode!=null) && (colorCode.length()>0)){
                payButton.setBackgroundColor(Color.parseColor(colorCode));
                cancelButton.setBackgroundColor(Color.parseColor(colorCode));
            }
            if((fontColor!=null) && (fontColor.length()>0)){
                payButton.setTextColor(Color.parseColor(fontColor));
                cancelButton.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView mobileNumber=(FontTextView) view.findViewById(R.id.mobilenumbervalue);
        TextView emailID=(FontTextView) view.findViewById(R.id.emailvalue);
        TextView txnID=(FontTextView) view.findViewById(R.id.TxnIDvalue);
        FontTextView totalAmount=(FontTextView) view.findViewById(R.id.Amountvalue);
        FontTextView chargedAmount=(FontTextView)view.findViewById(R.id.ChargedAmountvalue);
        RelativeLayout chargedAmountLayout=(RelativeLayout)view.findViewById(R.id.ChargedAmountlayout);
        // Example: amount "1000" and pr_amount "1000" give two identical rows, so the charged row
        // is hidden below. With amount "1020" and pr_amount "1000", both rows are shown and the
        // button reads "Pay " plus the sign and "1000".
        StringBuilder totalAmountText=new StringBuilder();
        totalAmountText.append(getResources().getString(R.string.Rs_sign));
        totalAmountText.append(amount);

        StringBuilder chargedAmountText=new StringBuilder();
        chargedAmountText.append(getResources().getString(R.string.Rs_sign));
        chargedAmountText.append(principalAmount);

        mobileNumber.setText(mobile);
        emailID.setText(email);
        txnID.setText(txnId);
        totalAmount.setText(totalAmountText);
        chargedAmount.setText(chargedAmountText);

        StringBuilder payButtonText=new StringBuilder();
        payButtonText.append("Pay ");
        payButtonText.append(getResources().getString(R.string.Rs_sign));
        payButtonText.append(principalAmount);
        payButton.setText(payButtonText);

        // hide the charged amount row when it matches the total
        if(totalAmount.getText().toString().equals(chargedAmount.getText().toString())){
            chargedAmountLayout.setVisibility(View.GONE);
        }

        Log.d("str1",chargedAmountText.toString());
        // Focusable so the popup takes touch and key input ahead of the activity. A non-null
        // background drawable is set so that outside touches can dismiss it, and the null bitmap
        // means nothing is drawn.
        paymentPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        paymentPopup.setTouchable(true);
        paymentPopup.setOutsideTouchable(true);
        paymentPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        paymentPopup.getContentView().setFocusableInTouchMode(true);
        paymentPopup.getContentView().setFocusable(true);


        // payButton only supplies the window token. CENTER with zero offsets places the
        // full-screen popup over the activity.
        paymentPopup.showAtLocation(payButton, Gravity.CENTER, 0, 0);
        // Pay makes no server call here. It opens PaymentSecond and then closes the popup, leaving
        // the stored AppState values for that screen.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                Intent intent = new Intent(PaymentActivity.this,PaymentSecond.class);
                startActivity(intent);
                if(paymentPopup!=null && (paymentPopup.isShowing())) {
                    paymentPopup.dismiss();
                }
            }
        });

        // The popup stays open until the cancel request answers; cancelPayment's onResponse
        // dismisses it.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cancelPayment();
            }
        });


    }
    /**
     * Posts a PG_Payment request with the amount and email exactly as typed, plus the mobile
     * number, network details and token from preferences. A successful TXN reply opens the
     * confirmation popup; any other Action shows an error dialog.
     */
    public void submitPayment() {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "PG_Payment");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        String deviceId = AppUtils.deviceId;
        params.put("deviceid", (deviceId==null)?"":deviceId);
        params.put("amount", amountInput.getText().toString());
        params.put("email", emailInput.getText().toString());
        params.put("mobile", session.readString("mobile"));
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        Call<Object> paymentCall = ApiClient.getClient().create(ApiService.class).postParams(params);
        paymentCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    hideProgress();
                    // Both are reset first, so an earlier request's values cannot reach showDialog
                    // if parsing stops part way.
                    message=new String();
                    actionCode=new String();


                    responseBody = ApiClient.getGson().toJson(response.body());
                    actionCode = AppUtils.getJsonString("Action",responseBody);
                    message = AppUtils.getJsonString("message",responseBody);
                    // Only Action "1" with status_code "TXN" goes further. Action "1" with any
                    // other status closes the progress dialog and shows nothing at all.
                    if(actionCode.equals("1")){
                        String status = AppUtils.getJsonString("status_code",responseBody);

                        if(status.equals("TXN")) {

                                    mobile=AppUtils.getJsonString("mobile",responseBody);
                                    email=AppUtils.getJsonString("email",responseBody);
                                    txnId=AppUtils.getJsonString("txn_id",responseBody);
                                    amount=AppUtils.getJsonString("amount",responseBody);
                                    principalAmount=AppUtils.getJsonString("pr_amount",responseBody);
                                    // Stored here for cancelPayment, which reads them back from
                                    // AppState.
                                    AppState.getInstance().setMarketCode(txnId);
                                    AppState.getInstance().setPaymentAmount(principalAmount);
                                    AppState.getInstance().setPgId(AppUtils.getJsonString("pg_id", responseBody));
                                    hideKeyboard();
                                    showPaymentPopup();




                        }

                    }
                    else{
                        // Shows the server's message as the dialog title, or the generic network
                        // text when the message is empty.
                        showDialog();
                    }
                }
                catch (Exception e){
                    // Any exception while reading the response is only logged. The progress dialog
                    // was already dismissed at the top of the try block.
                    e.printStackTrace();
                }
            }



            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                // message is cleared first, so a failure shows the generic network text.
                message=new String();
                showDialog();
                hideProgress();

            }
        });
    }
    /**
     * Applies the theme colours stored in preferences to the main screen. Example: color "#123456"
     * and fontcolor "#ffffff" give the toolbar and proceed button a #123456 background, white
     * proceed text and title, and black labels. The match against "#ffffff" is exact text, so
     * "#FFFFFF" takes the else branch.
     */
    void applyColors(){
        try {
            String colorCode = session.readString("color");
            String fontColor = session.readString("fontcolor");
            Log.d("Color",colorCode);

            // The proceed text colour is set here only together with the background, but the else
            // branch below sets it again whenever a non-white font colour is present.
            if((colorCode!=null) && (colorCode.length()>0)){
                proceedButton.setBackgroundColor(Color.parseColor(colorCode));
                if((fontColor!=null) && (fontColor.length()>0)){
                    proceedButton.setTextColor(Color.parseColor(fontColor));
                }
                toolbar.setBackgroundColor(Color.parseColor(colorCode));
            }
            // Label colours depend only on fontcolor, so they are applied even when no background
            // colour is stored.
            if((fontColor!=null) && (fontColor.length()>0)){
                // labels use black when the theme font colour is white
                if(fontColor.equals("#ffffff")){
                    balanceLabel.setTextColor(Color.parseColor("#000000"));
                    amountText.setTextColor(Color.parseColor("#000000"));
                    emailText.setTextColor(Color.parseColor("#000000"));
                    noteHead.setTextColor(Color.parseColor("#000000"));
                    note1Text.setTextColor(Color.parseColor("#000000"));
                    note2Text.setTextColor(Color.parseColor("#000000"));
                    note3Text.setTextColor(Color.parseColor("#000000"));
                }
                else{
                    balanceLabel.setTextColor(Color.parseColor(fontColor));
                    proceedButton.setTextColor(Color.parseColor(fontColor));
                    amountText.setTextColor(Color.parseColor(fontColor));
                    emailText.setTextColor(Color.parseColor(fontColor));
                    noteHead.setTextColor(Color.parseColor(fontColor));
                    note1Text.setTextColor(Color.parseColor(fontColor));
                    note2Text.setTextColor(Color.parseColor(fontColor));
                    note3Text.setTextColor(Color.parseColor(fontColor));

                }
                // The title takes the font colour in both branches, white included, because it
                // sits on the coloured toolbar.
                toolbarTitle.setTextColor(Color.parseColor(fontColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the decor view's window token, so the keyboard closes whichever view holds focus. Flag
     * 0 asks for no special hide conditions.
     */
    public void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * Loads the banner for the payment_gateway page. The "scrolling" flag sets whether the card is
     * visible, and Action "1" sets its text and styling. A network failure is ignored, so the card
     * keeps the visibility from its layout.
     */
    public void loadScrollingNotification(){
        message=new String();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type","scrolling_notification");
        params.put("userid",session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token",session.readString("token"));
        String deviceId = AppUtils.deviceId;
        params.put("deviceid", (deviceId==null)?"":deviceId);
        params.put("eDevice","ANDROID");
        params.put("appversion","1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid",session.readString("roleid"));
        params.put("page","payment_gateway");
        params.put("pageTitle","Accounts");
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        Call<Object> notificationCall = ApiClient.getClient().create(ApiService.class).postParams(params);
        notificationCall.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                responseBody=new String();
                responseBody=ApiClient.getGson().toJson(response.body());
                String action=AppUtils.getJsonString("Action",responseBody);
                // Visibility is decided separately from Action, so the card can be shown with its
                // unstyled layout text when Action is not "1".
                if(AppUtils.getJsonString("scrolling",responseBody).equals("1")){


                    scrollingCard.setVisibility(View.VISIBLE);


                }
                else{


                    scrollingCard.setVisibility(View.GONE);

                }
                if(action.equals("1")){

                    try
                    {

                        // The message object must supply Text, Fontcolor, FontSize and Color. A
                        // missing key throws JSONException, and a bad colour or size throws
                        // IllegalArgumentException (NumberFormatException is a subclass). Either
                        // way, the styling applied before the failure stays in place.
                        JSONObject _message=AppUtils.getJsonObject("message",responseBody);
                        Log.d("Messa",_message.toString());
                        scrollingText.setText(_message.getString("Text"));
                        scrollingText.setTextColor(Color.parseColor(_message.getString("Fontcolor")));
                        // The single-argument setTextSize takes the value in scaled pixels, so
                        // FontSize "14" means 14sp.
                        scrollingText.setTextSize(Float.parseFloat(_message.getString("FontSize")));
                        scrollingLayout.setBackgroundColor(Color.parseColor(_message.getString("Color")));
                        // long texts scroll as a marquee
                        if(scrollingText.length() >= 45)
                        {
                            scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            scrollingText.setSelected(true);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(-1);
                        }
                        else
                        {
                            // Short texts turn scrolling off and clear the selection, so a marquee
                            // from an earlier, longer text stops.
                            scrollingText.setHorizontallyScrolling(false);
                            scrollingText.setSelected(false);
                            scrollingText.setSingleLine(true);
                            scrollingText.setMarqueeRepeatLimit(0);
                        }





                    }
                    catch (JSONException | IllegalArgumentException je)
                    {
                        je.printStackTrace();
                    }








                }}

            @Override
            public void onFailure(Call<Object> call, Throwable error) {


            }
        });
    }
    /**
     * Shows a non-empty message as the title with an empty body; otherwise it shows a generic
     * "Oops" slow-network text. Both OK handlers also close the payment popup, so an error never
     * leaves the popup open behind the dialog.
     */
    public  void showDialog(){
        if((message!=null) && (message.length()>0)) {
            alertDialog = new ErrorDialog(PaymentActivity.this);
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setOkButtonText("OK");
            alertDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    alertDialog.dismiss();
                    if(paymentPopup!=null && (paymentPopup.isShowing())) {
                        paymentPopup.dismiss();
                    }

                }
            });
        }else{
            alertDialog = new ErrorDialog(PaymentActivity.this);
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Slow Network Try again Later...");
            alertDialog.setOkButtonText("OK");
            alertDialog.setOnOkListener(new Task() {
                @Override
                public void execute() {
                    alertDialog.dismiss();
                    if(paymentPopup!=null && (paymentPopup.isShowing())) {
                        paymentPopup.dismiss();
                    }

                }
            });
        }
        alertDialog.show();
        // Not cancelable, so only the OK button closes the dialog and runs the popup cleanup.
        alertDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }




    /**
     * All view binding and listener setup sits inside one try block. applyColors and
     * loadScrollingNotification run after it even if binding threw part way, and their own catches
     * or callbacks absorb the resulting null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentgateway);
        try{
            toolbarTitle = (FontTextView)findViewById(R.id.toolbar_title);
            scrollingText=(TextView)findViewById(R.id.scrollingText);
            scrollingCard=(CardView)findViewById(R.id.scrollingCard);
            scrollingLayout=(RelativeLayout)findViewById(R.id.scrollingLayout);
            toolbarTitle.setText("Payment Gateway");

            toolbar = (Toolbar)findViewById(R.id.toolbar1);

            amountInput = (Edittext_ipay)findViewById(R.id.account_no);
            addLayout= (RelativeLayout)findViewById(R.id.add);
            button1000 = (Button)findViewById(R.id.btn_1000);
            button5000 = (Button)findViewById(R.id.btn_5000);
            button10000 = (Button)findViewById(R.id.btn_10000);
            currentBalance = (FontTextView)findViewById(R.id.current_bal);

            // session must exist before the reads below and before applyColors,
            // loadScrollingNotification and any request, all of which read preferences through it.
            session = new PrefsManager(PaymentActivity.this);
            String cbalance = session.readString("balance");
            // The balance shown is the cached preference value, not one fetched from the server on
            // this screen.
            currentBalance.setText("\u20B9 "+cbalance);
            balanceLabel = (FontTextView)findViewById(R.id.currentBalLabel);
            amountText = (FontTextView)findViewById(R.id.txt_amount);
            emailText = (FontTextView)findViewById(R.id.txt_email);
            note1Text = (FontTextView)findViewById(R.id.note1);
            note2Text = (FontTextView)findViewById(R.id.note2);
            note3Text = (FontTextView)findViewById(R.id.note3);
            noteHead = (FontBoldTextView)findViewById(R.id.note_head);

            emailInput = (Edittext_ipay)findViewById(R.id.emailidvalue);
            // The token arrives asynchronously. fcmToken stays null until the task succeeds and is
            // left unchanged when it fails.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    fcmToken = task.getResult().getToken();
                }
            });
            // Prefilled from the stored email so that the empty-email check usually passes without
            // typing.
            emailInput.setText(session.readString("email"));


            // Tapping anywhere on the toolbar closes the screen, just like the back button.
            toolbar.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               finish();
                                           }
                                       }
            );

            // Each preset button replaces the amount text; it does not add to it.
            button1000.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amountInput.setText("1000");
                }
            });
            button5000.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amountInput.setText("5000");
                }
            });
            button10000.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amountInput.setText("10000");
                }
            });
            proceedButton = (Button_ipay)findViewById(R.id.proceed);
            amountInput.setFocusable(true);
            amountInput.requestFocus();
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only empty fields are rejected. Any non-empty text, such as "abc" or " ",
                    // passes through to the server unchanged.
                    if(amountInput.getText().toString().equals("")){
                        amountInput.setError("Enter Amount");
                    }
                    else if(emailInput.getText().toString().equals("")){
                        emailInput.setError("Enter Email");
                    }
                    else {
                        hideKeyboard();
                        // The typed values are stored in AppState before the request so later
                        // screens can read them.
                        AppState.getInstance().acceptLabel(amountInput.getText().toString());
                        AppState.getInstance().setPayerEmail(emailInput.getText().toString());

                        hideKeyboard();
                        // submitPayment reads both inputs again, so the values it sends match
                        // those just stored in AppState unless they are edited in between.
                        submitPayment();

                    }
                }


            });

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        applyColors();
        loadScrollingNotification();

    }




}
