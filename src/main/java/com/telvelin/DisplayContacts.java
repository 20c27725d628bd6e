/*
 * Hosts a tabbed screen with a single Contacts page. onCreate builds a fragment pager adapter and
 * links the tab strip to the pager, so the tabs take their labels from getPageTitle. It then
 * installs the toolbar as the action bar and tints the title, tabs and toolbar from colors kept in
 * preferences.
 */
package com.telvelin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.telvelin.Views.FontTextView;
import com.telvelin.fragment.ContactsFragment;
import com.telvelin.network.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class DisplayContacts extends AppCompatActivity   implements TabLayout.OnTabSelectedListener{
    Toolbar toolbar;
    FontTextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    PrefsManager sessionManager;
    /**
     * All three tab callbacks are empty, so registering the activity adds no behavior of its own
     * to tab changes.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so one
     * position indexes the same page in each, and getCount follows the fragment list.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {

            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    ArrayList<String> tabTitles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.displaycontacts);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        titleText=(FontTextView)findViewById(R.id.toolbar_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        // MODE_FIXED spreads the tabs evenly across the strip instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        sessionManager=new PrefsManager(this);
        setupViewPager(viewPager);
        tabTitles = new ArrayList<>();

        tabTitles.add("CONTACTS");
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        setSupportActionBar(toolbar);
        applyColors();


    }
    private void setupViewPager(ViewPager viewPager)
    {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ContactsFragment(), "Contacts");
        viewPager.setAdapter(adapter);


    }
    /**
     * Applies the stored hex colors and skips null or empty ones. Color.parseColor throws
     * IllegalArgumentException on a value it cannot read, and the catch then leaves defaults for
     * everything not yet applied, so a bad font color also stops the background from being set.
     */
    void applyColors() {
        try {
            String bgColor = sessionManager.readString("color");
            String fontColor = sessionManager.readString("fontcolor");


            if (fontColor != null && fontColor.length() > 0) {
                titleText.setTextColor(Color.parseColor(fontColor));

            }

            if (bgColor != null && bgColor.length() > 0) {
                tabLayout.setBackgroundColor(Color.parseColor(bgColor));
                toolbar.setBackgroundColor(Color.parseColor(bgColor));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
