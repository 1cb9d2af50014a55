/*
 * Shows invite rows from InviteFriendBean entries, each with a title, description and a status
 * icon. A ViewHolder stored in the row's tag keeps the three child views found at inflation, so
 * recycled rows skip the lookups. Status 0 shows the grey icon and any other value shows the red
 * one.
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

public class InviteFriends8Adapter extends BaseAdapter {
    private List<InviteFriendBean> bean_list;
    private BaseActivity mBaseActivity;
    private InviteFriendBean bean;
    /**
     * Points to the holder of the row bound last; getView reassigns it before use on every call.
     */
    private ViewHolder holder;
    public InviteFriends8Adapter(List<InviteFriendBean> bean_list, BaseActivity mBaseActivity) {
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
            holder=new ViewHolder();
            convertView= mBaseActivity.getLayoutInflater().inflate(R.layout.share_invite_friend_8_list_item,null);
            holder.invite_title= (TextView) convertView.findViewById(R.id.invite_title);
            holder.invite_desc= (TextView) convertView.findViewById(R.id.invite_desc);
            holder.invite_status= (ImageView) convertView.findViewById(R.id.invite_status);
            convertView.setTag(holder);
        }else{
            // A recycled view reaching here must come from this adapter, since only the inflation
            // branch sets a ViewHolder tag.
            holder= (ViewHolder) convertView.getTag();
        }
        bean=bean_list.get(position);
        holder.invite_title.setText(bean.getTitle());
        holder.invite_desc.setText(bean.getDesc());
        if(bean.getStatus()==0){
            holder.invite_status.setImageResource(R.drawable.huise_red_pick_icon);
        }else{
            holder.invite_status.setImageResource(R.drawable.red_pick_icon);
        }
        Log.i("Invite8adapter",position+"");
        return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than once per
     * bind.
     */
    private static class ViewHolder {
        private TextView invite_title;
        private TextView invite_desc;
        private ImageView invite_status;
    }
}
