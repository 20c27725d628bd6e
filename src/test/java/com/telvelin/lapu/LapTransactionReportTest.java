package com.telvelin.lapu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LapTransactionReportTest {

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

    private static void pick(View field, String item) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (item.equals(dialog.getListView().getAdapter().getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
    }

    @Test
    public void todaysRowsOfTheMemberAndItsDownlineThenTheFilterNarrowsThem() throws Exception {
        final LapTransactionReport report = Robolectric.buildActivity(LapTransactionReport.class,
                MenuTile.open(backend, "LOGINREPORT", LapTransactionReport.class)).setup().get();
        TestBackend.waitFor(() -> report.reportAdapter != null);
        // Today: 102's own row and 103's and 104's below it; the total counts the successful ones.
        assertEquals(4, report.reportAdapter.getItemCount());
        assertEquals("598.00", ((TextView) report.findViewById(R.id.targetpur)).getText().toString());

        report.findViewById(R.id.layoutFabPhoto).performClick();
        View filter = report.filterPopup.getContentView();
        pick(filter.findViewById(R.id.ownstartlayout), "Star");
        pick(filter.findViewById(R.id.select), "Airtel");
        pick(filter.findViewById(R.id.statuslayout), "Success");
        final TransactionReportAdapter before = report.reportAdapter;
        filter.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> report.reportAdapter != before);
        assertEquals(1, report.reportAdapter.getItemCount());
        assertEquals("LP1001", report.reportAdapter.items.get(0).get("txn_id"));
        assertEquals("199.00", ((TextView) report.findViewById(R.id.targetpur)).getText().toString());
    }

    @Test
    public void aReportOpenedAgainStartsWithoutTheUserIdOrLapuNumberOfTheLastFilter() throws Exception {
        final LapTransactionReport first = Robolectric.buildActivity(LapTransactionReport.class,
                MenuTile.open(backend, "LOGINREPORT", LapTransactionReport.class)).setup().get();
        TestBackend.waitFor(() -> first.reportAdapter != null);
        first.findViewById(R.id.layoutFabPhoto).performClick();
        View filter = first.filterPopup.getContentView();
        ((TextView) filter.findViewById(R.id.useridvalue)).setText("103");
        final TransactionReportAdapter before = first.reportAdapter;
        filter.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> first.reportAdapter != before);
        assertEquals(2, first.reportAdapter.getItemCount());
        first.finish();

        final LapTransactionReport again = Robolectric.buildActivity(LapTransactionReport.class,
                MenuTile.open(backend, "LOGINREPORT", LapTransactionReport.class)).setup().get();
        TestBackend.waitFor(() -> again.reportAdapter != null);
        assertEquals(4, again.reportAdapter.getItemCount());
    }
}
