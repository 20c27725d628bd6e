package com.telvelin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.FrameLayout;

import com.telvelin.Aeps.AepsScanActivity;
import com.telvelin.Aeps.AepsurlActiivty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * AEPS (AEPSActivity, opened from the Balance Enquiry or AEPS tile after the bank list is loaded):
 * the customer's bank, Aadhaar number and mobile go to the scan screen of the chosen fingerprint
 * scanner, whose service app must be on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AepsEntryTest {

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
    public void theChosenBankAndCustomerGoToTheScannerOnceItsServiceAppIsInstalled() throws Exception {
        // The Banking menu's AEPS tile opens the same screen, its bank list loaded too.
        AEPSActivity wap = Robolectric.buildActivity(AEPSActivity.class,
                MenuTile.open(backend, "WAP", AEPSActivity.class)).setup().get();
        wap.bankBranchField.performClick();
        assertEquals(backend.server.store().table("banks").size(), wap.branchAdapter.getItemCount());

        Intent opened = MenuTile.open(backend, "Balance Enquiry", AEPSActivity.class);
        AEPSActivity screen = Robolectric.buildActivity(AEPSActivity.class, opened).setup().get();
        screen.bankBranchField.performClick();
        assertEquals(backend.server.store().table("banks").size(), screen.branchAdapter.getItemCount());
        AEPSActivity.BranchAdapter.BranchViewHolder sbi = screen.branchAdapter.createViewHolder(new FrameLayout(screen), 0);
        screen.branchAdapter.bindViewHolder(sbi, 0);
        assertEquals("State Bank of India", sbi.cityNameView.getText().toString());
        sbi.itemView.performClick();
        assertEquals("State Bank of India", screen.bankBranchField.getText().toString());
        screen.aadhaarField.setText("123412341234");
        screen.mobileField.setText("9876543210");
        screen.amountField.setText("500");
        screen.deviceSpinner.setSelection(6);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(screen);

        // Without the scanner's service app the store page opens instead.
        screen.proceedButton.performClick();
        assertEquals("market://details?id=com.mantra.rdservice", shadow.getNextStartedActivity().getDataString());

        PackageInfo rdService = new PackageInfo();
        rdService.packageName = "com.mantra.rdservice";
        shadowOf(screen.getPackageManager()).installPackage(rdService);
        screen.proceedButton.performClick();
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(AepsScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("Mantra Scanner|123412341234|SBIN|9876543210|500", scan.intent.getStringExtra("scannerselected") + "|"
                + scan.intent.getStringExtra("aadharrano") + "|" + scan.intent.getStringExtra("bank_code") + "|"
                + scan.intent.getStringExtra("mobilenuumber") + "|" + scan.intent.getStringExtra("amount"));
        assertEquals("Mantra Scanner", TestBackend.prefs().readString("BiometricScanner"));
    }

    @Test
    public void aRefusedOtpShowsTheServersReason() throws Exception {
        AEPSActivity screen = Robolectric.buildActivity(AEPSActivity.class,
                MenuTile.open(backend, "Balance Enquiry", AEPSActivity.class)).setup().get();
        screen.otpField.setText("123456");
        screen.verifyOtp();
        TestBackend.waitFor(() -> screen.messageDialog != null);
        assertEquals("Unknown request type verify_otp",
                ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void everyOtpReplyClosesTheWaitDialog() throws Exception {
        AEPSActivity screen = Robolectric.buildActivity(AEPSActivity.class,
                MenuTile.open(backend, "Balance Enquiry", AEPSActivity.class)).setup().get();
        final String[] reply = {"{}"};
        com.sun.net.httpserver.HttpServer other = TestBackend.answering(reply);
        try {
            screen.otpField.setText("123456");
            screen.verifyOtp();
            TestBackend.waitFor(() -> screen.messageDialog != null);
            assertEquals("Something Went Wrong", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                assertEquals(shown == ShadowDialog.getLatestDialog(), shown.isShowing());
            }

            reply[0] = "{\"Action\":\"1\"}";
            screen.verifyOtp();
            TestBackend.started(screen, AepsurlActiivty.class);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            other.stop(0);
        }
    }
}
