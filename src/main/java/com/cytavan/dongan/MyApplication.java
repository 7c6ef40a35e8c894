package com.cytavan.dongan;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.cytavan.dongan.unicorn.DemoCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

/**
 * 应用入口
 * Network and local data are set up at once. The analytics, crash report and customer-service
 * SDKs start only once the privacy consent is stored: here on later starts, or from the splash
 * screen when the user agrees (AppDataUtils.initPrivateSDK).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DemoCache.context = this;
        OkGo.init(this);
        AppDataUtils.init(this);
        AppDataUtils.preInitSDK(this);
        if (SharedPreferencesUtil.getBooleanPreference(this, "USER_PRIVATE_PERMISSION")) {
            AppDataUtils.initPrivateSDK(this);
        }
    }
}
