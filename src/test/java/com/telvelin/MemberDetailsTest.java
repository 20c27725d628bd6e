package com.telvelin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.adapters.MemberDetailsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A distributor's member screens from the service menu: the member details list and a member's
 * edit screen (MemberDetailsActivity, MemberDetailsEditActivity), and member information
 * (MemberInfoActivity with its tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailsTest {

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


    /** The row of a member ("name - id") as the list shows it; null while it is not listed. */
    private static View row(RecyclerView list, String nameAndId) {
        MemberDetailsAdapter adapter = (MemberDetailsAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MemberDetailsAdapter.MemberViewHolder h = adapter.createViewHolder(new FrameLayout(list.getContext()), 0);
            adapter.bindViewHolder(h, i);
            if (((TextView) h.itemView.findViewById(R.id.nameVale)).getText().toString().equals(nameAndId)) {
                return h.itemView;
            }
        }
        return null;
    }

    @Test
    public void aMemberIsDeactivatedAndMovedToAnotherZoneFromItsEditScreen() throws Exception {
        Intent opened = MenuTile.open(backend, "MEMBERDETAILS", MemberDetailsActivity.class);
        ActivityController<MemberDetailsActivity> list = Robolectric.buildActivity(MemberDetailsActivity.class, opened).setup();
        RecyclerView members = list.get().memberDetailsList;
        TestBackend.waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        View divya = row(members, "Divya S - 104");
        assertEquals("Active", ((TextView) divya.findViewById(R.id.statusValue)).getText().toString());

        divya.findViewById(R.id.card_view).performClick();
        MemberDetailsEditActivity edit = Robolectric.buildActivity(MemberDetailsEditActivity.class,
                TestBackend.started(list.get(), MemberDetailsEditActivity.class)).setup().get();
        assertEquals("104|9000000104|Active", edit.idValue.getText() + "|" + edit.mobileValue.getText() + "|" + edit.statusField.getText());
        assertEquals("Tamil Nadu", edit.zoneField.getText().toString());

        edit.statusField.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.zoneField.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.updateButton.performClick();
        Rec member = backend.server.store().user("104");
        TestBackend.waitFor(() -> member.str("status").equals("Inactive"));
        assertEquals("KL", member.str("zone"));
        assertEquals(2, backend.server.store().where("member_changes", "userid", "104").size());

        // OK on the receipt closes the edit screen; the list reloads when it comes back.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        assertTrue(edit.isFinishing());
        list.pause().resume();
        TestBackend.waitFor(() -> row(members, "Divya S - 104") != null
                && ((TextView) row(members, "Divya S - 104").findViewById(R.id.statusValue)).getText().toString().equals("Inactive"));
    }

    @Test
    public void memberInfoShowsTheMembersProfileAndChangesAndRefusesOneOutsideTheNetwork() throws Exception {
        backend.post("type", "member_details_update", "userid", "102", "token", TestBackend.prefs().readString("token"),
                "updateuserid", "104", "status", "Active", "zone", "TN", "margin_id", "M2");
        Intent opened = MenuTile.open(backend, "MEMBERINFO", MemberInfoActivity.class);
        MemberInfoActivity screen = Robolectric.buildActivity(MemberInfoActivity.class, opened).setup().get();

        screen.searchField.setText("9000000101");
        screen.searchButton.performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()
                .equals("Member 9000000101 is not in your network"));
        assertEquals(View.GONE, screen.viewPager.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();

        screen.searchField.setText("9000000104");
        screen.searchButton.performClick();
        ViewPager tabs = screen.viewPager;
        TestBackend.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals(9, screen.tabLayout.getTabCount());
        TestBackend.waitFor(() -> screen.findViewById(R.id.Name) != null);
        assertEquals("Divya S", ((TextView) screen.findViewById(R.id.Name)).getText().toString());

        tabs.setCurrentItem(3);
        TestBackend.waitFor(() -> text(screen.getWindow().getDecorView()).contains("margin_id|M1|M2|"));
    }

    /** The visible text of a screen, one view a field, joined with "|". */
    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
