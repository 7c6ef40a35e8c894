// Stands in for the Qiyu (NIM) SDK's RequestCallback: the answer to an asynchronous SDK call.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
