// Stand-in for com.umeng.socialize.UMShareAPI of the Umeng social SDK (no registry serves it).
// getPlatformInfo signs in at once, without a platform app: on the main looper it reports start and
// then an identity made from the platform's name (uid, openid, unionid, name, iconurl).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The activity is never used here, while the real SDK signs the user in through it.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String id = platform.getName();
        final Map<String, String> data = new HashMap<>();
        data.put("uid", id + "_uid");
        data.put("openid", id + "_openid");
        data.put("unionid", id + "_unionid");
        data.put("name", id + "_user");
        data.put("iconurl", "https://example.com/" + id + "/icon.png");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    // Results are reported directly, so no other app's result has to be taken in here.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Holds nothing for an activity, so there is nothing to release.
    public void release() {
    }
}
