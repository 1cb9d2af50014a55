/*
 * Drives a four-box verification-code login for a phone number passed in by the previous screen.
 * initParams reads the number and builds a handler that ticks a 60-second resend countdown.
 * initView wires the boxes, whose text watchers record each digit in codeMap and call executeLogin
 * after every change. executeLogin joins the boxes in order and, once four characters are present,
 * posts the login. On success it stores the member info, deletes the cached avatar file, opens
 * either the remembered screen or MemberActivity, and closes both login screens.
 */
package com.zf.fivegame.browser.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.utils.LibFileUtils;
import com.zf.fivegame.browser.utils.LibSharedPreferencesUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateLoginActivity extends BaseActivity {
    /**
     * Number of characters the joined input must reach before a login request is sent.
     */
    private static final int edit_num = 4;
    private EditText edit_one, edit_two, edit_three, edit_four;
    /**
     * Maps each box's view id to its current text; the insertion order fixes the order in which
     * getCode joins the digits.
     */
    private Map<Integer, String> codeMap;
    private InputMethodManager imm;
    private TextView validate_login_count_down, validate_login_count_down_other;
    private Handler mHandler;
    private String phone_no;
    /**
     * Seconds left before a new code may be requested; 0 is the only value at which the resend
     * label accepts a click.
     */
    private int startSecond = 60;

    @Override
    protected void initParams() {
        // A missing or empty extra leaves phone_no null, so the label and both requests then
        // receive null.
        String phone = getIntent().getStringExtra("phone");
        if (!LibSysUtils.isEmpty(phone)) {
            phone_no = phone;
        }
        // startCountDown, called from initView, posts to this handler, so initParams must run
        // before initView.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Each tick decrements the counter and reschedules itself one second later. At
                    // 1 it shows "0s" and schedules one more tick; that tick finds 0, shows the
                    // resend text and ends the loop.
                    if (startSecond > 0) {
                        validate_login_count_down.setText(--startSecond + "s");
                        mHandler.sendEmptyMessageDelayed(msg.what, 1000);
                    } else {
                        validate_login_count_down.setText(getString(R.string.resend_phone_code_txt));
                        validate_login_count_down_other.setVisibility(View.GONE);
                    }

                }
            }
        };
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_validate_code_login);
        ImageView validate_login_left_back_icon = findViewById(R.id.validate_login_left_back_icon);
        getCvSizeEntry().setViewSize(validate_login_left_back_icon, 0.05f);
        validate_login_left_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backLastActivity();
            }
        });
        ImageView validate_login_close = findViewById(R.id.validate_login_close);
        getCvSizeEntry().setViewSize(validate_login_close, 0.05f);
        validate_login_close.setOnClickListener(v -> finish());
        TextView validate_login_phone_content = findViewById(R.id.validate_login_phone_content);
        validate_login_phone_content.setText(phone_no);
        // The keys are put in box order here, and later puts replace only the value, so the
        // LinkedHashMap keeps the one-two-three-four order that getCode depends on.
        codeMap = new LinkedHashMap<>();
        edit_one = findViewById(R.id.edit_one);
        edit_two = findViewById(R.id.edit_two);
        edit_three = findViewById(R.id.edit_three);
        edit_four = findViewById(R.id.edit_four);
        codeMap.put(R.id.edit_one, "");
        codeMap.put(R.id.edit_two, "");
        codeMap.put(R.id.edit_three, "");
        codeMap.put(R.id.edit_four, "");
        edit_one.setCursorVisible(false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_one, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        edit_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied first box keeps focus on itself and clears its slot; a typed
                // character moves focus to the second box.
                if (LibSysUtils.isEmpty(charSequence.toString())) {
                    edit_one.requestFocus();
                    codeMap.put(edit_one.getId(), "");
                } else {
                    edit_two.requestFocus();
                    edit_two.setCursorVisible(false);
                    codeMap.put(R.id.edit_one, charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, deletions included; executeLogin itself decides whether
                // the code is complete.
                executeLogin();
            }
        });
        edit_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the second box sends focus back to the first, so backspacing walks left
                // one box at a time; the third and fourth boxes do the same with the box before
                // them.
                if (LibSysUtils.isEmpty(charSequence.toString())) {
                    edit_one.requestFocus();
                    codeMap.put(edit_two.getId(), "");
                } else {
                    edit_three.requestFocus();
                    edit_three.setCursorVisible(false);
                    codeMap.put(R.id.edit_two, charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                executeLogin();
            }
        });
        edit_three.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (LibSysUtils.isEmpty(charSequence.toString())) {
                    edit_two.requestFocus();
                    codeMap.put(edit_three.getId(), "");
                } else {
                    edit_four.requestFocus();
                    edit_four.setCursorVisible(false);
                    codeMap.put(R.id.edit_three, charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                executeLogin();
            }
        });
        edit_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (LibSysUtils.isEmpty(charSequence.toString())) {
                    edit_three.requestFocus();
                    codeMap.put(edit_four.getId(), "");
                } else {
                    // The last box has no next box, so a typed character only records the digit.
                    codeMap.put(R.id.edit_four, charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                executeLogin();
            }
        });
        validate_login_count_down_other = findViewById(R.id.validate_login_count_down_other);
        validate_login_count_down = findViewById(R.id.validate_login_count_down);
        //重新发送验证码
        startCountDown();
        validate_login_count_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks during the countdown are ignored; only at 0 is a new code requested and
                // the timer restarted, and the response to that request is not inspected.
                if (startSecond == 0) {
                    getRequestEntry().getPhoneCode(phone_no, new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject result) {
                        }
                    });
                    startCountDown();
                }
            }
        });

    }

    @Override
    public void refreshActivity() {

    }

    /**
     * Hands the phone number back to the caller as a RESULT_OK result before closing, rather than
     * only finishing.
     */
    private void backLastActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("phone", phone_no);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void startCountDown() {
        validate_login_count_down.setText(startSecond + "s");
        startSecond = 60;
        // sendEmptyMessage has no delay, so the first tick runs at once and turns 60 into 59.
        mHandler.sendEmptyMessage(0);
        validate_login_count_down_other.setVisibility(View.VISIBLE);
    }

    /**
     * Concatenates the four slot values in box order; empty slots add nothing, so "1", "", "3", ""
     * yields "13".
     */
    private String getCode() {
        Iterator<Map.Entry<Integer, String>> iterator = codeMap.entrySet().iterator();
        String code = "";
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> item = iterator.next();
            code += item.getValue();
        }
        return code;
    }


    private String executeLogin() {
        String code = getCode();
        if (code != null && !LibSysUtils.isEmpty(code)) {
            // Fires only when the joined text is exactly four characters, for example after a
            // fourth digit turns "123" into "1234"; shorter input just returns.
            if (code.length() == edit_num) {
                getRequestEntry().phoneCodeLogin(phone_no, code, new RequestUtils.CallBack() {
                    @Override
                    public void callBack(JSONObject result) {
                        // errno 1001 is the success code; any other response shows its message,
                        // and a null response shows nothing.
                        if (result == null || result.optInt("errno") != 1001) {
                            if (result != null) {
                                Toast.makeText(ValidateLoginActivity.this, result.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            JSONObject info = result.optJSONObject("data");
                            // A successful response without a non-empty api_token does nothing
                            // further and leaves this screen open.
                            if (!LibSysUtils.isEmpty(info.optString("api_token"))) {
                                LibSharedPreferencesUtils libSharedPreferencesUtils = LibSharedPreferencesUtils.getInstance(ValidateLoginActivity.this);

                                try {
                                    // Storing the phone inside the saved member info is what lets
                                    // a later login compare numbers below.
                                    info.put("phone", phone_no);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The new number is compared with the phone in the stored
                                // last_member_info record. A different number sets the global
                                // first-start flag; a missing record or unparseable JSON leaves
                                // the flag untouched.
                                String last_mem_info = libSharedPreferencesUtils.getInfo("last_member_info");
                                if (!LibSysUtils.isEmpty(last_mem_info)) {
                                    try {
                                        JSONObject last_mem_json = new JSONObject(last_mem_info);
                                        String last_phone = last_mem_json.optString("phone");
                                        //判断本次登陆会员和上次登陆会员不是同一个则标识为第一次进入
                                        if (!phone_no.equals(last_phone)) {
                                            Constant.isFirstStart = true;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                libSharedPreferencesUtils.putInfo("member_info", info.toString());
                                // Removes the avatar file at the same path MenuContentDialog loads
                                // from, so the new member does not see the previous member's
                                // picture.
                                LibFileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "my_icon.png");
                                // Default destination, used when no screen name is stored or the
                                // stored name fails to load as a class.
                                Class c = MemberActivity.class;
                                //第一种返回页面，从哪个页面进入
                                if (libSharedPreferencesUtils.getInfo("lastClassName") != null) {
                                    try {
                                        c = Class.forName(libSharedPreferencesUtils.getInfo("lastClassName"));
                                        // The stored name is removed only after it loads, so it
                                        // applies to a single return.
                                        libSharedPreferencesUtils.removeInfo("lastClassName");
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Intent intent = new Intent(ValidateLoginActivity.this, c);
                                startActivity(intent);
                                finish();
                                // Also closes the LoginActivity that opened this screen, reached
                                // through its static instance field.
                                LoginActivity.instance.finish();
                            }
                        }

                    }
                });
            }
        }
        // The login result is delivered only through the callback; this method always returns
        // null.
        return null;
    }

    private void clearEditText() {
        edit_one.setText("");
        edit_two.setText("");
        edit_three.setText("");
        edit_four.setText("");
    }

    @Override
    protected BaseActivity.CustomShareListener getUMShareListener() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }
}
