package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class WebClient {

    private static WebClient webClient = null;
    private static HttpUtils httpUtils = HttpUtils.getInstance();
    private static String SERVICE_URL = "";

    public static WebClient getInstance() {
        if (webClient == null)
            webClient = new WebClient();
        return webClient;
    }

    public void setIPAddress(String address) {
        SERVICE_URL = address;
    }

    public List<Cookie> getCookies() {
        return httpUtils.getCookie().getCookies();
    }

    public void setCookie(Cookie cookie) {
        httpUtils.getCookie().getCookies().add(cookie);
    }

    public void cleanCookies() {
        httpUtils.getCookie().getCookies().clear();
    }

    public void httpClientSend(final BusinessResponse response,
                               RequestParams params, final String url) {
        // A failed request still calls response, with null in place of the JSON object.
        httpUtils.send(HttpRequest.HttpMethod.POST, SERVICE_URL + url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        try {
                            response.OnMessageResponse(url, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // If the body is not valid JSON, the exception is only printed and
                            // response is never called for this request.
                            JSONObject jo = new JSONObject(responseInfo.result);
                            response.OnMessageResponse(url, jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public void httpClientSend(Object bean, final String url, final BusinessResponse response) {
        httpClientSend(response, convertBean(bean), url);
    }

    protected void httpClientSendFile(BusinessResponse response, RequestParams params, String url, File... files) {
        for (File file : files) {
            // Every file goes under the same part name "file". An empty files array sends params
            // unchanged.
            params.addBodyParameter("file", file);
        }
        httpClientSend(response, params, url);
    }

    public RequestParams convertBean(Object bean) {
        if (bean == null) return null;
        try {
            Class<? extends Object> beanClass = bean.getClass();
            RequestParams params = new RequestParams();
            // Only fields declared on the bean's own class are read. Each needs a public getter
            // named get plus the capitalised field name, e.g. userName needs getUserName(). If any
            // getter is missing, the whole bean converts to null.
            Field[] fields = beanClass.getDeclaredFields();
            for (Field f : fields) {
                Method get = beanClass.getMethod("get"
                        + convertFristToUpperCase(f.getName()));
                Object value = get.invoke(bean);
                // Null values are left out of the request rather than sent as empty.
                if (value != null)
                    params.addBodyParameter(f.getName(), value.toString());
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final String convertFristToUpperCase(String string) {
        // An empty name throws here, since substring(0, 1) needs at least one character.
        String start = string.substring(0, 1);
        String end = string.substring(1, string.length());
        // A fixed locale keeps the result independent of the device's default locale.
        return start.toUpperCase(Locale.CHINESE) + end;
    }
}
