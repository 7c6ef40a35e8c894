/*
 * Opens the in-app customer-service chat through a chain of asynchronous calls. init posts
 * Kefu.GetToken; when gray_result is 1 it opens the returned kefu_url in AdDetailActivity. Any
 * other value fetches Member.MyInfo, and setUserInfo registers that member with the Unicorn SDK.
 * Only when the SDK reports success does consultService open the native chat screen. Failures
 * along the way show a toast, and the SDK failure callbacks also tag and post a CrashReport
 * exception.
 */
package com.cytavan.dongan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.bean.KefuGetToken;
import com.cytavan.dongan.bean.MyInfo;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.MyToast;

import okhttp3.Call;
import okhttp3.Response;

public class KefuUtils {

    /**
     * Used to start AdDetailActivity, as the context for the Unicorn chat screen, and for
     * CrashReport user data, for as long as this object lives.
     */
    private Activity context;
    public KefuUtils(Activity context) {
        this.context = context;
    }

    /**
     * Nothing opens until the server replies, because the reply decides between the H5 page and
     * the native chat.
     */
    public void init() {

        OkGo.post(BaseUrlUtils.baseUrl("Kefu.GetToken"))
                .execute(new JsonCallback<FzResponse<KefuGetToken>>() {
                    @Override
                    public void onSuccess(FzResponse<KefuGetToken> response, Call call, Response response1) {
                        if (response.flag == FzConfig.SUCCESS) {
                            KefuGetToken data = response.data;
                            // A success flag with no payload ends quietly, without a toast.
                            if (data == null) {
                                return;
                            }

                            // Only a parsed value of exactly 1 takes the H5 route; every other
                            // value goes to the native chat through myInfo.
                            if (Utils.string2int(data.getGray_result()) == 1) {
                                Intent intent = new Intent(context, AdDetailActivity.class);
                                intent.putExtra("URL", UrlUtils.getH5Url(data.getKefu_url()));
                                context.startActivity(intent);
                            } else {
                                myInfo();
                            }
                        } else {
                            // Only a non-success flag shows the server's message here; transport
                            // errors are left to JsonCallback's default onError.
                            MyToast.showLongToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Second request of the chain, reached only from init. A non-success flag is dropped without
     * any message. A success with null data still reaches setUserInfo, which shows the retry toast
     * for it.
     */
    private void myInfo() {
        OkGo.post(BaseUrlUtils.baseUrl("Member.MyInfo"))
                .execute(new JsonCallback<FzResponse<MyInfo>>() {
                    @Override
                    public void onSuccess(FzResponse<MyInfo> response, Call call, Response response1) {
                        if (response.flag == FzConfig.SUCCESS) {
                            MyInfo data=response.data;
                            setUserInfo(data);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Can also be called directly with a MyInfo that is already loaded. A null argument shows a
     * retry toast and stops before touching the SDK.
     */
    public void setUserInfo(final MyInfo myInfo) {
        if (myInfo == null) {
            ToastUtils.showShortToast("请重试");
            return;
        }

        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = myInfo.getMember_id();
        userInfo.data = Utils.getQIYUStr(myInfo);

        // The boolean only says whether the SDK accepted the request. The real outcome arrives
        // later in the callback, so the chat opens only from onSuccess.
        boolean suc = Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                consultService(context, null, null, null);
            }

            @Override
            public void onFailed(int code) {
                MyToast.showLongToast("数据加载失败，请重试");
                // Reporting is wrapped in an empty catch, so an error while gathering app data for
                // CrashReport is swallowed after the toast has been shown.
                try {
                    CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                    CrashReport.putUserData(context, "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                    CrashReport.putUserData(context, "shopName", AppDataUtils.getInstance().getCurrentShopName());
                    CrashReport.putUserData(context, "myInfo_member_id", "id:" + myInfo.getMember_id());
                    CrashReport.putUserData(context, "code", "code:" + code);
                    CrashReport.postCatchedException(new Throwable("七鱼响应失败"));
                } catch (Exception e) {
                }
            }

            @Override
            public void onException(Throwable exception) {
                MyToast.showLongToast("数据加载失败，请重试");
                // A null throwable still gets the toast but nothing is reported.
                if (exception != null) {
                    try {
                        CrashReport.setUserId(AppDataUtils.getInstance().getCurrentSerialCode());
                        CrashReport.putUserData(context, "member_id", AppDataUtils.getInstance().getCurrentMemberId());
                        CrashReport.putUserData(context, "shopName", AppDataUtils.getInstance().getCurrentShopName());
                        CrashReport.putUserData(context, "myInfo_member_id", "id:" + myInfo.getMember_id());
                        CrashReport.putUserData(context, "code", exception.getMessage());
                        CrashReport.postCatchedException(new Throwable("七鱼响应异常"));
                    } catch (Exception e) {
                    }
                }
            }
        });
        // A request the SDK did not accept gets the same toast as a failed callback.
        if (!suc) {
            MyToast.showLongToast("数据加载失败，请重试");
        }
    }

    private void consultService(Context context, String uri, String title, ProductDetail productDetail) {
        // The only caller passes null uri, title and product, so the source carries just the staff
        // group taken from Config.NORMAL_GROUP_ID.
        ConsultSource source = new ConsultSource(uri, title, null);
        source.productDetail = productDetail;
        source.groupId = Config.NORMAL_GROUP_ID;
        Unicorn.openServiceActivity(context, staffName(), source);
    }

    /**
     * Fixed title passed to openServiceActivity.
     */
    private String staffName() {
        return "客服";
    }


}
