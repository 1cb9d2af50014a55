/*
 * Shows an income ranking screen with two tabs, weekly and total, each a ListView backed by a
 * RewardRandAdapter over a list of RewardRankBean rows. initView looks up the two tab layouts,
 * their line views and both lists, and registers this activity as the click listener. initData
 * then fills both lists and attaches the adapters, so it needs initView to have run first. Tapping
 * a tab shows its line and list and hides the other tab's.
 */
package com.zf.fivegame.browser.ui.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.adapter.RewardRandAdapter;
import com.zf.fivegame.browser.ui.member.bean.RewardRankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行版
 */
public class RewardRankActivity extends BaseActivity implements View.OnClickListener {

	private enum RankType {
		WEEK_RANK, TOTOL_RANK
	}

	private RankType rankType = RankType.WEEK_RANK;

	private TextView reward_rank_total_line;
	private TextView reward_rank_week_line;
	private ListView reward_rank_total_list_view;
	private ListView reward_rank_week_list_view;

	private RewardRandAdapter week_adapter;
	private RewardRandAdapter total_adapter;
	private List<RewardRankBean> week_list;
	private List<RewardRankBean> total_list;

	/**
	 * 获取标题名称
	 * 
	 * @return
	 */
	@Override
	protected String getTitleName() {
		return "收入排行版";
	}

	/**
	 * 刷新界面
	 */
	@Override
	public void refreshActivity() {

	}

	/**
	 * 初始化参数
	 */
	@Override
	protected void initParams() {

	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_reward_rank);
		((LinearLayout) findViewById(R.id.reward_rank_total)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.reward_rank_week)).setOnClickListener(this);
		reward_rank_week_line = (TextView) findViewById(R.id.reward_rank_week_line);
		reward_rank_total_line = (TextView) findViewById(R.id.reward_rank_total_line);
		reward_rank_week_list_view = (ListView) findViewById(R.id.reward_rank_week_list_view);
		reward_rank_total_list_view = (ListView) findViewById(R.id.reward_rank_total_list_view);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// Both lists exist before getDataList appends to them, and getMyAdapter then wraps these
		// same instances.
		week_list = new ArrayList<RewardRankBean>();
		total_list = new ArrayList<RewardRankBean>();
		getDataList();
		getMyAdapter();
	}

	private void getMyAdapter() {
		// Each list gets its adapter before the inherited setListViewHeight is called on it.
		week_adapter = new RewardRandAdapter(week_list, this);
		reward_rank_week_list_view.setAdapter(week_adapter);
		setListViewHeight(reward_rank_week_list_view);
		total_adapter = new RewardRandAdapter(total_list, this);
		reward_rank_total_list_view.setAdapter(total_adapter);
		setListViewHeight(reward_rank_total_list_view);
	}

	private void getDataList() {
		// Fills each list with ten rows ranked "0" to "9", nick names ending in the same index,
		// and the fixed values "2" for friend count and "10" for reward total.
		for (int i = 0; i < 10; i++) {
			RewardRankBean bean = new RewardRankBean();
			bean.setRank_no("" + i);
			bean.setNick_name("week_nick_name" + i);
			bean.setFriend_count("2");
			bean.setReward_total("10");
			week_list.add(bean);
		}

		for (int i = 0; i < 10; i++) {
			RewardRankBean bean = new RewardRankBean();
			bean.setRank_no("" + i);
			bean.setNick_name("total_nick_name" + i);
			bean.setFriend_count("2");
			bean.setReward_total("10");
			total_list.add(bean);
		}
	}

	private RewardRandAdapter getAdapter() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Only the two tab layouts registered in initView reach here. Each case makes its own line
		// and list VISIBLE and the other pair GONE, so exactly one tab's list shows after either
		// tap.
		switch (v.getId()) {
		case R.id.reward_rank_total:
			reward_rank_week_line.setVisibility(View.GONE);
			reward_rank_total_line.setVisibility(View.VISIBLE);
			reward_rank_week_list_view.setVisibility(View.GONE);
			reward_rank_total_list_view.setVisibility(View.VISIBLE);
			break;
		case R.id.reward_rank_week:
			reward_rank_week_line.setVisibility(View.VISIBLE);
			reward_rank_total_line.setVisibility(View.GONE);
			reward_rank_week_list_view.setVisibility(View.VISIBLE);
			reward_rank_total_list_view.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected CustomShareListener getUMShareListener() {
		return null;
	}

}
