/*
 * Builds a shared refreshable grid page from one layout, for subclasses that hold a paged list of
 * items. On the first onCreateView it sets up the host activity and request helper, then wires the
 * layout's parts. A pull-to-refresh goes to the subclass's onLayoutRefresh, and a scroll that
 * reaches load-more goes through loadMore to onLayoutLoadMore. If the network is down, it shows an
 * empty panel instead of calling loadData, and reloadPanel later restores the grid and loads once
 * the network is back. It also keeps a data list and a current page number that subclasses read
 * and change.
 */
package com.zf.fivegame.browser.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.cust.DSRefView;
import com.zf.fivegame.browser.cust.LoadMoreListener;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;
import com.zf.fivegame.browser.ui.myview.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有ViewPager的fragment基类
 */
public abstract class HomeBaseFragment<T> extends Fragment {


    /**
     * Container that is given the grid as its slideable view; getSlidableView returns it and
     * setAllowScroll passes through to it.
     */
    private DSRefView layout;
    private HomeGridView listView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout content_layout;
    private LinearLayout empty_content_layout;

    private CustomScrollViewPager csvp;

    private LoadMoreListener loadMoreListener;
    private View mFooterView;
    /**
     * Starts empty; setDataList swaps the reference, so after setDataList(null) clearDataList does
     * nothing.
     */
    private List<T> dataList = new ArrayList<>();
    /**
     * Starts at 1; this class never changes it, only subclasses do, through the setter.
     */
    private int mCurrentPagerNum = 1;

    public void clearDataList() {
        // Skips the clear when the list is null or already empty.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public int getmCurrentPagerNum() {
        return mCurrentPagerNum;
    }

    public void setmCurrentPagerNum(int mCurrentPagerNum) {
        this.mCurrentPagerNum = mCurrentPagerNum;
    }

    private BaseActivity parent_activity;
    private RequestUtils request;
    private View rootView;

    /**
     * The only constructor; csvp must not be null, because onCreateView uses it without a check.
     */
    public HomeBaseFragment(CustomScrollViewPager csvp) {
        this.csvp = csvp;
    }

    public BaseActivity getParentActivity() {
        return parent_activity;
    }

    public RequestUtils getRequest() {
        return request;
    }

    public HomeGridView getListView() {
        return listView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the page only the first time; later calls just log and return the cached view.
        if (rootView == null) {
            initParams();
            View view = inflater.inflate(R.layout.fragment_cartoon, null);
            // Registers the inflated page layout with the pager, not the view that initView
            // returns.
            csvp.setObjectForPosition(view, getPosition());
            refreshLayout = view.findViewById(R.id.refreshLayout);
            // The swipe must be dragged 200 before a refresh starts.
            refreshLayout.setDistanceToTriggerSync(200);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onLayoutRefresh(refreshLayout);
                }
            });
            layout = view.findViewById(R.id.layout);
            listView = layout.findViewById(R.id.listView);
            listView.setNumColumns(getGridViewNumColumn());
            listView.setFrereshLayout(refreshLayout);
            layout.setSlideableView(listView);
            // The listener gets the refresh layout and a callback; whenever it runs the callback,
            // loadMore shows the footer and asks the subclass for the next page.
            loadMoreListener = new LoadMoreListener(refreshLayout, new LoadMoreListener.LoadMoreCallBack() {
                @Override
                public void execute() {
                    loadMore();
                }
            });
            listView.setOnScrollListener(loadMoreListener);
            mFooterView = layout.findViewById(R.id.footer_load_more_view);
            empty_content_layout = view.findViewById(R.id.empty_content_layout);
            // The footer stays hidden until loadMore first animates it in.
            mFooterView.setVisibility(View.GONE);
            // The subclass gets the inflated page to fill; what it returns becomes rootView, so it
            // should be that page or a view that contains it.
            View contentView = initView(inflater, container, savedInstanceState, view);
            // When offline, loadData is skipped, the grid is hidden and the empty panel is shown;
            // reloadPanel undoes this later.
            if (request.isNetworkStatus()) {
                loadData();
            } else {
                empty_content_layout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            rootView = contentView;
        } else {
            Log.i("HomeBaseFragment", "rootView not null");
        }

        return rootView;
    }

    public interface IUpdateUIFromFragment {
        void updateUIFromFragment();
    }

    /**
     * layout is set only in onCreateView, so calling this before the view exists throws
     * NullPointerException.
     */
    public void setAllowScroll(boolean b) {
        layout.setAllowScroll(b);
    }

    /**
     * 初始化一些变量
     */
    private void initParams() {
        parent_activity = (BaseActivity) getActivity();
        request = new RequestUtils(parent_activity);
    }

    public void loadMore() {
        // Slides the footer to translationY 0 over 300 ms and makes it visible as the animation
        // starts.
        mFooterView.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mFooterView.setVisibility(View.VISIBLE);
                    }
                }).start();
        rootView.invalidate();
        // Passes null, so a subclass's onLayoutLoadMore must not use its refreshLayout argument
        // when it is called from here.
        onLayoutLoadMore(null);
    }


    /**
     * 初始化基本控件
     */
    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 返回可滑动的视图
     */
    public View getSlidableView() {
        return layout;
    }

    /**
     * 显示Fragment页面的UI的position
     */
    public abstract int getPosition();

    /**
     * 页面标题信息
     */
    public abstract String getPageTitle();

    /**
     * 返回GridView的列数
     */
    public abstract int getGridViewNumColumn();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
        }

    }

    /**
     * 显示正常的加载的UI页面
     */
    public void showContentPanel() {
        // Does nothing before onCreateView has created the grid.
        if (listView == null)
            return;
        // Switches only when the grid is hidden, which happens after the offline empty panel was
        // shown.
        if (listView.getVisibility() == View.GONE) {
            empty_content_layout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 空UI界面的重置
     */
    public void reloadPanel() {
        if(listView == null)
            return;
        // Reloads only when online and the grid is hidden, so repeated calls while content is
        // showing do not fetch again.
        if (request.isNetworkStatus()) {
            if (listView.getVisibility() == View.GONE) {
                empty_content_layout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                loadData();
            }
        }
    }

    /**
     * 子类要重写Layout刷新的方法
     */
    protected abstract void onLayoutRefresh(SwipeRefreshLayout refreshLayout);

    /**
     * 子类要重写Layout加载更多的方法
     */
    protected abstract void onLayoutLoadMore(SwipeRefreshLayout refreshLayout);
}
