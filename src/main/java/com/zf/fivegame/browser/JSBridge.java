/*
 * Defines no methods or state; its constructor takes the hosting WebViewActivity.
 */
package com.zf.fivegame.browser;

import com.zf.fivegame.browser.ui.activity.WebViewActivity;

/**
 * 网页脚本接口，以 "jsbridge" 注册到 WebViewActivity 的网页。
 */
public class JSBridge {

    public JSBridge(WebViewActivity activity) {
    }
}
