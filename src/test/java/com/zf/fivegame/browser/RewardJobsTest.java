/*
 * Checks the reward screens reached from the member centre through the MemberJobsBase helpers: the
 * wallet's totals, charts and share reward, the income ranking's tabs, withdrawal and its
 * refusals, and the withdrawal record tabs. Each test clicks a view and waits for the server's
 * reply to reach the screen. It then compares the screen's text with the fields of the server's
 * User. Charts are checked by drawing them onto a canvas and reading back the text draw calls that
 * Robolectric records.
 */
package com.zf.fivegame.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import com.zf.fivegame.browser.server.StandInServer;
import com.zf.fivegame.browser.ui.member.RewardRankActivity;
import com.zf.fivegame.browser.ui.member.TakeCashActivity;
import com.zf.fivegame.browser.ui.member.TakeCashRecordActivity;
import com.zf.fivegame.browser.ui.member.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, income ranking, withdrawal and withdrawal records, reached from the member centre. */
public class RewardJobsTest extends MemberJobsBase {
    /** The texts a chart draws: its values and day labels. */
    static List<String> drawn(View chart) {
        // The 400x200 size only gives the chart room to draw; the shadow canvas records every text
        // draw call in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void walletShowsBalancesChartsRecordsAndSharesForReward() {
        WalletActivity wallet = fromMember(R.id.member_my_gold_layout, WalletActivity.class);
        // A new user has 2.00 in cash and no gold; the values arrive asynchronously.
        waitFor(() -> text(wallet, R.id.wallet_total_reward).equals("2.00"));
        assertEquals("0", text(wallet, R.id.wallet_current_gold));
        assertEquals("2.00", text(wallet, R.id.wallet_current_balance));

        wallet.findViewById(R.id.wallet_share_btn).performClick();
        // The share button's reward is credited on the server as SHARE_COIN and confirmed with a
        // 50-coin toast.
        waitFor(() -> server.user(PHONE).coin == StandInServer.SHARE_COIN);
        waitFor(() -> ShadowToast.showedToast("分享成功，获得50金币"));

        wallet.findViewById(R.id.wallet_gold_layout).performClick();
        waitFor(() -> texts(wallet).contains("50金币"));
        assertTrue(texts(wallet).contains("分享奖励"));
        View goldChart = wallet.findViewById(R.id.wallet_reward_chart_view);
        // The chart must draw 14 texts, its values and day labels, with the 50-coin share as the
        // text at index 12.
        waitFor(() -> drawn(goldChart).size() == 14 && drawn(goldChart).get(12).equals("50"));

        wallet.findViewById(R.id.wallet_money_layout).performClick();
        waitFor(() -> texts(wallet).contains("2.00元"));
        // The 2.00 cash seen above is listed as the new-user red packet.
        assertTrue(texts(wallet).contains("新人红包"));
        assertEquals("近7日现金收入", text(wallet, R.id.chart_title));
        View cashChart = wallet.findViewById(R.id.wallet_reward_cash_chart_view);
        waitFor(() -> drawn(cashChart).size() == 14 && drawn(cashChart).get(12).equals("2.00"));
    }

    @Test
    public void rankingSwitchesBetweenWeekAndTotal() {
        WalletActivity wallet = fromMember(R.id.member_my_cash_layout, WalletActivity.class);
        wallet.findViewById(R.id.wallet_reward_rank).performClick();
        RewardRankActivity rank = next(wallet, RewardRankActivity.class);
        // The week tab is the default; list entries end in their rank index, 0 to 9.
        assertTrue(texts(rank).contains("week_nick_name0"));
        assertFalse(texts(rank).contains("total_nick_name0"));

        rank.findViewById(R.id.reward_rank_total).performClick();
        // settle lets the tab switch redraw the list before its texts are read.
        settle();
        assertTrue(texts(rank).contains("total_nick_name9"));
        assertFalse(texts(rank).contains("week_nick_name0"));

        rank.findViewById(R.id.reward_rank_week).performClick();
        settle();
        assertTrue(texts(rank).contains("week_nick_name9"));
        assertFalse(texts(rank).contains("total_nick_name0"));
    }

    TakeCashActivity takeCash() {
        TakeCashActivity take = fromMember(R.id.member_exchange_normal_icon, TakeCashActivity.class);
        // Six amount options must be laid out before a tap can reach them.
        waitFor(() -> ((GridView) take.findViewById(R.id.take_cash_grid_view)).getChildCount() == 6);
        return take;
    }

    /** Taps the amount option at the position. */
    static void pick(TakeCashActivity take, int position) {
        GridView grid = take.findViewById(R.id.take_cash_grid_view);
        // performItemClick needs the child view; the position and the id passed are both the
        // option's index.
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
    }

    @Test
    public void withdrawalLowersTheBalanceAndCreatesAnOrder() {
        TakeCashActivity take = takeCash();
        // The WeChat account is set on the server only after the screen has loaded.
        server.user(PHONE).wxAccount = "wx_user";
        assertEquals("2", text(take, R.id.take_cash_balance_value));
        assertTrue(texts(take).containsAll(Arrays.asList("1元", "5元", "100元", "新人")));

        pick(take, 1);
        // Option 1 costs more than the balance "2", so it is refused on the screen.
        take.findViewById(R.id.take_sure_tv).performClick();
        assertEquals("余额不足，无法提现", ShadowToast.getTextOfLatestToast());

        // Option 0 is the 1-yuan new-user option with its own message.
        pick(take, 0);
        assertEquals("新人专享，1-3个工作日到账", text(take, R.id.take_message_content));
        assertTrue(texts(take).contains("提现说明"));
        take.findViewById(R.id.take_cash_type_wx).performClick();
        take.findViewById(R.id.take_sure_tv).performClick();
        // One order must appear, of type 1, spec "1" and money 1.0; the balance drops from 2 to 1
        // on the server and the screen, and a cash record titled "提现" is added.
        waitFor(() -> server.user(PHONE).orders.size() == 1);
        waitFor(() -> text(take, R.id.take_cash_balance_value).equals("1"));
        assertEquals("成功提现1.0元", ShadowToast.getTextOfLatestToast());
        StandInServer.User u = server.user(PHONE);
        assertEquals(1.0, u.money, 1e-9);
        assertEquals(1, u.orders.get(0).type);
        assertEquals(1.0, u.orders.get(0).money, 1e-9);
        assertEquals("1", u.orders.get(0).spec);
        assertEquals("提现", u.cash.get(0).title);

        // The screen is built and tapped while this test holds the server's monitor; afterwards
        // settle lets any pending replies run, and the order count must still be 1.
        synchronized (server) { // a tap before the server has sent the options is refused
            TakeCashActivity early = Robolectric.buildActivity(TakeCashActivity.class).setup().get();
            early.findViewById(R.id.take_sure_tv).performClick();
        }
        assertEquals("余额不足，无法提现", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(1, u.orders.size());
    }

    @Test
    public void withdrawalIsRefusedWithoutAnAccountAndOverTheBalance() {
        TakeCashActivity take = takeCash();
        // With no payout account bound the tap is refused with a prompt to bind Alipay, and the
        // server's money and orders stay unchanged.
        take.findViewById(R.id.take_sure_tv).performClick();
        waitFor(() -> "请先绑定支付宝账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2.0, server.user(PHONE).money, 1e-9);
        assertTrue(server.user(PHONE).orders.isEmpty());

        server.user(PHONE).aliAccount = "ali@example.com";
        // Each tap withdraws 1: the balance goes 2 → "1" → "0.00", and each round waits for its
        // order and its text before the next tap.
        for (int i = 1; i <= 2; i++) {
            take.findViewById(R.id.take_sure_tv).performClick();
            final int n = i;
            final String left = i == 1 ? "1" : "0.00";
            waitFor(() -> server.user(PHONE).orders.size() == n && text(take, R.id.take_cash_balance_value).equals(left));
        }
        waitFor(() -> text(take, R.id.take_cash_balance_value).equals("0.00"));
        // the balance the screen checks follows each withdrawal, so the third is refused on the spot
        take.findViewById(R.id.take_sure_tv).performClick();
        assertEquals("余额不足，无法提现", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(2, server.user(PHONE).orders.size());
        assertEquals(0.0, server.user(PHONE).money, 1e-9);
    }

    /**
     * Builds a server order; status 1 gets the under-review description and any other status the
     * arrived one.
     */
    static StandInServer.Order order(double money, int status, String title) {
        StandInServer.Order o = new StandInServer.Order();
        o.money = money;
        o.status = status;
        o.title = title;
        o.desc = status == 1 ? "审核中" : "已到账";
        o.time = "2024-01-02 10:00";
        return o;
    }

    @Test
    public void withdrawalRecordsListAllAndWaitingOrders() {
        TakeCashRecordActivity records = fromMember(R.id.member_exchange_record_normal_icon, TakeCashRecordActivity.class);
        // An empty history shows the no-records text, a count of 0 and a total of ¥0.00.
        waitFor(() -> texts(records).contains("暂无记录"));
        assertTrue(texts(records).containsAll(Arrays.asList("共0笔", "¥0.00")));

        server.user(PHONE).orders.add(order(1, 1, "提现到支付宝"));
        server.user(PHONE).orders.add(order(5, 2, "提现到微信"));
        TabHost tabs = records.findViewById(android.R.id.tabhost);
        // Tab 1 lists only waiting orders (status 1): one order of ¥1.00.
        tabs.getTabWidget().getChildAt(1).performClick();
        waitFor(() -> texts(records).contains("共1笔"));
        assertTrue(texts(records).containsAll(Arrays.asList("¥1.00", "提现到支付宝", "审核中")));
        assertFalse(texts(records).contains("提现到微信"));

        // Tab 0 lists every order: two of them, totalling 1 + 5 = ¥6.00.
        tabs.getTabWidget().getChildAt(0).performClick();
        waitFor(() -> texts(records).contains("共2笔"));
        assertTrue(texts(records).containsAll(Arrays.asList("¥6.00", "提现到支付宝", "提现到微信", "¥5.00", "已到账")));
    }
}
