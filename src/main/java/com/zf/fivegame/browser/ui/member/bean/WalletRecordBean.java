/*
 * Read-only wallet record that Gson fills; time and amount are kept as text exactly as the reply
 * gives them.
 */
package com.zf.fivegame.browser.ui.member.bean;

/**
 * 金币、零钱明细（Gson）
 */
public class WalletRecordBean {

    private String title;
    private String desc;
    private String time;
    private String money;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
