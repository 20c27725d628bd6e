package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stock transfer (TOPUP or REVERSAL) from the signed-in member to the one member passed in the
 * intent extras "retailerid", "retname", "ret_balance" and "ret_outstanding", by the same
 * StockTransfer request the stock transfer screen sends.
 */
public class StocktransferSeperateActivity extends AppCompatActivity {
    PrefsManager prefs;
    Edittext_ipay typeField;
    Edittext_ipay stockField;
    Edittext_ipay remarksField;
    TextInputLayout stockLayout;
    Button_ipay applyButton;
    FontTextView balanceTitle;
    ArrayList<String> transferTypes;
    String retailerId;
    String message;
    String response;
    ErrorDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stocktransferseperate);
        prefs = new PrefsManager(this);
        FontTextView titleText = findViewById(R.id.toolbar_title);
        FontTextView nameText = findViewById(R.id.retname);
        FontTextView retailerBalanceText = findViewById(R.id.ret_balance);
        FontTextView outstandingText = findViewById(R.id.ret_outstanding);
        balanceTitle = findViewById(R.id.bal_title);
        typeField = findViewById(R.id.servicestatus);
        stockField = findViewById(R.id.stockvaluelayout);
        stockLayout = findViewById(R.id.stockvalue);
        remarksField = findViewById(R.id.remarksstocklayout);
        applyButton = findViewById(R.id.btn_applystockseperate);
        titleText.setText("Stock Transfer");
        balanceTitle.setText("\u20B9" + prefs.readString("balance"));
        retailerId = getIntent().getStringExtra("retailerid");
        nameText.setText(getIntent().getStringExtra("retname") + " - " + retailerId);
        retailerBalanceText.setText("Balance : \u20B9" + getIntent().getStringExtra("ret_balance"));
        outstandingText.setText("Outstanding : \u20B9" + getIntent().getStringExtra("ret_outstanding"));
        transferTypes = new ArrayList<>();
        transferTypes.add("TOPUP");
        transferTypes.add("REVERSAL");
        typeField.setText(transferTypes.get(0));
        typeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePicker(transferTypes);
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockField.getText().toString().equals("")) {
                    stockLayout.setError("Enter Stock");
                } else {
                    stockLayout.setError(null);
                    applyButton.setEnabled(false);
                    submitTransfer();
                }
            }
        });
    }

    public void showTypePicker(ArrayList<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        adapter.addAll(options);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                typeField.setText(adapter.getItem(which));
            }
        });
        builder.show();
    }

    public void submitTransfer() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "StockTransfer");
        params.put("eDevice", "ANDROID");
        params.put("parentid", prefs.readString("userid"));
        params.put("touserid", retailerId);
        params.put("userid", prefs.readString("userid"));
        params.put("stock", stockField.getText().toString());
        params.put("amount", stockField.getText().toString());
        params.put("paycollection", "0");
        params.put("dummy", String.valueOf((long) (Math.random() * 100000 + 3.3333E9)));
        params.put("admin_id", "10001");
        params.put("requesttype", typeField.getText().toString());
        params.put("token", prefs.readString("token"));
        params.put("roleid", prefs.readString("roleid"));
        params.put("remarks", remarksField.getText().toString());
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", prefs.readString("network1"));
        params.put("network2", prefs.readString("network2"));
        params.put("networktype", prefs.readString("networktype"));
        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> body) {
                DialogManager.getInstance().dismissInfoDialog();
                applyButton.setEnabled(true);
                response = ApiClient.getGson().toJson(body.body());
                message = AppUtils.getJsonString("message", response);
                if (AppUtils.getJsonString("Action", response).equals("1")) {
                    prefs.writeString("balance", AppUtils.getJsonString("balance", response));
                    balanceTitle.setText("\u20B9" + prefs.readString("balance"));
                    stockField.setText("");
                    remarksField.setText("");
                    DialogManager.getInstance().showSecondarySuccessDialog(StocktransferSeperateActivity.this, message, "", "Ok", new VoidCallback() {
                        @Override
                        public void onDone() {
                            DialogManager.getInstance().dismissSecondaryDialog();
                        }
                    });
                } else {
                    showMessageDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                applyButton.setEnabled(true);
                message = "Network error. The transfer status is unknown; please check your balance before trying again.";
                showMessageDialog();
            }
        });
    }

    public void showMessageDialog() {
        messageDialog = new ErrorDialog(StocktransferSeperateActivity.this);
        messageDialog.setTitle("");
        messageDialog.setMessage(message);
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
}
