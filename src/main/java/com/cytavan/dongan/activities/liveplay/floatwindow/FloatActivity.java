/*
 * Requests the draw-over-other-apps permission. request() calls the listener at once when the
 * permission already holds, which is always the case below Android M. Otherwise it stores the
 * listener in a static field and starts this activity, which opens the system overlay settings for
 * this package. On return it checks the permission again and reports success or failure. The
 * listener is cleared before it is called, so each stored listener is notified once.
 */
package com.cytavan.dongan.activities.liveplay.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 申请悬浮窗权限：已有权限时直接回调 onSuccess；否则打开系统的悬浮窗设置页，返回后按授权结果回调。
 */
public class FloatActivity extends Activity {

    private static final int REQUEST_OVERLAY = 101;
    /**
     * Static so that it carries over from request() to the new activity instance, and a second
     * request before the first finishes replaces it.
     */
    private static PermissionListener mPermissionListener;

    public static void request(Context context, PermissionListener permissionListener) {
        if (hasPermission(context)) {
            if (permissionListener != null) {
                permissionListener.onSuccess();
            }
            return;
        }
        mPermissionListener = permissionListener;
        Intent intent = new Intent(context, FloatActivity.class);
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_OVERLAY);
        } catch (Exception e) {
            // If the settings intent cannot be started, the request fails right away and this page
            // closes.
            onResult(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // The result code is ignored and the permission is checked again instead.
            onResult(hasPermission(this));
        }
    }

    private void onResult(boolean granted) {
        PermissionListener listener = mPermissionListener;
        mPermissionListener = null;
        if (listener != null) {
            if (granted) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        // Closes this invisible helper in every outcome, even when no listener was stored.
        finish();
    }
}
