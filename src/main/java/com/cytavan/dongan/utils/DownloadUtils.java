/*
 * Downloads one video into DCIM/dongan on a plain thread using DownLoadImgTask.download. On the
 * main thread it then tells the media scanner about the file and shows its path in a toast, or
 * shows a failure toast. destroy() sets the volatile flag and clears pending posts, so no toast
 * appears after the owning service is gone; the copy itself is not interrupted.
 */
package com.cytavan.dongan.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.cytavan.dongan.view.MyToast;

import java.io.File;

/**
 * 后台下载视频 to DCIM/Config.IMAGE_NAME, then shown in the gallery.
 */
public class DownloadUtils {

    private Service service;
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    public DownloadUtils(Service service) {
        this.service = service;
    }

    public void downloadAPK(final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM, Config.IMAGE_NAME);
                final File file = new File(dir, fileName);
                // The download runs only if the folder exists or can be made; otherwise ok is
                // false and the failure toast shows.
                final boolean ok = (dir.exists() || dir.mkdirs()) && DownLoadImgTask.download(url, file);
                if (destroyed) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            MyToast.showLongToast("视频已保存至：" + file.getAbsolutePath());
                        } else {
                            MyToast.showLongToast("视频下载失败,请检查您的网络并重试");
                        }
                    }
                });
            }
        }).start();
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
