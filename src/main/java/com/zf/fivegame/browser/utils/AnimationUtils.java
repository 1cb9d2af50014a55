/*
 * Builds simple view animations; each one changes only how the view is drawn, not its layout or
 * touch area.
 */
package com.zf.fivegame.browser.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具
 */
public class AnimationUtils {

    /** 向左移出 */
    public static Animation outToLeftAnimation(int duration) {
        // A value of -1 relative to self moves the view left by its own width; without fill-after
        // it jumps back when the run ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        return animation;
    }

    /** 淡出 */
    public static void setHideAnimation(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
