/*
 * Shows the member task screen: a seven-slot daily sign-in strip, an expandable list of daily
 * tasks, and a timed gold box with a minute:second countdown. initView binds the views and fills
 * reward_list and image_list in day order, then calls signIn, whose callback marks the day just
 * signed and may start a share flow through two chained RewardOpenBoxDialog instances. initData
 * sends three independent requests, for sign-in status, the task list and the box status, and each
 * callback acts only when errno is 1001. The countdown is shared state: count_down_total_time
 * holds the seconds left, and mhandler decrements it once a second until it runs out. Taps on a
 * task row's inner control arrive in itemClick, which maps the view tag to a DailyTaskType and
 * opens a dialog or another activity.
 */
package com.zf.fivegame.browser.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.dialog.RewardOpenBoxDialog;
import com.zf.fivegame.browser.ui.dialog.ValidateCodeDialog;
import com.zf.fivegame.browser.ui.member.adapter.DailyTaskAdapter;
import com.zf.fivegame.browser.ui.member.bean.DailyTaskBean;
import com.zf.fivegame.browser.ui.member.e.DailyTaskType;
import com.zf.fivegame.browser.ui.member.e.ShareTabItemType;
import com.zf.fivegame.browser.ui.member.e.ShareType;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DailyTaskAdapter.InnerItemOnclickListener so the adapter can route taps on a row's
 * inner control to itemClick, separately from the whole-row clicks handled in initView.
 */
public class TaskMemberActivity extends BaseActivity implements DailyTaskAdapter.InnerItemOnclickListener {
    // 每日任务 listView
    private ListView task_daily_list_view;
    private LinearLayout task_invite_layout_content;//每日任务

    private LinearLayout task_awaken_friend_layout_content;//唤醒好友列表
    private LinearLayout task_share_income_layout_content;//雨露收益
    private LinearLayout task_invite_open_box_layout_content;//邀请好友开礼包

    //签到领取金币Txt
    private TextView task_one_day_reward_value;
    private TextView task_two_day_reward_value;
    private TextView task_three_day_reward_value;
    private TextView task_four_day_reward_value;
    private TextView task_five_day_reward_value;
    private TextView task_six_day_reward_value;
    private TextView task_seven_day_reward_value;
    //签到领取
    private List<TextView> reward_list;
    //签到领取金币Ico
    private ImageView task_one_day_reward_icon;
    private ImageView task_two_day_reward_icon;
    private ImageView task_three_day_reward_icon;
    private ImageView task_four_day_reward_icon;
    private ImageView task_five_day_reward_icon;
    private ImageView task_six_day_reward_icon;
    private ImageView task_seven_day_reward_icon;
    //签到领取现金Ico
    private ImageView task_reward_icon;
    //签到领取
    private List<ImageView> image_list;
    //倒计时
    private TextView count_down_time_txt;

    private ScrollView take_daily_scrollview;
    /**
     * Drives the gold-box countdown by re-posting TASK_OPEN_BOX_COUNT_DOWN_CODE to itself; it is
     * cleared in onDestroy.
     */
    private Handler mhandler;
    /**
     * Seconds left on the gold-box countdown, written by the box-status and claim callbacks and
     * decremented by mhandler; it ends at -1 once the countdown finishes.
     */
    private int count_down_total_time = 0;
    /**
     * Backing list for the DailyTaskAdapter; the row click listener reads and flips each bean's
     * flag to remember whether that row is expanded.
     */
    private List<DailyTaskBean> taskList;
    private RelativeLayout common_title_layout;

    /**
     * Creates the three lists and both callbacks; the lists must exist before initView adds views
     * to them and before any server callback indexes into them.
     */
    @Override
    protected void initParams() {
        reward_list = new ArrayList<>();
        image_list = new ArrayList<>();
        taskList = new ArrayList<>();
        // A single handler runs the countdown: TASK_OPEN_BOX_COUNT_DOWN_CODE ticks once a second,
        // and no other message type is acted on.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == TASK_OPEN_BOX_COUNT_DOWN_CODE) {
                    // The post-decrement compares the old value, so the label still shows 00:00
                    // for one tick; e.g. starting at 2: tick one shows 00:01, tick two shows
                    // 00:00, and tick three sees 0, leaves the value at -1 and swaps in the reward
                    // icon.
                    if (count_down_total_time-- > 0) {
                        count_down_time_txt.setText(calculationTimeStr(count_down_total_time));
                        // Re-posting the same message one second later is what keeps the countdown
                        // going; the chain stops only when the else branch runs or onDestroy
                        // removes it.
                        mhandler.sendEmptyMessageDelayed(msg.what, 1000);
                    } else {
                        //倒计时完成
                        count_down_time_txt.setText("");
                        count_down_time_txt.setBackgroundResource(R.drawable.task_reward_icon);
                    }

                }
            }
        };
        // Share outcomes for this screen arrive here; onStart, onError and onCancel only pass
        // through to the base listener.
        mShareListener = new BaseActivity.CustomShareListener(this) {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                super.onStart(platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                super.onResult(platform);
                // The platform is matched by enum name; a WEIXIN_FAVORITE result shows a toast and
                // never reports the share to the server.
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(TaskMemberActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                } else {
                    // Every platform outside this exclusion list reports the sign-in share through
                    // signInShare on the server; the response is ignored, so a failed report
                    // leaves the screen unchanged.
                    if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS //
                            && platform != SHARE_MEDIA.EMAIL //
                            && platform != SHARE_MEDIA.FLICKR //
                            && platform != SHARE_MEDIA.FOURSQUARE //
                            && platform != SHARE_MEDIA.TUMBLR //
                            && platform != SHARE_MEDIA.POCKET //
                            && platform != SHARE_MEDIA.PINTEREST //
                            && platform != SHARE_MEDIA.INSTAGRAM //
                            && platform != SHARE_MEDIA.GOOGLEPLUS //
                            && platform != SHARE_MEDIA.YNOTE //
                            && platform != SHARE_MEDIA.EVERNOTE) {
                        getRequestEntry().signInShare(getApi_token(), new RequestUtils.CallBack() {
                            @Override
                            public void callBack(JSONObject response) {

                            }
                        });
                    }

                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                super.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                super.onCancel(platform);
            }
        };
    }

    /**
     * 把倒计时时间进行换算
     */
    private String calculationTimeStr(int time) {
        // Splits seconds into zero-padded minutes and seconds, e.g. 125 gives "02" and "05", so
        // "02:05"; minutes are not capped at 59, so 3600 gives "60:00".
        String min_str = (time / 60) < 10 ? "0" + (time / 60) : (time / 60) + "";
        String sec_str = (time % 60) < 10 ? "0" + (time % 60) : (time % 60) + "";
        return min_str + ":" + sec_str;
    }

    @Override
    protected void initView() {
        // Views are looked up after setContentView; the countdown and sign-in callbacks assume
        // these fields are already bound.
        setContentView(R.layout.activity_task_member);
        common_title_layout = (RelativeLayout) findViewById(R.id.common_title_layout);

        LinearLayout task_member_sign_in_panel = (LinearLayout) findViewById(R.id.task_member_sign_in_panel);

        task_daily_list_view = (ListView) findViewById(R.id.task_daily_list_view);

        // Whole-row taps expand or collapse that row's invite panel; a true flag means expanded,
        // so a tap on an expanded row collapses it.
        task_daily_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ImageView task_daily_icon = (ImageView) view.findViewById(R.id.task_daily_icon);
                final TextView task_daily_item_under_line = (TextView) view.findViewById(R.id.task_daily_item_under_line);
                LinearLayout task_invite_layout_content = (LinearLayout) view.findViewById(R.id.task_invite_layout_content);
                // The state comes from taskList rather than the views, so position must be a valid
                // index into taskList, which the adapter is built from.
                boolean flag = taskList.get(position).isFlag();
                if (flag) {
                    task_daily_icon.setImageResource(R.drawable.down_icon);
                    task_invite_layout_content.setVisibility(View.GONE);
                    task_daily_item_under_line.setVisibility(View.VISIBLE);
                } else {
                    task_daily_icon.setImageResource(R.drawable.up_icon);
                    task_invite_layout_content.setVisibility(View.VISIBLE);
                    task_daily_item_under_line.setVisibility(View.GONE);
                }
                // The flag is flipped after the views change, so the next tap on the same row does
                // the opposite.
                taskList.get(position).setFlag(!flag);
            }
        });

        //一日领取
        task_one_day_reward_value = (TextView) findViewById(R.id.task_one_day_reward_value);
        task_two_day_reward_value = (TextView) findViewById(R.id.task_two_day_reward_value);
        task_three_day_reward_value = (TextView) findViewById(R.id.task_three_day_reward_value);
        task_four_day_reward_value = (TextView) findViewById(R.id.task_four_day_reward_value);
        task_five_day_reward_value = (TextView) findViewById(R.id.task_five_day_reward_value);
        task_six_day_reward_value = (TextView) findViewById(R.id.task_six_day_reward_value);
        task_seven_day_reward_value = (TextView) findViewById(R.id.task_seven_day_reward_value);
        // Index i holds the label for day i+1, so index 0 is day one and index 6 is day seven;
        // signIn and getSignIn both rely on this order.
        reward_list.add(task_one_day_reward_value);
        reward_list.add(task_two_day_reward_value);
        reward_list.add(task_three_day_reward_value);
        reward_list.add(task_four_day_reward_value);
        reward_list.add(task_five_day_reward_value);
        reward_list.add(task_six_day_reward_value);
        reward_list.add(task_seven_day_reward_value);

        task_one_day_reward_icon = (ImageView) findViewById(R.id.task_one_day_reward_icon);
        task_one_day_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        task_two_day_reward_icon = (ImageView) findViewById(R.id.task_two_day_reward_icon);
        task_two_day_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        task_three_day_reward_icon = (ImageView) findViewById(R.id.task_three_day_reward_icon);
        task_three_day_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        task_four_day_reward_icon = (ImageView) findViewById(R.id.task_four_day_reward_icon);
        task_four_day_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        task_five_day_reward_icon = (ImageView) findViewById(R.id.task_five_day_reward_icon);
        task_five_day_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        task_six_day_reward_icon = (ImageView) findViewById(R.id.task_six_day_reward_icon);
        task_six_day_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        task_seven_day_reward_icon = (ImageView) findViewById(R.id.task_seven_day_reward_icon);
        task_seven_day_reward_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Same day order as reward_list: the icon at index i belongs to day i+1.
        image_list.add(task_one_day_reward_icon);
        image_list.add(task_two_day_reward_icon);
        image_list.add(task_three_day_reward_icon);
        image_list.add(task_four_day_reward_icon);
        image_list.add(task_five_day_reward_icon);
        image_list.add(task_six_day_reward_icon);
        image_list.add(task_seven_day_reward_icon);

        count_down_time_txt = (TextView) findViewById(R.id.count_down_time_txt);
        //点击倒计时button
        getCvSizeEntry().setViewSize(count_down_time_txt, 0.19f);
        count_down_time_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping claims the box gold; on errno 1001 a toast shows the coin count, the
                // background switches to the countdown image, and a new countdown starts from the
                // server's time in seconds. Any other errno leaves the view as it was.
                getRequestEntry().getTimeGold(getApi_token(), new RequestUtils.CallBack() {
                    @Override
                    public void callBack(JSONObject response) {
                        if (response != null) {
                            if (response.optInt("errno") == 1001) {
                                try {
                                    JSONObject data_json = response.getJSONObject("data");
                                    Toast.makeText(TaskMemberActivity.this, "您已成功领取:" + data_json.optInt("coin") + "金币", Toast.LENGTH_LONG).show();
                                    count_down_time_txt.setBackgroundResource(R.drawable.count_down_icon);
                                    count_down_total_time = data_json.optInt("time");
                                    count_down_time_txt.setText(calculationTimeStr(count_down_total_time));
                                    mhandler.sendEmptyMessageDelayed(TASK_OPEN_BOX_COUNT_DOWN_CODE, 1000);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
            }
        });

        // Runs only after both view lists are filled, because its callback indexes into them by
        // day.
        signIn();//签到,默认有签到
    }


    @Override
    protected void initData() {
        //签到状态
        getRequestEntry().getSignIn(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null) {
                    if (response.optInt("errno") == 1001) {
                        try {
                            JSONObject data_json = response.getJSONObject("data");
                            int day = data_json.getInt("count");//签到天数
                            JSONArray award_json_array = data_json.getJSONArray("award");//签到奖励
                            // With no days signed, every slot gets the unclaimed text and
                            // background.
                            if (day <= 0) {//未有签到
                                // reward_list and image_list hold seven views, so this loop relies
                                // on award having no more than seven entries.
                                for (int i = 0; i < award_json_array.length(); i++) {
                                    TextView textView = reward_list.get(i);
                                    textView.setText(LibSysUtils.FormatString(getString(R.string.task_gold_value_txt), award_json_array.get(i)));
                                    image_list.get(i).setImageResource(R.drawable.no_sign_in_bg);
                                }
                            } else {

                                for (int i = 0; i < award_json_array.length(); i++) {
                                    // A slot counts as signed when its day number i+1 is at most
                                    // count; e.g. with count 3, indices 0 to 2 get the taken text
                                    // and sign_in_bg, and indices 3 to 6 stay unclaimed.
                                    if (i + 1 > day) {
                                        TextView textView = reward_list.get(i);
                                        textView.setText(LibSysUtils.FormatString(getString(R.string.task_gold_value_txt), award_json_array.get(i)));
                                        image_list.get(i).setImageResource(R.drawable.no_sign_in_bg);
                                    } else {
                                        TextView textView = reward_list.get(i);
                                        textView.setText(LibSysUtils.FormatString(getString(R.string.task_take_gold_value_txt), award_json_array.get(i)));
                                        image_list.get(i).setImageResource(R.drawable.sign_in_bg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Each task entry becomes a DailyTaskBean that starts collapsed; beans are appended to
        // taskList, which initParams creates once.
        getRequestEntry().getDailyTask(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null) {
                    if (response.optInt("errno") == 1001) {
                        try {
                            JSONArray data_json_array = response.getJSONArray("data");
                            for (int i = 0; i < data_json_array.length(); i++) {
                                JSONObject json = data_json_array.getJSONObject(i);
                                DailyTaskBean dailyTaskBean = new DailyTaskBean();
                                dailyTaskBean.setTitle(json.optString("title"));
                                dailyTaskBean.setDesc(json.optString("desc"));
                                dailyTaskBean.setBtn(json.optString("btn"));
                                dailyTaskBean.setType(json.optString("type"));
                                dailyTaskBean.setAward_type(json.optInt("award_type"));
                                dailyTaskBean.setMoney(json.optString("money"));
                                dailyTaskBean.setFlag(false);
                                taskList.add(dailyTaskBean);
                            }
                            // The adapter is built only after every bean is added, and registers
                            // this activity so inner-control taps reach itemClick.
                            DailyTaskAdapter dailyTaskAdapter = new DailyTaskAdapter(taskList, TaskMemberActivity.this);
                            dailyTaskAdapter.setOnInnerItemOnClickListener(TaskMemberActivity.this);
                            task_daily_list_view.setAdapter(dailyTaskAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        //告知一小时开宝箱
        getRequestEntry().getOneHourBoxStatus(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null) {
                    if (response.optInt("errno") == 1001) {
                        try {
                            JSONObject data_json = response.getJSONObject("data");
                            int status = data_json.optInt("status");
                            // Status 0 means the box can be claimed now, so only the reward
                            // background is shown and no countdown starts.
                            if (status == 0) {
                                count_down_time_txt.setBackgroundResource(R.drawable.task_reward_icon);
                            } else {
                                //设置金币倒计时
                                count_down_time_txt.setBackgroundResource(R.drawable.count_down_icon);
                                // getInt throws if time is missing; the catch below then leaves
                                // the countdown background in place with no countdown running.
                                int g_time = data_json.getInt("time");
                                count_down_total_time = g_time;
                                String time_str = calculationTimeStr(g_time);
                                count_down_time_txt.setText(time_str);
                                // Starts the one-second chain handled in mhandler, from the
                                // server's remaining seconds.
                                mhandler.sendEmptyMessageDelayed(TASK_OPEN_BOX_COUNT_DOWN_CODE, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message so the handler stops updating views after the
        // activity is destroyed.
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refreshActivity() {

    }

    private enum SignInDay {
        NULL, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN
    }

    private BaseActivity.CustomShareListener mShareListener;

    /**
     * Hands BaseActivity the listener built in initParams, so share results for this screen reach
     * its onResult.
     */
    @Override
    protected CustomShareListener getUMShareListener() {
        return mShareListener;
    }

    /**
     * Signs in for today and updates just that day's slot from the response; the full strip is
     * redrawn separately by initData.
     */
    private void signIn() {
        getRequestEntry().signIn(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null) {
                    if (response.optInt("errno") == 1001) {
                        try {
                            JSONObject data_json = response.getJSONObject("data");
                            // The server's days value is 1-based and the lists are 0-based; e.g.
                            // days 3 selects index 2, the third slot, which gets the taken text
                            // with coin and sign_in_bg.
                            int days = data_json.optInt("days") - 1;
                            int coin = data_json.optInt("coin");
                            // share_award defaults to 0 when absent, so only an explicit 1 opens
                            // the sign-in share flow.
                            int share_award = data_json.optInt("share_award", 0);
                            TextView textView = reward_list.get(days);
                            textView.setText(LibSysUtils.FormatString(TaskMemberActivity.this.getString(R.string.task_take_gold_value_txt), coin));
                            image_list.get(days).setImageResource(R.drawable.sign_in_bg);
                            if (1 == share_award) {
                                signInShare();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server for a sign-in share url, then shows two dialogs in turn; only a click in the
     * second one produces the image and shares it.
     */
    private void signInShare() {
        JSONObject requestJsonData = new JSONObject();
        try {
            requestJsonData.put("api_token", getApi_token());
            // The share type is sent as the enum ordinal, so the order of ShareType constants must
            // match what the server expects.
            requestJsonData.put("type", ShareType.SIGNIN.ordinal());
            getRequestEntry().getShareUrl(null, requestJsonData, new RequestUtils.CallBack() {
                @Override
                public void callBack(JSONObject response) {
                    if (response != null) {
                        if (response.optInt("errno") == 1001) {
                            JSONObject data_json = response.optJSONObject("data");
                            String url = data_json.optString("url");
                            // dialog1's click creates and shows dialog2; neither is dismissed
                            // here.
                            final RewardOpenBoxDialog dialog1 = new RewardOpenBoxDialog(TaskMemberActivity.this);
                            dialog1.setOnDialogClickListener(new RewardOpenBoxDialog.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(View view) {
                                    final RewardOpenBoxDialog dialog2 = new RewardOpenBoxDialog(TaskMemberActivity.this);
                                    dialog2.setOnDialogClickListener(new RewardOpenBoxDialog.OnDialogClickListener() {
                                        @Override
                                        public void onDialogClick(View view) {
                                            // The bitmap is built from the url at click time by
                                            // getShareQRImage and passed to
                                            // UMShareImage2WxFriendCircle.
                                            Bitmap bitmap_share = getShareQRImage(url);
                                            UMShareImage2WxFriendCircle(bitmap_share);
                                        }
                                    });
                                    dialog2.show();
                                }
                            });

                            dialog1.show();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the invite type, then opens ShareActivity on the tab given by tabItemType.
     * The tab's ordinal is passed as "position", so the order of ShareTabItemType matters to the
     * receiver.
     */
    private void getInviteType(final ShareTabItemType tabItemType) {
        getRequestEntry().getInviteType(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                if (response != null) {
                    if (response.optInt("errno") == 1001) {
                        JSONObject data_json = response.optJSONObject("data");
                        // The intent uses getCurrentActivity as its context, and the server's
                        // invite type is passed along with the tab position.
                        Activity activity = getCurrentActivity();
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("invite_type", data_json.optInt("type"));
                        intent.putExtra("position", tabItemType.ordinal());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void itemClick(View v) {
        // The row's tag is read as an int and used as an index into DailyTaskType.values(), so the
        // adapter must set each tag to a valid ordinal in that enum's order.
        int dailyTaskType = LibSysUtils.toInt(v.getTag());
        DailyTaskType type = DailyTaskType.values()[dailyTaskType];
        switch (type) {
            case INVITECODE:
                // Opens a code-entry dialog; the entered code and api_token are posted through
                // bindInvite.
                final ValidateCodeDialog vcDialog = new ValidateCodeDialog(TaskMemberActivity.this, R.style.custom_dialog);
                vcDialog.setOnDialogClickListener(new ValidateCodeDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(String code) {
                        JSONObject requestJsonData = new JSONObject();
                        try {
                            requestJsonData.put("code", code);
                            requestJsonData.put("api_token", getApi_token());
                            getRequestEntry().bindInvite(null, requestJsonData, new RequestUtils.CallBack() {
                                @Override
                                public void callBack(JSONObject response) {
                                    if (response != null) {
                                        // The dialog closes only on errno 1001, but the server
                                        // message is shown for any non-null response, so a
                                        // rejected code leaves the dialog open with the reason on
                                        // screen.
                                        if (response.optInt("errno") == 1001) {
                                            vcDialog.dismiss();
                                        }
                                        Toast.makeText(TaskMemberActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                vcDialog.show();
                break;
            // INVITEFRIEND and OPENBOX both open the INVITE tab; AWAKENFRIEND opens the
            // AWAKEFRIEND tab.
            case INVITEFRIEND:
                getInviteType(ShareTabItemType.INVITE);
                break;
            case AWAKENFRIEND:
                getInviteType(ShareTabItemType.AWAKEFRIEND);
                break;
            case SHAREREWARD:
                Intent intent = new Intent(this, WalletActivity.class);
                // WalletActivity is started for a result keyed by the ordinal of TASK_TO_SHARE, so
                // the order of Constant.RequestCode matters to whatever reads that code.
                startActivityForResult(intent, Constant.RequestCode.TASK_TO_SHARE.ordinal());
                break;
            case OPENBOX:
                getInviteType(ShareTabItemType.INVITE);
                break;

            default:
                break;
        }
    }

    @Override
    protected String getTitleName() {
        return "任务";
    }
}
