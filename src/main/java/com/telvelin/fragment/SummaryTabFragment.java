package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telvelin.R;
import com.telvelin.RechargeHistory;
import com.telvelin.adapters.TransactionHistoryAdapter;
import com.telvelin.model2.TransactionItem;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;

/**
 * One tab of the recharge history: the rows of RechargeHistory.allTransactions for this tab's
 * title, credits for "IN", debits for "OUT" and every row otherwise.
 */
public class SummaryTabFragment extends Fragment {

    public static SummaryTabFragment newInstance(String title, int position, String title2, ArrayList<String> titles) {
        SummaryTabFragment fragment = new SummaryTabFragment();
        Bundle args = new Bundle();
        args.putString("name", title);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary_tab, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.summaryList);
        TextView noDataText = (TextView) view.findViewById(R.id.txt_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        String title = getArguments().getString("name");
        ArrayList<TransactionItem> rows = new ArrayList<>();
        if (RechargeHistory.allTransactions != null) {
            for (TransactionItem item : RechargeHistory.allTransactions) {
                if ("IN".equals(title) && !"CR".equalsIgnoreCase(item.getCrDr())) {
                    continue;
                }
                if ("OUT".equals(title) && !"DR".equalsIgnoreCase(item.getCrDr())) {
                    continue;
                }
                rows.add(item);
            }
        }
        noDataText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new TransactionHistoryAdapter(getActivity(), rows, new PrefsManager(getActivity()).readString("viewtype")));
        return view;
    }
}
