package com.telvelin;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;

/** The retailer's UPI payment, credit stock and commission history reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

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
    public void upiReportShowsTodaysPaymentsIntoTheRetailersQr() throws Exception {
        int today = 0;
        for (Rec p : backend.server.store().where("upi_payments", "userid", "103")) {
            today += Store.day(p.str("date")).equals(Store.today()) ? 1 : 0;
        }
        final AepsReportActivity screen = Robolectric.buildActivity(AepsReportActivity.class).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.paymentHistoryRecyclerView);
        TestBackend.waitFor(() -> cards.getAdapter() != null);
        assertEquals(today, cards.getAdapter().getItemCount());
        assertEquals(today, screen.reportRows.size());
    }

    @Test
    public void upiReportShowsTheServersReasonWhenItHasNoPayments() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        final AepsReportActivity screen = Robolectric.buildActivity(AepsReportActivity.class).setup().get();
        TestBackend.waitFor(() -> screen.errorDialog != null);
        assertEquals("No data found", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());
        // A filter lost on the network after that shows the generic notice, not the old reason.
        com.telvelin.network.AppUtils.primaryServerUrl = "http://localhost:1";
        screen.showFilterPopup();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> "Try again Later".equals(((TextView) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));
    }

    @Test
    public void upiReportHidesItsNoDataTextOnceAFilterFindsPayments() throws Exception {
        final AepsReportActivity screen = Robolectric.buildActivity(AepsReportActivity.class).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.paymentHistoryRecyclerView);
        TestBackend.waitFor(() -> cards.getAdapter() != null);
        for (String reference : new String[] {"NO-SUCH-REFERENCE", ""}) {
            screen.showFilterPopup();
            android.view.View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow().getContentView();
            ((TextView) popup.findViewById(R.id.account)).setText(reference);
            popup.findViewById(R.id.btn_apply).performClick();
            TestBackend.waitFor(() -> screen.reportRows.isEmpty() == (reference.length() > 0));
        }
        assertEquals(android.view.View.GONE, screen.noDataText.getVisibility());
    }

    @Test
    public void upiReportListsARowWhoseAmountComesAsANumber() throws Exception {
        com.sun.net.httpserver.HttpServer other = TestBackend.answering(
                new String[] {"{\"Action\":\"1\",\"data\":[{\"Reference\":\"RRN1\",\"Amount\":150.5}]}"});
        try {
            final AepsReportActivity screen = Robolectric.buildActivity(AepsReportActivity.class).setup().get();
            final RecyclerView cards = screen.findViewById(R.id.paymentHistoryRecyclerView);
            TestBackend.waitFor(() -> cards.getAdapter() != null);
            assertEquals("150.5", screen.reportRows.get(0).get("Amount"));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void creditReportListsTodaysPurchaseWithItsSums() throws Exception {
        backend.post("type", "credit_purchase", "amount", "300", "userid", "103",
                "token", TestBackend.prefs().readString("token"));
        CreditLimitReportActivity screen = Robolectric.buildActivity(CreditLimitReportActivity.class).setup().get();
        final TextView credit = screen.findViewById(R.id.totalcreditvale);
        TestBackend.waitFor(() -> credit.length() > 0);
        assertEquals("\u20b9300.00", credit.getText().toString());
        assertEquals("\u20b90.00", ((TextView) screen.findViewById(R.id.totaldebitvalue)).getText().toString());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.creditlimitview)).getAdapter().getItemCount());
    }

    @Test
    public void commissionHistoryGivesOneTabPerServiceTypeEarnedOn() throws Exception {
        Set<String> types = new LinkedHashSet<>();
        for (Rec t : backend.server.store().transactions("103", "", "")) {
            if (t.str("status").equals("SUCCESS") && Store.num(t.str("discount")).signum() != 0) {
                types.add(t.str("service_type"));
            }
        }
        CommissionsHistoryActivity screen = Robolectric.buildActivity(CommissionsHistoryActivity.class).setup().get();
        final ViewPager pager = screen.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> pager.getAdapter() != null);
        assertEquals(types.size(), pager.getAdapter().getCount());
        assertEquals(types.iterator().next(), pager.getAdapter().getPageTitle(0).toString());
    }
}
