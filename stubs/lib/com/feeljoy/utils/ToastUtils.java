// Stands in for the com.feeljoy toast helper: toasts on the application context, which the
// framework's activity and fragment bases hand over.
package com.feeljoy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        if (sContext != null) {
            show(sContext.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (sContext != null) {
            Toast.makeText(sContext, msg, duration).show();
        }
    }
}
