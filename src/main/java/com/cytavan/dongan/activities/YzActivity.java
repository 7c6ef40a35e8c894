/*
 * Base activity that gives its subclasses shared UI helpers: a lazily built loading dialog, a
 * reusable wait fragment, a shortcut to the system app-details screen and a runtime permission
 * flow. requestPermission stores the caller's PermissionListener and asks the system only for
 * permissions not yet granted. onRequestPermissionsResult later reports granted or denied to that
 * same stored listener. Because only one listener field exists, a second request started before
 * the first result arrives replaces the listener that the first result reaches. Two boolean
 * preferences decide whether a storage-permission explanation dialog appears before the system
 * prompt.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.feeljoy.base.BaseActivity;
import com.feeljoy.widgets.LoadingDialog;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.callback.PermissionListener;
import com.cytavan.dongan.dialog.LocationDescDialogFragment;
import com.cytavan.dongan.dialog.QiniuUploadWaitFragment;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class YzActivity extends BaseActivity {
    /**
     * Created on first use by getProgressDialg and reused afterwards, so every showLoading
     * overload shows and dismisses the same dialog instance.
     */
    private LoadingDialog mProgressDialog;

    /**
     * 显示或者隐藏进度框
     *
     * @param isShow
     */
    public void showLoading(boolean isShow, String msg) {
        // Once the activity is finishing, nothing is shown or dismissed, so a late call from an
        // async callback does nothing.
        if (isFinishing())
            return;
        if (isShow) {
            getProgressDialg().setMessage(msg).show();
        } else {
            getProgressDialg().dismiss();
        }
    }

    /**
     * 显示或者隐藏进度框
     *
     * @param isShow
     */
    public void showLoading(boolean isShow, @StringRes int msg) {
        showLoading(isShow, this.getResources().getString(msg));
    }

    /**
     * 显示或者隐藏进度框
     *
     * @param isShow
     */
    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    /**
     * 得到一个进度dialog
     *
     * @return
     */
    public LoadingDialog getProgressDialg() {
        // Lazy creation: the style set below is applied only once, when the dialog is first built.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL);   // 设置显示风格为水平进度显示
            mProgressDialog.setBackgroundColor(Color.parseColor("#aa000000")); // 设置加载提示框颜色
            mProgressDialog.setMessageColor(Color.WHITE);              // 设置加载提示文字颜色
        }
        return mProgressDialog;
    }

    private QiniuUploadWaitFragment waitFragment;

    /**
     * Uses 1 as the IS_LOADING value handed to the wait fragment.
     */
    public void showLoadingNoDis(boolean isShow) {
        showLoadingNoDis(isShow, 1);
    }

    public void showLoadingNoDis(boolean isShow, int is_loading) {
        // Same finishing guard as showLoading: no fragment transaction is made on a finishing
        // activity.
        if (isFinishing())
            return;
        if (isShow) {
            // The same fragment instance is reused. Its arguments are replaced before every show,
            // so IS_LOADING carries the latest value. A show while it is already added is skipped.
            if (waitFragment == null) {
                waitFragment = new QiniuUploadWaitFragment();
            }
            if (waitFragment.isAdded()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("IS_LOADING", is_loading);
            waitFragment.setArguments(bundle);
            // showNow commits immediately, so isAdded is already true if this method is called
            // again right away, which lets the check above skip a second show.
            waitFragment.showNow(getSupportFragmentManager(), "QiniuUploadWaitFragment");
        } else {
            // A hide request before any show finds no fragment and does nothing.
            if (waitFragment != null) {
                waitFragment.dismiss();
            }
        }
    }

    /**
     * 权限申请说明dialog
     */
    private LocationDescDialogFragment locationDescDialogFragment;

    /**
     * 启动到应用信息界面
     */
    protected void startPermissionSetting() {
        // Opens the system application-details screen for this package, where the user can change
        // permissions that were refused earlier.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    /**
     * Switches which splash activity is enabled. Unless Splash2Activity is explicitly enabled (a
     * default state also counts as not enabled), SplashActivity is disabled and Splash2Activity is
     * enabled. DONT_KILL_APP keeps the process running during the switch.
     */
    private void changeIcon() {
        ComponentName component2 = new ComponentName(YzActivity.this,
                "com.cytavan.dongan.activities.Splash2Activity");
        ComponentName component1 = new ComponentName(YzActivity.this,
                "com.cytavan.dongan.activities.SplashActivity");

        PackageManager packageManager = getPackageManager();
        int state = packageManager.getComponentEnabledSetting(component2);
        if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != state) {
            packageManager.setComponentEnabledSetting(component1, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(component2, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }


    private PermissionListener permissionListener;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int BASIC_PERMISSION = 106;

    /**
     * The listener is stored first so onRequestPermissionsResult can reach it. The activity
     * argument is used only to check current grants; the request itself is made on this activity.
     */
    public void requestPermission(Activity activity, List<String> mPermissionList, PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        // Below Android 6.0 permissions are granted at install time, so the listener is told
        // granted straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            // 权限是否不被禁止
            for (String s : mPermissionList) {
                if (ActivityCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(s);
                }
            }

            if (permissions.size() != 0) {
                // The explanation depends on the full requested list containing storage write,
                // even if that permission is already granted. It is skipped once a storage refusal
                // has been recorded or the other preference flag is set.
                if (mPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD")
                            && !SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "USER_PERMISSION_DENIED_RECORD")) {
                        //缺少权限，进行权限申请错误提示
                        locationDescDialogFragment = new LocationDescDialogFragment();
                        locationDescDialogFragment.show(getSupportFragmentManager(), "LocationDescDialogFragment");
                    }
                }
                // Only the missing permissions are requested. The return means the answer arrives
                // later through onRequestPermissionsResult, not from this call.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), BASIC_PERMISSION);

                return;
            }
        }
        // Reached when nothing is missing or on pre-6.0 devices; the callback then runs
        // synchronously inside this call.
        if (permissionListener != null) {
            permissionListener.permission_granted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> permissionList = new ArrayList<>();

        switch (requestCode) {
            case BASIC_PERMISSION:
                // The explanation dialog, if shown, closes whatever the outcome;
                // dismissAllowingStateLoss avoids failing when state was already saved.
                if (locationDescDialogFragment != null) {
                    locationDescDialogFragment.dismissAllowingStateLoss();
                }
                // permissions and grantResults are parallel arrays. If grantResults is empty,
                // nothing is collected and the listener is told denied.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }

                // Granted only when results exist and none was refused; for example, two results
                // with one refusal go to the denied branch.
                if (grantResults.length > 0 && permissionList.size() == 0) {
                    if (permissionListener != null) {
                        permissionListener.permission_granted();
                    }
                } else {
                    if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Recording the storage refusal stops requestPermission from showing the
                        // explanation dialog on later requests.
                        SharedPreferencesUtil.putBooleanPreference(MyApplication.getInstance(), "SD_PERMISSION_RECORD", true);
                    }
                    if (permissionListener != null) {
                        permissionListener.permission_denied();
                    }
                }
                break;
            default:
        }
    }
}
