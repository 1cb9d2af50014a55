/*
 * Fragment that shows the friends returned by getAwakeFriends and lets the user share a link for
 * one of them, or shows an empty state with an invite button. onCreateView casts the host to
 * ShareActivity, wires the button and starts loadData; the reply either fills the list through
 * ShareAwakeFriendsListAdapter or calls hideContent. All share actions go through the host
 * activity's URL methods with its shareCenterCB, so the host has to be a ShareActivity.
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
import com.zf.fivegame.browser.ui.member.adapter.ShareAwakeFriendsListAdapter;
import com.zf.fivegame.browser.ui.member.bean.ShareAwakeFriendBean;
import com.zf.fivegame.browser.ui.member.e.ShareType;
import com.zf.fivegame.browser.ui.myview.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareAwakeFragment extends Fragment {
    private ShareActivity activity;
    private LinearLayout share_content_layout, share_empty_content_layout;
    private MyListView listView;
    private ImageView share_empty_img;
    private TextView share_btn;
    /**
     * Called from inside a row; the tapped view's tag is passed as the string argument, so the
     * adapter has to tag those views. The activity field is read when the tap happens, after
     * onCreateView has set it, even though this listener is built with the fragment.
     */
    private ShareAwakeFriendsListAdapter.ItemInnerClickListener listener = new ShareAwakeFriendsListAdapter.ItemInnerClickListener() {
        @Override
        public void onItemClick(View view) {
            activity.getAwakeShareUrl(ShareType.AWAKEFRIEND, view.getTag().toString(), activity.shareCenterCB);
        }
    };

    private RequestUtils request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_awake_friend_list_layout, container, false);
        activity = (ShareActivity) getActivity();

        this.share_content_layout = (LinearLayout) view.findViewById(R.id.share_content_layout);
        this.share_empty_content_layout = (LinearLayout) view.findViewById(R.id.share_empty_content_layout);
        this.listView = (MyListView) view.findViewById(R.id.share_awake_friend_list_layout);

        this.share_empty_img = (ImageView) view.findViewById(R.id.share_empty_img);
        this.share_btn = (TextView) view.findViewById(R.id.share_sure_btn);

        this.share_btn.setText(getString(R.string.share_tab_empty_btn_awaken_txt));
        this.share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The empty-state button asks for an INVITE link rather than AWAKEFRIEND, because
                // no row exists to supply a tag.
                activity.getShareUrl(ShareType.INVITE, activity.shareCenterCB);
            }
        });
        request = new RequestUtils(activity);
        loadData();
        return view;
    }

    /**
     * Only errno 1001 with a non-empty "data" array fills the list; a null reply, any other errno
     * or an empty array all fall through to hideContent.
     */
    protected void loadData() {
        request.getAwakeFriends(activity.getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null && response.optInt("errno") == 1001) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray.length() > 0) {
                        List<ShareAwakeFriendBean> list = new ArrayList<ShareAwakeFriendBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ShareAwakeFriendBean b = gson.fromJson(jsonArray.optJSONObject(i).toString(), ShareAwakeFriendBean.class);
                            list.add(b);
                        }
                        ShareAwakeFriendsListAdapter adapter = new ShareAwakeFriendsListAdapter(list, activity);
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
     * Swaps the content layout for the empty layout and sizes the image and the button through the
     * activity's size helper with the ratios 7/25 = 0.28 and 7.5/25 = 0.3. It can run once per
     * load and only ever hides content; a later successful load does not show it again.
     */
    private void hideContent() {
        this.share_content_layout.setVisibility(View.GONE);
        this.share_empty_content_layout.setVisibility(View.VISIBLE);
        activity.getCvSizeEntry().setViewSize(this.share_empty_img, 7f / 25f);
        activity.getCvSizeEntry().setViewSize(this.share_btn, 7.5f / 25f);
    }

}
