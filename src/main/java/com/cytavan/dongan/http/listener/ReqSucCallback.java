/*
 * A listener base whose three methods are empty, so a subclass overrides only the ones it needs.
 */
package com.cytavan.dongan.http.listener;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ReqSucCallback{
    public void onSuc(int flag, String msg, String sourceJson, Call call, Response response){};
    public void onFail(Call call, Response response, Exception e){};
    public void onJsonFail(String msg, String content){};
}
