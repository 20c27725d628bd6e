/*
 * Shows a two-column grid of support entries for one provider. newInstance stores the provider
 * under "servicetype" and a position under "ïvalue" in the arguments. onCreateView reads them back
 * and copies every entry of SupportFragment.cachedServices whose provider matches, ignoring case,
 * into detailItems for a SupportAdapter. The grid therefore depends on SupportFragment having
 * filled cachedServices before this view is created.
 */
package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.adapters.SupportAdapter;
import com.telvelin.model2.SupportItem;

import java.util.ArrayList;

public class SupportDetailFragment extends android.support.v4.app.Fragment {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    int position;
    String serviceType;
    /**
     * These are static and set by newInstance, so the most recent newInstance call decides the
     * list for every instance. The grid reads its provider from the arguments instead.
     */
    private static   ArrayList<SupportItem> supportItems;
    private static   ArrayList<SupportItem> detailItems;

    public static SupportDetailFragment newInstance(String serviceType, int value, ArrayList<SupportItem> supportItems1)
    {
        Bundle bundle = new Bundle();
        bundle.putString("servicetype", serviceType);
        // The key contains "ï"; readArguments must use the identical string, or getInt returns 0.
        bundle.putInt("ïvalue", value);
        SupportDetailFragment supportDetailFragment = new SupportDetailFragment();
        supportDetailFragment.setArguments(bundle);
        supportItems = supportItems1;

        return supportDetailFragment;
    }

    private void readArguments(Bundle arguments)
    {
        // With null arguments serviceType stays null and position stays 0.
        if (arguments != null)
        {
            serviceType = arguments.getString("servicetype");
            position = arguments.getInt("ïvalue");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support2, container, false);

        try
        {
            recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
            layoutManager = new LinearLayoutManager(getContext());

            // Replaces the linear manager built on the line above, so the two-column grid is what
            // the recycler view uses.
            layoutManager = new GridLayoutManager(getActivity(),2);

            recyclerView.setLayoutManager(layoutManager);

            // Rebuilt on every view creation, so entries from a previous provider never carry over
            // into this grid.
            detailItems = new ArrayList<>();

            readArguments(getArguments());

            // The provider comes from this instance's arguments, so a recreated fragment keeps
            // it. Without arguments it is null, the match below throws, the catch logs it, and the
            // view is returned empty.
            Log.d("Support", ""+serviceType);

            // With a null or empty cache no adapter is set and the grid stays blank.
            if (SupportFragment.cachedServices != null && SupportFragment.cachedServices.size() > 0)
            {
                for (int x = 0; x < SupportFragment.cachedServices.size(); x++)
                {
                    // equalsIgnoreCase lets a provider "ABC" match a cached provider "abc".
                    if (serviceType.equalsIgnoreCase(SupportFragment.cachedServices.get(x).getProvider()))
                    {
                        // Copies four fields into a new SupportItem rather than reusing the cached
                        // object.
                        SupportItem items = new SupportItem();
                        items.setServiceType(SupportFragment.cachedServices.get(x).getServiceType());
                        items.setProvider(SupportFragment.cachedServices.get(x).getProvider());
                        items.setNotes(SupportFragment.cachedServices.get(x).getNotes());
                        items.setNumber(SupportFragment.cachedServices.get(x).getNumber());
                        detailItems.add(items);
                    }
                }

                adapter = new SupportAdapter(getContext(), detailItems);
                recyclerView.setAdapter(adapter);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }
}
