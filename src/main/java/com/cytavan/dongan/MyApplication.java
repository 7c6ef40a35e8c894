package com.cytavan.dongan;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.cytavan.dongan.activities.liveplay.floatwindow.IFloatWindowCallback;
import com.cytavan.dongan.unicorn.DemoCache;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;

/**
 * 应用入口
 * Network and local data are set up at once. The analytics, crash report and customer-service
 * SDKs start only once the privacy consent is stored: here on later starts, or from the splash
 * screen when the user agrees (AppDataUtils.initPrivateSDK). The live float window registers
 * through setCallback to hear when the app's last screen stops and when a screen starts again.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private IFloatWindowCallback callback;
    private int startedCount;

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
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ == 0 && callback != null) {
                    callback.onAppBackground(false);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedCount == 0 && callback != null) {
                    callback.onAppBackground(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Called by FloatWindow through reflection; null clears the callback.
     */
    public void setCallback(IFloatWindowCallback callback) {
        this.callback = callback;
    }
}
