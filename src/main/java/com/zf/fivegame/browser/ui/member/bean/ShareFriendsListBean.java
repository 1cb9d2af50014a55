/*
 * Read-only friend row that Gson fills; join time, earning and expected earning all stay text, so
 * nothing here parses or sums them.
 */
package com.zf.fivegame.browser.ui.member.bean;

/**
 * 好友列表条目（Gson）
 */
public class ShareFriendsListBean {

    private String name;
    private String time;
    private String earning;
    private String expect;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getEarning() {
        return earning;
    }

    public String getExpect() {
        return expect;
    }
}
