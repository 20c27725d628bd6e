/*
 * Hosts the sign-in screen: it places a SignInFragment, offers the device's phone number through
 * the Credentials API hint picker, and tracks location with a location-services GoogleApiClient.
 * onCreate builds and connects the location client, launches the picker, creates f.a.a.b_2 with
 * this activity and calls its a(). onActivityResult copies the picked number into the fragment's
 * phone field. fetchLocation runs on connect, on every resume and after the location-settings
 * dialog, and does nothing until the client is connected and fine location is granted. The values
 * that reach the a method are saved to AppState as strings.
 */
package com.telvelin;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.telvelin.fragment.SignInFragment;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class SignInSignUp extends AppCompatActivity implements f.a.a.b_2.a_2, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    private Location lastLocation;
    /**
     * Static so other classes can read the picker result; it stays empty until a number is picked.
     */
    public static String phoneNumber=""; //Will hold the dialog's phone number
    public static String credentialName="";
    /**
     * apiClient serves the location calls and hintClient serves only the phone number picker, each
     * under its own auto-manage ID.
     */
    private GoogleApiClient apiClient;
    private GoogleApiClient hintClient;


    //Handles the hint picker and location settings results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //If the phone number hint picker was successful
        if (requestCode == 101 && resultCode == RESULT_OK)
        {

            // Request code 101 matches the one used in requestPhoneHint; the picked Credential
            // comes back as a parcelable extra under the Credentials API key.
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential"); //Grab the returned credential
            credential.getId();
            if(credential.getId().contains("+91"))
            {
            }
            // Every occurrence of +91 is removed, so +911234567890 becomes 1234567890; an ID
            // without it is used unchanged.
            phoneNumber= credential.getId().replace("+91","");
            // Writes into SignInFragment's static phoneField, so that field must already hold the
            // fragment's view when the picker returns.
            SignInFragment.phoneField.setText(phoneNumber);

            credentialName = credential.getName();

        }

        // Request code 1 comes from the settings resolution in fetchLocation; success and cancel
        // both call fetchLocation again, which shows the resolution again if the settings still
        // need a change.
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
        // The client was built with enableAutoManage, so it is released from auto-management
        // before the explicit disconnect.
        apiClient.stopAutoManage((android.support.v4.app.FragmentActivity) this);
        apiClient.disconnect();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


            // Called on every resume; until the client has connected, the guard in fetchLocation
            // makes this call do nothing, and onConnected makes the first real call.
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
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment replaces whatever occupies your_placeholder; commit schedules the
        // transaction rather than running it at once.
        fragmentTransaction.replace(R.id.your_placeholder, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void a(f.a.a.a_2 locationResult) {
        Log.d("locationlatittude", "" + locationResult.a);
        Log.d("locationlongitude", "" + locationResult.b);
        if (locationResult != null)
        {
            Log.d("locget", "getloc");
            // The a field is stored as the latitude and b as the longitude, each converted with
            // String.valueOf.
            AppState.getInstance().setLatitude(String.valueOf(locationResult.a));
            AppState.getInstance().setLongitude(String.valueOf(locationResult.b));

        } else {
            Log.d("locnotget", "getloc");
        }
    }


    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }


    //Shows the phone number picker dialog
    private void requestPhoneHint()
    {
        try

        {

        HintRequest.Builder  hintRequestBuilder = new HintRequest.Builder();
        // Asks the picker to offer phone numbers as the identifier type.
        hintRequestBuilder.setPhoneNumberIdentifierSupported(true);
        HintRequest hintRequest = hintRequestBuilder.build();

            GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        apiClientBuilder.addApi(com.google.android.gms.auth.api.Auth.CREDENTIALS_API);

        // Auto-manage ID 1 keeps this client apart from apiClient, which uses ID 0; one activity
        // cannot auto-manage two clients under the same ID.
        apiClientBuilder.enableAutoManage(this, 1, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

            }


        });

        hintClient = apiClientBuilder.build();

        PendingIntent phoneIntent = com.google.android.gms.auth.api.Auth.CredentialsApi.getHintPickerIntent(hintClient, hintRequest);

        // The result returns through onActivityResult with request code 101; if the launch fails,
        // the exception is printed and the phone field stays empty.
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
    public void onConnected(Bundle connectionHint)
    {
        fetchLocation();
    }

    @Override
    public void onConnectionSuspended(int cause)
    {

    }

    /**
     * Build Google API client
     */
    private synchronized void buildApiClient()
    {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // enableAutoManage ties the connection to the activity lifecycle and routes failures to
        // this activity's onConnectionFailed, which ignores them.
        builder.enableAutoManage(this, 0 , (GoogleApiClient.OnConnectionFailedListener) this);
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
        builder.addApi((com.google.android.gms.common.api.Api) LocationServices.API);
        apiClient = builder.build();
        // Connecting runs in the background; onConnected follows and makes the first real
        // fetchLocation call.
        apiClient.connect();
    }


    public void fetchLocation()
    {

        // The method returns without action unless apiClient exists, is connected and fine location
        // permission is granted.
        if(apiClient!=null && apiClient.isConnected() && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            LocationServices.FusedLocationApi.getLastLocation(apiClient);
            LocationRequest mLocationRequest = new LocationRequest();
            // Updates are requested every 1000 ms at high accuracy, and the same request is used
            // for the settings check below.
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            com.google.android.gms.location.LocationSettingsRequest.Builder builder = new com.google.android.gms.location.LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            // setAlwaysShow(true) shows the settings dialog without a never option.
            builder.setAlwaysShow(true);


            // Updates go to onLocationChanged for as long as the client stays connected.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, this);

            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.LocationSettingsResult>() {

                @Override
                public void onResult(com.google.android.gms.location.LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case 0:
                            // Location settings are already satisfied
                            final int permissionLocation = android.support.v4.content.ContextCompat.checkSelfPermission(SignInSignUp.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION);
                            Log.d("perloc", "" + permissionLocation);
                            if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                // Stores the most recent fix the fused provider holds, which can
                                // be null when none is known yet.
                                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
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
                                // Request code 1 sends the outcome of the settings dialog to
                                // onActivityResult, which calls fetchLocation again; a failure to
                                // send is ignored.
                                status.startResolutionForResult(SignInSignUp.this, 1);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });

        }
    }




}
