/*
 * An activity screen for sending a company payment request. The user picks a category (BANK or
 * VENDOR), then an account from the shared filter list for that category and a payment type, and
 * enters an amount and a reference; submitPayment then posts these to the API. onCreate finds the
 * views, copies the payment modes from AppState and wires the click handlers. The three picker
 * dialogs write their choices into shared fields (selectedType, selectedTypeId, selectedMode) and
 * into the form fields, and the Proceed handler validates those texts before submitting. The
 * account list stays empty until a category is chosen, because pickCategory builds it. Server
 * replies are turned back into JSON and read by key, where an Action of "1" means success; the
 * screen also loads an optional scrolling notice and a holiday list.
 */
package com.telvelin.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.PaymentHistoryActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.HolidayAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.HistoryItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in plain fields shared by the dialog listeners, the click handlers and the
 * Retrofit callbacks. Retrofit delivers enqueue callbacks on the Android main thread, so these
 * fields are all touched from that one thread.
 */
public class PaymentRequestFragmentCompany extends AppCompatActivity {
    Edittext_ipay amountField;
    TextInputLayout amountLayout;
    Edittext_ipay bankField;
    TextInputLayout bankTypeLayout;
    FontTextView toolbarTitle;
    ImageView backButton;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView holidaysRecyclerView;
    TextView scrollingText;
    PrefsManager sessionPrefs;
    String scrollingResponse;
    CardView scrollingCard;
    RelativeLayout scrollingLayout;
    String currentName,currentType;
    String selectedBankLabel;
    Edittext_ipay modeField;
    TextInputLayout modeLayout;
    Edittext_ipay remarksField;
    String pushToken;
    TextInputLayout remarksLayout;
    Edittext_ipay typeField;
    TextInputLayout transactionLayout;
    ImageView depositHistoryButton;
    Edittext_ipay transactionIdField;
    String selectedModeLabel;
    /**
     * Id of the chosen account. pickBankAccount takes it from filteredItems at the clicked
     * position, and it is sent as typeid. onCreate starts it as an empty string.
     */
    String selectedTypeId;
    /**
     * Set on every Proceed tap from randomNonce, even when validation then fails, and sent under
     * the dummy key.
     */
    String requestNonce;
    String response;
    /**
     * Text shown by showInfoDialog and showOkDialog. Both read it when they are called, so it has
     * to be set first.
     */
    String responseMessage;
    /**
     * Category label chosen in pickCategory (Select Type, BANK or VENDOR). pickType compares it,
     * ignoring case, with each payment type's pay_type.
     */
    String selectedType = "";
    /**
     * Payment type chosen in pickType and sent as mode. It stays null until a type is picked,
     * because onCreate does not set it.
     */
    String selectedMode;
    ProgressDialog2 loadingDialog;
    ErrorDialog infoDialog;
    final String[] payType = { "Bank", "Vendor" };
    /**
     * Names shown by pickType. After onCreate it holds every payment type; after pickCategory runs
     * with a non-empty filter list, it holds only the types whose pay_type matches the category.
     */
    ArrayList<String> payTypeNames;
    /**
     * payTypes holds the payment-mode maps copied from AppState. filteredItems holds the accounts
     * of the current category in the same order as itemNames, so one position refers to the same
     * entry in both lists.
     */
    ArrayList<HashMap<String, String>> payTypes, filteredItems;
    ArrayList<String> itemNames;
    /**
     * Rows for the holiday list, filled once in onCreate from AppState.
     */
    ArrayList<HistoryItem> historyItems = new ArrayList<>();
    HolidayAdapter historyAdapter;
    Button_ipay proceedButton;

    static {
        // Runs once when the class loads, before any view of this screen is inflated. It lets
        // AppCompat load vector drawable resources on older platform levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Dismisses only the dialog made by the latest showLoading call. Each showLoading replaces the
     * reference, so every show has to be paired with one dismiss before the next show.
     */
    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void showLoading() {
        // A new dialog is built on every call rather than being reused.
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();
    }

    /**
     * Shows a list dialog of payment-type names and, when one is tapped, records it as
     * selectedMode, writes the name into bankField and shows that entry's hint under it. The
     * stockType argument is not read.
     */
    public String pickType(String stockType, ArrayList<String> items) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // The adapter gets the items in the same order as the list, so the tapped position matches
        // the position in items.
        final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(PaymentRequestFragmentCompany.this, android.R.layout.simple_list_item_1);
        for (int index = 0; index < items.size(); index++) {
            dialogAdapter.add(items.get(index));
        }
        alertBuilder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The shown list may be filtered by pay_type after pickCategory, so the entry is
                // found in payTypes by its name.
                HashMap<String, String> picked = payTypes.get(which);
                // Example: payTypes holds A with pay_type Bank and B with pay_type Vendor. After
                // VENDOR is chosen the list shows only B, at position 0, so the default
                // payTypes.get(0) would be A. The loop finds B, since its type matches the tapped
                // name and Vendor equals VENDOR ignoring case. If nothing matches, for example
                // because no category has been picked yet, the entry at the same position in
                // payTypes is kept.
                for (HashMap<String, String> m : payTypes) { if (dialogAdapter.getItem(which).equals(m.get("type")) && selectedType.equalsIgnoreCase(m.get("pay_type"))) { picked = m; break; } }
                selectedMode = picked.get("type");
                selectedBankLabel = dialogAdapter.getItem(which);
                bankField.setText(selectedBankLabel);
                // The entry's hint text appears as the field error. An entry without a hint key
                // gives null, which clears any shown error.
                bankTypeLayout.setError(picked.get("hint"));
                // Focus moves on to the amount only when a real type, not the placeholder, is now
                // shown.
                if (!bankField.getText().toString().equals("Select Type")) {
                    amountField.requestFocus();
                        bankTypeLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialler_success_disabled)));

                }
            }
        });
        alertBuilder.show();
        // show() does not wait for a tap, so this returns whatever selectedMode held before the
        // call. The callers here ignore the result.
        return selectedMode;
    }

    /**
     * Shows the category list (Select Type, BANK, VENDOR). On a tap it stores the choice and
     * rebuilds the account names and payment-type names that the other two pickers show, then sets
     * which parts of the form are visible. The stockType argument is not read.
     */
    public String pickCategory(String stockType, final List<String> items) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(PaymentRequestFragmentCompany.this, android.R.layout.simple_list_item_1);
        for (int index = 0; index < items.size(); index++) {
            dialogAdapter.add(items.get(index));
        }
        alertBuilder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedType = dialogAdapter.getItem(which);
                // Both lists are replaced rather than cleared on every tap, so accounts from an
                // earlier category never remain. For Select Type they stay empty, and the account
                // picker then shows nothing.
                filteredItems = new ArrayList<>();
                itemNames = new ArrayList<>();
                typeField.setText(selectedType);

                modeLayout.setVisibility(View.VISIBLE);
                if (selectedType.equalsIgnoreCase("Select Type")){
                    modeLayout.setVisibility(View.GONE);
                    modeField.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);
                    transactionLayout.setVisibility(View.GONE);
                    remarksLayout.setVisibility(View.GONE);
                    bankTypeLayout.setVisibility(View.GONE);
                }else  if (selectedType.equalsIgnoreCase("BANK")) {
                    // When the shared filter list is null or empty, no accounts are gathered and
                    // payTypeNames keeps its previous contents.
                    if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                        for (int index = 0; index < AppState.getInstance().getFilterList().size(); index++) {
                            String typeValue = AppState.getInstance().getFilterList().get(index).get("type");
                            // This match is case-sensitive, so only filter entries whose type is
                            // exactly BANK are taken. The pay_type test below ignores case.
                            if (typeValue.equals(selectedType)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", AppState.getInstance().getFilterList().get(index).get("id"));
                                map.put("type", AppState.getInstance().getFilterList().get(index).get("type"));
                                map.put("name", AppState.getInstance().getFilterList().get(index).get("name"));
                                map.put("ac_number", AppState.getInstance().getFilterList().get(index).get("ac_number"));
                                map.put("ifsc_code", AppState.getInstance().getFilterList().get(index).get("ifsc_code"));
                                filteredItems.add(map);
                            }
                        }
                        if (filteredItems != null && filteredItems.size() > 0) {
                            for (int index = 0; index < filteredItems.size(); index++) {
                                HashMap<String, String> map = filteredItems.get(index);
                                currentName = map.get("name").toString();

                                    // One name is added per filtered entry, in the same order.
                                    // This is what lets pickBankAccount index filteredItems with
                                    // the tapped list position.
                                    itemNames.add(currentName);
                            }
                        }

                        // Rebuilt from the payTypes whose pay_type equals the category ignoring
                        // case; for example, a pay_type of Bank matches BANK.
                        payTypeNames = new ArrayList<>();
                        if (payTypes != null && payTypes.size() > 0) {
                            for (int index = 0; index < payTypes.size(); index++) {
                                if (selectedType.equalsIgnoreCase(payTypes.get(index).get("pay_type"))) {
                                    HashMap<String, String> map = payTypes.get(index);
                                    currentType = map.get("type").toString();
                                        payTypeNames.add(currentType);
                                }
                            }
                        }
                    }
                    modeLayout.setHint("Select Bank");
                }else  if (selectedType.equalsIgnoreCase("VENDOR")) {
                    if (AppState.getInstance().getFilterList() != null && AppState.getInstance().getFilterList().size() > 0) {
                        for (int index = 0; index < AppState.getInstance().getFilterList().size(); index++) {
                            String typeValue = AppState.getInstance().getFilterList().get(index).get("type");
                            // Same filtering as the BANK branch, except that vendor entries also
                            // keep their parent value.
                            if (typeValue.equals(selectedType)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", AppState.getInstance().getFilterList().get(index).get("id"));
                                map.put("type", AppState.getInstance().getFilterList().get(index).get("type"));
                                map.put("name", AppState.getInstance().getFilterList().get(index).get("name"));
                                map.put("ac_number", AppState.getInstance().getFilterList().get(index).get("ac_number"));
                                map.put("ifsc_code", AppState.getInstance().getFilterList().get(index).get("ifsc_code"));
                                map.put("parent", AppState.getInstance().getFilterList().get(index).get("parent"));
                                filteredItems.add(map);
                            }
                        }
                        if (filteredItems != null && filteredItems.size() > 0) {
                            for (int index = 0; index < filteredItems.size(); index++) {
                                HashMap<String, String> map = filteredItems.get(index);
                                currentName = map.get("name").toString();

                                    itemNames.add(currentName);
                            }
                        }

                        payTypeNames = new ArrayList<>();
                        if (payTypes != null && payTypes.size() > 0) {
                            for (int index = 0; index < payTypes.size(); index++) {
                                if (selectedType.equalsIgnoreCase(payTypes.get(index).get("pay_type"))) {
                                    HashMap<String, String> map = payTypes.get(index);
                                    currentType = map.get("type").toString();

                                        payTypeNames.add(currentType);
                                }
                            }
                        }
                    }
                    modeLayout.setHint("Select Vendor");

                }
                // This second check is exact, while the first one ignored case; both see the fixed
                // labels built in onCreate. bankTypeLayout is not made visible here; that happens
                // in pickBankAccount after an account is picked.
                if (selectedType.toString().equals("Select Type")) {
                    modeLayout.setVisibility(View.GONE);
                } else {
                    modeLayout.setVisibility(View.VISIBLE);
                    modeField.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    transactionLayout.setVisibility(View.VISIBLE);
                    remarksLayout.setVisibility(View.VISIBLE);

                        modeLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

                }
                // The typeField click handler clears modeField before this dialog opens, so the
                // text is normally empty here and the error gets cleared.
                if (modeField.getText().toString().equals("Select Mode")) {
                    modeLayout.setError("Select Mode");
                } else {
                    modeLayout.setError(null);
                }
            }
        });
        alertBuilder.show();
        return selectedType;
    }

    public void resetViews() {
    }

    /**
     * Shows the account names for the current category and, on a tap, stores the account id and
     * name and makes the rest of the form visible. The stockType argument is not read.
     */
    public String pickBankAccount(String stockType, final ArrayList<String> items) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(PaymentRequestFragmentCompany.this, android.R.layout.simple_list_item_1);
        for (int index = 0; index < items.size(); index++) {
            dialogAdapter.add(items.get(index));
        }
        alertBuilder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedModeLabel = dialogAdapter.getItem(which);
                // The tapped position indexes filteredItems directly. That works because
                // itemNames, the list shown, was built from filteredItems in the same order.
                selectedTypeId = filteredItems.get(which).get("id");
                Log.d("nameidvalue",""+selectedTypeId);
                bankField.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                transactionLayout.setVisibility(View.VISIBLE);
                remarksLayout.setVisibility(View.VISIBLE);
                // modeField shows the account name, while bankField holds the payment type from
                // pickType.
                modeField.setText(selectedModeLabel);
                bankTypeLayout.setVisibility(View.VISIBLE);
                // If no payment type is chosen yet, the type field shows an error. Otherwise its
                // label becomes Select Mode, the error is cleared and the hint colors are swapped.
                if (bankField.getText().toString().equals("Select Type")){
                    bankTypeLayout.setError("Select Type");
                }else{
                    bankTypeLayout.setHint("Select Mode");
                    bankTypeLayout.setError(null);
                    bankTypeLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                    modeLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialler_success_disabled)));
                }
                modeLayout.setError(null);
            }
        });
        alertBuilder.show();
        // Like the other pickers, this returns the value from before the tap, because the dialog
        // does not block.
        return selectedTypeId;
    }

    /**
     * Main method to give a payment request
     */

    public void submitPayment() {
        // Expects the Proceed handler's checks and its disabling of the button to have run first.
        // The request draws on the three picker fields, the form texts and the session values
        // stored in PrefsManager.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PaymentRequest");
        // Account id from pickBankAccount. mode below is the payment type from pickType.
        params.put("typeid", selectedTypeId);
        params.put("admin_id", "10001");
        params.put("userid", sessionPrefs.readString("userid"));
        params.put("mode", selectedMode);
        params.put("token", sessionPrefs.readString("token"));
        params.put("amount", amountField.getText().toString());
        // The reference is not checked by the Proceed handler, so it may be sent as an empty
        // string. requesttype below is the category label from typeField.
        params.put("refid", transactionIdField.getText().toString());
        params.put("requesttype", typeField.getText().toString());
        params.put("banktype", "COMPANY");
        params.put("dummy", requestNonce);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", sessionPrefs.readString("network1"));
        params.put("network2", sessionPrefs.readString("network2"));
        params.put("networktype", sessionPrefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).
                postParams(params).
                enqueue(new Callback<Object>() {

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response_) {
                        try {
                            // Re-enabling the button in both callbacks undoes the disable in the
                            // Proceed handler, which blocks a second tap while this request is in
                            // flight.
                            proceedButton.setEnabled(true);
                            // The body arrives as a generic object, so it is turned back into a
                            // JSON string and its keys are read through AppUtils.
                            response = ApiClient.getGson().toJson(response_.body());
                            Log.d("estimatereachrge", "" + response);
                            String activationstatus = AppUtils.getJsonString("Action", response);
                            responseMessage = AppUtils.getJsonString("message", response);
                            dismissLoading();

                            // On success every form field is emptied, so the next request needs
                            // fresh picks before validation lets it through.
                            if (activationstatus.equals("1")) {
                                modeField.setText("");
                                bankField.setText("");
                                amountField.setText("");
                                typeField.setText("");
                                remarksField.setText("");
                                transactionIdField.setText("");

                                showOkDialog();
                            }else {
                                responseMessage = AppUtils.getJsonString("message", response);
                                showInfoDialog();
                            }
                        } catch (Exception e) {
                            // Any exception in the reply handling is only logged, and no dialog is
                            // shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // This overload gets a Throwable instead of a reply, so a failure
                        // notice is shown instead of any earlier message.
                        proceedButton.setEnabled(true);
                        dismissLoading();
                        responseMessage = "Request failed. Please try again.";
                        showInfoDialog();
                    }
                });
    }

    /**
     * Math.random() is in [0, 1), so the result is in [3333300000, 3333400000). For example, 0.5
     * gives 50000 + 3333300000 = 3333350000.
     */
    public long randomNonce() {
        long nonce = (long) (Math.random() * 100000.0 + 3.3333E9);
        return nonce;
    }

    /**
     * Applies the theme colors saved in preferences to the form text and the Proceed button.
     */
    void applyColors() {
        try {
            String base = sessionPrefs.readString("color");
            String txt = sessionPrefs.readString("fontcolor");
            Log.d("Color", base);
            if (txt != null && txt.length() > 0) {
                // Only the exact lowercase string #ffffff selects black text, and that branch
                // leaves the button text color alone. #FFFFFF goes to the other branch, which also
                // colors the button text.
                if (txt.equals("#ffffff")) {
                    typeField.setTextColor(Color.parseColor("#000000"));
                    bankField.setTextColor(Color.parseColor("#000000"));
                    modeField.setTextColor(Color.parseColor("#000000"));
                    amountField.setTextColor(Color.parseColor("#000000"));
                    transactionIdField.setTextColor(Color.parseColor("#000000"));
                    remarksField.setTextColor(Color.parseColor("#000000"));
                } else {
                    typeField.setTextColor(Color.parseColor(txt));
                    bankField.setTextColor(Color.parseColor(txt));
                    modeField.setTextColor(Color.parseColor(txt));
                    proceedButton.setTextColor(Color.parseColor(txt));
                    amountField.setTextColor(Color.parseColor(txt));
                    transactionIdField.setTextColor(Color.parseColor(txt));
                    remarksField.setTextColor(Color.parseColor(txt));
                }
            }

            // The base color becomes the Proceed button background whenever it is set, whichever
            // text branch ran.
            if (base != null && base.length() > 0)
                proceedButton.setBackgroundColor(Color.parseColor(base));


        } catch (Exception ex) {
            // Color.parseColor throws on a string it cannot parse. Because everything sits in one
            // try, a bad font color also skips the button background step.
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for this page's scrolling notice and styles the notice bar from the reply.
     * The request runs in the background and changes only the notice views.
     */
    public void loadScrollingNotification() {
        responseMessage = new String();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "scrolling_notification");
        params.put("userid", sessionPrefs.readString("userid"));
        params.put("admin_id","10001");
        params.put("token", sessionPrefs.readString("token"));
        String deviceID = AppUtils.deviceId;
        // A missing device id is sent as an empty string rather than null.
        params.put("deviceid", deviceID == null ? "" : deviceID);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", sessionPrefs.readString("roleid"));
        params.put("page","paymentrequest");
        params.put("pageTitle","Accounts");
        params.put("network1", sessionPrefs.readString("network1"));
        params.put("network2", sessionPrefs.readString("network2"));
        params.put("networktype", sessionPrefs.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).
                postParams(params).
                enqueue(new Callback<Object>() {

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                        scrollingResponse = new String();
                        scrollingResponse = ApiClient.getGson().toJson(response.body());
                        String action = AppUtils.getJsonString("Action", scrollingResponse);
                        String scrollingNotification = AppUtils.getJsonString("scrolling", scrollingResponse);
                        Log.d("scrolling", "" + scrollingResponse);
                        // The scrolling flag controls the card's visibility on its own, whatever
                        // Action says.
                        if (scrollingNotification.equals("1")){
                            scrollingCard.setVisibility(View.VISIBLE);
                        }else {
                            scrollingCard.setVisibility(View.GONE);

                        }
                        // Text, colors and size are applied only when Action is "1"; otherwise the
                        // card shows the text from the layout.
                        if (action.equals("1")) {
                            try {
                                JSONObject jsonMessage = AppUtils.getJsonObject("message", scrollingResponse);
                                Log.d("Messa", jsonMessage.toString());
                                scrollingText.setText(jsonMessage.getString("Text"));
                                scrollingText.setTextColor(Color.parseColor(jsonMessage.getString("Fontcolor")));
                                // A bad size throws NumberFormatException, which is an
                                // IllegalArgumentException, so the catch below handles it along
                                // with bad colors and missing keys.
                                scrollingText.setTextSize(Float.parseFloat(jsonMessage.getString("FontSize")));
                                scrollingLayout.setBackgroundColor(Color.parseColor(jsonMessage.getString("Color")));
                                // Text of 45 or more characters becomes a single-line marquee.
                                // setSelected(true) is needed for the marquee to run, and a repeat
                                // limit of -1 makes it repeat forever. Shorter text stays still on
                                // one line.
                                if(scrollingText.length() >= 45){
                                    scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                    scrollingText.setSelected(true);
                                    scrollingText.setSingleLine(true);
                                    scrollingText.setMarqueeRepeatLimit(-1);
                                }else{
                                    scrollingText.setHorizontallyScrolling(false);
                                    scrollingText.setSelected(false);
                                    scrollingText.setSingleLine(true);
                                    scrollingText.setMarqueeRepeatLimit(0);

                                }
                            } catch (JSONException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures are ignored; the card keeps the visibility its layout gives it.
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                    }
                });
    }

    /**
     * Shows responseMessage in an error dialog with an empty title; OK only closes it.
     */
    public void showInfoDialog() {
        infoDialog = new ErrorDialog(PaymentRequestFragmentCompany.this);
        infoDialog.setMessage(responseMessage);
        infoDialog.setTitle("");
        infoDialog.setOkButtonText("OK");
        infoDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    /**
     * Shows responseMessage in the shared success dialog; Ok only closes it.
     */
    public void showOkDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(PaymentRequestFragmentCompany.this,responseMessage, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }
    /**
     * Builds the screen: it finds the views, starts the background loads, fills the picker lists
     * and wires the handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_request);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Payment Request");
        backButton =  findViewById(R.id.back_btn);
        holidaysRecyclerView = (RecyclerView) findViewById(R.id.holidaysRecyclerView);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        holidaysRecyclerView.setLayoutManager(layoutManager);
        holidaysRecyclerView.setHasFixedSize(true);
        holidaysRecyclerView.setNestedScrollingEnabled(false);
        LinearLayout holidays = findViewById(R.id.holidaysLayout);
        scrollingText = findViewById(R.id.scrollingText);
        scrollingCard = findViewById(R.id.scrollingCard);
        scrollingLayout = findViewById(R.id.scrollingLayout);
        String issueType = new String();
        // The push token is fetched in the background. On failure pushToken stays null, and the
        // shown requests do not send it.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new Instance ID token
                pushToken = task.getResult().getToken();
            }

        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rlToolbar = findViewById(R.id.rl_toolbar);
        typeField = findViewById(R.id.stocktype);
        bankField = findViewById(R.id.banktype);
        modeField = findViewById(R.id.mode);
        proceedButton = findViewById(R.id.proceed);
        amountLayout = findViewById(R.id.amountlayout);
        transactionLayout = findViewById(R.id.transactionlayout);
        TextInputLayout hi = findViewById(R.id.stocktypelayout);
        amountField = findViewById(R.id.amount);
        transactionIdField = findViewById(R.id.transactionid);
        remarksField = findViewById(R.id.remarks);
        remarksLayout = findViewById(R.id.remarkslayout);
        modeLayout = findViewById(R.id.modelayout);
        bankTypeLayout = findViewById(R.id.banktypelayout);
        sessionPrefs = new PrefsManager(getApplicationContext());
        payTypeNames = new ArrayList<>();
        currentName = new String();
        currentType = new String();
        selectedType = new String();
        selectedBankLabel = new String();
        selectedTypeId = new String();
        itemNames = new ArrayList<>();
        payTypes = new ArrayList<>();
        filteredItems = new ArrayList<>();
        responseMessage = new String();
        // This callback updates scrollingCard, scrollingText and scrollingLayout, so they must be
        // found before this call, as they are above.
        loadScrollingNotification();
        depositHistoryButton = findViewById(R.id.deposit_history);
        depositHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaymentRequestFragmentCompany.this, PaymentHistoryActivity.class).putExtra("servicetype", ""));
            }
        });
        // Typing into the amount or reference clears the error that validation may have set on its
        // layout.
        amountField.addTextChangedListener(new FieldErrorClearer(amountField));
        transactionIdField.addTextChangedListener(new FieldErrorClearer(transactionIdField));

        // Payment types are copied from the shared AppState payment modes. An empty or null list leaves
        // both picker lists empty.
        if (AppState.getInstance().getPaymentModes() != null && AppState.getInstance().getPaymentModes().size() > 0) {
            payTypes.addAll(AppState.getInstance().getPaymentModes());
        }

        // Before any category is chosen, pickType lists every payment type, whatever its pay_type.
        if (payTypes != null && payTypes.size() > 0) {
            for (int index = 0; index < payTypes.size(); index++) {
                currentType = payTypes.get(index).get("type").toString();
                payTypeNames.add(currentType);
            }
        }
        // The first entry is a placeholder that pickCategory treats as choosing no category.
        final List<String> categories = new ArrayList<>();
        categories.add("Select Type");
        categories.add("BANK");
        categories.add("VENDOR");
        typeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both fields means picks made under an earlier category fail validation
                // until they are picked again. selectedMode and selectedTypeId keep their old
                // values, but the texts block submission.
                modeField.setText("");
                bankField.setText("");
                pickCategory("", categories);
            }
        });
        bankField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Shows payTypeNames as it stands, whether all types or those narrowed by the
                // latest category.
                pickType("", payTypeNames);

            }
        });
        modeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before a category is chosen itemNames is empty, so this dialog has no entries.
                pickBankAccount("", itemNames);
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toasthello;
                requestNonce = new String();
                requestNonce = String.valueOf(randomNonce());
                // Checks run in order: category, account, payment type, amount, and only the first
                // failure is reported. The amount failure is shown on its layout instead of as a
                // toast.
                if (typeField.getText().toString().equals("") || typeField.getText().toString().equalsIgnoreCase("Select Type")) {
                     toasthello = Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT);
                    toasthello.show();
                } else if (modeField.getText().toString().equals("") || modeField.getText().toString().equalsIgnoreCase("Select Mode")) {
                    toasthello = Toast.makeText(getApplicationContext(), "Select Mode", Toast.LENGTH_SHORT);
                    toasthello.show();
                } else  if (bankField.getText().toString().equals("") || bankField.getText().toString().equals("Select Type")) {
                    toasthello = Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT);
                    toasthello.show();
                }         else if (amountField.getText().toString().equals("")) {
                    amountLayout.setError("Enter Amount");
                } else {
                    // Disabled until a reply or failure comes back; submitPayment's callbacks
                    // enable it again.
                    proceedButton.setEnabled(false);



                    submitPayment();
                }
            }
        });
        resetViews();
        /*setting up the recyclerView data*/
        try {
            // Each holiday entry must have date, description and zone. getString throws on a
            // missing key, which jumps to the catch before the adapter is attached, so no rows
            // show.
            if (AppState.getInstance().getHolidaysJson() != null) {
                JSONArray responseArr = AppState.getInstance().getHolidaysJson();
                Log.d("JSOn", responseArr.toString());
                for (int index = 0; index < responseArr.length(); index++) {
                    JSONObject jsonObject = (responseArr.getJSONObject(index));
                    HistoryItem historyItem = new HistoryItem();
                    historyItem.setDate(jsonObject.getString("date"));
                    historyItem.setDescription(jsonObject.getString("description"));
                    historyItem.setZone(jsonObject.getString("zone"));
                    historyItems.add(historyItem);
                }
                /*SETTING UP THE ADAPTER*/
                historyAdapter = new HolidayAdapter(getApplicationContext(), historyItems);
                holidaysRecyclerView.setAdapter(historyAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every field is found, since it colors them directly.
        applyColors();
        // Each picker field gets a drop-down arrow at its end, loaded through AppCompatResources
        // so the vector drawable works on older platform levels.
        typeField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        bankField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        modeField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

    }

    /**
     * Clears the error on the amount or reference layout once the watched field's text is
     * non-empty. The view passed in decides which layout is cleared, and other ids do nothing.
     */
    private class FieldErrorClearer implements TextWatcher {
        private View view;

        private FieldErrorClearer(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            // Emptying the field does not set the error again; only the Proceed handler sets it.
            if(s.toString().length()>0){
                switch (view.getId()) {
                    case R.id.amount:
                        try {
                            amountLayout.setError(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.transactionid:
                        try {
                            transactionLayout.setError(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        /**
         * Only afterTextChanged does any work; this method and onTextChanged exist to satisfy
         * TextWatcher and are empty.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }
}
