/*
 * Appends terminal and version query parameters to a page URL, and getH5Url also appends the
 * current key.
 */
package com.cytavan.dongan.utils;

/**
 * 设置url路径
 */
public class UrlUtils {

    public static String getH5Url(String url) {
        // Any '?' in the URL selects '&' as the joiner, so "a?x=1" gains "&terminal=android..."
        // while "a" gains "?terminal=android...".
        if (url.contains("?")) {
            url = url + "&terminal=android&version=" + PackageUtils.getVersionName() + "&Key=" + AppDataUtils.getInstance().getCurrentKey();
        } else {
            url = url + "?terminal=android&version=" + PackageUtils.getVersionName() + "&Key=" + AppDataUtils.getInstance().getCurrentKey();
        }
        return url;
    }

    public static String getH5UrlNoKey(String url){
        if (url.contains("?")) {
            url = url + "&terminal=android&version=" + PackageUtils.getVersionName();
        } else {
            url = url + "?terminal=android&version=" + PackageUtils.getVersionName();
        }
        return url;
    }
}
