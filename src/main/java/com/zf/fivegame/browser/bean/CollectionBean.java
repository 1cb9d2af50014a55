/*
 * Bookmark with title, url and image, filled by Gson; there are no setters, so the values come
 * only from parsing.
 */
package com.zf.fivegame.browser.bean;

/**
 * 书签（Gson）
 */
public class CollectionBean {

    private String title;
    private String url;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
