package com.telvelin;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvelin.adapters.RetailerSalesAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Retailer sales (RetailerSalesActivity, service menu tile RETAILERSALES): a distributor sees the
 * successful sales of each of its retailers on the day chosen, by kind of service.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailerSalesTest {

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

    /** Each retailer's row as "id recharge/dmt/bills = sales". */
    private static String rows(RetailerSalesActivity screen) {
        RetailerSalesAdapter adapter = (RetailerSalesAdapter) screen.salesList.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
            adapter.bindViewHolder((RetailerSalesAdapter.RetailerSalesViewHolder) row, i);
            out.append(text(row.itemView, R.id.userid)).append(' ').append(text(row.itemView, R.id.recharge)).append('/')
                    .append(text(row.itemView, R.id.dmttitilevalue)).append('/').append(text(row.itemView, R.id.billpaymentvalue))
                    .append(" = ").append(text(row.itemView, R.id.sales)).append(';');
        }
        return out.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRetailersSuccessfulSalesOfTheChosenDayAreShown() throws Exception {
        RetailerSalesActivity screen = Robolectric.buildActivity(RetailerSalesActivity.class,
                MenuTile.open(backend, "RETAILERSALES", RetailerSalesActivity.class)).setup().get();
        TestBackend.waitFor(() -> screen.salesList.getAdapter() != null);
        assertEquals("103 0.00/0.00/760.00 = 760.00;104 269.00/0.00/0.00 = 269.00;", rows(screen));

        // Yesterday: the failed recharge is not counted.
        screen.dateField.performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> today = screen.salesList.getAdapter();
        screen.searchButton.performClick();
        TestBackend.waitFor(() -> screen.salesList.getAdapter() != today);
        assertEquals("103 350.00/0.00/0.00 = 350.00;104 0.00/0.00/0.00 = 0.00;", rows(screen));
    }

    @Test
    public void theListScreensGoBackToTheStartWhenTheSessionHasEnded() throws Exception {
        // A sign-in elsewhere ends this session.
        backend.post("type", "login", "mobile", TestBackend.DISTRIBUTOR, "password", TestBackend.DISTRIBUTOR_PASSWORD);
        Class<?>[] screens = {RetailerSalesActivity.class, com.telvelin.Packages.PackageListActivity.class,
                com.telvelin.chit.SSTransactionActivity.class, com.telvelin.accessories.ActivityCategoryDetails.class};
        for (Class<?> screen : screens) {
            android.app.Activity shown = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup().get();
            TestBackend.waitFor(shown::isFinishing);
            assertEquals(screen.getSimpleName(), Splash.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
