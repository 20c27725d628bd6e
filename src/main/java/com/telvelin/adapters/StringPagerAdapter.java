/*
 * Supplies ViewPager pages from a list of strings: each string serves as its tab title and is
 * passed, with its index and the whole list, to StatementListFragment.newInstance when the pager
 * asks getItem for that page. A null list yields zero pages.
 */
package com.telvelin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvelin.fragment.StatementListFragment;

import java.util.ArrayList;

public class StringPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> items;

    public StringPagerAdapter(FragmentManager fm, ArrayList<String> items) {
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
        return this.items.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        String text = items.get(position);
        return StatementListFragment.newInstance(text, position, text, items);
    }
}
