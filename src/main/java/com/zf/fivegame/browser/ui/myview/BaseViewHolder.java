/*
 * Declares an empty class with no fields or methods.
 */
package com.zf.fivegame.browser.ui.myview;

public class BaseViewHolder {

}
