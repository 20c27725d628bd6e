/*
 * Builds a scrollable-style table of transaction records from a JSON array held in the shared app
 * state. onCreateView inflates the layout, finds the table and the no-data text, creates a
 * preferences reader, and, when the array exists, stores it and calls addHeaderRow and then
 * populateRows. Both builders share the row, table and settings fields, so they can only run after
 * onCreateView has assigned table and settings. A stored "fontcolor" preference can override the
 * default text colours, with "#ffffff" mapped to fixed colours instead. Exceptions from building
 * or colouring are printed and swallowed, so the view is still shown.
 */
package com.telvelin.memberinfo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class TransactionListFragment extends Fragment {
    /**
     * Assigned in onCreateView from AppState; populateRows reads each element as an object. It
     * stays null if the app state has no array.
     */
    JSONArray transactions;
    /**
     * Assigned in onCreateView; both builders append rows to it, so they must not run before that
     * assignment.
     */
    TableLayout table;
    /**
     * Shared scratch field that each builder overwrites with the row it is building, so after a
     * build it refers only to the last row added.
     */
    TableRow row;
    /**
     * These cell fields are reassigned for every record in populateRows, so the colour override at
     * the end of each iteration touches only that record's views. addHeaderRow declares locals
     * with the same names that hide these fields.
     */
    TextView dateView;
    TextView txnIdView;
    TextView serviceView;
    TextView serialView;
    TextView accountView;
    TextView extraView;
    TextView amountView;
    TextView balanceView;
    TextView statusView;
    /**
     * Found in onCreateView; shown when the array is null or empty, and recoloured by populateRows
     * only when at least one record exists.
     */
    TextView noDataText;
    /**
     * Created in onCreateView; each builder reads its "fontcolor" entry after adding a row.
     */
    PrefsManager settings;
    public TransactionListFragment()
    {
        // required empty constructor
    }

    /**
     * Attaches an empty Bundle, so no data travels with the fragment; the records are read from
     * AppState in onCreateView instead.
     */
    public static TransactionListFragment newInstance()
    {
        Bundle args=new Bundle();
        TransactionListFragment   fragment=new TransactionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds one bordered row per array element with eight cells: serial number, then the record's
     * request_date, txn_id, service, account, charged_amt, balance and status strings. A
     * JSONException from a non-object element or a missing key propagates out, leaving rows added
     * so far in the table. The view argument is not read.
     */
    public void populateRows(View view) throws JSONException {
        int slno = 0;
        // With an empty array the loop below adds nothing, so this styled message is the only
        // output and the font colour override is never applied to it.
        if(transactions.length()==0){
                noDataText.setTextColor(Color.BLUE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setBackgroundResource(R.drawable.tableborder);
                noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataText.setText("No Data Found");
        }

        for (int i = 0; i < transactions.length(); i++) {

            // getJSONObject throws if element i is not an object, ending the whole build at this
            // record.
            JSONObject jsonOjbect = transactions.getJSONObject(i);
            // Each record gets a fresh row, replacing the shared field; earlier rows remain held
            // by the table.
            row  = new TableRow(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);


            // Counts from 1 and matches i + 1, so the third record shows "3".
            slno++;
            serialView = new TextView(getContext());
            serialView.setText(Integer.toString(slno));
            serialView.setTextColor(Color.BLACK);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(layoutParams);
            serialView.setPadding(15, 15, 15, 15);
            row.addView(serialView);

            dateView = new TextView(getContext());
            // getString throws when the key is absent; this row has not yet been added to the
            // table, so a record missing any key leaves no partial row behind.
            dateView.setText(jsonOjbect.getString("request_date"));
            dateView.setTextColor(Color.BLACK);
            dateView.setGravity(Gravity.CENTER);
            dateView.setTextSize(12);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 15, 15, 15);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);

            txnIdView = new TextView(getContext());
            txnIdView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdView.setText(jsonOjbect.getString("txn_id"));
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setTextColor(Color.BLUE);
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15, 15, 15, 15);
            row.addView(txnIdView);


            serviceView = new TextView(getContext());
            // getString returns a non-null string or throws, so String.valueOf passes the text
            // through unchanged.
            serviceView.setText(String.valueOf(jsonOjbect.getString("service")));
            serviceView.setTextSize(12);
            serviceView.setBackgroundResource(R.drawable.tableborder);
            serviceView.setPadding(15, 15, 15, 15);
            serviceView.setTextColor(Color.BLACK);
            serviceView.setGravity(Gravity.CENTER);
            serviceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(serviceView);

            accountView = new TextView(getContext());
            accountView.setText(String.valueOf(jsonOjbect.getString("account")));
            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15, 15, 15, 15);
            accountView.setTextColor(Color.BLACK);
            accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(accountView);

            amountView = new TextView(getContext());
            amountView.setText(String.valueOf(jsonOjbect.getString("charged_amt")));
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 15, 15, 15);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(amountView);

            balanceView = new TextView(getContext());
            balanceView.setText(String.valueOf(jsonOjbect.getString("balance")));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER);
            balanceView.setBackgroundResource(R.drawable.tableborder);
            balanceView.setPadding(15, 15, 15, 15);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(balanceView);

            statusView = new TextView(getContext());
            statusView.setText(String.valueOf(jsonOjbect.getString("status")));
            statusView.setTextSize(12);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundResource(R.drawable.tableborder);
            statusView.setPadding(15, 15, 15, 15);
            statusView.setTextColor(Color.BLACK);
            statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(statusView);


            ShapeDrawable sd = new ShapeDrawable(new RectShape());

            sd.getPaint().setStyle(Paint.Style.STROKE);
            sd.getPaint().setColor(Color.LTGRAY);
            // Adding the row before recolouring still works, because the fields point at the same
            // views that are now in the table.
            table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // The try is inside the loop, so a bad colour value is printed and the next record is
            // still built; Color.parseColor throws on an unparseable string before any cell of
            // this row changes.
            try {

                //Color storage
                String bgcolor = settings.readString("color");

                // A null or empty preference skips the override and keeps the defaults set above,
                // blue for the transaction ID and black elsewhere.
                String fontcolor = settings.readString("fontcolor");
                if (fontcolor != null && fontcolor.length() > 0) {
                    // Exact, case-sensitive match: "#ffffff" gives black cells with a blue date,
                    // which swaps the default blue from the ID cell to the date cell. "#FFFFFF"
                    // falls to the else branch and is parsed as white.
                    if (fontcolor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));

                        dateView.setTextColor(Color.BLUE);

                        txnIdView.setTextColor(Color.parseColor("#000000"));

                        serviceView.setTextColor(Color.parseColor("#000000"));

                        accountView.setTextColor(Color.parseColor("#000000"));

                        amountView.setTextColor(Color.parseColor("#000000"));

                        balanceView.setTextColor(Color.parseColor("#000000"));

                        statusView.setTextColor(Color.parseColor("#000000"));

                        noDataText.setTextColor(Color.BLUE);

                    } else {
                        // Any other parseable value, for example "#ff0000", sets all eight cells
                        // and the no-data text to that one colour.
                        serialView.setTextColor(Color.parseColor(fontcolor));

                        dateView.setTextColor(Color.parseColor(fontcolor));

                        txnIdView.setTextColor(Color.parseColor(fontcolor));

                        serviceView.setTextColor(Color.parseColor(fontcolor));

                        accountView.setTextColor(Color.parseColor(fontcolor));

                        amountView.setTextColor(Color.parseColor(fontcolor));

                        balanceView.setTextColor(Color.parseColor(fontcolor));

                        statusView.setTextColor(Color.parseColor(fontcolor));
                        noDataText.setTextColor(Color.parseColor(fontcolor));

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds one red, size-14 header row whose labels follow the same column order as
     * populateRows, plus an empty bordered LinearLayout as a ninth cell. The TextViews are locals
     * that hide the same-named fields, so the header views are never touched by populateRows.
     */
    public void addHeaderRow() {
        // Overwrites the shared row field with the header row.
        row  = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundResource(R.drawable.tableborder);


        TextView serialView = new TextView(getContext());

        serialView.setText("S.NO");
        serialView.setTextColor(Color.RED);
        serialView.setTextSize(14);
        serialView.setGravity(Gravity.CENTER);
        serialView.setBackgroundResource(R.drawable.tableborder);
        serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        serialView.setPadding(15,15,15,15);
        row.addView(serialView);


        TextView dateView = new TextView(getContext());
        dateView.setText("Date");
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.RED);
        dateView.setTextSize(14);
        dateView.setBackgroundResource(R.drawable.tableborder);
        dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(15,15,15,15);
        dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(dateView);


        TextView txnIdView = new TextView(getContext());
        txnIdView.setText("Transaction ID");
        txnIdView.setTextColor(Color.RED);
        txnIdView.setTextSize(14);
        txnIdView.setGravity(Gravity.CENTER);
        txnIdView.setBackgroundResource(R.drawable.tableborder);
        txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        txnIdView.setPadding(15,15,15,15);
        row.addView(txnIdView);


        TextView serviceView = new TextView(getContext());
        serviceView.setText("Service");
        serviceView.setTextColor(Color.RED);
        serviceView.setTextSize(14);
        serviceView.setGravity(Gravity.CENTER);
        serviceView.setBackgroundResource(R.drawable.tableborder);
        serviceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        serviceView.setPadding(15,15,15,15);
        serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(serviceView);

        TextView accountView = new TextView(getContext());
        accountView.setText("Account");
        accountView.setTextColor(Color.RED);
        accountView.setTextSize(14);
        accountView.setGravity(Gravity.CENTER);
        accountView.setBackgroundResource(R.drawable.tableborder);
        accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        accountView.setPadding(15,15,15,15);

        row.addView(accountView);




        TextView amountView = new TextView(getContext());
        amountView.setText("Amount");
        amountView.setTextColor(Color.RED);
        amountView.setTextSize(14);
        amountView.setGravity(Gravity.CENTER);
        amountView.setBackgroundResource(R.drawable.tableborder);
        amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        amountView.setPadding(15,15,15,15);
        amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(amountView);

        TextView balanceView = new TextView(getContext());
        balanceView.setText("Balance");
        balanceView.setTextColor(Color.RED);
        balanceView.setTextSize(14);
        balanceView.setGravity(Gravity.CENTER);
        balanceView.setBackgroundResource(R.drawable.tableborder);
        balanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        balanceView.setPadding(15,15,15,15);
        balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(balanceView);

        TextView statusView = new TextView(getContext());
        statusView.setText("Status");
        statusView.setTextColor(Color.RED);
        statusView.setTextSize(14);
        statusView.setGravity(Gravity.CENTER);
        statusView.setBackgroundResource(R.drawable.tableborder);
        statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        statusView.setPadding(15,15,15,15);
        statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(statusView);

        // This extra cell has no counterpart in data rows, so the header is one cell wider than
        // each record row.
        LinearLayout l4 =new LinearLayout(getContext());
        l4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        l4.setBackgroundResource(R.drawable.tableborder);
        row.addView(l4);
        // Added before populateRows runs, so it sits above every record row.
        table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        try {

            //Color storage
            String bgcolor = settings.readString("color");

            // Same preference rule as the data rows: "#ffffff" keeps the header red, another
            // parseable value replaces the red, and an unparseable one is caught here, leaving the
            // header red.
            String fontcolor = settings.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    serialView.setTextColor(Color.RED);

                    dateView.setTextColor(Color.RED);

                    txnIdView.setTextColor(Color.RED);

                    serviceView.setTextColor(Color.RED);

                    accountView.setTextColor(Color.RED);

                    amountView.setTextColor(Color.RED);

                    statusView.setTextColor(Color.RED);

                    balanceView.setTextColor(Color.RED);
                } else {
                    serialView.setTextColor(Color.parseColor(fontcolor));

                    dateView.setTextColor(Color.parseColor(fontcolor));

                    txnIdView.setTextColor(Color.parseColor(fontcolor));

                    serviceView.setTextColor(Color.parseColor(fontcolor));

                    accountView.setTextColor(Color.parseColor(fontcolor));

                    amountView.setTextColor(Color.parseColor(fontcolor));

                    statusView.setTextColor(Color.parseColor(fontcolor));

                    balanceView.setTextColor(Color.parseColor(fontcolor));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Both lookups and the preferences reader must be set up before the builders run, since
        // addHeaderRow and populateRows use these fields without checking them.
        table = (TableLayout) view.findViewById(R.id.txnErrTable);

        noDataText=(TextView) view.findViewById(R.id.RequestnodataCoutput);

        settings = new PrefsManager(getContext());


        try {
            // A null array shows the message without the border background that the empty-array
            // case in populateRows adds.
            if(AppState.getInstance().getWalletJson()==null){
                noDataText.setTextColor(Color.BLUE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataText.setText("No Data Found");
            }
            // Only a present array builds the header and rows. An empty one shows the no-data text
            // from populateRows, and any exception from these calls is printed by the catch below.
            if (AppState.getInstance().getWalletJson()!=null) {
                // Stored before populateRows, which reads transactions directly rather than taking
                // it as an argument.
                transactions = AppState.getInstance().getWalletJson();
                addHeaderRow();
                populateRows(view);
            }
        } catch (Exception ex) {
            // Rows built before the failure stay in the table, and the view is still returned.
            ex.printStackTrace();
        }

        return view;
    }


}
