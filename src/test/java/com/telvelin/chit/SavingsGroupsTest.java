package com.telvelin.chit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telvelin.R;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Savings (chit) groups: joining one, bidding in its live auction, its auction history. */
@RunWith(RobolectricTestRunner.class)
public class SavingsGroupsTest {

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

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int bids() {
        return backend.server.store().where("chit_bids", "auction_id", "2").size();
    }

    @Test
    public void anOpenGroupIsJoinedByRequest() throws Exception {
        ChitGroupAvailablity groups = Robolectric.buildActivity(ChitGroupAvailablity.class).setup().get();
        final RecyclerView list = groups.findViewById(R.id.list);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.card_view).performClick();
        Intent info = shadowOf(groups).getNextStartedActivity();

        ChitGroupAvailibalitySeperate screen = Robolectric.buildActivity(ChitGroupAvailibalitySeperate.class, info).setup().get();
        screen.findViewById(R.id.chitpayment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> backend.server.store().find("chit_requests", "userid", "103") != null);
        Rec request = backend.server.store().find("chit_requests", "userid", "103");
        assertEquals("2", request.str("groupid"));
        assertEquals("Pending", request.str("status"));
    }

    @Test
    public void aBidMustBeatTheHighestBid() throws Exception {
        ChitGroupActivity screen = Robolectric.buildActivity(ChitGroupActivity.class, new Intent()
                .putExtra("group_id", "1").putExtra("group_name", "Gold Savings").putExtra("amount", "50000")
                .putExtra("auc_start_time", "00:00:00").putExtra("auc_end_time", "23:59:59")).setup().get();
        final RecyclerView chat = screen.findViewById(R.id.lvChatDetails);
        final EditText amount = screen.findViewById(R.id.etNewMsg);
        TestBackend.waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 1);

        amount.setText("2000");
        screen.findViewById(R.id.ivSendMsg).performClick();
        TestBackend.waitFor(() -> amount.length() == 0);
        assertEquals(1, bids());

        amount.setText("3500");
        screen.findViewById(R.id.ivSendMsg).performClick();
        TestBackend.waitFor(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals(2, bids());
    }

    @Test
    public void aFinishedAuctionOpensItsBidHistory() throws Exception {
        SaingsReportActivity auctions = Robolectric.buildActivity(SaingsReportActivity.class, new Intent()
                .putExtra("group_id", "1").putExtra("group_name", "Gold Savings").putExtra("amount", "50000")
                .putExtra("auc_start_time", "00:00:00").putExtra("auc_end_time", "23:59:59")).setup().get();
        final RecyclerView list = auctions.findViewById(R.id.recycleView);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.statusvalue).performClick();
        Intent history = shadowOf(auctions).getNextStartedActivity();
        assertEquals(ChatSavingsReport.class.getName(), history.getComponent().getClassName());

        ChatSavingsReport screen = Robolectric.buildActivity(ChatSavingsReport.class, history).setup().get();
        final RecyclerView bids = screen.findViewById(R.id.lvChatDetails);
        TestBackend.waitFor(() -> bids.getAdapter() != null && bids.getAdapter().getItemCount() == 2);
    }

    @Test
    public void joinOnAGroupScreenReopenedWithoutItsGroupAsksNothing() throws Exception {
        ChitGroupAvailibalitySeperate screen = Robolectric.buildActivity(ChitGroupAvailibalitySeperate.class).setup().get();
        screen.findViewById(R.id.chitpayment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }
}
