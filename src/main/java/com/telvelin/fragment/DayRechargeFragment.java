package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvelin.DayRecharge;
import com.telvelin.R;
import com.telvelin.adapters.DayRechargeAdapter;
import com.telvelin.model2.CommissionRecord;

import java.util.ArrayList;

/**
 * One tab of the day-recharge summary: the records of DayRecharge.allItems whose service type
 * is this tab's, listed by DayRechargeAdapter.
 */
public class DayRechargeFragment extends Fragment {

    public static DayRechargeFragment newInstance(String serviceType) {
        DayRechargeFragment fragment = new DayRechargeFragment();
        Bundle args = new Bundle();
        args.putString("service_type", serviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_recharge, container, false);
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.dayRechargeList);
        TextView noDataText = (TextView) view.findViewById(R.id.txt_no_data);
        String serviceType = getArguments().getString("service_type");
        ArrayList<CommissionRecord> records = new ArrayList<>();
        if (DayRecharge.allItems != null) {
            for (CommissionRecord record : DayRecharge.allItems) {
                if (record.getServiceType().equals(serviceType)) {
                    records.add(record);
                }
            }
        }
        noDataText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new DayRechargeAdapter(records, getActivity()));
        return view;
    }
}
