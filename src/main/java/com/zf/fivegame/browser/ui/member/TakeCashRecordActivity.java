/*
 * Shows the withdrawal records as two tabs, each hosting a fragment. initView sets up the
 * FragmentTabHost and adds one tab per index of the parallel class and label arrays, using an
 * inflated label view, then selects the first tab. updateTab recolors the labels so the current
 * tab uses the highlight color and the rest are black; it runs once at start and again on each tab
 * change.
 */
package com.zf.fivegame.browser.ui.member;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.fragment.record.AllOrderRecordFragment;
import com.zf.fivegame.browser.fragment.record.WaitOrderRecordFragment;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;

/**
 * 提现记录界面
 *
 * @ClassName TakeCashRecordActivity
 */
public class TakeCashRecordActivity extends BaseActivity {

    private FragmentTabHost mTabHost = null;
    // 定义 arrayFragment 数组存放fragment
    private Class[] mFragmentArray = {AllOrderRecordFragment.class, WaitOrderRecordFragment.class};
    // 定义 mTextArray数组存放文字
    private String[] mTextArray = {"全部订单", "待审核"};

    private LayoutInflater mLayoutInflater;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_take_money_record);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);


        // setup must come before addTab; the selected tab's fragment is placed in
        // take_money_real_content.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.take_money_real_content);
        mTabHost.getTabWidget().setDividerDrawable(null);
        int count = mFragmentArray.length;
        for (int i = 0; i < count; i++) {
            // The label text doubles as the tab tag, which is how
            // setCurrentTabByTag(mTextArray[0]) below finds the first tab.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i])
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
            mTabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(android.R.color.white);
        }
        //注册事件
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                mTabHost.setCurrentTabByTag(tabId);
                updateTab(mTabHost);
            }
        });

        mTabHost.setCurrentTabByTag(mTextArray[0]);

        updateTab(mTabHost);
    }

    @SuppressLint("ResourceAsColor")
    private void updateTab(final FragmentTabHost tabHost) {
        // Walks every tab's indicator and compares its index with the current tab to choose the
        // text color.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.take_money_tab_tv);
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(getResources().getColor(
                        R.color.take_money_record_title_button));
            } else {
                tv.setTextColor(getResources().getColor(android.R.color.black));
            }
        }

    }

    /**
     * Inflates one tab label and pre-colors the first as selected, so it is highlighted before
     * updateTab runs.
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.take_money_tab_layout, null);

        TextView tv = (TextView) view.findViewById(R.id.take_money_tab_tv);
        tv.setText(mTextArray[index]);
        //第一个tab默认选中
        if (index == 0) {
            tv.setTextColor(getResources().getColor(R.color.take_money_record_title_button));
        } else {
            tv.setTextColor(getResources().getColor(android.R.color.black));
        }
        return view;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseActivity.CustomShareListener getUMShareListener() {
        return null;
    }

    @Override
    protected String getTitleName() {
        return "兑换列表";
    }

    @Override
    public void refreshActivity() {

    }

}
