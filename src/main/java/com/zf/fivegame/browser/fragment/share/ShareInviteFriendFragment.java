/*
 * Shows the invite-friend summary for one invite tier: a title and background picked from the
 * "inviteType" argument, the amount that can be withdrawn, and a list of invite records fetched
 * from the server. onCreateView finds the views, wires the share and withdraw taps, then calls
 * loadData. The loadData callback fills in the amount and the list and, after the next layout
 * pass, stretches the summary block to fit them. The host must be a ShareActivity, because the
 * cast in onCreateView fails otherwise; that activity supplies the token, the request helper and
 * the share callback.
 */
package com.zf.fivegame.browser.fragment.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.ui.member.TakeCashActivity;
import com.zf.fivegame.browser.ui.member.adapter.InviteFriends8Adapter;
import com.zf.fivegame.browser.ui.member.bean.InviteFriendBean;
import com.zf.fivegame.browser.ui.member.e.ShareType;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友邀请记录表，动态添加标题
 */
public class ShareInviteFriendFragment extends Fragment {

    private ShareActivity activity;
    private ListView invite_friend_list_view;
    private RelativeLayout share_type_summary_layout;
    private LinearLayout invite_friend_list_view_layout;
    private TextView invite_friend_list_view_down_tv;
    private TextView share_take_cash_value;
    /**
     * Amount that can be withdrawn, taken from the last successful response; it stays 0 until
     * then, so taps on the withdraw text only show the toast.
     */
    private double take_money = 0;

    /**
     * Kept as invite_8 when no "inviteType" argument is given, which also leaves the layout's
     * default title text in place.
     */
    private Constant.InviteType inviteType = Constant.InviteType.invite_8;
    private int listViewheight = 0;
    private BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (ShareActivity) getActivity();
        View view = inflater.inflate(R.layout.share_invite_friend_item_layout, container, false);

        share_type_summary_layout = view.findViewById(R.id.share_type_summary_layout);
        invite_friend_list_view_layout = view.findViewById(R.id.invite_friend_list_view_layout);
        invite_friend_list_view_down_tv = view.findViewById(R.id.invite_friend_list_view_down_tv);
        if (getArguments() != null && getArguments().getString("inviteType") != null) {
            // The argument string is used as an ordinal into InviteType, so "1" selects the second
            // constant; an index outside values() makes the array lookup throw.
            inviteType = Constant.InviteType.values()[LibSysUtils.toInt(getArguments().getString("inviteType"))];
            TextView textView = view.findViewById(R.id.share_invite_friend_title);
            // Only the invite_60 case also swaps the summary background; every case sets its own
            // title string.
            switch (inviteType) {
                case invite_8:
                    textView.setText(getString(R.string.share_invite_first_8_summary));
                    break;
                case invite_20:
                    textView.setText(getString(R.string.share_invite_first_20_summary));
                    break;
                case invite_60:
                    textView.setText(getString(R.string.share_invite_first_60_summary));
                    share_type_summary_layout.setBackgroundResource(R.drawable.share_take_60_cash_summary_bg);
                    break;
            }
        }

        ImageView quickImg = view.findViewById(R.id.share_quick_img);
        share_take_cash_value = view.findViewById(R.id.share_take_cash_value);

        invite_friend_list_view = view.findViewById(R.id.invite_friend_list_view);

        activity.getCvSizeEntry().setViewSize(quickImg, 0.34f);

        quickImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host for an INVITE share link and hands it the host's own bottom-share
                // callback to act on the result.
                activity.getShareUrl(ShareType.INVITE, activity.shareBottomCB);
            }
        });

        TextView share_invite_take_money_tv = view.findViewById(R.id.share_invite_take_money_tv);
        share_invite_take_money_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launched from the host activity rather than the fragment, so the result comes
                // back to the activity's onActivityResult under the ordinal of INVITE_TO_TAKECASH.
                if (take_money > 0) {
                    getActivity().startActivityForResult(new Intent(getActivity(), TakeCashActivity.class), Constant.RequestCode.INVITE_TO_TAKECASH.ordinal());
                } else {
                    Toast.makeText(activity, "当前无可提现金额", Toast.LENGTH_LONG).show();
                }
            }
        });

        loadData();
        return view;
    }

    /**
     * The request's type comes from the activity's getInviteType, not from this fragment's
     * inviteType field.
     */
    private void loadData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api_token", activity.getApi_token());
            jsonObject.put("type", activity.getInviteType());
            activity.getRequestEntry().getInviteInfo(null, jsonObject, new RequestUtils.CallBack() {
                @Override
                public void callBack(JSONObject response) {
                    // Any null response or errno other than 1001 leaves the screen unchanged and
                    // take_money at its old value.
                    if (null != response && response.optInt("errno") == 1001) {
                        JSONObject data = response.optJSONObject("data");
                        // Assumes "data" is present. A missing "money" gives NaN from optDouble,
                        // and NaN > 0 is false, so withdraw is still refused.
                        take_money = data.optDouble("money");
                        share_take_cash_value.setText(LibSysUtils.toMoneyIncludeUnit(take_money));
                        JSONArray jsonArray = data.optJSONArray("list");
                        Gson gson = new Gson();
                        List<InviteFriendBean> inviteFriendBeans = new ArrayList<>();
                        // Each array entry is turned back into a string so that Gson can map it
                        // onto an InviteFriendBean; a missing "list" is not handled.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            inviteFriendBeans.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), InviteFriendBean.class));
                        }

                        InviteFriends8Adapter adapter = new InviteFriends8Adapter(inviteFriendBeans, activity);
                        invite_friend_list_view.setAdapter(adapter);
                        activity.setListViewHeight(invite_friend_list_view);
                        // Measured with both specs 0, which is UNSPECIFIED, so the layout reports
                        // its full content height before it has been laid out.
                        invite_friend_list_view_layout.measure(0, 0);

                        invite_friend_list_view_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener is removed before anything else, so the resize runs
                                // once; setLayoutParams below asks for another layout pass, which
                                // would otherwise fire it again.
                                invite_friend_list_view_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                ViewGroup.LayoutParams linearParams = share_type_summary_layout.getLayoutParams();
                                invite_friend_list_view_down_tv.measure(0, 0);
                                // The summary height is the list block plus the footer text, e.g.
                                // 600 px + 40 px = 640 px.
                                linearParams.height = invite_friend_list_view_layout.getMeasuredHeight() + invite_friend_list_view_down_tv.getMeasuredHeight();

                                share_type_summary_layout.setLayoutParams(linearParams);
                            }
                        });


                    }
                }
            });
        } catch (JSONException e) {
            // Only the put calls can throw here, and if they do, no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Builds one record row: a grey tick for status 0 and a red tick for any other status. Each
     * row's unconstrained height is added to listViewheight, which nothing here resets.
     */
    private View getItemView(InviteFriendBean inviteFriendBean) {
        View view = activity.getLayoutInflater().inflate(R.layout.share_invite_friend_8_list_item, null);
        TextView invite_title = view.findViewById(R.id.invite_title);
        TextView invite_desc = view.findViewById(R.id.invite_desc);
        ImageView invite_status = view.findViewById(R.id.invite_status);

        invite_title.setText(inviteFriendBean.getTitle());
        invite_desc.setText(inviteFriendBean.getDesc());

        if (inviteFriendBean.getStatus() == 0) {
            invite_status.setImageResource(R.drawable.huise_red_pick_icon);
        } else {
            invite_status.setImageResource(R.drawable.red_pick_icon);
        }

        view.measure(0, 0);
        listViewheight += view.getMeasuredHeight();
        return view;
    }

    private int setDefaultListHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Fixes the list height at a constant pixel value and returns that same value.
        params.height = 606;
        listView.setLayoutParams(params);
        return params.height;
    }

}
