package com.telvelin.Bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telvelin.AppState;
import com.telvelin.BusSeatSelectionNew;
import com.telvelin.R;
import com.telvelin.Rows;
import com.telvelin.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {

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
    public void searchListsTheRouteBusesAndATapOpensSeatSelectionForThatBus() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        // The service menu's bus tile stores its operator code before opening the search.
        AppState.getInstance().setServiceOpCode("IBS");
        BusHomeActivity home = Robolectric.buildActivity(BusHomeActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.source_city)).setText("Chennai");
        ((EditText) home.findViewById(R.id.destination_city)).setText("Bangalore");
        home.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(Store.today(), search.getStringExtra("doj"));

        final BusListingActivityNew listing = Robolectric.buildActivity(BusListingActivityNew.class, search).setup().get();
        final RecyclerView buses = listing.findViewById(R.id.busListingRecyclerView);
        TestBackend.waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() == 2);
        Rows.tap(Rows.laidOut(buses).getChildAt(1));
        Intent seats = shadowOf(listing).getNextStartedActivity();
        assertEquals(BusSeatSelectionNew.class.getName(), seats.getComponent().getClassName());
        assertEquals("B2", seats.getStringExtra("tripID"));
        assertEquals("SRS Travels", seats.getStringExtra("travels"));
        assertEquals("Chennai", seats.getStringExtra("SOURCEID"));
    }

    @Test
    public void everyDepartureOfOneOperatorIsListed() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        Store store = backend.server.store();
        store.add("buses", new Rec(store.find("buses", "id", "B1")).with("id", "B4", "departureTime", "23:30"));
        final RecyclerView buses = listing(Store.today()).findViewById(R.id.busListingRecyclerView);
        TestBackend.waitFor(() -> buses.getAdapter() != null);
        assertEquals(3, buses.getAdapter().getItemCount());
    }

    @Test
    public void aBusWithoutBoardingPointsIsLeftOutAndTheOthersAreListed() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        backend.server.store().find("buses", "id", "B2").remove("boarding");
        final RecyclerView buses = listing(Store.today()).findViewById(R.id.busListingRecyclerView);
        TestBackend.waitFor(() -> buses.getAdapter() != null);
        assertEquals(1, buses.getAdapter().getItemCount());
    }

    @Test
    public void thePreviousDayButtonStopsAtToday() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        BusListingActivityNew listing = listing(Store.today());
        final RecyclerView buses = listing.findViewById(R.id.busListingRecyclerView);
        TestBackend.waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() == 2);
        listing.findViewById(R.id.pre_date).performClick();
        assertEquals(Store.today(), BusListingActivityNew.journeyDate);
        assertEquals(View.GONE, listing.findViewById(R.id.pre_date).getVisibility());
    }

    @Test
    public void anOperatorSortedByPriceWithOnlyAcChosenListsOnlyItsAcBuses() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        Store store = backend.server.store();
        store.add("buses", new Rec(store.find("buses", "id", "B1")).with("id", "B5", "AC", "false", "nonAC", "true", "seater", "true", "sleeper", "false"));
        BusListingActivityNew listing = listing(Store.today());
        final RecyclerView buses = listing.findViewById(R.id.busListingRecyclerView);
        TestBackend.waitFor(() -> buses.getAdapter() != null && buses.getAdapter().getItemCount() == 3);
        listing.openFilterScreen();
        Bundle operators = new Bundle();
        operators.putSerializable("travelsArraylist", new ArrayList<>(Arrays.asList("KPN Travels")));
        Intent chosen = new Intent().putExtra("PRICE_RANGE", "low_high").putExtra("DEPARTURE_TO", "")
                .putExtra("AC", "true").putExtra("NON_AC", "false").putExtra("SEATER", "false").putExtra("SLEEPER", "false")
                .putExtra("OPR_COUNT", 1).putExtra("BUNDLEtravelsArraylist", operators);
        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        assertEquals(1, buses.getAdapter().getItemCount());
    }

    private static BusListingActivityNew listing(String doj) {
        AppState.getInstance().setServiceOpCode("IBS");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), BusListingActivityNew.class)
                .putExtra("sourceId", "Chennai").putExtra("destinationId", "Bangalore").putExtra("doj", doj)
                .putExtra("city_from", "Chennai").putExtra("city_to", "Bangalore");
        return Robolectric.buildActivity(BusListingActivityNew.class, search).setup().get();
    }

    @Test
    public void cancellingTheTicketRefundsTheFaresLessTheCharge() throws Exception {
        backend.signIn("9000000104", "retail@123");
        String before = Store.money(backend.server.store().balance("104"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusGetTicketActivity.class)
                .putExtra("booking_id", "BB1001").putExtra("book", "report").putExtra("txn_id", "TXB00001");
        final BusGetTicketActivity screen = Robolectric.buildActivity(BusGetTicketActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> screen.passengerList.getAdapter() != null && screen.passengerList.getAdapter().getItemCount() == 2);
        // Some other download finishing while the ticket is shown is not the ticket's.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 77L));
        shadowOf(Looper.getMainLooper()).idle();

        screen.cancelButton.performClick();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Two seats of 600 with 10% kept, more than a day before departure.
        assertEquals("Charges - 120.0", ((android.widget.TextView) confirm.findViewById(R.id.cancellationFee)).getText().toString());
        confirm.findViewById(R.id.okBtn).performClick();
        final Rec booking = backend.server.store().find("bus_bookings", "booking_id", "BB1001");
        TestBackend.waitFor(() -> booking.str("status").equals("Cancelled"));
        assertEquals(Store.money(Store.num(before).add(Store.num("1080"))), Store.money(backend.server.store().balance("104")));
        assertEquals("REFUND", backend.server.store().find("transactions", "txn_id", "TXB00001").str("status"));
    }
}
