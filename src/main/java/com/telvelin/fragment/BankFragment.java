/*
 * Shows bank details in tabs backed by a ViewPager. When the view is created it reads the parent
 * and admin ids from preferences, links the tab bar to the pager, fills the pager with one or two
 * detail pages, and colors the tab bar, toolbar and title from stored values. setupViewPager
 * compares the ids held in fields, so onCreateView must read them before it calls setupViewPager.
 */
package com.telvelin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelin.R;
import com.telvelin.Views.FontTextView;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class BankFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    FontTextView titleView;
    Toolbar toolbar;
    PrefsManager prefs;
    String parentId = "", adminId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank, container, false);
        prefs = new PrefsManager(getContext());
        parentId = prefs.readString("parent");
        adminId = prefs.readString("admin_id");
        Log.d("PARENID", parentId);
        Log.d("ADMINID", adminId);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        titleView = view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar1);

        // Linking before the adapter is set is allowed, because the tab bar takes its titles from
        // getPageTitle once setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setupViewPager(viewPager);

        applyColors();

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        BankPagerAdapter adapter = new BankPagerAdapter(getChildFragmentManager());
        // The Distributor page is added only when the parent id differs from the admin id. For
        // example, parent "10001" with admin "10001" gives a single Company page; otherwise
        // Distributor comes first at position 0.
        if (!parentId.equals(adminId)) {
            adapter.addFragment(BankDetailsFragment2.newInstance(), "Distributor");
        }
        adapter.addFragment(BankDetailsFragment.newInstance(), "Company");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists, so position i in one always matches position i
     * in the other; addFragment is the only way to add to them.
     */
    private class BankPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public BankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }

        // title of the page at the given position
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // fragment of the page at the given position
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    void applyColors() {
        try {
            String color = prefs.readString("color");
            String fontcolor = prefs.readString("fontcolor");

            // An empty color string leaves the default backgrounds; a string that cannot be parsed
            // makes Color.parseColor throw, and the exception is caught below.
            if (color.length() > 0 && color != null) {

                tabLayout.setBackgroundColor(Color.parseColor(color));
                toolbar.setBackgroundColor(Color.parseColor(color));
            }

            // The exact lowercase string "#ffffff" is skipped, so a white font color leaves the
            // title's existing color.
            if (fontcolor.length() > 0 && fontcolor != null && (!fontcolor.equals("#ffffff"))) {
                titleView.setTextColor(Color.parseColor(fontcolor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
