package com.telvelin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A distributor's member balances, margin plans and variables, and paid credit stock. */
@RunWith(RobolectricTestRunner.class)
public class MemberMarginCreditScreensTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void memberBalanceListsTheDistributorsMembers() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        MemberBalanceActivity screen = Robolectric.buildActivity(MemberBalanceActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recyclerViewmemberbalance);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals(backend.server.store().downline("102").size(), list.getAdapter().getItemCount());
        // Laying the list out reports a scroll of 0; the sort button stays.
        Rows.laidOut(list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.fab.getVisibility());
    }

    /** Fills the name and notes of the popup shown last (adding or editing) and confirms it. */
    private static void save(String name, String notes) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.marginnameadd)).setText(name);
        ((EditText) popup.findViewById(R.id.marginnnotesadd)).setText(notes);
        popup.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * A super distributor, who has none yet, opens the screen from its tile, adds its first plan
     * or variable (table, name key) and renames it from the row's Edit.
     */
    private void addFirstThenRename(String tile, Class<? extends Activity> screenClass, String table, String name) throws Exception {
        backend.signIn(TestBackend.SUPER_DISTRIBUTOR, TestBackend.SUPER_DISTRIBUTOR_PASSWORD);
        Activity screen = Robolectric.buildActivity(screenClass, MenuTile.open(backend, tile, screenClass)).setup().get();
        screen.findViewById(R.id.fab).performClick();
        save("Festival", "Diwali rates");
        final RecyclerView list = screen.findViewById(R.id.recycleView);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Rows.laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.margineditvalue).performClick();
        save("Festival 2025", "October rates");
        TestBackend.waitFor(() -> backend.server.store().where(table, "parent", "101").get(0).str(name).equals("Festival 2025"));
        assertEquals(1, backend.server.store().where(table, "parent", "101").size());
        assertEquals("October rates", backend.server.store().where(table, "parent", "101").get(0).str("notes"));
    }

    @Test
    public void firstMarginPlanIsAddedAndThenRenamed() throws Exception {
        addFirstThenRename("MSETTINGS", MarginSettingsActivity.class, "margins", "margin_name");
    }

    @Test
    public void firstVariableIsAddedAndThenRenamed() throws Exception {
        addFirstThenRename("VSETTINGS", VariableMargin.class, "variables", "variable_name");
    }

    @Test
    public void paidCreditPurchaseAddsToTheWalletAndLowersTheAvailableLimit() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        BigDecimal wallet = backend.server.store().balance("102");

        final PaidCreditlimit screen = Robolectric.buildActivity(PaidCreditlimit.class,
                MenuTile.open(backend, "PAIDCREDITLIMT", PaidCreditlimit.class)).setup().get();
        final TextView available = screen.findViewById(R.id.availlimitvalue);
        assertEquals("\u20b9 20000.00", available.getText().toString());
        screen.findViewById(R.id.purchasecredit).performClick();
        ((EditText) screen.otpSheetView.findViewById(R.id.purchasecreditedittext)).setText("400");
        screen.otpSheetView.findViewById(R.id.btn_update).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> available.getText().toString().equals("\u20b9 19600.00"));
        assertEquals(Store.money(wallet.add(new BigDecimal("400"))), Store.money(backend.server.store().balance("102")));
    }
}
