// Stands in for the Tencent face-check SDK (a camera and an identity service these machines lack):
// it checks that the order's parameters were handed in and answers the listeners with them, so the
// app goes on to its own backend check of the order. No face is captured or compared here, and no
// licence is made or read: the backend stand-in hands in none.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk instance = new WbCloudFaceVerifySdk();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputData inputData;

    public static WbCloudFaceVerifySdk getInstance() {
        return instance;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVerifyLoginListener listener) {
        Object input = data != null ? data.getSerializable("inputData") : null;
        if (!(input instanceof InputData) || !((InputData) input).complete()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数为空", "inputData is incomplete"));
                }
            });
            return;
        }
        inputData = (InputData) input;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSuccess();
            }
        });
    }

    public void startWbFaceVerifySdk(Context context, final WbCloudFaceVerifyResultListener listener) {
        final InputData input = inputData;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (input == null) {
                    listener.onFinish(new WbFaceVerifyResult(false, null, new WbFaceError("WBFaceErrorDomainParams", "11000", "未登录", "initSdk did not succeed")));
                } else {
                    // Every check after a successful initSdk passes and carries the order number
                    // back. No similarity or live rate is given, though the SDK's result carries
                    // them.
                    listener.onFinish(new WbFaceVerifyResult(true, input.orderNo, null));
                }
            }
        });
    }

    public void release() {
        inputData = null;
    }

    public static class InputData implements Serializable {

        final String faceId;
        final String orderNo;
        final String appId;
        final String version;
        final String nonce;
        final String userId;
        final String sign;
        final FaceVerifyStatus.Mode mode;
        final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }

        boolean complete() {
            return !TextUtils.isEmpty(faceId) && !TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(appId)
                    && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(userId)
                    && !TextUtils.isEmpty(sign) && mode != null;
        }
    }
}
