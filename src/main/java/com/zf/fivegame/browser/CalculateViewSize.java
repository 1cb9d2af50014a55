/*
 * Sizes views in pixels as fractions of the screen. The screen size is read once, when the object
 * is built, so a later rotation or resize is not reflected. Every setter edits the view's existing
 * LayoutParams in place and reapplies them, so the view must already have LayoutParams.
 */
package com.zf.fivegame.browser;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按屏幕比例设置控件大小：宽度与方形按屏宽，高度按屏高。
 */
public class CalculateViewSize {

    private int screenWidth;
    private int screenHeight;

    public CalculateViewSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Makes the view a square of ratio × screen width and returns the LayoutParams it set.
     */
    public ViewGroup.LayoutParams setSquare(View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast truncates toward zero: width 1080 and ratio 0.3 give 324, so the view becomes
        // 324 × 324.
        params.width = (int) (screenWidth * ratio);
        params.height = params.width;
        view.setLayoutParams(params);
        return params;
    }

    /**
     * Same as setSquare, without returning the params.
     */
    public void setViewSize(View view, float ratio) {
        setSquare(view, ratio);
    }

    public void setHeight(View view, float ratio) {
        setHeight(view, ratio, 0);
    }

    /**
     * Height = ratio × screen height + extra pixels.
     */
    public void setHeight(View view, float ratio, int extra) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: screen height 1920, ratio 0.25 and extra 10 give 480 + 10 = 490 pixels.
        params.height = (int) (screenHeight * ratio) + extra;
        view.setLayoutParams(params);
    }

    public void setWidthHeight(View view, float widthRatio, float heightRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (screenWidth * widthRatio);
        params.height = (int) (screenHeight * heightRatio);
        view.setLayoutParams(params);
    }
}
