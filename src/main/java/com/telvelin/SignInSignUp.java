package com.telvelin;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.t;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telvelin.fragment.SignInFragment;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.d_2;
import com.google.android.gms.location.e_2;

public class SignInSignUp extends AppCompatActivity implements f.a.a.b_2.a_2, f_2.b_2, f_2.c_2, d_2
{
    private Location lastLocation;
    public static String phoneNumber=""; //Will hold the dialog's phone number
    public static String credentialPassword="";
    private f_2 apiClient;
    private f_2 hintClient;


    //Handles the hint picker and location settings results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //If the phone number hint picker was successful
        if (requestCode == 101 && resultCode == RESULT_OK)
        {

            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential"); //Grab the returned credential
            credential.k();
            if(credential.k().contains("+91"))
            {
            }
            // Every "+91" is removed, not just a leading one, so "+911234567890" becomes
            // "1234567890". Other country codes stay in the number.
            phoneNumber= credential.k().replace("+91","");
            // The static field must already hold the fragment's view by the time the picker
            // returns. The fragment is added in onCreate after the picker is launched.
            SignInFragment.phoneField.setText(phoneNumber);

            credentialPassword = credential.m();

        }

        // Request code 1 matches the settings resolution in fetchLocation. Accepting and declining
        // both re-run fetchLocation, which checks the settings again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                fetchLocation();
            } else if (resultCode == RESULT_CANCELED) {
                fetchLocation();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        apiClient.a((android.support.v4.app.i) this);
        apiClient.d();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


            // This runs on every resume. fetchLocation does nothing until its guard passes, so
            // calls made before the client is ready have no effect.
            fetchLocation();




    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        buildApiClient(); //Build Google API client
        requestPhoneHint(); //Get phoneNumber from dialog
        f.a.a.b_2 locationHelper=new f.a.a.b_2(this, this);
        locationHelper.a();
        SignInFragment fragment = new SignInFragment();
        t fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.your_placeholder, fragment);
        fragmentTransaction.a();
    }

    @Override
    public void a(f.a.a.a_2 locationResult) {
        Log.d("locationlatittude", "" + locationResult.a);
        Log.d("locationlongitude", "" + locationResult.b);
        if (locationResult != null)
        {
            Log.d("locget", "getloc");
            AppState.getInstance().setLatitude(String.valueOf(locationResult.a));
            AppState.getInstance().setLongitude(String.valueOf(locationResult.b));

        } else {
            Log.d("locnotget", "getloc");
        }
    }


    @Override
    public void a(Location location) {
    }

    @Override
    public void a(com.f.b.a.d.b_2 connectionResult) {

    }


    //Shows the phone number picker dialog
    private void requestPhoneHint()
    {
        // Any failure while building or launching the picker is only printed, and sign-in
        // continues without a suggested number.
        try

        {

        HintRequest.a_2  hintRequestBuilder = new HintRequest.a_2();
        hintRequestBuilder.a(true);
        HintRequest hintRequest = hintRequestBuilder.a();

            f_2.a_2 apiClientBuilder = new f_2.a_2(this);
        apiClientBuilder.a(com.f.b.a.a.a.a_2.e);

        apiClientBuilder.a(this, 1, new f_2.c_2() {
            @Override
            public void a(com.f.b.a.d.b_2 connectionResult) {

            }


        });

        hintClient = apiClientBuilder.a();

        PendingIntent phoneIntent = com.f.b.a.a.a.a_2.g.a(hintClient, hintRequest);

        // The result comes back to onActivityResult under request code 101.
        startIntentSenderForResult(phoneIntent.getIntentSender(), 101, null, 0, 0, 0);



        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /********************************
     *  GOOGLE LOCATION HANDLERS
     ********************************/

    @Override
    public void j(Bundle bundle)
    {
        fetchLocation();
    }

    @Override
    public void l(int i)
    {

    }

    /**
     * Build Google API client
     */
    private synchronized void buildApiClient()
    {
        f_2.a_2 builder = new f_2.a_2(this);
        builder.a(this, 0 , (f_2.c_2) this);
        builder.a((f_2.b_2) this);
        builder.a((f_2.c_2) this);
        builder.a((com.google.android.gms.common.api.a_2) e_2.c);
        apiClient = builder.a();
        apiClient.c();
    }


    public void fetchLocation()
    {

        // The method returns without action unless apiClient exists, g() is true and fine location
        // permission is granted.
        if(apiClient!=null && apiClient.g() && android.support.v4.content.b_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            e_2.d.a(apiClient);
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.b(1000);
            mLocationRequest.a(1000);
            mLocationRequest.e(100);
            com.google.android.gms.location.f_2.a_2 builder = new com.google.android.gms.location.f_2.a_2();
            builder.a(mLocationRequest);
            builder.a(true);


            e_2.d.a(apiClient, mLocationRequest, this);

            e_2.e.a(apiClient, builder.a()).a(new com.google.android.gms.common.api.l<com.google.android.gms.location.g_2>() {

                @Override
                public void a(com.google.android.gms.location.g_2 locationSettingsResult) {
                    final Status status = locationSettingsResult.e();
                    // Any status code other than 0 or 6 is ignored.
                    switch (status.h()) {
                        case 0:
                            // Location settings are already satisfied
                            final int permissionLocation = android.support.v4.content.b_2.a(SignInSignUp.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION);
                            Log.d("perloc", "" + permissionLocation);
                            if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                lastLocation = e_2.d.a(apiClient);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {


                                }else
                                {
                                   Log.d("getmylocation","getmylocation");
                                }
                            }
                            break;
                        case 6:
                            // Settings need a change the user can resolve; ask for it
                            try {
                                // If the resolution cannot start, the exception is swallowed and
                                // no location is taken.
                                status.a(SignInSignUp.this, 1);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });

        }
    }




}
