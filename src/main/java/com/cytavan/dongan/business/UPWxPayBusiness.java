/*
 * Opens a WeChat mini program to complete a payment, through a lazily created singleton. init must
 * come first: it stores the activity and callback and creates and registers the IWXAPI that pay
 * and llPay send through. Both methods check the user name and path, then send a
 * WXLaunchMiniProgram request; they differ only in the mini program type. The single callback
 * method fires for WeChat success and also for empty parameters.
 */
package com.cytavan.dongan.business;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cytavan.dongan.utils.Config;
import com.cytavan.dongan.view.MyToast;

/**
 * 上账号支付
 */
public class UPWxPayBusiness {

    public static final String TYPE_ORDER = "1";
    public static final String TYPE_RECHARGE = "2";

    private static UPWxPayBusiness mInstance;

    private Activity mActivity;
    private IWXAPI mWxapi;
    private OnPayUpWxCallback mCallBack;

    private UPWxPayBusiness() {

    }

    public static UPWxPayBusiness getInstance() {
        if (mInstance == null) {
            mInstance = new UPWxPayBusiness();
        }
        return mInstance;
    }

    public void init(Activity activity,OnPayUpWxCallback callback) {
        mActivity = activity;
        mCallBack = callback;
        initThird();
    }

    private void initThird() {
        mWxapi = WXAPIFactory.createWXAPI(mActivity, Config.WX_APPID);
        mWxapi.registerApp(Config.WX_APPID);
    }

    /**
     * An empty user name or path shows a toast and fires onUpWxSuccessOrFail without contacting
     * WeChat, so the caller gets the same notice it would get on success.
     */
    public void pay(String OrderID, String userName, String path) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)){
            MyToast.showToast("参数错误");
            if (mCallBack != null){
                mCallBack.onUpWxSuccessOrFail();
            }
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = Config.MINIPROGRAMTYPE_PAY;// 可选打开 开发版，体验版和正式版
        mWxapi.sendReq(req);
    }

    /**
     * Called by WxPayBusiness.llPay with the user_name and path from the LianLian reply, always as
     * the release mini program type.
     */
    public void llPay(String userName, String path) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)){
            MyToast.showToast("参数错误");
            if (mCallBack != null){
                mCallBack.onUpWxSuccessOrFail();
            }
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = 0;// 正式版
        mWxapi.sendReq(req);
    }

    /**
     * Only errCode 0 calls back; this method ignores every other code.
     */
    public void weiXinCallBack(int errCode){
        if (errCode == 0) { // 成功

            if (mCallBack != null) {
                mCallBack.onUpWxSuccessOrFail();
            }
        }
    }
}
