package com.telvelin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvelin.fragment.CollectionListFragment;

import java.util.ArrayList;

/**
 * Pages the collection report of CollectionActivity, one page per title (ALL, IN, OUT). Each
 * string is both the page title and the filter its fragment applies.
 */
public class TitlePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;

    public TitlePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return CollectionListFragment.newInstance(titles.get(position));
    }
}
