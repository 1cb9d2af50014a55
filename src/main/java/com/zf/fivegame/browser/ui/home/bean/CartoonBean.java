/*
 * Mutable holder for one comic category: an id, a title and its list of comic items, all set
 * through setters without checks, so an unset list stays null.
 */
package com.zf.fivegame.browser.ui.home.bean;

import java.util.List;

/**
 * 漫画分类（手工填充）
 */
public class CartoonBean {

    private int id;
    private String title;
    private List<CartoonItemBean> itemBeanList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CartoonItemBean> getItemBeanList() {
        return itemBeanList;
    }

    public void setItemBeanList(List<CartoonItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
    }
}
