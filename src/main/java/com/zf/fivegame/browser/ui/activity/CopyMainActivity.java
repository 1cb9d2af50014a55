/*
 * Runs the home screen, where a welcome image covers the content until a countdown and a
 * storage/phone permission request have both finished; then the content shows and a new-user
 * reward dialog may open. initParams builds the countdown handler, initView wires the search,
 * balance, task and category widgets and starts the permission request, and initData loads the
 * hot-site grid and starts the countdown. The handler and the permission listener share
 * isCheckPermission and count_down_flag, so whichever of them finishes second calls startMainView.
 * Server replies come back as JSONObject callbacks and are acted on only when errno is 1001. A
 * scroll callback pins the category tabs into the top bar once the scroll passes the tab row, and
 * before that snaps the scroll toward the row or back to the top.
 */
package com.zf.fivegame.browser.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.banner.CustomBanner;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.zf.fivegame.browser.CalculateViewSize;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.adapter.HomeTabsFragmentPagerAdapter;
import com.zf.fivegame.browser.bean.LogoutBean;
import com.zf.fivegame.browser.fragment.BaseFragment;
import com.zf.fivegame.browser.fragment.home.CartoonFragment;
import com.zf.fivegame.browser.fragment.home.GameFragment;
import com.zf.fivegame.browser.fragment.home.JokeFragment;
import com.zf.fivegame.browser.fragment.home.MovieFragment;
import com.zf.fivegame.browser.fragment.home.NewsFragment;
import com.zf.fivegame.browser.fragment.home.NovelFragment;
import com.zf.fivegame.browser.fragment.home.PictureFragment;
import com.zf.fivegame.browser.fragment.home.VideoFragment;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.dialog.NewGuyRedPickRewardDialog;
import com.zf.fivegame.browser.ui.dialog.RedPickRewardDialog;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.member.TakeCashActivity;
import com.zf.fivegame.browser.ui.member.TaskMemberActivity;
import com.zf.fivegame.browser.ui.member.adapter.HomeWebsiteAdapter;
import com.zf.fivegame.browser.ui.member.bean.HomeWebsiteBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;
import com.zf.fivegame.browser.ui.myview.HoldTabScrollView;
import com.zf.fivegame.browser.ui.myview.HomeGridView;
import com.zf.fivegame.browser.utils.AnimationUtils;
import com.zf.fivegame.browser.utils.LibDialogUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;
import com.zf.fivegame.browser.utils.StatusBarUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll callback so that HoldTabScrollView, registered in initView, reports every
 * scroll offset to onObservableScrollViewScrollChanged.
 */
public class CopyMainActivity extends BaseActivity implements HoldTabScrollView.OnHoldTabScrollViewScrollChanged {

    private LinearLayout main_content;

    private ImageView welcome_image;

    /**
     * Set only by the permission listener; the countdown handler reads it to decide whether it may
     * leave the splash itself.
     */
    private boolean isCheckPermission = false;

    /**
     * Number of one-second ticks the splash waits; current_time counts down from this value.
     */
    private int COUNT_DOWN_TIME = 3;

    private int current_time = COUNT_DOWN_TIME;

    private Handler mhandle;

    private FragmentTabHost mTabHost;

    private LayoutInflater mLayoutInflater;

    // 主页面
    private LinearLayout scroll_content_layout;

    // 主页面豆币
    private TextView home_balance_value;

    private LinearLayout home_balance_layout;

    private TextView home_top_task_icon;

    private ImageView home_search_btn;

    private EditText home_search_value;

    private HomeGridView home_hot_website_grid_layout;

    private CustomBanner<String> mBanner;

    private LinearLayout home_bottom_layout;

    private LinearLayout home_category_layout;

    private TabLayout home_category_tabs_layout;


    /**
     * Parallel to mTextArray: index i here pairs with title i there, so index 7 is VideoFragment
     * with its title.
     */
    private Class mFragmentArray[] = {CartoonFragment.class, NovelFragment.class, MovieFragment.class, GameFragment.class,
                                      PictureFragment.class, JokeFragment.class, NewsFragment.class, VideoFragment.class};

    private String mTextArray[] = {"漫画", "小说", "影视", "游戏", "美图", "笑话", "新闻", "视频"};

    /**
     * Arrays.asList returns a fixed-size list backed by mTextArray, so adding to or removing from
     * it throws.
     */
    private List<String> tabIds = Arrays.asList(mTextArray);

    private CalculateViewSize cvsize;

    /**
     * Stays true until touchListener collapses the top area on the first qualifying gesture; after
     * that the listener consumes every event.
     */
    private boolean isFirstScorll = true;


    private RelativeLayout home_top_layout;

    private LinearLayout home_search_layout;

    private LinearLayout home_search_hot;

    /**
     * Pager page opened at start: 7 when the intent asks for the video tab, otherwise 0.
     */
    private int skip_position = 0;

    /**
     * Set when the countdown ends before permissions are granted, so onSucceed knows it must open
     * the main view itself.
     */
    private boolean count_down_flag = false;

    /**
     * Records the press point on DOWN and compares it with the release point on UP; MOVE events
     * are ignored.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private int sx;

        private int sy;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Returning false while isFirstScorll is set lets the view keep handling the gesture;
            // once collapsed, returning true swallows all touches.
            if (isFirstScorll) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sx = (int) event.getRawX();
                        sy = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        int end_sx = (int) event.getRawX();
                        int end_sy = (int) event.getRawY();

                        // Both axes must change: down at (100,500) and up at (100,300) gives an x
                        // change of 0, so nothing hides. A tap or a purely vertical or horizontal
                        // drag leaves the layout as it is.
                        if ((end_sx - sx != 0) && (end_sy - sy != 0) && isFirstScorll) {

                            AnimationUtils.setHideAnimation(home_top_layout, 1000);

                            home_top_layout.setVisibility(View.GONE);

                            home_search_hot.setVisibility(View.VISIBLE);

                            AnimationUtils.setHideAnimation(home_hot_website_grid_layout, 1000);

                            home_hot_website_grid_layout.setVisibility(View.GONE);

                            // Cleared so the collapse runs once and later touches take the else
                            // branch.
                            isFirstScorll = false;
                        }
                        break;
                }

                return false;
            } else {
                return true;
            }

        }
    };

    private CustomScrollViewPager viewPager;
    private List<BaseFragment> fragmentList;
    private HoldTabScrollView fading_scroll_iew;
    private LinearLayout main_content_part_one;


    @Override
    protected String getTitleName() {
        return null;
    }


    @Override
    protected void initParams() {
        Intent intent = getIntent();

        // The emptiness check comes first so equals is never called on a missing extra.
        if (!LibSysUtils.isEmpty(intent.getStringExtra("tab")) && intent.getStringExtra("tab").equals("video")) {

            skip_position = 7;

        }

        // Created here so it exists before initData posts the first message 0.
        mhandle = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 0) {

                    // Post-decrement tests the old value: starting from 3 the ticks see 3, 2, 1
                    // and 0, so the splash ends on the fourth message, about three seconds after
                    // the first, leaving current_time at -1.
                    if (current_time-- == 0) {

                        if (isCheckPermission) {

                            startMainView();

                        } else {

                            // Permissions are still pending; the flag hands the final step to the
                            // permission listener's onSucceed.
                            count_down_flag = true;

                        }

                    } else {
                        mhandle.sendEmptyMessageDelayed(0, 1000);
                    }

                }

            }
        };


        // The pager adapter in initViewPager receives this list, so it must exist before initView
        // runs.
        fragmentList = new ArrayList<>();

    }

    /**
     * Hides the welcome image, reveals the content and then checks whether the new-user reward
     * dialog should appear.
     */
    private void startMainView() {

        AnimationUtils.outToLeftAnimation(1000);
        welcome_image.setVisibility(View.GONE);
        main_content.setVisibility(View.VISIBLE);

        checkRedPickStatus();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_copy_main);
        StatusBarUtil.setStatusTextColor(false, this);

        welcome_image = (ImageView) findViewById(R.id.welcome_image);

        main_content = (LinearLayout) findViewById(R.id.main_content);

        mLayoutInflater = LayoutInflater.from(this);

        scroll_content_layout = (LinearLayout) findViewById(R.id.scroll_content_layout);

        // 豆币
        home_balance_value = (TextView) findViewById(R.id.home_balance_value);

        home_balance_layout = (LinearLayout) findViewById(R.id.home_balance_layout);

        // Stays hidden until checkLoginStatus gets a balance back.
        home_balance_layout.setVisibility(View.GONE);

        home_balance_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request codes are enum ordinals; onActivityResult compares against the same
                // ordinals.
                startActivityForResult(new Intent(CopyMainActivity.this, MemberActivity.class), Constant.RequestCode.HOME_TO_MEMBER.ordinal());
            }

        });

        // 任务
        home_top_task_icon = (TextView) findViewById(R.id.home_top_task_icon);

        home_top_task_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shares HOME_TO_LOGIN with the register flow, so returning from
                // TaskMemberActivity also makes onActivityResult call redPickReward.
                customStartActivityForResult(new Intent(CopyMainActivity.this, TaskMemberActivity.class), Constant.RequestCode.HOME_TO_LOGIN.ordinal());

            }

        });

        //搜索部分
        home_search_btn = (ImageView) findViewById(R.id.home_search_btn);

        home_search_value = (EditText) findViewById(R.id.home_search_value);

        // TYPE_NULL keeps the soft keyboard from opening, so the field works as a button that
        // leads to SearchActivity.
        home_search_value.setInputType(InputType.TYPE_NULL);
        home_search_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CopyMainActivity.this, SearchActivity.class), Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });

        // Focus gained without a tap, for example by keyboard navigation, opens the search screen
        // too.
        home_search_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startActivityForResult(new Intent(CopyMainActivity.this, SearchActivity.class), Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());

                }
            }
        });

        home_search_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CopyMainActivity.this, WebViewActivity.class);

                // REORDER_TO_FRONT brings an existing WebViewActivity forward instead of stacking
                // a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                String search_str = home_search_value.getText().toString().trim();

                // Uri.encode escapes the query, so "cat food" becomes "cat%20food"; empty text
                // leaves the wd parameter blank.
                String baidu_search_url = "http://www.baidu.com/s?wd=" + Uri.encode(search_str);

                intent.putExtra("url_title", search_str);

                intent.putExtra("url", baidu_search_url);

                startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());

            }

        });

        // 网址部分
        home_hot_website_grid_layout = (HomeGridView) findViewById(R.id.home_hot_website_grid_layout);

        fading_scroll_iew = (HoldTabScrollView) findViewById(R.id.fading_scroll_iew);
        // Scroll offsets from this view drive the tab pinning in
        // onObservableScrollViewScrollChanged.
        fading_scroll_iew.setOnObservableScrollViewScrollChanged(this);

        viewPager = (CustomScrollViewPager) findViewById(R.id.main_viewpager);
        // The adapter is set before setupWithViewPager below, so the tabs are built from its
        // pages.
        initViewPager();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the newly selected page to resetHeight on each page change.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        home_category_tabs_layout = (TabLayout) findViewById(R.id.home_category_tabs_layout);
        // Links tabs and pager so a swipe moves the tab selection and the tab titles come from the
        // adapter.
        home_category_tabs_layout.setupWithViewPager(viewPager);
        home_category_tabs_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Bar that receives home_category_tabs_layout while it is pinned.
        topRl = (RelativeLayout) findViewById(R.id.rl_top);

        // 搜索
        home_search_layout = (LinearLayout) findViewById(R.id.home_search_layout);
        home_search_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(CopyMainActivity.this, SearchActivity.class), Constant.RequestCode.HOME_TO_SEARCH.ordinal());

            }

        });

        home_top_layout = (RelativeLayout) findViewById(R.id.home_top_layout);

        home_search_hot = (LinearLayout) findViewById(R.id.home_search_hot);


        // Started last in initView; the result sets isCheckPermission, which the countdown reads.
        startCheckPermission();

    }

    private void initViewPager() {
        viewPager.setAdapter(new HomeTabsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Applies skip_position, so a launch asking for the video tab opens on page 7.
        viewPager.setCurrentItem(skip_position);
    }

    private void initEffect() {

    }


    /**
     * Shows the underline view only in the host's current tab and hides it in every other tab
     * child.
     */
    private void updateTab(FragmentTabHost mTabHost) {

        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

            TextView tv = (TextView) (mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.home_category_tab_name_under_line));

            if (mTabHost.getCurrentTab() == i) {

                tv.setVisibility(View.VISIBLE);

            } else {

                tv.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Two chained requests: the token check must return errno 1001 before the balance is fetched,
     * and any other result at either step hides the balance row. Runs from onResume, so the
     * balance refreshes whenever this screen returns.
     */
    private void checkLoginStatus() {

        checkApi_token(new RequestUtils.CallBack() {

            @Override
            public void callBack(JSONObject data) {

                if (data != null && data.optInt("errno") == 1001) {

                    getRequestEntry().getHomeBalance(getApi_token(), new RequestUtils.CallBack() {

                        @Override
                        public void callBack(JSONObject data) {

                            if (data != null && data.optInt("errno") == 1001) {

                                try {

                                    JSONObject data_obj = data.getJSONObject("data");

                                    // Formats the optDouble value of "money" with its unit; a
                                    // missing "data" object falls into the catch and hides the
                                    // row.
                                    home_balance_value.setText(LibSysUtils.toMoneyIncludeUnit(data_obj.optDouble("money")));

                                    home_balance_layout.setVisibility(View.VISIBLE);

                                } catch (JSONException e) {

                                    e.printStackTrace();

                                    home_balance_layout.setVisibility(View.GONE);

                                }

                            } else {

                                home_balance_layout.setVisibility(View.GONE);

                            }

                        }

                    });

                } else {

                    home_balance_layout.setVisibility(View.GONE);

                }

            }

        });

    }

    private void checkRedPickStatus() {

        // With a token the server decides through "status"; without one the dialog depends only on
        // Constant.isFirstStart.
        if (!LibSysUtils.isEmpty(getApi_token())) {

            getRequestEntry().redPickReward(getApi_token(), new RequestUtils.CallBack() {

                @Override
                public void callBack(JSONObject data) {

                    if (data != null && data.optInt("errno") == 1001) {

                        JSONObject data_obj = data.optJSONObject("data");
                        // Both the server status of 1 and the first-start flag are needed, so a
                        // later call from onNewIntent does not show the dialog again.
                        if (data_obj.optInt("status") == 1 && Constant.isFirstStart) {
                            redPickDialog();
                            // Cleared right after showing, so the new-user dialog appears at most
                            // once while the flag stays false.
                            Constant.isFirstStart = false;
                        }

                    }

                }

            });

        } else if (Constant.isFirstStart) {
            redPickDialog();
            Constant.isFirstStart = false;
        }

    }

    @Override
    protected void initData() {

        // Fills the hot-site grid asynchronously; the countdown below starts without waiting for
        // it.
        getRequestEntry().getWebSite(new RequestUtils.CallBack() {

            @Override
            public void callBack(JSONObject data) {

                if (data != null && data.optInt("errno") == 1001) {

                    JSONObject data_obj = data.optJSONObject("data");

                    JSONArray data_array = data_obj.optJSONArray("content");

                    // The "id" string is stored as the grid's tag and sent as url_id with each
                    // site opened from it.
                    setGridLayoutData(2, 7, data_array, data_obj.optString("id"));


                }

            }

        });

        // The first tick is handled at once; later ticks are posted one second apart by the
        // handler.
        mhandle.sendEmptyMessage(0);

    }

    private void showRedPickDialog() {

        // Reward dialog whose confirm closes it and opens TakeCashActivity with the HOME_TAKECASH
        // code.
        final RedPickRewardDialog dialog = new RedPickRewardDialog(this, R.style.custom_dialog);

        dialog.setConfirmListener(new RedPickRewardDialog.IConfirmListener() {

            @Override
            public void confirm() {

                dialog.dismiss();

                startActivityForResult(new Intent(CopyMainActivity.this, TakeCashActivity.class), Constant.RequestCode.HOME_TAKECASH.ordinal());

            }

        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // Finishes the activity only when JCVideoPlayer.backPress returns false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected CustomShareListener getUMShareListener() {

        return null;
    }

    @Override
    public void refreshActivity() {

    }

    /**
     * Inflates one tab view titled mTextArray[index]; only index 0 starts with its underline
     * shown.
     */
    private View getTabItemView(int index) {

        View view = mLayoutInflater.inflate(R.layout.home_category_tab, null);

        TextView name_tv = (TextView) view.findViewById(R.id.home_category_tab_name);

        name_tv.setText(mTextArray[index]);

        TextView name_under_line_tv = (TextView) view.findViewById(R.id.home_category_tab_name_under_line);

        if (index == 0) {

            name_under_line_tv.setVisibility(View.VISIBLE);

        } else {

            name_under_line_tv.setVisibility(View.GONE);

        }

        return view;
    }

    /**
     * Turns each JSON element into a HomeWebsiteBean by passing its string form to Gson, then
     * binds the list to the grid.
     */
    private void setGridLayoutData(int row, int column, JSONArray data_array, final String typeid) {

        List<HomeWebsiteBean> website_list = new ArrayList<HomeWebsiteBean>();

        Gson gson = new Gson();

        for (int i = 0; i < data_array.length(); i++) {

            HomeWebsiteBean hwb = gson.fromJson(data_array.optJSONObject(i).toString(), HomeWebsiteBean.class);

            website_list.add(hwb);

        }

        home_hot_website_grid_layout.setAdapter(new HomeWebsiteAdapter(this, website_list, R.layout.home_hot_website_item));

        home_hot_website_grid_layout.setTag(typeid);

        home_hot_website_grid_layout.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The name view's tag holds either the number 1 or a URL, and the branch below is
                // chosen by it.
                TextView home_hot_website_name = (TextView) parent.getChildAt(position).findViewById(R.id.home_hot_websit_name);

                Intent intent;

                // A tag that parses to 1 opens WebsiteMoreActivity; any other number opens the tag
                // as a URL.
                try {
                    // 标签为 1 时打开更多网址
                    if (LibSysUtils.toInt(home_hot_website_name.getTag()) == 1) {

                        intent = new Intent(CopyMainActivity.this, WebsiteMoreActivity.class);

                    } else { // 网址

                        intent = new Intent(CopyMainActivity.this, WebViewActivity.class);

                        intent.putExtra("url", home_hot_website_name.getTag().toString());

                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        intent.putExtra("url_id", typeid);

                        intent.putExtra("url_title", home_hot_website_name.getText().toString());

                    }

                } catch (NumberFormatException e) {

                    // A tag that makes toInt throw NumberFormatException, such as a URL, lands
                    // here and also opens in WebViewActivity with the same extras.
                    e.printStackTrace();

                    intent = new Intent(CopyMainActivity.this, WebViewActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    intent.putExtra("url", home_hot_website_name.getTag().toString());

                    intent.putExtra("url_id", typeid);

                    intent.putExtra("url_title", home_hot_website_name.getText().toString());

                }

                startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());

            }


        });

        // Sizes the grid height through the CalculateViewSize entry with a factor of 0.18f.
        getCvSizeEntry().setHeight(home_hot_website_grid_layout, 0.18f);

    }

    /**
     * Runs after any HOME_TO_LOGIN result; a claim answered with errno 1001 shows the reward
     * dialog, which can lead to TakeCashActivity.
     */
    private void redPickReward() {

        getRequestEntry().getRedPickReward(getApi_token(), new RequestUtils.CallBack() {

            @Override
            public void callBack(JSONObject data) {

                if (data != null && data.optInt("errno") == 1001) {

                    final RedPickRewardDialog dialog = new RedPickRewardDialog(CopyMainActivity.this, R.style.custom_dialog);

                    dialog.setConfirmListener(new RedPickRewardDialog.IConfirmListener() {

                        @Override
                        public void confirm() {

                            dialog.dismiss();

                            startActivityForResult(new Intent(CopyMainActivity.this, TakeCashActivity.class), Constant.RequestCode.HOME_TAKECASH.ordinal());

                        }

                    });

                    dialog.show();

                }

            }

        });

    }

    /**
     * New-user dialog whose click claims the reward when logged in, or otherwise offers
     * registration.
     */
    public void redPickDialog() {
        final NewGuyRedPickRewardDialog dialog = new NewGuyRedPickRewardDialog(this, R.style.custom_dialog);
        dialog.setOnDialogClickListener(new NewGuyRedPickRewardDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(View v) {
                if (!LibSysUtils.isEmpty(getApi_token())) {
                    // With a token the reward is claimed at once; the dialog stays open unless
                    // errno is 1001.
                    getRequestEntry().getRedPickReward(getApi_token(), new RequestUtils.CallBack() {

                        @Override
                        public void callBack(JSONObject data) {

                            if (data != null && data.optInt("errno") == 1001) {
                                // Reloads the balance so the new reward shows in the top bar.
                                checkLoginStatus();
                                dialog.dismiss();
                                final RedPickRewardDialog rprDialog = new RedPickRewardDialog(CopyMainActivity.this, R.style.custom_dialog);
                                rprDialog.setConfirmListener(new RedPickRewardDialog.IConfirmListener() {
                                    @Override
                                    public void confirm() {
                                        rprDialog.dismiss();
                                    }
                                });
                                rprDialog.show();
                            } else if (data != null) {
                                // Any non-1001 reply shows the server's message; a null reply does
                                // nothing and leaves the dialog open.
                                Toast.makeText(CopyMainActivity.this, data.optString("message"), Toast.LENGTH_LONG).show();
                            }


                        }

                    });
                } else {
                    // No token: a confirm dialog offers registration, and both of its buttons also
                    // close the new-user dialog.
                    final LibDialogUtils dialogUtils = new LibDialogUtils(CopyMainActivity.this);
                    LogoutBean bean = new LogoutBean();
                    bean.setContent("新人注册可领取红包");
                    bean.setConfirmText("去注册");
                    bean.setCancleText("晚点再说");
                    bean.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.getDialog().dismiss();
                            dialog.dismiss();
                            // HOME_TO_LOGIN makes onActivityResult call redPickReward after
                            // registration returns.
                            customStartActivityForResult(new Intent(CopyMainActivity.this, MainActivity.class), Constant.RequestCode.HOME_TO_LOGIN.ordinal());
                        }
                    });
                    bean.setCancleListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.getDialog().dismiss();
                            dialog.dismiss();
                        }
                    });
                    dialogUtils.showLogoutDialog(bean);
                }

            }
        });
        dialog.show();
    }

    /**
     * Requests the storage and phone groups together; onSucceed and onFailed share
     * isCheckPermission with the countdown.
     */
    private void startCheckPermission() {

        checkPermissions(new PermissionListener() {

            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                isCheckPermission = true;

                // If the countdown has already ended, the splash was waiting on this grant, so the
                // main view opens here.
                if (count_down_flag) {

                    startMainView();

                }

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                isCheckPermission = false;

                // A permanent denial opens the settings dialog instead of asking again; returning
                // from it is handled in onActivityResult.
                if (AndPermission.hasAlwaysDeniedPermission(CopyMainActivity.this, deniedPermissions)) {

                    AndPermission.defaultSettingDialog(CopyMainActivity.this, REQUEST_CODE_SETTING).show();
                    return;

                }

                // Any other denial asks again straight away, so the splash cannot be passed until
                // both groups are granted. REQUEST_CODE_SETTING matches the check in
                // onActivityResult, so returning from the settings screen asks again after a
                // permanent denial.
                startCheckPermission();
            }

        }, Permission.STORAGE, Permission.PHONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showOrHide(home_search_value);

        if (!LibSysUtils.isEmpty(intent.getStringExtra("tab")) && intent.getStringExtra("tab").equals("video")) {

            // Same rule as in initParams, but the pager is also moved because the activity is
            // already built.
            skip_position = 7;

            // The pager shows the tabs; a tab host, where one exists, follows too.
            viewPager.setCurrentItem(skip_position);
            if (mTabHost != null) {
                mTabHost.setCurrentTab(skip_position);
            }

        }

        // A new intent re-checks the reward, though the first-start flag stops a repeat dialog.
        checkRedPickStatus();

    }

    @Override
    protected void onStart() {
        super.onStart();

        showOrHide(home_search_value);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Refreshes login state and balance each time the screen comes back, including after login
        // or reward screens.
        checkLoginStatus();

    }

    @Override
    protected void exitSystem() {
        exit();
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    private void exit() {
        // Two presses within 2000 ms quit: a press at 10000 ms shows the toast, and one at 11500
        // ms differs by 1500 and exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process after finishing, not just this activity.
            System.exit(0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_SETTING is the one given to the permission settings dialog.
        if (requestCode == REQUEST_CODE_SETTING) {

            startCheckPermission();

        } else if (requestCode == Constant.RequestCode.HOME_TO_LOGIN.ordinal()) {

            // Shared by the task icon and the register confirm, so both returns try to claim the
            // reward.
            redPickReward();

        }

    }

    /**
     * Scroll offset at which the tabs pin; 0 until window focus sets it from
     * scroll_content_layout's top.
     */
    private int mHeight = 0;
    private RelativeLayout topRl;
    /**
     * True while the tabs sit in the scroll content; only then does the scroll callback snap the
     * scroll.
     */
    private boolean canJump = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The cast requires main_content's parent to be a RelativeLayout; the top margin
            // leaves room for the status bar.
            RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)main_content.getLayoutParams();

            lp.topMargin = StatusBarUtil.getStatusBarHeight(this);
            main_content.setLayoutParams(lp);
            // Read after layout, when getTop returns the real offset of the scrolling content.
            mHeight = scroll_content_layout.getTop();

        }
    }

    @Override
    public void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
        // 滚过分类栏时把它移到顶部固定，滚回时放回原处
        if (t >= mHeight) {
            // Before focus sets mHeight it is 0, so any offset pins the tabs; the parent check
            // keeps the view from being moved twice.
            if (home_category_tabs_layout.getParent() == scroll_content_layout) {
                scroll_content_layout.removeView(home_category_tabs_layout);
                topRl.addView(home_category_tabs_layout);
                canJump = false;
            }
        } else {
            if (home_category_tabs_layout.getParent() != scroll_content_layout) {
                topRl.removeView(home_category_tabs_layout);
                scroll_content_layout.addView(home_category_tabs_layout);
                canJump = true;
            }
        }


        // With the tabs unpinned, a downward scroll snaps to mHeight and an upward one to 0; for
        // mHeight 600, t 100 and oldt 80 the scroll glides to 600, where the tabs pin and snapping
        // stops.
        if (canJump && t >= oldt) {
            fading_scroll_iew.smoothScrollToSlow(0, mHeight, 300);
        } else if (canJump && t < oldt) {
            fading_scroll_iew.smoothScrollToSlow(0, 0, 300);
        }
    }
}
