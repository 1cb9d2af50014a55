/*
 * Lets a ViewPager inside a scrolling parent take a real height. Pages register their views by
 * position, resetHeight records which view to follow and requests a new layout, and onMeasure
 * sizes the pager to that view.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager that takes the height of one page's registered view, so it can sit inside a
 * ScrollView. Pages register their root view with setObjectForPosition; resetHeight picks the page
 * whose height the pager follows.
 */
public class CustomScrollViewPager extends ViewPager {

    private SparseArray<View> pageViews = new SparseArray<>();
    private int heightPosition = 0;

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void resetHeight(int position) {
        heightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = pageViews.get(heightPosition);
        if (view != null) {
            // Measuring with an unspecified height makes the view report its full content height,
            // which then sets the pager's height exactly; with no view at that position the
            // parent's spec is used as given.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
