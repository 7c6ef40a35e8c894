/*
 * A string callback that runs HttpUtils.setTimeSign on each request after the base onBefore setup.
 */
package com.cytavan.dongan.http;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

public abstract class ReqStringCallback extends StringCallback {

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        HttpUtils.setTimeSign(request);
    }

}
