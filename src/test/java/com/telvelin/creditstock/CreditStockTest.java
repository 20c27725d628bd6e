package com.telvelin.creditstock;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.TestBackend;
import com.telvelin.paidcreditreport.PaidCreditLimiReport;
import com.telvelin.paidcreditreport.PaidStockLimitReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;

/** Credit stock (StockNorms) and the credit reports, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreditStockTest {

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

    private String post(String... typeAndFields) throws Exception {
        String[] all = new String[typeAndFields.length + 4];
        System.arraycopy(typeAndFields, 0, all, 0, typeAndFields.length);
        all[typeAndFields.length] = "userid";
        all[typeAndFields.length + 1] = TestBackend.prefs().readString("userid");
        all[typeAndFields.length + 2] = "token";
        all[typeAndFields.length + 3] = TestBackend.prefs().readString("token");
        return backend.post(all);
    }

    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null
                && ((TextView) d.findViewById(R.id.dialog_message)).getText().toString().contains(text);
    }

    private void purchase(StockNorms screen, String amount) {
        screen.findViewById(R.id.purchasecredit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.purchasecreditedittext)).setText(amount);
        sheet.findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void purchaseWithinTheLimitReloadsTheLimitsAndOverTheLimitIsRefused() throws Exception {
        // As the opener leaves them after check_credit answered "3": limit 2000, 1500 used.
        AppState.getInstance().setAuthToken("3");
        AppState.getInstance().setFareDate("2000.00");
        AppState.getInstance().setMarketCode("500.00");
        AppState.getInstance().setGstNumber("1500.00");
        AppState.getInstance().setEmailAddress("Inactive");
        final StockNorms screen = Robolectric.buildActivity(StockNorms.class).setup().get();
        final TextView available = screen.findViewById(R.id.availlimitvalue);
        assertEquals("\u20b9 500.00", available.getText().toString());

        purchase(screen, "300");
        TestBackend.waitFor(() -> dialogSays("300.00"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> available.getText().toString().equals("\u20b9 200.00"));
        assertEquals("1800.00", Store.money(backend.server.store().outstanding("103")));

        purchase(screen, "250");
        TestBackend.waitFor(() -> dialogSays("exceeds your available limit"));
        assertEquals("1800.00", Store.money(backend.server.store().outstanding("103")));
    }

    @Test
    public void stockDayReportTotalsTodaysPurchaseAndRepayment() throws Exception {
        post("type", "credit_purchase", "amount", "300");
        post("type", "credit_repayment", "amount", "100");
        StocklimitReportActivity screen = Robolectric.buildActivity(StocklimitReportActivity.class).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        assertEquals("\u20b9300.00", ((TextView) screen.findViewById(R.id.totalcreditvale)).getText().toString());
        assertEquals("\u20b9100.00", ((TextView) screen.findViewById(R.id.totaldebitvalue)).getText().toString());
    }

    @Test
    public void paidCreditReportsListTheLimitAndThePurchase() throws Exception {
        post("type", "Paid_Stock_Credit_Purchase", "amount", "1000");
        PaidCreditLimiReport ledger = Robolectric.buildActivity(PaidCreditLimiReport.class).setup().get();
        final RecyclerView rows = ledger.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        PaidStockLimitReportActivity days = Robolectric.buildActivity(PaidStockLimitReportActivity.class).setup().get();
        final RecyclerView dayRows = days.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> dayRows.getAdapter() != null && dayRows.getAdapter().getItemCount() == 1);
        assertEquals("\u20b91000.00", ((TextView) days.findViewById(R.id.totalcreditvale)).getText().toString());
    }

    @Test
    public void customerCreditReportListsTheMarks() throws Exception {
        MarkAsCreditReport screen = Robolectric.buildActivity(MarkAsCreditReport.class).setup().get();
        final RecyclerView rows = screen.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getChildCount());
    }
}
