package com.telvelin.lapu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LapTransactionReportTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        JSONObject session = backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        // The service menu posts Lapu_Networks and keeps its "operator" rows before opening the report.
        JSONArray operators = new JSONObject(backend.post("type", "Lapu_Networks", "admin_id", "10001",
                "userid", session.getString("userid"), "token", session.getString("token"))).getJSONArray("operator");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < operators.length(); i++) {
            HashMap<String, String> row = new HashMap<>();
            row.put("network", operators.getJSONObject(i).getString("network"));
            row.put("code", operators.getJSONObject(i).getString("code"));
            rows.add(row);
        }
        AppState.getInstance().setOperatorRows(rows);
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
        final LapTransactionReport report = Robolectric.buildActivity(LapTransactionReport.class).setup().get();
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
}
