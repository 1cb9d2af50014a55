/*
 * Runs the browser's home screen: a splash image, then a search bar, a grid of website shortcuts
 * and eight category fragments in a tabbed pager. The splash waits for both a three-second Handler
 * countdown and a grant of storage, phone and camera permissions. These two paths share
 * isCheckPermission and count_down_flag, so whichever finishes second calls startMainView.
 * Scrolling the outer HoldTabScrollView past the grid moves the TabLayout from centerRl into
 * topRl, and the home button moves it back. Login state drives the balance badge, refreshed on
 * every resume, and the new-user red-packet dialogs; login and settings results are handled in
 * onActivityResult.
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
 * Implements the scroll callback so it can pin or unpin the tabs, and the fragment callback so
 * fragments can flash the network-error banner.
 */
public class NewMainActivity extends BaseActivity implements HoldTabScrollView.OnHoldTabScrollViewScrollChanged, HomeBaseFragment.IUpdateUIFromFragment {

	/**
	 * The tabs layout moves between these two parents: centerRl sits under the grid inside the
	 * scroll view, topRl is the fixed top bar.
	 */
	private RelativeLayout topRl, centerRl;
	/**
	 * Scroll offset at which the tabs are pinned; copied from mHeight and left at 0 until the
	 * first layout pass after the window gains focus.
	 */
	private int hot_website_layout_height;
	private int tabs_layout_height;
	private ImageView welcome_image, home_search_btn;
	private HomeGridView home_hot_website_grid_layout;
	private LinearLayout main_content;
	private LinearLayout layout_network_err;
	private Handler mhandle;
	/**
	 * Zero means "not yet measured" for the layout listener added in onWindowFocusChanged.
	 */
	private int mHeight = 0;
	private int tabsHeight = 0;
	/**
	 * Set when every requested permission is granted; the countdown reads it to decide whether it
	 * may open the main view itself.
	 */
	private boolean isCheckPermission = false;
	/**
	 * Pager index of the video tab when an intent carries tab=video; 7 is videoFragment's position
	 * in fragmentList.
	 */
	private int skip_position = 0;
	/**
	 * Seconds left on the splash countdown, decremented by mhandle once per message.
	 */
	private int current_time = 0;
	/**
	 * Set when the countdown ends before permissions are granted, so onSucceed knows it must open
	 * the main view.
	 */
	private boolean count_down_flag = false;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always only warn.
	 */
	private long exitTime = 0;
	private LinearLayout home_balance_layout;
	private TextView home_top_task_icon;
	private TextView home_balance_value;
	/**
	 * Last vertical offset reported by the scroll view; onNewIntent resets it when jumping to the
	 * video tab.
	 */
	private int currentScrollHeight = 0;
	private boolean scrolldirection = false;
	/**
	 * Shown while the tabs are pinned in the top bar and hidden when they return to centerRl.
	 */
	private TextView home_search_under_lined;
	private EditText home_search_value;
	private LayoutInflater mLayoutInflater;
	private boolean isPageViewFirst = true;
	private int COUNT_DOWN_TIME = 3;// 闪屏倒计时3秒钟
	private boolean firstScroll = true;
	/**
	 * True only while the home-button handler runs, so the onPageSelected call triggered by
	 * selecting tab 0 leaves tab placement to that handler.
	 */
	private boolean isClickHome = false;

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		// Only tab=video changes the start page; any other or empty value keeps skip_position at
		// 0.
		if (!LibSysUtils.isEmpty(intent.getStringExtra("tab"))) {
			if (intent.getStringExtra("tab").equals("video")) {
				skip_position = 7;
			}
		}
		// Splash countdown: with current_time at 3 and the first message sent at once, the checks
		// see 3, 2 and 1 and reschedule, and the check at about 3 s sees 0.
		mhandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					// The post-decrement compares the old value, so this branch runs when the
					// counter reaches 0 and leaves it at -1; no further message is sent after
					// that.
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
		// addDataList fills this list, so it has to be created before initMainView runs.
		fragmentList = new ArrayList<>();
		current_time = COUNT_DOWN_TIME;
		vpScroll = new ViewPagerScroller(this);
	}

	/**
	 * Ends the splash by swapping the welcome image for the main content, then checks for the
	 * new-user red packet.
	 */
	private void startMainView() {
		AnimationUtils.outToLeftAnimation(1000);
		welcome_image.setVisibility(View.GONE);
		main_content.setVisibility(View.VISIBLE);
		checkRedPickStatus();
	}

	/**
	 * 上传设备信息
	 */
	private void uploadDeviceId() {
		DeviceManagerUtils.getInstance(this).uploadDeviceInfo();
	}

	/**
	 * 新人红包
	 */
	private void checkRedPickStatus() {
		// A logged-in user sees the dialog only if the server returns errno 1001 and data.status
		// 1; a guest sees it unconditionally while Constant.isFirstStart is true.
		if (!LibSysUtils.isEmpty(getApi_token())) {
			getRequestEntry().redPickReward(getApi_token(), new RequestUtils.CallBack() {
				@Override
				public void callBack(JSONObject object) {
					if (object != null) {
						if (object.optInt("errno") == 1001) {
							if (object.optJSONObject("data").optInt("status") == 1) {
								 if(Constant.isFirstStart){
								 redPickDialog();
								    // Clearing the flag keeps later calls, such as the one from
								    // onNewIntent, from showing the dialog again while it stays
								    // false.
								    Constant.isFirstStart = false;
								 }
							}
						}
					}
				}
			});
		}else {
			if(Constant.isFirstStart){
				redPickDialog();
				Constant.isFirstStart = false;
			}
		}
	}
	/**
	 * Shows the new-user red-packet dialog; its button claims the reward when a token exists, or
	 * else offers a register prompt whose two buttons each close both dialogs.
	 */
	public void redPickDialog(){
		final NewGuyRedPickRewardDialog dialog=new NewGuyRedPickRewardDialog(this,R.style.custom_dialog);
		//弹出红包对话框
		dialog.setOnDialogClickListener(new NewGuyRedPickRewardDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(View v) {
				//已登录则领取红包，未登录则提示注册
				if (!LibSysUtils.isEmpty(getApi_token())) {
					getRequestEntry().getRedPickReward(getApi_token(), new RequestUtils.CallBack() {
						@Override
						public void callBack(JSONObject object) {
							// On success the balance is refreshed through checkLoginStatus before
							// the new-user dialog is replaced by the success dialog; any other
							// errno shows the server's message as a toast.
							if (object != null && object.optInt("errno") == 1001) {//领取成功，弹出红包领取成功对话框
								checkLoginStatus();
								dialog.dismiss();
								final RedPickRewardDialog rprDialog=new RedPickRewardDialog(NewMainActivity.this,R.style.custom_dialog);
								rprDialog.setConfirmListener(new RedPickRewardDialog.IConfirmListener() {
									@Override
									public void confirm() {
										rprDialog.dismiss();
									}
								});
								rprDialog.show();
							} else {//领取失败
								Toast.makeText(NewMainActivity.this, object.optString("message"), Toast.LENGTH_LONG).show();
							}
						}
					});
				} else {
					final LibDialogUtils dialogUtils = new LibDialogUtils(NewMainActivity.this);
					LogoutBean bean = new LogoutBean();
					bean.setContent("新人注册可领取红包");
					bean.setConfirmText("去注册");
					bean.setCancleText("晚点再说");
					bean.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogUtils.getDialog().dismiss();
							dialog.dismiss();
							// Uses HOME_TO_LOGIN, so when the result comes back onActivityResult
							// attempts the claim through redPickReward.
							customStartActivityForResult(new Intent(NewMainActivity.this, NewMainActivity.class), Constant.RequestCode.HOME_TO_LOGIN.ordinal());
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
	 * 验证用户登录态
	 */
	private void checkLoginStatus() {
		// Validates the token first and asks for the balance only if that returns errno 1001; the
		// badge stays visible only when the balance reply also has errno 1001 and a data object.
		checkApi_token(new RequestUtils.CallBack() {
			@Override
			public void callBack(JSONObject object) {
				if (object != null && object.optInt("errno") == 1001) {
					getRequestEntry().getHomeBalance(getApi_token(), new RequestUtils.CallBack() {
						@Override
						public void callBack(JSONObject object) {
							if (object != null && object.optInt("errno") == 1001) {
								try {
									JSONObject jsonObject = object.getJSONObject("data");
									// data.money is formatted by LibSysUtils.toMoneyIncludeUnit; a
									// missing data object throws JSONException and hides the badge
									// instead.
									home_balance_value.setText(LibSysUtils.toMoneyIncludeUnit(jsonObject.optDouble("money")));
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
					// A null response or any errno other than 1001 from the token check clears the
					// stored login and hides the badge.
					clearLoginInfo();
					home_balance_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initView() {
		// The layout must be set before any findViewById; initHotWebsite runs before initMainView
		// because the scroll view takes the grid as its fading view, and the permission check
		// starts last.
		setContentView(R.layout.activity_main);
		StatusBarUtil.setStatusTextColor(false, this);
		welcome_image = (ImageView) findViewById(R.id.welcome_image);
		main_content = (LinearLayout) findViewById(R.id.main_content);
		mLayoutInflater = LayoutInflater.from(this);
		initTopView();
		initSearchView();
		initHotWebsite();
		initMainView();
		startCheckPermission();
	}

	private HoldTabScrollView scrollView;

	/**
	 * 初始化标题栏
	 */
	private void initTopView() {
		home_balance_value = (TextView) findViewById(R.id.home_balance_value);
		home_balance_layout = (LinearLayout) findViewById(R.id.home_balance_layout);
		// Hidden until checkLoginStatus receives a balance.
		home_balance_layout.setVisibility(View.GONE);
		home_balance_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(NewMainActivity.this, MemberActivity.class), Constant.RequestCode.HOME_TO_MEMBER.ordinal());
			}
		});
		home_top_task_icon = (TextView) findViewById(R.id.home_top_task_icon);
		home_top_task_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opened with HOME_TO_LOGIN, so returning from the task page also makes
				// onActivityResult call redPickReward.
				customStartActivityForResult(new Intent(NewMainActivity.this, TaskMemberActivity.class), Constant.RequestCode.HOME_TO_LOGIN.ordinal());
			}
		});
		home_search_under_lined = (TextView) findViewById(R.id.home_search_under_lined);
	}

	/**
	 * 初始化搜索栏
	 */
	private void initSearchView() {
		home_search_btn = (ImageView) findViewById(R.id.home_search_btn);
		home_search_value = (EditText) findViewById(R.id.home_search_value);
		// TYPE_NULL keeps the soft keyboard from opening; tapping or focusing the field opens
		// SearchActivity instead of editing here.
		home_search_value.setInputType(InputType.TYPE_NULL);
		home_search_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(NewMainActivity.this, SearchActivity.class), Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
			}
		});
		home_search_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					startActivityForResult(new Intent(NewMainActivity.this, SearchActivity.class), Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
				}
			}
		});
		home_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(NewMainActivity.this, WebViewActivity.class);
				// REORDER_TO_FRONT brings an existing WebViewActivity instance forward instead of
				// stacking a new one.
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				String key = home_search_value.getText().toString().trim();
				// The trimmed text is percent-encoded by Uri.encode, so "a b" becomes "a%20b" in
				// the query; an empty field still opens a search with an empty key.
				String href = "http://www.baidu.com/s?wd=" + Uri.encode(key);
				it.putExtra("url_title", key);
				it.putExtra("url", href);
				startActivityForResult(it, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
			}
		});
	}

	/**
	 * 初始化导航栏
	 */
	private void initHotWebsite() {
		// Only looked up here; setGridLayoutData fills it once loadWebsite gets a response.
		home_hot_website_grid_layout = (HomeGridView) findViewById(R.id.home_hot_website_grid_layout);
	}
	private TabLayout home_category_tabs_layout;
	private ViewPagerScroller vpScroll;
	private CustomScrollViewPager viewPager;
	/**
	 * Pager pages in tab order: indexes 0 to 7 are cartoon, novel, movie, game, picture, joke,
	 * news, video.
	 */
	private List<BaseFragment> fragmentList;
	private HomeTabsFragmentPagerAdapter homePagerAdapter;
	private BaseGridColumnNum1Fragment gameFragment;
	private BaseGridColumnNum1Fragment jokeFragment;
	private BaseGridColumnNum1Fragment newsFragment;
	private BaseGridColumnNum1Fragment novelFragment;
	private BaseGridFragment movieFragment;
	private BaseGridColumnNum1Fragment videoFragment;
	private BaseGridColumnNum1Fragment cartoonFragment;
	private BaseGridFragment pictureFragment;

	/**
	 * fragment实例化
	 */
	private void initFragment(CustomScrollViewPager vp) {
		// Each fragment receives the pager that hosts it.
		gameFragment = new NewGameFragment(vp);
		jokeFragment = new NewJokeFragment(vp);
		newsFragment = new NewNewsFragment(vp);
		novelFragment = new NewNovelFragment(vp);
		movieFragment = new NewMovieFragment(vp);
		videoFragment = new NewVideoFragment(vp);
		cartoonFragment = new NewCartoonFragment(vp);
		pictureFragment = new NewPictureFragment(vp);
	}
	/**
	 * fragment与标题对应的数据源
	 */
	private void addDataList(CustomScrollViewPager vp) {
		// The add order fixes each tab's index; skip_position 7 relies on videoFragment being
		// added last.
		initFragment(vp);
		fragmentList.add(cartoonFragment);
		fragmentList.add(novelFragment);
		fragmentList.add(movieFragment);
		fragmentList.add(gameFragment);
		fragmentList.add(pictureFragment);
		fragmentList.add(jokeFragment);
		fragmentList.add(newsFragment);
		fragmentList.add(videoFragment);
	}

	/**
	 * 初始化内容视图
	 */
	private void initMainView() {
		layout_network_err = (LinearLayout) findViewById(R.id.layout_network_err);
		centerRl = (RelativeLayout) findViewById(R.id.rl_center);
		topRl = (RelativeLayout) findViewById(R.id.rl_top);
		home_category_tabs_layout = (TabLayout) findViewById(R.id.home_category_tabs_layout);
		viewPager = (CustomScrollViewPager) findViewById(R.id.viewpager);
		scrollView = (HoldTabScrollView) findViewById(R.id.root_scrollview);
		// The hot-website grid is the view the scroll view fades and measures against.
		scrollView.setFadingView(home_hot_website_grid_layout);
		scrollView.setFadingHeightView(home_hot_website_grid_layout);
		scrollView.setOnObservableScrollViewScrollChanged(this);
		addDataList(viewPager);
		int spaceSize = getResources().getDimensionPixelOffset(R.dimen.home_view_pager_spacing);
		// Gap between pages in pixels, taken from the home_view_pager_spacing dimension.
		viewPager.setPageMargin(spaceSize);
		// fragment数据适配器
		homePagerAdapter = new HomeTabsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(homePagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// resetHeight receives the newly selected index before any tab move.
				viewPager.resetHeight(i);
				// A swipe or tab tap pins the tabs into the top bar, hides the grid and scrolls to
				// the top; the home-button path skips this because it places the tabs itself.
				if (!isClickHome) {
					if (home_category_tabs_layout.getParent() == centerRl) {
						home_hot_website_grid_layout.setVisibility(View.GONE);
						centerRl.removeView(home_category_tabs_layout);
						// centerRl keeps the tabs' measured size while empty, so the space the
						// tabs occupied stays reserved.
						centerRl.setLayoutParams(getLayoutParams(tabsParams));
						topRl.addView(home_category_tabs_layout);
					}
					// Posted so the scroll runs after the current message, once the tab move above
					// has been requested.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.smoothScrollToSlow(0, 0, 0);
						}
					});
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				// When a swipe settles, the scroll view's direction flag is reset to false.
				if (i == ViewPager.SCROLL_STATE_IDLE) {
					scrollView.setScrollDirection(false);
				}
			}
		});

		// Links tabs to the pager, so there is one tab per adapter page and selecting a tab
		// changes the page.
		home_category_tabs_layout.setupWithViewPager(viewPager);
		// Captured after setup; getLayoutParams later overwrites its width and height with the
		// tabs' measured size.
		tabsParams = centerRl.getLayoutParams();
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
	}

	private ViewGroup.LayoutParams tabsParams;

	/**
	 * measure(0, 0) passes UNSPECIFIED specs, so the tabs report their natural size; that size is
	 * written into lp and the same object is returned, so the caller's params change in place.
	 */
	private ViewGroup.LayoutParams getLayoutParams(ViewGroup.LayoutParams lp) {
		home_category_tabs_layout.measure(0, 0);
		lp.width = home_category_tabs_layout.getMeasuredWidth();
		lp.height = home_category_tabs_layout.getMeasuredHeight();
		return lp;
	}

	private void resetCenterRlParams() {
		// Undoes the fixed placeholder size so centerRl wraps the tabs again when they return; the
		// cast assumes centerRl's parent is a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerRl.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		centerRl.setLayoutParams(layoutParams);
	}

	/**
	 * 加载网站
	 */
	private void loadWebsite() {
		// errno -1 loads the built-in shortcut list with type id "1"; errno 1001 uses data.content
		// and data.id from the server; any other errno leaves the grid unchanged.
		getRequestEntry().getWebSite(new RequestUtils.CallBack() {
			@Override
			public void callBack(JSONObject object) {
				int errno = object.optInt("errno");
				switch (errno) {
					case -1://本地加载
						try {
							// Each built-in entry carries id, href, ico, title and isnative, the
							// same keys Gson maps into HomeWebsiteBean.
							final JSONArray jsonArray = new JSONArray("[  {    \"id\": 1,    \"href\": \"https:\\/\\/h5.m.taobao.com\",    \"ico\": 2131165304,    \"title\": \"淘宝\",    \"isnative\": 1  },  {    \"id\": 2,    \"href\": \"https:\\/\\/m.weibo.cn\",    \"ico\": 2131165308,    \"title\": \"微博\",    \"isnative\": 1  },  {    \"id\": 3,    \"href\": \"https:\\/\\/m.baidu.com\\/?from=2001a\",    \"ico\": 2131165296,    \"title\": \"百度\",    \"isnative\": 1  },  {    \"id\": 4,    \"href\": \"https:\\/\\/3gqq.qq.com\\/\",    \"ico\": 2131165305,    \"title\": \"腾讯\",    \"isnative\": 1  },  {    \"id\": 5,    \"href\": \"https:\\/\\/sina.cn\\/\",    \"ico\": 2131165302,    \"title\": \"新浪\",    \"isnative\": 1  },  {    \"id\": 6,    \"href\": \"https:\\/\\/m.qidian.com\\/?f=pg&n=1\",    \"ico\": 2131165301,    \"title\": \"起点小说\",    \"isnative\": 1  },  {    \"id\": 7,    \"href\": \"https:\\/\\/m.ac.qq.com\",    \"ico\": 2131165306,    \"title\": \"腾讯漫画\",    \"isnative\": 1  },  {    \"id\": 8,    \"href\": \"http:\\/\\/m.sohu.com\\/\",    \"ico\": 2131165303,    \"title\": \"搜狐\",    \"isnative\": 1  },  {    \"id\": 9,    \"href\": \"https:\\/\\/m.hupu.com\",    \"ico\": 2131165299,    \"title\": \"虎扑\",    \"isnative\": 1  },  {    \"id\": 10,    \"href\": \"http:\\/\\/m.v.qq.com\",    \"ico\": 2131165307,    \"title\": \"腾讯视频\",    \"isnative\": 1  },  {    \"id\": 11,    \"href\": \"https:\\/\\/m.bilibili.com\\/index.html\",    \"ico\":2131165297,    \"title\": \"B站\",    \"isnative\": 1  },  {    \"id\": 12,    \"href\": \"http:\\/\\/m.diyiyou.com\\/iphone\\/?2345mz\",    \"ico\": 2131165298,    \"title\": \"第一手游\",    \"isnative\": 1  },  {    \"id\": 13,    \"href\": \"http:\\/\\/m.iqiyi.com\\/\",    \"ico\": 2131165300,    \"title\": \"爱奇艺\",    \"isnative\": 1  },  {    \"id\": 14,    \"href\": \"\",    \"title\": \"更多\",    \"ico\": 2131165336,    \"isnative\": 1  }]");
							setGridLayoutData(jsonArray, "1");

						} catch (JSONException exception) {
							exception.printStackTrace();
						}
						break;
					case 1001://服务器加载
						JSONObject jsonObject = object.optJSONObject("data");
						final JSONArray jsonArray = jsonObject.optJSONArray("content");
						setGridLayoutData(jsonArray, jsonObject.optString("id"));
						break;
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// Starts the grid request and the first countdown tick together; the tick runs
		// immediately, so the splash lasts about three seconds at minimum.
		loadWebsite();
		mhandle.sendEmptyMessage(0);
	}

	/**
	 * Converts each array element with Gson into a HomeWebsiteBean and binds them to the grid;
	 * typeid is kept in the grid's tag and sent with every site click as url_id.
	 */
	private void setGridLayoutData(JSONArray jsonArray, final String typeid) {
		final List<HomeWebsiteBean> beanList = new ArrayList<>();
		Gson gson = new Gson();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);

			HomeWebsiteBean bean = gson.fromJson(jsonObject.toString(), HomeWebsiteBean.class);
			beanList.add(bean);
		}
		final HomeWebsiteAdapter aapter = new HomeWebsiteAdapter(this, beanList, R.layout.home_hot_website_item);
		home_hot_website_grid_layout.setAdapter(aapter);
		home_hot_website_grid_layout.setTag(typeid);
		// 导航点击
		home_hot_website_grid_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取文本控件
				TextView name = (TextView) view.findViewById(R.id.home_hot_website_name);
				TextView url = (TextView) view.findViewById(R.id.home_hot_website_href);
				Intent it;
				try {
					// A name tag equal to 1 opens WebsiteMoreActivity with no extras; any other
					// value opens the item's href text in WebViewActivity.
					if (LibSysUtils.toInt(name.getTag()) == 1) {
						it = new Intent(NewMainActivity.this, WebsiteMoreActivity.class);
					} else {
						it = new Intent(NewMainActivity.this, WebViewActivity.class);
						it.putExtra("url", url.getText().toString());
						it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						it.putExtra("url_id", typeid);
						it.putExtra("url_title", name.getText().toString());
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					it = new Intent(NewMainActivity.this, WebViewActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					it.putExtra("url", url.getText().toString());
					it.putExtra("url_id", typeid);
					it.putExtra("url_title", name.getText().toString());
				}
				startActivityForResult(it, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
			}
		});
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			centerRl.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// The mHeight == 0 guard makes the measurements run once; a new listener
							// is added each time focus is regained, and removes itself on the pass
							// after the measurement. centerRl's top
							// is the scroll offset at which the tabs reach the top bar.
							if (mHeight == 0) {
								centerRl.measure(0, 0);
								// getTop is measured within centerRl's parent and becomes the pin
								// threshold read by onObservableScrollViewScrollChanged.
								mHeight = centerRl.getTop();
								hot_website_layout_height = mHeight;
								// tabs_layout_height keeps centerRl's height from an unspecified
								// measure.
								tabs_layout_height = centerRl.getMeasuredHeight();
							} else {
								centerRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}

						}
					});
			// Runs on every focus gain: main_content's top margin is set to the status bar height
			// so the content starts below it.
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) main_content.getLayoutParams();
			int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
			mParams.topMargin = statusBarHeight;
			main_content.setLayoutParams(mParams);
		}
	}

	@Override
	protected void bindClickHome(LinearLayout ll_bottom_home) {
		// Returns the home screen to its initial state: tab 0 selected, tabs back in centerRl,
		// grid shown, underline hidden, scroll at the top.
		ll_bottom_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before selecting tab 0 so the onPageSelected call that the selection
				// triggers skips its pinning; cleared again at the end of this handler.
				isClickHome = true;
				if (viewPager.getCurrentItem() != 0) {
					home_category_tabs_layout.getTabAt(0).select();
				}
				if (home_category_tabs_layout.getParent() == topRl) {
					topRl.removeView(home_category_tabs_layout);
					// Restores centerRl's wrap and match size before the tabs go back in,
					// replacing the fixed placeholder size.
					resetCenterRlParams();
					centerRl.addView(home_category_tabs_layout);
				}
				home_hot_website_grid_layout.setVisibility(View.VISIBLE);
				home_search_under_lined.setVisibility(View.GONE);
				// Posted so the scroll runs after the tab move above.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(0, 0);
						scrollView.scrollTo(0, 0);
					}
				});
				isClickHome = false;
			}
		});
	}

	@Override
	public void onObservableScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
		currentScrollHeight = t;
		if (t >= hot_website_layout_height && home_category_tabs_layout.getParent() == centerRl) {
			centerRl.removeView(home_category_tabs_layout);
			topRl.addView(home_category_tabs_layout);
			centerRl.setLayoutParams(getLayoutParams(tabsParams));
			home_hot_website_grid_layout.setVisibility(View.GONE);
			home_search_under_lined.setVisibility(View.VISIBLE);
		} else if (t == 0 && isClickHome) {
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


	/**
	 * 新人红包领取
	 */
	private void redPickReward() {
		// Claims the reward after a return with HOME_TO_LOGIN; success shows a dialog whose
		// confirm opens TakeCashActivity, while failure or a null response shows nothing.
		getRequestEntry().getRedPickReward(getApi_token(), new RequestUtils.CallBack() {
			@Override
			public void callBack(JSONObject object) {
				if (object != null) {
					if (object.optInt("errno") == 1001) {
						final RedPickRewardDialog dialog = new RedPickRewardDialog(NewMainActivity.this, R.style.custom_dialog);
						dialog.setConfirmListener(new RedPickRewardDialog.IConfirmListener() {
							@Override
							public void confirm() {
								dialog.dismiss();
								startActivityForResult(new Intent(NewMainActivity.this, TakeCashActivity.class), Constant.RequestCode.HOME_TAKECASH.ordinal());
							}
						});
						dialog.show();
					}
				}
			}
		});
	}

	/**
	 * 检查权限
	 */
	private void startCheckPermission() {
		checkPermissions(new PermissionListener() {
			@Override
			public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
				// Recorded for the countdown; if the countdown has already ended, as marked by
				// count_down_flag, the main view opens here instead.
				isCheckPermission = true;
				if (count_down_flag) {
					startMainView();
				}
				// Device info is uploaded only after the permissions are granted.
				uploadDeviceId();
			}

			@Override
			public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
				isCheckPermission = false;
				// A permanent denial opens the settings dialog with REQUEST_CODE_SETTING, and
				// onActivityResult re-checks when that returns.
				if (AndPermission.hasAlwaysDeniedPermission(NewMainActivity.this, deniedPermissions)) {
					AndPermission.defaultSettingDialog(NewMainActivity.this, REQUEST_CODE_SETTING).show();
					return;
				}
				// Any other denial asks again right away, so the user is asked until every
				// permission is granted.
				startCheckPermission();
			}
		}, Permission.STORAGE, Permission.PHONE, Permission.CAMERA);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showOrHide(home_search_value);
		// Same tab check as initParams, but here the video tab, index 7, is selected right away
		// because the tabs already exist.
		if (!LibSysUtils.isEmpty(intent.getStringExtra("tab"))) {
			if (intent.getStringExtra("tab").equals("video")) {
				skip_position = 7;
				currentScrollHeight = 0;
				home_category_tabs_layout.getTabAt(skip_position).select();
			}
		}
		// Once Constant.isFirstStart is false no dialog appears, though a logged-in user still
		// triggers the server request.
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
		// Refreshing on every resume keeps the balance badge current after returning from the
		// login, task or cash pages.
		checkLoginStatus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the permission settings screen re-runs the check; returning with
		// HOME_TO_LOGIN attempts the claim.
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

	/**
	 * Two calls within 2000 ms exit: the first shows a toast and records the time; a second 1.5 s
	 * later finishes and ends the process with System.exit(0), while one 2.5 s later only warns
	 * again.
	 */
	private void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * 刷新主页网络状态
	 */
	@Override
	public void updateUIFromFragment() {
		// Shows the network-error banner for 2000 ms; each call posts its own hide, so overlapping
		// calls hide it 2 s after the earliest one.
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
	protected String getTitleName() {
		return null;
	}

	@Override
	protected CustomShareListener getUMShareListener() {
		return null;
	}

	@Override
	public void refreshActivity() {

	}
}
