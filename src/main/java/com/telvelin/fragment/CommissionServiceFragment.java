/*
 * Shows the commission margins for one service type in an expandable list. newInstance stores an
 * index in the arguments and the caller's list on the instance. onCreateView takes the service
 * type of the item at that index and keeps each item of CommissionActivity's static allCommissions
 * with that type, ignoring case. The kept items feed a MarginListAdapter, and a group listener
 * keeps only one group open at a time.
 */
package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.telvelin.CommissionActivity;
import com.telvelin.R;
import com.telvelin.adapters.MarginListAdapter;
import com.telvelin.model2.CommissionItem;

import java.util.ArrayList;

public class CommissionServiceFragment extends Fragment {
    /**
     * Index into allCommissions; it stays 0 when there are no arguments.
     */
    int selectedIndex;
    MarginListAdapter adapter;
    ExpandableListView expandableListView;
    private ArrayList<CommissionItem> allCommissions;
    /**
     * Static, so it is shared across instances and refilled from empty each time a view is
     * created.
     */
    private static ArrayList<CommissionItem> filteredCommissions;
    private SearchView.OnQueryTextListener queryListener;
    FrameLayout fabFrame;
    SearchView searchView;
    /**
     * Position of the last expanded group, or -1 before any group has been expanded.
     */
    public int expandedGroup = -1;

    public static CommissionServiceFragment newInstance(String title, int commission, String title2, ArrayList<CommissionItem> items) {
        CommissionServiceFragment myFragment = new CommissionServiceFragment();
        Bundle args = new Bundle();
        args.putString("name", title);
        args.putString("age", title2);
        args.putInt("\u00efvalue",commission);
        myFragment.setArguments(args);
        // The list goes into an instance field rather than the bundle, so each instance keeps
        // the list passed to its own newInstance call.
        myFragment.allCommissions = items;
        return myFragment;
    }
    // Keeps only one group of the list expanded at a time
    class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

        @Override
        public void onGroupExpand(int groupPosition) {

            // If group 2 is open and group 5 expands, group 2 is collapsed and 5 is recorded.
            // Expanding the recorded group again collapses nothing.
            if(expandedGroup != -1 && groupPosition!= expandedGroup){

                expandableListView.collapseGroup(expandedGroup);

            }
            expandedGroup = groupPosition;

        }
    }
    /**
     * Only the integer index is stored.
     */
    private void readArguments(Bundle args) {

        if (args != null) {
            String myTitle = args.getString("name");
            String myTitle2 = args.getString("age");
            selectedIndex = args.getInt("\u00efvalue");

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.commissionservice, container, false);


        // Any exception in this body, such as an index outside allCommissions, is logged. The view
        // is then returned without an adapter.
        try {
            filteredCommissions = new ArrayList<CommissionItem>();
            readArguments(getArguments());
            fabFrame = (FrameLayout) v.findViewById(R.id.fabFrame);
            fabFrame.setVisibility(View.GONE);
            // Throws IndexOutOfBoundsException here, before any filtering, when selectedIndex is
            // outside the list.
            allCommissions.get(selectedIndex).getServiceType();
            // With a null or empty activity list, the list view gets no adapter and no listener.
            if (CommissionActivity.allCommissions != null && CommissionActivity.allCommissions.size() > 0) {
                for (int i = 0; i < CommissionActivity.allCommissions.size(); i++) {
                    // Entries are kept when their service type matches ignoring case.
                    if (allCommissions.get(selectedIndex).getServiceType().equalsIgnoreCase(CommissionActivity.allCommissions.get(i).getServiceType())) {
                        filteredCommissions.add(CommissionActivity.allCommissions.get(i));

                    }
                }


                expandableListView = (ExpandableListView ) v.findViewById(R.id.expandableListView);
                adapter = new MarginListAdapter(filteredCommissions,getActivity());
                expandableListView .setAdapter(adapter);

                expandableListView.setOnGroupExpandListener(new GroupExpandListener());
            }


        }

        catch (Exception e) {
            e.printStackTrace();

        }

        return v;
          }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning false leaves the search item to other handlers. Every other item attaches
        // queryListener to searchView before the default handling.
        if (id == R.id.action_search) {
            return false;
        } else {
            searchView.setOnQueryTextListener(queryListener);

        }

        return super.onOptionsItemSelected(item);
    }







}
