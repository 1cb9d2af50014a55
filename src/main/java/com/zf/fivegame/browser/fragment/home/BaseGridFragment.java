/*
 * Builds its page in code. initView creates a HomeGridView, sets its column count from
 * getNumColumns and passes it through initSubView, whose return value becomes the fragment's view.
 * The same grid is given to subclasses to fill and to the pager as the slidable view.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zf.fivegame.browser.fragment.BaseFragment;
import com.zf.fivegame.browser.fragment.HomeBaseFragment;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;
import com.zf.fivegame.browser.ui.myview.HomeGridView;

import org.json.JSONObject;

/**
 * Home tab whose page is one full-height grid (two columns here); subclasses fill it through
 * getGridView() in loadData.
 */
@SuppressLint("ValidFragment")
public abstract class BaseGridFragment extends BaseFragment {

    private HomeGridView gridView;

    public BaseGridFragment(CustomScrollViewPager csvp) {
        super(csvp);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gridView = new HomeGridView(inflater.getContext());
        // getNumColumns runs before initSubView, so an override must not rely on views that
        // initSubView creates.
        gridView.setNumColumns(getNumColumns());
        return initSubView(gridView);
    }

    protected int getNumColumns() {
        return 2;
    }

    /**
     * Lets a subclass set up or wrap the page view; the default returns it unchanged.
     */
    protected View initSubView(View convertView) {
        return convertView;
    }

    public GridView getGridView() {
        // Null until initView has run.
        return gridView;
    }

    @Override
    public View getSlidableView() {
        return gridView;
    }

    /**
     * Shows the home screen's network-error bar when a reply reports a transport failure (errno -1).
     */
    protected void checkNetworkError(JSONObject result) {
        // optInt gives 0 when errno is missing, so only an explicit -1 shows the bar. The host
        // activity must implement IUpdateUIFromFragment, or the cast throws.
        if (result.optInt("errno") == -1) {
            ((HomeBaseFragment.IUpdateUIFromFragment) getParentActivity()).updateUIFromFragment();
        }
    }
}
