/*
 * Backs the main pager with a fixed list of fragments, where the page index equals the list index.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.widget.MainViewPager;

import java.util.List;

/**
 * The pages of the main pager. It attaches itself to the pager it is given.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> list;

    public FragmentAdapter(FragmentManager fm, MainViewPager viewPager, List<BaseFragment> list) {
        super(fm);
        // The list is stored before setAdapter because the pager can ask this adapter for its
        // count and pages as soon as it is attached.
        this.list = list;
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
