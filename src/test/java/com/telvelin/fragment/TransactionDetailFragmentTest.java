package com.telvelin.fragment;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telvelin.R;
import com.telvelin.SeperateTransactionhistory;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of one transaction: a complaint on it (once) and its receipt by mail. */
@RunWith(RobolectricTestRunner.class)
public class TransactionDetailFragmentTest {

    private TestBackend backend;
    private TransactionDetailFragment page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        // The extras TransactionHistoryAdapter puts for the seeded recharge TXS00001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeperateTransactionhistory.class)
                .putExtra("transid", "TXS00001").putExtra("orderstatus", "SUCCESS").putExtra("orderamt", "199.00")
                .putExtra("chargedamt", "194.02").putExtra("openingbal", "2000.00").putExtra("reqdate", "today")
                .putExtra("service", "Mobile Recharge").putExtra("servicetype", "PREPAID").putExtra("category", "RECHARGE")
                .putExtra("opid", "OPS00001").putExtra("accountno", "9840012345")
                .putExtra("error_description", "Transaction Successful").putExtra("optional1", "").putExtra("optional3", "")
                .putExtra("id", "1").putExtra("opcode", "AT").putExtra("moeny", "money");
        SeperateTransactionhistory host = Robolectric.buildActivity(SeperateTransactionhistory.class, intent).setup().get();
        TestBackend.waitFor(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransactionDetailFragment) {
                page = (TransactionDetailFragment) f;
            }
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void complain() throws Exception {
        page.complaintTypes = null;
        page.getView().findViewById(R.id.ll_complaint).performClick();
        TestBackend.waitFor(() -> page.complaintTypes != null && page.complaintPopup != null && page.complaintPopup.isShowing());
        page.serviceTypeInput.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        page.personNameInput.setText("Arun");
        page.complaintInput.setText("Recharge shows success but the customer did not get it");
        page.confirmButton.performClick();
    }

    @Test
    public void aComplaintIsRegisteredOnceAndTheReceiptIsMailed() throws Exception {
        complain();
        TestBackend.waitFor(() -> backend.server.store().table("complaints").size() == 1);
        assertEquals("Other", backend.server.store().table("complaints").get(0).str("comp_type"));
        assertEquals("TXS00001", backend.server.store().table("complaints").get(0).str("txn_id"));

        complain();
        TestBackend.waitFor(() -> page.messageDialog != null);
        assertEquals(1, backend.server.store().table("complaints").size());
        assertTrue(page.errorMessage.contains("already open"));

        page.getView().findViewById(R.id.emailLayout).performClick();
        page.emailInput.setText("arun@example.com");
        AlertDialog mail = page.emailDialog;
        mail.findViewById(R.id.sendBtn).performClick();
        TestBackend.waitFor(() -> !mail.isShowing());
        assertEquals("arun@example.com", backend.server.store().table("receipt_mails").get(0).str("email"));
    }
}
