/*
 * Runs a screen for a paid credit-stock account: until the terms are accepted it lists them in
 * English, Tamil or Malayalam, and afterwards it shows the credit limit, available limit, stock
 * norms and balance, with purchase, repayment and an auto-payment switch. Every server call builds
 * a form map from a type plus session values read from PrefsManager, shows a wait dialog, turns
 * the reply body into JSON text with Gson and branches on its Action field. Results are shared
 * through the AppState singleton and the balance preference, which onCreate reads back to pick its
 * layout. The terms flow runs acceptStockTerms, showOtpSheet, verifyStockOtp and then
 * loadCreditStatus, all relying on views and prefs bound in onCreate.
 */
package com.telvelin;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaidCreditlimit extends AppCompatActivity {
    /**
     * The view inside otpSheet. onCreate fills it with the OTP layout, and showPurchaseSheet and
     * showRepaySheet replace it with the amount layout.
     */
    View otpSheetView;
    /**
     * Bottom sheet shared by the OTP step and the amount sheets. Each show method stores its own
     * sheet here, so the field holds whichever sheet was built last.
     */
    BottomSheetDialog otpSheet;
    /**
     * Source of the userid, roleid, token and network values sent with each request, and store of
     * the last loaded balance.
     */
    PrefsManager prefs;
    FontTextView balanceTitleView;
    Toolbar toolbar;
    Button_ipay purchaseButton, repaymentButton;
    TextView usernameView;
    /**
     * Replaced with a new empty list at the start of each response callback.
     */
    ArrayList<KeyValuePair> items;
    RadioGroup languageGroup;
    /**
     * Terms containers. onCreate binds them to the activity layout and showStockPopup rebinds them
     * to the popup, so the render methods draw into whichever set was bound last.
     */
    LinearLayout englishLayout, tamilLayout, malayalamLayout, englishItems, tamilItems, malayalamItems, englishStockItems, tamilStockItems, malayalamStockItems, creditLimitLayout, termsLayout;
    /**
     * Set to 1 when a language is chosen in either radio group.
     */
    int englishSelected, malayalamSelected, tamilSelected;
    /**
     * The last server reply as JSON text. Every callback overwrites it before reading its Action
     * field.
     */
    String response;
    ErrorDialog messageDialog;
    PopupWindow stockPopup;
    /**
     * The text that showErrorDialog displays. Each failing branch sets it from the reply's message
     * field just before that call.
     */
    String message;
    /**
     * Running row numbers for the three term lists. Each render call continues from the current
     * value, so callers reset it to 1 before drawing.
     */
    int englishIndex, malayalamIndex, tamilIndex;
    StringBuilder availLimitText,creditLimitText,stockNormsText,balanceText;
    FontTextView titleView;
    TextView errorTextView,otpWaitingView,errorMsgView,errorHintView;
    /**
     * The value updateAutoPayment sends, set to Active or Inactive by the switch listener.
     */
    String status;
    EditText otpField;
    /**
     * The countdown now running, kept so that a new OTP prompt can cancel it before starting
     * another.
     */
    CountDownTimer otpTimer;
    Button confirmButton,resendButton;
    CheckBox agreeCheckBox;
    FontBoldTextView updateButton,cancelButton,availLimitView,creditLimitView,stockNormsView;
    Edittext_ipay amountField;
    SwitchCompat repaymentSwitch;
    /**
     * One builder reused for both switch prompts. Each prompt sets its message and buttons again
     * before calling create.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Records Yes or No for the most recent switch prompt.
     */
    String confirmChoice;
    /**
     * Sends the value in status ("Active" or "Inactive"). On success it reloads the credit status,
     * which resets the switch from the server's auto_payment value. On a refusal or a failed
     * request the switch goes back to the stored status.
     */
    public void updateAutoPayment() {
        // The wait dialog stays up until the response callback or onFailure dismisses it.
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "paid_creditauto_payment");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        // status must already be set when this runs; the switch listener sets it before calling
        // here.
        map.put("status", status);
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    // response and items are reset on each reply, and response then takes the Gson
                    // text of the body.
                    PaidCreditlimit.this.response = new String();
                    items
                            = new ArrayList<>();
                    PaidCreditlimit.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+PaidCreditlimit.this.response);

                    // Only Action 1 counts as success; every other value shows the server's
                    // message.
                    if (AppUtils.getJsonString("Action", PaidCreditlimit.this.response).equals("1")) {
                        message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        // The credit status is reloaded only after the user taps ok, so the limits
                        // and the switch refresh from the server's values.
                        DialogManager.getInstance().showSecondarySuccessDialog(PaidCreditlimit.this, "", message, "ok", new VoidCallback() {
                            @Override
                            public void onDone() {
                                loadCreditStatus();
                                DialogManager.getInstance().dismissSecondaryDialog();
                            }
                        });


                    } else {
                        message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        showErrorDialog();
                        // Refused: the switch goes back to the stored status.
                        repaymentSwitch.setOnCheckedChangeListener(null);
                        repaymentSwitch.setChecked(!"Inactive".equals(AppState.getInstance().getAutoPaymentStatus()));
                        repaymentSwitch.setOnCheckedChangeListener(confirmSwitchListener);
                    }
                } catch (Exception e) {
                    // Any parse or view error here is only logged. The wait dialog is already gone
                    // because dismissing it is the first step in the try.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // On a network failure no message is shown to the user.
                Log.d("throwable",""+throwable);
                DialogManager.getInstance().dismissInfoDialog();
                repaymentSwitch.setOnCheckedChangeListener(null);
                repaymentSwitch.setChecked(!"Inactive".equals(AppState.getInstance().getAutoPaymentStatus()));
                repaymentSwitch.setOnCheckedChangeListener(confirmSwitchListener);
            }
        });
    }
    /**
     * Opens a new amount sheet for a credit purchase. It stores the sheet in otpSheet and the
     * input in amountField, which submitPurchase later reads.
     */
    public void showPurchaseSheet(Activity activity, String title, String desc, Marker marker) {

        otpSheet  = new BottomSheetDialog(activity);
        otpSheetView = activity.getLayoutInflater().inflate(R.layout.purchasecredit, null);

        amountField = otpSheetView.findViewById(R.id.purchasecreditedittext);
        Button confirmButton= otpSheetView.findViewById(R.id.btn_update);
        Button cancelButton= otpSheetView.findViewById(R.id.btn_later);

        otpSheet.setContentView(otpSheetView);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpSheet.dismiss();
            }
        });
        // Touching outside the sheet or pressing back closes it without sending anything.
        otpSheet.setCanceledOnTouchOutside(true);
        otpSheet.setCancelable(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused. Any other text, including spaces, is sent
                // exactly as typed.
                if(amountField.getText().toString().equals("")){
                    Toast.makeText(PaidCreditlimit.this, "Enter Purchase Amount",Toast.LENGTH_SHORT).show();
                }else{

                    // The sheet closes before the request starts, while amountField still holds
                    // the text that submitPurchase reads.
                    otpSheet.dismiss();

                    submitPurchase();
                }

            }
        });

        otpSheet.show();
    }

    /**
     * Shows an error line on the OTP sheet and restarts the wait countdown. The resend button
     * stays hidden until that new countdown ends.
     */
    public void showOtpError(BottomSheetDialog otpSheet, String message) {
        resendButton.setVisibility(View.GONE);
        otpWaitingView.setVisibility(View.VISIBLE);
        errorMsgView.setVisibility(View.VISIBLE);
        errorMsgView.setText(message);
        // Cancelling the old timer first keeps two timers from writing to the same waiting text.
        if (otpTimer != null)
            otpTimer.cancel();
        otpWaitingView.setVisibility(View.VISIBLE);


        startOtpTimer();
    }

    /**
     * Asks the server for the account's credit state and switches the screen to match. It stores
     * the Action code in AppState so that onCreate picks the same layout next time the screen
     * opens.
     */
    public void loadCreditStatus() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "paid_check_credit");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    PaidCreditlimit.this.response = new String();
                    items
                            = new ArrayList<>();
                    PaidCreditlimit.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+PaidCreditlimit.this.response);

                    // The code is stored before branching, so even an error code is kept for the
                    // next onCreate.
                    String action = AppUtils.getJsonString("Action", PaidCreditlimit.this.response);
                    AppState.getInstance().setCreditActionCode(action);


                    // Code 2 shows the credit layout without filling any values. Code 4 fills the
                    // values and hides the purchase button. Code 3 fills the values and leaves the
                    // purchase button as it was. Any other code shows the server's message.
                    if (!action.equals("3")) {
                        if (action.equals("2")) {
                            termsLayout.setVisibility(View.GONE);
                            creditLimitLayout.setVisibility(View.VISIBLE);
                        }else if(action.equals("4")){
                            titleView.setText(R.string.paidcreditstock);
                            try {
                                // The data object supplies every value. A missing key makes
                                // getString throw, the catch only logs it, and the layout changes
                                // later in this block are skipped.
                                final JSONObject json = AppUtils.getJsonObject("data", PaidCreditlimit.this.response);

                                AppState.getInstance().setCreditLimit(json.getString("Credit Limit"));
                                // The Available Limit value is kept through setMarketCode and read
                                // back through getMarketCode for display.
                                AppState.getInstance().setMarketCode(json.getString("Available Limit"));
                                AppState.getInstance().setStockNorms(json.getString("Stock Norms"));
                                AppState.getInstance().setAutoPaymentStatus(json.getString("auto_payment"));
                                // main_balance is written to prefs first, so the title here and
                                // the next onCreate both read the same value.
                                prefs.writeString("balance", json.getString("main_balance"));
                                balanceText = new StringBuilder();
                                // The balance has no space after the rupee sign, while the limits
                                // do. For example, a main_balance of 1500 shows as ₹1500, and a
                                // Credit Limit of 5000 shows as ₹ 5000.
                                balanceText.append("₹").append(prefs.readString("balance"));
                                balanceTitleView.setText(balanceText);
                                termsLayout.setVisibility(View.GONE);
                                creditLimitLayout.setVisibility(View.VISIBLE);

                                purchaseButton.setVisibility(View.GONE);
                                creditLimitText = new StringBuilder();
                                creditLimitText.append("₹").append(" ").append(AppState.getInstance().getCreditLimit());
                                creditLimitView.setText(creditLimitText);
                                availLimitText = new StringBuilder();
                                availLimitText.append("₹").append(" ").append(AppState.getInstance().getMarketCode());
                                availLimitView.setText(availLimitText);
                                stockNormsText = new StringBuilder();
                                stockNormsText.append("₹").append(" ").append(AppState.getInstance().getStockNorms());
                                stockNormsView.setText(stockNormsText);
                                // The listener is detached while the switch is set from
                                // auto_payment, so this refresh does not open the confirm prompt.
                                // Any value other than Inactive counts as on.
                                repaymentSwitch.setOnCheckedChangeListener(null);


                                if (AppState.getInstance().getAutoPaymentStatus().equals("Inactive")) {

                                    repaymentSwitch.setChecked(false);
                                } else {
                                    repaymentSwitch.setChecked(true);
                                }
                                repaymentSwitch.setOnCheckedChangeListener(confirmSwitchListener);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Any code other than 2, 3 or 4 shows the server's message and changes
                            // no layout.
                            message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                            showErrorDialog();

                        }

                    }else{
                       try{
                           // Code 3 fills the same fields as code 4 but leaves the purchase
                           // button's visibility untouched.
                           final JSONObject json = AppUtils.getJsonObject("data", PaidCreditlimit.this.response);
                           titleView.setText(R.string.paidcreditstock);

                           AppState.getInstance().setCreditLimit(json.getString("Credit Limit"));
                           AppState.getInstance().setMarketCode(json.getString("Available Limit"));
                           AppState.getInstance().setStockNorms(json.getString("Stock Norms"));
                           AppState.getInstance().setAutoPaymentStatus(json.getString("auto_payment"));
                           prefs.writeString("balance", json.getString("main_balance"));
                           termsLayout.setVisibility(View.GONE);
                           creditLimitLayout.setVisibility(View.VISIBLE);

                           balanceText = new StringBuilder();
                           balanceText.append("₹").append(prefs.readString("balance"));
                           balanceTitleView.setText(balanceText);
                           creditLimitText = new StringBuilder();
                           creditLimitText.append("₹").append(" ").append(AppState.getInstance().getCreditLimit());
                           creditLimitView.setText(creditLimitText);
                           availLimitText = new StringBuilder();
                           availLimitText.append("₹").append(" ").append(AppState.getInstance().getMarketCode());
                           availLimitView.setText(availLimitText);
                           stockNormsText = new StringBuilder();
                           stockNormsText.append("₹").append(" ").append(AppState.getInstance().getStockNorms());
                           stockNormsView.setText(stockNormsText);
                           // The switch is set with its listener detached, as in the code 4
                           // branch, so the refresh opens no prompt.
                           repaymentSwitch.setOnCheckedChangeListener(null);
                           if (AppState.getInstance().getAutoPaymentStatus().equals("Inactive")) {

                               repaymentSwitch.setChecked(false);
                           } else {
                               repaymentSwitch.setChecked(true);
                           }
                           repaymentSwitch.setOnCheckedChangeListener(confirmSwitchListener);
                       }catch (Exception e){
                           e.printStackTrace();
                       }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // A failed request only dismisses the wait dialog, and the screen keeps its
                // current values.
                Log.d("throwable",""+throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * The same amount sheet as showPurchaseSheet, except that confirming calls submitRepayment. It
     * also replaces otpSheet, otpSheetView and amountField.
     */
    public void showRepaySheet(Activity activity, String title, String desc, Marker marker) {

        otpSheet  = new BottomSheetDialog(activity);
        otpSheetView = activity.getLayoutInflater().inflate(R.layout.purchasecredit, null);
        amountField = otpSheetView.findViewById(R.id.purchasecreditedittext);
        Button confirmButton= otpSheetView.findViewById(R.id.btn_update);
        Button cancelButton= otpSheetView.findViewById(R.id.btn_later);


        otpSheet.setContentView(otpSheetView);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpSheet.dismiss();
            }
        });
        otpSheet.setCanceledOnTouchOutside(true);
        otpSheet.setCancelable(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount shows a toast and leaves the sheet open, so the user can type
                // and confirm again.
                if(amountField.getText().toString().equals("")){
                    Toast.makeText(PaidCreditlimit.this, "Enter Repay Amount",Toast.LENGTH_SHORT).show();
                }else{

                    otpSheet.dismiss();

                    submitRepayment();
                }

            }
        });

        otpSheet.show();
    }
    /**
     * Handles user toggles of repaymentSwitch. Every programmatic setChecked in this class either
     * detaches this listener first or runs before it is attached, so only real toggles reach the
     * prompt.
     */
    final CompoundButton.OnCheckedChangeListener confirmSwitchListener=new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton btn, boolean checked) {
            // Turning the switch on asks for confirmation, and status becomes Active only when Yes
            // is tapped.
            if (checked)
            {
                // setCancelable(false) means the prompt can end only through Yes or No, so the
                // switch is either sent to the server or put back.
                dialogBuilder.setMessage("Are you Sure You want to Active?").setCancelable(
                        false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                status="Active";
                                confirmChoice = "Yes";
                                PaidCreditlimit.this.updateAutoPayment();


                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Action for 'NO' Button

                                dialog.cancel();
                                confirmChoice = "No";
                                // No puts the switch back to the stored auto-payment status with
                                // the listener detached. For example, with Inactive stored,
                                // turning the switch on and tapping No gives setChecked(false) and
                                // no second prompt.
                                repaymentSwitch.setOnCheckedChangeListener(null);
                                if (AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
                                {
                                    repaymentSwitch.setChecked(false);
                                }
                                else
                                {
                                    repaymentSwitch.setChecked(true);
                                }
                                repaymentSwitch.setOnCheckedChangeListener(confirmSwitchListener);


                            }
                        });
                // A new dialog is created from the shared builder each time, after its message and
                // buttons have been replaced.
                AlertDialog alert = dialogBuilder.create();
                alert.setTitle("");
                alert.show();
            }
            else
            {
                // Turning the switch off sets status to Inactive before the prompt appears.
                // Tapping No restores only the switch and leaves status at Inactive until the next
                // toggle.
                status="Inactive" ;

                dialogBuilder.setMessage("Are you Sure You want to InActive ?").setCancelable(
                        false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                confirmChoice = "Yes";
                                PaidCreditlimit.this.updateAutoPayment();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Action for 'NO' Button

                                dialog.cancel();
                                confirmChoice = "No";
                                repaymentSwitch.setOnCheckedChangeListener(null);
                                if (AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
                                {
                                    repaymentSwitch.setChecked(false);
                                }
                                else
                                {
                                    repaymentSwitch.setChecked(true);
                                }
                                repaymentSwitch.setOnCheckedChangeListener(confirmSwitchListener);
                            }
                        });
                AlertDialog alert = dialogBuilder.create();
                alert.setTitle("");
                alert.show();

            }
        }
    };

    /**
     * Resets the OTP sheet to a fresh waiting state and shows it: the code field is cleared, any
     * error and the resend button are hidden, and the 30-second countdown starts again.
     */
    public void showOtpSheet(BottomSheetDialog otpSheet, String message) {


        otpField.setText("");
        otpWaitingView.setVisibility(View.VISIBLE);
        errorMsgView.setVisibility(View.GONE);

        // Stops any earlier countdown so that only one timer drives the waiting text.
        if (otpTimer != null)
            otpTimer.cancel();

        resendButton.setVisibility(View.GONE);


        otpWaitingView.setVisibility(View.VISIBLE);

        // The sheet passed in is shown only when it is not null, but the countdown starts either
        // way.
        if (otpSheet != null) {
            otpSheet.show();
        }

        startOtpTimer();
    }

    /**
     * Sends the acceptance of the terms. Action 1 opens the OTP sheet through showOtpSheet, and
     * any other code shows the server's message. The resend button calls this method again.
     */
    public void acceptStockTerms() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "Paid_stock_Accept");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    PaidCreditlimit.this.response = new String();
                    items
                            = new ArrayList<>();
                    PaidCreditlimit.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+PaidCreditlimit.this.response);

                    if (AppUtils.getJsonString("Action", PaidCreditlimit.this.response).equals("1")) {

                        // Passes otpSheet as it currently stands, so this shows whichever sheet
                        // that field holds at this moment.
                        showOtpSheet(otpSheet, "");
                    } else {
                        message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable",""+throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * Sends the code typed in otpField as otp. On success the sheet closes and loadCreditStatus
     * refreshes the screen from the server's Action code.
     */
    public void verifyStockOtp() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "Paid_Stock_OTP");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        // The confirm button checks only that the trimmed text is not empty, and the text is sent
        // here untrimmed.
        map.put("otp", otpField.getText().toString());
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    PaidCreditlimit.this.response = new String();
                    items
                            = new ArrayList<>();
                    PaidCreditlimit.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+PaidCreditlimit.this.response);

                    if (AppUtils.getJsonString("Action", PaidCreditlimit.this.response).equals("1")) {
                        otpSheet.dismiss();
                        loadCreditStatus();
                    } else {
                        message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable",""+throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * Posts the purchase amount from amountField. On success a dialog shows the server's message,
     * and tapping ok reloads the credit status.
     */
    public void submitPurchase() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "Paid_Stock_Credit_Purchase");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        // The amount is sent as the raw field text.
        map.put("amount", amountField.getText().toString());
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    PaidCreditlimit.this.response = new String();
                    // The field is cleared on any reply, whether it succeeded or not.
                    amountField.setText("");
                    items
                            = new ArrayList<>();
                    PaidCreditlimit.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+PaidCreditlimit.this.response);

                    if (AppUtils.getJsonString("Action", PaidCreditlimit.this.response).equals("1")) {
                        // A local message is used here, so the message field that showErrorDialog
                        // reads does not change on success.
                        final String message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        DialogManager.getInstance().showSecondarySuccessDialog(PaidCreditlimit.this, "", message, "ok", new VoidCallback() {
                            @Override
                            public void onDone() {
                                loadCreditStatus();
                                DialogManager.getInstance().dismissSecondaryDialog();
                            }
                        });

                    } else {
                        message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable",""+throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * Follows the same flow as submitPurchase but uses the repayment type. The amount field is
     * read and cleared the same way, and success also reloads the credit status after ok.
     */
    public void submitRepayment() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "Paid_Stock_Credit_Repayment");
        map.put("userid", prefs.readString("userid"));
        map.put("eDevice", "ANDROID");
        map.put("admin_id", "10001");
        map.put("amount", amountField.getText().toString());
        map.put("roleid", prefs.readString("roleid"));
        map.put("token", prefs.readString("token"));
        map.put("network1", prefs.readString("network1"));
        map.put("network2", prefs.readString("network2"));
        map.put("networktype", prefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(map).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    PaidCreditlimit.this.response = new String();
                    amountField.setText("");
                    items
                            = new ArrayList<>();
                    PaidCreditlimit.this.response = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer",""+PaidCreditlimit.this.response);

                    if (AppUtils.getJsonString("Action", PaidCreditlimit.this.response).equals("1")) {
                        final String message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        DialogManager.getInstance().showSecondarySuccessDialog(PaidCreditlimit.this, "", message, "ok", new VoidCallback() {
                            @Override
                            public void onDone() {
                                loadCreditStatus();
                                DialogManager.getInstance().dismissSecondaryDialog();
                            }
                        });

                    } else {
                        message = AppUtils.getJsonString("message", PaidCreditlimit.this.response);
                        showErrorDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable",""+throwable);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
    /**
     * Opens the terms in a full-screen popup with its own language choice. The language layouts,
     * item containers and radio group are rebound to the popup's views, so later render calls draw
     * into the popup even after it closes.
     */
    public void showStockPopup() {
        View popUpView = this.getLayoutInflater().inflate(R.layout.stockpopup, null);
        LinearLayout layout = popUpView.findViewById(R.id.language);

        englishLayout = popUpView.findViewById(R.id.parentenglish);
        malayalamLayout = popUpView.findViewById(R.id.parentmalayalm);
        tamilLayout = popUpView.findViewById(R.id.parenttamil);
        languageGroup = popUpView.findViewById(R.id.radioGroup);

        englishItems = popUpView.findViewById(R.id.ll_what_new);
        tamilItems = popUpView.findViewById(R.id.ll_what_newtamil);
        malayalamItems = popUpView.findViewById(R.id.ll_what_newmalayalam);

        englishStockItems = popUpView.findViewById(R.id.ll_what_newstock);
        tamilStockItems = popUpView.findViewById(R.id.ll_what_newtamilstock);
        malayalamStockItems = popUpView.findViewById(R.id.ll_what_newmalayalamstock);
        // Tapping the popup's toolbar closes the popup.
        Toolbar toolbar=popUpView.findViewById(R.id.toolbar1);
        FontTextView titleView=popUpView.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.paidcreditstock);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stockPopup.dismiss();
            }
        });
        // The indices restart at 1 so that the first render numbers its rows from 1.
        englishIndex = 1;
        malayalamIndex = 1;
        tamilIndex = 1;




        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the activity.
        stockPopup = new PopupWindow(
                popUpView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        stockPopup.setTouchable(true);
        stockPopup.setOutsideTouchable(true);
        stockPopup.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));

        stockPopup.getContentView().setFocusableInTouchMode(true);
        stockPopup.getContentView().setFocusable(true);
        // The layout argument only supplies a window for the popup to attach to. Gravity.CENTER
        // with zero offsets places the popup in the middle.
        stockPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        // English is drawn first, whatever the radio group shows.
        renderEnglishItems();



        // Picks the language by the button's text: English and Tamil match exactly, and any other
        // text is treated as Malayalam. The matching index is reset to 1 before drawing.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // RadioGroup passes -1 when its check is cleared, so that case draws nothing.
                if (checkedRadioButton != null && checkedId > -1) {

                    if (checkedRadioButton.getText().toString().equals("English")) {
                        englishIndex = 1;
                        englishSelected = 1;
                        checkedRadioButton.setChecked(true);
                        renderEnglishItems();
                    } else if (checkedRadioButton.getText().toString().equals("Tamil")) {
                        checkedRadioButton.setChecked(true);
                        tamilIndex = 1;
                        tamilSelected = 1;
                        renderTamilItems();
                    } else {
                        malayalamIndex = 1;
                        malayalamSelected = 1;
                        checkedRadioButton.setChecked(true);
                        renderMalayalamItems();
                    }
                }
            }
        });

    }

    /**
     * English terms come from AppState englishTerms, Malayalam from malayalamTerms and Tamil from
     * tamilTerms. Each item becomes one line of at most two text lines.
     */
    public void renderEnglishItems() {
        // Only the English layout and its two containers are shown, and the Tamil and Malayalam
        // ones are hidden.
        englishLayout.setVisibility(View.VISIBLE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.GONE);
        // Clearing first stops a redraw from adding new rows after the old ones.
        englishItems.removeAllViewsInLayout();
        englishStockItems.removeAllViewsInLayout();
        englishStockItems.setVisibility(View.VISIBLE);
        englishItems.setVisibility(View.VISIBLE);
        malayalamItems.setVisibility(View.GONE);
        malayalamStockItems.setVisibility(View.GONE);
        tamilStockItems.setVisibility(View.GONE);
        tamilItems.setVisibility(View.GONE);
        // Terms that are null or empty leave the list empty.
        if (AppState.getInstance().getEnglishTerms() != null && AppState.getInstance().getEnglishTerms().size() > 0) {
            for (int i = 0; i < AppState.getInstance().getEnglishTerms().size(); i++) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                // The margins are set on the same params object already attached, so they still
                // apply at layout time.
                layoutParams.setMargins(0, 5, 0, 5);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setMaxLines(2);
                // Each row is the running index, a dot, two tabs and the term's value. For
                // example, with englishIndex at 1 and terms A and B, the rows are numbered 1 and
                // 2, and englishIndex ends at 3.
                textView.setText(String.valueOf(englishIndex) + "." + "\t" + "\t" + AppState.getInstance().getEnglishTerms().get(i).getKeyValue());


                englishItems.addView(textView);
                englishIndex = englishIndex + 1;
            }
        }


    }

    /**
     * Draws the Malayalam terms the same way as renderEnglishItems, using malayalamIndex and the
     * Malayalam containers. Its stock container is cleared and hidden rather than shown. With
     * malayalamIndex at 1 and three terms, the rows are numbered 1 to 3 and the index ends at 4.
     */
    public void renderMalayalamItems() {
        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.VISIBLE);
        tamilLayout.setVisibility(View.GONE);
        malayalamItems.removeAllViewsInLayout();
        englishItems.setVisibility(View.GONE);
        malayalamStockItems.setVisibility(View.GONE);
        malayalamStockItems.removeAllViewsInLayout();
        malayalamItems.setVisibility(View.VISIBLE);
        tamilItems.setVisibility(View.GONE);

        if (AppState.getInstance().getMalayalamTerms() != null && AppState.getInstance().getMalayalamTerms().size() > 0) {
            for (int i = 0; i < AppState.getInstance().getMalayalamTerms().size(); i++) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                layoutParams.setMargins(0, 5, 0, 5);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setMaxLines(2);
                textView.setText(String.valueOf(malayalamIndex) + "." + "\t" + "\t" + AppState.getInstance().getMalayalamTerms().get(i).getKeyValue());
                malayalamItems.addView(textView);
                malayalamIndex = malayalamIndex + 1;
            }
        }


    }
    /**
     * Callers set message first, and a null or empty value falls back to a generic text. Each call
     * builds a new dialog whose OK button dismisses it.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("Oops");
        if (message != null && !message.equals("")) {

            messageDialog.setMessage(message);
        } else {
            messageDialog.setMessage("Something Went Wrong");
        }

        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });


        messageDialog.show();
    }

    /**
     * Counts down 30 seconds in one-second ticks on the OTP sheet. When it ends, the waiting text
     * is hidden and resend is shown. The timer is stored in otpTimer so that showOtpSheet and
     * showOtpError can cancel it.
     */
    public void startOtpTimer() {
        otpTimer = new CountDownTimer(30000, 1000) {

            // This counter lives in the timer itself and drops by one on each tick, so the first
            // tick shows 29, the next shows 28, and so on.
            int secondsLeft = 30;

            @Override
            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                otpWaitingView.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                otpWaitingView.setText("Waiting for OTP : " + secondsLeft + "");
            }
        }.start();
    }
    /**
     * Draws the Tamil terms the same way as renderEnglishItems, using tamilIndex. It also empties
     * the Malayalam list and hides the Tamil stock container.
     */
    public void renderTamilItems() {
        englishLayout.setVisibility(View.GONE);
        malayalamLayout.setVisibility(View.GONE);
        tamilLayout.setVisibility(View.VISIBLE);
        tamilItems.removeAllViewsInLayout();
        tamilStockItems.removeAllViewsInLayout();
        malayalamItems.removeAllViewsInLayout();
        englishItems.setVisibility(View.GONE);
        malayalamStockItems.setVisibility(View.GONE);
        malayalamItems.setVisibility(View.GONE);
        tamilItems.setVisibility(View.VISIBLE);
        tamilStockItems.setVisibility(View.GONE);
        if (AppState.getInstance().getTamilTerms() != null && AppState.getInstance().getTamilTerms().size() > 0) {
            for (int i = 0; i < AppState.getInstance().getTamilTerms().size(); i++) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                layoutParams.setMargins(0, 5, 0, 5);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setMaxLines(2);
                textView.setText(String.valueOf(tamilIndex) + "." + "\t" + "\t" + AppState.getInstance().getTamilTerms().get(i).getKeyValue());
                tamilItems.addView(textView);
                tamilIndex = tamilIndex + 1;
            }
        }
    }
    /**
     * Binds the screen, builds the hidden OTP sheet and wires the buttons, then picks a layout
     * from the Action code that an earlier loadCreditStatus stored in AppState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paidcredittoolbar);
        new ArrayList<KeyValuePair>();
        // The OTP sheet is created here; its view is inflated and bound further down.
        otpSheet = new BottomSheetDialog(this);
        RelativeLayout layout = findViewById(R.id.stocklayout);
        cancelButton=findViewById(R.id.btn_cancel1);
        agreeCheckBox=findViewById(R.id.agreecheckbox);
        updateButton=findViewById(R.id.btn_update_mandatory);
        englishLayout = findViewById(R.id.parentenglish);
        malayalamLayout = findViewById(R.id.parentmalayalm);
        tamilLayout = findViewById(R.id.parenttamil);
        titleView=findViewById(R.id.toolbar_title);
        purchaseButton=findViewById(R.id.purchasecredit);
        // prefs must be set before any request method or balance read runs.
        prefs=new PrefsManager(getApplicationContext());
        creditLimitLayout=findViewById(R.id.creditlimitlayout);
        termsLayout=findViewById(R.id.termslayout);
        repaymentButton=findViewById(R.id.Repayment);
        balanceTitleView=findViewById(R.id.bal_title);
        usernameView=findViewById(R.id.usernamestock);
        toolbar=findViewById(R.id.toolbar1);
        status = new String();
        String termsOtp = new String();
        FontBoldTextView complaintIdLabel=findViewById(R.id.complaintIdLabel);
        availLimitView=findViewById(R.id.availlimitvalue);
        creditLimitView=findViewById(R.id.creditlimitvalue);
        stockNormsView=findViewById(R.id.stocknormasvalue);
        repaymentSwitch=findViewById(R.id.repaymentstatus);
        // The builder that confirmSwitchListener uses for both prompts, styled with the app's
        // alert theme.
        dialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);

        englishIndex = 1;
        malayalamIndex = 1;
        tamilIndex = 1;
        titleView.setText(R.string.paidcreditstock);
        languageGroup = findViewById(R.id.radioGroup);
        // Tapping the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaidCreditlimit.this.finish();
            }
        });
        // Shows the balance saved by the last loadCreditStatus until a newer one arrives.
        balanceText = new StringBuilder();
        balanceText.append("₹").append(prefs.readString("balance"));
        balanceTitleView.setText(balanceText);
        // Handles the language choice for the terms on the main layout, the same way the popup's
        // radio group does.
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                if (checkedRadioButton != null && checkedId > -1) {

                    if (checkedRadioButton.getText().toString().equals("English")) {
                        englishIndex = 1;
                        englishSelected = 1;
                        checkedRadioButton.setChecked(true);
                        renderEnglishItems();
                    } else if (checkedRadioButton.getText().toString().equals("Tamil")) {
                        checkedRadioButton.setChecked(true);
                        tamilIndex = 1;
                        tamilSelected = 1;
                        renderTamilItems();
                    } else {
                        malayalamIndex = 1;
                        malayalamSelected = 1;
                        checkedRadioButton.setChecked(true);
                        renderMalayalamItems();
                    }
                }
            }
        });
        // A touch on the right-hand drawable opens the terms popup; a touch on the left-hand one is consumed
        usernameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable and index 0 the
                    // left-hand one. Both must be present, since their bounds are read without a
                    // null check.
                    if (event.getRawX() >= (usernameView.getRight() - usernameView.getCompoundDrawables()[2].getBounds().width())) {

                        showStockPopup();

                        return true;
                    } else if (event.getRawX() + usernameView.getPaddingLeft() <= (usernameView.getCompoundDrawables()[0].getBounds().width() + usernameView.getLeft())) {
                        return true;
                    }
                }
                // Touches elsewhere, and events other than a press, are returned unconsumed.
                return false;
            }
        });
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseSheet(PaidCreditlimit.this, null,
                        null, null);
            }
        });
        repaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRepaySheet(PaidCreditlimit.this, null,
                        null, null);
            }
        });

        // The OTP layout goes into otpSheet, the sheet is kept from closing on outside touches,
        // and hide leaves it ready for showOtpSheet.
        otpSheetView = this.getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(otpSheetView);
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();
        // These OTP views are bound once here; showOtpSheet, showOtpError and startOtpTimer all
        // write to them.
        confirmButton = otpSheetView.findViewById(R.id.btn_confirm);
        resendButton = otpSheetView.findViewById(R.id.resend_otp);
        otpField = otpSheetView.findViewById(R.id.otp_field);
        otpWaitingView = otpSheetView.findViewById(R.id.otp_waiting);
        errorMsgView = otpSheetView.findViewById(R.id.error_msg);
        TextView otpTextView = otpSheetView.findViewById(R.id.otp_text);

        // Item containers on the main layout, which the render methods use until showStockPopup
        // rebinds them.
        englishItems = findViewById(R.id.ll_what_new);
        tamilItems = findViewById(R.id.ll_what_newtamil);
        malayalamItems = findViewById(R.id.ll_what_newmalayalam);

        englishStockItems = findViewById(R.id.ll_what_newstock);
        tamilStockItems = findViewById(R.id.ll_what_newtamilstock);
        malayalamStockItems = findViewById(R.id.ll_what_newmalayalamstock);

        // The greeting uses the name stored in prefs, placed after a tab.
        usernameView.setText("Welcome"+"\t"+prefs.readString("name"));
        // equals is called on getCreditActionCode, so AppState must hold a code before this screen
        // opens. Codes 1 and 2 show the terms list only when English terms exist; otherwise
        // neither layout is changed here.
        if(AppState.getInstance().getCreditActionCode().equals("1")||AppState.getInstance().getCreditActionCode().equals("2"))
        {
            if(AppState.getInstance().getEnglishTerms()!=null && AppState.getInstance().getEnglishTerms().size()>0)
            {
                termsLayout.setVisibility(View.VISIBLE);
                creditLimitLayout.setVisibility(View.GONE);
                renderEnglishItems();
            }


        }
        else if(AppState.getInstance().getCreditActionCode().equals("3"))
        {
            // Code 3 shows the credit values already stored in AppState, with the purchase button
            // visible.
            termsLayout.setVisibility(View.GONE);
            titleView.setText(R.string.paidcreditstock);
            purchaseButton.setVisibility(View.VISIBLE);
            creditLimitLayout.setVisibility(View.VISIBLE);

            creditLimitText=new StringBuilder();
            creditLimitText.append("₹").append(" ").append(AppState.getInstance().getCreditLimit());
            creditLimitView.setText(creditLimitText);
            availLimitText=new StringBuilder();
            // The available limit again comes from getMarketCode.
            availLimitText.append("₹").append(" ").append( AppState.getInstance().getMarketCode());
            availLimitView.setText(availLimitText);
            stockNormsText=new StringBuilder();
            stockNormsText.append("₹").append(" ").append(AppState.getInstance().getStockNorms());
            stockNormsView.setText(stockNormsText);
            // The switch is set before its listener is attached below, so this first state opens
            // no prompt. Only Inactive means off.
            if(!AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
            {
                repaymentSwitch.setChecked(true);
            }
            else
            {
                repaymentSwitch.setChecked(false);
            }

        }
        else if(AppState.getInstance().getCreditActionCode().equals("4"))
        {
            // Code 4 shows the same credit view but hides the purchase button.
            termsLayout.setVisibility(View.GONE);
            titleView.setText(R.string.paidcreditstock);
            creditLimitLayout.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.GONE);
            creditLimitText=new StringBuilder();
            creditLimitText.append("₹").append(" ").append(AppState.getInstance().getCreditLimit());
            creditLimitView.setText(creditLimitText);
            availLimitText=new StringBuilder();
            availLimitText.append("₹").append(" ").append( AppState.getInstance().getMarketCode());
            availLimitView.setText(availLimitText);
            stockNormsText=new StringBuilder();
            stockNormsText.append("₹").append(" ").append(AppState.getInstance().getStockNorms());
            stockNormsView.setText(stockNormsText);
            if(!AppState.getInstance().getAutoPaymentStatus().equals("Inactive"))
            {
                repaymentSwitch.setChecked(true);
            }
            else
            {
                repaymentSwitch.setChecked(false);
            }

        }
        // The listener is attached only after the initial setChecked calls above.
        repaymentSwitch.setOnCheckedChangeListener(confirmSwitchListener);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms are sent only after the agree box is ticked.
                if (agreeCheckBox.isChecked())
                {
                    acceptStockTerms();
                }
                else
                    Toast.makeText(PaidCreditlimit.this.getApplicationContext(),"Please Agree for terms and condition",Toast.LENGTH_SHORT).show();
            }
        });

        // Cancel on the terms layout leaves the screen.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaidCreditlimit.this.finish();
            }
        });
        // Resend closes the sheet and repeats the acceptance request. On success that request
        // reopens the sheet and restarts the countdown.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpSheet.dismiss();

                acceptStockTerms();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A blank code after trimming shows Invalid OTP and restarts the countdown instead
                // of calling the server.
                if (otpField.getText().toString().trim().length() == 0) {
                    showOtpError(otpSheet, "Invalid OTP");
                } else {

                    verifyStockOtp();

                }
            }
        });

    }
}
