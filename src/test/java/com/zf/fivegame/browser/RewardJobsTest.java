package com.zf.fivegame.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zf.fivegame.browser.server.StandInServer;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.member.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18–J21: wallet, income ranking, withdrawal and withdrawal records, reached from the member centre. */
public class RewardJobsTest extends AppTest {
    static final String PHONE = "13900000009";

    /** Logs in, starts home, takes the new-user red packet (2.00 cash) and opens the member centre, which saves the avatar. */
    MemberActivity memberCentre() {
        loginAs(PHONE);
        MainActivity home = startHome();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_guy_open_reward_btn).performClick();
        waitFor(() -> server.user(PHONE).redPacketTaken);
        home.findViewById(R.id.bottom_navigation_my_layout).performClick();
        MemberActivity member = next(home, MemberActivity.class);
        waitFor(() -> new File(Environment.getExternalStorageDirectory(), "my_icon.png").exists());
        return member;
    }

    static List<String> texts(android.app.Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a chart draws: its values and day labels. */
    static List<String> drawn(View chart) {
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
        MemberActivity member = memberCentre();
        member.findViewById(R.id.member_my_gold_layout).performClick();
        WalletActivity wallet = next(member, WalletActivity.class);
        waitFor(() -> text(wallet, R.id.wallet_total_reward).equals("2.00"));
        assertEquals("0", text(wallet, R.id.wallet_current_gold));
        assertEquals("2.00", text(wallet, R.id.wallet_current_balance));

        wallet.findViewById(R.id.wallet_share_btn).performClick();
        waitFor(() -> server.user(PHONE).coin == StandInServer.SHARE_COIN);
        waitFor(() -> ShadowToast.showedToast("分享成功，获得50金币"));

        wallet.findViewById(R.id.wallet_gold_layout).performClick();
        waitFor(() -> texts(wallet).contains("50金币"));
        assertTrue(texts(wallet).contains("分享奖励"));
        List<String> goldChart = drawn(wallet.findViewById(R.id.wallet_reward_chart_view));
        assertEquals(goldChart.toString(), 14, goldChart.size());
        assertEquals("50", goldChart.get(12));

        wallet.findViewById(R.id.wallet_money_layout).performClick();
        waitFor(() -> texts(wallet).contains("2.00元"));
        assertTrue(texts(wallet).contains("新人红包"));
        assertEquals("近7日现金收入", text(wallet, R.id.chart_title));
        List<String> cashChart = drawn(wallet.findViewById(R.id.wallet_reward_cash_chart_view));
        assertEquals(cashChart.toString(), "2.00", cashChart.get(12));
    }
}
