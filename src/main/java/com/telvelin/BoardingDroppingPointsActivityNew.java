/*
 * Lets the user pick a boarding point and then a dropping point for a chosen bus trip, then
 * forwards the trip details and the choices to BusBookingReview. onCreate copies the trip details
 * from the intent into fields, many of them static, parses two JSON arrays of stops into
 * BusBoardingInfo lists stored in AppState, and builds a two-page ViewPager whose fragments
 * receive the raw JSON. The public callbacks onBoardingPointSelected and onDroppingPointSelected
 * record a choice; when their conditions hold, they take the final values from the AppState lists
 * by position and open the review screen. The toolbar Next button, shown only on the dropping tab,
 * opens the review once all three dropping fields are filled. Colors from PrefsManager are applied
 * at the end of onCreate.
 */
package com.telvelin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.telvelin.Bus.model.BusBoardingInfo;
import com.telvelin.fragment.BoardingPointsFragment;
import com.telvelin.fragment.DroppingPointsFragment;
import com.telvelin.model.StopPoint;
import com.telvelin.network.PrefsManager;

public class BoardingDroppingPointsActivityNew extends AppCompatActivity {

    /**
     * These static fields are shared by every instance and are overwritten only when onCreate
     * finds extras; openBookingReview reads them, so a screen started without extras sends the
     * values left by the previous one.
     */
    static String dateOfJourney = "";
    static String sourceId = "";
    static String arrivalTime = "";
    static String busType = "";
    static String cancellationPolicyText = "";
    static String cancellationPolicies = "";
    static String departureTime = "";
    static String sleeper = "";
    static String travels = "";
    static String cityFrom = "";
    static String cityTo = "";
    static String destinationId = "";
    ArrayList<BusBoardingInfo> boardingPoints;
    ArrayList<BusBoardingInfo> droppingPoints;
    String amount;
    String seats;
    TextView nextButton;
    Toolbar toolbar;
    TextView titleView;
    String boardingJson, droppingJson;
    /**
     * The selection fields start empty; NextClickListener treats an empty dropping id, name or
     * time as no selection.
     */
    String boardingPointName = "";
    String boardingPointId = "";
    String boardingPointTime = "";
    String droppingPointName = "";
    String droppingPointId = "";
    String droppingPointTime = "";
    String duration = "";
    String tripId = "";
    PointsPagerAdapter pagerAdapter;
    /**
     * Passed to the fragments as parcelable lists under "boardingDroppingPoints".
     */
    ArrayList<StopPoint> boardingStops;
    ArrayList<StopPoint> droppingStops;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Sends a snapshot of the current fields; any field still null goes as a null extra.
     */
    private void openBookingReview() {
        Intent intent = new Intent(BoardingDroppingPointsActivityNew.this, BusBookingReview.class);
        intent.putExtra("tripID", tripId);
        intent.putExtra("busType", busType);
        intent.putExtra("travels", travels);
        intent.putExtra("sleeper", sleeper);
        intent.putExtra("SOURCEID", sourceId);
        intent.putExtra("DESTINATIONID", destinationId);
        intent.putExtra("CITY_FROM", cityFrom);
        intent.putExtra("CITY_TO", cityTo);
        intent.putExtra("DOJ", dateOfJourney);
        intent.putExtra("seats", seats);
        intent.putExtra("BOARDINGPOINT", boardingPointName);
        intent.putExtra("BOARDINGPOINT_ID", boardingPointId);
        intent.putExtra("DROPPINGPOINT", droppingPointName);
        intent.putExtra("DROPPINGPOINT_ID", droppingPointId);
        intent.putExtra("BOARDINGPOINT_TIME", boardingPointTime);
        intent.putExtra("DROPPINGPOINT_TIME", droppingPointTime);
        intent.putExtra("amount", amount);
        intent.putExtra("arrivalTime", arrivalTime);
        intent.putExtra("departureTime", departureTime);
        intent.putExtra("cancellationPolicy", cancellationPolicyText);
        intent.putExtra("cancellationPolices", cancellationPolicies);
        intent.putExtra("duration", duration);
        startActivity(intent);
    }

    /**
     * A font color of exactly "#ffffff", or an empty one, leaves the title and Next text in their
     * layout colors. The toolbar color is set after the font color, so a font color that
     * Color.parseColor rejects also skips the toolbar color; the exception is only printed.
     */
    void applyColors() {

        try {
            PrefsManager settings = new PrefsManager(this);

            String fontColor = settings.readString("fontcolor");
            String toolbarColor = settings.readString("color");


            if (fontColor != null && fontColor.length() > 0 && !fontColor.equals("#ffffff")) {
                titleView.setTextColor(Color.parseColor(fontColor));
                nextButton.setTextColor(Color.parseColor(fontColor));
            }
            if (toolbarColor != null && toolbarColor.length() > 0) {
                toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arguments are stored first. When there is exactly one dropping stop, they are replaced
     * from the AppState boarding list at position (bpId from getDroppingPoint, bpName from
     * getOperatorName, time from getDepartureTime), and the review opens. The pager then moves to
     * the dropping tab in every case.
     */
    public void onBoardingPointSelected(int position, String id, String bpName, String time) {
        boardingPointId = id;
        boardingPointName = bpName;
        boardingPointTime = time;
        if (droppingStops.size() == 1) {
            boardingPointId = AppState.getInstance().getBusBoardings().get(position).getDroppingPoint();
            boardingPointName = AppState.getInstance().getBusBoardings().get(position).getOperatorName();
            boardingPointTime = AppState.getInstance().getBusBoardings().get(position).getDepartureTime();
            openBookingReview();
        }

        viewPager.setCurrentItem(1);
    }

    /**
     * position indexes the dropping points stored as busDroppingPoints. seats must be non-null,
     * because equals is called on it.
     */
    public void onDroppingPointSelected(int position, String id, String stopName, String time) {
        droppingPointId = id;
        droppingPointName = stopName;
        droppingPointTime = time;
        // An empty seat string keeps the id, name and time from the arguments but does not
        // navigate, so the Next button can still open the review with them later.
        if (seats.equals("")) {
            Toast.makeText(this, "Seats not selected", Toast.LENGTH_SHORT).show();
        } else {
            // position must be within the AppState dropping list, or get throws
            // IndexOutOfBoundsException; the fields mapped are the same as for boarding points.
            droppingPointId = AppState.getInstance().getBusDroppingPoints().get(position).getDroppingPoint();
            droppingPointName = AppState.getInstance().getBusDroppingPoints().get(position).getOperatorName();
            droppingPointTime = AppState.getInstance().getBusDroppingPoints().get(position).getDepartureTime();
            openBookingReview();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boarding_dropping_points);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        nextButton = (TextView) toolbar.findViewById(R.id.toolbar_next);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linked before the adapter is set; the tabs take their titles from getPageTitle once an
        // adapter is attached.
        tabLayout.setupWithViewPager(viewPager);
        // Without extras, none of the trip fields are set and the pager gets no adapter; only the
        // colors are applied.
        if (getIntent().getExtras() != null) {
            tripId = getIntent().getStringExtra("tripID");
            busType = getIntent().getStringExtra("busType");
            sleeper = getIntent().getStringExtra("sleeper");
            travels = getIntent().getStringExtra("travels");
            sourceId = getIntent().getStringExtra("SOURCEID");
            destinationId = getIntent().getStringExtra("DESTINATIONID");
            cityFrom = getIntent().getStringExtra("CITY_FROM");
            cityTo = getIntent().getStringExtra("CITY_TO");
            dateOfJourney = getIntent().getStringExtra("DOJ");
            amount = getIntent().getStringExtra("amount");
            seats = getIntent().getStringExtra("seats");
            arrivalTime = getIntent().getStringExtra("arrivalTime");
            departureTime = getIntent().getStringExtra("departureTime");
            cancellationPolicyText = getIntent().getStringExtra("cancellationPolicy");
            cancellationPolicies = getIntent().getStringExtra("cancellationPolices");

            boardingJson = getIntent().getStringExtra("BOArrayList");
            droppingJson = getIntent().getStringExtra("DOArrayList");
            duration = getIntent().getStringExtra("duration");
            Log.d("boradingpointjsonarray", boardingJson);
            Log.d("droppingpointjsonarray", droppingJson);

            droppingPoints = new ArrayList<>();
            boardingPoints = new ArrayList<>();
            try {
                // Each element must have all six keys, because getString throws JSONException on a
                // missing one. That abandons the rest of the loop and skips the AppState store, so
                // AppState keeps whatever list it held before.
                JSONArray busCat = new JSONArray(boardingJson);
                for (int i = 0; i < busCat.length(); i++) {
                    JSONObject catdetail = busCat.getJSONObject(i);
                    BusBoardingInfo item = new BusBoardingInfo();
                    // The JSON is mapped as follows: address to boardingPoint, bpId to
                    // droppingPoint, bpName to operatorName, landmark to remarks, location to
                    // fareNote and time to departureTime.
                    item.setBoardingPoint(catdetail.getString("address"));
                    item.setDroppingPoint(catdetail.getString("bpId"));
                    item.setOperatorName(catdetail.getString("bpName"));
                    item.setRemarks(catdetail.getString("landmark"));
                    item.setFareNote(catdetail.getString("location"));
                    item.setDepartureTime(catdetail.getString("time"));
                    boardingPoints.add(item);
                }
                AppState.getInstance().setBusBoardings(boardingPoints);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                // Parsed with the same six keys and the same field mapping as the boarding array.
                JSONArray busCat = new JSONArray(droppingJson);
                for (int i = 0; i < busCat.length(); i++) {
                    JSONObject catdetail = busCat.getJSONObject(i);

                    BusBoardingInfo item = new BusBoardingInfo();
                    item.setBoardingPoint(catdetail.getString("address"));
                    item.setDroppingPoint(catdetail.getString("bpId"));
                    item.setOperatorName(catdetail.getString("bpName"));
                    item.setRemarks(catdetail.getString("landmark"));
                    item.setFareNote(catdetail.getString("location"));
                    item.setDepartureTime(catdetail.getString("time"));
                    droppingPoints.add(item);
                }
                // Dropping points are stored as busDroppingPoints, which onDroppingPointSelected
                // reads back.
                AppState.getInstance().setBusDroppingPoints(droppingPoints);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            boardingStops = new ArrayList<>();
            droppingStops = new ArrayList<>();
            String title = cityFrom + " to " + cityTo;
            titleView.setText(title);
            toolbar.setNavigationOnClickListener(new CloseClickListener());
            nextButton.setOnClickListener(new NextClickListener());

            // The TreeSet sorts the stops with the comparator and drops any that compare equal, so
            // "Main St" at "10:00" and "main st" at "10:00" collapse into one entry.
            TreeSet<StopPoint> pickupSet = new TreeSet<StopPoint>(new BoardingStopComparator());
            pickupSet.addAll(boardingStops);
            boardingStops = new ArrayList<StopPoint>(pickupSet);

            TreeSet<StopPoint> dropSet = new TreeSet<StopPoint>(new DroppingStopComparator());
            dropSet.addAll(droppingStops);
            droppingStops = new ArrayList<StopPoint>(dropSet);

            // Two pages: index 0 is boarding and index 1 is dropping, and each gets the raw JSON
            // for its side.
            pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager(), 2, tripId, boardingJson, droppingJson);
            // Hidden at first because the pager opens on the boarding tab.
            nextButton.setVisibility(View.GONE);
            tabLayout.setOnTabSelectedListener(new TabSelectionHandler());
            viewPager.setAdapter(pagerAdapter);

        }


        applyColors();
    }

    /**
     * Orders the stops by name, ignoring case, and then by time as plain text, so "9:30" sorts
     * after "10:00" because '9' > '1'.
     */
    class BoardingStopComparator implements Comparator<StopPoint> {

        @Override
        public int compare(StopPoint lhs, StopPoint rhs) {

            int byName = lhs.getName().compareToIgnoreCase(rhs.getName());
            if (byName != 0) {
                return byName;
            }

            return lhs.getTime().compareToIgnoreCase(rhs.getTime());
        }
    }

    /**
     * Uses the same ordering as BoardingStopComparator.
     */
    class DroppingStopComparator implements Comparator<StopPoint> {

        @Override
        public int compare(StopPoint lhs, StopPoint rhs) {

            int byName = lhs.getName().compareToIgnoreCase(rhs.getName());
            if (byName != 0) {
                return byName;
            }

            return lhs.getTime().compareToIgnoreCase(rhs.getTime());
        }
    }

    /**
     * Closes the screen without returning a result.
     */
    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Only the dropping fields are checked; empty boarding fields still pass through to the
     * review.
     */
    class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (!droppingPointId.equals("") && !droppingPointName.equals("") && !droppingPointTime.equals("")) {
                openBookingReview();
            } else {
                Toast.makeText(BoardingDroppingPointsActivityNew.this, "Select Dropping Point", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows the Next button on tab 1 (DROPPING) and hides it on any other tab.
     */
    class TabSelectionHandler implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 1) {
                nextButton.setVisibility(View.VISIBLE);
                pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager(), 2, tripId, boardingJson, droppingJson);
            } else {
                nextButton.setVisibility(View.GONE);
                pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager(), 2, tripId, boardingJson, droppingJson);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * the first time a page is needed; later changes to the activity's fields do not reach
     * fragments that already exist.
     */
    public class PointsPagerAdapter extends FragmentPagerAdapter {
        int pageCount;
        String tripId, boardingJson, droppingJson;

        /**
         * Takes its own copies of the trip id and the JSON strings rather than reading the
         * activity fields.
         */
        public PointsPagerAdapter(FragmentManager fm, int count, String tripID, String boardingJson, String droppingJson) {
            super(fm);
            pageCount = count;
            tripId = tripID;
            Log.d("tripID", tripId);
            Log.d("boarding", boardingJson);
            this.boardingJson = boardingJson;
            this.droppingJson = droppingJson;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "BOARDING";
                case 1:
                    return "DROPPING";
                default:
                    // Positions past 1 have no title.
                    return null;
            }

        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null; both adapters are built with a count of
            // 2, so only those two are requested.
            Fragment fragment = null;
            Bundle b = new Bundle();
            switch (position) {
                case 0:
                    fragment = new BoardingPointsFragment();
                    b.putInt("type", position);
                    b.putString("tripID", tripId);
                    b.putString("BOArrayList", boardingJson);
                    // Both pages receive their stop list under the same key,
                    // "boardingDroppingPoints", along with "type" set to the page index.
                    b.putParcelableArrayList("boardingDroppingPoints", boardingStops);
                    fragment.setArguments(b);
                    break;
                case 1:
                    fragment = new DroppingPointsFragment();
                    b.putInt("type", position);
                    b.putString("tripID", tripId);
                    b.putString("DOArrayList", droppingJson);
                    b.putParcelableArrayList("boardingDroppingPoints", droppingStops);
                    fragment.setArguments(b);

                    break;
            }
            return fragment;
        }
    }
}
