/*
 * Mutable holder for one comic: id, link, image address and name, each set through its setter with
 * no checks; fields never set stay null or 0.
 */
package com.zf.fivegame.browser.ui.home.bean;

/**
 * 一部漫画（手工填充）
 */
public class CartoonItemBean {

    private int id;
    private String href;
    private String img;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
