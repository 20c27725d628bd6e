package com.telvelin;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The retailer's plan browser, transaction history and stock requests; a distributor's slabs. */
@RunWith(RobolectricTestRunner.class)
public class StockMarginPlanScreensTest {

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
    public void planBrowserHasOneTabPerPlanKindWithTheKindsPlans() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        JSONArray plans = new JSONObject(backend.post("type", "plans", "userid", "103", "token",
                TestBackend.prefs().readString("token"), "provider_key", "AT", "circle", "0")).getJSONArray("plans");
        Set<String> kinds = new LinkedHashSet<>();
        int first = 0;
        for (int i = 0; i < plans.length(); i++) {
            kinds.add(plans.getJSONObject(i).getString("recharge_short_description"));
            first += plans.getJSONObject(i).getString("recharge_short_description").equals(kinds.iterator().next()) ? 1 : 0;
        }
        Intent opener = new Intent().putExtra("APIKEY", "AT").putExtra("RCTYPE", "PREPAID").putExtra("NUMBER", "9840012345")
                .putExtra("OFFERCIRCLE", "0").putExtra("typeparamsforplans", "plans");
        ShowPlansActivity screen = Robolectric.buildActivity(ShowPlansActivity.class, opener).setup().get();
        final ViewPager pager = screen.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> pager.getAdapter() != null);
        assertEquals(kinds.size(), pager.getAdapter().getCount());
        assertEquals(kinds.iterator().next(), pager.getAdapter().getPageTitle(0).toString());
        TestBackend.waitFor(() -> pager.findViewById(R.id.planRecyclerView) != null);
        RecyclerView page = pager.findViewById(R.id.planRecyclerView);
        assertEquals(first, page.getAdapter().getItemCount());
    }

    @Test
    public void historyListsTheRetailersTransactionsAndALeftScreenShowsNoLateError() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        int count = backend.server.store().transactions("103", "", "").size();
        final RechargeHistory screen = Robolectric.buildActivity(RechargeHistory.class).setup().get();
        final ViewPager pager = screen.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(count, RechargeHistory.allTransactions.size());

        // A reload that fails after the screen was left shows no error for the closed screen.
        String url = com.telvelin.network.AppUtils.primaryServerUrl;
        com.telvelin.network.AppUtils.primaryServerUrl = "http://localhost:1";
        try {
            screen.fetchHistory();
            final android.app.Dialog loading = ShadowDialog.getLatestDialog();
            screen.finish();
            TestBackend.waitFor(() -> !loading.isShowing());
            assertEquals(loading, ShadowDialog.getLatestDialog());
        } finally {
            com.telvelin.network.AppUtils.primaryServerUrl = url;
        }
    }

    @Test
    public void stockRequestIsAddedAndListed() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        final StockRequestActivity screen = Robolectric.buildActivity(StockRequestActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.memberDetailsRecyclerView);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        int before = list.getAdapter().getItemCount();
        assertEquals(backend.server.store().where("stock_requests", "userid", "103").size(), before);

        screen.findViewById(R.id.fab).performClick();
        PopupWindow popup = screen.popupWindow;
        screen.selectedType = "CASH";
        ((EditText) popup.getContentView().findViewById(R.id.stockamount)).setText("750");
        ((EditText) popup.getContentView().findViewById(R.id.marginnnotesadd)).setText("Cash at counter");
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        TestBackend.waitFor(() -> backend.server.store().where("stock_requests", "userid", "103").size() == before + 1);
        Rec added = backend.server.store().where("stock_requests", "userid", "103").get(before);
        assertEquals("750.00", added.str("req_amount"));
        assertEquals("CASH", added.str("type"));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void aMemberWithNoRequestsYetCanPickTheTypeOfTheFirst() throws Exception {
        backend.signIn(TestBackend.SUPER_DISTRIBUTOR, TestBackend.SUPER_DISTRIBUTOR_PASSWORD);
        final StockRequestActivity screen = Robolectric.buildActivity(StockRequestActivity.class).setup().get();
        TestBackend.waitFor(() -> screen.response.length() > 0);
        screen.findViewById(R.id.fab).performClick();
        screen.popupWindow.getContentView().findViewById(R.id.selectstockedit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("CASH", screen.selectedType);
    }

    @Test
    public void slabChargesAreShownAndSavedForEverySlab() throws Exception {
        final VariableMarginUpdateActivity screen = openFirstVariablesSlabs();
        final RecyclerView list = screen.findViewById(R.id.variableMarigns);
        assertEquals(2, screen.items.size());
        // The stored charge of a slab is shown in its field.
        assertEquals("10", ((EditText) Rows.laidOut(list).getChildAt(0).findViewById(R.id.chargesvalue)).getText().toString());
        screen.items.get(0).setCharges("12");
        screen.items.get(1).setCharges("2");
        screen.findViewById(R.id.saveBtn).performClick();
        TestBackend.waitFor(() -> screen.savedCount == 2);
        assertEquals("12", backend.server.store().find("variable_slabs", "id", "1").str("charges"));
        assertEquals("2", backend.server.store().find("variable_slabs", "id", "2").str("charges"));
    }

    @Test
    public void aChargeAboveTheSlabsMaximumIsNotSaved() throws Exception {
        final VariableMarginUpdateActivity screen = openFirstVariablesSlabs();
        final RecyclerView list = screen.findViewById(R.id.variableMarigns);
        // The first slab's maximum is 10; 15 is rejected and its field cleared.
        EditText charge = Rows.laidOut(list).getChildAt(0).findViewById(R.id.chargesvalue);
        charge.setText("15");
        assertEquals("", charge.getText().toString());
        screen.findViewById(R.id.saveBtn).performClick();
        TestBackend.waitFor(() -> true); // lets any save request in flight be answered
        assertNotEquals("15", screen.items.get(0).getCharges());
        assertEquals("10", backend.server.store().find("variable_slabs", "id", "1").str("charges"));
    }

    /** Signs in as the distributor and opens the slabs of the first variable from its tile. */
    private VariableMarginUpdateActivity openFirstVariablesSlabs() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        VariableMargin variables = Robolectric.buildActivity(VariableMargin.class,
                MenuTile.open(backend, "VSETTINGS", VariableMargin.class)).setup().get();
        Rows.laidOut(variables.findViewById(R.id.recycleView)).getChildAt(0).findViewById(R.id.marginbutton).performClick();
        final VariableMarginUpdateActivity screen = Robolectric.buildActivity(VariableMarginUpdateActivity.class,
                TestBackend.started(variables, VariableMarginUpdateActivity.class)).setup().get();
        TestBackend.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.variableMarigns)).getAdapter() != null);
        return screen;
    }
}
