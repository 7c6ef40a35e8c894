/*
 * Holds the signed-in member's data as a lazily created singleton over the "app_data"
 * SharedPreferences file, plus an in-memory, per-member cache of product selection state. It also
 * initializes third-party SDKs in two steps: preInitSDK before privacy consent and initPrivateSDK
 * after it, which ends by tagging crash reports with the member when one is logged in. Being
 * logged in just means a non-empty "key" entry, so logout, which clears the whole file, signs the
 * member out and also resets the cached selection and two global flags.
 */
package com.cytavan.dongan.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.cytavan.dongan.bean.GoodIsSelectLocal;
import com.cytavan.dongan.bean.MemberInfo;
import com.cytavan.dongan.bean.Skins;
import com.cytavan.dongan.callback.SuccessFailListener;
import com.cytavan.dongan.unicorn.DemoCache;
import com.cytavan.dongan.unicorn.DemoRequestPermissionEvent;

import java.util.HashSet;

/**
 * 当前登录会员的数据
 * Kept in the "app_data" preferences file, so the signed-in member survives a restart.
 */
public class AppDataUtils {

    private static final String PREFS_NAME = "app_data";
    private static final String UMENG_APPKEY = "dongan_umeng_appkey";
    private static final String UMENG_CHANNEL = "official";
    private static final String BUGLY_APPID = "dongan_bugly_appid";
    private static final String QIYU_APPKEY = "dongan_qiyu_appkey";
    // 七鱼申请权限事件类型
    private static final int QIYU_EVENT_REQUEST_PERMISSION = 5;

    /**
     * Replaced on each init call; getInstance builds it from MyApplication when init has not run
     * yet.
     */
    private static AppDataUtils instance;

    private Context context;
    private SharedPreferences sp;
    /**
     * In-memory copy of the current member's selection state; null means not loaded yet, and
     * bindUser and logout reset it so the next read loads the right member's saved copy.
     */
    private GoodIsSelectLocal goodIsSelectLocal;

    private AppDataUtils(Context context) {
        // The application context is kept instead of the one passed in, so the singleton never
        // holds an activity in memory.
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Application application) {
        instance = new AppDataUtils(application);
    }

    public static AppDataUtils getInstance() {
        if (instance == null) {
            init(com.cytavan.dongan.MyApplication.getInstance());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * 隐私政策同意前可做的初始化
     */
    public static void preInitSDK(Application application) {
        // Only preInit runs here; the full Umeng init waits for initPrivateSDK.
        UMConfigure.preInit(application, UMENG_APPKEY, UMENG_CHANNEL);
        DemoCache.ysfOptions = new YSFOptions();
        DemoCache.ysfOptions.sdkEvents = new SDKEvents();
        final Context context = application;
        // Only the permission-request event type gets a handler; for every other type eventOf
        // returns null.
        DemoCache.ysfOptions.sdkEvents.eventProcessFactory = new EventProcessFactory() {
            @Override
            public UnicornEventBase eventOf(int eventType) {
                if (eventType == QIYU_EVENT_REQUEST_PERMISSION) {
                    return new DemoRequestPermissionEvent(context);
                }
                return null;
            }
        };
        // Configures Qiyu with the shared DemoCache options built above; initPrivateSDK later
        // calls Unicorn.initSdk, so preInitSDK is meant to run first.
        Unicorn.config(application, QIYU_APPKEY, DemoCache.ysfOptions, null);
    }

    /**
     * 同意隐私政策后初始化三方SDK
     */
    public static void initPrivateSDK(Application application) {
        UMConfigure.init(application, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Page tracking is set to manual, so page events are recorded only where screens report
        // them.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        CrashReport.initCrashReport(application, BUGLY_APPID, false);
        Unicorn.initSdk();
        // Runs after CrashReport is initialized, so the member tags are attached to the started
        // crash reporter.
        getInstance().addSerialCode();
    }

    /**
     * 直播与IM: the IM app id comes with the global settings (im_sdk_id).
     */
    public static void initLiveAndIm() {
        String imSdkId = SharedPreferencesUtil.getStringPreference(getInstance().context, "im_sdk_id");
        // Re-read on each call; the flag is true only when Utils.string2int gives a positive
        // number for the stored im_sdk_id.
        StrUtils.isLiveAndImSuc = Utils.string2int(imSdkId) > 0;
    }

    /**
     * Exactly one of onSuccess or onFail is called, synchronously, after the live and IM flag is
     * refreshed.
     */
    public void toLivePlay(SuccessFailListener listener) {
        initLiveAndIm();
        if (StrUtils.isLiveAndImSuc) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }

    public boolean isLogin() {
        // getCurrentKey defaults to "", so a missing key counts as logged out.
        return !TextUtils.isEmpty(getCurrentKey());
    }

    public void bindUser(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        // Only the member id is stored here; the key, shop and mobile are saved through their own
        // setters.
        sp.edit().putString("member_id", memberInfo.getMember_id()).apply();
        // Dropping the cached selection makes the next getGoodIsSelectLocal load the copy saved
        // under the new member id.
        goodIsSelectLocal = null;
    }

    public boolean logout() {
        // clear() wipes every entry in app_data, including the key, shop data and unread counts,
        // and commit() writes it before returning.
        sp.edit().clear().commit();
        goodIsSelectLocal = null;
        StrUtils.isGlobalSettingSuc = false;
        StrUtils.isQrCodeSuc = false;
        Unicorn.logout();
        return true;
    }

    public String getCurrentKey() {
        return sp.getString("key", "");
    }

    public void setCurrentKey(String key) {
        // commit() blocks until the key is written to disk, whereas the setters using apply()
        // write in the background.
        sp.edit().putString("key", key).commit();
    }

    public String getCurrentMemberId() {
        return sp.getString("member_id", "");
    }

    public String getCurrentShopId() {
        return sp.getString("shop_id", "");
    }

    public void setCurrentShopId(String shopId) {
        sp.edit().putString("shop_id", shopId).commit();
    }

    public String getCurrentShopName() {
        return sp.getString("shop_name", "");
    }

    public void setCurrentShopName(String shopName) {
        sp.edit().putString("shop_name", shopName).apply();
    }

    public String getCurrentSerialCode() {
        return sp.getString("serial_code", "");
    }

    public void setCurrentSerialCode(String serialCode) {
        sp.edit().putString("serial_code", serialCode).apply();
    }

    /**
     * 崩溃日志里带上当前会员
     */
    public void addSerialCode() {
        // Nothing is tagged for a user who is not logged in.
        if (!isLogin()) {
            return;
        }
        // The serial code becomes the crash user id, with member id and shop name as extra data;
        // any of them may be "" if never saved.
        CrashReport.setUserId(getCurrentSerialCode());
        CrashReport.putUserData(context, "member_id", getCurrentMemberId());
        CrashReport.putUserData(context, "shopName", getCurrentShopName());
    }

    public String getMember_mobile() {
        return sp.getString("member_mobile", "");
    }

    public void setMember_mobile(String mobile) {
        sp.edit().putString("member_mobile", mobile).apply();
    }

    public String getRefresh_global_setting() {
        return sp.getString("refresh_global_setting", "");
    }

    public void setRefresh_global_setting(String refresh) {
        sp.edit().putString("refresh_global_setting", refresh).apply();
    }

    public Skins getSkins() {
        String json = SharedPreferencesUtil.getStringAppSkins(context, SharedPreferencesUtil.YZ_APP_SKINS);
        // A missing, empty or unparsable skin JSON all yield null, so callers must handle a null
        // Skins.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Skins.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setSkins(Skins skins) {
        // Passing null stores "", which getSkins reads back as null.
        SharedPreferencesUtil.putStringAppSkins(context, SharedPreferencesUtil.YZ_APP_SKINS,
                skins == null ? "" : new Gson().toJson(skins));
    }

    /**
     * 选款数据: kept in memory, read back from the member's saved copy after a restart.
     */
    public GoodIsSelectLocal getGoodIsSelectLocal() {
        // Storage is read only while the cache is empty; after that the same object is returned
        // until bindUser, logout or setGoodIsSelectLocal replaces it.
        if (goodIsSelectLocal == null) {
            // The key includes the member id, so each member has a separate saved copy.
            String json = SharedPreferencesUtil.getStringIsSelect(context, "GOOD_SEL_" + getCurrentMemberId());
            if (!TextUtils.isEmpty(json)) {
                try {
                    goodIsSelectLocal = new Gson().fromJson(json, GoodIsSelectLocal.class);
                } catch (Exception e) {
                    // Unparsable data leaves the cache null, so the next call reads storage again.
                    goodIsSelectLocal = null;
                }
            }
        }
        return goodIsSelectLocal;
    }

    /**
     * Only the memory copy is replaced; nothing is written, so the value is lost on restart unless
     * addBasicIdToSelect saves it later.
     */
    public void setGoodIsSelectLocal(GoodIsSelectLocal local) {
        goodIsSelectLocal = local;
    }

    /**
     * state 1 上架, 0 下架
     */
    public void addBasicIdToSelect(int state, String basicId) {
        GoodIsSelectLocal local = getGoodIsSelectLocal();
        if (local == null) {
            local = new GoodIsSelectLocal();
            // lastTime is stamped only when a new record is created, not on later updates.
            local.setLastTime(System.currentTimeMillis());
        }
        // Sets missing after parsing are created here so the adds and removes below never meet
        // null.
        if (local.getOn_sale_ids() == null) {
            local.setOn_sale_ids(new HashSet<String>());
        }
        if (local.getOff_sale_ids() == null) {
            local.setOff_sale_ids(new HashSet<String>());
        }
        // Each call leaves the id in exactly one set: state 1 for id "A" adds it to on-sale and
        // removes it from off-sale, and any other state value counts as off-sale.
        if (state == 1) {
            local.getOn_sale_ids().add(basicId);
            local.getOff_sale_ids().remove(basicId);
        } else {
            local.getOff_sale_ids().add(basicId);
            local.getOn_sale_ids().remove(basicId);
        }
        goodIsSelectLocal = local;
        // Both the cache and the member's stored copy are updated, so the change survives a
        // restart.
        SharedPreferencesUtil.putStringIsSelect(context, "GOOD_SEL_" + getCurrentMemberId(), new Gson().toJson(local));
    }

    // 未读消息数
    public int getUnreadSysMsg() {
        // Each unread count defaults to 0 when never stored and is wiped by logout's clear().
        return sp.getInt("unread_sys", 0);
    }

    public void setUnreadSysMsg(int count) {
        sp.edit().putInt("unread_sys", count).apply();
    }

    public int getUnreadOrderMsg() {
        return sp.getInt("unread_order", 0);
    }

    public void setUnreadOrderMsg(int count) {
        sp.edit().putInt("unread_order", count).apply();
    }

    public int getUnreadRemindMsg() {
        return sp.getInt("unread_remind", 0);
    }

    public void setUnreadRemindMsg(int count) {
        sp.edit().putInt("unread_remind", count).apply();
    }

    public int getUnreadCashMsg() {
        return sp.getInt("unread_cash", 0);
    }

    public void setUnreadCashMsg(int count) {
        sp.edit().putInt("unread_cash", count).apply();
    }

    public int getUnreadSupportMsg() {
        return sp.getInt("unread_support", 0);
    }

    public void setUnreadSupportMsg(int count) {
        sp.edit().putInt("unread_support", count).apply();
    }

    public int getUnreadSaleMsg() {
        return sp.getInt("unread_sale", 0);
    }

    public void setUnreadSaleMsg(int count) {
        sp.edit().putInt("unread_sale", count).apply();
    }

    public int getUnreadPosterMsg() {
        return sp.getInt("unread_poster", 0);
    }

    public void setUnreadPosterMsg(int count) {
        sp.edit().putInt("unread_poster", count).apply();
    }

    public int getUnreadCouponMsg() {
        return sp.getInt("unread_coupon", 0);
    }

    public void setUnreadCoupoonMsg(int count) {
        sp.edit().putInt("unread_coupon", count).apply();
    }

    public int getUnreadRefundMsg() {
        return sp.getInt("unread_refund", 0);
    }

    public void setUnreadRefundMsg(int count) {
        sp.edit().putInt("unread_refund", count).apply();
    }
}
