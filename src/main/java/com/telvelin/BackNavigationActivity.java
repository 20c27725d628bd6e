/*
 * Hosts one of three full-screen fragments, chosen by the "view_type" intent extra, in a single
 * container under a toolbar whose title is set per screen and whose colors come from saved
 * preferences. For the two beneficiary screens, onCreate copies the transfer-related extras into a
 * Bundle that becomes the fragment's arguments. While resumed, the activity registers with
 * AppController for connectivity changes. Losing the connection shows a snackbar whose RETRY
 * action re-checks the network. Both the Up arrow and the Back key go through onBackPressed.
 */
package com.telvelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.Utils.AppController;
import com.telvelin.Utils.ConnectivityReceiver;
import com.telvelin.fragment.AddBeneficiaryFragment;
import com.telvelin.fragment.AddBeneficiaryFragment2;
import com.telvelin.fragment.SecuritySettingsFragment;
import com.telvelin.network.PrefsManager;

public class BackNavigationActivity extends AppCompatActivity implements com.telvelin.api.Marker, ConnectivityReceiver.ConnectivityListener {
    Fragment currentFragment;
    Toolbar toolbar;
    TextView titleView;
    String viewType;
    /**
     * Filled from the intent extras in onCreate and handed to whichever beneficiary fragment is
     * created.
     */
    Bundle args;
    RelativeLayout coordinatorLayout;


    /**
     * Created in onCreate before applyColors runs, which depends on it.
     */
    PrefsManager settings;
    private FragmentManager fragmentManager;
    private BaseHost backHandler;

    /**
     * The "fontcolor" value sets the title color and the "color" value sets the toolbar
     * background; a stored value equal to "color" leaves the toolbar background from the layout.
     * Color.parseColor throws on text it cannot parse, and the catch swallows it, so a bad font
     * color also skips the toolbar color that follows.
     */
    void applyColors() {
        try {
            String light_shadow;
            String strong_color_shadow;
            light_shadow = settings.readString("color");
            strong_color_shadow = settings.readString("fontcolor");
            titleView.setTextColor(Color.parseColor(strong_color_shadow));
            if (light_shadow.equals("color")) {

            } else {
                toolbar.setBackgroundColor(Color.parseColor(light_shadow));
            }
        } catch (Exception e) {

        }
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection reacts; regaining it does nothing here.
        if (isConnected) return;
        showNoInternetSnackbar();
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void showNoInternetSnackbar() {
        // LENGTH_INDEFINITE keeps the bar up until its action is tapped; it is anchored to the
        // layout looked up in onCreate.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("RETRY", new RetryClickListener());
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // With no handler, or one that is not active, the default behaviour pops the back stack or
        // closes the screen.
        if (null != backHandler && backHandler.isActive())
            finish();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_navigation);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        View view = findViewById(R.id.view);
        setSupportActionBar(toolbar);
        // The Up arrow is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        args = new Bundle();
        fragmentManager = getSupportFragmentManager();
        Intent i = getIntent();
        // Any value other than the three handled below leaves the container empty, but the colors
        // are still applied.
        viewType = i.getStringExtra("view_type");
        coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        toolbar.setVisibility(View.VISIBLE);
        settings = new PrefsManager(BackNavigationActivity.this);
        // A re-created screen keeps the fragment that the system restored.
        boolean restored = savedInstanceState != null && fragmentManager.findFragmentById(R.id.fragment_container) != null;
        if (viewType.equals("new_beneficiary")) {
            // Without extras, neither the title nor a fragment is set on this screen.
            if (getIntent().getExtras() != null) {

                try {
                    // A missing "type" extra makes getStringExtra return null, and equals then
                    // throws; the catch logs it and the extras are still copied below.
                    if (getIntent().getStringExtra("type").equals("transfer")) {
                        titleView.setText("Fund Transfer");

                    } else {
                        titleView.setText("Add New Beneficiary");

                    }

                } catch (Exception e) {
                    Log.e("Error ", "Error    " + e.toString());
                }

                args.putString("type", getIntent().getStringExtra("type"));
                args.putString("totalamount", getIntent().getStringExtra("totalamount"));
                args.putString("remaininglimit", getIntent().getStringExtra("remaininglimit"));
                args.putString("moneytype", getIntent().getStringExtra("moneytype"));
                args.putString("mobile", getIntent().getStringExtra("mobile"));
                // A restored fragment keeps the arguments it was created with, so the new Bundle
                // is only used for a fresh fragment.
                if (!restored) {
                    currentFragment = new AddBeneficiaryFragment2();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    currentFragment.setArguments(args);
                    fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                    fragmentTransaction.commit();
                }
            }
        } else if (viewType.equals("new_beneficiaryNew")) {
            // Same flow as the branch above, but it creates AddBeneficiaryFragment.
            if (getIntent().getExtras() != null) {

                try {
                    if (getIntent().getStringExtra("type").equals("transfer")) {
                        titleView.setText("Fund Transfer");

                    } else {
                        titleView.setText("Add New Beneficiary");

                    }

                } catch (Exception e) {
                    Log.e("Error ", "Error    " + e.toString());
                }

                args.putString("type", getIntent().getStringExtra("type"));
                args.putString("totalamount", getIntent().getStringExtra("totalamount"));
                args.putString("remaininglimit", getIntent().getStringExtra("remaininglimit"));
                args.putString("moneytype", getIntent().getStringExtra("moneytype"));
                args.putString("mobile", getIntent().getStringExtra("mobile"));
                if (!restored) {
                    currentFragment = new AddBeneficiaryFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    currentFragment.setArguments(args);
                    fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                    fragmentTransaction.commit();
                }
            }
        } else if (viewType.equals("security_setting")) {

            titleView.setText("Security & Settings");
            if (!restored) {
                currentFragment = new SecuritySettingsFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                fragmentTransaction.commit();
            }

        }
        // Runs last so that the preferences and the toolbar views already exist.
        applyColors();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so connectivity changes reach this screen while it is in
        // front.
        AppController.getInstance().setConnectivityListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the Up navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * Checks the network at the time of the tap; if it is still offline, a fresh snackbar is
     * shown, because the tapped one is dismissed by its action.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) return;
            showNoInternetSnackbar();
        }
    }
}
