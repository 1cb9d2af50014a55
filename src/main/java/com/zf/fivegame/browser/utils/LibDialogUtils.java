/*
 * Builds and shows one confirm dialog per call from a LogoutBean and keeps the latest, which
 * getDialog returns (null before the first call).
 */
package com.zf.fivegame.browser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.zf.fivegame.browser.bean.LogoutBean;

/**
 * 确认对话框
 */
public class LibDialogUtils {

    private Activity activity;
    private AlertDialog dialog;

    public LibDialogUtils(Activity activity) {
        this.activity = activity;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** Shows the bean's content with its confirm and cancel buttons; the listeners close it. */
    public void showLogoutDialog(LogoutBean bean) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(bean.getContent())
                .setPositiveButton(bean.getConfirmText(), null)
                .setNegativeButton(bean.getCancleText(), null)
                .create();
        dialog.show();
        // The buttons exist only after show, and a listener set here replaces the dialog's own
        // one, so a click no longer closes the dialog by itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(bean.getConfirmListener());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(bean.getCancleListener());
    }
}
