/*
 * Holds app-wide constants and one mutable static flag, which is true again every time the process
 * starts.
 */
package com.zf.fivegame.browser;

/**
 * 常量
 */
public class Constant {

    /**
     * True until the new-user red packet has been offered in this process.
     */
    public static boolean isFirstStart = true;

    /**
     * 漫画默认加载的分类数
     */
    public static final int DEFAULT_LOADING_NUM = 3;

    /**
     * startActivityForResult codes, used through ordinal().
     */
    public enum RequestCode {
        /**
         * The codes are ordinals, so inserting or reordering names changes the number each later
         * code is sent and matched with.
         */
        HOME_TO_WEBVIEW, HOME_TO_MEMBER, HOME_TO_LOGIN, HOME_TO_SHARE, HOME_TO_SEARCH, HOME_TAKECASH,
        MEMBER_TO_HOME, MEMBER_TO_TAKE_CASH, MEMBER_TO_TAKERECORD, MEMBER_TO_INVITE, MEMBER_TO_WALLET,
        MEMBER_TO_UPDATE_PASSWORD, WALLET_TO_RANK, TASK_TO_SHARE, MOREWEBSIT_TO_WEBVIEW, WEBVIEW_TO_LOGIN,
        INVITE_TO_TAKECASH
    }

    /**
     * 邀请活动类型; the server's invite type is the ordinal.
     */
    public enum InviteType {
        /**
         * The order must match the server's numbering: invite_8 is 0, invite_20 is 1 and invite_60
         * is 2.
         */
        invite_8, invite_20, invite_60
    }
}
