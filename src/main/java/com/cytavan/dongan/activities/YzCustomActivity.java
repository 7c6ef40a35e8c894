/*
 * Gives activities built on BaseCustomActivity a lazily created loading dialog, with String,
 * string-resource and no-message variants of showLoading, plus a shortcut to this app's details
 * page in system settings. getProgressDialg builds the dialog once, and every show and hide reuses
 * it.
 */
package com.cytavan.dongan.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.feeljoy.widgets.LoadingDialog;

public abstract class YzCustomActivity extends BaseCustomActivity {
    private LoadingDialog mProgressDialog;

    /**
     * 显示或者隐藏进度框
     *
     * @param isShow
     */
    public void showLoading(boolean isShow, String msg) {
        // Skips showing or dismissing once the activity is finishing, since it can no longer host
        // a dialog window.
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
        // Resolves the resource text and reuses the String overload and its finishing check.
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
        // Styling is applied only when the dialog is first created.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL);   // 设置显示风格为水平进度显示
            mProgressDialog.setBackgroundColor(Color.parseColor("#aa000000")); // 设置加载提示框颜色
            mProgressDialog.setMessageColor(Color.WHITE);              // 设置加载提示文字颜色
        }
        return mProgressDialog;
    }

    /**
     * 启动到应用信息界面
     */
    protected void startPermissionSetting() {
        // The package: URI opens this app's own details page rather than the general settings
        // list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }
}
