/*
 * Turns colour strings from the server into ints, with a per-use default when a string is empty or
 * can't be parsed. It also judges whether a view's plain background is light.
 */
package com.cytavan.dongan.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * 皮肤颜色
 */
public class ColorUtils {

    public static int parseBackgroundColor(String color) {
        return parse(color, Color.WHITE);
    }

    public static int parseTextColor(String color) {
        return parse(color, Color.parseColor("#333333"));
    }

    public static int parseCardBackgroundColor(String color) {
        return parse(color, Color.parseColor("#E95050"));
    }

    private static int parse(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            // The '#' is optional, so "E95050" and "#E95050" both parse; anything Color.parseColor
            // rejects gives the default.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Whether the status bar over this view wants dark text (StatusBarUtil.darkMode), i.e. the
     * view's background colour is light. A view without a plain colour counts as light.
     */
    public static boolean isDark(View view) {
        if (view == null) {
            return true;
        }
        Drawable background = view.getBackground();
        if (!(background instanceof ColorDrawable)) {
            return true;
        }
        int color = ((ColorDrawable) background).getColor();
        // Weighted brightness from 0 to 255 with alpha ignored: white gives 255 (light), and
        // #E95050 gives about 125.7 (not light).
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance >= 160;
    }
}
