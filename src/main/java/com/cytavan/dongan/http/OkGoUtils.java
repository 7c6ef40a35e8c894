/*
 * Thin wrappers over OkGo: requestApi posts params to BaseUrlUtils.baseUrl(api) under a tag, and
 * cancelRequest drops every request carrying that tag.
 */
package com.cytavan.dongan.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.cytavan.dongan.http.listener.RequestCallback;

public class OkGoUtils {

  public static <T> void requestApi(Object tag, String api, HttpParams params, RequestCallback<T> requestListener) {
    OkGo.post(BaseUrlUtils.baseUrl(api)).tag(tag).params(params).execute(requestListener);
  }

  /**
   * 取消 OkGo 请求
   */
  public static void cancelRequest(Object tag) {
    OkGo.getInstance().cancelTag(tag);
  }
}
