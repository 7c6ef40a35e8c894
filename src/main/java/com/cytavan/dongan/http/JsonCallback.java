/*
 * Base OkGo callback that signs each request before it is sent and turns the JSON body into an
 * FzResponse typed by the subclass's generic argument. onBefore adds the common parameters and
 * sign through HttpUtils.setTimeSign. convertSuccess picks the parse path from the type argument,
 * stores the server clock offset on flag 1001, and announces a session conflict on flag 420.
 * onError shows a no-network toast or files a crash report.
 */
package com.cytavan.dongan.http;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.feeljoy.utils.FzConfig;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.NoNetToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class JsonCallback<T> extends AbsCallback<T> {

  @Override
  public void onBefore(BaseRequest request) {
    super.onBefore(request);
    HttpUtils.setTimeSign(request);
  }

  @Override
  public T convertSuccess(Response response) throws Exception {
    // Reads the first type argument of the immediate generic superclass, so the instance must come
    // from a subclass declared with a concrete argument such as FzResponse<Foo>. A plain class or
    // an unresolved type variable there throws.
    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
    Type rawType = ((ParameterizedType) type).getRawType();
    Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];

    //泛型是Void
    if (typeArgument == Void.class) {
      // Void argument: parse the smaller SimpleResponse and convert it. The response is closed in
      // finally, so the body is released even when parsing throws.
      JsonReader jsonReader = new JsonReader(response.body().charStream());
      SimpleResponse simpleResponse;
      try {
        simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
      } finally {
        response.close();
      }
      //noinspection unchecked
      return (T) simpleResponse.toFzResponse();
    }
    //泛型是封装类
    if (rawType == FzResponse.class) {
      JsonReader jsonReader = new JsonReader(response.body().charStream());

      FzResponse responseData;
      try {
        responseData = Convert.fromJson(jsonReader, type);
      } finally {
        response.close();
      }
      // Every flag returns the parsed response; only 1001 and 420 add side effects, so callers
      // must check the flag themselves.
      int flag = responseData.flag;
      refreshGlobalSetting(responseData.refresh_global_setting);
      if (flag == FzConfig.SUCCESS) {
        return (T) responseData;
      }
      if (flag == 400) {
        return (T) responseData;
      }
      if (flag == 450) {
        return (T) responseData;
      }
      if (flag == 600) {
        return (T) responseData;
      }
      //时间不一致 刷新时间戳
      if (flag == 1001) {
        //时间戳为10位 单位为秒
        HttpUtils.setTimeDiff(responseData.time_stamp);
        return (T) responseData;
      }
      if (flag == 410) {
        return (T) responseData;
      }
      // Both a local "action_conflict" broadcast and an EventBus FzHttpException are sent, and the
      // response is still returned afterwards.
      if (flag == 420) {

        //多次登录 下线通知
        LocalBroadcastManager.getInstance(AppDataUtils.getInstance()
          .getApplicationContext())
          .sendBroadcast(new Intent("action_conflict"));

        EventBus.getDefault().post(new FzHttpException(flag, responseData.msg));
      }
      return (T) responseData;
    } else {
      // Any other wrapper type is unsupported; the response is closed before throwing so its body
      // is released.
      response.close();
      throw new IllegalStateException("基类错误无法解析!");
    }
  }

  private void refreshGlobalSetting(String refresh_global_setting) {
    if (!TextUtils.isEmpty(refresh_global_setting) &&
      !TextUtils.equals(refresh_global_setting, "0") &&
      !TextUtils.equals(AppDataUtils.getInstance().getRefresh_global_setting(), refresh_global_setting)) {
      Utils.globalSetting();
    }
  }

  @Override
  public void onError(Call call, Response response, Exception e) {
    super.onError(call, response, e);
    if (!Utils.isNetAvailable(MyApplication.getInstance())) {
      NoNetToast.showToast("网络未连接");
    } else {
      // A crash report is filed only when a network is available and Utils.isReport accepts the
      // message.
      if (e != null && Utils.isReport(e.getMessage())) {
        Utils.crashReportBugly(MyApplication.getInstance(), response, e);
      }
      if (response != null) {
        try {
          Request request = response.request();
          if (request != null) {
            HttpUrl httpUrl = request.url();
            if (httpUrl != null) {
              String url = httpUrl.toString();
              // Requests to the v1/adv/get-adv path stop here. Exceptions raised while inspecting
              // the response are swallowed, so this block never throws out of onError.
              if (!TextUtils.isEmpty(url) && url.contains("v1/adv/get-adv")) {
                return;
              }
            }
          }
          response.code();
        } catch (Exception e1) {
        }
      }
    }
  }
}
