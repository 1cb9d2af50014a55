/*
 * Lists friends from ShareAwakeFriendBean entries, each row showing a name and phone number plus
 * an action view. The adapter itself listens for taps on that action view and passes them on to an
 * ItemInnerClickListener set by the host. The phone number is stored as the action view's tag, so
 * the listener can tell which friend was chosen from the view alone.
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
import com.zf.fivegame.browser.ui.member.bean.ShareAwakeFriendBean;

import java.util.List;

public class ShareAwakeFriendsListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ShareAwakeFriendBean> bean_list;
    private BaseActivity mBaseActivity;
    /**
     * Holds the bean bound last, replaced on every getView call.
     */
    private ShareAwakeFriendBean bean;
    private ItemInnerClickListener listener;
    public void setItemInnerClickListener(ItemInnerClickListener listener){
        this.listener=listener;
    }
    public ShareAwakeFriendsListAdapter(List<ShareAwakeFriendBean> bean_list, BaseActivity mBaseActivity) {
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
            convertView= mBaseActivity.getLayoutInflater().inflate(R.layout.share_awake_friend_list_item_layout,null);
        }else{
            Log.i("info:","有缓存，不需要重新生成"+position);
        }
        bean=bean_list.get(position);
        TextView v= (TextView) convertView.findViewById(R.id.share_awake_friend_list_nickname);
        v.setText(bean.getName());
        v=(TextView) convertView.findViewById(R.id.share_awake_list_phone);
        v.setText(bean.getPhone());
        v=(TextView) convertView.findViewById(R.id.share_awake_opt);
        v.setOnClickListener(this);
        // Recycled rows get their tag reset here, so a tapped view always carries the phone of the
        // row it currently shows.
        v.setTag(bean.getPhone());
        //给button设置内部点击事件
        return convertView;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_awake_opt:
                // setItemInnerClickListener must be called before any tap reaches here.
                listener.onItemClick(v);
                break;
        }
    }
    public interface ItemInnerClickListener{
        void onItemClick(View v);
    }
}
