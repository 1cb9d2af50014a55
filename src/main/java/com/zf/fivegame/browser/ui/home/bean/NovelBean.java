/*
 * Holds one novel entry whose text fields, is_full among them, Gson fills by key name; the tag
 * list is transient, so Gson skips it and it stays null until setTagList is called.
 */
package com.zf.fivegame.browser.ui.home.bean;

import org.json.JSONArray;

/**
 * 小说条目（Gson）；标签列表另由 "tag" 数组设置
 */
public class NovelBean {

    private String name;
    private String author;
    private String des;
    private String href;
    private String img;
    private String is_full;
    private transient JSONArray tagList;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDes() {
        return des;
    }

    public String getHref() {
        return href;
    }

    public String getImg() {
        return img;
    }

    public String getIs_full() {
        return is_full;
    }

    public JSONArray getTagList() {
        return tagList;
    }

    public void setTagList(JSONArray tagList) {
        this.tagList = tagList;
    }
}
