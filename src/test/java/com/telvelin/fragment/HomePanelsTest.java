package com.telvelin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.telvelin.R;
import com.telvelin.TestBackend;
import com.telvelin.model2.SupportItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The dashboard's balance panel and the customer care screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePanelsTest {

    private TestBackend backend;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private <F extends Fragment> F show(F page) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void refreshShowsTheBalanceTheLedgerNowHolds() throws Exception {
        BalanceFragment page = show(new BalanceFragment());
        backend.server.store().post("103", "wallet", new BigDecimal("250"), "TOPUP1", "Top-up");
        String now = "\u20B9" + backend.server.store().balance("103").setScale(2).toPlainString();
        page.refreshImage.performClick();
        TestBackend.waitFor(() -> page.totalBalance.getText().toString().equals(now));
        assertEquals(now.substring(1), TestBackend.prefs().readString("balance"));
    }

    @Test
    public void careContactsAreTabbedByProvider() throws Exception {
        SupportFragment page = show(new SupportFragment());
        ViewPager pager = page.getView().findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Airtel", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        TestBackend.waitFor(() -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof SupportDetailFragment && f.getView() != null && ((SupportDetailFragment) f).position == 1) {
                    return ((SupportDetailFragment) f).adapter != null && ((SupportDetailFragment) f).adapter.getItemCount() == 2;
                }
            }
            return false;
        });
    }

    @Test
    public void aContactsPageKeepsItsProviderWhenAnotherPageIsMade() {
        ArrayList<SupportItem> contacts = new ArrayList<>();
        for (String provider : new String[]{"Airtel", "Airtel", "Jio"}) {
            SupportItem contact = new SupportItem();
            contact.setProvider(provider);
            contacts.add(contact);
        }
        SupportFragment.cachedServices = contacts;
        SupportDetailFragment airtel = SupportDetailFragment.newInstance("Airtel", 0, contacts);
        SupportDetailFragment.newInstance("Jio", 0, new ArrayList<>(contacts.subList(2, 3)));
        assertEquals(2, show(airtel).adapter.getItemCount());
    }
}
