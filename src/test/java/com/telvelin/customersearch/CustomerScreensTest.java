package com.telvelin.customersearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.TestBackend;
import com.telvelin.network.AppUtils;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved customers of a retailer (add a customer, pick a saved number), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {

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

    private Rec customer(String mobile) {
        return backend.server.store().find("customers", "mobile", mobile);
    }

    @Test
    public void addsACustomerWithItsOperatorAndRefusesTheSameNumberAgain() throws Exception {
        final MyCustomerActivity screen = Robolectric.buildActivity(MyCustomerActivity.class,
                MenuTile.open(backend, "MYCUSTOMERS", MyCustomerActivity.class)).setup().get();
        final RecyclerView list = screen.findViewById(R.id.memberDetailsRecyclerView);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        for (int attempt = 0; attempt < 2; attempt++) {
            screen.findViewById(R.id.fab).performClick();
            screen.nameInput.setText("Ram");
            screen.mobileInput.setText("9876500001");
            screen.operatorInput.performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            screen.confirmButton.performClick();
            if (attempt == 0) {
                TestBackend.waitFor(() -> customer("9876500001") != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
                assertEquals("AT", customer("9876500001").str("provider_key"));
                ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
                TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
            }
        }
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && d.findViewById(R.id.dialog_message) != null
                    && ((TextView) d.findViewById(R.id.dialog_message)).getText().toString().contains("already saved");
        });
        assertEquals(1, backend.server.store().where("customers", "mobile", "9876500001").size());
    }

    @Test
    public void pickingASavedNumberReturnsItToTheRechargeScreen() throws Exception {
        final CustomerSearchSubdata screen = Robolectric.buildActivity(CustomerSearchSubdata.class,
                new Intent().putExtra("idvalue", "C1")).setup().get();
        final RecyclerView list = screen.findViewById(R.id.onewaytour);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        row(list, 0).findViewById(R.id.shadow_view).performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("JO", result.getStringExtra("providerkey"));
        assertEquals("9843099887", result.getStringExtra("mobile"));
        assertEquals("Jio", result.getStringExtra("service"));
    }

    @Test
    public void theSearchOpensAnEmptyListWhenTheCustomersCannotBeLoaded() throws Exception {
        AppUtils.primaryServerUrl = "http://localhost:1";
        final CustomerSearch screen = Robolectric.buildActivity(CustomerSearch.class).setup().get();
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.searchcustomer).performClick();
        TestBackend.waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
        RecyclerView rows = screen.popupWindow.getContentView().findViewById(R.id.recycleView);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }
}
