/*
 * Reads a barcode with the camera and returns its text to the caller in the "CODE" extra with
 * RESULT_OK, then finishes. Camera permission is checked at creation. The camera runs between
 * onResume and onPause, and only while mPermission is true. If the permission is denied and the
 * system will not ask again, a tip dialog offers to open the permission settings.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;

import com.feeljoy.annotation.view.ViewInject;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.R;
import com.cytavan.dongan.dialog.WriteSDTipFragment;
import com.cytavan.dongan.utils.PermissionUtils;
import com.cytavan.dongan.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivity extends YzActivity implements ZXingScannerView.ResultHandler {

    @ViewInject(id = R.id.scan_zbar)
    private ZXingScannerView mScannerView;
    private boolean mPermission = false;

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan);
        // When false, a permission request is pending and the camera starts only
        // once onRequestPermissionsResult reports it granted.
        mPermission = checkPublishPermission();
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        super.initView();

    }

    /**
     * Returns true below API 23, where permissions are granted at install, or when CAMERA is
     * already granted. Otherwise it requests CAMERA and returns false.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requestFacilityPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestFacilityPermissions.add(Manifest.permission.CAMERA);
            }
            if (requestFacilityPermissions.size() != 0) {
                // This request code must match the case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, requestFacilityPermissions.toArray(new String[]{}), 0x67);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x67:
                // An empty result array leaves mPermission false, so the camera stays off.
                if (grantResults.length == 0) {
                    return;
                }
                // Any denied result ends handling. The rationale check uses permissions[0], which
                // is CAMERA because it is the only permission requested.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        // A false rationale after a denial means the system will no longer prompt,
                        // so the dialog's close sends the user to settings instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            WriteSDTipFragment writeSDTipFragment = new WriteSDTipFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("TYPE", 2);
                            writeSDTipFragment.setArguments(bundle);
                            writeSDTipFragment.setICloseListener(new WriteSDTipFragment.ICloseListener() {
                                @Override
                                public void close() {
                                    PermissionUtils.startSettingPermission(ScanActivity.this);
                                }
                            });
                            writeSDTipFragment.show(getSupportFragmentManager(),"WriteSDTipFragment");
                        }
                        return;
                    }
                }
                mPermission = true;
                // A grant that arrives while resumed comes after onResume already ran with
                // mPermission false, so the camera starts here. Otherwise the next onResume starts
                // it.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mScannerView.setResultHandler(this);
                    mScannerView.startCamera();
                }
                break;

            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPermission) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped on every pause, even if it never started.
        mScannerView.stopCamera();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void handleResult(Result rawResult) {
        // The first decoded result is returned and the activity finishes, so scanning ends after
        // one code.
        Intent intent = new Intent();
        intent.putExtra("CODE", rawResult.getText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
