/*
 * Turns byte counts into readable sizes, stepping by 1024 with two decimals, and turns upload
 * progress into that size per second.
 */
package com.cytavan.dongan.utils;

import java.util.Locale;

/**
 * 上传大小与速度
 */
public class Tools {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fMB", bytes / 1024.0 / 1024);
        }
        return String.format(Locale.ROOT, "%.2fGB", bytes / 1024.0 / 1024 / 1024);
    }

    /**
     * bytes sent in elapseMillis, as a size per second.
     */
    public static String formatSpeed(long bytes, long elapseMillis) {
        if (elapseMillis <= 0) {
            return "0B/s";
        }
        // Scales the bytes to a per-second rate before formatting: 2048 bytes in 500 ms gives
        // 2048*1000/500 = 4096, shown as 4.00KB/s.
        return formatSize(bytes * 1000 / elapseMillis) + "/s";
    }
}
