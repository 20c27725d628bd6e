package com.telvelin.Packages;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.TestBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PackageBookingTest {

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

    private Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("idpackage", "P1");
    }

    @Test
    public void bookingPaysTheAdvanceAndRemovingRowsKeepsTheRestInStep() throws Exception {
        // PackageActivity leaves the package it showed in AppState before opening this screen.
        JSONObject details = new JSONObject(backend.post("type", "Package_Groups_Details", "package_id", "P1",
                "userid", "102", "token", TestBackend.prefs().readString("token"))).getJSONArray("packages").getJSONObject(0);
        HashMap<String, String> pkg = new HashMap<>();
        for (Iterator<String> it = details.keys(); it.hasNext(); ) {
            String k = it.next();
            pkg.put(k, details.getString(k));
        }
        AppState.getInstance().setPackageDetails(pkg);
        final CalculateIntent screen = Robolectric.buildActivity(CalculateIntent.class, open(CalculateIntent.class)).setup().get();
        TestBackend.waitFor(() -> screen.airportNames != null && screen.airportNames.size() == 2);

        screen.addPersonButton.performClick();
        screen.addPersonButton.performClick();
        View second = screen.passengerContainer.getChildAt(1), third = screen.passengerContainer.getChildAt(2);
        second.findViewById(R.id.dellayout).performClick();
        third.findViewById(R.id.dellayout).performClick();
        assertEquals(1, screen.passengerContainer.getChildCount());
        assertEquals(1, screen.airportInputs.size());

        screen.airportInputs.get(0).setText("Bangalore");
        screen.typeInputs.get(0).setText("Adult");
        screen.sharingInputs.get(0).setText("Triple");
        screen.payPackageButton.performClick();
        TestBackend.waitFor(() -> screen.priceDetailsPopup != null && screen.priceDetailsPopup.isShowing());
        // 18999 for one adult in a triple room from Bangalore, plus 5% GST; a quarter in advance.
        assertEquals("19948.95", screen.grandTotal);
        assertEquals("4987", screen.advanceAmount);

        // Paying an own amount with the amount left empty asks for the amount.
        ((CheckBox) screen.priceDetailsPopup.getContentView().findViewById(R.id.wishpayamount)).setChecked(true);
        screen.payTourButton.performClick();
        assertEquals("Please Enter Amount between  Advance and full Amount", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.priceDetailsPopup.getContentView().findViewById(R.id.payadvance)).setChecked(true);
        screen.payTourButton.performClick();
        screen.payTourButton.performClick();
        screen.customerNameInput.setText("Anu Varma");
        screen.customerNumberInput.setText("9876543210");
        screen.confirmButton.performClick();
        TestBackend.waitFor(() -> !backend.server.store().table("package_bookings").isEmpty());
        Rec booking = backend.server.store().table("package_bookings").get(0);
        assertEquals("4987.00", booking.str("paid"));
        assertEquals("14962.00", booking.str("balance"));
        assertEquals("15013.00", Store.money(backend.server.store().balance("102")));
    }

    @Test
    public void priceListShowsOnlyTheChosenDepartureAirport() throws Exception {
        final PackagePriceActivity screen = Robolectric.buildActivity(PackagePriceActivity.class, open(PackagePriceActivity.class)).setup().get();
        TestBackend.waitFor(() -> screen.airportList.size() == 3);
        screen.findViewById(R.id.departureaiporteditetxt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        RecyclerView list = screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals("Bangalore", ((TextView) list.getChildAt(0).findViewById(R.id.airportvalue)).getText().toString());
    }

    @Test
    public void photoViewerOpensAtTheTappedPhoto() {
        ArrayList<String> photos = new ArrayList<>();
        photos.add("http://127.0.0.1/images/packages/goa1.jpg");
        photos.add("http://127.0.0.1/images/packages/goa2.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("photo_array", photos).putExtra("position", 1);
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.photoPager)).getCurrentItem());
        assertEquals("2 / 2", ((TextView) screen.findViewById(R.id.tvGalleryText)).getText().toString());
    }

    @Test
    public void detailsShowTheCommissionTableUntilTheMemberTurnsItOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageActivity.class).putExtra("idvalue", "P1");
        final PackageActivity screen = Robolectric.buildActivity(PackageActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> screen.commissionLayout.getVisibility() == View.VISIBLE && screen.table.getChildCount() == 5);
        assertEquals("Goa Beach Holiday", AppState.getInstance().getPackageDetails().get("pkg_name"));
        assertEquals(2, screen.groupAdapter.getItemCount());

        screen.commissionSwitch.setChecked(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "Inactive".equals(statusOf("102")));
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();
        TestBackend.waitFor(() -> screen.commissionLayout.getVisibility() == View.GONE);
    }

    private String statusOf(String userid) {
        java.util.List<Rec> rows = backend.server.store().where("package_commission_status", "userid", userid);
        return rows.isEmpty() ? null : rows.get(0).str("status");
    }
}
