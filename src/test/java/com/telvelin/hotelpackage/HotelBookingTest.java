package com.telvelin.hotelpackage;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.telvelin.MenuTile;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hotel booking (HotelCustomActivity, service menu tile HOTELS): the server's hotel pages open
 * signed with the session, and a commission is requested for a booking made there.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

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

    @Test
    public void theHotelPagesOpenForTheSessionAndACommissionIsRequestedForABooking() throws Exception {
        HotelCustomActivity screen = Robolectric.buildActivity(HotelCustomActivity.class,
                MenuTile.open(backend, "HOTELS", HotelCustomActivity.class)).setup().get();
        String page = shadowOf(screen.webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith(TestBackend.prefs().readString("domain") + "/wsv3gmhotels?type=HOTELS&token="
                + TestBackend.prefs().readString("token") + "&admin_id=10001&userid=103&parentid=102"));

        screen.commissionButton.performClick();
        screen.bookingIdField.setText("HTL8801");
        screen.amountField.setText("240");
        screen.dateField.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 1, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("14-02-2026", screen.dateField.getText().toString());
        screen.confirmButton.performClick();

        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        Rec request = backend.server.store().find("hotel_commissions", "booking_id", "HTL8801");
        assertEquals("103|2026-02-14|240.00|Pending", request.str("userid") + "|" + request.str("reg_date") + "|"
                + request.str("amount") + "|" + request.str("status"));
    }
}
