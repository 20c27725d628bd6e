package com.telvelin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet top-up through the payment gateway (PaymentActivity, PaymentSecond, MakePaymentActivity)
 * and its history (PaymentGatewayHistoryActivity). The gateway page stands in as unpaid: it
 * returns to the failure address, so no money reaches the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentGatewayTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
    }


    @Test
    public void anUnpaidTopUpIsCancelledAndLeavesTheWalletAsItWas() throws Exception {
        Store store = backend.server.store();
        String before = Store.money(store.balance("103"));
        // The service menu's GATEWAY tile opens the page with its type.
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("type", "GATEWAY")).setup().get();
        assertEquals("\u20B9 " + TestBackend.prefs().readString("balance"), ((TextView) page.findViewById(R.id.current_bal)).getText().toString());
        page.findViewById(R.id.proceed).performClick();
        assertEquals("Enter Amount", ((TextView) page.findViewById(R.id.account_no)).getError().toString());

        // The amount buttons put their amount into the field.
        TextView amount = page.findViewById(R.id.account_no);
        page.findViewById(R.id.btn_10000).performClick();
        assertEquals("10000", amount.getText().toString());
        page.findViewById(R.id.btn_5000).performClick();
        assertEquals("5000", amount.getText().toString());
        page.findViewById(R.id.btn_1000).performClick();
        page.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> page.paymentPopup != null && page.paymentPopup.isShowing());
        Rec topUp = store.table("pg_payments").get(0);
        assertEquals("1015.00", topUp.str("pr_amount"));
        View popup = page.paymentPopup.getContentView();
        assertEquals(topUp.str("txn_id"), ((TextView) popup.findViewById(R.id.TxnIDvalue)).getText().toString());
        assertEquals("Pay \u20B91015.00", ((TextView) popup.findViewById(R.id.btn_pay)).getText().toString());

        // Pay: PaymentSecond builds the gateway form for this top-up and opens the gateway page.
        popup.findViewById(R.id.btn_pay).performClick();
        PaymentSecond second = Robolectric.buildActivity(PaymentSecond.class, TestBackend.started(page, PaymentSecond.class)).setup().get();
        Intent gatewayOpener = TestBackend.started(second, MakePaymentActivity.class);
        @SuppressWarnings("unchecked")
        HashMap<String, String> form = (HashMap<String, String>) gatewayOpener.getSerializableExtra("params");
        assertEquals(topUp.str("txn_id"), form.get("txnid"));
        assertEquals("1015.00", form.get("amount"));

        MakePaymentActivity gateway = Robolectric.buildActivity(MakePaymentActivity.class, gatewayOpener).setup().get();
        WebView web = gateway.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, TestBackend.prefs().readString("failer_url"));
        TestBackend.started(gateway, PaymentActivity.class);
        assertEquals("CANCELLED", topUp.str("status"));
        assertEquals(before, Store.money(store.balance("103")));
    }

    @Test
    public void backOnTheGatewayPageReportsTheCancelBeforeLeaving() throws Exception {
        org.json.JSONObject topUp = new org.json.JSONObject(backend.post("type", "PG_Payment", "userid", "103",
                "token", TestBackend.prefs().readString("token"), "amount", "1000", "email", "arun@example.com"));
        AppState.getInstance().setMarketCode(topUp.getString("txn_id"));
        AppState.getInstance().setPgId(topUp.getString("pg_id"));
        AppState.getInstance().setPaymentAmount(topUp.getString("pr_amount"));
        MakePaymentActivity gateway = Robolectric.buildActivity(MakePaymentActivity.class,
                new Intent().putExtra("params", new HashMap<String, String>())).setup().get();
        gateway.onBackPressed();
        assertFalse(gateway.isFinishing());
        TestBackend.started(gateway, PaymentActivity.class);
        assertTrue(gateway.isFinishing());
        assertEquals("CANCELLED", backend.server.store().table("pg_payments").get(0).str("status"));
    }

    @Test
    public void aPaidTopUpOnAClockWithoutColonsClosesTheGatewayPage() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("fi", "FI"));
        try {
            MakePaymentActivity gateway = Robolectric.buildActivity(MakePaymentActivity.class,
                    new Intent().putExtra("params", new HashMap<String, String>())).setup().get();
            WebView web = gateway.findViewById(R.id.webview);
            shadowOf(web).getWebViewClient().onPageFinished(web, TestBackend.prefs().readString("succecc_url"));
            TestBackend.started(gateway, ParentActivity.class);
            assertTrue(gateway.isFinishing());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void historyFromTheReportsTabListsTheTopUps() throws Exception {
        backend.post("type", "PG_Payment", "userid", "103", "token", TestBackend.prefs().readString("token"),
                "amount", "1000", "email", "arun@example.com");
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.findViewById(R.id.menu_offer).performClick();
        final View[] tab = new View[1];
        TestBackend.waitFor(() -> {
            for (Fragment f : parent.getSupportFragmentManager().getFragments()) {
                if (f instanceof RechargeReportFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null;
        });
        tab[0].findViewById(R.id.paymentGatewayReportlayout).performClick();
        PaymentGatewayHistoryActivity history = Robolectric.buildActivity(PaymentGatewayHistoryActivity.class,
                TestBackend.started(parent, PaymentGatewayHistoryActivity.class)).setup().get();
        RecyclerView rows = history.findViewById(R.id.paymentHistoryRecyclerView);
        TestBackend.waitFor(() -> rows.getAdapter() != null);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("1000.00", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals(backend.server.store().table("pg_payments").get(0).str("txn_id"),
                ((TextView) row.findViewById(R.id.id_txn)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.mode)).getText().toString().endsWith("1015.00"));
    }
}
