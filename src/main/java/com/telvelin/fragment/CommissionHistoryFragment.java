/*
 * Shows the commission history for one service type, either as a RecyclerView list or as a table
 * built row by row in code. newInstance stores an index in the arguments and the entry list in a
 * static field. onCreateView reads that index, takes the service type of the entry at it, and
 * copies every matching item from the activity's static fullCommissionList into historyEntries.
 * That list feeds both the adapter and the table, which buildHeaderRow and then populateRows fill
 * in that order. A floating settings button toggles a small menu whose options switch between list
 * and table or open the activity's filter popup. Saved preferences pick the starting view, the
 * text colour and the button tint.
 */
package com.telvelin.fragment;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telvelin.CommissionsHistoryActivity;
import com.telvelin.R;
import com.telvelin.Views.Button_ipay;
import com.telvelin.adapters.CommissionHistoryAdapter;
import com.telvelin.model2.CommissionItem2;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

public class CommissionHistoryFragment extends Fragment {

    /**
     * Position in allEntries of the entry whose service type selects the rows. It is taken from
     * the arguments and stays 0 when there are none.
     */
    int selectedIndex;
    /**
     * Cells of the row being built. populateRows reassigns them for each row so the colour step at
     * the end of each pass recolours that row's cells.
     */
    TextView serialView,networkView,accountView,transactionIdView,amountView,dateView,marginView,txnAmountView,noDataView;

    /**
     * Static, so it holds the list from the most recent newInstance call and is shared by every
     * instance of this fragment.
     */
    private static ArrayList<CommissionItem2> allEntries;
    /**
     * Entries shown in both the list and the table. It is static, and onCreateView replaces it
     * with a new empty list before filling it.
     */
    private static ArrayList<CommissionItem2> historyEntries;

    public RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    CommissionHistoryAdapter adapter;
    /**
     * Container of the table. It is shown together with horizontalScroll and in place of
     * recyclerView.
     */
    public LinearLayout tableLayout;

    /**
     * Option rows of the floating menu. tableView and listViewContainer are the clickable options
     * that switch the display mode.
     */
    LinearLayout fabPhotoLayout,fabSettingsLayout,fabEditLayout;
    LinearLayout listViewContainer,tableView;
    FloatingActionButton fabSettings,fabPhoto;
    /**
     * True while the floating menu is expanded. The settings click reads it to choose between
     * expanding and collapsing.
     */
    private boolean fabMenuOpen = false;
    /**
     * Row under construction, shared by buildHeaderRow and populateRows.
     */
    TableRow currentRow;
    TableLayout daySalesTable;
    /**
     * Reads saved preferences: "color" for the button tint, "fontcolor" for cell text and
     * "clickaction" for the starting view.
     */
    PrefsManager configReader;
    /**
     * The hosting activity. onCreateView casts getActivity() to this type, so the fragment must be
     * hosted by it.
     */
    CommissionsHistoryActivity historyActivity;
    /**
     * Puts the title and index into the argument bundle and the list into the static allEntries.
     * The index must be a valid position in that list, because onCreateView reads allEntries at it
     * without a bounds check.
     */
    public static CommissionHistoryFragment newInstance(String title, int commission, ArrayList<CommissionItem2> comlist) {
        CommissionHistoryFragment myFragment = new CommissionHistoryFragment();
        Bundle args = new Bundle();
        args.putString("name", title);
        args.putInt("\u00efvalue",commission);
        myFragment.setArguments(args);
        allEntries = comlist;
        return myFragment;
    }
    /**
     * Only the integer index is kept; both strings are read into locals only. When the bundle is
     * null, selectedIndex keeps its default of 0.
     */
    private void readArguments(Bundle args) {

        if (args != null) {
            String myTitle = args.getString("name");
            String myTitle2 = args.getString("age");
            selectedIndex = args.getInt("\u00efvalue");

        }
    }
    /**
     * INVISIBLE hides the option rows while keeping their space in the layout. The settings icon
     * is reset and the flag cleared, so the next settings click expands the menu.
     */
    private void collapseFabMenu() {
        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.INVISIBLE);
        tableView.setVisibility(View.INVISIBLE);
        listViewContainer.setVisibility(View.INVISIBLE);
        fabSettings.setImageResource(R.drawable.ic_settings_black_24dp);
        fabMenuOpen = false;
    }

    /**
     * Shows only the filter option. The edit option stays hidden, and the table and list options
     * are taken out of the layout with GONE. The icon is left as collapseFabMenu set it.
     */
    private void expandFabMenu() {

        fabEditLayout.setVisibility(View.INVISIBLE);
        fabPhotoLayout.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.GONE);
        listViewContainer.setVisibility(View.GONE);
        fabMenuOpen = true;
    }


    /**
     * Appends one TableRow per entry to daySalesTable after the header row. Each row has eight
     * cells in the header's order: serial number, network, account, amount, transaction id, signed
     * transaction amount, margin and date. The caller clears the table first; calling this twice
     * without clearing appends every row again.
     */
    public void populateRows() {
        // With no entries only this message is shown, and the loop below adds nothing.
        if (historyEntries.size() == 0) {
            noDataView.setTextColor(Color.BLUE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setBackgroundResource(R.drawable.tableborder);
            noDataView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            noDataView.setText("No Data Found");
        }

        for (int i = 0; i < historyEntries.size(); i++) {
            currentRow = new TableRow(getActivity());
            currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            currentRow.setBackgroundResource(R.drawable.tableborder);
            serialView = new TextView(getActivity());
            // Serial numbers count from 1, so index 0 shows "1" and the third entry shows "3".
            serialView.setText(Integer.toString(i + 1));
            serialView.setTextColor(Color.BLACK);
            serialView.setTextSize(12);
            serialView.setGravity(Gravity.CENTER);
            serialView.setBackgroundResource(R.drawable.tableborder);
            serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            serialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            serialView.setPadding(15, 5, 15, 5);
            currentRow.addView(serialView);
            networkView = new TextView(getActivity());
            networkView.setText(historyEntries.get(i).getProvider());
            networkView.setTextColor(Color.BLACK);
            networkView.setGravity(Gravity.LEFT);
            networkView.setTextSize(12);
            networkView.setBackgroundResource(R.drawable.tableborder);
            networkView.setPadding(15, 5, 15, 5);
            networkView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            networkView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(networkView);
            accountView = new TextView(getActivity());
            accountView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            accountView.setText(historyEntries.get(i).getAccount());
            accountView.setTextSize(12);
            accountView.setBackgroundResource(R.drawable.tableborder);
            accountView.setTextColor(Color.BLUE);
            accountView.setGravity(Gravity.CENTER);
            accountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            accountView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            accountView.setPadding(15, 5, 15, 5);
            currentRow.addView(accountView);
            amountView = new TextView(getActivity());
            amountView.setText(historyEntries.get(i).getAmount());
            amountView.setTextSize(12);
            amountView.setGravity(Gravity.RIGHT);
            amountView.setBackgroundResource(R.drawable.tableborder);
            amountView.setTextColor(Color.BLUE);
            amountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            amountView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            amountView.setPadding(15, 5, 15, 5);
            currentRow.addView(amountView);
            transactionIdView = new TextView(getActivity());
            // String.valueOf turns the id into text when it is not already a String.
            transactionIdView.setText(String.valueOf(historyEntries.get(i).getTxnId()));
            transactionIdView.setTextSize(12);
            transactionIdView.setBackgroundResource(R.drawable.tableborder);
            transactionIdView.setPadding(15, 5, 15, 5);
            transactionIdView.setTextColor(Color.BLACK);
            transactionIdView.setGravity(Gravity.RIGHT);
            transactionIdView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            transactionIdView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(transactionIdView);

            // The sign comes from crDr, compared ignoring case. For a transaction amount of 50,
            // "dr" gives "-50" and "CR" gives "+50".
            txnAmountView = new TextView(getActivity());

            // Debit entries are shown with a minus sign, all others with a plus sign
                txnAmountView.setText(historyEntries.get(i).getCrDr().equalsIgnoreCase("DR")?"-"+historyEntries.get(i).getTxnAmount():"+"+historyEntries.get(i).getTxnAmount());

            txnAmountView.setTextSize(12);
            txnAmountView.setGravity(Gravity.RIGHT);
            txnAmountView.setBackgroundResource(R.drawable.tableborder);
            txnAmountView.setPadding(15, 5, 15, 5);
            txnAmountView.setTextColor(Color.BLACK);
            txnAmountView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txnAmountView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(txnAmountView);

            marginView = new TextView(getActivity());
            marginView.setText(String.valueOf(historyEntries.get(i).getMargin()));
            marginView.setTextSize(12);
            marginView.setGravity(Gravity.RIGHT);
            marginView.setBackgroundResource(R.drawable.tableborder);
            marginView.setPadding(15, 5, 15, 5);
            marginView.setTextColor(Color.BLACK);
            marginView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            marginView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(marginView);

            dateView = new TextView(getActivity());
            dateView.setText(String.valueOf(historyEntries.get(i).getDate()));
            dateView.setTextSize(12);
            dateView.setGravity(Gravity.CENTER);
            dateView.setBackgroundResource(R.drawable.tableborder);
            dateView.setPadding(15, 5, 15, 5);
            dateView.setTextColor(Color.BLACK);
            dateView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dateView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            currentRow.addView(dateView);

            ShapeDrawable border = new ShapeDrawable(new RectShape());
            border.getPaint().setStyle(Paint.Style.STROKE);
            border.getPaint().setColor(Color.LTGRAY);

            // The row is attached before the colour step. If reading or parsing a colour throws,
            // the row still shows with the colours set above.
            daySalesTable.addView(currentRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The try sits inside the loop, so a bad colour value is logged for each row and the
            // loop goes on to the next entry.
            try {
                String strColor = configReader.readString("color");
                String strFontColor = configReader.readString("fontcolor");
                // An empty or absent font colour leaves the default colours: black text, with
                // account and amount in blue.
                if (strFontColor != null && strFontColor.length() > 0) {
                    // The exact string "#ffffff", compared case-sensitively, swaps in fixed
                    // colours: date blue and every other cell black. "#FFFFFF" goes to the other
                    // branch and is applied as given.
                    if (strFontColor.equals("#ffffff")) {
                        dateView.setTextColor(Color.BLUE);
                        serialView.setTextColor(Color.parseColor("#000000"));
                        networkView.setTextColor(Color.parseColor("#000000"));
                        accountView.setTextColor(Color.parseColor("#000000"));
                        amountView.setTextColor(Color.parseColor("#000000"));
                        transactionIdView.setTextColor(Color.parseColor("#000000"));
                        txnAmountView.setTextColor(Color.parseColor("#000000"));
                        marginView.setTextColor(Color.parseColor("#000000"));
                    } else {
                        dateView.setTextColor(Color.parseColor(strFontColor));
                        serialView.setTextColor(Color.parseColor(strFontColor));
                        networkView.setTextColor(Color.parseColor(strFontColor));
                        accountView.setTextColor(Color.parseColor(strFontColor));
                        amountView.setTextColor(Color.parseColor(strFontColor));
                        transactionIdView.setTextColor(Color.parseColor(strFontColor));
                        txnAmountView.setTextColor(Color.parseColor(strFontColor));
                        marginView.setTextColor(Color.parseColor(strFontColor));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Adds the header row with red 14-point bold labels, in the same column order as populateRows.
     * It ends with a ninth, empty LinearLayout cell that data rows do not have. The sixth label
     * reads "Txn Amount" and the seventh "Margin", matching the data cells at those positions. It
     * must run after the table is cleared and before populateRows so the header comes first.
     */
    public void buildHeaderRow() {
        currentRow = new TableRow(getActivity());
        currentRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentRow.setBackgroundResource(R.drawable.tableborder);
        // A local that shadows the serialView field, so the data rows' field is not touched here.
        TextView serialView = new TextView(getActivity());
        serialView.setText("S.NO");
        serialView.setTextColor(Color.RED);
        serialView.setTextSize(14);
        serialView.setGravity(Gravity.CENTER);
        serialView.setBackgroundResource(R.drawable.tableborder);
        serialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        serialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        serialView.setPadding(15, 7, 15, 5);
        currentRow.addView(serialView);

        TextView networkSerialView = new TextView(getActivity());
        networkSerialView.setText("Network");
        networkSerialView.setTextColor(Color.RED);
        networkSerialView.setTextSize(14);
        networkSerialView.setGravity(Gravity.CENTER);
        networkSerialView.setBackgroundResource(R.drawable.tableborder);
        networkSerialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        networkSerialView.setPadding(15, 7, 15, 5);
        networkSerialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(networkSerialView);

        TextView accountNoSerialView = new TextView(getActivity());
        accountNoSerialView.setText("Account");
        accountNoSerialView.setTextColor(Color.RED);
        accountNoSerialView.setTextSize(14);
        accountNoSerialView.setGravity(Gravity.CENTER);
        accountNoSerialView.setBackgroundResource(R.drawable.tableborder);
        accountNoSerialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        accountNoSerialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        accountNoSerialView.setPadding(15, 7, 15, 5);
        currentRow.addView(accountNoSerialView);

        TextView amountSerialView = new TextView(getActivity());
        amountSerialView.setText("Amount");
        amountSerialView.setTextColor(Color.RED);
        amountSerialView.setTextSize(14);
        amountSerialView.setGravity(Gravity.CENTER);
        amountSerialView.setBackgroundResource(R.drawable.tableborder);
        amountSerialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        amountSerialView.setPadding(15, 7, 15, 5);
        amountSerialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(amountSerialView);

        TextView txnIdSerialView = new TextView(getActivity());
        txnIdSerialView.setText("Transaction ID");
        txnIdSerialView.setGravity(Gravity.CENTER);
        txnIdSerialView.setTextColor(Color.RED);
        txnIdSerialView.setTextSize(14);
        txnIdSerialView.setBackgroundResource(R.drawable.tableborder);
        txnIdSerialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txnIdSerialView.setPadding(15, 7, 15, 5);
        txnIdSerialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(txnIdSerialView);

        TextView marginSerialView = new TextView(getActivity());
        marginSerialView.setText("Txn Amount");
        marginSerialView.setGravity(Gravity.CENTER);
        marginSerialView.setTextColor(Color.RED);
        marginSerialView.setTextSize(14);
        marginSerialView.setBackgroundResource(R.drawable.tableborder);
        marginSerialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        marginSerialView.setPadding(15, 7, 15, 5);
        marginSerialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(marginSerialView);
        TextView txnamtSerialView = new TextView(getActivity());
        txnamtSerialView.setText("Margin");
        txnamtSerialView.setGravity(Gravity.CENTER);
        txnamtSerialView.setTextColor(Color.RED);
        txnamtSerialView.setTextSize(14);
        txnamtSerialView.setBackgroundResource(R.drawable.tableborder);
        txnamtSerialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        txnamtSerialView.setPadding(15, 7, 15, 5);
        txnamtSerialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(txnamtSerialView);

        TextView dateSerialView = new TextView(getActivity());
        dateSerialView.setText("Date");
        dateSerialView.setGravity(Gravity.CENTER);
        dateSerialView.setTextColor(Color.RED);
        dateSerialView.setTextSize(14);
        dateSerialView.setBackgroundResource(R.drawable.tableborder);
        dateSerialView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateSerialView.setPadding(15, 7, 15, 5);
        dateSerialView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        currentRow.addView(dateSerialView);

        LinearLayout actionView = new LinearLayout(getActivity());
        actionView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionView.setBackgroundResource(R.drawable.tableborder);

        currentRow.addView(actionView);
        daySalesTable.addView(currentRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Same font colour rule as populateRows, except that "#ffffff" keeps the labels red. A
        // value Color.parseColor cannot read is logged, and the labels stay red.
        try {
            String strColor = configReader.readString("color");
            String strFontColor = configReader.readString("fontcolor");
            if (strFontColor != null && strFontColor.length() > 0) {
                if (strFontColor.equals("#ffffff")) {
                    serialView.setTextColor(Color.RED);
                    dateSerialView.setTextColor(Color.RED);
                    networkSerialView.setTextColor(Color.RED);
                    accountNoSerialView.setTextColor(Color.RED);
                    amountSerialView.setTextColor(Color.RED);
                    txnIdSerialView.setTextColor(Color.RED);
                    marginSerialView.setTextColor(Color.RED);
                    txnamtSerialView.setTextColor(Color.RED);
                } else {
                    serialView.setTextColor(Color.parseColor(strFontColor));
                    dateSerialView.setTextColor(Color.parseColor(strFontColor));
                    networkSerialView.setTextColor(Color.parseColor(strFontColor));
                    accountNoSerialView.setTextColor(Color.parseColor(strFontColor));
                    amountSerialView.setTextColor(Color.parseColor(strFontColor));
                    txnIdSerialView.setTextColor(Color.parseColor(strFontColor));
                    marginSerialView.setTextColor(Color.parseColor(strFontColor));
                    txnamtSerialView.setTextColor(Color.parseColor(strFontColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public HorizontalScrollView horizontalScroll;
    /**
     * Tints the settings and filter buttons from the "color" preference; only that value changes
     * anything here. An unreadable colour is logged, and both buttons keep their tint because the
     * parse fails before either is set.
     */
    void applyColorTint() {
        try {
            String strColor = configReader.readString("color");
            String strFontColor = configReader.readString("fontcolor");
            if (strFontColor != null && strFontColor.length() > 0) {
                if (strFontColor.equals("#ffffff")) {

                } else {


                }
            }
            if (strColor != null && strColor.length() > 0) {


                fabSettings.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(strColor)));
                fabPhoto.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(strColor)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_my_commission_history, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycleView);
        noDataView = (TextView) v.findViewById(R.id.RequestnodataCoutput);
        tableLayout  = (LinearLayout) v.findViewById(R.id.tablelayout);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        Button_ipay cardViewReport = (Button_ipay) v.findViewById(R.id.cardviewreport);
        Button_ipay dayViewReport = (Button_ipay) v.findViewById(R.id.dayviewreport);
        horizontalScroll = (HorizontalScrollView)v.findViewById(R.id.horizontalScrollView1);
        tableView = (LinearLayout)v.findViewById(R.id.tableview);
        listViewContainer = (LinearLayout)v.findViewById(R.id.listviewdata);
        fabSettingsLayout = (LinearLayout)v.findViewById(R.id.layoutFabSettings);
        fabEditLayout = (LinearLayout)v.findViewById(R.id.layoutFabEdit);
        fabPhotoLayout = (LinearLayout)v.findViewById(R.id.layoutFabPhoto);
        fabSettings = (FloatingActionButton)v.findViewById(R.id.fab);
        fabPhoto = (FloatingActionButton)v.findViewById(R.id.fabPhoto);
        // A fresh list each time the view is created, so entries from an earlier view are not
        // added twice.
        historyEntries = new ArrayList<CommissionItem2>();
        daySalesTable = (TableLayout)v.findViewById(R.id.daysalestable);
        configReader = new PrefsManager(getActivity());
        // Must run before the filter below, which reads selectedIndex.
        readArguments(getArguments());
        // Starts with the menu options hidden. This needs the layouts found above, so it cannot
        // move before those lookups.
        collapseFabMenu();
        String strDate = new String();
        // Throws ClassCastException if the host is any other activity. The filter option's click
        // uses this reference.
        historyActivity = (CommissionsHistoryActivity)getActivity();
        // The filter option closes the menu, then asks the activity to show its filter popup.
        fabPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                historyActivity.showFilterPopup();
            }
        });



        fabSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fabMenuOpen)
                {
                    collapseFabMenu();
                }
                else
                    expandFabMenu();
            }
        });

        fabEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });
        // Choosing the table closes the menu and shows the table and its scroll view in place of
        // the list. The list option below does the reverse.
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                tableLayout.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        listViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                recyclerView.setVisibility(View.VISIBLE);
                horizontalScroll.setVisibility(View.GONE);
                tableLayout.setVisibility(View.GONE);
            }
        });

        collapseFabMenu();

        // historyEntries is built only when the activity's list has items. Otherwise the adapter
        // and table stay unset and only the final visibility step runs.
        if (CommissionsHistoryActivity.fullCommissionList != null && CommissionsHistoryActivity.fullCommissionList.size() > 0) {
            for (int i = 0; i < CommissionsHistoryActivity.fullCommissionList.size(); i++) {
                // Keeps entries whose service type equals that of allEntries at selectedIndex,
                // ignoring case, so "Mobile" matches "MOBILE". The lookup into allEntries is
                // repeated on every pass.
                if (allEntries.get(selectedIndex).getServiceType().equalsIgnoreCase(CommissionsHistoryActivity.fullCommissionList.get(i).getServiceType())) {
                    // Each match is copied field by field into a new item, so historyEntries holds
                    // its own item objects rather than the activity's.
                    CommissionItem2 comitem = new CommissionItem2();
                    comitem.setAmount(CommissionsHistoryActivity.fullCommissionList.get(i).getAmount());
                    comitem.setBalance(CommissionsHistoryActivity.fullCommissionList.get(i).getBalance());
                    comitem.setTxnId( CommissionsHistoryActivity.fullCommissionList.get(i).getTxnId());
                    comitem.setServiceType( CommissionsHistoryActivity.fullCommissionList.get(i).getServiceType());
                    comitem.setStatus( CommissionsHistoryActivity.fullCommissionList.get(i).getStatus());
                    comitem.setAccount( CommissionsHistoryActivity.fullCommissionList.get(i).getAccount());
                    comitem.setAmount( CommissionsHistoryActivity.fullCommissionList.get(i).getAmount());
                    comitem.setCrDr( CommissionsHistoryActivity.fullCommissionList.get(i).getCrDr());
                    comitem.setTxnAmount( CommissionsHistoryActivity.fullCommissionList.get(i).getTxnAmount());
                    comitem.setDate( CommissionsHistoryActivity.fullCommissionList.get(i).getDate());
                    comitem.setProvider( CommissionsHistoryActivity.fullCommissionList.get(i).getProvider());

                    comitem.setMargin( CommissionsHistoryActivity.fullCommissionList.get(i).getMargin());

                    historyEntries.add(comitem);

                }
            }
            // The adapter and table are built only when at least one entry matched.
            if (historyEntries != null && historyEntries.size() > 0) {

                adapter = new CommissionHistoryAdapter(getActivity(),historyEntries);
                recyclerView.setAdapter(adapter);
                DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                recyclerView.addItemDecoration(itemDecor);
                // Clearing first puts the header at the top and keeps rows from doubling. A
                // failure while building the table is logged, and the list view still works.
                try {
                    daySalesTable.removeAllViews();
                    buildHeaderRow();

                    populateRows();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A "clickaction" value of "table" starts in table mode; any other value starts in
                // list mode.
                String strTableLayout = configReader.readString("clickaction");
                if (!strTableLayout.equals("table")) {
                    tableLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.GONE);
                } else {
                    tableLayout.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }

            }

            else {
                recyclerView.setVisibility(View.GONE);
            }

        }

        // Runs in every case after the block above and sets the final mode from the same
        // preference. It overrides any visibility chosen inside that block.
        String strTableLayout = configReader.readString("clickaction");
        if (strTableLayout.equals("table")) {
            tableLayout.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            horizontalScroll.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
        // Applied last, once fabSettings and fabPhoto have been found.
        applyColorTint();
        return v;
    }
}
