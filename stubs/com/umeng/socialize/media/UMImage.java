// Stand-in for com.umeng.socialize.media.UMImage of the Umeng social SDK (no registry serves it):
// an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
