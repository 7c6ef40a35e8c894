package com.cytavan.dongan.utils;

import android.text.TextUtils;

/**
 * 文件名工具
 */
public class FileUtils {

    /**
     * 文件后缀, e.g. "a.b.jpg" gives "jpg"; "" when there is none.
     */
    public static String getExtensionName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /**
     * 链接的文件后缀, taken from the last path segment, e.g. "http://h/v/a.mp4?t=1" gives
     * "mp4?t=1"; "" when the last segment has no dot.
     */
    public static String getExtensionVideoName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        return getExtensionName(name);
    }
}
