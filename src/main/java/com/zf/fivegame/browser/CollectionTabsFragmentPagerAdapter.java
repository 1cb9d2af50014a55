/*
 * Adds nothing to HomeTabsFragmentPagerAdapter. Pages, count and tab titles all come from the
 * fragment list passed in, in its order.
 */
package com.zf.fivegame.browser;

import android.support.v4.app.FragmentManager;

import com.zf.fivegame.browser.adapter.HomeTabsFragmentPagerAdapter;
import com.zf.fivegame.browser.fragment.BaseFragment;

import java.util.List;

/**
 * Pager adapter of the bookmark and history tabs.
 */
public class CollectionTabsFragmentPagerAdapter extends HomeTabsFragmentPagerAdapter {

    public CollectionTabsFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm, fragmentList);
    }
}
