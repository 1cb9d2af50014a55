/*
 * Read-only holder for one film or series entry; Gson fills each field, tv_date included, from the
 * reply key spelled exactly like it, and every value stays text.
 */
package com.zf.fivegame.browser.ui.home.bean;

/**
 * 影视条目（Gson）
 */
public class MovieBean {

    private String id;
    private String title;
    private String des;
    private String extra;
    private String href;
    private String img;
    private String tv_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getExtra() {
        return extra;
    }

    public String getHref() {
        return href;
    }

    public String getImg() {
        return img;
    }

    public String getTv_date() {
        return tv_date;
    }
}
