/*
 * Declares an empty public class with no members.
 */
package com.zf.fivegame.browser.utils;

public class UIUtil {
}
