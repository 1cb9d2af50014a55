/*
 * Carries the message, the two button labels and the two click handlers of a confirm dialog. Every
 * field is null until its setter is called, so whoever reads the bean must cope with unset text or
 * listeners.
 */
package com.zf.fivegame.browser.bean;

import android.view.View;

/**
 * 确认对话框的文字和按钮事件
 */
public class LogoutBean {

    private String content;
    private String confirmText;
    private String cancleText;
    /**
     * Left null unless setConfirmListener is called, in which case the dialog has no action for
     * that button.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancleListener;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancleText() {
        return cancleText;
    }

    public void setCancleText(String cancleText) {
        this.cancleText = cancleText;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancleListener() {
        return cancleListener;
    }

    public void setCancleListener(View.OnClickListener cancleListener) {
        this.cancleListener = cancleListener;
    }
}
