/*
 * Shows a filtered list of transaction records in one of two forms. One is a RecyclerView of cards
 * driven by TransactionHistoryAdapter; the other is a TableLayout built cell by cell inside a
 * horizontal scroll. newInstance stores a type index in the arguments and the type labels in a
 * static list. onCreateView reads both, copies the matching records from
 * Transactionhistory.allTransactions into the static transactions list, then builds the adapter,
 * the header row and one table row per record. Text colours come from the "fontcolor" preference,
 * and the "clickaction" preference picks which form is visible; a floating settings panel opens
 * the host's filter popup, and the menu's search field feeds queries to the adapter's filter.
 */
package com.telvelin.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.Transactionhistory;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TransactionHistoryAdapter;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

/**
 * Must be hosted by Transactionhistory: onCreateView casts getActivity() to that class, so any
 * other host fails there with a ClassCastException.
 */
public class TransactionHistoryFragment extends Fragment {



    /**
     * Card form of the list; shown or hidden opposite the table container and horizontal scroll
     * view.
     */
    RecyclerView recyclerView;

    /**
     * Set to GONE during onCreateView, and no code here makes it visible again.
     */
    FrameLayout fabFrame;

    PrefsManager preferences;


    /**
     * Cell for the signed charged amount of the row being built; kept as a field so the colour
     * step after the row is added can still reach it.
     */
    TextView signedAmountView;
    LinearLayout tableViewButton;
    LinearLayout cardViewButton;
    LinearLayout fabSettingsLayout, fabEditLayout, fabPhotoLayout;

    FloatingActionButton fab;
    public LinearLayout tableContainer;
    /**
     * Shared by buildHeaderRow and populateTransactionRows; each replaces it with a fresh TableRow
     * before filling it, so it refers to the row most recently built.
     */
    TableRow row;
    FontTextView noDataText;
    public HorizontalScrollView horizontalScroll;
    TableLayout dailySalesTable;
    TransactionHistoryAdapter adapter;
    /**
     * Set to "table" or "card" by the two view buttons, alongside the same value they write to the
     * "clickaction" preference.
     */
    public String viewMode;
    /**
     * True while the option panel is open; showFabOptions sets it, hideFabOptions clears it, and
     * the settings click reads it to decide which of the two to call.
     */
    private boolean fabExpanded = false;
    Transactionhistory historyActivity;
    /**
     * Labels compared with the selected entry of transactionTypes: "IN" keeps only CR records and
     * "OUT" keeps only DR records.
     */
    private static String In = "IN";
    private static String Out = "OUT";
    /**
     * Static, so every instance shares the list passed to the latest newInstance call.
     * onCreateView indexes it with typeIndex, so newInstance must run before the view is created
     * and typeIndex must lie within the list's size.
     */
    private static ArrayList<String> transactionTypes;

    /**
     * Static list of the records kept for the selected type; onCreateView replaces it with a new
     * list on each creation, and both the adapter and populateTransactionRows read it.
     */
    private static ArrayList<TransactionItem> transactions;
    /**
     * Cells of the row currently being built; populateTransactionRows reassigns them for each
     * record and recolours them after the row is attached.
     */
    TextView serialView, nameView, typeView, dateView, idView, accountView, chargedView, balanceView;


    /**
     * Index into transactionTypes, taken from the int argument; it stays 0 when there is no
     * arguments bundle.
     */
    int typeIndex;
    /**
     * Puts the two strings and the int into the arguments bundle under the same keys readArguments
     * reads, so a key changed on one side breaks the lookup on the other. The type list does not
     * go into the bundle; it is written to the static transactionTypes field.
     */
    public static TransactionHistoryFragment newInstance(String param1, int param2,
                                                         String param3, ArrayList<String> types) {
        Bundle args = new Bundle();
        args.putString("name", param1);
        args.putString("age", param3);
        args.putInt("\u00efvalue", param2);

        TransactionHistoryFragment fragment = new TransactionHistoryFragment();
        fragment.setArguments(args);
        transactionTypes = types;

        return fragment;
    }

    /**
     * Copies the int argument into typeIndex. With a null bundle nothing changes and typeIndex
     * keeps its default of 0; Bundle.getInt also returns 0 when the key is absent.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            String name = args.getString("name");
            String age = args.getString("age");
            int value = args.getInt("\u00efvalue");

            this.typeIndex = value;
        }
    }

    /**
     * Walks a view tree depth first, setting every TextView it meets to white and recursing into
     * each child of a ViewGroup. EditText extends TextView, so the query field inside a SearchView
     * is whitened too.
     */
    private void whitenTextViews(View view) {
        if (view == null)
            return;

        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(Color.WHITE);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                whitenTextViews(child);
            }
        }
    }
    /**
     * Collapses the option panel. The four option layouts become INVISIBLE, which keeps their
     * space in the layout, and the button icon returns to the settings drawable.
     */
    private void hideFabOptions() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableViewButton.setVisibility(View.INVISIBLE);
        cardViewButton.setVisibility(View.INVISIBLE);
        fab.setImageResource(R.drawable.ic_settings_black_24dp);
        fabExpanded = false;

    }

    /**
     * Opens the panel by showing only the photo layout, whose click opens the filter popup. The
     * edit, table and card layouts are set GONE, and the button icon is left as it is.
     */
    private void showFabOptions() {
        fabEditLayout.setVisibility(View.GONE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableViewButton.setVisibility(View.GONE);
        cardViewButton.setVisibility(View.GONE);

        fabExpanded = true;
    }

    /**
     * Appends one TableRow per entry in transactions to dailySalesTable, after buildHeaderRow has
     * added the header. Cells follow the header's column order: serial number, request date,
     * status, service type with service, amount, account, transaction id, signed charged amount,
     * balance.
     */
    public void populateTransactionRows() {
        for (int i = 0; i < transactions.size(); ) {
            row = new TableRow(this.getActivity());
            row.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setBackgroundResource(R.drawable.tableborder);
            // Serial numbers start at 1, so the record at i = 0 shows "1".
            int sno = i + 1;

            serialView = new TextView(this.getActivity());

            serialView.setText(Integer.toString(sno));

            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 5, 15, 5);
            row.addView(serialView);

            nameView = new TextView(this.getActivity());
            nameView.setText(transactions.get(i).getRequestDate());
            nameView.setTextColor(Color.BLACK);
            nameView.setGravity(Gravity.LEFT | Gravity.LEFT);
            nameView.setTextSize(12);
            nameView.setBackgroundResource(R.drawable.tableborder);
            nameView.setPadding(15, 5, 15, 5);
            nameView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(nameView);

            typeView = new TextView(this.getActivity());
            typeView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            typeView.setText(transactions.get(i).getStatus());
            typeView.setTextSize(12);
            typeView.setBackgroundResource(R.drawable.tableborder);
            typeView.setTextColor(Color.BLUE);
            typeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            typeView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            typeView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            typeView.setPadding(15, 5, 15, 5);
            row.addView(typeView);

            dateView = new TextView(this.getActivity());
            // Joins service type and service with a hyphen; for example "A" and "B" give "A-B".
            dateView.setText(transactions.get(i).getServiceType() + "-" + transactions.get(i).getService());
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setTextColor(Color.BLUE);
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            dateView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            dateView.setPadding(15, 5, 15, 5);
            row.addView(dateView);


            idView = new TextView(this.getActivity());
            idView.setText(String.valueOf(transactions.get(i).getAmount()));
            idView.setTextSize(12);
            idView.setBackgroundResource(R.drawable.tableborder);
            idView.setPadding(15, 5, 15, 5);
            idView.setTextColor(Color.BLACK);
            idView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            idView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            idView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(idView);

            accountView = new TextView(this.getActivity());
            // A non-null, non-empty account name gives account and name joined by a hyphen; a null
            // or empty name shows the account alone.
            if (transactions.get(i).getAccountName() != null && transactions.get(i).getAccountName().length() > 0) {
                accountView.setText(transactions.get(i).getAccount() + "-" + transactions.get(i).getAccountName());
            } else {
                accountView.append(transactions.get(i).getAccount());
            }
            accountView.setTextSize(12);
            accountView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setPadding(15, 5, 15, 5);
            accountView.setTextColor(Color.BLACK);
            accountView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(accountView);

            chargedView = new TextView(this.getActivity());

            chargedView.setText(String.valueOf(transactions.get(i).getTxnId()));
            chargedView.setTextSize(12);
            chargedView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            chargedView.setBackgroundResource(R.drawable.tableborder);
            chargedView.setPadding(15, 5, 15, 5);
            chargedView.setTextColor(Color.BLACK);
            chargedView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            chargedView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(chargedView);


            signedAmountView = new TextView(this.getActivity());
            // DR records get a leading minus and every other value gets a plus. The comparison
            // ignores case, so "dr" also counts; a charged amount of 10 shows as "-10" or "+10".
            // getCrDr() is dereferenced here, so it must not be null.
            if (transactions.get(i).getCrDr().equalsIgnoreCase("DR")) {

                signedAmountView.setText(String.valueOf("-" + transactions.get(i).getChargedAmount()));
            }else{
                signedAmountView.setText(String.valueOf("+" + transactions.get(i).getChargedAmount()));

            }
            signedAmountView.setTextSize(12);
            signedAmountView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            signedAmountView.setBackgroundResource(R.drawable.tableborder);
            signedAmountView.setPadding(15, 5, 15, 5);
            signedAmountView.setTextColor(Color.BLACK);
            signedAmountView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            signedAmountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(signedAmountView);

            balanceView = new TextView(this.getActivity());
            balanceView.setText(transactions.get(i).getBalance());
            balanceView.setTextSize(12);
            balanceView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            balanceView.setBackgroundResource(R.drawable.tableborder);
            balanceView.setPadding(15, 5, 15, 5);
            balanceView.setTextColor(Color.BLACK);
            balanceView.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            balanceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            row.addView(balanceView);

            ShapeDrawable shape = new ShapeDrawable(new RectShape());
            shape.getPaint().setStyle(Paint.Style.STROKE);
            shape.getPaint().setColor(Color.LTGRAY);
            // The row is attached before the colour step; that step still reaches its cells
            // through the fields set above.
            dailySalesTable.addView(row, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            // Overrides the default cell colours from the "fontcolor" preference. The exact string
            // "#ffffff" switches the cells to black with the signed amount blue; any other
            // non-empty value is parsed and applied to all nine cells. The match is
            // case-sensitive, so "#FFFFFF" takes the second branch and colours the cells white,
            // while a null or empty value leaves the defaults.
            try {
                preferences.readString("color");
                String fontcolor = preferences.readString("fontcolor");

                if (fontcolor != null && fontcolor.length() > 0) {
                    if (fontcolor.equals("#ffffff")) {
                        serialView.setTextColor(Color.parseColor("#000000"));
                        signedAmountView.setTextColor(Color.BLUE);
                        nameView.setTextColor(Color.parseColor("#000000"));
                        typeView.setTextColor(Color.parseColor("#000000"));
                        dateView.setTextColor(Color.parseColor("#000000"));
                        idView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        chargedView.setTextColor(Color.parseColor("#000000"));
                        balanceView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        // parseColor throws on text it cannot read. The first call fails before
                        // any setTextColor runs, so the row keeps its default colours and the
                        // catch below logs the error.
                        serialView.setTextColor(Color.parseColor(fontcolor));
                        signedAmountView.setTextColor(Color.parseColor(fontcolor));
                        nameView.setTextColor(Color.parseColor(fontcolor));
                        typeView.setTextColor(Color.parseColor(fontcolor));
                        dateView.setTextColor(Color.parseColor(fontcolor));
                        idView.setTextColor(Color.parseColor(fontcolor));
                        accountView.setTextColor(Color.parseColor(fontcolor));
                        chargedView.setTextColor(Color.parseColor(fontcolor));

                        balanceView.setTextColor(Color.parseColor(fontcolor));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Advanced here, after the try block, so a failure while recolouring one row still
            // moves on to the next record.
            i++;
        }
    }

    /**
     * Adds the header row: nine red titles followed by an empty bordered LinearLayout, giving the
     * header one more cell than each data row. It must run before populateTransactionRows so the
     * titles occupy the table's first row.
     */
    public void buildHeaderRow() {
        row = new TableRow(this.getActivity());
        row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        row.setBackgroundResource(R.drawable.tableborder);
        TextView serialHeaderView = new TextView(this.getActivity());

        serialHeaderView.setText("S.NO");

        serialHeaderView.setTextColor(Color.RED);
        serialHeaderView.setTextSize(14);
        serialHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        serialHeaderView.setBackgroundResource(R.drawable.tableborder);
        serialHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        serialHeaderView.setPadding(15, 7, 15, 5);
        row.addView(serialHeaderView);

        TextView dateHeaderView = new TextView(this.getActivity());
        dateHeaderView.setText("Date");
        dateHeaderView.setTextColor(Color.RED);
        dateHeaderView.setTextSize(14);
        dateHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dateHeaderView.setBackgroundResource(R.drawable.tableborder);
        dateHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        dateHeaderView.setPadding(15, 7, 15, 5);
        dateHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(dateHeaderView);

        TextView satusHeaderView = new TextView(this.getActivity());

        satusHeaderView.setText("Status");

        satusHeaderView.setTextColor(Color.RED);
        satusHeaderView.setTextSize(14);
        satusHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        satusHeaderView.setBackgroundResource(R.drawable.tableborder);
        satusHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        satusHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        satusHeaderView.setPadding(15, 7, 15, 5);
        row.addView(satusHeaderView);

        TextView typeHeaderView = new TextView(this.getActivity());

        typeHeaderView.setText("Type");

        typeHeaderView.setTextColor(Color.RED);
        typeHeaderView.setTextSize(14);
        typeHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        typeHeaderView.setBackgroundResource(R.drawable.tableborder);
        typeHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        typeHeaderView.setPadding(15, 7, 15, 5);
        typeHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(typeHeaderView);

        TextView amountHeaderView = new TextView(this.getActivity());

        amountHeaderView.setText("Amount");
        amountHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        amountHeaderView.setTextColor(Color.RED);
        amountHeaderView.setTextSize(14);
        amountHeaderView.setBackgroundResource(R.drawable.tableborder);
        amountHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        amountHeaderView.setPadding(15, 7, 15, 5);
        amountHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(amountHeaderView);

        TextView accountHeaderView = new TextView(this.getActivity());

        accountHeaderView.setText("Account");
        accountHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        accountHeaderView.setTextColor(Color.RED);
        accountHeaderView.setTextSize(14);
        accountHeaderView.setBackgroundResource(R.drawable.tableborder);
        accountHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        accountHeaderView.setPadding(15, 7, 15, 5);
        accountHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(accountHeaderView);

        TextView idHeaderView = new TextView(this.getActivity());

        idHeaderView.setText("Transacton ID");
        idHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        idHeaderView.setTextColor(Color.RED);
        idHeaderView.setTextSize(14);
        idHeaderView.setBackgroundResource(R.drawable.tableborder);
        idHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        idHeaderView.setPadding(15, 7, 15, 5);
        idHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(idHeaderView);

        TextView chargedHeaderView = new TextView(this.getActivity());

        chargedHeaderView.setText("Charged");
        chargedHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        chargedHeaderView.setTextColor(Color.RED);
        chargedHeaderView.setTextSize(14);
        chargedHeaderView.setBackgroundResource(R.drawable.tableborder);
        chargedHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        chargedHeaderView.setPadding(15, 7, 15, 5);
        chargedHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(chargedHeaderView);

        TextView balanceHeaderView = new TextView(this.getActivity());

        balanceHeaderView.setText("Balance");
        balanceHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        balanceHeaderView.setTextColor(Color.RED);
        balanceHeaderView.setTextSize(14);
        balanceHeaderView.setBackgroundResource(R.drawable.tableborder);
        balanceHeaderView.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        balanceHeaderView.setPadding(15, 7, 15, 5);
        balanceHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        row.addView(balanceHeaderView);

        LinearLayout lay = new LinearLayout(this.getActivity());

        lay.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        lay.setBackgroundResource(R.drawable.tableborder);
        row.addView(lay);

        dailySalesTable.addView(row, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        // Same preference rule as the data rows, except that "#ffffff" keeps the titles red, while
        // any other non-empty value is parsed and replaces the red.
        try {

            preferences.readString("color");
            String fontcolor = preferences.readString("fontcolor");
            if (fontcolor != null && fontcolor.length() > 0) {
                if (fontcolor.equals("#ffffff")) {
                    serialHeaderView.setTextColor(Color.RED);
                    balanceHeaderView.setTextColor(Color.RED);
                    accountHeaderView.setTextColor(Color.RED);
                    dateHeaderView.setTextColor(Color.RED);
                    satusHeaderView.setTextColor(Color.RED);
                    typeHeaderView.setTextColor(Color.RED);
                    amountHeaderView.setTextColor(Color.RED);
                    idHeaderView.setTextColor(Color.RED);
                    chargedHeaderView.setTextColor(Color.RED);

                } else {
                    // An unreadable value throws on this first parseColor, so no title changes and
                    // the catch below logs it.
                    serialHeaderView.setTextColor(Color.parseColor(fontcolor));
                    balanceHeaderView.setTextColor(Color.parseColor(fontcolor));
                    accountHeaderView.setTextColor(Color.parseColor(fontcolor));
                    dateHeaderView.setTextColor(Color.parseColor(fontcolor));
                    satusHeaderView.setTextColor(Color.parseColor(fontcolor));
                    typeHeaderView.setTextColor(Color.parseColor(fontcolor));
                    amountHeaderView.setTextColor(Color.parseColor(fontcolor));
                    idHeaderView.setTextColor(Color.parseColor(fontcolor));
                    chargedHeaderView.setTextColor(Color.parseColor(fontcolor));


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the empty-state label from the "fontcolor" preference. Any exception, such as
     * parseColor rejecting a missing or malformed value, is swallowed, and the label keeps its
     * layout colour.
     */
    void applyNoDataColor() {
        try {

            String fontcolor = preferences.readString("fontcolor");
            noDataText.setTextColor(Color.parseColor(fontcolor));
        } catch (Exception e) {

        }
    }

    /**
     * Adds the search menu and connects its SearchView to the adapter's filter; the framework
     * calls this because onCreateView calls setHasOptionsMenu(true). All setup is in one try, so a
     * missing menu item or search service is logged and the rest of the setup is skipped.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {

            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_search, menu);

            final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            final MenuItem item = menu.findItem(R.id.action_filter_search);
            final SearchView sv = (SearchView) item.getActionView();
            // Binds the view to the host activity's searchable configuration, looked up through
            // SearchManager.
            sv.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            // Integer.MAX_VALUE lifts the width cap so the expanded field can span the toolbar.
            sv.setMaxWidth(Integer.MAX_VALUE);
            // The hint is rendered white through an HTML font tag, since the plain hint colour is
            // not changed here.
            sv.setQueryHint(Html.fromHtml("<font color = #ffffff>Search...</font>"));

            // listening to search query text change
            sv.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // filter recycler view as the query changes
                    try {

                        // The adapter is created only when allTransactions has entries; with no
                        // data it is null, and the exception from this call is caught and logged
                        // instead of ending the app.
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the SearchView's default handling in place after
                    // filtering.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {

                        // Submitting runs the same filter as typing, so the list matches the final
                        // query either way.
                        adapter.getFilter().filter(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Runs over the SearchView's own child views after the listener is set, turning its
            // query text and labels white.
            whitenTextViews(sv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Inflates the layout, filters records into transactions, builds the card adapter and the
     * table, wires the option panel, then picks the visible form. Visibility is set several times
     * along the way; the block reading "clickaction" near the end decides what the user finally
     * sees.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Enabled before inflation so vector drawables referenced by the layout resolve on older
        // platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View view = inflater.inflate(R.layout.browse_plan, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        noDataText = (FontTextView) view.findViewById(R.id.txt_no_data);


        fabSettingsLayout = (LinearLayout) view.findViewById(R.id.layoutFabSettings);

        // Kept so the filter click can later call showFilterPopup on the host.
        historyActivity = (Transactionhistory) getActivity();
        horizontalScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
        tableViewButton = (LinearLayout) view.findViewById(R.id.tableview);
        cardViewButton = (LinearLayout) view.findViewById(R.id.listviewdata);
        fabSettingsLayout = (LinearLayout) view.findViewById(R.id.layoutFabSettings);
        fabEditLayout = (LinearLayout) view.findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout) view.findViewById(R.id.layoutFabPhoto);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        tableContainer = (LinearLayout) view.findViewById(R.id.tablelayout);
        fabFrame = (FrameLayout) view.findViewById(R.id.fabFrame);
        dailySalesTable = (TableLayout) view.findViewById(R.id.daysalestable);
        final String menuItemClicked = new String();
        // A fresh list on each creation, so records from an earlier creation do not remain in the
        // shared static list.
        transactions = new ArrayList<TransactionItem>();
        // Without this call onCreateOptionsMenu is not invoked and the search field never appears.
        setHasOptionsMenu(true);


        fabFrame.setVisibility(View.GONE);
        // Arguments are read before the filter loop, which needs typeIndex.
        readArguments(this.getArguments());
        // The preference store must exist before the adapter, both table builders and the final
        // view choice, which all read it.
        preferences = new PrefsManager(this.getContext());

        // allTransactions is a static field of the host activity class; when it is null or empty
        // the filter is skipped and only the empty-state text is shown.
        if (com.telvelin.Transactionhistory.allTransactions != null && Transactionhistory.allTransactions.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            noDataText.setVisibility(View.GONE);
            // copy the entries that match the selected type (credits, debits or all)
            for (int i = 0; i < Transactionhistory.allTransactions.size(); i++) {
                TransactionItem item = null;
                // If the selected label is "IN", a record whose getCrDr() is "cr" is kept and one
                // with "DR" is skipped. Any label other than "IN" or "OUT" keeps every record.
                if (transactionTypes.get(typeIndex).equals(In)) {
                    if (!Transactionhistory.allTransactions.get(i).getCrDr().equalsIgnoreCase("CR")) {
                        continue;
                    }
                } else {
                    if (transactionTypes.get(typeIndex).equals(Out)) {
                        if (!Transactionhistory.allTransactions.get(i).getCrDr().equalsIgnoreCase("DR")) {
                            continue;
                        }
                    }
                }
                // The kept record itself goes into the list, so every field the adapter and the
                // detail screen read stays set.
                item = Transactionhistory.allTransactions.get(i);
                transactions.add(item);
            }
            // The filter can keep nothing even when allTransactions has entries, so the
            // empty-state text is shown again in that case.
            noDataText.setVisibility(transactions.size() > 0 ? View.GONE : View.VISIBLE);
            // The "viewtype" preference is passed to the adapter along with the kept records.
            adapter = new TransactionHistoryAdapter(getActivity(), transactions, preferences.readString("viewtype"));
            recyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);

        }

        // Collapses the panel first, then asks the host activity to open its filter popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFabOptions();
                historyActivity.showFilterPopup();
            }
        });

        // Toggles the panel on each click, using fabExpanded to tell which state it is in.
        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabExpanded == true) {
                    hideFabOptions();
                } else {
                    showFabOptions();
                }
            }
        });

        // Stores "table" in "clickaction" so the next onCreateView opens in table form, then shows
        // the table container and scroll view and hides the cards.
        tableViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.writeString("clickaction", "table");
                hideFabOptions();
                viewMode = "table";
                TransactionHistoryFragment.this.tableContainer.setVisibility(View.VISIBLE);
                TransactionHistoryFragment.this.horizontalScroll.setVisibility(LinearLayout.VISIBLE);
                TransactionHistoryFragment.this.recyclerView.setVisibility(View.GONE);
            }
        });
        // The card counterpart: stores "card", shows the RecyclerView and hides the table
        // container and scroll view.
        cardViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.writeString("clickaction", "card");
                hideFabOptions();
                viewMode = "card";
                recyclerView.setVisibility(LinearLayout.VISIBLE);
                TransactionHistoryFragment.this.horizontalScroll.setVisibility(View.GONE);
                TransactionHistoryFragment.this.tableContainer.setVisibility(View.GONE);
            }
        });
        // Starts with the panel collapsed, which also sets fabExpanded to false so the first
        // settings click opens it.
        hideFabOptions();
        try {
            if (transactions.size() > 0 && transactions != null) {
                // Clearing first makes the header built next the table's first child, with data
                // rows following in list order.
                dailySalesTable.removeAllViews();
                buildHeaderRow();
                populateTransactionRows();
            } else {
                recyclerView.setVisibility(LinearLayout.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            // Final choice of form: "table" shows the table container and scroll view, and any
            // other stored value shows the cards. When no records were kept, both branches show
            // the empty-state text instead.
            if (preferences.readString("clickaction").equals("table")) {
                if (transactions != null && transactions.size() > 0) {
                    TransactionHistoryFragment.this.tableContainer.setVisibility(View.VISIBLE);
                    TransactionHistoryFragment.this.horizontalScroll.setVisibility(LinearLayout.VISIBLE);
                    recyclerView.setVisibility(LinearLayout.GONE);
                    noDataText.setVisibility(LinearLayout.GONE);
                }else{
                    noDataText.setVisibility(View.VISIBLE);
                }
            } else {
                if (transactions != null && transactions.size() > 0) {
                    recyclerView.setVisibility(LinearLayout.VISIBLE);
                    TransactionHistoryFragment.this.horizontalScroll.setVisibility(LinearLayout.GONE);
                    TransactionHistoryFragment.this.tableContainer.setVisibility(LinearLayout.GONE);
                    noDataText.setVisibility(LinearLayout.GONE);
                }else {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

        // Run last so the empty-state text gets the preference colour whichever form was chosen.
        applyNoDataColor();

        return view;
    }


}
