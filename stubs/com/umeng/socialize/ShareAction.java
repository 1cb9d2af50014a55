// Stand-in for com.umeng.socialize.ShareAction of the Umeng social SDK (no registry serves it).
// No share board or platform app is shown: share() and open() report the share to the callback as
// started and then completed (or failed, when the image to share is missing), on the main looper,
// for the platform set or else the first one listed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;
    private UMImage image;

    /**
     * The activity is ignored here, while the real ShareAction needs it to open the platform app
     * or the share board.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    /**
     * The text is dropped, while the real ShareAction sends it with the share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform != null ? platform : displayList[0];
        final UMShareListener listener = callback;
        final boolean noImage = image != null && image.bitmap == null;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (noImage) {
                    listener.onError(target, new Throwable("分享图片为空"));
                } else {
                    listener.onResult(target);
                }
            }
        });
    }

    public void open() {
        share();
    }

    public void open(ShareBoardConfig config) {
        share();
    }

    // No board is ever shown, so there is nothing to close.
    public void close() {
    }
}
