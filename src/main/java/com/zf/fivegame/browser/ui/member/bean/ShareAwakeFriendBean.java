/*
 * Read-only pair of name and phone text that Gson fills by key name.
 */
package com.zf.fivegame.browser.ui.member.bean;

/**
 * 待唤醒好友（Gson）
 */
public class ShareAwakeFriendBean {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
