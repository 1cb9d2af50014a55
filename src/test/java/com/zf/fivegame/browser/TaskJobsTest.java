/*
 * Exercises the task centre, the invite screen and the FAQ against the `server` object. Timed
 * boxes need two clocks. runTimers advances the main looper so the screen's countdowns run, and
 * server.clockOffsetMillis moves the server's clock so it agrees a box is due. Reward dialogs are
 * found through ShadowDialog and shared with shareFromDialog. Daily task rows are reached with
 * row, which scrolls the list first, and coin totals are checked against StandInServer's reward
 * constants.
 */
package com.zf.fivegame.browser;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.zf.fivegame.browser.server.StandInServer;
import com.zf.fivegame.browser.ui.dialog.RewardOpenBoxDialog;
import com.zf.fivegame.browser.ui.member.QuestionActivity;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.ui.member.TakeCashActivity;
import com.zf.fivegame.browser.ui.member.TaskMemberActivity;
import com.zf.fivegame.browser.ui.member.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks, invite and share, and the FAQ, reached from the member centre. */
public class TaskJobsTest extends MemberJobsBase {
    /**
     * One hour in milliseconds, the unit used with server.clockOffsetMillis.
     */
    static final long HOUR = 3600 * 1000L;

    static int background(View view) {
        // The resource id the background was created from, used to tell the countdown icon from
        // the reward icon.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Lets the screen's timers run, a minute at a time, until the condition holds (at most five hours). */
    static void runTimers(BooleanSupplier condition) {
        // Fails after 300 idle minutes; the longest wait here, the four-hour box, needs 240.
        for (int minute = 0; !condition.getAsBoolean(); minute++) {
            assertTrue("timer did not end", minute < 300);
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        }
    }

    /** Clicks the share button of the reward dialog that shows now. */
    static void shareFromDialog() {
        // Waits for a RewardOpenBoxDialog that is showing, because the latest dialog may still be
        // another or an earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardOpenBoxDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
    }

    TaskMemberActivity taskScreen() {
        TaskMemberActivity task = fromMember(R.id.member_task_center_layout, TaskMemberActivity.class);
        // Opening the task screen signs in for the day; a streak of 1 is the first day.
        signedIn(task, 1);
        return task;
    }

    /** Waits for both sign-in replies: the server has the streak and the strip shows the awards. */
    void signedIn(TaskMemberActivity task, int streak) {
        // Both conditions must hold: the server's streak and the seven-day award label, which the
        // screen fills from a separate reply.
        waitFor(() -> server.user(PHONE).streak == streak && text(task, R.id.task_seven_day_reward_value).equals("100金币"));
        settle();
    }

    /** Scrolls the daily task list to the row at the position and returns the row. */
    static View row(TaskMemberActivity task, int position) {
        ListView list = task.findViewById(R.id.task_daily_list_view);
        // A ListView only has children for visible rows; setSelection scrolls the row into view
        // and the one-second idle lets layout run, so position minus the first visible position
        // indexes the child.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View taskButton(TaskMemberActivity task, int position) {
        return row(task, position).findViewById(R.id.task_daily_sure_btn);
    }

    static Intent started(TaskMemberActivity task, int position) {
        taskButton(task, position).performClick();
        // The start follows an asynchronous step, so the queue is peeked (not consumed) until it
        // arrives, then popped.
        waitFor(() -> shadowOf(task).peekNextStartedActivity() != null);
        return shadowOf(task).getNextStartedActivity();
    }

    @Test
    public void tasksSignInShareHourlyBoxAndDailyTasks() {
        // A second user is logged in first, only to obtain an invite code to enter later.
        server.login("13900000010");
        String friendCode = server.user("13900000010").inviteCode;
        TaskMemberActivity task = taskScreen();
        StandInServer.User u = server.user(PHONE);
        assertEquals("20金币", text(task, R.id.task_two_day_reward_value));
        // The day-one sign-in adds a gold record titled as the sign-in reward.
        assertEquals("签到奖励", u.gold.get(0).title);

        // Two reward dialogs are shared one after the other; the expected total is then 10 coins
        // from sign-in plus SIGN_SHARE_COIN.
        shareFromDialog();
        shareFromDialog();
        waitFor(() -> u.coin == 10 + StandInServer.SIGN_SHARE_COIN);
        assertTrue("shared to WeChat moments", ShadowToast.showedToast("WEIXIN_CIRCLE 分享成功啦"));

        View box = task.findViewById(R.id.count_down_time_txt);
        // The hourly countdown starts at 60:00 or just below it.
        waitFor(() -> text(task, R.id.count_down_time_txt).matches("(60:00|59:..)"));
        String start = text(task, R.id.count_down_time_txt);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The mm:ss text has a fixed width, so string order follows time, e.g. "59:57" sorts
        // before "59:59".
        assertTrue(start.compareTo(text(task, R.id.count_down_time_txt)) > 0);
        runTimers(() -> text(task, R.id.count_down_time_txt).isEmpty());
        assertEquals(R.drawable.task_reward_icon, background(box));
        // The screen's countdown ended by idling the looper, but the server checks its own clock,
        // so that clock is moved one hour ahead before the tap.
        server.clockOffsetMillis = HOUR;
        box.performClick();
        waitFor(() -> "您已成功领取:20金币".equals(ShadowToast.getTextOfLatestToast()));
        // After the 20-coin claim the countdown restarts at 60:00 and the icon goes back to the
        // countdown one.
        assertEquals("60:00", text(task, R.id.count_down_time_txt));
        assertEquals(R.drawable.count_down_icon, background(box));
        assertEquals(10 + StandInServer.SIGN_SHARE_COIN + StandInServer.HOUR_COIN, u.coin);

        ListView list = task.findViewById(R.id.task_daily_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        View first = row(task, 0), content = first.findViewById(R.id.task_invite_layout_content);
        // Clicking a row toggles its content: the first click shows it and the second hides it.
        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, content.getVisibility());
        list.performItemClick(first, 0, 0);
        assertEquals(View.GONE, content.getVisibility());

        // Row 4 opens the invite-code dialog; entering the friend's code makes the friend this
        // user's inviter and pays 100 coins.
        taskButton(task, 4).performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertEquals("邀请码", ((EditText) codeDialog.findViewById(R.id.validate_code_value)).getHint().toString());
        ((EditText) codeDialog.findViewById(R.id.validate_code_value)).setText(friendCode);
        codeDialog.findViewById(R.id.validate_code_btn).performClick();
        waitFor(() -> !codeDialog.isShowing());
        assertEquals("邀请码填写成功，获得100金币", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000010", u.inviter.phone);

        // Each pair is a row index and the "position" extra ShareActivity must get: rows 0 and 1
        // give 0, row 3 gives 2; row 2 opens the wallet instead.
        for (int[] tab : new int[][]{{0, 0}, {1, 0}, {3, 2}}) {
            Intent share = started(task, tab[0]);
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(tab[1], share.getIntExtra("position", -1));
        }
        assertEquals(WalletActivity.class.getName(), started(task, 2).getComponent().getClassName());
    }

    @Test
    public void signInCountsOncePerDayAndBoxesOpenOnlyOnTime() {
        TaskMemberActivity task = taskScreen();
        StandInServer.User u = server.user(PHONE);
        int coin = u.coin;
        long ready = u.hourBoxAt;
        // A box tapped before it is due gives no reward toast and leaves the server's hourBoxAt
        // unchanged.
        task.findViewById(R.id.count_down_time_txt).performClick();
        settle();
        assertFalse(ShadowToast.showedToast("您已成功领取:20金币"));
        assertEquals(ready, u.hourBoxAt);

        // Reopening on the same day keeps the streak at 1, pays nothing and labels day one as
        // already claimed 10.
        TaskMemberActivity again = Robolectric.buildActivity(TaskMemberActivity.class).setup().get();
        signedIn(again, 1);
        assertEquals("已领10", text(again, R.id.task_one_day_reward_value));
        assertEquals(coin, u.coin);
        assertEquals(1, u.streak);

        // A day later on the server's clock the streak becomes 2 and the day-two award adds 20
        // coins.
        server.clockOffsetMillis = 24 * HOUR;
        TaskMemberActivity nextDay = Robolectric.buildActivity(TaskMemberActivity.class).setup().get();
        signedIn(nextDay, 2);
        assertEquals(coin + 20, u.coin);
    }

    @Test
    public void inviteHeaderFourHourBoxShareAndTabs() {
        loginAs(PHONE);
        // The invite type is set to 2 before the invite screen opens; the screen then shows the 60
        // countdown layout checked below.
        server.user(PHONE).inviteType = 2;
        server.login("13900000011");
        StandInServer.User friend = server.user("13900000011");
        friend.inviter = server.user(PHONE);
        friend.lastActive = friend.created - 4 * 24 * HOUR;
        ShareActivity share = fromMember(R.id.member_invite_normal_icon, ShareActivity.class);
        waitFor(() -> text(share, R.id.share_invite_code).equals("我的邀请码:FG1001"));
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_invite_60_count_down_layout).getVisibility());
        // The countdown starts at 167:59:5x, just under 168 hours.
        assertTrue(text(share, R.id.action_count_down_value).startsWith("167:59:5"));
        assertTrue(texts(share).containsAll(Arrays.asList("邀请第1位好友", "限时活动：邀请好友，每位最高得60元现金")));
        waitFor(() -> text(share, R.id.share_take_cash_value).equals("￥2"));
        share.findViewById(R.id.share_invite_take_money_tv).performClick();
        assertEquals(TakeCashActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        waitFor(() -> text(share, R.id.share_box_under_tv).matches("(04:00:00|03:59:..)"));
        runTimers(() -> text(share, R.id.share_box_under_tv).equals("点击开宝箱"));
        // The four-hour box countdown has been run down to its tap label, so the server's clock is
        // moved four hours to agree.
        server.clockOffsetMillis = 4 * HOUR;
        int coin = server.user(PHONE).coin;
        share.findViewById(R.id.share_box_layout).performClick();
        shareFromDialog();
        // Opening the box and sharing from its dialog adds FOUR_HOUR_COIN and BOX_SHARE_COIN
        // together.
        waitFor(() -> server.user(PHONE).coin == coin + StandInServer.FOUR_HOUR_COIN + StandInServer.BOX_SHARE_COIN);
        waitFor(() -> "分享成功，获得30金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("04:00:00", text(share, R.id.share_box_under_tv));
        // the next box is opened and its dialog closed: a later share of the invite code is no box share
        runTimers(() -> text(share, R.id.share_box_under_tv).equals("点击开宝箱"));
        // The second box is due at eight hours on the server's clock; its dialog is closed without
        // sharing.
        server.clockOffsetMillis = 8 * HOUR;
        share.findViewById(R.id.share_box_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardOpenBoxDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        int opened = server.user(PHONE).coin;
        share.findViewById(R.id.share_invite_code_layout).performClick();
        // settle lets any reply arrive; unchanged coins show that sharing the invite code
        // afterwards is not paid as a box share.
        settle();
        assertEquals(opened, server.user(PHONE).coin);

        TabHost tabs = share.findViewById(android.R.id.tabhost);
        // Tab 1 lists the invited friend by nickname and tab 2 by phone.
        tabs.getTabWidget().getChildAt(1).performClick();
        waitFor(() -> texts(share).contains("用户0011"));
        tabs.getTabWidget().getChildAt(2).performClick();
        waitFor(() -> texts(share).contains("13900000011"));
    }

    @Test
    public void faqShowsFiveSectionsJumpsAndOpensEveryAnswer() {
        QuestionActivity faq = fromMember(R.id.member_item_question, QuestionActivity.class);
        assertTrue(texts(faq).containsAll(Arrays.asList("新手指南", "金币问题", "提现问题", "邀请问题", "账号问题",
                "如何开始赚金币？", "浏览网页怎样获得金币？", "提现需要什么条件？", "如何邀请好友？", "如何注册账号？")));
        assertFalse(texts(faq).contains("一个手机号只能注册一个账号。"));

        View scroll = faq.findViewById(R.id.question_scroll_view);
        // Each section button scrolls to its section's top: the money section first, then the
        // account section further down, and the first button back to 0.
        faq.findViewById(R.id.money_btn).performClick();
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(faq.findViewById(R.id.question_money_item_layout).getTop(), scroll.getScrollY());
        faq.findViewById(R.id.login_no_btn).performClick();
        assertTrue(scroll.getScrollY() > faq.findViewById(R.id.question_money_item_layout).getTop());
        faq.findViewById(R.id.new_guy_btn).performClick();
        assertEquals(0, scroll.getScrollY());

        // Every item of the five lists is tapped once and must show its answer, after which the
        // account answer text is present.
        for (int id : new int[]{R.id.new_guy_list_view, R.id.money_list_view, R.id.take_money_list_view, R.id.invite_list_view, R.id.login_no_list_view}) {
            ListView list = faq.findViewById(id);
            for (int i = 0; i < list.getCount(); i++) {
                list.performItemClick(list.getChildAt(i), i, i);
                settle();
                assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.answer).getVisibility());
            }
        }
        assertTrue(texts(faq).contains("一个手机号只能注册一个账号。"));
        ListView account = faq.findViewById(R.id.login_no_list_view);
        // A second tap on account item 2 hides its answer again, so the items toggle.
        account.performItemClick(account.getChildAt(2), 2, 2);
        settle();
        assertFalse(texts(faq).contains("一个手机号只能注册一个账号。"));
    }
}
