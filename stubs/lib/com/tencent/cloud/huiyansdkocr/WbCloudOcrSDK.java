// Stands in for the Tencent ID-card OCR SDK (no camera here): after checking that the order's
// parameters were handed in, it asks for the name and card number in a plain dialog in place of
// the scan and hands them to the listener, so the app goes on to its own backend check.
package com.tencent.cloud.huiyansdkocr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;

import java.io.Serializable;

public class WbCloudOcrSDK {

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal, WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {

        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {

        void onFinish(String resultCode, String resultMsg);
    }

    private static final WbCloudOcrSDK instance = new WbCloudOcrSDK();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WBOCRTYPEMODE modeType;
    private EXIDCardResult result;

    public static WbCloudOcrSDK getInstance() {
        return instance;
    }

    public void init(Context context, Bundle data, final OcrLoginListener listener) {
        Object input = data != null ? data.getSerializable("inputData") : null;
        final boolean complete = input instanceof InputData && ((InputData) input).complete();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed("-20000", "inputData is incomplete");
                }
            }
        });
    }

    /**
     * The type is only stored. The SDK scans the front, back or both sides according to it, while
     * this dialog always asks for the name and number.
     */
    public void startActivityForOcr(Context context, final IDCardScanResultListener listener, WBOCRTYPEMODE type) {
        modeType = type;
        result = null;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameEt = new EditText(context);
        nameEt.setHint("姓名");
        layout.addView(nameEt);
        final EditText cardNumEt = new EditText(context);
        cardNumEt.setHint("身份证号");
        layout.addView(cardNumEt);
        new AlertDialog.Builder(context)
                .setTitle("身份证信息")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameEt.getText().toString().trim();
                        String cardNum = cardNumEt.getText().toString().trim();
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNum)) {
                            listener.onFinish("-1", "识别失败");
                            return;
                        }
                        // Only the name and card number are set here, whatever the mode. The SDK's
                        // scan also fills the card's other fields, such as address and validity.
                        result = new EXIDCardResult();
                        result.name = name;
                        result.cardNum = cardNum;
                        listener.onFinish("0", "识别成功");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFinish("-2", "用户取消");
                    }
                })
                .show();
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public EXIDCardResult getResultReturn() {
        return result;
    }

    public static class InputData implements Serializable {

        final String orderNo;
        final String appId;
        final String version;
        final String nonce;
        final String userId;
        final String sign;

        public InputData(String orderNo, String appId, String version, String nonce, String userId, String sign) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
        }

        boolean complete() {
            return !TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)
                    && !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sign);
        }
    }
}
