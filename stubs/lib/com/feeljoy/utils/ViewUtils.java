// Stands in for the com.feeljoy view helper: shakes a form field and toasts why.
package com.feeljoy.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewUtils {

    public static void shakeViewAndToast(Context context, View view, String msg) {
        TranslateAnimation shake = new TranslateAnimation(0, DensityUtils.dip2px(context, 5), 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        view.startAnimation(shake);
        ToastUtils.init(context);
        ToastUtils.showShortToast(msg);
    }
}
