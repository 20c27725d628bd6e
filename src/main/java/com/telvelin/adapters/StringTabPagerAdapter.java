/*
 * Supplies one TransactionHistoryFragment page per title in a tabbed pager. The title serves as
 * the tab label and as the status passed to the page. FragmentStatePagerAdapter creates pages on
 * demand through getItem and may drop and rebuild them.
 */
package com.telvelin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import com.telvelin.fragment.TransactionHistoryFragment;

public class StringTabPagerAdapter  extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;

    public StringTabPagerAdapter(FragmentManager fm, ArrayList<String> return_titles){
        super(fm);
        titles = return_titles;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never asks for a title or page from it.
        return (titles != null ? titles.size() : 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        String transactionStatus = titles.get(position);
        // The title goes in as both the first and third argument, along with the page index and
        // the full title list.
        return TransactionHistoryFragment.newInstance(transactionStatus, position, transactionStatus, titles);
    }
}
