/*
 * Lists reward-ranking rows from RewardRankBean entries, writing the rank number, nickname, friend
 * count and total reward into four text views. A row is inflated only when no recycled view is
 * given, and its text views are found again on every bind.
 */
package com.zf.fivegame.browser.ui.member.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.bean.RewardRankBean;

import java.util.List;

public class RewardRandAdapter extends BaseAdapter {
    private BaseActivity mBaseActivity;
    private List<RewardRankBean> reward_rank_list;
    /**
     * Holds the bean bound last; getView overwrites it on each call.
     */
    private RewardRankBean bean;

    public RewardRandAdapter(List<RewardRankBean> reward_rank_list, BaseActivity mBaseActivity) {
        this.reward_rank_list=reward_rank_list;
        this.mBaseActivity=mBaseActivity;
    }

    @Override
    public int getCount() {
        return reward_rank_list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= mBaseActivity.getLayoutInflater().inflate(R.layout.reward_rank_listview_item,null);
        }else{
            Log.i("info:","有缓存，不需要重新生成"+position);
        }
        // The constructor keeps the caller's list itself, so getCount and this lookup both follow
        // later changes to that list.
        bean=reward_rank_list.get(position);
        TextView v= (TextView) convertView.findViewById(R.id.reward_rank_no);
        v.setText(bean.getRank_no());
        v=(TextView) convertView.findViewById(R.id.reward_rank_nickname);
        v.setText(bean.getNick_name());
        v=(TextView) convertView.findViewById(R.id.reward_rank_friend_count);
        v.setText(bean.getFriend_count());
        v=(TextView) convertView.findViewById(R.id.reward_rank_total_income);
        v.setText(bean.getReward_total());

        return convertView;
    }
}
