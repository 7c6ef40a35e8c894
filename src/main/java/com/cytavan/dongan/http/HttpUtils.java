/*
 * Sends form POST requests through OkGo, turns each JSON reply into a flag and message for a
 * ReqSucCallback, and builds the common and signed request parameters. Each post method parses the
 * body as FzResponse and refreshes global settings when the server asks. On flag 420 it posts an
 * FzHttpException on the event bus. On flag 1001 it stores the server clock offset and resends the
 * same request. The static helpers add Key or guest Token, version, Terminal, a time_stamp
 * corrected by the stored offset, and a sign over the sorted parameters; setTimeDiff writes the
 * offset that setTimeSignDetail reads.
 */
package com.cytavan.dongan.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.PackageUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.MyToast;
import com.cytavan.dongan.view.NoNetToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 配置http请求
 */
public class HttpUtils {

    /**
     * Resend counter for flag 1001, shared by both post methods and by every request made through
     * this instance. Nothing here lowers it, so the instance resends at most twice in its
     * lifetime; after that a 1001 reply goes to onSuc like any other flag.
     */
    private int count = 0;

    /**
     * Posts params to the URL from BaseUrlUtils.baseUrl(api), tagged so OkGo can cancel it by tag.
     * The callback gets onSuc, onJsonFail or onFail; a 420 reply gives it nothing, and a 1001
     * resend hands it on to the next attempt.
     */
    public void postApi88(final Object tag, final String api, final HttpParams params, final ReqSucCallback callback) {
        PostRequest request = OkGo.post(BaseUrlUtils.baseUrl(api)).tag(tag).params(params);
        request.execute(new ReqStringCallback() {
            @Override
            public void onSuccess(String body, final Call call, final Response response) {
                // An empty or null body cannot be parsed, so it is reported as a JSON failure with
                // an empty error text.
                if (TextUtils.isEmpty(body)) {
                    MyToast.showLongToast("服务器数据异常，请重试");
                    if (callback != null)
                        callback.onJsonFail(body, "");
                    return;
                }
                try {
                    FzResponse fzResponse = Convert.fromJson(body, FzResponse.class);
                    int flag = fzResponse.flag;
                    final String message = fzResponse.msg;
                    // This runs before the flag checks, so the settings refresh also happens on
                    // 420 and 1001 replies.
                    refreshGlobalSetting(fzResponse.refresh_global_setting);
                    if (flag == 420) {
                        // The session conflict is left to EventBus subscribers, and the callback
                        // is skipped.
                        EventBus.getDefault().post(new FzHttpException(flag, message));
                        return;
                    }
                    if (flag == 1001) {//时间和服务器不一致
                        // Store server minus local time first, so any later setTimeSignDetail call
                        // uses the corrected clock.
                        setTimeDiff(fzResponse.time_stamp);
                        if (count < 2) {
                            count++;
                            // The recursive call builds a new request with the same tag, params
                            // and callback, and its reply runs this same logic.
                            postApi88(tag, api, params, callback);
                        } else {
                            if (callback != null) {
                                callback.onSuc(flag, message, body, call, response);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuc(flag, message, body, call, response);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing, or one thrown out of onSuc, lands here and is
                    // reported as a parse failure.
                    jsonExceptionToast(api, response, e);
                    if (callback != null) {
                        callback.onJsonFail(body, (e == null ? "" : e.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The callback's onFail runs before the network check, so it is notified whether
                // or not a toast follows.
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onFail(call, response, e);
                }
                if (!Utils.isNetAvailable(MyApplication.getInstance())) {
                    NoNetToast.showToast("网络未连接");
                } else {
                    // This is only reached with a network. Utils.isReport decides from the
                    // exception text whether to file a crash report tagged with the api.
                    if (e != null && Utils.isReport(e.getMessage())) {
                        Utils.crashReportBugly(MyApplication.getInstance(), api, response, e);
                    }
                    if (response != null && response.code() == 404) {
                    }
                }
            }
        });
    }

    /**
     * Same flow as postApi88, but the URL is Config.BASE_URL_NEW with interfaceName appended
     * directly. A 1001 resend goes through postNewApi and uses the same count field.
     */
    public void postNewApi(final Object tag, final String interfaceName, final HttpParams params, final ReqSucCallback callback) {
        PostRequest request = OkGo.post(Config.BASE_URL_NEW + interfaceName).tag(tag).params(params);
        request.execute(new ReqStringCallback() {
            @Override
            public void onSuccess(String body, final Call call, final Response response) {
                if (TextUtils.isEmpty(body)) {
                    MyToast.showLongToast("服务器数据异常，请重试");
                    if (callback != null)
                        callback.onJsonFail(body, "");
                    return;
                }
                try {
                    FzResponse fzResponse = Convert.fromJson(body, FzResponse.class);
                    int flag = fzResponse.flag;
                    final String message = fzResponse.msg;
                    refreshGlobalSetting(fzResponse.refresh_global_setting);
                    if (flag == 420) {
                        EventBus.getDefault().post(new FzHttpException(flag, message));
                        return;
                    }
                    if (flag == 1001) {//时间和服务器不一致
                        setTimeDiff(fzResponse.time_stamp);
                        if (count < 2) {
                            count++;
                            postNewApi(tag, interfaceName, params, callback);
                        } else {
                            if (callback != null) {
                                callback.onSuc(flag, message, body, call, response);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuc(flag, message, body, call, response);
                        }
                    }
                } catch (Exception e) {
                    jsonExceptionToast(interfaceName, response, e);
                    if (callback != null) {
                        callback.onJsonFail(body, (e == null ? "" : e.getMessage()));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.onFail(call, response, e);
                }
                if (!Utils.isNetAvailable(MyApplication.getInstance())) {
                    NoNetToast.showToast("网络未连接");
                } else {
                    if (e != null && Utils.isReport(e.getMessage())) {
                        Utils.crashReportBugly(MyApplication.getInstance(), interfaceName, response, e);
                    }
                    if (response != null && response.code() == 404) {
                    }
                }
            }
        });
    }


    /**
     * Asks Utils.globalSetting to reload only when the server sends a non-empty value other than
     * "0" that differs from the one stored in AppDataUtils. For example, with "3" stored, a reply
     * of "4" reloads, while a reply of "3" or "0" does not.
     */
    private void refreshGlobalSetting(String refresh_global_setting) {
        if (!TextUtils.isEmpty(refresh_global_setting) &&
          !TextUtils.equals(refresh_global_setting, "0") &&
          !TextUtils.equals(AppDataUtils.getInstance().getRefresh_global_setting(), refresh_global_setting)) {
            Utils.globalSetting();
        }
    }

    /**
     * 数据解析异常
     */
    public static void jsonExceptionToast(String api, Response response, Exception e) {
        // Shows a toast and files a crash report tagged with the api; it does not notify any
        // callback.
        MyToast.showLongToast("数据解析失败");
        Utils.crashReportBugly(MyApplication.getInstance(), api, response, e);
    }


    /**
     * Adds the three common parameters without time_stamp or sign; setTimeSign adds those as well.
     */
    public static void setPublicParams(BaseRequest request) {
        request.params("Key", AppDataUtils.getInstance().getCurrentKey());
        request.params("version", PackageUtils.getVersionName());
        request.params("Terminal", "android");

    }

    /**
     * The common parameters must be added before setTimeSignDetail runs, so that Key, version and
     * Terminal become part of the signed string.
     */
    public static void setTimeSign(BaseRequest request) {
        request.params("Key", AppDataUtils.getInstance().getCurrentKey());
        request.params("version", PackageUtils.getVersionName());
        request.params("Terminal", "android");
        setTimeSignDetail(request);
    }

    public static void setTimeSignGuest(BaseRequest request) {
        // Guest variant: the Token stored under GUEST_TOKEN takes the place of Key and is signed
        // the same way.
        request.params("Token", SharedPreferencesUtil.getStringPreference(MyApplication.getInstance(), "GUEST_TOKEN"));
        request.params("version", PackageUtils.getVersionName());
        request.params("Terminal", "android");
        setTimeSignDetail(request);

    }

    /**
     * Adds time_stamp and then sign, covering every parameter present at this point; a parameter
     * added afterwards is not part of the signature.
     */
    public static void setTimeSignDetail(BaseRequest request) {
        // Seconds from local time plus the stored offset. With now at 10,000,000 ms and an offset
        // of 3,000 ms, the value is 10,003.
        request.params("time_stamp", (SharedPreferencesUtil.getLongPreference(MyApplication.getInstance(), "TIME_STAMP_DIFF") + System.currentTimeMillis()) / 1000);
        // TreeMaps keep keys sorted, so the signed string does not depend on insertion order; a
        // repeated key keeps only its last value.
        TreeMap<String, String> getMap = new TreeMap<>();
        TreeMap<String, String> postMap = new TreeMap<>();
        String method = request.getMethod();
        String baseUrl = request.getBaseUrl();
        // Query pairs already in the base URL are signed as GET parameters. A pair without '=' is
        // skipped, and the split limit of 2 keeps further '=' in the value, so "a=b=c" gives key a
        // and value b=c.
        if (baseUrl.contains("?")) {
            String[] baseUrlParts = baseUrl.split("\\?", 2);
            if (baseUrlParts.length >= 2) {
                String query = baseUrlParts[1];
                if (query.contains("&")) {
                    String[] keyValuePairs = query.split("&");
                    for (int i = 0; i < keyValuePairs.length; i++) {
                        String keyValuePair = keyValuePairs[i];
                        if (keyValuePair.contains("=")) {
                            String[] keyAndValue = keyValuePair.split("=", 2);
                            if (keyAndValue.length == 2) {
                                getMap.put(keyAndValue[0], keyAndValue[1]);
                            }
                        }
                    }
                } else {
                    if (query.contains("=")) {
                        String[] keyValuePairs = query.split("=", 2);
                        if (keyValuePairs.length == 2) {
                            getMap.put(keyValuePairs[0], keyValuePairs[1]);
                        }
                    }
                }
            }
        }
        HttpParams params = request.getParams();
        if (params != null) {
            LinkedHashMap<String, List<String>> urlParams = params.urlParamsMap;
            if (urlParams != null) {
                for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
                    List<String> value = entry.getValue();
                    for (String s : value) {
                        // For a POST, every form parameter, including time_stamp, goes to postMap;
                        // otherwise they join the URL pairs in getMap.
                        if (TextUtils.equals(method, "POST")) {
                            postMap.put(entry.getKey(), s);
                        } else {
                            getMap.put(entry.getKey(), s);
                        }
                    }
                }
            }
        }
        // The string starts with characters 1 to 3 of the version name, so "1.2.3" gives ".2."; a
        // name shorter than 4 characters is used whole.
        String signSource = PackageUtils.getVersionName();
        if (signSource.length() >= 4) {
            signSource = signSource.substring(1, 4);
        }
        // Each map becomes k=v pairs joined by '&' in key order, such as a=1&b=2. The POST part is
        // appended straight after the GET part with no separator.
        if (getMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : getMap.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue());
                sb.append("&");
            }
            signSource += Utils.removeStartAndEnd('&', sb.toString());
        }
        if (postMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : postMap.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue());
                sb.append("&");
            }
            signSource += Utils.removeStartAndEnd('&', sb.toString());
        }
        // The sign is the hash of this string, followed by the first six characters of a second
        // hash taken over the first hash plus Config.encryptString.
        signSource += Config.encryptString;
        String md5EncryptStr32 = Utils.stringToMD5(signSource);
        String md5Suffix = Utils.stringToMD5(md5EncryptStr32 + Config.encryptString);
        request.params("sign", md5EncryptStr32 + (md5Suffix.length() > 6 ? md5Suffix.substring(0, 6) : md5Suffix));
    }

    /**
     * Converts the server's time_stamp from seconds to milliseconds and stores server minus local
     * time. For example, "1000" gives 1,000,000 ms; with a local clock of 998,000 ms the stored
     * offset is 2,000. A non-positive result leaves the old offset in place.
     */
    public static void setTimeDiff(String time_stamp) {
        long serverMillis = Utils.string2Long(time_stamp) * 1000;
        if (serverMillis > 0) {
            long timeDiff = serverMillis - System.currentTimeMillis();
            SharedPreferencesUtil.putLongPreference(MyApplication.getInstance(), "TIME_STAMP_DIFF", timeDiff);
        }
    }

}
