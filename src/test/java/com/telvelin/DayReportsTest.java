package com.telvelin;

import android.support.v4.view.ViewPager;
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

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;

/** The day reports of a member's network (day collection, day sales, day recharge). */
@RunWith(RobolectricTestRunner.class)
public class DayReportsTest {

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
    public void dayCollectionAndDaySalesListTheDistributorsMembersWithTodaysStock() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        // Stock sent to a member today shows as its topup in the day sales.
        backend.post("type", "StockTransfer", "userid", "102", "token", TestBackend.prefs().readString("token"),
                "parentid", "102", "touserid", "103", "stock", "250", "requesttype", "TOPUP");

        final DayCollectionNewActivity collection = Robolectric.buildActivity(DayCollectionNewActivity.class).setup().get();
        final RecyclerView rows = collection.findViewById(R.id.daysalesreport);
        TestBackend.waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, collection.findViewById(R.id.ll_view).getVisibility());
        assertEquals("\u20b90.00", ((TextView) collection.findViewById(R.id.totalreturnvalue)).getText().toString());

        final DaySalesActivity sales = Robolectric.buildActivity(DaySalesActivity.class).setup().get();
        TestBackend.waitFor(() -> sales.records != null && sales.records.size() == 2);
        assertEquals("103", sales.records.get(0).getUserId());
        assertEquals("250.00", sales.records.get(0).getTopups());
    }

    @Test
    public void daySalesSortsTheCardsAfterALoadThatFoundNoMembers() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        final DaySalesActivity sales = Robolectric.buildActivity(DaySalesActivity.class).setup().get();
        TestBackend.waitFor(() -> sales.records != null);
        sales.balanceAscRadio.performClick();
        sales.salesRadio.performClick();
        assertEquals(View.VISIBLE, sales.findViewById(R.id.txt_no_data).getVisibility());
    }

    @Test
    public void dayRechargeGivesOneTabPerServiceTypeOfTheRetailersRecharges() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        Set<String> types = new LinkedHashSet<>();
        for (Rec t : backend.server.store().transactions("103", Store.today(), Store.today())) {
            if (t.str("status").equals("SUCCESS")) {
                types.add(t.str("service_type"));
            }
        }
        DayRecharge screen = Robolectric.buildActivity(DayRecharge.class).setup().get();
        final ViewPager pager = screen.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> pager.getAdapter() != null);
        assertEquals(types.size(), pager.getAdapter().getCount());
        BigDecimal first = BigDecimal.ZERO;
        for (Rec t : backend.server.store().transactions("103", Store.today(), Store.today())) {
            if (t.str("status").equals("SUCCESS") && t.str("service_type").equals(pager.getAdapter().getPageTitle(0).toString())) {
                first = first.add(Store.num(t.str("amount")));
            }
        }
        TestBackend.waitFor(() -> screen.findViewById(R.id.dayRechargeList) != null);
        ExpandableListView list = screen.findViewById(R.id.dayRechargeList);
        assertEquals(Store.money(first), DayRecharge.allItems.get(0).getAmount());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }
}
