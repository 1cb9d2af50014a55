/*
 * Exercises search, the web page screen, its menu dialog, the more-sites list and the bookmark and
 * history screen against StandInServer. Pages are opened by building WebViewActivity with url and
 * url_title extras. Each visit is written to the show_history preference, which both search
 * history and the history tab read, so tests open pages first to seed it. Reading time is driven
 * by advancing main looper time, and page loads are reported through the shadow WebViewClient.
 * Bookmarks go straight into the server user's map, while history is checked in preferences.
 */
package com.zf.fivegame.browser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zf.fivegame.browser.server.StandInServer;
import com.zf.fivegame.browser.ui.activity.CollectionHistoryActivity;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.SearchActivity;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.activity.WebsiteMoreActivity;
import com.zf.fivegame.browser.ui.activity.login.LoginActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.ui.myview.CircularProgressView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static com.zf.fivegame.browser.HomeJobsTest.started;
import static com.zf.fivegame.browser.HomeJobsTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, the web page, the menu dialog, more sites, bookmarks and history. */
@Config(shadows = HomeJobsTest.NoIconDatabase.class)
public class BrowsingJobsTest extends AppTest {
    /**
     * Used by loginAs and to reach this user's coins, history and bookmarks on the server.
     */
    private static final String PHONE = "13900000001";
    /**
     * Two pages on the test server that differ only by query, so they count as separate history
     * entries.
     */
    private static final String PAGE_A = "http://127.0.0.1:18080/share?a", PAGE_B = "http://127.0.0.1:18080/share?b";

    /** A query opens the search page, an empty one does nothing; history lists newest first, opens and clears. */
    @Test
    public void searchAndSearchHistory() {
        // Opening and pausing each page records a visit; the two become the search history with 乙
        // newest.
        open(PAGE_A, "甲").pause();
        open(PAGE_B, "乙").pause();
        // Set false before home opens; setup sets it true for every test.
        Constant.isFirstStart = false;
        MainActivity home = startHome();
        home.findViewById(R.id.home_search_value).performClick();
        SearchActivity search = next(home, SearchActivity.class);
        // An empty query starts nothing.
        search.findViewById(R.id.home_search_real_btn).performClick();
        assertNull(started(search));
        ((EditText) search.findViewById(R.id.home_search_edit)).setText("天气 a&b");
        search.findViewById(R.id.home_search_real_btn).performClick();
        // The query is percent-encoded as UTF-8, with space as %20 and & as %26, so it stays one
        // parameter.
        assertEquals("http://www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94%20a%26b", started(search).getStringExtra("url"));

        AbsListView list = search.findViewById(R.id.search_list_view);
        // Two entries, one per page opened above.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("乙", ((TextView) newest.findViewById(R.id.search_history_title)).getText().toString());
        // Clicking a history row starts the page with that row's stored url.
        list.performItemClick(newest, 0, 0);
        assertEquals(PAGE_B, started(search).getStringExtra("url"));

        search.findViewById(R.id.search_clear_layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认清空搜索历史？", shadowOf(confirm).getMessage().toString());
        // Confirming removes the adapter and the show_history preference.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(list.getAdapter());
        assertNull(stored("show_history"));
    }

    /** The page, and a page brought to the front, are recorded and uploaded once; the reading ring rewards coins, then shows the limit message, and keeps its progress across pages. */
    @Test
    public void webPageRecordsHistoryAndRewardsReading() throws Exception {
        // A logged-in member, so visits upload and reading can be rewarded.
        loginAs(PHONE);
        ActivityController<WebViewActivity> controller = open(PAGE_A, "甲");
        WebViewActivity web = controller.get();
        assertEquals(PAGE_A, new JSONArray(stored("show_history")).getJSONObject(0).getString("url"));
        // The visit also reaches this user's history on the server.
        waitFor(() -> server.user(PHONE).history.size() == 1);
        // Reports the load so the page is in its loaded state before reading time is advanced.
        finishLoading(web);
        readFor30s();
        waitFor(() -> ShadowToast.showedToast("奖励获取成功：10.0金币"));
        // The toast shows a 10.0 coin reward, so the total must be at least 10.
        assertTrue(server.user(PHONE).coin >= 10);
        // At the cap the server refuses the reward and the coin total must not change.
        server.user(PHONE).readCount = StandInServer.READ_CAP;
        int coin = server.user(PHONE).coin;
        readFor30s();
        waitFor(() -> "今日阅读奖励已达上限，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coin, server.user(PHONE).coin);

        // newIntent reuses the same activity for 乙, which is appended after 甲 in show_history.
        controller.newIntent(new Intent(web, WebViewActivity.class).putExtra("url", PAGE_B).putExtra("url_title", "乙"));
        assertEquals(PAGE_B, new JSONArray(stored("show_history")).getJSONObject(1).getString("url"));
        waitFor(() -> server.user(PHONE).history.size() == 2);
        // The upload queue is empty once both visits are sent.
        waitFor(() -> "[]".equals(stored("history_wait_upload")));

        // Leaving the full ring, then a page before it loads, keeps the stored progress: the next page's ring starts full.
        controller.pause();
        open(PAGE_A, "甲").pause();
        WebViewActivity next = open(PAGE_B, "乙").get();
        finishLoading(next);
        settle();
        // Progress is a fraction where 1.0 is full, carried over from the full ring before.
        assertEquals(1.0, ((CircularProgressView) next.findViewById(R.id.circleProgressBar)).getProgress(), 0.01);
    }

    /** Web page rules: a logged-out reader is sent to login by the ring; offline the error panel reloads; a new url shows; full screen leaves no view behind; back goes back. */
    @Test
    public void webPageLoggedOutOfflineNewUrlAndBack() {
        // No member is stored, so when the 30 s end the ring leads to login instead of a reward.
        WebViewActivity reader = open(PAGE_A, "甲").get();
        finishLoading(reader);
        readFor30s();
        View ring = reader.findViewById(R.id.circleProgressBar);
        waitFor(ring::hasOnClickListeners);
        ring.performClick();
        assertEquals(LoginActivity.class.getName(), started(reader).getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next page shows the error panel instead of the web view.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<WebViewActivity> controller = open(PAGE_A, "甲");
        WebViewActivity web = controller.get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_network_err).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.webView_layout).getVisibility());
        // Reload switches the panels back and keeps the same url while the network is still null.
        web.findViewById(R.id.reload_data_tv).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.layout_network_err).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.webView_layout).getVisibility());
        assertEquals(PAGE_A, web.getWebViewUrl());

        // Without url_title, the url alone replaces the page.
        controller.newIntent(new Intent(web, WebViewActivity.class).putExtra("url", PAGE_B));
        assertEquals(PAGE_B, web.getWebViewUrl());
        ShadowWebView inner = shadowOf((android.webkit.WebView) web.getWebView().getView());
        ViewGroup frame = web.findViewById(R.id.webView_frame_layout);
        int children = frame.getChildCount();
        // Showing and then hiding a full-screen custom view must leave the frame's child count
        // unchanged.
        inner.getWebChromeClient().onShowCustomView(new View(web), () -> { });
        inner.getWebChromeClient().onHideCustomView();
        assertEquals(children, frame.getChildCount());
        // Back steps back in web history when it can, and finishes the screen only when it cannot.
        inner.setCanGoBack(true);
        web.findViewById(R.id.bottom_natigation_left_back_layout).performClick();
        assertEquals(1, inner.getGoBackInvocations());
        assertFalse(web.isFinishing());
        inner.setCanGoBack(false);
        web.findViewById(R.id.bottom_natigation_left_back_layout).performClick();
        assertTrue(web.isFinishing());
    }

    /** The menu dialog: header, 添加书签 on the server, 收藏/历史, 设置, 关闭; logged out the header leads to login. */
    @Test
    public void menuDialog() {
        loginAs(PHONE);
        WebViewActivity web = open(PAGE_A, "甲").get();
        Dialog menu = openMenu(web);
        // The header shows the nickname stored by loginAs, n plus the phone.
        assertEquals("n" + PHONE, ((TextView) menu.findViewById(R.id.menu_username)).getText().toString());
        menu.findViewById(R.id.add_collection_layout).performClick();
        // The menu closes at once, before the bookmark reply arrives.
        assertFalse(menu.isShowing());
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.user(PHONE).bookmarks.containsKey(PAGE_A));
        // The bookmark image is the favicon path on the page's host.
        assertEquals("http://127.0.0.1:18080/favicon.ico", server.user(PHONE).bookmarks.get(PAGE_A).get("img").getAsString());
        openMenu(web).findViewById(R.id.collection_history_layout).performClick();
        assertEquals(CollectionHistoryActivity.class.getName(), started(web).getComponent().getClassName());
        openMenu(web).findViewById(R.id.setting_layout).performClick();
        assertEquals(MemberActivity.class.getName(), started(web).getComponent().getClassName());
        // Close only dismisses the dialog; no screen starts.
        Dialog closing = openMenu(web);
        closing.findViewById(R.id.close_layout).performClick();
        assertFalse(closing.isShowing());
        assertNull(started(web));

        // Removing member_info logs the menu out.
        web.getPreferencesUtils().removeInfo("member_info");
        Dialog loggedOut = openMenu(web);
        assertEquals("未登录", ((TextView) loggedOut.findViewById(R.id.menu_username)).getText().toString());
        loggedOut.findViewById(R.id.menu_member_layout).performClick();
        assertEquals(LoginActivity.class.getName(), started(web).getComponent().getClassName());
    }

    /** Hot sites and categories; the arrow shows three or all of a category's sites; a site opens its page. */
    @Test
    public void moreSites() {
        // Hot sites and categories load from the server, so both adapters must be set before
        // clicking.
        WebsiteMoreActivity more = Robolectric.buildActivity(WebsiteMoreActivity.class).setup().get();
        AbsListView hot = more.findViewById(R.id.more_hot_website_grid_view);
        AbsListView cates = more.findViewById(R.id.more_website_cate_list);
        waitFor(() -> hot.getAdapter() != null && cates.getAdapter() != null);
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertEquals("http://m.baidu.com/", started(more).getStringExtra("url"));

        View news = cates.getAdapter().getView(0, null, cates);
        AbsListView sites = news.findViewById(R.id.more_website_cate_item_gridview);
        // The first category shows 4 sites, toggles to all 6, and back.
        assertEquals(4, sites.getAdapter().getCount());
        news.findViewById(R.id.more_website_cate_show).performClick();
        assertEquals(6, sites.getAdapter().getCount());
        news.findViewById(R.id.more_website_cate_show).performClick();
        assertEquals(4, sites.getAdapter().getCount());
        // Height before expanding the visible row, compared again after collapsing.
        int closed = cates.getHeight();
        cates.getChildAt(0).findViewById(R.id.more_website_cate_show).performClick();
        settle();
        // Expanded, every category row is laid out and the last one fits inside the list, so the
        // list grew to hold them.
        assertEquals(6, ((AbsListView) cates.getChildAt(0).findViewById(R.id.more_website_cate_item_gridview)).getCount());
        assertEquals(cates.getCount(), cates.getChildCount());
        assertTrue(cates.getChildAt(cates.getChildCount() - 1).getBottom() <= cates.getHeight());
        cates.getChildAt(0).findViewById(R.id.more_website_cate_show).performClick();
        settle();
        assertEquals(closed, cates.getHeight());
        // The third category has 3 sites.
        AbsListView shopping = cates.getAdapter().getView(2, null, cates).findViewById(R.id.more_website_cate_item_gridview);
        assertEquals(3, shopping.getAdapter().getCount());

        // The second site of the first category opens with its url and title as extras.
        sites.performItemClick(sites.getAdapter().getView(1, null, sites), 1, 0);
        Intent page = started(more);
        assertEquals("http://sina.cn/", page.getStringExtra("url"));
        assertEquals("新浪", page.getStringExtra("url_title"));
    }

    /** Bookmarks from the server open and delete; history by day opens and deletes for good. */
    @Test
    public void bookmarksAndHistory() throws Exception {
        loginAs(PHONE);
        // Needs the user that loginAs created, since bookmark writes into that server user's map.
        bookmark(PAGE_A, "甲");
        bookmark(PAGE_B, "乙");
        bookmark(PAGE_A + "c", "丙");
        open(PAGE_A, "甲").pause();
        open(PAGE_B, "乙").pause();
        CollectionHistoryActivity act = Robolectric.buildActivity(CollectionHistoryActivity.class).setup().get();
        RecyclerView marks = act.findViewById(R.id.collection_recycler_view);
        // The bookmark list shows all three from the server.
        waitFor(() -> marks.getChildCount() == 3);
        marks.getChildAt(0).findViewById(R.id.lay_container).performClick();
        assertEquals(PAGE_A, started(act).getStringExtra("url"));
        // Two rows deleted before the first reply is handled.
        marks.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Waits up to 15 s for the first delete's reply to be posted, without running it, so the
        // second delete is clicked before that reply is handled.
        for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        marks.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // Both overlapping deletes must take effect, leaving only 丙.
        waitFor(() -> marks.getAdapter().getItemCount() == 1);
        assertFalse(server.user(PHONE).bookmarks.containsKey(PAGE_A));
        assertFalse(server.user(PHONE).bookmarks.containsKey(PAGE_B));
        assertEquals("丙", ((TextView) marks.getChildAt(0).findViewById(R.id.collection_content)).getText().toString());

        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        RecyclerView days = act.findViewById(R.id.collection_history_recycler_view);
        assertEquals("今天", ((TextView) days.getChildAt(0).findViewById(R.id.day_title)).getText().toString());
        RecyclerView today = days.getChildAt(0).findViewById(R.id.day_content_recycler_view);
        // Newest first within the day: 乙 was opened after 甲.
        assertEquals("乙", ((TextView) today.getChildAt(0).findViewById(R.id.history_content)).getText().toString());
        today.getChildAt(0).findViewById(R.id.lay_container).performClick();
        assertEquals(PAGE_B, started(act).getStringExtra("url"));
        // Deleting from history rewrites show_history, leaving only 甲.
        today.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        JSONArray left = new JSONArray(stored("show_history"));
        assertEquals(1, left.length());
        assertEquals(PAGE_A, left.getJSONObject(0).getString("url"));
    }

    /** Bookmark and history rules: history groups by day, newest first, and deleting from two days keeps the right entries; empty lists show their rows. */
    @Test
    public void historyGroupsByDayAndEmptyLists() throws Exception {
        // With no member and no stored history, both tabs show their empty rows.
        CollectionHistoryActivity empty = Robolectric.buildActivity(CollectionHistoryActivity.class).setup().get();
        TextView noMarks = empty.findViewById(R.id.collection_empty_tv);
        waitFor(() -> noMarks.getVisibility() == View.VISIBLE);
        assertEquals("无书签", noMarks.getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.collection_history_empty).getVisibility());

        // Four entries stored oldest first: one three days old, two from yesterday, one now.
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        JSONArray stored = new JSONArray();
        String[] titles = {"三天前", "昨天一", "昨天二", "今天一"};
        // now - day - 60000 is a minute before now - day, so 昨天二 is the newer of yesterday's pair.
        long[] times = {now - 3 * day, now - day - 60000, now - day, now};
        for (int i = 0; i < titles.length; i++) {
            stored.put(new JSONObject().put("url", "http://h/" + i).put("title", titles[i]).put("time", times[i]).put("type", "1"));
        }
        // Written through the first activity's preferences, then read by a new one.
        empty.getPreferencesUtils().putInfo("show_history", stored.toString());
        CollectionHistoryActivity act = Robolectric.buildActivity(CollectionHistoryActivity.class).setup().get();
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        RecyclerView days = act.findViewById(R.id.collection_history_recycler_view);
        // Three day groups: today, yesterday, and an older day titled by its date.
        assertEquals(3, days.getAdapter().getItemCount());
        assertEquals("今天", ((TextView) days.getChildAt(0).findViewById(R.id.day_title)).getText().toString());
        assertEquals("昨天", ((TextView) days.getChildAt(1).findViewById(R.id.day_title)).getText().toString());
        // Days older than yesterday are titled with their date in yyyy-MM-dd.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(times[0])),
                ((TextView) days.getChildAt(2).findViewById(R.id.day_title)).getText().toString());
        RecyclerView yesterday = days.getChildAt(1).findViewById(R.id.day_content_recycler_view);
        assertEquals("昨天二", ((TextView) yesterday.getChildAt(0).findViewById(R.id.history_content)).getText().toString());
        // Deletes 昨天二 from yesterday, then the only entry from the oldest day.
        yesterday.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        settle();
        RecyclerView old = days.getChildAt(days.getChildCount() - 1).findViewById(R.id.day_content_recycler_view);
        old.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // The two survivors keep their stored order, oldest first: 昨天一, then 今天一.
        JSONArray left = new JSONArray(stored("show_history"));
        assertEquals(2, left.length());
        assertEquals("昨天一", left.getJSONObject(0).getString("title"));
        assertEquals("今天一", left.getJSONObject(1).getString("title"));
    }

    /**
     * setup creates, starts and resumes the page, and settle lets its startup requests reply.
     * Callers pause the controller to end the visit.
     */
    private ActivityController<WebViewActivity> open(String url, String title) {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url).putExtra("url_title", title)).setup();
        settle();
        return controller;
    }

    /**
     * Keyed by url, the same key the tests use to look bookmarks up on the server.
     */
    private void bookmark(String url, String title) {
        JsonObject mark = new JsonObject();
        mark.addProperty("url", url);
        mark.addProperty("title", title);
        mark.addProperty("img", "");
        server.user(PHONE).bookmarks.put(url, mark);
    }

    /** The page reports that it started and finished loading, as the web view does. */
    private static void finishLoading(WebViewActivity web) {
        // getView yields the platform WebView, whose shadow holds the client the page registered.
        android.webkit.WebView inner = (android.webkit.WebView) web.getWebView().getView();
        shadowOf(inner).getWebViewClient().onPageStarted(inner, web.getWebViewUrl(), null);
        shadowOf(inner).getWebViewClient().onPageFinished(inner, web.getWebViewUrl());
    }

    /** Just past the ring's 30 s, so a round restarted by the reply cannot also end. */
    private static void readFor30s() {
        // 30.1 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(30100, TimeUnit.MILLISECONDS);
        settle();
    }

    private static Dialog openMenu(WebViewActivity web) {
        // The menu opens from the bottom window button; the latest dialog is taken to be the menu.
        web.findViewById(R.id.bottom_natigation_window_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
