/*
 * Drives a money-transfer screen. The user types a remitter mobile and the code looks the remitter
 * up on the server. An RNF reply leads to registration behind an OTP; otherwise the remitter's
 * beneficiaries are listed with total and remaining limits. Tapping a beneficiary opens an amount
 * popup, then runs an estimate request, a confirm popup, a transfer request and, when the reply
 * asks, a transfer OTP; removing a beneficiary follows a similar request-then-OTP path. Every
 * request posts a field map through ApiClient, and replies share fields such as responseJson,
 * errorMessage, loadingDialog and one otpCountdownTimer, while AppState carries the remitter's
 * mobile, id and name between calls.
 */
package com.telvelin;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.BankDownAdapter;
import com.telvelin.adapters.BeneficiaryAdapter;
import com.telvelin.adapters.KeyValueAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.api.ProfileCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.UserProfile;
import com.telvelin.model2.BankItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneytransferActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Static, so it is shared by every instance of this screen. It is reset to true whenever a
     * beneficiary row is chosen for transfer and whenever the amount popup's Cancel is pressed.
     */
    static boolean canTransfer = true;
    /**
     * The beneficiary picked from the list. The row callbacks in listener write these, and
     * estimateTransfer, submitTransfer and the removal requests read them later, after their
     * asynchronous replies. Being static, they hold the last choice made on any instance of this
     * screen.
     */
    static String selectedBeneficiaryId, selectedBeneficiaryMobile, selectedAccountNumber, selectedBeneficiaryName, selectedBeneficiaryBank, selectedBeneficiaryIfsc;
    /**
     * Static and reassigned in every onCreate; it holds the view of the most recently created
     * instance and is cleared when that instance is destroyed.
     */
    static TextView remitterMobileText;

    /**
     * amountField and confirmAmountField stay null until showTransferDialog first inflates the
     * amount popup, which is why amountWatcher checks them for null. Each popup showing replaces
     * both with the fields of the new layout.
     */
    EditText fullNameField, lastNameField, confirmAmountField, amountField, remitterMobileField, pinCodeField, removeOtpField, remitterOtpField, transferOtpField, addRemitterOtpField;
    TextInputLayout remitterLayout, nameLayout, pinCodeLayout, lastNameLayout, amountLayout, confirmAmountLayout;
    /**
     * selectedTransferMode is written by the spinner listener. moneyType, read from the launching
     * intent, is sent as provider_key in every request. imageUrl, hintText and payAmount carry the
     * estimate reply into showRechargeConfirmPopup, and bankRefNo and txnId carry a held transfer
     * from submitTransfer into confirmTransferOtp.
     */
    String selectedTransferMode, moneyType, pageName, imageUrl, hintText, actionStatus, remitterResponse = "", fcmToken,
            dummyValue, bankRefNo, txnId, pendingAction, payAmount, removeActionStatus, estimateResponse, estimateActionCode, addRemitterAction, otpTitle;
    Button uploadKycButton, addBeneficiaryButton, fundTransferButton, continueButton, removeOtpConfirmButton, removeOtpResendButton, remitterOtpConfirmButton, remitterOtpResendButton,
            transferOtpConfirmButton, transferOtpResendButton, addRemitterOtpConfirmButton, addRemitterOtpResendButton, payButton, transferButton, popupCancelButton;
    Button_ipay transactionHistoryButton;
    RelativeLayout remitterDetailLayout, coordinatorLayout, scrollingLayout, bankDownLayout;
    LinearLayout changeRemitterLayout, bottomLayout, surchargeLayout, transferDetailLayout;
    Spinner transferModeSpinner;
    Toolbar toolbar;
    /**
     * Whole-number form of remainingLimit, recomputed on each Transfer tap. Any fraction is
     * dropped, so a remaining limit of 4999.99 becomes 4999.
     */
    int remainingLimitValue;
    boolean awaitingOtp;
    Intent navigationIntent;
    RecyclerView.Adapter bankDownAdapter;
    RecyclerView.LayoutManager bankDownLayoutManager;
    KeyValueAdapter confirmAdapter;
    /**
     * errorMessage is what showErrorDialog displays; an empty or null value selects the
     * connectivity text instead. totalLimit and remainingLimit hold the limit strings from the
     * last remitter lookup and start empty in onCreate. responseJson is overwritten by every reply
     * handler in turn.
     */
    String errorMessage, colorHex, responseJson = "", fontColorHex, totalLimit, remainingLimit;
    /**
     * Preferences wrapper created in onCreate. Each request reads the session token, userid and
     * network fields from it when the request is built, not when the screen opens.
     */
    PrefsManager sessionManager;
    ErrorDialog alertDialog;
    /**
     * Replaced by every showProcessingDialog or showAuthenticatingDialog call, so
     * hideLoadingDialog dismisses only the most recently created dialog.
     */
    ProgressDialog2 loadingDialog;
    public BroadcastReceiver receiver;
    /**
     * Rebuilt as a new list by each remitter lookup reply and handed to a new BeneficiaryAdapter
     * in showBeneficiaryList.
     */
    ArrayList<UserProfile> beneficiaryList;
    BeneficiaryAdapter beneficiaryAdapter;
    RecyclerView beneficiaryRecycler, bankDownRecycler, recyclerView;
    StringBuilder balanceBuilder;
    TextView toolbarTitle, userNameText, kycStatusText, totalAmountText, remainingAmountText, noDataText, scrollingText,
            removeOtpWaitingText, removeOtpErrorText, removeOtpPromptText, remitterOtpWaitingText, remitterOtpErrorText,
            transferOtpWaitingText, transferOtpErrorText, addRemitterOtpWaitingText, addRemitterOtpErrorText;
    FontTextView balanceText, payableText, surchargeText;
    FontBoldTextView brandTitleText;
    View removeOtpView, remitterOtpView, transferOtpView, addRemitterOtpView;
    BottomSheetDialog removeOtpSheet, remitterOtpSheet, transferOtpSheet, addRemitterOtpSheet;
    /**
     * One timer shared by all four OTP sheets. Each open and error path cancels the running timer
     * before starting its own, so at most one countdown runs at a time.
     */
    CountDownTimer otpCountdownTimer;
    /**
     * confirmPopup shows the estimate and the Pay button, and transferPopup collects the amount
     * and mode. Both are rebuilt from a freshly inflated layout on each showing.
     */
    PopupWindow confirmPopup, transferPopup;
    Menu optionsMenu;
    MenuItem filterMenuItem;
    SearchView searchView;
    CardView scrollingCard;
    ProgressBar progressBar;
    com.androidquery.AQuery imageLoader;

    /**
     * Filled by loadTransactionCategories and passed on through AppState before the transaction
     * history screen opens. Both lists are replaced on each reply.
     */
    ArrayList<String> categoryList = new ArrayList<>();
    ArrayList<HashMap<String, String>> categoryServiceList = new ArrayList<HashMap<String, String>>();
    String responseJsonUnused;

    /**
     * Shared by the name, pin code, amount and confirm-amount fields. It finds which field changed
     * by comparing the hash code of each field's current Editable with the one passed in. It then
     * clears only that field's layout error, so an error from a Continue or Transfer check
     * disappears as soon as the user edits the field.
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // fullNameField and pinCodeField are tested first with no null guard. Both are found
            // in onCreate before the watcher is attached to them, while the amount fields exist
            // only once showTransferDialog has run.
            if (fullNameField.getText().hashCode() == editable.hashCode()) {
                nameLayout.setErrorEnabled(false);
            } else if (pinCodeField.getText().hashCode() == editable.hashCode()) {
                pinCodeLayout.setErrorEnabled(false);
            } else if (amountField != null && amountField.getText().hashCode() == editable.hashCode()) {
                amountLayout.setErrorEnabled(false);
            } else if (confirmAmountField != null && confirmAmountField.getText().hashCode() == editable.hashCode()) {
                confirmAmountLayout.setErrorEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

    };

    String remitterResponseUnused;

    ArrayList<BankItem> bankList = new ArrayList<>();

    static {
        // Runs once when the class loads, before any instance is created, so AppCompat can load
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public MoneytransferActivity() {
        // the verifier is created but never installed
        new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                Log.d("hostname", "" + hostname);
                return new StrictHostnameVerifier()
                        .verify("reload.example", session);
            }
        };
    }

    /**
     * Dismisses only the dialog stored by the most recent showProcessingDialog or
     * showAuthenticatingDialog call. One of them must have run first, because loadingDialog is
     * null until then.
     */
    private void hideLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * Not cancelable, so neither a tap nor Back closes it while a request is in flight. The reply
     * or failure handler of the request is what dismisses it.
     */
    private void showProcessingDialog() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Used by the OTP confirm and resend requests. It makes no setCancelable call, so it keeps
     * whatever default ProgressDialog2 has.
     */
    private void showAuthenticatingDialog() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Authenticating...");
        loadingDialog.setMessage("Verifying OTP");
        loadingDialog.show();
    }

    /**
     * Parses content and returns the object stored under objectKey. A JSONException is swallowed
     * and null returned, whether it comes from malformed text, a missing key or a value that is
     * not an object, so callers must handle null.
     */
    public JSONObject parseJsonObject(String objectKey, String content) {
        JSONObject data = null;
        try {
            JSONObject object = new JSONObject(content);
            data = object.getJSONObject(objectKey);
            if (data != null) {
                if (!data.equals("null") && !data.equals("")) {
                    return data;
                }
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * Fetches the banks the server reports as down and lists them above the remitter entry. The
     * list is cleared first so a repeat call doesn't append to old rows. The progress bar stays
     * visible until the reply or the failure arrives.
     */
    void loadBankDownList() {
        bankList.clear();
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "BankServerDown");
        postParams.put("admin_id", "10001");
        postParams.put("token", "" + sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));

        ApiClient.getService().postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    actionStatus = AppUtils.getJsonString("Action", responseJson);
                    String message = AppUtils.getJsonString("message", responseJson);
                    progressBar.setVisibility(View.GONE);
                    // errorMessage isn't set on this path, so the dialog shows whatever an earlier
                    // reply left there, or the connectivity text if it is empty.
                    if (actionStatus.equals("5")) {
                        showErrorDialog();
                    }
                    // Action 1 reveals the panel before parsing. getString throws if any of the
                    // six keys is missing from an element; that jumps to the catch below with the
                    // panel already visible and no adapter attached, so none of the rows parsed so
                    // far appear.
                    if (actionStatus.equals("1")) {
                        bankDownLayout.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(responseJson);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            BankItem item = new BankItem();
                            JSONObject object = jsonArray.getJSONObject(i);
                            item.setId(object.getString("id"));
                            item.setBank(object.getString("bank"));
                            item.setImps(object.getString("imps"));
                            item.setStatus(object.getString("status"));
                            item.setIsDown(object.getString("is_down"));
                            item.setLogo(object.getString("logo"));
                            bankList.add(item);
                        }
                        // A new adapter is created on every reply instead of updating an existing
                        // one, which is why bankList is cleared at the start of the call.
                        bankDownAdapter = new BankDownAdapter(MoneytransferActivity.this, bankList);
                        bankDownRecycler.setAdapter(bankDownAdapter);
                        bankDownAdapter.notifyDataSetChanged();
                    } else {
                        bankDownLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showErrorDialog();
            }
        });

    }

    /**
     * Puts msg in the removal sheet and restarts the 30-second wait. The resend button is hidden
     * again and reappears only when the new countdown finishes, so an invalid-OTP error also
     * delays the next resend.
     */
    public void showRemoveOtpError(BottomSheetDialog sheet, String msg) {
        removeOtpResendButton.setVisibility(View.GONE);
        removeOtpWaitingText.setVisibility(View.VISIBLE);
        removeOtpErrorText.setVisibility(View.VISIBLE);
        removeOtpErrorText.setText(msg);

        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        removeOtpWaitingText.setVisibility(View.VISIBLE);
        startRemoveOtpTimer();
    }

    /**
     * Same error-and-restart handling as the removal sheet, applied to the remitter OTP sheet's
     * views and timer.
     */
    public void showRemitterOtpError(BottomSheetDialog sheet, String msg) {
        remitterOtpResendButton.setVisibility(View.GONE);
        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        remitterOtpErrorText.setVisibility(View.VISIBLE);
        remitterOtpErrorText.setText(msg);
        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        startRemitterOtpTimer();
    }

    /**
     * Same handling for the add-remitter OTP sheet. The shared timer is cancelled first so another
     * sheet's countdown can't finish later and change that sheet's views.
     */
    public void showAddRemitterOtpError(BottomSheetDialog sheet, String msg) {
        addRemitterOtpResendButton.setVisibility(View.GONE);
        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        addRemitterOtpErrorText.setVisibility(View.VISIBLE);
        addRemitterOtpErrorText.setText(msg);
        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        startAddRemitterOtpTimer();
    }

    /**
     * Same handling for the transfer OTP sheet. Because the transfer timer's onFinish also keeps
     * the resend button hidden, the button stays hidden after this countdown too.
     */
    public void showTransferOtpError(BottomSheetDialog sheet, String msg) {
        transferOtpResendButton.setVisibility(View.GONE);
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setText(msg);
        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        startTransferOtpTimer();
    }

    /**
     * Resets the removal sheet before showing it: an empty OTP field, no error, the resend button
     * hidden and the waiting text visible. The shared timer is cancelled first, or another sheet's
     * countdown would keep running and later reveal that sheet's resend button. A null sheet only
     * skips the show; the countdown still starts.
     */
    public void openRemoveOtpSheet(BottomSheetDialog sheet, String msg) {
        removeOtpField.setText("");
        removeOtpWaitingText.setVisibility(View.VISIBLE);
        removeOtpErrorText.setVisibility(View.GONE);
        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        removeOtpResendButton.setVisibility(View.GONE);
        removeOtpWaitingText.setVisibility(View.VISIBLE);
        if (sheet != null) {
            sheet.show();
        }
        startRemoveOtpTimer();
    }

    /**
     * Same reset-and-show sequence for the remitter OTP sheet. searchRemitter and lookupRemitter
     * call it when a lookup reply has otp_status 1.
     */
    public void openRemitterOtpSheet(BottomSheetDialog sheet, String msg) {
        remitterOtpField.setText("");
        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        remitterOtpErrorText.setVisibility(View.GONE);
        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        remitterOtpResendButton.setVisibility(View.GONE);
        remitterOtpWaitingText.setVisibility(View.VISIBLE);
        if (sheet != null) {
            sheet.show();
        }
        startRemitterOtpTimer();
    }

    /**
     * Same reset-and-show sequence for the add-remitter OTP sheet. addRemitter opens it whenever
     * its reply has otp_status 1.
     */
    public void openAddRemitterOtpSheet(BottomSheetDialog sheet, String msg) {
        addRemitterOtpField.setText("");
        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        addRemitterOtpErrorText.setVisibility(View.GONE);
        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        addRemitterOtpResendButton.setVisibility(View.GONE);
        addRemitterOtpWaitingText.setVisibility(View.VISIBLE);
        if (sheet != null) {
            sheet.show();
        }
        startAddRemitterOtpTimer();
    }

    /**
     * Same reset-and-show sequence for the transfer OTP sheet. submitTransfer opens it when a
     * transfer is held for an OTP.
     */
    public void openTransferOtpSheet(BottomSheetDialog sheet, String msg) {
        transferOtpField.setText("");
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        transferOtpErrorText.setVisibility(View.GONE);
        if (otpCountdownTimer != null) {
            otpCountdownTimer.cancel();
        }
        transferOtpResendButton.setVisibility(View.GONE);
        transferOtpWaitingText.setVisibility(View.VISIBLE);
        if (sheet != null) {
            sheet.show();
        }
        startTransferOtpTimer();
    }

    /**
     * Builds and shows the full-screen amount popup for the chosen beneficiary. The 'transfer to'
     * line uses title; onProfile has already copied the beneficiary details the later requests
     * need into the static selected fields. The mode label starts from the spinner's current item,
     * and the limit lines come from totalLimit and remainingLimit of the last lookup.
     */
    public void showTransferDialog(String adminID, String mobileNumber, int pos, String imageUrl, String title) {

        View layout = getLayoutInflater().inflate(R.layout.money_transfer_popup2, null);
        FontTextView txtTo = (FontTextView) layout.findViewById(R.id.txt_transfer_to);
        // Pans the window instead of resizing it when the keyboard opens, so the popup's amount
        // fields stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        amountField = (EditText) layout.findViewById(R.id.amount);
        confirmAmountField = (EditText) layout.findViewById(R.id.cnfrm_amount);
        transferButton = (Button) layout.findViewById(R.id.btn_transfer);
        popupCancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        transferModeSpinner = (Spinner) layout.findViewById(R.id.spne_mode);
        TextView transferTo = (TextView) layout.findViewById(R.id.txt_transfer_to);
        TextView total = (TextView) layout.findViewById(R.id.total_amount);
        TextView remaining = (TextView) layout.findViewById(R.id.remaining_amount);
        amountLayout = (TextInputLayout) layout.findViewById(R.id.input_amount);
        confirmAmountLayout = (TextInputLayout) layout.findViewById(R.id.input_cnfrm_amount);
        surchargeLayout = (LinearLayout) layout.findViewById(R.id.ll_surcharge);
        transferDetailLayout = (LinearLayout) layout.findViewById(R.id.ll_transfer_detail);
        surchargeText = (FontTextView) layout.findViewById(R.id.txt_surcharge);
        payableText = (FontTextView) layout.findViewById(R.id.txt_payable);
        FontTextView transferMode = (FontTextView) layout.findViewById(R.id.transfer_mode);
        // Reads the spinner's selection before any listener is attached, so the label shows the
        // layout's default mode until the user picks another.
        transferMode.setText(transferModeSpinner.getSelectedItem().toString());
        total.setText("Total : \u20b9" + totalLimit);
        remaining.setText("Remaining : \u20b9" + remainingLimit);
        FontTextView amount = (FontTextView) layout.findViewById(R.id.txt_amount);


        // A white font colour is swapped for black on these views. Any other value is applied as
        // is, and only that branch also colours the text of the two buttons. A value
        // Color.parseColor can't read throws, and the catch leaves every view after the failing
        // one with its default colour.
        try {
            if (fontColorHex.length() > 0 && fontColorHex != null) {
                if (fontColorHex.equals("#ffffff")) {
                    txtTo.setTextColor(Color.parseColor("#000000"));
                    amountField.setTextColor(Color.parseColor("#000000"));
                    confirmAmountField.setTextColor(Color.parseColor("#000000"));
                    transferTo.setTextColor(Color.parseColor("#000000"));
                    total.setTextColor(Color.parseColor("#000000"));
                    remaining.setTextColor(Color.parseColor("#000000"));
                    surchargeText.setTextColor(Color.parseColor("#000000"));
                    payableText.setTextColor(Color.parseColor("#000000"));
                    transferMode.setTextColor(Color.parseColor("#000000"));
                } else {
                    txtTo.setTextColor(Color.parseColor(fontColorHex));
                    transferButton.setTextColor(Color.parseColor(fontColorHex));
                    popupCancelButton.setTextColor(Color.parseColor(fontColorHex));
                    amountField.setTextColor(Color.parseColor(fontColorHex));
                    confirmAmountField.setTextColor(Color.parseColor(fontColorHex));
                    transferTo.setTextColor(Color.parseColor(fontColorHex));
                    total.setTextColor(Color.parseColor(fontColorHex));
                    remaining.setTextColor(Color.parseColor(fontColorHex));
                    surchargeText.setTextColor(Color.parseColor(fontColorHex));
                    payableText.setTextColor(Color.parseColor(fontColorHex));
                    transferMode.setTextColor(Color.parseColor(fontColorHex));
                }
            }
            // colorHex, the theme colour read from preferences in onCreate, becomes the background
            // of both popup buttons.
            if (colorHex.length() > 0 && colorHex != null) {
                transferButton.setBackgroundColor(Color.parseColor(colorHex));
                popupCancelButton.setBackgroundColor(Color.parseColor(colorHex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both fields come from the freshly inflated layout, so the watcher is attached once per
        // popup and does not stack on one field.
        confirmAmountField.addTextChangedListener(amountWatcher);
        amountField.addTextChangedListener(amountWatcher);

        transferTo.setText(getResources().getString(R.string.transfer_to) + " " + title);

        // Cancel first steps back from the surcharge view to the amount view when the surcharge
        // view is showing. Only a press on the amount view closes the popup.
        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canTransfer = true;
                if (surchargeLayout.getVisibility() == View.VISIBLE) {
                    surchargeLayout.setVisibility(View.GONE);
                    transferDetailLayout.setVisibility(View.VISIBLE);
                    transferButton.setText("Transfer");
                } else {
                    if (transferPopup != null && transferPopup.isShowing()) {
                        transferPopup.dismiss();
                    }
                }
            }
        });
        // -1 for both sizes is MATCH_PARENT, so the popup fills the window. Passing true makes it
        // focusable, which lets its edit fields take keyboard input.
        transferPopup = new PopupWindow(
                layout, -1, -1, true);
        transferPopup.setTouchable(true);
        transferPopup.setOutsideTouchable(true);
        // A non-null background, even a BitmapDrawable with no bitmap, is what lets PopupWindow
        // handle outside touches and Back on older platform versions; setOutsideTouchable alone is
        // not enough there.
        transferPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        transferPopup.setAnimationStyle(R.style.PopupAnimation);
        transferPopup.getContentView().setFocusableInTouchMode(true);
        transferPopup.getContentView().setFocusable(true);
        // The recycler only supplies a window to attach to. Gravity.CENTER with zero offsets
        // centres the popup in that window.
        transferPopup.showAtLocation(beneficiaryRecycler, Gravity.CENTER, 0, 0);

        transferButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: limit parsing, empty amount, empty confirm amount,
                // equality of the two texts, then the limit. A parse failure lands in the catch
                // and the tap does nothing visible. Examples are an empty remainingLimit, which is
                // its value before any lookup, or an amount typed as 100.5.
                try {
                    // A remaining limit with a decimal point is truncated, so 4999.99 becomes
                    // 4999. Without a point it is parsed directly, so 25000 stays 25000.
                    if (remainingLimit.indexOf(".") != -1) {
                        double remainingLimitDecimal = Double.parseDouble(remainingLimit);
                        remainingLimitValue = (int) remainingLimitDecimal;
                    } else {
                        remainingLimitValue = Integer.parseInt(remainingLimit);
                    }

                    if (amountField.getText().toString().length() == 0) {
                        String msg = getResources().getString(R.string.invalid_amount);
                        amountLayout.setError("*" + msg);
                    } else if (confirmAmountField.getText().toString().length() == 0) {
                        confirmAmountLayout.setError("*Invalid confirm amount");
                    } else if (confirmAmountField.getText().toString().equals(amountField.getText().toString())) {

                        // Example: amount and confirmation both 5000 with a remaining limit of
                        // 4999.99 gives 5000 > 4999, so the toast appears and no request is sent.
                        // An amount of 4999 passes and the estimate is requested.
                        if (Integer.parseInt(confirmAmountField.getText().toString()) > remainingLimitValue) {
                            Toast.makeText(MoneytransferActivity.this, "Insufficient Customer Remaining Limit", Toast.LENGTH_SHORT).show();
                        } else {
                            if (isNetworkAvailable()) {
                                // The popup closes before the estimate is requested.
                                // estimateTransfer still reads amountField, which keeps its text
                                // after the popup is dismissed.
                                transferPopup.dismiss();
                                estimateTransfer();
                            } else {
                                showNoInternetSnackbar();
                            }
                        }
                    } else {
                        confirmAmountLayout.setError("*Confirm amount is not equal to amount.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        transferModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the mode for the label; submitTransfer reads the spinner again itself.
                // IMPS and NEFT both redraw the limit lines with the same totalLimit and
                // remainingLimit, and any other mode changes only the label.
                selectedTransferMode = parent.getItemAtPosition(position).toString();
                if (selectedTransferMode.equals("IMPS")) {
                    total.setText("Total : \u20b9" + String.valueOf(totalLimit));
                    remaining.setText("Remaining : \u20b9" + String.valueOf(remainingLimit));
                } else if (selectedTransferMode.equals("NEFT")) {
                    total.setText("Total : \u20b9" + String.valueOf(totalLimit));
                    remaining.setText("Remaining : \u20b9" + String.valueOf(remainingLimit));
                }
                transferMode.setText(selectedTransferMode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Shows the estimate reply as key/value rows with the hint text, the image at imageUrl and a
     * Pay button labelled from payAmount. estimateTransfer sets those three fields just before
     * calling here. Pay leads on to submitTransfer, while Cancel only closes the popup.
     */
    public void showRechargeConfirmPopup(HashMap<String, String> hashmap, Map<String, String> extrasmap, final int pos, final String productId) {
        View layout = getLayoutInflater().inflate(R.layout.confirm_recharge_popup, null);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        ImageView icon = (ImageView) layout.findViewById(R.id.ic_service_provider);
        ImageView imageView = (ImageView) layout.findViewById(R.id.expandedImage);
        FontTextView txtTo = (FontTextView) layout.findViewById(R.id.note);
        payButton = (Button) layout.findViewById(R.id.btn_pay);
        popupCancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        CheckBox markasCredit = (CheckBox) layout.findViewById(R.id.markascredit);
        markasCredit.setVisibility(View.GONE);
        confirmAdapter = new KeyValueAdapter(MoneytransferActivity.this, hashmap);
        recyclerView.setAdapter(confirmAdapter);
        // AQuery is scoped to the inflated layout. id() selects the target view and image() loads
        // imageUrl into it, once for the icon and once for the expanded image.
        imageLoader = new com.androidquery.AQuery(layout);
        imageLoader.id(icon);
        imageLoader.image(imageUrl);
        imageLoader.id(imageView);
        imageLoader.image(imageUrl);
        txtTo.setText(hintText);
        confirmPopup = new PopupWindow(
                layout, -1, -1, true);
        confirmPopup.setTouchable(true);
        confirmPopup.setOutsideTouchable(true);
        confirmPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        confirmPopup.getContentView().setFocusableInTouchMode(true);
        confirmPopup.getContentView().setFocusable(true);
        // payAmount is rendered as HTML, so markup in the server's value shows as styled text on
        // the button.
        payButton.setText(Html.fromHtml(payAmount));
        confirmPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);


        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh dummyValue is drawn on each tap and sent with the transfer. The button
                // stays disabled until submitTransfer's reply re-enables it. After a network
                // failure it remains disabled, but its popup is already closed and the next
                // estimate builds a new one.
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
                dummyValue = String.valueOf(generateRandomId());
                payButton.setEnabled(false);
                submitTransfer();
            }

        });

        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPopup != null && confirmPopup.isShowing()) {
                    confirmPopup.dismiss();
                }
            }
        });
    }

    /**
     * Looks up the remitter typed into remitterMobileField. urlsearch is only logged; the request
     * itself sends postParams. Outcomes are tried in this order: Action 5, then otp_status 1,
     * then the TXN, RNF and ERR status codes.
     */
    public void searchRemitter() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=remitter_details" + "&mobileno=" + remitterMobileField.getText().toString();
        Log.d("urlbeneficiary", "" + urlsearch);
        // The processing dialog is dismissed at the start of onResponse and in onFailure.
        showProcessingDialog();
        // provider_key carries moneyType from the launching intent. The three network fields are
        // copied from preferences as stored.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "remitter");
        postParams.put("admin_id", "10001");
        postParams.put("token", "" + sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("mobileno", "" + remitterMobileField.getText().toString());
        postParams.put("provider_key", moneyType);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                hideLoadingDialog();
                try {
                    // These shared fields are reset before parsing. So when Action is 5, the error
                    // dialog finds errorMessage empty and shows the connectivity text instead of
                    // an older message.
                    actionStatus = new String();
                    responseJson = new String();
                    errorMessage = new String();

                    responseJson = ApiClient.getGson().toJson(response.body());
                    // A new list per reply, so beneficiaries of an earlier remitter never mix into
                    // this one.
                    beneficiaryList = new ArrayList<UserProfile>();
                    Log.d("searchnumber", "" + responseJson);
                    actionStatus = AppUtils.getJsonString("Action", responseJson);

                    String actionCode = AppUtils.getJsonString("statuscode", responseJson);
                    String otpStatus = AppUtils.getJsonString("otp_status", responseJson);

                    if (actionStatus.equals("5")) {
                        showErrorDialog();
                    } else if (otpStatus.equals("1")) {
                        // The remitter must confirm an OTP first. The reply to verifyRemitterOtp
                        // then fills the remitter view.
                        openRemitterOtpSheet(remitterOtpSheet, "");
                    } else {
                        if (actionCode.equals("TXN")) {
                            // TXN means the remitter exists: the scrolling notice is hidden and
                            // the screen switches to the remitter details.
                            scrollingCard.setVisibility(View.GONE);
                            if (AppUtils.getJsonString("statuscode", responseJson).equalsIgnoreCase("TXN")) {
                                JSONObject jsonObject = parseJsonObject("beneficiary", responseJson);
                                userNameText.setText(AppUtils.getJsonString("user_name", responseJson));
                                // AppState keeps the name, mobile and cust_id for later requests.
                                // estimateTransfer and submitTransfer send the name, and the
                                // removal, transfer and reload requests take the mobile and id
                                // from here instead of from the input field.
                                AppState.getInstance().setCustomerName(AppUtils.getJsonString("user_name", responseJson));
                                remitterMobileText.setText(AppUtils.getJsonString("cmobile", responseJson));
                                AppState.getInstance().setRemitterMobile(AppUtils.getJsonString("cmobile", responseJson));
                                AppState.getInstance().setRemitterId(AppUtils.getJsonString("cust_id", responseJson));
                                String totalAmount = AppUtils.getJsonString("total_limit", responseJson);
                                String utilize = AppUtils.getJsonString("remaining_limit", responseJson);
                                totalAmountText.setText("\u20b9" + totalAmount);
                                remainingAmountText.setText("\u20b9" + utilize);
                                // Stored as text. The Transfer button later turns remainingLimit
                                // into a whole number for its check.
                                totalLimit = AppUtils.getJsonString("total_limit", responseJson);
                                remainingLimit = AppUtils.getJsonString("remaining_limit", responseJson);
                                String getName = AppUtils.getJsonString("get_name", responseJson);
                                AppState.getInstance().setGetName(getName);
                                try {
                                    // A reply without a beneficiary array leaves the list empty,
                                    // and showBeneficiaryList then shows the no-data text. A
                                    // missing key in any element throws into the catch and skips
                                    // showBeneficiaryList, so the entry view stays up.
                                    JSONArray jsonArray = AppUtils.getJsonArray("beneficiary", responseJson);
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            UserProfile profile = new UserProfile();
                                            profile.setId(jsonArray.getJSONObject(i).getString("id"));
                                            profile.setName(jsonArray.getJSONObject(i).getString("name"));
                                            profile.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                            profile.setBank(jsonArray.getJSONObject(i).getString("bank"));
                                            profile.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                            profile.setLastSuccessDate(jsonArray.getJSONObject(i).getString("last_success_date"));
                                            profile.setIfsc(jsonArray.getJSONObject(i).getString("ifsc"));
                                            profile.setImps(jsonArray.getJSONObject(i).getString("imps"));
                                            beneficiaryList.add(profile);
                                        }
                                    }
                                    showBeneficiaryList();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (actionCode.equals("RNF")) {
                            // RNF means no remitter is registered for this mobile. Revealing the
                            // name, last-name and pin code inputs makes the next Continue tap call
                            // addRemitter instead of searching again.
                            nameLayout.setVisibility(View.VISIBLE);
                            lastNameField.setVisibility(View.VISIBLE);
                            lastNameLayout.setVisibility(View.VISIBLE);
                            pinCodeLayout.setVisibility(View.VISIBLE);
                            pinCodeField.setVisibility(View.VISIBLE);
                        } else if (actionCode.equals("ERR")) {
                            // ERR shows the server's message. A statuscode other than TXN, RNF or
                            // ERR changes nothing on screen.
                            errorMessage = AppUtils.getJsonString("message", responseJson);
                            showErrorDialog();
                        }
                    }
                    hideLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Sends the removal together with the OTP typed in the removal sheet; the row callback uses it
     * when adminId is 0. Action 0 shows the server's message and leaves the sheet open. Any other
     * Action closes the sheet and reloads the remitter by the stored mobile, so the removed row
     * drops out of the list.
     */
    public void confirmBeneficiaryRemoval() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=beneficiary_remove_validate&response=remittance" + "&remitterid=" + AppState.getInstance().getRemitterId() + "&bmobile=" + AppState.getInstance().getRemitterMobile() + "&bene_id=" + selectedBeneficiaryId + "&otp=" + removeOtpField.getText().toString();
        Log.d("urlbeneficiaryotpsend", "" + urlsearch);
        showProcessingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "beneficiary_remove");
        postParams.put("response", "remittance");
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");
        postParams.put("token", sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        // The remitter id and mobile come from AppState, as set by the last successful lookup, not
        // from the input field.
        postParams.put("remitterid", AppState.getInstance().getRemitterId());
        postParams.put("mobileno", AppState.getInstance().getRemitterMobile());
        postParams.put("bene_id", selectedBeneficiaryId);
        postParams.put("otp", removeOtpField.getText().toString());
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("provider_key", moneyType);


        ApiClient.getService().postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideLoadingDialog();
                    errorMessage = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    // removeActionStatus is shared with the other OTP replies, and each of them
                    // overwrites it.
                    removeActionStatus = AppUtils.getJsonString("Action", responseJson);
                    if (removeActionStatus.equals("0")) {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    } else {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        hideLoadingDialog();
                        removeOtpSheet.dismiss();
                        loadRemitterByStoredMobile();
                    }
                    hideLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Looks the remitter up by the mobile held in AppState instead of the input field, so it still
     * works after that field has changed or been cleared. Like searchRemitter it updates the
     * displayed limit texts and also totalLimit and remainingLimit, which the transfer popup
     * checks.
     */
    public void loadRemitterByStoredMobile() {

        String urlsearch = "https://www.app.example/webservice/services.php" + "type=remitter_details" + "&mobileno=" + AppState.getInstance().getRemitterMobile();
        Log.d("urlbeneficiary", "" + urlsearch);
        showProcessingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "remitter");
        postParams.put("mobileno", AppState.getInstance().getRemitterMobile());
        postParams.put("provider_key", moneyType);
        postParams.put("admin_id", "10001");
        postParams.put("eDevice", "ANDROID");
        postParams.put("token", sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));

        ApiClient.getService().postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                // Only a successful HTTP status is parsed. Any other status shows the error dialog
                // and empties responseJson.
                if (response.isSuccessful()) {
                    try {
                        actionStatus = new String();
                        responseJson = new String();
                        responseJson = ApiClient.getGson().toJson(response.body());
                        beneficiaryList = new ArrayList<UserProfile>();
                        Log.d("searchnumber", "" + responseJson);
                        actionStatus = AppUtils.getJsonString("Action", responseJson);
                        String actionCode = AppUtils.getJsonString("statuscode", responseJson);
                        if (actionStatus.equals("5")) {
                            showErrorDialog();
                        } else {
                            // Unlike searchRemitter, this handler has no otp_status branch and no
                            // separate RNF or ERR handling. Any statuscode other than TXN reveals
                            // the registration inputs.
                            if (actionCode.equals("TXN")) {
                                if (AppUtils.getJsonString("statuscode", responseJson).equalsIgnoreCase("TXN")) {
                                    JSONObject jsonObject = parseJsonObject("beneficiary", responseJson);
                                    userNameText.setText(AppUtils.getJsonString("user_name", responseJson));
                                    remitterMobileText.setText(AppUtils.getJsonString("cmobile", responseJson));
                                    AppState.getInstance().setRemitterMobile(AppUtils.getJsonString("cmobile", responseJson));
                                    AppState.getInstance().setRemitterId(AppUtils.getJsonString("cust_id", responseJson));
                                    String totalAmount = AppUtils.getJsonString("total_limit", responseJson);
                                    totalAmountText.setText("\u20b9" + totalAmount);
                                    String utilize = AppUtils.getJsonString("remaining_limit", responseJson);
                                    remainingAmountText.setText("\u20b9" + utilize);
                                    // The limits follow the fresh reply, so a popup opened after a
                                    // transfer or a removal checks against the new remaining
                                    // limit.
                                    totalLimit = totalAmount;
                                    remainingLimit = utilize;
                                    try {
                                        JSONArray jsonArray = AppUtils.getJsonArray("beneficiary", responseJson);
                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                UserProfile profile = new UserProfile();
                                                profile.setId(jsonArray.getJSONObject(i).getString("id"));
                                                profile.setName(jsonArray.getJSONObject(i).getString("name"));
                                                profile.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                                profile.setBank(jsonArray.getJSONObject(i).getString("bank"));
                                                profile.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                                profile.setLastSuccessDate(jsonArray.getJSONObject(i).getString("last_success_date"));
                                                profile.setIfsc(jsonArray.getJSONObject(i).getString("ifsc"));
                                                profile.setImps(jsonArray.getJSONObject(i).getString("imps"));
                                                beneficiaryList.add(profile);
                                            }
                                        } else {
                                            noDataText.setVisibility(View.VISIBLE);
                                            beneficiaryRecycler.setVisibility(View.GONE);
                                        }
                                        showBeneficiaryList();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                nameLayout.setVisibility(View.VISIBLE);
                                lastNameField.setVisibility(View.VISIBLE);
                                pinCodeLayout.setVisibility(View.VISIBLE);
                                pinCodeField.setVisibility(View.VISIBLE);
                            }
                        }
                        hideLoadingDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hideLoadingDialog();
                    showErrorDialog();
                    responseJson = "";
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Registers a remitter from the typed mobile, first name, last name and pin code. otp_status
     * decides first, whatever the Action: a value of 1 stores the new remitterid in AppState and
     * opens the add-remitter OTP sheet. Without an OTP, Action 1 hides the extra inputs and looks
     * the remitter up again, and any other Action shows the server's message.
     */
    public void addRemitter() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=remitter" + "&mobileno=" + remitterMobileField.getText().toString() + "&customer_name=" + fullNameField.getText().toString() + "&pincode_register=" + pinCodeField.getText().toString();
        showProcessingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "addremitter");
        postParams.put("admin_id", "10001");
        postParams.put("token", "" + sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("mobileno", "" + remitterMobileField.getText().toString());
        postParams.put("name", fullNameField.getText().toString());
        postParams.put("lastname", lastNameField.getText().toString());
        postParams.put("pincode", pinCodeField.getText().toString());
        postParams.put("eDevice", "ANDROID");
        postParams.put("provider_key", moneyType);
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    errorMessage = new String();
                    beneficiaryList = new ArrayList<UserProfile>();
                    addRemitterAction = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("responseaddremitter", "" + responseJson);
                    addRemitterAction = AppUtils.getJsonString("Action", responseJson);
                    String otpAction = AppUtils.getJsonString("otp_status", responseJson);
                    hideLoadingDialog();
                    if (addRemitterAction.equals("1")) {
                        hideLoadingDialog();
                        if (otpAction.equals("1")) {
                            // verifyAddRemitterOtp sends this id back together with the OTP.
                            AppState.getInstance().setRemitterId(AppUtils.getJsonString("remitterid", responseJson));
                            openAddRemitterOtpSheet(addRemitterOtpSheet, "");
                        } else {
                            errorMessage = AppUtils.getJsonString("message", responseJson);
                            // Hides the pin code and last-name inputs but leaves the name input
                            // visible, then searchRemitter repeats the lookup for the same mobile.
                            pinCodeLayout.setVisibility(View.GONE);
                            nameLayout.setVisibility(View.VISIBLE);
                            lastNameField.setVisibility(View.GONE);
                            lastNameLayout.setVisibility(View.GONE);
                            hideLoadingDialog();
                            searchRemitter();
                        }
                    } else {
                        if (otpAction.equals("1")) {
                            AppState.getInstance().setRemitterId(AppUtils.getJsonString("remitterid", responseJson));
                            hideLoadingDialog();
                            openAddRemitterOtpSheet(addRemitterOtpSheet, "");
                        } else {
                            errorMessage = AppUtils.getJsonString("message", responseJson);
                            hideLoadingDialog();
                            showErrorDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });
    }

    /**
     * Same request and reply handling as searchRemitter. The resend buttons of the remitter,
     * add-remitter and transfer OTP sheets use it to ask the server again about the typed mobile.
     * The one difference is the RNF branch, which reveals the name and pin code inputs but not the
     * last-name field.
     */
    public void lookupRemitter() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=remitter_details" + "&mobileno=" + remitterMobileField.getText().toString();
        Log.d("urlbeneficiary", "" + urlsearch);
        showProcessingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "remitter");
        postParams.put("admin_id", "10001");
        postParams.put("token", "" + sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("mobileno", "" + remitterMobileField.getText().toString());
        postParams.put("provider_key", moneyType);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                hideLoadingDialog();
                try {
                    actionStatus = new String();
                    responseJson = new String();
                    errorMessage = new String();

                    responseJson = ApiClient.getGson().toJson(response.body());
                    beneficiaryList = new ArrayList<UserProfile>();
                    Log.d("searchnumber", "" + responseJson);
                    actionStatus = AppUtils.getJsonString("Action", responseJson);
                    String actionCode = AppUtils.getJsonString("statuscode", responseJson);
                    String otpStatus = AppUtils.getJsonString("otp_status", responseJson);

                    if (actionStatus.equals("5")) {
                        showErrorDialog();
                    } else if (otpStatus.equals("1")) {
                        openRemitterOtpSheet(remitterOtpSheet, "");
                    } else {
                        if (actionCode.equals("TXN")) {
                            scrollingCard.setVisibility(View.GONE);
                            if (AppUtils.getJsonString("statuscode", responseJson).equalsIgnoreCase("TXN")) {
                                JSONObject jsonObject = parseJsonObject("beneficiary", responseJson);
                                userNameText.setText(AppUtils.getJsonString("user_name", responseJson));
                                AppState.getInstance().setCustomerName(AppUtils.getJsonString("user_name", responseJson));
                                remitterMobileText.setText(AppUtils.getJsonString("cmobile", responseJson));
                                AppState.getInstance().setRemitterMobile(AppUtils.getJsonString("cmobile", responseJson));
                                AppState.getInstance().setRemitterId(AppUtils.getJsonString("cust_id", responseJson));
                                String totalAmount = AppUtils.getJsonString("total_limit", responseJson);
                                String utilize = AppUtils.getJsonString("remaining_limit", responseJson);
                                totalAmountText.setText("\u20b9" + totalAmount);
                                remainingAmountText.setText("\u20b9" + utilize);
                                totalLimit = AppUtils.getJsonString("total_limit", responseJson);
                                remainingLimit = AppUtils.getJsonString("remaining_limit", responseJson);
                                String getName = AppUtils.getJsonString("get_name", responseJson);
                                AppState.getInstance().setGetName(getName);
                                try {
                                    JSONArray jsonArray = AppUtils.getJsonArray("beneficiary", responseJson);
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            UserProfile profile = new UserProfile();
                                            profile.setId(jsonArray.getJSONObject(i).getString("id"));
                                            profile.setName(jsonArray.getJSONObject(i).getString("name"));
                                            profile.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                            profile.setBank(jsonArray.getJSONObject(i).getString("bank"));
                                            profile.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                            profile.setLastSuccessDate(jsonArray.getJSONObject(i).getString("last_success_date"));
                                            profile.setIfsc(jsonArray.getJSONObject(i).getString("ifsc"));
                                            profile.setImps(jsonArray.getJSONObject(i).getString("imps"));
                                            beneficiaryList.add(profile);
                                        }
                                    }
                                    showBeneficiaryList();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (actionCode.equals("RNF")) {
                            nameLayout.setVisibility(View.VISIBLE);
                            pinCodeLayout.setVisibility(View.VISIBLE);
                            pinCodeField.setVisibility(View.VISIBLE);

                        } else if (actionCode.equals("ERR")) {
                            errorMessage = AppUtils.getJsonString("message", responseJson);
                            showErrorDialog();
                        }
                    }
                    hideLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Submits the removal OTP and is called by the removal sheet's Confirm button. Action 0 keeps
     * the sheet open and shows the server's message. Any other Action closes the sheet and reloads
     * the remitter. pendingAction is cleared as soon as a reply arrives, whatever the outcome.
     */
    public void sendBeneficiaryRemoveOtp() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=beneficiary_remove_validate&response=remittance" + "&remitterid=" + AppState.getInstance().getRemitterId() + "&bmobile=" + AppState.getInstance().getRemitterMobile() + "&bene_id=" + selectedBeneficiaryId + "&otp=" + removeOtpField.getText().toString();
        Log.d("urlbeneficiaryotpsend", "" + urlsearch);
        // Uses the authenticating dialog instead of the processing one. Both are stored in
        // loadingDialog, so hideLoadingDialog closes whichever was created last.
        showAuthenticatingDialog();

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "beneficiary_remove_otp");
        postParams.put("response", "remittance");
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");
        postParams.put("token", sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("remitterid", AppState.getInstance().getRemitterId());
        postParams.put("mobileno", AppState.getInstance().getRemitterMobile());
        postParams.put("bene_id", selectedBeneficiaryId);
        postParams.put("otp", removeOtpField.getText().toString());
        postParams.put("provider_key", moneyType);
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideLoadingDialog();
                    errorMessage = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    removeActionStatus = AppUtils.getJsonString("Action", responseJson);
                    pendingAction = "";
                    if (removeActionStatus.equals("0")) {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    } else {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        hideLoadingDialog();
                        removeOtpSheet.dismiss();
                        loadRemitterByStoredMobile();
                    }
                    hideLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Confirms the OTP typed in the remitter sheet for the mobile in the input field. statuscode
     * RNF is checked before Action, so an unregistered mobile always hides the sheet and reveals
     * the registration inputs. Otherwise Action 0 shows the server's message, and Action 1 closes
     * the sheet and, for TXN, fills the remitter view from this reply.
     */
    public void verifyRemitterOtp() {
        String urlSearch = "https://www.app.example/webservice/services.php" + "type=beneficiary_remove_validate&response=remittance" + "&remitterid=" + AppState.getInstance().getRemitterId() + "&bmobile=" + AppState.getInstance().getRemitterMobile() + "&bene_id=" + selectedBeneficiaryId + "&otp=" + removeOtpField.getText().toString();
        Log.d("urlbeneficiaryotpsend", "" + urlSearch);
        showAuthenticatingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "remitterotp");
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");
        postParams.put("token", sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("mobileno", remitterMobileField.getText().toString());
        postParams.put("otp", remitterOtpField.getText().toString());
        postParams.put("provider_key", moneyType);
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideLoadingDialog();
                    errorMessage = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("remitterotp", "" + responseJson);
                    removeActionStatus = AppUtils.getJsonString("Action", responseJson);
                    pendingAction = "";
                    String actionStatus = AppUtils.getJsonString("statuscode", responseJson);
                    if (actionStatus.equals("RNF")) {
                        remitterOtpSheet.hide();
                        nameLayout.setVisibility(View.VISIBLE);
                        pinCodeLayout.setVisibility(View.VISIBLE);
                        pinCodeField.setVisibility(View.VISIBLE);
                    } else {
                        if (removeActionStatus.equals("0")) {
                            errorMessage = AppUtils.getJsonString("message", responseJson);
                            showErrorDialog();
                        } else if (removeActionStatus.equals("1")) {
                            scrollingCard.setVisibility(View.GONE);
                            remitterOtpSheet.dismiss();
                            if (actionStatus.equals("TXN")) {
                                // searchRemitter is queued before this reply's values are applied.
                                // Its own reply arrives later and rewrites the same views, limits
                                // and beneficiary list.
                                searchRemitter();
                                userNameText.setText(AppUtils.getJsonString("user_name", responseJson));
                                AppState.getInstance().setCustomerName(AppUtils.getJsonString("user_name", responseJson));
                                remitterMobileText.setText(AppUtils.getJsonString("cmobile", responseJson));
                                AppState.getInstance().setRemitterMobile(AppUtils.getJsonString("cmobile", responseJson));
                                AppState.getInstance().setRemitterId(AppUtils.getJsonString("cust_id", responseJson));
                                String totalAmount = AppUtils.getJsonString("total_limit", responseJson);
                                String utilize = AppUtils.getJsonString("remaining_limit", responseJson);
                                totalAmountText.setText("\u20b9" + totalAmount);
                                remainingAmountText.setText("\u20b9" + utilize);
                                totalLimit = AppUtils.getJsonString("total_limit", responseJson);
                                remainingLimit = AppUtils.getJsonString("remaining_limit", responseJson);
                                String getName = AppUtils.getJsonString("get_name", responseJson);
                                AppState.getInstance().setGetName(getName);
                                try {
                                    JSONArray jsonArray = AppUtils.getJsonArray("beneficiary", responseJson);
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            UserProfile profile = new UserProfile();
                                            profile.setId(jsonArray.getJSONObject(i).getString("id"));
                                            profile.setName(jsonArray.getJSONObject(i).getString("name"));
                                            profile.setAccount(jsonArray.getJSONObject(i).getString("account"));
                                            profile.setBank(jsonArray.getJSONObject(i).getString("bank"));
                                            profile.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                            profile.setLastSuccessDate(jsonArray.getJSONObject(i).getString("last_success_date"));
                                            profile.setIfsc(jsonArray.getJSONObject(i).getString("ifsc"));
                                            profile.setImps(jsonArray.getJSONObject(i).getString("imps"));
                                            beneficiaryList.add(profile);
                                        }
                                    }
                                    showBeneficiaryList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (actionStatus.equals("RNF")) {
                                nameLayout.setVisibility(View.VISIBLE);
                                pinCodeLayout.setVisibility(View.VISIBLE);
                                pinCodeField.setVisibility(View.VISIBLE);
                            } else if (actionStatus.equals("ERR")) {
                                errorMessage = AppUtils.getJsonString("message", responseJson);
                                showErrorDialog();
                            }
                        } else if (actionStatus.equals("ERR")) {
                            errorMessage = AppUtils.getJsonString("message", responseJson);
                            showErrorDialog();
                        }
                    }

                    hideLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Confirms the OTP that addRemitter asked for. It sends the typed registration details and the
     * remitterid stored from that reply. Action is checked before statuscode, so RNF and ERR are
     * handled only when Action is neither 0 nor 1. Action 1 hides every registration input and
     * runs searchRemitter so the new remitter's details and beneficiaries load.
     */
    public void verifyAddRemitterOtp() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=beneficiary_remove_validate&response=remittance" + "&remitterid=" + AppState.getInstance().getRemitterId() + "&bmobile=" + AppState.getInstance().getRemitterMobile() + "&bene_id=" + selectedBeneficiaryId + "&otp=" + removeOtpField.getText().toString();
        Log.d("urlbeneficiaryotpsend", "" + urlsearch);
        showAuthenticatingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "addremitterotp");
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");
        postParams.put("token", sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("mobileno", "" + remitterMobileField.getText().toString());
        postParams.put("name", "" + fullNameField.getText().toString());
        postParams.put("pincode", "" + pinCodeField.getText().toString());
        postParams.put("mobileno", "" + remitterMobileField.getText().toString());
        postParams.put("remitterid", AppState.getInstance().getRemitterId());
        postParams.put("otp", addRemitterOtpField.getText().toString());
        postParams.put("provider_key", moneyType);
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    errorMessage = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("remitterAddotp", "" + responseJson);
                    removeActionStatus = AppUtils.getJsonString("Action", responseJson);
                    String actionStatus = AppUtils.getJsonString("statuscode", responseJson);

                    if (removeActionStatus.equals("0")) {
                        hideLoadingDialog();
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    } else if (removeActionStatus.equals("1")) {
                        scrollingCard.setVisibility(View.GONE);
                        addRemitterOtpSheet.dismiss();
                        nameLayout.setVisibility(View.GONE);
                        pinCodeLayout.setVisibility(View.GONE);
                        lastNameField.setVisibility(View.GONE);
                        lastNameLayout.setVisibility(View.GONE);
                        hideLoadingDialog();
                        pinCodeField.setVisibility(View.GONE);
                        searchRemitter();
                    } else if (actionStatus.equals("RNF")) {
                        hideLoadingDialog();
                        nameLayout.setVisibility(View.VISIBLE);
                        pinCodeLayout.setVisibility(View.VISIBLE);
                        pinCodeField.setVisibility(View.VISIBLE);
                    } else if (actionStatus.equals("ERR")) {
                        hideLoadingDialog();
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    }
                    hideLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Completes a transfer that submitTransfer held for an OTP, sending the bankRefNo and txnId
     * from that reply with the typed OTP. The sheet closes on every reply. Action 0 shows the
     * server's message and Action 1 finishes the transfer; any other Action just closes the sheet.
     */
    public void confirmTransferOtp() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=beneficiary_remove_validate&response=remittance" + "&remitterid=" + AppState.getInstance().getRemitterId() + "&bmobile=" + AppState.getInstance().getRemitterMobile() + "&bene_id=" + selectedBeneficiaryId + "&otp=" + removeOtpField.getText().toString();
        showAuthenticatingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "MoneyTransferConfirmotp");
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");
        postParams.put("token", sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("bankrefno", bankRefNo);
        postParams.put("txn_id", txnId);
        postParams.put("mobileno", AppState.getInstance().getRemitterMobile());
        postParams.put("otp", transferOtpField.getText().toString());
        postParams.put("provider_key", moneyType);
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));


        // only the keys are logged; the values hold the token and the OTP
        Log.d("confirmotp", "" + postParams.keySet().toString());
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideLoadingDialog();
                    errorMessage = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("MoneyTransferConfirmotp", "" + responseJson);
                    removeActionStatus = AppUtils.getJsonString("Action", responseJson);
                    transferOtpSheet.dismiss();
                    if (removeActionStatus.equals("0")) {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    } else if (removeActionStatus.equals("1")) {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        // The new balance is written to preferences and then read back for
                        // display, so the stored and shown values match.
                        sessionManager.writeString("balance", AppUtils.getJsonString("balance", responseJson));
                        try {

                            balanceBuilder = new StringBuilder();
                            balanceBuilder.append("\u20b9");
                            balanceBuilder.append(sessionManager.readString("balance"));
                            balanceText.setText(balanceBuilder);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The reload refreshes the remaining limit and the beneficiary list after
                        // the money has moved.
                        loadRemitterByStoredMobile();

                        if (confirmPopup != null && confirmPopup.isShowing()) {
                            confirmPopup.dismiss();
                        }

                        // At this point errorMessage holds the server's success text, which
                        // becomes the dialog's message.
                        DialogManager.getInstance().showSecondarySuccessDialog(MoneytransferActivity.this, "", errorMessage, "ok", new VoidCallback() {
                            @Override
                            public void onDone() {
                                DialogManager.getInstance().dismissSecondaryDialog();
                            }
                        });

                    }


                    hideLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Asks the server to price a transfer of the typed amount to the selected beneficiary. On
     * Action 1 the image, hint and pay amount are kept in fields, and the data object becomes the
     * rows of the confirm popup. Any other Action shows the server's message.
     */
    public void estimateTransfer() {
        showProcessingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "MoneyTransferEstimate");
        postParams.put("eDevice", "ANDROID");
        postParams.put("account", selectedAccountNumber);
        postParams.put("amount", amountField.getText().toString());
        postParams.put("cust_name", AppState.getInstance().getCustomerName());
        postParams.put("bene_bank", selectedBeneficiaryBank);
        postParams.put("admin_id", "10001");
        postParams.put("token", "" + sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("provider_key", moneyType);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideLoadingDialog();
                    errorMessage = new String();
                    responseJson = new String();
                    estimateResponse = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    estimateActionCode = AppUtils.getJsonString("Action", responseJson);
                    if (estimateActionCode.equals("1")) {
                        Log.d("estimatereachrge", "" + responseJson);
                        String actionStatus = AppUtils.getJsonString("Action", responseJson);
                        hideLoadingDialog();
                        if (actionStatus.equals("1")) {
                            imageUrl = AppUtils.getJsonString("image", responseJson);
                            hintText = AppUtils.getJsonString("Hint", responseJson);
                            payAmount = AppUtils.getJsonString("pay_amt", responseJson);
                            try {
                                JSONObject jsonObject = new JSONObject(responseJson);
                                JSONObject dataObject = jsonObject.getJSONObject("data");

                                HashMap<String, String> confirmRows = new HashMap<>();
                                // Each pass converts the whole data object, so confirmRows ends
                                // holding every key of data however many times the loop runs. An
                                // empty data object makes names() return null; the length call
                                // then throws, and the catch leaves no popup shown.
                                for (int i = 0; i < dataObject.names().length(); i++) {
                                    confirmRows = (HashMap) ApiClient.getGson().fromJson(dataObject.toString(),
                                            new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                            }.getType());
                                }

                                showRechargeConfirmPopup(confirmRows, null, 0, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        hideLoadingDialog();
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
                Log.d("dataerro", "" + t.getMessage());
                Log.d("datawilll", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends the transfer itself. It uses the selections made in onProfile, the typed amount, the
     * spinner's current mode and the dummyValue drawn when Pay was tapped. The reply either holds
     * the transfer for an OTP or completes it.
     */
    public void submitTransfer() {
        showProcessingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "MoneyTransferConfirm");
        postParams.put("eDevice", "ANDROID");
        postParams.put("account", selectedAccountNumber);
        postParams.put("mobileno", AppState.getInstance().getRemitterMobile());
        postParams.put("amount", amountField.getText().toString());
        postParams.put("ifsc", selectedBeneficiaryIfsc);
        postParams.put("admin_id", "10001");
        postParams.put("bene_name", selectedBeneficiaryName);
        postParams.put("bene_id", selectedBeneficiaryId);
        postParams.put("mode", transferModeSpinner.getSelectedItem().toString());
        postParams.put("token", "" + sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("provider_key", moneyType);
        postParams.put("appversion", "1.0.3");
        postParams.put("cust_name", AppState.getInstance().getCustomerName());
        postParams.put("bene_bank", selectedBeneficiaryBank);
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("dummy", dummyValue);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    hideLoadingDialog();
                    responseJson = new String();
                    estimateResponse = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    // bankRefNo and txnId are emptied before parsing, so references from an
                    // earlier transfer don't carry over into this one.
                    bankRefNo = new String();
                    txnId = new String();
                    // Re-enables the Pay button that its click handler disabled.
                    payButton.setEnabled(true);
                    estimateActionCode = AppUtils.getJsonString("Action", responseJson);
                    if (estimateActionCode.equals("1")) {
                        Log.d("transfer", "" + responseJson);
                        String actionStatus = AppUtils.getJsonString("Action", responseJson);
                        hideLoadingDialog();
                        if (actionStatus.equals("1")) {
                            JSONObject jsonObject = new JSONObject(responseJson);
                            // With Action 1, an otp_status of 1 holds the transfer and keeps the
                            // two references for confirmTransferOtp. Without it the transfer is
                            // complete, and the balance, limits and success dialog are updated at
                            // once, as in confirmTransferOtp.
                            if (jsonObject.has("otp_status") && AppUtils.getJsonString("otp_status", responseJson).equals("1")) {
                                bankRefNo = AppUtils.getJsonString("bankrefno", responseJson);
                                txnId = AppUtils.getJsonString("txn_id", responseJson);
                                Log.d("txnid1", txnId);
                                openTransferOtpSheet(transferOtpSheet, "");
                            } else {
                                errorMessage = AppUtils.getJsonString("message", responseJson);
                                sessionManager.writeString("balance", AppUtils.getJsonString("balance", responseJson));
                                try {
                                    balanceBuilder = new StringBuilder();
                                    balanceBuilder.append("\u20b9");
                                    balanceBuilder.append(sessionManager.readString("balance"));
                                    balanceText.setText(balanceBuilder);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadRemitterByStoredMobile();

                                if (confirmPopup != null && confirmPopup.isShowing()) {
                                    confirmPopup.dismiss();
                                }

                                DialogManager.getInstance().showSecondarySuccessDialog(MoneytransferActivity.this, "", errorMessage, "ok", new VoidCallback() {
                                    @Override
                                    public void onDone() {
                                        DialogManager.getInstance().dismissSecondaryDialog();
                                    }
                                });
                            }
                        }
                    } else {
                        // For any Action other than 1: an otp_status of 1 still opens the OTP
                        // sheet, an otp_status with another value shows nothing, and a missing
                        // otp_status shows the server's message.
                        JSONObject jsonObject = new JSONObject(responseJson);
                        if (jsonObject.has("otp_status")) {
                            if (AppUtils.getJsonString("otp_status", responseJson).equals("1")) {
                                bankRefNo = AppUtils.getJsonString("bankrefno", responseJson);
                                txnId = AppUtils.getJsonString("txn_id", responseJson);
                                Log.d("txnid", txnId);
                                openTransferOtpSheet(transferOtpSheet, "");
                            }
                        } else {
                            hideLoadingDialog();
                            errorMessage = AppUtils.getJsonString("message", responseJson);
                            showErrorDialog();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
                Log.d("dataerro", "" + t.getMessage());
                Log.d("datawilll", "" + t.getStackTrace());
            }
        });
    }

    /**
     * Starts removing the selected beneficiary. The row callback uses it when adminId is not 0,
     * and the removal sheet's resend button calls it too. Only Action 1 with message exactly
     * Success and otp_status 1 opens the removal OTP sheet. Action 1 with anything else shows
     * nothing, and any other Action shows the server's message.
     */
    public void removeBeneficiary() {
        String urlsearch = "https://www.app.example/webservice/services.php" + "type=beneficiary_remove&response=remittance&remitterid=" + AppState.getInstance().getRemitterId() + "&bene_id=" + selectedBeneficiaryId;
        Log.d("urlbeneficiary", "" + urlsearch);
        showProcessingDialog();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "beneficiary_remove");
        postParams.put("response", "remittance");
        postParams.put("admin_id", "10001");
        postParams.put("eDevice", "ANDROID");
        postParams.put("token", sessionManager.readString("token"));
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("remitterid", AppState.getInstance().getRemitterId());
        postParams.put("bene_id", selectedBeneficiaryId);
        postParams.put("mobileno", "" + AppState.getInstance().getRemitterMobile());
        postParams.put("provider_key", moneyType);
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));


        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                try {
                    responseJson = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    hideLoadingDialog();
                    String actionStatus = AppUtils.getJsonString("Action", responseJson);
                    // errorMessage is set before the branch, so the Success test and the error
                    // dialog read the same value.
                    errorMessage = AppUtils.getJsonString("message", responseJson);

                    if (actionStatus.equals("1")) {
                        if (errorMessage.equals("Success")) {
                            if (AppUtils.getJsonString("otp_status", responseJson).equals("1")) {
                                hideLoadingDialog();
                                openRemoveOtpSheet(removeOtpSheet, "");
                            }
                        }
                    } else {
                        errorMessage = AppUtils.getJsonString("message", responseJson);
                        hideLoadingDialog();
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoadingDialog();
                showErrorDialog();
            }
        });

    }

    /**
     * Math.random() returns a value in [0, 1), so the result lies in [3333300000, 3333400000). A
     * draw of 0.5 gives 50000 + 3333300000 = 3333350000. The cast to long drops any fraction.
     */
    public long generateRandomId() {
        return (long) (Math.random() * 100000.0 + 3.3333E9);
    }

    /**
     * Applies the font size, bold style, font colour and theme colour from preferences to the
     * entry screen and the removal sheet. Everything runs in one try, so the first failure
     * silently skips every later step. Examples are a stored font size of abc, which
     * Float.parseFloat rejects, or a colour Color.parseColor can't read.
     */
    void applyThemeStyling() {
        try {
            Log.d("Color", colorHex);

            String fontSizeValue = sessionManager.readString("fontsize");
            if (fontSizeValue != null && fontSizeValue.length() > 0) {
                removeOtpField.setTextSize(Float.parseFloat(fontSizeValue));
                fullNameField.setTextSize(Float.parseFloat(fontSizeValue));
                pinCodeField.setTextSize(Float.parseFloat(fontSizeValue));
                remitterMobileField.setTextSize(Float.parseFloat(fontSizeValue));
            }
            // readBoolean is called on the PrefsManager class, not on the sessionManager instance.
            if (PrefsManager.readBoolean("fontstyle")) {
                removeOtpField.setTypeface(null, Typeface.BOLD);
                fullNameField.setTypeface(null, Typeface.BOLD);
                pinCodeField.setTypeface(null, Typeface.BOLD);
                remitterMobileField.setTypeface(null, Typeface.BOLD);
            }

            if (fontColorHex.length() > 0 && fontColorHex != null) {
                // The font check compares against six-digit #ffffff, while the background check
                // below compares against eight-digit #ffffffff, so each matches only its own exact
                // stored form.
                if (fontColorHex.equals("#ffffff")) {
                    removeOtpField.setTextColor(Color.parseColor("#000000"));
                    removeOtpWaitingText.setTextColor(Color.parseColor("#000000"));
                    removeOtpErrorText.setTextColor(Color.parseColor("#000000"));
                    removeOtpPromptText.setTextColor(Color.parseColor("#000000"));
                    fullNameField.setTextColor(Color.parseColor("#000000"));
                    pinCodeField.setTextColor(Color.parseColor("#000000"));
                    userNameText.setTextColor(Color.parseColor("#000000"));
                    kycStatusText.setTextColor(Color.parseColor("#000000"));
                    totalAmountText.setTextColor(Color.parseColor("#000000"));
                    remainingAmountText.setTextColor(Color.parseColor("#000000"));
                    remitterMobileField.setTextColor(Color.parseColor("#000000"));
                    noDataText.setTextColor(Color.parseColor("#000000"));
                    brandTitleText.setTextColor(Color.parseColor("#000000"));

                } else {
                    toolbarTitle.setTextColor(Color.parseColor(fontColorHex));
                    removeOtpConfirmButton.setTextColor(Color.parseColor(fontColorHex));
                    removeOtpResendButton.setTextColor(Color.parseColor(fontColorHex));
                    removeOtpField.setTextColor(Color.parseColor(fontColorHex));
                    removeOtpWaitingText.setTextColor(Color.parseColor(fontColorHex));
                    removeOtpErrorText.setTextColor(Color.parseColor(fontColorHex));
                    removeOtpPromptText.setTextColor(Color.parseColor(fontColorHex));
                    fullNameField.setTextColor(Color.parseColor(fontColorHex));
                    pinCodeField.setTextColor(Color.parseColor(fontColorHex));
                    uploadKycButton.setTextColor(Color.parseColor(fontColorHex));
                    addBeneficiaryButton.setTextColor(Color.parseColor(fontColorHex));
                    fundTransferButton.setTextColor(Color.parseColor(fontColorHex));
                    transactionHistoryButton.setTextColor(Color.parseColor(fontColorHex));
                    continueButton.setTextColor(Color.parseColor(fontColorHex));
                    userNameText.setTextColor(Color.parseColor(fontColorHex));
                    kycStatusText.setTextColor(Color.parseColor(fontColorHex));
                    totalAmountText.setTextColor(Color.parseColor(fontColorHex));
                    remainingAmountText.setTextColor(Color.parseColor(fontColorHex));
                    remitterMobileField.setTextColor(Color.parseColor(fontColorHex));
                    noDataText.setTextColor(Color.parseColor(fontColorHex));
                    brandTitleText.setTextColor(Color.parseColor(fontColorHex));
                }
            }
            // A white theme colour falls back to colorPrimary on three views. An empty one leaves
            // the layout's colours alone. Anything else is parsed and applied to seven views, the
            // bottom bar among them.
            if (colorHex.equals("#ffffffff")) {
                continueButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                removeOtpConfirmButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else if (!colorHex.equals("")) {
                bottomLayout.setBackgroundColor(Color.parseColor(colorHex));
                continueButton.setBackgroundColor(Color.parseColor(colorHex));
                toolbar.setBackgroundColor(Color.parseColor(colorHex));
                removeOtpConfirmButton.setBackgroundColor(Color.parseColor(colorHex));
                addBeneficiaryButton.setBackgroundColor(Color.parseColor(colorHex));
                fundTransferButton.setBackgroundColor(Color.parseColor(colorHex));
                transactionHistoryButton.setBackgroundColor(Color.parseColor(colorHex));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. Clearing the stored mobile keeps a later onResume from
        // reloading this remitter, and ParentActivity is then started explicitly.
        super.onBackPressed();
        AppState.getInstance().setRemitterMobile("");

        Intent intent = new Intent(MoneytransferActivity.this, ParentActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the four OTP sheets, finds the screen's views and wires every button. It then
        // applies theme styling and starts the bank-down and scrolling-notice requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_new);
        bankDownLayout = (RelativeLayout) findViewById(R.id.bankDownRecyclerviewLayout);
        changeRemitterLayout = (LinearLayout) findViewById(R.id.ll_change_remitter);
        remitterDetailLayout = (RelativeLayout) findViewById(R.id.rl_remitter_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        balanceText = (FontTextView) findViewById(R.id.bal_title);
        setSupportActionBar(toolbar);
        brandTitleText = (FontBoldTextView) findViewById(R.id.textBelowBank);
        // Each sheet gets its own inflated copy of the same OTP layout, so the four sets of
        // confirm, resend, field and text views are independent.
        removeOtpSheet = new BottomSheetDialog(this);
        removeOtpView = this.getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        remitterOtpView = this.getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        dummyValue = new String();
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        new String();
        // The FCM token arrives asynchronously. A failed task leaves fcmToken null.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                fcmToken = task.getResult().getToken();
            }
        });
        removeOtpSheet.setContentView(removeOtpView);
        // Outside taps don't close the sheets; the reply and resend handlers close them.
        removeOtpSheet.setCanceledOnTouchOutside(false);
        removeOtpSheet.hide();
        removeOtpConfirmButton = (Button) removeOtpView.findViewById(R.id.btn_confirm);
        removeOtpResendButton = (Button) removeOtpView.findViewById(R.id.resend_otp);
        removeOtpField = (EditText) removeOtpView.findViewById(R.id.otp_field);
        removeOtpWaitingText = (TextView) removeOtpView.findViewById(R.id.otp_waiting);
        removeOtpErrorText = (TextView) removeOtpView.findViewById(R.id.error_msg);
        removeOtpPromptText = (TextView) removeOtpView.findViewById(R.id.otp_text);
        remitterOtpSheet = new BottomSheetDialog(this);
        remitterOtpView = this.getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        remitterOtpSheet.setContentView(remitterOtpView);
        remitterOtpSheet.setCanceledOnTouchOutside(false);
        remitterOtpSheet.hide();
        remitterOtpConfirmButton = (Button) remitterOtpView.findViewById(R.id.btn_confirm);
        remitterOtpResendButton = (Button) remitterOtpView.findViewById(R.id.resend_otp);
        remitterOtpField = (EditText) remitterOtpView.findViewById(R.id.otp_field);
        remitterOtpWaitingText = (TextView) remitterOtpView.findViewById(R.id.otp_waiting);
        remitterOtpErrorText = (TextView) remitterOtpView.findViewById(R.id.error_msg);
        TextView textBelowOtpPhoto = (TextView) remitterOtpView.findViewById(R.id.otp_text);
        transferOtpSheet = new BottomSheetDialog(this);
        transferOtpView = this.getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        transferOtpSheet.setContentView(transferOtpView);
        transferOtpSheet.setCanceledOnTouchOutside(false);
        transferOtpSheet.hide();
        transferOtpConfirmButton = (Button) transferOtpView.findViewById(R.id.btn_confirm);
        transferOtpResendButton = (Button) transferOtpView.findViewById(R.id.resend_otp);
        transferOtpField = (EditText) transferOtpView.findViewById(R.id.otp_field);
        transferOtpWaitingText = (TextView) transferOtpView.findViewById(R.id.otp_waiting);
        transferOtpErrorText = (TextView) transferOtpView.findViewById(R.id.error_msg);
        TextView textBelowTransferOtpPhoto = (TextView) transferOtpView.findViewById(R.id.otp_text);
        addRemitterOtpSheet = new BottomSheetDialog(this);
        addRemitterOtpView = this.getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        addRemitterOtpSheet.setContentView(addRemitterOtpView);
        addRemitterOtpSheet.setCanceledOnTouchOutside(false);
        addRemitterOtpSheet.hide();
        addRemitterOtpConfirmButton = (Button) addRemitterOtpView.findViewById(R.id.btn_confirm);
        addRemitterOtpResendButton = (Button) addRemitterOtpView.findViewById(R.id.resend_otp);
        addRemitterOtpField = (EditText) addRemitterOtpView.findViewById(R.id.otp_field);
        addRemitterOtpWaitingText = (TextView) addRemitterOtpView.findViewById(R.id.otp_waiting);
        addRemitterOtpErrorText = (TextView) addRemitterOtpView.findViewById(R.id.error_msg);
        TextView textBelowAddRemitterOtpPhoto = (TextView) addRemitterOtpView.findViewById(R.id.otp_text);
        lastNameField = (Edittext_ipay) findViewById(R.id.fulllastname);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        scrollingText = (TextView) findViewById(R.id.scrollingText);
        scrollingCard = (CardView) findViewById(R.id.scrollingCard);
        lastNameLayout = (TextInputLayout) findViewById(R.id.lastname);
        scrollingLayout = (RelativeLayout) findViewById(R.id.scrollingLayout);
        // The preferences wrapper must exist before the balance and colour reads below and before
        // any request is built.
        sessionManager = new PrefsManager(MoneytransferActivity.this);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        bankDownRecycler = (RecyclerView) findViewById(R.id.bankDownRecyclerView);
        bankDownLayoutManager = new LinearLayoutManager(this);
        bankDownRecycler.setLayoutManager(bankDownLayoutManager);
        // The balance from preferences is shown at once. colorHex and fontColorHex, read here, are
        // used by applyThemeStyling and by every transfer popup.
        try {

            balanceBuilder = new StringBuilder();
            balanceBuilder.append("\u20b9");
            balanceBuilder.append(sessionManager.readString("balance"));
            balanceText.setText(balanceBuilder);
            colorHex = sessionManager.readString("color");
            fontColorHex = sessionManager.readString("fontcolor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Everything to the end of this try shares one catch. If the launching intent has no
        // extras, getExtras() returns null, the first read throws, and none of the listeners below
        // are attached.
        try {
            moneyType = new String();
            pageName = new String();
            moneyType = getIntent().getExtras().getString("type");
            pageName = getIntent().getExtras().getString("name");
            toolbarTitle.setText(pageName);
            Log.d("moneytransfer", "" + moneyType);
            // The limits start empty, so a transfer attempted before any lookup fails to parse and
            // does nothing.
            totalLimit = new String();
            remainingLimit = new String();
            remitterDetailLayout = (RelativeLayout) findViewById(R.id.rl_remitter_detail);
            changeRemitterLayout = (LinearLayout) findViewById(R.id.ll_change_remitter);
            nameLayout = (TextInputLayout) findViewById(R.id.name);
            pinCodeLayout = (TextInputLayout) findViewById(R.id.code);
            remitterLayout = (TextInputLayout) findViewById(R.id.remitter);
            fullNameField = (EditText) findViewById(R.id.full_name);
            pinCodeField = (EditText) findViewById(R.id.pin_code);
            // The registration inputs start hidden; a lookup that returns RNF reveals them.
            nameLayout.setVisibility(View.GONE);
            pinCodeLayout.setVisibility(View.GONE);
            lastNameField.setVisibility(View.GONE);
            lastNameLayout.setVisibility(View.GONE);
            uploadKycButton = (Button) findViewById(R.id.upload_kyc);
            addBeneficiaryButton = (Button) findViewById(R.id.add_beneficiary);
            fundTransferButton = (Button) findViewById(R.id.fund_transfer);
            transactionHistoryButton = (Button_ipay) findViewById(R.id.transaction_history);
            continueButton = (Button) findViewById(R.id.btn_continue);
            userNameText = (TextView) findViewById(R.id.user_name);
            remitterMobileText = (TextView) findViewById(R.id.mob_no);
            kycStatusText = (TextView) findViewById(R.id.check_kyc_status);
            totalAmountText = (TextView) findViewById(R.id.total_amt);
            remainingAmountText = (TextView) findViewById(R.id.remaining_amt);
            remitterMobileField = (EditText) findViewById(R.id.remitter_mobile);
            beneficiaryRecycler = (RecyclerView) findViewById(R.id.recycleView);
            RelativeLayout amountLayout = (RelativeLayout) findViewById(R.id.rl_amount);
            noDataText = (TextView) findViewById(R.id.txt_no_data);
            fullNameField.addTextChangedListener(amountWatcher);
            pinCodeField.addTextChangedListener(amountWatcher);
            // Resending a removal OTP repeats the first removal request, whose reply reopens the
            // sheet with a fresh countdown.
            removeOtpResendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingAction = "delete";

                    removeBeneficiary();
                }

            });

            // This and the next two resend buttons close their sheet and repeat the remitter
            // lookup for the typed mobile through lookupRemitter.
            remitterOtpResendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remitterOtpSheet.dismiss();
                    lookupRemitter();
                }

            });

            addRemitterOtpResendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addRemitterOtpSheet.dismiss();

                    lookupRemitter();
                }

            });

            transferOtpResendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferOtpSheet.dismiss();

                    lookupRemitter();
                }

            });

            // Loads the categories first; loadTransactionCategories opens the history screen only
            // when they arrive.
            transactionHistoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTransactionCategories();
                }

            });

            // The screen starts on the mobile entry view. uploadKycButton is relabelled Change
            // Remitter, and its handler below returns to this view.
            remitterDetailLayout.setVisibility(View.GONE);
            changeRemitterLayout.setVisibility(View.VISIBLE);
            transactionHistoryButton.setVisibility(View.GONE);
            uploadKycButton.setText("Change Remitter");
            // This button and the fund-transfer button both open BackNavigationActivity with the
            // limits and the typed mobile. Only the type extra differs: add here and transfer
            // below.
            addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationIntent = new Intent(MoneytransferActivity.this, BackNavigationActivity.class);
                    navigationIntent.putExtra("view_type", "new_beneficiary");
                    try {
                        navigationIntent.putExtra("remitter_response", remitterResponse);
                        navigationIntent.putExtra("type", "add");
                        navigationIntent.putExtra("totalamount", totalLimit);
                        navigationIntent.putExtra("moneytype", moneyType);
                        navigationIntent.putExtra("remaininglimit", remainingLimit);
                        navigationIntent.putExtra("mobile", remitterMobileField.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(navigationIntent);
                }

            });
            fundTransferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationIntent = new Intent(MoneytransferActivity.this, BackNavigationActivity.class);
                    navigationIntent.putExtra("view_type", "new_beneficiary");
                    try {
                        navigationIntent.putExtra("remitter_response", remitterResponse);
                        navigationIntent.putExtra("type", "transfer");
                        navigationIntent.putExtra("totalamount", totalLimit);
                        navigationIntent.putExtra("moneytype", moneyType);
                        navigationIntent.putExtra("remaininglimit", remainingLimit);
                        navigationIntent.putExtra("mobile", remitterMobileField.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(navigationIntent);
                }

            });
            // An empty or whitespace-only OTP shows the error in the sheet and restarts its
            // countdown without sending anything. The other three confirm buttons follow the same
            // pattern.
            removeOtpConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (removeOtpField.getText().toString().trim().length() == 0) {
                        showRemoveOtpError(removeOtpSheet, "Invalid OTP");
                    } else {
                        if (isNetworkAvailable()) {
                            sendBeneficiaryRemoveOtp();
                        } else {
                            showNoInternetSnackbar();
                        }

                    }
                }

            });

            addRemitterOtpConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (addRemitterOtpField.getText().toString().trim().length() == 0) {
                        showAddRemitterOtpError(addRemitterOtpSheet, "Invalid OTP");
                    } else {
                        if (isNetworkAvailable()) {
                            verifyAddRemitterOtp();
                        } else {
                            showNoInternetSnackbar();
                        }

                    }
                }

            });
            remitterOtpConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (remitterOtpField.getText().toString().trim().length() == 0) {
                        showRemitterOtpError(remitterOtpSheet, "Invalid OTP");
                    } else {
                        if (isNetworkAvailable()) {
                            verifyRemitterOtp();
                        } else {
                            showNoInternetSnackbar();
                        }
                    }
                }

            });
            transferOtpConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (transferOtpField.getText().toString().trim().length() == 0) {
                        showTransferOtpError(transferOtpSheet, "Invalid OTP");
                    } else {
                        if (isNetworkAvailable()) {
                            confirmTransferOtp();
                        } else {
                            showNoInternetSnackbar();
                        }
                    }
                }

            });

            // Returns to the mobile entry view and clears every input. Clearing
            // remitterMobileField fires its watcher with length 0, which is below 10, so no lookup
            // starts.
            uploadKycButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterMenuItem.setVisible(false);
                    scrollingCard.setVisibility(View.VISIBLE);
                    remitterDetailLayout.setVisibility(View.GONE);
                    changeRemitterLayout.setVisibility(View.VISIBLE);
                    bankDownLayout.setVisibility(View.VISIBLE);
                    transactionHistoryButton.setVisibility(View.GONE);
                    remitterMobileField.setText("");
                    fullNameField.setText("");
                    pinCodeField.setText("");
                    pinCodeLayout.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    lastNameField.setVisibility(View.GONE);
                    lastNameLayout.setVisibility(View.GONE);
                }
            });

            // For DMS the screen hands over straight to BackNavigationActivity and closes.
            // finish() only schedules the close, so the rest of this setup still runs.
            if (moneyType.equals("DMS")) {
                navigationIntent = new Intent(MoneytransferActivity.this, BackNavigationActivity.class);
                navigationIntent.putExtra("view_type", "new_beneficiaryNew");
                try {
                    navigationIntent.putExtra("remitter_response", remitterResponse);
                    navigationIntent.putExtra("type", "transfer");
                    navigationIntent.putExtra("totalamount", totalLimit);
                    navigationIntent.putExtra("moneytype", moneyType);
                    navigationIntent.putExtra("remaininglimit", remainingLimit);
                    navigationIntent.putExtra("mobile", remitterMobileField.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(navigationIntent);
                finish();
            }
            // Tapping the toolbar mirrors onBackPressed: it clears the stored mobile, closes this
            // screen and opens ParentActivity.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AppState.getInstance().setRemitterMobile("");
                    finish();


                    Intent intent = new Intent(MoneytransferActivity.this, ParentActivity.class);
                    startActivity(intent);


                }

            });
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A mobile shorter than 10 characters, such as 12345, shows the error and
                    // sends nothing. Otherwise the visible inputs pick the request. With the name
                    // input shown, a name is required, plus a pin code if that input is shown too,
                    // and addRemitter is sent. With the name input hidden, searchRemitter runs.
                    if (remitterMobileField.getText().toString().equals("") || remitterMobileField.getText().toString().length() < 10) {
                        remitterLayout.setError("Enter Mobile Number");

                    } else {
                        if (nameLayout.getVisibility() == View.VISIBLE) {
                            if (fullNameField.getText().toString().equalsIgnoreCase("")) {

                                nameLayout.setError("Enter full Name");
                            } else if (pinCodeLayout.getVisibility() == View.VISIBLE) {
                                if (!pinCodeField.getText().toString().equals("")) {
                                    if (isNetworkAvailable()) {
                                        addRemitter();
                                    } else {
                                        showNoInternetSnackbar();
                                    }
                                } else {

                                    pinCodeLayout.setError("Enter pin code");
                                }
                            } else {
                                if (isNetworkAvailable()) {
                                    addRemitter();
                                } else {
                                    showNoInternetSnackbar();
                                }
                            }
                        } else {
                            if (isNetworkAvailable()) {
                                searchRemitter();
                            } else {
                                showNoInternetSnackbar();
                            }
                        }
                    }
                }
            });
            remitterMobileField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit that leaves 10 or more characters hides the keyboard and the
                    // registration inputs and starts a lookup, so typing an eleventh digit sends a
                    // second one.
                    if (editable.toString().length() >= 10) {
                        hideKeyboard();
                        nameLayout.setVisibility(View.GONE);
                        pinCodeLayout.setVisibility(View.GONE);
                        lastNameLayout.setVisibility(View.GONE);
                        if (isNetworkAvailable()) {
                            searchRemitter();
                        } else {
                            showNoInternetSnackbar();
                        }
                    }
                }
            });
            // Runs after every view above has been found, because the styling touches them.
            applyThemeStyling();
            loadBankDownList();
            loadScrollingNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter item starts hidden; showBeneficiaryList makes it visible once a list is on
        // screen. Each query change or submit filters the current beneficiaryAdapter, if there is
        // one. Returning false leaves the SearchView's default handling in place.
        optionsMenu = menu;
        this.getMenuInflater().inflate(R.menu.menu_search, menu);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            filterMenuItem = optionsMenu.findItem(R.id.action_filter_search);
            filterMenuItem.setVisible(false);
            // Associate searchable configuration with the SearchView
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();

            // Links the SearchView to the searchable configuration declared for this activity.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            // Integer.MAX_VALUE removes the width cap, so the expanded view can span the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search Beneficiary...</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        if (beneficiaryAdapter != null) {
                            beneficiaryAdapter.getFilter().filter(query);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        if (beneficiaryAdapter != null) {
                            beneficiaryAdapter.getFilter().filter(newText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

            });

            styleSearchHint(searchView);
        } else {
            menu.removeItem(R.id.action_filter_search);
        }
        return true;
    }

    /**
     * Walks the view tree depth-first from view. Every TextView it reaches gets white text and the
     * text Search Beneficiary, and this includes edit fields, since EditText extends TextView.
     * Every ViewGroup has its children visited; other views and null are ignored.
     */
    private void styleSearchHint(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(Color.WHITE);
                textView.setText("Search Beneficiary");
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    styleSearchHint(viewGroup.getChildAt(i));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The static remitterMobileText is cleared only if it still points at this instance's
        // view. A newer instance that started before this one was destroyed will have replaced it,
        // and its reference is left alone. The receiver is unregistered only if set, and an
        // unregister error is logged and ignored.
        super.onDestroy();
        if (remitterMobileText != null && remitterMobileText == findViewById(R.id.mob_no)) {
            remitterMobileText = null;
        }
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is registered on every resume. The remitter reloads only when a mobile is
     * stored and AppUtils.beneficiaryListChange equals "update"; the flag is cleared first so each signal
     * causes one reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setConnectivityListener(MoneytransferActivity.this);
        if (AppState.getInstance().getRemitterMobile() != null && !AppState.getInstance().getRemitterMobile().equals("")) {
            if (AppUtils.beneficiaryListChange.equals("update")) {

                AppUtils.beneficiaryListChange = "";
                loadRemitterByStoredMobile();
            }
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field holds focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(MoneytransferActivity.this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * True only when an active network exists and reports itself connected; a network still
     * connecting counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Asks for this page's scrolling notice. The scrolling flag sets the card's visibility
     * regardless of Action, and Action 1 supplies the text and its styling. A failed request
     * changes nothing, so the card keeps its current visibility.
     */
    public void loadScrollingNotification() {
        new String();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "scrolling_notification");
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("admin_id", "10001");
        postParams.put("token", sessionManager.readString("token"));
        // deviceid is sent as an empty string when AppUtils.deviceId is null.
        String deviceId = (AppUtils.deviceId == null) ? "" : AppUtils.deviceId;
        postParams.put("deviceid", deviceId);
        postParams.put("eDevice", "ANDROID");
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("page", pageName);
        postParams.put("pageTitle", "Money Transfer");
        postParams.put("network1", sessionManager.readString("network1"));
        postParams.put("network2", sessionManager.readString("network2"));
        postParams.put("networktype", sessionManager.readString("networktype"));

        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                responseJson = new String();
                responseJson = ApiClient.getGson().toJson(response.body());
                String actionStatus = AppUtils.getJsonString("Action", responseJson);
                String enable = AppUtils.getJsonString("scrolling", responseJson);
                if (enable.equals("1")) {
                    scrollingCard.setVisibility(View.VISIBLE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                }
                // A TextView runs a marquee only while it is selected, so this starts the scroll
                // if the layout uses marquee ellipsizing.
                scrollingText.setSelected(true);
                if (actionStatus.equals("1")) {
                    try {
                        // A bad colour or a font size such as abc throws IllegalArgumentException,
                        // and NumberFormatException is a subclass of it, so the catch below
                        // handles both. Settings after the failing one are not applied.
                        JSONObject jsonObject = AppUtils.getJsonObject("message", responseJson);
                        Log.d("Messa", "" + jsonObject.toString());
                        scrollingText.setText(jsonObject.getString("Text"));
                        scrollingText.setTextColor(Color.parseColor(jsonObject.getString("Fontcolor")));
                        scrollingText.setTextSize(Float.parseFloat(jsonObject.getString("FontSize")));
                        scrollingLayout.setBackgroundColor(Color.parseColor(jsonObject.getString("Color")));

                    } catch (JSONException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {

            }
        });

    }

    /**
     * Callbacks from BeneficiaryAdapter rows. position indexes the adapter's full list, the rows
     * shown, which a lookup that replaces beneficiaryList without rebuilding the adapter keeps.
     */
    ProfileCallback listener = new ProfileCallback() {
        @Override
        public void onMessage(int position, String message, String adminId) {
            pendingAction = "delete";
            removeOtpResendButton.setVisibility(View.GONE);
            removeOtpWaitingText.setVisibility(View.VISIBLE);
            removeOtpField.setText("");
            UserProfile profile = beneficiaryAdapter.allBeneficiaries.get(position);
            selectedBeneficiaryId = profile.getId();
            selectedBeneficiaryMobile = profile.getPhone();
            if (isNetworkAvailable()) {
                if (adminId.equals("0")) {
                    confirmBeneficiaryRemoval();
                } else
                    removeBeneficiary();
            } else {
                showNoInternetSnackbar();
            }
        }

        @Override
        public void onProfile(int position, String message, UserProfile profiles) {
            canTransfer = true;
            awaitingOtp = false;
            removeOtpResendButton.setVisibility(View.GONE);
            removeOtpWaitingText.setVisibility(View.VISIBLE);
            removeOtpField.setText("");
            otpTitle = "Validate Transfer OTP";
            selectedBeneficiaryId = profiles.getId();
            selectedBeneficiaryIfsc = profiles.getIfsc();
            selectedBeneficiaryMobile = profiles.getPhone();
            selectedAccountNumber = profiles.getAccount();
            selectedBeneficiaryName = profiles.getName();
            selectedBeneficiaryBank = profiles.getBank();
            showTransferDialog(selectedBeneficiaryId, selectedBeneficiaryMobile, position, message, profiles.getName());
        }

        @Override
        public void onDetails(int position, String message, String adminId, String strName, String strEmail) {

        }
    };

    /**
     * Switches from the mobile entry view to the remitter details and shows the search item. A
     * non-empty list gets a new adapter wired to listener, and the layout manager is built with
     * reverseLayout true, so the first beneficiary is drawn at the bottom. An empty list shows the
     * no-data text.
     */
    public void showBeneficiaryList() {
        remitterDetailLayout.setVisibility(View.VISIBLE);
        changeRemitterLayout.setVisibility(View.GONE);
        transactionHistoryButton.setVisibility(View.VISIBLE);
        bankDownLayout.setVisibility(View.GONE);
        filterMenuItem.setVisible(true);
        searchView.setVisibility(View.VISIBLE);
        Log.d("benefixiary", "" + beneficiaryList.size());

        if (beneficiaryList.size() > 0 && beneficiaryList != null) {
            noDataText.setVisibility(View.GONE);
            beneficiaryRecycler.setVisibility(View.VISIBLE);
            beneficiaryAdapter = new BeneficiaryAdapter(getApplicationContext(), beneficiaryList, listener);
            beneficiaryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
            beneficiaryRecycler.setAdapter(beneficiaryAdapter);

        } else {
            noDataText.setVisibility(View.VISIBLE);
            beneficiaryRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            showNoInternetSnackbar();
        }
    }

    /**
     * A Snackbar closes itself when its action is tapped. So RETRY while still offline shows a new
     * snackbar, and RETRY while online just lets it close.
     */
    class NetworkRetryListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isNetworkAvailable()) {
                return;
            } else {
                showNoInternetSnackbar();
            }
        }
    }

    /**
     * LENGTH_INDEFINITE keeps it on screen until RETRY is tapped or another snackbar replaces it.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new NetworkRetryListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Creates a new dialog on every call. A non-empty errorMessage becomes the message under an
     * Oops title; otherwise the connectivity text is shown. The failure handlers don't set
     * errorMessage, so they show whatever message the previous reply left there.
     */
    public void showErrorDialog() {
        alertDialog = new ErrorDialog(this);
        if (errorMessage != null && !errorMessage.equals("")) {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage(errorMessage);
        } else {
            alertDialog.setTitle("Connectivity Issue");
            alertDialog.setMessage("Please Check Your Internet");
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

    /**
     * Thirty seconds with a tick every second. secondsLeft is decremented before it is shown, so
     * the first tick, which CountDownTimer delivers as soon as it starts, reads 29. When it
     * finishes, the waiting text gives way to the resend button.
     */
    public void startRemoveOtpTimer() {
        otpCountdownTimer = new CountDownTimer(30000L, 1000L) {
            int secondsLeft = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                removeOtpWaitingText.setText("Waiting for OTP : " + (secondsLeft));
            }

            @Override
            public void onFinish() {
                removeOtpResendButton.setVisibility(View.VISIBLE);
                removeOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Same countdown for the remitter OTP sheet, revealing its resend button at the end.
     */
    public void startRemitterOtpTimer() {
        otpCountdownTimer = new CountDownTimer(30000L, 1000L) {
            int secondsLeft = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                remitterOtpWaitingText.setText("Waiting for OTP : " + (secondsLeft));
            }

            @Override
            public void onFinish() {
                remitterOtpResendButton.setVisibility(View.VISIBLE);
                remitterOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Same countdown for the add-remitter OTP sheet, revealing its resend button at the end.
     */
    public void startAddRemitterOtpTimer() {
        otpCountdownTimer = new CountDownTimer(30000L, 1000L) {
            int secondsLeft = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                addRemitterOtpWaitingText.setText("Waiting for OTP : " + (secondsLeft));
            }

            @Override
            public void onFinish() {
                addRemitterOtpResendButton.setVisibility(View.VISIBLE);
                addRemitterOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Counts down like the other three, but onFinish hides both the waiting text and the resend
     * button, so the transfer sheet shows neither once the thirty seconds pass.
     */
    public void startTransferOtpTimer() {
        otpCountdownTimer = new CountDownTimer(30000L, 1000L) {
            int secondsLeft = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                transferOtpWaitingText.setText("Waiting for OTP : " + (secondsLeft));
            }

            @Override
            public void onFinish() {
                transferOtpResendButton.setVisibility(View.GONE);
                transferOtpWaitingText.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Fetches the service categories for the transaction history filter, then opens the history
     * screen with them. Only Action 1 opens it; any other Action, or a failure, just dismisses the
     * wait dialog.
     */
    public void loadTransactionCategories() {
        DialogManager.getInstance().showInfoDialog(MoneytransferActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "categories");
        postParams.put("category", "");
        postParams.put("userid", sessionManager.readString("userid"));
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");
        postParams.put("roleid", sessionManager.readString("roleid"));
        postParams.put("token", sessionManager.readString("token"));

        ApiClient.getService().postParams(postParams).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                DialogManager.getInstance().dismissInfoDialog();
                responseJson = new String();
                responseJson = ApiClient.getGson().toJson(response.body());
                categoryServiceList = new ArrayList<HashMap<String, String>>();
                categoryList = new ArrayList<String>();

                Log.d("ResReport", "" + responseJson);

                String actionStatus = AppUtils.getJsonString("Action", responseJson);

                if (actionStatus.equals("1")) {
                    JSONArray array = AppUtils.getJsonArray("data", responseJson);
                    // Each category adds its name to categoryList, and each of its servicetype
                    // objects adds one map to the same flat categoryServiceList. Two categories
                    // with three service types each end as 2 names and 6 maps. A malformed element
                    // is skipped by the catch and the rest still load.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = array.getJSONObject(i);
                            categoryList.add(jsonObject.getString("category"));
                            JSONArray serviceArray = jsonObject.getJSONArray("servicetype");
                            HashMap<String, String> serviceRow = new HashMap<String, String>();
                            for (int j = 0; j < serviceArray.length(); j++) {
                                JSONObject serviceObject = serviceArray.getJSONObject(j);
                                serviceRow = (HashMap) ApiClient.getGson().fromJson(serviceObject.toString(),
                                        new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                        }.getType());
                                categoryServiceList.add(serviceRow);
                            }
                            // Runs once per category with the same list object, so AppState ends
                            // up holding the full list.
                            AppState.getInstance().setFilterList(categoryServiceList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    AppState.getInstance().setTags(categoryList);
                    // The extras tell the history screen which report and service type to show.
                    Intent i = new Intent(MoneytransferActivity.this, Transactionhistory.class);
                    i.putExtra("category", "");
                    i.putExtra("notification", "no");
                    i.putExtra("servicetype", "TransactionReport");
                    i.putExtra("servicetype1", "REMMITANCE");
                    startActivity(i);
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }
}
