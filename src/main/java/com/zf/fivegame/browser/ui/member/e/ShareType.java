package com.zf.fivegame.browser.ui.member.e;

public enum ShareType {
    
    /**
     * Declaration order fixes ordinal values, so inserting a constant shifts the later ones.
     */
    NULL, //默认
    INVITE,//首页 邀请好友
    
    SIGNIN,//签到 分享得红包 
    SHARE_REWARD,//签到 分享领红包
    FOUR_OPEN_BOX,//宝箱页面 4次开宝箱后的分享
    
    FRIENDLIST,//邀请好友 让好友加入我们
    AWAKEFRIEND //邀请好友 帮好友唤醒
}
