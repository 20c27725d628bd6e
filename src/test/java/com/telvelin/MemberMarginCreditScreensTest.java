package com.telvelin;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;

/** A distributor's member balances and margins, and a retailer's paid credit stock. */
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
    }

    @Test
    public void newMarginIsAddedAndTheListReloaded() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        int before = backend.server.store().where("margins", "parent", "102").size();
        final MarginSettingsActivity screen = Robolectric.buildActivity(MarginSettingsActivity.class).setup().get();
        screen.findViewById(R.id.fab).performClick();
        screen.marginNameInput.setText("Festival");
        screen.notesInput.setText("Diwali rates");
        screen.confirmButton.performClick();
        final RecyclerView list = screen.findViewById(R.id.recycleView);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 1);
        Rec added = backend.server.store().where("margins", "parent", "102").get(before);
        assertEquals("Festival", added.str("margin_name"));
        assertEquals("Diwali rates", added.str("notes"));
    }

    @Test
    public void paidCreditPurchaseAddsToTheWalletAndLowersTheAvailableLimit() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        // What the service menu stores from paid_check_credit before it opens the screen.
        JSONObject check = new JSONObject(backend.post("type", "paid_check_credit", "userid", "103",
                "token", TestBackend.prefs().readString("token")));
        JSONObject data = check.getJSONObject("data");
        AppState.getInstance().setAuthToken(check.getString("Action"));
        AppState.getInstance().setFareDate(data.getString("Credit Limit"));
        AppState.getInstance().setMarketCode(data.getString("Available Limit"));
        AppState.getInstance().setGstNumber(data.getString("Stock Norms"));
        AppState.getInstance().setEmailAddress(data.getString("auto_payment"));
        BigDecimal wallet = backend.server.store().balance("103");

        final PaidCreditlimit screen = Robolectric.buildActivity(PaidCreditlimit.class).setup().get();
        final TextView available = screen.findViewById(R.id.availlimitvalue);
        assertEquals("\u20b9 " + data.getString("Available Limit"), available.getText().toString());
        screen.findViewById(R.id.purchasecredit).performClick();
        ((EditText) screen.otpSheetView.findViewById(R.id.purchasecreditedittext)).setText("400");
        screen.otpSheetView.findViewById(R.id.btn_update).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        String left = Store.money(new BigDecimal(data.getString("Available Limit")).subtract(new BigDecimal("400")));
        TestBackend.waitFor(() -> available.getText().toString().equals("\u20b9 " + left));
        assertEquals(Store.money(wallet.add(new BigDecimal("400"))), Store.money(backend.server.store().balance("103")));
    }
}
