/*
 * Builds one swipeable page per address record, titling each tab with the record's short
 * description and filling it with a PlanBrowseFragment that receives that description twice, the
 * page index and the whole record list.
 */
package com.telvelin.adapters;

import com.telvelin.fragment.PlanBrowseFragment;
import com.telvelin.model.AddressRecord;

import java.util.ArrayList;

public class TabsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private ArrayList<AddressRecord> records;
    public TabsPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<AddressRecord> items) {
        super(fm);
        this.records=items;
    }
    // number of pages
    @Override
    public int getCount() {
        // A null list yields zero pages, so the title and item methods are not asked for any
        // index.
        if(records!=null){
            return records.size();
        }
        return 0;
    }
    // title of the page
    @Override
    public CharSequence getPageTitle(int position) {
        return records.get(position).getShortDescription();
    }
    // fragment shown on the page
    @Override
    public android.support.v4.app.Fragment getItem(int id) {
        AddressRecord record=records.get(id);
        return PlanBrowseFragment.newInstance(record.getShortDescription(), id,record.getShortDescription(),records);
    }
}
