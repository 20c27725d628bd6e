package com.telvelin.creditstock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelin.MenuTile;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Credit stock (StockNorms) and the credit reports, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreditStockTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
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

    /** Enters the amount in the sheet of the purchase or the repayment button and sends it. */
    private void sheet(StockNorms screen, int button, String amount) {
        screen.findViewById(button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.purchasecreditedittext)).setText(amount);
        sheet.findViewById(R.id.btn_update).performClick();
    }

    @Test
    public void normsAcceptedWithTheOtpOpenTheLimitToBuyWithinAndRepayAndTheDayReportTotalsBoth() throws Exception {
        final StockNorms screen = Robolectric.buildActivity(StockNorms.class,
                MenuTile.open(backend, "CREDITLIMIT", StockNorms.class)).setup().get();
        screen.checkboxtermsstock.setChecked(true);
        screen.btnUpdateMandatory.performClick();
        TestBackend.waitFor(() -> backend.server.store().find("otps", "key", "102") != null);
        screen.passwordedittext.setText(backend.server.store().find("otps", "key", "102").str("otp"));
        screen.confirmButton.performClick();
        final TextView available = screen.findViewById(R.id.availlimitvalue);
        TestBackend.waitFor(() -> available.getText().toString().equals("\u20b9 10000.00"));

        sheet(screen, R.id.purchasecredit, "300");
        TestBackend.waitFor(() -> dialogSays("300.00"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> available.getText().toString().equals("\u20b9 9700.00"));
        sheet(screen, R.id.purchasecredit, "9800");
        TestBackend.waitFor(() -> dialogSays("exceeds your available limit"));
        sheet(screen, R.id.Repayment, "100");
        TestBackend.waitFor(() -> dialogSays("100.00 repaid"));
        assertEquals("200.00", Store.money(backend.server.store().outstanding("102")));

        StocklimitReportActivity report = Robolectric.buildActivity(StocklimitReportActivity.class,
                MenuTile.open(backend, "STOCKDAYREPORT", StocklimitReportActivity.class)).setup().get();
        final RecyclerView cards = report.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        assertEquals("\u20b9300.00", ((TextView) report.findViewById(R.id.totalcreditvale)).getText().toString());
        assertEquals("\u20b9100.00", ((TextView) report.findViewById(R.id.totaldebitvalue)).getText().toString());
    }

    @Test
    public void paidCreditReportsListTheLimitAndThePurchase() throws Exception {
        post("type", "Paid_Stock_Credit_Purchase", "amount", "1000");
        PaidCreditLimiReport ledger = Robolectric.buildActivity(PaidCreditLimiReport.class,
                MenuTile.open(backend, "PAIDCREDITREPORT", PaidCreditLimiReport.class)).setup().get();
        final RecyclerView rows = ledger.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        PaidStockLimitReportActivity days = Robolectric.buildActivity(PaidStockLimitReportActivity.class,
                MenuTile.open(backend, "PAIDSTOCKDAYR", PaidStockLimitReportActivity.class)).setup().get();
        final RecyclerView dayRows = days.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> dayRows.getAdapter() != null && dayRows.getAdapter().getItemCount() == 1);
        assertEquals("\u20b91000.00", ((TextView) days.findViewById(R.id.totalcreditvale)).getText().toString());
    }

    @Test
    public void customerCreditReportListsTheMarks() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        MarkAsCreditReport screen = Robolectric.buildActivity(MarkAsCreditReport.class).setup().get();
        final RecyclerView rows = screen.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void afterTheNormsPopupClosesTheTermsPanelSwitchesLanguage() throws Exception {
        StockNorms screen = Robolectric.buildActivity(StockNorms.class,
                MenuTile.open(backend, "CREDITLIMIT", StockNorms.class)).setup().get();
        screen.showstockpopup();
        screen.pw.dismiss();
        screen.findViewById(R.id.radio_tamil).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.parenttamil).getVisibility());
    }

    @Test
    public void aRefusedAutoPaymentChangePutsTheSwitchBackToTheStoredStatus() throws Exception {
        post("type", "StockNormsAccept");
        post("type", "StockNormsOTP", "otp", backend.server.store().find("otps", "key", "102").str("otp"));
        StockNorms screen = Robolectric.buildActivity(StockNorms.class,
                MenuTile.open(backend, "CREDITLIMIT", StockNorms.class)).setup().get();
        TestBackend.waitFor(() -> ((TextView) screen.findViewById(R.id.availlimitvalue)).getText().length() > 0);
        final SwitchCompat auto = screen.findViewById(R.id.repaymentstatus);
        auto.setChecked(true);
        TestBackend.prefs().writeString("token", "stale");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> dialogSays("Session expired"));
        assertFalse(auto.isChecked());
    }
}
