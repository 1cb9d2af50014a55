/*
 * Robolectric tests of the home screen. Each test starts MainActivity through the inherited
 * helpers, drives it with clicks, tab selection and main-looper time, and checks the fake server,
 * the views, the dialogs and the activities started. The started-activity queue is shared. Each
 * call to started() takes the head of that queue, so the assertions follow the order in which the
 * screens were launched. The helpers at the end find grid cells, clickable rows and tab fragments.
 * The shadow class swaps out WebIconDatabase, which WebViewActivity needs in order to start.
 */
package com.zf.fivegame.browser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebIconDatabase;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.permission.PermissionActivity;
import com.zf.fivegame.browser.fragment.home.BaseGridFragment;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.activity.WebsiteMoreActivity;
import com.zf.fivegame.browser.ui.activity.login.LoginActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.member.ShareActivity;
import com.zf.fivegame.browser.ui.member.TakeCashActivity;
import com.zf.fivegame.browser.ui.member.TaskMemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its splash, sites, tabs, balance, red packet and bars. */
@Config(shadows = HomeJobsTest.NoIconDatabase.class)
public class HomeJobsTest extends AppTest {

    /** Splash rules: without a grant the splash stays and AndPermission asks, a permission denied for good is not asked again at once; tab=video opens the video tab. */
    @Test
    public void splashWaitsForGrantAndVideoExtraOpensVideoTab() {
        // With CAMERA denied, the splash must not hide even after five seconds of main-looper
        // time, and AndPermission's PermissionActivity must be the first activity started.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, denied.findViewById(R.id.welcome_image).getVisibility());
        Intent ask = shadowOf(denied).getNextStartedActivity();
        assertEquals("com.yanzhenjie.permission.PermissionActivity", ask.getComponent().getClassName());
        // The fake server has recorded no devices while the grant is missing.
        assertTrue(server.devices.isEmpty());
        // Denied for good: the settings dialog shows, and the permission is not asked again at once.
        Robolectric.buildActivity(PermissionActivity.class, ask).setup();
        Intent request = shadowOf(denied).getNextStartedActivity();
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(denied).getNextStartedActivity().getAction());
        // Feeding PERMISSION_DENIED back for the same permissions, under request code 0, is what
        // produces the settings dialog.
        prompt.onRequestPermissionsResult(0, request.getStringArrayExtra("KEY_INPUT_PERMISSIONS"),
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is queued after the denial, so the app does not send a fresh request straight
        // away.
        assertNull(shadowOf(denied).getNextStartedActivity());

        // Once CAMERA is granted, a new MainActivity carrying tab=video gets past the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "video")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        waitFor(() -> home.findViewById(R.id.welcome_image).getVisibility() == View.GONE);
        // The pager and the tab strip both land on index 7 for the video extra.
        assertEquals(7, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(7, ((TabLayout) home.findViewById(R.id.home_category_tabs_layout)).getSelectedTabPosition());
    }

    /** The server's sites fill the grid, the last cell is 更多, a cell opens its url. */
    @Test
    public void hotSitesOpenPagesAndMore() {
        MainActivity home = startHome();
        AbsListView grid = home.findViewById(R.id.home_hot_website_grid_layout);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The "更多" entry is always the last adapter position, so its index is the count minus 1.
        int last = grid.getAdapter().getCount() - 1;
        assertEquals("更多", ((TextView) cell(grid, last).findViewById(R.id.home_hot_website_name)).getText().toString());
        // The id passed in is 0; the click handler is expected to choose by position.
        grid.performItemClick(cell(grid, last), last, 0);
        assertEquals(WebsiteMoreActivity.class.getName(), started(home).getComponent().getClassName());
        grid.performItemClick(cell(grid, 0), 0, 0);
        Intent page = started(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The first cell carries the first site the fake server serves, and its url and title are
        // passed as extras.
        assertEquals("http://m.baidu.com/", page.getStringExtra("url"));
        assertEquals("百度", page.getStringExtra("url_title"));
    }

    /** Offline: the built-in sites show with their own icons, and the tabs show the network-error bar. */
    @Test
    public void offlineShowsBuiltInSitesAndNetworkBar() {
        // With the server stopped, the grid falls back to its built-in list.
        server.stop();
        MainActivity home = startHome();
        AbsListView grid = home.findViewById(R.id.home_hot_website_grid_layout);
        waitFor(() -> grid.getAdapter() != null);
        // The built-in list has 14 entries, and the first two are checked against their drawable
        // resources rather than against loaded images.
        assertEquals(14, grid.getAdapter().getCount());
        View first = cell(grid, 0);
        assertEquals("淘宝", ((TextView) first.findViewById(R.id.home_hot_website_name)).getText().toString());
        ImageView icon = first.findViewById(R.id.home_hot_website_icon);
        assertEquals(R.drawable.taobao_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ImageView weibo = cell(grid, 1).findViewById(R.id.home_hot_website_icon);
        assertEquals(R.drawable.weibo_icon, shadowOf(weibo.getDrawable()).getCreatedFromResId());
        View bar = home.findViewById(R.id.layout_network_err);
        // The network-error bar appears, then hides by itself once three more seconds of looper
        // time have passed.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** Every tab loads from the server, lays out all its rows inside the pager, and an item opens its page; a 漫画 category without comics shows none; the strip follows; home returns to tab 0. Text is measured as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contentTabsLoadAndOpenItems() {
        MainActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.viewpager);
        TabLayout tabs = home.findViewById(R.id.home_category_tabs_layout);
        // Eight tabs in total. Selecting a tab in the strip must move the pager to the same index.
        for (int i = 0; i < 8; i++) {
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            AbsListView list = tab(home, i).getGridView();
            waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
            settle();
            // When the child count equals the item count, no row was left unlaid or recycled off
            // screen. The next check keeps the last row's bottom inside the pager's height.
            assertEquals("tab " + i, list.getCount(), list.getChildCount());
            assertTrue("tab " + i, list.getChildAt(list.getChildCount() - 1).getBottom() <= pager.getHeight());
            // Tab 0's last row holds a nested comic grid, and here it has no items.
            if (i == 0) {
                AbsListView comics = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.cartoon_grid_view);
                assertEquals(0, comics.getCount());
            }
            clickFirstItem(list);
            Intent page = started(home);
            assertEquals("tab " + i, WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue("tab " + i, page.getStringExtra("url").startsWith("http"));
        }
        // Moving the pager directly must update the selected tab as well.
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
        // The bottom home button returns the pager to tab 0 and keeps the hot-site grid visible.
        home.findViewById(R.id.bottom_natigation_home_layout).performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_hot_website_grid_layout).getVisibility());
    }

    /** Logged in: the badge shows the balance, the red packet is claimed on the server, the badge opens the member centre. */
    @Test
    public void loggedInClaimsRedPacketAndShowsBalance() {
        // The login must be in place before startHome so that the home screen loads the balance.
        loginAs("13800000001");
        MainActivity home = startHome();
        TextView balance = home.findViewById(R.id.home_balance_value);
        // The balance and the red-packet dialog both arrive asynchronously, so the test waits for
        // both together.
        waitFor(() -> balance.isShown() && ShadowDialog.getLatestDialog() != null);
        assertEquals("￥0.00", balance.getText().toString());
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.new_guy_open_reward_btn).performClick();
        // The claim replaces the dialog. Waiting for a different latest dialog ensures the claim
        // request has gone out before the server is checked.
        waitFor(() -> ShadowDialog.getLatestDialog() != packet);
        assertTrue(server.user("13800000001").redPacketTaken);
        // After the claim the text reads "￥2", while the unclaimed balance reads "￥0.00".
        waitFor(() -> balance.getText().toString().equals("￥2"));
        home.findViewById(R.id.home_balance_layout).performClick();
        assertEquals(MemberActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /** Logged out: the packet asks to register and leads to login; after login it is claimed and offers withdrawal; the task icon asks for login. */
    @Test
    public void loggedOutRedPacketLeadsToLoginThenWithdrawal() {
        // No login here, so opening the packet yields an AlertDialog asking the user to register.
        MainActivity home = startHome();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_guy_open_reward_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新人注册可领取红包", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = started(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Before opening login, the app saves the screen to return to under lastClassName in the
        // fg_native_info preferences.
        assertEquals(MainActivity.class.getName(), stored("lastClassName"));

        loginAs("13800000002");
        // Returning RESULT_OK from LoginActivity, with a login now stored, makes the home screen
        // claim the packet for that user.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> server.user("13800000002").redPacketTaken && ShadowDialog.getLatestDialog() != ask);
        settle();
        // The dialog shown after the claim has a take-money button, which opens TakeCashActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_money_btn).performClick();
        assertEquals(TakeCashActivity.class.getName(), started(home).getComponent().getClassName());

        // Removing member_info logs the user out, so the task icon goes through login and records
        // TaskMemberActivity as the return target.
        home.getPreferencesUtils().removeInfo("member_info");
        home.findViewById(R.id.home_top_task_icon).performClick();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals(TaskMemberActivity.class.getName(), stored("lastClassName"));
    }

    /** Invite and my lead through login when logged out, straight on when logged in; the window button opens the menu. */
    @Test
    public void bottomBarButtons() {
        // This static is set before startHome so the new MainActivity reads it when it starts.
        Constant.isFirstStart = false;
        MainActivity home = startHome();
        home.findViewById(R.id.bottom_navigation_my_layout).performClick();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals(MemberActivity.class.getName(), stored("lastClassName"));
        home.findViewById(R.id.bottom_natigation_menu_layout).performClick();
        // The invite button starts its activity asynchronously, so the test polls the queue
        // without consuming it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals(ShareActivity.class.getName(), stored("lastClassName"));

        loginAs("13800000003");
        // The invite type is read from the server and passed as the invite_type extra. The -1
        // default would expose a missing extra.
        server.user("13800000003").inviteType = 2;
        home.findViewById(R.id.bottom_natigation_menu_layout).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent share = started(home);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2, share.getIntExtra("invite_type", -1));
        home.findViewById(R.id.bottom_navigation_my_layout).performClick();
        assertEquals(MemberActivity.class.getName(), started(home).getComponent().getClassName());

        View bottom = home.findViewById(R.id.common_bottom_navigation_layout);
        home.findViewById(R.id.bottom_natigation_window_layout).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The window menu hides the bottom bar while it is open, and closing the menu shows the
        // bar again.
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        menu.findViewById(R.id.close_layout).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // WebsiteMoreActivity and WebViewActivity are built directly to check their own title and
        // their back and home buttons.
        WebsiteMoreActivity more = Robolectric.buildActivity(WebsiteMoreActivity.class).setup().get();
        assertEquals("更多站点", ((TextView) more.findViewById(R.id.common_title)).getText().toString());
        more.findViewById(R.id.common_left_back).performClick();
        assertTrue(more.isFinishing());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(home, WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/share?p")).setup().get();
        web.findViewById(R.id.bottom_natigation_home_layout).performClick();
        assertEquals(MainActivity.class.getName(), started(web).getComponent().getClassName());
        web.findViewById(R.id.bottom_natigation_left_back_layout).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Pops the head of the activity's started-intent queue, so each call consumes one launch.
     * Returns null when the queue is empty.
     */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Reads a string from the fg_native_info preferences, where the app stores values such as
     * lastClassName. Returns null if the key is absent.
     */
    static String stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fg_native_info", Context.MODE_PRIVATE).getString(key, null);
    }

    /** The laid-out view of the grid cell at the position. */
    static View cell(AbsListView grid, int position) {
        // Child views are indexed from the first visible position. For example, with first visible
        // 3, position 5 maps to child 2.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Taps the first row as a finger would: its own click listener if it has one, else the list's item click. */
    static void clickFirstItem(AbsListView list) {
        // The row is taken at child 0, so the list must already have been laid out.
        View row = list.getChildAt(0);
        View target = withListener(row);
        if (target != null) {
            target.performClick();
        } else {
            list.performItemClick(row, 0, 0);
        }
    }

    /**
     * Searches depth-first for the first view with its own click listener, checking the view
     * itself before its children in order.
     */
    private static View withListener(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        // Nested lists are left out of the plain child walk, so their recycled children are not
        // searched as ordinary views.
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withListener(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // For a nested list, only its first laid-out row is searched. An empty list yields null.
        if (view instanceof AbsListView && ((AbsListView) view).getChildCount() > 0) {
            return withListener(((AbsListView) view).getChildAt(0));
        }
        // Returning null means no view in the row has its own click listener, so the caller falls
        // back to performItemClick.
        return null;
    }

    /**
     * Matches fragments by their own getPosition, not by their order in the fragment manager. It
     * fails the test if that tab has no attached fragment.
     */
    private static BaseGridFragment tab(MainActivity home, int position) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseGridFragment && ((BaseGridFragment) f).getPosition() == position) {
                return (BaseGridFragment) f;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** Robolectric has no web view provider behind WebIconDatabase, which the web page opens: this one keeps no icons. */
    @Implements(WebIconDatabase.class)
    public static class NoIconDatabase {
        /**
         * Replaces the static getInstance, so every caller receives a fresh instance whose methods
         * all do nothing.
         */
        @Implementation
        protected static WebIconDatabase getInstance() {
            return new WebIconDatabase() {
                public void open(String path) { }
                public void close() { }
                public void removeAllIcons() { }
                public void requestIconForPageUrl(String url, IconListener listener) { }
                public void bulkRequestIconForPageUrl(android.content.ContentResolver cr, String where, IconListener listener) { }
                public void retainIconForPageUrl(String url) { }
                public void releaseIconForPageUrl(String url) { }
            };
        }
    }
}
