package com.telvelin.adapters;

import com.telvelin.fragment.PlanBrowseFragment;
import com.telvelin.model.AddressRecord;

import java.util.ArrayList;

/**
 * One page per AddressRecord; the title and fragment both come from the record at that index.
 */
public class TabsPagerAdapter extends android.support.v4.app.s {
    private ArrayList<AddressRecord> records;
    public TabsPagerAdapter(android.support.v4.app.m fm, ArrayList<AddressRecord> items) {
        super(fm);
        this.records=items;
    }
    // number of pages
    @Override
    public int a() {
        // A null list gives zero pages.
        if(records!=null){
            return records.size();
        }
        return 0;
    }
    // title of the page
    @Override
    public CharSequence a(int position) {
        return records.get(position).getTitle();
    }
    // fragment shown on the page
    @Override
    public android.support.v4.app.h_2 c(int id) {
        AddressRecord record=records.get(id);
        // The fragment receives the full list and its own index, along with the record's type and
        // code.
        return PlanBrowseFragment.newInstance(record.getType(), id,record.getCode(),records);
    }
}
