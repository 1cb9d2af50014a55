package com.zf.fivegame.browser.ui.member.e;

public enum ShareTabItemType {

    /**
     * FRIENDLIST and AWAKEFRIEND here share their names with ShareType constants.
     */
    INVITE, //分享

    FRIENDLIST, //已加入好友列表

    AWAKEFRIEND //其它 唤醒新友
}
