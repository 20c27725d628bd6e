/*
 * Records a collection (a payment or reversal) against a member. onCreate builds the type, mode
 * and bank choice lists and wires the inputs. The user then picks a parent and/or a member in a
 * searchable popup, and a type, a cash-or-bank mode and a bank in list dialogs. For roles "1" and
 * "2", picking a parent sets fromId and runs loadMembers, which fetches that parent's members into
 * AppState for the second picker; other roles pick a member directly, and fromId comes from the
 * stored "parent" when they submit. The dialogs and pick listeners only write shared fields
 * (collectionType, selectedMode, disbankCode, fromId, toUserId), and submitUpdate reads them once
 * the apply button's checks pass. Both network calls show a wait dialog and report the server's
 * "Action" and "message" through shared dialog helpers.
 */
package com.telvelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model.OrderRecord;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionUpdate extends AppCompatActivity {

    static {
        // Turns on AppCompat's vector drawable support for resources once, when the class loads,
        // before any instance inflates its views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Toolbar toolbar;
    /**
     * order_Status shows the chosen collection type and distributorBanklist the cash-or-bank mode;
     * submitUpdate sends amountField and remarksField as amount and remarks.
     */
    Edittext_ipay order_Status, remarksField, amountField, distributorBanklist;
    /**
     * Each successful loadMembers rebuilds memberNames; modeList holds the fixed CASH and BANK
     * choices for the mode chooser.
     */
    ArrayList<String> memberNames, modeList;
    TextInputLayout amountStock, remarksStock, bankDistributorlayout, parentIdLayout, memberLayout, servicelayout;
    /**
     * State shared by the choosers, the pick listeners and submitUpdate: fromId is the sending
     * side, toUserId the picked member's userid, collectionType and selectedMode the chosen type
     * and mode, disbankCode the bank code, and message the text the dialogs show.
     */
    String memberName, toUserId, fromId, message, collectionType, selectedBank, typeName, disbankCode, bankNameTemp, selectedMode;
    /**
     * Display list for the bank chooser: "CASH" first, then the name of each parent bank in
     * parentBanks order.
     */
    ArrayList<String> bankNames;
    ArrayList<String> typeNames;
    Button_ipay applyButton;
    FontTextView toolbar_title;
    LinearLayout balanceLayout, balanceLayoutRole1;
    TextView balanceText, outStandingBalanceText, balanceTextRole1, outStandingBalanceTextRole1;
    /**
     * Popup built by the last call to showSearchPopup; each new picker replaces it, and the back
     * image closes it.
     */
    PopupWindow popupWindow;
    ArrayList<OrderRecord> members;
    /**
     * Adapter for whichever picker opened last. showSearchPopup and the search box read this
     * field, so it must be assigned before the popup is built.
     */
    MemberAdapter memberAdapter;
    /**
     * Member rows from loadMembers as string maps, also stored in AppState.
     */
    ArrayList<HashMap<String, String>> memberRecords;
    ErrorDialog infoDialog;
    ArrayList<String> typeList;
    PrefsManager sessionManager;
    /**
     * Bank rows whose parent is "0", copied from AppState's payment type rows; index i here
     * matches index i + 1 in bankNames because "CASH" comes first there.
     */
    ArrayList<HashMap<String, String>> parentBanks;
    ArrayList<HashMap<String,String>> branchList;
    /**
     * Copy of the member maps read back from AppState, used only to collect member names.
     */
    ArrayList<HashMap<String, String>> cachedMembers;

    /**
     * Shows the given types in a list dialog. builder.show() does not wait for a pick, so the
     * returned collectionType is the value held before the call; the callers here ignore it, and
     * the pick reaches the form through the click listener.
     */
    public String showTypeChooser(String type, ArrayList<String> typeArrayList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < typeArrayList.size(); i++) {
            adapter.add(typeArrayList.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The pick is stored both as collectionType, which submitUpdate checks for the
                // old-balance mapping, and as the field text, which it sends in every other case.
                collectionType = adapter.getItem(which);
                order_Status.setText(collectionType);

                    // Any pick reveals the amount and remarks inputs and clears an error on the
                    // type layout.
                    amountStock.setVisibility(View.VISIBLE);
                    remarksStock.setVisibility(View.VISIBLE);
                    servicelayout.setError(null);

                    // PAYMENT, REVERSAL and OLD BALANCE also switch the type hint to the
                    // dialler_success_disabled color, show the bank input and move focus to the
                    // amount.
                    if (order_Status.getText().toString().equals("PAYMENT") || order_Status.getText().toString().equals("REVERSAL") || order_Status.getText().toString().equals("OLD BALANCE")) {
                        servicelayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialler_success_disabled)));
                        servicelayout.setError(null);
                        order_Status.setHintTextColor(getResources().getColor(R.color.dialler_success_disabled));
                        bankDistributorlayout.setVisibility(View.VISIBLE);
                        // Focus moves to the layout and then to its EditText, so the cursor lands
                        // in the amount field.
                        amountStock.requestFocus();
                        amountField.requestFocus();
                    }



            }
        });
        builder.show();
        return collectionType;

    }


    /**
     * Posts the collection as one form request built from the shared fields and the stored session
     * values. The apply button is disabled before this is called, and both callbacks turn it back
     * on.
     */
    public void submitUpdate() {
        // The wait dialog stays up until onResponse or onFailure dismisses it.
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "CollectionUpdate");
            params.put("eDevice", "ANDROID");
            // fromId fills both fromid and parentid. It comes from the parent pick for roles 1 and
            // 2, and from the stored parent for other roles.
            params.put("fromid", fromId);
            params.put("parentid", fromId);
            params.put("userid", sessionManager.readString("userid"));
            params.put("touserid", toUserId);
            // selectedMode is an empty string until the mode chooser is used; disbankCode is an
            // empty string until a bank is picked. onCreate sets both.
            params.put("mode", selectedMode);
            params.put("network1", sessionManager.readString("network1"));
            params.put("network2", sessionManager.readString("network2"));
            params.put("networktype", sessionManager.readString("networktype"));
            params.put("disbank", disbankCode);
            params.put("amount", amountField.getText().toString());
            params.put("admin_id", "10001");
            params.put("appversion", "1.0.3");
            params.put("appversioncode", AppUtils.appVersionCode);
            // "OLD BALANCE", matched without regard to case, is sent as "OBALANCE"; any other type
            // is sent as the field text, so PAYMENT goes as PAYMENT.
            params.put("collection_type", collectionType.equalsIgnoreCase("OLD BALANCE") ? "OBALANCE" : order_Status.getText().toString());

            params.put("token", sessionManager.readString("token"));
            params.put("roleid", sessionManager.readString("roleid"));
            params.put("remarks", remarksField.getText().toString());
            params.put("network1", sessionManager.readString("network1"));
            params.put("network2", sessionManager.readString("network2"));
            params.put("networktype", sessionManager.readString("networktype"));
        // The body arrives as a generic Object and is turned back into JSON text with the shared
        // Gson, so AppUtils can read its fields by name.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.postParams(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try
                {
                    message = new String();
                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    // responseJson keeps the last response in serialized form for logging and for
                    // field lookup.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    // The parent, member, amount and remarks fields are cleared whatever the
                    // outcome, so the next collection starts from empty inputs.
                    memberIdField.setText("");
                    serviceTypeField.setText("");
                    parentIdLayout.setError(null);
                    applyButton.setEnabled(true);
                    amountField.setText("");
                    remarksField.setText("");
                    Log.d("stocktransfer", responseJson+ "");
                    // Action "1" means success: the server message goes to the success dialog. Any
                    // other value shows the message in the error dialog.
                    if (AppUtils.getJsonString("Action", responseJson).equals("1"))
                    {
                        message= AppUtils.getJsonString("message", responseJson);
                        showSuccessDialog();
                    }
                    else {
                        message= AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }
                }
                catch (Exception e)
                {
                    // A parse or view error here is only logged; no dialog is shown.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On a network failure the button is re-enabled and the wait dialog closed, with
                // no message to the user.
                applyButton.setEnabled(true);
                DialogManager.getInstance().dismissInfoDialog();

            }
        });

    }

    /**
     * Lists the modes in a dialog. The pick is stored in selectedMode, which submitUpdate sends as
     * mode, and shown in distributorBanklist.
     */
    public String showModeChooser(String title, ArrayList<String> banks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < banks.size(); i++) {
            adapter.add(banks.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedMode = adapter.getItem(which);

                distributorBanklist.setText(selectedMode);
                amountStock.requestFocus();
                amountField.requestFocus();

                // CASH hides the bank input; any other mode shows it.
                if (selectedMode.toString().equals("CASH")){
                    bankDistributorlayout.setVisibility(View.GONE);
                }
                else {
                    bankDistributorlayout.setVisibility(View.VISIBLE);
                }

            }
        });
        builder.show();
        return selectedBank;

    }
    /**
     * Fetches the members under fromId and publishes them through AppState for the member picker.
     * fromId must already be set, as MemberPickListener does just before calling this.
     */
    public void loadMembers() {
        // The previous member pick is hidden and cleared, and toUserId set to null, so the apply
        // check for roles 1 and 2 fails until a member of the new parent is picked.
        memberIdField.setVisibility(View.GONE);
        memberIdField.setText("");
        toUserId = null;
        order_Status.setVisibility(View.GONE);
        amountField.setError(null);
        amountField.setText("");
        balanceLayout.setVisibility(View.GONE);
        DialogManager.getInstance().showInfoDialog(CollectionUpdate.this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<String, String>();
            // Request type StockTransferMember, with userid set to the parent whose members are
            // wanted.
            params.put("type", "StockTransferMember");
            params.put("userid", fromId);
            params.put("eDevice", "ANDROID");
            params.put("admin_id", "10001");
            params.put("roleid", sessionManager.readString("roleid"));
            params.put("token", sessionManager.readString("token"));
            params.put("appversion", "1.0.3");
            params.put("appversioncode", AppUtils.appVersionCode);
            params.put("network1", sessionManager.readString("network1"));
            params.put("network2", sessionManager.readString("network2"));
            params.put("networktype", sessionManager.readString("networktype"));

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<Object> call = apiService.postParams(params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    DialogManager.getInstance().dismissInfoDialog();
                    responseJson = new String();
                    // Every list is replaced with a new one, so members of an earlier parent don't
                    // carry over into this result.
                    memberRecords = new ArrayList<HashMap<String, String>>();
                    cachedMembers = new ArrayList<HashMap<String, String>>();
                    members = new ArrayList<OrderRecord>();
                    memberNames = new ArrayList<String>();

                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", responseJson + "");
                    // On Action "1" the data array is read twice: once into OrderRecord objects
                    // for the picker, and once into string maps.
                    if (AppUtils.getJsonString("Action", responseJson).equals("1")) {
                        JSONArray totalarray = AppUtils.getJsonArray("data", responseJson);
                        // An empty data array leaves an empty member list in AppState and shows
                        // "No Record Found" in the member field.
                        if (totalarray == null || totalarray.length() <= 0) {
                            memberIdField.setText("No Record Found");
                            AppState.getInstance().setStockTransferMembers(members);
                        }
                        else
                        {
                            for (int i = 0; i < totalarray.length(); i++) {

                                OrderRecord orderRecord = new OrderRecord();
                                // getString throws if a row lacks any of these keys; the catch
                                // below turns that into the fixed retry message.
                                orderRecord.setUserId(totalarray.getJSONObject(i).getString("userid"));
                                orderRecord.setParent(totalarray.getJSONObject(i).getString("parent"));
                                orderRecord.setName(totalarray.getJSONObject(i).getString("name"));
                                orderRecord.setStatus(totalarray.getJSONObject(i).getString("status"));
                                orderRecord.setEStatus(totalarray.getJSONObject(i).getString("eStatus"));
                                orderRecord.setBalance(totalarray.getJSONObject(i).getString("balance"));
                                orderRecord.setOutstanding(totalarray.getJSONObject(i).getString("outstanding"));
                                members.add(orderRecord);
                            }

                            AppState.getInstance().setStockTransferMembers(members);
                        }
                        HashMap<String, String> transactionList=new HashMap<>();

                        for (int i = 0; i < totalarray.length(); i++) {
                            JSONObject jsonobject = AppUtils.getJsonObjectAt(totalarray, i);
                            // Each row is converted to a map through Gson and collected in
                            // memberRecords, which is then stored in AppState.
                            transactionList = (HashMap<String, String>) ApiClient.getGson().fromJson(jsonobject.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                            memberRecords.add(transactionList);
                        }
                        AppState.getInstance().setStockTransferMemberMaps(memberRecords);
                        // Names are collected from the copy read back from AppState, one per row,
                        // in array order.
                        cachedMembers.addAll(AppState.getInstance().getStockTransferMemberMaps());

                        if (cachedMembers != null && cachedMembers.size() > 0) {
                            for (int usr = 0; usr < cachedMembers.size(); usr++) {
                                HashMap<String, String> memberRow = cachedMembers.get(usr);
                                memberName = memberRow.get("name").toString();
                                memberNames.add(memberName);
                            }
                        }

                        // Success reveals the member input, even when no members came back.
                        memberLayout.setVisibility(View.VISIBLE);
                        memberIdField.setVisibility(View.VISIBLE);

                    }
                    else {
                        // Any other Action hides the member, type, amount and remarks inputs,
                        // clears the amount and member fields, and shows the server message.
                        memberLayout.setVisibility(View.GONE);
                        servicelayout.setVisibility(View.GONE);
                        amountStock.setVisibility(View.GONE);
                        remarksStock.setVisibility(View.GONE);
                        amountField.setText("");
                        memberIdField.setText("");

                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or view errors show this fixed retry message instead of the server's.
                    message = "Unable to load members. Please try again.";
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A network failure only closes the wait dialog; the member input stays hidden, as
                // set before the request.
                DialogManager.getInstance().dismissInfoDialog();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // After the default back handling, ParentActivity starts with NEW_TASK and CLEAR_TASK,
        // which clears the existing task so ParentActivity becomes its only activity. The back
        // image in onCreate does the same.
        super.onBackPressed();
        Intent intent = new Intent(CollectionUpdate.this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Clears the error on the amount or remarks layout once its field has text. The layout is
     * chosen by the watched view's id, so any other view does nothing.
     */
    private class ErrorClearingWatcher implements TextWatcher {

        private View watchedView;

        /**
         * @param watchedView The view we are watching.
         */
        private ErrorClearingWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Emptying the field leaves any error in place; this watcher only clears errors and
            // never sets one.
            if (editable.toString().length() > 0) {
                switch (watchedView.getId()) {
                    case R.id.amountvaluelayout:
                        amountStock.setError(null);
                        break;
                    case R.id.remarksstocklayout:
                        remarksStock.setError(null);
                        break;
                }
            }
        }
    }
    /**
     * Lists bankNames in a dialog. The pick is shown in bankDistributorField, and its code is
     * stored in disbankCode, which submitUpdate sends as disbank.
     */
    public String showBankChooser(String title, ArrayList<String> banks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < banks.size(); i++) {
            adapter.add(banks.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedBank = adapter.getItem(which);

                bankDistributorField.setText(selectedBank);
                amountStock.requestFocus();
                amountField.requestFocus();
                // CASH sends the literal code CASH. For a bank, for example the entry at which =
                // 2, the code is the "type" value of parentBanks entry 1.
                if (selectedBank.equals("CASH")){
                    disbankCode="CASH";
                }
                else {
                    // the bank list starts with "CASH", so bank entries are shifted by one
                    disbankCode = parentBanks.get(which - 1).get("type");
                }

            }
        });
        builder.show();
        return selectedBank;

    }
    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever view has
     * focus. Both pickers call it before opening the popup.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        //Hide the keyboard
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Handles a pick in the parent list for roles 1 and 2. The adapter passes the record's name as
     * id and its userid as name, so the parent field shows the name while fromId gets the userid.
     */
    class MemberPickListener implements FiveFieldCallback {
        @Override
        public void onFiveFields(String id, String name, String balance, String outstanding, String ifsc) {

            if (popupWindow != null || popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            serviceTypeField.setText(id);
            serviceTypeField.setError(null);

            // Balance and outstanding are shown after the currency sign held in each
            // StringBuilder; for a balance of 500 the label reads "Balance : " plus that sign plus
            // 500.
            StringBuilder strBalance = new StringBuilder().append("\u20b9");
            StringBuilder strOutStandingBalance = new StringBuilder().append("\u20b9");
            strBalance.append(balance);
            strOutStandingBalance.append(outstanding);
            memberLayout.setHint("Select Member ID");
            // After a parent pick, the member hint turns red to point at the member step still to
            // come.
            memberLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            memberLayout.setError(null);

            // fromId takes the picked record's userid. loadMembers below sends it as userid,
            // and submitUpdate sends it as fromid and parentid.
            fromId=name;
            balanceLayoutRole1.setVisibility(View.VISIBLE);
            balanceTextRole1.setText("Balance : "+strBalance);
            outStandingBalanceTextRole1.setText("Outstanding : "+strOutStandingBalance);
            // loadMembers hides and clears the member field and toUserId, then fetches this
            // parent's members using the new fromId.
            loadMembers();
            bankDistributorlayout.setVisibility(View.VISIBLE);
            new StringBuilder().append("ifsc new   ").append(balance);
            Log.e("ifsc", id.toString());

        }
    }

    /**
     * Handles a pick in the member list. The record's name goes into memberIdField and its userid
     * into toUserId, and the type, balance, amount and remarks inputs are revealed so the form can
     * be completed.
     */
    class OrderPickListener implements FiveFieldCallback {

        @Override
        public void onFiveFields(String id, String name, String balance, String outstanding, String ifsc) {
            if (popupWindow != null || popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            memberIdField.setError(null);
            memberIdField.setText(id);
            servicelayout.setVisibility(View.VISIBLE);
            servicelayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            order_Status.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            // toUserId becomes the picked record's userid, which submitUpdate sends as
            // touserid.
            toUserId = name;
            amountStock.setVisibility(View.VISIBLE);
            remarksStock.setVisibility(View.VISIBLE);
            StringBuilder strBalance = new StringBuilder().append("\u20b9");
            StringBuilder strOutStandingBalance = new StringBuilder().append("\u20b9");
            strBalance.append(balance);
            strOutStandingBalance.append(outstanding);

            order_Status.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            // These labels have no space before the colon: a balance of 500 reads "Balance: " plus
            // the currency sign plus 500.
            balanceText.setText("Balance: " + strBalance);
            outStandingBalanceText.setText("Outstanding: " + strOutStandingBalance);

            memberLayout.setHint("Select Member ID");
            // Once a member is chosen, the member hint goes back to black.
            memberLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            memberLayout.setError(null);
            bankDistributorlayout.setVisibility(View.VISIBLE);
            new StringBuilder().append("ifsc new   ").append(balance);
            Log.e("ifsc", id.toString());

        }
    }

    /**
     * Opens the search popup over the parent list. memberAdapter is assigned before
     * showSearchPopup, because the popup reads it.
     */
    public void showMemberPicker() {
        // The first-level picker lists the stock transfer parents held in AppState.
        memberAdapter = new MemberAdapter(AppState.getInstance().getStockTransferParents(), CollectionUpdate.this, new MemberPickListener());
        hideKeyboard();
        // inflate the custom popup layout
        showSearchPopup();
    }

    /**
     * Opens the search popup over the member list. It shows whatever AppState holds at that
     * moment, including an empty list.
     */
    public void showOrderPicker() {
        // The second-level picker lists the stock transfer members filled by loadMembers.
        memberAdapter = new MemberAdapter(AppState.getInstance().getStockTransferMembers(), CollectionUpdate.this, new OrderPickListener());
        hideKeyboard();
        // inflate the custom popup layout
        showSearchPopup();
    }

    /**
     * Builds a full-screen, focusable popup around the current memberAdapter and colors it from
     * stored preferences. A back image closes it, and a search box filters the list as the user
     * types.
     */
    public void showSearchPopup() {
        View inflatedView = getLayoutInflater().inflate(R.layout.memberbranch, null);

        ImageView img_back = (ImageView) inflatedView.findViewById(R.id.img_back);
        EditText search = (EditText) inflatedView.findViewById(R.id.search_bank_branch);
        LinearLayout linearLayout = (LinearLayout) inflatedView.findViewById(R.id.toolbar1);

        // A fixed toolbar color is applied first, so the popup keeps it when no stored color
        // exists or parsing fails.
        linearLayout.setBackgroundColor(Color.parseColor("#ff056f00"));
        try {
            String strColor = sessionManager.readString("color");
            String fontColor = sessionManager.readString("fontcolor");
            // A stored white font color is replaced by black; any other stored color is used as
            // is. A bad color string throws inside the try and is caught, leaving the defaults.
            if (fontColor.length() > 0 && fontColor != null) {
                if (fontColor.equals("#ffffff")) {
                    search.setTextColor(Color.parseColor("#000000"));
                }
                else
                    search.setTextColor(Color.parseColor(fontColor));
            }
            if (strColor.length() > 0 && strColor != null) {
                linearLayout.setBackgroundColor(Color.parseColor(strColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView recycleView = (RecyclerView) inflatedView.findViewById(R.id.recycleView);
        recycleView.setAdapter(memberAdapter);

        // create the popup window
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        boolean focusable = true;
        // Passing focusable true lets the popup take input focus, so the search box can receive
        // typing.
        popupWindow = new PopupWindow(inflatedView, width, height, focusable);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // set the animation style on popupWindow
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // The content view's key listener returns true, consuming every key event delivered to it.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return true;
            }
        });

        popupWindow.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs a fresh filter on the current adapter. Filter does the
                // matching off the main thread and publishes the result on it.
                memberAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Shows the current value of message in an error dialog whose OK button dismisses it; callers
     * set message first.
     */
    public void showMessageDialog() {
        infoDialog = new ErrorDialog(CollectionUpdate.this);
        infoDialog.setTitle("");
        infoDialog.setMessage(message);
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
     * Shows message in DialogManager's secondary success dialog; its Ok button only closes it.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(CollectionUpdate.this, message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();

            }
        });

    }

    /**
     * serviceTypeField is the parent picker for roles 1 and 2. memberIdField is the member picker,
     * shown to other roles and after loadMembers. bankDistributorField is the bank picker.
     */
    Edittext_ipay memberIdField,serviceTypeField, bankDistributorField;
    ImageView backButton;
    ImageButton collectionShortcut;
    /**
     * Last response body, serialized to JSON by submitUpdate or loadMembers.
     */
    String responseJson;

    /**
     * Binds the views, builds the type, mode and bank lists, decides from the role which pickers
     * show, and wires the click handlers. The setup runs inside one try block, so a failure part
     * way leaves the later handlers unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectionupdate);
        try {

            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            backButton=(ImageView)findViewById(R.id.back_btn);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back image sends the user to ParentActivity in a cleared task, the same
                    // as onBackPressed.
                    Intent intent = new Intent(CollectionUpdate.this, ParentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
            new OrderRecord();
            sessionManager = new PrefsManager(getApplicationContext());

            serviceTypeField=(Edittext_ipay) findViewById(R.id.service_type);
            memberIdField= (Edittext_ipay) findViewById(R.id.order_status);
            order_Status= (Edittext_ipay) findViewById(R.id.servicestatus);
            amountStock=(TextInputLayout)findViewById(R.id.amountstock);
            remarksStock =(TextInputLayout) findViewById(R.id.remarksstock);
            bankDistributorlayout=(TextInputLayout)findViewById(R.id.bankdistributorlayout);
            remarksField = (Edittext_ipay) findViewById(R.id.remarksstocklayout);

            collectionShortcut=(ImageButton)findViewById(R.id.collectionshortcut);
            collectionShortcut.setVisibility(View.VISIBLE);
            applyButton= (Button_ipay) findViewById(R.id.btn_apply);
            parentIdLayout=(TextInputLayout)findViewById(R.id.parentidlayout);
            bankDistributorField= (Edittext_ipay) findViewById(R.id.bankdistributorlist);
            memberLayout=(TextInputLayout)findViewById(R.id.memberlayout);
            toolbar_title =(FontTextView) findViewById(R.id.toolbar_title);
            servicelayout=(TextInputLayout)findViewById(R.id.servicelayout);
            new ArrayList<String>();
            TextInputLayout cashBankDistributorLayout = (TextInputLayout) findViewById(R.id.cashbankdistributor);
            distributorBanklist =(Edittext_ipay) findViewById(R.id.distributorbanklist);
            // The chooser-fed strings start empty rather than null, so submitUpdate can send them
            // before any choice is made.
            bankNameTemp = new String();
            selectedBank = new String();
            disbankCode = new String();
            selectedMode = new String();
            modeList = new ArrayList<String>();
            bankNames = new ArrayList<String>();
            balanceLayout = (LinearLayout) findViewById(R.id.balanceLayout);
            balanceLayoutRole1 = (LinearLayout) findViewById(R.id.balanceLayoutrole1);
            balanceText = (TextView) findViewById(R.id.balanceText);
            outStandingBalanceText = (TextView) findViewById(R.id.outStandingBalanceText);
            balanceTextRole1 = (TextView) findViewById(R.id.balanceTextrole1);
            outStandingBalanceTextRole1 = (TextView) findViewById(R.id.outStandingBalanceTextrole1);
            // Role "11" makes balanceTextRole1 visible; other roles leave it as the layout defines
            // it.
            if (sessionManager.readString("roleid").equals("11")) {
                balanceTextRole1.setVisibility(View.VISIBLE);
            }
            parentBanks = new ArrayList<HashMap<String, String>>();
            typeNames = new ArrayList<String>();
            // Fixed mode choices; picking CASH later hides the bank input.
            modeList.add("CASH");
            modeList.add("BANK");
            collectionShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(CollectionUpdate.this,Transactionhistory.class);
                    // The report screen opens with extras naming the collection report and
                    // notification set to "no".
                    intent.putExtra("servicetype","CollectionReport");
                    intent.putExtra("servicetype1","Collection Report");
                    intent.putExtra("notification", "no");
                    startActivity(intent);
                }
            });
            // Only payment type rows whose parent is "0" become selectable banks. Their "type" value is
            // what the bank chooser later sends as disbank.
            if (AppState.getInstance().getPaymentTypeRows() != null && AppState.getInstance().getPaymentTypeRows().size() > 0) {
                for (int i = 0; i < AppState.getInstance().getPaymentTypeRows().size(); i++) {

                    if (AppState.getInstance().getPaymentTypeRows().get(i).get("parent").equals("0")) {
                        HashMap<String, String> newParent = new HashMap<>();
                        newParent.put("id", AppState.getInstance().getPaymentTypeRows().get(i).get("id"));
                        newParent.put("type", AppState.getInstance().getPaymentTypeRows().get(i).get("type"));
                        newParent.put("name", AppState.getInstance().getPaymentTypeRows().get(i).get("name"));
                        newParent.put("ac_number", AppState.getInstance().getPaymentTypeRows().get(i).get("ac_number"));
                        newParent.put("ifsc_code", AppState.getInstance().getPaymentTypeRows().get(i).get("ifsc_code"));
                        newParent.put("parent", AppState.getInstance().getPaymentTypeRows().get(i).get("parent"));
                        parentBanks.add(newParent);
                    }
                }
                // "CASH" goes in at index 0 only when at least one bank was found. With none,
                // bankNames stays empty and the bank chooser shows no entries.
                if (parentBanks != null && parentBanks.size() > 0) {
                    bankNames.add("CASH");

                    for (int usr = 0; usr < parentBanks.size(); usr++) {
                        HashMap<String, String> bankRow = parentBanks.get(usr);
                        bankNameTemp = bankRow.get("name").toString();
                        bankNames.add(bankNameTemp);
                    }
                }
            }
            typeName = new String();
            branchList =new ArrayList<HashMap<String, String>>();
            typeNames = new ArrayList<String>();
            members = new ArrayList<OrderRecord>();
            typeList =new ArrayList<String>();
            // Only PAYMENT and REVERSAL are offered. PAYMENT is preselected in both the field and
            // collectionType, so a submit works without opening the type chooser.
            typeList.add("PAYMENT");
            typeList.add("REVERSAL");
            order_Status.setText(typeList.get(0));
            collectionType = typeList.get(0);

            toolbar_title.setText("Collection update");
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }

            });

            distributorBanklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showModeChooser("", modeList);
                }
            });
            bankDistributorField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showBankChooser("", bankNames);
                }
            });
            // Collects the "name" of each AppState filter row into typeNames, in list order.
            if (AppState.getInstance().getFilterList() != null) {
                branchList.addAll(AppState.getInstance().getFilterList());
                if (branchList != null && branchList.size() > 0) {
                    for (int usr = 0; usr < branchList.size(); usr++) {
                        HashMap<String, String> branchRow = branchList.get(usr);
                        typeName = branchRow.get("name").toString();
                        typeNames.add(typeName);
                        Log.d("typevatrin", typeNames.size() + "");
                    }
                }
            }
            // Roles "1" and "2" start from the parent picker and reach the member picker through
            // loadMembers; every other role sees the member picker directly.
            if (sessionManager.readString("roleid").equals("1")||sessionManager.readString("roleid").equals("2")) {
                serviceTypeField.setVisibility(View.VISIBLE);
                memberIdField.setVisibility(View.GONE);
            }
            else {
                serviceTypeField.setVisibility(View.GONE);
                memberIdField.setVisibility(View.VISIBLE);
            }

            serviceTypeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    memberLayout.setHint("");
                    showMemberPicker();
                }
            });
            memberIdField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // size() >= 0 holds for any list, so the picker opens whenever the list is
                    // non-null, even when it is empty.
                    if (AppState.getInstance().getStockTransferMembers() != null && AppState.getInstance().getStockTransferMembers().size() >= 0) {

                        showOrderPicker();
                    }
                }
            });


            order_Status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTypeChooser("", typeList);
                }
            });
            if (!order_Status.equals("Select Type")) {
                servicelayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));

            }

            amountField=(Edittext_ipay) findViewById(R.id.amountvaluelayout);
            amountField.addTextChangedListener(new CollectionUpdate.ErrorClearingWatcher(amountField));

            remarksField.addTextChangedListener(new CollectionUpdate.ErrorClearingWatcher(remarksField));

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Roles 1 and 2 need a parent, a member and toUserId. toUserId is null after
                    // loadMembers until a member is picked, so a stale member can't be sent.
                    if (sessionManager.readString("roleid").equals("1") || sessionManager.readString("roleid").equals("2")) {
                        if (serviceTypeField.getText().toString().equalsIgnoreCase("") || memberIdField.getText().toString().equalsIgnoreCase("") || toUserId == null) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Select Member ID", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (order_Status.getText().toString().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (amountField.getText().toString().equals("")) {
                            // An empty amount sets the error on its layout; ErrorClearingWatcher
                            // removes it once text is typed.
                            amountStock.setError("Enter Amount");
                        } else {
                            // The button is disabled before sending so repeated taps can't send
                            // the request twice; both submitUpdate callbacks enable it again.
                            applyButton.setEnabled(false);
                            submitUpdate();
                        }
                    } else {
                        if (memberIdField.getText().toString().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Select Member ID", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (order_Status.getText().toString().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Select Type", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (amountField.getText().toString().equals("")) {
                            amountStock.setError("Enter Amount");
                        } else {
                            // Other roles send their stored parent as both fromid and parentid.
                            fromId = sessionManager.readString("parent");
                            applyButton.setEnabled(false);
                            submitUpdate();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The drop-down arrows are set after the try block, so these lines run even when the setup
        // above threw.
        serviceTypeField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        memberIdField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        order_Status.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        distributorBanklist.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        bankDistributorField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

    }
    /**
     * Lists OrderRecord rows and reports a tapped row to the given FiveFieldCallback.
     * originalItems holds the full list and visibleItems the current filter result; both start as
     * the same list.
     */
    public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> implements Filterable {
        FiveFieldCallback pickListener;

        // Used for displaying the visible items
        ArrayList<OrderRecord> visibleItems;

        // The original collection which contains all items.
        ArrayList<OrderRecord> originalItems;

        public MemberAdapter(ArrayList<OrderRecord> list, Context context, FiveFieldCallback pickListener) {
            this.originalItems = list;
            Activity host = (Activity) context;
            visibleItems = list;
            this.pickListener = pickListener;
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View layoutView = layoutInflater.inflate(R.layout.bank_branch_list_item, parent, false);
            return new MemberViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(final MemberViewHolder holder, int position) {
            final OrderRecord orderRecord = visibleItems.get(position);
            // A row reads name, a dash, then parent: for name Shop and parent 1002 it shows
            // "Shop-1002".
            holder.orderNumberView.setText(orderRecord.getName() + "-" + orderRecord.getParent());
            holder.orderNumberView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.member), null, null, null);

            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unfiltered list is restored before the callback, so the adapter shows
                    // every row again if it is reused.
                    visibleItems = originalItems;
                    // Arguments go in the order name, userid, balance, outstanding and an empty
                    // string; the listeners receive them as id, name, balance, outstanding and
                    // ifsc.
                    pickListener.onFiveFields(orderRecord.getName().toString(), orderRecord.getUserId().toString(), orderRecord.getBalance(), orderRecord.getOutstanding(),"");
                }
            });
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        @Override
        public Filter getFilter() {
            // A new MemberFilter is made on each call; each one reads originalItems, so earlier
            // filtering doesn't narrow later searches.
            return new MemberFilter();
        }

        class MemberFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matches case-insensitive prefixes of name or parent: "ab" keeps a record named
                // "Abc" or one with parent "ab12". A null or empty query returns all of
                // originalItems.
                final FilterResults oReturn = new FilterResults();
                final ArrayList<OrderRecord> results = new ArrayList<OrderRecord>();
                //setting up a copy of original collection object
                if (originalItems == null)
                    originalItems = new ArrayList<OrderRecord>(visibleItems);
                //check for matching values in copy
                if (constraint != null && constraint.length() != 0) {
                    CharSequence filterPattern = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalItems.size(); i++) {
                        String data = originalItems.get(i).getName();
                        String orderNumber = originalItems.get(i).getParent();
                        if (data.toLowerCase().startsWith(filterPattern.toString()) || orderNumber.toLowerCase().startsWith(filterPattern.toString())) {
                            // The matching records themselves are kept. The originals are never
                            // changed.
                            results.add(originalItems.get(i));
                        }

                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                } else {
                    oReturn.values = originalItems;
                    oReturn.count = originalItems.size();
                }

                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Update the dataset of the outer class
                visibleItems = (ArrayList<OrderRecord>) results.values;
                // The whole list was swapped, so every row is redrawn.
                notifyDataSetChanged();
            }
        }

        /**
         * Holds the row view and its city_name text view, colored from the stored font color with
         * the same white-to-black rule as the search box.
         */
        public class MemberViewHolder extends RecyclerView.ViewHolder {
            public final TextView orderNumberView;
            public final View rowView;

            public MemberViewHolder(View view) {
                super(view);
                rowView = view;
                orderNumberView = (TextView) view.findViewById(R.id.city_name);
                try {
                    String fontColor = sessionManager.readString("fontcolor");
                    if (fontColor.length() > 0 && fontColor != null) {
                        if (fontColor.equals("#ffffff")) {
                            orderNumberView.setTextColor(Color.parseColor("#000000"));
                        }
                        else
                            orderNumberView.setTextColor(Color.parseColor(fontColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }
}
