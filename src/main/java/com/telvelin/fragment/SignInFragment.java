package com.telvelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.SignInSignUp;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Sign-in form for mobile number and password. It posts "login", keeps the answer as the session
 * prefs every screen reads, loads the profile ("myprofile") into the same prefs and opens
 * ParentActivity. A refusal shows the server's message in an error dialog.
 */
public class SignInFragment extends android.support.v4.app.Fragment
{
    /** Static, as SignInSignUp writes the number from the phone-number hint into it. */
    public static Edittext_ipay phoneField, passwordField;

    PrefsManager session;
    ProgressDialog2 progressDialog;
    ErrorDialog alertDialog;
    String responseJson, message;
    TextInputLayout phoneLayout, passwordLayout;
    TextView signInText;
    LinearLayout createAccountLayout;

    private void hideProgress()
    {
        progressDialog.dismiss();
    }

    private void showProgress()
    {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Signing in");

        progressDialog.show();
    }

    public void signIn()
    {
        showProgress();
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "login");
        param.put("admin_id", "10001");
        param.put("mobile", phoneField.getText().toString());
        param.put("password", passwordField.getText().toString());
        param.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        param.put("eDevice", "ANDROID");
        param.put("appversion", "1.0.3");
        param.put("appversioncode", AppUtils.appVersionCode);

        ApiClient.getService().postParams(param).enqueue(new retrofit2.Callback<Object>()
        {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response)
            {
                try
                {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    Log.d("signin", "" + responseJson);
                    String action = AppUtils.getJsonString("Action", responseJson);

                    if (action.equals("1"))
                    {
                        String[] keys = {"userid", "token", "roleid", "rolename", "parent", "name", "mobile", "email", "balance", "outstanding", "distributor"};
                        for (String key : keys)
                        {
                            session.writeString(key, AppUtils.getJsonString(key, responseJson));
                        }
                        session.writeString("kycstatus", AppUtils.getJsonString("kyc_status", responseJson));
                        fetchProfile();
                    }

                    else
                    {
                        hideProgress();
                        message = AppUtils.getJsonString("message", responseJson);
                        showAlert();
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error)
            {
                hideProgress();
                message = "";
                showAlert();
            }
        });
    }

    /**
     * Copies the profile's user_data and user_details into the session prefs (kyc_status as
     * "kycstatus" and role as "roleid", as check_login does), then opens ParentActivity. The
     * dashboard opens also when the profile cannot be read.
     */
    public void fetchProfile()
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "myprofile");
        param.put("admin_id", "10001");
        param.put("userid", session.readString("userid"));
        param.put("deviceid", AppUtils.deviceId == null ? "" : AppUtils.deviceId);
        param.put("parent", session.readString("parent"));
        param.put("roleid", session.readString("roleid"));
        param.put("token", session.readString("token"));
        param.put("appversion", "1.0.3");
        param.put("appversioncode", AppUtils.appVersionCode);
        param.put("eDevice", "ANDROID");

        ApiClient.getService().postParams(param).enqueue(new retrofit2.Callback<Object>()
        {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response)
            {
                try
                {
                    responseJson = ApiClient.getGson().toJson(response.body());
                    JSONArray profile = new JSONArray(responseJson);
                    for (int i = 0; i < profile.length(); i++)
                    {
                        storeAll(profile.getJSONObject(i).getJSONArray("user_data"));
                        storeAll(profile.getJSONObject(i).getJSONArray("user_details"));
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
                openDashboard();
            }

            @Override
            public void onFailure(retrofit2.Call<Object> call, Throwable error)
            {
                openDashboard();
            }
        });
    }

    private void storeAll(JSONArray rows) throws Exception
    {
        for (int j = 0; j < rows.length(); j++)
        {
            JSONObject row = rows.getJSONObject(j);
            Iterator<String> keys = row.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                String name = key.equals("kyc_status") ? "kycstatus" : key.equals("role") ? "roleid" : key;
                session.writeString(name, row.getString(key));
            }
        }
    }

    private void openDashboard()
    {
        hideProgress();
        if (getActivity() == null)
        {
            return;
        }
        startActivity(new Intent(getActivity(), ParentActivity.class));
        getActivity().finish();
    }

    public void showAlert()
    {
        alertDialog = new ErrorDialog(getActivity());
        if (message != null && message.length() > 0)
        {
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
        }

        else
        {
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Connectivity Issue Please Check Your Internet");
        }
        alertDialog.setOkButtonText("OK");
        alertDialog.setOnOkListener(new Task()
        {
            @Override
            public void execute()
            {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.sign_in_form, container, false);

        session = new PrefsManager(getActivity());

        phoneField = (Edittext_ipay) v.findViewById(R.id.et_phone_number);
        passwordField = (Edittext_ipay) v.findViewById(R.id.etpassword1);
        phoneLayout = (TextInputLayout) v.findViewById(R.id.et_phone_number_layout);
        passwordLayout = (TextInputLayout) v.findViewById(R.id.etpassword1layout);
        signInText = (TextView) v.findViewById(R.id.tv_continue);

        // The number picked from the phone-number hint before this view existed.
        phoneField.setText(SignInSignUp.phoneNumber);

        phoneField.addTextChangedListener(new FieldTextWatcher(phoneLayout));
        passwordField.addTextChangedListener(new FieldTextWatcher(passwordLayout));

        signInText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (phoneField.getText().toString().equals(""))
                {
                    phoneLayout.setError("Enter Mobile Number");
                }

                else if (phoneField.getText().toString().length() < 10)
                {
                    phoneLayout.setError("Invalid Mobile");
                }

                else if (passwordField.getText().toString().equals(""))
                {
                    passwordLayout.setError("Enter Password");
                }

                else
                {
                    signIn();
                }
            }
        });

        createAccountLayout = (LinearLayout) v.findViewById(R.id.create_account_layout);
        createAccountLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                android.support.v4.app.Fragment fragment = new SignInFragment2();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.your_placeholder, fragment);
                fragmentTransaction.commit();
            }
        });
        return v;
    }

    /** Clears a field's error once it has text again. */
    private class FieldTextWatcher implements TextWatcher
    {
        private TextInputLayout layout;

        private FieldTextWatcher(TextInputLayout layout)
        {
            this.layout = layout;
        }

        public void afterTextChanged(Editable editable)
        {
            if (editable.toString().length() > 0)
            {
                layout.setError(null);
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
    }
}
