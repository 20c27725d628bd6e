package com.telvelin;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge and bill payment (ServiceProviderActivity opened from the dashboard's service menu),
 * the plans it opens, DTH refresh and new DTH connections, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class RechargeTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // The provider that Picasso's manifest entry starts in a merged app.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
        // A picked plan stays in these statics, which outlive the screen (and this test).
        com.telvelin.network.AppUtils.selectedPlanAmount = "";
        com.telvelin.network.AppUtils.mobileNumber = "";
    }

    /** The list row (a RecyclerView's child) whose text view {@code id} reads {@code title}, once it is shown. */
    private static View row(View list, int id, String title) throws Exception {
        final View[] found = new View[1];
        TestBackend.waitFor(() -> (found[0] = find(list, id, title)) != null);
        return found[0];
    }

    private static View find(View v, int id, String title) {
        if (v instanceof TextView && v.getId() == id && ((TextView) v).getText().toString().equals(title)) {
            View row = v;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), id, title);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Taps the dashboard tile and returns the intent of the screen it opens. */
    private static Intent open(String title, Class<?> screen) throws Exception {
        ParentActivity dashboard = Robolectric.buildActivity(ParentActivity.class).setup().get();
        row(dashboard.findViewById(R.id.list), R.id.service_name, title).performClick();
        final Intent[] started = new Intent[1];
        TestBackend.waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The recharge screen from the menu's Mobile tile, with the operator of a number looked up. */
    private static ActivityController<ServiceProviderActivity> mobileRecharge(String number) throws Exception {
        ActivityController<ServiceProviderActivity> c = Robolectric.buildActivity(ServiceProviderActivity.class,
                open("Mobile", ServiceProviderActivity.class)).setup();
        EditText field = c.get().findViewById(R.id.account_noauto);
        field.setText(number);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestBackend.waitFor(() -> text(c.get(), R.id.service_operatorauto).length() > 0);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mobileRechargeFromTheMenuDebitsTheWalletAndRecordsTheTransaction() throws Exception {
        Store store = backend.server.store();
        BigDecimal before = store.balance("103");
        int txns = store.table("transactions").size();
        ServiceProviderActivity screen = mobileRecharge("9840012345").get();
        assertEquals("Airtel", text(screen, R.id.service_operatorauto));
        ((EditText) screen.findViewById(R.id.amount)).setText("199");
        screen.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
        RecyclerView rows = screen.popupWindow.getContentView().findViewById(R.id.recyclerView);
        String debit = ((TextView) row(rows, R.id.key, "Debit Amount").findViewById(R.id.value)).getText().toString();

        screen.payButton.performClick();
        TestBackend.waitFor(() -> screen.payButton.getText().toString().equals("OK"));
        assertEquals(txns + 1, store.table("transactions").size());
        Rec t = store.table("transactions").get(txns);
        assertEquals("9840012345", t.str("account"));
        assertEquals("AT", t.str("op_code"));
        assertEquals("199.00", t.str("amount"));
        assertEquals(debit, t.str("charged_amt"));
        assertEquals(Store.money(before.subtract(Store.num(debit))), Store.money(store.balance("103")));
        assertEquals("\u20b9" + Store.money(store.balance("103")), text(screen, R.id.bal_title));
        // The popup now lists the receipt.
        View receipt = row(rows, R.id.key, "Transaction ID");
        assertEquals(t.str("txn_id"), ((TextView) receipt.findViewById(R.id.value)).getText().toString().trim());
    }

    @Test
    public void electricityBillFromTheMenuIsPaidWithItsRegionCode() throws Exception {
        Store store = backend.server.store();
        ServiceProviderActivity screen = Robolectric.buildActivity(ServiceProviderActivity.class,
                open("Electricity", ServiceProviderActivity.class)).setup().get();
        row(screen.findViewById(R.id.recycleView_recharge), R.id.provider_name, "TNEB").performClick();
        ((EditText) screen.findViewById(R.id.account_no)).setText("098765432109");
        ((EditText) screen.findViewById(R.id.amount)).setText("560");
        // The region code the operator asks for is required.
        screen.findViewById(R.id.proceed).performClick();
        assertEquals("Invalid \tRegion Code", ((TextInputLayout) screen.findViewById(R.id.input_optinal1)).getError().toString());
        ((EditText) screen.findViewById(R.id.optional1)).setText("07");
        screen.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
        screen.payButton.performClick();
        TestBackend.waitFor(() -> screen.payButton.getText().toString().equals("OK"));
        Rec t = store.table("transactions").get(store.table("transactions").size() - 1);
        assertEquals("ELECTRICITY", t.str("service_type"));
        assertEquals("098765432109", t.str("account"));
        assertEquals("07", t.str("optional1"));
        assertEquals("R Lakshmi", t.str("account_name"));
        assertEquals("Paid", store.find("bills", "BillNumber", "EB-778813").str("status"));
    }

    @Test
    public void billerWhoseFieldHasAnEmptyNoteStillOpensItsForm() throws Exception {
        backend.server.store().find("operators", "provider_key", "TNEB").put("optional1_placeholder", "2=number=Region Code=");
        ServiceProviderActivity screen = Robolectric.buildActivity(ServiceProviderActivity.class,
                open("Electricity", ServiceProviderActivity.class)).setup().get();
        row(screen.findViewById(R.id.recycleView_recharge), R.id.provider_name, "TNEB").performClick();
        assertEquals("TNEB", text(screen, R.id.service_operator));
        assertEquals(View.GONE, screen.findViewById(R.id.optional1hint).getVisibility());
    }

    @Test
    public void lowBalanceIsRefusedAtTheQuoteAndAtPaymentWhereTopUpOpensThePaymentRequest() throws Exception {
        Store store = backend.server.store();
        int txns = store.table("transactions").size();
        ServiceProviderActivity screen = mobileRecharge("9840012345").get();
        ((EditText) screen.findViewById(R.id.amount)).setText("9000");
        screen.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> dialogTitle().startsWith("Insufficient balance"));
        assertEquals(null, screen.popupWindow);

        // Quoted while the wallet held enough, paid after it was spent elsewhere.
        ((EditText) screen.findViewById(R.id.amount)).setText("199");
        screen.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
        store.post("103", "wallet", store.balance("103").negate(), "T-SPENT", "spent elsewhere");
        screen.payButton.performClick();
        TestBackend.waitFor(() -> screen.payButton.getText().toString().equals("Top Up"));
        assertEquals(txns, store.table("transactions").size());
        screen.payButton.performClick();
        TestBackend.waitFor(() -> {
            Intent i = shadowOf(screen).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(com.telvelin.fragment.PaymentRequestFragmentCompany.class.getName());
        });
        assertTrue(screen.isFinishing());
    }

    @Test
    public void planPickedInThePlansScreenFillsTheAmount() throws Exception {
        ActivityController<ServiceProviderActivity> c = mobileRecharge("9840012345");
        ServiceProviderActivity screen = c.get();
        screen.findViewById(R.id.browse_plans).performClick();
        Intent plans = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowPlansActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("TN", plans.getStringExtra("OFFERCIRCLE"));

        c.pause();
        ShowPlansActivity browser = Robolectric.buildActivity(ShowPlansActivity.class, plans).setup().get();
        final View page = browser.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> page.findViewById(R.id.resultLayout) != null);
        String value = ((TextView) page.findViewById(R.id.amount)).getText().toString();
        page.findViewById(R.id.resultLayout).performClick();
        assertTrue(browser.isFinishing());
        c.resume();
        assertEquals(value, getString(R.string.Rs_sign) + text(screen, R.id.amount));
    }

    @Test
    public void operatorFoundBySearchIsTheOnePicked() throws Exception {
        ServiceProviderActivity screen = Robolectric.buildActivity(ServiceProviderActivity.class,
                open("DTH", ServiceProviderActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycleView_recharge);
        row(grid, R.id.provider_name, "Tata Play");
        shadowOf(screen).clickMenuItem(R.id.action_search);
        ((EditText) screen.findViewById(R.id.searchtoolbar).findViewById(R.id.search_src_text)).setText("Sun");
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        row(grid, R.id.provider_name, "Sun Direct").performClick();
        assertEquals("Sun Direct", text(screen, R.id.service_operator));
    }

    @Test
    public void dthOfferPickedInTheOffersPopupFillsTheAmount() throws Exception {
        ServiceProviderActivity screen = Robolectric.buildActivity(ServiceProviderActivity.class,
                open("DTH", ServiceProviderActivity.class)).setup().get();
        row(screen.findViewById(R.id.recycleView_recharge), R.id.provider_name, "Tata Play").performClick();
        ((EditText) screen.findViewById(R.id.account_no)).setText("1234567890");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offerplans).getVisibility());
        screen.findViewById(R.id.offerplans).performClick();
        TestBackend.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
        RecyclerView offers = screen.popupWindow.getContentView().findViewById(R.id.recyclerView);
        row(offers, R.id.key1, "Hindi Basic pack (1 month):").findViewById(R.id.btn_confirm1).performClick();
        assertEquals("250", text(screen, R.id.amount));
    }

    @Test
    public void dthRefreshFromTheMenuIsSentForARechargedSubscriber() throws Exception {
        DthRefreshActivity screen = Robolectric.buildActivity(DthRefreshActivity.class,
                open("DTH Refresh", DthRefreshActivity.class)).setup().get();
        row(screen.findViewById(R.id.recycleView_recharge), R.id.provider_name, "TP").findViewById(R.id.card_view).performClick();
        assertEquals("TP", text(screen, R.id.ed_provider));
        // Recharged yesterday (seed).
        ((EditText) screen.findViewById(R.id.et_package)).setText("1234567890");
        screen.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> dialogTitle().startsWith("Refresh request for 1234567890 sent"));
        Rec sent = backend.server.store().table("dth_refresh_requests").get(0);
        assertEquals("TP", sent.str("op_code"));
        assertEquals("103", sent.str("userid"));
    }

    @Test
    public void newDthConnectionFromTheMenuIsBookedAndDebited() throws Exception {
        Store store = backend.server.store();
        store.post("103", "wallet", new BigDecimal("2000"), "T-TOPUP", "top up");
        BigDecimal before = store.balance("103");
        DthConnectionsActivity screen = Robolectric.buildActivity(DthConnectionsActivity.class,
                open("DTH Connection", DthConnectionsActivity.class)).setup().get();
        row(screen.findViewById(R.id.recycleView_recharge), R.id.provider_name, "Tata Play").findViewById(R.id.card_view).performClick();
        screen.findViewById(R.id.zone).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("ROI", text(screen, R.id.zone));
        screen.findViewById(R.id.set_top_box).performClick();
        TestBackend.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
        row(screen.popupWindow.getContentView(), R.id.textview, "Tata Play HD Box").findViewById(R.id.textview).performClick();
        assertTrue(screen.findViewById(R.id.et_package).isShown());
        screen.findViewById(R.id.et_package).performClick();
        TestBackend.waitFor(() -> screen.popupWindow.isShowing());
        row(screen.popupWindow.getContentView(), R.id.textview, "HD Value").findViewById(R.id.textview).performClick();
        assertEquals("1899.00", text(screen, R.id.price));

        ((EditText) screen.findViewById(R.id.optional2)).setText("600001");
        ((EditText) screen.findViewById(R.id.optional3)).setText("Ravi Shankar");
        ((EditText) screen.findViewById(R.id.optional4)).setText("12 Anna Street");
        ((EditText) screen.findViewById(R.id.optional5)).setText("Near Bus Stand");
        ((EditText) screen.findViewById(R.id.optional6)).setText("Chennai");
        screen.findViewById(R.id.optional7).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Tamil Nadu", text(screen, R.id.optional7));
        ((EditText) screen.findViewById(R.id.optional8)).setText("9876543210");
        screen.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> dialogTitle().startsWith("Connection booked"));
        assertEquals(Store.money(before.subtract(new BigDecimal("1899"))), Store.money(store.balance("103")));
        Rec t = store.table("transactions").get(store.table("transactions").size() - 1);
        assertEquals("DTH Connection", t.str("service"));
        assertEquals("PENDING", t.str("status"));
        assertEquals("Ravi Shankar", t.str("account_name"));
        assertTrue(t.str("des").contains("12 Anna Street, Near Bus Stand, Chennai, Tamil Nadu 600001"));
    }

    @Test
    public void aDthConnectionWhoseProviderAsksNoLandmarkIsBooked() throws Exception {
        Store store = backend.server.store();
        store.post("103", "wallet", new BigDecimal("2000"), "T-TOPUP", "top up");
        store.find("operators", "id", "10").put("optional4_placeholder", "");
        DthConnectionsActivity screen = Robolectric.buildActivity(DthConnectionsActivity.class,
                open("DTH Connection", DthConnectionsActivity.class)).setup().get();
        row(screen.findViewById(R.id.recycleView_recharge), R.id.provider_name, "Tata Play").findViewById(R.id.card_view).performClick();
        screen.findViewById(R.id.zone).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.set_top_box).performClick();
        TestBackend.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
        row(screen.popupWindow.getContentView(), R.id.textview, "Tata Play HD Box").findViewById(R.id.textview).performClick();
        screen.findViewById(R.id.et_package).performClick();
        TestBackend.waitFor(() -> screen.popupWindow.isShowing());
        row(screen.popupWindow.getContentView(), R.id.textview, "HD Value").findViewById(R.id.textview).performClick();
        ((EditText) screen.findViewById(R.id.optional2)).setText("600001");
        ((EditText) screen.findViewById(R.id.optional3)).setText("Ravi Shankar");
        ((EditText) screen.findViewById(R.id.optional4)).setText("12 Anna Street");
        assertEquals(View.GONE, screen.findViewById(R.id.optional5).getVisibility());
        ((EditText) screen.findViewById(R.id.optional6)).setText("Chennai");
        screen.findViewById(R.id.optional7).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) screen.findViewById(R.id.optional8)).setText("9876543210");
        screen.findViewById(R.id.proceed).performClick();
        TestBackend.waitFor(() -> dialogTitle().startsWith("Connection booked"));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String dialogTitle() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || d.findViewById(R.id.dialog_title) == null ? ""
                : ((TextView) d.findViewById(R.id.dialog_title)).getText().toString();
    }
}
