/*
 * One withdraw record parsed by Gson and read only through getters. All four fields are strings,
 * money included, and AllOrderRecordAdapter shows them unchanged.
 */
package com.zf.fivegame.browser.bean;

/**
 * 提现记录条目（Gson）
 */
public class OrderRecordItemBean {

    private String title;
    private String money;
    private String time;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }
}
