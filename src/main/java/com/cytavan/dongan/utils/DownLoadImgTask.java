/*
 * Saves each picture URL as its own file on a background thread and tells the media scanner about
 * each file it writes. setPng and setMaterial_id must be called before execute, because
 * doInBackground reads them to build the file names. The static download method is also used by
 * DownloadUtils for videos.
 */
package com.cytavan.dongan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载图片到相册目录 (Pictures/Config.IMAGE_NAME). The callback gets the folder when at least
 * one picture was saved, otherwise onError.
 */
public class DownLoadImgTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CallBack callBack;
    private boolean isPng;
    private String material_id;

    public DownLoadImgTask(Context context, CallBack callBack) {
        // Only the application context is kept, so a long download holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        this.callBack = callBack;
    }

    public void setPng(boolean png) {
        isPng = png;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    @Override
    protected String doInBackground(String... urls) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, Config.IMAGE_NAME);
        // If the folder can neither be found nor created, the task ends with null and the callback
        // gets onError.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        int saved = 0;
        String prefix = TextUtils.isEmpty(material_id) ? "" : material_id + "_";
        for (int i = 0; i < urls.length; i++) {
            if (TextUtils.isEmpty(urls[i])) {
                continue;
            }
            // Each name joins the optional material_id prefix, the current time and the URL index,
            // e.g. "12_<millis>_1.jpg". The index keeps two names apart when both files are
            // created in the same millisecond.
            File file = new File(dir, prefix + System.currentTimeMillis() + "_" + i + (isPng ? ".png" : ".jpg"));
            if (download(urls[i], file)) {
                saved++;
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
        return saved > 0 ? dir.getAbsolutePath() : null;
    }

    /**
     * Streams the body to the file in 8 KB chunks. It returns true only for an HTTP success status
     * with the body read to the end. Any exception deletes the partial file, and the streams and
     * the response are closed in finally.
     */
    static boolean download(String url, File file) {
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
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

    @Override
    protected void onPostExecute(String path) {
        if (callBack == null) {
            return;
        }
        if (path != null) {
            callBack.onSuccess(path);
        } else {
            callBack.onError();
        }
    }

    public interface CallBack {
        void onSuccess(String path);

        void onError();
    }
}
