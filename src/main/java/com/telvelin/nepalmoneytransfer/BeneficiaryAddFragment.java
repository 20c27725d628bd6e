/*
 * Collects a receiver's name, address, account number and bank branch, registers them as a
 * beneficiary through the remote API, and confirms with an OTP when the server asks for one.
 * Tapping the branch field fetches the branch list into a BranchAdapter and shows it in a
 * full-screen popup whose search box filters by branch-name prefix. Picking a row stores branchId
 * and puts the branch name in the field. The submit button checks the text fields and then calls
 * addBeneficiary, whose reply stores the beneficiary id in AppState for verifyOtp and resendOtp to
 * send back. The request callbacks write shared reply fields that showErrorDialog reads, and
 * success flags the beneficiary list for update and finishes the hosting activity.
 */
package com.telvelin.nepalmoneytransfer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model.OrderRecord;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;


import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryAddFragment extends Fragment {
    Edittext_ipay receiverName, receiverAddress, accountNumber, branchPicker, transferAmount, confirmAmount;
    TextInputLayout nameLayout, addressLayout, accountLayout, transferAmountLayout, confirmAmountLayout;
    /**
     * Mode of the screen, "add" by default. onCreateView takes it from the "type" argument:
     * "Transfer" shows the amount fields, and any other non-empty value shows a Save button and
     * hides them.
     */
    String transferType = "add";
    /**
     * One watcher instance serves all five text fields; it works out which field was edited by
     * matching Editables rather than by holding a per-field reference.
     */
    private TextWatcher textWatcher = new ErrorClearingWatcher();
    Button submitButton, resendOtpButton,confirmOtpButton;
    LinearLayout amountLayoutContainer;
    ErrorDialog messageDialog;
    /**
     * Branch records from the latest fetchBranches reply; each fetch replaces the list and builds
     * a new adapter over it.
     */
    ArrayList<OrderRecord> branches;
    View rootView;
    PrefsManager session;
    /**
     * Reply state shared by all request callbacks; showErrorDialog shows whatever responseMessage
     * the last handled reply left here.
     */
    String responseJson, otpStatus, responseMessage, responseAction;
    /**
     * Empty until a branch row is picked; addBeneficiary sends this value as "branchid" exactly as
     * it stands.
     */
    String branchId = "";
    PopupWindow branchPopup;
    /**
     * Created anew by every showLoading call, so hideLoading only dismisses the most recent one
     * and must not run before the first showLoading, when this is still null.
     */
    ProgressDialog2 loadingDialog;
    BranchAdapter branchAdapter;
    TextView waitingText, errorText;
    EditText otpInput;
    /**
     * The countdown currently running on the OTP sheet; it is cancelled before a new one starts so
     * that only one timer writes to waitingText.
     */
    CountDownTimer resendTimer;
    View transferOtpView, addOtpView;
    /**
     * Both sheets use the same layout, but the OTP fields of this class (otpInput, waitingText,
     * errorText, resendOtpButton, confirmOtpButton) are bound only to transferOtpSheet's views.
     */
    BottomSheetDialog transferOtpSheet, addOtpSheet;

    /**
     * Precondition: showLoading has run at least once, since loadingDialog is null before that.
     */
    private void hideLoading() {
        this.loadingDialog.dismiss();
    }

    /**
     * Builds a fresh progress dialog each time rather than reusing the previous one.
     */
    private void showLoading() {
        this.loadingDialog = new ProgressDialog2(getActivity());
        this.loadingDialog.setTitle("Please wait");
        this.loadingDialog.setMessage("While Processing");
        this.loadingDialog.show();
    }

    /**
     * Returns the named array from a JSON object string, or null when the string is not a JSON
     * object or the key is missing or not an array. In fetchBranches a null here makes
     * array.length() throw, which the outer catch turns into an error dialog.
     */
    public JSONArray parseJsonArray(String arrayName, String jsonString) {
        JSONArray array = null;
        try {
            array = new JSONObject(jsonString).getJSONArray(arrayName);
            return array;
        } catch (JSONException e) {
            return array;
        }
    }

    /**
     * Shows message under the OTP field, hides the resend button and restarts the 30-second
     * countdown, so resend only reappears after a full new wait. The dialog argument is not used;
     * the views come from the fields.
     */
    public void showOtpError(BottomSheetDialog dialog, String message) {
        this.resendOtpButton.setVisibility(View.GONE);
        this.waitingText.setVisibility(View.VISIBLE);
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(message);
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
        }
        this.waitingText.setVisibility(View.VISIBLE);
        startOtpTimer();
    }

    /**
     * Resets the OTP sheet for a fresh code: it empties the input, hides any old error and hides
     * resend. It then shows the dialog when one is given and starts a new countdown, after any
     * earlier one is cancelled.
     */
    public void showOtpSheet(BottomSheetDialog dialog, String message) {
        this.otpInput.setText("");
        this.waitingText.setVisibility(View.VISIBLE);
        this.errorText.setVisibility(View.GONE);
        if (this.resendTimer != null) {
            this.resendTimer.cancel();
        }
        this.resendOtpButton.setVisibility(View.GONE);
        this.waitingText.setVisibility(View.VISIBLE);
        if (dialog != null) {
            dialog.show();
        }
        startOtpTimer();
    }

    /**
     * Posts a "nepal_bank_details" request with the session token and user id. On success it
     * parses the reply's "data" array into OrderRecords and opens the branch picker popup.
     */
    public void fetchBranches() {
        showLoading();
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "nepal_bank_details");
        request.put("admin_id", "10001");
        request.put("token", session.readString("token"));
        request.put("userid", session.readString("userid"));
        request.put("appversion", "1.0.3");
        request.put("appversioncode", AppUtils.appVersionCode);
        ApiClient.getService().postParams(request).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> apiResponse) {
                try {
                    // The list is replaced before parsing, so a reply that fails to parse leaves
                    // an empty or partial list, not the previous one.
                    branches = new ArrayList<>();
                    responseJson = new String();
                    // The body arrives as a generic Object; Gson turns it back into a JSON string
                    // so that org.json can read it.
                    responseJson = ApiClient.getGson().toJson(apiResponse.body());
                    JSONArray array = parseJsonArray("data", responseJson);
                    try {
                        // Each entry must carry all five keys. A missing key throws JSONException,
                        // which is caught below, and then the popup is not shown but the loading
                        // dialog is still dismissed.
                        for (int i = 0; i < array.length(); i++) {
                            OrderRecord record = new OrderRecord();
                            record.setBranchId(array.getJSONObject(i).getString("branchid"));
                            record.setBranchName(array.getJSONObject(i).getString("branch_name"));
                            record.setAddress(array.getJSONObject(i).getString("address"));
                            record.setBankName(array.getJSONObject(i).getString("bank_name"));
                            record.setIsDown(array.getJSONObject(i).getString("is_down"));
                            branches.add(record);
                        }
                        // The popup opens only after every entry parsed, over the complete list.
                        showBranchList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    responseMessage = AppUtils.getJsonString("message", responseJson);
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoading();
                showErrorDialog();
            }
        });
    }


    /**
     * Sends the remitter identity from AppState and the three typed fields, with an empty "ifsc"
     * and the picked branchId. The reply decides between showing an error, opening the OTP sheet,
     * or finishing at once.
     */
    public void addBeneficiary() {
        showLoading();
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "Nepal_AddBene");
        request.put("admin_id", "10001");
        request.put("token", session.readString("token"));
        request.put("userid", session.readString("userid"));
        request.put("remitter_id", AppState.getInstance().getRemitterId());
        request.put("mobileno", AppState.getInstance().getRemitterMobile());
        request.put("c_name", receiverName.getText().toString());
        request.put("account", accountNumber.getText().toString());
        request.put("ifsc", "");
        request.put("address", receiverAddress.getText().toString());
        request.put("provider_key", AppState.getInstance().getProviderKey());
        request.put("appversion", "1.0.3");
        request.put("appversion", "1.0.3");
        request.put("branchid", branchId);

        ApiClient.getClient().create(ApiService.class).postParams(request).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    otpStatus = new String();
                    responseJson = new String();
                    responseAction = new String();
                    responseJson = ApiClient.getGson().toJson(apiResponse.body());
                    responseMessage = new String();
                    responseMessage = AppUtils.getJsonString("message", responseJson);
                    responseAction = AppUtils.getJsonString("Action", responseJson);
                    // An "Action" of "0" means the server refused; its "message" is shown and the
                    // screen stays as it is.
                    if (responseAction.equals("0")) {
                        showErrorDialog();
                    } else {
                        // The beneficiary id is kept in AppState as the beneficiary id. verifyOtp and
                        // resendOtp send it back as "beneficiaryid", so neither call can refer to
                        // this beneficiary until this response has been handled.
                        String response_id = AppUtils.getJsonString("bene_id", responseJson);
                        AppState.getInstance().setBeneficiaryId(response_id);
                        otpStatus = AppUtils.getJsonString("otp_status", responseJson);
                        // An otp_status of "1" opens transferOtpSheet to collect the code; any
                        // other value counts as added without OTP, so the list is flagged and the
                        // activity closes.
                        if (otpStatus.equals("1")) {
                            showOtpSheet(transferOtpSheet, "");
                        } else {
                            // The "update" flag is how the beneficiary list learns it must reload
                            // after this activity finishes.
                            AppUtils.beneficiaryListChange = "update";
                            getActivity().finish();
                        }
                    }
                    hideLoading();
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> apiCall, Throwable t) {
                hideLoading();
                showErrorDialog();
            }
        });
    }


    /**
     * Submits the typed OTP for the beneficiary id that AppState holds, so it depends on
     * addBeneficiary's reply having been handled first.
     */
    public void verifyOtp() {
        showLoading();
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "Nepal_AddBeneOTP");
        request.put("admin_id", "10001");
        request.put("token", session.readString("token"));
        request.put("userid", session.readString("userid"));
        request.put("remitter_id", AppState.getInstance().getRemitterId());
        request.put("beneficiaryid", AppState.getInstance().getBeneficiaryId());
        request.put("provider_key", AppState.getInstance().getProviderKey());
        request.put("appversion", "1.0.3");
        request.put("appversion", "1.0.3");
        request.put("otp", otpInput.getText().toString());

        ApiClient.getClient().create(ApiService.class).postParams(request).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    otpStatus = new String();
                    responseJson = new String();
                    responseAction = new String();
                    responseJson = ApiClient.getGson().toJson(apiResponse.body());
                    responseMessage = new String();
                    responseMessage = AppUtils.getJsonString("message", responseJson);
                    responseAction = AppUtils.getJsonString("Action", responseJson);
                    // Only "0" and "1" are acted on. Any other Action value just dismisses the
                    // loading dialog and leaves the OTP sheet open.
                    if (responseAction.equals("0")) {
                        showErrorDialog();
                    } else if (responseAction.equals("1")) {
                        AppUtils.beneficiaryListChange = "update";
                        getActivity().finish();
                    }
                    hideLoading();
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> apiCall, Throwable t) {
                hideLoading();
                showErrorDialog();
            }
        });
    }


    /**
     * Asks the server to send a new OTP for the same remitter and beneficiary ids. It opens no
     * loading dialog of its own.
     */
    public void resendOtp() {
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "Nepal_BeneResendOTP");
        request.put("admin_id", "10001");
        request.put("token", session.readString("token"));
        request.put("userid", session.readString("userid"));
        request.put("remitter_id", AppState.getInstance().getRemitterId());
        request.put("beneficiaryid", AppState.getInstance().getBeneficiaryId());
        request.put("provider_key", AppState.getInstance().getProviderKey());
        request.put("appversion", "1.0.3");

        ApiClient.getClient().create(ApiService.class).postParams(request).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> apiCall, Response<Object> apiResponse) {
                try {
                    otpStatus = new String();
                    responseJson = new String();
                    responseAction = new String();
                    responseJson = ApiClient.getGson().toJson(apiResponse.body());
                    responseMessage = new String();
                    responseMessage = AppUtils.getJsonString("message", responseJson);
                    responseAction = AppUtils.getJsonString("Action", responseJson);
                    // Only a refusal is surfaced to the user. A success does not restart the
                    // countdown, and the resend button stays as it was.
                    if (responseAction.equals("0")) {
                        showErrorDialog();
                    }
                    hideLoading();
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> apiCall, Throwable t) {
                hideLoading();
                showErrorDialog();
            }
        });
    }


    /**
     * Binds the form views and builds two OTP bottom sheets from one layout. It wires the change
     * watchers and click handlers and sets the submit button and amount section from the "type"
     * argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nepalbeneadd, container, false);
        submitButton = (Button) rootView.findViewById(R.id.btn_transfer);
        amountLayoutContainer = (LinearLayout) rootView.findViewById(R.id.transferamount);
        receiverName = (Edittext_ipay) rootView.findViewById(R.id.receiver_name);
        receiverAddress = (Edittext_ipay) rootView.findViewById(R.id.receiver_address);
        accountNumber = (Edittext_ipay) rootView.findViewById(R.id.receiver_account_no);
        branchPicker = (Edittext_ipay) rootView.findViewById(R.id.spnr_bank_branch);
        Button_ipay checkName = (Button_ipay) rootView.findViewById(R.id.btn_getname);
        transferAmount = (Edittext_ipay) rootView.findViewById(R.id.transfer_amount);
        confirmAmount = (Edittext_ipay) rootView.findViewById(R.id.confirm_amount);
        transferAmountLayout = (TextInputLayout) rootView.findViewById(R.id.trans_amt);
        confirmAmountLayout = (TextInputLayout) rootView.findViewById(R.id.conf_amt);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.txt_name);
        addressLayout = (TextInputLayout) rootView.findViewById(R.id.receiver_add);
        accountLayout = (TextInputLayout) rootView.findViewById(R.id.account_no);
        session = new PrefsManager(getActivity());


        // This sheet's views are held only in locals, so none of the OTP methods of this class
        // read from or write to it.
        addOtpSheet = new BottomSheetDialog(getActivity());
        addOtpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        addOtpSheet.setContentView(addOtpView);
        addOtpSheet.setCanceledOnTouchOutside(false);
        // Hidden straight away so the sheet only appears when showOtpSheet is called.
        addOtpSheet.hide();
        Button addOtpConfirmButton = (Button) addOtpView.findViewById(R.id.btn_confirm);
        Button addResendOtpButton = (Button) addOtpView.findViewById(R.id.resend_otp);
        EditText addOtpInput = (EditText) addOtpView.findViewById(R.id.otp_field);
        TextView addWaitingText = (TextView) addOtpView.findViewById(R.id.otp_waiting);
        TextView addErrorText = (TextView) addOtpView.findViewById(R.id.error_msg);
        TextView addotpPhoneTxt = (TextView) addOtpView.findViewById(R.id.otp_text);

        // The sheet that addBeneficiary opens; its views are stored in fields that showOtpSheet,
        // showOtpError, startOtpTimer and verifyOtp all use.
        transferOtpSheet = new BottomSheetDialog(getActivity());
        transferOtpView = getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        transferOtpSheet.setContentView(transferOtpView);
        transferOtpSheet.setCanceledOnTouchOutside(false);
        transferOtpSheet.hide();
        confirmOtpButton = (Button) transferOtpView.findViewById(R.id.btn_confirm);
        resendOtpButton = (Button) transferOtpView.findViewById(R.id.resend_otp);
        otpInput = (EditText) transferOtpView.findViewById(R.id.otp_field);
        waitingText = (TextView) transferOtpView.findViewById(R.id.otp_waiting);
        errorText = (TextView) transferOtpView.findViewById(R.id.error_msg);
        TextView otpPhoneTxt = (TextView) transferOtpView.findViewById(R.id.otp_text);

        // Each field clears its layout's error as soon as it is edited again.
        receiverName.addTextChangedListener(textWatcher);
        receiverAddress.addTextChangedListener(textWatcher);
        accountNumber.addTextChangedListener(textWatcher);
        transferAmount.addTextChangedListener(textWatcher);
        confirmAmount.addTextChangedListener(textWatcher);
        responseJson = new String();
        branches = new ArrayList<>();

        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               resendOtp();
            }
        });

        confirmOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only code shows "Invalid OTP" and restarts the countdown.
                // Otherwise the code is verified only when a network is connected, and a short
                // toast is shown when none is.
                if(otpInput.getText().toString().trim().length()==0){
                    showOtpError(transferOtpSheet,"Invalid OTP");
                }else{
                    if(isNetworkAvailable()){
                        verifyOtp();
                    }else{
                        Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // When arguments exist, their "type" string replaces the default mode.
        if (getArguments() != null) {
            transferType = getArguments().getString("type");
        }

        branchPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchBranches();
            }
        });
        Log.d("transfertrype", "" + transferType);
        // An empty type is reset to "add" and keeps the layout's default button text and amount
        // visibility.
        if (transferType.equals("")) {
            transferType = "add";
        } else if (transferType.equals("Transfer")) {
            submitButton.setText("Transfer");
            amountLayoutContainer.setVisibility(View.VISIBLE);
        } else {
            submitButton.setText("Save");
            amountLayoutContainer.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only outside "Transfer" mode. It checks name, then address, then account,
                // sets an error on the first empty one and stops there, so only one error shows
                // per tap. With all three filled it calls addBeneficiary.
                if (!transferType.equals("Transfer")) {
                    if (receiverName.getText().toString().equals("")) {
                        nameLayout.setError("Enter Name");
                    } else if (receiverAddress.getText().toString().equals("")) {
                        addressLayout.setError("Enter Address");
                    } else if (accountNumber.getText().toString().equals("")) {
                        accountLayout.setError("Enter Account No");
                    } else {
                        addBeneficiary();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Uses the window's decor view token, so the keyboard hides whichever view currently has
     * focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the fetched branches and filters them by name prefix. branches keeps the full list and
     * filteredBranches is what the RecyclerView displays; a tapped row is passed to the listener.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {
        ArrayList<OrderRecord> branches;
        FiveFieldCallback listener;
         ArrayList<OrderRecord> filteredBranches;
        private final BranchFilter branchFilter = new BranchFilter();

        public BranchAdapter(ArrayList<OrderRecord> branchList, Context context, FiveFieldCallback fiveFieldCallback) {
            this.branches = branchList;
            // The context is cast to Activity, so it must be an Activity; the result is not
            // stored.
            Activity activity = (Activity) context;
            // At first both fields point at the same list object, so the unfiltered list is what
            // shows first.
            this.filteredBranches=  branchList;
            this.listener = fiveFieldCallback;
        }

        @Override
        public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BranchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_branch_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BranchViewHolder holder, int position) {
            // Positions index the filtered list, which matches getItemCount.
            final OrderRecord record = this.filteredBranches.get(position);
            StringBuilder sb = new StringBuilder();
            sb.append(record.getBranchName());
            sb.append("\nAddress: ");
            sb.append(record.getAddress());
            // Row text is the branch name, then a new line with the address; a branch "North" at
            // "Ward 5" shows "North\nAddress: Ward 5".
            holder.cityText.setText(sb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restore the full list before reporting the picked branch
                    filteredBranches = BranchAdapter.this.branches;
                    // Arguments go in the order branch id, bank name, branch name, address,
                    // is_down. BranchPickListener receives them as next, newText, title, featured
                    // and budget.
                    BranchAdapter.this.listener.onFiveFields(record.getBranchId(),record.getBankName(),record.getBranchName(),record.getAddress(),record.getIsDown());
                }
            });
        }

        @Override
        public Filter getFilter() {
            return branchFilter;
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so a search that matches nothing shows an empty list.
            return this.filteredBranches.size();
        }

        class BranchFilter extends Filter {
            BranchFilter() {
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<OrderRecord> filtered = new ArrayList<>();
                if (branches == null) {
                    branches = new ArrayList<>(filteredBranches);
                }
                if (constraint == null || constraint.length() == 0) {
                    results.count = branches.size();
                    results.values = branches;
                } else {
                    CharSequence filterString = constraint.toString().toLowerCase();
                    int i=0;
                    while (i < branches.size()) {
                        if (branches.get(i).getBranchName().toLowerCase().startsWith(filterString.toString())) {
                            filtered.add(branches.get(i));
                        }
                        i++;
                    }
                    results.count = filtered.size();
                    results.values = filtered;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread once filtering finishes; it swaps in the result list and
                // redraws every row.
                filteredBranches = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        }

        public class BranchViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row's single text view, which holds both the branch name and the address.
             */
            public final TextView cityText;
            public final View itemView;

            public BranchViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.cityText = (TextView) view.findViewById(R.id.city_name);
            }
        }
    }

    /**
     * A new adapter is built over the freshly fetched list on every call, so filtering starts over
     * each time the picker opens.
     */
    public void showBranchList() {
        this.branchAdapter = new BranchAdapter(this.branches, getActivity(), new BranchPickListener());
        hideKeyboard();
        showBranchPopup();
    }

    public void showBranchPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.search_bank_branch, null);
        ImageView imgBack = (ImageView) popupView.findViewById(R.id.img_back);
        EditText searchView = (EditText) popupView.findViewById(R.id.search_bank_branch);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recycleView);
        recyclerView.setAdapter(this.branchAdapter);
        // -1 for width and height is MATCH_PARENT, giving a full-screen window; the last argument
        // makes it focusable so the search box can take typing.
        this.branchPopup = new PopupWindow(popupView, -1, -1, true);
        this.branchPopup.setTouchable(true);
        this.branchPopup.setOutsideTouchable(true);
        // An empty bitmap drawable gives the window a background, which setOutsideTouchable needs
        // before a touch outside can dismiss it.
        this.branchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        this.branchPopup.setAnimationStyle(R.style.PopupAnimation);
        this.branchPopup.getContentView().setFocusableInTouchMode(true);
        this.branchPopup.getContentView().setFocusable(true);
        // Consume every key event while the popup is open
        this.branchPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returning true also swallows the back key, so the popup closes through the back
                // image, a touch outside, or a row pick.
                return true;
            }
        });
        // Gravity 17 is CENTER; the popup is centred in the window that branchPicker belongs to.
        this.branchPopup.showAtLocation(this.branchPicker, 17, 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (branchPopup != null && branchPopup.isShowing()) {
                    branchPopup.dismiss();
                }
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-runs the adapter's filter on the whole search text.
                branchAdapter.getFilter().filter(s);
            }
        });
    }

    /**
     * Receives the picked branch from BranchAdapter, closes the popup, and records the choice for
     * the next addBeneficiary call.
     */
    class BranchPickListener implements FiveFieldCallback {
        BranchPickListener() {
        }

        @Override
        public void onFiveFields(String next, String newText, String title, String featured, String budget) {
            if (branchPopup != null || branchPopup.isShowing()) {
                branchPopup.dismiss();
            }
            // next is the branch id; it becomes the "branchid" sent when the beneficiary is saved.
            branchId = next;
            // title is the branch name, which is what the picker field shows.
            branchPicker.setText(title);
            Log.d("ifsc", title);
            Log.d("bankename", newText);
            StringBuilder sb = new StringBuilder();
            sb.append("ifsc new   ");
            sb.append(title);
            Log.e("ifsc", next.toString());
        }
    }


    /**
     * Builds a new dialog each time. An empty or null responseMessage gives a blank title and a
     * connectivity message; otherwise the title is "Oops" and the server's message is shown. OK
     * only dismisses it.
     */
    public void showErrorDialog() {
        this.messageDialog = new ErrorDialog(getActivity());
        if(responseMessage==null || responseMessage.equals("")){
                this.messageDialog.setTitle("");
                this.messageDialog.setMessage("Connectivity Issue,Please Check your Internet");
        }else{
            this.messageDialog.setTitle("Oops");
            this.messageDialog.setMessage(responseMessage);

        }
        this.messageDialog.setOkButtonText("OK");
        this.messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        this.messageDialog.show();
    }

    /**
     * Shared by the five form fields; it clears a TextInputLayout error once the user types into
     * the matching field.
     */
    class ErrorClearingWatcher implements TextWatcher {
        ErrorClearingWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Clears the error of the layout whose field was edited
        @Override
        public void afterTextChanged(Editable editable) {
            TextInputLayout layout = null;
            // Each field's current Editable is compared with the edited one by hash code; the
            // first match picks the layout, and an edit that matches none returns.
            if (receiverName.getText().hashCode() == editable.hashCode()) {
                layout = nameLayout;
            } else if (receiverAddress.getText().hashCode() == editable.hashCode()) {
                layout = addressLayout;
            } else if (accountNumber.getText().hashCode() == editable.hashCode()) {
                layout = accountLayout;
            } else if (transferAmount.getText().hashCode() == editable.hashCode()) {
                layout = transferAmountLayout;
            } else if (confirmAmount.getText().hashCode() == editable.hashCode()) {
                layout = confirmAmountLayout;
            } else{
                return;
            }
            // Turning the error off removes both the message and its space; a later setError on
            // the same layout turns it back on.
            layout.setErrorEnabled(false);
        }
    }

    /**
     * Starts a 30-second countdown with one-second ticks that writes the remaining seconds into
     * waitingText and then swaps the waiting text for the resend button.
     */
    public void startOtpTimer() {

        // The new timer is stored in the field so that showOtpSheet and showOtpError can cancel it
        // before starting another.
        this.resendTimer =new CountDownTimer(30000, 1000) {
            int secondsRemaining = 30;

            @Override
            public void onTick(long millisUntilFinished) {
                // The counter starts at 30 and drops before each write; the first tick fires as
                // soon as the timer starts, so the text shows 29, then 28, and so on.
                secondsRemaining--;
                waitingText.setText("Waiting for OTP : " + secondsRemaining);
            }

            @Override
            public void onFinish() {

                // Resend becomes available only here, once the full wait has run out.
                resendOtpButton.setVisibility(View.VISIBLE);
                waitingText.setVisibility(View.GONE);
            }
        }.start();
    }
}
