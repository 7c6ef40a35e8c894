// Stands in for Qiniu's utils.AsyncRun (SDK can only reach its own cloud): runs code on the main thread.
package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

public final class AsyncRun {

    public static void runInMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
