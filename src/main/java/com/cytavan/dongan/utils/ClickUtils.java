package com.cytavan.dongan.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;

    /**
     * True for a tap that comes within 500 ms of the last accepted tap; callers then ignore it.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
