/*
 * Converts between dp, sp and pixels and reports the screen size, all from the display metrics
 * fetched in the constructor.
 */
package com.cytavan.dongan.utils;

import android.util.DisplayMetrics;

import com.cytavan.dongan.MyApplication;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayTool {

    private DisplayMetrics metrics;

    public DisplayTool() {
        metrics = MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int dip2px(double dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public int px2dip(double px) {
        return (int) (px / metrics.density + 0.5f);
    }

    public int sp2px(double sp) {
        return (int) (sp * metrics.scaledDensity + 0.5f);
    }

    public int getwScreen() {
        return metrics.widthPixels;
    }

    public int gethScreen() {
        return metrics.heightPixels;
    }
}
