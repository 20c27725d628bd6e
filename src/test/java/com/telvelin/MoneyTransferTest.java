package com.telvelin;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.adapters.BeneficiaryAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Money transfer (MoneytransferActivity, opened from the service menu's DMI tile): a sender is
 * found or registered with its OTP, a beneficiary is paid within the sender's limit, and one is
 * removed with its OTP.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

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

    private MoneytransferActivity open() throws Exception {
        return Robolectric.buildActivity(MoneytransferActivity.class,
                MenuTile.open(backend, "DMI", MoneytransferActivity.class)).setup().get();
    }

    /** Types the sender's number (the search starts at ten digits) and waits for its beneficiaries. */
    private MoneytransferActivity sender(String mobile, int beneficiaries) throws Exception {
        MoneytransferActivity screen = open();
        screen.remitterMobileField.setText(mobile);
        TestBackend.waitFor(() -> screen.beneficiaryRecycler.getAdapter() != null
                && screen.beneficiaryRecycler.getAdapter().getItemCount() == beneficiaries);
        return screen;
    }

    /** The row of a beneficiary as the list shows it. */
    private static View row(MoneytransferActivity screen, String name) {
        BeneficiaryAdapter adapter = (BeneficiaryAdapter) screen.beneficiaryRecycler.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(new FrameLayout(screen), 0);
            adapter.bindViewHolder((BeneficiaryAdapter.BeneficiaryViewHolder) h, i);
            if (((TextView) h.itemView.findViewById(R.id.beneficiary_name)).getText().toString().equals(name)) {
                return h.itemView;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null
                && ((TextView) d.findViewById(R.id.dialog_message)).getText().toString().contains(text);
    }

    private String otp(String key) {
        return backend.server.store().find("otps", "key", key).str("otp");
    }

    @Test
    public void aFirstTransferToABeneficiaryIsConfirmedWithTheSendersOtpAndLowersTheLimit() throws Exception {
        Store store = backend.server.store();
        BigDecimal before = store.balance("103");
        MoneytransferActivity screen = sender("9789012345", 2);
        assertEquals("Senthil Kumar", screen.userNameText.getText().toString());
        String limit = screen.remainingAmountText.getText().toString();

        row(screen, "SURESH BABU").findViewById(R.id.beneficiary_card).performClick();
        screen.amountField.setText("500");
        screen.confirmAmountField.setText("500");
        screen.transferButton.performClick();
        TestBackend.waitFor(() -> screen.confirmPopup != null && screen.confirmPopup.isShowing());
        assertEquals("Pay \u20b9 510.00", screen.payButton.getText().toString());

        screen.payButton.performClick();
        TestBackend.waitFor(() -> screen.transferOtpSheet.isShowing());
        Rec txn = store.find("transactions", "optional2", "B2002");
        assertEquals("PENDING", txn.str("status"));
        screen.transferOtpField.setText(otp(txn.str("txn_id")));
        screen.transferOtpConfirmButton.performClick();
        TestBackend.waitFor(() -> txn.str("status").equals("SUCCESS"));
        assertEquals(before.subtract(new BigDecimal("510")), store.balance("103"));
        String expected = "\u20b9" + Store.money(Store.num(limit.substring(1)).subtract(new BigDecimal("500")));
        TestBackend.waitFor(() -> screen.remainingAmountText.getText().toString().equals(expected));
        assertEquals("\u20b9" + Store.money(store.balance("103")), screen.balanceText.getText().toString());
        // The next transfer is held to the limit the reload brought, not the one before.
        row(screen, "PRIYA KANNAN").findViewById(R.id.beneficiary_card).performClick();
        String old = Store.num(limit.substring(1)).toBigInteger().toString();
        screen.amountField.setText(old);
        screen.confirmAmountField.setText(old);
        screen.transferButton.performClick();
        assertEquals("Insufficient Customer Remaining Limit", ShadowToast.getTextOfLatestToast());

        // The sender's history: the transaction report of remittances.
        screen.transactionHistoryButton.performClick();
        android.content.Intent history = null;
        for (long end = System.currentTimeMillis() + 10000; history == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            history = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(Transactionhistory.class.getName(), history.getComponent().getClassName());
        assertEquals("TransactionReport|REMMITANCE", history.getStringExtra("servicetype") + "|" + history.getStringExtra("servicetype1"));
    }

    @Test
    public void aNewSenderIsRegisteredOnceItsOtpIsRight() throws Exception {
        MoneytransferActivity screen = open();
        screen.remitterMobileField.setText("9876501234");
        TestBackend.waitFor(() -> screen.nameLayout.getVisibility() == View.VISIBLE);
        screen.fullNameField.setText("Kala");
        screen.lastNameField.setText("Devi");
        screen.pinCodeField.setText("620005");
        screen.continueButton.performClick();
        TestBackend.waitFor(() -> screen.addRemitterOtpSheet.isShowing());
        Rec sender = backend.server.store().find("remitters", "mobile", "9876501234");
        assertEquals("Kala|Devi|620005|Pending", sender.str("name") + "|" + sender.str("lastname") + "|"
                + sender.str("pincode") + "|" + sender.str("status"));

        screen.addRemitterOtpField.setText("000000");
        screen.addRemitterOtpConfirmButton.performClick();
        TestBackend.waitFor(() -> dialogSays("Invalid OTP"));
        assertEquals("Pending", sender.str("status"));

        screen.addRemitterOtpField.setText(otp("9876501234"));
        screen.addRemitterOtpConfirmButton.performClick();
        TestBackend.waitFor(() -> screen.userNameText.getText().toString().equals("Kala Devi"));
        assertEquals("Verified", sender.str("status"));
        assertEquals(View.VISIBLE, screen.noDataText.getVisibility());
        assertEquals("\u20b925000.00", screen.remainingAmountText.getText().toString());
    }

    @Test
    public void aRegisteredButUnverifiedSenderIsAskedForItsOtpFirst() throws Exception {
        MoneytransferActivity screen = open();
        screen.remitterMobileField.setText("9789054321");
        TestBackend.waitFor(() -> screen.remitterOtpSheet.isShowing());
        screen.remitterOtpField.setText(otp("9789054321"));
        screen.remitterOtpConfirmButton.performClick();
        TestBackend.waitFor(() -> screen.userNameText.getText().toString().equals("Latha M"));
        assertEquals("Verified", backend.server.store().find("remitters", "mobile", "9789054321").str("status"));
        assertEquals(View.VISIBLE, screen.noDataText.getVisibility());
    }

    @Test
    public void aBeneficiaryIsRemovedWithTheOtpSentForIt() throws Exception {
        MoneytransferActivity screen = sender("9789012345", 2);
        row(screen, "PRIYA KANNAN").findViewById(R.id.beneficiary_delete).performClick();
        TestBackend.waitFor(() -> screen.removeOtpSheet.isShowing());
        screen.removeOtpField.setText(otp("B2001"));
        screen.removeOtpConfirmButton.performClick();
        TestBackend.waitFor(() -> screen.beneficiaryRecycler.getAdapter().getItemCount() == 1);
        assertNull(backend.server.store().find("beneficiaries", "id", "B2001"));
        row(screen, "SURESH BABU");
    }

    @Test
    public void aShownBeneficiaryIsStillTheOneRemovedAfterALookupAskedForAnotherSendersOtp() throws Exception {
        MoneytransferActivity screen = sender("9789012345", 2);
        screen.remitterMobileField.setText("9789054321");
        TestBackend.waitFor(() -> screen.remitterOtpSheet.isShowing());
        screen.remitterOtpSheet.dismiss();
        row(screen, "PRIYA KANNAN").findViewById(R.id.beneficiary_delete).performClick();
        TestBackend.waitFor(() -> screen.removeOtpSheet.isShowing());
        assertNotNull(backend.server.store().find("otps", "key", "B2001"));
    }

    @Test
    public void anAmountOverTheSendersLimitOrTheCapPerTransferIsRefused() throws Exception {
        MoneytransferActivity screen = sender("9789012345", 2);
        int transactions = backend.server.store().table("transactions").size();
        row(screen, "PRIYA KANNAN").findViewById(R.id.beneficiary_card).performClick();
        screen.amountField.setText("25001");
        screen.confirmAmountField.setText("25001");
        screen.transferButton.performClick();
        assertEquals("Insufficient Customer Remaining Limit", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.transferPopup.isShowing());

        screen.amountField.setText("6000");
        screen.confirmAmountField.setText("6000");
        screen.transferButton.performClick();
        TestBackend.waitFor(() -> dialogSays("Maximum Rs 5000.00 per transfer"));
        assertEquals(transactions, backend.server.store().table("transactions").size());
    }
}
