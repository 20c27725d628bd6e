/*
 * Supplies ViewPager pages from SupportItem objects: each item's provider is its tab title, and
 * getItem builds a SupportDetailFragment from that provider, the page index and the full list
 * whenever the pager needs the page. A null list means zero pages.
 */
package com.telvelin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvelin.fragment.SupportDetailFragment;
import com.telvelin.model2.SupportItem;

import java.util.ArrayList;

public class TitledItemPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<SupportItem> items;

    public TitledItemPagerAdapter(FragmentManager fm, ArrayList<SupportItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        if(items != null) {
              return items.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).getProvider();
    }

    @Override
    public Fragment getItem(int position) {
        return SupportDetailFragment.newInstance(items.get(position).getProvider(), position, items);
    }
}
