// Stands in for the com.feeljoy log helper.
package com.feeljoy.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
