/*
 * Jumps a list or grid straight back to its first item, without animation.
 */
package com.zf.fivegame.browser.cust;

import android.widget.AbsListView;

public class ViewUtil {

    public static void scrollToTop(AbsListView listView) {
        listView.setSelection(0);
    }
}
