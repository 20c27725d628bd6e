/*
 * Collects a payee's account number, bank, IFSC and name, registers that payee with the remittance
 * backend and, when opened for a transfer, estimates, confirms and sends a money transfer to it.
 * Every server call posts a parameter map through ApiClient and handles the JSON reply in an
 * asynchronous callback. Those callbacks share the responseBody, responseAction and
 * responseMessage fields, and showErrorDialog reads responseMessage. A plain add runs
 * validateAndSubmit, then registerBeneficiary, then an optional beneficiary OTP sheet, and
 * finishes the activity after setting AppUtils.beneficiaryListChange to "update". A transfer adds
 * estimateTransfer and a confirmation popup before registerBeneficiary, then runs confirmTransfer,
 * an optional transfer OTP sheet, and a success dialog.
 */
package com.telvelin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.ReportReceiver;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.AutoCompleteTextView;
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

/**
 * The fragment is registered as the click listener on several buttons in bindViews, but its own
 * onClick does nothing. Only the dedicated listeners set after it take effect, so new button
 * behaviour belongs in those listeners, not in onClick.
 */
public class AddBeneficiaryFragment2 extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener {

    // --- Constants ---
    private static final String MODULE_ID = "10001";
    /**
     * Sent as appversion by fetchBankList, registerBeneficiary, verifyBeneficiaryOtp,
     * verifyTransferOtp, estimateTransfer and fetchBeneficiaryName. MODULE_ID above goes out as
     * admin_id in every request this class builds.
     */
    private static final String APP_VERSION = "1.0.3";
    /**
     * Sent as eDevice by verifyTransferOtp, confirmTransfer, estimateTransfer,
     * confirmBeneficiaryName and estimateBeneficiaryName.
     */
    private static final String DEVICE_TYPE = "ANDROID";
    /**
     * Starting value of the counter that both OTP timers display. The timers themselves run for a
     * fixed 30000 ms with 1000 ms ticks, so changing this constant alone changes only the numbers
     * shown, not when the countdown ends.
     */
    private static final int OTP_COUNTDOWN_SECONDS = 30;

    // --- Views ---
    TextInputLayout inputLayoutAccountNo;
    TextInputLayout inputLayoutBankName;
    TextInputLayout inputLayoutIfsc;
    TextInputLayout inputLayoutBeneficiary;
    TextInputLayout inputLayoutAmount;
    TextInputLayout inputLayoutConfirmAmount;

    AutoCompleteTextView accountNoField;
    EditText ifscField;
    EditText beneficiaryNameField;
    EditText bankNameField;
    EditText amountField;
    EditText confirmAmountField;

    TextView totalAmountText;
    TextView remainingAmountText;
    Button verifyButton;
    Button saveButton;
    Spinner modeSpinner;
    Button getNameButton;
    LinearLayout transferLayout;
    RelativeLayout coordinatorLayout;

    // OTP Sheet for Beneficiary
    Button beneficiaryConfirmButton;
    Button resendOtpButton;
    EditText beneficiaryOtpField;
    TextView beneficiaryOtpWaiting;
    TextView beneficiaryErrorText;
    TextView otpTextView;
    View beneficiaryOtpView;
    /**
     * Both OTP bottom sheets are built once in bindViews from the same otp_bottom_sheet layout and
     * then reused. Each sheet has its own inflated view, so the beneficiary fields above and the
     * transfer fields below never point at the same widgets.
     */
    BottomSheetDialog beneficiaryOtpSheet;

    // OTP Sheet for Transfer
    Button transferConfirmButton;
    Button transferResendOtpButton;
    EditText transferOtpField;
    TextView transferOtpWaiting;
    TextView transferErrorText;
    View transferOtpView;
    BottomSheetDialog transferOtpSheet;

    BottomSheetDialog addBeneficiarySheet;

    // --- Popup Views ---
    PopupWindow bankSearchPopup;
    /**
     * Holds whichever confirmation popup was shown last, from showConfirmPopup or
     * showConfirmPopupNoCredit. The success paths of verifyTransferOtp and confirmTransfer dismiss
     * it if it is still showing.
     */
    PopupWindow confirmPopup;
    RecyclerView bankRecyclerView;
    /**
     * payButton and cancelButton are reassigned each time a confirmation popup is built.
     * applyStyling runs once from onCreateView, before any popup exists, so its null checks skip
     * them.
     */
    Button payButton;
    Button cancelButton;

    // --- Data ---
    View rootView;
    PrefsManager prefs;
    /**
     * A new dialog is created on every showProgress or showAuthProgress call, replacing this
     * reference, and hideProgress dismisses only the dialog referenced here.
     */
    ProgressDialog2 progressDialog;
    ErrorDialog alertDialog;
    /**
     * Shared by both OTP sheets. Every caller that starts a timer cancels this one first, so only
     * one countdown is updating a sheet at any time.
     */
    CountDownTimer otpTimer;

    String transactionType = "add";
    /**
     * bankRefNo and txnId are filled from confirmTransfer's reply when that reply asks for an OTP,
     * and verifyTransferOtp sends them back. confirmTransfer resets both to empty before it parses
     * each reply.
     */
    String bankRefNo;
    String txnId;
    String confirmMessage;
    /**
     * responseAction, responseMessage and responseBody are overwritten by every callback.
     * showErrorDialog reads responseMessage, so a network-failure callback shows the message left
     * by the latest parsed reply, or the connectivity text when that is empty.
     */
    String responseAction;
    String verifyAction;
    String responseMessage;
    String responseBody = "";
    /**
     * Set by BankBranchSelectListener or by a successful fetchBeneficiaryName. ifscCode is sent by
     * registerBeneficiary, confirmTransfer and fetchBeneficiaryName, and bankName by
     * confirmTransfer and estimateTransfer. Typing into the IFSC or bank field afterwards does not
     * change them.
     */
    String ifscCode = "";
    String bankName = "";
    String otpStatus;
    String fcmToken;
    String dummyValue;
    /**
     * imageUrl, hintText and payAmount come from the latest estimate reply and are read when a
     * confirmation popup is built. payAmount is rendered as HTML on the pay button and is also
     * sent as charged_amt by confirmBeneficiaryName.
     */
    String imageUrl;
    String hintText;
    String payAmount;
    /**
     * Raw remaining limit from the fragment arguments. It is converted to the int remainingLimit
     * only when save is tapped.
     */
    String remainingLimitText;
    String totalAmount;
    /**
     * Sent as provider_key or op_code by every call except fetchBankList. registerBeneficiary also
     * checks it against "DMG" to pick which reply key holds the new beneficiary id.
     */
    String moneyType;
    String mobile;
    /**
     * Static, so pendingAction and beneficiaryId outlive this fragment instance. pendingAction is
     * set to "add" when a beneficiary OTP resend is tapped, and it is cleared when a beneficiary
     * OTP verification reply arrives.
     */
    static String pendingAction = "";
    /**
     * Filled by registerBeneficiary from trans_id or bene_id, then read by verifyBeneficiaryOtp,
     * resendBeneficiaryOtp and confirmTransfer. Because it is static, onDestroy and onDestroyView
     * clear it so a later instance does not send a stale id.
     */
    static String beneficiaryId;

    KeyValueAdapter confirmAdapter;
    com.androidquery.AQuery imageLoader;
    /**
     * Rebuilt from scratch on each fetchBankList reply and handed to a new BankBranchAdapter.
     */
    ArrayList<OrderRecord> bankList;
    private HashMap<String, Object> confirmData = new HashMap<>();
    BankBranchAdapter bankBranchAdapter;
    /**
     * Integer part of remainingLimitText, compared with the confirm amount in validateAndSubmit.
     */
    int remainingLimit;

    public BroadcastReceiver connectivityReceiver;

    /**
     * One watcher instance is shared by all six form fields; afterTextChanged works out which
     * field changed.
     */
    private TextWatcher fieldWatcher = new FieldErrorClearWatcher();

    @Override
    public void onClick(View v) {}

    // ==================== Lifecycle ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated first, because initializeDataFields looks up
        // coordinatorLayout inside rootView.
        rootView = inflater.inflate(R.layout.fr_new_baneficiary, container, false);
        initializeDataFields();
        // Runs asynchronously; the token arrives later and nothing below waits for it.
        fetchFcmToken();

        // Arguments override the empty defaults set by initializeDataFields. Without arguments,
        // transactionType stays empty and bindViews turns it into "add", while totalAmount,
        // remainingLimitText, moneyType and mobile stay null.
        if (getArguments() != null) {
            // Later decisions in the callbacks and in validateAndSubmit read
            // getArguments().getString("type") directly, not transactionType. Changing
            // transactionType therefore does not change which path registration or OTP success
            // takes.
            transactionType = getArguments().getString("type");
            totalAmount = getArguments().getString("totalamount");
            remainingLimitText = getArguments().getString("remaininglimit");
            moneyType = getArguments().getString("moneytype");
            mobile = getArguments().getString("mobile");
            Log.d("mobileIntent", mobile);
        }

        new String();
        // bindViews has to run before the listener below because it also sets saveButton's
        // listener to the fragment. Setting the listener here afterwards replaces that one, so
        // swapping the order would leave save doing nothing.
        bindViews();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A limit with a decimal point is parsed as a double and truncated. For
                    // example, "2500.75" becomes 2500, and "3000" is parsed directly to 3000.
                    if (remainingLimitText.indexOf(".") != -1) {
                        double remainingLimitDouble = Double.parseDouble(remainingLimitText);
                        remainingLimit = (int) remainingLimitDouble;
                    } else {
                        remainingLimit = Integer.parseInt(remainingLimitText);
                    }
                    // validateAndSubmit runs only if the limit parsed. A null or non-numeric limit
                    // throws, the catch logs it, and the tap has no visible effect.
                    validateAndSubmit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs after bindViews, because it styles the views that bindViews looked up.
        applyStyling();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // beneficiaryId is static, so it is cleared here and in onDestroyView to keep a new
        // instance of this fragment from reusing the previous beneficiary.
        beneficiaryId = "";
        ReportReceiver.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        beneficiaryId = "";
        // Unregistering is attempted only when a receiver was assigned. Any exception, such as one
        // for a receiver that was never registered, is logged and ignored.
        try {
            if (connectivityReceiver != null)
                getActivity().unregisterReceiver(connectivityReceiver);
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

    // ==================== Initialization ====================

    private void initializeDataFields() {
        prefs = new PrefsManager(getActivity());
        // An empty type is the marker that bindViews turns into "add" when no arguments replace
        // it.
        transactionType = new String();
        responseAction = new String();
        responseMessage = new String();
        otpStatus = new String();
        new String();
        ifscCode = new String();
        new String();
        // Also cleared at creation, because the static value may still hold an id from an earlier
        // instance.
        beneficiaryId = new String();
        // dummyValue starts empty, so confirmTransfer sends an empty dummy unless a transfer
        // confirmation popup's pay button ran first.
        dummyValue = new String();
        // coordinatorLayout is the anchor for the no-internet snackbar.
        coordinatorLayout = (RelativeLayout) rootView.findViewById(R.id.coordinatorLayout);
    }

    private void fetchFcmToken() {
        // Fetches the Firebase instance-id token asynchronously. fcmToken stays null until the
        // task succeeds and is left unchanged when the task fails.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        fcmToken = task.getResult().getToken();
                    }
                });
    }

    /**
     * Looks up every form view, builds the two OTP sheets, wires text watchers and click
     * listeners, and sets the save button and transfer section from transactionType. It must run
     * after onCreateView reads the arguments, because it reads totalAmount, remainingLimitText and
     * transactionType.
     */
    private void bindViews() {
        // Input layouts
        TextInputLayout txtInputMobile = (TextInputLayout) rootView.findViewById(R.id.input_mobile);
        EditText edtMobile = (EditText) rootView.findViewById(R.id.mobile);
        beneficiaryNameField = (EditText) rootView.findViewById(R.id.beneficiary);
        accountNoField = (AutoCompleteTextView) rootView.findViewById(R.id.account_no);
        bankNameField = (EditText) rootView.findViewById(R.id.bankname);
        ifscField = (EditText) rootView.findViewById(R.id.ifsc);
        amountField = (EditText) rootView.findViewById(R.id.amount);
        confirmAmountField = (EditText) rootView.findViewById(R.id.cnfrm_amount);
        getNameButton = (Button) rootView.findViewById(R.id.get_name);
        totalAmountText = (TextView) rootView.findViewById(R.id.total_amount);
        remainingAmountText = (TextView) rootView.findViewById(R.id.remaining_amount);

        verifyButton = (Button) rootView.findViewById(R.id.btn_verify);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);

        // Beneficiary OTP sheet
        beneficiaryOtpSheet = new BottomSheetDialog(getActivity());
        // The sheet view is inflated with no parent and attached through setContentView. Touches
        // outside do not cancel the sheet, and it stays hidden until showBeneficiaryOtp shows it.
        beneficiaryOtpView = getActivity().getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        beneficiaryOtpSheet.setContentView(beneficiaryOtpView);
        beneficiaryOtpSheet.setCanceledOnTouchOutside(false);
        beneficiaryOtpSheet.hide();
        beneficiaryConfirmButton = (Button) beneficiaryOtpView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button) beneficiaryOtpView.findViewById(R.id.resend_otp);
        beneficiaryOtpField = (EditText) beneficiaryOtpView.findViewById(R.id.otp_field);
        beneficiaryOtpWaiting = (TextView) beneficiaryOtpView.findViewById(R.id.otp_waiting);
        beneficiaryErrorText = (TextView) beneficiaryOtpView.findViewById(R.id.error_msg);
        otpTextView = (TextView) beneficiaryOtpView.findViewById(R.id.otp_text);

        // Transfer OTP sheet
        transferOtpSheet = new BottomSheetDialog(getActivity());
        transferOtpView = getActivity().getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        transferOtpSheet.setContentView(transferOtpView);
        transferOtpSheet.setCanceledOnTouchOutside(false);
        transferOtpSheet.hide();
        transferConfirmButton = (Button) transferOtpView.findViewById(R.id.btn_confirm);
        transferResendOtpButton = (Button) transferOtpView.findViewById(R.id.resend_otp);
        transferOtpField = (EditText) transferOtpView.findViewById(R.id.otp_field);
        transferOtpWaiting = (TextView) transferOtpView.findViewById(R.id.otp_waiting);
        transferErrorText = (TextView) transferOtpView.findViewById(R.id.error_msg);
        TextView txtOtp1 = (TextView) transferOtpView.findViewById(R.id.otp_text);
        // The starting text matches OTP_COUNTDOWN_SECONDS, and the transfer timer overwrites it on
        // its ticks.
        transferOtpWaiting.setText("Waiting for OTP : 30");

        // Input field layouts
        inputLayoutAccountNo = (TextInputLayout) rootView.findViewById(R.id.input_account_no);
        inputLayoutBankName = (TextInputLayout) rootView.findViewById(R.id.input_bankname);
        inputLayoutIfsc = (TextInputLayout) rootView.findViewById(R.id.input_ifsc);
        inputLayoutBeneficiary = (TextInputLayout) rootView.findViewById(R.id.input_beneficiary);
        inputLayoutAmount = (TextInputLayout) rootView.findViewById(R.id.input_amount);
        inputLayoutConfirmAmount = (TextInputLayout) rootView.findViewById(R.id.input_cnfrm_amount);

        // The IFSC field starts hidden. It appears when a picked bank has no IFSC or when
        // fetchBeneficiaryName succeeds.
        inputLayoutIfsc.setVisibility(View.GONE);
        transferLayout = (LinearLayout) rootView.findViewById(R.id.ll_transfer);

        // Text watchers
        accountNoField.addTextChangedListener(fieldWatcher);
        bankNameField.addTextChangedListener(fieldWatcher);
        ifscField.addTextChangedListener(fieldWatcher);
        beneficiaryNameField.addTextChangedListener(fieldWatcher);
        amountField.addTextChangedListener(fieldWatcher);
        confirmAmountField.addTextChangedListener(fieldWatcher);

        modeSpinner = (Spinner) rootView.findViewById(R.id.spne_mode);

        // Click listeners
        saveButton.setOnClickListener(this);
        beneficiaryConfirmButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        getNameButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);

        accountNoField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key event or the IME Next action starts
                // fetchBeneficiaryName with the current ifscCode. Returning true for every action
                // marks it handled, so the editor's default handling, such as moving focus on
                // Next, does not run.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard();
                    fetchBeneficiaryName();
                    Log.i("Frbenficar", "Enter pressed");
                }
                return true;
            }
        });

        getNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first missing value is flagged. The lookup itself reads the IFSC from
                // the IFSC field, not from ifscCode.
                if (accountNoField.getText().toString().equals("")) {
                    inputLayoutAccountNo.setError("Enter Account Name");
                } else if (bankNameField.getText().toString().equals("")) {
                    inputLayoutBankName.setError("Enter Bank Name");
                } else {
                    estimateBeneficiaryName();
                }
            }
        });

        // String.valueOf turns a missing argument into the text "null". For example, with no
        // totalamount argument the label reads "Total : ₹null".
        totalAmountText.setText("Total : \u20b9" + String.valueOf(totalAmount));
        remainingAmountText.setText("Remaining : \u20b9" + String.valueOf(remainingLimitText));

        // An empty type becomes "add", and the save button and transfer section keep their layout
        // defaults. "transfer" relabels the button and shows the amount section; any other type
        // relabels it "Save" and hides that section.
        if (transactionType.equals("")) {
            transactionType = "add";
        } else if (transactionType.equals("transfer")) {
            saveButton.setText("Transfer");
            transferLayout.setVisibility(View.VISIBLE);
        } else {
            saveButton.setText("Save");
            transferLayout.setVisibility(View.GONE);
        }

        // OTP button listeners
        beneficiaryConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An OTP that trims to empty is reported through showOtpError, which also restarts
                // the countdown. Otherwise verification needs an active network.
                if (beneficiaryOtpField.getText().toString().trim().length() == 0) {
                    showOtpError(beneficiaryOtpSheet, "Invalid OTP");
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

        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the pending OTP belongs to adding a beneficiary;
                // verifyBeneficiaryOtp clears it when its reply arrives.
                pendingAction = "add";
                if (isNetworkAvailable()) {
                    resendBeneficiaryOtp();
                } else {
                    showNoInternetSnackbar();
                }
            }
        });

        bankNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a bank requires an account number first. With one present and a network
                // available, tapping the bank field loads the bank list and opens the picker.
                if (accountNoField.getText().toString().length() <= 0) {
                    inputLayoutAccountNo.setError("Enter Account Number");
                } else if (isNetworkAvailable()) {
                    fetchBankList();
                } else {
                    showNoInternetSnackbar();
                }
            }
        });
    }

    // ==================== Progress Dialogs ====================

    private void showProgress() {
        // This dialog cannot be cancelled by the user; it stays until a callback calls
        // hideProgress.
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showAuthProgress() {
        // Used only by verifyTransferOtp. Unlike showProgress it does not call setCancelable.
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Authenticating...");
        progressDialog.setMessage("Verifying OTP");
        progressDialog.show();
    }

    private void hideProgress() {
        // Dismisses only the dialog last created by showProgress or showAuthProgress, since each
        // of those replaces progressDialog.
        progressDialog.dismiss();
    }

    // ==================== Error Dialogs ====================

    private void showAlert(Context context, String title, String message) {
    }

    /**
     * Shows estimateBeneficiaryName's rows in a full-screen popup, with the image from imageUrl,
     * hintText as the note and payAmount rendered as HTML on the pay button. Pay dismisses the
     * popup and calls confirmBeneficiaryName, which charges payAmount; cancel only dismisses it.
     * The mark-as-credit checkbox is left as the layout defines it.
     */
    private void showConfirmPopupNoCredit(HashMap<String, String> confirmRows, Map<String, String> linkedHashMap,
                                          int i, String s) {
        View popupView = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);
        bankRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) popupView.findViewById(R.id.expandedImage);
        TextView note = (FontTextView) popupView.findViewById(R.id.note);
        payButton = (Button) popupView.findViewById(R.id.btn_pay);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);

        confirmAdapter = new KeyValueAdapter(getActivity(), confirmRows);
        bankRecyclerView.setAdapter(confirmAdapter);
        // One AQuery instance loads imageUrl into both the small and the expanded image view by
        // switching its target with id().
        imageLoader = new com.androidquery.AQuery(popupView);
        imageLoader.id(imageView);
        imageLoader.image(imageUrl);
        imageLoader.id(expandedImage);
        imageLoader.image(imageUrl);
        note.setText(hintText);

        confirmPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        confirmPopup.setTouchable(true);
        confirmPopup.setOutsideTouchable(true);
        // A BitmapDrawable built from a null bitmap gives the popup a background that draws
        // nothing.
        Drawable transparentDrawable = new BitmapDrawable(getResources(), (Bitmap) null);
        confirmPopup.setBackgroundDrawable(transparentDrawable);
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);
        payButton.setText(Html.fromHtml(payAmount));
        confirmPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
                confirmBeneficiaryName();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });
    }

    public void showNoInternetSnackbar() {
        // LENGTH_INDEFINITE keeps the message up until RETRY is tapped or another snackbar
        // replaces it.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    public void showErrorDialog() {
        alertDialog = new ErrorDialog(getActivity());
        // A non-empty message from the last reply is shown under "Oops". A null or empty one falls
        // back to a generic connectivity message with an empty title.
        if (responseMessage != null && !responseMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(responseMessage);
        } else {
            alertDialog.setTitle("");
            alertDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // ==================== OTP Timers ====================

    public void startBeneficiaryOtpTimer() {
        // The label shows a counter that starts at OTP_COUNTDOWN_SECONDS and drops by one on each
        // tick; it does not use millisUntilFinished. After three ticks it reads "Waiting for OTP :
        // 27". When the countdown finishes, the resend button appears and the waiting label is
        // hidden.
        otpTimer = new CountDownTimer(30000, 1000) {
            int remainingTime = OTP_COUNTDOWN_SECONDS;

            public void onTick(long millisUntilFinished) {
                remainingTime--;
                beneficiaryOtpWaiting.setText("Waiting for OTP : " + remainingTime);
            }

            public void onFinish() {
                resendOtpButton.setVisibility(View.VISIBLE);
                beneficiaryOtpWaiting.setVisibility(View.GONE);
            }
        }.start();
    }

    public void startTransferOtpTimer() {
        // Counts down like the beneficiary timer, but onFinish hides both the transfer sheet's
        // resend button and its waiting label.
        otpTimer = new CountDownTimer(30000, 1000) {
            int remainingTime = OTP_COUNTDOWN_SECONDS;

            public void onTick(long millisUntilFinished) {
                remainingTime--;
                transferOtpWaiting.setText("Waiting for OTP : " + remainingTime);
            }

            public void onFinish() {
                transferResendOtpButton.setVisibility(View.GONE);
                transferOtpWaiting.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Returns the array stored under key. It returns null when jsonString is not a JSON object or
     * key is missing or not an array, so callers must expect null.
     */
    public JSONArray getJsonArray(String key, String jsonString) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(jsonString).getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
        return jsonArray;
    }

    public void showOtpError(BottomSheetDialog sheetDialog, String message) {
        // The sheet is told apart by identity. Only beneficiaryOtpSheet selects the beneficiary
        // views; any other sheet, including null, selects the transfer views.
        boolean addSheet = sheetDialog == beneficiaryOtpSheet;
        TextView waitingText = addSheet ? beneficiaryOtpWaiting : transferOtpWaiting, errorText = addSheet ? beneficiaryErrorText : transferErrorText;
        (addSheet ? resendOtpButton : transferResendOtpButton).setVisibility(View.GONE);
        waitingText.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
        if (otpTimer != null)
            otpTimer.cancel();
        waitingText.setVisibility(View.VISIBLE);
        if (addSheet) startBeneficiaryOtpTimer(); else startTransferOtpTimer();
    }

    /**
     * Shows estimateTransfer's rows in a full-screen popup with the mark-as-credit checkbox
     * hidden. Pay draws a new dummyValue, dismisses the popup, disables that popup's pay button
     * and starts registerBeneficiary, which leads on to confirmTransfer. The next popup builds a
     * fresh, enabled button.
     */
    public void showConfirmPopup(HashMap<String, String> confirmRows,
                                 Map<String, String> linkedHashMap, int i, String s) {
        View popupView = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);
        bankRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) popupView.findViewById(R.id.expandedImage);
        TextView note = (FontTextView) popupView.findViewById(R.id.note);
        payButton = (Button) popupView.findViewById(R.id.btn_pay);
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        CheckBox markAsCredit = (CheckBox) popupView.findViewById(R.id.markascredit);
        markAsCredit.setVisibility(View.GONE);

        confirmAdapter = new KeyValueAdapter(getActivity(), confirmRows);
        bankRecyclerView.setAdapter(confirmAdapter);
        imageLoader = new com.androidquery.AQuery(popupView);
        imageLoader.id(imageView);
        imageLoader.image(imageUrl);
        imageLoader.id(expandedImage);
        imageLoader.image(imageUrl);
        note.setText(hintText);

        confirmPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        confirmPopup.setTouchable(true);
        confirmPopup.setOutsideTouchable(true);
        Drawable transparentDrawable = new BitmapDrawable(getResources(), (Bitmap) null);
        confirmPopup.setBackgroundDrawable(transparentDrawable);
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);
        payButton.setText(Html.fromHtml(payAmount));
        confirmPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // generateDummyId returns a long; it is stored as text here and later sent as
                // dummy by confirmTransfer.
                dummyValue = String.valueOf(generateDummyId());
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
                payButton.setEnabled(false);
                registerBeneficiary();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {}

    // ==================== OTP Sheets ====================

    public void showBeneficiaryOtp(BottomSheetDialog sheetDialogFragment, String message) {
        beneficiaryOtpField.setText("");
        beneficiaryOtpWaiting.setVisibility(View.VISIBLE);
        beneficiaryErrorText.setVisibility(View.GONE);
        if (otpTimer != null)
            otpTimer.cancel();
        resendOtpButton.setVisibility(View.GONE);
        beneficiaryOtpWaiting.setVisibility(View.VISIBLE);
        if (sheetDialogFragment != null)
            sheetDialogFragment.show();
        startBeneficiaryOtpTimer();
    }

    /**
     * Does the same reset as showBeneficiaryOtp, but for the transfer sheet's views and timer.
     */
    public void showTransferOtp(BottomSheetDialog sheetDialogFragment, String message) {
        transferOtpField.setText("");
        transferOtpWaiting.setVisibility(View.VISIBLE);
        transferErrorText.setVisibility(View.GONE);
        if (otpTimer != null)
            otpTimer.cancel();
        transferResendOtpButton.setVisibility(View.GONE);
        transferOtpWaiting.setVisibility(View.VISIBLE);
        if (sheetDialogFragment != null)
            sheetDialogFragment.show();
        startTransferOtpTimer();
    }

    // ==================== API Calls ====================

    public void fetchBankList() {
        // Loads the bank list for the picker. Each element of the reply's data array becomes an
        // OrderRecord with id, IFSC code, bank, aeps, imps and short name. The picker opens only
        // if every element parsed.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "bank_details");
        params.put("admin_id", MODULE_ID);
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("appversion", APP_VERSION);
        params.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    bankList = new ArrayList<>();
                    responseBody = new String();
                    // The body is converted back to a JSON string so that org.json and AppUtils
                    // can read fields from it.
                    responseBody = ApiClient.getGson().toJson(response.body());
                    JSONArray jsonArray = getJsonArray("data", responseBody);
                    try {
                        // When data is missing or not an array, jsonArray is null and length()
                        // throws a NullPointerException. The outer catch logs it and hides the
                        // progress dialog, and the picker stays closed.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            OrderRecord bank = new OrderRecord();
                            bank.setId(jsonArray.getJSONObject(i).getString("id"));
                            bank.setIfscCode(jsonArray.getJSONObject(i).getString("ifsc_code"));
                            bank.setBankName(jsonArray.getJSONObject(i).getString("bank"));
                            bank.setAepsEnabled(jsonArray.getJSONObject(i).getString("aeps"));
                            bank.setImpsEnabled(jsonArray.getJSONObject(i).getString("imps"));
                            bank.setShortName(jsonArray.getJSONObject(i).getString("short_name"));
                            bankList.add(bank);
                        }
                        showBankList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    // ==================== Bank List Popup ====================

    class BankBranchSelectListener implements FiveFieldCallback {
        @Override
        public void onFiveFields(String id, String name, String shortName, String mode, String ifsc) {
            if (bankSearchPopup != null || bankSearchPopup.isShowing()) {
                bankSearchPopup.dismiss();
            }
            // Per the call in onBindViewHolder, shortName here holds the record's IFSC code and
            // name holds its short name. ifscCode, bankName and both fields take those values.
            ifscCode = shortName;
            bankName = name;
            bankNameField.setText(name);
            ifscField.setText(shortName);

            Log.d("ifsc", shortName);
            Log.d("bankename", name);
            new String().valueOf("ifsc new   " + shortName);
            Log.e("ifsc", id.toString());

            // An IFSC of "", the text "null" or "0" counts as missing. The IFSC field is then
            // shown for manual entry and the spinner is filled from transaction_mode.
            if (shortName.equals("") || shortName.equals("null") || shortName.equals("0")) {
                inputLayoutIfsc.setVisibility(View.VISIBLE);

                if (!mode.equals("1") && !getArguments().getString("type").equals("transfer")) {
                    showAlert(getActivity(), "Alert",
                            "We are experiencing high failures on this bank. Try Again Later.");
                }

                ArrayAdapter<String> spinnerAdapter =
                        new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                                getResources().getStringArray(R.array.transaction_mode));
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                modeSpinner.setAdapter(spinnerAdapter);
            } else {
                // With an IFSC present, the field stays hidden. The spinner is filled only when
                // the value passed as ifsc equals "0"; otherwise the method returns and the
                // spinner keeps whatever adapter it had before.
                inputLayoutIfsc.setVisibility(View.GONE);
                showAlert(getActivity(), "Alert",
                        "We are experiencing high failures on this bank. Try Again Later.");
                if (!ifsc.equals("0")) {
                    return;
                }

                ArrayAdapter<String> spinnerAdapter =
                        new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                                getResources().getStringArray(R.array.transaction_mode));
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                modeSpinner.setAdapter(spinnerAdapter);
            }
        }
    }

    public void showBankList() {
        // A new adapter over the freshly loaded list is built each time, so filter state from an
        // earlier picker does not carry over.
        bankBranchAdapter = new BankBranchAdapter(bankList, getActivity(), new BankBranchSelectListener());
        hideKeyboard();
        showBankSearchPopup();
    }

    /**
     * Lists banks by short name and filters them by prefix. filteredList is what the RecyclerView
     * counts and binds, while bankList stays the full list that filtering starts from.
     */
    public class BankBranchAdapter extends RecyclerView.Adapter<BankBranchAdapter.BankBranchViewHolder> implements Filterable {
        ArrayList<OrderRecord> bankList;
        ArrayList<OrderRecord> filteredList;
        FiveFieldCallback bankSelectListener;
        private final BankBranchFilter branchFilter = new BankBranchFilter();

        public BankBranchAdapter(ArrayList<OrderRecord> bankList, Context context,
                                 FiveFieldCallback bankSelectListener) {
            this.bankList = bankList;
            Activity activity = (Activity) context;
            // filteredList starts as the same list object as bankList, so before any filter runs,
            // the full list is shown.
            this.filteredList = bankList;
            this.bankSelectListener = bankSelectListener;
        }

        @Override
        public BankBranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BankBranchViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.bank_branch_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final BankBranchViewHolder holder, int position) {
            final OrderRecord item = filteredList.get(position);
            holder.cityNameView.setText(item.getShortName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting to the full list without a notify call changes what later counts
                    // and binds return; the rows on screen stay as they are until the next
                    // refresh.
                    filteredList = bankList;
                    // The arguments map record fields to callback parameters in this order:
                    // getId() to id, getShortName() to name, getIfscCode() to shortName,
                    // getAepsEnabled() to mode, and getImpsEnabled() to ifsc.
                    bankSelectListener.onFiveFields(item.getId(), item.getShortName(),
                            item.getIfscCode(), item.getAepsEnabled(), item.getImpsEnabled());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows filteredList, so it changes after publishResults replaces that
            // list.
            return filteredList.size();
        }

        @Override
        public android.widget.Filter getFilter() {
            return branchFilter;
        }

        public class BankBranchViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView cityNameView;

            public BankBranchViewHolder(View view) {
                super(view);
                itemView = view;
                cityNameView = (TextView) view.findViewById(R.id.city_name);
            }
        }

        class BankBranchFilter extends android.widget.Filter {
            /**
             * Matches case-insensitively on prefixes of either the short name or the IFSC code.
             * For example, with short name "ABC" and IFSC "XYZ0001", the query "ab" matches
             * through the name and "xy" matches through the IFSC, but "bc" matches neither.
             */
            protected android.widget.Filter.FilterResults performFiltering(CharSequence charSequence) {
                android.widget.Filter.FilterResults filterResults = new android.widget.Filter.FilterResults();
                ArrayList<OrderRecord> itemsToShow = new ArrayList<>();
                // When bankList is null, it is rebuilt as a copy of filteredList so later filters
                // have a full list to search.
                if (bankList == null) {
                    bankList = new ArrayList<>(filteredList);
                }
                // A null or empty query returns the full list itself, so clearing the search box
                // shows every bank again.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = bankList.size();
                    filterResults.values = bankList;
                } else {
                    String lowerCaseFilter = charSequence.toString().toLowerCase();
                    for (int i = 0; i < bankList.size(); i++) {
                        String data = bankList.get(i).getShortName();
                        String ifscCode = bankList.get(i).getIfscCode();
                        if (data.toLowerCase().startsWith(lowerCaseFilter.toString())
                                || ifscCode.toLowerCase().startsWith(lowerCaseFilter.toString())) {
                            // Matches are added as they are; filtering never changes the full list.
                            itemsToShow.add(bankList.get(i));
                        }
                    }
                    filterResults.count = itemsToShow.size();
                    filterResults.values = itemsToShow;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence,
                                          android.widget.Filter.FilterResults filterResults) {
                // Filter delivers results on the main thread, so replacing the list and notifying
                // here is done on the UI thread.
                filteredList = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }

    public void registerBeneficiary() {
        StringBuilder urlBuilder = new StringBuilder()
                .append("https://www.moneyportal.example/webservice/services.php")
                .append("type=").append("beneficiary_register")
                .append("&response=").append("remittance")
                .append("&remitterid=").append(AppState.getInstance().getRemitterId())
                .append("&bmobile=").append(AppState.getInstance().getRemitterMobile())
                .append("&bname=").append(beneficiaryNameField.getText().toString())
                .append("&ac_number=").append(accountNoField.getText().toString())
                .append("&ifsc_code=").append(ifscCode);
        String url = urlBuilder.toString();
        Log.d("urlbeneficiary", "" + url);

        // The request is sent from this parameter map. The name and account come from the form
        // fields, ifscCode and moneyType from earlier steps, and the remitter id and mobile from
        // AppState.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "addbeneficiary");
        params.put("response", "remittance");
        params.put("admin_id", MODULE_ID);
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("remitter_id", AppState.getInstance().getRemitterId());
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("name", beneficiaryNameField.getText().toString());
        params.put("account", accountNoField.getText().toString());
        params.put("ifsc", ifscCode);
        params.put("provider_key", moneyType);
        params.put("appversion", APP_VERSION);
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    responseBody = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    responseAction = AppUtils.getJsonString("Action", responseBody);
                    Log.d("addbeneficiary", "" + responseBody);

                    addBeneficiarySheet = new BottomSheetDialog(getActivity());

                    // Registration counts as successful only when Action is "1" and the message is
                    // exactly "Success".
                    if (responseAction.equals("1")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        if (responseMessage.equals("Success")) {
                            // For provider "DMG" the new id is read from trans_id; for any other
                            // provider it is read from bene_id.
                            if (moneyType.equals("DMG")) {
                                beneficiaryId = AppUtils.getJsonString("trans_id", responseBody);
                            } else {
                                beneficiaryId = AppUtils.getJsonString("bene_id", responseBody);
                            }
                            otpStatus = AppUtils.getJsonString("otp_status", responseBody);
                            // otp_status "1" means an OTP is required before the add completes.
                            // Otherwise a transfer goes straight on to confirmTransfer, while a
                            // plain add sets AppUtils.beneficiaryListChange to "update" and finishes the
                            // activity.
                            if (otpStatus.equals("1")) {
                                hideProgress();
                                showBeneficiaryOtp(beneficiaryOtpSheet, "");
                            } else {
                                hideProgress();
                                if (getArguments().getString("type").equals("transfer")) {
                                    confirmTransfer();
                                } else {
                                    hideProgress();
                                    AppUtils.beneficiaryListChange = "update";
                                    getActivity().finish();
                                }
                            }
                        } else {
                            // Action "1" with any message other than "Success" shows that message
                            // in the error dialog.
                            showErrorDialog();
                        }
                    } else {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    }
                    // Progress is hidden again here whichever branch ran; the branches above also
                    // hide it before opening the OTP sheet or finishing.
                    hideProgress();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Verifies the OTP typed into the beneficiary sheet for beneficiaryId. On success the sheet is
     * dismissed, and the "type" argument decides between confirmTransfer for a transfer and
     * finishing the activity for an add.
     */
    public void verifyBeneficiaryOtp() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiaryotp");
        params.put("admin_id", MODULE_ID);
        params.put("token", "" + prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("response", "remittance");
        params.put("remitter_id", AppState.getInstance().getRemitterId());
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("bene_id", beneficiaryId);
        params.put("otp", beneficiaryOtpField.getText().toString());
        params.put("provider_key", moneyType);
        params.put("appversion", APP_VERSION);
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideProgress();
                    responseBody = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    // Cleared on every reply that reaches this callback, whether or not the OTP
                    // was accepted.
                    pendingAction = "";
                    responseAction = AppUtils.getJsonString("Action", responseBody);
                    // Only Action "1" is taken as a verified OTP. Any other value counts as
                    // failure.
                    if (!responseAction.equals("1")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    } else {
                        hideProgress();
                        beneficiaryOtpSheet.dismiss();
                        if (getArguments().getString("type").equals("transfer")) {
                            confirmTransfer();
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
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Asks the server to send the beneficiary OTP again for beneficiaryId, using the remitter id
     * and mobile from AppState.
     */
    public void resendBeneficiaryOtp() {
        StringBuilder urlBuilder = new StringBuilder()
                .append("https://www.moneyportal.example/webservice/services.php")
                .append("type=").append("beneficiary_resend_otp")
                .append("&response=").append("remittance")
                .append("&remitterid=").append(AppState.getInstance().getRemitterId())
                .append("&bmobile=").append(AppState.getInstance().getRemitterMobile())
                .append("&bene_id=").append(beneficiaryId);
        String url = urlBuilder.toString();
        Log.d("urlbeneficiaryotpsend", "" + url);

        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiary_resend_otp");
        params.put("response", "remittance");
        params.put("admin_id", MODULE_ID);
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("remitterid", AppState.getInstance().getRemitterId());
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("bene_id", beneficiaryId);
        params.put("provider_key", moneyType);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideProgress();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    // On success only the message is stored; no dialog is shown and the countdown
                    // is not restarted. On failure the server's message is shown in the error
                    // dialog.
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
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Confirms a transfer OTP. It sends the bankRefNo and txnId from confirmTransfer's reply
     * together with the OTP typed into the transfer sheet, and shows the authentication progress
     * dialog while waiting.
     */
    public void verifyTransferOtp() {
        showAuthProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MoneyTransferConfirmotp");
        params.put("eDevice", DEVICE_TYPE);
        params.put("admin_id", MODULE_ID);
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("bankrefno", bankRefNo);
        params.put("txn_id", txnId);
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("otp", transferOtpField.getText().toString());
        params.put("provider_key", moneyType);
        params.put("appversion", APP_VERSION);
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    confirmMessage = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("remitterotp", "" + responseBody);
                    verifyAction = AppUtils.getJsonString("Action", responseBody);
                    // The sheet is dismissed before the result is checked, so after a rejected OTP
                    // the user sees the error dialog, not the sheet. An Action other than "0" or
                    // "1" only dismisses the sheet and progress, with no message.
                    transferOtpSheet.dismiss();
                    if (verifyAction.equals("0")) {
                        hideProgress();
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    } else if (verifyAction.equals("1")) {
                        // On success the reply's balance is saved to preferences before the
                        // success dialog. Its OK action sets AppUtils.beneficiaryListChange to
                        // "update" and finishes the activity.
                        hideProgress();
                        confirmMessage = AppUtils.getJsonString("message", responseBody);
                        prefs.writeString("balance", AppUtils.getJsonString("balance", responseBody));
                        if (confirmPopup != null && confirmPopup.isShowing()) {
                            confirmPopup.dismiss();
                        }
                        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(), "",
                                confirmMessage, "ok", new VoidCallback() {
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
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Sends the transfer using the account and amount fields, ifscCode, bankName, beneficiaryId,
     * the mode spinner's selected item and dummyValue. The spinner must have a selection:
     * getSelectedItem() returns null when it has no adapter or items, and its adapter is set only
     * in BankBranchSelectListener.
     */
    public void confirmTransfer() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MoneyTransferConfirm");
        params.put("eDevice", DEVICE_TYPE);
        params.put("account", accountNoField.getText().toString());
        params.put("amount", amountField.getText().toString());
        params.put("ifsc", ifscCode);
        params.put("admin_id", MODULE_ID);
        params.put("cust_name", AppState.getInstance().getCustomerName());
        params.put("bene_bank", bankName);
        params.put("bene_name", beneficiaryNameField.getText().toString());
        params.put("bene_id", beneficiaryId);
        params.put("mobileno", AppState.getInstance().getRemitterMobile());
        params.put("mode", modeSpinner.getSelectedItem().toString());
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("provider_key", moneyType);
        params.put("dummy", dummyValue);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    responseBody = new String();
                    responseMessage = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    bankRefNo = new String();
                    txnId = new String();
                    Log.d("responsevalue", "" + responseBody);
                    responseAction = AppUtils.getJsonString("Action", responseBody);
                    // With Action "1", a reply that has otp_status equal to "1" opens the transfer
                    // OTP sheet. One with otp_status set to any other value ends here with
                    // progress hidden. One without otp_status is a finished transfer.
                    if (responseAction.equals("1")) {
                        Log.d("estimatereachrge", "" + responseBody);
                        if (!AppUtils.getJsonString("Action", responseBody).equals("1")) {
                            return;
                        }
                        hideProgress();
                        if (new JSONObject(responseBody).has("otp_status")) {
                            if (!AppUtils.getJsonString("otp_status", responseBody).equals("1")) {
                                return;
                            }
                            // Kept for verifyTransferOtp, which must send both values back with
                            // the OTP.
                            bankRefNo = AppUtils.getJsonString("bankrefno", responseBody);
                            txnId = AppUtils.getJsonString("txn_id", responseBody);
                            showTransferOtp(transferOtpSheet, "");
                        } else {
                            hideProgress();
                            confirmMessage = AppUtils.getJsonString("message", responseBody);
                            // The new balance from the reply is saved to preferences before the
                            // success dialog. Its OK action sets AppUtils.beneficiaryListChange to
                            // "update" and finishes the activity.
                            prefs.writeString("balance", AppUtils.getJsonString("balance", responseBody));
                            if (confirmPopup != null && confirmPopup.isShowing()) {
                                confirmPopup.dismiss();
                            }
                            DialogManager.getInstance().showSecondarySuccessDialog(getActivity(), "",
                                    confirmMessage, "ok", new VoidCallback() {
                                        public void onDone() {
                                            AppUtils.beneficiaryListChange = "update";
                                            getActivity().finish();
                                            DialogManager.getInstance().dismissSecondaryDialog();
                                        }
                                    });
                        }
                    } else {
                        // Even with Action other than "1", an otp_status of "1" still opens the
                        // transfer OTP sheet. Only a reply without otp_status shows its message as
                        // an error.
                        hideProgress();
                        if (new JSONObject(responseBody).has("otp_status")) {
                            if (!AppUtils.getJsonString("otp_status", responseBody).equals("1")) {
                                return;
                            }
                            bankRefNo = AppUtils.getJsonString("bankrefno", responseBody);
                            txnId = AppUtils.getJsonString("txn_id", responseBody);
                            showTransferOtp(transferOtpSheet, "");
                        } else {
                            hideProgress();
                            responseMessage = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Asks the server for a quote on the typed amount. On Action "1" it stores the reply's image,
     * hint and pay amount, then shows the data rows in showConfirmPopup, whose pay button starts
     * registration.
     */
    public void estimateTransfer() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "MoneyTransferEstimate");
        params.put("eDevice", DEVICE_TYPE);
        params.put("account", accountNoField.getText().toString());
        params.put("amount", amountField.getText().toString());
        params.put("cust_name", AppState.getInstance().getCustomerName());
        params.put("bene_bank", bankName);
        params.put("admin_id", MODULE_ID);
        params.put("token", prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("provider_key", moneyType);
        params.put("appversion", APP_VERSION);
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideProgress();
                    responseBody = new String();
                    responseMessage = new String();
                    responseAction = new String();
                    imageUrl = new String();
                    payAmount = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    responseAction = AppUtils.getJsonString("Action", responseBody);
                    if (responseAction.equals("1")) {
                        Log.d("estimatereachrge", "" + responseBody);
                        String action = AppUtils.getJsonString("Action", responseBody);
                        hideProgress();
                        if (action.equals("1")) {
                            imageUrl = AppUtils.getJsonString("image", responseBody);
                            hintText = AppUtils.getJsonString("Hint", responseBody);
                            payAmount = AppUtils.getJsonString("pay_amt", responseBody);
                            try {
                                JSONObject rechargeObject = new JSONObject(responseBody).getJSONObject("data");
                                HashMap<String, String> dataMap = new HashMap<>();
                                // Each pass of the loop converts the whole data object, so the
                                // popup receives one map holding every key of data. An empty data
                                // object makes names() return null and throw; the catch logs it
                                // and no popup appears.
                                for (int i = 0; i < rechargeObject.names().length(); i++) {
                                    dataMap = (HashMap) ApiClient.getGson().fromJson(rechargeObject.toString(),
                                            new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {}.getType());
                                }
                                showConfirmPopup(dataMap, null, 0, null);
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
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Looks up the payee for the typed account number and the current ifscCode. On success it
     * fills the IFSC, bank and name fields and updates ifscCode and bankName from the reply.
     */
    public void fetchBeneficiaryName() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "beneficiary_get_name");
        params.put("account", accountNoField.getText().toString());
        params.put("ifsc", ifscCode);
        params.put("admin_id", MODULE_ID);
        params.put("token", "" + prefs.readString("token"));
        params.put("userid", prefs.readString("userid"));
        params.put("provider_key", moneyType);
        params.put("appversion", APP_VERSION);
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiClient.getService().postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideProgress();
                    responseBody = new String();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("responsevalueforbank", "" + responseBody);
                    responseAction = AppUtils.getJsonString("Action", responseBody);
                    // Actions "5" and "0" show the server's message. Any value other than "5", "0"
                    // or "1" only hides progress, with no message.
                    if (responseAction.equals("5")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    } else if (responseAction.equals("0")) {
                        responseMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    } else if (responseAction.equals("1")) {
                        inputLayoutIfsc.setVisibility(View.VISIBLE);
                        ifscField.setText(AppUtils.getJsonString("ifsc_code", responseBody));
                        bankNameField.setText(AppUtils.getJsonString("bank", responseBody));
                        bankName = AppUtils.getJsonString("bank", responseBody);
                        ifscCode = AppUtils.getJsonString("ifsc_code", responseBody);

                        // A missing or empty name clears the name field, so the user has to type
                        // it before validateAndSubmit accepts the form.
                        if (AppUtils.getJsonString("name", responseBody) == null
                                || AppUtils.getJsonString("name", responseBody).equals("")) {
                            beneficiaryNameField.setText("");
                        } else {
                            beneficiaryNameField.setText(AppUtils.getJsonString("name", responseBody));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    // ==================== Helpers ====================

    public long generateDummyId() {
        // Math.random() is in [0, 1), so the result lies between 3,333,300,000 and 3,333,399,999
        // after the cast truncates. For example, 0.5 gives 3,333,350,000.
        return (long) (Math.random() * 100000.0 + 3.3333E09);
    }

    /**
     * Applies font size, bold style and colours from preferences to the form and OTP views. Any
     * exception, such as an unparsable size or colour string, skips the rest of the styling
     * without an error.
     */
    void applyStyling() {
        try {
            String fontSize = prefs.readString("fontsize");
            if (fontSize != null && fontSize.length() > 0) {
                // The stored size is parsed as a float in sp; for example, "16" sets 16sp text on
                // each of the five fields.
                beneficiaryOtpField.setTextSize(Float.parseFloat(fontSize));
                accountNoField.setTextSize(Float.parseFloat(fontSize));
                amountField.setTextSize(Float.parseFloat(fontSize));
                bankNameField.setTextSize(Float.parseFloat(fontSize));
                beneficiaryNameField.setTextSize(Float.parseFloat(fontSize));
            }
            // fontstyle is read through a static PrefsManager call, unlike the instance reads
            // around it.
            if (PrefsManager.readBoolean("fontstyle")) {
                beneficiaryOtpField.setTypeface(null, Typeface.BOLD);
                accountNoField.setTypeface(null, Typeface.BOLD);
                amountField.setTypeface(null, Typeface.BOLD);
                bankNameField.setTypeface(null, Typeface.BOLD);
                beneficiaryNameField.setTypeface(null, Typeface.BOLD);
            }
            String color = prefs.readString("color");
            String fontColor = prefs.readString("fontcolor");
            // Colours are applied only when both fontcolor and color are set. Color.parseColor
            // needs a form such as "#RRGGBB" or a known colour name.
            if (fontColor != null && fontColor.length() > 0) {
                if (color != null && color.length() > 0) {
                    saveButton.setTextColor(Color.parseColor(fontColor));
                    saveButton.setBackgroundColor(Color.parseColor(color));
                    totalAmountText.setTextColor(Color.parseColor(fontColor));
                    resendOtpButton.setTextColor(Color.parseColor(fontColor));
                    remainingAmountText.setTextColor(Color.parseColor(fontColor));
                    beneficiaryOtpWaiting.setTextColor(Color.parseColor(fontColor));
                    otpTextView.setTextColor(Color.parseColor(fontColor));
                    beneficiaryOtpField.setTextColor(Color.parseColor(fontColor));
                    if (payButton != null)
                        payButton.setTextColor(Color.parseColor(fontColor));
                    if (cancelButton != null)
                        cancelButton.setTextColor(Color.parseColor(fontColor));
                    accountNoField.setTextColor(Color.parseColor(fontColor));
                    amountField.setTextColor(Color.parseColor(fontColor));
                    bankNameField.setTextColor(Color.parseColor(fontColor));
                    beneficiaryNameField.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void validateAndSubmit() {
        // Checks the fields in a fixed order and flags only the first problem. The amount checks
        // and the limit check apply only when the "type" argument is "transfer".
        try {
            if (accountNoField.getText().toString().length() == 0) {
                inputLayoutAccountNo.setError("*Invalid Account No.");
            } else if (bankNameField.getText().toString().length() == 0) {
                inputLayoutBankName.setError("*Invalid Bank Name");
            } else if (ifscField.getText().toString().length() == 0) {
                inputLayoutIfsc.setError("*Invalid IFSC Code");
            } else if (beneficiaryNameField.getText().toString().length() == 0) {
                inputLayoutBeneficiary.setError("*Invalid Beneficiary Name");
            } else if (getArguments().getString("type").equals("transfer")
                    && amountField.getText().toString().length() == 0) {
                inputLayoutAmount.setError("*Please Enter Amount");
            } else if (getArguments().getString("type").equals("transfer")
                    && confirmAmountField.getText().toString().length() == 0) {
                inputLayoutConfirmAmount.setError("*Please Enter Confirm amount");
            } else if (getArguments().getString("type").equals("transfer")
                    && !confirmAmountField.getText().toString().equals(amountField.getText().toString())) {
                inputLayoutConfirmAmount.setError("*Amount and Confirm Amount should be same");
            } else if (getArguments().getString("type").equals("transfer")) {
                // Integer.parseInt requires a whole-number amount. For example, "5000" against a
                // remainingLimit of 2500 shows the toast, "2000" continues to estimateTransfer,
                // and "100.50" throws, which the catch logs without any message.
                if (Integer.parseInt(confirmAmountField.getText().toString()) > remainingLimit) {
                    Toast.makeText(getActivity(), "Insufficient Customer Remaining Limit",
                            Toast.LENGTH_SHORT).show();
                } else {
                    estimateTransfer();
                }
            } else if (isNetworkAvailable()) {
                registerBeneficiary();
            } else {
                showNoInternetSnackbar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== Confirm Beneficiary Name ====================

    private void confirmBeneficiaryName() {
        // Confirms the payee's name after the user pays the amount quoted by
        // estimateBeneficiaryName. It sends payAmount as charged_amt, along with the IFSC field
        // text, the account and the mobile from the arguments.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_name_confirmation");
        params.put("userid", prefs.readString("userid"));
        params.put("admin_id", MODULE_ID);
        params.put("token", prefs.readString("token"));
        String deviceId = AppUtils.deviceId;
        // A null device id is sent as an empty string, so the parameter is always present.
        params.put("deviceid", deviceId == null ? "" : deviceId);
        params.put("op_code", moneyType);
        params.put("ifsc", ifscField.getText().toString());
        params.put("account", accountNoField.getText().toString());
        params.put("mobile", mobile);
        params.put("op_code", moneyType);
        params.put("eDevice", DEVICE_TYPE);
        params.put("charged_amt", payAmount);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseBody = new String();
                responseBody = ApiClient.getGson().toJson(response.body());
                responseMessage = new String();
                responseAction = new String();
                responseAction = AppUtils.getJsonString("Action", responseBody);
                responseMessage = AppUtils.getJsonString("message", responseBody);
                // On Action "1" the name field is filled from benename; otherwise the server's
                // message is shown.
                if (responseAction.equals("1")) {
                    beneficiaryNameField.setText(AppUtils.getJsonString("benename", responseBody));
                } else {
                    showErrorDialog();
                }
                hideProgress();
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    public void estimateBeneficiaryName() {
        // Asks for the charge to look up the payee's name and shows it through
        // showConfirmPopupNoCredit. The keyboard is hidden first so the progress dialog and popup
        // are not covered.
        hideKeyboard();
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_name_estimate");
        params.put("userid", prefs.readString("userid"));
        params.put("admin_id", MODULE_ID);
        params.put("token", prefs.readString("token"));
        String deviceId = AppUtils.deviceId;
        params.put("deviceid", deviceId == null ? "" : deviceId);
        params.put("op_code", moneyType);
        params.put("ifsc", ifscField.getText().toString());
        params.put("account", accountNoField.getText().toString());
        params.put("mobile", mobile);
        params.put("op_code", moneyType);
        params.put("eDevice", DEVICE_TYPE);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.postParams(params).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseBody = new String();
                responseBody = ApiClient.getGson().toJson(response.body());
                responseAction = new String();
                responseAction = AppUtils.getJsonString("Action", responseBody);
                imageUrl = new String();
                responseMessage = new String();
                responseMessage = AppUtils.getJsonString("message", responseBody);
                payAmount = new String();
                // When Action is not "1", the message is stored but no dialog appears; only the
                // progress dialog is hidden.
                if (responseAction.equals("1")) {
                    AppUtils.getJsonString("service_provider", responseBody);
                    imageUrl = AppUtils.getJsonString("image", responseBody);
                    Log.d("Image", imageUrl);
                    payAmount = AppUtils.getJsonString("pay_amt", responseBody);
                    try {
                        JSONObject rechargeObject = new JSONObject(responseBody).getJSONObject("data");
                        HashMap<String, String> dataMap = new HashMap<>();
                        for (int i = 0; i < rechargeObject.names().length(); i++) {
                            dataMap = (HashMap) ApiClient.getGson().fromJson(rechargeObject.toString(),
                                    new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {}.getType());
                        }
                        showConfirmPopupNoCredit(dataMap, null, 0, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hideProgress();
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable throwable) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so the keyboard is hidden whichever view in the
        // activity has focus.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports true only when there is an active network and it is connected; it reflects the
        // current state and does not test whether the server can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showBankSearchPopup() {
        // Opens the full-screen bank picker over bankNameField, showing the adapter from
        // showBankList. The search box filters it as the user types.
        View popupView = getLayoutInflater().inflate(R.layout.search_bank_branch, null);
        ImageView imgBackView = (ImageView) popupView.findViewById(R.id.img_back);
        EditText searchBankBranch = (EditText) popupView.findViewById(R.id.search_bank_branch);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recycleView);
        recyclerView.setAdapter(bankBranchAdapter);

        bankSearchPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        bankSearchPopup.setTouchable(true);
        bankSearchPopup.setOutsideTouchable(true);
        Drawable transparentDrawable = new BitmapDrawable(getResources(), (Bitmap) null);
        bankSearchPopup.setBackgroundDrawable(transparentDrawable);
        bankSearchPopup.setAnimationStyle(R.style.PopupAnimation);
        bankSearchPopup.getContentView().setFocusableInTouchMode(true);
        bankSearchPopup.getContentView().setFocusable(true);
        // Every key event that reaches the popup's content view is consumed, so the back image is
        // the way out of the picker.
        bankSearchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        bankSearchPopup.showAtLocation(bankNameField, Gravity.CENTER, 0, 0);

        imgBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankSearchPopup != null && bankSearchPopup.isShowing()) {
                    bankSearchPopup.dismiss();
                }
            }
        });

        searchBankBranch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change runs the adapter's filter with the whole current text, and its
                // results replace the shown list asynchronously.
                bankBranchAdapter.getFilter().filter(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });
    }

    // ==================== Inner Classes ====================

    class RetryClickListener implements View.OnClickListener {
        /**
         * Tapping RETRY dismisses the snackbar. If the network is still down, a new no-internet
         * snackbar is shown; otherwise nothing else happens.
         */
        @Override
        public void onClick(View view) {
            if (isNetworkAvailable()) {
                return;
            }
            showNoInternetSnackbar();
        }
    }

    /**
     * Clears a field's error as soon as its text changes. One instance serves all six fields, so
     * the method works out which field raised the event.
     */
    class FieldErrorClearWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            // Each field's current Editable hash is compared with the changed one, and the first
            // field in this order whose hash matches has its error cleared.
            if (accountNoField.getText().hashCode() == editable.hashCode()) {
                inputLayoutAccountNo.setErrorEnabled(false);
            } else if (bankNameField.getText().hashCode() == editable.hashCode()) {
                inputLayoutBankName.setErrorEnabled(false);
            } else if (ifscField.getText().hashCode() == editable.hashCode()) {
                inputLayoutIfsc.setErrorEnabled(false);
            } else if (beneficiaryNameField.getText().hashCode() == editable.hashCode()) {
                inputLayoutBeneficiary.setErrorEnabled(false);
            } else if (amountField.getText().hashCode() == editable.hashCode()) {
                inputLayoutAmount.setErrorEnabled(false);
            } else if (confirmAmountField.getText().hashCode() == editable.hashCode()) {
                inputLayoutConfirmAmount.setErrorEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
    }
}
