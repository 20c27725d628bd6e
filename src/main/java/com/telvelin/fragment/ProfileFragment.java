package com.telvelin.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.BackNavigationActivity;
import com.telvelin.DashboardFragment;
import com.telvelin.R;
import com.telvelin.SignInSignUp;
import com.telvelin.Utils.PersistentNotification;
import com.telvelin.Views.FontBoldTextView;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;

/**
 * The Profile tab: the signed-in member's details as the sign-in and the profile request stored
 * them, with My Account (business details), Security & Settings and Logout.
 */
public class ProfileFragment extends android.support.v4.app.Fragment
{
    PrefsManager session;
    FontBoldTextView nameText;
    FontTextView roleText, mobileText, emailText, shopText, addressText, kycText;
    FontTextView myAccountText, settingsText, logoutText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        session = new PrefsManager(getActivity());

        nameText = (FontBoldTextView) v.findViewById(R.id.profile_name);
        roleText = (FontTextView) v.findViewById(R.id.profile_role);
        mobileText = (FontTextView) v.findViewById(R.id.profile_mobile);
        emailText = (FontTextView) v.findViewById(R.id.profile_email);
        shopText = (FontTextView) v.findViewById(R.id.profile_shop);
        addressText = (FontTextView) v.findViewById(R.id.profile_address);
        kycText = (FontTextView) v.findViewById(R.id.profile_kyc);
        myAccountText = (FontTextView) v.findViewById(R.id.profile_my_account);
        settingsText = (FontTextView) v.findViewById(R.id.profile_settings);
        logoutText = (FontTextView) v.findViewById(R.id.profile_logout);

        nameText.setText(session.readString("name"));
        // Shows "userid-rolename", for example "1234-Retailer", as the dashboard does.
        roleText.setText(session.readString("userid") + "-" + session.readString("rolename"));
        mobileText.setText(session.readString("mobile"));
        emailText.setText(session.readString("email"));
        shopText.setText(session.readString("shop_name"));
        addressText.setText(session.readString("business_address") + " " + session.readString("business_city") + " "
                + session.readString("business_state") + " " + session.readString("business_pincode"));
        // "0" is the pending KYC that the dashboard asks to update.
        kycText.setText(session.readString("kycstatus").equals("0") ? "KYC : Pending" : "KYC : Verified");

        myAccountText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // My Account opens the dashboard's way: the states, then the profile, then
                // MyAccounts (DashboardFragment.loadCircles). The dashboard is added detached, so
                // it runs that chain without building its page.
                DashboardFragment dashboard = (DashboardFragment) getChildFragmentManager().findFragmentByTag("dashboard");
                if (dashboard == null)
                {
                    dashboard = new DashboardFragment();
                    getChildFragmentManager().beginTransaction().add(dashboard, "dashboard").detach(dashboard).commitNow();
                }
                dashboard.loadCircles();
            }
        });

        settingsText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(getActivity(), BackNavigationActivity.class).putExtra("view_type", "security_setting"));
            }
        });

        logoutText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showLogoutDialog();
            }
        });
        return v;
    }

    /**
     * OK clears the dashboard cache and the login mark and removes the persistent notification,
     * then returns to the sign-in screen.
     */
    public void showLogoutDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(getString(R.string.description_sure_exit_game));
        alertDialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                session.writeString("dashboardcall", "");
                session.writeString("logincheck", "");
                session.writeInt("counter", 0);
                NotificationManagerCompat.from(getActivity()).cancel(PersistentNotification.notificationId);

                startActivity(new Intent(getActivity(), SignInSignUp.class));
                getActivity().finish();
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }
}
