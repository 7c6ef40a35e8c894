/*
 * Adapts JsonCallback to two optional methods: onSuccess forwards to onSuc, and onError runs the
 * JsonCallback handling and then onFail. Both methods do nothing by default.
 */
package com.cytavan.dongan.http.listener;

import com.cytavan.dongan.http.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class RequestCallback<T> extends JsonCallback<T> {

    @Override
    public void onSuccess(T t, Call call, Response response) {
        onSuc(t, call, response);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        onFail(call, response, e);
    }

    public void onSuc(T t, Call call, Response response){}
    public void onFail(Call call, Response response, Exception e){}

}
