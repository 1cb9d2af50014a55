/*
 * Adds nothing to Scroller; it passes the context through and keeps Scroller's default
 * interpolator and duration.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller for the home ViewPager. The home screens only construct it.
 */
public class ViewPagerScroller extends Scroller {

    public ViewPagerScroller(Context context) {
        super(context);
    }
}
