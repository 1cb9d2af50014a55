/*
 * Turns scrolling of a child view on and off by taking its drag gestures. With
 * setAllowScroll(false) this layout claims every move. Nothing is blocked until setSlideableView
 * has been given a view.
 */
package com.zf.fivegame.browser.cust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Container of the old home tabs' grid and load-more footer. While scrolling is not allowed it
 * takes the moves away from its slideable view, so that view does not scroll.
 */
public class DSRefView extends LinearLayout {

    private View slideableView;
    private boolean allowScroll = true;

    public DSRefView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideableView(View slideableView) {
        this.slideableView = slideableView;
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN and UP still reach the child, so taps keep working. Once true is returned, the
        // child gets ACTION_CANCEL and the rest of the gesture stays with this layout.
        if (!allowScroll && slideableView != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
