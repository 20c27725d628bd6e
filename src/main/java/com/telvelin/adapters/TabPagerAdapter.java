package com.telvelin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvelin.fragment.DayRechargeFragment;
import com.telvelin.model2.CommissionRecord;

import java.util.ArrayList;

/**
 * One page per day-recharge service type: the list holds one record per type, and each page
 * shows the records of that type.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<CommissionRecord> items;

    public TabPagerAdapter(FragmentManager fm, ArrayList<CommissionRecord> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getServiceType();
    }

    @Override
    public Fragment getItem(int position) {
        return DayRechargeFragment.newInstance(items.get(position).getServiceType());
    }
}
