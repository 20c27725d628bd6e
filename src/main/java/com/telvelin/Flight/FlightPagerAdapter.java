/*
 * Supplies one FlightTransactionFragment page for each entry in the titles list. Each entry serves
 * as both the page's tab title and the fragment's arguments. A null list yields zero pages.
 */
package com.telvelin.Flight;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FlightPagerAdapter  extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;


    public FlightPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages here rather than failing.
        return titles!=null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        String title = titles.get(position);
        return FlightTransactionFragment.newInstance(title, position, title, titles);
    }

}
