/*
 * Read-only holder for one game entry; Gson fills the private fields by reflection from the reply
 * keys of the same names, and absent keys leave null.
 */
package com.zf.fivegame.browser.ui.home.bean;

/**
 * 游戏条目（Gson）
 */
public class GameBean {

    private String title;
    private String author;
    private String comment;
    private String href;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getComment() {
        return comment;
    }

    public String getHref() {
        return href;
    }

    public String getImg() {
        return img;
    }
}
