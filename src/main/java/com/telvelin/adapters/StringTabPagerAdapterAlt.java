package com.telvelin.adapters;

import android.support.v4.app.h_2;
import android.support.v4.app.m;
import android.support.v4.app.s;

import java.util.ArrayList;

import com.telvelin.fragment.SummaryTabFragment;

/**
 * One tab per title. Each tab is a SummaryTabFragment built from its title and position.
 */
public class StringTabPagerAdapterAlt extends s {

    private ArrayList<String> titles;

    public StringTabPagerAdapterAlt(m fm, ArrayList<String> return_titles){
        super(fm);
        titles = return_titles;
    }

    @Override
    public int a() {
        // A null title list gives zero tabs.
        return (titles != null ? titles.size() : 0);
    }

    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    @Override
    public h_2 c(int position) {
        String transactionStatus = titles.get(position);
        // The title is passed as both the first and the third argument, along with the position
        // and the full title list.
        return SummaryTabFragment.newInstance(transactionStatus, position, transactionStatus, titles);
    }
}
