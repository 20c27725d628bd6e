package com.telvelin.Flight;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.Flight.model.FlightItinerary;
import com.telvelin.MenuTile;
import com.telvelin.R;
import com.telvelin.Rows;
import com.telvelin.TestBackend;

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
 * Flight search (FlightBookingActivity, service menu tile FLIGHT): a round trip is searched, an
 * onward fare is picked from the list the filter sorted, then a return fare, and the review
 * screen opens with both; a route without flights is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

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

    /** Picks the date so many days from today in the field's date picker. */
    private static void pickDate(TextView field, int daysAhead) {
        field.performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the fare in this row of the list shown. */
    private static void pickFare(FlightBookingActivity screen, int position) {
        Rows.tap(Rows.laidOut(screen.resultList).getChildAt(position));
    }

    @Test
    public void aRoundTripsOnwardAndReturnFaresGoToTheReview() throws Exception {
        FlightBookingActivity screen = Robolectric.buildActivity(FlightBookingActivity.class,
                MenuTile.open(backend, "FLIGHT", FlightBookingActivity.class)).setup().get();
        screen.roundTripButton.performClick();
        pickDate(screen.departDateField, 10);
        pickDate(screen.returnDateField, 15);

        screen.fromField.setText("del");
        screen.toField.setText("bom");
        screen.searchButton.performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk) != null);
        assertEquals("No flights found from DEL to BOM",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btDialogOk).performClick();

        screen.fromField.setText("maa");
        screen.toField.setText("del");
        screen.searchButton.performClick();
        TestBackend.waitFor(() -> screen.resultList.getAdapter() != null);
        assertEquals("Onward Flights|2", screen.resultTitle.getText() + "|" + screen.resultList.getAdapter().getItemCount());
        assertEquals("MAA|DEL", AppState.getInstance().getFlightSourceCode() + "|" + AppState.getInstance().getFlightDestinationCode());
        // The filter, sorting by price from low to high, puts the cheaper fare OB2 first.
        screen.filterButton.performClick();
        Intent filter = TestBackend.started(screen, FlightFilter.class);
        FlightFilter filterScreen = Robolectric.buildActivity(FlightFilter.class, filter).setup().get();
        ((CheckBox) filterScreen.findViewById(R.id.cb_low_high)).setChecked(true);
        filterScreen.findViewById(R.id.btn_apply).performClick();
        // The bus-type choices the list passes in, empty for flights, are restored and handed back.
        Intent applied = shadowOf(filterScreen).getResultIntent();
        assertEquals("|||", applied.getStringExtra("AC") + "|" + applied.getStringExtra("NON_AC") + "|"
                + applied.getStringExtra("SEATER") + "|" + applied.getStringExtra("SLEEPER"));
        shadowOf(screen).receiveResult(filter, Activity.RESULT_OK, applied);
        pickFare(screen, 0);
        assertEquals("Return Flights|1", screen.resultTitle.getText() + "|" + screen.resultList.getAdapter().getItemCount());
        pickFare(screen, 0);

        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlighReviewBooking.class.getName(), review.getComponent().getClassName());
        FlightItinerary onward = (FlightItinerary) review.getSerializableExtra("faredetdails");
        FlightItinerary back = (FlightItinerary) review.getSerializableExtra("faredetdails1");
        assertEquals("OB2|2|RT1", onward.getResultIndex() + "|" + onward.getSegments().size() + "|" + back.getResultIndex());
        assertEquals("RoundTrip", review.getStringExtra("route"));
        // Back from the review the return list still shows; a return fare picked there keeps the onward fare.
        pickFare(screen, 0);
        review = shadowOf(screen).getNextStartedActivity();
        assertEquals("OB2|RT1", ((FlightItinerary) review.getSerializableExtra("faredetdails")).getResultIndex() + "|"
                + ((FlightItinerary) review.getSerializableExtra("faredetdails1")).getResultIndex());
    }
}
