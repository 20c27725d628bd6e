package com.telvelin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvelin.network.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start path from the launcher (check_login, Splash, SignInSignUp and its sign-in form) to
 * the dashboard (ParentActivity with DashboardFragment), and the dashboard's session rules.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Waits until the activity has started the screen (skipping Play services' own intents). */

    private static TextView dialogText(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void firstStartSignsInThroughTheFormAndOpensTheDashboard() throws Exception {
        Activity launcher = Robolectric.buildActivity(check_login.class).setup().get();
        Intent splash = TestBackend.started(launcher, Splash.class);
        assertEquals("#1565C0", TestBackend.prefs().readString("app_color"));

        Activity splashScreen = Robolectric.buildActivity(Splash.class, splash).setup().get();
        Intent signIn = TestBackend.started(splashScreen, SignInSignUp.class);
        SignInSignUp host = Robolectric.buildActivity(SignInSignUp.class, signIn).setup().get();
        TextView phone = host.findViewById(R.id.et_phone_number);
        TextView password = host.findViewById(R.id.etpassword1);

        // An empty password is refused on the form; a wrong one by the server, in a dialog.
        phone.setText(TestBackend.RETAILER);
        host.findViewById(R.id.tv_continue).performClick();
        assertEquals("Enter Password", ((TextInputLayout) host.findViewById(R.id.etpassword1layout)).getError().toString());
        password.setText("wrong");
        host.findViewById(R.id.tv_continue).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(R.id.dialog_title).length() > 0);
        assertEquals("Invalid mobile number or password", dialogText(R.id.dialog_title).getText().toString());

        password.setText(TestBackend.RETAILER_PASSWORD);
        host.findViewById(R.id.tv_continue).performClick();
        TestBackend.started(host, ParentActivity.class);
        PrefsManager prefs = TestBackend.prefs();
        assertEquals("103", prefs.readString("userid"));
        assertEquals(backend.server.store().find("users", "userid", "103").str("shop_name"), prefs.readString("shop_name"));
        assertTrue(prefs.readString("token").length() > 0);
    }

    @Test
    public void dashboardShowsBalanceNoticeAndMenuAndRefreshesTheBalance() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        final RecyclerView menu = parent.findViewById(R.id.list);
        TestBackend.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        org.json.JSONArray sidebar = new org.json.JSONObject(backend.post("type", "dashboard", "userid", "103",
                "token", TestBackend.prefs().readString("token"))).getJSONObject("data").getJSONArray("sidebar");
        int groups = 0;
        for (int i = 0; i < sidebar.length(); i++) {
            groups += sidebar.getJSONObject(i).getString("parent_id").equals("0") ? 1 : 0;
        }
        assertEquals(groups, menu.getAdapter().getItemCount());
        TextView notice = parent.findViewById(R.id.scrollingText);
        TestBackend.waitFor(() -> notice.length() > 0);
        assertEquals(backend.server.store().table("notices").get(0).str("Text"), notice.getText().toString());
        assertEquals("loginvalue", TestBackend.prefs().readString("logincheck"));

        // A debit on the server shows after the refresh, with the credit limit of this member.
        Store store = backend.server.store();
        store.post("103", "wallet", new java.math.BigDecimal("-100"), "T1", "test debit");
        parent.findViewById(R.id.img_refresh).performClick();
        TextView balance = parent.findViewById(R.id.total_balance);
        String expected = "\u20B9" + Store.money(store.balance("103"));
        TestBackend.waitFor(() -> balance.getText().toString().equals(expected));
        assertTrue(((TextView) parent.findViewById(R.id.txt_limit)).getText().toString().contains("2000.00"));
    }

    @Test
    public void expiredSessionGoesBackToSplash() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        final RecyclerView menu = parent.findViewById(R.id.list);
        TestBackend.waitFor(() -> menu.getAdapter() != null);
        // A sign-in elsewhere ends this session.
        backend.post("type", "login", "mobile", TestBackend.RETAILER, "password", TestBackend.RETAILER_PASSWORD);
        parent.findViewById(R.id.img_refresh).performClick();
        TestBackend.waitFor(() -> dialogText(R.id.dialog_message).getText().toString().startsWith("Session expired"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.started(parent, Splash.class);
        assertEquals("", TestBackend.prefs().readString("logincheck"));
    }

    @Test
    public void signOutReturnsToSignInAndASecondStartOfASignedInMemberOpensTheDashboard() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.findViewById(R.id.menu_profile).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("9000000103", ((TextView) parent.findViewById(R.id.profile_mobile)).getText().toString());
        parent.findViewById(R.id.profile_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.started(parent, SignInSignUp.class);
        assertEquals("", TestBackend.prefs().readString("logincheck"));

        // A member still signed in (the dashboard's mark) goes from the launcher to the dashboard.
        TestBackend.prefs().writeString("logincheck", "loginvalue");
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("firstRun", true).commit();
        Activity launcher = Robolectric.buildActivity(check_login.class).setup().get();
        TestBackend.started(launcher, ParentActivity.class);
    }

    @Test
    public void aSignedInStartWithoutNetworkHidesTheProgressAndSaysSo() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        TestBackend.prefs().writeString("logincheck", "loginvalue");
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("firstRun", true).commit();
        String url = com.telvelin.network.AppUtils.primaryServerUrl;
        com.telvelin.network.AppUtils.primaryServerUrl = "http://localhost:1";
        try {
            check_login launcher = Robolectric.buildActivity(check_login.class).setup().get();
            final View bar = launcher.findViewById(R.id.progressBar2);
            TestBackend.waitFor(() -> bar.getVisibility() == View.GONE);
            assertEquals("Connectivity Issue,Please Check your Internet", ShadowToast.getTextOfLatestToast());

            // The profile request, lost the same way, also stops the progress and says so.
            bar.setVisibility(View.VISIBLE);
            ShadowToast.reset();
            launcher.fetchProfile();
            TestBackend.waitFor(() -> bar.getVisibility() == View.GONE);
            assertEquals("Connectivity Issue,Please Check your Internet", ShadowToast.getTextOfLatestToast());
        } finally {
            com.telvelin.network.AppUtils.primaryServerUrl = url;
        }
    }

    @Test
    public void skyDashboardListsTheLastTransactions() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        SkyDashboardActivity sky = Robolectric.buildActivity(SkyDashboardActivity.class).setup().get();
        final RecyclerView list = sky.findViewById(R.id.recycleViewlasttrans);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertNotNull(sky.findViewById(R.id.container_frame));
    }
}
