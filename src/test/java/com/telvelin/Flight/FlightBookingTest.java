package com.telvelin.Flight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.R;
import com.telvelin.TestBackend;
import com.telvelin.model2.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Rec;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The one-way fare OB1 (Chennai - New Delhi, non stop) as the flight search hands it on. */
    private static FlightItinerary onward() {
        FlightItinerary leg = new FlightItinerary();
        leg.setAirlineCode("6E");
        leg.setAirlineName("IndiGo");
        leg.setFlightNumber("201");
        leg.setOriginAirportCode("MAA");
        leg.setOriginCityName("Chennai");
        leg.setDestAirportCode("DEL");
        leg.setDestCityName("New Delhi");
        leg.setDepTime("06:00");
        leg.setArrTime("08:45");
        leg.setDuration("2h 45m");
        leg.setDepartureDate("20-01-2027");
        FlightItinerary fare = new FlightItinerary();
        fare.setResultIndex("OB1");
        fare.setLlc("true");
        fare.setChargedAmount("10100");
        fare.setSegmentCount("1");
        fare.setAirlineCode("6E");
        ArrayList<FlightItinerary> legs = new ArrayList<>();
        legs.add(leg);
        fare.setSegments(legs);
        return fare;
    }

    private FlighReviewBooking openReview() throws Exception {
        // What the flight search leaves behind: its result id and the route's airport codes.
        AppState.getInstance().setFlightTraceId("SR1001");
        AppState.getInstance().setFlightSourceCode("MAA");
        AppState.getInstance().setFlightDestinationCode("DEL");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlighReviewBooking.class)
                .putExtra("faredetdails", onward()).putExtra("going_fromflight", "Chennai")
                .putExtra("going_toflight", "New Delhi").putExtra("route", "OneWay");
        final FlighReviewBooking screen = Robolectric.buildActivity(FlighReviewBooking.class, intent).setup().get();
        // The quote asks for one adult and one child: one passenger row each.
        TestBackend.waitFor(() -> screen.nameEdits.size() == 2);
        String[][] people = {{"Ravi", "Kumar", "2014-05-01"}, {"Meena", "Raj", "1988-02-11"}};
        for (int i = 0; i < 2; i++) {
            View row = screen.passengerContainer.getChildAt(i);
            ((RadioGroup) row.findViewById(R.id.radioGroup1)).check(i == 0 ? R.id.title_mr : R.id.title_mrs);
            screen.nameEdits.get(i).setText(people[i][0]);
            screen.lastNameEdits.get(i).setText(people[i][1]);
            screen.dobEdits.get(i).setText(people[i][2]);
        }
        screen.emailEdit.setText("meena@example.in");
        screen.mobileEdit.setText("9840011223");
        screen.addressEdit.setText("12 Main Road, Karur");
        return screen;
    }

    private static void confirmBooking(FlighReviewBooking screen) {
        screen.payButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookingTheQuotedFareChargesTheWalletAndKeepsEachPassengersTitle() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        String before = Store.money(backend.server.store().balance("102"));
        FlighReviewBooking screen = openReview();
        confirmBooking(screen);
        TestBackend.waitFor(() -> !backend.server.store().table("flight_bookings").isEmpty());
        Rec booking = backend.server.store().table("flight_bookings").get(0);
        assertEquals("10100.00", booking.str("total"));
        assertEquals(Store.money(Store.num(before).subtract(Store.num("10100"))), Store.money(backend.server.store().balance("102")));
        List<?> pax = (List<?>) booking.get("passengers");
        // Rows are built adult first (the lead passenger), then child; each keeps the title chosen on its own row.
        assertEquals("Mr", ((Rec) pax.get(0)).str("Title"));
        assertEquals("Adult", ((Rec) pax.get(0)).str("PaxType"));
        assertEquals("Mrs", ((Rec) pax.get(1)).str("Title"));
    }

    @Test
    public void aFareTheWalletCannotCoverIsRefusedWithTheReason() throws Exception {
        backend.signIn(TestBackend.RETAILER, TestBackend.RETAILER_PASSWORD);
        FlighReviewBooking screen = openReview();
        confirmBooking(screen);
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_title) != null
                    && ((TextView) d.findViewById(R.id.dialog_title)).getText().toString().equals("Insufficient balance");
        });
        assertTrue(backend.server.store().table("flight_bookings").isEmpty());
    }

    @Test
    public void reviewShowsTheRouteAndTravelTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightReviewActivity.class)
                .putExtra("faredetdails", onward()).putExtra("routevalue", "OneWay").putExtra("return", "source");
        FlightReviewActivity screen = Robolectric.buildActivity(FlightReviewActivity.class, intent).setup().get();
        assertEquals("MAA-DEL", ((TextView) screen.findViewById(R.id.sourceandestination)).getText().toString());
        assertEquals("Non stop | 2h 45m", ((TextView) screen.findViewById(R.id.estimationvalue)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, screen.sourceRecyclerView.getChildCount());
    }

    @Test
    public void filterReturnsTheChosenSortAndBusType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightFilter.class)
                .putExtra("BUNDLE", new android.os.Bundle()).putExtra("travelsArraylist", new ArrayList<String>())
                .putExtra("PRICE_RANGE", "").putExtra("DEPARTURE_TO", "").putExtra("AC", "").putExtra("NON_AC", "")
                .putExtra("SEATER", "").putExtra("SLEEPER", "");
        FlightFilter screen = Robolectric.buildActivity(FlightFilter.class, intent).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb_high_low)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chk_ac)).setChecked(true);
        screen.findViewById(R.id.btn_apply).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("high_low", result.getStringExtra("PRICE_RANGE"));
        assertEquals("true", result.getStringExtra("AC"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ticketShowsThePnrAndEachPassengerAndTakesACancellationRequest() throws Exception {
        backend.signIn(TestBackend.DISTRIBUTOR, TestBackend.DISTRIBUTOR_PASSWORD);
        // A booking made as the review screen makes it, for a child and an adult.
        String booked = backend.post("type", "flight_hold", "userid", "102", "token", TestBackend.prefs().readString("token"),
                "resultIndex", "OB1", "book_type", "Oneway", "email", "priya@example.in", "mobile", "9840011223",
                "op_code", "AIR", "seats", "[{\"Title\":\"Miss\",\"Fname\":\"Kavya\",\"Lname\":\"Nair\",\"DOB\":\"2016-03-09\",\"PaxType\":\"Child\",\"Addr\":\"12 Main Road\"},"
                        + "{\"Title\":\"Mrs\",\"Fname\":\"Priya\",\"Lname\":\"Nair\",\"DOB\":\"1988-02-11\",\"PaxType\":\"Adult\",\"Addr\":\"12 Main Road\"}]");
        String txnId = new org.json.JSONObject(booked).getString("txnid");
        final Rec booking = backend.server.store().find("flight_bookings", "txn_id", txnId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightViewPdf.class)
                .putExtra("booking_id", booking.str("booking_id")).putExtra("book", "report").putExtra("txn_id", txnId);
        final FlightViewPdf screen = Robolectric.buildActivity(FlightViewPdf.class, intent).setup().get();
        TestBackend.waitFor(() -> screen.findViewById(R.id.pnrvalue) != null
                && ((TextView) screen.findViewById(R.id.pnrvalue)).getText().toString().equals(booking.str("pnr")));
        assertEquals("Priya", ((TextView) screen.findViewById(R.id.fnamevalue)).getText().toString());
        // One ticket per passenger, each with the booking's values.
        List<Contact> tickets = AppState.getInstance().getFlightBookings();
        assertEquals(2, tickets.size());
        assertEquals("Kavya Nair|Priya Nair", tickets.get(0).getFirstName() + " " + tickets.get(0).getLastName() + "|"
                + tickets.get(1).getFirstName() + " " + tickets.get(1).getLastName());
        assertEquals(booking.str("pnr"), tickets.get(0).getPnr());

        screen.findViewById(R.id.img_raise_complaint).performClick();
        Dialog remarks = ShadowDialog.getLatestDialog();
        ((EditText) remarks.findViewById(R.id.emailEdittext)).setText("Trip postponed");
        remarks.findViewById(R.id.sendBtn).performClick();
        TestBackend.waitFor(() -> booking.str("status").equals("Cancellation Requested"));
        assertEquals("Trip postponed", backend.server.store().table("flight_cancellations").get(0).str("remarks"));
    }
}
