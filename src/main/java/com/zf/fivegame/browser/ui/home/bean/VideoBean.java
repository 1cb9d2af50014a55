/*
 * Read-only holder for one video entry; Gson fills the id, title, image and play address from keys
 * of the same names.
 */
package com.zf.fivegame.browser.ui.home.bean;

/**
 * 视频条目（Gson）
 */
public class VideoBean {

    private String id;
    private String title;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
