/*
 * Displays records from the JSON array returned by AppState.getInstance().getHistoryJson() as a
 * table built in code, each record showing its date, parameter, oldvalue, newvalue, reason and
 * changed_by values. onCreateView inflates the layout, finds the table and the no-data label, and
 * creates the PrefsManager. Then, only when the array is non-null and non-empty, it calls
 * buildHeader and after it populateRows, so the title row is the table's first child. Both
 * builders give every cell the tableborder background and 15-pixel padding, then read the stored
 * "fontcolor" preference to recolor the cells they just made. The row field and the per-column
 * TextView fields are reassigned for each row built, so they refer only to the latest row.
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

public class ChangeHistoryFragment extends Fragment {

    /**
     * Target TableLayout found in onCreateView; buildHeader and populateRows append rows to it, so
     * neither can run before onCreateView has set it.
     */
    TableLayout table;
    /**
     * Reassigned for each new row, first the title row and then one row per record; it carries
     * nothing from one row to the next.
     */
    TableRow row;
    /**
     * Cells of the data row being built; populateRows reassigns them for each record, so the color
     * block after table.addView reaches only that row's cells. buildHeader declares local
     * TextViews with the same names, which shadow these.
     */
    TextView serialView,dateView,parameterView,oldValueView,newValueView,reasonView,changedByView;
    /**
     * Label from the inflated layout that shows "No Data Found"; the data-row color block also
     * recolors it on every pass.
     */
    TextView noDataView;
    /**
     * Created in onCreateView before either builder runs; both builders read the "fontcolor" key
     * from it.
     */
    PrefsManager settings;
    /**
     * Set from AppState in onCreateView just before populateRows, which reads it without a null
     * check, so it must be assigned first.
     */
    JSONArray records;

    public ChangeHistoryFragment() {
        // Required empty public constructor
    }
    /**
     * Attaches an empty Bundle; nothing in this class reads the arguments, because the records
     * come from AppState.
     */
    public static ChangeHistoryFragment newInstance() {
        ChangeHistoryFragment fragment = new ChangeHistoryFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Appends one TableRow per element of records, in array order, with seven cells: a 1-based
     * serial number, then the date, parameter, oldvalue, newvalue, reason and changed_by strings
     * of that JSON object. A missing key makes getString throw JSONException, which ends the loop
     * and leaves the rows already added in the table; onCreateView catches and prints it.
     */
    public void populateRows(View view) throws JSONException {

        // With an empty array the label is shown and the loop below adds no rows.
        if(records.length() == 0) {
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(noDataView.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            noDataView.setText("No Data Found");
        }

        for(int i=0;i<records.length();i++) {

            JSONObject object = records.getJSONObject(i);
            // A fresh row for each record; after addView the table holds it, and the field is
            // overwritten on the next pass.
            row = new TableRow(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

            serialView= new TextView(getContext());
            // The serial comes from the loop index plus one, so the first record shows 1 and the
            // tenth shows 10, whatever the JSON holds.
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
            dateView.setPadding(15, 15, 15, 15);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);

            parameterView= new TextView(getContext());
            parameterView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            parameterView.setText(object.getString("parameter"));
            parameterView.setTextSize(12);
            parameterView.setBackgroundResource(R.drawable.tableborder);
            // The parameter column is the only data column that starts in blue; the others start
            // black.
            parameterView.setTextColor(Color.BLUE);
            parameterView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            parameterView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            parameterView.setPadding(15, 15, 15, 15);
            row.addView(parameterView);

            oldValueView= new TextView(getContext());
            oldValueView.setText(String.valueOf(object.getString("oldvalue")));
            oldValueView.setTextSize(12);
            oldValueView.setBackgroundResource(R.drawable.tableborder);
            oldValueView.setPadding(15, 15, 15, 15);
            oldValueView.setTextColor(Color.BLACK);
            oldValueView.setGravity(Gravity.CENTER);
            oldValueView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            oldValueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            row.addView(oldValueView);
            newValueView= new TextView(getContext());
            newValueView.setText(String.valueOf(object.getString("newvalue")));
            newValueView.setTextSize(12);
            newValueView.setGravity(Gravity.CENTER);
            newValueView.setBackgroundResource(R.drawable.tableborder);
            newValueView.setPadding(15, 15, 15, 15);
            newValueView.setTextColor(Color.BLACK);
            newValueView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            newValueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            row.addView(newValueView);
            reasonView= new TextView(getContext());
            reasonView.setText(String.valueOf(object.getString("reason")));
            reasonView.setTextSize(12);
            reasonView.setGravity(Gravity.CENTER);
            reasonView.setBackgroundResource(R.drawable.tableborder);
            reasonView.setPadding(15,15, 15, 15);
            reasonView.setTextColor(Color.BLACK);
            reasonView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            reasonView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(reasonView);

            changedByView= new TextView(getContext());
            changedByView.setText(String.valueOf(object.getString("changed_by")));
            changedByView.setTextSize(12);
            changedByView.setGravity(Gravity.CENTER);
            changedByView.setBackgroundResource(R.drawable.tableborder);

            changedByView.setPadding(15, 15, 15, 15);
            changedByView.setTextColor(Color.BLACK);

            changedByView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            changedByView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(changedByView);
            ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());

            // Get the reference of Paint
            Paint paint = rectShapeDrawable.getPaint();

            // Set border color and style
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);


            // Added with full width and content height, below the title row and any earlier
            // records.
            table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Runs inside the loop, once per record, and changes only the text colors of the cells
            // just added.
            try {

                settings.readString("color");
                // A null or empty value skips both branches and leaves the default colors set
                // above.
                String fcolor = settings.readString("fontcolor");


                if(fcolor != null && fcolor.length() > 0) {
                    // The equals check is exact and case-sensitive: "#ffffff" gives black cells
                    // with a blue date and a blue no-data label, while "#FFFFFF" fails it and goes
                    // to parseColor, making every cell white.
                    if (fcolor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        parameterView.setTextColor(Color.parseColor("#000000"));
                        oldValueView.setTextColor(Color.parseColor("#000000"));
                        changedByView.setTextColor(Color.parseColor("#000000"));
                        newValueView.setTextColor(Color.parseColor("#000000"));
                        reasonView.setTextColor(Color.parseColor("#000000"));
                        noDataView.setTextColor(Color.BLUE);

                    } else {
                        // Any other value is parsed by Color.parseColor; for example "#ff0000"
                        // turns all seven cells and the no-data label red. A value it cannot parse
                        // throws IllegalArgumentException on this first call, before any cell
                        // changes, so that row keeps its default colors.
                        serialView.setTextColor(Color.parseColor(fcolor));
                        dateView.setTextColor(Color.parseColor(fcolor));
                        parameterView.setTextColor(Color.parseColor(fcolor));
                        oldValueView.setTextColor(Color.parseColor(fcolor));
                        changedByView.setTextColor(Color.parseColor(fcolor));
                        newValueView.setTextColor(Color.parseColor(fcolor));
                        reasonView.setTextColor(Color.parseColor(fcolor));
                        noDataView.setTextColor(Color.parseColor(fcolor));
                    }
                }
            } catch (Exception e) {
                // Printed only; the loop moves on to the next record, which reads the preference
                // again.
                e.printStackTrace();
            }

        }


    }

    /**
     * Appends the title row: red, size-14 bold titles S.NO, Date, Type, Old Value, New Value,
     * Reason and Updated By, in the same order as the data columns, then an empty bordered cell.
     * Its TextViews are locals, so only the row field is shared with populateRows.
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


       TextView parameterView = new TextView(getContext());

        parameterView.setText("Type");
        parameterView.setTextColor(Color.RED);
        parameterView.setTextSize(14);
        parameterView.setGravity(Gravity.CENTER);

        parameterView.setBackgroundResource(R.drawable.tableborder);
        parameterView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        parameterView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        parameterView.setPadding(15, 15, 15, 15);
        row.addView(parameterView);


        TextView oldValueView = new TextView(getContext());
        oldValueView.setText("Old Value");
        oldValueView.setTextColor(Color.RED);
        oldValueView.setTextSize(14);
        oldValueView.setGravity(Gravity.CENTER);
        oldValueView.setBackgroundResource(R.drawable.tableborder);
        oldValueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        oldValueView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        oldValueView.setPadding(15, 15, 15, 15);
            row.addView(oldValueView);

        TextView newValueView = new TextView(getContext());
        newValueView.setText("New Value");
        newValueView.setTextColor(Color.RED);
        newValueView.setTextSize(14);
        newValueView.setGravity(Gravity.CENTER);
        newValueView.setBackgroundResource(R.drawable.tableborder);
        newValueView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        newValueView.setPadding(15, 15, 15, 15);

        newValueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        row.addView(newValueView);


        TextView reasonView = new TextView(getContext());
        reasonView.setText("Reason");
        reasonView.setTextColor(Color.RED);
        reasonView.setTextSize(14);
        reasonView.setGravity(Gravity.CENTER);
        reasonView.setBackgroundResource(R.drawable.tableborder);
        reasonView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        reasonView.setPadding(15, 15, 15, 15);
        reasonView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(reasonView);
        TextView changedByView = new TextView(getContext());
        changedByView.setText("Updated By");
        changedByView.setTextColor(Color.RED);
        changedByView.setTextSize(14);
        changedByView.setGravity(Gravity.CENTER);
        changedByView.setBackgroundResource(R.drawable.tableborder);
        changedByView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        changedByView.setPadding(15, 15, 15, 15);
        changedByView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(changedByView);
        // An empty cell carrying only the border background, added after the seven titles; it
        // stays visible and the color block below does not touch it.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundResource(R.drawable.tableborder);



        row.addView(linearLayout);

        // Called before populateRows adds any data row, so the titles stay at the top of the
        // table.
        table.addView(row,new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        try {

            settings.readString("color");
            // Same preference as the data rows, but here "#ffffff" keeps the titles red, and any
            // other non-empty value is parsed and applied to all seven titles.
            String fcolor = settings.readString("fontcolor");


            if(fcolor != null && fcolor.length() > 0) {
                if (fcolor.equals("#ffffff")) {
                    view.setTextColor(Color.RED);
                    dateView.setTextColor(Color.RED);
                    parameterView.setTextColor(Color.RED);
                    oldValueView.setTextColor(Color.RED);
                    changedByView.setTextColor(Color.RED);
                    newValueView.setTextColor(Color.RED);
                    reasonView.setTextColor(Color.RED);

                } else {
                    // A value Color.parseColor rejects throws on this first call before any title
                    // changes, so all titles stay red.
                    view.setTextColor(Color.parseColor(fcolor));
                    dateView.setTextColor(Color.parseColor(fcolor));
                    parameterView.setTextColor(Color.parseColor(fcolor));
                    oldValueView.setTextColor(Color.parseColor(fcolor));
                    changedByView.setTextColor(Color.parseColor(fcolor));
                    newValueView.setTextColor(Color.parseColor(fcolor));
                    reasonView.setTextColor(Color.parseColor(fcolor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is handed back for the fragment's
        // container.
        View view= inflater.inflate(R.layout.fragment_history, container, false);
        table=(TableLayout)view.findViewById(R.id.txnErrTable);
        noDataView=(TextView)view.findViewById(R.id.RequestnodataCoutput);
        // Must exist before buildHeader and populateRows, which both read the font color from it.
        settings=new PrefsManager(getContext());


        try {
            // A null or empty history shows the no-data message.
            if (AppState.getInstance().getHistoryJson() == null || AppState.getInstance().getHistoryJson().length() == 0) {
                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(noDataView.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataView.setText("No Data Found");
            }

            // Each check calls getHistoryJson again; records is assigned once, and the header is
            // built before the rows so that it comes first.
            if(AppState.getInstance().getHistoryJson() != null && AppState.getInstance().getHistoryJson().length() > 0) {
                records = AppState.getInstance().getHistoryJson();
                buildHeader();
                populateRows(view);
            }
        } catch (Exception e) {
            // A JSONException from populateRows lands here; the view is still returned with the
            // rows added up to that point.
            e.printStackTrace();
        }
        return view;
    }
}
