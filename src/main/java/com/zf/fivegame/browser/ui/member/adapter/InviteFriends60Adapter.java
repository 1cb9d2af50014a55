/*
 * Shows invite-reward rows built from InviteFriendBean entries, each with a title, description and
 * a status line. A row view is inflated only when none is recycled, and every child view is looked
 * up again on each bind since no holder is kept. The bean's status alone decides the icon, the
 * summary text and its color.
 */
package com.zf.fivegame.browser.ui.member.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.bean.InviteFriendBean;

import java.util.List;

public class InviteFriends60Adapter extends BaseAdapter {
    private List<InviteFriendBean> bean_list;
    private BaseActivity mBaseActivity;
    /**
     * Holds the bean bound last; overwritten on every getView call.
     */
    private InviteFriendBean bean;
    public InviteFriends60Adapter(List<InviteFriendBean> bean_list, BaseActivity mBaseActivity) {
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
            convertView= mBaseActivity.getLayoutInflater().inflate(R.layout.share_invite_friend_60_list_item,null);
        }else{
            Log.i("info:","有缓存，不需要重新生成"+position);
        }
        bean=bean_list.get(position);
        TextView textView= (TextView) convertView.findViewById(R.id.invite_title);
        textView.setText(bean.getTitle());
        textView= (TextView) convertView.findViewById(R.id.invite_desc);
        textView.setText(bean.getDesc());
        //设置状态
        TextView invite_status_txt= (TextView) convertView.findViewById(R.id.invite_status_summary);
        ImageView iconView= (ImageView) convertView.findViewById(R.id.invite_status_icon);
        // Status 0 gets the grey icon, the first summary string and the common color; any other
        // value, such as 1 or -1, gets the red icon, the second string and the cash color.
        if(bean.getStatus()==0){
            iconView.setImageResource(R.drawable.huise_red_pick_icon);
            invite_status_txt.setText(mBaseActivity.getString(R.string.share_invite_wdb_summary));
            // The color id is resolved to an ARGB value first, because setTextColor expects a
            // color value rather than a resource id.
            invite_status_txt.setTextColor(mBaseActivity.getResources().getColor(R.color.share_friend_common_color));
        }else{
            iconView.setImageResource(R.drawable.red_pick_icon);
            invite_status_txt.setText(mBaseActivity.getString(R.string.share_invite_db_summary));
            invite_status_txt.setTextColor(mBaseActivity.getResources().getColor(R.color.share_allow_take_cash_color));
        }
        return convertView;
    }
}
