/*
 * Renders text as a black-and-white QR code bitmap and draws one bitmap over another, such as an
 * image placed on a generated code. Both return new ARGB_8888 bitmaps and leave their inputs
 * unchanged.
 */
package com.zf.fivegame.browser.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具
 */
public class ZXingUtils {

    public static Bitmap createQRImage(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII content such as Chinese text encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // The matrix is requested at exactly width by height, so each array entry is one pixel in
        // row-major order. With width 200, pixel (3,1) lands at index 1*200+3 = 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** A copy of background with foreground drawn at the given top-left point. */
    public static Bitmap mixtureBitmap(Bitmap background, Bitmap foreground, PointF point) {
        // The result takes the background's size, so any part of the foreground beyond its edges
        // is clipped.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, point.x, point.y, null);
        return result;
    }
}
