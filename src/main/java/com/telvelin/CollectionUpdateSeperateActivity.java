/*
 * Lets the user post a collection update (PAYMENT or REVERSAL) against a user passed in the
 * launching intent. onCreate binds the views, sets default choices and builds the bank option list
 * from the shared AppState filter list. Three picker dialogs then write their choice into shared
 * fields such as selectedType, selectedMode and bankType. The apply button checks that type and
 * amount are filled before submitCollectionUpdate posts a form built from those fields, session
 * values and field text. The response's "Action" value then chooses between the success dialog and
 * the error dialog, both of which read the shared message field.
 */
package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.api.ApiService;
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

public class CollectionUpdateSeperateActivity extends AppCompatActivity {
    /**
     * Source of the session values (ids, token, network fields, balance) sent with each request
     * and shown as the balance.
     */
    PrefsManager sessionStore;
    ArrayList<String> typeOptions;
    Edittext_ipay typeField;
    Edittext_ipay amountField;
    Edittext_ipay bankSelectField;
    Edittext_ipay bankField;
    Edittext_ipay remarksField;
    TextInputLayout bankDefaultLayout;
    /**
     * Defaulted to the first type option in onCreate and replaced by the type picker; the request
     * itself reads the type field's text.
     */
    String selectedType;
    String selectedMode;
    TextInputLayout amountStockLayout;
    TextInputLayout remarksLayout;
    Button_ipay applyButton;
    ArrayList<String> bankOptions;
    String currentBankName;
    String selectedBankName;
    /**
     * Top-level accounts copied from AppState; entry i pairs with bankOptions entry i + 1, because
     * bankOptions starts with "CASH".
     */
    ArrayList<HashMap<String, String>> bankAccounts;
    TextInputLayout bankLayout;
    TextInputLayout accountLayout;
    Toolbar toolbar;
    FontTextView toolbarTitle;
    String targetUserId;
    FontTextView transferTitle;
    String targetName;
    /**
     * Set by the response callback before either result dialog is shown, and read by both dialogs.
     */
    String message;
    /**
     * Gson re-serialization of the last response body, parsed by key with AppUtils.getJsonString.
     */
    String response;
    ErrorDialog messageDialog;
    FontTextView outBalanceText;
    StringBuilder balanceBuilder;
    FontTextView balanceTitle;
    /**
     * Sent as "disbank"; it is "CASH" or the chosen account's "type", and null until a choice is
     * made in the bank picker, since onCreate never sets it.
     */
    String bankType;
    ArrayList<String> modeOptions;

    static {
        // Runs once when the class loads, before any onCreate, so vector drawables such as the
        // drop-down arrows can be loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * The list is shown through an AlertDialog; the value returned is read right after show(), so
     * it is the type chosen before this dialog, while the new choice arrives later in the click
     * listener.
     */
    public String showTypePicker(String header, ArrayList<String> listOfOptions) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < listOfOptions.size(); i++) {
            arrayAdapter.add(listOfOptions.get(i));
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Choosing a type reveals the amount, bank and remarks inputs and hides the
                // account input, then moves focus to the amount.
                amountStockLayout.setVisibility(View.VISIBLE);
                selectedType = arrayAdapter.getItem(which);
                bankLayout.setVisibility(View.VISIBLE);
                typeField.setText(selectedType);
                amountField.requestFocus();
                remarksLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);

            }
        });
        builderSingle.show();
        return selectedType;
    }

    public void submitCollectionUpdate() {
        try {

            // The wait dialog opened here is dismissed in both the response and the failure
            // callbacks.
            DialogManager.getInstance().showInfoDialog(CollectionUpdateSeperateActivity.this, "Please Wait", "While Processing");

            // Mixes fixed values, session values from sessionStore, the intent's target user and
            // the current text of the form fields; bankType may be null here.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "CollectionUpdate");
            params.put("eDevice", "ANDROID");
            params.put("parentid", sessionStore.readString("parent"));
            params.put("touserid", targetUserId);
            params.put("userid", sessionStore.readString("userid"));
            params.put("appversion", "1.0.3");
            params.put("appversioncode", AppUtils.appVersionCode);
            params.put("amount", amountField.getText().toString());
            params.put("admin_id", "10001");
            params.put("mode", selectedMode);
            params.put("network1", sessionStore.readString("network1"));
            params.put("network2", sessionStore.readString("network2"));
            params.put("networktype", sessionStore.readString("networktype"));
            params.put("disbank", bankType);
            // collection_type comes from the type field's text, which each type selection keeps
            // equal to selectedType.
            params.put("collection_type", typeField.getText().toString());
            params.put("token", sessionStore.readString("token"));
            params.put("roleid", sessionStore.readString("roleid"));
            params.put("remarks", remarksField.getText().toString());

            // enqueue returns at once; Retrofit delivers the callbacks on the main thread, so they
            // may update views directly.
            ApiClient.getClient().create(ApiService.class)
                    .postParams(params)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {

                            try {
                                message = new String();
                                // Dismissing before parsing keeps the wait dialog from staying up
                                // if parsing below throws, since the catch only prints the stack
                                // trace.
                                DialogManager.getInstance().dismissInfoDialog();

                                CollectionUpdateSeperateActivity.this.response = new String();
                                CollectionUpdateSeperateActivity.this.response = ApiClient.getGson().toJson(response.body());
                                // The inputs are cleared on every response, whether the server
                                // reports success or not.
                                amountField.setText("");
                                remarksField.setText("");

                                Log.d("stocktransfer", "" + CollectionUpdateSeperateActivity.this.response);

                                // Only an "Action" of "1" counts as success; any other value shows
                                // the server's message in the error dialog.
                                if (AppUtils.getJsonString("Action", CollectionUpdateSeperateActivity.this.response).equals("1")) {
                                    message = AppUtils.getJsonString("message", CollectionUpdateSeperateActivity.this.response);
                                    showSuccessDialog();
                                } else {

                                    message = AppUtils.getJsonString("message", CollectionUpdateSeperateActivity.this.response);
                                    showErrorDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            // A network failure closes the wait dialog and tells the user the request did not complete.
                            DialogManager.getInstance().dismissInfoDialog();
                            Toast.makeText(CollectionUpdateSeperateActivity.this, "Request failed. Please check your connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the type picker; the returned value is likewise the earlier selection, and the
     * click listener also sets bankType.
     */
    public String showBankPicker(String header, ArrayList<String> listOfOptions) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < listOfOptions.size(); i++) {
            arrayAdapter.add(listOfOptions.get(i));
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                amountStockLayout.setVisibility(View.VISIBLE);
                selectedBankName = arrayAdapter.getItem(which);


                // Worked case: with options [CASH, A, B], tapping position 2 reads bankAccounts
                // entry 1, the account B.
                if (selectedBankName.equals("CASH")) {
                    bankType = "CASH";
                } else {
                    // the options list starts with "CASH", so bank entries are shifted by one
                    bankType = bankAccounts.get(which - 1).get("type");
                }

                typeField.setText(selectedType);
                amountField.requestFocus();
                remarksLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                // The bank picker mirrors the chosen name into the bank selection field and
                // re-applies selectedType to the type field.
                bankSelectField.setText(selectedBankName);

            }
        });
        builderSingle.show();
        return selectedBankName;
    }

    /**
     * A new ErrorDialog is built per call and kept in messageDialog so its OK listener can dismiss
     * that same instance.
     */
    public void showErrorDialog() {
        messageDialog = new ErrorDialog(CollectionUpdateSeperateActivity.this);
        messageDialog.setMessage(message);
        messageDialog.setTitle("");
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
     * Sets selectedMode, which is sent as "mode"; choosing CASH hides the bank selection layout
     * and any other mode shows it.
     */
    public String showModePicker(String header, ArrayList<String> listOfOptions) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < listOfOptions.size(); i++) {
            arrayAdapter.add(listOfOptions.get(i));
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedMode = arrayAdapter.getItem(which);
                if (selectedMode.equals("CASH")) {
                    bankLayout.setVisibility(View.GONE);
                } else {
                    bankLayout.setVisibility(View.VISIBLE);
                }
                bankField.setText(selectedMode);
            }
        });
        builderSingle.show();
        return selectedMode;
    }

    public void showSuccessDialog() {
        // Captures message at call time for the secondary success dialog, whose done callback only
        // closes it.
        final String successMessage = message;

        DialogManager.getInstance().showSecondarySuccessDialog(CollectionUpdateSeperateActivity.this, successMessage, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {

                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lookup after setContentView depends on this layout's ids; the pickers and the
        // submit later rely on the views bound here.
        setContentView(R.layout.collectionupdateseperate);

        // Empty strings keep these fields non-null before the intent extras and any response are
        // read.
        message = new String();
        response = new String();

        targetUserId = new String();

        TextInputLayout serviceLayout = findViewById(R.id.servicelayout);


        sessionStore = new PrefsManager(CollectionUpdateSeperateActivity.this);
        typeField = findViewById(R.id.servicestatus);
        Edittext_ipay purposeField = findViewById(R.id.stockvaluelayout);
        amountField = findViewById(R.id.amountvaluelayout);
        accountLayout = findViewById(R.id.account);
        bankLayout = findViewById(R.id.bankselect);
        outBalanceText = findViewById(R.id.out_bal);
        remarksLayout = findViewById(R.id.remarksstock);
        remarksField = findViewById(R.id.remarksstocklayout);
        amountStockLayout = findViewById(R.id.amountstock);
        bankDefaultLayout = findViewById(R.id.bankselectdefault);
        bankField = findViewById(R.id.bankselectlayoutdefault);
        applyButton = findViewById(R.id.btn_applystockseperate);
        balanceTitle = findViewById(R.id.bal_title);
        accountLayout.setVisibility(View.GONE);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar1);
        transferTitle = findViewById(R.id.stocktransfer);
        bankSelectField = findViewById(R.id.bankselectlayout);


        toolbarTitle.setText("Collection Update");

        modeOptions = new ArrayList<>();

        typeOptions = new ArrayList<>();
        typeOptions.add("PAYMENT");
        typeOptions.add("REVERSAL");


        modeOptions.add("CASH");
        modeOptions.add("BANK");

        // Defaults are the first options, PAYMENT and CASH, so the form can be submitted without
        // opening the type or mode pickers.
        typeField.setText(typeOptions.get(0));
        selectedType = typeOptions.get(0);

        bankField.setText(modeOptions.get(0));
        selectedMode = modeOptions.get(0);
        // The mode field is hidden while the bank selection field, whose list also offers CASH, is
        // shown.
        bankField.setVisibility(View.GONE);
        bankSelectField.setVisibility(View.VISIBLE);
        amountStockLayout.setVisibility(View.VISIBLE);
        bankDefaultLayout.setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.VISIBLE);


        try {
            // Builds the balance label from a fixed symbol and the stored "balance" value; the
            // catch keeps a failure here from aborting the rest of onCreate.
            balanceBuilder = new StringBuilder();
            balanceBuilder.append("\u20B9");
            balanceBuilder.append(sessionStore.readString("balance"));
            balanceTitle.setText(balanceBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }


        amountField.requestFocus();
        remarksLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.GONE);


        bankAccounts = new ArrayList<HashMap<String, String>>();
        bankOptions = new ArrayList<>();
        currentBankName = new String();


        // CASH must be added first: showBankPicker relies on it sitting at index 0 to shift
        // positions into bankAccounts.
        bankOptions.add("CASH");
        // A null or empty AppState list leaves CASH as the only bank option.
        if (AppState.getInstance().getFilterList() != null) {
            if (AppState.getInstance().getFilterList().size() > 0) {
                for (int i = 00; i < AppState.getInstance().getFilterList().size(); i++) {

                    // only top-level accounts are offered
                    if (AppState.getInstance().getFilterList().get(i).get("parent").equals("0")) {
                        // Six keys are copied into a new map per matching entry, so later edits to
                        // these maps do not reach the AppState list.
                        HashMap<String, String> maps = new HashMap<String, String>();

                        maps.put("id", AppState.getInstance().getFilterList().get(i).get("id"));
                        maps.put("type", AppState.getInstance().getFilterList().get(i).get("type"));
                        maps.put("name", AppState.getInstance().getFilterList().get(i).get("name"));
                        maps.put("ac_number", AppState.getInstance().getFilterList().get(i).get("ac_number"));
                        maps.put("ifsc_code", AppState.getInstance().getFilterList().get(i).get("ifsc_code"));
                        maps.put("parent", AppState.getInstance().getFilterList().get(i).get("parent"));

                        bankAccounts.add(maps);
                    }
                }
                if (bankAccounts != null) {
                    if (bankAccounts.size() > 0) {
                        // Names are appended in bankAccounts order, which keeps the one-position
                        // offset between the two lists.
                        for (int i = 00; i < bankAccounts.size(); i++) {
                            currentBankName = (bankAccounts.get(i).get("name").toString());
                            bankOptions.add(currentBankName);
                        }
                    }
                }
            }
        }


        // Each picker opener catches and prints exceptions, so a failure leaves the screen open
        // without a dialog.
        bankSelectField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    showBankPicker("", bankOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        bankField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    showModePicker("", modeOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        if (getIntent().getExtras() != null) {

            // Expected extras are "userid", "name" and "outstandingbalance"; without any extras
            // targetUserId stays empty and targetName stays null.
            targetUserId = getIntent().getStringExtra("userid");
            targetName = getIntent().getStringExtra("name");
            outBalanceText.setText("Current Outstanding :" + getIntent().getStringExtra("outstandingbalance"));

        }


        transferTitle.setText("Collection Update to\t" + targetName + "-" + targetUserId);

        typeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showTypePicker("", typeOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Checks run in order, type then amount, and stop at the first empty one; e.g.
                    // an empty amount shows "Enter Amount" and sends nothing. Bank, mode and
                    // remarks are not checked.
                    if (typeField.getText().toString().equals("")) {
                        Toast.makeText(CollectionUpdateSeperateActivity.this, "Select Type", Toast.LENGTH_SHORT).show();
                    } else if (amountField.getText().toString().equals("")) {
                        Toast.makeText(CollectionUpdateSeperateActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    } else {

                        submitCollectionUpdate();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Places the drop-down arrow at the right end of each of the three picker fields.
        typeField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        bankField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);
        bankSelectField.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_arrow_drop_down_black), null);

    }
}
