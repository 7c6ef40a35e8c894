/*
 * Downloads an installer package on a plain thread owned by a Service and posts DownloadProgress
 * events as bytes arrive. It then switches to the main thread to start the package installer or
 * show a failure toast. destroy() shares the volatile destroyed flag with the worker: the copy
 * loop stops at the next chunk, and no result is posted afterwards.
 */
package com.cytavan.dongan.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.cytavan.dongan.event.DownloadProgress;
import com.cytavan.dongan.view.MyToast;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包: progress (0-100) goes out as DownloadProgress events, and the installer opens when
 * the file is complete.
 */
public class DownloadApkUtils {

    private Service service;
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    public DownloadApkUtils(Service service) {
        this.service = service;
    }

    public void downloadAPK(final String url, final String fileName, final boolean forced) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // app's internal files folder is used instead.
                File dir = service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    dir = service.getFilesDir();
                }
                final File file = new File(dir, fileName);
                final boolean ok = download(url, file);
                if (destroyed) {
                    return;
                }
                // The toast and startActivity run on the main looper through the handler, whose
                // pending posts destroy() also clears.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            install(file);
                        } else {
                            MyToast.showLongToast("下载失败,请检查您的网络并重试");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(String url, File file) {
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length, and then no progress events are
            // posted.
            long total = response.body().contentLength();
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int last = -1;
            int len;
            while ((len = in.read(buf)) != -1) {
                if (destroyed) {
                    return false;
                }
                out.write(buf, 0, len);
                done += len;
                if (total > 0) {
                    // Computed in long before the cast, so 1,000,000 of 2,000,000 bytes gives 50.
                    // An event goes out only when the whole percent changes, so there are at most
                    // 101 per download.
                    int percent = (int) (done * 100 / total);
                    if (percent != last) {
                        last = percent;
                        EventBus.getDefault().post(new DownloadProgress(percent));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(service, service.getPackageName() + ".yizhen.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        service.startActivity(intent);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
