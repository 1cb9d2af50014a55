// Stand-in for com.umeng.socialize.media.UMImage of the Umeng social SDK (no registry serves it):
// an image to share (null when the image could not be made).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
