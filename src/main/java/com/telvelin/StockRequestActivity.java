/*
 * Lists the user's stock requests from the server and lets the user file a new one. onCreate calls
 * loadStockRequests, which posts a "Stock_request" call with session credentials. It turns each
 * "data" row into a RechargeDetails item for StockRequestAdapter and fills the type list from
 * "types". The floating button opens a full-screen popup form; its type field opens a chooser over
 * those types, and submit sends "AddStock_request" through submitStockRequest. On success the list
 * reloads; other outcomes show a message dialog. The fields response, message, selectedType and
 * types carry state between callbacks and dialogs, so the chooser only offers types once a load
 * has completed.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.StockRequestAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.model2.RechargeDetails;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockRequestActivity extends AppCompatActivity {
    ImageView backButton;
    FontTextView toolbarTitle;
    ProgressDialog2 progressDialog;
    PrefsManager sessionManager;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    StockRequestAdapter adapter;
    /**
     * Replaced by a new list in each load response; the adapter is rebuilt over the new list.
     */
    ArrayList<RechargeDetails> stockRequests;
    /**
     * Latest server body serialized back to JSON text with Gson, so it can be parsed with org.json
     * and AppUtils.
     */
    String response;
    FloatingActionButton fab;
    PopupWindow popupWindow;
    Button_ipay cancelButton, submitButton;
    Edittext_ipay stockTypeEdit, amountEdit, remarksEdit;
    /**
     * Type names from the most recent load, offered by showTypeSelector; empty until a load
     * succeeds.
     */
    ArrayList<String> types;
    FontTextView noDataText;
    ErrorDialog messageDialog;
    /**
     * Text for showMessageDialog; when empty or null, the dialog falls back to a generic error
     * text.
     */
    String message;
    /**
     * Set by the type chooser and reset to empty each time the form opens; submit refuses while it
     * is empty.
     */
    String selectedType;

    /**
     * Closes whichever dialog the latest showProgress created, so showProgress must have run
     * first.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }


    private void showAddStockDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.addstockrequest, null);
        // Clears the previous pick, so a new form starts with no type chosen even though the field
        // object is shared.
        selectedType = new String();

        TextInputLayout selectStockRequestLayout, notesLayout;
        FontBoldTextView complaintIdLabel;
        selectStockRequestLayout = dialogView.findViewById(R.id.selectstockrequest);
        complaintIdLabel = dialogView.findViewById(R.id.complaintIdLabel);
        notesLayout = dialogView.findViewById(R.id.noteslayout);

        cancelButton = dialogView.findViewById(R.id.btn_cancel);
        submitButton = dialogView.findViewById(R.id.btn_confirm);


        stockTypeEdit = dialogView.findViewById(R.id.selectstockedit);
        amountEdit = dialogView.findViewById(R.id.stockamount);
        remarksEdit = dialogView.findViewById(R.id.marginnnotesadd);


        stockTypeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        stockTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is read at click time, so it reflects the types from the most recent
                // completed load.
                showTypeSelector("", types);
            }
        });

        // Full-screen and focusable, so the popup takes keyboard input for its text fields.
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);


        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        popupWindow.showAtLocation(fab, Gravity.CENTER, 0, 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type is checked before amount; amount is only checked for being non-empty, and
                // remarks are optional.
                if (selectedType == null || selectedType.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Type", Toast.LENGTH_SHORT).show();
                } else {
                    if (!amountEdit.getText().toString().equals("")) {
                        // The popup closes before the request starts, so the progress dialog
                        // appears over the list.
                        popupWindow.dismiss();

                        submitStockRequest();
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * A new dialog is created and stored on every call, replacing the reference; only the most
     * recent one can be dismissed through dismissProgress.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("While Processing");
        progressDialog.show();
    }

    /**
     * The title argument is not used. builder.show() does not block, so the return value is
     * selectedType as it was before the user picks; the actual choice arrives later through the
     * click listener.
     */
    public String showTypeSelector(String title, ArrayList<String> types) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < types.size(); i++) {
            adapter.add(types.get(i));
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped row's text becomes both the field value and the res_type later sent
                // by submitStockRequest.
                selectedType = adapter.getItem(which);
                stockTypeEdit.setText(selectedType);
            }
        });
        builder.show();
        return selectedType;
    }

    /**
     * The list is cleared before the call, so the old rows vanish from the backing list at once.
     * Each request sends the same session fields (userid, roleid, token and network values) read
     * from PrefsManager at call time.
     */
    void loadStockRequests() {
        showProgress();
        stockRequests.clear();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Stock_request");
        params.put("userid", sessionManager.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", sessionManager.readString("roleid"));
        params.put("token", sessionManager.readString("token"));
        params.put("network1", sessionManager.readString("network1"));
        params.put("network2", sessionManager.readString("network2"));
        params.put("networktype", sessionManager.readString("networktype"));

        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        StockRequestActivity.this.response = ApiClient.getGson().toJson(response.body());
                        stockRequests = new ArrayList<>();
                        types = new ArrayList<>();
                        // Progress closes before parsing, so it also closes when parsing throws.
                        dismissProgress();

                        try {
                            JSONObject jsonObject = new JSONObject(StockRequestActivity.this.response);

                            // A server "message" is shown but does not stop parsing; rows and
                            // types are still read from the same body.
                            if (jsonObject.has("message")) {

                                message = AppUtils.getJsonString("message", StockRequestActivity.this.response);
                                showMessageDialog();
                            }
                            // A missing "data" key throws here, skipping both the list and the
                            // types, so types stays as the empty list just created.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (jsonArray.length() == 0) {
                                noDataText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject row = jsonArray.getJSONObject(i);

                                    // Server keys go into RechargeDetails setters whose names do
                                    // not match them; for example, req_amount is stored with
                                    // setRechargeTxnId and status with setRechargeMessage.
                                    // StockRequestAdapter must read the values back through this
                                    // same pairing.
                                    RechargeDetails modal = new RechargeDetails();
                                    modal.setRechargeNumber(row.getString("id"));
                                    modal.clearRechargeNumber(row.getString("device"));
                                    modal.setRechargeOperator(row.getString("userid"));
                                    modal.setRechargeAmount(row.getString("parent"));
                                    modal.clearRechargeStatus(row.getString("user_role"));
                                    modal.setRechargeStatus(row.getString("type"));
                                    modal.setRechargeTxnId(row.getString("req_amount"));
                                    modal.setRechargeMessage(row.getString("status"));
                                    modal.setRechargeCustomerName(row.getString("app_amount"));
                                    modal.setRechargePlan(row.getString("req_date"));
                                    modal.setRechargeValidity(row.getString("process_date"));
                                    modal.setRechargeBalance(row.getString("remarks"));
                                    modal.clearRechargeBalance(row.getString("parent_remarks"));

                                    stockRequests.add(modal);
                                }

                                // A new adapter is built per load over the new list, rather than
                                // the old adapter being refreshed.
                                adapter = new StockRequestAdapter(StockRequestActivity.this, stockRequests);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                            // Types are read whether or not data is empty.
                            JSONArray array = jsonObject.getJSONArray("types");
                            for (int i = 0; i < array.length(); i++) {
                                types.add(array.get(i).toString());
                            }

                            Log.d("type", types.size() + "");

                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        // message is not reset here, so the dialog repeats any previously stored
                        // server text, or the generic text when that is empty.
                        dismissProgress();
                        showMessageDialog();
                    }

                });

    }

    /**
     * The form fields are read here, after the popup was dismissed; the same field objects still
     * hold the entered text.
     */
    void submitStockRequest() {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "AddStock_request");
        params.put("userid", sessionManager.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("roleid", sessionManager.readString("roleid"));
        params.put("token", sessionManager.readString("token"));
        params.put("network1", sessionManager.readString("network1"));
        params.put("network2", sessionManager.readString("network2"));
        params.put("networktype", sessionManager.readString("networktype"));
        params.put("amount", amountEdit.getText().toString());
        params.put("res_type", selectedType);
        params.put("remarks", remarksEdit.getText().toString());
        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(params)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                        StockRequestActivity.this.message = new String();
                        StockRequestActivity.this.response = ApiClient.getGson().toJson(response.body());
                        String strResponseCode = AppUtils.getJsonString("Action", StockRequestActivity.this.response);

                        dismissProgress();
                        StockRequestActivity.this.message = AppUtils.getJsonString("message", StockRequestActivity.this.response);

                        // An "Action" value of "1", compared ignoring case, counts as success; any
                        // other value shows the server's message as an error.
                        if (strResponseCode.equalsIgnoreCase("1")) {
                            showSuccessAndReload();
                        } else {
                            showMessageDialog();
                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                        // As in loadStockRequests, the dialog shows the message left from earlier,
                        // or the generic text.
                        dismissProgress();
                        showMessageDialog();
                    }
                });

    }


    /**
     * A fresh dialog is built on every call, with an empty title; the OK task is empty, so
     * pressing OK does nothing extra here.
     */
    public void showMessageDialog() {

        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("");

        if (message != null && message.length() > 0) {
            messageDialog.setMessage(message);
        } else {
            messageDialog.setMessage("Oops Something Went Wrong");
        }
        messageDialog.setOkButtonText("OK");
        messageDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {

            }
        });
        messageDialog.show();


    }

    public void showSuccessAndReload() {
        // The server's message is shown as the success text. Confirming reloads the list, so the
        // new request appears with whatever status the server gives it.
        DialogManager.getInstance().showSecondarySuccessDialog(StockRequestActivity.this, message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
                loadStockRequests();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockrequest);

        // The lists must exist before loadStockRequests, which clears stockRequests immediately.
        stockRequests = new ArrayList<>();
        types = new ArrayList<>();
        recyclerView = findViewById(R.id.memberDetailsRecyclerView);
        noDataText = findViewById(R.id.txt_no_data);
        fab = findViewById(R.id.fab);
        sessionManager = new PrefsManager(getApplicationContext());
        toolbarTitle = findViewById(R.id.toolbar_title);
        backButton = findViewById(R.id.back_btn);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("Stock Request");
        response = new String();

        loadStockRequests();
        // Retrofit on Android delivers callbacks on the main thread, so this runs before either
        // callback of the load just started can set message.
        message = new String();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddStockDialog();
            }
        });
    }
}
