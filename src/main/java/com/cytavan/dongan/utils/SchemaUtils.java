/*
 * Turns app deep-link strings and ad records into screen launches. schemaToAct strips the scheme
 * prefix, takes the first &-separated piece as the action name and decodes the remaining key=value
 * pieces into a map. A long if/else chain then picks the target activity, usually only for a
 * logged-in user and otherwise falling back to the login or splash screen. setAdv maps an ad's
 * numeric type to a launch, an EventBus post, or a call back into schemaToAct for scheme URLs.
 * Every launch uses the Activity given to the constructor; with flag 1 each branch finishes it,
 * and for a logged-out user the uri is parked in StrUtils. Image saving and live-play entry that
 * first needs an IM login finish the activity from their callbacks instead.
 */
package com.cytavan.dongan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.feeljoy.utils.FzConfig;
import com.feeljoy.widgets.LoadingDialog;
import com.feeljoy.widgets.imggrid.ImageInfo;
import com.lzy.okgo.OkGo;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.activities.AdDetailActivity;
import com.cytavan.dongan.activities.AdDetailNoBarActivity;
import com.cytavan.dongan.activities.AppointmentRecordActivity;
import com.cytavan.dongan.activities.AuthInfoActivity;
import com.cytavan.dongan.activities.CartNewActivity;
import com.cytavan.dongan.activities.CouponActivity;
import com.cytavan.dongan.activities.CouponGoodClassActivity;
import com.cytavan.dongan.activities.FindsSeaElectionActivity;
import com.cytavan.dongan.activities.FindsTopicDetailsActivity;
import com.cytavan.dongan.activities.GoodsDetailActivity;
import com.cytavan.dongan.activities.GoodsDetailGoldActivity;
import com.cytavan.dongan.activities.GoodsManageActivity;
import com.cytavan.dongan.activities.HotSellGoodClassActivity;
import com.cytavan.dongan.activities.ImagePreview2Activity;
import com.cytavan.dongan.activities.InsideGoodActivity;
import com.cytavan.dongan.activities.LlPhoneVerifyActivity;
import com.cytavan.dongan.activities.LoginActivity;
import com.cytavan.dongan.activities.MainActivity;
import com.cytavan.dongan.activities.OrderDetailActivity;
import com.cytavan.dongan.activities.OrderManagerActivity;
import com.cytavan.dongan.activities.OrderSaleAfterActivity;
import com.cytavan.dongan.activities.RefundActivity;
import com.cytavan.dongan.activities.SaleDetailActivity;
import com.cytavan.dongan.activities.SettingsActivity;
import com.cytavan.dongan.activities.ShopDetailActivity;
import com.cytavan.dongan.activities.SkillActivity;
import com.cytavan.dongan.activities.SolidShopAuthActivity;
import com.cytavan.dongan.activities.SplashActivity;
import com.cytavan.dongan.activities.StopWorkActivity;
import com.cytavan.dongan.activities.UserSettingActivity;
import com.cytavan.dongan.activities.VideoDetailActivity;
import com.cytavan.dongan.activities.WholesaleSubmitWaitActivity;
import com.cytavan.dongan.activities.WholesaleSuccessActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPreActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayPullActivity;
import com.cytavan.dongan.activities.liveplay.LivePlayVideoDetailActivity;
import com.cytavan.dongan.activities.trial.MyTrialGoodsListActivity;
import com.cytavan.dongan.activities.trial.TrialGoodsListActivity;
import com.cytavan.dongan.bean.Ads;
import com.cytavan.dongan.bean.KefuGetToken;
import com.cytavan.dongan.bean.RelayActivityShare;
import com.cytavan.dongan.callback.SuccessFailListener;
import com.cytavan.dongan.event.BackHomeEvent;
import com.cytavan.dongan.event.PostSelectedEvent;
import com.cytavan.dongan.event.SelectedEvent;
import com.cytavan.dongan.guest.activities.MainGuestActivity;
import com.cytavan.dongan.http.BaseUrlUtils;
import com.cytavan.dongan.http.FzResponse;
import com.cytavan.dongan.http.JsonCallback;
import com.cytavan.dongan.view.MyToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance is bound to one Activity, which serves as the start context for every Intent and as
 * the screen finished when a caller passes flag 1.
 */
public class SchemaUtils {
    /**
     * Context for every launch, dialog and permission check here, and the screen that flag 1
     * finishes.
     */
    private Activity activity;
    /**
     * Created lazily by getProgressDialg and reused, so each show and dismiss acts on the same
     * dialog instance.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Overwritten on every schemaToAct call from the "goodsid" parameter, and null when that key
     * is absent; only the goodDetail and goldGoodDetail branches read it.
     */
    private String paramid;

    public SchemaUtils(Activity activity) {
        this.activity = activity;
    }

    public void schemaToAct(String uri, String schemeStart, final int flag) {
        // String.replaceFirst reads schemeStart as a regular expression and removes its first
        // match wherever it occurs, not only at the start.
        String param = uri.replaceFirst(schemeStart, "");
        // A uri equal to the scheme alone leaves an empty string, which splits into one empty
        // piece; act is then "" and the final else branch runs.
        String[] split = param.split("&");

        final Map<String, String> paramsMap = new HashMap<>();
        //先判断当前是哪一页
        String act = "";
        // Pieces without "=" are skipped, so only the first piece acts as the action name. If that
        // first piece itself contains "=", it is also parsed as a parameter.
        for (int i = 0; i < split.length; i++) {
            // Reassigned to the same first piece on every pass, so act ends as split[0] whatever
            // the loop finds.
            act = split[0];
            String s = split[i];
            if (s.contains("=")) {
                // Limit 2 splits only at the first "=", so "href=a=b" stores key "href" with value
                // "a=b". "k=" still gives two parts and stores an empty value.
                String[] ss = s.split("=", 2);
                if (ss.length == 2) {
                    String value = ss[1];
                    try {
                        // Turns %xx escapes into characters and "+" into a space.
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // A malformed escape such as a lone "%" throws IllegalArgumentException;
                        // the raw, undecoded value is then stored.
                        e.printStackTrace();
                    }
                    // A repeated key keeps the value of its last occurrence.
                    paramsMap.put(ss[0], value);
                }
            }
        }

        paramid = paramsMap.get("goodsid");
        // The GOODSID and Seckill extras are always set. The other extras are null when their keys
        // are missing from the link.
        if (act.equals("goodDetail")) {  //商品详情
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, GoodsDetailActivity.class);
                intent.putExtra("GOODSID", paramid);
                intent.putExtra("Seckill", 0);
                intent.putExtra("outliveid", paramsMap.get("outliveid"));
                intent.putExtra("opentype", paramsMap.get("opentype"));
                intent.putExtra("activityID", paramsMap.get("activity_id"));
                intent.putExtra("activity_type", paramsMap.get("activity_type"));
                // Tells the detail screen it was opened from an outside link; set only when flag
                // is 1.
                if (flag == 1) {
                    intent.putExtra("out_scheme", 1);
                }
                activity.startActivity(intent);
                MobclickAgent.onEvent(activity, "scheme_goodDetail", "scheme跳转商品详情");
            } else {
                // A logged-out user is routed to login or splash, and the product is not opened
                // afterwards from here. With flag 1 the uri is instead kept by the check at the
                // end of this method.
                toSplashAndLogin();
            }
            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("goldGoodDetail")) {  //金币商品
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, GoodsDetailGoldActivity.class);
                intent.putExtra("GOODSID", paramid);
                intent.putExtra("activityID", paramsMap.get("activity_id"));
                intent.putExtra("activity_type", paramsMap.get("activity_type"));
                activity.startActivity(intent);
                MobclickAgent.onEvent(activity, "scheme_gold", "scheme跳转金币商品详情");
            } else {
                toSplashAndLogin();
            }
            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("showBigImages")) { //查看大图
            // Needs no login. Example: "urls=a.jpg,b.jpg" gives two ImageInfo items in that order;
            // an empty or missing value opens nothing but still finishes with flag 1.
            String urls = paramsMap.get("urls");
            if (!TextUtils.isEmpty(urls)) {
                String array[] = urls.split(",");
                List<ImageInfo> imageInfos = new ArrayList<>();
                ImageInfo info;
                for (int i = 0; i < array.length; i++) {
                    info = new ImageInfo();
                    info.setBigImageUrl(array[i]);
                    imageInfos.add(info);
                }
                Intent intent = new Intent(activity, ImagePreview2Activity.class);
                // The cast to ArrayList is what lets the list match putExtra's Serializable
                // overload; a plain List matches no overload.
                intent.putExtra("IMAGE_INFO", (ArrayList<ImageInfo>) imageInfos);
                intent.putExtra("SAVE_VISIBLE", true);
                activity.startActivity(intent);
            }
            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("orderDetail")) { //订单详情
            if (AppDataUtils.getInstance().isLogin()) {
                // Both the plain and the encrypted order ids are passed through as given; either
                // is null when the link omits it.
                String id = paramsMap.get("orderId");
                String crypOrderId = paramsMap.get("orderIdCrypto");
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("ID", id);
                intent.putExtra("OrderIdCrypto", crypOrderId);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("exemptionApply")) { //暂停接单
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, StopWorkActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("trialGoodsList")) {  // 商品试用
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, TrialGoodsListActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("myTrialGoodsList")) {  // 我的试用
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, MyTrialGoodsListActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("videoPlay")) { //播放视频
            // Opens the player without a login check, and with a null URL extra when "video_url"
            // is absent.
            String url = paramsMap.get("video_url");
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("title", "");
            activity.startActivity(intent);

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("visitorStaff")) { //客服
            // The token request is asynchronous, so with flag 1 the activity is finished right
            // away, before the response decides which service screen to open.
            kefuGetToken();

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("downloadImg")) { //下载图片
            // Needs no login. The finish for flag 1 happens on every exit path: no URL, permission
            // missing, or inside either download callback.
            String img = paramsMap.get("url");
            if (!TextUtils.isEmpty(img)) {
                // 检查权限
                if (!checkPublishPermission()) {
                    MyToast.showLongToast("请授权SD卡读写权限");
                    if (flag == 1) {
                        activity.finish();
                    }
                    return;
                }
                //创建异步下载
                String strs[] = new String[]{img};
                // The dialog shown here is dismissed in both callbacks, and the finish is deferred
                // to them so the activity outlives the save.
                showLoading(true, "保存中...");
                DownLoadImgTask task = new DownLoadImgTask(activity, new DownLoadImgTask.CallBack() {
                    @Override
                    public void onSuccess(String path) {
                        MyToast.showLongToast("图片已保存至：" + path);
                        showLoading(false);
                        if (flag == 1) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError() {
                        MyToast.showLongToast("图片保存失败,请检查存储卡是否已满");
                        showLoading(false);
                        if (flag == 1) {
                            activity.finish();
                        }
                    }
                });
                //开始执行异步任务
                task.execute(strs);
            } else {
                MyToast.showLongToast("没有图片可以保存");
                if (flag == 1) {
                    activity.finish();
                }
            }

        } else if (act.equals("couponList")) { //我的优惠券
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, CouponActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("RefundCouponList")) { //返现
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, RefundActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("SaleDetail")) { //售后详情
            if (AppDataUtils.getInstance().isLogin()) {
                String returnId = paramsMap.get("returnId");
                String crypRetId = paramsMap.get("returnIdCrypto");
                Intent intent = new Intent(activity, SaleDetailActivity.class);
                intent.putExtra("RETURN_ID", returnId);
                intent.putExtra("ReturnIdCrypto", crypRetId);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("livePlay")) { //直播
            if (AppDataUtils.getInstance().isLogin()) {
                // When the IM/live login flag is not yet set, toLivePlay runs first and the player
                // opens only from its onSuccess. On failure nothing is opened, but flag 1 still
                // finishes the activity.
                if (!StrUtils.isLiveAndImSuc) {
                    //先im登录
                    AppDataUtils.getInstance().toLivePlay(new SuccessFailListener() {
                        @Override
                        public void onSuccess() {
                            // paramsMap is final, so the callback reads the same decoded values
                            // when it fires later.
                            String liveId = paramsMap.get("liveId");
                            String url = paramsMap.get("playUrl");

                            Intent intent = new Intent(activity, LivePlayPullActivity.class);
                            intent.putExtra("live_id", liveId);
                            intent.putExtra("play_url", url);
                            activity.startActivity(intent);

                            if (flag == 1) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onFail() {
                            if (flag == 1) {
                                activity.finish();
                            }
                        }
                    });

                } else {
                    String liveId = paramsMap.get("liveId");
                    String url = paramsMap.get("playUrl");

                    Intent intent = new Intent(activity, LivePlayPullActivity.class);
                    intent.putExtra("live_id", liveId);
                    intent.putExtra("play_url", url);
                    activity.startActivity(intent);

                    if (flag == 1) {
                        activity.finish();
                    }
                }
            } else {
                // Unlike most branches, the finish here sits inside each path, because the success
                // path may finish later from a callback.
                toSplashAndLogin();
                if (flag == 1) {
                    activity.finish();
                }
            }
        } else if (act.equals("livePlayPre")) { //直播预告
            if (AppDataUtils.getInstance().isLogin()) {
                // Same deferred IM login pattern as livePlay, but only the live id is passed to
                // the preview screen.
                if (!StrUtils.isLiveAndImSuc) {
                    //先im登录
                    AppDataUtils.getInstance().toLivePlay(new SuccessFailListener() {
                        @Override
                        public void onSuccess() {
                            String liveId = paramsMap.get("liveId");

                            Intent intent = new Intent(activity, LivePlayPreActivity.class);
                            intent.putExtra("live_id", liveId);
                            activity.startActivity(intent);

                            if (flag == 1) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onFail() {
                            if (flag == 1) {
                                activity.finish();
                            }
                        }
                    });

                } else {
                    String liveId = paramsMap.get("liveId");
                    Intent intent = new Intent(activity, LivePlayPreActivity.class);
                    intent.putExtra("live_id", liveId);
                    activity.startActivity(intent);

                    if (flag == 1) {
                        activity.finish();
                    }
                }
            } else {
                toSplashAndLogin();
                if (flag == 1) {
                    activity.finish();
                }
            }
        } else if (act.equals("livePlayReplay")) { //直播回放
            if (AppDataUtils.getInstance().isLogin()) {
                // Replay skips the IM login step used by livePlay and livePlayPre and opens the
                // video screen directly.
                String liveId = paramsMap.get("liveId");
                String url = paramsMap.get("playUrl");
                Intent intent = new Intent(activity, LivePlayVideoDetailActivity.class);
                intent.putExtra("live_id", liveId);
                intent.putExtra("URL", url);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("SaleList")) { //售后列表
            if (AppDataUtils.getInstance().isLogin()) {
                // "selectPage" arrives as text and is converted with Utils.string2int to the
                // CURRENT_ITEM tab index. MySolidShopAuth and AppointmentRecordList below do the
                // same.
                String currentItem = paramsMap.get("selectPage");
                Intent intent = new Intent(activity, OrderSaleAfterActivity.class);
                intent.putExtra("CURRENT_ITEM", Utils.string2int(currentItem));
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("MySolidShopAuth")) { //实体店铺
            if (AppDataUtils.getInstance().isLogin()) {
                String currentItem = paramsMap.get("selectPage");
                Intent intent = new Intent(activity, SolidShopAuthActivity.class);
                intent.putExtra("CURRENT_ITEM", Utils.string2int(currentItem));
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("AppointmentRecordList")) { //预约记录
            if (AppDataUtils.getInstance().isLogin()) {
                String currentItem = paramsMap.get("selectPage");
                Intent intent = new Intent(activity, AppointmentRecordActivity.class);
                intent.putExtra("CURRENT_ITEM", Utils.string2int(currentItem));
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("visitorLogin")) { //游客登录
            // Runs whatever the login state is; toLogin may log the current user out.
            toLogin();
            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("registerGuest")) { //注册
            // A second tap within the double-click window returns before anything else runs,
            // including the flag 1 finish and the uri saving at the end.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            Intent intent = new Intent(activity, MainGuestActivity.class);
            activity.startActivity(intent);

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("openBrower")) { //打开内部浏览器
            // The href is passed through UrlUtils.getH5Url before loading in the in-app browser.
            // An empty href opens nothing, but the activity is still finished.
            String url = paramsMap.get("href");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, AdDetailActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(url));
                activity.startActivity(intent);
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("openFullBrower")) { //打开内部全屏浏览器
            String url = paramsMap.get("href");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, AdDetailNoBarActivity.class);
                intent.putExtra("URL", UrlUtils.getH5Url(url));
                activity.startActivity(intent);
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("openURL")) { //打开外部浏览器
            String front = paramsMap.get("href");
            if (!TextUtils.isEmpty(front)) {
                // startActivity throws when no installed app handles the URI; the catch turns that
                // into a toast instead of a crash.
                try {
                    Intent websiteIntent = new Intent("android.intent.action.VIEW", Uri.parse(front));
                    activity.startActivity(websiteIntent);
                } catch (Exception e) {
                    MyToast.showLongToast("未安装该应用，请先去安装");
                }
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("couponGoodsList")) { //商品列表
            if (AppDataUtils.getInstance().isLogin()) {
                String classId = paramsMap.get("class_id");
                String basicId = paramsMap.get("basic_id");
                Intent intent = new Intent(activity, CouponGoodClassActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("basicId", basicId);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("cartList")) { //购物车列表
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, CartNewActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("orderList")) { //所有订单
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, OrderManagerActivity.class);
                // TYPE 99 is the value this branch passes for the all-orders view.
                intent.putExtra("TYPE", 99);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("questionaire")) { //提交拼团问卷
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, WholesaleSubmitWaitActivity.class);
                activity.startActivity(intent);
                // ActivityCache.finishActivity() is called after the wait screen is started.
                // questionSuc below does the same.
                ActivityCache.finishActivity();
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("questionSuc")) { //提交拼团成功
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, WholesaleSuccessActivity.class);
                activity.startActivity(intent);
                ActivityCache.finishActivity();
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("electionDetail")) { //海选君详情
            if (AppDataUtils.getInstance().isLogin()) {
                String selected = paramsMap.get("select_id");
                Intent intent = new Intent(activity, FindsSeaElectionActivity.class);
                intent.putExtra("SelectId", selected);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }
            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("classGoodsPage")) { //首页的分类商品列表
            if (AppDataUtils.getInstance().isLogin()) {
                String classId = paramsMap.get("class_id");
                // BackHomeEvent is posted before MainActivity starts, and SelectedEvent after.
                // startActivity is asynchronous and EventBus.post is not sticky, so both events
                // reach only subscribers already registered at that moment, not an instance
                // created by this launch.
                EventBus.getDefault().post(new BackHomeEvent());
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                EventBus.getDefault().post(new SelectedEvent(classId));
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("shareWechat")) { //分享微信
            // Needs no login. Missing keys leave null fields in the share bean, which is passed to
            // wxAppletShare with argument 1.
            String title = paramsMap.get("title");
            String desc = paramsMap.get("desc");
            String link = paramsMap.get("link");
            String img = paramsMap.get("imgUrl");

            RelayActivityShare shareBean = new RelayActivityShare();
            shareBean.setDesc(desc);
            shareBean.setShare_pic(img);
            shareBean.setShare_title(title);
            shareBean.setSort_url(link);
            WxShareUtils mWxShare = new WxShareUtils(activity, shareBean);
            mWxShare.wxAppletShare(1);

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("appShop")) { //底部菜单的店铺
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, MainActivity.class);
                // is_scheme marks a link-driven launch, and type picks the bottom tab: 1 here, 2
                // in appCommunity.
                intent.putExtra("is_scheme", true);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("appCommunity")) { //底部菜单的社区
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("is_scheme", true);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("userSetting")) { //用户设置
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, UserSettingActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("appSetting")) { //系统设置
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("shopSetting")) { //店铺设置
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("insideGoods")) { //供货引流
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, InsideGoodActivity.class);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("inviteCodeLogin")) { //用户填写邀请码
            // Goes to login or splash even when a user is already logged in.
            toSplashAndLogin();
            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("openLianlianAccount")) { //开通连连账户前的手机验证
            if (AppDataUtils.getInstance().isLogin()) {
                // The "to_tip" text is forwarded unchanged as the MSG extra of the verification
                // screen.
                String MSG_CONTENT=paramsMap.get("to_tip");
                Intent intent = new Intent(activity, LlPhoneVerifyActivity.class);
                intent.putExtra("MSG", MSG_CONTENT);
                activity.startActivity(intent);
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else if (act.equals("verifyAccount")) { // 用户跳转到认证页面
            if (AppDataUtils.getInstance().isLogin()) {
                // 已认证时查看认证信息，否则进入认证流程
                if (SharedPreferencesUtil.getIntPreference(activity, "IS_AUTH") == 1) {
                    Intent intent = new Intent(activity, AuthInfoActivity.class);
                    activity.startActivity(intent);
                } else {
                    ActivityUtils.startAuthAct(activity);
                }
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        } else {
            // Fallback for any unknown action, including the empty one: the home screen, with an
            // analytics event when logged in.
            if (AppDataUtils.getInstance().isLogin()) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                MobclickAgent.onEvent(activity, "scheme_home", "scheme首页");
            } else {
                toSplashAndLogin();
            }

            if (flag == 1) {
                activity.finish();
            }
        }
        // Runs after the branch above has already started its screen. It saves the link only when
        // the caller's activity exists just for routing, the action is one that needs login, and
        // the user is still not logged in. The raw uri and scheme are kept in static StrUtils
        // fields so they outlive this activity and can be replayed later. Example: a logged-out
        // "orderList" link with flag 1 is saved; a "videoPlay" link is not.
        if (flag == 1 && !act.equals("shareWechat") && !act.equals("inviteCodeLogin") && !act.equals("openFullBrower") && !act.equals("openBrower")
                && !act.equals("visitorLogin") && !act.equals("downloadImg") && !act.equals("visitorStaff") && !act.equals("videoPlay")
                && !act.equals("showBigImages") && !act.equals("openURL") && !AppDataUtils.getInstance().isLogin()) {
            StrUtils.schemaUri = uri;        //保存用户未登录时scheme的原始uri
            StrUtils.schemaStart = schemeStart;
        }
    }

    /**
     * Login is opened only once the USER_PRIVATE_PERMISSION preference is true. Otherwise the
     * splash screen is opened, and it comes first in that flow.
     */
    private void toSplashAndLogin() {
        if (SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "USER_PRIVATE_PERMISSION")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
        }
    }

    private void toLogin() {
        if (SharedPreferencesUtil.getBooleanPreference(MyApplication.getInstance(), "USER_PRIVATE_PERMISSION")) {
            // Login opens only if logout() returns true. NEW_TASK together with CLEAR_TASK
            // replaces the whole back stack, so the user cannot go back to the logged-out screens.
            if (AppDataUtils.getInstance().logout()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 广告跳转
     *
     * @param ads 广告
     * @return 跳转类型未处理时返回 true
     */
    public boolean setAdv(Ads ads) {
        // False means the ad was handled here, which also covers types 13 and 15, which only post
        // an event, and type 99 when its parameter matches neither prefix.
        boolean isEventBus = false;    //是否为未处理的跳转类型
        // The chain checks url_type in turn and uses url_param as the id, URL, title or scheme
        // string for that type. Example: type 4 with param "7" opens the election detail with
        // SelectId "7".
        if (ads.getUrl_type() == 1) { //跳转到商品详情
            Intent intent = new Intent(activity, GoodsDetailActivity.class);
            intent.putExtra("GOODSID", ads.getUrl_param());
            intent.putExtra("activityID", ads.getActivity_id());
            intent.putExtra("activity_type", ads.getActivity_type());
            activity.startActivity(intent);
        } else if (ads.getUrl_type() == 2) { // 打开H5页面
            Intent intent = new Intent(activity, AdDetailNoBarActivity.class);
            intent.putExtra("URL", UrlUtils.getH5Url(ads.getUrl_param()));
            activity.startActivity(intent);
        } else if (ads.getUrl_type() == 3) { // 跳转帖子详情
            Intent intent = new Intent(activity, FindsTopicDetailsActivity.class);
            intent.putExtra("PostId", ads.getUrl_param());
            activity.startActivity(intent);
        } else if (ads.getUrl_type() == 4) { // 海选君详情
            Intent intent = new Intent(activity, FindsSeaElectionActivity.class);
            intent.putExtra("SelectId", ads.getUrl_param());
            activity.startActivity(intent);
        } else if (ads.getUrl_type() == 11) {//跳转到新品上线
            setTodayNew();
        } else if (ads.getUrl_type() == 12) {
            Intent intent = new Intent(activity, HotSellGoodClassActivity.class); //到达二级分类的商品界面
            activity.startActivity(intent);
        } else if (ads.getUrl_type() == 13) { //左右滑动的广告页面
            // Only posts the parameter for subscribers already listening, such as a pager; no
            // screen is started.
            EventBus.getDefault().post(new PostSelectedEvent(ads.getUrl_param()));
        } else if (ads.getUrl_type() == 14) { //打开外部浏览器
            // Plain ACTION_VIEW on the parameter, so the system chooses the app that opens the
            // link.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(ads.getUrl_param());
            intent.setData(content_url);
            activity.startActivity(intent);
        } else if (ads.getUrl_type() == 15) { //跳转到后台商品
            EventBus.getDefault().post(new SelectedEvent(ads.getUrl_param()));
        }else if (ads.getUrl_type() == 16) { //技能
            setSkill(ads.getUrl_param());
        }else if (ads.getUrl_type() == 17) { //商品管理
            Intent intent = new Intent(activity, GoodsManageActivity.class);
            activity.startActivity(intent);
        } else if (ads.getUrl_type() == 99) {
            if (ads.getUrl_param().startsWith("yizhen://")) {
                schemaToAct(ads.getUrl_param(), "yizhen://", 0);
            } else if (ads.getUrl_param().startsWith("appinternalscheme://")) {
                schemaToAct(ads.getUrl_param(), "appinternalscheme://", 0);
            }
        } else {
            isEventBus = true;
        }
        return isEventBus;
    }

    private void setTodayNew() {
        // Opens the same screen as url_type 12, but STATUS 2 selects its new-arrivals view.
        Intent intent = new Intent(activity, HotSellGoodClassActivity.class);
        intent.putExtra("STATUS", 2);
        activity.startActivity(intent);
    }

    private void setSkill(String title) {
        // The ad parameter is passed as the screen title.
        Intent intent = new Intent(activity, SkillActivity.class);
        intent.putExtra("TITLE", title);
        activity.startActivity(intent);
    }

    /**
     * POSTs to the Kefu.GetToken endpoint. On a success flag, a gray_result of 1 opens the
     * returned H5 customer service URL in the in-app browser; any other value opens the Unicorn
     * service screen. A success response with null data does nothing, and a non-success flag shows
     * the server message.
     */
    public void kefuGetToken() {
        OkGo.post(BaseUrlUtils.baseUrl("Kefu.GetToken")).execute(new JsonCallback<FzResponse<KefuGetToken>>() {

            @Override
            public void onSuccess(FzResponse<KefuGetToken> response, Call call, Response okGoResponse) {
                if (response.flag == FzConfig.SUCCESS) {
                    KefuGetToken data = response.data;
                    if (data == null) {
                        return;
                    }
                    // gray_result arrives as text and is converted with Utils.string2int before
                    // the comparison with 1.
                    if (Utils.string2int(data.getGray_result()) == 1) {
                        Intent intent = new Intent(activity, AdDetailActivity.class);
                        intent.putExtra("URL", UrlUtils.getH5Url(data.getKefu_url()));
                        activity.startActivity(intent);
                    } else {
                        initStaff();
                    }
                } else {
                    MyToast.showLongToast(response.msg);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Leaves error handling to the JsonCallback base class; no screen is opened.
                super.onError(call, response, e);
            }
        });

    }

    /**
     * 游客获取客服
     */
    private void initStaff() {
        Unicorn.setUserInfo(null);
        // No source URL, title or product is attached, so the session opens without product
        // context.
        consultService(activity, null, null, null);
    }

    /**
     * 客服人工咨询
     */
    private void consultService(Context context, String sourceUrl, String sourceTitle, ProductDetail detail) {
        // The third ConsultSource argument is null, and groupId is set from
        // Config.VISITOR_GROUP_ID for every session opened here.
        ConsultSource consultSource = new ConsultSource(sourceUrl, sourceTitle, null);
        consultSource.productDetail = detail;
        consultSource.groupId = Config.VISITOR_GROUP_ID;
        Unicorn.openServiceActivity(context, "客服", consultSource);
    }

    private void showLoading(boolean show, String msg) {
        // Does nothing once the activity is finishing, so a download callback that fires late does
        // not touch a dialog on a closing screen.
        if (!activity.isFinishing()) {
            if (show) {
                getProgressDialg().setMessage(msg).show();
            } else {
                getProgressDialg().dismiss();
            }
        }
    }

    private void showLoading(boolean show, int msgId) {
        // Resolves a string resource id and delegates to the text version.
        showLoading(show, activity.getResources().getString(msgId));
    }

    private void showLoading(boolean show) {
        // Mainly used to hide the dialog; the empty message only matters if show is true.
        showLoading(show, "");
    }

    private LoadingDialog getProgressDialg() {
        if (mProgressDialog == null) {
            // Built only once per instance. The style is horizontal, with a translucent black
            // background from the ARGB string and white text.
            mProgressDialog = new LoadingDialog(activity);
            mProgressDialog.setOrientation(LinearLayout.HORIZONTAL)
                    .setBackgroundColor(Color.parseColor("#aa000000"))
                    .setMessageColor(Color.WHITE);
        }
        return mProgressDialog;
    }

    private boolean checkPublishPermission() {
        // Below API 23 storage permission is granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() == 0) {
                return true;
            }
            // Only starts the system prompt and returns false. The user's answer arrives later
            // through the activity's permission-result callback, not through this method.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[0]), 300);
            return false;
        }
        return true;
    }

}
