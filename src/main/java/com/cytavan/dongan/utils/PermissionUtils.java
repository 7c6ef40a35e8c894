/*
 * Checks whether the app holds WRITE_EXTERNAL_STORAGE and, if it does not, shows a
 * WriteSDTipFragment whose close callback opens this app's system settings page through
 * startSettingPermission. The three check methods return true when the caller may go on (null
 * activity, API below 23, or permission granted). They return false after showing the dialog.
 * permissionGuide shows the same dialog on every call, with a caller-supplied "TYPE" argument.
 * Every dialog uses the tag "WriteSDTipFragment" and casts the activity to FragmentActivity, so
 * callers must pass one.
 */
package com.cytavan.dongan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.cytavan.dongan.dialog.WriteSDTipFragment;

public class PermissionUtils {

    /**
     * 检查存储权限
     */
    public static boolean checkWritePermission(final Activity activity) {
        // A null activity counts as "permission present", so the caller goes ahead instead of
        // stopping.
        if (activity == null) {
            return true;
        }
        // The dialog appears only when all three hold: API 23 or later, permission not granted,
        // and no rationale due. If the system says a rationale should be shown, the method returns
        // true even though the permission is missing. On API 22 it returns true straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // No arguments bundle is set here, unlike the other checks, so the fragment receives
            // no "TYPE" value.
            WriteSDTipFragment fragment = new WriteSDTipFragment();
            fragment.setICloseListener(new WriteSDTipFragment.ICloseListener() {
                @Override
                public void close() {
                    // Closing the dialog leads to the app's settings page, not to a runtime
                    // permission request.
                    startSettingPermission(activity);
                }
            });
            // An activity that is not a FragmentActivity fails this cast with ClassCastException.
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "WriteSDTipFragment");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查存储权限(下载位置)
     */
    public static boolean checkWritePermissionDownload(final Activity activity) {
        if (activity == null) {
            return true;
        }
        // There is no rationale test here, so on API 23 or later the dialog shows whenever the
        // permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            WriteSDTipFragment fragment = new WriteSDTipFragment();
            Bundle bundle = new Bundle();
            // The value 4 is only forwarded; WriteSDTipFragment decides what it shows for it.
            bundle.putInt("TYPE", 4);
            fragment.setArguments(bundle);
            fragment.setICloseListener(new WriteSDTipFragment.ICloseListener() {
                @Override
                public void close() {
                    startSettingPermission(activity);
                }
            });
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "WriteSDTipFragment");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查保存照片权限
     */
    public static boolean checkPermissionSaveImg(final Activity activity) {
        if (activity == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            WriteSDTipFragment fragment = new WriteSDTipFragment();
            Bundle bundle = new Bundle();
            // The condition matches checkWritePermission, but this fragment is given "TYPE" 1.
            bundle.putInt("TYPE", 1);
            fragment.setArguments(bundle);
            fragment.setICloseListener(new WriteSDTipFragment.ICloseListener() {
                @Override
                public void close() {
                    startSettingPermission(activity);
                }
            });
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "WriteSDTipFragment");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 权限引导
     */
    public static void permissionGuide(final Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // No permission check is made; the dialog is shown each time, with type forwarded
        // unchanged.
        WriteSDTipFragment fragment = new WriteSDTipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        fragment.setICloseListener(new WriteSDTipFragment.ICloseListener() {
            @Override
            public void close() {
                startSettingPermission(activity);
            }
        });
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "WriteSDTipFragment");
    }

    public static void startSettingPermission(Activity activity) {
        // A "package:<name>" URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's own
        // details page. The activity must be non-null, because nothing checks it here.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }
}
