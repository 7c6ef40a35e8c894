/*
 * Base callback for guest requests. Before each request is sent, HttpUtils.setTimeSignGuest is
 * given the request. On a worker thread, the response body is parsed into the FzResponse-style
 * object named by the subclass's type argument. A few flag values then adjust a time offset, or
 * clear the stored guest token and broadcast the response. The response is closed on every path.
 */
package com.cytavan.dongan.guest.http;

import com.feeljoy.utils.FzConfig;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.SimpleResponse;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class JsonCallbackGuest<T> extends AbsCallback<T> {

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        HttpUtils.setTimeSignGuest(request);
    }

    /**
     * 该方法是子线程处理，不能做ui相关的工作
     * 主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     */
    @Override
    public T convertSuccess(Response response) throws Exception {

        //泛型的实际类型
        Type genType = getClass().getGenericSuperclass();
        // This works only when a subclass fixes T directly, as in new
        // JsonCallbackGuest<FzResponse<Foo>>(){}. With a raw subclass, the cast to
        // ParameterizedType throws ClassCastException.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];

        //泛型的类型参数
        if (!(type instanceof ParameterizedType))
            throw new IllegalStateException("没有填写泛型参数");
        ParameterizedType params = (ParameterizedType) type;
        Type rawType = params.getRawType();
        // For FzResponse<Foo>, rawType is FzResponse and typeArgument is Foo.
        Type typeArgument = params.getActualTypeArguments()[0];
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        // This check comes before the raw type check, so any wrapper whose argument is Void is
        // read as SimpleResponse and converted with toFzResponse. The finally block closes the
        // body even when parsing throws.
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse;
            try {
                simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
            } finally {
                response.close();
            }
            return (T) simpleResponse.toFzResponse();
        } else if (rawType == FzResponse.class) {
            FzResponse fzResponse;
            try {
                fzResponse = Convert.fromJson(jsonReader, type);
            } finally {
                response.close();
            }
            int flag = fzResponse.flag;
            if (flag == FzConfig.SUCCESS) {
                return (T) fzResponse;
            } else if (flag == 1001) {
                HttpUtils.setTimeDiff(fzResponse.time_stamp);
                return (T) fzResponse;
            } else if (flag == 420) {
                SharedPreferencesUtil.putStringPreference(MyApplication.getInstance(), "GUEST_TOKEN", "");
                EventBus.getDefault().post(fzResponse);
            }
            return (T) fzResponse;
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }
}
