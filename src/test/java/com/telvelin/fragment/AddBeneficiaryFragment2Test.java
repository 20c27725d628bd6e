package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A fund transfer to a new beneficiary of a sender: bank, account, name lookups, the OTP, then the transfer. */
@RunWith(RobolectricTestRunner.class)
public class AddBeneficiaryFragment2Test {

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
    public void aBeneficiaryIsAddedActivatedWithItsOtpAndPaid() throws Exception {
        AddBeneficiaryFragment2 page = openFormWithIciciAccount();
        assertEquals("ICICI|ICIC", page.bankName + "|" + page.ifscCode);

        page.accountNoField.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        TestBackend.waitFor(() -> page.beneficiaryNameField.getText().toString().equals("ANITHA RAMESH"));
        // Get Name: the paid check, priced first.
        page.beneficiaryNameField.setText("");
        page.getNameButton.performClick();
        TestBackend.waitFor(() -> page.confirmPopup != null && page.confirmPopup.isShowing());
        page.payButton.performClick();
        TestBackend.waitFor(() -> page.beneficiaryNameField.getText().toString().equals("ANITHA RAMESH"));

        saveAndPay(page);
        Rec added = backend.server.store().find("beneficiaries", "account", "002501556677");
        assertEquals("ICIC0000025|Pending", added.str("ifsc") + "|" + added.str("status"));

        page.beneficiaryOtpField.setText(backend.server.store().find("otps", "key", added.str("id")).str("otp"));
        page.beneficiaryConfirmButton.performClick();
        TestBackend.waitFor(() -> page.transferOtpSheet.isShowing());
        assertEquals("Active", added.str("status"));
        assertEquals("500.00", backend.server.store().find("transactions", "optional2", added.str("id")).str("amount"));
    }

    @Test
    public void anExpiredSessionOnTheBeneficiaryOtpKeepsItsSheet() throws Exception {
        AddBeneficiaryFragment2 page = openFormWithIciciAccount();
        page.accountNoField.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        TestBackend.waitFor(() -> page.beneficiaryNameField.getText().toString().equals("ANITHA RAMESH"));
        saveAndPay(page);
        Rec added = backend.server.store().find("beneficiaries", "account", "002501556677");

        // The session has expired (another sign-in, say) by the time the OTP is confirmed.
        TestBackend.prefs().writeString("token", "stale");
        page.beneficiaryOtpField.setText(backend.server.store().find("otps", "key", added.str("id")).str("otp"));
        page.beneficiaryConfirmButton.performClick();
        TestBackend.waitFor(() -> page.alertDialog != null);
        assertEquals("Session expired. Please login again",
                ((TextView) page.alertDialog.findView(R.id.dialog_message)).getText().toString());
        assertTrue(page.beneficiaryOtpSheet.isShowing());
    }

    /** Opens the form for the seeded sender R1001 and picks ICICI for account 002501556677. */
    private AddBeneficiaryFragment2 openFormWithIciciAccount() throws Exception {
        // The sender the money-transfer screen found and the arguments its Fund Transfer button
        // opens this form with.
        AppState.getInstance().setRemitterId("R1001");
        AppState.getInstance().setRemitterMobile("9789012345");
        AppState.getInstance().setCustomerName("Senthil Kumar");
        Bundle args = new Bundle();
        args.putString("type", "transfer");
        args.putString("totalamount", "25000.00");
        args.putString("remaininglimit", "25000.00");
        args.putString("moneytype", "DMT");
        args.putString("mobile", "9789012345");
        AddBeneficiaryFragment2 page = new AddBeneficiaryFragment2();
        page.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.accountNoField.setText("002501556677");
        page.bankNameField.performClick();
        TestBackend.waitFor(() -> page.bankBranchAdapter != null);
        AddBeneficiaryFragment2.BankBranchAdapter.BankBranchViewHolder icici = page.bankBranchAdapter.createViewHolder(new FrameLayout(host), 0);
        page.bankBranchAdapter.bindViewHolder(icici, 2);
        icici.itemView.performClick();
        return page;
    }

    /** Saves 500 for the beneficiary and pays the add fee, which sends the beneficiary OTP. */
    private void saveAndPay(AddBeneficiaryFragment2 page) throws Exception {
        page.amountField.setText("500");
        page.confirmAmountField.setText("500");
        page.saveButton.performClick();
        TestBackend.waitFor(() -> page.confirmPopup != null && page.confirmPopup.isShowing());
        page.payButton.performClick();
        TestBackend.waitFor(() -> page.beneficiaryOtpSheet.isShowing());
    }
}
