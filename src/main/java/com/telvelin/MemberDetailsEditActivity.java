package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.CircleInfo;
import com.telvelin.model2.Margin;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one member of the caller's network. The member comes in the twenty "...Str" extras that
 * MemberDetailsAdapter sends; the zones are the circles and the margins the plans that adapter
 * stored in AppState just before. Update posts member_details_update; on success resultAction
 * becomes "update", so MemberDetailsActivity reloads its list when it comes back.
 */
public class MemberDetailsEditActivity extends AppCompatActivity {

    /** "update" after a successful update; MemberDetailsActivity resets it once it reloaded. */
    public static String resultAction = "";

    PrefsManager session;
    Toolbar toolbar;
    FontTextView toolbarTitle;
    ImageView backButton;
    FontBoldTextView nameValue, idValue, roleValue, mobileValue;
    Edittext_ipay statusField, zoneField, marginField, balLowActionField, balValueField, autoStockValueField,
            minBalanceField, payoutTypeField, autoStockAmountField;
    CheckBox txnRightsBox, retColStatusBox, smsStatusBox, autoStockStatusBox, retAutoStockStatusBox, twoFactorBox, colStatusBox;
    Button_ipay updateButton;
    ErrorDialog messageDialog;
    String memberId, zoneCode, marginId, message, response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details_edit);
        session = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Edit Member");
        backButton = (ImageView) findViewById(R.id.back_btn);
        nameValue = (FontBoldTextView) findViewById(R.id.nameValue);
        idValue = (FontBoldTextView) findViewById(R.id.idValue);
        roleValue = (FontBoldTextView) findViewById(R.id.roleValue);
        mobileValue = (FontBoldTextView) findViewById(R.id.mobileValue);
        statusField = (Edittext_ipay) findViewById(R.id.statusField);
        zoneField = (Edittext_ipay) findViewById(R.id.zoneField);
        marginField = (Edittext_ipay) findViewById(R.id.marginField);
        balLowActionField = (Edittext_ipay) findViewById(R.id.balLowActionField);
        balValueField = (Edittext_ipay) findViewById(R.id.balValueField);
        autoStockValueField = (Edittext_ipay) findViewById(R.id.autoStockValueField);
        minBalanceField = (Edittext_ipay) findViewById(R.id.minBalanceField);
        payoutTypeField = (Edittext_ipay) findViewById(R.id.payoutTypeField);
        autoStockAmountField = (Edittext_ipay) findViewById(R.id.autoStockAmountField);
        txnRightsBox = (CheckBox) findViewById(R.id.txnRightsBox);
        retColStatusBox = (CheckBox) findViewById(R.id.retColStatusBox);
        smsStatusBox = (CheckBox) findViewById(R.id.smsStatusBox);
        autoStockStatusBox = (CheckBox) findViewById(R.id.autoStockStatusBox);
        retAutoStockStatusBox = (CheckBox) findViewById(R.id.retAutoStockStatusBox);
        twoFactorBox = (CheckBox) findViewById(R.id.twoFactorBox);
        colStatusBox = (CheckBox) findViewById(R.id.colStatusBox);
        updateButton = (Button_ipay) findViewById(R.id.btnUpdate);

        memberId = getIntent().getStringExtra("idStr");
        zoneCode = getIntent().getStringExtra("zoneStr");
        marginId = getIntent().getStringExtra("margin_idStr");
        nameValue.setText(getIntent().getStringExtra("nameStr"));
        idValue.setText(memberId);
        roleValue.setText(getIntent().getStringExtra("rolenameStr"));
        mobileValue.setText(getIntent().getStringExtra("mobileStr"));
        statusField.setText(getIntent().getStringExtra("statusStr"));
        zoneField.setText(zoneName(zoneCode));
        marginField.setText(marginName(marginId));
        balLowActionField.setText(getIntent().getStringExtra("bal_low_actionStr"));
        balValueField.setText(getIntent().getStringExtra("bal_valueStr"));
        autoStockValueField.setText(getIntent().getStringExtra("auto_stock_valueStr"));
        minBalanceField.setText(getIntent().getStringExtra("min_balanceStr"));
        payoutTypeField.setText(getIntent().getStringExtra("payout_typeStr"));
        autoStockAmountField.setText(getIntent().getStringExtra("auto_stock_amountStr"));
        txnRightsBox.setChecked("1".equals(getIntent().getStringExtra("txn_rightsStr")));
        retColStatusBox.setChecked("1".equals(getIntent().getStringExtra("ret_col_statusStr")));
        smsStatusBox.setChecked("1".equals(getIntent().getStringExtra("sms_statusStr")));
        autoStockStatusBox.setChecked("1".equals(getIntent().getStringExtra("auto_stock_statusStr")));
        retAutoStockStatusBox.setChecked("1".equals(getIntent().getStringExtra("ret_auto_stock_statusStr")));
        twoFactorBox.setChecked("1".equals(getIntent().getStringExtra("two_factorStr")));
        colStatusBox.setChecked("1".equals(getIntent().getStringExtra("col_statusStr")));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> statuses = new ArrayList<>();
                statuses.add("Active");
                statuses.add("Inactive");
                pick(statuses, new PickListener() {
                    @Override
                    public void onPick(int which, String text) {
                        statusField.setText(text);
                    }
                });
            }
        });
        zoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<CircleInfo> circles = AppState.getInstance().getCircleList();
                if (circles == null || circles.size() == 0) {
                    return;
                }
                ArrayList<String> names = new ArrayList<>();
                for (CircleInfo circle : circles) {
                    names.add(circle.getName());
                }
                pick(names, new PickListener() {
                    @Override
                    public void onPick(int which, String text) {
                        zoneCode = circles.get(which).getCode();
                        zoneField.setText(text);
                    }
                });
            }
        });
        marginField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<Margin> margins = AppState.getInstance().getMarginList();
                if (margins == null || margins.size() == 0) {
                    return;
                }
                ArrayList<String> names = new ArrayList<>();
                for (Margin margin : margins) {
                    names.add(margin.getMarginName());
                }
                pick(names, new PickListener() {
                    @Override
                    public void onPick(int which, String text) {
                        marginId = margins.get(which).getId();
                        marginField.setText(text);
                    }
                });
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusField.getText().toString().equals("")) {
                    Toast.makeText(MemberDetailsEditActivity.this, "Select Status", Toast.LENGTH_SHORT).show();
                } else {
                    updateMember();
                }
            }
        });
    }

    /** The circle name for a zone code; the code itself when no circle has it. */
    String zoneName(String code) {
        ArrayList<CircleInfo> circles = AppState.getInstance().getCircleList();
        if (circles != null) {
            for (CircleInfo circle : circles) {
                if (circle.getCode() != null && circle.getCode().equals(code)) {
                    return circle.getName();
                }
            }
        }
        return code;
    }

    /** The plan name for a margin id; the id itself when no plan has it. */
    String marginName(String id) {
        ArrayList<Margin> margins = AppState.getInstance().getMarginList();
        if (margins != null) {
            for (Margin margin : margins) {
                if (margin.getId() != null && margin.getId().equals(id)) {
                    return margin.getMarginName();
                }
            }
        }
        return id;
    }

    interface PickListener {
        void onPick(int which, String text);
    }

    void pick(ArrayList<String> items, final PickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPick(which, adapter.getItem(which));
            }
        });
        builder.show();
    }

    static String flag(CheckBox box) {
        return box.isChecked() ? "1" : "0";
    }

    public void updateMember() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "member_details_update");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("roleid", session.readString("roleid"));
        params.put("token", session.readString("token"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        params.put("updateuserid", memberId);
        params.put("status", statusField.getText().toString());
        params.put("zone", zoneCode == null ? "" : zoneCode);
        params.put("margin_id", marginId == null ? "" : marginId);
        params.put("txn_rights", flag(txnRightsBox));
        params.put("ret_col_status", flag(retColStatusBox));
        params.put("sms_status", flag(smsStatusBox));
        params.put("auto_stock_status", flag(autoStockStatusBox));
        params.put("ret_auto_stock_status", flag(retAutoStockStatusBox));
        params.put("two_factor", flag(twoFactorBox));
        params.put("col_status", flag(colStatusBox));
        params.put("bal_low_action", balLowActionField.getText().toString());
        params.put("bal_value", balValueField.getText().toString());
        params.put("auto_stock_value", autoStockValueField.getText().toString());
        params.put("min_balance", minBalanceField.getText().toString());
        params.put("payout_type", payoutTypeField.getText().toString());
        params.put("auto_stock_amount", autoStockAmountField.getText().toString());

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> serverResponse) {
                DialogManager.getInstance().dismissInfoDialog();
                response = ApiClient.getGson().toJson(serverResponse.body());
                Log.d("memberupdate", "" + response);
                message = AppUtils.getJsonString("message", response);
                if (AppUtils.getJsonString("Action", response).equals("1")) {
                    resultAction = "update";
                    DialogManager.getInstance().showSecondarySuccessDialog(MemberDetailsEditActivity.this, "", message, "Ok", new VoidCallback() {
                        @Override
                        public void onDone() {
                            DialogManager.getInstance().dismissSecondaryDialog();
                            finish();
                        }
                    });
                } else {
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                DialogManager.getInstance().dismissInfoDialog();
                message = "Connectivity Issue,Please Check your Internet";
                showErrorDialog();
            }
        });
    }

    public void showErrorDialog() {
        messageDialog = new ErrorDialog(this);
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
