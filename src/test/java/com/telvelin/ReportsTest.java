package com.telvelin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvelin.creditstock.MarkAsCreditReport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Calendar;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reports of the dashboard's Offer tab (RechargeReportFragment) and the screens its rows
 * open, each listing what the stand-in's records hold.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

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

    /** The report list as the Offer tab of the dashboard shows it. */
    private static View reportList() throws Exception {
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.findViewById(R.id.menu_offer).performClick();
        final Fragment[] found = new Fragment[1];
        TestBackend.waitFor(() -> {
            for (Fragment f : parent.getSupportFragmentManager().getFragments()) {
                if (f instanceof RechargeReportFragment && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** Taps a row of the report list and returns the intent of the screen it started. */
    private static Intent tap(View list, int row, Class<?> screen) throws Exception {
        list.findViewById(row).performClick();
        return opened((Activity) list.getContext(), screen);
    }

    /** The intent of the next screen of that class the activity started. */
    private static Intent opened(Activity from, Class<?> screen) throws Exception {
        final Intent[] started = new Intent[1];
        TestBackend.waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The list of a pager's page, once the page is built. */
    private static RecyclerView listOnPage(ViewPager pager, int page) throws Exception {
        final PagerAdapter adapter = pager.getAdapter();
        pager.setCurrentItem(page, false);
        final RecyclerView[] list = new RecyclerView[1];
        TestBackend.waitFor(() -> {
            Fragment f = (Fragment) adapter.instantiateItem(pager, page);
            list[0] = f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycleView);
            return list[0] != null;
        });
        return list[0];
    }

    /** The number of rows the list of a pager's page shows. */
    private static int rowsOnPage(ViewPager pager, int page) throws Exception {
        RecyclerView list = listOnPage(pager, page);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Picks that day in the date picker the tapped field opened. */
    private static void pickDate(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ViewPager pagerOf(Activity screen) throws Exception {
        final ViewPager pager = screen.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Stock of that amount the distributor gives the retailer today, as its Stock Transfer form sends it. */
    private String stockToRetailer(String amount) throws Exception {
        JSONObject login = new JSONObject(backend.post("type", "login", "mobile", TestBackend.DISTRIBUTOR,
                "password", TestBackend.DISTRIBUTOR_PASSWORD));
        JSONObject done = new JSONObject(backend.post("type", "StockTransfer", "userid", "102", "token", login.getString("token"),
                "parentid", "101", "touserid", "103", "stock", amount, "amount", amount, "paycollection", "0",
                "requesttype", "TOPUP", "dummy", "1"));
        assertEquals(done.toString(), "1", done.getString("Action"));
        return done.getString("txn_id");
    }

    @Test
    public void eachRowOfTheReportListOpensItsReport() throws Exception {
        View list = reportList();
        Intent prepaid = tap(list, R.id.prepaidlayout, Transactionhistory.class);
        assertEquals("PREPAID", prepaid.getStringExtra("servicetype"));
        assertEquals("no", prepaid.getStringExtra("notification"));
        assertEquals("POSTPAID", tap(list, R.id.postpaidlayout, Transactionhistory.class).getStringExtra("servicetype"));
        assertEquals("StatementReport", tap(list, R.id.accountStatementlayout, AccountStatementActivity.class).getStringExtra("servicetype"));
        assertEquals("CollectionReport", tap(list, R.id.collectionlayout, CollectionActivity.class).getStringExtra("servicetype"));
        assertEquals("no", tap(list, R.id.stockTransferlayout, StockTransferHistoryActivity.class).getStringExtra("notification"));
        assertEquals("Bus", tap(list, R.id.bookinglayout, BookingReportActivity.class).getStringExtra("servicetype"));
        assertEquals("PurchaseReport", tap(list, R.id.purchaseReportlayout, PurchaseReportActivity.class).getStringExtra("servicetype"));
        tap(list, R.id.directpurchasereport, DirectPurchaseReportActivity.class);
        tap(list, R.id.myComplaintslayout, MyComplaintsActivity.class);
        tap(list, R.id.paymentlayout, PaymentHistoryActivity.class);
        tap(list, R.id.paymentGatewayReportlayout, PaymentGatewayHistoryActivity.class);
        tap(list, R.id.creditreportlayout, CreditLimitReportActivity.class);
        tap(list, R.id.markcreditreportlayout, MarkAsCreditReport.class);
        tap(list, R.id.aepslayout, AepsReportActivity.class);

        // The picked type routes the apply button.
        list.findViewById(R.id.service_type).performClick();
        pick(5);
        assertEquals("STOCK TRANSFER HISTORY", tap(list, R.id.btn_apply, StockTransferHistoryActivity.class).getStringExtra("servicetype"));
        list.findViewById(R.id.service_type).performClick();
        pick(1);
        assertEquals("POSTPAID", tap(list, R.id.btn_apply, Transactionhistory.class).getStringExtra("servicetype"));
        list.findViewById(R.id.service_type).performClick();
        pick(2);
        assertEquals("PAYMENT", tap(list, R.id.btn_apply, PaymentHistoryActivity.class).getStringExtra("servicetype"));

        // "My Transactions" loads the report categories first.
        Intent all = tap(list, R.id.transactionHistorylayout, Transactionhistory.class);
        assertEquals("TransactionReport", all.getStringExtra("servicetype"));
        assertEquals("yes", all.getStringExtra("notification"));
        assertEquals("Recharge", AppState.getInstance().getTags().get(0));
    }

    @Test
    public void myTransactionsListsAllByDirectionOpensOneAndFiltersByDatesCategoryTypeAndStatus() throws Exception {
        View list = reportList();
        Intent intent = tap(list, R.id.transactionHistorylayout, Transactionhistory.class);
        Transactionhistory screen = Robolectric.buildActivity(Transactionhistory.class, intent).setup().get();
        ViewPager pager = pagerOf(screen);
        java.util.List<Rec> mine = backend.server.store().transactions("103", "", "");
        assertEquals(mine.size(), rowsOnPage(pager, 2));
        assertEquals(0, rowsOnPage(pager, 1));
        final RecyclerView cards = listOnPage(pager, 0);
        assertEquals(mine.size(), cards.getAdapter().getItemCount());
        TestBackend.waitFor(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        assertEquals(mine.get(0).str("txn_id"), opened(screen, SeperateTransactionhistory.class).getStringExtra("transid"));

        // From two days ago to today, Recharge > PREPAID, SUCCESS only.
        screen.filterFab.performClick();
        View filter = screen.filterPopup.getContentView();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        filter.findViewById(R.id.from_date).performClick();
        pickDate(day);
        filter.findViewById(R.id.to_date).performClick();
        pickDate(Calendar.getInstance());
        filter.findViewById(R.id.categoryType).performClick();
        pick(0);
        filter.findViewById(R.id.service_type).performClick();
        pick(0);
        filter.findViewById(R.id.order_status).performClick();
        pick(0);
        filter.findViewById(R.id.btn_apply).performClick();
        String from = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertEquals(from, Store.day(Transactionhistory.requestFromDate));
        assertEquals(Store.today(), Store.day(Transactionhistory.requestToDate));
        final java.util.List<String> expected = new java.util.ArrayList<>();
        for (Rec t : backend.server.store().transactions("103", from, Store.today())) {
            if (t.str("service_type").equals("PREPAID") && t.str("status").equals("SUCCESS")) {
                expected.add(t.str("txn_id"));
            }
        }
        assertEquals(1, expected.size());
        TestBackend.waitFor(() -> Transactionhistory.allTransactions.size() == 1
                && Transactionhistory.allTransactions.get(0).getTxnId().equals(expected.get(0)));
        assertEquals(1, rowsOnPage(pagerOf(screen), 0));

        // Clear empties every filter, so Apply lists them all again.
        screen.filterFab.performClick();
        filter = screen.filterPopup.getContentView();
        filter.findViewById(R.id.clear).performClick();
        filter.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> Transactionhistory.allTransactions.size() == mine.size());
        assertEquals(mine.size(), rowsOnPage(pagerOf(screen), 0));
    }

    @Test
    public void accountStatementListsTodaysWalletEntriesInAndOutAndFindsOneByItsId() throws Exception {
        String txn = stockToRetailer("500");
        Intent intent = tap(reportList(), R.id.accountStatementlayout, AccountStatementActivity.class);
        AccountStatementActivity screen = Robolectric.buildActivity(AccountStatementActivity.class, intent).setup().get();
        ViewPager pager = pagerOf(screen);
        int today = 0, in = 0;
        for (Rec e : backend.server.store().where("ledger", "userid", "103")) {
            if (e.str("account").equals("wallet") && Store.day(e.str("date")).equals(Store.today())) {
                today++;
                in += Store.num(e.str("amount")).signum() > 0 ? 1 : 0;
            }
        }
        assertEquals(today, rowsOnPage(pager, 0));
        assertEquals(in, rowsOnPage(pager, 1));
        assertEquals(today - in, rowsOnPage(pager, 2));

        screen.filterFab.performClick();
        View filter = screen.filterPopup.getContentView();
        ((EditText) filter.findViewById(R.id.searchtransvalue)).setText(txn);
        filter.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> AccountStatementActivity.allTransactions.size() == 1);
        assertEquals(txn, AccountStatementActivity.allTransactions.get(0).getTxnId());
        assertEquals("CR", AccountStatementActivity.allTransactions.get(0).getCrDr());
    }

    @Test
    public void accountStatementFindsTheEntriesOfTheAccountTypedInTheFilter() throws Exception {
        stockToRetailer("500");
        Intent intent = tap(reportList(), R.id.accountStatementlayout, AccountStatementActivity.class);
        AccountStatementActivity screen = Robolectric.buildActivity(AccountStatementActivity.class, intent).setup().get();
        pagerOf(screen);
        screen.filterFab.performClick();
        View filter = screen.filterPopup.getContentView();
        ((EditText) filter.findViewById(R.id.account)).setText("011122233344");
        filter.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> AccountStatementActivity.allTransactions.size() == 1);
        assertEquals("TXS00004", AccountStatementActivity.allTransactions.get(0).getTxnId());
    }

    @Test
    public void collectionReportShowsTheDistributorsMembersStockOutAndPaymentsIn() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        backend.post("type", "CollectionUpdate", "userid", "102", "token", TestBackend.prefs().readString("token"),
                "touserid", "103", "amount", "200", "collection_type", "PAYMENT", "mode", "CASH");
        Intent intent = tap(reportList(), R.id.collectionlayout, CollectionActivity.class);
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        ViewPager pager = pagerOf(screen);
        int out = 0, in = 0;
        for (Rec e : backend.server.store().table("ledger")) {
            if (e.str("account").equals("outstanding") && backend.server.store().isBelow(e.str("userid"), "102")) {
                BigDecimal amount = Store.num(e.str("amount"));
                in += amount.signum() < 0 ? 1 : 0;
                out += amount.signum() > 0 ? 1 : 0;
            }
        }
        assertEquals(1, in);
        assertEquals(in + out, rowsOnPage(pager, 0));
        assertEquals(in, rowsOnPage(pager, 1));
        assertEquals(out, rowsOnPage(pager, 2));
        assertEquals("Collection Report", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // With its rows shown, the page's own filter button opens the report's filter.
        View page = (View) listOnPage(pager, 2).getParent();
        page.findViewById(R.id.layoutFabSettings).performClick();
        page.findViewById(R.id.layoutFabPhoto).performClick();
        assertTrue(screen.filterPopup.isShowing());
    }

    @Test
    public void stockTransferHistoryListsTheTransferMadeToTheRetailer() throws Exception {
        String txn = stockToRetailer("300");
        Intent intent = tap(reportList(), R.id.stockTransferlayout, StockTransferHistoryActivity.class);
        StockTransferHistoryActivity screen = Robolectric.buildActivity(StockTransferHistoryActivity.class, intent).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.stockTransferRecyclerView);
        TestBackend.waitFor(() -> cards.getAdapter() != null);
        assertEquals(backend.server.store().table("transfers").size(), cards.getAdapter().getItemCount());
        assertEquals(txn, backend.server.store().table("transfers").get(0).str("txn_id"));
    }

    @Test
    public void busBookingReportListsTheMembersBookings() throws Exception {
        backend.signIn("9000000104", "retail@123");
        Intent intent = tap(reportList(), R.id.bookinglayout, BookingReportActivity.class);
        BookingReportActivity screen = Robolectric.buildActivity(BookingReportActivity.class, intent).setup().get();
        final RecyclerView rows = screen.findViewById(R.id.bookingHistoryRecyclerView);
        TestBackend.waitFor(() -> rows.getAdapter() != null);
        int bus = 0;
        for (Rec t : backend.server.store().transactions("104", "", "")) {
            bus += t.str("service_type").equalsIgnoreCase("bus") ? 1 : 0;
        }
        assertTrue(bus > 0);
        assertEquals(bus, rows.getAdapter().getItemCount());
    }

    @Test
    public void savingsSchemeReportTotalsTodaysDepositAndWithdrawalAndItsFilterNarrowsToOne() throws Exception {
        Store store = backend.server.store();
        store.post("103", "chit", new BigDecimal("400"), "CH21", "Savings deposit - Group A");
        store.post("103", "chit", new BigDecimal("-150"), "CH22", "Savings withdrawal - Group A");
        ChitTransactionReport screen = Robolectric.buildActivity(ChitTransactionReport.class).setup().get();
        final RecyclerView rows = screen.findViewById(R.id.creditlimitview);
        TestBackend.waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("\u20b9400.00", ((TextView) screen.findViewById(R.id.totalcreditvale)).getText().toString());
        assertEquals("\u20b9150.00", ((TextView) screen.findViewById(R.id.totaldebitvalue)).getText().toString());

        // The filter's transaction number narrows the list to that entry.
        screen.showFilterPopup();
        View filter = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.txnId)).setText("CH22");
        filter.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("\u20b9150.00", ((TextView) screen.findViewById(R.id.totaldebitvalue)).getText().toString());
    }
}
