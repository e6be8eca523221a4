/*
 * Feeds a ViewPager from a list of tabs, taking each page's fragment and title from the tab at
 * that position.
 */
package com.obraren.business.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obraren.main.BringIntoCourtTab;

import java.util.List;

/**
 * ViewPager的页面适配器，每页是一个tab的Fragment
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list is stored as given, not copied; its size is the page count.
     */
    private final List<BringIntoCourtTab> tabs;

    public CommonFragmentAdapter(FragmentManager fm, List<BringIntoCourtTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Whatever the tab returns becomes the page, so an out-of-range position throws from the
        // list.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
