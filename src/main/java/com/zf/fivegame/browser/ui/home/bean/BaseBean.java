/*
 * Holds the link and title that Gson fills from a reply's same-named keys; the class is read-only.
 */
package com.zf.fivegame.browser.ui.home.bean;

/**
 * 首页条目的公共字段（Gson）
 */
public class BaseBean {

    private String href;
    private String title;

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }
}
