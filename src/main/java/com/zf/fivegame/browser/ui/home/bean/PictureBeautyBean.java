/*
 * Read-only holder for one picture entry; Gson fills the title, the view count as text, the link
 * and the image address from keys of the same names.
 */
package com.zf.fivegame.browser.ui.home.bean;

/**
 * 美图条目（Gson）
 */
public class PictureBeautyBean {

    private String title;
    private String view;
    private String href;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getView() {
        return view;
    }

    public String getHref() {
        return href;
    }

    public String getImg() {
        return img;
    }
}
