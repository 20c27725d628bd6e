package com.telvelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The distributor's stock and collection jobs, opened from the Members tiles of the dashboard
 * menu: stock to a member (Stocktransfer), a collection from a member (CollectionUpdate) and the
 * members' stock requests (StockRequestDistributor), each checked in the stand-in's ledger.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCollectionTest {

    private TestBackend backend;
    private Store store;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        store = backend.server.store();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the tile of that name in the dashboard's menu and returns the screen it opened. */
    private static <T extends Activity> T openFromMenu(String tile, Class<T> screen) throws Exception {
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        final RecyclerView menu = parent.findViewById(R.id.list);
        TestBackend.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        View found = null;
        for (int g = 0; found == null && g < menu.getAdapter().getItemCount(); g++) {
            final int group = g;
            menu.scrollToPosition(group);
            TestBackend.waitFor(() -> menu.findViewHolderForAdapterPosition(group) != null);
            found = tileIn(menu.findViewHolderForAdapterPosition(group).itemView, tile);
        }
        assertNotNull("no menu tile " + tile, found);
        found.performClick();
        final Intent[] started = new Intent[1];
        TestBackend.waitFor(() -> {
            for (Intent i; (i = shadowOf(parent).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** A service tile (a row of a group's inner list) whose name is that text. */
    private static View tileIn(View v, String name) {
        if (v instanceof TextView && v.getId() == R.id.service_name && ((TextView) v).getText().toString().equals(name)
                && v.getParent().getParent() instanceof RecyclerView) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tileIn(((ViewGroup) v).getChildAt(i), name);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list (in a screen or its popup) that shows that text. */
    private static void tapRow(final RecyclerView list, final String text) throws Exception {
        final View[] row = new View[1];
        TestBackend.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_title) != null
                ? ((TextView) d.findViewById(R.id.dialog_title)).getText().toString() : "";
    }

    private BigDecimal wallet(String id) {
        return store.balance(id);
    }

    @Test
    public void stockToAMemberMovesItBetweenBothWalletsAndAddsToTheMembersOutstanding() throws Exception {
        BigDecimal mine = wallet("102"), theirs = wallet("103"), owed = store.outstanding("103");
        Stocktransfer screen = openFromMenu("Stock Transfer", Stocktransfer.class);
        screen.findViewById(R.id.order_status).performClick();
        tapRow((RecyclerView) screen.popupWindow.getContentView().findViewById(R.id.recycleView), "Arun Prakash-102");
        assertEquals("Arun Prakash", ((TextView) screen.findViewById(R.id.order_status)).getText().toString());
        ((EditText) screen.findViewById(R.id.stockvaluelayout)).setText("500");
        screen.findViewById(R.id.btn_apply).performClick();

        TestBackend.waitFor(() -> dialogTitle().contains("transferred to Arun Prakash"));
        BigDecimal five = new BigDecimal("500");
        assertEquals(Store.money(mine.subtract(five)), Store.money(wallet("102")));
        assertEquals(Store.money(theirs.add(five)), Store.money(wallet("103")));
        assertEquals(Store.money(owed.add(five)), Store.money(store.outstanding("103")));
        assertEquals("\u20B9" + Store.money(wallet("102")), ((TextView) screen.findViewById(R.id.bal_title)).getText().toString());
    }

    @Test
    public void collectionFromAMemberLowersItsOutstanding() throws Exception {
        BigDecimal owed = store.outstanding("103");
        CollectionUpdate screen = openFromMenu("Collection", CollectionUpdate.class);
        screen.findViewById(R.id.order_status).performClick();
        tapRow((RecyclerView) screen.popupWindow.getContentView().findViewById(R.id.recycleView), "Arun Prakash-102");
        screen.findViewById(R.id.distributorbanklist).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) screen.findViewById(R.id.amountvaluelayout)).setText("200");
        ((EditText) screen.findViewById(R.id.remarksstocklayout)).setText("Cash at the shop");
        screen.findViewById(R.id.btn_apply).performClick();

        TestBackend.waitFor(() -> dialogTitle().startsWith("Payment of Rs 200.00 recorded for Arun Prakash"));
        assertEquals(Store.money(owed.subtract(new BigDecimal("200"))), Store.money(store.outstanding("103")));
        Rec entry = store.table("ledger").get(store.table("ledger").size() - 1);
        assertEquals("PAYMENT", entry.str("kind"));
        assertEquals("CASH", entry.str("mode"));
        assertEquals("Cash at the shop", entry.str("remarks"));
    }

    @Test
    public void pendingStockRequestsAreApprovedWithStockOrRejected() throws Exception {
        JSONObject divya = new JSONObject(backend.post("type", "login", "mobile", "9000000104", "password", "retail@123"));
        backend.post("type", "AddStock_request", "userid", "104", "token", divya.getString("token"),
                "amount", "300", "res_type", "BANK", "remarks", "IMPS ref 998877");
        BigDecimal mine = wallet("102"), arun = wallet("103"), divyas = wallet("104");
        final StockRequestDistributor screen = openFromMenu("Stock Request", StockRequestDistributor.class);
        final RecyclerView list = screen.findViewById(R.id.memberDetailsRecyclerView);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        decide(list, "Arun Prakash", R.id.btn_accept);
        TestBackend.waitFor(() -> dialogTitle().startsWith("Stock of Rs 1000.00 sent to Arun Prakash"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Approved", store.find("stock_requests", "id", "1").str("status"));
        assertEquals(Store.money(mine.subtract(new BigDecimal("1000"))), Store.money(wallet("102")));
        assertEquals(Store.money(arun.add(new BigDecimal("1000"))), Store.money(wallet("103")));

        decide(list, "Divya S", R.id.btn_reject);
        TestBackend.waitFor(() -> dialogTitle().equals("Request rejected"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(Store.money(divyas), Store.money(wallet("104")));
        assertEquals(Store.money(mine.subtract(new BigDecimal("1000"))), Store.money(wallet("102")));
    }

    @Test
    public void aSuperDistributorSeesADecidedRequestByItsStatus() throws Exception {
        backend.signIn(TestBackend.SUPER_DISTRIBUTOR, TestBackend.SUPER_DISTRIBUTOR_PASSWORD);
        store.add("stock_requests", new Rec(store.find("stock_requests", "id", "2"))
                .with("id", "3", "userid", "102", "parent", "101", "user_role", "3", "req_date", Store.now()));
        final StockRequestDistributor screen = openFromMenu("Stock Request", StockRequestDistributor.class);
        TestBackend.waitFor(() -> screen.dataArray != null);
        screen.findViewById(R.id.roundtripvalue).performClick();
        RecyclerView list = screen.findViewById(R.id.memberDetailsRecyclerView);
        assertEquals("Approved", ((TextView) Rows.laidOut(list).getChildAt(0).findViewById(R.id.statusvalue)).getText().toString());
    }

    /** Taps the status button of the member's request and answers in the popup it opens. */
    private static void decide(RecyclerView list, String member, int button) throws Exception {
        final View[] row = new View[1];
        TestBackend.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), member)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.statusvalue).performClick();
        StockRequestDistributor screen = (StockRequestDistributor) list.getContext();
        screen.actionPopup.getContentView().findViewById(button).performClick();
    }
}
