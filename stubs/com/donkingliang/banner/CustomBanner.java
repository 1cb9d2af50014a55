// Stand-in for com.donkingliang.banner.CustomBanner (served by no registry): a banner that shows one
// page at a time, made by a ViewCreator from a data list, turns to the next page on a timer and
// reports a click on a page with its position and item.
package com.donkingliang.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class CustomBanner<T> extends FrameLayout {

    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T data);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T data);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> pages;
    private int current;
    private long turningTime;
    private OnPageClickListener<T> onPageClickListener;

    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % getChildCount());
            handler.postDelayed(this, turningTime);
        }
    };

    public CustomBanner(Context context) {
        super(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> data) {
        removeAllViews();
        pages = data;
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            View page = creator.createView(getContext(), position);
            creator.updateUI(getContext(), page, position, data.get(position));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(position, pages.get(position));
                    }
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showPage(0);
        return this;
    }

    public CustomBanner<T> startTurning(long time) {
        turningTime = time;
        handler.removeCallbacks(turning);
        if (getChildCount() > 1) {
            handler.postDelayed(turning, time);
        }
        return this;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<T> listener) {
        onPageClickListener = listener;
        return this;
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
