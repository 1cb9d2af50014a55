/*
 * Each helper view is optional and is set after construction. With no title or inner view it
 * intercepts like a plain ScrollView, with no fading views nothing fades, and with no listener
 * scroll changes go unreported. The horizontal flag is cleared on every touch down.
 */
package com.zf.fivegame.browser.ui.myview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Outer scroll view of the home page. It reports every scroll change to its listener, so the
 * activity can pin the tab strip, fades the fading view out over the height of the fading-height
 * view, and leaves vertical moves to the inner scrollable view once the title view is scrolled away
 * and the inner view can still scroll. A horizontal drag (a pager swipe) is left to the children
 * until the next touch down or setScrollDirection(false).
 */
public class HoldTabScrollView extends ScrollView {

    public interface OnHoldTabScrollViewScrollChanged {
        void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnHoldTabScrollViewScrollChanged listener;
    private View titleView;
    private View fadingView;
    private View fadingHeightView;
    private View innerScrollableView;
    private boolean horizontalScroll = false;
    private float downX;
    private float downY;
    private int touchSlop;

    public HoldTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnObservableScrollViewScrollChanged(OnHoldTabScrollViewScrollChanged listener) {
        this.listener = listener;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public void setFadingView(View fadingView) {
        this.fadingView = fadingView;
    }

    public void setFadingHeightView(View fadingHeightView) {
        this.fadingHeightView = fadingHeightView;
    }

    public void setContentInnerScrollableView(View view) {
        this.innerScrollableView = view;
    }

    public void setScrollDirection(boolean horizontal) {
        this.horizontalScroll = horizontal;
    }

    /**
     * Scrolls vertically to y over the given number of milliseconds (the page never scrolls
     * sideways, so x is not used).
     */
    public void smoothScrollToSlow(int x, int y, int duration) {
        // Animating the scrollY property calls setScrollY on every frame, which runs
        // onScrollChanged, so the fade and the listener follow the animation.
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y).setDuration(duration).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Each gesture starts as not horizontal, so an earlier swipe does not keep blocking
            // vertical scrolling.
            horizontalScroll = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // dy keeps its sign: a negative value means the finger moved up, so the content would
            // scroll down and the inner view is asked whether it can scroll down (1).
            float dy = ev.getY() - downY;
            // A move counts as horizontal only when it passes the touch slop and is wider than it
            // is tall; dx 20 against dy 10 with slop 8 is horizontal, and it stays so for the rest
            // of the gesture.
            if (dx > touchSlop && dx > Math.abs(dy)) {
                horizontalScroll = true;
            }
            if (horizontalScroll) {
                return false;
            }
            // Declining to intercept leaves the move to the child once the page has scrolled at
            // least the title's height and the inner view still has room in that direction.
            if (innerScrollableView != null && titleView != null && getScrollY() >= titleView.getHeight()
                    && innerScrollableView.canScrollVertically(dy < 0 ? 1 : -1)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fadingView != null && fadingHeightView != null && fadingHeightView.getHeight() > 0) {
            // Alpha falls linearly and stops at 0: with a fading height of 200, a scroll of 50
            // gives 0.75 and a scroll of 200 or more gives 0.
            fadingView.setAlpha(Math.max(0f, 1f - (float) t / fadingHeightView.getHeight()));
        }
        if (listener != null) {
            listener.onObservableScrollViewScrollChanged(l, t, oldl, oldt);
        }
    }
}
