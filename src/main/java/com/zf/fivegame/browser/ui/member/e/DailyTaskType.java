package com.zf.fivegame.browser.ui.member.e;

/**
 * DailyTaskFunc.execute switches on this type but has no case for any constant.
 */
public enum DailyTaskType {
   
    NULL, //默认状态
    
    INVITEFRIEND, //邀请好友
    OPENBOX, //4次开启宝箱
    SHAREREWARD, //分享红包
    AWAKENFRIEND, //唤醒好友
    INVITECODE  //推广码
}
