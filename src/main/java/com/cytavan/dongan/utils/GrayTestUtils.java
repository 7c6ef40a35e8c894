/*
 * Keeps per-key gray-test settings as JSON in a preferences store and refreshes them from the
 * server. grayTest reads the cached entry for a key. It posts a request only when more time has
 * passed since that entry's last fetch than its refresh interval allows. It then saves the first
 * returned entry whose key matches, stamped with the time the check started. getGrayTest never
 * returns null: an empty stored value, or JSON that parses to null, yields a new GrayTest. Every
 * stored name comes from getGrayKeyName, so reads and writes for the same key agree.
 */
package com.cytavan.dongan.utils;

import android.text.TextUtils;

import com.feeljoy.utils.FzConfig;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.bean.GrayTest;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/*
 *
 *     灰度测试工具
 */
public class GrayTestUtils {

  public static final String TEST_20201220_UPDATE1 = "test_20201220_update1";

  public static void setGrayParamsJson(String key, String value) {
    // Overwrites any earlier value for the key; grayTest calls this with the fetched entry
    // serialized back to JSON.
    SharedPreferencesGrayUtil.putStringPreference(MyApplication.getInstance(), getGrayKeyName(key), value);
  }

  public static GrayTest getGrayTest(String key) {
    String json = SharedPreferencesGrayUtil.getStringPreference(MyApplication.getInstance(), getGrayKeyName(key));
    if (!TextUtils.isEmpty(json)) {
      GrayTest grayTest = new Gson().fromJson(json, GrayTest.class);
      if (grayTest != null) { return grayTest; }
    }
    return new GrayTest();
  }

  public static String getGrayKeyName(String key) {
    // toUpperCase uses the default locale and throws on a null key; for example "abc" is stored as
    // GRAY_KEY_ANDROID_NAME_ABC.
    return "GRAY_KEY_ANDROID_NAME_" + key.toUpperCase();
  }

  public static void grayTest(final String key) {
    final long time = System.currentTimeMillis();
    GrayTest grayTest = getGrayTest(key);
    long last_time = 0;
    long refresh_time = 0;
    if (grayTest != null) {
      last_time = grayTest.getLast_time();
      // The refresh interval is held in seconds and converted here to milliseconds, so 60 becomes
      // 60000.
      refresh_time = grayTest.getRefresh_time() * 1000l;
    }
    // If both values are zero, any positive current time passes this test, so a key with no stored
    // timing is always fetched.
    if (time - last_time > refresh_time) {
      OkGo.post(Config.BASE_URL_NEW + "v1/gray-test/get").execute(
          new JsonCallback<FzResponse<List<GrayTest>>>() {
            @Override
            public void onSuccess(FzResponse<List<GrayTest>> listFzResponse,
                                  Call call, Response response) {
              if (listFzResponse.flag == FzConfig.SUCCESS) {
                List<GrayTest> list = listFzResponse.data;
                if (list != null && list.size() > 0) {
                  for (GrayTest grayTest : list) {
                    if (TextUtils.equals(key, grayTest.getKey())) {
                      // Stamps the start time captured before the request, not the arrival time,
                      // so the next interval counts from when this check began.
                      grayTest.setLast_time(time);
                      setGrayParamsJson(key, new Gson().toJson(grayTest));
                      // Only the first entry with a matching key is saved; later duplicates are
                      // ignored.
                      break;
                    }
                  }
                }
              }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
              // Nothing is written on error, so the stored timing is unchanged and the next call
              // tries again.
              super.onError(call, response, e);
            }
          });
    }
  }
}
