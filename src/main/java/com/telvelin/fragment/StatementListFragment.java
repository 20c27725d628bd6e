/*
 * Shows the statement entries held in AccountStatementActivity.allTransactions in two ways: as
 * RecyclerView cards through TransactionAdapter, or as a TableLayout built here with a header row
 * and one row per entry. newInstance stores the arguments and a list of direction labels.
 * onCreateView reads them and filters the entries: CR only for an "IN" label, DR only for "OUT",
 * all of them otherwise. It then builds the table and the adapter from that same filtered list.
 * The "clickaction" preference and two toggles choose the visible view, and the "fontcolor" and
 * "color" preferences recolour text and buttons.
 */
package com.telvelin.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telvelin.AccountStatementActivity;
import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TransactionAdapter;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

/**
 * Views are looked up once in onCreateView and kept in fields, so the click listeners, the theme
 * code and both table builders can reach them. buildHeaderRow and populateStatementRows need
 * dataTable and preferenceStore to be set before they are called.
 */
public class StatementListFragment extends Fragment {

    /**
     * Holds the filtered entries. The field is static, so every instance shares it, and each
     * onCreateView points it at a fresh list before filling it. The same list object is handed to
     * TransactionAdapter and read by populateStatementRows.
     */
    private static ArrayList<TransactionItem> statementEntries;

    /**
     * True while the floating menu is open. Only expandFab and collapseFab change it, and the
     * settings click reads it to choose which of the two to call.
     */
    private boolean fabExpanded = false;
    FloatingActionButton fabMain;
    LinearLayout fabEditLayout, fabPhotoLayout, fabSettingsLayout;
    AccountStatementActivity activity;
    LinearLayout tableViewToggle, cardViewToggle;
    /**
     * The two toggles set this to "table" or "card". The view shown at start comes from the
     * "clickaction" preference instead.
     */
    String viewMode;
    FontTextView noDataText;
    RecyclerView recyclerView;
    TableLayout dataTable;
    LinearLayout tableLayout;
    HorizontalScrollView horizontalScroll;
    /**
     * These fields are reused for every data row, so after populateStatementRows they point at the
     * cells of the last row built. Their names don't follow the columns: rowTypeView holds the
     * amount, rowChargedView the balance, rowBalanceView the description, rowStatusView the date
     * and rowTransactionIdView the status.
     */
    TextView rowStatusView, periodView, rowTypeView, noDataTableView, rowSignedAmountView,
            rowChargedView, rowBalanceView, rowIndexView,rowTransactionIdView,rowAmountView;
    FloatingActionButton fabPhoto;
    /**
     * Direction labels, indexed by accountTypeIndex. The field is static and set by newInstance,
     * so the list from the most recent newInstance call is the one every instance reads.
     */
    private static ArrayList<String> transactionTypes;
    /**
     * Index into transactionTypes, read from the arguments. It stays 0 when no arguments bundle is
     * present.
     */
    int accountTypeIndex;
    TransactionAdapter statementAdapter;
    /**
     * The row under construction. buildHeaderRow and each pass of the loop in
     * populateStatementRows assign a new TableRow here before adding its cells.
     */
    TableRow currentRow;
    PrefsManager preferenceStore;

    /**
     * Puts Name under "name", ImageId under "age" and Value under "ïvalue" in the arguments
     * bundle; readArguments must use the same three keys. The types list is not put in the bundle
     * but in a static field.
     */
    public static StatementListFragment newInstance(String Name, int Value, String ImageId,
                                                    ArrayList<String> transactionTypesList) {
        Bundle args = new Bundle();
        args.putString("name", Name);
        args.putString("age", ImageId);
        args.putInt("ïvalue", Value);
        StatementListFragment fragment = new StatementListFragment();
        fragment.setArguments(args);
        // onCreateView indexes this list whenever there are transactions, so it must be set before
        // the fragment's view is created.
        transactionTypes = transactionTypesList; // store the types
        return fragment;
    }

    /**
     * Called from onCreateView before the filtering loop, since that loop looks up
     * transactionTypes at accountTypeIndex. A null bundle leaves the index at 0.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            String Name = args.getString("name");
            String ImageId = args.getString("age");
            accountTypeIndex = args.getInt("ïvalue"); // read the index
        }
    }

    /**
     * Walks the view tree depth-first and turns every TextView it reaches white. Views that are
     * neither a TextView nor a ViewGroup are left as they are.
     */
    private void tintTextWhite(View view) {
        if (view == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                tintTextWhite(vg.getChildAt(i));
            }
        }
    }

    /**
     * Hides the filter entry and both view toggles and clears fabExpanded. It is called at the end
     * of setup, so the menu starts closed, and again after each menu choice.
     */
    private void collapseFab() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewToggle.setVisibility(View.INVISIBLE);
        cardViewToggle.setVisibility(View.INVISIBLE);
        fabExpanded = false;
    }

    /**
     * Opens the menu by showing only fabPhotoLayout. The edit layout and the two view toggles stay
     * hidden, and fabExpanded becomes true so the next settings tap closes the menu.
     */
    private void expandFab() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewToggle.setVisibility(View.INVISIBLE);
        cardViewToggle.setVisibility(View.INVISIBLE);
        fabExpanded = true;
    }

    /**
     * onCreateView removes the table's old views first and then calls this method, so the header
     * becomes the first row. It adds nine bold titled cells plus an empty bordered LinearLayout as
     * a tenth cell. It then recolours the titles from the "fontcolor" preference.
     */
    public void buildHeaderRow() {
        currentRow = new TableRow(getActivity());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);

        // Header Cell - S.NO
        TextView rowIndexView = new TextView(getActivity());
        // The header TextViews are locals that shadow the same-named fields. The fields keep
        // pointing at data-row cells, and only these locals are recoloured below.
        rowIndexView.setText("S.NO");
        rowIndexView.setTextColor(Color.RED);
        rowIndexView.setTextSize(14);
        rowIndexView.setGravity(Gravity.CENTER);
        rowIndexView.setBackgroundResource(R.drawable.tableborder);
        rowIndexView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        rowIndexView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowIndexView.setPadding(15, 7, 15, 5);
        currentRow.addView(rowIndexView);

        // Header Cell - Type
        TextView rowTypeView = new TextView(getActivity());
        rowTypeView.setText("Type");
        rowTypeView.setTextColor(Color.RED);
        rowTypeView.setTextSize(14);
        rowTypeView.setGravity(Gravity.CENTER);
        rowTypeView.setBackgroundResource(R.drawable.tableborder);
        rowTypeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowTypeView.setPadding(15, 7, 15, 5);
        rowTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(rowTypeView);

        // Header Cell - Amount
        TextView rowAmountView = new TextView(getActivity());
        rowAmountView.setText("Amount");
        rowAmountView.setTextColor(Color.RED);
        rowAmountView.setTextSize(14);
        rowAmountView.setGravity(Gravity.CENTER);
        rowAmountView.setBackgroundResource(R.drawable.tableborder);
        rowAmountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        rowAmountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowAmountView.setPadding(15, 7, 15, 5);

        currentRow.addView(rowAmountView);
        // The Transaction ID header comes fourth, lining up with the transaction id cell in each
        // data row.
        TextView rowTxnIdView = new TextView(getActivity());
        rowTxnIdView.setText("Transaction ID");
        rowTxnIdView.setTextColor(Color.RED);
        rowTxnIdView.setTextSize(14);
        rowTxnIdView.setGravity(Gravity.CENTER);
        rowTxnIdView.setBackgroundResource(R.drawable.tableborder);
        rowTxnIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowTxnIdView.setPadding(15, 7, 15, 5);
        rowTxnIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(rowTxnIdView);

        TextView rowChargedView = new TextView(getActivity());
        rowChargedView.setText("Charged");
        rowChargedView.setGravity(Gravity.CENTER);
        rowChargedView.setTextColor(Color.RED);
        rowChargedView.setTextSize(14);
        rowChargedView.setBackgroundResource(R.drawable.tableborder);
        rowChargedView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowChargedView.setPadding(15, 7, 15, 5);
        rowChargedView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(rowChargedView);

        TextView rowBalanceView = new TextView(getActivity());
        rowBalanceView.setText("Balance");
        rowBalanceView.setGravity(Gravity.CENTER);
        rowBalanceView.setTextColor(Color.RED);
        rowBalanceView.setTextSize(14);
        rowBalanceView.setBackgroundResource(R.drawable.tableborder);
        rowBalanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowBalanceView.setPadding(15, 7, 15, 5);
        rowBalanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(rowBalanceView);

        // Header Cell - Description
        TextView rowdescriptionView = new TextView(getActivity());
        rowdescriptionView.setText("Description");
        rowdescriptionView.setGravity(Gravity.CENTER);
        rowdescriptionView.setTextColor(Color.RED);
        rowdescriptionView.setTextSize(14);
        rowdescriptionView.setBackgroundResource(R.drawable.tableborder);
        rowdescriptionView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowdescriptionView.setPadding(15, 7, 15, 5);
        rowdescriptionView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(rowdescriptionView);

        // Header Cell - Date
        TextView rowpaymentdateView = new TextView(getActivity());
        rowpaymentdateView.setText("Date");
        rowpaymentdateView.setGravity(Gravity.CENTER);
        rowpaymentdateView.setTextColor(Color.RED);
        rowpaymentdateView.setTextSize(14);
        rowpaymentdateView.setBackgroundResource(R.drawable.tableborder);
        rowpaymentdateView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowpaymentdateView.setPadding(15, 7, 15, 5);
        rowpaymentdateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(rowpaymentdateView);

        // Header Cell - Status
        TextView rowStatusView = new TextView(getActivity());
        rowStatusView.setText("Status");
        rowStatusView.setGravity(Gravity.CENTER);
        rowStatusView.setTextColor(Color.RED);
        rowStatusView.setTextSize(14);
        rowStatusView.setBackgroundResource(R.drawable.tableborder);
        rowStatusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rowStatusView.setPadding(15, 7, 15, 5);
        rowStatusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(rowStatusView);

        // Empty trailing cell
        LinearLayout rla = new LinearLayout(getActivity());
        // This empty trailing cell has no counterpart in the data rows, which add nine cells each.
        rla.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        rla.setBackgroundResource(R.drawable.tableborder);

        currentRow.addView(rla);

        // Add the header row to the table
        dataTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        String color = "", fontColor = "";

        // A colour string that Color.parseColor rejects throws, is printed, and stops recolouring
        // at that point. The header row stays in the table either way, since it was added before
        // this block.
        try {
            color = preferenceStore.readString("color");
            fontColor = preferenceStore.readString("fontcolor");
            if (fontColor != null && fontColor.length() > 0) {
                // The comparison is case-sensitive: "#FFFFFF" takes the else branch and is parsed,
                // turning the headers white.
                if (fontColor.equals("#ffffff")) {

                    // This is the same red set when the cells were built, so a stored "#ffffff"
                    // leaves the headers red.
                    rowIndexView.setTextColor(Color.RED);
                    rowTypeView.setTextColor(Color.RED);
                    rowAmountView.setTextColor(Color.RED);
                    rowTxnIdView.setTextColor(Color.RED);
                    rowChargedView.setTextColor(Color.RED);
                    rowBalanceView.setTextColor(Color.RED);
                    rowdescriptionView.setTextColor(Color.RED);
                    rowpaymentdateView.setTextColor(Color.RED);
                    rowStatusView.setTextColor(Color.RED);



                } else {

                    rowIndexView.setTextColor(Color.parseColor(fontColor));
                    rowTypeView.setTextColor(Color.parseColor(fontColor));
                    rowAmountView.setTextColor(Color.parseColor(fontColor));
                    rowTxnIdView.setTextColor(Color.parseColor(fontColor));
                    rowChargedView.setTextColor(Color.parseColor(fontColor));
                    rowBalanceView.setTextColor(Color.parseColor(fontColor));
                    rowdescriptionView.setTextColor(Color.parseColor(fontColor));
                    rowpaymentdateView.setTextColor(Color.parseColor(fontColor));
                    rowStatusView.setTextColor(Color.parseColor(fontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one nine-cell row per entry to dataTable, in list order, after the header. With an
     * empty list it only shows a "No Data Found" message in a view looked up from the activity
     * rather than from this fragment's view. That id must therefore exist in the activity's
     * layout.
     */
    public void populateStatementRows() {
        if (statementEntries.size() == 0) {
            noDataTableView = (TextView) this.getActivity().findViewById(R.id.RequestnodataCoutput);
            noDataTableView.setTextColor(Color.BLUE);
            noDataTableView.setVisibility(View.VISIBLE);
            noDataTableView.setBackgroundResource(R.drawable.tableborder);
            noDataTableView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataTableView.setText("No Data Found");
        }

        for (int i = 0; i < statementEntries.size(); i++) {

            currentRow = new TableRow(getActivity());
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);

            // S.NO Cell
            rowIndexView = new TextView(this.getActivity());
            // i + 1 numbers the rows from 1 while the list index starts at 0, so the third entry
            // shows "3".
            rowIndexView.setText(Integer.toString(i + 1));
            rowIndexView.setTextColor(Color.BLACK);
            rowIndexView.setTextSize(12);
            rowIndexView.setGravity(Gravity.CENTER);
            rowIndexView.setBackgroundResource(R.drawable.tableborder);
            rowIndexView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            rowIndexView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowIndexView.setPadding(15, 5, 15, 5);
            currentRow.addView(rowIndexView);

            // Type Cell: category and sub-category
            periodView = new TextView(this.getActivity());
            // Joins the service type and the service with a hyphen; for example, "A" and "B" give
            // "A-B".
            periodView.setText(statementEntries.get(i).getServiceType() + "-" + statementEntries.get(i).getService());
            periodView.setTextColor(Color.BLACK);
            periodView.setGravity(Gravity.CENTER);
            periodView.setTextSize(12);
            periodView.setBackgroundResource(R.drawable.tableborder);
            periodView.setPadding(15, 5, 15, 5);
            periodView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            periodView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(periodView);

            // Amount Cell
            rowTypeView = new TextView(this.getActivity());
            // Although kept in rowTypeView, this cell shows the amount. Its SANS_SERIF face is
            // replaced by the later setTypeface(DEFAULT, BOLD) call.
            rowTypeView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            rowTypeView.setText(statementEntries.get(i).getAmount());
            rowTypeView.setTextSize(12);
            rowTypeView.setGravity(Gravity.CENTER);
            rowTypeView.setBackgroundResource(R.drawable.tableborder);
            rowTypeView.setTextColor(Color.BLUE);
            rowTypeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            rowTypeView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowTypeView.setPadding(15, 5, 15, 5);
            currentRow.addView(rowTypeView);

            // Transaction ID Cell
            rowAmountView = new TextView(this.getActivity());
            rowAmountView.setText(String.valueOf(statementEntries.get(i).getTxnId()));
            rowAmountView.setTextSize(12);
            rowAmountView.setBackgroundResource(R.drawable.tableborder);
            rowAmountView.setPadding(15, 5, 15, 5);
            rowAmountView.setTextColor(Color.BLACK);
            rowAmountView.setGravity(Gravity.CENTER);
            rowAmountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowAmountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(rowAmountView);

            // Charged Cell, signed by debit or credit
            rowSignedAmountView = new TextView(this.getActivity());
            String signedAmount;
            // Only a case-insensitive "DR" gets a minus; "CR" or any other marker gets a plus. A
            // DR entry charged "50" therefore shows "-50", and a CR one "+50". A null marker
            // throws here, and onCreateView catches it, keeping the rows built so far.
            if (statementEntries.get(i).getCrDr().equalsIgnoreCase("DR")) {
                signedAmount = "-" + statementEntries.get(i).getChargedAmount();
            } else {
                signedAmount = "+" + statementEntries.get(i).getChargedAmount();
            }
            rowSignedAmountView.setText(signedAmount);
            rowSignedAmountView.setTextSize(12);
            rowSignedAmountView.setGravity(Gravity.CENTER);
            rowSignedAmountView.setBackgroundResource(R.drawable.tableborder);
            rowSignedAmountView.setPadding(15, 5, 15, 5);
            rowSignedAmountView.setTextColor(Color.BLACK);
            rowSignedAmountView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowSignedAmountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(rowSignedAmountView);

            // Balance Cell
            rowChargedView = new TextView(this.getActivity());
            rowChargedView.setText(String.valueOf(statementEntries.get(i).getBalance()));
            rowChargedView.setTextSize(12);
            rowChargedView.setGravity(Gravity.CENTER);
            rowChargedView.setBackgroundResource(R.drawable.tableborder);
            rowChargedView.setPadding(15, 5, 15, 5);
            rowChargedView.setTextColor(Color.BLACK);
            rowChargedView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowChargedView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(rowChargedView);

            // Description Cell
            rowBalanceView = new TextView(this.getActivity());
            rowBalanceView.setText(String.valueOf(statementEntries.get(i).getDescription()));
            rowBalanceView.setTextSize(12);
            rowBalanceView.setGravity(Gravity.CENTER);
            rowBalanceView.setBackgroundResource(R.drawable.tableborder);
            rowBalanceView.setPadding(15, 5, 15, 5);
            rowBalanceView.setTextColor(Color.BLACK);
            rowBalanceView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowBalanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(rowBalanceView);



            // Date Cell
            rowStatusView = new TextView(this.getActivity());
            rowStatusView.setText(String.valueOf(statementEntries.get(i).getRequestDate()));
            rowStatusView.setTextSize(12);
            rowStatusView.setGravity(Gravity.CENTER);
            rowStatusView.setBackgroundResource(R.drawable.tableborder);
            rowStatusView.setPadding(15, 5, 15, 5);
            rowStatusView.setTextColor(Color.BLACK);
            rowStatusView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowStatusView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(rowStatusView);

            // Status Cell
            rowTransactionIdView = new TextView(this.getActivity());
            rowTransactionIdView.setText(String.valueOf(statementEntries.get(i).getStatus()));
            rowTransactionIdView.setTextSize(12);
            rowTransactionIdView.setGravity(Gravity.CENTER);
            rowTransactionIdView.setBackgroundResource(R.drawable.tableborder);
            rowTransactionIdView.setPadding(15, 5, 15, 5);
            rowTransactionIdView.setTextColor(Color.BLACK);
            rowTransactionIdView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            rowTransactionIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(rowTransactionIdView);

            // Stroked drawable; it is not applied to any view
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setColor(Color.LTGRAY);

            // Add the current table row to the table
            dataTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            // This runs after the row is already in the table, so a failed preference read or
            // colour parse still leaves the row shown, with default or partly changed colours.
            // Both preferences are read again for every row.
            try {
                String color = preferenceStore.readString("color");
                String fontColor = preferenceStore.readString("fontcolor");

                if (fontColor != null && fontColor.length() > 0) {
                    // For "#ffffff", every cell goes black except the date cell (rowStatusView),
                    // which goes blue, so the amount loses its blue. Any other value is parsed and
                    // given to all nine cells.
                    if (fontColor.equals("#ffffff")) {
                        rowIndexView.setTextColor(Color.parseColor("#000000"));
                        rowStatusView.setTextColor(Color.BLUE);
                        periodView.setTextColor(Color.parseColor("#000000"));
                        rowTypeView.setTextColor(Color.parseColor("#000000"));
                        rowAmountView.setTextColor(Color.parseColor("#000000"));
                        rowSignedAmountView.setTextColor(Color.parseColor("#000000"));
                        rowChargedView.setTextColor(Color.parseColor("#000000"));
                        rowBalanceView.setTextColor(Color.parseColor("#000000"));
                        rowTransactionIdView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        rowIndexView.setTextColor(Color.parseColor(fontColor));
                        rowStatusView.setTextColor(Color.parseColor(fontColor));
                        periodView.setTextColor(Color.parseColor(fontColor));
                        rowTypeView.setTextColor(Color.parseColor(fontColor));
                        rowAmountView.setTextColor(Color.parseColor(fontColor));
                        rowSignedAmountView.setTextColor(Color.parseColor(fontColor));
                        rowChargedView.setTextColor(Color.parseColor(fontColor));
                        rowBalanceView.setTextColor(Color.parseColor(fontColor));
                        rowTransactionIdView.setTextColor(Color.parseColor(fontColor));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tints the no-data text with "fontcolor" and both floating buttons with "color". Any
     * exception, including a colour string Color.parseColor rejects, is swallowed without logging,
     * and the views not yet reached keep their layout colours.
     */
    void applyThemeColors() {
        try {
            String fontColor = preferenceStore.readString("fontcolor");
            String color = preferenceStore.readString("color");
            if (fontColor != null && fontColor.length() > 0) {
                noDataText.setTextColor(Color.parseColor(fontColor));
            }
            if (color.length() > 0 && color != null) {
                fabMain.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // Inflate the menu items for use in the action bar
            super.onCreateOptionsMenu(menu, inflater);

            // menu_search must contain action_filter_search with a SearchView as its action view;
            // otherwise the lookup or cast below fails into the catch.
            inflater.inflate(R.menu.menu_search, menu);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

            // Retrieve the SearchView and plug it into SearchManager
            SearchView searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Integer.MAX_VALUE removes the width limit, so the expanded search field can take the
            // full available width.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // statementAdapter is assigned only when the activity had transactions.
                    // Otherwise this call throws and the catch prints the error.
                    try {
                        // filter recycler view when query submitted
                        statementAdapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        // filter recycler view when text is changed
                        statementAdapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // Runs after the hint is set, so the recursive walk also whitens the SearchView's
            // inner text views.
            tintTextWhite(searchView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works in a fixed order. Views are found first, readArguments sets accountTypeIndex, and
     * preferenceStore is created. The static transactions are then filtered into statementEntries,
     * which feeds both the table and the adapter. The listeners are wired last, and the
     * "clickaction" preference picks the view shown at start.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.browse_plan, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        noDataText = (FontTextView) view.findViewById(R.id.txt_no_data);


        setHasOptionsMenu(true);
        // A new list on every call, so entries from an earlier filter don't pile up. Because the
        // field is static, it now points at this list for every instance.
        statementEntries = new ArrayList<>();
        activity = ((AccountStatementActivity) getActivity());
        fabEditLayout = view.findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = view.findViewById(R.id.layoutFabPhoto);
        fabSettingsLayout = view.findViewById(R.id.layoutFabSettings);
        horizontalScroll = view.findViewById(R.id.horizontalScrollView1);
        tableLayout = view.findViewById(R.id.tablelayout);
        dataTable = view.findViewById(R.id.daysalestable);
        tableViewToggle = view.findViewById(R.id.tableview);
        cardViewToggle = view.findViewById(R.id.listviewdata);

        // Must run before the filtering loop, which indexes transactionTypes with
        // accountTypeIndex.
        readArguments(getArguments());  // Read the arguments if any and set the appropriate values

        // Created before buildHeaderRow and populateStatementRows, which both read colours from
        // it.
        preferenceStore = new PrefsManager(getContext());

        fabPhoto= view.findViewById(R.id.fabPhoto);
        fabMain=view.findViewById(R.id.fab);
        // With no source transactions only the no-data text is prepared, and statementAdapter
        // stays unassigned.
        if (AccountStatementActivity.allTransactions != null && AccountStatementActivity.allTransactions.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            // Given the labels ["IN", "OUT", "ALL"] and index 1, the label is "OUT", so a source
            // of CR, DR, DR yields the two DR entries in source order. Label matching is
            // case-sensitive, while the CR/DR check ignores case. An index past the end of the
            // list throws here.
            for (int i = 0; i < AccountStatementActivity.allTransactions.size(); i++) {
                // Depending on what type of transactions need to be shown - In or Out - Add the transactions
                if (transactionTypes.get(accountTypeIndex).equals("IN")) {
                    // Incoming: keep only CR entries
                    if (AccountStatementActivity.allTransactions.get(i).getCrDr()
                            .equalsIgnoreCase("CR")) {
                        TransactionItem transaction =
                                AccountStatementActivity.allTransactions.get(i);
                        statementEntries.add(transaction);
                    }
                } else if (transactionTypes.get(accountTypeIndex).equals("OUT")) {
                    // Outgoing: keep only DR entries
                    if (AccountStatementActivity.allTransactions.get(i).getCrDr()
                            .equalsIgnoreCase("DR")) {
                        TransactionItem transaction =
                                AccountStatementActivity.allTransactions.get(i);
                        statementEntries.add(transaction);
                    }
                } else { // Show all transactions
                    TransactionItem transaction
                            = AccountStatementActivity.allTransactions.get(i);
                    statementEntries.add(transaction);
                }
            }

            try {
                // removeAllViews clears whatever the inflated table held, so the header built next
                // becomes its first row.
                if (statementEntries.size() > 0 && statementEntries != null) {
                    dataTable.removeAllViews();
                buildHeaderRow();
                   populateStatementRows();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list may be empty after filtering. In that case the table gets no rows, since
            // populateStatementRows is skipped, and noDataText is shown instead.
            noDataText.setVisibility(statementEntries.size() > 0 ? View.GONE : View.VISIBLE);
            Log.d("planadapter", "" + statementEntries.size());

            // The adapter gets the same list object the table rows were built from.
            statementAdapter
                    = new TransactionAdapter(getActivity(), statementEntries);
            recyclerView.setAdapter(statementAdapter);
            statementAdapter.notifyDataSetChanged();
            DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(itemDecor);
            // Only the exact value "table" shows the table and its horizontal scroller; anything
            // else shows the cards.
            if (preferenceStore.readString("clickaction").equals("table")) {
                tableLayout.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.GONE);
                tableLayout.setVisibility(View.GONE);
            }
        } else {
            // Even on this branch, the "clickaction" check further down still runs and sets
            // recyclerView's final visibility.
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

        // Action to set the view type to table and vice versa
        tableViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is not written to the "clickaction" preference here, so the next
                // onCreateView starts from the stored value again.
                collapseFab();
                viewMode = "table";
                tableLayout.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);


            }
        });
        cardViewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFab();
                viewMode = "card";
                tableLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.GONE);

            }
        });

        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings entry toggles the menu, and fabExpanded decides whether this tap
                // closes or opens it.
                if (fabExpanded == true) {
                    collapseFab();
                } else {
                    expandFab();
                }
            }
        });
        // Called after the listeners are set, so the menu starts closed whatever the layout's
        // initial visibility.
        collapseFab();
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseFab();
                // Closes the menu first, then asks the hosting activity for its filter popup. The
                // cast during setup means the host must be an AccountStatementActivity.
                activity.showFilterPopup();

            }
        });
        // This runs whether or not there were transactions, so it decides which of the table and
        // the cards ends up visible, even after the no-data branch above.
        if (preferenceStore.readString("clickaction").equals("table")) {
            tableLayout.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }

        // Runs last because it tints noDataText and both floating buttons, all of which are looked
        // up above.
        applyThemeColors();
        return view;
    }
}
