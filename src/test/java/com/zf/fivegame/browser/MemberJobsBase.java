/*
 * Base class for the member-screen tests, which reach a screen by the same path a user takes. It
 * logs in a fixed phone, opens home, claims the red packet on the fake server, then opens the
 * member centre from the bottom bar. Subclasses call fromMember to tap one item and receive the
 * activity it starts. They read the visible text with texts and text. The empty shadows let the
 * real TabHost code run.
 */
package com.zf.fivegame.browser;

import android.app.Activity;
import android.os.Environment;
import android.widget.TabHost;
import android.widget.TextView;

import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.util.List;

/** Reaches the member screens as a user does: log in, home, the new-user red packet, the member centre. */
@Config(shadows = {MemberJobsBase.RealTabHost.class, MemberJobsBase.RealTabSpec.class})
public abstract class MemberJobsBase extends AppTest {
    /** Robolectric's TabHost shadow keeps its tabs outside the TabWidget; with these the real TabHost runs. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // An empty shadow for TabSpec as well, so the real TabSpec works alongside the real TabHost.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // One phone number is shared by every subclass test. Each claim is recorded for this number on
    // the fake server.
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
        // The member centre is returned only after my_icon.png exists in external storage.
        waitFor(() -> new File(Environment.getExternalStorageDirectory(), "my_icon.png").exists());
        return member;
    }

    /** Taps the item of the member centre and returns the screen it opens. */
    <T extends Activity> T fromMember(int item, Class<T> type) {
        MemberActivity member = memberCentre();
        member.findViewById(item).performClick();
        return next(member, type);
    }

    // Collects the visible text under the whole decor view, including the title bar and any
    // content.
    static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
