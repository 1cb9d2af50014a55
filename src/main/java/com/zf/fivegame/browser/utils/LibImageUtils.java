/*
 * Bitmap helpers for scaling, circle crops, Base64, file output, sample-size decoding and turning
 * content Uris into paths; the context overload of saveBitmap names a random PNG in the cache
 * folder and hands it to the path overload.
 */
package com.zf.fivegame.browser.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片工具
 */
public class LibImageUtils {

    /** The image file scaled to width x height. */
    public static Bitmap decodeBitmap(int width, int height, String path) {
        // Decodes at full size first, then stretches to exactly width by height without keeping
        // the aspect ratio; filtering smooths the result.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width, height, true);
    }

    /** The centre square of the bitmap, cut to a circle. */
    public static Bitmap createCircleImage(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the centre square lands on the output: a 300x200 source gives a
        // size of 200 and a shift of -50, 0.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /** PNG bytes as Base64 on one line. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String generateFileName() {
        // A random UUID makes clashing names practically impossible.
        return UUID.randomUUID().toString() + ".png";
    }

    /** Writes the bitmap as PNG to path, creating its folders. */
    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Saves the bitmap in the cache folder and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The system may clear the cache folder when space runs low.
        String path = context.getCacheDir().getAbsolutePath() + File.separator + generateFileName();
        saveBitmap(path, bitmap);
        return path;
    }

    /** The image file decoded at a sample size fitting the target view. */
    public static Bitmap decodeSampleBitmap(ImageView target, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved image still covers the view: 4000x3000 for a 900x600
        // view gives 2, then 4 (1000x750), and stops because 500 < 900; a view not yet laid out
        // keeps sample 1.
        while (target.getWidth() > 0 && target.getHeight() > 0
                && options.outWidth / (sample * 2) >= target.getWidth()
                && options.outHeight / (sample * 2) >= target.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The file path behind a content Uri (MediaStore DATA column). */
    public static String getFilePath_below19(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read; with no row or no cursor the result is null, and the
                // cursor is closed whenever one was returned.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
