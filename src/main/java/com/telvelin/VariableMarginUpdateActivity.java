/*
 * Edits the charge slabs of one variable margin, identified by the "marginid" intent extra.
 * loadMargins fetches the slabs into items, and MarginChargesAdapter shows them for editing. Save
 * first checks that every slab has a charge, then sends one update request per slab, all enqueued
 * together. Each success response raises savedCount, and the success dialog appears once
 * savedCount reaches the number of slabs. A single shared loading dialog and the shared message
 * field connect the requests to the dialogs.
 */
package com.telvelin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.MarginChargesAdapter;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.MarginItem;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VariableMarginUpdateActivity extends AppCompatActivity {
    RecyclerView variableList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    PrefsManager session;
    String marginId = "", responseJson, message;
    TextView fromAmountLabel, toAmountLabel,chargesLabel;
    ErrorDialog messageDialog;
    MarginItem currentItem;
    /**
     * showLoading replaces this reference each time, so hideLoading can only dismiss the most
     * recent one. hideLoading throws if showLoading was never called.
     */
    ProgressDialog2 loadingDialog;
    ArrayList<MarginItem> items= new ArrayList<MarginItem>();
    Button saveButton;
    FontTextView titleText;
    Toolbar toolbar;
    String validationError = "";
    String status = "";
    /**
     * savedCount counts update responses with Action "1" for the current save. It is reset to zero
     * on each save tap.
     */
    int savedCount;
    int totalCount, currentIndex;

    private void showLoading() {
        loadingDialog=new ProgressDialog2(this);
        loadingDialog.setTitle("Please wait");
        loadingDialog.setMessage("While Processing");
        loadingDialog.show();

    }

    private void hideLoading() {
        Log.d("ccancel","eree");
        loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variable_margin_update);
        variableList = findViewById(R.id.variableMarigns);
        layoutManager  = new LinearLayoutManager(this);
        variableList.setLayoutManager(layoutManager);
        variableList.setNestedScrollingEnabled(false);

        session = new PrefsManager(this);
        // getStringExtra returns null when the extra is absent, and that value is then sent as
        // variable_id.
        marginId = getIntent().getStringExtra("marginid");
        saveButton = findViewById(R.id.saveBtn);
        // The request is enqueued before the labels and toolbar are looked up. That order is fine
        // because its callback runs on the main thread after onCreate returns, when those views
        // exist.
        loadMargins();
        fromAmountLabel = findViewById(R.id.fromAmountLabel);
        toAmountLabel = findViewById(R.id.toAmountLabel);
        chargesLabel = findViewById(R.id.chargesLabel);
        titleText = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText.setText("Variable Margin Update");


        applyColors();


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validationError, savedCount and status are reset at the start of each save tap,
                // so counts from an earlier save do not carry over.
                validationError = new String();
                savedCount = 0;
                status = "";
                totalCount = items.size();
                // Charges are compared as text, so only the exact strings "0" and "" are rejected.
                // For example, "0.0" passes. One bad slab stops the whole save before any request
                // is sent.
                for (int i =0; i < items.size(); i ++) {
                    if (items.get(i).getCharges().equals("0") || items.get(i).getCharges().equals("")) {
                        validationError = "check";
                        Toast.makeText(VariableMarginUpdateActivity.this, "Value Cannot Be Zero And Null", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (validationError.equals("")) {
                    showLoading();
                    // All requests are enqueued in this loop and can finish in any order. When the
                    // callbacks run, currentIndex holds the last index, items.size() - 1, which is
                    // the value they log.
                    for (int i = 0; i < items.size(); i ++) {
                        currentIndex = i;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("admin_id", "10001");
                        params.put("userid", session.readString("userid"));
                        params.put("token", session.readString("token"));
                        params.put("eDevice", "ANDROID");
                        params.put("type", "variable_margins_update");
                        params.put("variable_id", marginId);
                        params.put("appversion", "1.0.3");
                        params.put("appversioncode", AppUtils.appVersionCode);
                        params.put("variable_id", marginId);
                        // min_amt, max_amt, charges, txntype and maximum come from the slab as
                        // edited in the adapter, trimmed of surrounding spaces.
                        params.put("min_amt", items.get(i).getMinAmt().trim());
                        params.put("max_amt", items.get(i).getMaxAmt().trim());
                        params.put("charges", items.get(i).getCharges().trim());
                        params.put("txntype", items.get(i).getType().trim());
                        params.put("maximum", items.get(i).getMaximum().trim());
                        params.put("network1", session.readString("network1"));
                        params.put("network2", session.readString("network2"));
                        params.put("networktype", session.readString("networktype"));

                        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(retrofit2.Call<Object> call, Response<Object> bankModelNetworkResponse) {

                                responseJson = ApiClient.getGson().toJson(bankModelNetworkResponse.body());
                                String Action = AppUtils.getJsonString("Action", responseJson);
                                message = AppUtils.getJsonString("message", responseJson);
                                Log.d("countarr",currentIndex+"");
                                Log.d("count1",totalCount+"");
                                Log.d("Res",responseJson);
                                // Action "0" closes the loading dialog and shows the error message.
                                // Any Action other than "0" or "1" leaves it open.
                                if (Action.equals("0")) {
                                    hideLoading();
                                    showError();
                                }
                                else if (Action.equals("1")) {
                                    // Example: with 3 slabs, the success dialog appears only on
                                    // the third Action "1" response, whatever order the responses
                                    // arrive in. It never appears if any response has a different
                                    // Action.
                                    savedCount += 1;

                                    if (savedCount >= items.size()) {
                                        status = "value";
                                        hideLoading();
                                        showSuccess();
                                    }
                                    Log.d("response",savedCount+"");
                                    Log.d("responsevalue",items.size()+"");
                                }
                            }
                            @Override
                            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                                // Each failed request closes the loading dialog and opens its own
                                // error dialog, so several failures produce several dialogs.
                                hideLoading();
                                showError();
                            }
                        });
                    }
                    Log.d("response",savedCount+"");
                    Log.d("responsesesss",items.size()+"");
                    if (status.equals("value")) {
                        hideLoading();
                        showSuccess();
                    }
                }
            }
        });


    }

    /**
     * Clears items and refetches them, so the list always matches the server's current slabs for
     * marginId.
     */
    private void loadMargins() {
        items.clear();
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("admin_id", "10001");
        params.put("userid", session.readString("userid"));
        params.put("token", session.readString("token"));
        params.put("eDevice", "ANDROID");
        params.put("type", "variable_margins");
        params.put("variable_id", marginId);
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getService().postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(retrofit2.Call<Object> call, Response<Object> bankModelNetworkResponse) {
                // Both the shared info dialog and this activity's own loading dialog are closed
                // before the body is parsed.
                DialogManager.getInstance().dismissInfoDialog();
                hideLoading();
                responseJson = ApiClient.getGson().toJson(bankModelNetworkResponse.body());
                String Action = AppUtils.getJsonString("Action", responseJson);



                try {
                    // In this response the slab rows sit under the "message" key as an array, not
                    // under data. If that key is missing or not an array, the catch shows the
                    // error dialog.
                    JSONArray resultArray = new JSONObject(responseJson).getJSONArray("message");
                    for (int i = 0;i<resultArray.length();i++){
                        currentItem = new MarginItem();
                        JSONObject responseObject = resultArray.getJSONObject(i);
                        currentItem.setId(responseObject.getString("id"));
                        currentItem.setMinAmt(responseObject.getString("min_amt"));
                        currentItem.setMaxAmt(responseObject.getString("max_amt"));
                        currentItem.setType(responseObject.getString("type"));
                        currentItem.setMaximum(responseObject.getString("maximum"));
                        currentItem.setVStatus(responseObject.getString("vstatus"));
                        // The server's v_margin field becomes the item's charges, which is the
                        // value checked and sent back on save.
                        currentItem.setCharges(responseObject.getString("v_margin"));
                        items.add(currentItem);
                    }
                    // A new adapter wraps the same items list, so edits made in the adapter change
                    // the objects the save loop reads.
                    adapter = new MarginChargesAdapter(VariableMarginUpdateActivity.this, items);
                    variableList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                hideLoading();
                showError();
            }
        });
    }
    /**
     * With a white font colour, only the three column labels are set to black. With any other
     * colour, the save button, title and labels all take it. The theme colour fills the toolbar
     * and the save button.
     */
    void applyColors() {
        try {
            String theme = session.readString("color");
            ;
            String colorfortext = session.readString("fontcolor");
            ;
            if (colorfortext != null && colorfortext.length() > 0) {

                if (colorfortext.equals("#ffffff")) {
                    fromAmountLabel.setTextColor(Color.parseColor("#000000"));
                    toAmountLabel.setTextColor(Color.parseColor("#000000"));
                    chargesLabel.setTextColor(Color.parseColor("#000000"));

                }
                else {
                    saveButton.setTextColor(Color.parseColor(colorfortext));
                    titleText.setTextColor(Color.parseColor(colorfortext));
                    fromAmountLabel.setTextColor(Color.parseColor(colorfortext));
                    toAmountLabel.setTextColor(Color.parseColor(colorfortext));
                    chargesLabel.setTextColor(Color.parseColor(colorfortext));
                }
            }
            if (theme != null && theme.length() > 0) {

                toolbar.setBackgroundColor(Color.parseColor(theme));
                saveButton.setBackgroundColor(Color.parseColor(theme));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the last server message when it is non-empty. For example, if message is null or "", it
     * shows "Something Went Wrong" and "Try again Later".
     */
    public void showError() {
        messageDialog = new ErrorDialog(this);

        if (message!=null && !message.equals("")) {
            messageDialog.setTitle("Oops");
            messageDialog.setMessage(message);
        } else {
            messageDialog.setTitle("Something Went Wrong");
            messageDialog.setMessage("Try again Later");
        }

        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Shows the message from the last update response that arrived.
     */
    public void showSuccess() {
        DialogManager.getInstance().showSecondarySuccessDialog(this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }
}
