/*
 * Shows the user's lapu numbers fetched from the server and lets the user add one through a
 * full-screen popup form. onCreate builds the network names from the shared operator rows and a
 * fixed zone list, then calls loadLapuDetails, which posts a "Lapu_Details" request, stores the
 * rows in AppState and binds them to a LapuAdapter. In the add form, picking a network fills the
 * margin bounds, network code and OTF share choices from the matching operator row; confirm
 * validates the fields in order and calls submitNewLapu. On success the popup closes and a success
 * dialog appears whose OK reloads the list. The form, pickers and response callbacks pass values
 * through instance fields such as message, selectedZone and networkCode.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.api.ApiService;
import com.telvelin.api.VoidCallback;
import com.telvelin.lapu.LapuAdapter;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LapActivity extends AppCompatActivity {
    /**
     * Rebound on every showAddDialog call, because each call inflates a fresh form; the confirm
     * and picker callbacks read whichever form is current.
     */
    Edittext_ipay networkField, lapuNumberField, marginField, otfShareField, zoneField, dayLimitField;

    Button_ipay confirmButton, cancelButton;

    RecyclerView recyclerView;

    PrefsManager session;
    /**
     * message is written by the response callbacks before showErrorDialog or showSuccessAndReload
     * read it. selectedZone holds the short zone code that is posted, and networkCode comes from
     * the chosen operator row.
     */
    String selection, message, response, selectedNetwork, selectedOtf, selectedZone, networkCode;
    FloatingActionButton addButton;
    ArrayList<String> networkNames, otfShares, zones;

    Toolbar toolbar;
    FontTextView titleText;
    PopupWindow popupWindow;
    ErrorDialog messageDialog;

    /**
     * Filled by the network picker from the matching operator row. They stay null until a network
     * has been picked, and marginOutOfRange compares against them.
     */
    Double minMargin, maxMargin;
    LapuAdapter adapter;

    /**
     * Rows parsed from the most recent successful "Lapu_Details" response.
     */
    ArrayList<HashMap<String, String>> lapuDetails;

    /**
     * Inflates a new add form each time it is called and shows it in a full-screen popup. The
     * placeholder texts set here act as "nothing chosen" markers that the confirm validation
     * checks for.
     */
    private void showAddDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(LapActivity.this);

        View mView;

        mView = layoutInflater.inflate(R.layout.lapadd, null);

        FontBoldTextView idLable = (FontBoldTextView) mView.findViewById(R.id.complaintIdLabel);
        idLable.setText("Add");

        cancelButton = (Button_ipay) mView.findViewById(R.id.btn_cancel);
        confirmButton = (Button_ipay) mView.findViewById(R.id.btn_confirm);
        networkField = (Edittext_ipay) mView.findViewById(R.id.selectnetwork);
        lapuNumberField = (Edittext_ipay) mView.findViewById(R.id.lapunumber);
        marginField = (Edittext_ipay) mView.findViewById(R.id.marginnnotesadd);
        otfShareField = (Edittext_ipay) mView.findViewById(R.id.selectotfshare);
        zoneField = (Edittext_ipay) mView.findViewById(R.id.selectzonelayout);
        // These exact strings are compared in the confirm listener, so changing one here needs the
        // matching change there.
        networkField.setText("Select Network");
        otfShareField.setText("Select Otf Share");
        zoneField.setText("Select Zone");
        dayLimitField = (Edittext_ipay) mView.findViewById(R.id.enterperdaylimit);
        final TextInputLayout hintLayout = (TextInputLayout) mView.findViewById(R.id.hintslayout);
        final TextInputLayout parent_id_layout = (TextInputLayout) mView.findViewById(R.id.parentidlayout);

        // A focusable popup receives key and text input for its fields.
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets the popup handle outside touches and the back key on older
        // platform versions. A bitmap-less drawable keeps that background transparent.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        confirmButton.setText("ADD");
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, which shows its own toast.
                // Example: margin "abc" passes the empty check but fails marginOutOfRange with
                // "Invalid Margin". Lapu number "12345" fails only at the last check, once every
                // other field is valid.
                if (networkField.getText().toString().equals("Select Network")) {
                    Toast.makeText(LapActivity.this, "Select Network", Toast.LENGTH_SHORT).show();
                } else if (lapuNumberField.getText().toString().equals("")) {
                    Toast.makeText(LapActivity.this, "Enter LapuNumber", Toast.LENGTH_SHORT).show();
                } else if (marginField.getText().toString().equals("")) {
                    Toast.makeText(LapActivity.this, "Enter Margin", Toast.LENGTH_SHORT).show();
                } else if (otfShareField.getText().toString().equals("Select Otf Share")) {
                    Toast.makeText(LapActivity.this, "Select Otf Share", Toast.LENGTH_SHORT).show();
                } else if (zoneField.getText().toString().equals("Select Zone")) {
                    Toast.makeText(LapActivity.this, "Select Zone", Toast.LENGTH_SHORT).show();
                } else if (dayLimitField.getText().toString().equals("")) {
                    Toast.makeText(LapActivity.this, "Enter Day limit", Toast.LENGTH_SHORT).show();
                } else if (marginOutOfRange(marginField.getText().toString())) {
                    Toast.makeText(LapActivity.this, "Invalid Margin", Toast.LENGTH_SHORT).show();
                } else if (dayLimitTooLow(dayLimitField.getText().toString())) {
                    Toast.makeText(LapActivity.this, "Day Limit Value Should be greater than or equal to  1000 ", Toast.LENGTH_SHORT).show();
                } else if (lapuNumberField.getText().toString().length() != 10) {
                    Toast.makeText(LapActivity.this, "LapuNumber shoud be 10 digit", Toast.LENGTH_SHORT).show();
                } else {
                    submitNewLapu();
                }
            }

        });


        networkField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // networkNames is built once in onCreate, so the list reflects the operator rows
                // present when the activity was created.
                showNetworkPicker("", networkNames);

            }
        });

        otfShareField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTF list stays empty until a network is picked, so tapping this field before
                // that does nothing.
                if (otfShares != null && otfShares.size() > 0) {
                    showOtfPicker("", otfShares);
                }

            }
        });

        zoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showZonePicker("", zones);


            }
        });

        marginField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Both bounds are inclusive: with min 2.5 and max 4, "4" passes and "4.1" fails. Text that
     * does not parse as a number is treated as out of range.
     */
    private boolean marginOutOfRange(String text) {
        try {
            double value = Double.parseDouble(text);
            return value < minMargin || value > maxMargin;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * "1000" is accepted, "999.5" is rejected, and non-numeric text is rejected.
     */
    private boolean dayLimitTooLow(String text) {
        try {
            return Double.parseDouble(text) < 1000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Shows the names in a plain list dialog. Picking one sets the network field and pulls that
     * network's settings from the shared operator rows.
     */
    public String showNetworkPicker(String title, final ArrayList<String> networkList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LapActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(LapActivity.this, android.R.layout.simple_list_item_1);
        for (int u = 0; u < networkList.size(); u++) {
            adapter.add(networkList.get(u));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The list is replaced on each pick so that the shares of a previously chosen
                // network do not carry over.
                otfShares = new ArrayList<>();
                selectedNetwork = adapter.getItem(which);
                networkField.setText(selectedNetwork);
                // Every row is scanned. If several rows share the network name, the last match
                // sets the bounds and code, and its OTF values are added after those of earlier
                // matches.
                for (int i = 0; i < AppState.getInstance().getOperatorRows().size(); i++) {
                    if (selectedNetwork.equals(AppState.getInstance().getOperatorRows().get(i).get("network"))) {
                        maxMargin = Double.parseDouble(AppState.getInstance().getOperatorRows().get(i).get("max_margin"));
                        minMargin = Double.parseDouble(AppState.getInstance().getOperatorRows().get(i).get("min_margin"));
                        networkCode = AppState.getInstance().getOperatorRows().get(i).get("code");
                        String otfvalue = AppState.getInstance().getOperatorRows().get(i).get("otf");
                        // A row value of "2,3.5" produces the choices "2%" and "3.5%".
                        String[] otfvalues = otfvalue.split(",");
                        for (int j = 0; j < otfvalues.length; j++) {
                            otfShares.add(otfvalues[j] + "%");
                        }
                    }
                }
            }
        });
        builder.show();
        return selection;
    }

    /**
     * Posts the validated form together with the session values. network_name is the displayed
     * name, and network is the code taken from the operator row.
     */
    public void submitNewLapu() {
        DialogManager.getInstance().showInfoDialog(LapActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", "Add_LapuNumber");
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");
        postParams.put("lapu_number", lapuNumberField.getText().toString());
        postParams.put("network_name", networkField.getText().toString());
        postParams.put("network", networkCode);
        postParams.put("zone", selectedZone);
        // The "%" added by the network picker is removed, so "3.5%" is sent as "3.5".
        postParams.put("otf", otfShareField.getText().toString().replace("%", ""));
        postParams.put("margin", marginField.getText().toString());
        postParams.put("day_limit", dayLimitField.getText().toString());


        postParams.put("userid", session.readString("userid"));
        postParams.put("token", session.readString("token"));
        postParams.put("roleid", session.readString("roleid"));
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", session.readString("network1"));
        postParams.put("network2", session.readString("network2"));
        postParams.put("networktype", session.readString("networktype"));

        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, where the dialogs and views can be touched.
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> serverResponse) {
                try {
                    message = new String();
                    // The loading dialog is closed before parsing, so it closes even if reading
                    // the response throws.
                    DialogManager.getInstance().dismissInfoDialog();
                    response = new String();
                    // The body is serialized back to a JSON string so the AppUtils helpers can
                    // read keys from it.
                    response = ApiClient.getGson().toJson(serverResponse.body());
                    Log.d("stocktransfer", response + "");
                    String status = AppUtils.getJsonString("Action", response);
                    // An "Action" of "1" means success. Any other value shows the server's message
                    // in the error dialog and leaves the form open so the user can correct it.
                    if (status.equals("1")) {
                        message = AppUtils.getJsonString("message", response);
                        popupWindow.dismiss();
                        showSuccessAndReload();

                    } else {
                        message = AppUtils.getJsonString("message", response);
                        showErrorDialog();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Lists the zone names. A pick shows the name in the field and stores the code to be posted.
     */
    public String showZonePicker(String title, final ArrayList<String> zoneList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LapActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(LapActivity.this, android.R.layout.simple_list_item_1);
        for (int u = 0; u < zoneList.size(); u++) {
            adapter.add(zoneList.get(u));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

                // The displayed name is stored first, so a zone outside the three mapped names
                // would be posted exactly as shown.
                selectedZone = adapter.getItem(which);
                zoneField.setText(adapter.getItem(which));

                // Zone names are sent to the server as short codes
                if (zoneField.getText().toString().equals("ALL")) {
                    selectedZone = "ALL";
                } else if (zoneField.getText().toString().equals("TamilNadu")) {
                    selectedZone = "TN";
                } else if (zoneField.getText().toString().equals("Kerala")) {
                    selectedZone = "KL";
                }

            }
        });
        builder.show();
        return selection;
    }

    /**
     * Sends the same session parameters as submitNewLapu, with type "Lapu_Details", and replaces
     * the list adapter on success.
     */
    public void loadLapuDetails() {
        DialogManager.getInstance().showInfoDialog(LapActivity.this, "Please Wait", "While Processing");
        HashMap<String, String> postParams;
        postParams = new HashMap<>();

        postParams.put("type", "Lapu_Details");
        postParams.put("eDevice", "ANDROID");
        postParams.put("admin_id", "10001");

        postParams.put("userid", session.readString("userid"));
        postParams.put("token", session.readString("token"));
        postParams.put("roleid", session.readString("roleid"));
        postParams.put("appversion", "1.0.3");
        postParams.put("appversioncode", AppUtils.appVersionCode);
        postParams.put("network1", session.readString("network1"));
        postParams.put("network2", session.readString("network2"));
        postParams.put("networktype", session.readString("networktype"));
        ApiClient.getClient().create(ApiService.class).postParams(postParams).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> serverResponse) {
                try {
                    message = new String();
                    DialogManager.getInstance().dismissInfoDialog();
                    response = new String();
                    response = ApiClient.getGson().toJson(serverResponse.body());
                    Log.d("stocktransfer", response + "");

                    try {
                        JSONArray loadTypeArray = AppUtils.getJsonArray("lapu_details", response);

                        // A missing or empty "lapu_details" array shows "No data Found" and leaves
                        // the current list as it is.
                        if (loadTypeArray != null && loadTypeArray.length() > 0) {
                            lapuDetails = new ArrayList<>();
                            HashMap<String, String> addmap = new HashMap<String, String>();
                            for (int i = 0; i < loadTypeArray.length(); i++) {

                                JSONObject loadObject = AppUtils.getJsonObjectAt(loadTypeArray, i);
                                // Gson turns each object into a key-to-value map, and those maps
                                // become the adapter rows.
                                HashMap<String, String> map = ApiClient.getGson().fromJson(loadObject.toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType());


                                lapuDetails.add(map);
                            }

                            // The rows are kept in AppState so that onResume can rebuild the list
                            // from them later.
                            AppState.getInstance().setPickupRows(lapuDetails);
                            adapter = new LapuAdapter(LapActivity.this, AppState.getInstance().getPickupRows());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(LapActivity.this, "No data Found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                DialogManager.getInstance().dismissInfoDialog();
            }
        });
    }

    /**
     * Lists the OTF shares of the chosen network. The submission reads the field's text rather
     * than selectedOtf.
     */
    public String showOtfPicker(String title, final ArrayList<String> otfList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LapActivity.this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(LapActivity.this, android.R.layout.simple_list_item_1);
        for (int u = 0; u < otfList.size(); u++) {
            adapter.add(otfList.get(u));
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedOtf = adapter.getItem(which);
                otfShareField.setText(adapter.getItem(which));


            }
        });
        builder.show();
        return selection;
    }


    /**
     * Shows the message field set by the last response in a dialog whose OK only closes it.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(LapActivity.this);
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

    /**
     * Tapping OK closes the success dialog and reloads the list so the new entry appears.
     */
    public void showSuccessAndReload() {
        DialogManager.getInstance().showSecondarySuccessDialog(LapActivity.this, "", message, "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                DialogManager.getInstance().dismissSecondaryDialog();
                loadLapuDetails();
            }
        });
    }

    /**
     * Back starts ParentActivity in a new, cleared task and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ParentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lapnumberactivity);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);

        session = new PrefsManager(LapActivity.this);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        titleText.setText("Lapu Details");

        recyclerView = (RecyclerView) findViewById(R.id.list);
        addButton = (FloatingActionButton) findViewById(R.id.fab);
        otfShares = new ArrayList<>();
        networkNames = new ArrayList<>();
        zones = new ArrayList<>();
        // These display names must match the names that showZonePicker maps to codes.
        zones.add("ALL");
        zones.add("TamilNadu");
        zones.add("Kerala");

        // With no operator rows stored, networkNames stays empty and the network picker shows an
        // empty list.
        if (AppState.getInstance().getOperatorRows() != null && AppState.getInstance().getOperatorRows().size() > 0){
            for (int k = 0; k < AppState.getInstance().getOperatorRows().size(); k++) {
                networkNames.add(AppState.getInstance().getOperatorRows().get(k).get("network"));
            }
        }


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showAddDialog();
            }
        });

        // The list is requested once at creation; afterwards it is reloaded only after a
        // successful add.
        loadLapuDetails();

        // Tapping the toolbar leaves the screen the same way the back key does.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LapActivity.this, ParentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is rebuilt when no rows are stored yet, for example before the first load
        // completes.
        if (AppState.getInstance().getPickupRows() != null && AppState.getInstance().getPickupRows().size() > 0){
            // The list is rebuilt from the stored rows only when groupListChange is "group". The flag is
            // then cleared so the rebuild runs once each time it is set.
            if (AppUtils.groupListChange != null && AppUtils.groupListChange.equals("group")){
                adapter = new LapuAdapter(LapActivity.this, AppState.getInstance().getPickupRows());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                AppUtils.groupListChange = "";
            }
        }
    }
}
