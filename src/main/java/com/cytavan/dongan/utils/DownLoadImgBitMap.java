/*
 * Fetches the first URL on a background thread, decodes it and shrinks it to fit a 150 px square,
 * then gives the bitmap to the callback on the main thread. The failed flag, set in
 * doInBackground, makes onPostExecute choose onError over onSuccess.
 */
package com.cytavan.dongan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lzy.okgo.OkGo;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载分享缩略图: the first picture, scaled to at most 150 px a side (WeChat thumbnails must stay
 * small).
 */
public class DownLoadImgBitMap extends AsyncTask<String, Integer, Bitmap> {

    private static final int THUMB_SIZE = 150;
    private CallBack callBack;
    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask makes the background
     * writes visible there.
     */
    private boolean failed;

    public DownLoadImgBitMap(Context context, CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        if (urls == null || urls.length == 0) {
            failed = true;
            return null;
        }
        Response response = null;
        try {
            response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                failed = true;
                return null;
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w <= THUMB_SIZE && h <= THUMB_SIZE) {
                return bitmap;
            }
            // The longer side sets the scale, which keeps the aspect ratio: 600x400 gives 0.25 and
            // so 150x100. Math.max stops a very thin side from rounding to 0, so 3000x10 gives
            // 150x1.
            float scale = THUMB_SIZE * 1f / Math.max(w, h);
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
        } catch (Exception e) {
            failed = true;
            return null;
        } finally {
            // Closing the response frees the connection whether or not the body was read.
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (callBack == null) {
            return;
        }
        if (failed) {
            callBack.onError();
        } else {
            callBack.onSuccess(bitmap);
        }
    }

    public interface CallBack {
        void onSuccess(Bitmap bitmap);

        void onError();
    }
}
