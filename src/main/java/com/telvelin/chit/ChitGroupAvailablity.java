/*
 * Lists the chit groups returned by a Saving_Availability request. onCreate builds the views and
 * the session and then sends the request. The callback converts the reply's data array into maps,
 * stores them in the AppState singleton, and binds a ChitGroupAdapter built from AppState's rows.
 * An empty list, an Action other than "1", a parsing error or a network failure each ends in an
 * ErrorDialog showing the message field.
 */
package com.telvelin.chit;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChitGroupAvailablity extends AppCompatActivity {

    Toolbar toolbar;
    PrefsManager session;
    String response;
    String message;
    /**
     * Rows from the last successful reply; the adapter is given AppState's stored rows, not this
     * field.
     */
    ArrayList<HashMap<String, String>> groups;
    FontTextView titleView;
    RecyclerView groupRecycler;
    FloatingActionButton addButton;
    ChitGroupAdapter groupAdapter;
    /**
     * The most recent error dialog; its OK listener dismisses whatever dialog this field holds.
     */
    ErrorDialog messageDialog;

    /**
     * Shows a blocking Please Wait dialog, then posts a Saving_Availability request with the
     * session's user id, role, token and network fields; both callback paths dismiss the dialog
     * before doing anything else.
     */
    public void submitAvailability() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");
        HashMap<String, String> data=new HashMap<String, String>();
        data.put("type","Saving_Availability");
        data.put("userid",session.readString("userid"));
        data.put("eDevice","ANDROID");
        data.put("admin_id","10001");
        data.put("roleid",session.readString("roleid"));
        data.put("token",session.readString("token"));
        data.put("network1",session.readString("network1"));
        data.put("network2",session.readString("network2"));
        data.put("networktype",session.readString("networktype"));
        Call<Object> call = ApiClient.getClient().create(ApiService.class).postParams(data);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    DialogManager.getInstance().dismissInfoDialog();
                    ChitGroupAvailablity.this.response =new String();
                    ChitGroupAvailablity.this.response =ApiClient.getGson().toJson(response.body());
                    Log.d("stocktrasnfer", "" + ChitGroupAvailablity.this.response);
                    String code=AppUtils.getJsonString("Action",ChitGroupAvailablity.this.response);
                    // Action "1" with rows fills the list; an empty or missing data array reports
                    // "No Groups Found" instead.
                    if (code.equals("1")) {
                        JSONArray data = AppUtils.getJsonArray("data", ChitGroupAvailablity.this.response);
                        if (data != null && data.length() > 0) {
                            groups = new ArrayList<>();
                            HashMap<String, String> stockTransferMap = new HashMap<String, String>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = AppUtils.getJsonObjectAt(data, i);
                                Gson gson = ApiClient.getGson();
                                Type type = new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
                                }.getType();
                                stockTransferMap = gson.fromJson(object.toString(), type);
                                groups.add(stockTransferMap);
                            }
                            // AppState is overwritten only with a non-empty list, and the adapter
                            // then reads the rows back from AppState.
                            if (groups != null && groups.size() > 0) {
                                AppState.getInstance().setAvailableChitGroupRows(groups);
                            }
                           groupAdapter = new ChitGroupAdapter(ChitGroupAvailablity.this,AppState.getInstance().getAvailableChitGroupRows());
                            groupRecycler.setAdapter(groupAdapter);
                            groupAdapter.notifyDataSetChanged();

                        }
                        else {
                            message="No Groups Found";

                            showErrorDialog();


                        }
                    } else if (code.equals("5")) {
                        message=AppUtils.getJsonString("message",ChitGroupAvailablity.this.response);

                        showErrorDialog();



                    }
                    else if (code.equals("0")) {
                        message=AppUtils.getJsonString("message",ChitGroupAvailablity.this.response);
                        showErrorDialog();


                    }

                    else {
                        message=AppUtils.getJsonString("message",ChitGroupAvailablity.this.response);
                        showErrorDialog();


                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parsing or view error still ends in a dialog, here with fixed text.
                    message="Unable to load groups. Please try again.";
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                Log.d("throwable", "" + throwable);

                DialogManager.getInstance().dismissInfoDialog();
                // The wait dialog is dismissed first so that only the error dialog remains on
                // screen.
                message="Unable to connect. Please check your network and try again.";
                showErrorDialog();

            }
        });



    }
    /**
     * Builds a new ErrorDialog from the message field on each call, so message must be set before
     * calling.
     */
    public void showErrorDialog(){
        messageDialog = new ErrorDialog(this);
        messageDialog.setTitle("Oops");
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lapnumberactivity);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // session must exist before submitAvailability runs at the end of onCreate, because the
        // request reads the user id and token from it.
        session= new PrefsManager(this);
        titleView = (FontTextView) findViewById(R.id.toolbar_title);
        titleView.setText("Group Availablity");
        groupRecycler = (RecyclerView) findViewById(R.id.list);
        addButton = (FloatingActionButton) findViewById(R.id.fab);
        // The add button is hidden, so this screen only lists groups.
        addButton.setVisibility(View.GONE);


        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });



    // The request runs once, when the activity is created.
    submitAvailability();

    }
}
