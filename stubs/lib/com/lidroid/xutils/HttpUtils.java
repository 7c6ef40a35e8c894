// Stands in for xUtils' HttpUtils (library not served): sends a form (multipart with files) over
// OkHttp with the stored cookies and reports the body text on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.CookieStore;

import org.apache.http.cookie.Cookie;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static HttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final CookieStore cookieStore = new CookieStore();

    public static synchronized HttpUtils getInstance() {
        if (instance == null) instance = new HttpUtils();
        return instance;
    }

    public CookieStore getCookie() {
        return cookieStore;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        try {
            if (method == HttpRequest.HttpMethod.GET) {
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.getBodyParams()) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                builder.url(urlBuilder.build()).get();
            } else {
                builder.url(url).post(body(params));
            }
        } catch (IllegalArgumentException e) {
            deliver(callBack, null, new HttpException(0, e.getMessage()));
            return;
        }
        StringBuilder cookies = new StringBuilder();
        for (Cookie cookie : cookieStore.getCookies()) {
            if (cookies.length() > 0) cookies.append("; ");
            cookies.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        if (cookies.length() > 0) builder.header("Cookie", cookies.toString());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, null, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                response.close();
                if (response.isSuccessful()) {
                    deliver(callBack, new ResponseInfo<>(response.code(), text), null);
                } else {
                    deliver(callBack, null, new HttpException(response.code(), text));
                }
            }
        });
    }

    private static RequestBody body(RequestParams params) {
        if (params == null || params.getFileParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getBodyParams()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.getBodyParams()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : params.getFileParams()) {
            File file = entry.getValue();
            multipart.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }

    private static void deliver(final RequestCallBack<String> callBack, final ResponseInfo<String> info, final HttpException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSuccess(info);
                } else {
                    callBack.onFailure(error, error.getMessage());
                }
            }
        });
    }
}
