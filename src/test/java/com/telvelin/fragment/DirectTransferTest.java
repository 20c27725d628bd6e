package com.telvelin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.BackNavigationActivity;
import com.telvelin.MenuTile;
import com.telvelin.MoneytransferActivity;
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

import java.math.BigDecimal;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The direct transfer (service menu tile DMS): the money-transfer screen hands over to
 * BackNavigationActivity with AddBeneficiaryFragment in transfer mode, which pays an account
 * typed in, after the account holder's name is looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectTransferTest {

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


    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null
                && ((TextView) d.findViewById(R.id.dialog_message)).getText().toString().contains(text);
    }

    @Test
    public void anAccountTypedInIsPaidAfterItsHolderIsLookedUp() throws Exception {
        Intent dms = MenuTile.open(backend, "DMS", MoneytransferActivity.class);
        MoneytransferActivity handOver = Robolectric.buildActivity(MoneytransferActivity.class, dms).setup().get();
        Intent form = TestBackend.started(handOver, BackNavigationActivity.class);
        assertTrue(handOver.isFinishing());
        BackNavigationActivity host = Robolectric.buildActivity(BackNavigationActivity.class, form).setup().get();
        AddBeneficiaryFragment page = (AddBeneficiaryFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Transfer", page.saveButton.getText().toString());

        page.mobileField.setText("9789012345");
        page.accountField.setText("002501556677");
        page.confirmAccountField.setText("002501556677");
        page.bankNameField.performClick();
        TestBackend.waitFor(() -> page.branchPopup != null && page.branchPopup.isShowing());
        AddBeneficiaryFragment.BranchAdapter.BranchViewHolder icici = page.branchAdapter.createViewHolder(new FrameLayout(host), 0);
        page.branchAdapter.bindViewHolder(icici, 2);
        icici.itemRoot.performClick();
        page.accountField.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        TestBackend.waitFor(() -> page.beneficiaryNameField.getText().toString().equals("ANITHA RAMESH"));
        assertEquals("ICIC0000025", page.ifscField.getText().toString());

        Store store = backend.server.store();
        BigDecimal before = store.balance("103");
        page.amountField.setText("300");
        page.confirmAmountField.setText("300");
        page.saveButton.performClick();
        TestBackend.waitFor(() -> page.popupWindow != null && page.popupWindow.isShowing());
        page.payButton.performClick();
        TestBackend.waitFor(() -> dialogSays("ANITHA RAMESH"));
        Rec txn = store.find("transactions", "account", "002501556677");
        assertEquals("SUCCESS|300.00|9789012345", txn.str("status") + "|" + txn.str("amount") + "|" + txn.str("optional1"));
        assertEquals(before.subtract(new BigDecimal("310")), store.balance("103"));
        assertEquals(Store.money(store.balance("103")), TestBackend.prefs().readString("balance"));

        // OK on the receipt closes the form and asks the sender's screen to reload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        assertEquals("update", AppUtils.beneficiaryListChange);
        AppUtils.beneficiaryListChange = "";
    }
}
