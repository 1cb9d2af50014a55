/*
 * Lets a list sit inside a scroll view by measuring every row instead of one screen; onMeasure and
 * onLayout set and clear the public isOnMeasure flag around each measure pass.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView twin of HomeGridView: measures to its full content height, or to a taller height set on
 * it, and isOnMeasure is true from onMeasure until the next onLayout.
 */
public class MyListView extends ListView {

    public boolean isOnMeasure = false;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // Shifting right by 2 keeps the size within the bits a MeasureSpec holds beside its mode,
        // so AT_MOST with this size makes ListView measure all its rows; MATCH_PARENT and
        // WRAP_CONTENT are negative, so then the measured height wins.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        // A height set through BaseActivity.setListViewHeight wins where it is taller than the rows.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), getLayoutParams().height));
    }

    /**
     * AbsListView rebinds every row after a resize, and MoreWebsiteListAdapter binds a row closed,
     * so the rows are kept as they are.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
