/*
 * Supplies one page per CommissionItem2, titled with its service type and backed by a
 * CommissionHistoryFragment built from that service type, the page position and the whole list.
 */
package com.telvelin.fragment;

import com.telvelin.model2.CommissionItem2;

import java.util.ArrayList;

public class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private ArrayList<CommissionItem2> items;

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<CommissionItem2> items1) {
        super(fm);
        this.items = items1;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never asks for a title or page in that case.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).getServiceType();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return CommissionHistoryFragment.newInstance(this.items.get(position).getServiceType(), position, this.items);
    }
}
