package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.ShowPlansActivity;
import com.telvelin.adapters.PlanAdapter;
import com.telvelin.model.AddressRecord;

import java.util.ArrayList;

/**
 * One tab of ShowPlansActivity: the plans whose short description is this tab's type, taken from
 * the full plan list the activity keeps (the pager gets only one plan per tab). Tapping a plan
 * hands its amount back through PlanAdapter.
 */
public class PlanBrowseFragment extends android.support.v4.app.Fragment {

    private String type;
    private String code;
    private int position;
    private ArrayList<AddressRecord> records;

    public static PlanBrowseFragment newInstance(String type, int position, String code, ArrayList<AddressRecord> records) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("code", code);
        args.putInt("position", position);
        PlanBrowseFragment fragment = new PlanBrowseFragment();
        fragment.setArguments(args);
        fragment.records = records;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            code = getArguments().getString("code");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_browse, container, false);
        RecyclerView planList = (RecyclerView) view.findViewById(R.id.planRecyclerView);
        TextView noPlansText = (TextView) view.findViewById(R.id.txt_no_plans);

        ArrayList<AddressRecord> source = ShowPlansActivity.allPlans != null && ShowPlansActivity.allPlans.size() > 0
                ? ShowPlansActivity.allPlans : records;
        ArrayList<AddressRecord> tabPlans = new ArrayList<>();
        String location = "";
        if (source != null) {
            for (AddressRecord plan : source) {
                if (type != null && type.equals(plan.getShortDescription())) {
                    tabPlans.add(plan);
                    location = plan.getLocation();
                }
            }
        }
        noPlansText.setVisibility(tabPlans.isEmpty() ? View.VISIBLE : View.GONE);
        planList.setLayoutManager(new LinearLayoutManager(getActivity()));
        planList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        planList.setAdapter(new PlanAdapter(getActivity(), tabPlans, code, location));
        return view;
    }
}
