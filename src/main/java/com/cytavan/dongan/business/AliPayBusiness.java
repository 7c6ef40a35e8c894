/*
 * Starts an Alipay payment for an order and reports the outcome through an OnPayCallback. pay
 * posts the order number and amount to the server, retries on a flag-1001 reply, then passes the
 * reply to alipayBusiness, which either fails early on retcode -2 or hands the string to alipay.
 * alipay runs the Alipay PayTask on a new thread and posts the raw result to mHandler, which turns
 * the status into onSuccess or onFailure on the thread that built this object. llPay instead asks
 * the server for a gateway URL and loads it into the CustomWebView this object holds, which
 * destroyWb releases.
 */
package com.cytavan.dongan.business;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.cytavan.dongan.bean.LianLianPay;
import com.cytavan.dongan.business.alipay.PayResult;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.Utils;
import com.cytavan.dongan.view.CustomWebView;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AliPayBusiness {

    /**
     * Message codes for mHandler; within this class only SDK_PAY_FLAG is sent, by alipay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private Activity mActivity;
    private OnPayCallback mCallback;
    private String type;

    public AliPayBusiness(Activity activity, OnPayCallback callback) {
        // count limits the flag-1001 retries in pay and is reset only here, so one instance allows
        // two retries in total across all of its pay calls.
        count = 0;
        this.mActivity = activity;
        mCallback = callback;
        // The web view is built eagerly from the application context; loadWebView only rebuilds it
        // when this field is null.
        customWebView = new CustomWebView(mActivity.getApplicationContext());
    }

    private CustomWebView customWebView;

    /**
     * Loads the gateway URL from llPay into the held web view, creating the view first if the
     * field is null.
     */
    private void loadWebView(String url) {
        if (customWebView == null) {
            customWebView = new CustomWebView(mActivity.getApplicationContext());
        }

        customWebView.loadUrl(url);
    }

    /**
     * Passes destruction on to the web view and does nothing when it is null.
     */
    public void destroyWb() {
        if (customWebView != null) {
            customWebView.onDestroy();
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object; the worker thread in alipay posts here, so every callback below runs
     * on that thread rather than on the worker.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string PayTask.pay returned; the status read from
                    // PayResult decides which callback fires.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (mCallback != null) {
                            mCallback.onSuccess();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。8000:支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if (mCallback != null) {
                                mCallback.onFailure(8000, "支付结果确认中");
                            }
                        } else {
                            // Any status other than 9000 and 8000 ends up here with errCode 0. The
                            // bundle's text is the order string that alipay passed to the SDK,
                            // which is the server's reply and may carry its own retmsg.
                            Bundle data = msg.getData();
                            if (data != null) {
                                String text = data.getString("text");
                                try {
                                    // A reply that contains retmsg is parsed as JSON and its
                                    // message is given to onFailure. Invalid JSON, or a null text,
                                    // throws into the catch, which reports a generic failure
                                    // instead. In both cases the status, the reply and the result
                                    // go to Utils.zfbPayReport.
                                    if (text.contains("retmsg")) {
                                        JSONObject json = new JSONObject(text);
                                        String retmsg = json.optString("retmsg");
                                        if (mCallback != null) {
                                            mCallback.onFailure(0, retmsg);
                                        }
                                    } else {
                                        if (mCallback != null) {
                                            mCallback.onFailure(0, "支付失败");
                                        }
                                    }
                                    Utils.zfbPayReport(resultStatus, text, resultInfo);
                                } catch (Exception e) {
                                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                    if (mCallback != null) {
                                        mCallback.onFailure(0, "支付失败");
                                    }
                                    Utils.zfbPayReport(resultStatus, text, resultInfo);
                                }
                            } else {
                                if (mCallback != null) {
                                    mCallback.onFailure(0, "支付失败");
                                }
                            }
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    MyToast.showLongToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private int count=0;

    public void pay(final String OrderID, final String PayPrice, String type){
        OkGo.<String>post(new Config().AIPAY_UTL)
                .params("type", "android")
                .params("out_trade_no",OrderID)
                .params("total_amount",PayPrice).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // onBefore runs before every attempt, retries included, so each retry passes
                // through HttpUtils.setTimeSign again after setTimeDiff has taken the server's
                // time_stamp.
                HttpUtils.setTimeSign(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // An empty reply, or any reply without flag, goes straight to alipayBusiness; only
                // a reply containing flag is parsed here.
                if (TextUtils.isEmpty(s)){
                    alipayBusiness(s);
                }else if (s.contains("flag")){
                    try {
                        JSONObject bean = new JSONObject(s);
                        int flag = bean.optInt("flag");
                        String msg = bean.optString("msg");
                        String time_stamp = bean.optString("time_stamp");

                        // 1001: 时间签名失效，校正时间差后重试
                        if (flag == 1001){
                            HttpUtils.setTimeDiff(time_stamp);
                            // With count at 0 and then 1 the request is repeated, so there are
                            // three requests at most. A third 1001 reply passes the server msg to
                            // onFailure and reports the reply.
                            if (count < 2){
                                count++;
                                pay(OrderID, PayPrice, type);
                                return;
                            }else {
                                if (mCallback != null){
                                    mCallback.onFailure(0,msg);
                                    Utils.zfbPayReport("",s,"");
                                    return;
                                }
                            }
                        }
                        // Any other flag, or a reply that fails to parse, still goes to
                        // alipayBusiness, which does its own retcode check.
                        alipayBusiness(s);
                    } catch (Exception e) {
                        alipayBusiness(s);
                    }
                }else {
                    alipayBusiness(s);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network or HTTP error ends the payment with errCode 0 and no retry.
                super.onError(call, response, e);
                if (mCallback != null){
                    mCallback.onFailure(0,"加载数据失败");
                }
            }
        });
    }

    /**
     * Asks the LianlianPay.Pay endpoint for channel 2 for this order; on success the result is a
     * page load, not a callback.
     */
    public void llPay(String OutTradeNo,String TotalFee){
        HttpParams params = new HttpParams();
        params.put("OutTradeNo", OutTradeNo);
        params.put("PayChannel", "2");
        OkGo.<FzResponse<LianLianPay>>post(BaseUrlUtils.baseUrl("LianlianPay.Pay"))
                .params(params)
                .execute(new JsonCallback<FzResponse<LianLianPay>>() {
                    @Override
                    public void onSuccess(FzResponse<LianLianPay> eFzResponse, Call call, Response response) {
                        // A SUCCESS flag with null data counts as a failure with the server's msg.
                        // A non-success flag also sends the request parameters, flag and msg to
                        // Utils.zfbPayReport.
                        if (eFzResponse.flag == FzConfig.SUCCESS){
                            LianLianPay data = eFzResponse.data;
                            if (data != null){
                                String gateway_url = data.getGateway_url();
                                loadWebView(gateway_url);
                            }else {
                                if (mCallback != null){
                                    mCallback.onFailure(0,eFzResponse.msg);
                                }
                            }
                        }else {
                            if (mCallback != null){
                                mCallback.onFailure(0,eFzResponse.msg);
                            }
                            Utils.zfbPayReport("","requestParam:" +
                                    "OutTradeNo:"+OutTradeNo+
                                    " PayChannel:2" +
                                    "flag:"+eFzResponse.flag+
                                    "msg:"+eFzResponse.msg,"");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mCallback != null){
                            mCallback.onFailure(0,"加载数据失败");
                        }
                    }
                });
    }

    /**
     * Screens the server reply before the SDK call. Only a reply that parses as JSON with an
     * integer retcode of -2 and a retmsg stops here: {"retcode":-2,"retmsg":"x"} gives
     * onFailure(0, "x") and a report. Any other retcode, or a reply where getInt or getString
     * throws, goes on to alipay unchanged.
     */
    private void alipayBusiness(String payInfo) {
        if (TextUtils.isEmpty(payInfo)){
            // 调支付宝的支付
            alipay(payInfo);
        }else {
            if (payInfo.contains("retcode")){
                try {
                    JSONObject json = new JSONObject(payInfo);
                    int retcode = json.getInt("retcode");
                    String retmsg = json.getString("retmsg");
                    if (retcode == -2){
                        if (mCallback != null){
                            mCallback.onFailure(0,retmsg);
                            Utils.zfbPayReport("",payInfo,"");
                            return;
                        }
                    }
                    // 调支付宝的支付
                    alipay(payInfo);
                } catch (Exception e) {
                    // 调支付宝的支付
                    alipay(payInfo);
                }
            }else {
                // 调支付宝的支付
                alipay(payInfo);
            }
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result goes
     * into msg.obj, and payInfo goes into the bundle under text, where the failure branch of
     * mHandler reads it back.
     */
    private void alipay(final String payInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("text",payInfo);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
