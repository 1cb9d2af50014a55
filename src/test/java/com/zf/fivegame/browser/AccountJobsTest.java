/*
 * Drives the login, code-login, agreement and password-change screens through Robolectric against
 * StandInServer. Each test checks what the screens store in shared preferences and which screen
 * they start next. Tests seed server users, codes or preferences, click the views a user would,
 * and then wait on the main looper for replies that arrive on worker threads. The lastClassName
 * preference carries the screen that asked for login through these flows, and the tests expect it
 * cleared once login has used it. Helpers open login from home, fill its form, read text views and
 * capture the next started intent.
 */
package com.zf.fivegame.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.ProtocolActivity;
import com.zf.fivegame.browser.ui.activity.login.LoginActivity;
import com.zf.fivegame.browser.ui.activity.login.ValidateLoginActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.ui.member.TaskMemberActivity;
import com.zf.fivegame.browser.ui.member.UpdatePasswordActivity;
import com.zf.fivegame.browser.ui.myview.tencent.webview.X5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, phone-code login, the user agreement, password change, and the login rules. */
public class AccountJobsTest extends AppTest {
    /**
     * Eleven digits, so it passes the length check; the expected default nickname 用户8000 ends in
     * this number's last four digits.
     */
    private static final String PHONE = "13800138000";

    /**
     * Same file that the app and loginAs write; reading it directly shows what the screens
     * persisted.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fg_native_info", Context.MODE_PRIVATE);
    }

    /** From home, the bottom "my" button of a logged-out user leads to the login screen. */
    private LoginActivity openLogin() {
        MainActivity home = startHome();
        // For a logged-out user this tap also stores MemberActivity as lastClassName, as the first
        // test asserts right after.
        home.findViewById(R.id.bottom_navigation_my_layout).performClick();
        return next(home, LoginActivity.class);
    }

    /**
     * Sets all three inputs on every call, so each attempt fully replaces the previous one's
     * values; settle then gives any request the click sent time to reply.
     */
    private static void fill(Activity login, String phone, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        ((CheckBox) login.findViewById(R.id.agree_protocol)).setChecked(agree);
        login.findViewById(R.id.login_btn).performClick();
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent off the shadow's queue, so a second call sees the one after it; null
     * means nothing was started.
     */
    private static String startedClass(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Asks for a code on the login screen in code mode and opens the code screen it starts. */
    private ValidateLoginActivity askCode(LoginActivity login) {
        // Switching to code mode relabels the button, and the assert confirms the mode before the
        // code is requested.
        login.findViewById(R.id.quick_login_btn).performClick();
        assertEquals("下一步：获取验证码", text(login, R.id.login_btn));
        ((EditText) login.findViewById(R.id.phone_edit)).setText(PHONE);
        ((CheckBox) login.findViewById(R.id.agree_protocol)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // The code screen is started for a result with request code 0. Robolectric does not launch
        // it, so its intent is reused below to build the screen directly.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(0, asked.requestCode);
        // Waits for both the server to record a code and the success toast, so the caller can read
        // the code at once.
        waitFor(() -> server.lastCode(PHONE) != null);
        waitFor(() -> "验证码获取成功，请查看手机短信".equals(ShadowToast.getTextOfLatestToast()));
        return Robolectric.buildActivity(ValidateLoginActivity.class, asked.intent).setup().get();
    }

    @Test
    public void passwordLoginStoresTheMemberAndOpensTheMemberCentre() throws Exception {
        // server.login leaves one session; the login under test must add another that maps to the
        // same user.
        server.login(PHONE);
        server.user(PHONE).password = "secret1";
        // A file where the app keeps the avatar; a successful login must delete it.
        File oldIcon = new File(Environment.getExternalStorageDirectory(), "my_icon.png");
        oldIcon.getParentFile().mkdirs();
        assertTrue(oldIcon.createNewFile());
        LoginActivity login = openLogin();
        assertEquals(MemberActivity.class.getName(), prefs().getString("lastClassName", null));

        fill(login, PHONE, "secret1", true);
        waitFor(login::isFinishing);
        JSONObject member = new JSONObject(prefs().getString("member_info", "{}"));
        assertEquals(PHONE, member.getString("phone"));
        // assertSame proves that the stored token resolves to this exact user object on the
        // server, not merely an equal one.
        assertSame(server.user(PHONE), server.userByToken(member.getString("api_token")));
        // Cleared after use, so the next login no longer targets the member centre.
        assertNull(prefs().getString("lastClassName", null));
        assertFalse("the previous user's avatar is removed", oldIcon.exists());
        MemberActivity centre = next(login, MemberActivity.class);
        waitFor(() -> text(centre, R.id.member_nickname_value).equals("用户8000"));
    }

    @Test
    public void loginChecksThePhoneTheAgreementAndThePassword() {
        server.login(PHONE);
        server.user(PHONE).password = "secret1";
        LoginActivity login = openLogin();
        // Ten digits fails the phone rule; the checks then run phone, agreement, then password
        // length.
        fill(login, "1380013800", "secret1", true);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        fill(login, PHONE, "secret1", false);
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // Five and twenty-one characters bracket the allowed 6 to 20.
        fill(login, PHONE, "12345", true);
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        fill(login, PHONE, "123456789012345678901", true);
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password is the only case here that reaches the server.
        fill(login, PHONE, "wrong12", true);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Only the session from server.login exists, so the failed attempt created none.
        assertEquals("no new session", 1, server.tokens.size());

        login.findViewById(R.id.quick_login_btn).performClick();
        // Even with eleven digits this number is rejected in code mode, so no code is sent and no
        // screen starts.
        fill(login, "23800138000", "", true);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull("no code is sent for a wrong number", server.lastCode("23800138000"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginLeadsToTheScreenThatAskedOnce() throws Exception {
        server.login(PHONE);
        server.user(PHONE).password = "secret1";
        // Read back below as the invite_type extra handed to ShareActivity.
        server.user(PHONE).inviteType = 2;
        MainActivity home = startHome();
        // The task icon makes login lead to TaskMemberActivity instead of the member centre.
        home.findViewById(R.id.home_top_task_icon).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        fill(login, PHONE, "secret1", true);
        waitFor(login::isFinishing);
        assertEquals(TaskMemberActivity.class.getName(), startedClass(login));
        assertNull(prefs().getString("lastClassName", null));

        // The invite page asks for the invite type with the new token first.
        prefs().edit().remove("member_info").putString("lastClassName", ShareActivity.class.getName()).commit();
        // A fresh login screen with no member stored, so it logs in again and must fetch the
        // invite type with the new token.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, PHONE, "secret1", true);
        waitFor(login::isFinishing);
        Intent share = shadowOf(login).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // 2 matches the inviteType set on the server user above; -1 would mean the extra is
        // missing.
        assertEquals(2, share.getIntExtra("invite_type", -1));
        assertNull("the invite page is not asked for again", prefs().getString("lastClassName", null));

        // With lastClassName now cleared, login falls back to MemberActivity.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, PHONE, "secret1", true);
        waitFor(login::isFinishing);
        assertEquals(MemberActivity.class.getName(), startedClass(login));

        // Code login also goes where lastClassName says, and marks a new member's first start.
        prefs().edit().putString("last_member_info", "{\"phone\":\"13900139000\"}")
                .putString("lastClassName", TaskMemberActivity.class.getName()).commit();
        // last_member_info names a different phone. isFirstStart is reset to false, so the later
        // assertTrue shows that code login set it.
        Constant.isFirstStart = false;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ValidateLoginActivity validate = askCode(login);
        String code = server.lastCode(PHONE);
        // Types one digit per box with no submit click, so the code screen must submit by itself
        // once the fourth box is filled.
        for (int i = 0; i < 4; i++) {
            ((EditText) validate.findViewById(new int[]{R.id.edit_one, R.id.edit_two, R.id.edit_three, R.id.edit_four}[i]))
                    .setText(code.substring(i, i + 1));
        }
        waitFor(validate::isFinishing);
        assertEquals(TaskMemberActivity.class.getName(), startedClass(validate));
        assertTrue(Constant.isFirstStart);
        assertNull(prefs().getString("lastClassName", null));
    }

    @Test
    public void loginScreenClosesHomeAndRunsTheThirdPartySignIn() {
        LoginActivity login = openLogin();
        // Third-party sign-in only shows a start toast here and stores no member.
        login.findViewById(R.id.qq_icon).performClick();
        settle();
        assertEquals("开始授权", ShadowToast.getTextOfLatestToast());
        assertFalse("QQ sign-in logs nobody in", login.isFinishing());
        // Reset, so the second check cannot pass on the first toast.
        ShadowToast.reset();
        login.findViewById(R.id.weibo_icon).performClick();
        settle();
        assertEquals("开始授权", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("member_info", null));

        // Close finishes login and starts MainActivity.
        login.findViewById(R.id.login_close).performClick();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(login));
    }

    @Test
    public void phoneCodeLoginWithTheSmsCodeAndResend() throws Exception {
        LoginActivity login = openLogin();
        ValidateLoginActivity validate = askCode(login);
        assertTrue(visibleTexts(validate.getWindow().getDecorView()).contains(PHONE));
        // The countdown starts at 59s and drops by one each second of looper time; after 60 more
        // seconds it reads 重新发送.
        assertEquals("59s", text(validate, R.id.validate_login_count_down));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58s", text(validate, R.id.validate_login_count_down));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", text(validate, R.id.validate_login_count_down));

        // Emptying the codes makes the wait below prove that the click sent a new one.
        server.codes.clear();
        validate.findViewById(R.id.validate_login_count_down).performClick();
        waitFor(() -> server.lastCode(PHONE) != null);
        // Resend restarts the count at 59, so one second later it reads 58s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("resend counts down once a second", "58s", text(validate, R.id.validate_login_count_down));

        String code = server.lastCode(PHONE);
        ((EditText) validate.findViewById(R.id.edit_one)).setText(code.substring(0, 1));
        ((EditText) validate.findViewById(R.id.edit_two)).setText(code.substring(1, 2));
        ((EditText) validate.findViewById(R.id.edit_three)).setText(code.substring(2, 3));
        ((EditText) validate.findViewById(R.id.edit_four)).setText(code.substring(3, 4));
        waitFor(validate::isFinishing);
        // A correct code finishes the code screen and the login screen under it.
        assertTrue("the login screen closes too", login.isFinishing());
        JSONObject member = new JSONObject(prefs().getString("member_info", "{}"));
        assertEquals(PHONE, member.getString("phone"));
        assertSame(server.user(PHONE), server.userByToken(member.getString("api_token")));
        assertEquals(MemberActivity.class.getName(), startedClass(validate));
    }

    @Test
    public void codeScreenWrongCodeBackAndClose() {
        LoginActivity login = openLogin();
        ValidateLoginActivity validate = askCode(login);
        String code = server.lastCode(PHONE);
        // Picks a value that cannot equal the real code: 1111 only when the real code is 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) validate.findViewById(R.id.edit_one)).setText(wrong.substring(0, 1));
        ((EditText) validate.findViewById(R.id.edit_two)).setText(wrong.substring(1, 2));
        ((EditText) validate.findViewById(R.id.edit_three)).setText(wrong.substring(2, 3));
        ((EditText) validate.findViewById(R.id.edit_four)).setText(wrong.substring(3, 4));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(validate.isFinishing());
        // No user exists for this phone, since no correct code has logged it in.
        assertNull(server.user(PHONE));

        // Clears earlier intents so the null check below sees only what back starts.
        shadowOf(validate).clearNextStartedActivities();
        validate.findViewById(R.id.validate_login_left_back_icon).performClick();
        assertTrue(validate.isFinishing());
        assertNull("back starts no second login screen", shadowOf(validate).getNextStartedActivity());
        // Rebuilds the request intent so the code screen's result can be handed back to login as
        // the result would arrive.
        Intent sent = new Intent(login, ValidateLoginActivity.class).putExtra("phone", PHONE);
        ((EditText) login.findViewById(R.id.phone_edit)).setText("");
        shadowOf(login).receiveResult(sent, shadowOf(validate).getResultCode(), shadowOf(validate).getResultIntent());
        // Login restores the phone from the result although its field was emptied, and it stays in
        // code mode.
        assertEquals(PHONE, text(login, R.id.phone_edit));
        assertEquals("下一步：获取验证码", text(login, R.id.login_btn));

        ValidateLoginActivity again = Robolectric.buildActivity(ValidateLoginActivity.class, sent).setup().get();
        again.findViewById(R.id.validate_login_close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theAgreementPageShowsTheProtocol() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.user_protocol).performClick();
        ProtocolActivity protocol = next(login, ProtocolActivity.class);
        assertTrue(visibleTexts(protocol.getWindow().getDecorView()).contains("用户协议"));
        X5WebView web = protocol.findViewById(R.id.protocol_webview);
        // The agreement is a bundled asset loaded into the platform WebView inside X5WebView.
        assertEquals("file:///android_asset/html/protocol.html", shadowOf((WebView) web.getView()).getLastLoadedUrl());
        // Confirms the asset exists and is not empty.
        assertTrue(protocol.getAssets().open("html/protocol.html").available() > 0);
    }

    @Test
    public void passwordChangeThenLoginWithTheNewPassword() {
        // loginAs stores a member without a password, so the server user has none until this
        // change.
        loginAs(PHONE);
        MemberActivity centre = Robolectric.buildActivity(MemberActivity.class).setup().get();
        centre.findViewById(R.id.member_update_password_layout).performClick();
        UpdatePasswordActivity change = next(centre, UpdatePasswordActivity.class);
        assertEquals(PHONE, text(change, R.id.phone_no_text));
        change.findViewById(R.id.update_password_send_code_btn).performClick();
        waitFor(() -> "验证码发送成功请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        // The send button stays enabled after a successful send.
        assertTrue(change.findViewById(R.id.update_password_send_code_btn).isEnabled());

        ((EditText) change.findViewById(R.id.update_password_validate_code)).setText(server.lastCode(PHONE));
        ((EditText) change.findViewById(R.id.update_password_new_edit)).setText("newpass1");
        change.findViewById(R.id.update_password_sure_btn).performClick();
        waitFor(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.user(PHONE).password);

        // Removing the local member makes the login screen authenticate with the new password.
        prefs().edit().remove("member_info").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, PHONE, "newpass1", true);
        waitFor(login::isFinishing);
        assertEquals(MemberActivity.class.getName(), startedClass(login));
        assertNotEquals(null, prefs().getString("member_info", null));
    }

    @Test
    public void passwordChangeWithAWrongCodeStaysOpen() {
        loginAs(PHONE);
        UpdatePasswordActivity change = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        change.findViewById(R.id.update_password_send_code_btn).performClick();
        waitFor(() -> server.lastCode(PHONE) != null);
        String wrong = server.lastCode(PHONE).equals("0000") ? "1111" : "0000";
        ((EditText) change.findViewById(R.id.update_password_validate_code)).setText(wrong);
        ((EditText) change.findViewById(R.id.update_password_new_edit)).setText("newpass1");
        change.findViewById(R.id.update_password_sure_btn).performClick();
        settle();
        assertFalse(change.isFinishing());
        // Still null, so a wrong code left the password unset.
        assertNull(server.user(PHONE).password);
    }
}
