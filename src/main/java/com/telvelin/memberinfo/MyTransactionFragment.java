/*
 * Renders a list of transactions into a TableLayout when the view is created. onCreateView
 * inflates the layout, binds the table and the no-data label, and opens a PrefsManager. Only when
 * the array is non-empty does it store the array in transactions and call addHeaderRow and then
 * populateRows. Both builders rely on those fields being set first, and both write into the shared
 * currentRow field, so the header must be appended first to sit on top. After appending each row,
 * a builder reads the "fontcolor" preference and recolours that row's cells; exceptions end in a
 * printed stack trace.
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

import com.telvelin.R;
import com.telvelin.AppState;
import com.telvelin.network.PrefsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the JSONArray held by AppState.getTransactionsJson as a bordered table: one header row, then one
 * row per element. The text colour can be overridden by the "fontcolor" preference.
 */
public class MyTransactionFragment extends Fragment {
  
    /**
     * Cells of the data row being built; populateRows overwrites these fields on every iteration,
     * so after the loop they refer only to the last row's cells. noDataView is instead bound once
     * from the layout in onCreateView.
     */
    TextView dateView,txnIdView,providerView,accountView,amountView,chargedView,balanceView,statusView,opIdView,serialView,noDataView;
    /**
     * Table from the inflated layout that receives the header and every data row; it is null until
     * onCreateView binds it.
     */
    TableLayout transactionTable;
    /**
     * Row under construction, shared by addHeaderRow and populateRows; each replaces it with a
     * fresh TableRow before filling it.
     */
    TableRow currentRow;
    /**
     * Set in onCreateView only when the array is non-empty; populateRows reads its length, so
     * calling populateRows before that assignment fails on null.
     */
    JSONArray transactions;
    /**
     * Preference reader created in onCreateView and consulted for "fontcolor" after each appended
     * row.
     */
    PrefsManager settings;
    /**
     * Attaches an empty argument Bundle; nothing here reads arguments, since the data comes from
     * AppState.
     */
    public static MyTransactionFragment newInstance() {
        Bundle args = new Bundle();
        MyTransactionFragment fragment = new MyTransactionFragment();
        fragment.setArguments(args);
        return fragment;
    }

   /**
    * Appends one TableRow per array element with ten cells, in the same column order as
    * addHeaderRow, then recolours that row from the preference. A JSONException from getJSONObject
    * or getString escapes to the caller, for example on a missing key. Rows appended before it
    * stay in the table.
    */
   public void populateRows(View v) throws JSONException {
        // Empty array: shows the bordered "No Data Found" label; the loop below then runs zero
        // times, so no rows are added.
        if(transactions.length()==0){
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }
            // Rows are appended in array order, so element 0 sits directly under the header.
            for(int i =0; i<transactions.length();i++) {
                JSONObject trowObj = transactions.getJSONObject(i);
                // The ViewGroup params set on the row here are replaced by the TableLayout params
                // passed to addView further down.
                currentRow = new TableRow(getContext());
                currentRow.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);
            serialView = new TextView(getContext());
            // Serial numbers are one-based: element 0 shows "1" and element 4 shows "5".
            int no=i+1;
            serialView.setText(Integer.toString(no));
                serialView.setTextColor(Color.BLACK);
                serialView.setTextSize(12);
                serialView.setGravity(Gravity.CENTER);
                serialView.setBackgroundResource(R.drawable.tableborder);
                serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                serialView.setPadding(15, 15, 15, 15);
                currentRow.addView(serialView);
                dateView = new TextView(getContext());
                // Each getString throws JSONException if the element lacks that key, which aborts
                // the whole loop before this row is appended, because the row is added only after
                // all ten cells are built.
                dateView.setText(trowObj.getString("request_date"));
                dateView.setTextColor(Color.BLACK);
                dateView.setGravity(Gravity.CENTER);
                dateView.setTextSize(12);
                dateView.setBackgroundResource(R.drawable.tableborder);
                dateView.setPadding(15, 15, 15, 15);
                dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(dateView);
            txnIdView = new TextView(getContext());
            // This cell is blue and has no gravity set, unlike the others; the later setTypeface
            // call on the same view replaces this SANS_SERIF setting.
            txnIdView .setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            txnIdView.setText(trowObj.getString("txn_id"));
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setTextColor(Color.BLUE);
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txnIdView.setPadding(15, 15, 15, 15);
            currentRow.addView(txnIdView);
                providerView = new TextView(getContext());
                providerView.setText(String.valueOf(trowObj.getString("service")));
                providerView.setTextSize(12);
                providerView.setBackgroundResource(R.drawable.tableborder);
                providerView.setPadding(15, 15, 15, 15);
                providerView.setTextColor(Color.BLACK);
                providerView.setGravity(Gravity.CENTER);
                providerView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                providerView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(providerView);
                accountView = new TextView(getContext());
                accountView.setText(String.valueOf(trowObj.getString("account")));
                accountView.setTextSize(12);
                accountView.setGravity(Gravity.CENTER);
                accountView.setBackgroundResource(R.drawable.tableborder);
                accountView.setPadding(15, 15, 15, 15);
                accountView.setTextColor(Color.BLACK);
                accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(accountView);
                amountView = new TextView(getContext());
                amountView.setText(String.valueOf(trowObj.getString("amount")));
                amountView.setTextSize(12);
                amountView.setGravity(Gravity.CENTER);
                amountView.setBackgroundResource(R.drawable.tableborder);
                amountView.setPadding(15, 15, 15, 15);
                amountView.setTextColor(Color.BLACK);
                amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(amountView);
                chargedView = new TextView(getContext());
                chargedView.setText(String.valueOf(trowObj.getString("charged_amt")));
                chargedView.setTextSize(12);
                chargedView.setGravity(Gravity.CENTER);
                chargedView.setBackgroundResource(R.drawable.tableborder);
                chargedView.setPadding(15, 15, 15, 15);
                chargedView.setTextColor(Color.BLACK);
                chargedView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                chargedView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(chargedView);
                balanceView = new TextView(getContext());
                balanceView.setText(String.valueOf(trowObj.getString("balance")));
                balanceView.setTextSize(12);
                balanceView.setGravity(Gravity.CENTER);
                balanceView.setBackgroundResource(R.drawable.tableborder);
                balanceView.setPadding(15, 15, 15, 15);
                balanceView.setTextColor(Color.BLACK);
                balanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(balanceView);
                statusView = new TextView(getContext());
                statusView.setText(String.valueOf(trowObj.getString("status")));
                statusView.setTextSize(12);
                statusView.setGravity(Gravity.CENTER);
                statusView.setBackgroundResource(R.drawable.tableborder);
                statusView.setPadding(15, 15, 15, 15);
                statusView.setTextColor(Color.BLACK);
                statusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                statusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(statusView);
                opIdView = new TextView(getContext());
                opIdView.setText(String.valueOf(trowObj.getString("opid")));
                opIdView.setTextSize(12);
                opIdView.setGravity(Gravity.CENTER);
                opIdView.setBackgroundResource(R.drawable.tableborder);
                opIdView.setPadding(15, 15, 15, 15);
                opIdView.setTextColor(Color.BLACK);
                opIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                opIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                currentRow.addView(opIdView);
                ShapeDrawable border = new ShapeDrawable(new RectShape());
                border.getPaint().setStyle(Paint.Style.STROKE);
                border.getPaint().setColor(Color.LTGRAY);
            // The row is attached before recolouring, so a colour failure below still leaves it
            // visible with its default colours.
            transactionTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // This try covers only the colour step for the current row; its catch lets the loop go
            // on to the next element.
            try{
                settings.readString("color");
                // The preference is read again for every row, so all rows get the same colour
                // unless the stored value changes during the loop.
                String textcolor =settings.readString("fontcolor");
                // A stored white font colour keeps the default row colours
                if((textcolor!=null)&&(textcolor.length()>0)) {
                    // Exact, case-sensitive match: "#FFFFFF" takes the else branch and makes the
                    // cells white. On a match the cells are set to black, the date cell and the
                    // no-data label to blue.
                    if (textcolor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.BLUE);
                        txnIdView.setTextColor(Color.parseColor("#000000"));
                        providerView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));
                        chargedView.setTextColor(Color.parseColor("#000000"));
                        balanceView.setTextColor(Color.parseColor("#000000"));
                        statusView.setTextColor(Color.parseColor("#000000"));
                        opIdView.setTextColor(Color.parseColor("#000000"));
                        noDataView.setTextColor(Color.BLUE);

                    } else {
                        // Any other value goes through Color.parseColor, which accepts forms such
                        // as "#RRGGBB", "#AARRGGBB" or names like "red". An unparseable value
                        // throws IllegalArgumentException at this first call, so no cell of this
                        // row changes and the catch logs it.
                        serialView.setTextColor(Color.parseColor(textcolor));
                        dateView.setTextColor(Color.parseColor(textcolor));
                        txnIdView.setTextColor(Color.parseColor(textcolor));
                        providerView.setTextColor(Color.parseColor(textcolor));
                        accountView.setTextColor(Color.parseColor(textcolor));
                        amountView.setTextColor(Color.parseColor(textcolor));
                        chargedView.setTextColor(Color.parseColor(textcolor));
                        balanceView.setTextColor(Color.parseColor(textcolor));
                        statusView.setTextColor(Color.parseColor(textcolor));
                        opIdView.setTextColor(Color.parseColor(textcolor));
                        noDataView.setTextColor(Color.parseColor(textcolor));
                    }}
            }catch (Exception e){
                // Logs the failure and the loop continues with the next element.
                e.printStackTrace();
            }
        }

    }

    /**
     * Appends the header row: ten red, size-14 captions, then an empty bordered LinearLayout as an
     * eleventh child. It must run after onCreateView has bound transactionTable and settings, and
     * before populateRows, so that it becomes the table's first row.
     */
    public void addHeaderRow() {
        currentRow = new TableRow(getContext());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);
        // Caption order must match the cell order in populateRows, because the table lines up
        // columns by child index.
        TextView slnoNo = new TextView(getContext());
        slnoNo.setText("S.NO");
        slnoNo.setTextColor(Color.RED);
        slnoNo.setTextSize(14);
        slnoNo.setGravity(Gravity.CENTER);
        slnoNo.setBackgroundResource(R.drawable.tableborder);
        slnoNo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        slnoNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        slnoNo.setPadding(15, 15, 15, 15);
        currentRow.addView(slnoNo);
        TextView Date = new TextView(getContext());
        Date.setText("Date");
        Date.setGravity(Gravity.CENTER);
        Date.setTextColor(Color.RED);
        Date.setTextSize(14);
        Date.setBackgroundResource(R.drawable.tableborder);
        Date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Date.setPadding(15, 15, 15, 15);
        Date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(Date);
        TextView txnId = new TextView(getContext());
        txnId.setText("Transaction ID");
        txnId.setTextColor(Color.RED);
        txnId.setTextSize(14);
        txnId.setGravity(Gravity.CENTER);
        txnId.setBackgroundResource(R.drawable.tableborder);
        txnId.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txnId.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        txnId.setPadding(15, 15, 15, 15);
        currentRow.addView(txnId);
        TextView Provider = new TextView(getContext());
        Provider.setText("Provider");
        Provider.setTextColor(Color.RED);
        Provider.setTextSize(14);
        Provider.setGravity(Gravity.CENTER);
        Provider.setBackgroundResource(R.drawable.tableborder);
        Provider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Provider.setPadding(15, 15, 15, 15);
        Provider.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(Provider);
        TextView Account = new TextView(getContext());
        Account.setText("Account");
        Account.setTextColor(Color.RED);
        Account.setTextSize(14);
        Account.setGravity(Gravity.CENTER);
        Account.setBackgroundResource(R.drawable.tableborder);
        Account.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        Account.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Account.setPadding(15, 15, 15, 15);
        currentRow.addView(Account);
        TextView Amount = new TextView(getContext());
        Amount.setText("Amount");
        Amount.setTextColor(Color.RED);
        Amount.setTextSize(14);
        Amount.setGravity(Gravity.CENTER);
        Amount.setBackgroundResource(R.drawable.tableborder);
        Amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Amount.setPadding(15, 15, 15, 15);
        Amount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(Amount);
        TextView Charged = new TextView(getContext());
        Charged.setText("Charged");
        Charged.setTextColor(Color.RED);
        Charged.setTextSize(14);
        Charged.setGravity(Gravity.CENTER);
        Charged.setBackgroundResource(R.drawable.tableborder);
        Charged.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Charged.setPadding(15, 15, 15, 15);
        Charged.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(Charged);
        TextView Balance =new TextView(getContext());
        Balance.setText("Balance");
        Balance.setTextColor(Color.RED);
        Balance.setTextSize(14);
        Balance.setGravity(Gravity.CENTER);
        Balance.setBackgroundResource(R.drawable.tableborder);
        Balance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Balance.setPadding(15, 15, 15, 15);
        Balance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(Balance);
        TextView Status =new TextView(getContext());
        Status.setText("Status");
        Status.setTextColor(Color.RED);
        Status.setTextSize(14);
        Status.setGravity(Gravity.CENTER);
        Status.setBackgroundResource(R.drawable.tableborder);
        Status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Status.setPadding(15, 15, 15, 15);
        Status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(Status);
        TextView OpidorReason =new TextView(getContext());
        OpidorReason.setText("OpID/Reason");
        OpidorReason.setTextColor(Color.RED);
        OpidorReason.setTextSize(14);
        OpidorReason.setGravity(Gravity.CENTER);
        OpidorReason.setBackgroundResource(R.drawable.tableborder);
        OpidorReason.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        OpidorReason.setPadding(15, 15, 15, 15);
        OpidorReason.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(OpidorReason);
        // Extra empty cell after the captions; data rows have ten children, so the header has one
        // child more than each data row.
        LinearLayout firstRow = new LinearLayout(getContext());
        firstRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        firstRow.setBackgroundResource(R.drawable.tableborder);
        currentRow.addView(firstRow);
        // Attached before recolouring, as in populateRows, so a failed colour parse still leaves
        // the red captions in place.
        transactionTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        try{
            settings.readString("color");
            String textcolor =settings.readString("fontcolor");
            // A stored white font colour keeps the red header colour
            if((textcolor!=null)&&(textcolor.length()>0)) {
                // Only the exact lowercase string keeps the captions red; "#FFFFFF" falls to the
                // else branch and is parsed as white.
                if (textcolor.equals("#ffffff")) {
                    slnoNo.setTextColor(Color.RED);
                    Date.setTextColor(Color.RED);
                    txnId.setTextColor(Color.RED);
                    Provider.setTextColor(Color.RED);
                    Account.setTextColor(Color.RED);
                    Amount.setTextColor(Color.RED);
                    Charged.setTextColor(Color.RED);
                    Balance.setTextColor(Color.RED);
                    Status.setTextColor(Color.RED);
                    OpidorReason.setTextColor(Color.RED);

                } else {
                    // Other values are parsed once per caption; an invalid string throws before
                    // any caption changes, and the catch logs it.
                    slnoNo.setTextColor(Color.parseColor(textcolor));
                    Date.setTextColor(Color.parseColor(textcolor));
                    txnId.setTextColor(Color.parseColor(textcolor));
                    Provider.setTextColor(Color.parseColor(textcolor));
                    Account.setTextColor(Color.parseColor(textcolor));
                    Amount.setTextColor(Color.parseColor(textcolor));
                    Charged.setTextColor(Color.parseColor(textcolor));
                    Balance.setTextColor(Color.parseColor(textcolor));
                    Status.setTextColor(Color.parseColor(textcolor));
                    OpidorReason.setTextColor(Color.parseColor(textcolor));
                }}
        }catch (Exception e){
            // The header remains in the table with red captions when parsing fails.
            e.printStackTrace();
        }
    }
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 	                Bundle savedInstanceState) {
    // Inflated with attachToRoot false, since the fragment returns the view for the framework to
    // attach.
    View v = inflater.inflate(R.layout.fragment_mytransaction,container,false);
    // Both lookups must happen here, before either builder runs, as addHeaderRow and populateRows
    // read these fields.
    transactionTable = (TableLayout) v.findViewById(R.id.txnErrTable);
    noDataView=(TextView)v.findViewById(R.id.RequestnodataCoutput);
    // Settings must exist before either builder reads the font colour.
    settings = new PrefsManager(getContext());
    try {
        // A null or empty array shows the "No Data Found" message without the table border that
        // populateRows gives it.
        if (AppState.getInstance().getTransactionsJson() == null || AppState.getInstance().getTransactionsJson().length() == 0) {
            // On this path no preference colour is applied, so the label stays blue.
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }
        // Complement of the check above, so exactly one of the two branches runs; the header and
        // rows are built only for a non-empty array.
        if ((AppState.getInstance().getTransactionsJson() != null) && (AppState.getInstance().getTransactionsJson().length() > 0)) {
            // Stored in the field that populateRows iterates over.
            transactions = AppState.getInstance().getTransactionsJson();
            // Header first, so it becomes the table's first row and the data rows follow beneath
            // it.
            addHeaderRow();
            // If a JSONException is thrown partway through, the header and the rows appended
            // before it remain in the table.
            populateRows(v);
        }
    } catch (Exception e) {
        // Catches JSONException from populateRows and runtime errors inside this block, so the
        // method still returns its view.
        e.printStackTrace();
    }
    // Returned whether or not the table was filled; after a failure it shows whatever rows were
    // appended before the exception.
    return v;

}
}
