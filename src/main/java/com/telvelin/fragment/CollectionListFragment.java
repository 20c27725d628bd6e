package com.telvelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.CollectionActivity;
import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.adapters.TransactionAdapter;
import com.telvelin.model2.TransactionItem;

import java.util.ArrayList;

/**
 * One tab of CollectionActivity: the rows of CollectionActivity.allTransactions as cards. "IN"
 * keeps the CR rows (payments collected), "OUT" the DR rows (stock given), any other title every
 * row.
 */
public class CollectionListFragment extends Fragment {

    private String title;

    public static CollectionListFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("name", title);
        CollectionListFragment fragment = new CollectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_plan, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        FontTextView noDataText = (FontTextView) view.findViewById(R.id.txt_no_data);
        // Of the menu the other reports offer, only the filter is offered here: the menu button
        // shows or hides it, and it opens the activity's filter popup.
        final View filterLayout = view.findViewById(R.id.layoutFabPhoto);
        view.findViewById(R.id.layoutFabSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(filterLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
                ((CollectionActivity) getActivity()).showFilterPopup();
            }
        });
        if (getArguments() != null) {
            title = getArguments().getString("name");
        }

        ArrayList<TransactionItem> rows = new ArrayList<>();
        if (CollectionActivity.allTransactions != null) {
            for (TransactionItem item : CollectionActivity.allTransactions) {
                if ("IN".equals(title) && !"CR".equalsIgnoreCase(item.getCrDr())) {
                    continue;
                }
                if ("OUT".equals(title) && !"DR".equalsIgnoreCase(item.getCrDr())) {
                    continue;
                }
                rows.add(item);
            }
        }
        if (rows.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(new TransactionAdapter(getActivity(), rows));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        return view;
    }
}
