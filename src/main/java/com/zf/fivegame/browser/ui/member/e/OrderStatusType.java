package com.zf.fivegame.browser.ui.member.e;

public enum OrderStatusType {

    /**
     * The default, listed beside the three concrete states WAIT, SUCCESS and ERROR.
     */
    ALL, //默认状态

    WAIT, // 待成功

    SUCCESS, //成功

    ERROR //失败

}
