/*
 * Abstract base for pager pages that builds each page's view once and keeps it. On the first
 * onCreateView it takes the host activity as a BaseActivity and makes a RequestUtils from it. Then
 * the subclass's initView builds the page, the page is registered with the pager at the subclass's
 * position, and loadData runs. Later calls return the cached view.
 */
package com.zf.fivegame.browser.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Stays null when the no-argument constructor is used, and then pager registration is skipped.
     */
    private CustomScrollViewPager csvp;

    private BaseActivity parent_activity;
    private RequestUtils request;
    private View rootView;

    public BaseFragment() {
    }

    public BaseFragment(CustomScrollViewPager csvp) {
        this.csvp = csvp;
    }

    public BaseActivity getParentActivity() {
        return parent_activity;
    }

    public RequestUtils getRequest() {
        return request;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is null only on the first call, so setup and loadData run once per instance
        // even if the fragment's view is requested again.
        if (rootView == null) {
            initParams();
            View view = initView(inflater, container, savedInstanceState);
            if (csvp != null) {
                csvp.setObjectForPosition(view, getPosition());
            }
            // Runs after initParams, so a subclass's loadData can rely on getRequest() and
            // getParentActivity() already being set.
            loadData();
            rootView = view;
        }

        return rootView;
    }

    /**
     * 初始化一些变量
     */
    private void initParams() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        parent_activity = (BaseActivity) getActivity();
        request = new RequestUtils(parent_activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
        }

    }


    /**
     * 初始化基本控件
     */
    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 返回可滑动的视图
     */
    public abstract View getSlidableView();

    /**
     * 显示Fragment页面的UI的position
     */
    public abstract int getPosition();

    /**
     * 页面标题信息
     */
    public abstract String getPageTitle();

}
