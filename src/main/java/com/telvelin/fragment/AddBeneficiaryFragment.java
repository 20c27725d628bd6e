/*
 * Collects a beneficiary's mobile, account, bank, IFSC and name, then either registers the
 * beneficiary or runs a money transfer, depending on the "type" argument. Tapping the bank-name
 * field loads a bank list into a searchable popup, and picking an entry fills the bank and IFSC
 * fields. Each server call builds a parameter map from preferences, AppState and the form, posts
 * it through ApiService, and handles the reply in a Retrofit callback that hides the progress
 * dialog and shows an error dialog, an OTP bottom sheet, a popup or a success dialog. Register
 * mode runs validateAndSubmit, addBeneficiary and possibly verifyBeneficiaryOtp; transfer mode
 * runs estimateTransfer, the payment popup, processTransfer and possibly verifyTransferOtp. The
 * callbacks all share the response fields, the progress dialog, one popup field and one OTP timer.
 */
package com.telvelin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.ReportReceiver;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.AutoCompleteTextView;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.KeyValueAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.OrderRecord;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBeneficiaryFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Static, so every instance of this fragment sees the same value. addBeneficiary sets it from
     * the reply, verifyBeneficiaryOtp and resendBeneficiaryOtp send it back, and onCreateView,
     * onDestroyView and onDestroy reset it to an empty string.
     */
    static String beneficiaryId;
    /**
     * Static flag set to "add" when the beneficiary sheet's resend button is pressed, and cleared
     * as soon as a beneficiary OTP reply arrives.
     */
    static String otpAction = "";
    Button confirmButton, transferConfirmButton, saveButton;
    EditText bankNameField;
    RecyclerView recyclerView;
    RelativeLayout coordinatorLayout;
    View rootView;
    EditText beneficiaryNameField, ifscField;
    ErrorDialog messageDialog;
    EditText amountField, confirmAmountField;
    LinearLayout transferLayout;
    Spinner modeSpinner;
    BranchAdapter branchAdapter;
    Button verifyButton, getNameButton;
    /**
     * Holds the "Action" value of the latest reply. Every callback overwrites it, so it reflects
     * only the most recent response.
     */
    String actionCode;
    PrefsManager prefsManager;
    String totalAmount, remainingLimit;
    TextView totalAmountText, remainingAmountText, otpErrorText, otpWaitingText, otpText,transferOtpWaitingText,transferErrorText;
    /**
     * Shared fields that every network callback writes. responseBody holds the reply re-serialised
     * to JSON by Gson, and responseMessage is what showErrorDialog displays, so the dialog shows
     * whatever message was stored last.
     */
    String responseBody = "", responseMessage, otpStatus, txnId,transferMessage,actionStatus;
    Edittext_ipay mobileField;
    String fcmToken;
    /**
     * Replaced on every showProgress or showAuthProgress call, so hideProgress dismisses whichever
     * instance was created last.
     */
    ProgressDialog2 progressDialog;
    ArrayList<OrderRecord> branchList;
    /**
     * Shared by the confirm, payment and info popups. Each show replaces it, and the success
     * handlers dismiss it if it is still showing.
     */
    PopupWindow popupWindow;
    PopupWindow branchPopup;
    /**
     * Captured from a ProcessDMT reply that asks for an OTP, together with txnId, and sent back by
     * verifyTransferOtp.
     */
    String bankRefNo;
    View otpSheetView,transferOtpSheetView;
    EditText otpField,transferOtpField;
    Button resendButton,transferResendButton, payButton, cancelButton;
    /**
     * The "pay_amt" string from the estimate replies. The confirm popup renders it as HTML on its
     * pay button, and confirmBeneficiaryName sends it as charged_amt.
     */
    String payAmount;
    /**
     * otpSheet handles beneficiary OTP entry and transferOtpSheet handles transfer OTP entry. Both
     * inflate the same layout, so initViews looks up each sheet's child views separately.
     */
    BottomSheetDialog otpSheet,transferOtpSheet,dialogSheet;
    KeyValueAdapter popupAdapter;
    com.androidquery.AQuery popupImageLoader;
    String imageUrl, hintText;
    String referenceId;
    /**
     * One timer serves both OTP sheets. The show and error helpers cancel it before starting a new
     * countdown, so only one runs at a time.
     */
    CountDownTimer otpTimer;
    /**
     * bankName and ifscCode are set by branch selection or by fetchBeneficiaryName, not by typing.
     * addBeneficiary and fetchBeneficiaryName send ifscCode, while the estimate, transfer and
     * name-check requests read the IFSC field text instead.
     */
    String bankName = "";
    String ifscCode = "";
    TextInputLayout accountLayout, bankNameLayout, ifscLayout, beneficiaryLayout, amountLayout, confirmAmountLayout, confirmAccountLayout, mobileLayout;
    AutoCompleteTextView confirmAccountField, accountField;
    String moneyType;
    /**
     * Starts as "add", but onCreateView overwrites it with an empty string and then with the
     * "type" argument. initViews maps an empty value back to "add".
     */
    String transactionType = "add";
    String mobileNumber;
    public BroadcastReceiver networkReceiver;
    private TextWatcher fieldWatcher;

    {
        new HashMap<>();
        // A single watcher instance serves all six fields it is attached to; afterTextChanged
        // works out which field changed.
        fieldWatcher = new ErrorClearingWatcher();
    }

    private void hideProgress() {
        // Precondition: showProgress or showAuthProgress has run at least once, because
        // progressDialog starts out null.
        progressDialog.dismiss();
    }

    /**
     * Checks the fields top to bottom and marks only the first one that is empty or mismatched, so
     * the user fixes errors one at a time. An empty mobile sets its own error and returns at once.
     * Every other failure picks a layout and a message, which the single setError at the end
     * applies. When all checks pass, a "transfer" argument leads to estimateTransfer and any other
     * type to addBeneficiary, the latter only while a network is active.
     */
    private void validateAndSubmit() {
        try {
            TextInputLayout field;
            String errorText;

            if (mobileField.getText().toString().length() == 0) {
                mobileLayout.setError("*Invalid Mobile No.");
                return;
            } else if (accountField.getText().toString().length() == 0) {
                field = accountLayout;
                errorText = "*Invalid Account No.";
            } else if (confirmAccountField.getText().toString().length() == 0) {
                field = confirmAccountLayout;
                errorText = "*Invalid Account No.";
            } else if (!confirmAccountField.getText().toString().equals(accountField.getText().toString())) {
                field = confirmAccountLayout;
                errorText = "*Account Number and Confirm Account Number Not Same";
            } else if (bankNameField.getText().toString().length() == 0) {
                field = bankNameLayout;
                errorText = "*Invalid Bank Name";
            } else if (ifscField.getText().toString().length() == 0) {
                field = ifscLayout;
                errorText = "*Invalid IFSC Code";
            } else if (beneficiaryNameField.getText().toString().length() == 0) {
                field = beneficiaryLayout;
                errorText = "*Invalid Beneficiary Name";
            } else if (getArguments().getString("type").equals("transfer") && amountField.getText().toString().length() == 0) {
                field = amountLayout;
                errorText = "*Please Enter Amount";
            } else if (getArguments().getString("type").equals("transfer") && confirmAmountField.getText().toString().length() == 0) {
                field = confirmAmountLayout;
                errorText = "*Please Enter Confirm amount";
            } else if (!getArguments().getString("type").equals("transfer") || confirmAmountField.getText().toString().equals(amountField.getText().toString())) {
                if (getArguments().getString("type").equals("transfer")) {
                    estimateTransfer();
                } else if (isNetworkAvailable()) {
                    addBeneficiary();
                } else {
                    showNoInternetSnackbar();
                }
                // Returning here skips the shared setError call at the end, which every other
                // branch relies on.
                return;
            } else {
                field = confirmAmountLayout;
                errorText = "*Amount and Confirm Amount should be same";
            }
            field.setError(errorText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the confirm popup's pay button after fetchNameEstimate. Sends the current IFSC,
     * account and mobile text with the quoted payAmount as charged_amt. On Action "1" it writes
     * the returned "benename" into the beneficiary name field. Any other Action, or a network
     * failure, shows the error dialog.
     */
    private void confirmBeneficiaryName() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_name_confirmation");
        params.put("userid", prefsManager.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        String deviceId = AppUtils.deviceId;
        // A null device id is sent as an empty string, so the deviceid key is present in every
        // request.
        if (deviceId == null) deviceId = "";
        params.put("deviceid", deviceId);
        params.put("op_code", moneyType);
        params.put("ifsc", ifscField.getText().toString());
        params.put("account", accountField.getText().toString());
        params.put("mobile", mobileField.getText().toString());
        params.put("eDevice", "ANDROID");
        params.put("charged_amt", payAmount);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));


        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        responseBody = new String();
                        // Retrofit parsed the body as a generic Object, so it is turned back into
                        // a JSON string that AppUtils.getJsonString can search by key.
                        responseBody = ApiClient.getGson().toJson(response.body());
                        responseMessage = new String();
                        actionCode = new String();

                        actionCode = AppUtils.getJsonString("Action", responseBody);
                        responseMessage = AppUtils.getJsonString("message", responseBody);

                        if (actionCode.equals("1")) {
                            beneficiaryNameField.setText(AppUtils.getJsonString("benename", responseBody));
                        } else {
                            showErrorDialog();
                        }
                        hideProgress();

                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        hideProgress();
                        showErrorDialog();
                    }
                });
    }

    /**
     * Must run after onCreateView has inflated rootView and read the arguments, because it looks
     * up views from rootView and uses transactionType, totalAmount and remainingLimit. Builds both
     * OTP sheets up front in a hidden state, attaches the error-clearing watcher, and installs the
     * handlers that start each network flow.
     */
    private void initViews() {


        TextInputLayout mobileInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_mobile);
        EditText mobileInput = (EditText) rootView.findViewById(R.id.mobile);
        beneficiaryNameField = (EditText) rootView.findViewById(R.id.beneficiary);
        accountField = (AutoCompleteTextView) rootView.findViewById(R.id.account_no);
        bankNameField = (EditText) rootView.findViewById(R.id.bankname);
        ifscField = (EditText) rootView.findViewById(R.id.ifsc);
        amountField = (EditText) rootView.findViewById(R.id.amount);
        confirmAmountField = (EditText) rootView.findViewById(R.id.cnfrm_amount);
        getNameButton = (Button) rootView.findViewById(R.id.get_name);
        totalAmountText = (TextView) rootView.findViewById(R.id.total_amount);
        remainingAmountText = (TextView) rootView.findViewById(R.id.remaining_amount);
        verifyButton = (Button) rootView.findViewById(R.id.btn_verify);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);




        // Each sheet is created once here and then shown and hidden repeatedly. The outside-touch
        // setting stops a tap beside the sheet from closing it while an OTP is pending.
        otpSheet = new BottomSheetDialog(getActivity());
        otpSheetView = getActivity().getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(otpSheetView);
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();
        confirmButton = (Button) otpSheetView.findViewById(R.id.btn_confirm);
        resendButton = (Button) otpSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) otpSheetView.findViewById(R.id.otp_field);
        otpWaitingText = (TextView) otpSheetView.findViewById(R.id.otp_waiting);
        otpErrorText = (TextView) otpSheetView.findViewById(R.id.error_msg);
        otpText = (TextView) otpSheetView.findViewById(R.id.otp_text);


        transferOtpSheet = new BottomSheetDialog(getActivity());
        transferOtpSheetView = getActivity().getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        transferOtpSheet.setContentView(transferOtpSheetView);
        transferOtpSheet.setCanceledOnTouchOutside(false);
        transferOtpSheet.hide();
        transferConfirmButton = (Button) transferOtpSheetView.findViewById(R.id.btn_confirm);
        transferResendButton = (Button) transferOtpSheetView.findViewById(R.id.resend_otp);
        transferOtpField = (EditText) transferOtpSheetView.findViewById(R.id.otp_field);
        transferOtpWaitingText = (TextView) transferOtpSheetView.findViewById(R.id.otp_waiting);
        transferErrorText = (TextView) transferOtpSheetView.findViewById(R.id.error_msg);
        TextView otpText2 = (TextView) transferOtpSheetView.findViewById(R.id.otp_text);
        // Only the transfer sheet gets this initial text. The beneficiary sheet's waiting text is
        // set by startOtpTimer on each tick.
        transferOtpWaitingText.setText("Waiting for OTP : 30");


        accountLayout = (TextInputLayout) rootView.findViewById(R.id.input_account_no);
        bankNameLayout = (TextInputLayout) rootView.findViewById(R.id.input_bankname);
        ifscLayout = (TextInputLayout) rootView.findViewById(R.id.input_ifsc);
        beneficiaryLayout = (TextInputLayout) rootView.findViewById(R.id.input_beneficiary);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.input_amount);
        confirmAmountLayout = (TextInputLayout) rootView.findViewById(R.id.input_cnfrm_amount);

        ifscLayout.setVisibility(View.VISIBLE);

        transferLayout = (LinearLayout) rootView.findViewById(R.id.ll_transfer);

        // Only these six fields get the watcher. Errors set on the mobile and confirm-account
        // layouts stay visible until validation runs again.
        accountField.addTextChangedListener(fieldWatcher);
        bankNameField.addTextChangedListener(fieldWatcher);
        ifscField.addTextChangedListener(fieldWatcher);
        beneficiaryNameField.addTextChangedListener(fieldWatcher);
        amountField.addTextChangedListener(fieldWatcher);
        confirmAmountField.addTextChangedListener(fieldWatcher);

        modeSpinner = (Spinner) rootView.findViewById(R.id.spne_mode);

        // A view holds a single click listener, so the later setOnClickListener calls for confirm,
        // get-name, resend and save replace these registrations.
        saveButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        getNameButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        accountField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on an Enter key event or on the Next IME
                // action whatever the event is. Returning true reports every action as handled, so
                // Next does not move focus to the following field.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard();
                    fetchBeneficiaryName();
                    Log.i("Frbenficar", "Enter pressed");
                }
                return true;
            }
        });

        getNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs an account number and a bank name before asking the server for the name
                // estimate. The IFSC is sent as whatever the field currently holds.
                if (accountField.getText().toString().equals("")) {
                    accountLayout.setError("Enter Account Name");
                } else if (bankNameField.getText().toString().equals("")) {
                    bankNameLayout.setError("Enter Bank Name");
                } else {
                    fetchNameEstimate();
                }
            }
        });


        // String concatenation turns a missing totalamount or remaininglimit argument into the
        // visible text "null".
        totalAmountText.setText("Total : \u20B9"+totalAmount + "");

        remainingAmountText.setText("Remaining : " + "\u20B9"+remainingLimit + "");

        // An empty type, left when onCreateView found no arguments, becomes "add", and the button
        // text and transfer section stay as the layout defines them. "transfer" shows the amount
        // section and any other value hides it.
        if (transactionType.equals("")) {
            transactionType = "add";
        } else if (transactionType.equals("transfer")) {
            saveButton.setText("Transfer");
            transferLayout.setVisibility(View.VISIBLE);
        } else {
            saveButton.setText("Save");
            transferLayout.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input never reaches the server; showOtpError marks the
                // sheet and restarts its countdown instead.
                if (otpField.getText().toString().trim().length() == 0) {
                    showOtpError(otpSheet, "Invalid OTP");
                } else if (isNetworkAvailable()) {
                    verifyBeneficiaryOtp();
                } else {
                    showNoInternetSnackbar();
                }
            }
        });
        transferConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transferOtpField.getText().toString().trim().length() == 0) {
                    showOtpError(transferOtpSheet, "Invalid OTP");
                } else if (isNetworkAvailable()) {
                    verifyTransferOtp();
                } else {
                    showNoInternetSnackbar();
                }
            }


        });


        // Sets the static otpAction to "add" before asking the server to resend the beneficiary
        // OTP. This path does not restart the countdown.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpAction = "add";

                if (isNetworkAvailable())
                    resendBeneficiaryOtp();
                else
                    showNoInternetSnackbar();
            }
        });

        // Tapping the bank-name field opens the bank list, but only after an account number is
        // entered. The list is fetched again on every tap.
        bankNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountField.getText().toString().length() > 0) {
                    if (isNetworkAvailable())
                        fetchBankDetails();
                    else
                        showNoInternetSnackbar();
                } else {
                    accountLayout.setError("Enter Account Number");
                }
            }
        });


    }

    /**
     * Each call creates a new non-cancelable dialog and overwrites progressDialog, so every
     * callback path needs at least one hideProgress to close it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does not call setCancelable(false), unlike showProgress. Used only by verifyTransferOtp.
     */
    private void showAuthProgress() {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Authenticating...");
        progressDialog.setMessage("Verifying OTP");
        progressDialog.show();
    }

    private void showAlert(Context context, String msgHead, String msgBody) {
    }

    /**
     * Shows the name-estimate result as a full-screen popup. mapValue fills the key/value list,
     * imageUrl loads into both image views, and hintText goes into the note. The pay button shows
     * payAmount rendered from HTML. Pressing it closes the popup and calls confirmBeneficiaryName,
     * while cancel only closes it.
     */
    private void showConfirmPopup(final HashMap<String, String> mapValue, Map<String, String> mapP, int mPos, String type) {
        View popupView = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);

        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);

        ImageView iconImage = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) popupView.findViewById(R.id.expandedImage);
        TextView hint = (FontTextView) popupView.findViewById(R.id.note);
        payButton = (Button) popupView.findViewById(R.id.btn_pay);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);


        popupAdapter = new KeyValueAdapter(getActivity(), mapValue);
        recyclerView.setAdapter(popupAdapter);

        popupImageLoader = new com.androidquery.AQuery(popupView);
        popupImageLoader.id(iconImage);
        popupImageLoader.image(imageUrl);
        popupImageLoader.id(expandedImage);
        popupImageLoader.image(imageUrl);

        hint.setText(hintText);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The drawable wraps a null bitmap, so nothing visible is drawn behind the popup content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        payButton.setText(Html.fromHtml(payAmount));
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                confirmBeneficiaryName();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * LENGTH_INDEFINITE keeps the message on screen until the RETRY action dismisses it.
     * coordinatorLayout must already have been set by onCreateView.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Shows responseMessage under an "Oops" title when it has text. A null or empty message falls
     * back to a connectivity text with an empty title. Because responseMessage is shared, the
     * dialog reflects whichever reply stored a message last.
     */
    public void showErrorDialog() {


        messageDialog = new ErrorDialog(getActivity());
        if (responseMessage != null && !responseMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(responseMessage);
        } else {
            messageDialog.setTitle("");
            messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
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
     * Counts 30 seconds in one-second ticks. Its own counter is decremented before each display,
     * so the first tick shows 29. On finish the waiting text is hidden and the resend button
     * appears. The timer is kept in otpTimer so the next show can cancel it.
     */
    public void startOtpTimer() {
        otpTimer = new CountDownTimer(30000, 1000) {
            int remainingSeconds = 30;

            public void onTick(long millisUntilFinished) {
                --remainingSeconds;
                otpWaitingText.setText("Waiting for OTP : " + remainingSeconds);
            }

            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                otpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * The same countdown for the transfer sheet. On finish it hides both the waiting text and the
     * transfer resend button rather than revealing a resend option.
     */
    public void startTransferOtpTimer() {
        otpTimer = new CountDownTimer(30000, 1000) {
            int remainingSeconds = 30;

            public void onTick(long millisUntilFinished) {
                --remainingSeconds;
                transferOtpWaitingText.setText("Waiting for OTP : " + remainingSeconds);
            }

            public void onFinish() {
                transferResendButton.setVisibility(View.GONE);
                transferOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object, or when the key is
     * absent or not an array. fetchBankDetails treats null as an error reply.
     */
    public JSONArray getJsonArray(String key, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }


    }

    /**
     * The error text goes into the given sheet's views, its resend button is hidden, and the
     * shared otpTimer is cancelled and restarted with that sheet's countdown.
     */
    public void showOtpError(BottomSheetDialog otpSheet, String error) {
        // The sheet is identified by reference, so any sheet other than this.otpSheet, including
        // null, is treated as the transfer sheet.
        boolean addSheet = otpSheet == this.otpSheet;
        TextView waitingText = addSheet ? otpWaitingText : transferOtpWaitingText, errorText = addSheet ? otpErrorText : transferErrorText;
        (addSheet ? resendButton : transferResendButton).setVisibility(View.GONE);
        waitingText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
        // Cancelling first stops an earlier countdown, which would otherwise keep ticking and
        // later run its own onFinish after the new timer has started.
        if (otpTimer != null) {
            otpTimer.cancel();
        }

        waitingText.setVisibility(View.VISIBLE);
        if (addSheet) startOtpTimer(); else startTransferOtpTimer();


    }

    /**
     * Shows the estimate from estimateTransfer with the credit checkbox hidden. Pay closes the
     * popup, disables the pay button and starts processTransfer. The button text stays as the
     * layout sets it, unlike the confirm popup's.
     */
    public void showPaymentPopup(HashMap<String, String> mapValue, Map<String, String> mapP, int mPos, String type) {
        View popupView = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);

        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);

        ImageView iconImage = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) popupView.findViewById(R.id.expandedImage);
        TextView hint = (FontTextView) popupView.findViewById(R.id.note);
        payButton = (Button) popupView.findViewById(R.id.btn_pay);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        CheckBox markAsCredit = (CheckBox) popupView.findViewById(R.id.markascredit);
        markAsCredit.setVisibility(View.GONE);

        popupAdapter = new KeyValueAdapter(getActivity(), mapValue);
        recyclerView.setAdapter(popupAdapter);

        popupImageLoader = new com.androidquery.AQuery(popupView);
        popupImageLoader.id(iconImage);
        popupImageLoader.image(imageUrl);
        popupImageLoader.id(expandedImage);
        popupImageLoader.image(imageUrl);
        hint.setText(hintText);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh reference is drawn on every press, before the popup is dismissed.
                referenceId = String.valueOf(generateReferenceId());
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                payButton.setEnabled(false);
                processTransfer();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * Shows the data of a ProcessDMT reply that has neither Action "1" nor otp_status. The pay
     * button is relabelled "Ok", and both buttons only close the popup.
     */
    public void showInfoPopup(HashMap<String, String> mapValue, Map<String, String> mapP, int mPos, String type) {
        View popupView = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);

        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);

        ImageView iconImage = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) popupView.findViewById(R.id.expandedImage);
        TextView hint = (FontTextView) popupView.findViewById(R.id.note);
        payButton = (Button) popupView.findViewById(R.id.btn_pay);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        CheckBox markAsCredit = (CheckBox) popupView.findViewById(R.id.markascredit);
        markAsCredit.setVisibility(View.GONE);

        popupAdapter = new KeyValueAdapter(getActivity(), mapValue);
        recyclerView.setAdapter(popupAdapter);

        popupImageLoader = new com.androidquery.AQuery(popupView);
        popupImageLoader.id(iconImage);
        popupImageLoader.image(imageUrl);
        popupImageLoader.id(expandedImage);
        popupImageLoader.image(imageUrl);
        hint.setText(hintText);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        payButton.setText("Ok");
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Resets the beneficiary sheet before showing it: clears the OTP field, hides the previous
     * error and the resend button, and restarts the 30-second countdown. A null sheet is not
     * shown, but the timer still starts.
     */
    public void showOtpSheet(BottomSheetDialog otpSheet, String error) {
        otpField.setText("");
        otpWaitingText.setVisibility(View.VISIBLE);
        otpErrorText.setVisibility(View.GONE);
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        resendButton.setVisibility(View.GONE);
        otpWaitingText.setVisibility(View.VISIBLE);
        if (otpSheet != null) {
            otpSheet.show();
        }
        this.startOtpTimer();
    }

    /**
     * Does the same reset for the transfer sheet, using the transfer views and
     * startTransferOtpTimer.
     */
    public void showTransferOtpSheet(BottomSheetDialog transferOtpSheet, String error) {
        transferOtpField.setText("");
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        transferErrorText.setVisibility(View.GONE);
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        transferResendButton.setVisibility(View.GONE);
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        if (transferOtpSheet != null) {
            transferOtpSheet.show();
        }
        this.startTransferOtpTimer();
    }


    /**
     * Loads the bank list used by the bank-name search popup. Each element of the reply's "data"
     * array must carry id, ifsc_code, bank, aeps, imps and short_name as strings. A single missing
     * key throws, which skips the popup. Without a "data" array, the reply's message is shown in
     * the error dialog.
     */
    public void fetchBankDetails() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "bank_details");
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    // The list is rebuilt on each reply, so the adapter created in setupBranchList
                    // gets only this reply's banks.
                    branchList = new ArrayList<>();
                    responseBody = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    JSONArray dataArray = getJsonArray("data", responseBody);
                    if (dataArray == null) {
                        hideProgress();
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                        return;
                    }
                    try {
                        for (int i = 0; i < dataArray.length(); i++) {
                            OrderRecord contacts = new OrderRecord();
                            contacts.setId(dataArray.getJSONObject(i).getString("id"));
                            contacts.setIfscCode(dataArray.getJSONObject(i).getString("ifsc_code"));
                            contacts.setBankName(dataArray.getJSONObject(i).getString("bank"));
                            contacts.setAepsEnabled(dataArray.getJSONObject(i).getString("aeps"));
                            contacts.setImpsEnabled(dataArray.getJSONObject(i).getString("imps"));
                            contacts.setShortName(dataArray.getJSONObject(i).getString("short_name"));
                            branchList.add(contacts);
                        }

                        // Reached only after every element has parsed, so this path never opens
                        // the popup with a partial list.
                        setupBranchList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Registers the beneficiary with the remitter held in AppState, sending the form's name and
     * account together with the ifscCode member. On Action "1" with message "Success" it stores
     * the new id. It then opens the OTP sheet when otp_status is "1"; otherwise it calls
     * processTransfer in transfer mode, or flags the beneficiary list for update and finishes the
     * activity. Other replies show the error dialog.
     */
    public void addBeneficiary() {
        String urlbeneficiary = "https://www.remitservice.example/webservice/services.phptype=beneficiary_register&response=remittance&remitterid="
                + AppState.getInstance().getRemitterId() + "&bmobile=" + AppState.getInstance().getRemitterMobile() + "" +
                "&bname=" + beneficiaryNameField.getText().toString() + "&ac_number=" + accountField.getText().toString() + "&ifsc_code=" + ifscCode;
        // The query string above is only logged. The request itself is built from the params map
        // below.
        Log.d("urlbeneficiary",""+urlbeneficiary);
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "addbeneficiary");
        params.put("response", "remittance");
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("remitter_id", AppState.getInstance().getRemitterId());
        params.put("mobileno",AppState.getInstance().getRemitterMobile());
        params.put("name", beneficiaryNameField.getText().toString());
        params.put("account", accountField.getText().toString());
        params.put("ifsc", ifscCode);
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));


        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        try {
                            responseBody = new String();
                            responseBody = ApiClient.getGson().toJson(response.body());
                            actionCode = AppUtils.getJsonString("Action", responseBody);
                            Log.d("addbeneficiary",""+responseBody);

                            dialogSheet = new BottomSheetDialog(getActivity());

                            if (actionCode.equals("1")) {
                                responseMessage = AppUtils.getJsonString("message", responseBody);

                                if (responseMessage.equals("Success")) {
                                    // The id comes from "trans_id" when the money type is "DMG"
                                    // and from "bene_id" otherwise. verifyBeneficiaryOtp and
                                    // resendBeneficiaryOtp send it back as bene_id.
                                    beneficiaryId = moneyType.equals("DMG") ? AppUtils.getJsonString("trans_id", responseBody) : AppUtils.getJsonString("bene_id", responseBody);
                                    otpStatus = AppUtils.getJsonString("otp_status", responseBody);
                                    if (otpStatus.equals("1")) {


                                        hideProgress();
                                        showOtpSheet(otpSheet, "");
                                    } else {
                                        hideProgress();
                                        if (getArguments().getString("type").equals("transfer")) {
                                            processTransfer();
                                        } else {
                                            hideProgress();
                                            AppUtils.beneficiaryListChange = "update";
                                            getActivity().finish();

                                        }
                                    }
                                } else {
                                    // With Action "1" but a message other than "Success",
                                    // responseMessage already holds that message, so the dialog
                                    // shows it.
                                    showErrorDialog();
                                }

                            } else {
                                responseMessage = AppUtils.getJsonString("message", responseBody);
                                showErrorDialog();
                            }
                            // Runs on every path that did not throw, so a progress dialog left
                            // open by a branch above is dismissed here.
                            hideProgress();

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        hideProgress();
                        showErrorDialog();
                    }
                });
    }


    /**
     * Sends the typed OTP together with the stored beneficiaryId. On Action "1" it closes the OTP
     * sheet and continues like addBeneficiary's no-OTP path: processTransfer for a transfer,
     * otherwise a list update and finish. Any other Action shows the reply's message and leaves
     * the sheet open for another attempt.
     */
    public void verifyBeneficiaryOtp() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiaryotp");
        params.put("admin_id", "10001");
        params.put("token", "" + prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("response", "remittance");
        params.put("remitter_id", AppState.getInstance().getRemitterId());
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("bene_id", beneficiaryId);
        params.put("otp", otpField.getText().toString());
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));

        ApiClient.getService().postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        try {
                            hideProgress();
                            responseBody = new String();
                            responseBody = ApiClient.getGson().toJson(response.body());
                            // Cleared as soon as any reply arrives, whether it succeeded or not.
                            otpAction = "";
                            actionCode = AppUtils.getJsonString("Action", responseBody);
                            if (!actionCode.equals("1")) {
                                responseMessage = AppUtils.getJsonString("message", responseBody);
                                showErrorDialog();
                            } else {
                                hideProgress();
                                otpSheet.dismiss();
                                if (getArguments().getString("type").equals("transfer")) {
                                    processTransfer();
                                } else {
                                    AppUtils.beneficiaryListChange = "update";
                                    getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        hideProgress();
                        showErrorDialog();
                    }
                });
    }

    /**
     * Asks for a new OTP for the stored beneficiaryId. A successful reply only stores its message,
     * while a failure shows it. The URL string is only logged.
     */
    public void resendBeneficiaryOtp() {
        String urladdbeneficiaryotpsend = "https://www.remitservice.example/webservice/services.phptype=beneficiary_resend_otp&response=remittance&remitterid="
                + AppState.getInstance().getRemitterId() + "&bmobile=" + AppState.getInstance().getRemitterMobile() + "" +
                "&bene_id=" + beneficiaryId ;
        Log.d("urlbeneficiaryotpsend",""+urladdbeneficiaryotpsend);
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiary_resend_otp");
        params.put("response", "remittance");
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("remitterid",AppState.getInstance().getRemitterId());
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("bene_id", beneficiaryId);
        params.put("provider_key", moneyType);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));


        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideProgress();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    if (AppUtils.getJsonString("Action", responseBody).equals("1")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                    } else {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideProgress();
                showErrorDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * The order matters. The preferences helper and the shared strings are set up first, then the
     * arguments are read, and only then does initViews run, because it reads transactionType and
     * the amounts. The save listener is set after initViews and replaces the one registered there.
     * applyStyles runs last, so every view it styles already exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frakshayadded, container, false);
        // Reset so that a missing arguments bundle leaves an empty type, which initViews turns
        // into "add".
        transactionType = new String();
        coordinatorLayout = (RelativeLayout) rootView.findViewById(R.id.coordinatorLayout);
        prefsManager = new PrefsManager(getActivity());
        actionCode = new String();
        responseMessage = new String();
        otpStatus = new String();
        new String();
        ifscCode = new String();
        new String();
        // The static id is cleared so a new instance does not start with an id left from an
        // earlier screen.
        beneficiaryId = new String();
        new String();
        confirmAccountLayout = (TextInputLayout) rootView.findViewById(R.id.confirmaccno);
        confirmAccountField = (AutoCompleteTextView) rootView.findViewById(R.id.confirmaccount_no);
        mobileLayout = (TextInputLayout) rootView.findViewById(R.id.input_mobile_no);
        mobileField = (Edittext_ipay) rootView.findViewById(R.id.mobilenoadded);
        // The FCM token arrives asynchronously and is stored only when the task succeeds; until
        // then fcmToken stays null.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {

            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                String newToken = task.getResult().getToken();
                fcmToken = newToken;
            }
        });

        if (getArguments() != null) {
            this.transactionType = getArguments().getString("type");
            this.totalAmount = getArguments().getString("totalamount");
            this.remainingLimit = getArguments().getString("remaininglimit");
            this.moneyType = getArguments().getString("moneytype");
            this.mobileNumber = getArguments().getString("mobile");
            Log.d("mobileIntent",mobileNumber);

        }

        String dmt = new String();
        initViews();
        // Replaces the listener set in initViews. Exceptions raised by validation are logged
        // instead of propagating from the tap.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    validateAndSubmit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        applyStyles();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static id again, because it outlives this instance, before calling
        // ReportReceiver.init().
        beneficiaryId = "";
        ReportReceiver.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        beneficiaryId = "";
        // unregisterReceiver throws when the receiver was never registered; that exception is
        // caught and logged here.
        try {
            if (networkReceiver != null) {
                getActivity().unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Confirms a transfer with the OTP from the transfer sheet, sending the bankRefNo and txnId
     * that processTransfer stored. The sheet is dismissed on any reply. Action "0" shows the
     * error. Action "1" saves the returned balance to preferences and shows a success dialog whose
     * OK flags the list for update and finishes the activity. Other Action values only close the
     * sheet and the progress dialog.
     */
    public void verifyTransferOtp() {
        showAuthProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MoneyTransferConfirmotp");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("bankrefno", bankRefNo);
        params.put("txn_id", txnId);
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("otp", transferOtpField.getText().toString());
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        try {
                            transferMessage = new String();
                            responseBody = ApiClient.getGson().toJson(response.body());
                            Log.d("remitterotp",""+responseBody);
                            actionStatus = AppUtils.getJsonString("Action", responseBody);


                            transferOtpSheet.dismiss();
                            if (actionStatus.equals("0")) {
                                hideProgress();
                                responseMessage = AppUtils.getJsonString("message", responseBody);
                                showErrorDialog();
                            } else if (actionStatus.equals("1")) {
                                hideProgress();
                                transferMessage = AppUtils.getJsonString("message", responseBody);
                                prefsManager.writeString("balance", AppUtils.getJsonString("balance", responseBody));
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                // The list-update flag is set before finish, so it is already in
                                // place when the activity closes.
                                DialogManager.getInstance().showSecondarySuccessDialog(getActivity()
                                        , "", transferMessage, "ok", new VoidCallback() {
                                            @Override
                                            public void onDone() {
                                                AppUtils.beneficiaryListChange = "update";
                                                getActivity().finish();
                                                DialogManager.getInstance().dismissSecondaryDialog();
                                            }
                                        });
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        hideProgress();
                        showErrorDialog();
                    }
                });
    }

    /**
     * Submits the transfer using the form values. With otp_status "1", whatever the Action, the
     * bank reference and transaction id are stored and the transfer OTP sheet opens. Without
     * otp_status, Action "1" stores the balance and shows the success dialog, while any other
     * Action shows the data in an info popup plus the error dialog. An otp_status other than "1"
     * does nothing beyond hiding the progress dialog.
     */
    public void processTransfer() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "ProcessDMT");
        params.put("eDevice", "ANDROID");
        params.put("acc_mobile_number", mobileField.getText().toString());
        params.put("acc_bene_nubmer", accountField.getText().toString());
        params.put("cacc_bene_nubmer", confirmAccountField.getText().toString());
        params.put("amount", amountField.getText().toString());
        params.put("acc_bene_name", beneficiaryNameField.getText().toString());
        params.put("acc_bank", bankName);
        params.put("ifsc_code", ifscField.getText().toString());
        // The transfer mode comes from the spinner, whose adapter is set by BranchSelectHandler
        // when a bank is picked.
        params.put("acc_bene_imps", modeSpinner.getSelectedItem().toString());
        params.put("amount_pw", confirmAmountField.getText().toString());
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));
        Log.d("moneyconfirmparams",""+params.toString());

        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        try {
                            responseBody = new String();
                            responseMessage = new String();
                            responseBody = ApiClient.getGson().toJson(response.body());
                            // Cleared before parsing, so verifyTransferOtp can only send an
                            // earlier transfer's reference if this reply supplies a new one.
                            bankRefNo = new String();
                            txnId = new String();
                            Log.d("responsevalue",""+responseBody);
                            actionCode = AppUtils.getJsonString("Action", responseBody);
                            if (actionCode.equals("1")) {
                                Log.d("estimatereachrge",""+responseBody);
                                // Action is read a second time into a local from the same body, so
                                // this inner check repeats the outer one.
                                String action = AppUtils.getJsonString("Action", responseBody);
                                hideProgress();
                                if (action.equals("1")) {
                                    // Parsed again as an object only to test whether the
                                    // otp_status key exists at all, which decides between the OTP
                                    // path and the success path.
                                    JSONObject successObject = new JSONObject(responseBody);
                                    if (successObject.has("otp_status")) {
                                        String otpStatus = AppUtils.getJsonString("otp_status", responseBody);
                                        if (otpStatus.equals("1")) {
                                            bankRefNo = AppUtils.getJsonString("bankrefno", responseBody);
                                            txnId = AppUtils.getJsonString("txn_id", responseBody);
                                            showTransferOtpSheet(transferOtpSheet, "");

                                        }

                                    } else {
                                        hideProgress();
                                        transferMessage = AppUtils.getJsonString("message", responseBody);
                                        prefsManager.writeString("balance", AppUtils.getJsonString("balance", responseBody));
                                        if (popupWindow != null && popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                        }
                                        DialogManager.getInstance().showSecondarySuccessDialog(getActivity()
                                                , "", transferMessage, "ok", new VoidCallback() {
                                                    @Override
                                                    public void onDone() {
                                                        AppUtils.beneficiaryListChange = "update";
                                                        getActivity().finish();
                                                        DialogManager.getInstance().dismissSecondaryDialog();
                                                    }
                                                });
                                    }


                                }

                            } else {
                                hideProgress();
                                JSONObject errorObject = new JSONObject(responseBody);
                                if (errorObject.has("otp_status")) {
                                    String otpStatus = AppUtils.getJsonString("otp_status", responseBody);
                                    if (otpStatus.equals("1")) {
                                        bankRefNo = AppUtils.getJsonString("bankrefno", responseBody);
                                        txnId = AppUtils.getJsonString("txn_id", responseBody);
                                        showTransferOtpSheet(transferOtpSheet, "");

                                    }

                                } else {
                                    hideProgress();
                                    responseMessage = AppUtils.getJsonString("message", responseBody);
                                    imageUrl = AppUtils.getJsonString("image", responseBody);
                                    try {
                                        JSONObject dataObject = new JSONObject(responseBody);
                                        JSONObject data = dataObject.getJSONObject("data");
                                        HashMap<String, String> dataMap = new HashMap<>();
                                        // Each pass parses the whole data object again, so an
                                        // object with three keys is parsed three times into the
                                        // same map. If parsing fails, the info popup is skipped,
                                        // but the error dialog below still appears.
                                        for (int k = 0; k < data.names().length(); k++) {
                                            dataMap = (HashMap<String, String>) ApiClient.getGson().fromJson(data.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                            }.getType());
                                        }
                                        showInfoPopup(dataMap, null, 0, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Shown in addition to the info popup, so the user sees both
                                    // the reply's data and its message.
                                    showErrorDialog();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        hideProgress();
                        showErrorDialog();
                    }
                });
    }

    /**
     * Asks the server to price the transfer before any money moves. On Action "1" the image, hint
     * and pay amount are stored, and the data object is shown in the payment popup, whose pay
     * button calls processTransfer. Otherwise the reply's message is shown. The progress dialog is
     * hidden as soon as any reply arrives.
     */
    public void estimateTransfer() {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "EstimateDMT");
        params.put("eDevice", "ANDROID");
        params.put("acc_mobile_number", mobileField.getText().toString());
        params.put("acc_bene_nubmer", accountField.getText().toString());
        params.put("cacc_bene_nubmer", confirmAccountField.getText().toString());

        params.put("acc_bene_name", beneficiaryNameField.getText().toString());
        params.put("acc_bank", bankName);
        params.put("ifsc_code", ifscField.getText().toString());
        params.put("acc_bene_imps", modeSpinner.getSelectedItem().toString());
        params.put("amount", amountField.getText().toString());
        params.put("amount_pw", confirmAmountField.getText().toString());
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));
        Log.d("parma",""+params.toString());
        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        try {
                            hideProgress();
                            responseBody = new String();
                            responseMessage = new String();
                            actionCode = new String();
                            imageUrl = new String();
                            payAmount = new String();


                            responseBody = ApiClient.getGson().toJson(response.body());
                            Log.d("estimatereachrge",""+responseBody);

                            actionCode = AppUtils.getJsonString("Action", responseBody);
                            if (actionCode.equals("1")) {
                                String action = AppUtils.getJsonString("Action", responseBody);

                                hideProgress();
                                if (action.equals("1")) {
                                    imageUrl = AppUtils.getJsonString("image", responseBody);
                                    hintText = AppUtils.getJsonString("Hint", responseBody);
                                    payAmount = AppUtils.getJsonString("pay_amt", responseBody);
                                    try {
                                        JSONObject dataObject = new JSONObject(responseBody);
                                        JSONObject data = dataObject.getJSONObject("data");
                                        HashMap<String, String> dataMap = new HashMap<>();
                                        // The same repeated parse as in processTransfer. The map
                                        // ends up as one Gson parse of data, and the unchecked
                                        // cast does not convert its values to strings.
                                        for (int k = 0; k < data.names().length(); k++) {
                                            dataMap = (HashMap<String, String>) ApiClient.getGson().fromJson(data.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                            }.getType());
                                        }
                                        showPaymentPopup(dataMap, null, 0, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            } else {
                                responseMessage = AppUtils.getJsonString("message", responseBody);
                                hideProgress();
                                showErrorDialog();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        hideProgress();
                        showErrorDialog();
                    }
                });
    }


    /**
     * Triggered by the account field's Enter or Next action. Sends the ifscCode member, which
     * stays empty until a bank is picked or an earlier lookup filled it. Actions "5" and "0" show
     * the message. Action "1" fills the IFSC, bank and name fields and stores bankName and
     * ifscCode for later requests. Any other Action changes nothing.
     */
    public void fetchBeneficiaryName() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiary_get_name");
        params.put("account", accountField.getText().toString());
        params.put("ifsc", ifscCode);
        params.put("admin_id", "10001");
        params.put("token", "" + prefsManager.readString("token"));
        params.put("userid", prefsManager.readString("userid"));
        params.put("provider_key", moneyType);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefsManager.readString("network1"));
        params.put("network2", prefsManager.readString("network2"));
        params.put("networktype", prefsManager.readString("networktype"));


        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {

                    hideProgress();

                    responseBody = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("responsevalueforbank",""+responseBody);
                    actionCode = AppUtils.getJsonString("Action", responseBody);
                    if (actionCode.equals("5")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    } else if (actionCode.equals("0")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);

                        showErrorDialog();
                    } else if (actionCode.equals("1")) {

                        ifscLayout.setVisibility(View.VISIBLE);
                        ifscField.setText(AppUtils.getJsonString("ifsc_code", responseBody));
                        bankNameField.setText(AppUtils.getJsonString("bank", responseBody));

                        bankName = AppUtils.getJsonString("bank", responseBody);

                        ifscCode = AppUtils.getJsonString("ifsc_code", responseBody);

                        // An empty or null name clears the field, so a name typed earlier is not
                        // left beside a different account.
                        if (AppUtils.getJsonString("name", responseBody) != null && !AppUtils.getJsonString("name", responseBody).equals("")) {
                            beneficiaryNameField.setText(AppUtils.getJsonString("name", responseBody));
                        } else {
                            beneficiaryNameField.setText("");
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideProgress();
                showErrorDialog();

            }
        });
    }

    /**
     * Math.random() lies in [0, 1), so the result runs from 3333300000 to 3333399999 after the
     * cast truncates; for example, 0.5 gives 3333350000.
     */
    public long generateReferenceId() {
        return (long) (Math.random() * 100000.0 + 3.3333E9);
    }


    /**
     * Applies the user's font size, bold flag and colours from preferences. A size that is not a
     * float, or a colour that Color.parseColor rejects, throws. The empty catch then stops styling
     * at that point and leaves the later views unstyled. Colours are applied only when both colour
     * keys are non-empty.
     */
    void applyStyles() {
        try {
            String size = prefsManager.readString("fontsize");
            if (size != null && size.length() > 0) {
                otpField.setTextSize(Float.parseFloat(size));
                accountField.setTextSize(Float.parseFloat(size));
                amountField.setTextSize(Float.parseFloat(size));
                bankNameField.setTextSize(Float.parseFloat(size));
                beneficiaryNameField.setTextSize(Float.parseFloat(size));
            }
            if (PrefsManager.readBoolean("fontstyle")) {
                otpField.setTypeface(null, Typeface.BOLD);
                accountField.setTypeface(null, Typeface.BOLD);
                amountField.setTypeface(null, Typeface.BOLD);
                bankNameField.setTypeface(null, Typeface.BOLD);
                beneficiaryNameField.setTypeface(null, Typeface.BOLD);
            }
            String color = prefsManager.readString("color");
            String fontcolor = prefsManager.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0 && color != null && color.length() > 0) {
                saveButton.setTextColor(Color.parseColor(fontcolor));
                saveButton.setBackgroundColor(Color.parseColor(color));
                totalAmountText.setTextColor(Color.parseColor(fontcolor));
                resendButton.setTextColor(Color.parseColor(fontcolor));
                remainingAmountText.setTextColor(Color.parseColor(fontcolor));
                otpWaitingText.setTextColor(Color.parseColor(fontcolor));
                otpText.setTextColor(Color.parseColor(fontcolor));
                otpField.setTextColor(Color.parseColor(fontcolor));
                // The popup buttons only exist once a confirmation popup has been shown
                if (payButton != null) {
                    payButton.setTextColor(Color.parseColor(fontcolor));
                }
                if (cancelButton != null) {
                    cancelButton.setTextColor(Color.parseColor(fontcolor));
                }
                accountField.setTextColor(Color.parseColor(fontcolor));
                amountField.setTextColor(Color.parseColor(fontcolor));
                bankNameField.setTextColor(Color.parseColor(fontcolor));
                beneficiaryNameField.setTextColor(Color.parseColor(fontcolor));


            }
        } catch (Exception ex) {
        }
    }


    /**
     * Requests a charge estimate for the name check. On Action "1" it keeps the image URL and pay
     * amount and shows the data object in the confirm popup, whose pay button calls
     * confirmBeneficiaryName. Other Action values only hide the progress dialog: the message is
     * stored, but no dialog is shown.
     */
    public void fetchNameEstimate() {
        hideKeyboard();
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_name_estimate");
        params.put("userid", prefsManager.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", prefsManager.readString("token"));
        String deviceId = AppUtils.deviceId;
        if (deviceId == null) deviceId = "";
        params.put("deviceid", deviceId);
        params.put("op_code", moneyType);
        params.put("ifsc", ifscField.getText().toString());
        params.put("account", accountField.getText().toString());
        params.put("mobile", mobileField.getText().toString());
        params.put("eDevice", "ANDROID");


        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        responseBody = new String();

                        responseBody = ApiClient.getGson().toJson(response.body());
                        actionCode = new String();
                        actionCode = AppUtils.getJsonString("Action", responseBody);
                        imageUrl = new String();
                        responseMessage = new String();
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        payAmount = new String();

                        if (actionCode.equals("1")) {

                            String serviceProvider = AppUtils.getJsonString("service_provider", responseBody);
                            imageUrl = AppUtils.getJsonString("image", responseBody);
                            Log.d("Image", imageUrl);
                            payAmount = AppUtils.getJsonString("pay_amt", responseBody);
                            try {
                                JSONObject dataObject = new JSONObject(responseBody);
                                JSONObject data = dataObject.getJSONObject("data");
                                HashMap<String, String> dataMap = new HashMap<>();
                                // A JSON object with no keys makes names() return null. That
                                // throws a NullPointerException, which the catch below absorbs.
                                for (int k = 0; k < data.names().length(); k++) {
                                    dataMap = (HashMap<String, String>) ApiClient.getGson().fromJson(data.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                                }
                                showConfirmPopup(dataMap, null, 0, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        hideProgress();

                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        hideProgress();
                        showErrorDialog();
                    }
                });
    }


    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     * Requires the fragment to be attached, because getActivity() is dereferenced.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns false when there is no active network or it is not yet connected. Like hideKeyboard,
     * it needs an attached activity.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Finds the changed field by comparing the hash code of each field's Editable with that of the
     * one passed in, then turns off that field's error display. Text that matches none of the six
     * fields is ignored.
     */
    class ErrorClearingWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            TextInputLayout targetLayout = null;
            if (accountField.getText().hashCode() == s.hashCode()) {
                targetLayout = accountLayout;
            } else if (bankNameField.getText().hashCode() == s.hashCode()) {
                targetLayout = bankNameLayout;
            } else if (ifscField.getText().hashCode() == s.hashCode()) {
                targetLayout = ifscLayout;
            } else if (beneficiaryNameField.getText().hashCode() == s.hashCode()) {
                targetLayout = beneficiaryLayout;
            } else if (amountField.getText().hashCode() == s.hashCode()) {
                targetLayout = amountLayout;
            } else if (confirmAmountField.getText().hashCode() == s.hashCode()) {
                targetLayout = confirmAmountLayout;
            } else {
                return;
            }
            // setErrorEnabled(false) removes the error text. The next setError from validation
            // shows an error again.
            targetLayout.setErrorEnabled(false);
        }
    }

    /**
     * Only re-checks connectivity. While still offline it shows the snackbar again; once online it
     * returns without retrying the failed request.
     */
    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isNetworkAvailable()) {
                return;
            }
            showNoInternetSnackbar();
        }
    }


    /**
     * Needs branchList to have been filled by fetchBankDetails. Wraps it in a new adapter whose
     * selections go to BranchSelectHandler, then opens the search popup.
     */
    public void setupBranchList() {
        branchAdapter = new BranchAdapter(branchList, getActivity(), new BranchSelectHandler());
        hideKeyboard();
        showBranchPopup();
    }

    /**
     * Opens a full-screen search over the bank list. Each keystroke passes the whole query to the
     * adapter's single filter, and the back image closes the popup.
     */
    public void showBranchPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.search_bank_branch, null);
        ImageView back = (ImageView) popupView.findViewById(R.id.img_back);
        EditText searchEditText = (EditText) popupView.findViewById(R.id.search_bank_branch);
        RecyclerView recycleView = (RecyclerView) popupView.findViewById(R.id.recycleView);
        recycleView.setAdapter(branchAdapter);
        branchPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        branchPopup.setTouchable(true);
        branchPopup.setOutsideTouchable(true);
        branchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        branchPopup.setAnimationStyle(R.style.PopupAnimation);
        branchPopup.getContentView().setFocusableInTouchMode(true);
        branchPopup.getContentView().setFocusable(true);
        // This listener consumes every key event the content view receives.
        branchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        branchPopup.showAtLocation(bankNameField, Gravity.CENTER, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (branchPopup != null && branchPopup.isShowing()) {
                    branchPopup.dismiss();
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                branchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * allBranches keeps the full list and visibleBranches the rows on screen. Both start as the
     * same list, and the filter replaces visibleBranches with either allBranches or a new list of
     * matches.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {


        FiveFieldCallback branchSelectListener;
        ArrayList<OrderRecord> allBranches;
        ArrayList<OrderRecord> visibleBranches;
        private final BranchFilter branchFilter = new BranchFilter();

        public BranchAdapter(ArrayList<OrderRecord> allBranches, Context context, FiveFieldCallback branchSelectListener) {
            this.allBranches = allBranches;
            Activity act = (Activity) context;
            // Sharing the list is harmless because filtering never alters allBranches; matches go
            // into a separate list.
            this.visibleBranches = allBranches;
            this.branchSelectListener = branchSelectListener;
        }

        @Override
        public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BranchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bank_branch_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final BranchViewHolder holder, int position) {
            final OrderRecord branch = visibleBranches.get(position);

            holder.cityNameText.setText(branch.getShortName());

            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets to the full list before reporting the pick, without notifying,
                    // because BranchSelectHandler closes the popup.
                    visibleBranches = allBranches;
                    branchSelectListener.onFiveFields(
                            branch.getId(), branch.getShortName(), branch.getIfscCode(), branch.getAepsEnabled(), branch.getImpsEnabled());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the visible rows, so a filtered search shortens the list.
            return visibleBranches.size();
        }

        @Override
        public Filter getFilter() {
            // One Filter for the adapter, so each keystroke's search replaces the pending one.
            return branchFilter;
        }


        /**
         * Caches the row root, which takes the click, and the text view that shows the short name.
         */
        public class BranchViewHolder extends RecyclerView.ViewHolder {
            public final View itemRoot;
            public final TextView cityNameText;


            public BranchViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                cityNameText = (TextView) itemView.findViewById(R.id.city_name);
            }

        }

        /**
         * The match is a case-insensitive prefix test on the short name or the IFSC code: a query
         * "ab" keeps "Abc" but not "Cab". Matches are added as the original objects.
         */
        class BranchFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<OrderRecord> filteredBranchList = new ArrayList<>();

                if (allBranches == null) allBranches = new ArrayList<>(visibleBranches);
                // An empty or null query returns the full list, so clearing the search box shows
                // every bank again.
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = allBranches.size();
                    results.values = allBranches;
                } else {
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allBranches.size(); i++) {
                        String data = allBranches.get(i).getShortName();
                        String ifsc = allBranches.get(i).getIfscCode();
                        if (data.toLowerCase().startsWith(charSequence.toString())
                                || ifsc.toLowerCase().startsWith(charSequence.toString())) {
                            filteredBranchList.add(allBranches.get(i));
                        }
                    }

                    results.count = filteredBranchList.size();
                    results.values = filteredBranchList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread with the result that Filter computed on a worker thread in
                // performFiltering. The cast is unchecked.
                visibleBranches = (ArrayList<OrderRecord>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the tapped bank, closes the search popup, and copies the short name and IFSC into
     * both the form fields and the bankName and ifscCode members. When the IFSC is empty, "null"
     * or "0", the IFSC field is shown and the mode spinner gets the transaction_mode list. With a
     * real IFSC the spinner is filled only when IMPS is "0".
     */
    class BranchSelectHandler implements FiveFieldCallback {
        @Override
        public void onFiveFields(String id, String shortName, String ifscCode, String aepsTransaction, String impsEnabled) {
            if (branchPopup != null || branchPopup.isShowing()) {
                branchPopup.dismiss();
            }
            ArrayAdapter<String>modeAdapter;
            // Qualified with the outer class because the parameter of the same name shadows the
            // field.
            AddBeneficiaryFragment.this.ifscCode = ifscCode;
            bankName = shortName;
            bankNameField.setText(shortName);
            ifscField.setText(ifscCode);
            Log.d("ifsc",ifscCode);
            Log.d("bankename",shortName);

            String newIfscText = "ifsc new   " + ifscCode;
            Log.e("ifsc", id.toString());

            // A code of "0", or the literal text "null", counts as missing, just like an empty
            // string.
            if (ifscCode.equals("") || ifscCode.equals("null") || ifscCode.equals("0")) {
                ifscLayout.setVisibility(View.VISIBLE);
                // For a missing IFSC the alert is requested only when aeps is not "1" and the
                // screen is not in transfer mode. With a real IFSC it is requested on every pick.
                if (!aepsTransaction.equals("1") && !getArguments().getString("type").equals("transfer")) {
                    showAlert(getActivity(), "Alert", "We are experiencing high failures on this bank. Try Again Later.");
                }
                modeAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item,
                        getResources().getStringArray(R.array.transaction_mode));
                modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                modeSpinner.setAdapter(modeAdapter);
            } else {
                showAlert(getActivity(), "Alert", "We are experiencing high failures on this bank. Try Again Later.");
                if (impsEnabled.equals("0")) {
                    modeAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_item,
                            getResources().getStringArray(R.array.transaction_mode));
                    modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    modeSpinner.setAdapter(modeAdapter);

                }
            }
        }

    }
}
