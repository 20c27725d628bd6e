/*
 * Lets the user change their password: the apply button checks the three fields locally, then
 * changePassword posts a parameter map through ApiClient and handles the reply on a Retrofit
 * callback. A reply whose "Action" field is "1" shows a success dialog through DialogManager; any
 * other reply shows an ErrorDialog titled with the server's message, and a network failure shows a
 * generic connectivity alert. The message field carries text from the callback to showAlert and
 * showMessageDialog. The progressDialog field is created by showProgress and closed by
 * hideProgress, so hideProgress needs an earlier showProgress.
 */
package com.telvelin.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.Views.Edittext_ipay;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.ErrorDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;
import com.telvelin.network.ApiClient;
import com.telvelin.network.AppUtils;
import com.telvelin.network.DialogManager;
import com.telvelin.network.PrefsManager;

import java.util.HashMap;

public class ChangePasswordFragment extends android.support.v4.app.Fragment
{
    /**
     * Created anew by each showProgress call; hideProgress dismisses whichever instance was
     * created last.
     */
    ProgressDialog2 progressDialog;
    PrefsManager session;
    /**
     * message is written by the network callback just before showAlert or showMessageDialog reads
     * it.
     */
    String responseJson, message;
    Button_ipay applyButton;
    ErrorDialog alertDialog;
    Edittext_ipay currentPasswordField;
    Edittext_ipay newPasswordField;
    Edittext_ipay confirmPasswordField;

    private void hideProgress()
    {
        progressDialog.dismiss();
    }

    private void showProgress()
    {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage( "While Uploading");

        progressDialog.show();
    }

    public void changePassword()
    {
        // The progress dialog opens before the request is queued, and both onResponse and
        // onFailure close it first thing.
        showProgress();
        HashMap <String,String> param = new HashMap<>();
        param.put("type","changepassword");
        // admin_id, appversion and appversioncode are fixed values sent with every request, not
        // taken from the form.
        param.put("admin_id", "10001");
        // session is only created in onCreateView, so this method works only once the view exists;
        // userid, token and roleid come from the stored preferences.
        param.put("userid",session.readString("userid"));
        param.put("token",session.readString("token"));
        param.put("roleid", session.readString("roleid"));
        param.put("currentpassword",currentPasswordField.getText().toString());
        param.put("newpassword",newPasswordField.getText().toString());
        param.put("reenternewpassword",confirmPasswordField.getText().toString());
        param.put("appversion", "1.0.3");
        param.put("appversioncode", AppUtils.appVersionCode);

        // enqueue runs the call asynchronously, and Retrofit delivers onResponse or onFailure on
        // the main thread, which is why dialogs can be shown from them.
        ApiClient.getService().postParams(param).enqueue(new retrofit2.Callback<Object>()
        {
            @Override
            public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response)
            {
                try
                {
                    // Dismissing first means the progress dialog is closed even when the parsing
                    // below throws.
                    hideProgress();
                    // The body arrives as a plain Object, so it is turned back into a JSON string
                    // that AppUtils.getJsonString can read fields from by name.
                    responseJson = ApiClient.getGson().toJson(response.body());
                    message = new String();

                    Log.d("estimatereachrge", ""+responseJson);
                    String successAction = AppUtils.getJsonString("Action", responseJson);

                    // Only the exact string "1" counts as success; "0", "2" or any other value
                    // goes to the error alert.
                    if (successAction.equals("1"))
                    {
                        message = AppUtils.getJsonString("message", responseJson);
                        showMessageDialog();
                    }

                    else
                    {
                        message = AppUtils.getJsonString("message", responseJson);
                        hideProgress();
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
                // The message is cleared, so showAlert falls back to the generic connectivity
                // text.
                message = null;
                hideProgress();
                showAlert();
            }
        });
    }

    public void  showAlert()
    {
        // A non-empty server message becomes the dialog title with an empty body; a null or empty
        // one falls to the fixed "Oops" alert.
        if (message != null && message.length() > 0)
        {
            alertDialog = new ErrorDialog(getActivity());
            alertDialog.setTitle(message);
            alertDialog.setMessage("");
            alertDialog.setOkButtonText("OK");
            // The listener reads the alertDialog field when pressed, so it dismisses the alert
            // created most recently.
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

        else
        {
            alertDialog = new ErrorDialog(getActivity());
            alertDialog.setTitle("Oops");
            alertDialog.setMessage("Connectivity Issue Please Check Your Internet");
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
    }

    public void showMessageDialog()
    {
        // Success text goes through DialogManager's shared secondary dialog rather than
        // ErrorDialog; its Ok button closes that dialog.
        DialogManager.getInstance().showSecondarySuccessDialog(getActivity(), message, "", "Ok", new VoidCallback() {
            @Override
            public void onDone()
            {
                DialogManager.getInstance().dismissSecondaryDialog();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.changepassword, container, false);

        // Must exist before any click can reach changePassword, which reads the session values
        // from it.
        session = new PrefsManager(getActivity());

        currentPasswordField = (Edittext_ipay)v.findViewById(R.id.currentpasswordedittext);
        newPasswordField = (Edittext_ipay) v.findViewById(R.id.newpasswordedittext);
        confirmPasswordField = (Edittext_ipay)v.findViewById(R.id.reenternewpasswordedittext);

        applyButton = (Button_ipay) v.findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Checks run in order and stop at the first failure: empty current password, empty
                // new password, empty confirmation, then new and confirmation must match exactly,
                // so "abc1" and "abc1 " count as a mismatch. The current password is only checked
                // for being non-empty here.
                if(currentPasswordField.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Enter Current password", Toast.LENGTH_SHORT).show();
                }

                else  if (newPasswordField.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Enter New password", Toast.LENGTH_SHORT).show();
                }

                else  if (confirmPasswordField.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Confirm New password", Toast.LENGTH_SHORT).show();
                }

                else  if (newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString()))
                {
                    changePassword();
                } else
                {
                    Toast.makeText(getActivity(), "Password mismatch", Toast.LENGTH_SHORT).show();
                }


            }
        });

        return v;
    }
}
