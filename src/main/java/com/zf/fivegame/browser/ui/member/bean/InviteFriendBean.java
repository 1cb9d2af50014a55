/*
 * Read-only invite reward row that Gson fills; a missing status key leaves status at 0.
 */
package com.zf.fivegame.browser.ui.member.bean;

/**
 * 邀请奖励条目（Gson）；status 0 为未完成
 */
public class InviteFriendBean {

    private String title;
    private String desc;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }
}
