/*
 * Turns a list of MarginItem2 entries into ViewPager pages, one per entry, each titled by its
 * service type. Each page is a new ServicesFragment that gets the service type twice, its position
 * and the full list. A null list gives zero pages.
 */
package com.telvelin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvelin.fragment.ServicesFragment;
import com.telvelin.model2.MarginItem2;

import java.util.ArrayList;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {

    private ArrayList<MarginItem2> items;

    public TabPagerAdapter2(FragmentManager fm, ArrayList<MarginItem2> items) {
        super(fm);
        this.items=items;
    }

    // page count
    @Override
    public int getCount() {
        if (items!=null)
        {
            return items.size();
        }
        else
        {
            return 0;
        }
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount, this method and getItem need a non-null list, or they throw
        // NullPointerException.
        return items.get(position).getServiceType() ;
    }

    // page fragment
    @Override
    public Fragment getItem(int position) {

        MarginItem2 item=items.get(position);
        return ServicesFragment.newInstance(item.getServiceType(),position,item.getServiceType(),items);
    }

}
