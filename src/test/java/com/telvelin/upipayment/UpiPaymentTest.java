package com.telvelin.upipayment;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.TestBackend;
import com.telvelin.network.PrefsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpiPaymentTest {

    private TestBackend backend;
    private UpiPaymentFragment page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        JSONObject session = backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        // The dashboard posts upi_txn and stores its answer before it opens the UPI screen.
        JSONObject qr = new JSONObject(backend.post("type", "upi_txn", "admin_id", "10001", "amount", "",
                "userid", session.getString("userid"), "token", session.getString("token")));
        PrefsManager prefs = TestBackend.prefs();
        prefs.writeString("logo", qr.getString("logo"));
        prefs.writeString("qr_psp_url", qr.getString("qr_psp_url"));
        prefs.writeString("qr_img_url", qr.getString("qr_img_url"));
        prefs.writeString("downlaod", qr.getString("download"));
        prefs.writeString("nameupi", qr.getString("name"));
        UPITabActivity activity = Robolectric.buildActivity(UPITabActivity.class).setup().get();
        page = (UpiPaymentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.upi_container);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String checkStatus(String rrn) throws Exception {
        page.rootView.findViewById(R.id.statuscheck).performClick();
        ((EditText) page.dialogView.findViewById(R.id.purchasecreditedittext)).setText(rrn);
        final Dialog waiting = ShadowDialog.getLatestDialog();
        ((Button) page.dialogView.findViewById(R.id.btn_update)).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != waiting
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_progress_bar) == null);
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView title = shown.findViewById(R.id.dialog_title);
        TextView message = shown.findViewById(R.id.dialog_message);
        return title.getText() + "|" + message.getText();
    }

    private static void assertAnswer(String shown, String expected) {
        assertTrue(shown, shown.contains(expected));
    }

    @Test
    public void statusCheckCreditsAPaidReferenceOnceAndRefusesOthers() throws Exception {
        assertEquals("Arun Recharge Point", ((TextView) page.rootView.findViewById(R.id.titlescan2)).getText().toString());
        String before = Store.money(backend.server.store().balance("103"));

        assertAnswer(checkStatus("412345678901"), "added to your wallet");
        assertEquals(Store.money(backend.server.store().balance("103").subtract(new java.math.BigDecimal("500"))), before);

        assertAnswer(checkStatus("412345678901"), "already credited");
        assertAnswer(checkStatus("412345678902"), "pending with the bank");
        assertAnswer(checkStatus("999"), "No payment found");
        assertEquals(Store.money(backend.server.store().balance("103").subtract(new java.math.BigDecimal("500"))), before);
    }

    @Test
    public void anEnteredAmountIsPutIntoTheQrPaymentLink() throws Exception {
        page.rootView.findViewById(R.id.addamount).performClick();
        ((EditText) page.dialogView.findViewById(R.id.purchasecreditedittext)).setText("150");
        ((Button) page.dialogView.findViewById(R.id.btn_update)).performClick();
        TestBackend.waitFor(() -> TestBackend.prefs().readString("qr_psp_url").contains("&am=150"));
        assertEquals("150", page.amountEdit.getText().toString());
    }

    @Test
    public void aRefusedQrRefreshClosesItsWaitDialog() throws Exception {
        TestBackend.prefs().writeString("token", "stale");
        page.rootView.findViewById(R.id.addamount).performClick();
        ((EditText) page.dialogView.findViewById(R.id.purchasecreditedittext)).setText("150");
        ((Button) page.dialogView.findViewById(R.id.btn_update)).performClick();
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("While Refreshing", ((TextView) waiting.findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(waiting.isShowing());
        TestBackend.waitFor(() -> !waiting.isShowing());
        assertFalse(TestBackend.prefs().readString("qr_psp_url").contains("&am=150"));
    }
}
