package com.zf.fivegame.browser.ui.member.e;

public enum TakeMoneyType {

    /**
     * Only WECHAT and ALIPAY name a withdrawal target; NULL means none picked.
     */
    NULL, //默认状态

    WECHAT, // 提现到微信

    ALIPAY //提现到支付宝

}
