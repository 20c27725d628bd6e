/*
 * Shows a member's complaints as a table of bordered text cells built in code rather than declared
 * in a layout. onCreateView inflates the layout, finds the table and the no-data label, and takes
 * the complaint array from the shared AppState singleton. When that array has entries, it is
 * stored in a field, a header row is appended, and then one row per complaint follows. After each
 * row is added, an optional "fontcolor" preference can override the text colours. The methods pass
 * views, data and settings through fields, so addHeaderRow and populateTable depend on
 * onCreateView having assigned them first.
 */
package com.telvelin.memberinfo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class ComplaintsFragment extends Fragment {

    /**
     * Complaint records copied from AppState in onCreateView. populateTable calls length() on this
     * field straight away, so it must be assigned before that method runs.
     */
    JSONArray complaints;
    /**
     * Preference reader created in onCreateView. Both row builders read the "fontcolor" key
     * through it to restyle the text.
     */
    PrefsManager settings;
    /**
     * Table from the inflated layout that receives the header row and every complaint row. Rows
     * are appended, so the order of calls decides the order of rows on screen.
     */
    TableLayout txnErrTable;
    /**
     * Row under construction, shared by addHeaderRow and populateTable. Each of them replaces it
     * with a fresh TableRow before adding cells.
     */
    TableRow currentRow;
    /**
     * Apart from noDataView, these fields are reassigned for every complaint. The theme block in
     * populateTable therefore recolours only the row just built, and after the loop the fields
     * point at the last row's cells. noDataView is looked up once from the layout.
     */
    TextView serialView,issueView,txnIdView, serviceView,amountView,complaintTypeView, solutionView,statusView, dateView, accountView, noDataView;

    /**
     * Creates the fragment with an empty argument Bundle. The table's data comes from AppState in
     * onCreateView, not from these arguments.
     */
    public static ComplaintsFragment newInstance() {
        Bundle args = new Bundle();
        ComplaintsFragment fragment = new ComplaintsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends one TableRow per complaint to txnErrTable, in array order. It expects complaints,
     * txnErrTable, noDataView and settings to be assigned already, as onCreateView does.
     * addHeaderRow should run first so the header stays the top row. A missing key makes getString
     * throw JSONException, which ends the method; rows already appended stay in the table.
     */
    public void populateTable(View v) throws JSONException {

        // With an empty array no rows are built and only the message is shown, here with the
        // bordered background. onCreateView calls this method only when the array length is above
        // zero, so that path does not reach this branch.
        if (complaints.length() == 0) {
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        for (int i = 0; i < complaints.length(); i++) {
            // getJSONObject throws JSONException if element i is not an object, which ends the
            // loop and leaves the remaining complaints out.
            JSONObject _jo = complaints.getJSONObject(i);

            // A new row is made per complaint. Its ViewGroup params are replaced by the
            // TableLayout params passed when it is added to the table below.
            currentRow = new TableRow(getContext());
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);

            //SrNo
            serialView = new TextView(getContext());
            // The serial number comes from the array position, not from any field of the record.
            // Index 0 shows "1", and index 4 shows "5".
            serialView.setText(Integer.toString(i + 1));
            serialView.setTextColor(Color.BLACK);
            // The single-argument setTextSize is in scaled pixels, while the padding values below
            // are raw pixels.
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 15, 15, 15);
            currentRow.addView(serialView);

            //Transaction id
            txnIdView = new TextView(getContext());
            txnIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdView.setText(_jo.getString("txn_id"));
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setTextColor(Color.BLUE);
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15, 15, 15, 15);
            currentRow.addView(txnIdView);

            // Service
            serviceView = new TextView(getContext());
            // Cells are added in the same order as the header labels in addHeaderRow: serial,
            // transaction id, service, account, amount, complaint type, issue, solution, status,
            // date. Inserting or moving a cell here needs the matching change there, or the
            // columns will sit under the wrong headings.
            serviceView.setText(String.valueOf(_jo.getString("service")));
            serviceView.setTextSize(12);
            serviceView.setBackgroundResource(R.drawable.tableborder);
            serviceView.setPadding(15, 15, 15, 15);
            serviceView.setTextColor(Color.BLACK);
            serviceView.setGravity(Gravity.CENTER);
            serviceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(serviceView);

            //Account
            accountView = new TextView(getContext());
            accountView.setText(String.valueOf(_jo.getString("account")));
            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15, 15, 15, 15);
            accountView.setTextColor(Color.BLACK);
            accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(accountView);

            // Amount
            amountView = new TextView(getContext());
            amountView.setText(String.valueOf(_jo.getString("amount")));
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 15, 15, 15);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(amountView);

            //Complaint Type
            complaintTypeView = new TextView(getContext());
            complaintTypeView.setText(String.valueOf(_jo.getString("comp_type")));
            complaintTypeView.setTextSize(12);
            complaintTypeView.setGravity(Gravity.CENTER);
            complaintTypeView.setBackgroundResource(R.drawable.tableborder);
            complaintTypeView.setPadding(15, 15, 15, 15);
            complaintTypeView.setTextColor(Color.BLACK);
            complaintTypeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            complaintTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(complaintTypeView);

            //Issue
            issueView = new TextView(getContext());
            issueView.setText(String.valueOf(_jo.getString("issue")));
            issueView.setTextSize(12);
            issueView.setGravity(Gravity.CENTER);
            issueView.setBackgroundResource(R.drawable.tableborder);
            issueView.setPadding(15, 15, 15, 15);
            issueView.setTextColor(Color.BLACK);
            issueView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            issueView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(issueView);

            //Solution
            solutionView = new TextView(getContext());
            solutionView.setText(String.valueOf(_jo.getString("solution")));
            solutionView.setTextSize(12);
            solutionView.setGravity(Gravity.CENTER);
            solutionView.setBackgroundResource(R.drawable.tableborder);
            solutionView.setPadding(15, 15, 15, 15);
            solutionView.setTextColor(Color.BLACK);
            solutionView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            solutionView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(solutionView);

            //Status
            statusView = new TextView(getContext());
            statusView.setText(String.valueOf(_jo.getString("status")));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 15, 15, 15);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(statusView);

            //Date
            dateView = new TextView(getContext());
            // The date text is shown exactly as received, with no parsing or formatting.
            dateView.setText(_jo.getString("date"));
            dateView.setTextColor(Color.BLACK);
            dateView.setGravity(Gravity.CENTER);
            dateView.setTextSize(12);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 15, 15, 15);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateView);


            ShapeDrawable shapedrawable = new ShapeDrawable(new RectShape());
            shapedrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapedrawable.getPaint().setColor(Color.LTGRAY);


            // The row joins the table only after all ten cells are filled, so a JSONException from
            // any getString above leaves that complaint out entirely. Example: if the third object
            // lacks "status", the header and rows 1 and 2 remain, and the method exits.
            txnErrTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


            // The theme override runs once per row, after the row is attached, so each complaint
            // triggers another preference read. Changing the text colour of the attached views
            // updates what is displayed.
            try {
                // setting theme
                settings.readString("color");

                // A null or empty value skips the override and keeps the black cells with the blue
                // transaction id set above.
                String fontColorCode = settings.readString("fontcolor");

                if (fontColorCode != null && fontColorCode.length() > 0) {
                    // This is an exact, case-sensitive match. "#ffffff" gives black cells with a
                    // blue date. "#FFFFFF" falls to the else branch and parses as white.
                    if (fontColorCode.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        serviceView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        issueView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));
                        complaintTypeView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        solutionView.setTextColor(Color.parseColor("#000000"));
                        noDataView.setTextColor(Color.BLUE);
                    } else {
                        // Any other value goes through Color.parseColor; for example, "#ff0000"
                        // turns every cell of this row and the no-data label red. An unparseable
                        // value throws IllegalArgumentException on this first call, before any
                        // view changes, so the row keeps its defaults.
                        serialView.setTextColor(Color.parseColor(fontColorCode));
                        dateView.setTextColor(Color.parseColor(fontColorCode));
                        txnIdView.setTextColor(Color.parseColor(fontColorCode));
                        serviceView.setTextColor(Color.parseColor(fontColorCode));
                        accountView.setTextColor(Color.parseColor(fontColorCode));
                        issueView.setTextColor(Color.parseColor(fontColorCode));
                        amountView.setTextColor(Color.parseColor(fontColorCode));
                        complaintTypeView.setTextColor(Color.parseColor(fontColorCode));
                        statusView.setTextColor(Color.parseColor(fontColorCode));
                        solutionView.setTextColor(Color.parseColor(fontColorCode));
                        noDataView.setTextColor(Color.parseColor(fontColorCode));

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Builds one header row of ten red labels at size 14 plus a trailing empty cell, and appends
     * it to txnErrTable. It relies on onCreateView having set txnErrTable and settings. Call it
     * before populateTable so it lands above the data rows.
     */
    public void addHeaderRow() {

        // The header cells are locals rather than fields, because they are only recoloured inside
        // this method.
        TextView sNoView;
        TextView tIDView;
        TextView DateView;

        currentRow = new TableRow(getContext());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);

        sNoView = new TextView(getContext());
        sNoView.setText("S.NO");
        sNoView.setTextColor(Color.RED);
        sNoView.setTextSize(14);
        sNoView.setGravity(Gravity.CENTER);
        sNoView.setBackgroundResource(R.drawable.tableborder);
        sNoView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        sNoView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        sNoView.setPadding(15, 15, 15, 15);
        currentRow.addView(sNoView);

        tIDView = new TextView(getContext());
        tIDView.setText("Transaction ID");
        tIDView.setTextColor(Color.RED);
        tIDView.setTextSize(14);
        tIDView.setGravity(Gravity.CENTER);
        tIDView.setBackgroundResource(R.drawable.tableborder);
        tIDView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tIDView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tIDView.setPadding(15, 15, 15, 15);
        currentRow.addView(tIDView);

        // The text, not the variable name, decides which column each label heads. comission is
        // Service, tRemarks is Account, tOldBalance is Amount, tNetAmount is Complaint Type,
        // tStatus is Issue, and tApproveOn is Status.
        TextView comission = new TextView(getContext());
        comission.setText("Service");
        comission.setTextColor(Color.RED);
        comission.setTextSize(14);
        comission.setGravity(Gravity.CENTER);
        comission.setBackgroundResource(R.drawable.tableborder);
        comission.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        comission.setPadding(15, 15, 15, 15);
        comission.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(comission);

        TextView tRemarks = new TextView(getContext());
        tRemarks.setText("Account");
        tRemarks.setTextColor(Color.RED);
        tRemarks.setTextSize(14);
        tRemarks.setGravity(Gravity.CENTER);
        tRemarks.setBackgroundResource(R.drawable.tableborder);
        tRemarks.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tRemarks.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tRemarks.setPadding(15, 15, 15, 15);
        currentRow.addView(tRemarks);

        TextView tOldBalance = new TextView(getContext());
        tOldBalance.setText("Amount");
        tOldBalance.setTextColor(Color.RED);
        tOldBalance.setTextSize(14);
        tOldBalance.setGravity(Gravity.CENTER);
        tOldBalance.setBackgroundResource(R.drawable.tableborder);
        tOldBalance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tOldBalance.setPadding(15, 15, 15, 15);
        tOldBalance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(tOldBalance);

        TextView tNetAmount = new TextView(getContext());
        tNetAmount.setText("Complaint Type");
        tNetAmount.setTextColor(Color.RED);
        tNetAmount.setTextSize(14);
        tNetAmount.setGravity(Gravity.CENTER);
        tNetAmount.setBackgroundResource(R.drawable.tableborder);
        tNetAmount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tNetAmount.setPadding(15, 15, 15, 15);
        tNetAmount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(tNetAmount);

        TextView tStatus = new TextView(getContext());
        tStatus.setText("Issue");
        tStatus.setTextColor(Color.RED);
        tStatus.setTextSize(14);
        tStatus.setGravity(Gravity.CENTER);
        tStatus.setBackgroundResource(R.drawable.tableborder);
        tStatus.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tStatus.setPadding(15, 15, 15, 15);
        tStatus.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(tStatus);

        TextView solution = new TextView(getContext());
        solution.setText("Solution");
        solution.setTextColor(Color.RED);
        solution.setTextSize(14);
        solution.setGravity(Gravity.CENTER);
        solution.setBackgroundResource(R.drawable.tableborder);
        solution.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        solution.setPadding(15, 15, 15, 15);
        solution.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(solution);

        TextView tApproveOn = new TextView(getContext());
        tApproveOn.setText("Status");
        tApproveOn.setTextColor(Color.RED);
        tApproveOn.setTextSize(14);
        tApproveOn.setGravity(Gravity.CENTER);
        tApproveOn.setBackgroundResource(R.drawable.tableborder);
        tApproveOn.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tApproveOn.setPadding(15, 15, 15, 15);
        tApproveOn.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(tApproveOn);


        DateView = new TextView(getContext());
        DateView.setText("Date");
        DateView.setGravity(Gravity.CENTER);
        DateView.setTextColor(Color.RED);
        DateView.setTextSize(14);
        DateView.setBackgroundResource(R.drawable.tableborder);
        DateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        DateView.setPadding(15, 15, 15, 15);
        DateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(DateView);


        // This trailing cell has a border but no content. Data rows add no cell in this position,
        // so only the header row has an eleventh cell.
        LinearLayout lockLayout = new LinearLayout(getContext());
        lockLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        lockLayout.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(lockLayout);

        // On the onCreateView path this is the first row added to the table, so it becomes the top
        // row.
        txnErrTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        try {
            // setting theme
            settings.readString("color");

            String fontColorCode = settings.readString("fontcolor");

            if (fontColorCode != null && fontColorCode.length() > 0) {
                // With "#ffffff" the header stays red, matching its defaults. Any other non-empty
                // value replaces the red; for example, "#008000" turns all ten labels green, and
                // the empty trailing cell is not touched. A bad value throws at the first
                // parseColor, so the labels stay red.
                if (fontColorCode.equals("#ffffff")) {
                    sNoView.setTextColor(Color.RED);
                    DateView.setTextColor(Color.RED);
                    tIDView.setTextColor(Color.RED);
                    comission.setTextColor(Color.RED);
                    tRemarks.setTextColor(Color.RED);
                    tOldBalance.setTextColor(Color.RED);
                    solution.setTextColor(Color.RED);
                    tNetAmount.setTextColor(Color.RED);
                    tApproveOn.setTextColor(Color.RED);
                    tStatus.setTextColor(Color.RED);


                } else {
                    sNoView.setTextColor(Color.parseColor(fontColorCode));
                    DateView.setTextColor(Color.parseColor(fontColorCode));
                    tIDView.setTextColor(Color.parseColor(fontColorCode));
                    comission.setTextColor(Color.parseColor(fontColorCode));
                    tRemarks.setTextColor(Color.parseColor(fontColorCode));
                    tOldBalance.setTextColor(Color.parseColor(fontColorCode));
                    solution.setTextColor(Color.parseColor(fontColorCode));
                    tNetAmount.setTextColor(Color.parseColor(fontColorCode));
                    tApproveOn.setTextColor(Color.parseColor(fontColorCode));
                    tStatus.setTextColor(Color.parseColor(fontColorCode));
                }
            }
        } catch (Exception ex) {
            // The header is already in the table at this point, so a colour failure only leaves
            // the default red labels.
            ex.printStackTrace();
        }

    }

    /**
     * Builds the table from AppState's complaint array each time the view is created. A null or
     * empty array shows the no-data message; this path does not set the border background that
     * populateTable gives it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached and the fragment's container
        // receives it.
        View view = inflater.inflate(R.layout.fragment_complaints, container, false);
        txnErrTable = (TableLayout) view.findViewById(R.id.txnErrTable);
        noDataView = (TextView) view.findViewById(R.id.RequestnodataCoutput);
        // A fresh PrefsManager is built from the fragment's context each time the view is created.
        // It is assigned before the row builders that read from it run.
        settings = new PrefsManager(getContext());

        try {
            // The two conditions are opposites. The first only shows the message; the second
            // builds the table. Both read the array through AppState each time rather than caching
            // it.
            if(AppState.getInstance().getComplaintsJson() == null || AppState.getInstance().getComplaintsJson().length() == 0){
                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataView.setText("No Data Found");
            }

            // For a non-empty array, the header is added before the rows. A JSONException from
            // populateTable is caught below, so the view is still returned with whatever rows were
            // appended.
            if (AppState.getInstance().getComplaintsJson() != null && AppState.getInstance().getComplaintsJson().length() > 0) {
                complaints = AppState.getInstance().getComplaintsJson();
                // Logs the whole array under the tag "Complaints" at debug level.
                Log.d("Complaints",complaints.toString());
                addHeaderRow();
                populateTable(view);
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed, so a malformed complaint never prevents the view
            // from being created.
            ex.printStackTrace();
        }
        // The inflated view is returned in every case, including after a caught exception, with
        // the rows built so far.
        return view;
    }
}
