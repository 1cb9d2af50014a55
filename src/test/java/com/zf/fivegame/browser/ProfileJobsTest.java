/*
 * Drives the member screens end to end under Robolectric against the `server` object and checks
 * three things: what the screens show, what the server's User holds, and what the "fg_native_info"
 * preferences keep afterwards. Each test logs in first and usually reaches MemberActivity from
 * home with openCentre. It then clicks views and uses waitFor on the asynchronous replies before
 * asserting. Started activities are popped one by one from the Robolectric shadow queue, and flows
 * that expect a result are completed by hand with receiveResult. Native graphics mode makes
 * drawables really render, so their pixel colours can be compared with near.
 */
package com.zf.fivegame.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.fivegame.browser.server.StandInServer;
import com.zf.fivegame.browser.ui.activity.CropImageActivity;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.member.QuestionActivity;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.ui.member.TakeCashActivity;
import com.zf.fivegame.browser.ui.member.TakeCashRecordActivity;
import com.zf.fivegame.browser.ui.member.TaskMemberActivity;
import com.zf.fivegame.browser.ui.member.UpdateMemberActivity;
import com.zf.fivegame.browser.ui.member.UpdatePasswordActivity;
import com.zf.fivegame.browser.ui.member.WalletActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member centre and log out, the avatar, the profile, and the profile completion figure. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends AppTest {
    /**
     * The phone every test logs in with; the expected nickname "用户8000" and the masked
     * "138****8000" both end in its last four digits.
     */
    private static final String PHONE = "13800138000";

    /**
     * Reads a TextView's current text as a String; the cast throws ClassCastException if the id
     * belongs to some other kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a value the app keeps in the "fg_native_info" preferences, or null when the key is
     * absent, which is how a cleared login is detected below.
     */
    private static String info(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fg_native_info", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /** The colour in the middle of what the image view shows (the last layer of a cross-fade). */
    private static int shownColor(ImageView view) {
        // With no drawable the result is 0, whose channels are all black, so it fails near against
        // the coloured targets used in these tests.
        Drawable d = view.getDrawable();
        if (d == null) {
            return 0;
        }
        // During a cross-fade the old and new images are layers; only the last layer is the image
        // the view is moving to.
        if (d instanceof LayerDrawable) {
            d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        }
        // Drawing into a fresh 48x48 bitmap and reading pixel (24, 24) samples the centre whatever
        // the drawable's own size.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 48, 48);
        d.draw(new Canvas(bitmap));
        // Forcing the alpha byte to 0xFF leaves only red, green and blue to compare, so a partly
        // transparent centre is still judged by its colour.
        return bitmap.getPixel(24, 24) | 0xFF000000;
    }

    /**
     * Every one of red, green and blue must differ by at most 15, and alpha is ignored; for
     * example 0x4C8ED9 is near 0x4A90D9 (differences 2, 2, 0), while 0x5A90D9 is not (red differs
     * by 16).
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 16 && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
    }

    /** The member centre reached from home through the balance badge, with the server avatar shown. */
    private MemberActivity openCentre() {
        MainActivity home = startHome();
        // The balance badge on the home screen is the entry into the member centre.
        home.findViewById(R.id.home_balance_layout).performClick();
        MemberActivity centre = next(home, MemberActivity.class);
        // The centre is returned only once the avatar from the server has been drawn, so callers
        // start from a screen whose first load has finished.
        waitFor(() -> near(shownColor(centre.findViewById(R.id.member_icon)), 0x4A90D9));
        return centre;
    }

    private static String startedClass(Activity from) {
        // Pops the next started activity, so each call consumes one intent; it returns null when
        // nothing more was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void memberCentreShowsTheMemberOpensEachEntryAndLogsOut() throws Exception {
        loginAs(PHONE);
        StandInServer.User user = server.user(PHONE);
        // The user's fields are changed after login but before the centre opens, so the centre's
        // first load already carries them.
        user.coin = 120;
        user.money = 3.5;
        user.viewSeconds = 600;
        user.inviteType = 1;
        MemberActivity centre = openCentre();
        assertEquals("用户8000", text(centre, R.id.member_nickname_value));
        assertEquals("120", text(centre, R.id.member_coin_value));
        // money 3.5 is shown with two decimals as "3.50".
        assertEquals("3.50", text(centre, R.id.member_balance_value));
        // viewSeconds 600 is shown as "10", i.e. whole minutes: 600 / 60.
        assertEquals("10", text(centre, R.id.member_view_time_value));
        // The loaded member is also kept as JSON under "member_info", which log out clears below.
        assertEquals("用户8000", new JSONObject(info("member_info")).getString("nickname"));
        assertTrue("the avatar is kept", new File(Environment.getExternalStorageDirectory(), "my_icon.png").exists());
        // The banner container holds its ViewPager as first child; two pages are expected.
        ViewPager banner = (ViewPager) ((ViewGroup) centre.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());

        Object[][] entries = {
                {R.id.member_exchange_normal_icon, TakeCashActivity.class},
                {R.id.member_exchange_record_normal_icon, TakeCashRecordActivity.class},
                {R.id.member_wallet_normal_icon, WalletActivity.class},
                {R.id.member_my_cash_layout, WalletActivity.class},
                {R.id.member_my_gold_layout, WalletActivity.class},
                {R.id.member_item_question, QuestionActivity.class},
                {R.id.update_member_info_layout, UpdateMemberActivity.class},
                {R.id.member_task_center_layout, TaskMemberActivity.class},
                {R.id.member_update_password_layout, UpdatePasswordActivity.class}};
        // Drops the intents started while reaching the centre so each loop step pops only what its
        // own click started.
        shadowOf(centre).clearNextStartedActivities();
        // Each entry pairs a clickable view with the activity it must start; three different views
        // lead to WalletActivity.
        for (Object[] entry : entries) {
            centre.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), startedClass(centre));
        }
        centre.findViewById(R.id.member_invite_normal_icon).performClick();
        // The invite icon passes the user's inviteType, set to 1 above, as the "invite_type"
        // extra.
        assertEquals(1, shadowOf(centre).getNextStartedActivity().getIntExtra("invite_type", -1));
        banner.getChildAt(0).performClick();
        // The banner's start comes after an asynchronous step, so the queue is peeked (not
        // consumed) until it is there, then popped.
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent share = shadowOf(centre).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("invite_type", -1));

        centre.findViewById(R.id.member_logout_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出登录", shadowOf(confirm).getMessage().toString());
        // Cancelling the log-out confirmation must keep the stored member and leave the screen
        // open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(info("member_info") != null && !centre.isFinishing());
        centre.findViewById(R.id.member_logout_btn).performClick();
        // Confirming clears "member_info", keeps the member's phone under "last_member_info",
        // finishes the centre and starts MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(info("member_info"));
        assertEquals(PHONE, new JSONObject(info("last_member_info")).getString("phone"));
        assertTrue(centre.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(centre));
    }

    @Test
    public void newAvatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        loginAs(PHONE);
        MemberActivity centre = openCentre();
        // Tapping the avatar opens a chooser dialog offering camera and album.
        centre.findViewById(R.id.member_icon).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The camera is simulated by writing a 400x300 red PNG to temp_myicon.png and reporting
        // RESULT_OK with no data intent, so the red seen later can only come from that file.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp_myicon.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(centre).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue("the chooser closes", !chooser.isShowing());

        // The accepted photo leads to a request for CropImageActivity; Robolectric starts nothing
        // by itself, so the crop screen is built here from the requested intent.
        ShadowActivity.IntentForResult cropAsked = shadowOf(centre).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropAsked.intent).setup().get();
        settle();
        // Confirming the crop uploads first: the crop screen stays open until the server holds the
        // avatar, and only then finishes.
        crop.findViewById(R.id.sure).performClick();
        assertFalse("the crop waits for the server's reply", crop.isFinishing());
        waitFor(() -> server.user(PHONE).avatar != null);
        Bitmap uploaded = BitmapFactory.decodeByteArray(server.user(PHONE).avatar, 0, server.user(PHONE).avatar.length);
        assertTrue(near(uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2), Color.RED));
        waitFor(crop::isFinishing);

        // The crop's result code and intent are handed back to the centre as its result, which
        // makes the centre show the new avatar.
        shadowOf(centre).receiveResult(cropAsked.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> near(shownColor(centre.findViewById(R.id.member_icon)), Color.RED));
        // The new avatar also replaces the kept my_icon.png.
        Bitmap kept = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "my_icon.png").getPath());
        assertTrue(near(kept.getPixel(kept.getWidth() / 2, kept.getHeight() / 2), Color.RED));
    }

    @Test
    public void albumPictureGoesToTheCropScreen() {
        loginAs(PHONE);
        // Built directly rather than through openCentre, since only the chooser and the requested
        // intents are checked.
        MemberActivity centre = Robolectric.buildActivity(MemberActivity.class).setup().get();
        centre.findViewById(R.id.member_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The album is requested with request code 2, the code the picked result comes back under.
        assertEquals(2, album.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(centre).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked URI must be passed unchanged as the crop intent's data.
        ShadowActivity.IntentForResult crop = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null when there is none; it is used to reach the DatePicker inside a dialog's decor view.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the shared editor with the row, types the value and submits it. */
    private static void edit(UpdateMemberActivity profile, int row, String value) {
        // The nickname and Alipay rows share one editor layout (alipay_edit_layout); it must be
        // visible after the row click and gone after submitting.
        profile.findViewById(row).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.alipay_edit_layout).getVisibility());
        ((EditText) profile.findViewById(R.id.alipay_edit)).setText(value);
        profile.findViewById(R.id.alipay_update_btn).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.alipay_edit_layout).getVisibility());
    }

    @Test
    public void profileFieldsAreSavedOnTheServerAndShown() {
        loginAs(PHONE);
        MemberActivity centre = openCentre();
        centre.findViewById(R.id.update_member_info_layout).performClick();
        UpdateMemberActivity profile = next(centre, UpdateMemberActivity.class);
        // The completion figure arrives with the asynchronous load; it is 40% here and reaches
        // 100% once the four remaining fields below are filled.
        waitFor(() -> text(profile, R.id.update_member_progress_value).equals("40%"));
        assertEquals("用户8000", text(profile, R.id.update_member_nick_name_value));
        // The phone is masked, keeping the first three and last four digits.
        assertEquals("138****8000", text(profile, R.id.update_member_phone_text));
        StandInServer.User user = server.user(PHONE);

        edit(profile, R.id.update_member_nick_name_layout, "小明");
        waitFor(() -> "小明".equals(text(profile, R.id.update_member_nick_name_value)));
        assertEquals("小明", user.nickname);

        profile.findViewById(R.id.update_member_age_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sets the birth date to the current year minus 30, month index 5 (June, since months
        // count from 0), day 1; the screen then shows "30岁" and the server stores age 30.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "30岁".equals(text(profile, R.id.update_member_age_value)));
        assertEquals(30, user.age);

        profile.findViewById(R.id.update_member_sex_layout).performClick();
        // List item 1 shows "女" and is stored as sex 2; the last test shows that sex 1 is
        // displayed as "男".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "女".equals(text(profile, R.id.update_member_sex_text)));
        assertEquals(2, user.sex);

        edit(profile, R.id.update_member_alipay_layout, "ali@example.com");
        waitFor(() -> "ali@example.com".equals(text(profile, R.id.alipay_account_value)));
        assertEquals("ali@example.com", user.aliAccount);

        // The WeChat row opens no editor: the click alone binds "weixin_user" on the server and on
        // the screen.
        profile.findViewById(R.id.update_member_wechat_layout).performClick();
        waitFor(() -> "weixin_user".equals(text(profile, R.id.update_member_wx)));
        assertEquals("weixin_user", user.wxAccount);
        assertEquals("100%", text(profile, R.id.update_member_progress_value));
    }

    @Test
    public void completionFigureCountsEachFieldOnceAsTheLoadDoes() {
        loginAs(PHONE);
        // Emptying the nickname before the screen loads gives 30% instead of 40%, so the nickname
        // is worth 10.
        server.user(PHONE).nickname = "";
        UpdateMemberActivity profile = Robolectric.buildActivity(UpdateMemberActivity.class).setup().get();
        waitFor(() -> text(profile, R.id.update_member_progress_value).equals("30%"));
        edit(profile, R.id.update_member_nick_name_layout, "小明");
        waitFor(() -> "小明".equals(text(profile, R.id.update_member_nick_name_value)));
        assertEquals("the nickname counts 10", "40%", text(profile, R.id.update_member_progress_value));
        // Editing a field that is already filled leaves 40%: a field adds its share once, just as
        // the load computes it.
        edit(profile, R.id.update_member_nick_name_layout, "小红");
        waitFor(() -> "小红".equals(text(profile, R.id.update_member_nick_name_value)));
        assertEquals("40%", text(profile, R.id.update_member_progress_value));

        StandInServer.User user = server.user(PHONE);
        user.age = 20;
        user.sex = 1;
        user.aliAccount = "a";
        user.wxAccount = "w";
        // With all server fields set, a freshly built screen loads 100%, shows age 20 as "20岁" and
        // sex 1 as "男".
        UpdateMemberActivity full = Robolectric.buildActivity(UpdateMemberActivity.class).setup().get();
        waitFor(() -> text(full, R.id.update_member_progress_value).equals("100%"));
        assertEquals("20岁", text(full, R.id.update_member_age_value));
        assertEquals("男", text(full, R.id.update_member_sex_text));
    }
}
