package com.cytavan.dongan.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeSettingUtil {

    /**
     * 普通、选择效果设置
     *
     * @param drawableNormal   默认
     * @param drawablePressed  点击、选中时时
     */
    public static StateListDrawable getSelector(Drawable drawableNormal,
                                                Drawable drawablePressed) {
        StateListDrawable sd = new StateListDrawable();
        // Order matters. A StateListDrawable uses the first state set that matches, and the empty
        // set matches everything. It must come last, or the pressed drawable never shows.
        sd.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        sd.addState(new int[]{}, drawableNormal);
        return sd;
    }

    /**
     * 获取drawable
     *
     * @param radius    圆角
     * @param fillColor    填充颜色
     * @param shape    形状
     */
    public static GradientDrawable getDrawable(int radius, String fillColor, int shape) {
        // Width 0 skips setStroke, so the empty stroke colour is never parsed.
        return getDrawable(radius, fillColor, shape, 0, "");
    }

    /**
     * 获取drawable
     *
     * @param radius    圆角
     * @param fillColor    填充颜色
     * @param shape    形状
     * @param storeWidth   边框宽度
     * @param strokeColor  边框颜色
     */
    public static GradientDrawable getDrawable(int radius, String fillColor, int shape,
                                               int storeWidth, String strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // 填充色
        drawable.setColor(ColorUtils.parseBackgroundColor(fillColor));
        // 圆角属性
        if (shape == 0) {
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radius);
        } else {
            drawable.setShape(GradientDrawable.OVAL);
        }
        // 边框属性
        if (storeWidth != 0) {
            drawable.setStroke(storeWidth, ColorUtils.parseBackgroundColor(strokeColor));
        }

        return drawable;
    }


}
