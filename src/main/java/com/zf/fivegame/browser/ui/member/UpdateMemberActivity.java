/*
 * Shows and edits a member's profile: avatar, nickname, age, sex, phone, WeChat binding and Alipay
 * binding, together with a completion percentage. initMiView wires up the rows, and initMiData
 * fetches the profile, fills the rows and tags each row 1 when its field has a value or 0 when it
 * is empty. The percentage adds fixed weights: 10 each for avatar, nickname, age and sex, and 20
 * each for phone, WeChat and Alipay, which total 100 when every field is set. A later successful
 * update adds a field's weight only while its tag is 0 and then sets the tag to 1, so each field
 * counts once. The nickname and Alipay edits share one input panel, and the panel's confirm button
 * is rebound on each row click.
 */
package com.zf.fivegame.browser.ui.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.activity.base.MemberImageBaseActivity;
import com.zf.fivegame.browser.ui.dialog.PhotoOrAlbumDialog;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMemberActivity extends MemberImageBaseActivity implements
		View.OnClickListener {
	/**
	 * Display names indexed by the server's sex code: code 1 maps to the first name and code 2 to
	 * the second. Index 0 is left blank because code 0 means unset and is never looked up.
	 */
	private String[] sex_name = new String[] { "", "男", "女" };

	private ProgressBar tpb;
	/**
	 * Running completion percentage shared by the initial load and every update callback. It
	 * starts at 0 and only grows.
	 */
	private int progress = 0;
	private RelativeLayout update_member_head_layout, nick_name_edit_layout,
			update_member_alipay_layout,
			update_member_wechat_layout, alipay_edit_layout;
	private Button nick_name_update_btn, alipay_update_btn;
	private EditText update_member_nick_name_edit, alipay_edit,
			update_member_alipay_edit;
	private TextView update_member_age_value, update_member_nick_name_value,
			update_member_sex_text, alipay_account_value,
			update_member_phone_text, update_member_wx,
			update_member_progress_value;
	private ImageView update_member_icon;
	private LinearLayout update_member_main_layout;
	private PhotoOrAlbumDialog mDialog;
	private InputMethodManager imm;
	private static final String title = "完善资料";

	@Override
	protected void initMiParams() {
		// Used in onClick to show the soft keyboard when the shared input panel opens.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initMiView() {
		setContentView(R.layout.activity_update_member);
		tpb = (ProgressBar) findViewById(R.id.update_member_progressBar);
		// The bar shows full until the profile load replaces it with the computed percentage.
		tpb.setProgress(100);

		// 头像上传设置
		update_member_head_layout = (RelativeLayout) findViewById(R.id.update_member_head_layout);
		update_member_icon = (ImageView) findViewById(R.id.update_member_icon);
		// A saved local avatar file is shown at once and flagged through setSetMemberIcon, so the
		// profile load does not download the remote avatar over it.
		File memberIconFile = getMemberIconFile();
		if (memberIconFile != null && memberIconFile.exists()) {
			setNativeCircleImage(update_member_icon, memberIconFile);
			setSetMemberIcon(true);
		}
		((RelativeLayout) findViewById(R.id.update_member_head_layout))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PhotoOrAlbumDialog.Builder builder = new PhotoOrAlbumDialog.Builder(
								UpdateMemberActivity.this);
						// Stored in a field so that onActivityResult can dismiss the dialog once
						// the camera or album result comes back.
						mDialog = builder
								.setActivity(UpdateMemberActivity.this)
								.setMessage("").createPhotoOrAlbumDialog();
						mDialog.show();
					}
				});

		// 昵称上传设置
		update_member_nick_name_edit = (EditText) findViewById(R.id.nick_name_edit);
		nick_name_update_btn = (Button) findViewById(R.id.nick_name_update_btn);
		update_member_nick_name_value = (TextView) findViewById(R.id.update_member_nick_name_value);
		update_member_main_layout = (LinearLayout) findViewById(R.id.update_member_main_layout);
		nick_name_edit_layout = (RelativeLayout) findViewById(R.id.nick_name_edit_layout);
		//绑定
		((RelativeLayout) findViewById(R.id.update_member_nick_name_layout))
				.setOnClickListener(this);
		// 年龄设置
		update_member_age_value = (TextView) findViewById(R.id.update_member_age_value);
		((RelativeLayout) findViewById(R.id.update_member_age_layout))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDatePickDialog(DateType.TYPE_YMD);
					}
				});
		// 性别
		update_member_sex_text = (TextView) findViewById(R.id.update_member_sex_text);
		((RelativeLayout) findViewById(R.id.update_member_sex_layout))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showSexChooseDialog();
					}
				});
		// 支付宝
		alipay_account_value = (TextView) findViewById(R.id.alipay_account_value);
		alipay_edit_layout = (RelativeLayout) findViewById(R.id.alipay_edit_layout);
		alipay_edit = (EditText) findViewById(R.id.alipay_edit);
		
		update_member_alipay_layout = (RelativeLayout) findViewById(R.id.update_member_alipay_layout);
		// The Alipay and nickname rows both go to onClick, which reuses the alipay_edit panel for
		// either field.
		update_member_alipay_layout.setOnClickListener(this);
		alipay_update_btn = (Button) findViewById(R.id.alipay_update_btn);
		// 手机号
		update_member_phone_text = (TextView) findViewById(R.id.update_member_phone_text);
		// 微信
		update_member_wx = (TextView) findViewById(R.id.update_member_wx);
		update_member_wechat_layout = (RelativeLayout) findViewById(R.id.update_member_wechat_layout);
		// The WeChat row also goes to onClick, which starts WeChat authorization instead of
		// opening the panel.
		update_member_wechat_layout.setOnClickListener(this);
		// 进度
		update_member_progress_value = (TextView) findViewById(R.id.update_member_progress_value);

		// Pads the edit panel above the soft keyboard on every layout pass of the window.
		showEdit(alipay_edit_layout);
	}

	@Override
	protected void initMiData() {

		// Only a response with errno 1001 counts as success. Any other response leaves the rows
		// untagged and the bar at the full value set in initMiView.
		getRequestEntry().getMemberDetail(getApi_token(),
				new RequestUtils.CallBack() {

					@Override
					public void callBack(JSONObject result) {
						if (result != null
								&& result.optInt("errno") == 1001) {
							JSONObject datas = result.optJSONObject("data");

							// icon
							String imgurl = datas.optString("avatar");
							// progressBar的头像值
							if (!isSetMemberIcon()
									&& !LibSysUtils.isEmpty(imgurl)) {
								// The remote avatar is downloaded only when no local file was
								// already shown.
								loadAndSaveImage(update_member_icon, imgurl);
							}
							// The 10 avatar points depend only on the server URL being non-empty,
							// not on which image is displayed.
							if (!LibSysUtils.isEmpty(imgurl)) {
								progress += 10;
								update_member_head_layout.setTag(1);
							} else {
								update_member_head_layout.setTag(0);
							}
							// 昵称
							String nick_name = datas.optString("nickname");
							if (!LibSysUtils.isEmpty(nick_name)) {
								progress += 10;
								update_member_nick_name_value
										.setText(nick_name);
								update_member_nick_name_value.setTag(1);
							} else {
								update_member_nick_name_value.setTag(0);
							}
							// age
							int age = datas.optInt("age");
							// optInt returns 0 for a missing or non-numeric age, so such values
							// count as unset.
							if (age > 0) {
								progress += 10;
								update_member_age_value.setText(age
										+ "岁");
								update_member_age_value.setTag(1);
							} else {
								update_member_age_value.setTag(0);
							}
							// sex
							int sex = datas.optInt("sex");
							// For example, sex 1 shows sex_name[1]; 0 or a missing value counts as
							// unset.
							if (sex > 0) {
								progress += 10;
								update_member_sex_text
										.setText(sex_name[sex]);
								update_member_sex_text.setTag(1);
							} else {
								update_member_sex_text.setTag(0);
							}

							// phone
							String phone = datas.optString("phone");
							if (!LibSysUtils.isEmpty(phone)) {
								// This screen has no edit action for the phone, so its 20 points
								// come only from this load.
								progress += 20;
								update_member_phone_text
										.setText(LibSysUtils
												.formatMobile(phone));
								update_member_phone_text.setTag(1);
							} else {
								update_member_phone_text.setTag(0);
							}
							// wx_account
							String wx_account = datas
									.optString("wx_account");
							if (!LibSysUtils.isEmpty(wx_account)) {
								progress += 20;
								update_member_wx.setText(wx_account);
								update_member_wx.setTag(1);
							} else {
								update_member_wx.setTag(0);
							}
							String ali_account = datas
									.optString("ali_account");
							if (!LibSysUtils.isEmpty(ali_account)) {
								progress += 20;
								alipay_account_value.setText(ali_account);
								alipay_account_value.setTag(1);
							} else {
								alipay_account_value.setTag(0);
							}

							// Example: avatar, nickname and phone set with the rest empty gives 10
							// + 10 + 20 = 40, shown as 40%.
							tpb.setProgress(progress);
							update_member_progress_value
									.setText(progress + "%");
						}
					}
				});
	}

	@Override
	protected ImageView getMiImageView() {
		return update_member_icon;
	}

	@Override
	protected BaseActivity.CustomShareListener getMiCustomShareListener() {
		return null;
	}

	@Override
	protected String getMiTitleName() {
		return title;
	}

	/**
	 * 性别选择
	 */
	private void showSexChooseDialog() {
		// Choice index 0 is sent as sex 1 and index 1 as sex 2, matching the order of sex_name.
		final String[] sexArry = new String[] { "男", "女" };// 性别选择
		AlertDialog.Builder builder = new AlertDialog.Builder(
				UpdateMemberActivity.this);
		// Item 0 starts checked whatever the current sex is. Tapping any item sends the change at
		// once, with no confirm button.
		builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() { // 单选框
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// Only sex carries a value; nickname and age go as empty strings.
						JSONObject tmpJSONObject = new JSONObject();
						try {
							tmpJSONObject.put("api_token", getApi_token());
							tmpJSONObject.put("nickname", "");
							tmpJSONObject.put("age", "");
							tmpJSONObject.put("sex", which + 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						getRequestEntry().updateInfo(tmpJSONObject,
								new RequestUtils.CallBack() {

									@Override
									public void callBack(JSONObject result) {
										try {
											if (result != null
													&& result.getInt("errno") == 1001) {
												Toast.makeText(
														UpdateMemberActivity.this,
														"性别修改成功",
														Toast.LENGTH_LONG)
														.show();
												update_member_sex_text
														.setText(sexArry[which]);
												// Adds 10 points only the first time sex becomes
												// set. The tag then stays 1, so choosing again
												// leaves the progress unchanged.
												if (progress < 100
														&& (int) update_member_sex_text
																.getTag() == 0) {
													progress += 10;
													tpb.setProgress(progress);
													update_member_progress_value
															.setText(progress
																	+ "%");
													update_member_sex_text.setTag(1);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
						// Closes the dialog right after the request is issued; the row text
						// changes later, in the callback.
						dialog.dismiss(); // 关闭dialog
					}
				});
		builder.show();
	}

	/**
	 * 年龄选择
	 */
	private void showDatePickDialog(DateType type) {
		DatePickDialog dialog = new DatePickDialog(this);
		// 设置上下年分限制
		dialog.setYearLimt(50, 0);
		// 设置标题
		dialog.setTitle("选择时间");
		// 设置类型
		dialog.setType(type);
		// 设置消息体的显示格式，日期格式
		dialog.setMessageFormat("yyyy-MM-dd HH:mm");
		// 设置选择回调
		dialog.setOnChangeLisener(null);
		// 设置点击确定按钮回调
		dialog.setOnSureLisener(new OnSureLisener() {
			@Override
			public void onSure(Date date) {
				// The current year is read before setTime overwrites the calendar with the picked
				// date.
				final Calendar c = Calendar.getInstance();
				int currentYear = c.get(Calendar.YEAR);
				c.setTime(date);
				// Age is counted in whole calendar years, ignoring month and day: a date picked 30
				// years before the current year gives 30 even if its day of the year has not yet
				// come.
				final int age = currentYear - c.get(Calendar.YEAR);
				JSONObject tmpJSONObject = new JSONObject();
				try {
					tmpJSONObject.put("api_token", getApi_token());
					tmpJSONObject.put("nickname", "");
					tmpJSONObject.put("age", age);
					tmpJSONObject.put("sex", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getRequestEntry().updateInfo(tmpJSONObject,
						new RequestUtils.CallBack() {

							@Override
							public void callBack(JSONObject result) {
								try {
									if (result != null
											&& result.getInt("errno") == 1001) {
										Toast.makeText(UpdateMemberActivity.this, "年龄修改成功",
												Toast.LENGTH_LONG).show();
										update_member_age_value.setText(age
												+ getString(R.string.age_unit_txt));
										// Same rule as for sex: 10 points are added once, when the
										// age row's tag is still 0.
										if (progress < 100
												&& (int) update_member_age_value
														.getTag() == 0) {
											progress += 10;
											tpb.setProgress(progress);
											update_member_progress_value
													.setText(progress + "%");
											update_member_age_value.setTag(1);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super handles the photo result first; then the chooser dialog is closed if it was
		// opened.
		super.onActivityResult(requestCode, resultCode, data);
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Handles the nickname, Alipay and WeChat rows. For nickname or Alipay it rebinds
	 * alipay_update_btn to the matching save method, prefills the row's current text, opens the
	 * shared panel, focuses the field and shows the keyboard. The WeChat row returns early after
	 * starting authorization, so the panel stays closed.
	 */
	@Override
	public void onClick(View view) {
		String name = "";
		String text = "";
		int tag = 0;
		switch (view.getId()) {
		case R.id.update_member_nick_name_layout:
			tag = (int) update_member_nick_name_value.getTag();
			name = update_member_nick_name_value.getText().toString().trim();
			text = "请输入您的昵称";
			// The nickname path saves through bindUsername, reading the same alipay_edit field
			// that the Alipay path uses.
			alipay_update_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bindUsername(alipay_edit.getText().toString().trim());
				}
			});
			break;
		case R.id.update_member_alipay_layout:
			tag = (int) alipay_account_value.getTag();
			name = alipay_account_value.getText().toString().trim();
			text = "请输入您的支付宝账号";
			alipay_update_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bindAlipay(alipay_edit.getText().toString().trim());
				}
			});
			break;
		case R.id.update_member_wechat_layout:
			UMWechatAuth(umAuthListener);
			return;
		default:
			break;
		}
		// A tagged row prefills its current value; an untagged row shows a prompt hint instead.
		if (tag == 1) {
			alipay_edit.setText(name);
		} else {
			alipay_edit.setHint(text);
		}
		alipay_edit_layout.setVisibility(View.VISIBLE);
		alipay_edit.setFocusable(true);
		alipay_edit.setFocusableInTouchMode(true);
		alipay_edit.requestFocus();
		// Replaces any text left over from the other row with this row's value, and the selection
		// puts the cursor after its last character.
		alipay_edit.setText(name);
		alipay_edit.setSelection(name.length());
		imm.showSoftInput(alipay_edit, InputMethodManager.SHOW_IMPLICIT);
		update_member_main_layout.setEnabled(false);
	}
	/**
	 * Builds a listener that sets contentView's bottom padding to the keyboard height. That height
	 * is the display height minus the bottom of the visible window frame: a 1920 px display whose
	 * visible area ends at 1200 gives 720 px, and 0 means the keyboard is closed.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener getGlobeLayoutListener(
            final View decor, final View contentView) {

        return new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decor.getWindowVisibleDisplayFrame(rect);//获取当前屏幕的可视范围

                Context context = decor.getContext();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int keyboardHeight = dm.heightPixels - rect.bottom;//计算差值（键盘高度）

                if (keyboardHeight != 0) {//键盘弹出
                    // Padding changes only when it differs from the current value, because
                    // setPadding requests a new layout and that would fire this listener again.
                    if (contentView.getPaddingBottom() != keyboardHeight) {

                        contentView.setPadding(0, 0, 0, keyboardHeight);//添加整个contentView的PaddingBottom

                    }
                } else {//键盘收起
                    if (contentView.getPaddingBottom() != 0) {

                        contentView.setPadding(0, 0, 0, 0);//还原整个contentView的PaddingBottom
                    }
                }
            }
        };
	}
    /**
     * Attaches the listener to the decor view's tree so that layout changes anywhere in the window
     * recheck the keyboard.
     */
    private void showEdit(View contentView) {

        Window window = getWindow();

        View decorView = window.getDecorView();//获取decorView
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobeLayoutListener(decorView, contentView));

    }
    /**
     * Receives the outcome of UMWechatAuth. Only a completed WEIXIN authorization leads to a
     * binding request; failure and cancel only show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
	        //授权开始的回调
	        Log.i("UMAuth","platform "+platform.getName()+" onStart");
	    }

	    @Override
	    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            Log.i("UMAuth","data : "+data.toString());
            Log.i("UMAuth","platform "+platform.getName()+" onComplete");
            switch (platform) {
    		case WEIXIN:
    			JSONObject tmpJSONObject = new JSONObject();
    			try {
					// Maps the auth data to request fields: unionid and openid keep their keys,
					// iconurl becomes avater and name becomes nickname. A missing key leaves that
					// field out, since JSONObject.put with a null value removes the mapping.
					tmpJSONObject.put("unionid", data.get("unionid"));
					tmpJSONObject.put("openid", data.get("openid"));
	    			tmpJSONObject.put("avater", data.get("iconurl"));
	    			tmpJSONObject.put("nickname", data.get("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
    			bindWechat(tmpJSONObject);
    			break;
    		default:
    			break;
    		}
	    }

	    @Override
	    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onCancel(SHARE_MEDIA platform, int action) {
	        Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
	    }
	};
	/**
	 * Adds the api token and a fixed appid to the authorization fields and posts them. On errno
	 * 1001 it shows the server message, shows the nickname from the auth data in the WeChat row
	 * and adds 20 points the first time. Any other response only shows the message.
	 */
	private void bindWechat(JSONObject params) {
		try {
			params.put("api_token", getApi_token());
			params.put("appid", 10001);

			getRequestEntry().bindWechat(null, params, new RequestUtils.CallBack() {

				@Override
				public void callBack(JSONObject response) {
					if (response != null && response.optInt("errno") == 1001) {
						Toast.makeText(UpdateMemberActivity.this,response.optString("message"), Toast.LENGTH_LONG).show();
						update_member_wx.setText(params.optString("nickname"));
						if (progress < 100
								&& (int) update_member_wx.getTag() == 0) {
							progress += 20;
							tpb.setProgress(progress);
							update_member_progress_value.setText(progress+ "%");
							update_member_wx.setTag(1);
						}
					}else{
						Toast.makeText(UpdateMemberActivity.this,response.optString("message"), Toast.LENGTH_LONG).show();
					}
					
				}
			});
			// The panel and keyboard close at once, without waiting for the server response.
			alipay_edit_layout.setVisibility(View.GONE);
			hideSoftInput();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends the account typed into the shared panel. On errno 1001 the Alipay row shows that
	 * account and 20 points are added once. Any other response leaves the row unchanged and shows
	 * no message.
	 */
	private void bindAlipay(final String ali_account) {
		JSONObject params = new JSONObject();
		try {
			params.put("api_token", getApi_token());
			params.put("account", ali_account);

			getRequestEntry().bindAlipay(null, params, new RequestUtils.CallBack() {

				@Override
				public void callBack(JSONObject response) {
					if (response != null && response.optInt("errno") == 1001) {
						Toast.makeText(UpdateMemberActivity.this,response.optString("message"), Toast.LENGTH_LONG).show();
						alipay_account_value.setText(ali_account);
						if (progress < 100
								&& (int) alipay_account_value.getTag() == 0) {
							progress += 20;
							tpb.setProgress(progress);
							update_member_progress_value.setText(progress+ "%");
							alipay_account_value.setTag(1);
						}
					}
					
				}
			});
			// As with WeChat, the panel and keyboard close before the response arrives.
			alipay_edit_layout.setVisibility(View.GONE);
			hideSoftInput();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Saves a new nickname from the shared panel. If LibSysUtils.isEmpty accepts the name, nothing
	 * is sent and the panel stays open. On success the row shows the name, updateNickName receives
	 * it, and 10 points are added once.
	 */
	private void bindUsername(final String nick_name) {
        if (!LibSysUtils.isEmpty(nick_name)) {
			JSONObject tmpJSONObject = new JSONObject();
			try {
				tmpJSONObject.put("api_token", getApi_token());
				tmpJSONObject.put("nickname", nick_name);
				tmpJSONObject.put("age", "");
				tmpJSONObject.put("sex", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getRequestEntry().updateInfo(tmpJSONObject,
					new RequestUtils.CallBack() {

						@Override
						public void callBack(JSONObject result) {
							try {
								if (result != null
										&& result.getInt("errno") == 1001) {
									Toast.makeText(UpdateMemberActivity.this, "修改成功",
											Toast.LENGTH_LONG).show();
									update_member_nick_name_value.setText(nick_name);
									//更新个人信息的用户名
									updateNickName(nick_name);
									nick_name_edit_layout.setVisibility(View.GONE);
									if (progress < 100
											&& (int) update_member_nick_name_value
													.getTag() == 0) {
										progress += 10;
										tpb.setProgress(progress);
										update_member_progress_value
												.setText(progress + "%");
										update_member_nick_name_value.setTag(1);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
            alipay_edit_layout.setVisibility(View.GONE);
			hideSoftInput();
		}
	}
	@Override
    protected void exitSystem() {
        // While the edit panel is open, this call only hides it; the next call exits through the
        // base class.
        if (alipay_edit_layout.getVisibility()==View.VISIBLE){
            alipay_edit_layout.setVisibility(View.GONE);
        }else{
            super.exitSystem();
        }
    }

	@Override
	public void refreshActivity() {
		
	}
}
