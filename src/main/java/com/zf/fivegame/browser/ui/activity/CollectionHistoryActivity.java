/*
 * Shows two pages, a collection list and a history list, in a ViewPager whose tabs come from a
 * linked TabLayout. initParams creates the fragment list, and initView fills it before building
 * the adapter, so the list has to exist by the time initView runs. Each fragment receives its
 * tab's title in its arguments under the key "title". The pages appear in the order they are
 * added, collection first and history second.
 */
package com.zf.fivegame.browser.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.zf.fivegame.browser.CollectionTabsFragmentPagerAdapter;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.fragment.BaseFragment;
import com.zf.fivegame.browser.fragment.collhis.CollectionFragment;
import com.zf.fivegame.browser.fragment.collhis.HistoryFragment;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionHistoryActivity extends BaseActivity {

	private CollectionFragment collectionFragment;
	private HistoryFragment historyFragment;

	/**
	 * Index 0 titles the collection page and index 1 the history page, and initView relies on this
	 * order.
	 */
	private String[] titles = {"书签", "历史"};
	/**
	 * Nothing in this class changes position, so the screen title is always titles[0].
	 */
	private int position = 0;
	
	private TabLayout collection_history_tabs_layout;
	private ViewPager viewpager;
	
	private CollectionTabsFragmentPagerAdapter pagerAdapter;
	private List<BaseFragment> fragmentList;
	
	@Override
	protected String getTitleName() {
		return titles[position];
	}

	@Override
	protected void initParams() {
		fragmentList = new ArrayList<BaseFragment>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_collection_history);

		collection_history_tabs_layout = (TabLayout) findViewById(R.id.collection_history_tabs_layout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		
		// 收藏tab
		Bundle collectionBundle = new Bundle();
		// The fragment reads its title from the arguments Bundle under the key "title".
		collectionBundle.putString("title", titles[0]);
		collectionFragment = new CollectionFragment();
		collectionFragment.setArguments(collectionBundle);
		fragmentList.add(collectionFragment);

		// 历史tab
		Bundle historyBundle = new Bundle();
		historyBundle.putString("title", titles[1]);
		historyFragment = new HistoryFragment();
		historyFragment.setArguments(historyBundle);
		fragmentList.add(historyFragment);

		// 初始化Adapter
		pagerAdapter = new CollectionTabsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		// The adapter is attached before setupWithViewPager so that the TabLayout has pages to
		// build its tabs from.
		viewpager.setAdapter(pagerAdapter);

		// tab和ViewPager关联上
		collection_history_tabs_layout.setupWithViewPager(viewpager);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected CustomShareListener getUMShareListener() {
		return null;
	}

	@Override
	public void refreshActivity() {
		
	}
}
