package com.telvelin;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.adapters.RechargeHeaderAdapter;
import com.telvelin.adapters.ServiceProviderAdapter2;
import com.telvelin.fragment.PaymentRequestFragmentCompany;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.model.AccountRecord;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for choosing a service provider and entering the account, amount and up to nine optional
 * fields. It reacts to provider clicks, header clicks and connectivity changes through the three
 * listener interfaces.
 */
public class ServiceProviderActivity extends AppCompatActivity implements ServiceProviderAdapter2.OnProviderClickListener, RechargeHeaderAdapter.OnItemClickListener, ConnectivityReceiver.ConnectivityListener
{
    RecyclerView providerList,detailList;
    public ArrayList<HashMap<String, String>> returnDataList;
    String pageTitle;
    TextView titleText,hintView,accountLabel;
    com.telvelin.Controls.FontTextView accountHint,balanceLabel;
    EditText confirmField,accountField,amountField2,optional1Field,optional2Field,optional3Field,optional4Field,optional5Field,optional6Field,optional7Field,optional8Field,optional9Field;
    EditText providerNameField,inputField;
    ImageView logoImage,iconImage;
    CardView scrollingCard;
    ArrayList<AccountRecord> operators;
    String plansValue,rofferValue;
    String itemLogoUrl,hint,payAmount;
    RelativeLayout detailsLayout;
    LinearLayout autoLayout,manualLayout;
    RelativeLayout autoRechargeLayout;
    TextInputLayout customerMobileLayout,accountLayout2,amountLayout2,eleventhFieldLayout,inputLayoutR,inputLayoutS,fourteenthFieldLayout,fifteenthFieldLayout;
    PopupWindow popupWindow;
    String email,authKey,rechargeType;
    String message, deviceToken,responseBody;
    String billDetailsText;
    ArrayList<HashMap<String, String>> balanceRows,historyRows;
    String customerCode, billingCycle;
    ProgressBar progressBar;
    EditText confirmInput;
    String providerKey;
    /**
     * Static fields are shared by all instances and survive this activity being recreated.
     * onActivityResult and the requests read them.
     */
    static String serviceType,mobileNumber,serviceType2;
    com.telvelin.network.PrefsManager session;

    /**
     * Requests the auto-detected provider for the number in confirmField and, for the row whose
     * provider_key matches providerKey, fills the provider name, logos, offer text and layout
     * visibility.
     */
    public void loadAutoServiceDetails()
    {
        HashMap<String, String> paramMap = new HashMap<>();

        paramMap.put("type", "services_auto");
        paramMap.put("userid", session.readString("userid"));
        paramMap.put("admin_id", "10001");
        paramMap.put("token",  session.readString("token"));
        String deviceId=AppUtils.cartId;
        // A missing device id is sent as an empty string rather than null.
        paramMap.put("deviceid", deviceId==null?"":deviceId);
        paramMap.put("account", confirmField.getText().toString());
        paramMap.put("service_type", serviceType);
        paramMap.put("network1",  session.readString("network1"));
        paramMap.put("network2",  session.readString("network2"));
        paramMap.put("networktype",  session.readString("networktype"));
        ApiClient.getRetrofit().a(ApiService.class).request(paramMap).a(new h.d_2<Object>()
        {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response)
            {
                try {
                    // Progress is hidden before parsing, so it does not stay on screen if parsing
                    // throws.
                    hideProgress();
                    responseBody=ApiClient.getGson().a(response.a());

                    if (responseBody != null && !responseBody.equals(""))
                    {
                        try
                        {
                            message = new String();

                            boolean success = AppUtils.getBooleanValue("Action", responseBody);
                            message = AppUtils.getStringValue("message", responseBody);
                            if (success)
                            {
                                JSONArray data = AppUtils.getJsonArray("data", responseBody);
                                hideProgress();

                                if (data != null) {

                                    for (int n = 0; n < data.length(); n++)
                                    {
                                        // The loop does not stop at a match. If several rows share
                                        // the provider key, the last one's text, images and flags
                                        // win. With no match, the views keep their previous state,
                                        // but toggleListVisibility still runs. A null providerKey
                                        // throws here, and the inner catch logs it.
                                        if(providerKey.equals(data.getJSONObject(n).getString("provider_key")))
                                        {
                                            autoRechargeLayout.setVisibility(View.VISIBLE);
                                            confirmInput.setText(data.getJSONObject(n).getString("service_provider"));
                                            providerNameField.setText(data.getJSONObject(n).getString("service_provider"));

                                            com.c.a.d_2 rb = com.c.a.h_2.b(getApplicationContext()).a(data.getJSONObject(n).getString("image"));
                                            rb.a_6(0.5f);
                                            rb.d();
                                            rb.a_10(com.c.a.o.i.b_2.ALL);
                                            rb.a(logoImage);
                                            // itemLogoUrl keeps the same URL that was loaded into
                                            // both logoImage and iconImage.
                                            itemLogoUrl = data.getJSONObject(n).getString("image");

                                            com.c.a.d_2 rc = com.c.a.h_2.b(getApplicationContext()).a(data.getJSONObject(n).getString("image"));
                                            rc.a_6(0.5f);
                                            rc.d();
                                            rc.a_10(com.c.a.o.i.b_2.ALL);
                                            rc.a(iconImage);

                                            rofferValue = data.getJSONObject(n).getString("roffer");
                                            plansValue = data.getJSONObject(n).getString("plans");

                                            accountHint.setText(data.getJSONObject(n).getString("offer_text"));
                                            balanceLabel.setText(data.getJSONObject(n).getString("offer_text"));

                                            // The auto and manual layouts are mutually exclusive;
                                            // after a matching row, exactly one of them is
                                            // visible.
                                            if(serviceType2.equals("recharge/auto"))
                                            {
                                                autoLayout.setVisibility(View.VISIBLE);
                                                manualLayout.setVisibility(View.GONE);

                                                // A roffer of "0" or an empty string both mean no
                                                // offer. In auto mode it decides whether
                                                // balanceLabel is shown; in manual mode,
                                                // accountHint.
                                                if (rofferValue.equals("0")||rofferValue.equals(""))
                                                {
                                                    balanceLabel.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    balanceLabel.setVisibility(View.VISIBLE);
                                                }

                                                // The plans value decides whether accountLabel is
                                                // shown, the same way in both modes.
                                                if (plansValue.equals("0")||plansValue.equals(""))
                                                {
                                                    accountLabel.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    accountLabel.setVisibility(View.VISIBLE);
                                                }

                                            }
                                            else
                                            {
                                                autoLayout.setVisibility(View.GONE);
                                                manualLayout.setVisibility(View.VISIBLE);

                                                if (rofferValue.equals("0")||rofferValue.equals(""))
                                                {
                                                    accountHint.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    accountHint.setVisibility(View.VISIBLE);
                                                }

                                                if (plansValue.equals("0")||plansValue.equals(""))
                                                {
                                                    accountLabel.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                    accountLabel.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        }
                                    }
                                    toggleListVisibility();
                                }
                            }
                            else {
                                showStatusDialog();
                            }

                            titleText.setText("Service Provider");
                            hideProgress();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void a(h.b_2<Object> call, Throwable error) {
                hideProgress();
                // On a transport failure, the dialog shows message from the most recently parsed
                // response if it is non-empty, otherwise the connectivity text.
                showErrorDialog();
            }

        });
    }
    /**
     * Fetches payment data and modes, stores them in AppState and then replaces this screen with
     * PaymentRequestFragmentCompany. On any non-"1" Action it stays here and shows the status
     * dialog.
     */
    public void loadPaymentTypes()
    {
        showProgress();
        HashMap<String, String> paramMap = new HashMap<>();

        paramMap.put("type", "PaymentTypes");
        paramMap.put("token", session.readString("token"));
        paramMap.put("admin_id", "10001");
        paramMap.put("userid", session.readString("userid"));
        paramMap.put("network1", session.readString("network1"));
        paramMap.put("network2", session.readString("network2"));
        paramMap.put("networktype",  session.readString("networktype"));

        ApiClient.getRetrofit().a(ApiService.class).request(paramMap).a(new h.d_2<Object>()
        {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response)
            {
                try
                {
                    JSONArray modes;

                    // Both lists are replaced on every response, so rows from an earlier call
                    // never carry over.
                    balanceRows = new ArrayList<>();
                    historyRows = new ArrayList<>();

                    billDetailsText = ApiClient.getGson().a(response.a());
                    Log.d("estimatereachrge",""+billDetailsText);
                    String actionValue = AppUtils.getStringValue("Action", billDetailsText);

                    hideProgress();
                    // Here, success means the Action value compared as the string "1", whereas the
                    // other two requests read Action as a boolean.
                    if (actionValue.equals("1"))
                    {
                        JSONArray data = AppUtils.getJsonArray("data", billDetailsText);
                        HashMap<String,String> map = new HashMap<>();
                        for (int n = 0; n < data.length(); n++)
                        {
                            JSONObject object = AppUtils.getJsonObject(data, n);

                            map = ApiClient.getGson().a(object.toString(), new com.f.d.z.a_2<HashMap<String, Object>>() {}.b() );

                            balanceRows.add(map);
                        }

                        // Rows from "data" go to the filter list and rows from "modes" go to the
                        // cart; both are stored in AppState before the next screen is started.
                        AppState.getInstance().setFilterList(balanceRows);

                        modes = AppUtils.getJsonArray("modes", billDetailsText);
                        map = new HashMap<>();

                        for (int i = 0; i < modes.length(); i++) {

                            JSONObject object2 = AppUtils.getJsonObject(modes, i);
                            map = ApiClient.getGson().a(object2.toString(), new com.f.d.z.a_2<HashMap<String, Object>>() {}.b() );
                            historyRows.add(map);
                        }
                        // map holds only the last mode row, or the fresh empty map when "modes"
                        // has no entries. So this logs that row's field count, not the number of
                        // modes.
                        Log.d("modelist",""+map.size());
                        AppState.getInstance().setCart(historyRows);
                        Intent intent = new Intent(ServiceProviderActivity.this, PaymentRequestFragmentCompany.class);
                        startActivity(intent);
                        // finish() removes this screen, so Back from the payment screen does not
                        // come here.
                        finish();
                    }
                    else
                    {
                        showStatusDialog();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(h.b_2<Object> call, Throwable error) {
                hideProgress();
                showStatusDialog();
            }

        });

    }

    /**
     * Loads every provider for serviceType into operators and hands them to populateServices. A
     * wait dialog covers the request.
     */
    public void loadServiceProviders()
    {
        // The wait dialog is dismissed on the failure path and again on the success path once the
        // body has been read.
        com.telvelin.network.DialogManager.getInstance().showInfoDialog(this,"Please Wait","While Processing");

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("admin_id", "10001");
        paramMap.put("userid", session.readString("userid"));
        paramMap.put("token",  session.readString("token"));
        paramMap.put("eDevice", "ANDROID");
        paramMap.put("type", "services");
        String deviceId=AppUtils.cartId;
        paramMap.put("deviceid", deviceId==null?"":deviceId);
        paramMap.put("roleid", session.readString("roleid"));
        paramMap.put("appversion", "1.0.3");
        paramMap.put("appversioncode", AppUtils.notificationChannelVersion);
        paramMap.put("service_type", serviceType);
        paramMap.put("network1",  session.readString("network1"));
        paramMap.put("network2", session.readString("network2"));
        paramMap.put("networktype", session.readString("networktype"));
        ApiClient.getRetrofit().a(ApiService.class).request(paramMap).a(new h.d_2<Object>()
        {
            @Override
            public void a(h.b_2<Object> call, h.l<Object> response) {
                responseBody = ApiClient.getGson().a(response.a());

                try
                {
                    com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();

                    if (responseBody != null && !responseBody.equals("")) {

                        try {

                            message = new String();

                            boolean success = AppUtils.getBooleanValue("Action", responseBody);
                            message = AppUtils.getStringValue("message", responseBody);

                            if (success)
                            {
                                AccountRecord accountRecord;
                                JSONArray data = AppUtils.getJsonArray("data", responseBody);
                                // operators is rebuilt on each successful response, so the list
                                // reflects only the latest call.
                                operators = new ArrayList<>();

                                if (data != null)
                                {
                                    // org.json's getString throws JSONException if any of these
                                    // keys is missing. That aborts the whole loop:
                                    // populateServices is not called, and operators keeps only the
                                    // rows parsed so far.
                                    for (int n = 0; n < data.length(); n++)
                                    {
                                        accountRecord = new AccountRecord();
                                        accountRecord.setServiceType(data.getJSONObject(n).getString("service_type"));
                                        accountRecord.setServiceProvider(data.getJSONObject(n).getString("service_provider"));
                                        accountRecord.setProviderKey(data.getJSONObject(n).getString("provider_key"));
                                        accountRecord.setProviderHelptext(data.getJSONObject(n).getString("provider_helptext"));
                                        accountRecord.setId(data.getJSONObject(n).getString("id"));
                                        accountRecord.setOfferCircle(data.getJSONObject(n).getString("offer_circle"));
                                        accountRecord.setCustomerMobilePlaceholder(data.getJSONObject(n).getString("customermobile_placeholder"));
                                        accountRecord.setAmountPlaceholder(data.getJSONObject(n).getString("amount_placeholder"));
                                        accountRecord.setBillFetch(data.getJSONObject(n).getString("bill_fetch"));
                                        accountRecord.setImage(data.getJSONObject(n).getString("image"));
                                        accountRecord.setOfferText(data.getJSONObject(n).getString("offer_text"));
                                        accountRecord.setAccountPlaceholder(data.getJSONObject(n).getString("account_placeholder"));
                                        accountRecord.setAccountRegex(data.getJSONObject(n).getString("account_regex"));
                                        accountRecord.setOptional1Placeholder(data.getJSONObject(n).getString("optional1_placeholder"));
                                        accountRecord.setOptional2Placeholder(data.getJSONObject(n).getString("optional2_placeholder"));
                                        accountRecord.setOptional3Placeholder(data.getJSONObject(n).getString("optional3_placeholder"));
                                        accountRecord.setOptional4Placeholder(data.getJSONObject(n).getString("optional4_placeholder"));
                                        accountRecord.setOptional5Placeholder(data.getJSONObject(n).getString("optional5_placeholder"));
                                        accountRecord.setOptional6Placeholder(data.getJSONObject(n).getString("optional6_placeholder"));
                                        accountRecord.setOptional7Placeholder(data.getJSONObject(n).getString("optional7_placeholder"));
                                        accountRecord.setOptional8Placeholder(data.getJSONObject(n).getString("optional8_placeholder"));
                                        accountRecord.setOptional9Placeholder(data.getJSONObject(n).getString("optional9_placeholder"));
                                        accountRecord.setOptional1Regex(data.getJSONObject(n).getString("optional1_regex"));
                                        accountRecord.setOptional2Regex(data.getJSONObject(n).getString("optional2_regex"));
                                        accountRecord.setOptional3Regex(data.getJSONObject(n).getString("optional3_regex"));
                                        accountRecord.setOptional4Regex(data.getJSONObject(n).getString("optional4_regex"));
                                        accountRecord.setOptional5Regex(data.getJSONObject(n).getString("optional5_regex"));
                                        accountRecord.setOptional6Regex(data.getJSONObject(n).getString("optional6_regex"));
                                        accountRecord.setOptional7Regex(data.getJSONObject(n).getString("optional7_regex"));
                                        accountRecord.setOptional8Regex(data.getJSONObject(n).getString("optional8_regex"));
                                        accountRecord.setOptional9Regex(data.getJSONObject(n).getString("optional9_regex"));
                                        operators.add(accountRecord);
                                    }
                                    populateServices();
                                }

                            }
                            else
                            {
                                showStatusDialog();
                            }

                            titleText.setText("Service Provider");
                            com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void a(h.b_2<Object> call, Throwable error)
            {
                com.telvelin.network.DialogManager.getInstance().dismissInfoDialog();
                showStatusDialog();
            }

        });

    }

    /**
     * Returns the screen to the provider list by hiding the detail list, the details layout and
     * the scrolling card.
     */
    public void showProviderList2()
    {
        titleText.setText("Service Provider");
        detailList.setVisibility(View.GONE);
        providerList.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        if (providerList.getVisibility()==View.VISIBLE)
        {
            scrollingCard.setVisibility(View.GONE);
        }
    }


//    DIALOG

    public void showErrorDialog()
    {
        // A non-empty message from the last response takes priority over the generic connectivity
        // text.
        if (message!=null && message.length() > 0)
        {
            com.telvelin.network.DialogManager.getInstance().showErrorDialog(this, "Oops", message, "ok",new VoidCallback() {
                @Override
                public void onDone() {
                    com.telvelin.network.DialogManager.getInstance().dismissCurrentDialog();
                }
            });
        }
        else
        {
            com.telvelin.network.DialogManager.getInstance().showErrorDialog(this, "Oops", "Connectivity Issue Please Check Your Internet", "ok",new VoidCallback() {
                @Override
                public void onDone() {
                    com.telvelin.network.DialogManager.getInstance().dismissCurrentDialog();
                }
            });
        }

    }

    public long randomLongId()
    {
        // The cast truncates toward zero, so results span 3,333,300,000 to 3,333,399,999. For
        // example, Math.random() of 0.5 gives 50,000 + 3,333,300,000 = 3,333,350,000. Every result
        // is above Integer.MAX_VALUE, so the value must stay a long.
        long res= (long) ((Math.random() * 100000)+3.3333E9);
        return res;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK is handled; any other result leaves the fields
        // unchanged.
        if (requestCode == 1)
        {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                try {

                    // providerKey is stored before the lookups below run, because
                    // loadAutoServiceDetails matches each returned row against it. If the
                    // "service" extra is absent, the call on it throws and the catch logs it,
                    // leaving providerKey as the only field changed.
                    providerKey = intent.getStringExtra("providerkey");

                    if(intent.getStringExtra("service").contains("-"))
                    {
                        // Only the text between the first and second dash is kept, trimmed. For
                        // example, "Mobile - prepaid" yields "prepaid". Without a dash,
                        // serviceType keeps whatever value it had before.
                        String[] finalvalue2 = intent.getStringExtra("service").split("-");
                        serviceType=finalvalue2[1].trim();
                    }

                    mobileNumber=intent.getStringExtra("mobile");

                    // This is a prefix test, while loadAutoServiceDetails tests for the exact
                    // string. So a value such as "recharge/auto/x" fills confirmField here but
                    // gets the manual layout there.
                    if (serviceType2.startsWith("recharge/auto"))
                    {
                        // confirmField is the field loadAutoServiceDetails sends as the "account"
                        // parameter.
                        confirmField.setText(mobileNumber);
                        fetchOperatorForMobile();
                    }
                    else
                    {
                        accountField.setText(mobileNumber);
                        fetchOperatorForAccount();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed runs first; the field clearing and the restart of ParentActivity
        // follow it.
        super.onBackPressed();

        // The static AppUtils values are cleared because static fields outlive this activity
        // instance.
        com.telvelin.network.AppUtils.authToken="";
        com.telvelin.network.AppUtils.mobileNumber="";
        scrollingCard.setVisibility(View.GONE);
        confirmField.setText("");
        accountField.setText("");
        amountField2.setText("");
        optional1Field.setText("");
        optional2Field.setText("");
        optional3Field.setText("");
        optional4Field.setText("");
        optional5Field.setText("");
        optional6Field.setText("");
        optional7Field.setText("");
        optional8Field.setText("");
        optional9Field.setText("");
        Intent parent=new Intent(this,ParentActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task before starting, so
        // ParentActivity becomes the only activity in it.
        parent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(parent);
        finish();


    }


}
