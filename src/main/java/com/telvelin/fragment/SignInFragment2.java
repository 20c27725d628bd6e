/*
 * Sign-up form with phone, full name and password fields. onCreateView inflates the form, then
 * either requests location permission or, if fine location is already granted, creates an
 * f.a.a.b_2 and calls its a(). It logs the device model, the telephony device id and the device
 * accounts, and prefills the name from SignInSignUp.credentialName. The continue text validates
 * the fields in order and marks the first failure on its TextInputLayout, and FieldTextWatcher
 * clears that error once the field gets text again. A Credential returned to onActivityResult with
 * request code 101 fills the phone and name fields, and the already-account row swaps in
 * SignInFragment.
 */
package com.telvelin.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.SignInSignUp;
import com.telvelin.Views.Edittext_ipay;
import com.google.android.gms.auth.api.credentials.Credential;

import java.util.regex.Pattern;

public class SignInFragment2 extends android.support.v4.app.Fragment implements f.a.a.b_2.a_2
{
    /**
     * Static, so all instances share them and they refer to the fields of the view inflated last;
     * onActivityResult writes through them.
     */
    public static Edittext_ipay phoneField, nameField, passwordField;

    String deviceModel;
    String imei;
    LinearLayout alreadyAccountLayout;
    TextInputLayout phoneLayout, nameLayout, passwordLayout;
    TextView continueText;
    /**
     * Passes this fragment as the listener, so results come back through a(f.a.a.a_2) below.
     */
    private void requestLocation()
    {
        f.a.a.b_2 locationHelper = new f.a.a.b_2(getActivity(), this);
        locationHelper.a();
    }
    /**
     * Only logs the three fields of the result; nothing in the form is updated.
     */
    @Override
    public void a(f.a.a.a_2 result)
    {
        Log.d("adlocationlat",""+result.a);
        Log.d("adlocationlong",""+result.b);
        Log.d("adlocationaddress",""+result.c);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is also used for the permission request in onCreateView; here only
        // RESULT_OK is handled, and other result codes fall through the switch.
        if (requestCode == 101)
        {
            switch (resultCode) {
                case Activity.RESULT_OK:
                {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    credential.getId();

                    // replace removes every "+91" in the id, not just a leading one; for example
                    // "+9112345678" becomes "12345678", while an id without it is used unchanged.
                    if (credential.getId().contains("+91"))
                    {
                        phoneField.setText(credential.getId().replace("+91",""));
                    }
                    else
                    {
                        phoneField.setText(credential.getId());
                    }

                    nameField.setText(credential.getName());

                }
                break;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.sign_in, container, false);
        phoneField = (Edittext_ipay) v.findViewById(R.id.et_phone_number);
        nameField = (Edittext_ipay) v.findViewById(R.id.et_user_name);
        passwordField = (Edittext_ipay) v.findViewById(R.id.etpassword1);

        phoneLayout = (TextInputLayout)v.findViewById(R.id.et_phone_number_layout);
        nameLayout = (TextInputLayout) v.findViewById(R.id.et_user_namelayout);
        passwordLayout = (TextInputLayout) v.findViewById(R.id.etpassword1layout);
        continueText = (TextView) v.findViewById(R.id.tv_continue);

        // imei starts as an empty string so it has a value even when reading the device id fails.
        imei = new String();
        deviceModel = Build.MODEL;
        Log.d("devicemodel",""+deviceModel);

        // Location is started at once only if fine location is already granted; otherwise
        // onRequestPermissionsResult starts it after the user answers.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // Permission is not granted
            requestPermissions(new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }

        else
        {
            // Permission has already been granted
            requestLocation();
        }

        try
        {
            //simcard Read
            TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            mngr.getLine1Number();
            // Without the phone-state permission this throws SecurityException, which the catch
            // below prints, leaving imei empty.
            imei = mngr.getDeviceId();
            Log.d("imedvalue",""+imei);
        }

        catch (SecurityException e)
        {
            e.printStackTrace();
        }

        try
        {
            //Email Read
            Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
            // Every account is logged, and each name is matched against the platform's e-mail
            // address pattern.
            Account[] accounts = AccountManager.get(getActivity()).getAccounts();

            for (Account account : accounts)
            {
                Log.d("account",""+account);

                if (gmailPattern.matcher(account.name).matches())
                {
                    String possibleEmail = account.name;
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Any exception while reading SignInSignUp.credentialName or setting it is printed,
            // and the form still builds.
            nameField.setText(SignInSignUp.credentialName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // One watcher per field; each watcher picks the layout to clear from the id of the view it
        // was given.
        phoneField.addTextChangedListener(new FieldTextWatcher(phoneField));
        nameField.addTextChangedListener(new FieldTextWatcher(nameField));
        passwordField.addTextChangedListener(new FieldTextWatcher(passwordField));

        continueText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks stop at the first failure: empty phone, phone shorter than 10 characters,
                // empty name, then empty password. When all pass it only shows a toast; nothing is
                // sent.
                if(phoneField.getText().toString().equals(""))
                {
                    phoneLayout.setError("Enter Mobile Number");
                }

                else  if(phoneField.getText().toString().length() <10)
                {
                    phoneLayout.setError("Invalid Mobile");
                }

                else if(nameField.getText().toString().equals(""))
                {
                    nameLayout.setError("Enter Full Name");
                }

                else if (passwordField.getText().toString().equals(""))
                {
                    passwordLayout.setError("Enter Password");
                }

                else
                {
                    Toast.makeText(getActivity(),"register Process", Toast.LENGTH_SHORT).show();

                }
            }
        });

        alreadyAccountLayout = (LinearLayout) v.findViewById(R.id.already_account_layout);
        alreadyAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                android.support.v4.app.Fragment fragment = new SignInFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Custom animations apply only to operations added after this call, so it must
                // come before replace.
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out );
                // Replaces whatever fragment sits in your_placeholder, this one included, with a
                // new SignInFragment.
                fragmentTransaction.replace(R.id.your_placeholder, fragment);
                fragmentTransaction.commit();

            }
        });
        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The request code is not checked, and only the first entry, fine location, decides
        // whether location is started.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            requestLocation();
        }
    }

    private class FieldTextWatcher implements TextWatcher
    {
        private View view;

        private FieldTextWatcher(View view)
        {
            this.view = view;
        }

        public void afterTextChanged(Editable editable)
        {
            // Errors are cleared only when the field becomes non-empty; emptying it leaves any
            // current error and sets no new one.
            if(editable.toString().length()>0)
            {
                switch (view.getId())
                {
                    case R.id.et_phone_number:
                        phoneLayout.setError(null);
                        break;

                    case R.id.et_user_name:
                        nameLayout.setError(null);
                        break;

                    case R.id.etpassword1:
                        passwordLayout.setError(null);
                        break;
                }
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
    }
}
