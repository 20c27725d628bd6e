/*
 * Builds a scrollable-style error report: it takes the transaction-error JSON array held by
 * AppState and renders it as a TableLayout with one header row and one row per record.
 * onCreateView decides between a "No Data Found" message and building rows, then calls
 * addHeaderRow before addDataRows so the header is always the first table row. Both builders share
 * the fields tableLayout, row, settings and the cell TextViews, and both finish by reading the
 * "fontcolor" preference to recolour the text they just created. JSON errors escape addDataRows
 * and are handled by onCreateView's catch, which keeps whatever rows were already added.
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

public class TxnErrorsFragment extends Fragment {

    /**
     * Found in onCreateView, and both row builders add to it, so it must be assigned before either
     * builder runs.
     */
    TableLayout tableLayout;
    /**
     * Reassigned for the header and then for every data row, so after building it refers to the
     * last row added.
     */
    TableRow row;
    /**
     * The data-cell fields are reassigned on each loop pass in addDataRows, which lets the colour
     * step at the end of each pass reach the cells of the row just built; noDataView is looked up
     * in onCreateView and recoloured from addDataRows too.
     */
    TextView serialView, txnIdView,serviceView,accountView,amountView,balanceView,zoneView,reasonView,dateView,deviceView,noDataView;
    /**
     * Created in onCreateView; addHeaderRow and addDataRows read preferences through it, so
     * calling them before onCreateView would fail on a null reference.
     */
    PrefsManager settings;
    /**
     * Assigned in onCreateView just before addDataRows; addDataRows reads its length with no null
     * check, so it must be set first.
     */
    JSONArray transactions;
    public TxnErrorsFragment() {

    }

    /**
     * Attaches an empty Bundle; the fragment reads no arguments, and its data comes from AppState
     * at view-creation time.
     */
    public static TxnErrorsFragment newInstance() {
        Bundle bundle = new Bundle();

        TxnErrorsFragment fragment = new TxnErrorsFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the layout and fills the table from AppState's errors JSON. Any exception while
     * building is caught here, so the inflated root is still returned, possibly with a partly
     * filled table.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_my_txn_errors,container,false);

        tableLayout = (TableLayout) root.findViewById(R.id.txnErrTable);
        // Created before any rows are built because both builders look up the "fontcolor"
        // preference through this object.
        settings = new PrefsManager(getContext());

        noDataView = (TextView) root.findViewById(R.id.RequestnodataCoutput);
        try {
            // A null or empty array shows the "No Data Found" message and builds no table rows.
            if(AppState.getInstance().getErrorsJson()==null || AppState.getInstance().getErrorsJson().length()==0){
                noDataView.setTextColor(Color.BLUE);
                noDataView.setVisibility(TextView.VISIBLE);
                noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                noDataView.setText("No Data Found");
            }
            // Only a non-null, non-empty array builds rows.
            if(AppState.getInstance().getErrorsJson()!=null && AppState.getInstance().getErrorsJson().length()>0){
                // Stored in the field because addDataRows reads the array from there rather than
                // taking it as a parameter.
                transactions =  AppState.getInstance().getErrorsJson();
                // The header is added first so it sits above every data row in the table.
                addHeaderRow();
                addDataRows(root);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Replaces any earlier blue message with red text. For example, if the third record
            // lacks "reason", the header and the first two data rows stay in the table and this
            // message appears below them.
            noDataView.setTextColor(Color.RED);
            noDataView.setVisibility(TextView.VISIBLE);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("Some records could not be shown");
        }
            return root;
    }
    /**
     * Builds ten bold label cells and one empty bordered LinearLayout as an eleventh cell, adds
     * the row to the table, then optionally recolours the labels from the "fontcolor" preference.
     * The label order must match the cell order in addDataRows, or columns will be mislabelled.
     */
    public void addHeaderRow() {

        row = new TableRow(getContext());
        // These params are replaced by the TableLayout.LayoutParams passed to tableLayout.addView
        // further down, since adding a view with explicit params sets them on the child.
        ViewGroup.LayoutParams layoutparamss = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(layoutparamss);

        row.setBackgroundResource(R.drawable.tableborder);

        // Every header cell follows the same pattern: red bold text at 14 scaled pixels, centred,
        // bordered, with 15-pixel padding on all sides and a width that wraps its content.
        TextView uINum = new TextView(getContext());
        uINum.setText("S.NO");
        uINum.setTextColor(Color.RED);
        uINum.setTextSize(14);
        uINum.setGravity(Gravity.CENTER);
        uINum.setBackgroundResource(R.drawable.tableborder);
        uINum.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        uINum.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        uINum.setPadding(15, 15, 15, 15);
        row.addView(uINum);

        TextView aadhar = new TextView(getContext());
        aadhar.setText("Transaction ID");
        aadhar.setTextColor(Color.RED);
        aadhar.setTextSize(14);
        aadhar.setGravity(Gravity.CENTER);
        aadhar.setBackgroundResource(R.drawable.tableborder);
        aadhar.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        aadhar.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        aadhar.setPadding(15, 15, 15, 15);
        row.addView(aadhar);
        TextView TxnService = new TextView(getContext());
        TxnService.setText("Service");
        TxnService.setTextColor(Color.RED);
        TxnService.setTextSize(14);
        TxnService.setGravity(Gravity.CENTER);
        TxnService.setBackgroundResource(R.drawable.tableborder);
        TxnService.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        TxnService.setPadding(15, 15, 15, 15);
        TxnService.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(TxnService);

        TextView txnAccount = new TextView(getContext());
        txnAccount.setText("Account");
        txnAccount.setTextColor(Color.RED);
        txnAccount.setTextSize(14);
        txnAccount.setBackgroundResource(R.drawable.tableborder);
        txnAccount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txnAccount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        txnAccount.setPadding(15, 15, 15, 15);
        row.addView(txnAccount);

        TextView Amount = new TextView(getContext());
        Amount.setText("Amount");
        Amount.setTextColor(Color.RED);
        Amount.setTextSize(14);
        Amount.setGravity(Gravity.CENTER);
        Amount.setBackgroundResource(R.drawable.tableborder);
        Amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Amount.setPadding(15, 15, 15, 15);
        Amount.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(Amount);

        TextView Balance = new TextView(getContext());
        Balance.setText("Balance");
        Balance.setGravity(Gravity.CENTER);
        Balance.setTextColor(Color.RED);
        Balance.setTextSize(14);
        Balance.setBackgroundResource(R.drawable.tableborder);
        Balance.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Balance.setPadding(15, 15, 15, 15);
        Balance.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(Balance);

        TextView Zone = new TextView(getContext());
        Zone.setText("Zone");
        Zone.setGravity(Gravity.CENTER);
        Zone.setTextColor(Color.RED);
        Zone.setTextSize(14);
        Zone.setBackgroundResource(R.drawable.tableborder);
        Zone.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Zone.setPadding(15, 15, 15, 15);
        Zone.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(Zone);

        TextView Reason = new TextView(getContext());
        Reason.setText("Reason");
        Reason.setGravity(Gravity.CENTER);
        Reason.setTextColor(Color.RED);
        Reason.setTextSize(14);
        Reason.setBackgroundResource(R.drawable.tableborder);
        Reason.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Reason.setPadding(15, 15, 15, 15);
        Reason.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(Reason);

        TextView Date = new TextView(getContext());
        Date.setText("Date");
        Date.setGravity(Gravity.CENTER);
        Date.setTextColor(Color.RED);
        Date.setTextSize(14);
        Date.setBackgroundResource(R.drawable.tableborder);
        Date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Date.setPadding(15, 15, 15, 15);
        Date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(Date);

        TextView Device = new TextView(getContext());
        Device.setText("Device");
        Device.setGravity(Gravity.CENTER);
        Device.setTextColor(Color.RED);
        Device.setTextSize(14);
        Device.setBackgroundResource(R.drawable.tableborder);
        Device.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        Device.setPadding(15, 15, 15, 15);
        Device.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(Device);

        // A trailing bordered cell with no text; data rows add no view in this position, so that
        // column holds content only in the header.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundResource(R.drawable.tableborder);

        row.addView(linearLayout);

        // Adding the row before the colour step is harmless because setTextColor on an attached
        // TextView redraws it in place.
        tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        //for header color

        try{


            settings.readString("color");
            // An absent or empty preference leaves every header label red.
            String fontcolor = settings.readString("fontcolor");


            if (fontcolor != null && fontcolor.length() > 0) {

                // The comparison is exact and case-sensitive: "#ffffff" keeps the labels red,
                // while "#FFFFFF" falls to the else branch and turns them white.
                if (fontcolor.equals("#ffffff")) {

                    uINum.setTextColor(Color.RED);
                    Date.setTextColor(Color.RED);
                    aadhar.setTextColor(Color.RED);
                    TxnService.setTextColor(Color.RED);
                    txnAccount.setTextColor(Color.RED);
                    Amount.setTextColor(Color.RED);
                    Balance.setTextColor(Color.RED);
                    Device.setTextColor(Color.RED);
                    Reason.setTextColor(Color.RED);
                    Zone.setTextColor(Color.RED);


                }

                else {

                    // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                    // IllegalArgumentException otherwise; since the throw happens on the first
                    // call, an unparseable value leaves all labels red and the catch below absorbs
                    // it.
                    uINum.setTextColor(Color.parseColor(fontcolor));
                    Date.setTextColor(Color.parseColor(fontcolor));
                    aadhar.setTextColor(Color.parseColor(fontcolor));
                    TxnService.setTextColor(Color.parseColor(fontcolor));
                    txnAccount.setTextColor(Color.parseColor(fontcolor));
                    Amount.setTextColor(Color.parseColor(fontcolor));
                    Balance.setTextColor(Color.parseColor(fontcolor));
                    Device.setTextColor(Color.parseColor(fontcolor));
                    Reason.setTextColor(Color.parseColor(fontcolor));
                    Zone.setTextColor(Color.parseColor(fontcolor));

                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends one table row per element of transactions, in array order, with ten cells each. A
     * non-object element or a missing key throws JSONException out of this method; rows built
     * before that element remain in the table.
     */
    public void addDataRows(View root) throws JSONException {

        // Through onCreateView this branch is not reached, because it calls this method only with
        // a non-empty array; unlike the message there, this one also gets the table border.
        if (transactions.length() == 0) {
            noDataView = (TextView) root.findViewById(R.id.RequestnodataCoutput);
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(TextView.VISIBLE);

            // Set the border using tableborder.xml

            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        for (int i = 0; i < transactions.length(); i++) {
            // getJSONObject throws JSONException when the element at index i is not a JSON object,
            // which ends the whole loop.
            JSONObject typesObjects = transactions.getJSONObject(i);


            // A fresh row per record; the shared field is overwritten, so only the local flow of
            // this pass uses it.
            row = new TableRow(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.tableborder);

            // Serial Number
            serialView = new TextView(getContext());
            // The serial number is the 1-based position in the array, not a value from the record:
            // index 0 shows "1", index 4 shows "5".
            serialView.setText(Integer.toString(i + 1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);

            // Set the border using tableborder.xml
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 15, 15, 15);
            row.addView(serialView);

            txnIdView = new TextView(getContext());

            // getString throws JSONException when the record has no "txn_id" key, so every record
            // must carry all nine keys read below.
            txnIdView.setText(typesObjects.getString("txn_id"));

            txnIdView.setTextColor(Color.BLACK);
            txnIdView.setGravity(Gravity.CENTER);
            txnIdView.setTextSize(12);
            txnIdView.setBackgroundResource(R.drawable.tableborder);
            txnIdView.setPadding(15, 15, 15, 15);

            txnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            txnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(txnIdView);

            // The service cell is blue while the other cells default to black, and it is the only
            // data cell with no centring gravity set.
            serviceView = new TextView(getContext());
            serviceView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            serviceView.setText(typesObjects.getString("service_name"));

            serviceView.setTextSize(12);
            serviceView.setBackgroundResource(R.drawable.tableborder);
            serviceView.setTextColor(Color.BLUE);
            serviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serviceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            serviceView.setPadding(15, 15, 15, 15);
            row.addView(serviceView);


            accountView = new TextView(getContext());
            // Cells are added in the order account, amount, balance, zone, reason, date, device to
            // line up with the header labels of the same names.
            accountView.setText(String.valueOf(typesObjects.getString("account")));
            accountView.setTextSize(12);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15, 15, 15, 15);
            accountView.setTextColor(Color.BLACK);
            accountView.setGravity(Gravity.CENTER);
            accountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(accountView);

            amountView = new TextView(getContext());
            amountView.setText(String.valueOf(typesObjects.getString("amount")));
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.CENTER);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setPadding(15, 15, 15, 15);
            amountView.setTextColor(Color.BLACK);
            amountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(amountView);

            balanceView = new TextView(getContext());
            balanceView.setText(String.valueOf(typesObjects.getString("balance")));
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER);
            balanceView.setBackgroundResource(R.drawable.tableborder);
            balanceView.setPadding(15, 15, 15, 15);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(balanceView);

            zoneView = new TextView(getContext());
            zoneView.setText(String.valueOf(typesObjects.getString("zone")));
            zoneView.setTextSize(12);
            zoneView.setGravity(Gravity.CENTER);
            zoneView.setBackgroundResource(R.drawable.tableborder);
            zoneView.setPadding(15, 15, 15, 15);
            zoneView.setTextColor(Color.BLACK);
            zoneView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            zoneView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(zoneView);

            reasonView = new TextView(getContext());
            reasonView.setText(String.valueOf(typesObjects.getString("reason")));
            reasonView.setTextSize(12);
            reasonView.setGravity(Gravity.CENTER);
            reasonView.setBackgroundResource(R.drawable.tableborder);
            reasonView.setPadding(15, 15, 15, 15);
            reasonView.setTextColor(Color.BLACK);
            reasonView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            reasonView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(reasonView);

            dateView = new TextView(getContext());
            dateView.setText(String.valueOf(typesObjects.getString("date")));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.CENTER);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 15, 15, 15);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(dateView);

            deviceView = new TextView(getContext());
            deviceView.setText(String.valueOf(typesObjects.getString("device")));
            deviceView.setTextSize(12);
            deviceView.setGravity(Gravity.CENTER);
            deviceView.setBackgroundResource(R.drawable.tableborder);
            deviceView.setPadding(15, 15, 15, 15);
            deviceView.setTextColor(Color.BLACK);
            deviceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            deviceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(deviceView);


            ShapeDrawable border = new ShapeDrawable (new RectShape());

            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);

        // Added at the end of each pass, so a failure on record n leaves records 0 to n-1 visible.
        tableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));

        // The colour step runs inside the loop, once per record, and re-reads the preference each
        // time; it targets the cell fields just assigned for the current row.
        try{
            settings.readString("color");
            String Textcolor =settings.readString("fontcolor");


            if(Textcolor !=null && Textcolor.length()> 0) {

                // With a white font colour the row keeps its default look: black cells, a blue
                // service cell, and a blue no-data message.
                if (Textcolor.equals("#ffffff")){

                    serialView.setTextColor(Color.parseColor("#000000"));
                    txnIdView.setTextColor(Color.parseColor("#000000"));
                    serviceView.setTextColor(Color.BLUE);
                    accountView.setTextColor(Color.parseColor("#000000"));
                    amountView.setTextColor(Color.parseColor("#000000"));
                    dateView.setTextColor(Color.parseColor("#000000"));
                    balanceView.setTextColor(Color.parseColor("#000000"));
                    zoneView.setTextColor(Color.parseColor("#000000"));
                    reasonView.setTextColor(Color.parseColor("#000000"));
                    deviceView.setTextColor(Color.parseColor("#000000"));
                    noDataView.setTextColor(Color.BLUE);

                }

                else {

                    // Any other value recolours all ten cells, including the service cell that
                    // otherwise stays blue, plus the no-data message. An unparseable value throws
                    // on the first parseColor call, so the row keeps its defaults and the loop
                    // continues with the next record.
                    serialView.setTextColor(Color.parseColor(Textcolor));
                    txnIdView.setTextColor(Color.parseColor(Textcolor));
                    serviceView.setTextColor(Color.parseColor(Textcolor));
                    accountView.setTextColor(Color.parseColor(Textcolor));
                    amountView.setTextColor(Color.parseColor(Textcolor));
                    dateView.setTextColor(Color.parseColor(Textcolor));
                    balanceView.setTextColor(Color.parseColor(Textcolor));
                    zoneView.setTextColor(Color.parseColor(Textcolor));
                    reasonView.setTextColor(Color.parseColor(Textcolor));
                    deviceView.setTextColor(Color.parseColor(Textcolor));
                    noDataView.setTextColor(Color.parseColor(Textcolor));
                }
            }

        }catch (Exception e){
            // This catch covers only the colour step; JSON errors from the loop body are not
            // caught here and still reach onCreateView.
            e.printStackTrace();
        }


        }
    }
}
