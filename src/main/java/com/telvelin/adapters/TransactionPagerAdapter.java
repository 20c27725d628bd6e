/*
 * Makes one pager page per CommissionItem, titled with that item's service type. Each page is a
 * CommissionServiceFragment built from the service type, the page position and the whole list. A
 * null list gives zero pages, but getPageTitle and getItem assume a non-null list.
 */
package com.telvelin.adapters;

import com.telvelin.fragment.CommissionServiceFragment;
import com.telvelin.model2.CommissionItem;

import java.util.ArrayList;

public class TransactionPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private ArrayList<CommissionItem> items;

    public TransactionPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<CommissionItem> items) {
        super(fm);
        this.items = items;
    }

    // page count
    @Override
    public int getCount() {
        return items != null?items.size():0;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getServiceType();
    }

    // page fragment
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        CommissionItem item = items.get(position);
        // The service type is passed twice, once in each of two argument slots.
        return CommissionServiceFragment.newInstance(item.getServiceType(),position,item.getServiceType(),items);
    }
}
