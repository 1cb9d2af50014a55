/*
 * Eagerly created shared instance; decodeStream returns null for data it cannot decode and leaves
 * the stream open for the caller.
 */
package com.zf.fivegame.browser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 格式转换工具
 */
public class LibFormatTools {

    private static final LibFormatTools instance = new LibFormatTools();

    public static LibFormatTools getInstance() {
        return instance;
    }

    public Bitmap InputStream2Bitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }
}
