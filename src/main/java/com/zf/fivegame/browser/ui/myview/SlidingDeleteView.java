/*
 * Works as a horizontal scroll view with one child wider than itself, the overflow being the
 * delete button. Touches are ignored until setEnable(true). The listener hears each down or move
 * and the open or shut result of each release.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Row that slides left to show the delete button placed after its content. On release it snaps
 * open when more than half of the button is showing, otherwise shut, and tells the listener.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    public interface OnDeleteViewStateChangedListener {
        void onVisible();

        void onGone();

        void onDownOrMove();
    }

    private boolean enable = false;
    private OnDeleteViewStateChangedListener listener;

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnDeleteViewStateChangedListener(OnDeleteViewStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, it neither intercepts nor handles touches, which lets them reach the
        // parent and children unchanged.
        return enable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The button width is how far the child overflows: a child 500 wide in a 400-wide row
            // gives 100, so a release at scrollX 60 opens (120 > 100) and one at 50 shuts.
            int deleteWidth = getChildAt(0).getWidth() - getWidth();
            boolean open = getScrollX() * 2 > deleteWidth;
            smoothScrollTo(open ? deleteWidth : 0, 0);
            if (listener != null) {
                if (open) {
                    listener.onVisible();
                } else {
                    listener.onGone();
                }
            }
        } else if (listener != null) {
            listener.onDownOrMove();
        }
        return handled;
    }
}
