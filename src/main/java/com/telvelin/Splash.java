/*
 * Decides where the app goes at launch. With a network up, it forwards to SignInSignUp, but on
 * Android 6.0 and later only once the checked runtime permissions are granted or the user has
 * declined a rationale for good. onCreate makes this decision once, and onResume registers the
 * activity so onNetworkConnectionChanged repeats it when connectivity changes. Missing permissions
 * are requested with code 200; onRequestPermissionsResult then forwards the user or shows a bottom
 * sheet whose confirm button asks again. With no network, only a toast appears and the activity
 * stays.
 */
package com.telvelin;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.Views.Button_ipay;
import com.telvelin.network.PrefsManager;

public class Splash extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    /**
     * Bottom sheet holding the permission explanation; it is built hidden in onCreate and shown
     * only from onRequestPermissionsResult.
     */
    BottomSheetDialog progressDialog;
    Button_ipay confirmButton;
    View permissionView;


    /**
     * True only when fine location, accounts, call phone and phone state are all granted; coarse
     * location and camera are never checked, so they do not affect the result.
     */
    private boolean hasPermissions() {
        int res;

        res = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        int fineLocationPerm = ContextCompat.checkSelfPermission(getApplicationContext(), GET_ACCOUNTS);
        int getAccount = ContextCompat.checkSelfPermission(getApplicationContext(), CALL_PHONE);
        int callPhonePerm = ContextCompat.checkSelfPermission(getApplicationContext(), READ_PHONE_STATE);
        return res == PackageManager.PERMISSION_GRANTED && fineLocationPerm == PackageManager.PERMISSION_GRANTED
                && getAccount == PackageManager.PERMISSION_GRANTED &&
                callPhonePerm == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Asks for five permissions under code 200, the only code onRequestPermissionsResult handles;
     * that handler reads results by position, so this order matters.
     */
    private void requestAppPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, GET_ACCOUNTS, CALL_PHONE, READ_PHONE_STATE, ACCESS_COARSE_LOCATION}, 200);
    }


    public void showPermissionDialog(BottomSheetDialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }


    /**
     * Repeats the decision made at the end of onCreate whenever a connectivity change is reported,
     * so a user who regains a network while on the splash is forwarded without restarting.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            // Below Android 6.0 permissions are granted at install, so no runtime check is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent intent = new Intent(Splash.this, SignInSignUp.class);
                startActivity(intent);
                finish();
            } else {
                if (!hasPermissions()) {
                    // Returning leaves the splash on screen; from here, navigation happens in
                    // onRequestPermissionsResult.
                    requestAppPermissions();
                    return;
                }
                else
                {
                    Intent intent = new Intent(Splash.this, SignInSignUp.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            showNoInternetToast();
        }
    }
    /**
     * A null NetworkInfo, as when no network is active, counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public void showNoInternetToast() {
        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splachscreen);

        Log.d("Splashcall","calll");

        // Built once here and reused for every rationale prompt.
        progressDialog = new BottomSheetDialog(this);
        permissionView = getLayoutInflater().inflate(R.layout.permissionfile, null);
        progressDialog.setContentView(permissionView);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.hide();

        PrefsManager sessionManager = new PrefsManager(this);

        confirmButton = permissionView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();

                // Re-asks under the same code 200 but with a different array: camera takes index 1
                // in place of accounts, and coarse location is absent. The result handler reads by
                // index, so its index-1 check then reflects camera.
                requestPermissions(new String[]{ACCESS_FINE_LOCATION, CAMERA, CALL_PHONE, READ_PHONE_STATE}, 200);
            }
        });
        //request for particular permissions of application
        if (isNetworkAvailable()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent intent = new Intent(Splash.this, SignInSignUp.class);
                startActivity(intent);
                finish();
            } else {
                if (!hasPermissions()) {
                    requestAppPermissions();
                    return;
                }
                else
                {
                    Intent intent = new Intent(Splash.this, SignInSignUp.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            showNoInternetToast();
        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // An empty result array, which the platform delivers when the request is interrupted, is
        // skipped.
        if (requestCode == 200 && grantResults.length > 0) {

            // With the array from requestAppPermissions, indexes 0, 1 and 3 are fine location,
            // accounts and phone state; index 2, call phone, is not consulted, so denying it alone
            // still lets the user through.
            boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean AccountAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean phoneStatePermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
            if (locationAccepted && AccountAccepted && phoneStatePermission) {
                Intent intent = new Intent(Splash.this, SignInSignUp.class);

                startActivity(intent);
                finish();

            } else {

                // A pending rationale for fine location or phone state brings back the explanation
                // sheet; when neither wants one, as after a permanent denial, the user is
                // forwarded anyway rather than left on the splash.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                        showPermissionDialog(progressDialog);
                    } else if (shouldShowRequestPermissionRationale(READ_PHONE_STATE)) {
                        showPermissionDialog(progressDialog);
                    } else {
                        Intent intent = new Intent(Splash.this, SignInSignUp.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Not reached from this activity's own requests, which are made only on
                    // Android 6.0 and later.
                    return;
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
    }
}
