/*
 * Shared, lazily created instance with no state; its one method changes only the window of the
 * activity passed in.
 */
package com.zf.fivegame.browser.ui.myview.tencent.webview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * X5 浏览页面的窗口设置（单例）
 */
public class APIWebViewTBS {

    private static APIWebViewTBS apiWebViewTBS;

    public static APIWebViewTBS getAPIWebview() {
        if (apiWebViewTBS == null) {
            apiWebViewTBS = new APIWebViewTBS();
        }
        return apiWebViewTBS;
    }

    /** Hardware acceleration and a translucent format, which X5 video and fullscreen need. */
    public void initTBSActivity(Activity activity) {
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Passing the flag as both the value and the mask sets just that bit and leaves the
        // window's other flags alone.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
