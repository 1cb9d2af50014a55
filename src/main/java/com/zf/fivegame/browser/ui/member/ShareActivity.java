/*
 * Runs the sharing and invite screen: a draggable reward box with a server-driven countdown, three
 * fragment tabs, the user's invite code and a limited-time countdown. initParams builds the
 * Handler and reads the invite type and start tab from the extras, initView wires the views and
 * tabs using those values, and initData asks the server for box status and invite info. Both
 * countdowns tick through the one Handler, re-posting a message each second, and onDestroy clears
 * what is pending. Field st holds the last share type requested, and the share listener reads it
 * to decide whether to report a share to the server.
 */
package com.zf.fivegame.browser.ui.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.fragment.share.ShareAwakeFragment;
import com.zf.fivegame.browser.fragment.share.ShareFriendListFragment;
import com.zf.fivegame.browser.fragment.share.ShareInviteFriendFragment;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.dialog.RewardOpenBoxDialog;
import com.zf.fivegame.browser.ui.member.e.ShareTabItemType;
import com.zf.fivegame.browser.ui.member.e.ShareType;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnTouchListener{
	
	/**
	 * Message.what values that keep the box countdown and the invite countdown apart on the shared
	 * Handler.
	 */
	private static final int OPEN_BOX_CODE = 0x00;
	private static final int ACTION_COUNT_DOWN_CODE = 0x01;
	
	private TextView action_count_down_value;
	private TextView share_box_under_tv;
	private TextView share_invite_code;
	
	private ScrollView share_main_scroll_layout;
	
	private ImageView share_box_icon;
	private ImageView share_reward_bg;
	private ImageView share_quick_img;
	
	private FragmentTabHost mTabHost;
	private LayoutInflater mLayoutInflater;
	
	private RelativeLayout share_box_layout;
	private RelativeLayout share_invite_code_layout;
	
	private Handler mhandler;
	
	/**
	 * Seconds left on the invite countdown; decremented once per ACTION_COUNT_DOWN_CODE tick.
	 */
	private int action_count_down_total_time;
	/**
	 * Seconds left before the box can be claimed; set from the server "time" value.
	 */
	private int count_down_total_time;
	
	/**
	 * sx and sy hold the last raw touch point; diff_sx and diff_sy hold the last move step, which
	 * onTouch uses to tell a tap from a drag.
	 */
	private int sx,sy,diff_sx,diff_sy;
	private LinearLayout share_invite_60_count_down_layout;
	private LinearLayout share_title_layout;
	
	/**
	 * Tab to select at start, taken by ordinal from the "position" extra.
	 */
	private ShareTabItemType tabitempositon = ShareTabItemType.INVITE;
	
	/**
	 * True only while the box is claimable; the box click sends a request only in that state.
	 */
	private boolean isOpenBox = false;
	private Constant.InviteType inviteType = Constant.InviteType.invite_8;
	private double balance = 0.00;

	/**
	 * Share type of the latest share request, read by listener.onResult.
	 */
	private ShareType st = ShareType.INVITE;

	private RewardOpenBoxDialog dialog;
	
	/**
	 * Fragments by tab index, parallel to mTextArray, whose strings also serve as tab tags.
	 */
	private Class[] mFragmentArray = {
		ShareInviteFriendFragment.class,
		ShareFriendListFragment.class,
		ShareAwakeFragment.class
	};

	private String[] mTextArray = new String[]{
			"邀请好友",
			"好友列表",
			"唤醒好友"
	};

	@Override
	protected void initParams() {
		mhandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OPEN_BOX_CODE:
					// Post-decrement check: with 2 seconds left, ticks show 00:00:01, then
					// 00:00:00, and the third tick finds 0, leaves the counter at -1 and switches
					// the box to its claimable look.
					if(count_down_total_time-- > 0){
						share_box_under_tv.setText(calculationTimeStr(count_down_total_time));
						// Each tick posts the next one with the same what, so the chain ends only
						// when the counter runs out or the screen is destroyed.
						mhandler.sendEmptyMessageDelayed(msg.what, 1000);
					}else{
						share_box_under_tv.setTextAppearance(ShareActivity.this, R.style.share_box_normal_count_down_style);
						share_box_under_tv.setBackgroundResource(R.drawable.share_box_count_down_bg);
						share_box_under_tv.setText(R.string.task_open_box_sure_txt);
						share_box_icon.setImageResource(R.drawable.share_reward_box_normal_icon);
						
						isOpenBox = true;
					}
					
					break;
					  
				case ACTION_COUNT_DOWN_CODE:
					// The same post-decrement scheme as the box countdown; once it runs out, the
					// end text replaces the time.
					if(action_count_down_total_time-- > 0){
						action_count_down_value.setText(calculationTimeStr(action_count_down_total_time));
						mhandler.sendEmptyMessageDelayed(msg.what, 1000);
					}else{
						action_count_down_value.setText(R.string.share_invite_first_60_end);
					}
					break;
				}
			}
		};
		
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			// A missing key falls back to ordinal 0; an index past the enum's size throws
			// ArrayIndexOutOfBoundsException.
			inviteType = Constant.InviteType.values()[extra.getInt("invite_type",0)];
			tabitempositon = ShareTabItemType.values()[extra.getInt("position",0)];
		}
	}

	
	/**
	 * The ordinal is sent to the server as "type" and passed to the invite fragment.
	 */
	public int getInviteType(){
		return inviteType.ordinal();
	}
	
	/**
	 * Picks the reward background for the invite type; share_reward_bg must be found first, so
	 * initView calls this last.
	 */
	public void setInviteInfo(){
		switch (inviteType) {
		case invite_8:
			share_reward_bg.setBackgroundResource(R.drawable.share_invite_reward_8_icon);
			break;
		case invite_20:
			share_reward_bg.setBackgroundResource(R.drawable.share_first_invite_20_summary_icon);
			break;
		case invite_60:
			share_reward_bg.setBackgroundResource(R.drawable.share_invite_reward_60);
			break;
		}
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_share);
		
		share_invite_60_count_down_layout = (LinearLayout) findViewById(R.id.share_invite_60_count_down_layout);
		share_title_layout = (LinearLayout) findViewById(R.id.share_title_layout);
		
		// Only invite_60 shows the countdown block, and its title area gets 0.45 instead of 0.4 as
		// the height argument.
		if(inviteType == Constant.InviteType.invite_60){
			share_invite_60_count_down_layout.setVisibility(View.VISIBLE);
			getCvSizeEntry().setHeight(share_title_layout, 0.45f,getStatusBarHeight());
		}else{
			getCvSizeEntry().setHeight(share_title_layout, 0.4f,getStatusBarHeight());
		}
		
		mLayoutInflater = LayoutInflater.from(this);
		
		action_count_down_value = (TextView) findViewById(R.id.action_count_down_value);
		
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; fragments are placed in share_real_content.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.share_real_content);
		mTabHost.getTabWidget().setDividerDrawable(null);
		
		int count = mFragmentArray.length;	
		Bundle b = new Bundle();
		// Only the invite fragment gets this bundle, carrying the type ordinal as a string.
		b.putString("inviteType", inviteType.ordinal()+"");
		
		//提示1  如增加3个以上tab，需自定义样式
		for(int i = 0; i < count; i++){	
			TabHost.TabSpec tab = mTabHost.newTabSpec(mTextArray[i]).setIndicator(getTabItemView(i));
			if(mFragmentArray[i] == ShareInviteFriendFragment.class){
				mTabHost.addTab(tab, mFragmentArray[i], b);
			}else{
				mTabHost.addTab(tab, mFragmentArray[i], null);
			}
			
			// getChildAt(i) is valid here because addTab just created the i-th indicator.
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(android.R.color.white);
		}
		
		// Each tab switch re-selects the tag and restyles every indicator.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				mTabHost.setCurrentTabByTag(tabId);
				updateTab(mTabHost);
			}
		});
		
		// getTabItemView styled index 0 as selected, so after selecting the start tab, updateTab
		// restyles the indicators to match.
		mTabHost.setCurrentTabByTag(mTextArray[tabitempositon.ordinal()]);
		mTabHost.setCurrentTab(tabitempositon.ordinal());
		
		updateTab(mTabHost);
		
		share_box_icon = (ImageView) findViewById(R.id.share_box_icon);
		share_box_under_tv = (TextView) findViewById(R.id.share_box_under_tv);
		
		share_box_layout = (RelativeLayout) findViewById(R.id.share_box_layout);
		// The touch listener drags the box; the click listener claims it, and onTouch triggers
		// that click through performClick.
		share_box_layout.setOnTouchListener(this);
		share_box_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks while the countdown runs do nothing.
				if(isOpenBox){			
					getRequestEntry().getFourHoursGold(getApi_token(), new RequestUtils.CallBack() {
						
						@Override
						public void callBack(JSONObject response) {
							if(response != null){
								int errno = response.optInt("errno");
								JSONObject data = response.optJSONObject("data");
								// On errno 1001, restarts the countdown from "time", sets st to
								// FOUR_OPEN_BOX so a finished share gets reported, and opens a
								// dialog whose click passes the QR image for the returned url to
								// UMShareImage2WxFriendCircle.
								if(errno == 1001){
									
									final String url = data.optString("url");
									
									count_down_total_time = data.optInt("time");
									isOpenBox = false;
									share_box_under_tv.setText(calculationTimeStr(count_down_total_time));
									share_box_under_tv.setTextAppearance(ShareActivity.this, R.style.share_box_click_count_down_style);
									share_box_under_tv.setBackgroundResource(R.drawable.share_box_count_down_click_bg);
									share_box_icon.setImageResource(R.drawable.share_reward_box_click_icon);
									
									
									// Starts the box countdown from the server "time" in seconds.
									mhandler.sendEmptyMessageDelayed(OPEN_BOX_CODE, 1000);//开始倒计时
									st = ShareType.FOUR_OPEN_BOX;
									
									dialog = new RewardOpenBoxDialog(ShareActivity.this, R.style.custom_dialog);
									dialog.setOnDialogClickListener(new RewardOpenBoxDialog.OnDialogClickListener() {
										
										@Override
										public void onDialogClick(View v) {
											UMShareImage2WxFriendCircle(getShareQRImage(url));
										}
									});
									dialog.show();
								}else if(errno == 0){
									Toast.makeText(ShareActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			}
		});
		
		share_invite_code_layout = (RelativeLayout) findViewById(R.id.share_invite_code_layout);
		share_invite_code_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getShareUrl(ShareType.INVITE, shareBottomCB);
			}
		});
		
		share_main_scroll_layout = (ScrollView) findViewById(R.id.share_main_scroll_layout);
		share_reward_bg = (ImageView) findViewById(R.id.share_reward_bg);
		share_invite_code = (TextView) findViewById(R.id.share_invite_code);
		share_quick_img = (ImageView) findViewById(R.id.share_quick_img);
		
		setInviteInfo();
	}
	
	/**
	 * Replaces the dialog field, so the share listener's dismiss calls act on this dialog.
	 */
	private void showDialog(){
		dialog = new RewardOpenBoxDialog(this, R.style.custom_dialog);
		dialog.setOnDialogClickListener(new RewardOpenBoxDialog.OnDialogClickListener() {
			
			@Override
			public void onDialogClick(View v) {
			}
		});
		dialog.show();
	}

	//设置tab样式
	private View getTabItemView(int index){
		TextView tv = (TextView) mLayoutInflater.inflate(R.layout.share_tabs_layout, null).findViewById(R.id.share_tab_tv);
		tv.setText(mTextArray[index]);
		if(index == 0){
			tabSelected(tv,true);
		}else{
			tabSelected(tv,false);
		}
		return tv;
	}
	
	@Override
	protected void initData() {
		// Box status: "status" 0 makes the box claimable at once, 1 starts the countdown from
		// "time"; any other value leaves the box as the layout drew it.
		getRequestEntry().getFourHoursStatus(getApi_token(), new RequestUtils.CallBack() {
			
			@Override
			public void callBack(JSONObject response) {
				if(response != null){
					int errno = response.optInt("errno");
					if(errno == 1001){
						JSONObject data = response.optJSONObject("data");
						if(data != null){
							int type = data.optInt("status");
							
							if(type == 0){
								isOpenBox = true;
								share_box_icon.setImageResource(R.drawable.share_reward_box_normal_icon);
								share_box_under_tv.setTextAppearance(ShareActivity.this, R.style.share_box_normal_count_down_style);
								share_box_under_tv.setText(getString(R.string.task_open_box_sure_txt));
								share_box_under_tv.setBackgroundResource(R.drawable.share_box_count_down_bg);
							}else if(type == 1){
								isOpenBox = false;
								count_down_total_time = data.optInt("time");
								share_box_icon.setImageResource(R.drawable.share_reward_box_click_icon);
								share_box_under_tv.setTextAppearance(ShareActivity.this, R.style.share_box_click_count_down_style);
								share_box_under_tv.setText(calculationTimeStr(count_down_total_time));
								mhandler.sendEmptyMessageDelayed(OPEN_BOX_CODE, 1000);
							}
							
						}
					}
				}
			}
		});
		
		
		
		// JSONObject.put declares JSONException, hence the try.
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("api_token", getApi_token());
			jObj.put("type", getInviteType());
			
			getRequestEntry().getInviteInfo(null, jObj, new RequestUtils.CallBack() {
				
				@Override
				public void callBack(JSONObject response) {
					if(response != null){
						int errno = response.optInt("errno");
						if(errno == 1001){
							JSONObject data = response.optJSONObject("data");
							share_invite_code.setText(getString(R.string.validate_code_txt)+":"+data.optString("invite_code"));
							
							// The first tick is posted with no delay and decrements at once: a
							// countdown of 10 shows 00:00:10, then 00:00:09 right away.
							if(data.optInt("countdown") > 0){
								action_count_down_total_time = data.optInt("countdown");
								action_count_down_value.setText(calculationTimeStr(action_count_down_total_time));
								mhandler.sendEmptyMessage(ACTION_COUNT_DOWN_CODE);
							}
						}
					}
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected BaseActivity.CustomShareListener getUMShareListener() {
		return listener;
	}
	
	/**
	 * Every outcome (result, error or cancel) dismisses the open dialog; only a result for
	 * FOUR_OPEN_BOX goes on to report the share to the server.
	 */
	private BaseActivity.CustomShareListener listener = new BaseActivity.CustomShareListener(this) {
		
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			super.onStart(share_media);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			if(dialog != null)
				dialog.dismiss();
			
			switch (st) {
			case FOUR_OPEN_BOX:
				try {
					JSONObject json = new JSONObject();
					json.put("api_token", getApi_token());
					// The ordinal of st tells the server which kind of share succeeded.
					json.put("type", st.ordinal());
					getRequestEntry().shareSuccess(null, json, new RequestUtils.CallBack() {
						
						@Override
						public void callBack(JSONObject response) {
							if(response != null){
								int errno = response.optInt("errno");
								if(errno == 1001){
									JSONObject data = response.optJSONObject("data");
									data.optDouble("coin");
									// Shows the server's message for the successful report.
									Toast.makeText(ShareActivity.this, response.optString("message"), Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			super.onError(platform, t);
			if(dialog != null)
				dialog.dismiss();
			t.printStackTrace();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			super.onCancel(platform);
			if(dialog != null)
				dialog.dismiss();
		}
	};

	@SuppressLint("ResourceAsColor")
	private void updateTab(FragmentTabHost tabHost){
		for (int index = 0; index < tabHost.getTabWidget().getChildCount(); index++) {
			TextView title = (TextView) tabHost.getTabWidget().getChildAt(index).findViewById(R.id.share_tab_tv);	
			if(tabHost.getCurrentTab() == index){
				tabSelected(title, true);
			}else{
				tabSelected(title, false);
			}
		}
	}
	
	/**
	 * Sizes are derived from display width; at 1080 px a selected tab gets (1080-30)/3 = 350 wide
	 * and 350/3 = 116 high, an unselected one (1080-100)/3 = 326 wide and 108 high, with integer
	 * division.
	 */
	private void tabSelected(TextView tv,boolean flag){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		if(flag){
			tv.setBackgroundResource(R.drawable.share_tab_tv_click_bg);
			tv.setTextColor(getResources().getColor(android.R.color.white));
			tv.setTextSize(19);
			
			param.width = (getDisplayWidth()-30)/3;
			param.height = param.width/3;
		}else{
			tv.setBackgroundResource(R.drawable.share_tab_tv_no_click_bg);
			tv.setTextColor(getResources().getColor(R.color.share_friend_common_color));
			tv.setTextSize(16);
			
			param.width = (getDisplayWidth()-100)/3;
			param.height = param.width/3;
		}
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(param);
	}
	
	
	/**
	 * Formats seconds as HH:MM:SS with zero padding; for example, 3725 gives hour 1, leaves 125,
	 * gives min 2 and 5 seconds, so "01:02:05". Hours are not capped at two digits.
	 */
	private String calculationTimeStr(int val){
		int hour = val/3600;
		val = val - hour*3600;
		int min = val/60;
		val = val%60;
		
		return (hour < 10 ? "0"+hour : hour)+":"+
				(min < 10 ? "0"+min : min)+":"+
				(val < 10 ? "0"+val : val);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks so neither countdown updates views after the activity is gone.
		mhandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void refreshActivity() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.share_box_layout){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				sx = (int) event.getRawX();
				sy = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int nx = (int) event.getRawX();
				int ny = (int) event.getRawY();
				// The step is measured from the previous event, not from the press, since sx and
				// sy are refreshed below.
				int dx = nx - sx;
				int dy = ny - sy;
				
				int left = share_box_layout.getLeft();
				int right = share_box_layout.getRight();
				int top = share_box_layout.getTop();
				int bottom = share_box_layout.getBottom();
				
				// Shifts the view's bounds directly by the step.
				share_box_layout.layout(left+dx, top+dy, right+dx, bottom+dy);
				
				sx = (int) event.getRawX();
				sy = (int) event.getRawY();
				
				diff_sx = dx;
				diff_sy = dy;
				
				break;
			case MotionEvent.ACTION_UP:
				// A tap runs the box's click handler and consumes the event.
				if(diff_sx == 0 && diff_sy == 0){
					share_box_layout.performClick();
					return true;
				}
				
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected String getTitleName() {
		return "";
	}
	

	/**
	 * Records shareType in st before the request so that listener.onResult knows what was shared;
	 * the response goes to the given callback.
	 */
	public void getShareUrl(final ShareType shareType,RequestUtils.CallBack callBack){
		try {
			JSONObject json = new JSONObject();
			json.put("api_token", getApi_token());
			json.put("type", shareType.ordinal());
			st = shareType;
			getRequestEntry().getShareUrl(null, json, callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as getShareUrl, with the phone number added to the request.
	 */
	public void getAwakeShareUrl(final ShareType shareType,String phone,RequestUtils.CallBack callBack){
		try {
			JSONObject json = new JSONObject();
			json.put("api_token", getApi_token());
			json.put("type", shareType.ordinal());
			json.put("phone", phone);
			st = shareType;
			getRequestEntry().getShareUrl(null, json, callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On errno 1001, builds a QR image from the returned url and hands it to UMShareCenter.
	 */
	public RequestUtils.CallBack shareCenterCB = new RequestUtils.CallBack() {
		
		@Override
		public void callBack(JSONObject response) {
			if(response != null){
				int errno = response.optInt("errno");
				if(errno == 1001){
					JSONObject data = response.optJSONObject("data");
					String url = data.optString("url");
					UMShareCenter(getShareQRImage(url));
				}
			}
		}
	};
	
	/**
	 * Used by the invite code click; on errno 1001 it logs the url and passes its QR image to
	 * UMShareCommon.
	 */
	public RequestUtils.CallBack shareBottomCB = new RequestUtils.CallBack() {
		
		@Override
		public void callBack(JSONObject response) {
			if(response != null){
				int errno = response.optInt("errno");
				if(errno == 1001){
					JSONObject data = response.optJSONObject("data");
					String url = data.optString("url");
					Log.i("ShareActivity", "url : "+url);
					UMShareCommon(getShareQRImage(url));
				}
			}
		}
	};
	
	
}
