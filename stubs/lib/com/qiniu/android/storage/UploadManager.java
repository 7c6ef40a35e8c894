// Stands in for Qiniu's storage.UploadManager (SDK can only reach its own cloud): posts the file as
// multipart ("token", "key", "file" and the options' params) to the upload address, the System
// property "qiniu.upload.url" (default the backend stand-in's /upload on port "backend.port"), and reports the key, the status
// and the JSON reply ({"key":..., "hash":...}) on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public UploadManager() {
    }

    public void put(File file, final String key, final String token, final UpCompletionHandler completionHandler,
                    UploadOptions options) {
        final UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        final String url = System.getProperty("qiniu.upload.url",
                "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/upload");
        final long start = System.currentTimeMillis();
        if (file == null || !file.isFile()) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidFile, null, "file not found", null, 0, token, null), null);
            return;
        }
        if (token == null || token.isEmpty()) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidToken, null, "no token", null, 0, token, null), null);
            return;
        }
        // The signal is asked only once, before sending, unlike Qiniu, which keeps checking it
        // while the file is uploaded.
        if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.Cancelled, null, "cancelled by user", null, 0, token, null), null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) body.addFormDataPart("key", key);
        // Every entry is sent as it is; Qiniu's UploadOptions keeps only non-empty params whose
        // keys start with x:.
        for (Map.Entry<String, String> entry : opts.params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(opts.mimeType), file));
        final Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.NetworkError, null, e.getMessage(), url, 0, token, null), null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completionHandler, key, new ResponseInfo(ResponseInfo.NetworkError, null, e.getMessage(),
                        request.url().host(), seconds(start), token, null), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String error = null;
                JSONObject json = null;
                try {
                    String text = response.body().string();
                    json = new JSONObject(text);
                    if (code != 200) error = json.optString("error", "status " + code);
                } catch (Exception e) {
                    error = code == 200 ? "bad response: " + e.getMessage() : "status " + code;
                } finally {
                    response.close();
                }
                final ResponseInfo info = new ResponseInfo(code, response.header("X-Reqid"), error,
                        request.url().host(), seconds(start), token, json);
                // Progress is reported just once, as 1.0 after a successful reply, and checkCrc is
                // ignored; Qiniu reports progress as the file is sent and adds a CRC32 field when
                // checkCrc is set.
                if (info.isOK() && opts.progressHandler != null) {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            opts.progressHandler.progress(key, 1.0);
                        }
                    });
                }
                complete(completionHandler, key, info, json);
            }
        });
    }

    private static double seconds(long start) {
        return (System.currentTimeMillis() - start) / 1000.0;
    }

    private static void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                                 final JSONObject response) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }
}
