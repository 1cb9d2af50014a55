/*
 * Callback that receives a selection identified by a type string.
 */
package com.zf.fivegame.browser.ui.dialog;

public interface PhotoListener {
    void onSelect(String type);
}
