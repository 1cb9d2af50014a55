/*
 * Changes only BaseGridFragment's column count, to 1; view setup and slidable view are inherited.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;

import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

/**
 * Home tab shown as a one-column list.
 */
@SuppressLint("ValidFragment")
public abstract class BaseGridColumnNum1Fragment extends BaseGridFragment {

    public BaseGridColumnNum1Fragment(CustomScrollViewPager csvp) {
        super(csvp);
    }

    @Override
    protected int getNumColumns() {
        return 1;
    }
}
