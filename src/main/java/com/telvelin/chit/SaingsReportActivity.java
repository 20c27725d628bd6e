/*
 * Shows the auction history of one chit group in a list. onCreate copies the group details from
 * the launching intent into static fields and calls loadAuctionList only when extras exist.
 * loadAuctionList posts an "Auction_List" request built from stored session values and the group
 * id. The response's "data" array becomes one map per entry and is handed to a ChitChatReport
 * adapter; an empty result, a parse error or a network failure instead sets errorMessage and calls
 * showErrorDialog. preferenceStore must be assigned before loadAuctionList runs, because the
 * request reads the user id, token and network values from it.
 */
package com.telvelin.chit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SaingsReportActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<HashMap<String, String>> items;
    PrefsManager preferenceStore;
    ChitChatReport reportAdapter;
    FontTextView titleText;
    String responseBody;
    String errorMessage;
    ErrorDialog alertDialog;
    Toolbar toolbar;

    /**
     * These fields are static, so their values outlive this screen and are shared by every
     * instance; within this class only groupId is read, when the request is built.
     */
    public static String groupName;
    public static String groupId;
    public static String chitAmount;
    public static String auctionStartTime;
    public static String auctionEndTime;

    public void loadAuctionList() {
        // Shown before the asynchronous call and dismissed at the start of both callbacks, so the
        // wait dialog is gone before any error dialog opens.
        DialogManager.getInstance().showInfoDialog(SaingsReportActivity.this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "Auction_List");
        params.put("userid", preferenceStore.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("group_id", SaingsReportActivity.groupId);
        params.put("roleid", preferenceStore.readString("roleid"));
        params.put("token", preferenceStore.readString("token"));
        params.put("network1", preferenceStore.readString("network1"));
        params.put("network2", preferenceStore.readString("network2"));
        params.put("networktype", preferenceStore.readString("networktype"));

        // enqueue returns at once. Retrofit later delivers onResponse or onFailure on the Android
        // main thread, which lets the callbacks touch views directly.
        Call<Object> postParams = ApiClient.getClient().create(ApiService.class).postParams(params);
        postParams.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    DialogManager.getInstance().dismissInfoDialog();
                    responseBody = new String();
                    // A fresh list is made for each response, so a repeated load does not append
                    // to earlier rows.
                    items = new ArrayList<>();
                    responseBody = ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + responseBody);
                    AppUtils.getJsonString("Action", responseBody);
                    JSONArray jsonArray1 = AppUtils.getJsonArray("data", responseBody);
                    // A missing or empty "data" array leaves items empty, which sends control to
                    // the server's "message" in the else branch below.
                    if (jsonArray1 != null && jsonArray1.length() > 0) {
                        HashMap<String, String> dataMap = new HashMap<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonobject = AppUtils.getJsonObjectAt(jsonArray1, i);
                            // Each entry is turned back into JSON text so that Gson can build a
                            // map from it.
                            HashMap<String, String> accountMap = ApiClient.getGson().fromJson(jsonobject.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            items.add(accountMap);
                        }
                    }
                    if (items != null && items.size() > 0) {
                        reportAdapter = new ChitChatReport(SaingsReportActivity.this, items, null);
                        recyclerView.setAdapter(reportAdapter);
                        reportAdapter.setListener(new ChitGroupAdapter2.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, HashMap<String, String> object, int pos,
                                                    ArrayList<String> arrayList, String action) {

                            }
                        });

                    } else {
                        // If the server sent no message or an empty one, showErrorDialog falls
                        // back to "Something Went Wrong".
                        errorMessage = AppUtils.getJsonString("message", responseBody);
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = "Unable to load groups. Please try again.";
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("throwable", "" + t);
                DialogManager.getInstance().dismissInfoDialog();
                errorMessage = "Unable to connect. Please check your network and try again.";
                showErrorDialog();
            }
        });
    }

    public void showErrorDialog() {
        // A new dialog is built on each error, and alertDialog holds only the latest one, so the
        // OK handler dismisses that one.
        alertDialog = new ErrorDialog(SaingsReportActivity.this);
        alertDialog.setTitle("Oops");
        if (errorMessage != null && !errorMessage.equals("")){
            alertDialog.setMessage(errorMessage);
        }else {
            alertDialog.setMessage("Something Went Wrong");
        }
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savingsreportview);
        items = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        // Any tap on the toolbar, not only on a back icon, closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("Savings Bidding History");
        preferenceStore = new PrefsManager(SaingsReportActivity.this);
        // Without extras no request is made, the list stays empty and no dialog appears.
        if (getIntent().getExtras() != null) {
            SaingsReportActivity.groupId = getIntent().getStringExtra("group_id");
            SaingsReportActivity.groupName = getIntent().getStringExtra("group_name");
            SaingsReportActivity.chitAmount = getIntent().getStringExtra("amount");
            SaingsReportActivity.auctionStartTime = getIntent().getStringExtra("auc_start_time");
            SaingsReportActivity.auctionEndTime = getIntent().getStringExtra("auc_end_time");
            loadAuctionList();
        }
    }
}
