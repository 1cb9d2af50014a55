// Stand-in for com.donkingliang.banner.CustomBanner (served by no registry): a banner whose ViewPager
// holds one page per item, made by a ViewCreator, turns to the next page on a timer and reports a
// click on a page with its position and item.
package com.donkingliang.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
    private final ViewPager pager = new ViewPager(getContext());
    private List<T> pages;
    private long turningTime;
    private OnPageClickListener<T> onPageClickListener;

    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            // After the last page this jumps straight back to page 0, while the real CustomBanner
            // keeps turning through an endless loop of pages.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            handler.postDelayed(this, turningTime);
        }
    };

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the pager is added, so no page indicator is drawn, unlike the real CustomBanner,
        // which shows one.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CustomBanner<T> setPages(final ViewCreator<T> creator, List<T> data) {
        pages = data;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = creator.createView(getContext(), position);
                creator.updateUI(getContext(), page, position, pages.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageClickListener.onPageClick(position, pages.get(position));
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public CustomBanner<T> startTurning(long time) {
        turningTime = time;
        handler.removeCallbacks(turning);
        if (pages.size() > 1) {
            handler.postDelayed(turning, time);
        }
        return this;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<T> listener) {
        onPageClickListener = listener;
        return this;
    }
}
