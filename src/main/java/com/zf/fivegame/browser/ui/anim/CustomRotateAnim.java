/*
 * Swings a view around its centre: initialize stores the centre from the view's size, and each
 * frame rotates by a sine of the elapsed fraction.
 */
package com.zf.fivegame.browser.ui.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 左右摇摆动画（绕中心点）
 */
public class CustomRotateAnim extends Animation {

    private static CustomRotateAnim rotateAnim;
    private float pivotX;
    private float pivotY;

    public static CustomRotateAnim getCustomRotateAnim() {
        if (rotateAnim == null) {
            rotateAnim = new CustomRotateAnim();
        }
        return rotateAnim;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // One full sine period per run: at 0.25 it is 20 degrees, at 0.75 it is -20, and at 0, 0.5
        // and 1 the view is upright.
        float degrees = (float) (Math.sin(interpolatedTime * Math.PI * 2) * 20);
        t.getMatrix().setRotate(degrees, pivotX, pivotY);
    }
}
