/*
 * Stores and reads string values in the private SharedPreferences file named "fg_native_info".
 * getInstance must run first, because it puts the Activity into a static field that the private
 * constructor reads to open the file. Each getInstance call returns a new wrapper over that file.
 */
package com.zf.fivegame.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences文件数据读写的集成类
 */

public class LibSharedPreferencesUtils {
    private String cacheKey = "fg_native_info";
    SharedPreferences preference;
    private static Activity activity;
    private LibSharedPreferencesUtils () {
        preference = activity.getSharedPreferences(cacheKey, Context.MODE_PRIVATE);
    }

    public static LibSharedPreferencesUtils getInstance (Activity a) {
        activity = a;
        return new LibSharedPreferencesUtils();
    }

    /**
     * Changes only the field; preference was already opened in the constructor under the earlier
     * name, so reads and writes keep using that file.
     */
    public void setCacheKey (String key) {
        cacheKey = key;
    }

    public void putInfo (String key, String value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its success flag is dropped here.
        editor.commit();
    }

    public boolean removeInfo (String key) {
        SharedPreferences.Editor editor = preference.edit();
        editor.remove(key);
        // Returns commit's result, false if the change could not be written to storage.
        return editor.commit();
    }

    public String getInfo (String key) {
        // Null when the key was never stored or has been removed.
        return preference.getString(key, null);
    }
}
