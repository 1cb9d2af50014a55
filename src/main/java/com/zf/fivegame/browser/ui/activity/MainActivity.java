/*
 * Drives the app's home screen. A splash image stays up until a three-second Handler countdown has
 * ended and the storage, phone and camera permissions are granted. Either event can come second,
 * and whichever does so calls startMainView. The main content has a balance header, a search box,
 * a grid of hot websites and a tab strip over a pager of eight category fragments. Scrolling moves
 * that tab strip between a slot in the page (centerRl) and a pinned bar (topRl). Red-packet reward
 * dialogs and the balance both depend on the API token, which is checked again on each resume.
 */
package com.zf.fivegame.browser.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.adapter.HomeTabsFragmentPagerAdapter;
import com.zf.fivegame.browser.bean.LogoutBean;
import com.zf.fivegame.browser.dev.DeviceManagerUtils;
import com.zf.fivegame.browser.fragment.BaseFragment;
import com.zf.fivegame.browser.fragment.HomeBaseFragment;
import com.zf.fivegame.browser.fragment.home.BaseGridColumnNum1Fragment;
import com.zf.fivegame.browser.fragment.home.BaseGridFragment;
import com.zf.fivegame.browser.fragment.home.NewCartoonFragment;
import com.zf.fivegame.browser.fragment.home.NewGameFragment;
import com.zf.fivegame.browser.fragment.home.NewJokeFragment;
import com.zf.fivegame.browser.fragment.home.NewMovieFragment;
import com.zf.fivegame.browser.fragment.home.NewNewsFragment;
import com.zf.fivegame.browser.fragment.home.NewNovelFragment;
import com.zf.fivegame.browser.fragment.home.NewPictureFragment;
import com.zf.fivegame.browser.fragment.home.NewVideoFragment;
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
import com.zf.fivegame.browser.ui.myview.ViewPagerScroller;
import com.zf.fivegame.browser.utils.AnimationUtils;
import com.zf.fivegame.browser.utils.LibDialogUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;
import com.zf.fivegame.browser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the scroll listener of the root HoldTabScrollView, so it can pin the tab strip. It also
 * receives network-error callbacks from the home fragments.
 */
public class MainActivity extends BaseActivity implements HoldTabScrollView.OnHoldTabScrollViewScrollChanged,
        HomeBaseFragment.IUpdateUIFromFragment {
    private CustomScrollViewPager viewPager;
    private HoldTabScrollView scrollView;
    private HomeTabsFragmentPagerAdapter homePagerAdapter;
    /**
     * Top of centerRl, read in the first layout pass that gives it a non-zero value. It stays 0
     * until then.
     */
    private int mHeight = 0;
    private int tabsHeight = 0;
    /**
     * Scroll offset at which the tabs get pinned. It equals centerRl's top, which is where the
     * hot-website grid above the tabs ends.
     */
    private int hot_website_layout_height;
    private int tabs_layout_height;
    private LayoutInflater mLayoutInflater;
    /**
     * The LayoutParams object that centerRl holds. getLayoutParams resizes this object in place,
     * and it is then set back on centerRl.
     */
    private ViewGroup.LayoutParams tabsParams;

    private ImageView welcome_image;
    private LinearLayout main_content;

    /**
     * Set by the permission callbacks. Together with count_down_flag, it lets whichever of the
     * countdown or the permission grant finishes last open the main view.
     */
    private boolean isCheckPermission = false;
    /**
     * Index of the category page to open. 7 is videoFragment's slot in fragmentList as built by
     * addDataList.
     */
    private int skip_position = 0;
    private Handler mhandle;
    /**
     * Seconds left on the splash countdown. It is decremented once per message 0.
     */
    private int current_time = 0;
    // 启动页倒计时秒数
    private int COUNT_DOWN_TIME = 3;
    /**
     * True once the countdown has run out before permissions were granted. onSucceed then opens
     * the main view itself.
     */
    private boolean count_down_flag = false;

    private RelativeLayout centerRl;
    private RelativeLayout topRl;

    private TextView home_search_under_lined;
    private TextView home_balance_value;
    private EditText home_search_value;
    private LinearLayout home_balance_layout;
    private TextView home_top_task_icon;
    private ImageView home_search_btn;
    private HomeGridView home_hot_website_grid_layout;
    private TabLayout home_category_tabs_layout;
    private LinearLayout layout_network_err;
    private ViewPagerScroller vpScroll;

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        if (!LibSysUtils.isEmpty(intent.getStringExtra("tab"))) {
            if (intent.getStringExtra("tab").equals("video"))
                skip_position = 7;
        }
        // Message 0 is one countdown tick. Each tick either reschedules itself one second later or
        // ends the splash.
        mhandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Post-decrement checks the old value. With COUNT_DOWN_TIME 3, ticks see 3, 2,
                    // 1 and 0 at roughly 0, 1, 2 and 3 seconds, so the splash ends on the fourth
                    // tick and current_time becomes -1.
                    if (current_time-- == 0) {
                        if (isCheckPermission) {
                            startMainView();
                        } else {
                            count_down_flag = true;
                        }
                    } else {
                        mhandle.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        };
        // Filled by addDataList. The list order sets both the tab order and the pager indices.
        fragmentList = new ArrayList<>();
        current_time = COUNT_DOWN_TIME;
        vpScroll = new ViewPagerScroller(this);
    }

    /**
     * Hides the splash image, shows the main layout, then checks whether to offer the new-user red
     * packet. Both permission and countdown paths end here.
     */
    private void startMainView() {
        //播放退出动画
        AnimationUtils.outToLeftAnimation(1000);
        welcome_image.setVisibility(View.GONE);
        main_content.setVisibility(View.VISIBLE);
        checkRedPickStatus();
    }

    private void uploadDeviceId() {
        DeviceManagerUtils.getInstance(this).uploadDeviceInfo();
    }

    /**
     * With a token, the dialog appears only if the server reports status 1. Without one, it
     * appears unconditionally. In both cases it shows only while Constant.isFirstStart is true,
     * and clearing that flag stops onNewIntent from showing it again.
     */
    private void checkRedPickStatus() {
        if (!LibSysUtils.isEmpty(getApi_token())) {
            getRequestEntry().redPickReward(getApi_token(), new RequestUtils.CallBack() {
                @Override
                public void callBack(JSONObject result) {
                    if (result != null && result.optInt("errno") == 1001) {
                        // Assumes a 1001 reply carries a data object. Status 1 is the only value
                        // that triggers the dialog.
                        if (result.optJSONObject("data").optInt("status") == 1 && Constant.isFirstStart) {
                            redPickDialog();
                            Constant.isFirstStart = false;
                        }
                    }
                }
            });
        } else {
            if (Constant.isFirstStart) {
                redPickDialog();
                Constant.isFirstStart = false;
            }
        }
    }

    /**
     * Shows the new-user dialog. Tapping it either claims the reward (when logged in) or offers to
     * go to login, whose result comes back to onActivityResult under HOME_TO_LOGIN.
     */
    public void redPickDialog() {
        NewGuyRedPickRewardDialog dialog = new NewGuyRedPickRewardDialog(MainActivity.this,
                R.style.custom_dialog);
        dialog.setOnDialogClickListener(new NewGuyRedPickRewardDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(View view) {
                if (!LibSysUtils.isEmpty(getApi_token())) {
                    getRequestEntry().getRedPickReward(getApi_token(), new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject result) {
                            // On success the balance is refreshed through checkLoginStatus. The
                            // first dialog is replaced by the reward-confirmation dialog, which
                            // only dismisses itself.
                            if (result != null && result.optInt("errno") == 1001) {
                                checkLoginStatus();
                                dialog.dismiss();
                                final RedPickRewardDialog rprDialog = new RedPickRewardDialog(MainActivity.this, R.style.custom_dialog);
                                rprDialog.setConfirmListener(new RedPickRewardDialog.IConfirmListener() {
                                    @Override
                                    public void confirm() {
                                        rprDialog.dismiss();

                                    }
                                });
                                rprDialog.show();
                            } else {
                                // Any non-1001 reply shows the server's message text as a long
                                // toast.
                                Toast.makeText(MainActivity.this, result.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // No token: a two-button confirm dialog appears. Either button closes both
                    // dialogs, but only confirm starts the login request.
                    final LibDialogUtils dialogUtils = new LibDialogUtils(MainActivity.this);
                    LogoutBean bean = new LogoutBean();
                    bean.setContent("新人注册可领取红包");
                    bean.setConfirmText("去注册");
                    bean.setCancleText("晚点再说");
                    bean.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.getDialog().dismiss();
                            dialog.dismiss();
                            customStartActivityForResult(new Intent(MainActivity.this, MainActivity.class), Constant.RequestCode.HOME_TO_LOGIN.ordinal());
                        }
                    });
                    bean.setCancleListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
     * Validates the stored token with the server, then loads the balance. Any failed or malformed
     * balance reply hides the balance layout rather than showing stale text. An invalid token also
     * clears the saved login.
     */
    private void checkLoginStatus() {
        checkApi_token(new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                if (result != null && result.optInt("errno") == 1001) {
                    getRequestEntry().getHomeBalance(getApi_token(), new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject result) {
                            if (result != null) {
                                if (result.optInt("errno") == 1001) {
                                    try {
                                        JSONObject jsonObject = result.getJSONObject("data");
                                        // The data.money value is formatted with its unit by
                                        // LibSysUtils.toMoneyIncludeUnit. A missing data object
                                        // throws JSONException and takes the hide path.
                                        home_balance_value.setText(LibSysUtils.toMoneyIncludeUnit(jsonObject.optDouble("money")));
                                        home_balance_layout.setVisibility(View.VISIBLE);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        home_balance_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    home_balance_layout.setVisibility(View.GONE);
                                }
                            } else {
                                home_balance_layout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    clearLoginInfo();
                    home_balance_layout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void initView() {
        // Views must be looked up here before the init helpers use them. initMainView needs the
        // grid found by initHotWebsite, and the permission check starts only after the whole
        // layout exists.
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusTextColor(false, MainActivity.this);
        welcome_image = (ImageView) findViewById(R.id.welcome_image);
        main_content = (LinearLayout) findViewById(R.id.main_content);
        mLayoutInflater = LayoutInflater.from(this);
        initTopView();
        initSearchView();
        initHotWebsite();
        initMainView();
        startCheckPermission();
    }

    private void initTopView() {
        home_balance_value = (TextView) findViewById(R.id.home_balance_value);
        home_balance_layout = (LinearLayout) findViewById(R.id.home_balance_layout);
        // Hidden until checkLoginStatus confirms a valid token and a balance.
        home_balance_layout.setVisibility(View.GONE);
        home_balance_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, MemberActivity.class), Constant.RequestCode.HOME_TO_MEMBER.ordinal());
            }
        });
        home_top_task_icon = (TextView) findViewById(R.id.home_top_task_icon);
        home_top_task_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customStartActivityForResult(new Intent(MainActivity.this, TaskMemberActivity.class), Constant.RequestCode.HOME_TO_LOGIN.ordinal());
            }
        });
        home_search_under_lined = (TextView) findViewById(R.id.home_search_under_lined);
    }

    private void initSearchView() {
        home_search_btn = (ImageView) findViewById(R.id.home_search_btn);
        home_search_value = (EditText) findViewById(R.id.home_search_value);
        // TYPE_NULL keeps the soft keyboard from opening. The field works as a button, and both
        // the click and focus listeners open SearchActivity.
        home_search_value.setInputType(InputType.TYPE_NULL);
        home_search_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, SearchActivity.class), Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
        // Focus can arrive without a click, for example when the window is restored, so focus also
        // opens the search screen.
        home_search_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    startActivityForResult(new Intent(MainActivity.this, SearchActivity.class), Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
        home_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                String word = home_search_value.getText().toString().trim();
                // The trimmed text is URL-encoded before being appended, so "a b" becomes "a%20b".
                // An empty box still produces a search URL with an empty wd.
                String url = "http://www.baidu.com/s?wd=" + Uri.encode(word);
                intent.putExtra("url_title", word);
                intent.putExtra("url", url);
                startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
    }

    private void initHotWebsite() {
        home_hot_website_grid_layout = (HomeGridView) findViewById(R.id.home_hot_website_grid_layout);
    }

    private List<BaseFragment> fragmentList;
    private BaseGridColumnNum1Fragment gameFragment;
    private BaseGridColumnNum1Fragment jokeFragment;
    private BaseGridColumnNum1Fragment newsFragment;
    private BaseGridColumnNum1Fragment novelFragment;
    private BaseGridFragment movieFragment;
    private BaseGridColumnNum1Fragment videoFragment;
    private BaseGridColumnNum1Fragment cartoonFragment;
    private BaseGridFragment pictureFragment;

    /**
     * Each page fragment gets the pager itself, whose per-page heights are reset in
     * onPageSelected.
     */
    private void initFragment(CustomScrollViewPager pager) {
        gameFragment = new NewGameFragment(pager);
        jokeFragment = new NewJokeFragment(pager);
        newsFragment = new NewNewsFragment(pager);
        novelFragment = new NewNovelFragment(pager);
        movieFragment = new NewMovieFragment(pager);
        videoFragment = new NewVideoFragment(pager);
        cartoonFragment = new NewCartoonFragment(pager);
        pictureFragment = new NewPictureFragment(pager);
    }

    /**
     * The order here is the tab order: cartoon 0, novel 1, movie 2, game 3, picture 4, joke 5,
     * news 6, video 7.
     */
    private void addDataList(CustomScrollViewPager pager) {
        initFragment(pager);
        fragmentList.add(cartoonFragment);
        fragmentList.add(novelFragment);
        fragmentList.add(movieFragment);
        fragmentList.add(gameFragment);
        fragmentList.add(pictureFragment);
        fragmentList.add(jokeFragment);
        fragmentList.add(newsFragment);
        fragmentList.add(videoFragment);
    }

    private void initMainView() {
        layout_network_err = (LinearLayout) findViewById(R.id.layout_network_err);
        centerRl = (RelativeLayout) findViewById(R.id.rl_center);
        topRl = (RelativeLayout) findViewById(R.id.rl_top);
        home_category_tabs_layout = (TabLayout) findViewById(R.id.home_category_tabs_layout);
        viewPager = (CustomScrollViewPager) findViewById(R.id.viewpager);
        scrollView = (HoldTabScrollView) findViewById(R.id.root_scrollview);
        scrollView.setTitleView(home_hot_website_grid_layout);
        scrollView.setFadingView(home_hot_website_grid_layout);
        scrollView.setFadingHeightView(home_hot_website_grid_layout);
        scrollView.setOnObservableScrollViewScrollChanged(this);
        addDataList(viewPager);
        // Gap between pages, taken from a dimension resource in pixels.
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.home_view_pager_spacing));
        homePagerAdapter = new HomeTabsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(homePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Adjusts the pager's height to the newly selected page.
                viewPager.resetHeight(position);
                // Skipped while the home button is switching to tab 0. Any other page change pins
                // the tabs to the top bar, hides the grid and scrolls back to the top.
                if (!isClickHome) {
                    if (home_category_tabs_layout.getParent() == centerRl) {
                        home_hot_website_grid_layout.setVisibility(View.GONE);
                        centerRl.removeView(home_category_tabs_layout);
                        // Once the strip is removed, centerRl is sized to the strip's natural
                        // size. This keeps the space it left in the page the same size.
                        centerRl.setLayoutParams(getLayoutParams(tabsParams));
                        topRl.addView(home_category_tabs_layout);
                    }
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                            scrollView.scrollTo(0, 0);
                        }
                    });
                }
                // The scroll view has to know the current page's inner scrollable view to pass
                // scrolling between them.
                scrollView.setContentInnerScrollableView(homePagerAdapter.getSlidableView(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll direction is reset only when a swipe fully settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollView.setScrollDirection(false);
                }
            }
        });
        home_category_tabs_layout.setupWithViewPager(viewPager);
        // Hands over page 0's scrollable view 100 ms after setup instead of immediately. Later
        // pages are handed over in onPageSelected.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setContentInnerScrollableView(homePagerAdapter.getSlidableView(0));
            }
        }, 100);
        // Captured before any tab move, so getLayoutParams always edits centerRl's own params
        // object.
        tabsParams = centerRl.getLayoutParams();
        // Keeps three pages on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(3);
        // Set after the adapter and listener are in place, so a non-zero start page also goes
        // through onPageSelected.
        viewPager.setCurrentItem(skip_position);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so the tab strip reports its natural
     * width and height. Those values are copied into params and returned for centerRl.
     */
    private ViewGroup.LayoutParams getLayoutParams(ViewGroup.LayoutParams params) {
        home_category_tabs_layout.measure(0, 0);
        params.width = home_category_tabs_layout.getMeasuredWidth();
        params.height = home_category_tabs_layout.getMeasuredHeight();
        return params;
    }

    /**
     * Undoes getLayoutParams once the tab strip is back inside centerRl, returning it to full
     * width and wrap-content height.
     */
    private void resetCenterRlParams() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerRl.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        centerRl.setLayoutParams(layoutParams);
    }

    /**
     * Fills the hot-website grid from the server. errno -1 falls back to a fixed list, and any
     * other code besides 1001 leaves the grid as it was.
     */
    private void loadWebsite() {
        getRequestEntry().getWebSite(new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                int errno = result.optInt("errno");
                // A 1001 reply supplies the data.content array and data.id, and that id is later
                // attached to each opened link.
                if (errno != -1) {
                    if (errno == 1001) {
                        JSONObject data = result.optJSONObject("data");
                        JSONArray jsonArray = data.optJSONArray("content");
                        setGridLayoutData(jsonArray, data.optString("id"));
                    }
                } else {
                    try {
                        // Built-in list used when the request reports errno -1. Its id is passed
                        // as "1".
                        JSONArray jsonArray = new JSONArray("[  {    \"id\": 1,    \"href\": \"https:\\/\\/h5.m.taobao.com\",    \"ico\": 2131165304,    \"title\": \"淘宝\",    \"isnative\": 1  },  {    \"id\": 2,    \"href\": \"https:\\/\\/m.weibo.cn\",    \"ico\": 2131165308,    \"title\": \"微博\",    \"isnative\": 1  },  {    \"id\": 3,    \"href\": \"https:\\/\\/m.baidu.com\\/?from=2001a\",    \"ico\": 2131165296,    \"title\": \"百度\",    \"isnative\": 1  },  {    \"id\": 4,    \"href\": \"https:\\/\\/3gqq.qq.com\\/\",    \"ico\": 2131165305,    \"title\": \"腾讯\",    \"isnative\": 1  },  {    \"id\": 5,    \"href\": \"https:\\/\\/sina.cn\\/\",    \"ico\": 2131165302,    \"title\": \"新浪\",    \"isnative\": 1  },  {    \"id\": 6,    \"href\": \"https:\\/\\/m.qidian.com\\/?f=pg&n=1\",    \"ico\": 2131165301,    \"title\": \"起点小说\",    \"isnative\": 1  },  {    \"id\": 7,    \"href\": \"https:\\/\\/m.ac.qq.com\",    \"ico\": 2131165306,    \"title\": \"腾讯漫画\",    \"isnative\": 1  },  {    \"id\": 8,    \"href\": \"http:\\/\\/m.sohu.com\\/\",    \"ico\": 2131165303,    \"title\": \"搜狐\",    \"isnative\": 1  },  {    \"id\": 9,    \"href\": \"https:\\/\\/m.hupu.com\",    \"ico\": 2131165299,    \"title\": \"虎扑\",    \"isnative\": 1  },  {    \"id\": 10,    \"href\": \"http:\\/\\/m.v.qq.com\",    \"ico\": 2131165307,    \"title\": \"腾讯视频\",    \"isnative\": 1  },  {    \"id\": 11,    \"href\": \"https:\\/\\/m.bilibili.com\\/index.html\",    \"ico\":2131165297,    \"title\": \"B站\",    \"isnative\": 1  },  {    \"id\": 12,    \"href\": \"http:\\/\\/m.diyiyou.com\\/iphone\\/?2345mz\",    \"ico\": 2131165298,    \"title\": \"第一手游\",    \"isnative\": 1  },  {    \"id\": 13,    \"href\": \"http:\\/\\/m.iqiyi.com\\/\",    \"ico\": 2131165300,    \"title\": \"爱奇艺\",    \"isnative\": 1  },  {    \"id\": 14,    \"href\": \"\",    \"title\": \"更多\",    \"ico\": 2131165336,    \"isnative\": 1  }]");
                        setGridLayoutData(jsonArray, "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs after initView and initParams have prepared the views and the Handler. Sending message
     * 0 starts the countdown immediately.
     */
    @Override
    protected void initData() {
        loadWebsite();
        mhandle.sendEmptyMessage(0);
    }

    /**
     * Converts each JSON object to a HomeWebsiteBean with Gson and binds the list to the grid. The
     * click handler opens a page from the clicked cell's own views.
     */
    private void setGridLayoutData(JSONArray jsonArray, String id) {
        List<HomeWebsiteBean> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            HomeWebsiteBean bean = gson.fromJson(jsonArray.optJSONObject(i).toString(), HomeWebsiteBean.class);
            list.add(bean);
        }
        HomeWebsiteAdapter adapter = new HomeWebsiteAdapter(MainActivity.this, list, R.layout.home_hot_website_item);
        home_hot_website_grid_layout.setAdapter(adapter);
        // The list id is stored as the grid's tag and also captured by the click listener as
        // url_id.
        home_hot_website_grid_layout.setTag(id);
        home_hot_website_grid_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                TextView tv_name = (TextView) view.findViewById(R.id.home_hot_website_name);
                TextView href_name = (TextView) view.findViewById(R.id.home_hot_website_href);
                Intent intent;
                try {
                    // A tag of 1 on the name view opens the full website list. Any other number
                    // opens the cell's href in WebViewActivity, reusing an existing instance
                    // through REORDER_TO_FRONT.
                    if (LibSysUtils.toInt(tv_name.getTag()) == 1) {
                        intent = new Intent(MainActivity.this, WebsiteMoreActivity.class);
                    } else {
                        intent = new Intent(MainActivity.this, WebViewActivity.class);
                        intent.putExtra("url", href_name.getText().toString());
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("url_id", id);
                        intent.putExtra("url_title", tv_name.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("url", href_name.getText().toString());
                    intent.putExtra("url_id", id);
                    intent.putExtra("url_title", tv_name.getText().toString());
                }
                startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
            }
        });
    }

    /**
     * 当操作窗口焦点变化时调用此方法
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // 由于onCreate执行完毕之后，不能保证main的高度就是界面上的高度
            // （如果main是整个界面的布局，有统标题栏，那么当窗口焦点变化时，
            // title的高度+main的高度=整个界面布局的高度）因此如果想得到
            // main的实际高度，我们需要在onWindowFocusChanged赢得焦点被调用
            // 时得到main的准确高度、

            ViewTreeObserver vto = centerRl.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Measures only once. The first layout pass that gives centerRl a non-zero top
                    // fixes the pin threshold and the tab strip height; the next pass removes the
                    // listener, so one added at each focus gain does not stay.
                    if (mHeight == 0) {
                        centerRl.measure(0, 0);
                        mHeight = centerRl.getTop();
                        hot_website_layout_height = mHeight;
                        tabs_layout_height = centerRl.getMeasuredHeight();
                    } else {
                        centerRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            // Pushes main_content down by the status bar height. This runs on every focus gain but
            // always sets the same value.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_content.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
            main_content.setLayoutParams(layoutParams);
        }

    }

    /**
     * Home button in the bottom bar: returns to tab 0, puts the tabs back under the grid and
     * scrolls to the top.
     */
    @Override
    protected void bindClickHome(LinearLayout ll_bottom_home) {
        ll_bottom_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised so onPageSelected does not pin the tabs while tab 0 is being selected
                // here.
                isClickHome = true;
                if (viewPager.getCurrentItem() != 0)
                    home_category_tabs_layout.getTabAt(0).select();
                home_hot_website_grid_layout.setVisibility(View.VISIBLE);
                home_search_under_lined.setVisibility(View.GONE);
                // Only moves the strip when it is pinned. resetCenterRlParams must run before it
                // is added back so centerRl can wrap it again.
                if (home_category_tabs_layout.getParent() == topRl) {
                    topRl.removeView(home_category_tabs_layout);
                    resetCenterRlParams();
                    centerRl.addView(home_category_tabs_layout);
                }
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                        scrollView.scrollTo(0, 0);
                    }
                });
                // Cleared before the posted scroll runs.
                isClickHome = false;
            }
        });
    }

    private boolean isClickHome = false;

    /**
     * Called on every scroll of the root view. It pins the tabs once the grid has scrolled past
     * and restores them at the top only after a home-button return.
     */
    @Override
    public void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
        currentScrollHeight = t;
        // The parent check keeps the move to one time per pin. For example, with a threshold of
        // 300, scrolling to t 300 or more pins the tabs once, and later scroll events change
        // nothing while they stay in topRl.
        if (t >= hot_website_layout_height && home_category_tabs_layout.getParent() == centerRl) {
            centerRl.removeView(home_category_tabs_layout);
            topRl.addView(home_category_tabs_layout);
            centerRl.setLayoutParams(getLayoutParams(tabsParams));
            home_hot_website_grid_layout.setVisibility(View.GONE);
            home_search_under_lined.setVisibility(View.VISIBLE);
        } else if (t == 0) {
            if (isClickHome) {
                if (home_category_tabs_layout.getParent() == topRl) {
                    topRl.removeView(home_category_tabs_layout);
                    resetCenterRlParams();
                    centerRl.addView(home_category_tabs_layout);
                }
                home_hot_website_grid_layout.setVisibility(View.VISIBLE);
                home_search_under_lined.setVisibility(View.GONE);
                isClickHome = false;
            }
        }
    }

    /**
     * Claims the reward after returning from login. On success the confirmation dialog leads on to
     * TakeCashActivity.
     */
    private void redPickReward() {
        getRequestEntry().getRedPickReward(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                if (result != null && result.optInt("errno") == 1001) {
                    final RedPickRewardDialog dialog = new RedPickRewardDialog(MainActivity.this, R.style.custom_dialog);
                    dialog.setConfirmListener(new RedPickRewardDialog.IConfirmListener() {
                        @Override
                        public void confirm() {
                            dialog.dismiss();
                            startActivityForResult(new Intent(MainActivity.this, TakeCashActivity.class), Constant.RequestCode.HOME_TAKECASH.ordinal());
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Requests storage, phone and camera together. Success opens the main view if the countdown
     * has already ended and then uploads device info.
     */
    private void startCheckPermission() {
        checkPermissions(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // If the countdown is still running, this flag lets the final tick call
                // startMainView instead.
                isCheckPermission = true;
                if (count_down_flag) {
                    startMainView();
                }
                // Runs on every successful grant, after the view switch.
                uploadDeviceId();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                isCheckPermission = false;
                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                    // 用默认的提示语。
                    AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING).show();
                    return;
                }
                // A denial asks again at once, so the splash stays up until all three permission
                // groups are granted. A permission denied for good is asked again only on the way
                // back from the settings screen (REQUEST_CODE_SETTING).
                startCheckPermission();
            }
        }, Permission.STORAGE, Permission.PHONE, Permission.CAMERA);
    }

    /**
     * Reuses the running screen for new intents. A "video" tab extra jumps to page 7, and the
     * red-packet check runs again subject to Constant.isFirstStart.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showOrHide(home_search_value);
        if (!LibSysUtils.isEmpty(intent.getStringExtra("tab"))) {
            if (intent.getStringExtra("tab").equals("video")) {
                skip_position = 7;
                currentScrollHeight = 0;
                // Selecting the tab moves the pager through setupWithViewPager, which fires
                // onPageSelected and pins the tabs.
                home_category_tabs_layout.getTabAt(skip_position).select();
            }
        }
        checkRedPickStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showOrHide(home_search_value);
    }

    /**
     * Refreshes token validity and balance whenever the screen returns, for example after visiting
     * MemberActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkLoginStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_SETTING is the request code passed to defaultSettingDialog, so coming back
        // from the settings screen runs the permission check again.
        if (requestCode == REQUEST_CODE_SETTING) {
            startCheckPermission();
        } else if (requestCode == Constant.RequestCode.HOME_TO_LOGIN.ordinal()) {
            redPickReward();
        }
    }

    @Override
    protected void exitSystem() {
        exit();
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected CustomShareListener getUMShareListener() {
        return null;
    }

    private long exitTime = 0;
    private int currentScrollHeight = 0;

    /**
     * Back-press exit: the first press shows a toast and records the time, and a second press
     * within 2000 ms quits.
     */
    private void exit() {
        // For example, presses at 10 000 and 11 500 ms are 1500 ms apart, so the second one exits.
        // A press at 12 500 ms instead would only show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(),
                    "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the process after finishing this activity.
            System.exit(0);
        }
    }

    /**
     * Fragment callback that shows the network-error banner for 2000 ms. The null check covers
     * calls that arrive before initMainView has found the view.
     */
    @Override
    public void updateUIFromFragment() {
        if (layout_network_err != null) {
            layout_network_err.setVisibility(View.VISIBLE);
            layout_network_err.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout_network_err.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    public void refreshActivity() {

    }
}
