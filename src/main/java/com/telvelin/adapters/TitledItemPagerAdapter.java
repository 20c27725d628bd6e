package com.telvelin.adapters;

import android.support.v4.app.h_2;
import android.support.v4.app.m;
import android.support.v4.app.s;

import com.telvelin.fragment.SupportDetailFragment;
import com.telvelin.model2.SupportItem;

import java.util.ArrayList;

/**
 * Pages over SupportItem entries. Each page title is the item's title.
 */
public class TitledItemPagerAdapter extends s {

    private ArrayList<SupportItem> items;

    public TitledItemPagerAdapter(m fm, ArrayList<SupportItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int a() {
        // A null list counts as empty and gives zero.
        if(items != null) {
              return items.size();
        }
        return 0;
    }

    @Override
    public CharSequence a(int position) {
        return this.items.get(position).getTitle();
    }

    @Override
    public h_2 c(int position) {
        // Each page gets its title, its index and the whole list.
        return SupportDetailFragment.newInstance(items.get(position).getTitle(), position, items);
    }
}
