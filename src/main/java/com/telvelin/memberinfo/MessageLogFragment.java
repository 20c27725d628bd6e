/*
 * Displays records from the JSON array returned by AppState.getInstance().getSmsJson() as a table
 * built in code, each record showing its date, destination, msg_type, message and status values.
 * onCreateView inflates the layout, finds the table and the no-data label, and creates the
 * PrefsManager. For any non-null array it then calls buildHeader and after it populateRows. Each
 * builder styles its cells with the tableborder background and then recolors them from the stored
 * "fontcolor" preference. Unlike the history table, an empty array still gets the title row, and
 * populateRows then shows the no-data label under it.
 */
package com.telvelin.memberinfo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telvelin.AppState;
import com.telvelin.R;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageLogFragment extends Fragment {

    /**
     * Target TableLayout found in onCreateView; both builders append to it, so they need
     * onCreateView to have run first.
     */
    TableLayout table;
    /**
     * Reassigned for each row built, the title row first and then one per record.
     */
    TableRow row;
    /**
     * Cells of the data row in progress; populateRows reassigns them per record so the color block
     * reaches only the row just added. buildHeader shadows them with locals of the same names.
     */
    TextView serialView,dateView,destinationView,msgTypeView,messageView,statusView;
    TextView noDataView;
    /**
     * Created in onCreateView before the builders, which read "fontcolor" from it.
     */
    PrefsManager settings;
    /**
     * Assigned in onCreateView just before populateRows, which reads it without a null check.
     */
    JSONArray records;

    public MessageLogFragment() {
        // Required empty public constructor
    }
    /**
     * The Bundle stays empty; the records are taken from AppState, not from arguments.
     */
    public static MessageLogFragment newInstance() {
        MessageLogFragment fragment = new MessageLogFragment();
        Bundle args = new Bundle();


        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Appends one row per element of records with six cells: the 1-based serial, then the date,
     * destination, msg_type, message and status strings. A missing key throws JSONException out of
     * the loop, leaving earlier rows in place for onCreateView's catch to report.
     */
    public void populateRows(View view) throws JSONException {

        // Reached from onCreateView when getSmsJson returns an empty array; the label appears
        // under the title row and the loop below adds nothing.
        if(records.length() == 0) {
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(noDataView.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            noDataView.setText("No Data Found");
        }

        for(int i=0;i<records.length();i++) {

            JSONObject object = records.getJSONObject(i);
            row = new TableRow(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

            serialView= new TextView(getContext());
            // Index plus one, so the third record is numbered 3 whatever the JSON contains.
            serialView.setText(Integer.toString(i+1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 15, 15, 15);
            row.addView(serialView);

            dateView= new TextView(getContext());
            dateView.setText(object.getString("date"));
            dateView.setTextColor(Color.BLACK);
            dateView.setGravity(Gravity.CENTER);
            dateView.setTextSize(12);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15,15, 15, 15);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);

            destinationView= new TextView(getContext());
            destinationView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            destinationView.setText(object.getString("destination"));
            destinationView.setTextSize(12);
            destinationView.setBackgroundResource(R.drawable.tableborder);
            // Destination is the only data column that starts in blue; the rest start black.
            destinationView.setTextColor(Color.BLUE);

            destinationView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            destinationView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            destinationView.setPadding(15, 15, 15, 15);
            row.addView(destinationView);

            msgTypeView= new TextView(getContext());
            msgTypeView.setText(String.valueOf(object.getString("msg_type")));
            msgTypeView.setTextSize(12);
            msgTypeView.setBackgroundResource(R.drawable.tableborder);
            msgTypeView.setPadding(15, 15, 15, 15);
            msgTypeView.setTextColor(Color.BLACK);
            msgTypeView.setGravity(Gravity.CENTER);

            msgTypeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            msgTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            row.addView(msgTypeView);
            messageView= new TextView(getContext());
            messageView.setText(String.valueOf(object.getString("message")));
            messageView.setTextSize(12);
            messageView.setGravity(Gravity.CENTER);
            messageView.setBackgroundResource(R.drawable.tableborder);
            messageView.setPadding(15, 15, 15, 15);
            messageView.setTextColor(Color.BLACK);
            messageView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            messageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            row.addView(messageView);
            statusView= new TextView(getContext());
            statusView.setText(String.valueOf(object.getString("status")));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 15, 15, 15);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(statusView);
            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());

            // Get the reference of Paint
            Paint paint = rectShapeDrawable.getPaint();

            // Set border color and style
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);


            // Added with full width and content height, after the title row and any earlier
            // records.
            table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Runs once per record and recolors only the six cells and the no-data label.
            try {

                settings.readString("color");
                // Null or empty leaves the defaults above in place.
                String fcolor = settings.readString("fontcolor");


                if(fcolor != null && fcolor.length() > 0) {
                    // Exact match only: "#ffffff" gives black cells with a blue date and no-data
                    // label, while "#FFFFFF" goes to parseColor and makes every cell white.
                    if (fcolor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        destinationView.setTextColor(Color.parseColor("#000000"));
                        msgTypeView.setTextColor(Color.parseColor("#000000"));
                        messageView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        noDataView.setTextColor(Color.BLUE);

                    } else {
                        // For example "#00ff00" makes all six cells and the label green; an
                        // unparseable value throws here before any cell changes, so that row keeps
                        // its defaults.
                        serialView.setTextColor(Color.parseColor(fcolor));
                        dateView.setTextColor(Color.parseColor(fcolor));
                        destinationView.setTextColor(Color.parseColor(fcolor));
                        msgTypeView.setTextColor(Color.parseColor(fcolor));
                        messageView.setTextColor(Color.parseColor(fcolor));
                        statusView.setTextColor(Color.parseColor(fcolor));
                        noDataView.setTextColor(Color.parseColor(fcolor));
                    }
                }
            } catch (Exception e) {
                // Printed only; the next record reads the preference again.
                e.printStackTrace();
            }

        }


    }

    /**
     * Appends the title row with red, size-14 bold titles S.NO, Date, Mobile, Type, Message and
     * Status, in the data columns' order, followed by a hidden spacer cell. Only the row field is
     * shared with populateRows.
     */
    public void buildHeader() {

        row= new TableRow(getContext());

        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);

        TextView view = new TextView(getContext());
        view.setText("S.NO");
        view.setTextColor(Color.RED);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.tableborder);
        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        view.setPadding(15, 15, 15, 15);
        row.addView(view);

        TextView dateView = new TextView(getContext());

        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);
        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15, 15, 15, 15);
        dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(dateView);


        TextView destinationView = new TextView(getContext());

        destinationView.setText("Mobile");
        destinationView.setTextColor(Color.RED);
        destinationView.setTextSize(14);
        destinationView.setGravity(Gravity.CENTER);

        destinationView.setBackgroundResource(R.drawable.tableborder);
        destinationView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        destinationView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        destinationView.setPadding(15, 15, 15, 15);
        row.addView(destinationView);


        TextView msgTypeView = new TextView(getContext());
        msgTypeView.setText("Type");
        msgTypeView.setTextColor(Color.RED);
        msgTypeView.setTextSize(14);
        msgTypeView.setGravity(Gravity.CENTER);
        msgTypeView.setBackgroundResource(R.drawable.tableborder);
        msgTypeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        msgTypeView.setPadding(15, 15, 15, 15);
        msgTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        row.addView(msgTypeView);


        TextView messageView = new TextView(getContext());
        messageView.setText("Message");
        messageView.setTextColor(Color.RED);
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setBackgroundResource(R.drawable.tableborder);
        messageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        messageView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        messageView.setPadding(15, 15, 15, 15);

        row.addView(messageView);


        TextView statusView = new TextView(getContext());
        statusView.setText("Status");
        statusView.setTextColor(Color.RED);
        statusView.setTextSize(14);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundResource(R.drawable.tableborder);
        statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        statusView.setPadding(15, 15, 15, 15);
        statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(statusView);

        // An empty bordered cell is kept hidden, so it takes no width and the title row shows six
        // columns like the data rows.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundResource(R.drawable.tableborder);
        linearLayout.setVisibility(View.GONE);



        row.addView(linearLayout);

        // Added before populateRows runs, so the titles stay as the table's first row.
        table.addView(row,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        try {

            settings.readString("color");
            // "#ffffff" keeps the titles red; any other non-empty value is parsed and applied to
            // all six titles.
            String fcolor = settings.readString("fontcolor");


            if(fcolor != null && fcolor.length() > 0) {
                if (fcolor.equals("#ffffff")) {
                    view.setTextColor(Color.RED);
                    dateView.setTextColor(Color.RED);
                    destinationView.setTextColor(Color.RED);
                    msgTypeView.setTextColor(Color.RED);
                    statusView.setTextColor(Color.RED);
                    messageView.setTextColor(Color.RED);

                } else {
                    // A rejected color string throws before any title changes, so all titles stay
                    // red.
                    view.setTextColor(Color.parseColor(fcolor));
                    dateView.setTextColor(Color.parseColor(fcolor));
                    destinationView.setTextColor(Color.parseColor(fcolor));
                    msgTypeView.setTextColor(Color.parseColor(fcolor));
                    statusView.setTextColor(Color.parseColor(fcolor));
                    messageView.setTextColor(Color.parseColor(fcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The rows come from getSmsJson in AppState, not from arguments or savedInstanceState.
        View view= inflater.inflate(R.layout.fragment_messages, container, false);
        table=(TableLayout)view.findViewById(R.id.txnErrTable);
        noDataView=(TextView)view.findViewById(R.id.RequestnodataCoutput);
        // Needed before buildHeader and populateRows, which both read the font color from it.
        settings=new PrefsManager(getContext());


        try {
            // A null array shows the no-data message. A non-null but empty array gets the title
            // row and the no-data message from populateRows.
            if (AppState.getInstance().getSmsJson() == null) {

                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(noDataView.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataView.setText("No Data Found");
            }
            // getSmsJson is called again here; buildHeader runs before populateRows so the titles
            // sit above the records.
            if(AppState.getInstance().getSmsJson() != null) {

                records = AppState.getInstance().getSmsJson();
                buildHeader();
                populateRows(view);

            }
        } catch (Exception e) {
            // A JSONException from populateRows ends here; the view is returned with the rows
            // already added.
            e.printStackTrace();
        }
        return view;
    }
}
