/*
 * Starts a WeChat app payment for an order through a lazily created singleton and reports the
 * result through an OnPayCallback, using 404 as the error code for every failure. init must run
 * first to set the activity, the callback and the registered IWXAPI. pay posts the order to the
 * server, retries on a flag-1001 reply, keeps the reply in payInfo and passes it to setWxPay,
 * which builds a PayReq from its fields and sends it to WeChat. weiXinCallBack then turns WeChat's
 * result code into onSuccess, onFailure or onCancle. llPay takes the LianLian route instead and
 * hands the returned mini program to UPWxPayBusiness.
 */
package com.cytavan.dongan.business;

import android.app.Activity;
import android.text.TextUtils;

import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cytavan.dongan.bean.LianLianPay;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 微信支付
 */
public class WxPayBusiness {

    public static final String TYPE_ORDER = "1";
    public static final String TYPE_RECHARGE = "2";

    private static WxPayBusiness mInstance;

    private Activity mActivity;
    private IWXAPI mWxapi;
    private OnPayCallback mCallBack;

    private WxPayBusiness() {

    }

    public static WxPayBusiness getInstance() {
        // Fetching the singleton also clears the shared retry counter, so each fetch starts with
        // the full allowance of two retries.
        count = 0;
        if (mInstance == null) {
            mInstance = new WxPayBusiness();
        }
        return mInstance;
    }

    public void init(Activity activity,OnPayCallback callback) {
        mActivity = activity;
        mCallBack = callback;
        initThird();
    }

    private void initThird() {
        mWxapi = WXAPIFactory.createWXAPI(mActivity, Config.WX_APPID);
        mWxapi.registerApp(Config.WX_APPID);
    }

    /**
     * Static and shared by all pay calls. It is reset in getInstance, and at the end of onSuccess
     * on every path that does not return early.
     */
    private static int count=0;

    public void pay(final String OrderID, final String PayPrice, final String type) {
        HttpParams params = new HttpParams();
        params.put("total_amount", PayPrice);
        params.put("out_trade_no", OrderID);
        params.put("type", "android");
        OkGo.<String>post(new Config().WEIXIN_PAY_UTL)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        HttpUtils.setTimeSign(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Kept so that weiXinCallBack can report this reply if WeChat later
                        // returns -1; a retry overwrites it with the newer reply.
                        payInfo = s;
                        if (TextUtils.isEmpty(s)){
                            setWxPay(s);
                        }else if (s.contains("flag")){
                            try {
                                JSONObject bean = new JSONObject(s);
                                int flag = bean.optInt("flag");
                                String msg = bean.optString("msg");
                                String time_stamp = bean.optString("time_stamp");

                                // 1001: 时间签名失效，校正时间差后重试
                                if (flag == 1001){
                                    HttpUtils.setTimeDiff(time_stamp);
                                    // The request is repeated with count at 0 and then 1, so three
                                    // 1001 replies in a row end in onFailure(404, msg) and a
                                    // report. That early return skips the reset below and leaves
                                    // it to getInstance.
                                    if (count < 2){
                                        count++;
                                        pay(OrderID, PayPrice, type);
                                        return;
                                    }else {
                                        if (mCallBack != null){
                                            mCallBack.onFailure(404,msg);
                                            Utils.wxPayReport(s);
                                            return;
                                        }
                                    }
                                }
                                setWxPay(s);
                            } catch (Exception e) {
                                setWxPay(s);
                            }
                        }else {
                            setWxPay(s);
                        }
                        count = 0;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mCallBack != null){
                            mCallBack.onFailure(404,"加载数据失败");
                        }
                    }
                });
    }

    /**
     * Channel 1 asks LianlianPay.Pay for a mini program. UPWxPayBusiness must already be
     * initialised, because its llPay sends through its own IWXAPI.
     */
    public void llPay(String OutTradeNo, String TotalFee){
        HttpParams params = new HttpParams();
        params.put("OutTradeNo", OutTradeNo);
        params.put("PayChannel", "1");
        OkGo.<FzResponse<LianLianPay>>post(BaseUrlUtils.baseUrl("LianlianPay.Pay"))
                .params(params)
                .execute(new JsonCallback<FzResponse<LianLianPay>>() {
                    @Override
                    public void onSuccess(FzResponse<LianLianPay> eFzResponse, Call call, Response response) {
                        // A SUCCESS flag with null data fails with the server msg. A non-success
                        // flag also reports the request parameters, flag and msg through
                        // Utils.wxPayReport.
                        if (eFzResponse.flag == FzConfig.SUCCESS){
                            LianLianPay data = eFzResponse.data;
                            if (data != null){
                                UPWxPayBusiness.getInstance().llPay(data.getUser_name(),data.getPath());
                            }else {
                                if (mCallBack != null){
                                    mCallBack.onFailure(404,eFzResponse.msg);
                                }
                            }

                        }else {
                            if (mCallBack != null){
                                mCallBack.onFailure(404,eFzResponse.msg);
                            }
                            Utils.wxPayReport("requestParam:" +
                                    "OutTradeNo:"+OutTradeNo+
                                    " PayChannel:1" +
                                    " flag:"+eFzResponse.flag+
                                    " msg:"+eFzResponse.msg);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mCallBack != null){
                            mCallBack.onFailure(404,"加载数据失败");
                        }
                    }
                });
    }

    private String payInfo;
    /**
     * A reply with retcode -2 fails with its retmsg, so {"retcode":-2,"retmsg":"x"} gives
     * onFailure(404, "x") and a report. optInt yields 0 when retcode is absent, so a plain order
     * reply takes the PayReq path. Each field is read with getString, so a missing field or a
     * reply that is not JSON throws into the catch, which fails with the launch-failure message
     * and reports the reply. An empty or null reply fails the same way but sends no report.
     */
    private void setWxPay(String info){
        if (!TextUtils.isEmpty(info)){
            try {
                JSONObject bean = new JSONObject(info);
                int retcode = bean.optInt("retcode");
                if (retcode == -2){
                    String retmsg = bean.optString("retmsg");
                    if (mCallBack != null){
                        mCallBack.onFailure(404,retmsg);
                    }
                    Utils.wxPayReport(info);
                }else {
                    PayReq request = new PayReq();
                    request.appId = bean.getString("appid");
                    request.partnerId = bean.getString("partnerid");
                    request.prepayId= bean.getString("prepayid");
                    request.nonceStr= bean.getString("noncestr");
                    request.timeStamp= bean.getString("timestamp");
                    request.packageValue = bean.getString("package");
                    request.sign= bean.getString("sign");
                    request.extData = "app data"; // optional
                    mWxapi.sendReq(request);
                }
            } catch (Exception e) {
                if (mCallBack != null){
                    mCallBack.onFailure(404,"调起支付失败");
                }
                String wxPayInfo = e == null ? "解析异常"+info : info;
                Utils.wxPayReport(wxPayInfo);
            }
        }else {
            if (mCallBack != null){
                mCallBack.onFailure(404,"调起支付失败");
            }
        }
    }

    /**
     * On -1 the last server reply kept in payInfo is reported; codes other than 0, -1 and -2 fire
     * no callback.
     */
    public void weiXinCallBack(int errCode){
        if (errCode == 0) { // 支付成功
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        } else if (errCode == -1){// 错误
            if (mCallBack != null) {
                mCallBack.onFailure(404,"支付失败");
            }
            Utils.wxPayReport(payInfo);
        } else if (errCode == -2){ // 用户取消
            if (mCallBack != null) {
                mCallBack.onCancle();
            }
        }
    }

    /**
     * Drops the activity and callback but keeps mWxapi. Any later result from WeChat or the server
     * reaches no callback until init is called again.
     */
    public void removeAll(){
        mActivity = null;
        mCallBack = null;
    }
}
