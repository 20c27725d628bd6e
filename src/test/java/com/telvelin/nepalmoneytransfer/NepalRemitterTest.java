package com.telvelin.nepalmoneytransfer;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.TestBackend;
import com.telvelin.adapters.BeneficiaryAdapter;
import com.telvelin.network.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Nepal money transfer (service menu tile PMT): the remitter is found by mobile number, its
 * receivers are listed, and a receiver is deleted with the OTP sent for it.
 */
@RunWith(RobolectricTestRunner.class)
public class NepalRemitterTest {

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
    public void theRemittersReceiversAreListedAndOneIsDeletedWithItsOtp() throws Exception {
        Intent search = MenuTile.open(backend, "PMT", IMTMoneyTransferActivity.class);
        IMTMoneyTransferActivity first = Robolectric.buildActivity(IMTMoneyTransferActivity.class, search).setup().get();
        first.mobileField.setText("9800000001");
        first.continueButton.performClick();
        Intent details = TestBackend.started(first, IMTBeneficiaryDetails.class);
        assertTrue(first.isFinishing());

        IMTBeneficiaryDetails screen = Robolectric.buildActivity(IMTBeneficiaryDetails.class, details).setup().get();
        assertEquals("Bishal Thapa|9800000001", screen.remitterNameText.getText() + "|" + screen.remitterMobileText.getText());
        BeneficiaryAdapter list = (BeneficiaryAdapter) screen.beneficiaryRecycler.getAdapter();
        assertEquals(1, list.getItemCount());
        RecyclerView.ViewHolder sita = list.createViewHolder(new FrameLayout(screen), 0);
        list.bindViewHolder((BeneficiaryAdapter.BeneficiaryViewHolder) sita, 0);
        assertEquals("Sita Thapa", ((android.widget.TextView) sita.itemView.findViewById(R.id.beneficiary_name)).getText().toString());

        sita.itemView.findViewById(R.id.beneficiary_delete).performClick();
        TestBackend.waitFor(() -> screen.otpSheet.isShowing());
        screen.otpField.setText(backend.server.store().find("otps", "key", "NB1").str("otp"));
        screen.confirmOtpButton.performClick();
        TestBackend.waitFor(() -> screen.emptyStateText.getVisibility() == View.VISIBLE);
        assertNull(backend.server.store().find("nepal_beneficiaries", "id", "NB1"));
    }

    @Test
    public void deletingAShownReceiverAfterARefusedReloadReloadsTheListInsteadOfCrashing() throws Exception {
        Intent search = MenuTile.open(backend, "PMT", IMTMoneyTransferActivity.class);
        IMTMoneyTransferActivity first = Robolectric.buildActivity(IMTMoneyTransferActivity.class, search).setup().get();
        first.mobileField.setText("9800000001");
        first.continueButton.performClick();
        ActivityController<IMTBeneficiaryDetails> shown = Robolectric.buildActivity(IMTBeneficiaryDetails.class,
                TestBackend.started(first, IMTBeneficiaryDetails.class)).setup();
        IMTBeneficiaryDetails screen = shown.get();
        BeneficiaryAdapter list = (BeneficiaryAdapter) screen.beneficiaryRecycler.getAdapter();
        RecyclerView.ViewHolder sita = list.createViewHolder(new FrameLayout(screen), 0);
        list.bindViewHolder((BeneficiaryAdapter.BeneficiaryViewHolder) sita, 0);

        // Back from adding a receiver (which asks for a reload) with a session that has expired.
        TestBackend.prefs().writeString("token", "stale");
        AppUtils.beneficiaryListChange = "update";
        shown.pause().resume();
        final Dialog reloading = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !reloading.isShowing());

        sita.itemView.findViewById(R.id.beneficiary_delete).performClick();
        TestBackend.waitFor(() -> screen.emptyStateText.getVisibility() == View.VISIBLE);
        assertNotNull(backend.server.store().find("nepal_beneficiaries", "id", "NB1"));
    }
}
