package com.telvelin;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telvelin.Controls.FontTextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.adapters.TransactionAdapter2;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.common.SessionManager;
import com.telvelin.model2.TransactionItem;
import com.f.d.f_2;
import com.f.d.z.a_2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that requests a payment estimate, recharge offers and a short transaction report for the
 * chosen provider. The static fields below are shared by every instance of this class, so values
 * set by one screen are still there when the next one opens.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener {
    static String serviceType;
    static String serviceType2;
    static String mobileNumber;
    /**
     * This list is replaced with a new empty list at the start of every transaction-report
     * response, before any parsing. A failed or non-"1" response therefore leaves it empty rather
     * than holding the previous rows.
     */
    public static ArrayList<TransactionItem> customerList;
    public static String requestMode;
    /**
     * The report filters default to "". loadTransactionReport also sends "" for any filter that
     * has been set to null, so the request always carries every key.
     */
    public static String searchUserId = "";
    public static String fromDate = "";
    public static String statusFilter = "";
    public static String serviceTypeFilter = "";
    public static String toDate = "";
    String hint;
    String payAmount;
    String customerId;
    String extraInfo;
    ArrayList<HashMap<String, String>> balanceRows;
    ArrayList<HashMap<String, String>> historyRows;
    String checkMode;
    String message;
    HashMap<String, String> data;
    RecyclerView lastTransRecycler;
    HashMap<String, String> billDetails;
    TransactionAdapter2 transactionAdapter;
    HashMap<String, String> extraParamsA;
    PopupWindow popupWindow;
    ProgressBar progressBar;
    EditText editText1;
    EditText optional1Field;
    EditText optional2Field;
    SessionManager session;
    FontTextView fontText1;
    EditText optional3Field;
    String selectionText;
    FontTextView fontText2;
    EditText optional4Field;
    EditText optional5Field;
    String circle;
    EditText optional6Field;
    EditText editText2;
    EditText optional7Field;
    EditText amountField;
    EditText optional8Field;
    EditText accountField;
    EditText optional9Field;
    EditText confirmField;
    TextInputLayout inputLayout1;
    EditText amountField2;
    TextInputLayout inputLayout2;
    TextInputLayout inputLayout3;
    TextInputLayout inputLayout4;
    TextInputLayout inputLayout5;
    TextInputLayout inputLayout6;
    TextView textView1;
    TextInputLayout inputLayout7;
    TextInputLayout inputLayout8;
    TextView textView2;
    String inputText;
    String customerCode;
    String statusText;
    String responseBody;
    String resultText;
    public ArrayList<HashMap<String, String>> billDetailsList;
    public ArrayList<HashMap<String, String>> returnDataList;
    String providerKey;
    String serviceId;

    /**
     * Sends a CheckPaymentEstimate request built from the form fields. On Action "1" it shows the
     * confirm popup with the returned "data" map. On any other Action it shows the server message.
     * On a call failure it shows the error dialog. Any exception raised while parsing is only
     * printed, and no popup follows.
     */
    public void fetchPaymentEstimate() {
        // The serviceType2 prefix only chooses the wait text. "billpay" and every other type get
        // the same wording.
        if (serviceType2 != null && serviceType2.startsWith("recharge")) {
            DialogManager.getInstance().showInfoDialog(ServiceProviderActivity.this, "Please Wait", "While Processing Recharge...");
        } else if (serviceType2 != null && serviceType2.startsWith("billpay")) {
            DialogManager.getInstance().showInfoDialog(ServiceProviderActivity.this, "Please Wait", "While Processing...");
        } else {
            DialogManager.getInstance().showInfoDialog(ServiceProviderActivity.this, "Please Wait", "While Processing...");
        }
        message = new String();
        // Marks this as a check request in the shared static before the call is sent.
        requestMode = "check";
        HashMap<String,String> params=new HashMap<>();
        params.put("type", "CheckPaymentEstimate");
        params.put("userid", session.readString("userid"));
        params.put("admin_id","10001");
        params.put("token", session.readString("token"));
        // Sends "" when AppUtils.cartId is null.
        params.put("deviceid", AppUtils.cartId != null ? AppUtils.cartId : "");
        params.put("serviceid",serviceId);
        params.put("op_code", providerKey);
        params.put("eDevice", "ANDROID");
        // For "recharge/auto" the account is read from confirmField. For every other type it comes
        // from accountField. fetchOffer makes the same choice.
        params.put("account",(serviceType2.equals("recharge/auto") ? confirmField.getText().toString() : accountField.getText().toString()));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.notificationChannelVersion);
        params.put("amount", amountField2.getText().toString());
        params.put("optional1",optional1Field.getText().toString());
        params.put("optional2", optional2Field.getText().toString());
        params.put("optional3", optional3Field.getText().toString());
        params.put("optional4", optional4Field.getText().toString());
        params.put("optional5", optional5Field.getText().toString());
        params.put("optional6", optional6Field.getText().toString());
        params.put("optional7", optional7Field.getText().toString());
        params.put("optional8", optional8Field.getText().toString());
        params.put("optional9", optional9Field.getText().toString());
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        // The customer mobile is read from amountField. The amount itself comes from amountField2.
        params.put("customermobile",amountField.getText().toString());
        ApiClient.getRetrofit().a(ApiService.class).postParams(params).a(new h.d_2<Object>() {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response) {
                try {
                    // These fields are reset on every response before the status is checked. A
                    // failed estimate leaves the lists and maps empty, so nothing from an earlier
                    // estimate carries over.
                    customerId = new String();
                    responseBody = ApiClient.getGson().a(response.a());
                    message = new String();
                    billDetailsList=new ArrayList<>();
                    returnDataList = new ArrayList<>();
                    billDetails=new HashMap<>();
                    extraParamsA=new HashMap<>();
                    Log.d("estimatereachrge",""+responseBody);
                    final String responseStatus = AppUtils.getJsonString("Action",responseBody);
                    // The wait dialog is dismissed as soon as Action has been read, before either
                    // the popup or the message dialog opens.
                    DialogManager.getInstance().dismissInfoDialog();
                    if (responseStatus.equals("1")) {
                        balanceRows = new ArrayList<>();
                        customerCode = AppUtils.getJsonString("image", responseBody);
                        hint = AppUtils.getJsonString("Hint",responseBody);
                        payAmount = AppUtils.getJsonString("pay_amt", responseBody);
                        // ResultID is optional. customerId becomes "" when the key is absent.
                        if(new JSONObject(responseBody).has("ResultID")) {
                            customerId= AppUtils.getJsonString("ResultID",responseBody);
                        } else {
                            customerId= "";
                        }

                        JSONObject object2 = new JSONObject(responseBody);
                        // A "data" object is required here. If it is missing, getJSONObject
                        // throws. For an empty object, names() returns null. Either way control
                        // ends in the catch and no confirm popup is shown.
                        JSONObject object=object2.getJSONObject("data");
                        data = new HashMap<>();
                        for (int j = 0; j < object.names().length(); j++) {
                            Log.d("childer", "" + object.toString());
                            Log.d("childerlenght", "" + object.toString());
                            final f_2 gson = ApiClient.getGson();
                            data = (HashMap) gson.a(object.toString(), new a_2<HashMap<String, Object>>() {
                            }.b());

                        }
                        // BillDetails is optional. billDetailsList gets exactly one entry when the
                        // key is present and stays empty otherwise.
                        if (object2.has("BillDetails")) {
                            JSONObject object3 = object2.getJSONObject("BillDetails");
                            for (int k = 0; k < object3.names().length(); k++) {
                                final f_2 gson = ApiClient.getGson();
                                billDetails = (HashMap) gson.a(object3.toString(), new a_2<HashMap<String, Object>>() {
                                }.b());

                            }
                            billDetailsList.add(billDetails);
                        }
                        // This test matches the text "return_data" anywhere in the serialized
                        // response. getJSONObject below then requires that text to be an object
                        // key, or control goes to the catch.
                        if (object2.toString().contains("return_data")) {
                            JSONObject object1 = object2.getJSONObject("return_data");
                            for (int j = 0; j < object1.names().length(); j++) {
                                final f_2 gson = ApiClient.getGson();
                                extraParamsA = (HashMap) gson.a(object1.toString(), new a_2<HashMap<String, Object>>() {
                                }.b());
                            }
                            returnDataList.add(extraParamsA);

                        }

                        hideKeyboard();
                        // The keyboard is hidden first, then the confirm popup opens with the
                        // parsed "data" map.
                        showConfirmPopup(data,null,0,null);

                    } else {
                        DialogManager.getInstance().dismissInfoDialog();
                        message = AppUtils.getJsonString("message", responseBody);
                        showMessageDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void a(h.b_2<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                showErrorDialog();
                Log.d("dataerro",""+t.getMessage());
                Log.d("datawilll",""+t.getStackTrace());
            }
        });
    }

    /**
     * Sends an ROffer request for the current provider, service type and circle. On Action "1" the
     * "data" object is shown in the offer popup. Any other Action, or a call failure, shows the
     * error dialog.
     */
    public void fetchOffer() {
        showWaitProgress();
        HashMap<String,String> params=new HashMap<>();
        params.put("admin_id","10001");
        params.put("userid",session.readString("userid"));
        params.put("token",session.readString("token"));
        params.put("provider_key",providerKey);
        params.put("type","ROffer");
        params.put("service_type",serviceType);
        params.put("circle",circle);
        if (serviceType2.equals("recharge/auto")) {
            params.put("account",confirmField.getText().toString());
        } else {
            params.put("account",accountField.getText().toString());
        }
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        ApiClient.getRetrofit().a(ApiService.class).postParams(params).a(new h.d_2<Object>() {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response) {
                try {
                    message = new String();
                    responseBody = ApiClient.getGson().a(response.a());
                    Log.d("estimatereachrge",""+responseBody);
                    final String responseStatus = AppUtils.getJsonString("Action",responseBody);
                    // The progress indicator is hidden before branching, so it is cleared for both
                    // the success and the server-error outcomes.
                    hideProgress();
                    if (responseStatus.equals("1")) {
                        JSONObject object = new JSONObject(responseBody);
                        // As in fetchPaymentEstimate, a missing or empty "data" object ends in the
                        // catch, and no offer popup appears.
                        JSONObject object1 = object.getJSONObject("data");
                        data = new HashMap<>();
                        for (int j = 0; j < object1.names().length(); j++) {
                            final f_2 gson = ApiClient.getGson();
                            data = (HashMap) gson.a(object1.toString(), new a_2<HashMap<String, Object>>() {
                            }.b());
                        }
                        showRechargeOfferPopup(data,null,0,"");

                    } else {
                        message = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(h.b_2<Object> call, Throwable t) {
                hideProgress();
                showErrorDialog();
            }
        });
    }

    /**
     * Loads the transaction report using the static filters. The progress bar and list are swapped
     * only while checkMode is "check". The first response clears checkMode, so later reloads
     * refresh the list without the progress bar.
     */
    public void loadTransactionReport() {
        if (checkMode != null && checkMode.equalsIgnoreCase("check")) {
            progressBar.setVisibility(View.VISIBLE);
            lastTransRecycler.setVisibility(View.GONE);
        }
        HashMap<String,String> params=new HashMap<>();
        params.put("admin_id","10001");
        params.put("userid",session.readString("userid"));
        params.put("token",session.readString("token"));
        params.put("eDevice","ANDROID");
        params.put("type","TransactionReport");
        params.put("roleid",session.readString("roleid"));
        params.put("appversion","1.0.3");
        params.put("appversioncode",AppUtils.notificationChannelVersion);
        params.put("category","");
        params.put("mobilenumber",mobileNumber != null ? mobileNumber : "");
        params.put("fromdate",fromDate != null ? fromDate : "");
        params.put("todate",toDate != null ? toDate : "");
        params.put("searchuserid",searchUserId != null ? searchUserId : "");
        params.put("servicetype",serviceTypeFilter != null ? serviceTypeFilter : "");
        params.put("status", statusFilter != null ? statusFilter : "");
        // A fixed count of "5" is sent, with an empty page value.
        params.put("count","5");
        params.put("page","");
        params.put("network1",session.readString("network1"));
        params.put("network2",session.readString("network2"));
        params.put("networktype",session.readString("networktype"));
        ApiClient.getRetrofit().a(ApiService.class).postParams(params).a(new h.d_2<Object>() {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response) {
                customerList = new ArrayList<>();
                // Visibility is restored on every response, before parsing, so a parse failure
                // does not leave the progress bar showing.
                if (checkMode != null && checkMode.equalsIgnoreCase("check")) {
                    progressBar.setVisibility(View.GONE);
                    lastTransRecycler.setVisibility(View.VISIBLE);
                    checkMode = "";
                }
                try {
                    responseBody = ApiClient.getGson().a(response.a());
                    final String responseStatus = AppUtils.getJsonString("Action",responseBody);
                    Log.d("responsecircle",""+responseBody);
                    // The message is read before the status check, so it holds the server text for
                    // every Action value.
                    message = AppUtils.getJsonString("message", responseBody);
                    if (responseStatus.equals("1")) {
                        JSONArray array = AppUtils.getJsonArray("data",responseBody);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                TransactionItem report = new TransactionItem();
                                // Every key read with getString here must be present. A missing
                                // one throws and abandons the whole loop. The rows added so far
                                // stay in customerList, but the adapter is not set.
                                report.setAccount(array.getJSONObject(i).getString("account"));
                                report.setId(array.getJSONObject(i).getString("id"));
                                report.setDealerId(array.getJSONObject(i).getString("dealer_id"));
                                report.setChargedAmt(array.getJSONObject(i).getString("charged_amt"));
                                report.setBalance(array.getJSONObject(i).getString("balance"));
                                report.setOpeningBal(array.getJSONObject(i).getString("opening_bal"));
                                report.setDiscount(array.getJSONObject(i).getString("discount"));
                                report.setCommission(array.getJSONObject(i).getString("commission"));
                                report.setOptional2(array.getJSONObject(i).getString("optional2"));
                                report.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                report.setRefundTxnId(array.getJSONObject(i).getString("refund_txn_id"));
                                report.setOpid(array.getJSONObject(i).getString("opid"));
                                report.setStatus(array.getJSONObject(i).getString("status"));
                                report.setTxnId(array.getJSONObject(i).getString("txn_id"));
                                report.setAmount(array.getJSONObject(i).getString("amount"));
                                report.setErrorDescription(array.getJSONObject(i).getString("error_description"));
                                report.setErrorCode(array.getJSONObject(i).getString("error_code"));
                                report.setRequestDate(array.getJSONObject(i).getString("request_date"));
                                report.setServiceType(array.getJSONObject(i).getString("service_type"));
                                report.setService(array.getJSONObject(i).getString("service"));
                                // The image URL is built from the session domain and the row's
                                // op_code. For op_code "AT" it is <domain>/images/services/AT.png.
                                report.setImageUrl(session.readString("domain") + "/images/services/" + array.getJSONObject(i).getString("op_code") + ".png");
                                // userid, user_name and category are optional per row and default
                                // to "".
                                if (array.getJSONObject(i).has("userid")) {
                                    report.setUserid(array.getJSONObject(i).getString("userid"));
                                } else {
                                    report.setUserid("");
                                }
                                if (array.getJSONObject(i).has("user_name")) {
                                    report.setUserName(array.getJSONObject(i).getString("user_name"));
                                } else {
                                    report.setUserName("");
                                }
                                if (array.getJSONObject(i).has("category")) {
                                    report.setCategory(array.getJSONObject(i).getString("category"));
                                } else {
                                    report.setCategory("");
                                }
                                report.setAccountName(array.getJSONObject(i).getString("account_name"));
                                report.setOptional1(array.getJSONObject(i).getString("optional1"));
                                report.setOptional3(array.getJSONObject(i).getString("optional3"));
                                report.setCrDr(array.getJSONObject(i).getString("cr_dr"));
                                customerList.add(report);
                            }
                            // With zero rows, the message becomes "No data Found". An adapter is
                            // still set, with the empty list.
                            if (array.length() <= 0) {
                                message = "No data Found";
                            }
                            // A new adapter is created for each response, wrapping the freshly
                            // built customerList.
                            transactionAdapter = new TransactionAdapter2(getApplicationContext(), customerList);
                            lastTransRecycler.setAdapter(transactionAdapter);
                            transactionAdapter.notifyDataSetChanged();
                            DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
                            lastTransRecycler.addItemDecoration(dividerItemDecoration);
                        }
                    } else if (responseStatus.equals("5")) {
                    } else if (responseStatus.equals("0")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void a(h.b_2<Object> call, Throwable t) {
                // A call failure dismisses the info dialog and shows the status dialog.
                // customerList has not been replaced at this point.
                DialogManager.getInstance().dismissInfoDialog();
                showStatusDialog();
            }
        });
    }
}
