/*
 * Callback that receives a scrolled view and a pixel height.
 */
package com.zf.fivegame.browser.listener;

import android.view.View;

public interface HomeScrollListener {

    void onScroll(View view, int heightPixels);
}
