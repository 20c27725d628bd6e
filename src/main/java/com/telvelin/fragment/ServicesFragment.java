package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.MarginEditOption;
import com.telvelin.R;
import com.telvelin.adapters.ServiceAdapter;
import com.telvelin.api.ProfileCallback;
import com.telvelin.model2.MarginItem2;
import com.telvelin.model.UserProfile;

import java.util.ArrayList;

/**
 * Lists the margin slabs for one service type, picked by position in allPlans, and writes edits
 * back into MarginEditOption.marginGroups.
 */
public class ServicesFragment extends Fragment {

    RecyclerView recyclerView;
    ServiceAdapter adapter;
    SearchView searchView;
    int position;
    /**
     * Both lists are static and shared by every instance. selectedPlans is replaced in each
     * onCreateView.
     */
    private static ArrayList<MarginItem2> selectedPlans;
    private static ArrayList<MarginItem2> allPlans;
    private SearchView.OnQueryTextListener queryListener;

    // Creates the fragment with its arguments
    public static ServicesFragment newInstance(String category, int position, String name, ArrayList<MarginItem2> marginItemArrayList) {
        ServicesFragment serviceFragment = new ServicesFragment();
        Bundle args = new Bundle();
        args.putString("name", category);
        args.putString("age", name);
        // Stored under the same key that readArguments reads. If the keys differ, position stays
        // 0.
        args.putInt("\u00efvalue", position);
        serviceFragment.setArguments(args);
        // allPlans is not put into the Bundle. It holds whatever list the most recent newInstance
        // call passed, for all instances.
        allPlans = marginItemArrayList;
        Log.d("ifragment", "" + position);
        return serviceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.services, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setNestedScrollingEnabled(false);
        selectedPlans = new ArrayList<>();
        // position must be read before the loop below indexes allPlans with it, and it must be
        // within allPlans' bounds.
        readArguments(getArguments());
        ArrayList<MarginItem2> allServices = new ArrayList<>();
        if (MarginEditOption.marginGroups != null)
            Log.d("ivalueadded", "" + MarginEditOption.marginGroups);
        if (MarginEditOption.allMargins != null && MarginEditOption.allMargins.size() > 0) {
            for (int j = 0; j < MarginEditOption.allMargins.size(); j++) {
                // The type match here ignores case, but the REMITTANCE check and the marginGroups
                // comparisons below are case-sensitive.
                if (allPlans.get(position).getServiceType().equalsIgnoreCase(MarginEditOption.allMargins.get(j).getServiceType())) {
                    MarginItem2 serviceItem = new MarginItem2();
                    serviceItem.setProviderKey(MarginEditOption.allMargins.get(j).getProviderKey());
                    serviceItem.setServiceProvider(MarginEditOption.allMargins.get(j).getServiceProvider());
                    serviceItem.setMinAmount(MarginEditOption.allMargins.get(j).getMinAmount());
                    serviceItem.setMaximum(MarginEditOption.allMargins.get(j).getMaximum());
                    serviceItem.setVariableId(MarginEditOption.allMargins.get(j).getVariableId());
                    serviceItem.setMarginType(MarginEditOption.allMargins.get(j).getMarginType());
                    serviceItem.setServiceType(MarginEditOption.allMargins.get(j).getServiceType());
                    serviceItem.setMargin(MarginEditOption.allMargins.get(j).getMargin());
                    serviceItem.setSurcharge(MarginEditOption.allMargins.get(j).getSurcharge());
                    serviceItem.setServiceProvider(MarginEditOption.allMargins.get(j).getServiceProvider());
                    serviceItem.setType(MarginEditOption.allMargins.get(j).getType());
                    if (MarginEditOption.allMargins.get(j).getServiceType().equals("REMITTANCE")) {
                        serviceItem.setRemittanceValue(MarginEditOption.allMargins.get(j).getRemittanceValue());
                    }
                    // marginGroups.get(0) is indexed with the same j as allMargins, so the two
                    // lists must line up entry for entry and be at least as long. A type or name
                    // mismatch, or an empty reference, sets reference, margin value and status to
                    // "". If marginGroups is null or empty, these fields are left unset.
                    if (MarginEditOption.marginGroups != null && MarginEditOption.marginGroups.size() > 0) {
                        if (MarginEditOption.marginGroups.get(0).get(j).getServiceType().equals(MarginEditOption.allMargins.get(j).getServiceType()) &&
                                MarginEditOption.marginGroups.get(0).get(j).getServiceProvider().equals(MarginEditOption.allMargins.get(j).getServiceProvider()) &&
                                MarginEditOption.marginGroups.get(0).get(j).getReference() != null && MarginEditOption.marginGroups.get(0).get(j).getReference().length() > 0) {
                            serviceItem.setReference(MarginEditOption.marginGroups.get(0).get(j).getReference());
                            serviceItem.setMarginValue(MarginEditOption.marginGroups.get(0).get(j).getMarginValue());
                            serviceItem.setStatus(MarginEditOption.marginGroups.get(0).get(j).getStatus());
                        } else {
                            serviceItem.setReference("");
                            serviceItem.setMarginValue("");
                            serviceItem.setStatus("");
                        }
                    }
                    serviceItem.setMMargin(MarginEditOption.allMargins.get(j).getMMargin());
                    selectedPlans.add(serviceItem);
                }
            }

            // The adapter receives position as a string, for example 2 becomes "2".
            adapter = new ServiceAdapter(getActivity(), selectedPlans, String.valueOf(position), new PlanActionListener());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A cache as large as the item count keeps every row's view instead of rebinding rows
            // while scrolling.
            recyclerView.setItemViewCacheSize(selectedPlans.size());
            Log.d("planobject", "" + selectedPlans.size());

        }
        return view;
    }

    // Here we READ the arguments and save to the corresponding variable
    // which will be used in onCreateView()
    private void readArguments(Bundle args) {
        // With null arguments, position keeps its field default of 0.
        if (args != null) {
            String category = args.getString("name");
            String name = args.getString("age");
            position = args.getInt("\u00efvalue");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning false for the search item lets the event pass on. Only other items reach the
        // query listener line.
        if (id == R.id.action_search) {
            return false;
        }
        searchView.setOnQueryTextListener(queryListener);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * Adapter callback that reuses ProfileCallback's onDetails signature. UTRcode is stored as the
     * reference, category is matched against the service type and r_responses against the service
     * name. Every matching index in marginGroups.get(0) is updated and marked "Done". REMITTANCE
     * items store Amount as the remittance value, and all others store it as the margin value.
     */
    class PlanActionListener implements ProfileCallback {
        @Override
        public void onDetails(int code, String UTRcode, String category, String r_responses, String Amount) {
            if (MarginEditOption.allMargins != null && MarginEditOption.allMargins.size() > 0)
                for (int i = 0; i < MarginEditOption.allMargins.size(); i++) {
                    if (category.equals(MarginEditOption.allMargins.get(i).getServiceType()) && r_responses.equals(MarginEditOption.allMargins.get(i).getServiceProvider())) {
                        MarginEditOption.marginGroups.get(0).get(i).setReference(UTRcode);
                        if (MarginEditOption.allMargins.get(i).getServiceType().equals("REMITTANCE")) {
                            MarginEditOption.marginGroups.get(0).get(i).setRemittanceValue(Amount);
                        } else {
                            MarginEditOption.marginGroups.get(0).get(i).setMarginValue(Amount);
                        }
                        MarginEditOption.marginGroups.get(0).get(i).setStatus("Done");
                    }
                }
        }

        /**
         * onMessage and onProfile do nothing in this listener.
         */
        @Override
        public void onMessage(int code, String message, String tag) {

        }

        @Override
        public void onProfile(int code, String message, UserProfile user) {

        }
    }
}
