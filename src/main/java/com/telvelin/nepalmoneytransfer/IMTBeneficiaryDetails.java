/*
 * Shows the remitter's saved beneficiaries on the Nepal transfer screen. It also lets the user
 * delete one through a server OTP step and checks the receiver form before a transfer.
 * Beneficiaries live in AppState: fetchBeneficiaries fills that list from a search call, and
 * refreshBeneficiaryList rebuilds the RecyclerView from it. Deletion runs in order: a row callback
 * stores beneficiaryId, deleteBeneficiary requests an OTP, showOtpSheet opens the sheet with a 30
 * second countdown, the confirm button calls verifyDeleteOtp, and success refetches the list.
 * Network callbacks share instance fields such as responseJson, actionCode and errorMessage, and
 * each callback overwrites them.
 */
package com.telvelin.nepalmoneytransfer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.BeneficiaryAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.ProfileCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.UserProfile;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class IMTBeneficiaryDetails extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    FontTextView remitterNameText;
    FontTextView remitterMobileText;
    RadioGroup modeGroup;
    RadioButton selectedModeButton;
    Button changeButton;
    Button transferButton;
    Button clearButton;
    FontTextView emptyStateText;
    Button getNameButton;
    Spinner receiverTitleSpinner;
    Edittext_ipay receiverNameEdit;
    Edittext_ipay receiverAddressEdit;
    Edittext_ipay receiverAccountEdit;
    Edittext_ipay bankBranchEdit;
    Edittext_ipay transferAmountEdit;
    Edittext_ipay confirmAmountEdit;
    TextInputLayout receiverNameLayout;
    TextInputLayout receiverAddressLayout;
    TextInputLayout accountNoLayout;
    TextInputLayout amountLayout;
    Button addBeneNpButton;
    Button transferNpButton;
    TextInputLayout confirmAmountLayout;
    RecyclerView beneficiaryRecycler;
    FontTextView receiverDetailsText;
    LinearLayout beneficiaryDetailContainer;
    LinearLayout bankBranchContainer;
    LinearLayout accountNoContainer;
    LinearLayout transferContainer;
    BottomSheetDialog otpSheet;
    View otpSheetView;
    Button confirmOtpButton;
    Button resendOtpButton;
    EditText otpField;
    TextView otpWaitingText;
    TextView otpErrorText;
    /**
     * Server "statuscode" from the last search reply; beneficiaries are parsed only when it is
     * "TXN" and Action is "1".
     */
    String statusCode;
    JSONArray beneficiaryArray;
    JSONArray documentList;
    ErrorDialog messageDialog;
    /**
     * Rebuilt on each search reply; AppState holds this same list once every row has parsed.
     */
    ArrayList<UserProfile> beneficiaries;
    ArrayList<String> documentNames;
    String selectedTitle;
    /**
     * Response body turned back into a JSON string so AppUtils can read keys by name; each
     * callback overwrites it.
     */
    String responseJson;
    /**
     * Server "Action" value from the last reply: "0" leads to an error dialog in the delete calls,
     * and "1" leads to parsing in the search call.
     */
    String actionCode;
    /**
     * Message shown by showApiErrorDialog; only deleteBeneficiary sets it.
     */
    String apiMessage;
    String pendingAction;
    /**
     * Set to 1 for the cash radio button and 2 for any other button; stays 0 until the user picks
     * a mode.
     */
    int transferMode;
    /**
     * Holds the dialog from the latest showLoading, which hideLoading dismisses.
     */
    ProgressDialog2 loadingDialog;
    /**
     * Message for showErrorDialog; verifyDeleteOtp fills it from the server, and each network
     * failure clears it to "".
     */
    String errorMessage;
    /**
     * Kept so showOtpSheet can cancel a running countdown before starting a new one.
     */
    CountDownTimer otpTimer;
    /**
     * Created in onCreate; every request reads token and userid from it.
     */
    PrefsManager prefs;
    /**
     * Replaced by a new adapter on each refreshBeneficiaryList call.
     */
    BeneficiaryAdapter beneficiaryAdapter;
    /**
     * Static, so every instance of this screen shares it and a recreated activity keeps it; set
     * from the tapped row before deleteBeneficiary and sent again by verifyDeleteOtp.
     */
    static String beneficiaryId = "";
    static String beneficiaryName = "";
    String otpStatus;

    @Override
    public void onClick(View view) {

    }

    /**
     * Dismisses the dialog from the latest showLoading; loadingDialog starts null, so showLoading
     * must have run first.
     */
    private void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * A new dialog is made on each call, so each request pairs one showLoading with a hideLoading
     * in its callbacks.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialog2(IMTBeneficiaryDetails.this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * One shared instance watches five inputs, so afterTextChanged has to work out which field
     * fired; it then clears the error that the transfer checks put on that field's layout.
     */
    class FieldTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable itemEditable) {
            // Find the field whose text changed and clear its error
            if (receiverNameEdit.getText().hashCode() == itemEditable.hashCode()) {
                // Turning errors off removes the message shown by the transfer button's checks;
                // each branch pairs one input with its own TextInputLayout.
                receiverNameLayout.setErrorEnabled(false);
            } else if (receiverAddressEdit.getText().hashCode() == itemEditable.hashCode()) {
                receiverAddressLayout.setErrorEnabled(false);
            } else if (receiverAccountEdit.getText().hashCode() == itemEditable.hashCode()) {
                accountNoLayout.setErrorEnabled(false);
            } else if (transferAmountEdit.getText().hashCode() == itemEditable.hashCode()) {
                amountLayout.setErrorEnabled(false);
            } else if (confirmAmountEdit.getText().hashCode() == itemEditable.hashCode()) {
                confirmAmountLayout.setErrorEnabled(false);
            }
        }
    }

    /**
     * Kept in a field so onCreate can attach this one watcher object to all five inputs.
     */
    private TextWatcher fieldWatcher = new FieldTextWatcher();

    /**
     * Row callbacks from BeneficiaryAdapter. pos indexes AppState's IMT beneficiary list, which is the
     * same list handed to the adapter in refreshBeneficiaryList, so the tapped row and the profile
     * looked up here agree.
     */
    class BeneficiaryActionListener implements ProfileCallback {
        @Override
        public void onProfile(final int pos, final String phone,
                              final UserProfile profile) {

        }

        /**
         * Only this callback does anything here: pos selects the profile, and the edit and del
         * strings are not read.
         */
        @Override
        public void onMessage(final int pos, final String edit,
                              final String del) {

            // Delete request: remember the beneficiary and ask the server for an OTP
            pendingAction = "delete";
            // Resets the OTP sheet before the request, so it opens with the waiting text, no
            // resend button and an empty field.
            resendOtpButton.setVisibility(View.GONE);
            otpWaitingText.setVisibility(View.VISIBLE);
            otpField.setText("");
            // The profile's id is the beneficiary "id" (see fetchBeneficiaries).
            if (AppState.getInstance().getImtBeneficiaries() == null) {
                // With no cached list there is no profile to index; refreshing shows the empty
                // state, and no request is made.
                refreshBeneficiaryList();
                return;
            }
            UserProfile profile = AppState.getInstance().getImtBeneficiaries().get(pos);
            // Both are static fields, so the later verifyDeleteOtp call sends this same id.
            beneficiaryId = profile.getId();
            beneficiaryName = profile.getZip();
            // Checks connectivity first; when offline, a toast shows and no request or loading
            // dialog starts.
            if(isNetworkAvailable()){
                deleteBeneficiary();
            }else{
                Toast.makeText(com.telvelin.nepalmoneytransfer.IMTBeneficiaryDetails.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDetails(final int pos, final String phone,
                              final String phone2, final String phone3, final String phone4) {

        }
    }

    /**
     * First delete step: posts the request, and the server answers with Action and otp_status. The
     * OTP sheet opens only when Action is not "0" and otp_status is "1"; any other otp_status
     * leaves the screen as it is, with the loading dialog gone.
     */
    public void deleteBeneficiary() {

        showLoading();
        // token and userid come from PrefsManager, and remitter_id and provider_key come from
        // AppState, so both must be filled before this runs.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Nepal_DelBene");
        params.put("admin_id","10001");
        params.put("token",prefs.readString("token"));
        params.put("userid",prefs.readString("userid"));
        params.put("remitter_id",AppState.getInstance().getRemitterId());
        params.put("provider_key",AppState.getInstance().getProviderKey());
        params.put("appversion","1.0.3");
        params.put("beneficiaryid",beneficiaryId);

        // enqueue runs the call off the main thread and delivers onResponse or onFailure back on
        // it, so the callbacks can update views.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> cal = apiService.postParams(params);
        cal.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // Closed first, so the loading dialog goes away even when parsing below
                    // throws.
                    hideLoading();
                    otpStatus = new String();
                    responseJson = new String();
                    actionCode = new String();
                    // body() is a generic Object, so Gson serialises it back to text for the key
                    // lookups below.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    apiMessage = new String();
                    apiMessage = AppUtils.getJsonString("message", responseJson);
                    actionCode = AppUtils.getJsonString("Action", responseJson);
                    // Action "0" shows the server message through showApiErrorDialog, or the
                    // connectivity text when that message is empty.
                    if (actionCode.equals("0")) {
                        showApiErrorDialog();
                    } else {
                        otpStatus = AppUtils.getJsonString("otp_status", responseJson);
                        if (otpStatus.equals("1")) {
                            // showOtpSheet does not read its message argument, so the empty string
                            // has no effect.
                            showOtpSheet(otpSheet,"");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, and the user sees no dialog.
                    try {
                        e.printStackTrace();
                    } catch (Exception i) {
                        i.printStackTrace();
                    }
                }

            }

            // showErrorDialog reads errorMessage, which is cleared here. When it is null
            // or empty, the connectivity text is shown.
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideLoading();
                errorMessage = "";
                showErrorDialog();
            }
        });
    }

    /**
     * Routes through DialogManager; DialogDismissCallback's onDone closes DialogManager's info
     * dialog when its button is pressed.
     */
    public void showAlert(Context context, String title, String message, String button) {

        VoidCallback SplashScreenCallback = new DialogDismissCallback();
        DialogManager.getInstance().showErrorDialog(context, title, message, button, SplashScreenCallback);
    }

    class DialogDismissCallback implements VoidCallback {
        @Override
        public void onDone() {
            DialogManager.getInstance().dismissInfoDialog();
        }
    }

    /**
     * Resets the sheet to its waiting state and cancels any running countdown, so two timers never
     * write the waiting text. It then shows the sheet and starts a fresh 30 second countdown. The
     * message parameter is not used.
     */
    public void showOtpSheet(final BottomSheetDialog mBottomSheetDialog, String message) {

        otpField.setText("");
        otpWaitingText.setVisibility(View.VISIBLE);
        otpErrorText.setVisibility(View.GONE);
        if (otpTimer != null)
            otpTimer.cancel();
        resendOtpButton.setVisibility(View.GONE);
        otpWaitingText.setVisibility(View.VISIBLE);
        // With a null dialog the countdown still starts, but nothing is shown.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.show();
        }
        startOtpCountdown();

    }

    /**
     * Returns true only when an active network exists and reports connected; with no network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The cash button hides the account and branch inputs and sets transferMode to 1; any other
     * button shows them and sets it to 2. The transfer checks test these containers' visibility,
     * so hiding them also drops their required-field checks.
     */
    class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            selectedModeButton = (RadioButton) group.findViewById(checkedId);
            if (selectedModeButton.getId() == R.id.rb_cash) {
                accountNoContainer.setVisibility(View.GONE);
                bankBranchContainer.setVisibility(View.GONE);
                transferMode = 1;
            } else {
                accountNoContainer.setVisibility(View.VISIBLE);
                bankBranchContainer.setVisibility(View.VISIBLE);
                transferMode = 2;
            }
        }
    }

    class ReceiverTitleSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the text of the chosen spinner item; when nothing is selected, the previous
            // value stays.
            selectedTitle = parent.getItemAtPosition(position).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Second delete step: sends the same beneficiaryId with the typed OTP. If Action is not "0",
     * it calls fetchBeneficiaries, so the row leaves the screen only after the server list
     * reloads.
     */
    public void verifyDeleteOtp() {

        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Nepal_DelBeneOTP");
        params.put("admin_id","10001");
        params.put("token",prefs.readString("token"));
        params.put("userid",prefs.readString("userid"));
        params.put("remitter_id",AppState.getInstance().getRemitterId());
        params.put("provider_key",AppState.getInstance().getProviderKey());
        params.put("appversion","1.0.3");
        params.put("beneficiaryid",beneficiaryId);
        // Sent exactly as typed; an empty field is still posted, and the server decides.
        params.put("otp",otpField.getText().toString());

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> cal = apiService.postParams(params);
        cal.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    hideLoading();
                    // The sheet is hidden before the reply is read, so a rejected OTP closes it
                    // and shows the server message in showErrorDialog.
                    otpSheet.hide();
                    otpStatus = new String();
                    responseJson = new String();
                    actionCode = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    errorMessage = new String();
                    // Here the server message goes to errorMessage, whereas deleteBeneficiary puts
                    // it in apiMessage.
                    errorMessage = AppUtils.getJsonString("message", responseJson);
                    actionCode = AppUtils.getJsonString("Action", responseJson);
                    if (actionCode.equals("0")) {
                        showErrorDialog();
                    } else {
                        fetchBeneficiaries();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception i) {
                        i.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideLoading();
                errorMessage = "";
                showErrorDialog();
            }
        });
    }

    /**
     * Searches by the remitter's mobile number, then rebuilds the cached remitter details,
     * document names and beneficiary list from the reply. Only Action "1" with statuscode "TXN"
     * turns beneficiaries into UserProfile objects and refreshes the screen. Action "0" updates
     * remitter fields and document names but does not build the list, and any other reply leaves
     * both caches null.
     */
    public void fetchBeneficiaries() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Nepal_Search");
        params.put("admin_id","10001");
        params.put("token",prefs.readString("token"));
        params.put("userid",prefs.readString("userid"));
        params.put("mobileno",AppState.getInstance().getRemitterMobile());
        params.put("provider_key",AppState.getInstance().getProviderKey());
        // network1, network2 and networktype are sent as stored in PrefsManager; this class does
        // not write them.
        params.put("network1",prefs.readString("network1"));
        params.put("network2",prefs.readString("network2"));
        params.put("networktype",prefs.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> cal = apiService.postParams(params);
        cal.enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                hideLoading();
                try{
                    // Both cached lists are cleared first. If a response yields no beneficiaries,
                    // the IMT beneficiaries stay null and refreshBeneficiaryList shows the empty state
                    // rather than old rows.
                    AppState.getInstance().setImtBeneficiaries((ArrayList) null);
                    AppState.getInstance().setDocumentList((ArrayList) null);
                    beneficiaries = new ArrayList<>();
                    actionCode = new String();
                    responseJson = new String();
                    responseJson = ApiClient.getGson().toJson(response.body());
                    actionCode = AppUtils.getJsonString("Action", responseJson);
                    AppUtils.getJsonString("statuscode", responseJson);
                    statusCode = AppUtils.getJsonString("statuscode", responseJson);
                    // Example: {"Action":"1","statuscode":"TXN","beneficiary":[]} clears both
                    // caches and finds an empty array. It then calls refreshBeneficiaryList, which
                    // shows the empty-state text.
                    if (actionCode.equals("1")) {
                        if (statusCode.equals("TXN")) {
                            String custId = AppUtils.getJsonString("cust_id", responseJson);
                            AppState.getInstance().setRemitterId(AppUtils.getJsonString("cust_id", responseJson));
                            String cMobile = AppUtils.getJsonString("cmobile", responseJson);
                            String userName = AppUtils.getJsonString("user_name", responseJson);
                            AppState.getInstance().setRemitterId(custId);
                            AppState.getInstance().setRemitterMobile(cMobile);
                            AppState.getInstance().setRemitterName(userName);
                            AppState.getInstance().setKycId(AppUtils.getJsonString("kycid", responseJson));

                            // Each document_list entry is read as a string; when getJsonArray
                            // gives null, the document list stays null from the clearing above.
                            documentList = AppUtils.getJsonArray("document_list", responseJson);
                            if (documentList != null) {
                                documentNames = new ArrayList<>();
                                for (int i = 0; i < documentList.length(); i++) {
                                    String documentName = documentList.getString(i);
                                    documentNames.add(documentName);
                                }
                                AppState.getInstance().setDocumentList(documentNames);
                            }
                            beneficiaryArray = AppUtils.getJsonArray("beneficiary", responseJson);
                            // A non-empty array is parsed row by row; an empty or absent array
                            // goes straight to refreshBeneficiaryList, which shows the empty state
                            // because the cache is null.
                            if (beneficiaryArray != null && beneficiaryArray.length() > 0) {
                                try {
                                    JSONArray beneficiaryArray = AppUtils.getJsonArray("beneficiary", responseJson);
                                    if (beneficiaryArray != null) {

                                        for (int i = 0; i < beneficiaryArray.length(); i++) {

                                            // Each key goes to the field of its name; address
                                            // holds "mode". A missing
                                            // key throws JSONException, which stops the loop and
                                            // leaves the list unset and the screen unrefreshed.
                                            UserProfile profile = new UserProfile();
                                            profile.setId(beneficiaryArray.getJSONObject(i).getString("id"));
                                            profile.setName(beneficiaryArray.getJSONObject(i).getString("name"));
                                            profile.setAccount(beneficiaryArray.getJSONObject(i).getString("account"));
                                            profile.setBank(beneficiaryArray.getJSONObject(i).getString("bank"));
                                            profile.setStatus(beneficiaryArray.getJSONObject(i).getString("status"));
                                            profile.setLastSuccessDate(beneficiaryArray.getJSONObject(i).getString("last_success_date"));
                                            profile.setLastSuccessName(beneficiaryArray.getJSONObject(i).getString("last_success_name"));
                                            profile.setLastSuccessImps(beneficiaryArray.getJSONObject(i).getString("last_success_imps"));
                                            profile.setAddress(beneficiaryArray.getJSONObject(i).getString("mode"));
                                            profile.setLastSuccessAmount(beneficiaryArray.getJSONObject(i).getString("last_success_imps"));
                                            beneficiaries.add(profile);
                                        }
                                        // The cache is set only after every row has parsed, so a
                                        // failing row leaves it null rather than partly filled.
                                        AppState.getInstance().setImtBeneficiaries(beneficiaries);
                                        refreshBeneficiaryList();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                refreshBeneficiaryList();
                            }
                        }
                    } else if (actionCode.equals("0")) {
                        // The Action "0" path sets remitter id, mobile, name, KYC id and document
                        // names just like the success path. The beneficiary array read at its end
                        // is not turned into profiles, and the list view is not refreshed.
                        String custId = AppUtils.getJsonString("cust_id", responseJson);
                        AppState.getInstance().setRemitterId(AppUtils.getJsonString("cust_id", responseJson));
                        String cMobile = AppUtils.getJsonString("cmobile", responseJson);
                        String userName = AppUtils.getJsonString("user_name", responseJson);
                        AppState.getInstance().setRemitterId(custId);
                        AppState.getInstance().setRemitterMobile(cMobile);
                        AppState.getInstance().setRemitterName(userName);
                        AppState.getInstance().setKycId(AppUtils.getJsonString("kycid", responseJson));

                        documentList = AppUtils.getJsonArray("document_list", responseJson);
                        if (documentList != null) {
                            documentNames = new ArrayList<>();
                            for (int i = 0; i < documentList.length(); i++) {
                                String documentName = documentList.getString(i);
                                documentNames.add(documentName);
                            }
                            AppState.getInstance().setDocumentList(documentNames);
                        }
                        beneficiaryArray = AppUtils.getJsonArray("beneficiary", responseJson);
                    }
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Same fallback as the delete request's failure path. The cache clearing at the
                // start of onResponse does not happen here, so the cached list and the screen stay
                // as they were.
                hideLoading();
                errorMessage = "";
                showErrorDialog();
            }
        });
    }

    /**
     * Uses errorMessage, which verifyDeleteOtp sets and each network failure clears; null or empty
     * falls back to a connectivity message. Each call creates a new dialog in messageDialog, which OnOkListener
     * dismisses.
     */
    public void showErrorDialog() {

        messageDialog = new ErrorDialog(IMTBeneficiaryDetails.this);
        if (errorMessage != null && !errorMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(errorMessage);
        } else {
            messageDialog.setTitle("Connectivity Issue");
            messageDialog.setMessage("Please Check Your Internet");
        }
        messageDialog.setOkButtonText("OK");
        OnOkListener okListener = new OnOkListener();
        messageDialog.setOnOkListener(okListener);
        messageDialog.show();
    }

    /**
     * Same dialog as showErrorDialog but fed by apiMessage, which only deleteBeneficiary sets; a
     * null or empty message falls back to the connectivity text.
     */
    public void showApiErrorDialog() {

        messageDialog = new ErrorDialog(IMTBeneficiaryDetails.this);
        if (apiMessage != null && !apiMessage.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(apiMessage);
        } else {
            messageDialog.setTitle("Connectivity Issue");
            messageDialog.setMessage("Please Check Your Internet");
        }
        messageDialog.setOkButtonText("OK");
        OnOkListener okListener = new OnOkListener();
        messageDialog.setOnOkListener(okListener);
        messageDialog.show();
    }

    /**
     * Dismisses whichever dialog messageDialog holds when OK is pressed.
     */
    public class OnOkListener implements Task {

        @Override
        public void execute() {
            messageDialog.dismiss();
        }
    }

    /**
     * Counts 30000 ms in 1000 ms ticks. otpTime is a separate counter that drops by one per tick,
     * so the text reads "Waiting for OTP : 29" on the first tick and keeps falling. onFinish then
     * swaps the waiting text for the resend button.
     */
    public void startOtpCountdown() {
        otpTimer = new CountDownTimer(30 * 1000, 1000) {
            int otpTime = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                otpTime--;
                otpWaitingText.setText("Waiting for OTP : " + otpTime);
            }

            @Override
            public void onFinish() {
                // The resend button becomes visible only here, once the countdown has run out.
                resendOtpButton.setVisibility(View.VISIBLE);
                otpWaitingText.setVisibility(View.GONE);
            }
        };
        otpTimer.start();
    }

    /**
     * Builds a new adapter over AppState's IMT beneficiary list on every call. reverseLayout true puts the
     * list's last entry at the top. A null or empty list shows the empty-state text instead.
     */
    public void refreshBeneficiaryList() {

        if (AppState.getInstance().getImtBeneficiaries() != null && AppState.getInstance().getImtBeneficiaries().size() > 0) {
            emptyStateText.setVisibility(View.GONE);
            beneficiaryRecycler.setVisibility(View.VISIBLE);
            beneficiaryAdapter = new BeneficiaryAdapter(getApplicationContext(),
                    AppState.getInstance().getImtBeneficiaries(), new BeneficiaryActionListener());
            LinearLayoutManager profileLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
            beneficiaryRecycler.setLayoutManager(profileLayoutManager);
            beneficiaryRecycler.setAdapter(beneficiaryAdapter);
        } else {
            emptyStateText.setVisibility(View.VISIBLE);
            beneficiaryRecycler.setVisibility(View.GONE);
        }
    }


    /**
     * super.onBackPressed finishes this activity by default; the explicit intent then opens
     * IMTMoneyTransferActivity, so going back from here lands there rather than on the screen
     * below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(com.telvelin.nepalmoneytransfer.IMTBeneficiaryDetails.this, IMTMoneyTransferActivity.class);
        startActivity(intent);
        this.finish();
    }


    /**
     * Binds views, wires listeners and builds the OTP bottom sheet, then shows any cached
     * beneficiary list. prefs is created before any request can run. The OTP views are bound
     * before BeneficiaryActionListener can use them, since rows exist only after
     * refreshBeneficiaryList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imt_benificiary_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above is what makes getSupportActionBar return this
        // toolbar's bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FontTextView mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Money Transfer (Nepal)");

        remitterNameText = (FontTextView) findViewById(R.id.remitter_name);
        remitterMobileText = (FontTextView) findViewById(R.id.remitter_mob);
        modeGroup = (RadioGroup) findViewById(R.id.rg_mode);
        changeButton = (Button) findViewById(R.id.btn_change);
        transferButton = (Button) findViewById(R.id.btn_transfer);
        clearButton = (Button) findViewById(R.id.btn_clear);
        emptyStateText = (FontTextView) findViewById(R.id.txt_no_data);
        getNameButton = (Button) findViewById(R.id.btn_getname);
        receiverTitleSpinner = (Spinner) findViewById(R.id.spnr_receiver_title);
        receiverNameEdit = (Edittext_ipay) findViewById(R.id.receiver_name);
        receiverAddressEdit = (Edittext_ipay) findViewById(R.id.receiver_address);
        receiverAccountEdit = (Edittext_ipay) findViewById(R.id.receiver_account_no);
        bankBranchEdit = (Edittext_ipay) findViewById(R.id.spnr_bank_branch);
        transferAmountEdit = (Edittext_ipay) findViewById(R.id.transfer_amount);
        confirmAmountEdit = (Edittext_ipay) findViewById(R.id.confirm_amount);
        receiverNameLayout = (TextInputLayout) findViewById(R.id.txt_name);
        receiverAddressLayout = (TextInputLayout) findViewById(R.id.receiver_add);
        accountNoLayout = (TextInputLayout) findViewById(R.id.account_no);
        amountLayout = (TextInputLayout) findViewById(R.id.trans_amt);
        confirmAmountLayout = (TextInputLayout) findViewById(R.id.conf_amt);
        addBeneNpButton = (Button) findViewById(R.id.btn_addbeneNP);
        transferNpButton = (Button) findViewById(R.id.btn_transferNP);

        // All five inputs share fieldWatcher; bankBranchEdit is not watched and gets a click
        // listener instead.
        receiverNameEdit.addTextChangedListener(fieldWatcher);
        receiverAddressEdit.addTextChangedListener(fieldWatcher);
        receiverAccountEdit.addTextChangedListener(fieldWatcher);
        transferAmountEdit.addTextChangedListener(fieldWatcher);
        confirmAmountEdit.addTextChangedListener(fieldWatcher);
        beneficiaryRecycler = (RecyclerView) findViewById(R.id.recycleView);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        receiverDetailsText = (FontTextView) findViewById(R.id.receiver_deatils);
        beneficiaryDetailContainer = (LinearLayout) findViewById(R.id.ll_beneficiary_detail);
        bankBranchContainer = (LinearLayout) findViewById(R.id.ll_bank_branch);
        accountNoContainer = (LinearLayout) findViewById(R.id.ll_account_no);
        transferContainer = (LinearLayout) findViewById(R.id.ll_transfer);

        // These register this activity, whose onClick is empty. receiverDetailsText, changeButton
        // and transferButton get their own listeners below, which replace these because a view
        // keeps only one click listener.
        receiverDetailsText.setOnClickListener(this);
        bankBranchEdit.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        getNameButton.setOnClickListener(this);

        // Hidden at start, since no mode is chosen yet; until then the transfer checks skip
        // account and branch.
        accountNoContainer.setVisibility(View.GONE);
        bankBranchContainer.setVisibility(View.GONE);
        prefs = new PrefsManager(getApplicationContext());

        modeGroup.setOnCheckedChangeListener(new ModeCheckedListener());
        receiverTitleSpinner.setOnItemSelectedListener(new ReceiverTitleSelectListener());

        // Built once and reused: showOtpSheet shows it and verifyDeleteOtp hides it, and a touch
        // outside does not cancel it.
        otpSheet = new BottomSheetDialog(this);
        otpSheetView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(otpSheetView);
        otpSheet.setCanceledOnTouchOutside(false);
        otpSheet.hide();
        confirmOtpButton = (Button) otpSheetView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button) otpSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) otpSheetView.findViewById(R.id.otp_field);
        otpWaitingText = (TextView) otpSheetView.findViewById(R.id.otp_waiting);
        otpErrorText = (TextView) otpSheetView.findViewById(R.id.error_msg);
        confirmOtpButton = (Button) otpSheetView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button) otpSheetView.findViewById(R.id.resend_otp);
        otpField = (EditText) otpSheetView.findViewById(R.id.otp_field);
        otpWaitingText = (TextView) otpSheetView.findViewById(R.id.otp_waiting);
        TextView otpMessage = (TextView) otpSheetView.findViewById(R.id.msg_otp);
        confirmOtpButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        // Replaces the listener set a few lines above, so confirm sends the OTP through
        // verifyDeleteOtp.
        confirmOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDeleteOtp();
            }
        });

        String mobile = "";
        if (getIntent().getExtras() != null) {
            mobile = getIntent().getStringExtra("mobile");
        }

        // Shows a list cached by an earlier screen without any request; otherwise the empty state
        // shows and nothing is fetched here.
        if (AppState.getInstance().getImtBeneficiaries() != null && AppState.getInstance().getImtBeneficiaries().size() > 0) {
            emptyStateText.setVisibility(View.GONE);
            refreshBeneficiaryList();
        } else {
            emptyStateText.setVisibility(View.VISIBLE);
        }

        // Both buttons open NepalBackNavigationActivity with view_type "new_beneficiary"; only the
        // type extra differs, "Transfer" here and "add" below.
        transferNpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(IMTBeneficiaryDetails.this.getApplicationContext(), NepalBackNavigationActivity.class);
                intent.putExtra("view_type", "new_beneficiary");
                intent.putExtra("type", "Transfer");
                startActivity(intent);

            }
        });

        addBeneNpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMTBeneficiaryDetails.this.getApplicationContext(), NepalBackNavigationActivity.class);
                intent.putExtra("view_type", "new_beneficiary");
                intent.putExtra("type", "add");
                startActivity(intent);

            }
        });

        // Toggles the receiver form: collapsing it also hides the transfer block, and expanding it
        // shows that block.
        receiverDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beneficiaryDetailContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(beneficiaryDetailContainer);
                    transferContainer.setVisibility(View.GONE);
                } else {
                    AppUtils.expand(beneficiaryDetailContainer);
                    transferContainer.setVisibility(View.VISIBLE);
                }

            }
        });
        // Filled from AppState once in onCreate; fetchBeneficiaries later updates AppState but not
        // these two views.
        remitterNameText.setText(AppState.getInstance().getRemitterName());
        remitterMobileText.setText(AppState.getInstance().getRemitterMobile());

        // The toolbar and the change button both open IMTMoneyTransferActivity and finish this
        // screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(IMTBeneficiaryDetails.this, IMTMoneyTransferActivity.class);
                startActivity(intent);
                finish();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(IMTBeneficiaryDetails.this, IMTMoneyTransferActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Checks run in order and stop at the first failure, which gets a red error and focus:
        // name, address, account (only when shown), branch (only when shown, through an alert),
        // amount, confirm amount, then the match. Passing every check only shows a toast.
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (receiverNameEdit.getText().toString().length() == 0) {
                    AppUtils.setErrorTextColor(receiverNameLayout, getResources().getColor(R.color.red));
                    receiverNameLayout.setError("*Invalid Beneficiary Name");
                    receiverNameEdit.requestFocus();
                } else if (receiverAddressEdit.getText().toString().length() == 0) {
                    AppUtils.setErrorTextColor(receiverAddressLayout, getResources().getColor(R.color.red));
                    receiverAddressLayout.setError("*Invalid Beneficiary Address");
                    receiverAddressEdit.requestFocus();
                } else if (receiverAccountEdit.getText().toString().length() == 0 && accountNoContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.setErrorTextColor(accountNoLayout, getResources().getColor(R.color.red));
                    accountNoLayout.setError("*Invalid Account Number");
                    receiverAccountEdit.requestFocus();
                } else if (bankBranchEdit.getText().toString().length() == 0 && bankBranchContainer.getVisibility() == View.VISIBLE) {
                    showAlert(getApplicationContext(), "Error", "Invalid Branch Name", "OK");
                } else if (transferAmountEdit.getText().toString().length() == 0 || Integer.valueOf(transferAmountEdit.getText().toString()) < 1) {
                    AppUtils.setErrorTextColor(amountLayout, getResources().getColor(R.color.red));
                    amountLayout.setError("*Invalid Amount");
                    transferAmountEdit.requestFocus();
                } else if (confirmAmountEdit.getText().toString().length() == 0) {
                    AppUtils.setErrorTextColor(confirmAmountLayout, getResources().getColor(R.color.red));
                    confirmAmountLayout.setError("*Invalid Confirm Amount");
                    confirmAmountEdit.requestFocus();
                } else if (!confirmAmountEdit.getText().toString().equals(transferAmountEdit.getText().toString())) {
                    AppUtils.setErrorTextColor(confirmAmountLayout, getResources().getColor(R.color.red));
                    confirmAmountLayout.setError("*Confirm Amount mismatch");
                    confirmAmountEdit.requestFocus();
                } else {

                    Toast.makeText(com.telvelin.nepalmoneytransfer.IMTBeneficiaryDetails.this, "Proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Another screen signals a changed list by setting AppUtils.beneficiaryListChange to "update".
     * The flag is reset before the fetch, so later resumes do not fetch again. The cache is
     * cleared so that an empty reply shows the empty state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.beneficiaryListChange != null && AppUtils.beneficiaryListChange.equals("update")) {
            AppState.getInstance().setImtBeneficiaries((ArrayList) null);
            AppUtils.beneficiaryListChange = "";
            fetchBeneficiaries();
        }
    }
}
