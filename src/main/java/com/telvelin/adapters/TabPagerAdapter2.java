package com.telvelin.adapters;

import android.support.v4.app.h_2;
import android.support.v4.app.m;
import android.support.v4.app.s;

import com.telvelin.fragment.ServicesFragment;
import com.telvelin.model2.MarginItem2;

import java.util.ArrayList;

public class TabPagerAdapter2 extends s {

    private ArrayList<MarginItem2> items;

    public TabPagerAdapter2(m fm, ArrayList<MarginItem2> items) {
        super(fm);
        this.items=items;
    }

    // page count
    @Override
    public int a() {
        // A null list counts as empty, so zero is returned.
        if (items!=null)
        {
            return items.size();
        }
        else
        {
            return 0;
        }
    }

    // page title
    @Override
    public CharSequence a(int position) {
        return items.get(position).getTitle() ;
    }

    // page fragment
    @Override
    public h_2 c(int position) {

        MarginItem2 item=items.get(position);
        // Each ServicesFragment gets its item's id and data, its position and the whole list.
        return ServicesFragment.newInstance(item.getId(),position,item.getData(),items);
    }

}
