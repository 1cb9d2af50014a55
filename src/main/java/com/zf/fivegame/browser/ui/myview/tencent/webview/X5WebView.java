/*
 * Sets up every instance in its constructor, so views inflated from layouts have scripts and DOM
 * storage on before any page loads; wide viewport with overview mode fits each page's width to the
 * screen.
 */
package com.zf.fivegame.browser.ui.myview.tencent.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: the Tencent X5 WebView (the system WebView when no X5 core is present) with
 * JavaScript and DOM storage turned on, which the pages and the jsbridge interface need.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
