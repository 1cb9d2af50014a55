/*
 * Fills a grid of cash-out amounts for TakeCashActivity from TakeCashBean entries, with one cell
 * selected at a time. getSimpleView is called by HomeBaseAdapter with a flag for recycled views.
 * It writes the tip texts and amount, highlights the cell at selectorPosition and tells the
 * activity which tag view belongs to that cell. changeState moves the selection and redraws every
 * cell, so the highlight and the activity's selected view follow the latest choice.
 */
package com.zf.fivegame.browser.ui.member.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.member.TakeCashActivity;
import com.zf.fivegame.browser.ui.member.bean.TakeCashBean;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;

import java.util.List;

public class TakeCashAdapter extends HomeBaseAdapter{
    private TakeCashBean bean;
    private ViewHolder holder;
    /**
     * Starts at 0, so the first amount is selected before any change; changeState is the only
     * writer.
     */
    private int selectorPosition=0;
    private AbsListView.LayoutParams itemParams;
    private int itemHeight;
    private int itemWidth;

    public TakeCashAdapter(BaseActivity activity, List<TakeCashBean> beanList, int layoutId) {
        super(activity, beanList, layoutId);
        holder=new ViewHolder();
    }

    @Override
    protected View getSimpleView(int position, View convertView, ViewGroup parent,boolean isReuse) {
        TextView take_cash_value= (TextView) convertView.findViewById(R.id.take_cash_value);
        TextView take_cash_value_tag= (TextView) convertView.findViewById(R.id.take_cash_value_tag);
        TextView take_cash_tip= (TextView) convertView.findViewById(R.id.take_cash_tip);
        TextView take_cash_tip_title= (TextView) convertView.findViewById(R.id.take_cash_tip_title);
        RelativeLayout take_cash_grid_item_layout= (RelativeLayout) convertView.findViewById(R.id.take_cash_grid_item_layout);
        if (isReuse){
            holder= (ViewHolder) convertView.getTag();
        }
        bean=(TakeCashBean) getBeanList().get(position);
        take_cash_tip.setText(bean.getTip());
        take_cash_tip_title.setText(bean.getTip_title());
        take_cash_value.setText(bean.getMoney()+getActivity().getString(R.string.money_unit));
        // The amount's tag keeps the raw money value without the unit, e.g. 10 rather than 10
        // followed by the unit text.
        take_cash_value.setTag(bean.getMoney());
        // The cast to TakeCashActivity on the selected branch means this adapter must be hosted by
        // that activity, or a ClassCastException follows.
        if(selectorPosition==position){
            take_cash_value.setBackgroundResource(R.drawable.take_cash_click_bg);
            ((TakeCashActivity)getActivity()).setSelectView(take_cash_value_tag);
        }else{
            take_cash_value.setBackgroundResource(R.drawable.take_cash_normal_bg);
        }
        // Type 0 hides the tag view with GONE, freeing its space; any other type shows the bean's
        // tag text.
        if(bean.getType()!=0) {
            take_cash_value_tag.setText(bean.getTag());
            take_cash_value_tag.setVisibility(View.VISIBLE);
        }else{
            take_cash_value_tag.setVisibility(View.GONE);
        }
        // The type is stored on the tag view even when it is hidden, so whoever receives it
        // through setSelectView can read it.
        take_cash_value_tag.setTag(bean.getType());

        return convertView;
    }

    public void changeState(int position){
        selectorPosition=position;
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return holder;
    }

    private static class ViewHolder extends BaseViewHolder{
        private TextView take_cash_value;
        private TextView take_cash_value_tag;
        private TextView take_cash_tip;
        private TextView take_cash_tip_title;
        private RelativeLayout take_cash_grid_item_layout;
    }
}
