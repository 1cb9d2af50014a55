/*
 * Read-only cash-out option that Gson fills; the amount stays text, and a missing type key leaves
 * type at 0, the no-badge case.
 */
package com.zf.fivegame.browser.ui.member.bean;

/**
 * 提现选项（Gson）；type 0 为无角标
 */
public class TakeCashBean {

    private String money;
    private String tag;
    private String tip;
    private String tip_title;
    private int type;

    public String getMoney() {
        return money;
    }

    public String getTag() {
        return tag;
    }

    public String getTip() {
        return tip;
    }

    public String getTip_title() {
        return tip_title;
    }

    public int getType() {
        return type;
    }
}
