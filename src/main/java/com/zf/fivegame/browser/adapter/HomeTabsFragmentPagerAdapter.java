/*
 * Serves a fixed list of BaseFragment pages to a ViewPager, holding the list by reference.
 * FragmentPagerAdapter keeps fragments it has created in the FragmentManager. It therefore asks
 * getItem only for a position whose fragment does not exist yet.
 */
package com.zf.fivegame.browser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.zf.fivegame.browser.fragment.BaseFragment;

import java.util.List;

/**
 * Pages are the fragments of the list in order; each tab title is its fragment's page title.
 */
public class HomeTabsFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;

    public HomeTabsFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the fragments, so a tab label changes only through what that fragment's
        // getPageTitle returns.
        return fragmentList.get(position).getPageTitle();
    }

    /**
     * Lets the pager's owner reach the scrolling view of the page at position.
     */
    public View getSlidableView(int position) {
        return fragmentList.get(position).getSlidableView();
    }
}
