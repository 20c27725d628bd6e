package com.telvelin;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A transaction's complaint conversation, the distributor's outstanding and direct purchase
 * reports, and the retailer's purchase report, payment request tabs and payment request history.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintAndReportScreensTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String token() {
        return TestBackend.prefs().readString("token");
    }

    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void complaintConversationSendsAMessageAndAResolvedComplaintHidesTheEditButton() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        backend.post("type", "complaint_register", "userid", "103", "token", token(), "txn_id", "TXS00001",
                "complant_type", "Other", "person_name", "Ravi", "complaint", "Recharge not received");
        Intent opener = new Intent().putExtra("txnid", "TXS00001").putExtra("load", "load");
        final MyComplaintsDetailViewActivity screen = Robolectric.buildActivity(MyComplaintsDetailViewActivity.class, opener).setup().get();
        final TextView status = screen.findViewById(R.id.statusText);
        TestBackend.waitFor(() -> status.length() > 0);
        assertEquals("PENDING", status.getText().toString());
        assertEquals("Recharge not received", ((TextView) screen.findViewById(R.id.IssueText)).getText().toString());

        ((TextView) screen.findViewById(R.id.msgEditText)).setText("Please check the operator");
        screen.findViewById(R.id.sendBtn).performClick();
        final RecyclerView chat = screen.findViewById(R.id.chatRecycleView);
        TestBackend.waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 1);
        Rec entry = backend.server.store().table("complaint_feedback").get(0);
        assertEquals("Please check the operator", entry.str("issue"));
        assertEquals("CUSTOMER", entry.str("feedback"));

        backend.post("type", "complaints_feedback", "userid", "103", "token", token(), "txn_id", "TXS00001",
                "description", "Refunded", "status", "RESOLVED", "feedback", "EXECUTIVE", "uid", "");
        final MyComplaintsDetailViewActivity again = Robolectric.buildActivity(MyComplaintsDetailViewActivity.class, opener).setup().get();
        final TextView status2 = again.findViewById(R.id.statusText);
        TestBackend.waitFor(() -> status2.length() > 0);
        assertEquals("RESOLVED", status2.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void outstandingReportShowsEachMembersOwnBalanceAndDebt() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        Store store = backend.server.store();
        OutStandingBalance screen = Robolectric.buildActivity(OutStandingBalance.class).setup().get();
        final TableLayout table = screen.findViewById(R.id.daysalestable);
        TestBackend.waitFor(() -> table.getChildCount() == 3);
        assertEquals("103-Arun Prakash", cell(table, 1, 1));
        assertEquals(Store.money(store.balance("103")), cell(table, 1, 3));
        assertEquals(Store.money(store.outstanding("103")), cell(table, 1, 4));
        assertEquals(Store.money(store.outstanding("104")), cell(table, 2, 4));
    }

    @Test
    public void outstandingReportCanSearchAgainAfterALoadThatFailed() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        backend.stop();
        OutStandingBalance screen = Robolectric.buildActivity(OutStandingBalance.class).setup().get();
        TestBackend.waitFor(() -> screen.messageDialog != null);
        Object first = screen.messageDialog;
        screen.fabPhotoLayout.performClick();
        screen.filterPopup.getContentView().findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> screen.messageDialog != first);
    }

    @Test
    public void directPurchaseListsTheStockAndSalesOfTheDirectMembers() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        backend.post("type", "StockTransfer", "userid", "102", "token", token(), "parentid", "ADMIN", "touserid", "103",
                "stock", "500", "requesttype", "TOPUP", "remarks", "top up");
        DirectPurchaseReportActivity screen = Robolectric.buildActivity(DirectPurchaseReportActivity.class).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.paymentHistoryRecyclerView);
        TestBackend.waitFor(() -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("\u20b9500.00", ((TextView) screen.findViewById(R.id.targetpur)).getText().toString());
        assertEquals("500.00", screen.purchaseRows.get(0).getAccountSession());
    }

    @Test
    public void purchaseReportTotalsWhatCameIntoTheWallet() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        backend.post("type", "StockTransfer", "userid", "102", "token", token(), "parentid", "ADMIN", "touserid", "103",
                "stock", "250", "requesttype", "TOPUP", "remarks", "");
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        PurchaseReportActivity screen = Robolectric.buildActivity(PurchaseReportActivity.class).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.paymentHistoryRecyclerView);
        TestBackend.waitFor(() -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("TOPUP", screen.purchaseRecords.get(0).getAccountPhone());
        assertEquals("102", screen.purchaseRecords.get(0).getAccountCode());
        assertEquals("\u20b92250.00", ((TextView) screen.findViewById(R.id.targetpur)).getText().toString());

        // Filtered by the order type ADMIN PAYMENT: the opening credit alone.
        screen.fabPhotoLayout.performClick();
        screen.orderTypeInput.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        screen.filterPopup.getContentView().findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> ((TextView) screen.findViewById(R.id.targetpur)).getText().toString().equals("\u20b92000.00"));
        assertEquals(1, screen.purchaseRecords.size());
        assertEquals("ADMIN PAYMENT", screen.purchaseRecords.get(0).getAccountPhone());
    }

    @Test
    public void paymentHistoryListsTheRequestJustMadeAsPending() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        backend.post("type", "PaymentRequest", "userid", "103", "token", token(), "typeid", "1", "banktype", "COMPANY",
                "mode", "IMPS", "amount", "1200", "refid", "IMPS778899", "requesttype", "BANK");
        PaymentHistoryActivity screen = Robolectric.buildActivity(PaymentHistoryActivity.class,
                new Intent().putExtra("servicetype", "")).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.paymentHistoryRecyclerView);
        TestBackend.waitFor(() -> cards.getAdapter() != null);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("PENDING", screen.requests.get(0).getRegion());
        assertEquals("IMPS778899", screen.requests.get(0).getCity());
    }

    @Test
    public void paymentRequestScreenGivesTheDistributorAndCompanyTabs() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        PaymentRequest screen = Robolectric.buildActivity(PaymentRequest.class).setup().get();
        android.support.design.widget.TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Distributor|Company", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());
    }
}
