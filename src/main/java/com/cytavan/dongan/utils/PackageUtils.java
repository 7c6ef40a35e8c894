/*
 * Reads this app's own version name and code from the package manager, giving "" and 0 when the
 * lookup fails.
 */
package com.cytavan.dongan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cytavan.dongan.MyApplication;

/**
 * 应用版本
 */
public class PackageUtils {

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Any failure, such as NameNotFoundException, yields null, which both getters turn into their
     * defaults.
     */
    private static PackageInfo getPackageInfo() {
        try {
            Context context = MyApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
