package com.telvelin.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.BackNavigationActivity;
import com.telvelin.R;
import com.telvelin.Utils.PersistentNotification;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

/**
 * Settings screen that keeps the notification and contact toggles in PrefsManager, holds a hidden
 * OTP bottom sheet and opens the password change screen.
 */
public class SecuritySettingsFragment extends Fragment {

    FontTextView showNotifText, showContactText;
    TextView changePasswordText, clearDataText, otpWaitingText;
    Fragment nextFragment;
    SwitchCompat contactSwitch, notifSwitch;
    private FragmentManager fragmentManager;
    View rootView, otpSheetView;
    BottomSheetDialog otpSheet;
    Button resendOtpButton, btnConfirm;
    SwitchCompat appLockSwitch, transOtpSwitch;
    PrefsManager prefs;
    private BroadcastReceiver smsReceiver;
    /**
     * Stays "none" until a tap on the transaction OTP switch sets it. ConfirmClickListener
     * switches on this value.
     */
    String pendingAction = "none";
    int resendSeconds;
    EditText otpField;
    /**
     * transOtpActive and transOtpAction record the switch state at tap time. A checked switch maps
     * to DEACTIVATE and true.
     */
    Boolean transOtpActive;
    String transOtpAction;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.settings_activity, container, false);

        changePasswordText = rootView.findViewById(R.id.change_password);
        showNotifText = rootView.findViewById(R.id.show_notif);
        showContactText = rootView.findViewById(R.id.showcontactswitch);
        clearDataText = rootView.findViewById(R.id.clr_app_data);

        RelativeLayout rl_trans_right = (RelativeLayout) rootView.findViewById(R.id.rl_trans_right);
        RelativeLayout rl_app_lock = (RelativeLayout) rootView.findViewById(R.id.rl_app_lock);
        CardView cardViewLock = (CardView) rootView.findViewById(R.id.card_view2);

        transOtpSwitch = (SwitchCompat) rootView.findViewById(R.id.trans_otp);
        Boolean.valueOf(transOtpSwitch.isChecked());

        appLockSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_app_lock);
        notifSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_show_notif);
        contactSwitch = (SwitchCompat) rootView.findViewById(R.id.rl_contactswitch);
        Boolean.valueOf(appLockSwitch.isChecked());

        // The sheet is built once per view creation and starts hidden. Its child views are looked
        // up below so that listeners and applyFontColor can reach them.
        otpSheet = new BottomSheetDialog(getActivity());
        otpSheetView = getActivity().getLayoutInflater().inflate(R.layout.otp_bottom_sheet, null);
        otpSheet.setContentView(otpSheetView);
        otpSheet.hide();

        btnConfirm = otpSheetView.findViewById(R.id.btn_confirm);
        resendOtpButton = otpSheetView.findViewById(R.id.resend_otp);
        otpField = otpSheetView.findViewById(R.id.otp_field);
        otpWaitingText = otpSheetView.findViewById(R.id.otp_waiting);
        otpWaitingText.setVisibility(View.GONE);
        resendOtpButton.setVisibility(View.GONE);

        ((BackNavigationActivity) getActivity()).setToolbarTitle("Security & Settings");

        fragmentManager = getActivity().getSupportFragmentManager();
        prefs = new PrefsManager(getActivity());

        // Both switches are restored from prefs before their listeners are attached further down.
        // This way setChecked here does not write the prefs back or show or clear the persistent
        // notification.
        if (PrefsManager.readBoolean(AppUtils.persistentNotificationKey)) {
            notifSwitch.setChecked(true);
        } else {
            notifSwitch.setChecked(false);
        }

        if (PrefsManager.readBoolean(AppUtils.contactsButtonKey)) {
            contactSwitch.setChecked(true);
        } else {
            contactSwitch.setChecked(false);
        }

        changePasswordText.setOnClickListener(new ChangePasswordClickListener());
        transOtpSwitch.setOnClickListener(new TransOtpClickListener());
        btnConfirm.setOnClickListener(new ConfirmClickListener());
        contactSwitch.setOnCheckedChangeListener(new ContactSwitchListener());

        notifSwitch.setOnCheckedChangeListener(new NotifSwitchListener());

        getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        // Runs after every view, including the sheet's, has been bound, because the colour method
        // touches both sets.
        applyFontColor();

        return rootView;
    }

    /**
     * Exactly "#ffffff" (lower case) is swapped for black on six views and leaves the confirm and
     * resend buttons untouched. Any other non-empty value is applied to eight views. A null or
     * empty value changes nothing. An unparsable value makes the first parseColor throw, so no
     * view changes.
     */
    void applyFontColor() {
        try {
            String fontColor = prefs.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {

                if (fontColor.equals("#ffffff")) {

                    showNotifText.setTextColor(Color.parseColor("#000000"));
                    showContactText.setTextColor(Color.parseColor("#000000"));
                    changePasswordText.setTextColor(Color.parseColor("#000000"));
                    clearDataText.setTextColor(Color.parseColor("#000000"));
                    otpField.setTextColor(Color.parseColor("#000000"));
                    otpWaitingText.setTextColor(Color.parseColor("#000000"));

                } else {

                    showNotifText.setTextColor(Color.parseColor(fontColor));
                    showContactText.setTextColor(Color.parseColor(fontColor));
                    btnConfirm.setTextColor(Color.parseColor(fontColor));
                    changePasswordText.setTextColor(Color.parseColor(fontColor));
                    clearDataText.setTextColor(Color.parseColor(fontColor));
                    otpField.setTextColor(Color.parseColor(fontColor));
                    otpWaitingText.setTextColor(Color.parseColor(fontColor));
                    resendOtpButton.setTextColor(Color.parseColor(fontColor));

                }
            }
        } catch (Exception ignored) {
        }
    }

    class ContactSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The saved value follows the switch directly, with no other side effect.
            prefs.writeBoolean(AppUtils.contactsButtonKey, isChecked);
        }
    }

    class NotifSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Turning on saves the pref first and shows the persistent notification only on API 20
            // and above. Turning off uses PersistentNotification.notificationId and then clears
            // the pref.
            if (isChecked == true) {
                prefs.writeBoolean(AppUtils.persistentNotificationKey, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    PersistentNotification.showPersistentNotification(getActivity());
                }
            } else {
                android.support.v4.app.NotificationManagerCompat.from(getActivity()).cancel(PersistentNotification.notificationId);
                prefs.writeBoolean(AppUtils.persistentNotificationKey, false);
            }
        }
    }

    class TransOtpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A SwitchCompat toggles itself before click listeners run, so isChecked here reads
            // the state after this tap.
            pendingAction = "transationRight";
            if (transOtpSwitch.isChecked() == true) {
                transOtpAction = "DEACTIVATE";
                transOtpActive = true;
            } else {
                transOtpAction = "ACTIVATE";
                transOtpActive = false;
            }

        }
    }

    class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The resend countdown is reset to 30 seconds on every confirm, before pendingAction
            // is examined.
            resendSeconds = 30;
            switch (pendingAction) {

            }
        }
    }

    class ChangePasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A new ChangePasswordFragment2 is created on every tap.
            nextFragment = new ChangePasswordFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, nextFragment);
            transaction.addToBackStack("");
            transaction.commit();
        }

    }

}
