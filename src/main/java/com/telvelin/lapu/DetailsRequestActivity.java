package com.telvelin.lapu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.telvelin.AppState;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.KeyValueAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for details of one LAPU number: the network (the operator rows the menu stored
 * from Lapu_Networks), the LAPU number and the kind of details (the rows stored from
 * Lapu_Status_Type, each with "id" and "status_type"). Submit posts Lapu_Details_Request; the
 * answer's "data" rows ({label, value}) are listed below the form.
 */
public class DetailsRequestActivity extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView toolbarTitle;
    Edittext_ipay networkField, lapuNumberField, statusTypeField;
    Button_ipay submitButton;
    RecyclerView detailsList;
    PrefsManager session;
    ErrorDialog messageDialog;
    String networkCode = "", statusTypeId = "", response, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailsrequest);
        session = new PrefsManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbarTitle = (FontTextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Details Request");
        networkField = (Edittext_ipay) findViewById(R.id.selectnetwork);
        lapuNumberField = (Edittext_ipay) findViewById(R.id.lapunumber);
        statusTypeField = (Edittext_ipay) findViewById(R.id.selectstatustype);
        submitButton = (Button_ipay) findViewById(R.id.btn_submit);
        detailsList = (RecyclerView) findViewById(R.id.detailslist);
        detailsList.setLayoutManager(new LinearLayoutManager(this));

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        networkField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<HashMap<String, String>> networks = AppState.getInstance().getOperatorRows();
                if (networks == null || networks.size() == 0) {
                    return;
                }
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < networks.size(); i++) {
                    names.add(String.valueOf(networks.get(i).get("network")));
                }
                pick(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        networkCode = String.valueOf(networks.get(which).get("code"));
                        networkField.setText(String.valueOf(networks.get(which).get("network")));
                    }
                });
            }
        });
        statusTypeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<HashMap<String, String>> types = AppState.getInstance().getLapuStatusTypes();
                if (types == null || types.size() == 0) {
                    return;
                }
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    names.add(String.valueOf(types.get(i).get("status_type")));
                }
                pick(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        statusTypeId = String.valueOf(types.get(which).get("id"));
                        statusTypeField.setText(String.valueOf(types.get(which).get("status_type")));
                    }
                });
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkCode.equals("")) {
                    Toast.makeText(DetailsRequestActivity.this, "Select Network", Toast.LENGTH_SHORT).show();
                } else if (lapuNumberField.getText().toString().length() != 10) {
                    Toast.makeText(DetailsRequestActivity.this, "LapuNumber shoud be 10 digit", Toast.LENGTH_SHORT).show();
                } else if (statusTypeId.equals("")) {
                    Toast.makeText(DetailsRequestActivity.this, "Select Request Type", Toast.LENGTH_SHORT).show();
                } else {
                    requestDetails();
                }
            }
        });
    }

    void pick(ArrayList<String> items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items), listener);
        builder.show();
    }

    public void requestDetails() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Lapu_Details_Request");
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("token", session.readString("token"));
        params.put("roleid", session.readString("roleid"));
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", session.readString("network1"));
        params.put("network2", session.readString("network2"));
        params.put("networktype", session.readString("networktype"));
        params.put("network", networkCode);
        params.put("lapu_number", lapuNumberField.getText().toString());
        params.put("status_type", statusTypeId);

        ApiClient.getClient().create(ApiService.class).postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> serverResponse) {
                DialogManager.getInstance().dismissInfoDialog();
                try {
                    response = ApiClient.getGson().toJson(serverResponse.body());
                    Log.d("lapudetails", "" + response);
                    message = AppUtils.getJsonString("message", response);
                    if (AppUtils.getJsonString("Action", response).equals("1")) {
                        HashMap<String, String> details = new HashMap<>();
                        JSONArray data = AppUtils.getJsonArray("data", response);
                        for (int i = 0; data != null && i < data.length(); i++) {
                            details.put(data.getJSONObject(i).getString("label"), data.getJSONObject(i).getString("value"));
                        }
                        detailsList.setAdapter(new KeyValueAdapter(DetailsRequestActivity.this, details));
                    } else {
                        detailsList.setAdapter(null);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
