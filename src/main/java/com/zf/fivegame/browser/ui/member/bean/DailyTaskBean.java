/*
 * Mutable holder for one daily-task row, filled field by field through its setters with no parsing
 * or checks; any field left unset stays null, 0 or false. award_type is an int while money is kept
 * as text, so amounts are shown as given rather than computed.
 */
package com.zf.fivegame.browser.ui.member.bean;

/**
 * 每日任务（手工填充）；flag 为展开状态
 */
public class DailyTaskBean {

    private String title;
    private String desc;
    private String btn;
    private String type;
    private int award_type;
    private String money;
    private boolean flag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAward_type() {
        return award_type;
    }

    public void setAward_type(int award_type) {
        this.award_type = award_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
