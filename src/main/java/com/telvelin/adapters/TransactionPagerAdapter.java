package com.telvelin.adapters;

import com.telvelin.fragment.CommissionServiceFragment;
import com.telvelin.model2.CommissionItem;

import java.util.ArrayList;

/**
 * One page per CommissionItem, titled by that item's title.
 */
public class TransactionPagerAdapter extends android.support.v4.app.s {
    private ArrayList<CommissionItem> items;

    public TransactionPagerAdapter(android.support.v4.app.m fm, ArrayList<CommissionItem> items) {
        super(fm);
        this.items = items;
    }

    // page count
    @Override
    public int a() {
        // A null list yields zero pages instead of throwing.
        return items != null?items.size():0;
    }

    // page title
    @Override
    public CharSequence a(int position) {
        return items.get(position).getTitle();
    }

    // page fragment
    @Override
    public android.support.v4.app.h_2 c(int position) {
        CommissionItem item = items.get(position);
        // Each page receives its own services and category, plus its position and the whole list.
        return CommissionServiceFragment.newInstance(item.getServices(),position,item.getCategory(),items);
    }
}
