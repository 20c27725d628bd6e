/*
 * Pager adapter that makes one TransactionDetailFragment page per title in the given list and uses
 * that title as the tab label. FragmentStatePagerAdapter can destroy pages that are off screen and
 * rebuild them, so getItem creates a new fragment from its position each time.
 */
package com.telvelin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvelin.fragment.TransactionDetailFragment;

import java.util.ArrayList;

public class TitlePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;

    public TitlePagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        String title = titles.get(position);
        return TransactionDetailFragment.newInstance(title, position, title, titles);
    }
}
