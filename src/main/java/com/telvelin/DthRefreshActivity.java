/*
 * Sends a DTH refresh request. Providers parsed from a JSON array held in AppState fill a
 * three-column grid. Choosing one fills the provider field, logo and description, and sets up the
 * account field from that provider's regex and placeholder; Proceed then validates the entry and
 * posts it through the Retrofit ApiService. The adapter gets two selection callbacks,
 * ProviderSelectListener and onProviderClick, which between them set the fields selectedOpCode,
 * accountRegex, accountInfo and errorMessage that the Proceed handler reads. A reply with Action
 * "1" shows a success dialog whose button resets the form; any other reply shows the server
 * message in an error dialog.
 */
package com.telvelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.ProviderAdapter;
import com.telvelin.api.ApiService;
import com.telvelin.api.SixStringCallback;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.listener.Task;
import com.telvelin.model2.ProviderModel;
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

public class DthRefreshActivity extends AppCompatActivity implements ProviderAdapter.OnProviderClickListener {


    Edittext_ipay providerInput, accountInput;
    Button_ipay proceedButton;
    TextInputLayout accountInputLayout;
    Toolbar toolbar;
    FontTextView titleText, setupDescText;
    ImageView providerLogo, backButton;
    RecyclerView rechargeRecycler;
    LinearLayout mainLayout;
    /**
     * accountRegex, accountInfo and errorMessage stay null until a provider is chosen; the other
     * two hold the last reply.
     */
    String responseJson, responseMessage, accountRegex, errorMessage, accountInfo;
    ErrorDialog alertDialog;
    /**
     * op_code of the chosen provider; sent with the request and cleared after a successful
     * refresh.
     */
    private String selectedOpCode = "";
    ArrayList<ProviderModel> providers = new ArrayList<>();
    ArrayList<String> providerNames = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    ProviderAdapter providerAdapter;
    private PrefsManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_refresh);

        sessionManager = new PrefsManager(this);
        providerInput = (Edittext_ipay) findViewById(R.id.ed_provider);
        accountInputLayout = (TextInputLayout) findViewById(R.id.input_account_no);
        accountInput = (Edittext_ipay) findViewById(R.id.et_package);
        setupDescText = (FontTextView) findViewById(R.id.setUpDesc);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        rechargeRecycler = (RecyclerView) findViewById(R.id.recycleView_recharge);
        proceedButton = (Button_ipay) findViewById(R.id.proceed);
        titleText = (FontTextView) findViewById(R.id.toolbar_title);
        titleText.setText("DTH Refresh");
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        backButton = (ImageView) findViewById(R.id.back_btn);
        providerLogo = (ImageView) findViewById(R.id.provider_logo);
        rechargeRecycler.setVisibility(View.VISIBLE);

        layoutManager = new GridLayoutManager(this, 3);

        rechargeRecycler.setLayoutManager(layoutManager);
        // Starts ParentActivity in a cleared task, so no earlier screens remain below it, then
        // closes this one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DthRefreshActivity.this, ParentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        });

        try {
            // Parsing runs only when AppState holds a non-empty array; otherwise the grid stays
            // empty.
            if (AppState.getInstance().getDthRefreshJson() != null && AppState.getInstance().getDthRefreshJson().length() > 0) {
                providers = new ArrayList<>();
                JSONArray jsonArray = AppState.getInstance().getDthRefreshJson();
                for (int i = 0; i < jsonArray.length(); i++) {

                    // Each entry must have all eight keys; getString throws on a missing one, the
                    // catch logs it, and the providers added before it stay shown.
                    JSONObject object = jsonArray.getJSONObject(i);

                    ProviderModel model = new ProviderModel();
                    model.setId(object.getString("id"));
                    model.setOpCode(object.getString("op_code"));
                    model.setServiceType(object.getString("service_type"));
                    model.setAccountRegex(object.getString("account_regex"));
                    model.setAccountPlaceholder(object.getString("account_placeholder"));
                    model.setProviderHelpText(object.getString("provider_helptext"));
                    model.setImage(object.getString("image"));
                    model.setStatus(object.getString("eStatus"));
                    providers.add(model);
                    // The adapter is rebuilt and reattached on every pass over the shared
                    // providers list, so the one left attached after the loop covers every parsed
                    // entry.
                    providerAdapter = new ProviderAdapter(DthRefreshActivity.this, providers, new ProviderSelectListener());
                    rechargeRecycler.setAdapter(providerAdapter);
                    providerAdapter.setOnProviderClickListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int k = 0; k < providers.size(); k++) {
            providerNames.add(providers.get(k).getProviderHelpText());

        }

        providerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeRecycler.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
        });
        accountInput.addTextChangedListener(new AccountTextWatcher(accountInput));

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A provider with an empty placeholder sets accountInfo to "", and then Proceed
                // does nothing. Otherwise an empty field shows errorMessage under the input, a
                // trimmed value that fails accountRegex shows it as a toast, and only a match is
                // submitted.
                if (!accountInfo.equals("")) {
                    if (accountInput.getText().toString().length() <= 0) {
                        accountInputLayout.setError(errorMessage);

                    } else if (!accountInput.getText().toString().trim().matches(accountRegex)) {
                        Toast.makeText(DthRefreshActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        hideKeyboard();
                        // Stays disabled until either Retrofit callback enables it again, so a
                        // second tap cannot send another request meanwhile.
                        proceedButton.setEnabled(false);
                        submitDthRefresh();
                    }
                }

            }
        });
        applyColors();
    }

    /**
     * Loads the provider logo with Glide, shows the provider text and description, clears any old
     * account entry, keeps providerId as the op code and swaps the grid for the form.
     */
    class ProviderSelectListener implements SixStringCallback {

        @Override
        public void onSixStrings(String providerId, String text, String regex, String placeholder, String desc, String imageUrl) {
            com.bumptech.glide.Glide.with(DthRefreshActivity.this).load(imageUrl).into(providerLogo);
            providerInput.setText(text);
            accountInput.setText("");
            selectedOpCode = providerId;
            rechargeRecycler.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            setupDescText.setText(desc);
            hideKeyboard();
        }
    }

    /**
     * Shows a wait dialog and posts the form; the account is sent trimmed, as it was validated,
     * together with the op_code of the last selection and the stored session and network values.
     */
    private void submitDthRefresh() {
        DialogManager.getInstance().showInfoDialog(this, "Please Wait", "While Processing");

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "dth_refresh_confirm");
        params.put("userid", sessionManager.readString("userid"));
        params.put("eDevice", "ANDROID");
        params.put("admin_id", "10001");
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("roleid", sessionManager.readString("roleid"));
        params.put("token", sessionManager.readString("token"));
        params.put("op_code", selectedOpCode);
        params.put("account", accountInput.getText().toString().trim());
        params.put("appversion", "1.0.3");
        params.put("appversioncode", AppUtils.appVersionCode);
        params.put("network1", sessionManager.readString("network1"));
        params.put("network2", sessionManager.readString("network2"));
        params.put("networktype", sessionManager.readString("networktype"));


        ApiClient.getClient()
                .create(ApiService.class)
                .postParams(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {

                DialogManager.getInstance().dismissInfoDialog();
                responseJson = new String();
                responseMessage = new String();
                proceedButton.setEnabled(true);
                // The parsed body is turned back into JSON text with Gson so that
                // AppUtils.getJsonString can read Action and message from it.
                responseJson = ApiClient.getGson().toJson(apiResponse.body());
                String action = AppUtils.getJsonString("Action", responseJson);
                responseMessage = AppUtils.getJsonString("message", responseJson);
                if (action.equals("1")) {
                    showSuccessDialog();
                } else {
                    DialogManager.getInstance().dismissInfoDialog();
                    showErrorDialog();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                proceedButton.setEnabled(true);
                DialogManager.getInstance().dismissInfoDialog();
            }
        });


    }

    /**
     * A font color of exactly "#ffffff" is not used: the two inputs and the description get black
     * instead, and the button and title keep their defaults. The match is case-sensitive, so
     * "#FFFFFF" is applied as is.
     */
    void applyColors() {
        String bgColor = sessionManager.readString("color");
        String fontColor = sessionManager.readString("fontcolor");

        if (fontColor.length() > 0 && !fontColor.equals("")) {

            if (!fontColor.equals("#ffffff")) {
                providerInput.setTextColor(Color.parseColor(fontColor));
                accountInput.setTextColor(Color.parseColor(fontColor));
                proceedButton.setTextColor(Color.parseColor(fontColor));
                titleText.setTextColor(Color.parseColor(fontColor));
                setupDescText.setTextColor(Color.parseColor(fontColor));
            } else {
                providerInput.setTextColor(Color.parseColor("#000000"));
                accountInput.setTextColor(Color.parseColor("#000000"));
                setupDescText.setTextColor(Color.parseColor("#000000"));
            }
        }
        // A non-empty background color tints both the proceed button and the toolbar.
        if (bgColor.length() > 0) {
            proceedButton.setBackgroundColor(Color.parseColor(bgColor));
            toolbar.setBackgroundColor(Color.parseColor(bgColor));
        }


    }

    @Override
    public void onProviderClick(int position) {

        mainLayout.setVisibility(View.VISIBLE);

        hideKeyboard();
        accountRegex = providers.get(position).getAccountRegex();
        accountInfo = providers.get(position).getAccountPlaceholder();

        if (providers.get(position).getAccountPlaceholder().equalsIgnoreCase("")) {

            accountInput.setVisibility(View.GONE);
            accountInputLayout.setVisibility(View.GONE);

        } else {
            // The Java literal is the regex .*(a-z|A-Z|\\w).*, which looks for the text a-z, A-Z
            // or \w inside the provider's regex. ^[0-9]{10}$ contains none of them and gets the
            // number keyboard; ^[a-zA-Z0-9]+$ contains a-z and gets text input.
            if (!accountRegex.matches(".*(a-z|A-Z|\\\\w).*")) {
                accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            accountInfo = providers.get(position).getAccountPlaceholder();
            String accountLength = providers.get(position).getAccountPlaceholder();
            // placeholder is split on '=': [0] is the max length or a min-max range, [2] the hint
            String[] lengthData = accountLength.split("=");

            accountInput.setVisibility(View.VISIBLE);
            accountInputLayout.setVisibility(View.VISIBLE);
            // The placeholder needs at least three '='-separated parts and a numeric length part,
            // otherwise indexing or parseInt throws here.
            accountInputLayout.setHint(lengthData[2].toString());
            // For a length part of 8-12 the filter takes the upper bound, 12, and the lower bound
            // is not used here; a plain 10 gives a limit of 10.
            if (lengthData[0].toString().contains("-")) {
                String[] lengthRange = lengthData[0].split("-");
                InputFilter filters[] = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(Integer.parseInt(lengthRange[1]));
                accountInput.setFilters(filters);
            } else {
                InputFilter filters[] = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(Integer.parseInt(lengthData[0]));
                accountInput.setFilters(filters);
            }

            // Used both for the inline error and for the toast on Proceed; with the hint
            // Subscriber ID it reads "Invalid", a tab, then "Subscriber ID".
            errorMessage = "Invalid " + "\t" + lengthData[2];

        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a new dialog on each call showing the server message; its OK button dismisses it.
     */
    public void showErrorDialog() {
        alertDialog = new ErrorDialog(this);

        alertDialog.setTitle("Oops");
        alertDialog.setMessage(responseMessage);


        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task() {
            @Override
            public void execute() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    public void showSuccessDialog() {
        hideKeyboard();
        DialogManager.getInstance().showSecondarySuccessDialog(this, responseMessage, "", "Ok", new VoidCallback() {
            @Override
            public void onDone() {
                // Returns to the provider grid with empty fields and no op code, ready for another
                // request.
                DialogManager.getInstance().dismissSecondaryDialog();

                accountInput.setText("");
                providerInput.setText("");
                selectedOpCode = "";
                mainLayout.setVisibility(View.GONE);
                rechargeRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Clears the account field's error as soon as it holds text again; the id check limits this to
     * the et_package field.
     */
    public class AccountTextWatcher implements TextWatcher {

        private View watchedView;

        private AccountTextWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                if (watchedView.getId() == R.id.et_package) {
                    accountInputLayout.setError(null);
                    accountInputLayout.setErrorEnabled(false);
                }
            }
        }
    }

}
