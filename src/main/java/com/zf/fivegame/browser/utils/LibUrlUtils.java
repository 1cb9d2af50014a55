package com.zf.fivegame.browser.utils;

import android.net.Uri;

/**
 * 网址工具
 */
public class LibUrlUtils {

    /** scheme://host[:port] of the url */
    public static String getDomain(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }
}
