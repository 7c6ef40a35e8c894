/*
 * Downloads an APK from the url in the start intent and saves it under a timestamp-based name. For
 * forced downloads, it also logs an analytics event carrying the stored shop name, but only when
 * Utils.isDateSurplus allows it under Config.downloadMaxCount. Every start replaces downloadUtils
 * with a new instance.
 */
package com.cytavan.dongan.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.DownloadApkUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class DownloadApkService extends Service {
    private DownloadApkUtils downloadUtils;
    private String url;
    private boolean forced;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            forced = intent.getBooleanExtra("forced",false);
            downloadUtils = new DownloadApkUtils(DownloadApkService.this);
            // The name is the current millisecond time plus .apk, e.g. a start at time t ms writes
            // t.apk, so repeated starts get different names.
            downloadUtils.downloadAPK(url, System.currentTimeMillis() + ".apk", forced);
            // The download has already been started here, so an exception in the analytics step is
            // swallowed and cannot stop it.
            try {
                if (forced && Utils.isDateSurplus(DownloadApkService.this,"start_download_permission_granted_forced", Config.downloadMaxCount)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("shop_name", SharedPreferencesUtil.getStringPreference(DownloadApkService.this, "SHOP_NAME"));
                    MobclickAgent.onEvent(DownloadApkService.this, "start_download_permission_granted_forced", map);
                }
            } catch (Exception e) {

            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 跳转到权限设置页面
     */
    protected void startPermissionSetting() {
        // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI, which points it at this
        // app's details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        if (downloadUtils != null) {
            // Only the last DownloadApkUtils is released, because each start overwrote the field.
            downloadUtils.destroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
