/*
 * Downloads the file at the intent's url under a millisecond-timestamp name. The extension is
 * taken from the url and falls back to .mp4 when none is found. Every start replaces
 * downloadUtils, and onDestroy releases only the latest instance.
 */
package com.cytavan.dongan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cytavan.dongan.utils.DownloadUtils;
import com.cytavan.dongan.utils.FileUtils;

public class DownloadService extends Service {

    private DownloadUtils downloadUtils;
    private String url;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            url = intent.getStringExtra("url");
            downloadUtils = new DownloadUtils(DownloadService.this);
            String sufName = FileUtils.getExtensionVideoName(url);
            if (TextUtils.isEmpty(sufName)) {
                // No extension was found, so a start at time t ms saves the file as t.mp4.
                downloadUtils.downloadAPK(url, System.currentTimeMillis() + ".mp4");
            } else {
                // Strips a query string from the extension, e.g. "mp4?x=1" becomes "mp4" and the
                // file is saved as t.mp4.
                if (sufName.contains("?")) {
                    sufName = sufName.substring(0, sufName.indexOf("?"));
                }
                downloadUtils.downloadAPK(url, System.currentTimeMillis() + "." + sufName);
            }

        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        if (downloadUtils != null) {
            downloadUtils.destroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
