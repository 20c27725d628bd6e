/*
 * Runs a credit screen in which every server call builds a form map carrying the same session
 * fields from PrefsManager, posts it through ApiService.postParams, shows a wait dialog, and then
 * reads the Action field from the reply turned back into a JSON string. Accepting the terms runs
 * acceptStockNorms, then the OTP sheet, then verifyOtp. Success there, or after a purchase, a
 * repayment or an auto payment change, ends in loadCreditDetails, which stores fresh figures in
 * AppState and switches panels. State is shared through fields: message feeds showErrorDialog,
 * bottomSheet holds the most recently opened sheet, and the terms lists and their numbering
 * counters are rebound while the stock popup is open. The auto payment switch is changed in code
 * only while its listener is detached or not yet attached, so only a user toggle opens the
 * confirmation.
 */
package com.telvelin.creditstock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.Marker;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.KeyValuePair;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Credit stock screen. It covers accepting the stock norms with an OTP, then showing limits,
 * buying or repaying credit and switching auto payment. The panel shown depends on the Action code
 * kept in AppState as the credit action code. "1" or "2" show the terms, "3" shows the limits with
 * purchase, and "4" shows the limits without purchase.
 */
public class StockNorms  extends AppCompatActivity {
    /**
     * Both buttons belong to the OTP sheet that onCreate inflates. They are bound there before
     * sheetView is later reassigned to an amount sheet.
     */
    Button confirmButton,resendButton;
    Button_ipay purchaseButton,repaymentButton;
    /**
     * One builder serves every switch change. Each change overwrites the message and both buttons
     * before create() is called, so each dialog carries only the latest listeners.
     */
    AlertDialog.Builder confirmDialogBuilder ;
    Toolbar toolbar;
    /**
     * These builders are rebuilt from scratch each time the figures are shown, so no earlier text
     * carries over.
     */
    StringBuilder availLimitText,creditLimitText;
    StringBuilder stockNormsText;
    StringBuilder balanceText;
    /**
     * This is the value submitAutoPayment sends as "status". The switch listener writes it, either
     * before the question (turning off) or on Yes (turning on).
     */
    String statusText;
    String confirmAnswer;
    /**
     * A new ErrorDialog is created on each showErrorDialog call and replaces the previous one in
     * this field.
     */
    ErrorDialog messageDialog;

    TextView waitingtext,messagetext;
    /**
     * responseText and message are shared by every network callback. message must be set before
     * showErrorDialog runs, because that method reads only this field.
     */
    String responseText;
    String message;
    /**
     * This field is reassigned each time an amount sheet is inflated. submitPurchase and
     * submitRepayment read the amount from whichever sheet was opened last.
     */
    Edittext_ipay purchasecreditedittext;
    /**
     * This supplies the session values for every request and the cached "balance" shown in the
     * header.
     */
    PrefsManager prefrance;
    FontTextView toolbartitle;
    FontBoldTextView btnUpdateMandatory, btnCancel;
    FontBoldTextView creditLimitValue,stockNormsValue,availLimitValue;
    CheckBox checkboxtermsstock;
    View sheetView;
    ArrayList<KeyValuePair> list;
    EditText passwordedittext;
    TextView errorview,errormsgText;

    /**
     * Only one timer reference is kept. showOtpSheet and showOtpError cancel it before
     * startOtpTimer replaces it.
     */
    CountDownTimer otptimer;
    FontTextView balanceTitle;

    RadioGroup setcop;
    /**
     * These panels and list containers point at the activity layout by default and at the popup's
     * copies while the stock popup is open.
     */
    LinearLayout parentEnglish,parentMalayalm,parentTamil;
    LinearLayout qillList,tamilList,malayalmList,englishstocklist;
    LinearLayout tamilstocklist,malayalmstocklist;
    LinearLayout termslayout,fareSheetLayout;
    /**
     * These are per-language numbering counters: *fare numbers the CREDIT entries and *stock
     * numbers the others. The fill methods only increment them; callers reset them to 1 first.
     */
    int enfare,enstock,mafare,mastock,tafare,tastock;
    SwitchCompat repaymentstock;
    /**
     * This holds the stock norms popup currently or last shown. Its dismiss listener rebinds the
     * list fields.
     */
    PopupWindow pw;
    TextView usernamestock;
    /**
     * This runs after the switch has already moved, so while the question is open the switch shows
     * the new state. "No" puts it back to the status stored in AppState.
     */
    final CompoundButton.OnCheckedChangeListener repaymentstatus = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton b, boolean check) {
            // Turning on: statusText is set only when Yes is pressed, just before the request.
            if (check) {
                confirmDialogBuilder.setMessage("Are you Sure You want to Active?").setCancelable(false).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            statusText="Active";
                            confirmAnswer="Yes";
                            submitAutoPayment();


                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    confirmAnswer="No";
                    // The listener is detached first because setChecked would otherwise call this
                    // listener again and open another confirmation.
                    repaymentstock.setOnCheckedChangeListener (null);
                    // Any stored status other than "Inactive" counts as on. For example, "Active"
                    // leaves the switch checked.
                    if(AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
                    {
                        repaymentstock.setChecked(false);
                    }else
                    {
                        repaymentstock.setChecked(true);
                    }


                    // The same listener object is reattached, so later user toggles ask again.
                    repaymentstock.setOnCheckedChangeListener (repaymentstatus);

                }
            });
            }
            else {
                // Turning off: statusText is set before the question is shown, not on the answer.
                statusText="Inactive";
                confirmDialogBuilder.setMessage("Are you Sure You want to InActive ?").setCancelable(false).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            confirmAnswer="Yes";
                            submitAutoPayment();

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    confirmAnswer="No";
                    // As in the "on" branch, the switch goes back to the stored status without
                    // re-entering this listener.
                    repaymentstock.setOnCheckedChangeListener (null);
                    if(AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
                    {
                        repaymentstock.setChecked(false);
                    }else
                    {
                        repaymentstock.setChecked(true);
                    }

                    repaymentstock.setOnCheckedChangeListener (repaymentstatus);

                }
            });
            }

            // The builder was made non-cancelable, so the dialog closes only through Yes or No.
            // Each change therefore ends either in a request or in a restored switch.
            AlertDialog alert = confirmDialogBuilder.create();
            alert.setTitle("");
            alert.show();

        }
    };
    /**
     * Sends the status held in statusText, "Active" or "Inactive". On Action "1" a success dialog
     * appears, and closing it reloads the credit details so the switch and limits follow the
     * server. On a refusal or a failed request the switch goes back to the stored status.
     */
    public void submitAutoPayment()
    {
        // Shown before the request and dismissed on every response path. onFailure dismisses it
        // and puts the switch back to the stored status, showing nothing else.
        DialogManager.getInstance().showInfoDialog(StockNorms.this, "Please Wait", "While Processing");
        // These are the same session fields the other requests send, plus "status" taken from
        // statusText.
        final HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("type", "creditauto_payment");
        postDataParams.put("userid", prefrance.readString("userid"));
        postDataParams.put("eDevice", "ANDROID");
        postDataParams.put("admin_id", "10001");
        postDataParams.put("status", statusText);
        postDataParams.put("roleid", prefrance.readString("roleid"));
        postDataParams.put("token", prefrance.readString("token"));
        postDataParams.put("network1", prefrance.readString("network1") );
        postDataParams.put("network2", prefrance.readString("network2"));
        postDataParams.put("networktype", prefrance.readString("networktype"));

        // The call runs asynchronously. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they update views directly.
        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(postDataParams)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {


                            // The wait dialog is dismissed before any parsing, so an exception
                            // caught below cannot leave it on screen.
                            DialogManager.getInstance().dismissInfoDialog();
                            responseText = new String();
                            list = new ArrayList<>();
                            // The parsed body is serialised again with Gson so that AppUtils can
                            // read keys by name from a string.
                            responseText = ApiClient.getGson().toJson(response.body());
                            Log.d("stocktrasnfer", "" + responseText);
                            String status = AppUtils.getJsonString("Action", responseText);

                            // Only "1" counts as success. Every other Action value takes the
                            // refusal path with the server's message.
                            if (status.equals("1"))
                            {
                                message = AppUtils.getJsonString("message", responseText);
                                // The reload starts only when the user taps ok, and the dialog is
                                // dismissed after loadCreditDetails has queued its request.
                                DialogManager.getInstance().showSecondarySuccessDialog(StockNorms.this, "", message, "ok", new VoidCallback() {
                                    @Override
                                    public void onDone() {
                                        loadCreditDetails();
                                        DialogManager.getInstance().dismissSecondaryDialog();
                                    }
                                });
                            }
                            else
                            {

                              message = AppUtils.getJsonString("message", responseText);
                                showErrorDialog();
                                // Refused: the switch goes back to the stored status.
                                repaymentstock.setOnCheckedChangeListener (null);
                                repaymentstock.setChecked(!"Inactive".equals(AppState.getInstance().getAutoPaymentStatus()));
                                repaymentstock.setOnCheckedChangeListener (repaymentstatus);

                            }
                        } catch (Exception e) {
                            // Exceptions here are only printed. Whatever was updated before the
                            // throw stays on screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.d("throwable", "" + t);
                        DialogManager.getInstance().dismissInfoDialog();
                        repaymentstock.setOnCheckedChangeListener (null);
                        repaymentstock.setChecked(!"Inactive".equals(AppState.getInstance().getAutoPaymentStatus()));
                        repaymentstock.setOnCheckedChangeListener (repaymentstatus);
                    }
                });
    }
    public void startOtpTimer() {
        // Thirty seconds with one-second ticks. count belongs to each new timer, so a restart
        // counts from 30 again. Because it is decremented before display, the first tick shows 29.
        otptimer = new CountDownTimer(30 * 1000, 1000) {

            int count = 30;


            public void onTick(long millisUntilFinished) {
                count--;

                waitingtext.setText("Waiting for OTP : " + count);

            }

            // When time runs out, the resend button takes the place of the waiting label.
            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                waitingtext.setVisibility(View.GONE);

            }
        }.start();
    }
    /**
     * Opens an amount sheet built from the purchasecredit layout. Unlike the OTP sheet, it closes
     * on an outside touch or back press.
     */
    public void showFareSheet(final Activity activity, String title, String message, Marker marker) {
        // The shared sheet field now holds the amount sheet instead of the OTP sheet
        bottomSheet = new BottomSheetDialog(activity);
        sheetView = activity.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        purchasecreditedittext = (Edittext_ipay)sheetView.findViewById(R.id.purchasecreditedittext);
        Button btnUpdate = (Button) sheetView.findViewById(R.id.btn_update);
        Button btnCancel = (Button) sheetView.findViewById(R.id.btn_later);
        bottomSheet.setContentView(sheetView);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.setCancelable(true);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused. Any other text, spaces included, reaches
                // submitPurchase unchanged, which reads it from the field.
                if (purchasecreditedittext.getText().toString().equals("")) {
                    Toast.makeText(StockNorms.this, "Enter Purchase Amount", Toast.LENGTH_SHORT).show();
                }
                else {
                   bottomSheet.dismiss();
                    submitPurchase();
                }
            }
        });


        bottomSheet.show();

    }
    /**
     * Posts a credit_purchase with the typed amount. A success dialog followed by a reload ends
     * the flow; any other reply shows the error dialog.
     */
    public void submitPurchase()
    {
        DialogManager.getInstance().showInfoDialog(StockNorms.this, "Please Wait", "While Processing");
        final HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("type", "credit_purchase");
        postDataParams.put("userid", prefrance.readString("userid"));
        postDataParams.put("eDevice", "ANDROID");
        postDataParams.put("admin_id", "10001");
        postDataParams.put("amount", purchasecreditedittext.getText().toString());
        postDataParams.put("roleid", prefrance.readString("roleid"));
        postDataParams.put("token", prefrance.readString("token"));
        postDataParams.put("network1", prefrance.readString("network1") );
        postDataParams.put("network2", prefrance.readString("network2"));
        postDataParams.put("networktype", prefrance.readString("networktype"));

        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(postDataParams)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {


                            DialogManager.getInstance().dismissInfoDialog();
                            responseText = new String();
                            // The amount is cleared before the reply is read, so the field is
                            // empty after either outcome.
                            purchasecreditedittext.setText("");
                            list = new ArrayList<>();
                            responseText = ApiClient.getGson().toJson(response.body());
                            Log.d("stocktrasnfer", "" + responseText);
                            String status = AppUtils.getJsonString("Action", responseText);

                            if (status.equals("1"))
                            {
                                String successMessage = AppUtils.getJsonString("message", responseText);
                                DialogManager.getInstance().showSecondarySuccessDialog(StockNorms.this, "", successMessage, "ok", new VoidCallback() {
                                    @Override
                                    public void onDone() {
                                        loadCreditDetails();
                                        DialogManager.getInstance().dismissSecondaryDialog();
                                    }
                                });
                            }
                            else
                            {

                                // On refusal, the server's message goes into the shared field that
                                // showErrorDialog displays.
                                message = AppUtils.getJsonString("message", responseText);
                                showErrorDialog();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // On a network failure only the wait dialog is closed. No message is shown
                        // and the typed amount stays in the field.
                        Log.d("throwable", "" + t);
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });

    }
    /**
     * Same flow as submitPurchase with type credit_repayment. The amount comes from the same field
     * because the repayment sheet inflates the same layout.
     */
    public void submitRepayment()
    {
        DialogManager.getInstance().showInfoDialog(StockNorms.this, "Please Wait", "While Processing");
        final HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("type", "credit_repayment");
        postDataParams.put("userid", prefrance.readString("userid"));
        postDataParams.put("eDevice", "ANDROID");
        postDataParams.put("admin_id", "10001");
        postDataParams.put("amount", purchasecreditedittext.getText().toString());
        postDataParams.put("roleid", prefrance.readString("roleid"));
        postDataParams.put("token", prefrance.readString("token"));
        postDataParams.put("network1", prefrance.readString("network1") );
        postDataParams.put("network2", prefrance.readString("network2"));
        postDataParams.put("networktype", prefrance.readString("networktype"));

        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(postDataParams)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {


                            DialogManager.getInstance().dismissInfoDialog();
                            responseText = new String();
                            purchasecreditedittext.setText("");
                            list = new ArrayList<>();
                            responseText = ApiClient.getGson().toJson(response.body());
                            Log.d("stocktrasnfer", "" + responseText);
                            String status = AppUtils.getJsonString("Action", responseText);

                            if (status.equals("1"))
                            {
                                String successMessage = AppUtils.getJsonString("message", responseText);
                                DialogManager.getInstance().showSecondarySuccessDialog(StockNorms.this, "", successMessage, "ok", new VoidCallback() {
                                    @Override
                                    public void onDone() {
                                         loadCreditDetails();
                                        DialogManager.getInstance().dismissSecondaryDialog();
                                    }
                                });
                            }
                            else
                            {

                                message = AppUtils.getJsonString("message", responseText);
                                showErrorDialog();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.d("throwable", "" + t);
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });

    }
    /**
     * Builds the same sheet as showFareSheet. Only the empty-field toast and the submit method
     * differ.
     */
    public void showrepaymentSheet(final Activity activity, String title, String message, Marker marker) {
        bottomSheet = new BottomSheetDialog(activity);
        sheetView = activity.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        purchasecreditedittext = (Edittext_ipay)sheetView.findViewById(R.id.purchasecreditedittext);
        Button btnUpdate = (Button) sheetView.findViewById(R.id.btn_update);
        Button btnCancel = (Button) sheetView.findViewById(R.id.btn_later);
        bottomSheet.setContentView(sheetView);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.setCancelable(true);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with purchases, only an exactly empty string is stopped here.
                if (purchasecreditedittext.getText().toString().equals("")) {
                    Toast.makeText(StockNorms.this, "Enter Repay Amount", Toast.LENGTH_SHORT).show();
                }
                else {
                    bottomSheet.dismiss();
                    submitRepayment();
                }
            }
        });


        bottomSheet.show();

    }
    /**
     * Shows the shared message field. For example, if message is null or "", the dialog reads
     * "Something Went Wrong" instead.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(StockNorms.this);
        messageDialog.setTitle("Oops");

        if (message != null && !message.equals("")) {

            messageDialog.setMessage(message);
        } else {
            messageDialog.setMessage("Something Went Wrong");
        }
        messageDialog.setOkButtonText("OK");
        // The OK handler dismisses through the field, that is, the dialog most recently stored
        // there.
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

                messageDialog.dismiss();

            }
        });
        messageDialog.show();

    }
    /**
     * Posts StockNormsAccept with only the session fields. It is reached from the accept button,
     * only when the checkbox is ticked, and from the resend button.
     */
    public void acceptStockNorms()
    {
        DialogManager.getInstance().showInfoDialog(StockNorms.this, "Please Wait", "While Processing");
        final HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("type", "StockNormsAccept");
        postDataParams.put("userid", prefrance.readString("userid"));
        postDataParams.put("eDevice", "ANDROID");
        postDataParams.put("admin_id", "10001");
        postDataParams.put("roleid", prefrance.readString("roleid"));
        postDataParams.put("token", prefrance.readString("token"));
        postDataParams.put("network1", prefrance.readString("network1") );
        postDataParams.put("network2", prefrance.readString("network2"));
        postDataParams.put("networktype", prefrance.readString("networktype"));

        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(postDataParams)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {


                            DialogManager.getInstance().dismissInfoDialog();
                            responseText = new String();
                            list = new ArrayList<>();
                            responseText = ApiClient.getGson().toJson(response.body());
                            Log.d("stocktrasnfer", "" + responseText);
                            String status = AppUtils.getJsonString("Action", responseText);

                            if (status.equals("1"))
                            {

                                // On success the OTP sheet held in bottomSheet is shown with a
                                // cleared field and a new 30-second countdown.
                                showOtpSheet(bottomSheet,"");
                            }
                            else
                            {

                                // Any other Action shows the server's message and leaves the terms
                                // panel as it was.
                                message = AppUtils.getJsonString("message", responseText);
                                showErrorDialog();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.d("throwable", "" + t);
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });

    }
    /**
     * Fetches the credit status and stores the Action code as the credit action code that onCreate reads
     * to choose a panel. "3" and "4" carry a data object with the limits, stock norms,
     * auto_payment and main_balance. "2" only switches to the limits panel without new figures.
     * Any other value opens the error dialog.
     */
    public void loadCreditDetails()
    {
        // The wait dialog stays up until one of the callbacks dismisses it.
        DialogManager.getInstance().showInfoDialog(StockNorms.this, "Please Wait", "While Processing");
        final HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("type", "check_credit");
        postDataParams.put("userid", prefrance.readString("userid"));
        postDataParams.put("eDevice", "ANDROID");
        postDataParams.put("admin_id", "10001");
        postDataParams.put("roleid", prefrance.readString("roleid"));
        postDataParams.put("token", prefrance.readString("token"));
        postDataParams.put("network1", prefrance.readString("network1") );
        postDataParams.put("network2", prefrance.readString("network2"));
        postDataParams.put("networktype", prefrance.readString("networktype"));

        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(postDataParams)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {


                            DialogManager.getInstance().dismissInfoDialog();
                            responseText = new String();
                            list = new ArrayList<>();
                            responseText = ApiClient.getGson().toJson(response.body());
                            Log.d("stocktrasnfer", "" + responseText);
                            String status = AppUtils.getJsonString("Action", responseText);
                            // The code is stored before branching, even for error replies. A later
                            // onCreate therefore picks its panel from the latest reply, not only
                            // from "3" or "4".
                            AppState.getInstance().setCreditActionCode(status);
                            if (status.equals("3")) {
                                try
                                {
                                    // JSONObject.getString throws when a key is missing, and the
                                    // inner catch then stops this branch. Setters already run keep
                                    // their values. For example, a missing "main_balance" leaves
                                    // the limits and auto payment saved in AppState, but the
                                    // balance is not written and the panels do not switch.
                                    JSONObject nowSideInfoArray = AppUtils.getJsonObject("data", responseText);
                                    toolbartitle.setText(R.string.creditstock);
                                    AppState.getInstance().setCreditLimit(nowSideInfoArray.getString("Credit Limit"));
                                    // The "Available Limit" figure is kept through setMarketCode,
                                    // and getMarketCode reads it back for display.
                                    AppState.getInstance().setMarketCode(nowSideInfoArray.getString("Available Limit"));
                                    AppState.getInstance().setStockNorms(nowSideInfoArray.getString("Stock Norms"));
                                    AppState.getInstance().setAutoPaymentStatus(nowSideInfoArray.getString("auto_payment"));
                                    // The balance is cached in preferences, so onCreate shows this
                                    // figure the next time the screen opens.
                                    prefrance.writeString("balance", nowSideInfoArray.getString("main_balance"));
                                    termslayout.setVisibility(View.GONE);
                                    fareSheetLayout.setVisibility(View.VISIBLE);
                                    balanceText = new StringBuilder();
                                    // The balance gets the rupee sign with no space, while the
                                    // limits below get a space. For example, "1500" shows as
                                    // "₹1500" here and "₹ 1500" below.
                                    balanceText.append("\u20b9");
                                    balanceText.append(prefrance.readString("balance"));
                                    balanceTitle.setText(balanceText);

                                    creditLimitText = new StringBuilder();
                                    creditLimitText.append("\u20b9");
                                    creditLimitText.append(" ");
                                    creditLimitText.append(AppState.getInstance().getCreditLimit());
                                    creditLimitValue.setText(creditLimitText);

                                    availLimitText = new StringBuilder();
                                    availLimitText.append("\u20b9");
                                    availLimitText.append(" ");
                                    availLimitText.append(AppState.getInstance().getMarketCode());
                                    availLimitValue.setText(availLimitText);

                                    stockNormsText = new StringBuilder();
                                    stockNormsText.append("\u20b9");
                                    stockNormsText.append(" ");
                                    stockNormsText.append(AppState.getInstance().getStockNorms());
                                    stockNormsValue.setText(stockNormsText);
                                    // The switch follows the server with its listener detached, so
                                    // a reload never opens the confirmation.
                                    repaymentstock.setOnCheckedChangeListener (null);
                                    if(AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
                                    {
                                        repaymentstock.setChecked(false);
                                    }else
                                    {
                                        repaymentstock.setChecked(true);
                                    }

                                    repaymentstock.setOnCheckedChangeListener (repaymentstatus);

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }

                            else if (status.equals("2")) {
                                // "2" only swaps panels. The limit figures keep whatever they
                                // showed before.
                                termslayout.setVisibility(View.GONE);
                                fareSheetLayout.setVisibility(View.VISIBLE);
                            }
                            else if (status.equals("4")) {
                                toolbartitle.setText(R.string.creditstock);
                                try
                                {
                                    JSONObject nowSideInfoArray = AppUtils.getJsonObject("data", responseText);
                                    AppState.getInstance().setCreditLimit(nowSideInfoArray.getString("Credit Limit"));
                                    AppState.getInstance().setMarketCode(nowSideInfoArray.getString("Available Limit"));
                                    AppState.getInstance().setStockNorms(nowSideInfoArray.getString("Stock Norms"));
                                    AppState.getInstance().setAutoPaymentStatus(nowSideInfoArray.getString("auto_payment"));
                                    prefrance.writeString("balance", nowSideInfoArray.getString("main_balance"));
                                    termslayout.setVisibility(View.GONE);
                                    fareSheetLayout.setVisibility(View.VISIBLE);
                                    // "4" hides the purchase button. The repayment button keeps
                                    // its visibility.
                                    purchaseButton.setVisibility(View.GONE);
                                    balanceText = new StringBuilder();
                                    balanceText.append("\u20b9");
                                    balanceText.append(prefrance.readString("balance"));
                                    balanceTitle.setText(balanceText);


                                    creditLimitText = new StringBuilder();
                                    creditLimitText.append("\u20b9");
                                    creditLimitText.append(" ");
                                    creditLimitText.append(AppState.getInstance().getCreditLimit());
                                    creditLimitValue.setText(creditLimitText);

                                    availLimitText = new StringBuilder();
                                    availLimitText.append("\u20b9");
                                    availLimitText.append(" ");
                                    availLimitText.append(AppState.getInstance().getMarketCode());
                                    availLimitValue.setText(availLimitText);

                                    stockNormsText = new StringBuilder();
                                    stockNormsText.append("\u20b9");
                                    stockNormsText.append(" ");
                                    stockNormsText.append(AppState.getInstance().getStockNorms());
                                    stockNormsValue.setText(stockNormsText);
                                    repaymentstock.setOnCheckedChangeListener (null);
                                    if(AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
                                    {
                                        repaymentstock.setChecked(false);
                                    }else
                                    {
                                        repaymentstock.setChecked(true);
                                    }

                                    repaymentstock.setOnCheckedChangeListener (repaymentstatus);

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                            else
                            {

                                // Any other code shows the server's message, or the fallback text
                                // when the message is empty.
                                message = AppUtils.getJsonString("message", responseText);
                                showErrorDialog();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.d("throwable", "" + t);
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });
    }
    /**
     * Posts StockNormsOTP with the OTP exactly as typed. The confirm button checks only that its
     * trimmed text is not empty.
     */
    public void verifyOtp()
    {
        DialogManager.getInstance().showInfoDialog(StockNorms.this, "Please Wait", "While Processing");
        final HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("type", "StockNormsOTP");
        postDataParams.put("userid", prefrance.readString("userid"));
        postDataParams.put("eDevice", "ANDROID");
        postDataParams.put("admin_id", "10001");
        postDataParams.put("otp", passwordedittext.getText().toString());
        postDataParams.put("roleid", prefrance.readString("roleid"));
        postDataParams.put("token", prefrance.readString("token"));
        postDataParams.put("network1", prefrance.readString("network1") );
        postDataParams.put("network2", prefrance.readString("network2"));
        postDataParams.put("networktype", prefrance.readString("networktype"));

        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(postDataParams)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        try {


                            DialogManager.getInstance().dismissInfoDialog();
                            responseText = new String();
                            list = new ArrayList<>();
                            responseText = ApiClient.getGson().toJson(response.body());
                            Log.d("stocktrasnfer", "" + responseText);
                            String status = AppUtils.getJsonString("Action", responseText);

                            if (status.equals("1"))
                            {

                                // The sheet in the bottomSheet field is closed. loadCreditDetails
                                // then stores the new action code and moves off the terms panel.
                                bottomSheet.dismiss();

                                loadCreditDetails();

                            }
                            else
                            {

                                // On a wrong OTP the error dialog appears and the sheet stays
                                // open, so the user can retry or wait for resend.
                                message = AppUtils.getJsonString("message", responseText);
                                showErrorDialog();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.d("throwable", "" + t);
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });

    }
    /**
     * Shows s under the OTP field, hides resend and restarts the countdown, so resend becomes
     * available only 30 seconds after an error.
     */
    public void showOtpError(BottomSheetDialog bottomSheet,String s) {

        resendButton.setVisibility(View.GONE);
        waitingtext.setVisibility(View.VISIBLE);
        errormsgText.setVisibility(View.VISIBLE);
        errormsgText.setText(s);


        // The old timer is cancelled first. Otherwise two timers would write the label, and the
        // earlier onFinish would bring back the resend button early.
        if (otptimer != null) {
            otptimer.cancel();
        }
        waitingtext.setVisibility(View.VISIBLE);

        startOtpTimer();

    }
    /**
     * Fills the Malayalam panel from getMalayalamTerms. CREDIT entries go to malayalmList and all
     * others to malayalmstocklist, each numbered by its own counter. A null or empty list leaves
     * both panels empty.
     */
    public void fillMalayalamList() {
        parentEnglish.setVisibility(View.GONE);
        parentMalayalm.setVisibility(View.VISIBLE);
        parentTamil.setVisibility(View.GONE);
        malayalmList.removeAllViewsInLayout();
        qillList.setVisibility(View.GONE);
        malayalmstocklist.setVisibility(View.VISIBLE);
        malayalmstocklist.removeAllViewsInLayout();
        malayalmList.setVisibility(View.VISIBLE);
        tamilList.setVisibility(View.GONE);
        // A null or empty list adds no rows. The containers were already cleared above, so they
        // stay empty.
        if (AppState.getInstance().getMalayalamTerms() != null) {
            if (AppState.getInstance().getMalayalamTerms().size() > 0) {

                for (int i = 0; i < AppState.getInstance().getMalayalamTerms().size(); i++) {

                    if (AppState.getInstance().getMalayalamTerms().get(i).getKeyName().equals("CREDIT")) {
                        TextView t = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 5);

                        t.setLayoutParams(params);
                        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        t.setMaxLines(2);
                        // The row number comes from the CREDIT counter. For example, with mafare
                        // at 1 the first CREDIT entry shows as "1.", followed by two tabs and its
                        // value.
                        t.setText(mafare + ".\t\t" + AppState.getInstance().getMalayalamTerms().get(i).getKeyValue());
                        malayalmList.addView(t);
                        mafare++;

                    } else {
                        TextView t = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 5);
                        t.setLayoutParams(params);
                        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        t.setMaxLines(2);
                        // Non-CREDIT entries are numbered separately. A list alternating CREDIT
                        // and other entries gives 1, 2, 3 in each panel.
                        t.setText(mastock + ".\t\t" + AppState.getInstance().getMalayalamTerms().get(i).getKeyValue());
                        malayalmstocklist.addView(t);
                        mastock++;

                    }

                }
            }
        }
    }
    /**
     * Tamil panel. getTamilTerms is split the same way into tamilList and tamilstocklist, counted
     * by tafare and tastock.
     */
    public void fillTamilList() {
        parentEnglish.setVisibility(View.GONE);
        parentMalayalm.setVisibility(View.GONE);
        parentTamil.setVisibility(View.VISIBLE);

        // Both Tamil containers are emptied before refilling, so switching back to Tamil does not
        // duplicate rows.
        tamilList.removeAllViewsInLayout();
        tamilstocklist.removeAllViewsInLayout();
        malayalmList.removeAllViewsInLayout();
        qillList.setVisibility(View.GONE);
        malayalmstocklist.setVisibility(View.GONE);
        malayalmList.setVisibility(View.GONE);
        tamilList.setVisibility(View.VISIBLE);
        tamilstocklist.setVisibility(View.VISIBLE);

        if (AppState.getInstance().getTamilTerms() != null) {
            if (AppState.getInstance().getTamilTerms().size() > 0) {

                for (int i = 0; i < AppState.getInstance().getTamilTerms().size(); i++) {

                    // Only an exact "CREDIT" key goes to tamilList. Any other key, whatever its
                    // case, goes to the stock list.
                    if (AppState.getInstance().getTamilTerms().get(i).getKeyName().equals("CREDIT")) {
                        TextView t = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 5);

                        t.setLayoutParams(params);
                        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        t.setMaxLines(2);
                        t.setText(tafare + ".\t\t" + AppState.getInstance().getTamilTerms().get(i).getKeyValue());
                        tamilList.addView(t);
                        tafare++;

                    } else {
                        TextView t = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 5);
                        t.setLayoutParams(params);
                        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        t.setMaxLines(2);
                        t.setText(tastock + ".\t\t" + AppState.getInstance().getTamilTerms().get(i).getKeyValue());
                        tamilstocklist.addView(t);
                        tastock++;

                    }

                }
            }
        }
    }

    /**
     * onCreate fills this with the OTP sheet. showFareSheet and showrepaymentSheet assign fresh
     * amount sheets to it. acceptStockNorms, verifyOtp and the resend button act on whichever
     * sheet it holds when they run.
     */
    BottomSheetDialog bottomSheet;

    /**
     * The bottomSheet parameter hides the field, so the sheet shown is the one passed in. s is not
     * displayed here, and the error line is hidden.
     */
    public void showOtpSheet(BottomSheetDialog bottomSheet,String s) {
        // The previous OTP is cleared, so each new request starts with an empty field.
        passwordedittext.setText("");
        waitingtext.setVisibility(View.VISIBLE);

        errormsgText.setVisibility(View.GONE);


        if (otptimer != null) {
            otptimer.cancel();
        }
        resendButton.setVisibility(View.GONE);
        waitingtext.setVisibility(View.VISIBLE);
        // A null sheet is skipped, but the countdown still restarts.
        if (bottomSheet != null) {
            bottomSheet.show();
        }


        startOtpTimer();
    }

    /**
     * English panel. getEnglishTerms is split the same way into qillList and englishstocklist, counted
     * by enfare and enstock. onCreate also uses it for the terms panel.
     */
    public void fillEnglishList() {
        parentEnglish.setVisibility(View.VISIBLE);
        parentMalayalm.setVisibility(View.GONE);
        parentTamil.setVisibility(View.GONE);
        qillList.removeAllViewsInLayout();
        englishstocklist.removeAllViewsInLayout();

        qillList.setVisibility(View.VISIBLE);
        malayalmList.setVisibility(View.GONE);
        malayalmstocklist.setVisibility(View.GONE);
        tamilstocklist.setVisibility(View.GONE);
        tamilList.setVisibility(View.GONE);

        // An empty or null English list leaves the panel empty. onCreate checks for entries before
        // calling this method for the terms panel.
        if (AppState.getInstance().getEnglishTerms() != null) {
            if (AppState.getInstance().getEnglishTerms().size() > 0) {

                for (int i = 0; i < AppState.getInstance().getEnglishTerms().size(); i++) {

                    if (AppState.getInstance().getEnglishTerms().get(i).getKeyName().equals("CREDIT")) {
                        TextView t = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 5);

                        t.setLayoutParams(params);
                        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        t.setMaxLines(2);
                        // Example with counters at 1 and entries [CREDIT "a", other "b", CREDIT
                        // "c"]: qillList shows "1." a and "2." c, englishstocklist shows "1." b,
                        // and the counters end at 3 and 2.
                        t.setText(enfare + ".\t\t" + AppState.getInstance().getEnglishTerms().get(i).getKeyValue());
                        qillList.addView(t);
                        enfare++;

                    } else {
                        TextView t = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 5, 0, 5);
                        t.setLayoutParams(params);
                        t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        t.setMaxLines(2);
                        t.setText(enstock + ".\t\t" + AppState.getInstance().getEnglishTerms().get(i).getKeyValue());
                        englishstocklist.addView(t);
                        enstock++;

                    }

                }
            }
        }
    }
    /**
     * Shows the stock norms in a full-screen popup. The panel and list fields are rebound to the
     * popup's views while it is open, so fills and language switches write into the popup, and
     * back to the activity layout when it closes.
     */
    public void showstockpopup() {


        // The popup layout is inflated fresh on each call, so every opening starts with empty
        // lists.
        View layout = getLayoutInflater().inflate(R.layout.stockpopup, null);

        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.language);
        parentEnglish = (LinearLayout) layout.findViewById(R.id.parentenglish);
        parentMalayalm = (LinearLayout) layout.findViewById(R.id.parentmalayalm);
        parentTamil = (LinearLayout) layout.findViewById(R.id.parenttamil);
        setcop = (RadioGroup) layout.findViewById(R.id.radioGroup);
        qillList = (LinearLayout) layout.findViewById(R.id.ll_what_new);
        tamilList = (LinearLayout) layout.findViewById(R.id.ll_what_newtamil);
        malayalmList = (LinearLayout) layout.findViewById(R.id.ll_what_newmalayalam);
        englishstocklist = (LinearLayout) layout.findViewById(R.id.ll_what_newstock);
        tamilstocklist = (LinearLayout) layout.findViewById(R.id.ll_what_newtamilstock);
        malayalmstocklist = (LinearLayout) layout.findViewById(R.id.ll_what_newmalayalamstock);
        Toolbar tool = (Toolbar) layout.findViewById(R.id.toolbar1);
        FontTextView toolBarTitle = (FontTextView) layout.findViewById(R.id.toolbar_title);
        toolBarTitle.setText(R.string.creditstock);

        // Tapping the popup's toolbar closes it, which triggers the rebinding in onDismiss.
        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });


        // All counters are reset before the first fill, so popup numbering starts at 1 even after
        // the activity lists were filled.
        enfare = 1;
        enstock = 1;
        mastock = 1;
        mafare = 1;
        tafare = 1;
        tastock = 1;
        // The window is full screen and focusable, so it takes input until dismissed.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        pw.getContentView().setFocusableInTouchMode(true);
        pw.getContentView().setFocusable(true);
        pw.showAtLocation(ll, Gravity.CENTER, 0, 0);
        // Once the popup closes, the panel and list fields point at the activity layout again.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                parentEnglish = (LinearLayout) findViewById(R.id.parentenglish);
                parentMalayalm = (LinearLayout) findViewById(R.id.parentmalayalm);
                parentTamil = (LinearLayout) findViewById(R.id.parenttamil);
                qillList = (LinearLayout) findViewById(R.id.ll_what_new);
                tamilList = (LinearLayout) findViewById(R.id.ll_what_newtamil);
                malayalmList = (LinearLayout) findViewById(R.id.ll_what_newmalayalam);
                englishstocklist = (LinearLayout) findViewById(R.id.ll_what_newstock);
                tamilstocklist = (LinearLayout) findViewById(R.id.ll_what_newtamilstock);
                malayalmstocklist = (LinearLayout) findViewById(R.id.ll_what_newmalayalamstock);
            }
        });


        // English is shown first. Because the fields now point at the popup, the rows land in the
        // popup's lists.
        fillEnglishList();

        // Each language choice resets only that language's counters and then refills that panel.
        setcop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared. The guard skips that case and an id
                // with no matching button.
                if (null != rb && checkedId > -1) {
                    if (rb.getText().toString().equals("English")) {
                        enfare = 1;
                        enstock = 1;
                        rb.setChecked(true);

                        fillEnglishList();
                    } else if (rb.getText().toString().equals("Tamil")) {
                        rb.setChecked(true);
                        tafare = 1;
                        tastock = 1;
                        fillTamilList();
                    } else {
                        mafare = 1;
                        mastock = 1;
                        rb.setChecked(true);
                        fillMalayalamList();
                    }


                }
            }
        });
    }
    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stocknorms);
        new ArrayList<>();
        // The OTP sheet is created once here and kept hidden until showOtpSheet shows it after a
        // successful accept.
        bottomSheet = new BottomSheetDialog(this);
        RelativeLayout bg = (RelativeLayout) findViewById(R.id.stocklayout);
        btnCancel = (FontBoldTextView) findViewById(R.id.btn_cancel1);
        checkboxtermsstock =(CheckBox)findViewById(R.id.agreecheckbox);
        btnUpdateMandatory  =(FontBoldTextView)findViewById(R.id.btn_update_mandatory) ;
        parentEnglish = (LinearLayout)findViewById(R.id.parentenglish) ;
        parentMalayalm = (LinearLayout)findViewById(R.id.parentmalayalm) ;
        parentTamil = (LinearLayout)findViewById(R.id.parenttamil) ;
        toolbartitle = (FontTextView)findViewById(R.id.toolbar_title) ;
        purchaseButton = (Button_ipay)findViewById(R.id.purchasecredit) ;
        // Preferences must exist before the balance is read below and before any request reads
        // session values.
        prefrance = new PrefsManager(getApplicationContext());
        fareSheetLayout = (LinearLayout)findViewById(R.id.creditlimitlayout) ;
        termslayout = (LinearLayout)findViewById(R.id.termslayout) ;
        repaymentButton= (Button_ipay)findViewById(R.id.Repayment) ;
        balanceTitle = (FontTextView)findViewById(R.id.bal_title) ;
        usernamestock  = (TextView)findViewById(R.id.usernamestock) ;
        toolbar = (Toolbar)findViewById(R.id.toolbar1) ;
        statusText = new String();
        new String();
        FontBoldTextView confirmMessage = (FontBoldTextView)findViewById(R.id.complaintIdLabel) ;
        availLimitValue =(FontBoldTextView)findViewById(R.id.availlimitvalue);
        creditLimitValue =(FontBoldTextView)findViewById(R.id.creditlimitvalue);
        stockNormsValue  =(FontBoldTextView)findViewById(R.id.stocknormasvalue);
        repaymentstock = (SwitchCompat)findViewById(R.id.repaymentstatus);
        confirmDialogBuilder = new AlertDialog.Builder(StockNorms.this,R.style.AlertDialogTheme);
        // Counters start at 1 so the terms list filled later in onCreate is numbered from 1.
        enfare = 1;
        enstock = 1;
        mastock = 1;
        mafare = 1;
        tafare = 1;
        tastock = 1;
        toolbartitle.setText(R.string.creditstock);
        setcop = (RadioGroup)findViewById(R.id.radioGroup);
        // Tapping the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header shows the cached balance until loadCreditDetails writes a newer one.
        balanceText = new StringBuilder();
        balanceText.append("\u20b9");
        balanceText.append(prefrance.readString("balance"));
        balanceTitle.setText(balanceText);


        // Listens on the activity's radio group. It works the same way as the popup's listener but
        // writes into whichever views the fields point at.
        setcop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    if (rb.getText().toString().equals("English")) {
                        enfare = 1;
                        enstock = 1;
                        rb.setChecked(true);

                        fillEnglishList();
                    } else if (rb.getText().toString().equals("Tamil")) {
                        rb.setChecked(true);
                        tafare = 1;
                        tastock = 1;
                        fillTamilList();
                    } else {
                        mafare = 1;
                        mastock = 1;
                        rb.setChecked(true);
                        fillMalayalamList();
                    }


                }
            }
        });


        usernamestock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable in getCompoundDrawables' order: left, top, right,
                // bottom.
                final int DRAWABLE_RIGHT = 2;
                // A tap on the right compound drawable opens the stock norms popup
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch counts when its X lies within the drawable's width of the view's
                    // right edge. For example, with right at 600 and a 48-pixel drawable, X must
                    // be at least 552.
                    if (event.getRawX() >= (usernamestock.getRight() - usernamestock.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        showstockpopup();
                        // Returning true consumes only a down event on the drawable. All other
                        // touches return false and reach the view as usual.
                        return true;
                    }
                }
                return false;
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new amount sheet and replaces the bottomSheet field.
                showFareSheet(StockNorms.this,null,null,null);

            }
        });

        repaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repayment opens the same sheet layout, wired to submitRepayment.
                showrepaymentSheet(StockNorms.this,null,null,null);

            }
        });


        // The OTP layout goes into the sheet created above. An outside touch does not close it.
        sheetView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        bottomSheet.setContentView(sheetView);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.hide();
        // The OTP views are bound now, while sheetView still holds the OTP layout, because the
        // amount sheets later reassign sheetView.
        confirmButton = (Button) sheetView.findViewById(R.id.btn_confirm);
        resendButton = (Button) sheetView.findViewById(R.id.resend_otp);
        passwordedittext = (EditText) sheetView.findViewById(R.id.otp_field);
        waitingtext = (TextView) sheetView.findViewById(R.id.otp_waiting);
        errormsgText = (TextView) sheetView.findViewById(R.id.error_msg);
        TextView otpText = (TextView) sheetView.findViewById(R.id.otp_text);
        // The list fields start bound to the activity layout. showstockpopup rebinds them to the
        // popup while it is open.
        qillList = (LinearLayout)findViewById(R.id.ll_what_new) ;
        tamilList = (LinearLayout)findViewById(R.id.ll_what_newtamil) ;
        malayalmList = (LinearLayout)findViewById(R.id.ll_what_newmalayalam) ;
        englishstocklist = (LinearLayout)findViewById(R.id.ll_what_newstock) ;
        tamilstocklist = (LinearLayout)findViewById(R.id.ll_what_newtamilstock) ;
        malayalmstocklist = (LinearLayout)findViewById(R.id.ll_what_newmalayalamstock) ;


        // The greeting uses the name stored in preferences.
        usernamestock.setText("Welcome\t"+prefrance.readString("name"));
        // "1" and "2" show the terms panel only when getEnglishTerms has entries; otherwise both
        // panels keep the visibility set in the layout.
        if(AppState.getInstance().getCreditActionCode().equals("1")||AppState.getInstance().getCreditActionCode().equals("2"))
        {
            if (AppState.getInstance().getEnglishTerms() != null) {
                if (AppState.getInstance().getEnglishTerms().size() > 0) {
                    termslayout.setVisibility(View.VISIBLE);
                    fareSheetLayout.setVisibility(View.GONE);
                    fillEnglishList();

                }
            }
        }else if(AppState.getInstance().getCreditActionCode().equals("3"))
        {
            termslayout.setVisibility(View.GONE);
            toolbartitle.setText(R.string.creditstock);
            purchaseButton.setVisibility(View.VISIBLE);
            fareSheetLayout.setVisibility(View.VISIBLE);

            creditLimitText = new StringBuilder();
            creditLimitText.append("\u20b9");
            creditLimitText.append(" ");
            creditLimitText.append(AppState.getInstance().getCreditLimit());
            creditLimitValue.setText(creditLimitText);

            availLimitText = new StringBuilder();
            availLimitText.append("\u20b9");
            availLimitText.append(" ");
            availLimitText.append(AppState.getInstance().getMarketCode());
            availLimitValue.setText(availLimitText);

            stockNormsText = new StringBuilder();
            stockNormsText.append("\u20b9");
            stockNormsText.append(" ");
            stockNormsText.append(AppState.getInstance().getStockNorms());
            stockNormsValue.setText(stockNormsText);
            // The switch is set here before its listener is attached below, so the initial state
            // opens no confirmation. Any status other than "Inactive" counts as on.
            if(!AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
            {
                repaymentstock.setChecked(true);
            }
            else
            {
                repaymentstock.setChecked(false);
            }


        }else if(AppState.getInstance().getCreditActionCode().equals("4"))
        {
            termslayout.setVisibility(View.GONE);
            toolbartitle.setText(R.string.creditstock);
            fareSheetLayout.setVisibility(View.VISIBLE);
            // "4" shows the same limits but hides purchase, leaving repayment.
            purchaseButton.setVisibility(View.GONE);



            creditLimitText = new StringBuilder();
            creditLimitText.append("\u20b9");
            creditLimitText.append(" ");
            creditLimitText.append(AppState.getInstance().getCreditLimit());
            creditLimitValue.setText(creditLimitText);

            availLimitText = new StringBuilder();
            availLimitText.append("\u20b9");
            availLimitText.append(" ");
            availLimitText.append(AppState.getInstance().getMarketCode());
            availLimitValue.setText(availLimitText);

            stockNormsText = new StringBuilder();
            stockNormsText.append("\u20b9");
            stockNormsText.append(" ");
            stockNormsText.append(AppState.getInstance().getStockNorms());
            stockNormsValue.setText(stockNormsText);
            if(!AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
            {
                repaymentstock.setChecked(true);
            }
            else
            {
                repaymentstock.setChecked(false);
            }
        }

        // The listener is attached only after the switch reflects the stored status. From here on,
        // each user toggle asks for confirmation.
        repaymentstock.setOnCheckedChangeListener (repaymentstatus);

        btnUpdateMandatory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms are sent only when the agree checkbox is ticked. Otherwise a toast
                // asks for agreement and nothing is posted.
                if (checkboxtermsstock.isChecked()) {
                    acceptStockNorms();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Agree for terms and condition", Toast.LENGTH_SHORT).show();

                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend closes the sheet and repeats the accept request. If that succeeds, the
                // sheet reopens with a cleared field and a new countdown.
                bottomSheet.dismiss();
                acceptStockNorms();

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty or all-space input shows "Invalid OTP" and restarts the countdown without
                // a request. Other input is sent as typed by verifyOtp.
                if (passwordedittext.getText().toString().trim().length() == 0) {
                    showOtpError(bottomSheet, "Invalid OTP");
                } else {
                    verifyOtp();

                }

            }
        });
    }
}
