/*
 * A FragmentPagerAdapter over a list the caller builds: the ViewPager reads the page count from
 * getCount and each page's fragment from getItem.
 */
package com.quatatec.enter.ativity.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, page i being the i-th fragment.
 */
public class CustomViewpagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public CustomViewpagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept as the same object, so a position outside it makes getItem
        // throw.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
