/*
 * Turns a scroll that stops at the end of a list or grid into a load-more request. It checks the
 * SwipeRefreshLayout so that a refresh and a load-more never start together.
 */
package com.zf.fivegame.browser.cust;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

/**
 * Calls back to load more when the list comes to rest with its last item showing, unless a
 * refresh is running.
 */
public class LoadMoreListener implements AbsListView.OnScrollListener {

    public interface LoadMoreCallBack {
        void execute();
    }

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreCallBack callBack;

    public LoadMoreListener(SwipeRefreshLayout refreshLayout, LoadMoreCallBack callBack) {
        this.refreshLayout = refreshLayout;
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On an empty list the last visible position is -1 and count - 1 is also -1, so without
        // the count check an empty list would start a load. The callback fires again at every stop
        // at the end, so it must ignore calls while a load is running.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1 && !refreshLayout.isRefreshing()) {
            callBack.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
