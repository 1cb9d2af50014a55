/*
 * Runs the login screen, which switches between password login and SMS-code login and also offers
 * Weibo and QQ sign-in through the Umeng SDK. initView looks up every view and attaches its
 * listeners, and the flag login_type, set only by the two panel methods, decides what the main
 * button does. In password mode, a valid phone, an accepted protocol and a 6–20 character password
 * send normalLogin. On errno 1001 the member data is saved to preferences and the screen moves to
 * a saved target class or to MemberActivity. In code mode the button asks for an SMS code and
 * opens ValidateLoginActivity for a result, and onActivityResult either moves on to MemberActivity
 * or returns to code mode with the phone filled in. Results from the third-party sign-in are
 * passed to UMShareAPI in onActivityResult and then reach umAuthListener.
 */
package com.zf.fivegame.browser.ui.activity.login;

import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zf.fivegame.browser.CalculateViewSize;
import com.zf.fivegame.browser.LibVerifyUtils;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.ProtocolActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.utils.LibFileUtils;
import com.zf.fivegame.browser.utils.LibSharedPreferencesUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;
import com.zf.fivegame.browser.utils.StatusBarUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getCvSizeEntry, getRequestEntry, getPreferencesUtils and hideSoftInput are not defined here and
 * are inherited through BaseActivity.
 */
public class LoginActivity extends BaseActivity{

    private static final String TAG = "LoginActivity";
    private CalculateViewSize cvsize;
    private Button quick_login_btn,login_btn;
    /**
     * True means password-login mode and false means SMS-code mode. It starts true, so the main
     * button first acts as a password login, and only startPasswordLoginPanel and
     * startQuickLoginPanel change it.
     */
    private boolean login_type = true;
    private LinearLayout login_content_layout;
    private EditText phone_edit,password_edit;
    /**
     * Static handle assigned at the end of initView. It keeps pointing at the latest LoginActivity
     * even after finish() until another instance overwrites it.
     */
    public static LoginActivity instance;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, or the lookups below return null.
        setContentView(R.layout.activity_login);
        login_content_layout = (LinearLayout)findViewById(R.id.login_content_layout);
        //手机号输入框关闭串件
        final ImageView phone_close_icon = (ImageView)findViewById(R.id.phone_close_icon);
        getCvSizeEntry().setViewSize(phone_close_icon,0.04f);
        //密码框关闭按钮
        final ImageView password_close_icon = (ImageView)findViewById(R.id.password_close_icon);
        getCvSizeEntry().setViewSize(password_close_icon,0.04f);
        //手机号输入框
        phone_edit = (EditText)findViewById(R.id.phone_edit);
        phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field holds text and is set to GONE when the
                // field is empty. The visibility checks skip calls that would change nothing, so
                // typing "1" shows the icon and deleting back to "" hides it.
                if(!LibSysUtils.isEmpty(phone_edit.getText().toString())){
                    if(phone_close_icon.getVisibility() != View.VISIBLE){
                        phone_close_icon.setVisibility(View.VISIBLE);
                    }
                }else if(phone_close_icon.getVisibility() == View.VISIBLE){
                    phone_close_icon.setVisibility(View.GONE);
                }
            }
        });
        //登录密码输入框
        password_edit = (EditText)findViewById(R.id.password_edit);
        password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field: the password clear icon follows whether this field
                // is empty.
                if(!LibSysUtils.isEmpty(password_edit.getText().toString())){
                    if(password_close_icon.getVisibility() != View.VISIBLE){
                        password_close_icon.setVisibility(View.VISIBLE);
                    }
                }else if(password_close_icon.getVisibility() == View.VISIBLE){
                    password_close_icon.setVisibility(View.GONE);
                }
            }
        });
        //关闭按钮
        ImageView loginCloseIcon = (ImageView)findViewById(R.id.login_close);
        getCvSizeEntry().setViewSize(loginCloseIcon,0.05f);
        //登录关闭
        loginCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before leaving so it does not stay up over the next
                // screen. Closing always goes to MainActivity and finishes this screen, so it
                // leaves the back stack.
                hideSoftInput();
                Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //手机图标
        ImageView phoneIcon = (ImageView)findViewById(R.id.phone_icon);
        getCvSizeEntry().setViewSize(phoneIcon,0.05f);
        //密码框图标
        ImageView passwordIcon = (ImageView)findViewById(R.id.password_icon);
        getCvSizeEntry().setViewSize(passwordIcon,0.05f);
        //手机号输入框关闭
        phone_close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher above, which then hides this icon.
                phone_edit.setText("");
            }
        });
        //登录密码关闭
        password_close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the password watcher, which hides this icon.
                password_edit.setText("");
            }
        });
        //密码显示设置
        final TextView password_show = (TextView)findViewById(R.id.password_show);
        password_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text holds the state. While it reads the show string the
                // password is masked, so a click reveals it and swaps the label to the hide
                // string; otherwise the text is masked again.
                if(password_show.getText().toString().equals(getString(R.string.password_show_txt))){
                    password_show.setText(getString(R.string.password_hide_txt));
                    // Revealing sets the visible-password input type plus a transformation that
                    // shows characters as typed. Masking only restores
                    // PasswordTransformationMethod and leaves the input type as set here.
                    password_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    password_show.setText(getString(R.string.password_show_txt));
                    password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after the display changes, for example to index 8
                // for an 8-character password, so typing continues after the last character.
                Editable etext = password_edit.getText();
                Selection.setSelection(etext,etext.length());
            }
        });
        //微博第三方登录
        ImageView weiboIcon = (ImageView)findViewById(R.id.weibo_icon);
        getCvSizeEntry().setViewSize(weiboIcon,0.18f);
        weiboIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the Umeng SDK for the Sina Weibo profile. The outcome arrives in
                // umAuthListener once the SDK receives its activity result in onActivityResult.
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
            }
        });
        //微信第三方登录
        ImageView weixinIcon = (ImageView)findViewById(R.id.weixin_icon);
        getCvSizeEntry().setViewSize(weixinIcon,0.18f);
        weixinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //QQ第三方登录
        ImageView qqIcon = (ImageView)findViewById(R.id.qq_icon);
        getCvSizeEntry().setViewSize(qqIcon,0.18f);
        qqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as Weibo, with QQ as the platform.
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            }
        });
        //快速登录按钮
        quick_login_btn = (Button)findViewById(R.id.quick_login_btn);
        quick_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the mode. Password mode switches to code mode and code mode
                // switches back, and the panel methods relabel this button so it always names the
                // other mode.
                if(login_type){
                    String phone_number = phone_edit.getText().toString().trim();
                    startQuickLoginPanel();

                }else{
                    startPasswordLoginPanel();
                }
            }
        });
        //登录按钮
        login_btn = (Button)findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in order: phone number, then the protocol checkbox, then, in password
                // mode only, the password. The first failure shows a toast and returns, so nothing
                // is sent until every check passes.
                if(!LibVerifyUtils.isMobileNoNum(phone_edit.getText().toString())){
                    Toast.makeText(LoginActivity.this,"请输入11位手机号",Toast.LENGTH_LONG).show();
                    return;
                }
                CheckBox cb = (CheckBox)findViewById(R.id.agree_protocol);
                if(!cb.isChecked()){
                    Toast.makeText(LoginActivity.this,"请先阅读并同意用户协议",Toast.LENGTH_LONG).show();
                    return;
                }
                if(login_type){
                    // The bounds 6 and 20 passed here match the toast, so a 5-character password
                    // stops at this point.
                    if(!LibVerifyUtils.isPassword(password_edit.getText().toString(),6,20)){
                        Toast.makeText(LoginActivity.this,"请输入6-20位密码",Toast.LENGTH_LONG).show();
                        return;
                    }
                    getRequestEntry().normalLogin(phone_edit.getText().toString(), password_edit.getText().toString(), new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject json) {
                            // errno 1001 marks success, and any other value shows the response's
                            // message field. iscontinue stays true unless the ShareActivity branch
                            // takes over navigation.
                            int errno = json.optInt("errno");
                            boolean iscontinue = true;
                            if(errno == 1001){
                                JSONObject data_json = json.optJSONObject("data");
                                LibSharedPreferencesUtils preferencesUtils = getPreferencesUtils();
                                Class clazz = null;

                                try {
                                    // The entered phone is added to the returned data object
                                    // before the whole object is saved as the member_info string.
                                    data_json.put("phone",phone_edit.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                preferencesUtils.putInfo("member_info",data_json.toString());
                                // A saved lastClassName decides where to go after login, once:
                                // the key is removed. ShareActivity defers navigation to the
                                // invite-type request. Any other class is opened. A missing key or
                                // an unknown class name falls back to MemberActivity.
                                if(preferencesUtils.getInfo("lastClassName") != null){
                                    try {
                                        clazz = Class.forName(preferencesUtils.getInfo("lastClassName"));
                                        preferencesUtils.removeInfo("lastClassName");
                                        if(clazz == ShareActivity.class){
                                            iscontinue = false;
                                            // Uses the api_token from the login data, and this
                                            // callback, not the code below, opens the next screen.
                                            // A null response or an errno other than 1001 opens
                                            // MemberActivity. With errno 1001 and data.type 2,
                                            // ShareActivity opens with invite_type 2. Either way
                                            // this screen finishes.
                                            getRequestEntry().getInviteType(data_json.optString("api_token"), new RequestUtils.CallBack() {
                                                @Override
                                                public void callBack(JSONObject json) {
                                                    if(json == null || json.optInt("errno") != 1001){
                                                        Intent intent = new Intent(LoginActivity.this,MemberActivity.class);
                                                        startActivity(intent);
                                                    }else{
                                                        JSONObject data_json = json.optJSONObject("data");
                                                        Intent intent = new Intent(LoginActivity.this,ShareActivity.class);
                                                        intent.putExtra("invite_type",data_json.optInt("type"));
                                                        startActivity(intent);
                                                    }
                                                    finish();
                                                }
                                            });
                                        }
                                    } catch (ClassNotFoundException e) {
                                        clazz = MemberActivity.class;
                                        e.printStackTrace();
                                    }
                                }else{
                                    clazz = MemberActivity.class;
                                }
                                // Every successful login reaches this point. clazz cannot be null
                                // here because each branch above assigns it, so getName is safe to
                                // call for the log.
                                hideSoftInput();
                                Log.i("iscontinue",iscontinue?"TRUE":"FALSE");
                                Log.i("clazz",clazz.getName());
                                //删除之前用户的icon
                                String localfile = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"my_icon.png";
                                LibFileUtils.deleteFile(localfile);
                                // Only the normal path starts clazz here; on the ShareActivity
                                // path the invite callback does it.
                                if(iscontinue){
                                    Intent intent = new Intent(LoginActivity.this,clazz);
                                    startActivity(intent);
                                    finish();
                                }
                            }else{
                                Toast.makeText(LoginActivity.this,json.optString("message"),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }else{
                    // In code mode the raw phone text is sent for an SMS code, and
                    // ValidateLoginActivity opens at once with request code 0 without waiting for
                    // the reply. The toast, with the server message or the success text, appears
                    // whenever the callback runs.
                    final String phone_number = phone_edit.getText().toString();
                    getRequestEntry().getPhoneCode(phone_number, new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject json) {
                            int errno = json.optInt("errno");
                            String tips;
                            if(errno != 1001){
                                tips = json.optString("message");
                            }else{
                                tips = "验证码获取成功，请查看手机短信";
                            }
                            Toast.makeText(LoginActivity.this,tips,Toast.LENGTH_LONG).show();
                        }
                    });
                    Intent intent = new Intent(LoginActivity.this,ValidateLoginActivity.class);
                    intent.putExtra("phone",phone_number);
                    startActivityForResult(intent,0);
                }
            }
        });

        // The protocol opens on top without finishing this screen, so going back returns here with
        // the input kept.
        TextView user_protocol_txt = (TextView)findViewById(R.id.user_protocol);
        user_protocol_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ProtocolActivity.class);
                startActivity(intent);
            }
        });
        instance = LoginActivity.this;
    }

    /**
     * This shows the password field, its divider and the third-party login area, relabels both
     * buttons for password mode and hides the code-login summary.
     */
    private void startPasswordLoginPanel(){
        login_type = true;
        LinearLayout password_content_panel = (LinearLayout)findViewById(R.id.password_content_panel);
        password_content_panel.setVisibility(View.VISIBLE);
        ImageView password_down_line = (ImageView)findViewById(R.id.password_down_line);
        password_down_line.setVisibility(View.VISIBLE);
        login_btn.setText("登录");
        quick_login_btn.setText("免密码登录（无需注册）");
        LinearLayout other_login_layout = (LinearLayout)findViewById(R.id.other_login_layout);
        other_login_layout.setVisibility(View.VISIBLE);
        LinearLayout other_login_content_layout = (LinearLayout)findViewById(R.id.other_login_content_layout);
        other_login_content_layout.setVisibility(View.VISIBLE);
        TextView validate_login_summary = (TextView)findViewById(R.id.validate_login_summary);
        validate_login_summary.setVisibility(View.GONE);

    }

    /**
     * Counterpart of startPasswordLoginPanel for SMS-code mode. It hides the password panel, its
     * divider and the third-party area, shows the code-login summary, and relabels the main button
     * to ask for a code and the other button to offer password login.
     */
    private void startQuickLoginPanel(){
        // With login_type false, the main button sends a code request instead of a password login.
        login_type = false;
        LinearLayout password_content_panel = (LinearLayout)findViewById(R.id.password_content_panel);
        password_content_panel.setVisibility(View.GONE);
        ImageView password_down_line = (ImageView)findViewById(R.id.password_down_line);
        password_down_line.setVisibility(View.GONE);
        login_btn.setText("下一步：获取验证码");
        quick_login_btn.setText("老用户密码登录");
        LinearLayout other_login_layout = (LinearLayout)findViewById(R.id.other_login_layout);
        other_login_layout.setVisibility(View.GONE);
        LinearLayout other_login_content_layout = (LinearLayout)findViewById(R.id.other_login_content_layout);
        other_login_content_layout.setVisibility(View.GONE);
        TextView validate_login_summary = (TextView)findViewById(R.id.validate_login_summary);
        validate_login_summary.setVisibility(View.VISIBLE);
    }



    /**
     * No parameters or data are loaded in these hooks; all setup happens in initView.
     */
    @Override
    protected void initParams() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets every result first so that Weibo and QQ authorisation can complete. Request
        // code 0 is the one used when ValidateLoginActivity is opened.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if(requestCode == 0){
            if(data != null){
                // A non-empty login extra means the code login finished, so MemberActivity opens
                // and this screen finishes. The phone is still copied back and code mode restored
                // in either case. With no data returned, only code mode is restored.
                if(!LibSysUtils.isEmpty(data.getExtras().get("login"))){
                    Intent intent = new Intent(LoginActivity.this,MemberActivity.class);
                    startActivity(intent);
                    finish();
                }
                String phone = data.getStringExtra("phone");
                phone_edit.setText(phone);
            }
            startQuickLoginPanel();
        }
    }

    /**
     * Receives the outcome of the Weibo and QQ getPlatformInfo calls. In the shown code each
     * callback only shows a toast or writes to the log, and none sends a request or changes the
     * login state.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        /**
         * @desc 授权开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(LoginActivity.this,"开始授权",Toast.LENGTH_LONG).show();

        }

        /**
         * @desc 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Copies seven profile fields by key from the SDK map. A key the platform did not
            // return is stored as null.
            Map<String, String> data_map = new HashMap<>();
            data_map.put("uid",data.get("uid"));
            data_map.put("accessToken",data.get("accessToken"));
            data_map.put("expiration",data.get("expiration"));
            data_map.put("name",data.get("name"));
            data_map.put("iconurl",data.get("iconurl"));
            data_map.put("gender",data.get("gender"));
            data_map.put("unionid",data.get("unionid"));

            // Only the keys are logged; the values contain access tokens
            for (String key : data.keySet()){
                Log.i(TAG, key);
            }
        }

        /**
         * @desc 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(LoginActivity.this,"授权失败",Toast.LENGTH_LONG).show();

        }

        /**
         * @desc 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this,"取消登陆",Toast.LENGTH_LONG).show();

        }
    };



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Places the content below the status bar by setting its top margin to the bar's height.
        // Because the margin is replaced rather than added to, repeated focus changes keep it at
        // the same value, for example 24 px for a 24 px bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)login_content_layout.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(this);
        login_content_layout.setLayoutParams(params);
    }

    @Override
    protected CustomShareListener getUMShareListener() {
        // This screen supplies no share listener and no title name to the base class.
        return null;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    /**
     * Nothing on this screen is refreshed by this hook.
     */
    @Override
    public void refreshActivity() {

    }
}
