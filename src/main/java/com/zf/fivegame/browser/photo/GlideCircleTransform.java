/*
 * Glide transformation that passes each bitmap to LibImageUtils.createCircleImage and returns its
 * result; the pool and the requested size are not passed on.
 */
package com.zf.fivegame.browser.photo;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zf.fivegame.browser.utils.LibImageUtils;

/**
 * Glide 圆形变换
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return LibImageUtils.createCircleImage(toTransform);
    }

    @Override
    public String getId() {
        // The id has no parameters, so every instance shares one cache key.
        return getClass().getName();
    }
}
