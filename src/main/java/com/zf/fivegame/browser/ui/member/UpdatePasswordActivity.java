/*
 * Lets a signed-in member change their password with an SMS code. initParams reads the api_token
 * and phone from the cached member_info JSON into fields. initView binds the layout and uses those
 * fields to show the phone number and as arguments for two requests: one asks the server to send a
 * code, the other submits the code, the new password and the token. Both requests answer through
 * RequestUtils.CallBack, and only errno 1001 on the submit closes the screen.
 */
package com.zf.fivegame.browser.ui.member;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.utils.LibSharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {
    /**
     * phone_no and token are set only by initParams and stay null if that parse fails.
     */
    private String phone_no;
    private String token;
    /**
     * Bound to the same view id as the local update_password_new_edit, so the visibility toggle
     * and the submit act on the same input.
     */
    private EditText update_password_edit;
    private TextView phone_no_text;
    @Override
    protected String getTitleName() {
        return "修改密码";
    }

    @Override
    protected CustomShareListener getUMShareListener() {
        return null;
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    protected void initParams() {
        LibSharedPreferencesUtils sharedPreferencesUtils = LibSharedPreferencesUtils.getInstance(this);
        JSONObject userObject = null;
        try {
            // member_info holds the member profile as a JSON string. api_token is read before
            // phone, so a missing api_token throws before phone_no is set, while a missing phone
            // still leaves token filled.
            userObject = new JSONObject(sharedPreferencesUtils.getInfo("member_info"));
            token = userObject.getString("api_token");
            phone_no = userObject.getString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_password);
        update_password_edit = (EditText) findViewById(R.id.update_password_new_edit);
        final Button password_show=(Button) findViewById(R.id.update_password_show_button);
        //显示或隐藏密码
        password_show.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button's own label holds the toggle state. While it reads the show text the
                // password is hidden, so a tap reveals it and switches the label to the hide text,
                // and the next tap reverses both.
                if(password_show.getText().toString().equals(getString(R.string.password_show_txt))){
                    password_show.setText(getString(R.string.password_hide_txt));
                    update_password_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    password_show.setText(getString(R.string.password_show_txt));
                    update_password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        //发送验证码
        final Button update_password_send_code_btn = (Button) findViewById(R.id.update_password_send_code_btn);
        update_password_send_code_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button stays disabled with the pressed background until the callback
                // arrives, so repeated taps cannot send more code requests in the meantime. It is
                // re-enabled whatever errno comes back.
                update_password_send_code_btn.setEnabled(false);
                update_password_send_code_btn.setBackgroundResource(R.drawable.update_password_validate_code_btn_click_bg);
                //调用发送验证码接口
                getRequestEntry().resetPhoneCode(phone_no, token, new RequestUtils.CallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        Log.i("ddd", jsonObject.toString());
                        // errno 0 shows the server's own message and 1001 shows a fixed notice
                        // that the code was sent; any other errno shows nothing.
                        if (jsonObject.optInt("errno") == 0) {
                            Toast.makeText(UpdatePasswordActivity.this,jsonObject.optString("message"),Toast.LENGTH_LONG).show();
                        } else if (jsonObject.optInt("errno") == 1001) {

                            Toast.makeText(UpdatePasswordActivity.this, "验证码发送成功请注意查收！", Toast.LENGTH_LONG).show();
                        }
                        update_password_send_code_btn.setEnabled(true);
                        update_password_send_code_btn.setBackgroundResource(R.drawable.update_password_validate_code_btn_normal_bg);
                    }
                });
            }
        });
        //手机号码
        phone_no_text = (TextView) findViewById(R.id.phone_no_text);
        // Depends on initParams having already set phone_no; if it is still null the text view
        // shows nothing.
        phone_no_text.setText(phone_no);
        //验证码
        final EditText update_password_validate_code = (EditText) findViewById(R.id.update_password_validate_code);
        //新密码
        final EditText update_password_new_edit = (EditText) findViewById(R.id.update_password_new_edit);
        //确定修改密码
        Button update_password_sure_btn = (Button) findViewById(R.id.update_password_sure_btn);
        update_password_sure_btn.setOnClickListener(new View.OnClickListener() {
            // The code is trimmed but the new password is sent as typed, so leading or trailing
            // spaces become part of it.
            public void onClick(View v) {
                //调用修改密码接口
                getRequestEntry().resetPassword(phone_no,update_password_validate_code.getText().toString().trim(),
                        update_password_new_edit.getText().toString(),token,new RequestUtils.CallBack() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                        try {
                            // Only errno 1001 counts as success. getInt throws when errno is
                            // absent, which lands in the catch and leaves the screen open.
                            if (jsonObject!=null && jsonObject.getInt("errno")==1001) {
                                // The activity finishes first, and the toast is then posted
                                // through runOnUiThread using this activity as its context.
                                finish();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UpdatePasswordActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }
}
