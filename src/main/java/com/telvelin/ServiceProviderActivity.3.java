package com.telvelin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ConfirmRechargeAdapter;
import com.telvelin.adapters.ConfirmRechargeAdapter2;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.api.ApiService;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model.AccountRecord;
import com.telvelin.model.UserProfile;
import com.telvelin.model2.ServiceItem2;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * These are static, so they are shared by every instance of this activity. onItemClick sets
     * serviceType, and fetchServiceProviders later sends it as "service_type".
     */
    static String serviceType;
    static String serviceType2;
    public static ArrayList<TransactionItem> transactionItems;
    public static String requestMode;
    String hint;
    String payAmount;
    String billerId;
    String customerName;
    TextInputLayout amountLayout;
    ArrayList<HashMap<String, String>> balanceRows;
    TextInputLayout accountLayout;
    TextInputLayout accountInputLayout;
    TextInputLayout mobileLayout;
    RelativeLayout detailsLayout;
    TextView accountLabel;
    RelativeLayout serviceLayout;
    RelativeLayout autoRechargeLayout;
    String itemLogoUrl;
    ArrayList<ServiceItem2> serviceItems;
    String message;
    RelativeLayout headerLayout;
    HashMap<String, String> data;
    LinearLayout autoLayout;
    Button payButton;
    LinearLayout manualLayout;
    RecyclerView providerList;
    Button cancelButton;
    RecyclerView detailList;
    PopupWindow popupWindow;
    String deviceToken;
    ProgressBar progressBar;
    RecyclerView popupRecyclerView;
    ConfirmRechargeAdapter detailsAdapter;
    EditText confirmInput;
    CheckBox creditCheckBox;
    EditText optional1Field;
    ArrayList<AccountRecord> operators;
    ConfirmRechargeAdapter2 offerAdapter;
    CardView scrollingCard;
    EditText optional2Field;
    PrefsManager session;
    com.telvelin.Controls.FontTextView accountHint;
    String creditFlag;
    EditText optional3Field;
    com.telvelin.Controls.FontTextView balanceLabel;
    EditText optional4Field;
    com.b.a_2 popupImageLoader;
    EditText optional5Field;
    EditText optional6Field;
    EditText extraField;
    EditText optional7Field;
    EditText amountField;
    EditText optional8Field;
    EditText accountField;
    EditText optional9Field;
    EditText confirmField;
    TextInputLayout inputLayoutM;
    TextInputLayout accountLayout2;
    EditText amountField2;
    TextInputLayout amountLayout2;
    TextInputLayout customerMobileLayout;
    TextInputLayout eleventhFieldLayout;
    TextInputLayout inputLayoutR;
    TextInputLayout inputLayoutS;
    TextView infoText;
    TextInputLayout fourteenthFieldLayout;
    TextInputLayout fifteenthFieldLayout;
    String rofferValue;
    TextView titleText;
    String customerId;
    String billDetailsText;
    String customerCode;
    String transactionBalance;
    String responseBody;
    String actionCode;

    // Puts the HTML text chosen in the offer popup into the amount field and closes the popup.
    class HtmlResultListener implements ProfileCallback {
        /**
         * Only text results are acted on. The profile and details callbacks do nothing.
         */
        @Override
        public void onProfileResult(int code, String text, UserProfile profile) {}

        @Override
        public void onTextResult(int code, String html, String extra) {
            // The null and isShowing checks let a late result arrive after the popup is already
            // gone without failing.
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
            // The offer text is HTML, so it is rendered here to keep tags out of the amount field.
            amountField2.setText(Html.fromHtml(html));
        }

        @Override
        public void onDetailsResult(int code, String text, String extra1, String extra2, String extra3) {}
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only the loss of connectivity is reported. Regaining it does nothing.
        if (isConnected) {
            return;
        }
        showNoInternetSnackbar();
    }

    /**
     * This needs popupRecyclerView to be assigned first by showConfirmPopup or
     * showRechargeOfferPopup. It rebuilds the adapter from the data field, not from a popup
     * argument.
     */
    public void showProviderList() {
        detailsAdapter = new ConfirmRechargeAdapter(this, data);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        popupRecyclerView.setAdapter(detailsAdapter);
    }

    public void showConfirmPopup(final HashMap<String, String> data, Map<String, String> currentlyTextImage,
                                 int fontSize, String currentFont) {
        final HashMap<String, String> data2 = new HashMap<>();
        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.confirm_recharge_popup, null);
        popupRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        ImageView serviceProviderImage = (ImageView) layout.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) layout.findViewById(R.id.expandedImage);
        final TextView amountText = (FontTextView) layout.findViewById(R.id.note);
        payButton = (Button) layout.findViewById(R.id.btn_pay);
        cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        creditCheckBox = (CheckBox) layout.findViewById(R.id.markascredit);
        // This uses the data parameter, which shadows the field of the same name, so the popup
        // lists the caller's map, not this.data.
        detailsAdapter = new ConfirmRechargeAdapter(this, data);
        popupRecyclerView.setAdapter(detailsAdapter);
        // Load the provider logo into both image views
        popupImageLoader = new com.b.a_2(layout);
        popupImageLoader.a(serviceProviderImage);
        popupImageLoader.a(customerCode);
        popupImageLoader.a(expandedImage);
        popupImageLoader.a(customerCode);
        // The label set here also picks what a tap does in the click handler below: exactly "Top
        // Up", "Retry" or "OK" (case-sensitive) run their reset branches, and any other text, such
        // as an amount, starts processPayment. Changing or translating these labels changes the
        // behaviour.
        payButton.setText(Html.fromHtml(payAmount));
        amountText.setText(hint);
        // Creating the PopupWindow
        popupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable, even one with no bitmap, lets outside touches dismiss
        // the window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(payButton, Gravity.CENTER, 0, 0);
        payButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               try {
                   // Checking the box sets creditFlag to "true". Leaving it unchecked does not
                   // clear a value set earlier.
                   if (creditCheckBox.isChecked()) {
                       creditFlag = "true";
                   }
                   // Every tap gets a new customerId, including taps that do not lead to a
                   // payment.
                   customerId = String.valueOf(randomLongId());
                   // The button is disabled before the label check, so a repeated tap cannot start
                   // a second action while this one runs.
                   payButton.setEnabled(false);
                   if (payButton.getText().toString().equals("Top Up")) {
                       // Focus moves to accountField and then to confirmField, so it ends on
                       // confirmField while both are cleared.
                       accountField.requestFocus();
                       accountField.setText("");
                       confirmField.requestFocus();
                       amountField2.setText("");
                       // The shared mobile number and token in AppUtils are cleared, so the next
                       // transaction does not pick up the previous ones.
                       AppUtils.mobileNumber = "";
                       AppUtils.authToken = "";
                       confirmField.setText("");
                       accountHint.setVisibility(View.GONE);
                       balanceLabel.setVisibility(View.GONE);
                       autoRechargeLayout.setVisibility(View.GONE);
                       // Top Up leaves the optional fields and the popup as they are and only
                       // reloads the payment types.
                       loadPaymentTypes();
                   } else if (payButton.getText().toString().equals("Retry")) {
                       if (popupWindow != null && popupWindow.isShowing())
                           popupWindow.dismiss();
                   } else if (payButton.getText().toString().equals("OK")) {
                       accountField.requestFocus();
                       accountField.setText("");
                       amountField2.setText("");
                       confirmField.setText("");
                       confirmField.requestFocus();
                       AppUtils.mobileNumber = "";
                       AppUtils.authToken = "";
                       optional1Field.setText("");
                       optional2Field.setText("");
                       optional3Field.setText("");
                       optional4Field.setText("");
                       optional5Field.setText("");
                       optional6Field.setText("");
                       optional7Field.setText("");
                       optional8Field.setText("");
                       optional9Field.setText("");
                       accountHint.setVisibility(View.GONE);
                       balanceLabel.setVisibility(View.GONE);
                       autoRechargeLayout.setVisibility(View.GONE);
                       loadTransactionReport();
                       if (popupWindow != null && popupWindow.isShowing())
                           popupWindow.dismiss();
                   } else {
                       try {
                           // requestMode is static, so it is cleared here so that processPayment
                           // never runs with a mode left by an earlier flow.
                           requestMode = "";
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       processPayment();
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
        });
        // This resets the same fields as the OK branch but does not reload the transaction report.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accountField.requestFocus();
                confirmField.requestFocus();
                accountField.setText("");
                optional1Field.setText("");
                optional2Field.setText("");
                optional3Field.setText("");
                optional4Field.setText("");
                optional5Field.setText("");
                optional6Field.setText("");
                optional7Field.setText("");
                optional8Field.setText("");
                optional9Field.setText("");
                amountField2.setText("");
                AppUtils.mobileNumber = "";
                AppUtils.authToken = "";
                confirmField.setText("");
                accountHint.setVisibility(View.GONE);
                balanceLabel.setVisibility(View.GONE);
                autoRechargeLayout.setVisibility(View.GONE);
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        serviceType = serviceItems.get(position).getServiceType();
        serviceType2 = serviceItems.get(position).getServiceType2();
        // The old errors and text are cleared even when offline, so a failed selection still
        // resets the form.
        amountField.setError(null);
        amountField2.setError(null);
        accountField.setError(null);

        mobileLayout.setError(null);
        accountLayout.setError(null);
        amountLayout.setError(null);
        inputLayoutS.setError(null);
        fourteenthFieldLayout.setError(null);
        inputLayoutR.setError(null);
        eleventhFieldLayout.setError(null);
        customerMobileLayout.setError(null);
        amountLayout2.setError(null);
        accountLayout2.setError(null);
        inputLayoutM.setError(null);
        fifteenthFieldLayout.setError(null);

        amountField.setText("");
        optional1Field.setText("");
        optional2Field.setText("");
        optional3Field.setText("");
        optional4Field.setText("");
        optional5Field.setText("");
        optional6Field.setText("");
        optional7Field.setText("");
        optional8Field.setText("");
        optional9Field.setText("");
        amountField2.setText("");
        accountField.setText("");

        hideKeyboard();
        actionCode = "";
        if (isNetworkAvailable()) {
            accountLayout.setError(null);
            amountLayout.setError(null);
            // setErrorEnabled(false) also removes the space each layout reserves for error text,
            // which setError(null) alone keeps.
            accountLayout.setErrorEnabled(false);
            amountLayout.setErrorEnabled(false);

            mobileLayout.setError(null);
            mobileLayout.setErrorEnabled(false);
            inputLayoutM.setErrorEnabled(false);
            inputLayoutM.setError(null);
            accountLayout2.setErrorEnabled(false);
            accountLayout2.setError(null);
            amountLayout2.setError(null);
            amountLayout2.setErrorEnabled(false);
            customerMobileLayout.setErrorEnabled(false);
            customerMobileLayout.setError(null);
            eleventhFieldLayout.setError(null);
            eleventhFieldLayout.setErrorEnabled(false);
            inputLayoutR.setErrorEnabled(false);
            inputLayoutR.setError(null);
            inputLayoutS.setError(null);
            inputLayoutS.setErrorEnabled(false);
            fourteenthFieldLayout.setErrorEnabled(false);
            fourteenthFieldLayout.setError(null);
            fifteenthFieldLayout.setError(null);
            fifteenthFieldLayout.setErrorEnabled(false);
            confirmField.setText("");
            balanceLabel.setVisibility(View.GONE);
            // Only an exact "recharge/auto" shows the inline number and amount form without a
            // server call. Every other type, including null, fetches providers.
            if (serviceType2 != null && serviceType2.equals("recharge/auto")) {
                scrollingCard.setVisibility(View.VISIBLE);
                serviceLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                detailList.setVisibility(View.VISIBLE);
                providerList.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                accountLabel.setVisibility(View.GONE);
                autoLayout.setVisibility(View.VISIBLE);
                manualLayout.setVisibility(View.GONE);
                autoRechargeLayout.setVisibility(View.GONE);
                accountLayout.setHint("Enter Number");
                accountInputLayout.requestFocus();
                accountInputLayout.setHint("Enter Number");
                amountLayout.setHint("Enter Amount");
                accountHint.setVisibility(View.GONE);
            } else {
                // Any type starting with "billpay" hides the account label, and all other non-auto
                // types show it.
                if (serviceType2 != null && serviceType2.startsWith("billpay")) {
                    scrollingCard.setVisibility(View.GONE);
                    accountLabel.setVisibility(View.GONE);
                    accountHint.setVisibility(View.GONE);
                } else {
                    scrollingCard.setVisibility(View.GONE);
                    accountHint.setVisibility(View.GONE);
                    accountLabel.setVisibility(View.VISIBLE);
                }
                serviceLayout.setVisibility(View.VISIBLE);

                fetchServiceProviders();
            }
        } else {
            // Offline, the form has already been cleared, but the layouts keep their previous
            // visibility.
            showNoInternetSnackbar();
        }
    }
    /**
     * The offer adapter gets an HtmlResultListener, so picking an offer fills amountField2 and
     * closes the popup. Both buttons here only dismiss.
     */
    public void showRechargeOfferPopup(final HashMap<String, String> data, Map<String, String> currentlyTextImage,
                                       int fontSize, String currentFont) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.confirmrechargeroffer, null);
        hideKeyboard();
        popupRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        ImageView serviceProviderImage = (ImageView) layout.findViewById(R.id.ic_service_provider);
        ImageView expandedImage = (ImageView) layout.findViewById(R.id.expandedImage);
        final FontTextView amountText = (FontTextView) layout.findViewById(R.id.note);
        payButton = (Button) layout.findViewById(R.id.btn_pay);
        cancelButton = (Button) layout.findViewById(R.id.btn_cancel);

        offerAdapter = new ConfirmRechargeAdapter2(this, data, new HtmlResultListener());
        popupRecyclerView.setAdapter(offerAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        // The layout is inflated again on each call, so this divider goes on a new RecyclerView
        // and dividers do not pile up.
        popupRecyclerView.addItemDecoration(dividerItemDecoration);
        popupImageLoader = new com.b.a_2(layout);
        popupImageLoader.a(serviceProviderImage);
        popupImageLoader.a(itemLogoUrl);
        popupImageLoader.a(expandedImage);
        popupImageLoader.a(itemLogoUrl);
        // Creating the PopupWindow
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.showAtLocation(popupRecyclerView, Gravity.CENTER, 0, 0);
        payButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
    }

    public void fetchServiceProviders() {
        DialogManager dialogManager = DialogManager.getInstance();
        dialogManager.showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("token", session.readString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "services");
        // deviceid is always sent, as an empty string when AppUtils.cartId is null.
        if (AppUtils.cartId == null) {
            params.put("deviceid", "");
        } else {
            params.put("deviceid", AppUtils.cartId);
        }
        params.put("roleid", session.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.notificationChannelVersion);
        // This is null until onItemClick has run at least once.
        params.put("service_type", serviceType);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        ApiClient.getRetrofit().a(ApiService.class).request(params).a(new h.d_2<Object>() {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response) {
                responseBody = ApiClient.getInstance().toJsonString(response.a());
                //hide progressbar
                try {
                    DialogManager dialogManager = DialogManager.getInstance();
                    // The wait dialog is closed before the body is checked, so it also closes when
                    // the body is empty and nothing else happens.
                    dialogManager.dismissInfoDialog();
                    if (responseBody != null && !responseBody.equals("")) {
                        try {
                            message = new String();
                            // "Action" decides between building the provider grid and showing the
                            // status dialog. message is read in both cases.
                            boolean boolhasData = AppUtils.getJsonBoolean("Action", responseBody);
                            message = AppUtils.getJsonString("message", responseBody);
                            if (boolhasData) {
                                JSONArray listJsonArray = AppUtils.getJsonArray("data", responseBody);
                                // operators is replaced before the null check, so a response with
                                // Action true but no "data" array leaves an empty list. The grid
                                // is not rebuilt and keeps showing the previous providers.
                                operators = new ArrayList<AccountRecord>();
                                if (listJsonArray != null) {
                                    for (int i = 0; i < listJsonArray.length(); i++) {
                                        AccountRecord accountRecord = new AccountRecord();
                                        // JSONObject.getString throws when a key is absent, so one
                                        // row missing any of these fields aborts the loop. The
                                        // catch below swallows the error, operators keeps only the
                                        // rows read so far, setupOperatorGrid is not called, and
                                        // the title and second dismiss are skipped.
                                        accountRecord.setServiceType(listJsonArray.getJSONObject(i).getString("service_type"));
                                        accountRecord.setServiceProvider(listJsonArray.getJSONObject(i).getString("service_provider"));
                                        accountRecord.setProviderKey(listJsonArray.getJSONObject(i).getString("provider_key"));
                                        accountRecord.setProviderHelptext(listJsonArray.getJSONObject(i).getString("provider_helptext"));
                                        accountRecord.setId(listJsonArray.getJSONObject(i).getString("id"));
                                        accountRecord.setOfferCircle(listJsonArray.getJSONObject(i).getString("offer_circle"));
                                        accountRecord.setCustomerMobilePlaceholder(listJsonArray.getJSONObject(i).getString("customermobile_placeholder"));
                                        accountRecord.setAmountPlaceholder(listJsonArray.getJSONObject(i).getString("amount_placeholder"));
                                        accountRecord.setBillFetch(listJsonArray.getJSONObject(i).getString("bill_fetch"));
                                        accountRecord.setImage(listJsonArray.getJSONObject(i).getString("image"));
                                        accountRecord.setOfferText(listJsonArray.getJSONObject(i).getString("offer_text"));
                                        accountRecord.setAccountPlaceholder(listJsonArray.getJSONObject(i).getString("account_placeholder"));
                                        accountRecord.setAccountRegex(listJsonArray.getJSONObject(i).getString("account_regex"));
                                        accountRecord.setOptional1Placeholder(listJsonArray.getJSONObject(i).getString("optional1_placeholder"));
                                        accountRecord.setOptional2Placeholder(listJsonArray.getJSONObject(i).getString("optional2_placeholder"));
                                        accountRecord.setOptional3Placeholder(listJsonArray.getJSONObject(i).getString("optional3_placeholder"));
                                        accountRecord.setOptional4Placeholder(listJsonArray.getJSONObject(i).getString("optional4_placeholder"));
                                        accountRecord.setOptional5Placeholder(listJsonArray.getJSONObject(i).getString("optional5_placeholder"));
                                        accountRecord.setOptional6Placeholder(listJsonArray.getJSONObject(i).getString("optional6_placeholder"));
                                        accountRecord.setOptional7Placeholder(listJsonArray.getJSONObject(i).getString("optional7_placeholder"));
                                        accountRecord.setOptional8Placeholder(listJsonArray.getJSONObject(i).getString("optional8_placeholder"));
                                        accountRecord.setOptional9Placeholder(listJsonArray.getJSONObject(i).getString("optional9_placeholder"));
                                        accountRecord.setOptional1Regex(listJsonArray.getJSONObject(i).getString("optional1_regex"));
                                        accountRecord.setOptional2Regex(listJsonArray.getJSONObject(i).getString("optional2_regex"));
                                        accountRecord.setOptional3Regex(listJsonArray.getJSONObject(i).getString("optional3_regex"));
                                        accountRecord.setOptional4Regex(listJsonArray.getJSONObject(i).getString("optional4_regex"));
                                        accountRecord.setOptional5Regex(listJsonArray.getJSONObject(i).getString("optional5_regex"));
                                        accountRecord.setOptional6Regex(listJsonArray.getJSONObject(i).getString("optional6_regex"));
                                        accountRecord.setOptional7Regex(listJsonArray.getJSONObject(i).getString("optional7_regex"));
                                        accountRecord.setOptional8Regex(listJsonArray.getJSONObject(i).getString("optional8_regex"));
                                        accountRecord.setOptional9Regex(listJsonArray.getJSONObject(i).getString("optional9_regex"));
                                        operators.add(accountRecord);
                                    }
                                    // The grid is built only after every row has been parsed.
                                    setupOperatorGrid();
                                }
                            } else {
                                showStatusDialog();
                            }
                            // The title is set both when Action is true and when it is false.
                            titleText.setText("Service Provider");
                            dialogManager.dismissInfoDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(h.b_2<Object> call, Throwable t) {
                DialogManager dialogManager = DialogManager.getInstance();
                dialogManager.dismissInfoDialog();
                showStatusDialog();
            }
        });
    }

}
