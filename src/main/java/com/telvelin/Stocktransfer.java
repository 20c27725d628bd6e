/*
 * Lets a user move stock, and optionally a separate amount, to a member account by posting form
 * fields through ApiService.postParams, where a "type" key selects each operation, and then
 * showing the server's message. Users with role "1" or "2" first pick a parent from a searchable
 * full-screen popup; that pick runs loadMembers for the parent, and a second pick in the same kind
 * of popup chooses the member. Users with other roles pick from their own member list and send the
 * parent stored in prefs. Both popups share MemberSearchAdapter, whose FiveFieldCallback listeners
 * write parentId, toUserId and the shown balances, which submitTransfer later reads. Lists are
 * cached in AppState and in static fields, and balances in PrefsManager; the network callbacks
 * reuse the response and message fields, so each dialog shows whatever message the latest callback
 * stored.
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
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model.OrderRecord;
import com.telvelin.api.ApiService;
import com.telvelin.api.FiveFieldCallback;
import com.telvelin.api.VoidCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form state lives in instance fields, and the inner listener, watcher and adapter classes are
 * non-static so they can read and write those fields directly.
 */
public class Stocktransfer extends AppCompatActivity {
    static {
        // Runs once when the class loads and applies process-wide, enabling AppCompat's support
        // for vector drawables loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Fills a plain list dialog with the given entries; title is not passed to the builder. The
     * real selection arrives later in the click listener, so the value returned is whatever
     * selectedType held when the dialog opened, not the entry the user taps.
     */
    public String showTypeDialog(String title, ArrayList<String> bankList) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Stocktransfer.this);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < bankList.size(); i++) {
            arrayAdapter.add(bankList.get(i));
        }
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                final String strName = arrayAdapter.getItem(position);
                // Kept in a field so the choice outlives the dialog; submitTransfer reads the
                // field text, not this field.
                selectedType = strName;

                serviceStatus.setText(selectedType);
                // The amount field is hidden on every pick; the checkbox listener in onCreate is
                // what shows it again.
                amountStockLayout.setVisibility(View.GONE);
                remarksStockLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                stockLayout.setVisibility(View.VISIBLE);
                // Compares the text written two lines above, so any entry of transferTypes (both
                // are TOPUP or REVERSAL) takes this branch, clears the layout error, greys the
                // hint and moves focus.
                if (serviceStatus.getText().toString().equals("TOPUP") || serviceStatus.getText().toString().equals("REVERSAL")) {
                    serviceLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.dialler_success_disabled)));

                    serviceLayout.setError(null);
                    serviceStatus.setHintTextColor(getResources().getColor(R.color.dialler_success_disabled));
                    // Moves the cursor to the stock field, the next value the apply button checks.
                    stockValue.requestFocus();

                }
            }
        });

        // show() does not block, so the return below runs before any choice is made.
        builder.show();
        return selectedType;
    }

    /**
     * Clears the error on a field's surrounding layout once the field has text, so a message set
     * by the apply button's checks disappears when the user starts typing.
     */
    private class FieldErrorWatcher implements TextWatcher {
        private View view;

        private FieldErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text clears the error; deleting the text again leaves the layout
            // without an error until the next apply tap sets one.
            if (s.toString().length() > 0) {
                // Maps the id of the watched edit field to its layout: the amount field to
                // amountStockLayout, remarks to remarksStockLayout, stock to accountLayout.
                switch (view.getId()) {
                    case R.id.amountvaluelayout:
                        amountStockLayout.setError(null);
                        break;

                    case R.id.remarksstocklayout:
                        remarksStockLayout.setError(null);
                        break;

                    // The stock field's id is stockvaluelayout, and its error lives on
                    // accountLayout, where the apply button sets "Enter Stock".
                    case R.id.stockvaluelayout:
                        accountLayout.setError(null);


                        break;
                }
            }
        }
    }

    /**
     * Sent as parentid and touserid; ParentPickListener sets parentId for roles "1" and "2", the
     * apply button copies it from prefs for other roles, and MemberPickListener sets toUserId.
     */
    String parentId, toUserId;
    Edittext_ipay serviceType, memberId, serviceStatus;
    FloatingActionButton fab;
    RelativeLayout collectionCheckboxLayout;
    /**
     * message is the text both result dialogs show; dummyId is regenerated on each apply tap and
     * sent as "dummy".
     */
    String message, selectedName, tempName, dummyId;
    ImageView backButton;
    /**
     * response is shared by every network callback, each overwriting it with the JSON of its own
     * reply; firebaseToken is filled asynchronously in onCreate.
     */
    String response, firebaseToken;
    Edittext_ipay amountValue, remarks, stockValue;
    Toolbar toolbar;
    TextView scrollingText, balanceText, outstandingText, balanceTextRole1, outstandingTextRole1;
    Button_ipay applyButton;
    LinearLayout balanceLayout,balanceLayoutRole1;
    RelativeLayout scrollingLayout, stockLayout;
    /**
     * Initialised in onCreate and updated by showTypeDialog.
     */
    String selectedType;
    CardView scrollingCard;
    CheckBox checkbox, collectionCheckbox;
    StringBuilder balanceBuilder;
    ImageButton stockShortcut;
    TextInputLayout serviceLayout, amountStockLayout, remarksStockLayout, accountLayout,memberLayout,parentIdLayout;
    /**
     * Holds the entries offered by showTypeDialog, filled in onCreate as TOPUP then REVERSAL.
     */
    ArrayList<String> transferTypes;
    FontTextView balanceTitle;
    /**
     * memberMaps holds the raw JSON rows of the latest list as maps; branchList and memberMapList
     * are working copies read back from AppState.
     */
    ArrayList<HashMap<String, String>> branchList, memberMaps,memberMapList;
    PopupWindow popupWindow;
    ArrayList<String> nameList,memberNames;
    ErrorDialog messageDialog;
    FontTextView toolbarTitle;
     /**
      * Must be assigned before showMemberPopup runs, because the popup binds this field to its
      * list and its search box filters it; showParentPicker and showMemberPicker assign it first.
      */
     MemberSearchAdapter memberAdapter;
    /**
     * Raw JSON of the latest balance_check reply.
     */
    String estimateResponse;
    /**
     * Static, so these lists outlive the activity instance; loadParents and loadMembers replace
     * them with new lists on each successful reply.
     */
    static ArrayList<OrderRecord> parentList;
    static ArrayList<OrderRecord> memberList;

    /**
     * Static and reassigned in onCreate; the view holders of MemberSearchAdapter also read the
     * font color through it.
     */
    static PrefsManager prefs;

    /**
     * Posts the transfer with the current form values and the ids set by the pickers; the apply
     * button disables itself before calling this, and both callbacks enable it again.
     */
    public void submitTransfer() {
        // The "Please Wait" dialog is dismissed in both onResponse and onFailure.
        DialogManager.getInstance().showInfoDialog(Stocktransfer.this, "Please Wait", "While Processing");
        final HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("type", "StockTransfer");
        requestMap.put("eDevice", "ANDROID");
        // parentId and toUserId are only as fresh as the last pick; for roles other than "1" and
        // "2" the apply handler sets parentId just before this call.
        requestMap.put("parentid", parentId);
        requestMap.put("touserid", toUserId);
        requestMap.put("userid", prefs.readString("userid"));

        requestMap.put("stock", stockValue.getText().toString());
        // With the checkbox ticked the amount field is sent, otherwise the stock value doubles as
        // the amount; for example, stock "500" with the box unticked sends amount "500".
        requestMap.put("amount", checkbox.isChecked() ? amountValue.getText().toString() : stockValue.getText().toString());
        // The collection checkbox maps to "1" when ticked and "0" otherwise.
        requestMap.put("paycollection", collectionCheckbox.isChecked() ? "1" : "0");


        // The number made by generateTransactionId on this apply tap, as a decimal string.
        requestMap.put("dummy", dummyId);
        requestMap.put("admin_id", "10001");
        // requesttype comes from the type field's text, which reads TOPUP or REVERSAL.
        requestMap.put("requesttype", serviceStatus.getText().toString());
        requestMap.put("token", prefs.readString("token"));
        requestMap.put("roleid", prefs.readString("roleid"));
        requestMap.put("remarks", remarks.getText().toString());
        requestMap.put("appversion", "1.0.3");
        requestMap.put("appversioncode", AppUtils.appVersionCode);
        requestMap.put("network1", prefs.readString("network1"));
        requestMap.put("network2", prefs.readString("network2"));
        requestMap.put("networktype", prefs.readString("networktype"));

        // Retrofit's enqueue runs the call in the background and delivers these callbacks on the
        // main thread, so they can touch views directly.
        ApiClient.getClient().create(ApiService.class).postParams(requestMap)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(final Call<Object> apiCall, final Response<Object> body) {

                        try {
                            message = new String();
                            // The form is reset before the result is checked, so the user sees
                            // blank fields after success and failure alike; parentId and toUserId
                            // keep their values.
                            DialogManager.getInstance().dismissInfoDialog();
                            collectionCheckbox.setChecked(false);
                            response = new String();
                            response = ApiClient.getGson().toJson(body.body());
                            applyButton.setEnabled(true);
                            memberId.setText("");
                            serviceType.setText("");
                            parentIdLayout.setError(null);
                            balanceLayout.setVisibility(View.GONE);
                            balanceLayoutRole1.setVisibility(View.GONE);
                            amountValue.setText("");
                            stockValue.setText("");
                            remarks.setText("");
                            Log.d("stocktransfer", response + "");
                            // Action "1" is read as success; any other value takes the error
                            // branch and shows the server's message.
                            if (AppUtils.getJsonString("Action", response).equals("1")) {
                                message = AppUtils.getJsonString("message", response);
                                // Stores the balance returned with the transfer and shows it,
                                // prefixed with the currency sign, in the toolbar title.
                                prefs.writeString("balance", AppUtils.getJsonString("balance", response));

                                try {
                                    balanceBuilder = new StringBuilder();
                                    balanceBuilder.append("\u20B9");
                                    balanceBuilder.append(prefs.readString("balance"));
                                    balanceTitle.setText(balanceBuilder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showSuccessDialog();
                            } else {
                                message = AppUtils.getJsonString("message", response);
                                showErrorDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(final Call<Object> apiCall, final Throwable t) {
                        DialogManager.getInstance().dismissInfoDialog();
                        applyButton.setEnabled(true);
                        message = "Network error. The transfer status is unknown; please check your balance before trying again.";
                        showErrorDialog();
                    }
                });
    }

    /**
     * Loads the members under the parent in parentId, which ParentPickListener sets just before
     * calling this; the member picker then reads the result from AppState.
     */
    public void loadMembers() {
        // Hides the entry fields and clears the chosen member and toUserId, so a member picked
        // under an earlier parent cannot be sent with the new parent.
        amountStockLayout.setVisibility(View.GONE);
        remarksStockLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        stockLayout.setVisibility(View.GONE);
        memberId.setVisibility(View.GONE);
        serviceStatus.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        memberId.setText("");
        toUserId = null;
        DialogManager.getInstance()
                .showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "StockTransferMember");
        // The parent's id is sent as userid, so the reply lists that parent's members rather than
        // the signed-in user's.
        params.put("userid", parentId);
        params.put("eDevice", "ANDROID");

        params.put("admin_id", "10001");
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> body) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    response = new String();
                    // New lists on each reply, so results of an earlier parent never mix with this
                    // one.
                    memberMaps = new ArrayList<>();
                    memberMapList = new ArrayList<>();
                    memberList = new ArrayList<>();
                    memberNames = new ArrayList<>();
                    memberId.setText("");
                    OrderRecord records;
                    response = ApiClient.getGson().toJson(body.body());
                    Log.d("stocktrasnfer", response + "");
                    if (AppUtils.getJsonString("Action", response).equals("1")) {
                        JSONArray jsonArray = AppUtils.getJsonArray("data", response);
                        // An empty or missing data array shows "No Record Found" as the member
                        // field hint and leaves the text blank.
                        if (jsonArray == null || jsonArray.length() <= 0) {
                            memberId.setHint("No Record Found");
                            AppState.getInstance().setStockTransferMembers(memberList);
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                records = new OrderRecord();
                                records.setUserId(jsonArray.getJSONObject(i).getString("userid"));
                                records.setParent(jsonArray.getJSONObject(i).getString("parent"));
                                records.setName(jsonArray.getJSONObject(i).getString("name"));
                                records.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                records.setEStatus(jsonArray.getJSONObject(i).getString("eStatus"));
                                records.setBalance(jsonArray.getJSONObject(i).getString("balance"));
                                records.setOutstanding(jsonArray.getJSONObject(i).getString("outstanding"));
                                memberList.add(records);
                            }
                            // showMemberPicker reads this list back through getStockTransferMembers.
                            AppState.getInstance().setStockTransferMembers(memberList);
                        }

                        // Each row is also converted to a plain map with Gson and stored as a
                        // separate list in AppState; memberNames is then built from the "name" key
                        // of those maps.
                        HashMap objectmap = new HashMap<>();
                        // The null check in the loop condition lets an absent data array skip this
                        // step instead of throwing.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonobject = AppUtils.getJsonObjectAt(jsonArray, i);
                            Type type = new TypeToken<HashMap<String, Object>>() {
                            }.getType();
                            objectmap = (HashMap) ApiClient.getGson().fromJson(jsonobject.toString(), type);
                            memberMaps.add(objectmap);
                        }
                        AppState.getInstance().setStockTransferMemberMaps(memberMaps);
                        memberMapList.addAll(AppState.getInstance().getStockTransferMemberMaps());
                        if (memberMapList != null && memberMapList.size() > 0) {
                            for (int i = 0; i < memberMapList.size(); i++) {
                                HashMap<String, String> memberMap = memberMapList.get(i);
                                // A row without "name" throws here, and the catch below only logs
                                // it, leaving the fields below hidden.
                                tempName = memberMap.get("name").toString();
                                memberNames.add(tempName);
                            }
                        }
                        // Shown only after a successful reply; the earlier hide step keeps them
                        // hidden while loading and on error.
                        memberId.setVisibility(View.VISIBLE);
                        serviceStatus.setVisibility(View.VISIBLE);
                        collectionCheckboxLayout.setVisibility(View.VISIBLE);
                    } else {
                        amountStockLayout.setVisibility(View.GONE);
                        remarksStockLayout.setVisibility(View.GONE);
                        accountLayout.setVisibility(View.GONE);
                        stockLayout.setVisibility(View.GONE);
                        memberId.setVisibility(View.GONE);
                        serviceStatus.setVisibility(View.GONE);
                        balanceLayout.setVisibility(View.GONE);
                        amountValue.setText("");
                        remarks.setText("");
                        stockValue.setText("");
                        message = AppUtils.getJsonString("message", response);

                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Loads the signed-in user's own members for roles other than "0", "1" and "2"; unlike
     * loadMembers it sends no appversion keys and leaves the member field as it is.
     */
    public void loadMemberList() {
        DialogManager.getInstance()
                .showInfoDialog(this, "Please Wait", "While Processing");
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "StockTransferMember");
        params.put("userid", prefs.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> body) {
                        try {
                            response = new String();
                            memberMaps = new ArrayList<>();
                            memberList = new ArrayList<>();
                            OrderRecord records;
                            response = ApiClient.getGson().toJson(body.body());
                            Log.d("stocktrasnfer", response + "");
                            if (AppUtils.getJsonString("Action", response).equals("1")) {
                                JSONArray jsonArray = AppUtils.getJsonArray("data", response);
                                // getString throws JSONException for a missing key, so one
                                // incomplete row sends control to the catch below, which closes
                                // the dialog and stores no list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    records = new OrderRecord();
                                    String userId = jsonArray.getJSONObject(i).getString("userid");

                                    records.setUserId(userId);
                                    records.setParent(jsonArray.getJSONObject(i).getString("parent"));
                                    String instituteName = jsonArray.getJSONObject(i).getString("name");

                                    records.setName(instituteName);
                                    String status = jsonArray.getJSONObject(i).getString("status");
                                    String eStatus = jsonArray.getJSONObject(i).getString("eStatus");
                                    String balance = jsonArray.getJSONObject(i).getString("balance");
                                    String outstanding = jsonArray.getJSONObject(i).getString("outstanding");
                                    records.setStatus(status);
                                    records.setEStatus(eStatus);
                                    records.setBalance(balance);

                                    records.setOutstanding(outstanding);

                                    memberList.add(records);

                                }
                                // The info dialog stays open here; refreshBalance's callback is
                                // what closes it.
                                AppState.getInstance().setStockTransferMembers(memberList);
                                refreshBalance();
                            } else {
                                // Closed here because refreshBalance is not called on this path.
                                DialogManager.getInstance().dismissInfoDialog();
                                message = AppUtils.getJsonString("message", response);

                                showErrorDialog();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogManager.getInstance().dismissInfoDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Log.d("throwable", t + "");
                        DialogManager.getInstance().dismissInfoDialog();
                    }
                });
    }

    /**
     * Loads the parent list for roles "0", "1" and "2" into AppState, where showParentPicker reads
     * it, then refreshes the balance, whose callback closes the info dialog.
     */
    public void loadParents() {
        DialogManager.getInstance()
                .showInfoDialog(this, "Please Wait", "While Processing");

        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "StockTransferParent");
        params.put("eDevice", "ANDROID");
        params.put("userid", prefs.readString("userid"));
        params.put("admin_id", "10001");
        params.put("roleid", prefs.readString("roleid"));
        params.put("token", prefs.readString("token"));
        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(final Call<Object> apiCall, final Response<Object> body) {

                        try {
                            response = new String();
                            memberMaps = new ArrayList<>();
                            // Replaces the static parent list, so views built on the old list keep
                            // their own reference.
                            parentList = new ArrayList<>();
                            OrderRecord records;
                            response = ApiClient.getGson().toJson(body.body());
                            Log.d("stocktrasnfer", response + "");
                            if (AppUtils.getJsonString("Action", response).equals("1")) {
                                JSONArray jsonArray = AppUtils.getJsonArray("data", response);

                                HashMap objectmap = new HashMap<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    records = new OrderRecord();
                                    String userId = jsonArray.getJSONObject(i).getString("userid");

                                    records.setUserId(userId);
                                    records.setParent(jsonArray.getJSONObject(i).getString("parent"));
                                    String instituteName = jsonArray.getJSONObject(i).getString("name");

                                    records.setName(instituteName);
                                    String status = jsonArray.getJSONObject(i).getString("status");
                                    String eStatus = jsonArray.getJSONObject(i).getString("eStatus");
                                    String balance = jsonArray.getJSONObject(i).getString("balance");

                                    records.setStatus(status);
                                    records.setEStatus(eStatus);
                                    records.setBalance(balance);
                                    // The display name is the same "name" value used for the name.
                                    records.setDisplayName(jsonArray.getJSONObject(i).getString("name"));

                                    // The "ADMIN" row gets an empty outstanding value without
                                    // reading its "outstanding" key; every other row must have
                                    // that key or getString throws.
                                    if (jsonArray.getJSONObject(i).getString("userid").equals("ADMIN")) {
                                        records.setOutstanding("");
                                    } else {
                                        String outstanding = jsonArray.getJSONObject(i).getString("outstanding");
                                        records.setOutstanding(outstanding);
                                    }

                                    // The same row is also kept as a Gson map; parentList and
                                    // memberMaps are filled in one loop, so index i points to the
                                    // same row in both.
                                    JSONObject jsonobject = AppUtils.getJsonObjectAt(jsonArray, i);
                                    Type type = new TypeToken<HashMap<String, Object>>() {
                                    }.getType();
                                    objectmap = (HashMap) ApiClient.getGson().fromJson(jsonobject.toString(), type);

                                    parentList.add(records);
                                    memberMaps.add(objectmap);

                                }
                                AppState.getInstance().setStockTransferParents(parentList);
                                // The map form goes to AppState's filter list, which onCreate
                                // reads on a later visit to fill nameList.
                                AppState.getInstance().setFilterList(memberMaps);
                                refreshBalance();
                            } else {
                                DialogManager.getInstance().dismissInfoDialog();
                                message = AppUtils.getJsonString("message", response);

                                showErrorDialog();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogManager.getInstance().dismissInfoDialog();
                        }

                    }

                    @Override
                    public void onFailure(final Call<Object> apiCall, final Throwable t) {
                        DialogManager.getInstance()
                                .dismissInfoDialog();
                    }
                });
    }

    /**
     * Fetches the current balance and outstanding; it also serves as the step that closes the
     * "Please Wait" dialog left open by loadParents and loadMemberList.
     */
    public void refreshBalance() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "balance_check");
        params.put("token", prefs.readString("token"));
        params.put("admin_id", "10001");
        params.put("userid", prefs.readString("userid"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    // Dismissed in both callbacks, which is what ends the info dialog opened by
                    // the callers.
                    DialogManager.getInstance().dismissInfoDialog();
                    estimateResponse = ApiClient.getGson().toJson(response.body());
                    Log.d("estimatereachrge", estimateResponse + "");
                    String action = AppUtils.getJsonString("Action", estimateResponse);
                    if (action.equals("1")) {
                        String balance = AppUtils.getJsonString("balance", estimateResponse);
                        String outstanding = AppUtils.getJsonString("outstanding", estimateResponse);
                        // Both values go to prefs, so the balance shown in onCreate on the next
                        // visit starts from this reply.
                        prefs.writeString("balance", balance);
                        prefs.writeString("outstanding", outstanding);
                        // The builder is rebuilt with the same content; the text set on the title
                        // is the currency sign followed by the stored balance, for example the
                        // sign then "1200".
                        balanceBuilder = new StringBuilder();
                        balanceBuilder.append("\u20B9");
                        balanceBuilder.append(prefs.readString("balance"));
                        balanceBuilder = new StringBuilder();
                        balanceBuilder.append("\u20B9");
                        balanceBuilder.append(prefs.readString("balance"));
                        balanceTitle.setText(balanceBuilder);
                    } else if (action.equals("5")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
            }


        });
    }

    /**
     * Yields a number in the range 3333300000 to 3333399999; for example a random value of 0.5
     * gives 50000 plus 3.3333E9, cast to 3333350000. The cast truncates any fraction.
     */
    public long generateTransactionId() {
        long transactionId = 0;
        transactionId = (long) (Math.random() * 100000 + 3.3333E9);
        return transactionId;

    }



    /**
     * Applies the stored font color to the form fields and the stored theme color to the apply
     * button and toolbar; onCreate calls it once the views are bound and onResume calls it again.
     */
    void applyThemeColors() {
        try {
            String themeColor = prefs.readString("color");

            String fontColor = prefs.readString("fontcolor");


            Log.d("Color", themeColor);


            // Applies only when a font color has been stored.
            if (!(fontColor.length() <= 0) && !(fontColor == null) && !TextUtils.isEmpty(fontColor)) {
                // A white font color is swapped for black on the fields, and in that case the
                // apply button and toolbar title keep their layout colors.
                if (fontColor.equals("#ffffff")) {
                    serviceType.setTextColor(Color.parseColor("#000000"));
                    memberId.setTextColor(Color.parseColor("#000000"));
                    serviceStatus.setTextColor(Color.parseColor("#000000"));
                    stockValue.setTextColor(Color.parseColor("#000000"));
                    remarks.setTextColor(Color.parseColor("#000000"));
                    amountValue.setTextColor(Color.parseColor("#000000"));

                } else {
                    // Any other stored value is parsed as a color and also applied to the apply
                    // button and the toolbar title.
                    serviceType.setTextColor(Color.parseColor(fontColor));
                    memberId.setTextColor(Color.parseColor(fontColor));
                    serviceStatus.setTextColor(Color.parseColor(fontColor));
                    stockValue.setTextColor(Color.parseColor(fontColor));
                    remarks.setTextColor(Color.parseColor(fontColor));
                    amountValue.setTextColor(Color.parseColor(fontColor));
                    applyButton.setTextColor(Color.parseColor(fontColor));

                    toolbarTitle.setTextColor(Color.parseColor(fontColor));
                }
            }


            // The theme color is applied after the font color, so if the font step throws, the
            // theme step is skipped too.
            if (!(themeColor.length() <= 0) && !(themeColor == null) && !TextUtils.isEmpty(themeColor)) {
                applyButton.setBackgroundColor(Color.parseColor(themeColor));
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
            }

        } catch (Exception e) {

        }


    }

    /**
     * Uses the window's decor view token, so the keyboard closes whichever field has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds the adapter over the cached parent list with ParentPickListener, so a pick sets
     * parentId and loads that parent's members.
     */
    public void showParentPicker() {
        memberAdapter = new MemberSearchAdapter(AppState.getInstance().getStockTransferParents(), Stocktransfer.this,
                new ParentPickListener());


        hideKeyboard();
        showMemberPopup();
    }

    /**
     * Same popup, but over the cached member list with MemberPickListener, so a pick sets toUserId
     * and shows the entry fields.
     */
    public void showMemberPicker() {

        memberAdapter = new MemberSearchAdapter(AppState.getInstance().getStockTransferMembers(), Stocktransfer.this,
                new MemberPickListener());


        hideKeyboard();
        showMemberPopup();
    }

    /**
     * Inflates the search popup, binds the adapter last assigned to memberAdapter, applies the
     * stored colors to its search box and toolbar, then shows it full screen.
     */
    public void showMemberPopup() {
        View customView = getLayoutInflater().inflate(R.layout.memberbranch, null);
        ImageView backButton = (ImageView) customView.findViewById(R.id.img_back);
        EditText searchEditText = (EditText) customView.findViewById(R.id.search_bank_branch);
        RecyclerView recycleListBranch = (RecyclerView) customView.findViewById(R.id.recycleView);

        recycleListBranch.setAdapter(memberAdapter);


        LinearLayout toolbar = (LinearLayout) customView.findViewById(R.id.toolbar1);


        try {
            String themeColor = prefs.readString("color");

            String fontColor = prefs.readString("fontcolor");


            // Same white-to-black rule as applyThemeColors, here for the search box only.
            if (!(fontColor.length() <= 0) && !(fontColor == null) && !TextUtils.isEmpty(fontColor)) {


                if (fontColor.equals("#ffffff")) {

                    searchEditText.setTextColor(Color.parseColor("#000000"));


                } else {

                    searchEditText.setTextColor(Color.parseColor(fontColor));


                }

            }

            if (!(themeColor.length() <= 0) && !(themeColor == null) && !TextUtils.isEmpty(themeColor)) {

                toolbar.setBackgroundColor(Color.parseColor(themeColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Full-screen and focusable, so the search box inside can take keyboard input.
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        // Consumes every key event, so the hardware back key does not close the popup; the popup's
        // own back button is the way out.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Swallow every key, including back, while the popup is shown
                return true;
            }
        });
        // Shown centered; with MATCH_PARENT it covers the whole window.
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        // Dismisses only if the popup exists and is still showing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popupWindow != null && popupWindow.isShowing()) {

                    popupWindow.dismiss();

                }

            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each keystroke; the adapter's filter matches names or parents that
                // start with the typed text.
                memberAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Fetches the banner for this page and styles the scrolling card from the reply; it runs from
     * onCreate and nothing else depends on it.
     */
    public void loadScrollingMessage() {
        message = new String();
        final HashMap<String, String> params = new HashMap<>();

        params.put("type", "scrolling_notification");
        params.put("userid", prefs.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", prefs.readString("token"));
        final String imeiSim = AppUtils.deviceId;
        // An absent device id is sent as an empty string rather than left out.
        params.put("deviceid", imeiSim == null ? "" : imeiSim);
        params.put("eDevice", "ANDROID");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", prefs.readString("roleid"));
        // The page name tells the server which screen's banner to return.
        params.put("page", "Stock Transfer");

        ApiClient.getClient().create(ApiService.class).postParams(params)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> body) {
                        response = new String();
                        response = ApiClient.getGson().toJson(body.body());

                        String action = AppUtils.getJsonString("Action", response);


                        // The "scrolling" flag alone decides whether the card is visible, whatever
                        // the Action value.
                        if (AppUtils.getJsonString("scrolling", response).equals("1")) {
                            scrollingCard.setVisibility(View.VISIBLE);
                        } else {
                            scrollingCard.setVisibility(View.GONE);
                        }

                        // Action "1" fills the card from the "message" object: Text, Fontcolor,
                        // FontSize and Color.
                        if (action.equals("1")) {
                            try {
                                JSONObject messageObject = AppUtils.getJsonObject("message", response);
                                Log.d("Messa", messageObject.toString());
                                scrollingText.setText(messageObject.getString("Text"));
                                // The text is set before colors and size are parsed, so a bad
                                // color or size still leaves the new text in place.
                                scrollingText.setTextColor(Color.parseColor(messageObject.getString("Fontcolor")));
                                scrollingText.setTextSize(Float.parseFloat(messageObject.getString("FontSize")));
                                scrollingLayout.setBackgroundColor(Color.parseColor(messageObject.getString("Color")));
                                // Text of 45 or more characters scrolls as a marquee;
                                // setSelected(true) is what starts the marquee running.
                                if (scrollingText.getText().length() >= 45) {
                                    scrollingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                    scrollingText.setSelected(true);
                                    scrollingText.setSingleLine(true);
                                    // A repeat limit of -1 makes the marquee repeat without end.
                                    scrollingText.setMarqueeRepeatLimit(-1);

                                } else {
                                    // Shorter text sits still on one line.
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

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                    }
                });
    }

    /**
     * Shows the message field, so callers must store the text in message before calling.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(Stocktransfer.this);
        messageDialog.setMessage(message);
        messageDialog.setTitle("");

        messageDialog.setOkButtonText("OK");
        // The OK button only closes the dialog.
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Also shows the message field, as a success dialog whose button only closes it.
     */
    public void showSuccessDialog() {
        DialogManager.getInstance().showSecondarySuccessDialog(this, message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }


    /**
     * super finishes this screen; the intent then starts ParentActivity, and the two flags clear
     * the task so it becomes the only activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Stocktransfer.this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Binds the views, sets their listeners and defaults, then, only when the intent carries
     * extras, loads parents or members depending on role.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything up to applyThemeColors sits in one try, so an exception stops the remaining
        // binding and setup and is only logged.
        setContentView(R.layout.stocktransfer);
        try {

            // Toolbar view
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            // The toolbar is looked up for the theme color step.
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            backButton = findViewById(R.id.back_btn);
            // Unlike onBackPressed this does not finish the screen, but the clear-task flag still
            // removes it from the task.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Stocktransfer.this, ParentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
            balanceTitle = findViewById(R.id.bal_title);   //Balance title

            // prefs must exist before the first readString below, including the balance shown in
            // the title.
            prefs = new PrefsManager(this);
            serviceType = findViewById(R.id.service_type);
            memberId = findViewById(R.id.order_status);
            serviceStatus = findViewById(R.id.servicestatus);
            balanceLayout = findViewById(R.id.balanceLayout);
            scrollingText = (TextView) findViewById(R.id.scrollingText);

            // The stock value field; its id is the one FieldErrorWatcher maps to accountLayout.
            stockValue = findViewById(R.id.stockvaluelayout);     //Transfer volume
            amountStockLayout = findViewById(R.id.amountstock);             //Amount Layout
            accountLayout = findViewById(R.id.account);    //Transfer volume
            checkbox = (CheckBox) findViewById(R.id.checkbox);      //Checkbox for visibiliy of Amount layout
            collectionCheckbox = (CheckBox) findViewById(R.id.collectioncheckbox);  //Pay collection
            collectionCheckboxLayout = (RelativeLayout) findViewById(R.id.collectioncheckboxlayout);
            scrollingCard = (CardView) findViewById(R.id.scrollingCard);

            scrollingLayout = (RelativeLayout) findViewById(R.id.scrollingLayout);
            String fireToken = "";
            // Fetches the Firebase instance token asynchronously and keeps it in firebaseToken; a
            // failed task leaves the field as it was.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new Instance ID token
                    firebaseToken = task.getResult().getToken();


                }
            });


            dummyId = new String();

            // Shows the last balance saved in prefs until refreshBalance replaces it.
            try {
                balanceBuilder = new StringBuilder();
                balanceBuilder.append("\u20B9");
                balanceBuilder.append(prefs.readString("balance"));
                balanceTitle.setText(balanceBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both the shortcut and the floating button open the same history screen with the same
            // "servicetype" extra.
            stockShortcut = (ImageButton) findViewById(R.id.stockshortcut);
            stockShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Stocktransfer.this, StockTransferHistoryActivity.class)
                            .putExtra("servicetype", "STOCK TRANSFER HISTORY").putExtra("servicetype", "STOCK TRANSFER HISTORY"));
                }
            });
            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Stocktransfer.this, StockTransferHistoryActivity.class).putExtra("servicetype", "STOCK TRANSFER HISTORY"));
                }
            });
            stockLayout = (RelativeLayout) findViewById(R.id.stocklayout);
            remarksStockLayout = findViewById(R.id.remarksstock);
            remarks = findViewById(R.id.remarksstocklayout);
            applyButton = findViewById(R.id.btn_apply);
            parentIdLayout = findViewById(R.id.parentidlayout);
            serviceLayout = findViewById(R.id.servicelayout);
            balanceLayoutRole1 = findViewById(R.id.balanceLayoutrole1);
            balanceTextRole1 =  findViewById(R.id.balanceTextrole1);
            outstandingTextRole1 =  findViewById(R.id.outStandingBalanceTextrole1);
            memberLayout = findViewById(R.id.memberlayout);
            selectedName = new String();
            toolbarTitle = findViewById(R.id.toolbar_title);


            branchList = new ArrayList<HashMap<String, String>>();
            nameList = new ArrayList<>();

            balanceText = findViewById(R.id.balanceText);
            outstandingText = findViewById(R.id.outStandingBalanceText);

            // An empty member list is in place before any load finishes.
            memberList = new ArrayList<>();

            transferTypes = new ArrayList<>();

            transferTypes.add("TOPUP");
            transferTypes.add("REVERSAL");

            // The field shows TOPUP while selectedType starts as REVERSAL; submitTransfer sends
            // the field text.
            serviceStatus.setText(transferTypes.get(0));

            selectedType = transferTypes.get(1);

            toolbarTitle.setText("Stock Transfer");

            // Builds nameList from the maps that loadParents stored on an earlier load; on a first
            // visit the list may be absent and nothing is added.
            if (AppState.getInstance().getFilterList() != null) {
                branchList.addAll(AppState.getInstance().getFilterList());
                if (branchList != null && branchList.size() > 0) {
                    for (int i = 0; i < branchList.size(); i++) {

                        selectedName = branchList.get(i).get("name").toString();

                        nameList.add(selectedName);
                        Log.d("typevatrin", nameList.size() + "");


                    }

                }
            }

            // Loads the banner on every creation, independent of role.
            loadScrollingMessage();
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Roles "1" and "2" see the parent field and reach the member field after picking a
            // parent; other roles see only the member field.
            if (prefs.readString("roleid").equals("1") || prefs.readString("roleid").equals("2")) {
                serviceType.setVisibility(View.VISIBLE);
                memberId.setVisibility(View.GONE);


            } else {
                serviceType.setVisibility(View.GONE);
                memberId.setVisibility(View.VISIBLE);
            }

            // Ticking the checkbox shows the amount field, which also makes submitTransfer send
            // its text as the amount.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        amountStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        amountStockLayout.setVisibility(View.GONE);
                    }
                }
            });
            serviceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showParentPicker();
                }
            });
            memberId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker whenever a member list is cached in AppState, even an empty
                    // one.
                    if (AppState.getInstance().getStockTransferMembers() != null && AppState.getInstance().getStockTransferMembers().size() >= 0)
                        showMemberPicker();
                }
            });
            serviceStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title argument is unused by showTypeDialog.
                    showTypeDialog("", transferTypes);
                }
            });
            // Compares the edit view object with a string, so this branch runs and the type
            // layout's hint starts red.
            if (!serviceStatus.equals("Select Type")) {
                serviceLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            }
            // Bound here, before the watchers and applyThemeColors, which both use it.
            amountValue = findViewById(R.id.amountvaluelayout);           //Amount volume
            amountValue.addTextChangedListener(new FieldErrorWatcher(amountValue));
            remarks.addTextChangedListener(new FieldErrorWatcher(remarks));
            stockValue.addTextChangedListener(new FieldErrorWatcher(stockValue));
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dummy id is made on every tap, before validation, so a failed check
                    // still replaces it.
                    dummyId = new String();
                    dummyId = String.valueOf(generateTransactionId());
                    // Roles "1" and "2" must have both a parent and a member chosen; other roles
                    // need only a member.
                    if (prefs.readString("roleid").equals("1") || prefs.readString("roleid").equals("2")) {
                        if (serviceType.getText().toString().equalsIgnoreCase("") || memberId.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(Stocktransfer.this, "Select Member ID", Toast.LENGTH_SHORT).show();
                        } else if (stockValue.getText().toString().equals("")) {
                            accountLayout.setError("Enter Stock");
                        } else {
                            // Disabled until a callback in submitTransfer enables it again, so
                            // repeat taps cannot send the same form twice; a failed check leaves
                            // it enabled.
                            applyButton.setEnabled(false);
                            submitTransfer();
                        }
                    } else if (!prefs.readString("roleid").equals("1") && !prefs.readString("roleid").equals("2")) {
                        if (memberId.getText().toString().equals("")) {
                            Toast.makeText(Stocktransfer.this, "Select Member ID", Toast.LENGTH_SHORT).show();
                        } else if (stockValue.getText().toString().equals("")) {
                            accountLayout.setError("Enter Stock");
                        } else {
                            applyButton.setEnabled(false);
                            // For other roles the parent comes from prefs rather than from a
                            // picker.
                            parentId = prefs.readString("parent");
                            submitTransfer();
                        }
                    }
                }
            });


            serviceType.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
            memberId.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
            serviceStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
            // Runs last so every field it colors is already bound.
            applyThemeColors();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parent or member loading runs only when the intent has extras.
        if (getIntent().getExtras() != null) {
            // Role "0" loads parents too, although the role check above shows it the member field.
            if (prefs.readString("roleid").equals("1") || prefs.readString("roleid").equals("2") || prefs.readString("roleid").equals("0")) {
                loadParents();
            } else {
                loadMemberList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the colors each time the screen returns, so a changed stored color shows up.
        applyThemeColors();

    }

    /**
     * Backs both pickers: lists records as "name-parent", filters by prefix and hands the picked
     * record's values to the listener given at construction.
     */
    public class MemberSearchAdapter extends RecyclerView.Adapter<MemberSearchAdapter.MemberViewHolder> implements Filterable {
        ArrayList<OrderRecord> items;
        ArrayList<OrderRecord> filteredItems;
        FiveFieldCallback selectListener;

        public MemberSearchAdapter(ArrayList<OrderRecord> items, Context context, FiveFieldCallback selectListener) {
            this.items = items;
            Activity activity = (Activity) context;
            // Both start as the same list; the filter later swaps filteredItems for a new list and
            // leaves items untouched.
            this.filteredItems = items;
            this.selectListener = selectListener;
        }


        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            final OrderRecord item = filteredItems.get(position);
            // For a record named "Abc" with parent "P1" the row reads "Abc-P1".
            holder.cityName.setText(item.getName() + "-" + item.getParent());
            holder.cityName.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.member), null, null, null);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets to the full list before reporting the pick, without a refresh call,
                    // so the next bind shows every row.
                    MemberSearchAdapter.this.filteredItems = MemberSearchAdapter.this.items;

                    // Argument order matters to the listeners: name, the member's own userid,
                    // balance, outstanding, then an unused empty string.
                    selectListener.onFiveFields(item.getName().toString(), item.getUserId().toString(), item.getBalance(), item.getOutstanding(), "");
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, which is what the rows are bound from.
            return this.filteredItems.size();
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


            return new MemberViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.bank_branch_list_item, viewGroup, false));
        }

        @Override
        public Filter getFilter() {
            // A new filter object on each call; the popup's text watcher calls this on every
            // change.
            return new MemberSearchFilter();
        }


        /**
         * Case-insensitive prefix filter over both the name and the parent of each record.
         */
        class MemberSearchFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<OrderRecord> filterableString = new ArrayList<>();
                if (items == null) {
                    items = new ArrayList<>(filteredItems);
                }
                // An empty search restores the full list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = items.size();
                    results.values = items;
                } else {
                    // The typed text is lowered once, and each name and parent is lowered before
                    // comparing.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < items.size(); i++) {
                        String data = items.get(i).getName();
                        String datank = items.get(i).getParent();


                        // A record matches if either field starts with the text; typing "Ab" keeps
                        // a record named "Abc" and one whose parent is "ABX", but not one named
                        // "Cab".
                        if (data.toLowerCase().startsWith(constraint.toString()) || datank.toLowerCase().startsWith(constraint.toString())) {
                            // The matching record itself is kept, so a pick from the filtered
                            // list reports the same values as one from the full list.
                            filterableString.add(items.get(i));
                        }
                    }

                    results.count = filterableString.size();
                    results.values = filterableString;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredItems = (ArrayList<OrderRecord>) results.values;
                notifyDataSetChanged();
            }

        }

        /**
         * Holds one row's text view and colors it once, when the row is created.
         */
        public class MemberViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView cityName;

            public MemberViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                cityName = (TextView) itemView.findViewById(R.id.city_name);
                try {
                    // Same white-to-black font rule as applyThemeColors, applied to the row text.
                    String fontColor = prefs.readString("fontcolor");


                    if (!(fontColor.length() <= 0) && !(fontColor == null) && !TextUtils.isEmpty(fontColor)) {


                        if (fontColor.equals("#ffffff")) {

                            cityName.setTextColor(Color.parseColor("#000000"));


                        } else {

                            cityName.setTextColor(Color.parseColor(fontColor));


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Handles a member pick: closes the popup, records the member as the transfer target and shows
     * the entry fields with the member's balance and outstanding.
     */
    class MemberPickListener implements FiveFieldCallback {

        @Override
        public void onFiveFields(String name, String userId, String balance, String outstanding, String unused) {
            if (popupWindow != null || popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Clears the field's error and hint so the chosen name replaces any "No Record Found"
            // hint set by loadMembers.
            memberId.setError(null);
            memberId.setText(name);
            memberId.setHint(null);
            // The second value passed by the adapter is the picked member's userid, and it
            // becomes the transfer target. toUserId stays unset until a member is picked.
            toUserId = userId;
            // Shows the type, remarks, stock and collection fields and the balance block; the
            // amount field stays hidden until the checkbox is ticked.
            serviceStatus.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);

            amountStockLayout.setVisibility(View.GONE);
            remarksStockLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            stockLayout.setVisibility(View.VISIBLE);
            collectionCheckboxLayout.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            StringBuilder balanceBuilder = new StringBuilder();
            balanceBuilder.append("\u20B9");
            balanceBuilder.append(balance);
            StringBuilder outstandingbuilder = new StringBuilder();
            outstandingbuilder.append("\u20B9");
            outstandingbuilder.append(outstanding);
            // A balance of "250" shows as "Balance:" followed by the currency sign and 250;
            // outstanding is built the same way.
            balanceText.setText("Balance:" + balanceBuilder);
            outstandingText.setText("Outstanding:" + outstandingbuilder);

            StringBuilder balanceBuilder2 = new StringBuilder();
            balanceBuilder2.append("ifsc new   ");
            balanceBuilder2.append(balance);
            Log.e("ifsc", name.toString());

        }
    }

    /**
     * Handles a parent pick for roles "1" and "2": shows the parent's balances, sets parentId and
     * reloads the member list for that parent.
     */
    class ParentPickListener implements FiveFieldCallback {

        @Override
        public void onFiveFields(String name, String userId, String balance, String outstanding, String unused) {
            if (popupWindow != null || popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // Writes the chosen name and clears the hints and errors left on the parent field and
            // its layout.
            serviceType.setHint(null);
            serviceType.setText(name);
            serviceType.setError(null);
            parentIdLayout.setError(null);
            parentIdLayout.setHint(null);
            StringBuilder balanceBuilder = new StringBuilder();
            balanceBuilder.append("\u20B9");
            balanceBuilder.append(balance);
            // The type layout is hidden until a member is picked, when MemberPickListener shows it
            // again.
            serviceLayout.setVisibility(View.GONE);
            StringBuilder outstandingbuilder = new StringBuilder();
            outstandingbuilder.append("\u20B9");
            outstandingbuilder.append(outstanding);

            // Parent balances use the role-specific block, separate from the member balance shown
            // after a member pick.
            balanceLayoutRole1.setVisibility(View.VISIBLE);
            balanceTextRole1.setText("Balance : " + balanceBuilder);
            outstandingTextRole1.setText("Outstanding : " + outstandingbuilder);
            // Prompts for the member next and colors the hint red, since loadMembers has just
            // cleared any earlier member.
            memberLayout.setHint("Select Member ID");
            memberLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            memberLayout.setError(null);
            serviceLayout.setDefaultHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            // Stored before loadMembers, which sends parentId as the userid whose members to list.
            parentId = userId;
            collectionCheckboxLayout.setVisibility(View.VISIBLE);
            loadMembers();
            StringBuilder balanceBuilder2 = new StringBuilder();
            balanceBuilder2.append("ifsc new   ");
            balanceBuilder2.append(balance);
            Log.e("ifsc", name.toString());

        }
    }

}
