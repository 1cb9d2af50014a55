/*
 * Holds one joke or news entry whose text fields Gson fills by key name; the image list is
 * transient, so Gson skips it and it stays null until setImagesList is called.
 */
package com.zf.fivegame.browser.ui.home.bean;

import org.json.JSONArray;

/**
 * 笑话、新闻条目（Gson）；图片列表另由 "images" 数组设置
 */
public class JokeAndNewsBean {

    private String title;
    private String author;
    private String add_time;
    private String href;
    private transient JSONArray imagesList;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getHref() {
        return href;
    }

    public JSONArray getImagesList() {
        return imagesList;
    }

    public void setImagesList(JSONArray imagesList) {
        this.imagesList = imagesList;
    }
}
