package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvelin.database.MessageStore;
import com.telvelin.fragment.BalanceFragment;
import com.telvelin.fragment.BankFragment;
import com.telvelin.fragment.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer dashboard (SkyDashboardActivity): its drawer items, toolbar balance and logout. */
@RunWith(RobolectricTestRunner.class)
public class SkyDashboardTest {

    private TestBackend backend;
    private SkyDashboardActivity sky;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        sky = Robolectric.buildActivity(SkyDashboardActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
        // The screen keeps its filters in static fields.
        SkyDashboardActivity.statusFilter = "";
    }

    private void drawer(int item) {
        ((NavigationView) sky.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        return sky.getSupportFragmentManager().findFragmentById(R.id.container_frame);
    }


    @Test
    public void drawerItemsShowTheirPagesAndTheToolbarShowsTheSessionBalance() throws Exception {
        Store store = backend.server.store();
        String balance = Store.money(store.balance("103"));
        assertEquals("Balance :\u20B9 " + balance, ((TextView) sky.findViewById(R.id.cartBadge)).getText().toString());
        assertEquals("Arun Prakash", ((TextView) sky.findViewById(R.id.profilename)).getText().toString());

        drawer(R.id.nav_balance);
        assertTrue(page() instanceof BalanceFragment);
        assertEquals("\u20B9" + balance, ((TextView) page().getView().findViewById(R.id.total_balance)).getText().toString());
        drawer(R.id.nav_chat);
        assertTrue(page() instanceof ProfileFragment);
        drawer(R.id.reportvalue);
        assertTrue(page() instanceof RechargeReportFragment);

        // Bank accounts: the company's bank rows from the server, then the bank page (its rows
        // load logos through Picasso, whose provider a merged app starts).
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        drawer(R.id.nav_settings);
        TestBackend.waitFor(() -> page() instanceof BankFragment);
        assertTrue(AppState.getInstance().getPaymentModes().size() > 0);
    }

    @Test
    public void dthRefreshItemOpensTheRefreshScreenWithTheServersOperators() throws Exception {
        drawer(R.id.refresh);
        TestBackend.started(sky, DthRefreshActivity.class);
        assertEquals(backend.server.store().table("dth_refresh").size(), AppState.getInstance().getDthRefreshJson().length());
    }

    @Test
    public void notificationsItemListsTheStoredMessagesNewestFirst() throws Exception {
        MessageStore messages = new MessageStore(RuntimeEnvironment.getApplication());
        messages.saveMessage("Recharge offers today", "2024-05-01 10:00:00", "OFFER", "");
        messages.saveMessage("Server maintenance tonight", "2024-05-02 09:00:00", "INFO", "");
        drawer(R.id.notification);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, TestBackend.started(sky, NotificationActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.notification_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_text).getVisibility());
        assertEquals("Server maintenance tonight",
                ((TextView) list.getChildAt(0).findViewById(R.id.notificationText)).getText().toString());
    }

    @Test
    public void logoutClearsTheSignInMarksAndReturnsToSignIn() throws Exception {
        TestBackend.prefs().writeString("logincheck", "loginvalue");
        drawer(R.id.logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.started(sky, SignInSignUp.class);
        assertEquals("", TestBackend.prefs().readString("logincheck"));
        assertTrue(sky.isFinishing());
    }

    @Test
    public void filterByStatusListsOnlyThoseTransactions() throws Exception {
        final RecyclerView list = sky.findViewById(R.id.recycleViewlasttrans);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        sky.findViewById(R.id.filter).performClick();
        View filter = sky.filterPopup.getContentView();
        filter.findViewById(R.id.order_status).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        filter.findViewById(R.id.btn_apply).performClick();
        int success = 0;
        for (server.Rec t : backend.server.store().transactions("103", "", "")) {
            success += t.str("status").equals("SUCCESS") ? 1 : 0;
        }
        final int expected = Math.min(5, success);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == expected && !sky.filterPopup.isShowing());
    }
}
