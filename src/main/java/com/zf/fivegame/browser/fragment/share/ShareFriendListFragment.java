/*
 * Fragment that shows the friends returned by getFriends, or an empty state with an invite button
 * when there are none or the request fails. onCreateView casts the host to ShareActivity, wires
 * and restyles the button and starts loadData; the reply either fills the list through
 * ShareFriendsListAdapter or calls hideContent. Both the row action and the empty-state button ask
 * the host for an INVITE link with its shareCenterCB, so the host has to be a ShareActivity.
 */
package com.zf.fivegame.browser.fragment.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.ui.member.adapter.ShareFriendsListAdapter;
import com.zf.fivegame.browser.ui.member.bean.ShareFriendsListBean;
import com.zf.fivegame.browser.ui.member.e.ShareType;
import com.zf.fivegame.browser.ui.myview.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 好友列表fragment
 */

public class ShareFriendListFragment extends Fragment {
    private ShareActivity activity;

    private LinearLayout share_friend_content_layout, share_friend_empty_content_layout;
    private MyListView listView;
    private ImageView share_empty_img;
    private TextView share_btn;

    /**
     * Ignores which row was tapped: every row triggers the same INVITE request as the empty-state
     * button. The activity field is read at tap time, after onCreateView has assigned it.
     */
    private ShareFriendsListAdapter.ItemInnerClickListener listener = new ShareFriendsListAdapter.ItemInnerClickListener() {
        @Override
        public void onItemClick(View view) {
            activity.getShareUrl(ShareType.INVITE, activity.shareCenterCB);
        }
    };

    private RequestUtils request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_friend_list_layout, container, false);
        activity = (ShareActivity) getActivity();

        this.share_friend_content_layout = (LinearLayout) view.findViewById(R.id.share_friend_content_layout);
        this.share_friend_empty_content_layout = (LinearLayout) view.findViewById(R.id.share_friend_empty_content_layout);
        this.listView = (MyListView) view.findViewById(R.id.share_friend_list_layout);

        this.share_empty_img = (ImageView) view.findViewById(R.id.share_empty_img);
        this.share_btn = (TextView) view.findViewById(R.id.share_sure_btn);
        this.share_btn.setText(getString(R.string.share_tab_empty_btn_invite_txt));
        this.share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.getShareUrl(ShareType.INVITE, activity.shareCenterCB);
            }
        });
        // Applied to the button while the view is created, before any data arrives, so it holds
        // whichever layout ends up showing.
        activity.setWrapContentNotOfBackground(share_btn);
        request = new RequestUtils(activity);
        loadData();
        return view;
    }

    /**
     * Only errno 1001 with a non-empty "data" array fills the list; a null reply, any other errno
     * or an empty array all lead to hideContent.
     */
    protected void loadData() {
        request.getFriends(activity.getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null && response.optInt("errno") == 1001) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray.length() > 0) {
                        List<ShareFriendsListBean> list = new ArrayList<ShareFriendsListBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ShareFriendsListBean b = gson.fromJson(jsonArray.optJSONObject(i).toString(), ShareFriendsListBean.class);
                            list.add(b);
                        }
                        ShareFriendsListAdapter adapter = new ShareFriendsListAdapter(list, activity);
                        adapter.setItemInnerClickListener(listener);
                        listView.setAdapter(adapter);
                        // Called only after the adapter is set, so the activity works on the list
                        // with its rows already in place.
                        activity.setListViewHeight(listView);
                    } else {
                        hideContent();
                    }
                } else {
                    hideContent();
                }
            }
        });
    }


    /**
     * Replaces the content layout with the empty layout and sizes the image and the button with
     * the ratios 7/25 = 0.28 and 7.5/25 = 0.3 through the activity's size helper. Nothing here
     * makes the content visible again, so once it has run, a later successful load does not bring
     * the list back.
     */
    private void hideContent() {
        this.share_friend_content_layout.setVisibility(View.GONE);
        this.share_friend_empty_content_layout.setVisibility(View.VISIBLE);
        activity.getCvSizeEntry().setViewSize(share_empty_img, 7f / 25f);
        activity.getCvSizeEntry().setViewSize(this.share_btn, 7.5f / 25f);
    }
}
