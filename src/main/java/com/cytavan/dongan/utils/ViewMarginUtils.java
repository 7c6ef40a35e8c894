/*
 * Replaces all four margins of a view, in pixels, and requests a layout so they apply. A null
 * view, or one whose layout params carry no margins, is left unchanged.
 */
package com.cytavan.dongan.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewMarginUtils {

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
