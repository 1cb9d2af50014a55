/*
 * Static checks for the login and password inputs; neither method accepts null.
 */
package com.zf.fivegame.browser;

/**
 * 输入校验
 */
public class LibVerifyUtils {

    /**
     * 11位手机号：1开头，第二位3-9
     */
    public static boolean isMobileNoNum(String phone) {
        // matches needs the whole string to fit, so surrounding spaces or a +86 prefix fail.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码长度在 minLength 到 maxLength 之间
     */
    public static boolean isPassword(String password, int minLength, int maxLength) {
        return password.length() >= minLength && password.length() <= maxLength;
    }
}
