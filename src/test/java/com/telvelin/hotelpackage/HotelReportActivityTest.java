package com.telvelin.hotelpackage;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HotelReportActivityTest {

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

    private Rec request(String bookingId) {
        return backend.server.store().find("hotel_commissions", "booking_id", bookingId);
    }

    @Test
    public void listsTheRequestsAndAddsOneOnlyOncePerBooking() throws Exception {
        final HotelReportActivity screen = Robolectric.buildActivity(HotelReportActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recyclerViewmemberbalance);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getChildCount());

        screen.findViewById(R.id.fab).performClick();
        screen.bookingIdInput.setText("HTL7001");
        screen.amountInput.setText("1500");
        screen.dateInput.setText(Store.today());
        screen.confirmButton.performClick();
        TestBackend.waitFor(() -> request("HTL7001") != null);
        assertEquals("1500.00", request("HTL7001").str("amount"));
        assertEquals("Pending", request("HTL7001").str("status"));

        // OK on the success notice reloads the report with the new request first.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The same booking again is refused with the server's reason.
        screen.findViewById(R.id.fab).performClick();
        screen.bookingIdInput.setText("HTL7001");
        screen.amountInput.setText("900");
        screen.dateInput.setText(Store.today());
        screen.confirmButton.performClick();
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && ((TextView) d.findViewById(R.id.dialog_message)).getText().toString().contains("already");
        });
        assertEquals(3, backend.server.store().where("hotel_commissions", "userid", "103").size());
    }
}
