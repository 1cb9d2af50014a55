/*
 * Binds a list of DailyTaskBean entries to daily-task rows, each showing a title, reward amount,
 * description, action button and type label. getView inflates a row only when no recycled view is
 * given, then reads the bean at that position and picks the amount's text style and the icon from
 * its award type. Taps on the action button go through the adapter's own onClick to an
 * InnerItemOnclickListener the host registers, which receives the button with the task type as its
 * tag.
 */
package com.zf.fivegame.browser.ui.member.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.bean.DailyTaskBean;
import com.zf.fivegame.browser.ui.member.e.AwardType;

import java.util.List;

public class DailyTaskAdapter extends BaseAdapter implements View.OnClickListener {
    private BaseActivity mBaseActivity;
    private List<DailyTaskBean> daily_task_list;
    /**
     * Holds the bean of the row bound most recently; getView overwrites it on every call.
     */
    private DailyTaskBean bean;
    private InnerItemOnclickListener mListener;

    public DailyTaskAdapter(List<DailyTaskBean> daily_task_list, BaseActivity mBaseActivity) {
        this.daily_task_list=daily_task_list;
        this.mBaseActivity=mBaseActivity;
    }

    @Override
    public int getCount() {
        return daily_task_list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= mBaseActivity.getLayoutInflater().inflate(R.layout.task_daily_item,null);
        }else{
            Log.i("info:","有缓存，不需要重新生成"+position);
        }
        bean=daily_task_list.get(position);
        TextView v= (TextView) convertView.findViewById(R.id.task_daily_title);
        v.setText(bean.getTitle());
        ImageView red_pick_icon= (ImageView) convertView.findViewById(R.id.red_pick_icon);
        TextView money= (TextView) convertView.findViewById(R.id.task_daily_money);
        // award_type is used as an index into AwardType.values(), so it must lie between 0 and the
        // number of constants minus one; 0 selects the first declared constant, and a value equal
        // to the constant count throws ArrayIndexOutOfBoundsException.
        AwardType awardType= AwardType.values()[bean.getAward_type()];
        money.setText("+"+bean.getMoney());
        switch (awardType){
            case GOLD:
                // The one-argument setTextAppearance exists only from API 23 (M); older devices
                // need the overload that takes a Context.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    money.setTextAppearance(R.style.daily_task_right_list_gold_front);
                else
                    money.setTextAppearance(mBaseActivity, R.style.daily_task_right_list_gold_front);

                red_pick_icon.setImageResource(R.drawable.money_icon);
                break;
            case CASH:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    money.setTextAppearance(R.style.daily_task_right_list_cash_front);
                else
                    money.setTextAppearance(mBaseActivity, R.style.daily_task_right_list_cash_front);
                red_pick_icon.setImageResource(R.drawable.red_pick_icon);
                break;
        }
        v= (TextView) convertView.findViewById(R.id.task_daily_desc);
        v.setText(bean.getDesc());
        v= (TextView) convertView.findViewById(R.id.task_daily_sure_btn);
        v.setText(bean.getBtn());
        v.setOnClickListener(DailyTaskAdapter.this);
        // The tag carries the task type, so the listener can tell which task the tapped button
        // belongs to without knowing its position.
        v.setTag(bean.getType());
        v= (TextView) convertView.findViewById(R.id.task_daily_option_type);
        v.setText(bean.getType());

        return convertView;
    }
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener=listener;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.task_daily_sure_btn:
                // mListener must be set through setOnInnerItemOnClickListener before any button is
                // tapped.
                mListener.itemClick(v);
                break;
        }
    }
    public interface InnerItemOnclickListener{
        void itemClick(View v);
    }
}
