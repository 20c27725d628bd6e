package com.telvelin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's own account page (MyAccounts), complaints list (MyComplaintsActivity) and commissions (CommissionActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyAccountComplaintsCommissionTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void kycUpdateFromTheDashboardOpensMyAccountWithTheMembersProfile() throws Exception {
        backend.signIn("9000000104", TestBackend.RETAILER_PASSWORD);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        // The dashboard asks a member with pending KYC to update it.
        final Dialog[] kyc = new Dialog[1];
        TestBackend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.btn_update) != null && d.findViewById(R.id.purchasecreditedittext) == null) {
                    kyc[0] = d;
                }
            }
            return kyc[0] != null;
        });
        kyc[0].findViewById(R.id.btn_update).performClick();
        MyAccounts account = Robolectric.buildActivity(MyAccounts.class, TestBackend.started(parent, MyAccounts.class)).setup().get();
        Rec member = backend.server.store().user("104");
        assertEquals(member.str("shop_name"), ((TextView) account.findViewById(R.id.shopname)).getText().toString());
        assertEquals(member.str("email"), ((TextView) account.findViewById(R.id.stockvaluelayout)).getText().toString());
        assertEquals(backend.server.store().table("circles").size(), AppState.getInstance().getCircleList().size());
    }

    @Test
    public void complaintsFromTheReportsTabAreListedAndFilteredByStatus() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        String token = TestBackend.prefs().readString("token");
        for (String txn : new String[]{"TXS00001", "TXS00002"}) {
            backend.post("type", "complaint_register", "userid", "103", "token", token, "txn_id", txn,
                    "complant_type", "Other", "person_name", "Arun", "complaint", "Not received");
        }
        backend.post("type", "complaints_feedback", "userid", "103", "token", token, "txn_id", "TXS00002",
                "description", "Refunded", "status", "RESOLVED", "feedback", "EXECUTIVE", "uid", "");

        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.findViewById(R.id.menu_offer).performClick();
        final View[] tab = new View[1];
        TestBackend.waitFor(() -> {
            for (Fragment f : parent.getSupportFragmentManager().getFragments()) {
                if (f instanceof RechargeReportFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            return tab[0] != null;
        });
        tab[0].findViewById(R.id.myComplaintslayout).performClick();
        MyComplaintsActivity screen = Robolectric.buildActivity(MyComplaintsActivity.class,
                TestBackend.started(parent, MyComplaintsActivity.class)).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.complaintsRecyclerView);
        TestBackend.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);

        // Filter: the floating menu's filter entry, status RESOLVED, apply.
        screen.findViewById(R.id.fab).performClick();
        screen.findViewById(R.id.layoutFabPhoto).performClick();
        View filter = screen.popUp.getContentView();
        filter.findViewById(R.id.select).performClick();
        AlertDialog statuses = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(statuses).clickOnItem(1);
        filter.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> cards.getAdapter().getItemCount() == 1);
        View row = Rows.laidOut(cards).getChildAt(0);
        assertEquals("TXS00002", ((TextView) row.findViewById(R.id.complaintTxnId)).getText().toString());
        assertEquals("RESOLVED", ((TextView) row.findViewById(R.id.complaintStatus)).getText().toString());
    }

    @Test
    public void commissionsShowOneTabPerServiceWithItsOperators() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        CommissionActivity screen = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        final TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        TestBackend.waitFor(() -> tabs.getTabCount() > 0);
        Set<String> services = new LinkedHashSet<>();
        int prepaid = 0;
        for (Rec o : backend.server.store().table("operators")) {
            if (!o.str("service_type").equals("Connection")) {
                services.add(o.str("service_type"));
                prepaid += o.str("service_type").equals("PREPAID") ? 1 : 0;
            }
        }
        assertEquals(services.size(), tabs.getTabCount());
        assertEquals(services.iterator().next(), tabs.getTabAt(0).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExpandableListView first = screen.findViewById(R.id.expandableListView);
        assertEquals(prepaid, first.getExpandableListAdapter().getGroupCount());
        assertTrue(first.getChildCount() > 0);
    }
}
