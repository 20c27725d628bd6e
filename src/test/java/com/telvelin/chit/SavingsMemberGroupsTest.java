package com.telvelin.chit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.TestBackend;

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
 * The member's savings groups from the service menu (tile SSSGROUP: ChitMembersActivity, with a
 * group's details in ChitSeperateActivity): a due is paid into a joined group and an approved
 * group is joined with the terms and an OTP; and the savings transactions (tile SSSREPORT,
 * SSTransactionActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SavingsMemberGroupsTest {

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


    /** The card of a group as the list shows it. */
    private static View group(ChitMembersActivity screen, String name) {
        RecyclerView.Adapter<ChitGroupAdapter2.ChitGroupViewHolder> adapter = screen.mAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChitGroupAdapter2.ChitGroupViewHolder h = adapter.createViewHolder(new FrameLayout(screen), 0);
            adapter.bindViewHolder(h, i);
            if (h.nameView.getText().toString().equals(name)) {
                return h.itemView;
            }
        }
        throw new AssertionError("no group " + name);
    }

    @Test
    public void aDueIsPaidIntoAJoinedGroupAndThenAnApprovedGroupIsJoinedWithItsOtp() throws Exception {
        ChitMembersActivity screen = Robolectric.buildActivity(ChitMembersActivity.class,
                MenuTile.open(backend, "SSSGROUP", ChitMembersActivity.class)).setup().get();
        assertEquals(2, screen.mAdapter.getItemCount());
        Store store = backend.server.store();
        BigDecimal balance = store.balance("102");

        group(screen, "Diamond Savings").findViewById(R.id.chitpayment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.purchasecreditedittext)).setText("4000");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        String shown = "\u20b9" + Store.money(balance.subtract(new BigDecimal("4000")));
        TestBackend.waitFor(() -> screen.balancTitle.getText().toString().equals(shown));
        assertEquals(balance.subtract(new BigDecimal("4000")), store.balance("102"));
        assertEquals(new BigDecimal("4000"), store.sum("102", "chit").setScale(0));

        group(screen, "Gold Savings").findViewById(R.id.chitjoin).performClick();
        TestBackend.waitFor(() -> screen.termsPopup != null && screen.termsPopup.isShowing());
        screen.agreeCheckBox.setChecked(true);
        screen.agreeButton.performClick();
        TestBackend.waitFor(() -> store.find("otps", "key", "102:1") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the OTP sheet is shown", screen.otpField.isShown());
        screen.confirmButton.performClick();
        assertEquals("Invalid OTP", screen.errormsg.getText().toString());
        screen.otpField.setText(store.find("otps", "key", "102:1").str("otp"));
        ChitGroupAdapter2 before = screen.mAdapter;
        screen.confirmButton.performClick();
        TestBackend.waitFor(() -> screen.mAdapter != before);
        assertTrue(!screen.termsPopup.isShowing());
        assertEquals(1, store.where("chit_members", "userid", "102").stream().filter(m -> m.str("group_id").equals("1")).count());

        // A group's card opens its details.
        group(screen, "Gold Savings").findViewById(R.id.card_view).performClick();
        ChitSeperateActivity details = Robolectric.buildActivity(ChitSeperateActivity.class,
                TestBackend.started(screen, ChitSeperateActivity.class)).setup().get();
        assertEquals("Gold Savings|3 / 20", details.groupName.getText() + "|" + details.membersValue.getText());

        // Its Bid button opens the group's auctions.
        group(screen, "Gold Savings").findViewById(R.id.chitbit).performClick();
        Intent auctions = TestBackend.started(screen, SaingsReportActivity.class);
        assertEquals("1|Gold Savings|50000|00:00:00|23:59:59", auctions.getStringExtra("group_id") + "|"
                + auctions.getStringExtra("group_name") + "|" + auctions.getStringExtra("amount") + "|"
                + auctions.getStringExtra("auc_start_time") + "|" + auctions.getStringExtra("auc_end_time"));
    }

    @Test
    public void todaysSavingsDepositOfTheMemberIsListed() throws Exception {
        backend.post("type", "chit_payment", "userid", "102", "token", TestBackend.prefs().readString("token"),
                "group_id", "3", "amount", "4000");
        SSTransactionActivity screen = Robolectric.buildActivity(SSTransactionActivity.class,
                MenuTile.open(backend, "SSSREPORT", SSTransactionActivity.class)).setup().get();
        TestBackend.waitFor(() -> screen.adapter != null);
        assertEquals(1, screen.rows.size());
        assertEquals("Meena Raj|Diamond Savings|4000.00|4000.00", screen.rows.get(0).get("member_name") + "|"
                + screen.rows.get(0).get("group_name") + "|" + screen.rows.get(0).get("credit") + "|" + screen.rows.get(0).get("balance"));
        assertEquals(View.GONE, screen.noDataText.getVisibility());
    }
}
