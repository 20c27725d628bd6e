package com.telvelin.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.telvelin.BackNavigationActivity;
import com.telvelin.ParentActivity;
import com.telvelin.R;
import com.telvelin.ServiceProviderActivity;
import com.telvelin.StockTransferHistoryActivity;
import com.telvelin.TestBackend;
import com.telvelin.fragment.ChangePasswordFragment;
import com.telvelin.fragment.SecuritySettingsFragment;
import com.telvelin.network.AppUtils;
import com.telvelin.network.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The persistent quick panel (PersistentNotification) the dashboard posts after its first load,
 * its buttons' routes, and the security settings that switch it (SecuritySettingsFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPanelTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Notification panel() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(PersistentNotification.notificationId);
    }

    /** The dashboard after its menu has loaded, and the panel it posted, as the status bar shows it. */
    private static View dashboardPanel() throws Exception {
        final ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        final RecyclerView menu = parent.findViewById(R.id.list);
        TestBackend.waitFor(() -> menu.getAdapter() != null && panel() != null);
        return panel().contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    /** The screen a panel button opens. */
    private static Intent tap(View panel, int button) {
        panel.findViewById(button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }


    @Test
    public void retailersPanelShowsItsRechargeServicesAndOpensTheRechargeScreen() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        View panel = dashboardPanel();
        // The dashboard's "Recharges" group holds Mobile (PREPAID) and DTH.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rechargeLayout).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.dthLayout).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.stockTransferLayout).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.electricity).getVisibility());

        Intent recharge = tap(panel, R.id.rechargeLayout);
        assertEquals(ParentActivity.class.getName(), recharge.getComponent().getClassName());
        ParentActivity routed = Robolectric.buildActivity(ParentActivity.class, recharge).setup().get();
        Intent provider = TestBackend.started(routed, ServiceProviderActivity.class);
        assertEquals("PREPAID", provider.getStringExtra("type"));
        assertEquals("Recharges", provider.getStringExtra("Selectedservice"));
    }

    @Test
    public void distributorsPanelShowsTheStockButtonsOnly() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        View panel = dashboardPanel();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.stockTransferLayout).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.transferReportLayout).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.rechargeLayout).getVisibility());

        Intent report = tap(panel, R.id.transferReportLayout);
        assertEquals(StockTransferHistoryActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("yes", report.getStringExtra("notification"));
    }

    @Test
    public void securitySettingsSwitchThePanelOffAndOnAndOpenTheChangePassword() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        dashboardPanel();
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.findViewById(R.id.menu_profile).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        parent.findViewById(R.id.profile_settings).performClick();
        BackNavigationActivity host = Robolectric.buildActivity(BackNavigationActivity.class,
                TestBackend.started(parent, BackNavigationActivity.class)).setup().get();
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof SecuritySettingsFragment);

        SwitchCompat notif = host.findViewById(R.id.switch_show_notif);
        assertTrue(notif.isChecked());
        notif.setChecked(false);
        assertNull(panel());
        assertFalse(PrefsManager.readBoolean(AppUtils.persistentNotificationKey));
        notif.setChecked(true);
        assertTrue(panel() != null);
        assertTrue(PrefsManager.readBoolean(AppUtils.persistentNotificationKey));

        ((SwitchCompat) host.findViewById(R.id.rl_contactswitch)).setChecked(true);
        assertTrue(PrefsManager.readBoolean(AppUtils.contactsButtonKey));

        host.findViewById(R.id.change_password).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChangePasswordFragment);
    }
}
