package com.telvelin;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.api.ApiService;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import h.b_2;
import h.d_2;
import h.l;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Looks up the operator for a number, then builds and sends the payment request. It listens for
 * provider picks, header item clicks and connectivity changes.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener {

    String circle;

    String serviceId, providerKey;
    ArrayList<HashMap<String, String>> historyRows, balanceRows;
    EditText mobileField, accountField, amountField, confirmField, amountField2, optional1Field, optional2Field, optional3Field, optional4Field, optional5Field, optional6Field,
    optional7Field, optional8Field, optional9Field, billAmountInput;


    TextView billDetailsText, accountLabel;
    PopupWindow popupWindow;
    String creditFlag;
    HashMap<String, String> extraParamsA, billDetails, data;
    FontTextView balanceText;

    PrefsManager session;

    Button payButton;
    TextInputLayout inputLayoutS, accountLayout, amountLayout, mobileLayout, customerMobileLayout, amountLayout2, accountLayout2, inputLayoutM, inputLayoutR, fourteenthFieldLayout, eleventhFieldLayout, fifteenthFieldLayout;
    ProgressBar progressBar;
    com.telvelin.Controls.FontTextView accountHint, balanceLabel;
    String responseBody, actionCode, message, customerCode, billingCycle, customerId, customerName, extraInfo;
    StringBuilder balanceBuilder;
    LinearLayout autoLayout, manualLayout;
    /**
     * These are static, so the values outlive a single instance of this activity and are shared by
     * all of them.
     */
    static String serviceType;
    static String serviceType2;

    /**
     * Resolves the operator for the number in confirmField. Action 1 stores serviceType,
     * providerKey and circle and switches to the auto layout. Action 2 only assumes PREPAID.
     * Action 0 shows the server message. Any other code loads the provider list and shows the
     * message.
     */
    public void fetchOperatorForMobile() {
        amountField2.setText("");
        showWaitProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_operator");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        // The deviceid key is always sent; it is empty when AppUtils.cartId is null.
        params.put("deviceid", AppUtils.cartId != null ? AppUtils.cartId : "");
        params.put("account", confirmField.getText().toString());
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));

        ApiClient.getClient().a(ApiService.class).postData(params).a(new d_2<Object>() {
                @Override
                public void a(b_2<Object> call, l<Object> response) {
                    try {
                        // Reset on every response, so the branches below start from an empty
                        // message.
                        message = new String();
                        responseBody = ApiClient.getGson().a(response.a());
                        Log.d("estimatereachrge", "" + responseBody);
                        actionCode = AppUtils.getJsonString("Action", responseBody);
                        if (actionCode.equals("1")) {
                            serviceType = AppUtils.getJsonString("service_type", responseBody);
                            providerKey = AppUtils.getJsonString("provider_key", responseBody);
                            circle = AppUtils.getJsonString("zone", responseBody);


                            accountLabel.setVisibility(View.VISIBLE);
                            autoLayout.setVisibility(View.VISIBLE);
                            manualLayout.setVisibility(View.GONE);


                            // Only PREPAID and DTH get a label; any other type clears it.
                            if (serviceType.equals("PREPAID")) {
                                balanceLabel.setText("Roffer");
                            } else if (serviceType.equals("DTH")) {
                                balanceLabel.setText("Dth Info");
                            } else {
                                balanceLabel.setText("");

                            }

                            // The progress indicator is not hidden in this branch; it stays up
                            // while loadAutoServiceDetails runs.
                            loadAutoServiceDetails();
                        } else if (actionCode.equalsIgnoreCase("2")) {
                            // Only the type is set here. providerKey and circle keep whatever an
                            // earlier lookup stored, and the layouts stay unchanged.
                            serviceType = "PREPAID";

                            hideProgress();
                        } else if (actionCode.equals("0")) {
                            hideProgress();

                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        } else {
                            // Any code other than 0, 1 or 2 loads the provider list so one can be
                            // picked by hand, and it also shows the server message.
                            fetchServiceProviders();
                            hideProgress();


                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                // message is not set on this path, so the dialog shows whatever message last held.
                @Override
                public void a(b_2<Object> call, Throwable error) {
                    hideProgress();
                    showErrorDialog();
                }

            }
        );

    }

    /**
     * Same lookup as fetchOperatorForMobile, but keyed on accountField. Progress is hidden before
     * branching, the auto/manual layouts are left as they are, and success goes on to
     * loadServiceProviders.
     */
    public void fetchOperatorForAccount() {
        amountField2.setText("");
        showWaitProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_operator");
        params.put("userid", session.readString("userid"));
        params.put("admin_id", "10001");
        params.put("token", session.readString("token"));
        params.put("deviceid", AppUtils.cartId != null ? AppUtils.cartId : "");
        params.put("account", accountField.getText().toString());
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));

        ApiClient.getClient().a(ApiService.class).postData(params).a(new d_2<Object>() {
                @Override
                public void a(b_2<Object> call, l<Object> response) {
                    try {
                        message = new String();
                        responseBody = ApiClient.getGson().a(response.a());
                        Log.d("estimatereachrge", "" + responseBody);
                        actionCode = AppUtils.getJsonString("Action", responseBody);
                        hideProgress();
                        if (actionCode.equals("1")) {
                            serviceType = AppUtils.getJsonString("service_type", responseBody);
                            providerKey = AppUtils.getJsonString("provider_key", responseBody);
                            circle = AppUtils.getJsonString("zone", responseBody);
                            accountLabel.setVisibility(View.VISIBLE);

                            if (serviceType.equals("PREPAID")) {
                                balanceLabel.setText("Roffer");
                            } else if (serviceType.equals("DTH")) {
                                balanceLabel.setText("Dth Info");
                            } else {
                                balanceLabel.setText("");

                            }
                            loadServiceProviders();

                        } else if (actionCode.equalsIgnoreCase("2")) {
                            serviceType = "PREPAID";

                            hideProgress();
                        } else if (actionCode.equals("0")) {
                            hideProgress();

                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        } else {
                            fetchServiceProviders();
                            hideProgress();


                            message = AppUtils.getJsonString("message", responseBody);
                            showErrorDialog();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                @Override
                public void a(b_2<Object> call, Throwable error) {
                    hideProgress();
                    showErrorDialog();
                }

            }
        );

    }
    /**
     * Shows a blocking info dialog and sends the payment from the current form. Success clears the
     * form, stores the new balance and fills balanceRows. A failure answer sets the button to "Top
     * Up" or "Retry".
     */
    public void processPayment() {
        if (serviceType2 != null && serviceType2.startsWith("recharge")) {
            DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing Recharge...");

        } else {
            if (serviceType2 != null && serviceType2.startsWith("billpay")) {
            }
            DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing...");

        }

        try {

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "ProcessPaymentConfirmation");
            params.put("userid", session.readString("userid"));
            params.put("admin_id", "10001");
            params.put("token", session.readString("token"));
            params.put("deviceid", AppUtils.cartId != null ? AppUtils.cartId : "");
            params.put("serviceid", serviceId);
            params.put("op_code", providerKey);
            params.put("network1", session.readString("network1"));
            params.put("network2", session.readString("network2"));
            params.put("networktype", session.readString("networktype"));
            params.put("dummy", customerId);
            // Only "recharge/auto" sends the number from confirmField, the field
            // fetchOperatorForMobile looks up. Every other serviceType2 sends accountField.
            params.put("account", serviceType2.equals("recharge/auto") ? confirmField.getText().toString() : accountField.getText().toString());
            params.put("appversion", "1.0.3");
            params.put("appversioncode", AppUtils.notificationChannelVersion);

            // Request keys are merged in this order: the fixed fields, then extraParamsA, then
            // billDetails, then amount, optional1-9 and customermobile. A later put wins, so a
            // billDetails key replaces the same key from extraParamsA, and the form fields below
            // replace both.
            if (extraParamsA != null && extraParamsA.size() > 0) {
                for (Map.Entry<String, String> entry : extraParamsA.entrySet()) {

                    params.put(entry.getKey().toString(), entry.getValue().toString());

                }

            }


            if (billDetails != null && billDetails.size() > 0) {
                for (Map.Entry<String, String> entry : billDetails.entrySet()) {

                    params.put(entry.getKey().toString(), entry.getValue().toString());

                }

            }

            params.put("amount", amountField2.getText().toString());
            params.put("optional1", optional1Field.getText().toString());
            params.put("optional2", optional2Field.getText().toString());
            params.put("optional3", optional3Field.getText().toString());
            params.put("optional4", optional4Field.getText().toString());
            params.put("optional5", optional5Field.getText().toString());
            params.put("optional6", optional6Field.getText().toString());
            params.put("optional7", optional7Field.getText().toString());
            params.put("optional8", optional8Field.getText().toString());
            params.put("optional9", optional9Field.getText().toString());
            // customermobile is taken from amountField.
            params.put("customermobile", amountField.getText().toString());


            ApiClient.getClient().a(ApiService.class).postData(params).a(new d_2<Object>() {
                    @Override
                    public void a(b_2<Object> call, l<Object> response) {
                        try {
                            message = new String();
                            responseBody = ApiClient.getGson().a(response.a());
                            // Re-enabled on every answer, success or not; the failure callback
                            // does the same.
                            payButton.setEnabled(true);
                            Log.d("estimatereaconfirmed", "" + responseBody);
                            String actionCode = AppUtils.getJsonString("Action", responseBody);
                            DialogManager.getInstance().dismissInfoDialog();
                            if (actionCode.equals("1")) {
                                message = AppUtils.getJsonString("message", responseBody);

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
                                confirmField.setText("");
                                amountField.setText("");




                                // Replaced before refilling so rows from an earlier payment do not
                                // carry over.
                                balanceRows = new ArrayList<>();
                                showOkPopup();
                                // The balance is stored first and read back from prefs for
                                // display. The inner try keeps a display failure from skipping the
                                // rest of the success path.
                                session.writeString("balance", AppUtils.getJsonString("balance", responseBody));
                                try {

                                    balanceBuilder = new StringBuilder();
                                    balanceBuilder.append("₹");
                                    balanceBuilder.append(session.readString("balance"));
                                    balanceText.setText(balanceBuilder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // After success the button reads "OK" until the next answer
                                // changes it.
                                payButton.setText("OK");
                                // getJSONObject throws if "data" is absent. The outer catch then
                                // takes over, so showProviderList is not reached even though the
                                // form is already cleared and the balance stored.
                                JSONObject j = new JSONObject(responseBody);
                                JSONObject j3 = j.getJSONObject("data");
                                data = new HashMap<>();
                                // Each key of "data" becomes its own one-entry map, and values go
                                // through toString. For example, {"a":"1","b":"2"} gives
                                // balanceRows [{a=1}, {b=2}].
                                for (int i = 0; i < j3.names().length(); i++) {
                                    HashMap<String, String> citem = new HashMap<>();

                                    String key = j3.names().get(i).toString();

                                    String val = j3.get(key).toString();
                                    com.f.d.f_2 gson = ApiClient.getGson();

                                    Type type = new com.f.d.z.a_2<HashMap<String, Object>>() {
                                    }.b();
                                    // Each pass parses the whole data object, so after the loop
                                    // data holds every key of it, not only the current one.
                                    data = gson.a(j3.toString(), type);

                                    citem.put(key, val);


                                    balanceRows.add(citem);

                                }

                                showProviderList();


                            } else {
                                message = AppUtils.getJsonString("message", responseBody);
                                DialogManager.getInstance().dismissInfoDialog();

                                showErrorDialog();

                                // This is a case-sensitive substring check: only a message
                                // containing "Insufficient" turns the button into "Top Up".
                                if (message.contains("Insufficient")){
                                    payButton.setText("Top Up");
                                }else {
                                    payButton.setText("Retry");

                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }

                    // Restores the button and closes the wait dialog, so the user can try again
                    // after a transport error.
                    @Override
                    public void a(b_2<Object> call, Throwable error) {
                        payButton.setEnabled(true);
                        DialogManager.getInstance().dismissInfoDialog();
                        showErrorDialog();
                        Log.d("dataerro", "" + error.getMessage());
                        Log.d("datawilll", "" + error.getStackTrace());
                    }
                }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
