package com.telvelin.nepalmoneytransfer;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.TestBackend;
import com.telvelin.network.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Rec;

import static org.junit.Assert.assertEquals;

/** Adding a Nepal remittance receiver, confirmed with the remitter's OTP. */
@RunWith(RobolectricTestRunner.class)
public class NepalReceiverTest {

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

    private Rec receiver() {
        return backend.server.store().find("nepal_beneficiaries", "name", "Hari Gurung");
    }

    @Test
    public void aReceiverIsAddedWithItsBranchOnceTheOtpIsConfirmed() throws Exception {
        // The remitter found by the Nepal search, as the remitter screen leaves it.
        AppState.getInstance().setRemitterId("NR1");
        AppState.getInstance().setRemitterMobile("9800000001");
        AppState.getInstance().setProviderKey("NPR");
        NepalBackNavigationActivity host = Robolectric.buildActivity(NepalBackNavigationActivity.class, new Intent()
                .putExtra("view_type", "new_beneficiary").putExtra("type", "add")).setup().get();
        final BeneficiaryAddFragment form = (BeneficiaryAddFragment) host.currentFragment;
        form.receiverName.setText("Hari Gurung");
        form.receiverAddress.setText("Pokhara");
        form.accountNumber.setText("0099887766");

        form.branchPicker.performClick();
        TestBackend.waitFor(() -> form.branchPopup != null && form.branchPopup.isShowing());
        RecyclerView branches = form.branchPopup.getContentView().findViewById(R.id.recycleView);
        branches.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        branches.layout(0, 0, 1080, 1920);
        branches.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Pokhara Lakeside", form.branchPicker.getText().toString());

        form.submitButton.performClick();
        TestBackend.waitFor(() -> receiver() != null && form.otpInput.isShown());
        assertEquals("Pending", receiver().str("status"));
        assertEquals("Himalayan Bank", receiver().str("bank"));

        form.otpInput.setText("000000".equals(otp()) ? "111111" : "000000");
        form.confirmOtpButton.performClick();
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null
                    && ((TextView) d.findViewById(R.id.dialog_message)).getText().toString().equals("Invalid OTP");
        });
        assertEquals("Pending", receiver().str("status"));

        form.otpInput.setText(otp());
        form.confirmOtpButton.performClick();
        TestBackend.waitFor(host::isFinishing);
        assertEquals("Active", receiver().str("status"));
        assertEquals("update", AppUtils.beneficiaryListChange);
    }

    private String otp() {
        return backend.server.store().find("otps", "key", receiver().str("id")).str("otp");
    }
}
