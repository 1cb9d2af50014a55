/*
 * Lists invited friends from ShareFriendsListBean entries, showing a name, time, current earning
 * and expected earning on each row. Both earnings get the money_unit string appended, so an
 * earning of 5 shows as 5 followed by that unit. Taps on each row's action view go through the
 * adapter's onClick to an ItemInnerClickListener the host sets.
 */
package com.zf.fivegame.browser.ui.member.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.bean.ShareFriendsListBean;

import java.util.List;

public class ShareFriendsListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ShareFriendsListBean> bean_list;
    private BaseActivity mBaseActivity;
    /**
     * Holds the bean bound last; getView overwrites it each time.
     */
    private ShareFriendsListBean bean;
    private ItemInnerClickListener listener;
    public void setItemInnerClickListener(ItemInnerClickListener listener){
        this.listener=listener;
    }
    public ShareFriendsListAdapter(List<ShareFriendsListBean> bean_list, BaseActivity mBaseActivity) {
        this.bean_list=bean_list;
        this.mBaseActivity=mBaseActivity;
    }

    @Override
    public int getCount() {
        return bean_list.size();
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
            convertView= mBaseActivity.getLayoutInflater().inflate(R.layout.share_friend_list_item_layout,null);
        }else{
            Log.i("info:","有缓存，不需要重新生成"+position);
        }
        bean=bean_list.get(position);
        TextView v= (TextView) convertView.findViewById(R.id.share_friend_list_phone);
        // The name is written into the view with the phone id.
        v.setText(bean.getName());
        v=(TextView) convertView.findViewById(R.id.share_friend_list_date);
        v.setText(bean.getTime());
        v=(TextView) convertView.findViewById(R.id.share_friend_list_current_reward);
        v.setText(bean.getEarning()+mBaseActivity.getString(R.string.money_unit));
        v=(TextView) convertView.findViewById(R.id.share_friend_list_expected);
        v.setText(bean.getExpect()+mBaseActivity.getString(R.string.money_unit));
        v=(TextView) convertView.findViewById(R.id.share_friend_opt);
        // Unlike the text views, the action view gets no tag, so the listener receives only the
        // view and no data about its row.
        v.setOnClickListener(this);
        //给button设置内部点击事件
        return convertView;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_friend_opt:
                // setItemInnerClickListener must be called before any tap arrives.
                listener.onItemClick(v);
                break;
        }
    }
    public interface ItemInnerClickListener{
        void onItemClick(View v);
    }
}
