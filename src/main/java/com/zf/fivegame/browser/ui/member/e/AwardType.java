package com.zf.fivegame.browser.ui.member.e;

//成就系统

public enum AwardType {

    /**
     * Declaration order fixes ordinal values, so inserting a constant shifts the later ones.
     */
    NULL, //默认状态

    GOLD, //无RMB规则下系统
    CASH //有RMB规则下系统
}
