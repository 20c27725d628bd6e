package com.telvelin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.telvelin.fragment.BoardingPointsFragment;
import com.telvelin.fragment.DroppingPointsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picks a seat on a bus, its boarding and dropping points, and books it for a passenger. */
@RunWith(RobolectricTestRunner.class)
public class BusSeatBookingTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        AppState.getInstance().setServiceOpCode("BUS");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ListView pointsList(android.support.v7.app.AppCompatActivity host, Class<? extends Fragment> page) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.pointsList);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void seatPointsAndPassengerBookTheTicketAndChargeTheFare() throws Exception {
        Rec bus = backend.server.store().find("buses", "id", "B1");
        Gson gson = new Gson();
        String doj = Store.day(new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                new java.util.Date(System.currentTimeMillis() + 3 * 86400000L)));
        // The extras the bus list gives the seat screen.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), BusSeatSelectionNew.class)
                .putExtra("tripID", "B1").putExtra("busType", bus.str("busType")).putExtra("sleeper", "true")
                .putExtra("travels", bus.str("travels")).putExtra("SOURCEID", "Chennai").putExtra("DESTINATIONID", "Bangalore")
                .putExtra("CITY_FROM", "Chennai").putExtra("CITY_TO", "Bangalore").putExtra("DOJ", doj)
                .putExtra("arrivalTime", "05:30").putExtra("departureTime", "21:30").putExtra("duration", "8h 00m")
                .putExtra("cancellationPolicy", "").putExtra("cancellationPolices", "[]")
                .putExtra("BOArrayList", gson.toJson(bus.get("boarding"))).putExtra("DOArrayList", gson.toJson(bus.get("dropping")));
        final BusSeatSelectionNew seats = Robolectric.buildActivity(BusSeatSelectionNew.class, list).setup().get();
        final FrameLayout lower = seats.findViewById(R.id.rl_layout_main);
        TestBackend.waitFor(() -> lower.getChildCount() > 0);
        lower.getChildAt(lower.getChildCount() - 1).performClick();
        String seat = BusSeatSelectionNew.seatNumbers;
        seats.findViewById(R.id.btn_book).performClick();

        final BoardingDroppingPointsActivityNew points = Robolectric.buildActivity(BoardingDroppingPointsActivityNew.class,
                shadowOf(seats).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView boarding = pointsList(points, BoardingPointsFragment.class);
        boarding.performItemClick(boarding.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView dropping = pointsList(points, DroppingPointsFragment.class);
        dropping.performItemClick(dropping.getChildAt(1), 1, 1);

        final BusBookingReview review = Robolectric.buildActivity(BusBookingReview.class,
                shadowOf(points).getNextStartedActivity()).setup().get();
        ((EditText) review.findViewById(R.id.name)).setText("Arun Prakash");
        ((EditText) review.findViewById(R.id.age)).setText("34");
        ((RadioButton) review.findViewById(R.id.radioMale)).setChecked(true);
        ((EditText) review.findViewById(R.id.email)).setText("arun@telvelin.example");
        ((EditText) review.findViewById(R.id.mobile)).setText("9000000103");
        BigDecimal before = backend.server.store().balance("103");
        review.findViewById(R.id.button_pay).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.waitFor(() -> review.isFinishing() || "Booked".equals(lastBooking().str("status")));
        TestBackend.waitFor(() -> "Booked".equals(lastBooking().str("status")));
        Rec booking = lastBooking();
        assertEquals(doj, booking.str("doj"));
        assertEquals("BP11", booking.str("boarding"));
        assertEquals("DP12", booking.str("dropping"));
        assertEquals(seat, ((java.util.List<?>) booking.get("passengers")).size() == 1
                ? ((java.util.Map<?, ?>) ((java.util.List<?>) booking.get("passengers")).get(0)).get("seat_name") : "");
        assertEquals(Store.money(before.subtract(Store.num(bus.str("fare")))), Store.money(backend.server.store().balance("103")));
    }

    @Test
    public void aBookedWideLadiesSeatShowsTheLadiesBookedIcon() throws Exception {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), BusSeatSelectionNew.class)
                .putExtra("tripID", "B2").putExtra("DOArrayList", "[]");
        final BusSeatSelectionNew seats = Robolectric.buildActivity(BusSeatSelectionNew.class, list).setup().get();
        final FrameLayout lower = seats.findViewById(R.id.rl_layout_main);
        TestBackend.waitFor(() -> lower.getChildCount() > 0);
        // The first seat as a layout with a wide ladies seat that is taken would give it.
        seats.busSeats.get(0).setNationality("2");
        seats.busSeats.get(0).setAge("true");
        seats.busSeats.get(0).setTitle("false");
        lower.getChildAt(0).performClick();
        android.widget.ImageView first = (android.widget.ImageView) lower.getChildAt(0);
        assertEquals(R.drawable.ic_ladies_seater_booked, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    private Rec lastBooking() {
        java.util.List<Rec> all = backend.server.store().where("bus_bookings", "userid", "103");
        return all.isEmpty() ? new Rec() : all.get(all.size() - 1);
    }
}
