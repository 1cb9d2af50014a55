/*
 * Reads the status bar height from the platform's dimension resource and changes the window's
 * system UI flags. These flags let content draw beneath the bar and switch its icons between light
 * and dark. setStatusBar relies on setStatusTextColor for dark icons. Both OR new bits into the
 * current flags, so earlier settings survive.
 */
package com.zf.fivegame.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具：高度、沉浸式、图标颜色
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the name is unknown, so the method returns 0 instead of
        // throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lays the content out under a transparent status bar; useThemeColor keeps the theme's bar
     * colour instead, lightBar asks for dark icons.
     */
    public static void setStatusBar(Activity activity, boolean useThemeColor, boolean lightBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The transparent colour is set only inside the API 21 branch. With useThemeColor,
            // content still lays out beneath the bar but the bar keeps its themed colour.
            if (!useThemeColor) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // A false lightBar adds nothing and leaves any existing light-status flag set rather than
        // clearing it.
        if (lightBar) {
            setStatusTextColor(true, activity);
        }
    }

    /** dark: dark icons on a light bar; otherwise light icons. */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        // The light-status flag needs API 23; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Sets or masks out only the light-status bit and keeps every other visibility flag.
            decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
