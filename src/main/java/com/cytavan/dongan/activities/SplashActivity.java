/*
 * Runs the launch screen: it asks once for privacy consent, then requests a launch ad, shows it
 * for a few seconds and finally moves to the guide, main or login screen. Every route to the next
 * screen ends in openNextAct, whose isOpened flag lets only the first caller navigate. The handler
 * holds the timers: a 4000 ms fallback queued at start, a 600 ms jump when the ad request fails or
 * returns no image, and a 3000 ms display timer once the image is drawn. Each new timer first
 * clears the pending ones with removeCallbacksAndMessages(null), so only the latest schedule stays
 * in effect.
 */
package com.cytavan.dongan.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.feeljoy.annotation.view.ViewInject;
import com.feeljoy.utils.FzConfig;
import com.lzy.okgo.model.HttpParams;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.MyApplication;
import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.AdParams;
import com.cytavan.dongan.fragment.UerPrivatePermissionDialogFragment;
import com.cytavan.dongan.http.Convert;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.http.listener.ReqSucCallback;
import com.cytavan.dongan.utils.AppDataUtils;
import com.cytavan.dongan.utils.SchemaUtils;
import com.cytavan.dongan.utils.SharedPreferencesUtil;
import com.cytavan.dongan.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SplashActivity extends YzActivity {
    @ViewInject(id = R.id.ad_iv)
    private ImageView adIv;
    @ViewInject(id = R.id.root)
    private ImageView imageView;
    @ViewInject(id = R.id.tv_jump)
    private TextView jumpTv;
    /**
     * Read from the "basic" preferences in initView and defaulting to true; when true, openNextAct
     * goes to the guide screen instead of checking login.
     */
    private boolean isFirst;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int BASIC_PERMISSION = 100;
    private boolean mPermission = false;
    /**
     * Set after the first permission result, so checkPermission does not ask the system a second
     * time and navigates instead.
     */
    private boolean mHasRequestPermission = false;
    /**
     * Message what == 0 on this handler means "open the next screen"; it also carries
     * mOpenNextRunnable, so clearing it with null cancels both kinds of pending jump.
     */
    private MyHandler mHandler = new MyHandler(this);
    private Runnable mOpenNextRunnable = new Runnable() {
        @Override
        public void run() {
            openNextAct();
        }
    };

    /**
     * Holds the activity only weakly, so a delayed message still queued after the activity is
     * collected returns early instead of keeping it in memory.
     */
    private class MyHandler extends Handler {
        private WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivity.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case 0:
                    openNextAct();
                    break;
            }
        }
    }

    /**
     * Latch for openNextAct: the fallback message, the runnable, the skip button and onRestart can
     * all fire, but only the first one starts a screen.
     */
    private boolean isOpened = false;

    /**
     * Synchronized and latched through isOpened, so the activity starts at most one next screen.
     * It also returns early once the activity is finishing, for example after the privacy dialog
     * was declined.
     */
    private synchronized void openNextAct() {
        if (isFinishing())
            return;

        if (!isOpened) {
            isOpened = true;

            if (isFirst) {
                // 首次登陆, 进入引导页
                startActivity(LoadingActivity.class, true);
            } else {
                // 非首次启动
                if (AppDataUtils.getInstance().isLogin()) {
                    // 主页
                    startActivity(MainActivity.class, true);
                } else {
                    // 登录页
                    startActivity(LoginActivity.class, true);
                    MobclickAgent.onEvent(this, "login_activity");
                }
            }
        }
    }

    @Override
    protected void fzOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        StatusBarUtil.darkMode(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Example: on a fresh install the key is absent, so isFirst is true and navigation leads
        // to LoadingActivity.
        SharedPreferences basic = getSharedPreferences("basic", MODE_PRIVATE);
        isFirst = basic.getBoolean("isFirst", true);

        // Without the stored consent flag, the dialog is shown and nothing else happens until the
        // user answers. Confirming starts the SDK and the ad flow, and cancelling closes the app
        // screen.
        if (!SharedPreferencesUtil.getBooleanPreference(this, "USER_PRIVATE_PERMISSION")) {
            // Posted through the view's queue, so the dialog fragment is shown after initView has
            // returned rather than during setup.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    final UerPrivatePermissionDialogFragment dialogFragment = new UerPrivatePermissionDialogFragment();
                    dialogFragment.setAgreeListener(new UerPrivatePermissionDialogFragment.AgreeListener() {
                        @Override
                        public void confirm() {
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }

                            // The SDK is started only after consent, and before the ad request
                            // begins.
                            initUM();
                            privatePermissionAgree();
                        }

                        @Override
                        public void cancel() {
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }
                            finish();
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), "UerPrivatePermissionDialogFragment");
                }
            });
        } else {
            privatePermissionAgree();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("启动页");
    }

    /**
     * Starts the privacy-sensitive SDK with the application context, not the activity.
     */
    private void initUM() {
        AppDataUtils.initPrivateSDK(MyApplication.getInstance());
    }

    private void privatePermissionAgree() {
        startNextActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("启动页");
    }

    /**
     * Order matters: the request is sent first and the 4000 ms fallback is queued right after. Any
     * response then clears that fallback, and if no response ever comes, the app still leaves the
     * splash after 4 s.
     */
    private synchronized void startNextActivity() {
        getAd();
        // 广告未加载时的兜底跳转
        mHandler.sendEmptyMessageDelayed(0, 4000);
    }

    /**
     * Asks the server for the "adv_guide" ad. Each failure branch (bad flag, missing "data", empty
     * image URL, a parse exception, a network failure or a JSON failure) replaces the 4 s fallback
     * with a 600 ms jump, so a failed ad costs only a short delay.
     */
    public void getAd() {
        HttpParams params = new HttpParams();
        params.put("Code", "adv_guide");
        new HttpUtils().postNewApi(this, "v1/adv/get-adv", params, new ReqSucCallback() {
            @Override
            public void onSuc(int flag, String msg, String detailData, Call call, Response response) {
                super.onSuc(flag, msg, detailData, call, response);
                try {
                    if (flag == FzConfig.SUCCESS) {
                        JSONObject object = new JSONObject(detailData).optJSONObject("data");
                        if (object != null) {
                            final AdParams adParams = Convert.fromJson(object.toString(), AdParams.class);
                            if (adParams == null || TextUtils.isEmpty(adParams.getAdv_content())) {
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(mOpenNextRunnable, 600);
                            } else {
                                // Glide is given the application context. When the image is ready,
                                // the 4 s fallback is swapped for a 3 s display timer. Example: a
                                // reply at 1.0 s and an image at 1.5 s give navigation at 4.5 s.
                                // If the image never loads, the original 4000 ms message still
                                // fires.
                                Glide.with(MyApplication.getInstance())
                                        .load(adParams.getAdv_content())
                                        .into(new GlideDrawableImageViewTarget(adIv) {
                                            @Override
                                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                                                super.onResourceReady(drawable, anim);
                                                mHandler.removeCallbacksAndMessages(null);
                                                mHandler.sendEmptyMessageDelayed(0, 3000);
                                                // Hides the full-screen launch image so the ad view
                                                // underneath becomes visible.
                                                if (imageView != null) {
                                                    imageView.setVisibility(View.GONE);
                                                }
                                                // The skip control is wired only once the ad is
                                                // shown; it cancels the timer and navigates at once.
                                                jumpTv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mHandler.removeCallbacksAndMessages(null);
                                                        openNextAct();
                                                    }
                                                });
                                                adIv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Only links with one of the two scheme prefixes
                                                        // react. The timers are cleared so the splash does
                                                        // not jump away while the linked screen is open, and
                                                        // onRestart continues navigation on return. Any
                                                        // other link does nothing, and the 3 s timer keeps
                                                        // running.
                                                        if (!TextUtils.isEmpty(adParams.getUrl_param()) && (adParams.getUrl_param().startsWith("yizhen://") || adParams.getUrl_param().startsWith("appinternalscheme://"))) {
                                                            mHandler.removeCallbacksAndMessages(null);
                                                            if (adParams.getUrl_param().startsWith("yizhen://")) {
                                                                new SchemaUtils(SplashActivity.this).schemaToAct(adParams.getUrl_param(), "yizhen://", 0);
                                                            } else if (adParams.getUrl_param().startsWith("appinternalscheme://")) {
                                                                new SchemaUtils(SplashActivity.this).schemaToAct(adParams.getUrl_param(), "appinternalscheme://", 0);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            }
                        } else {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(mOpenNextRunnable, 600);
                        }
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(mOpenNextRunnable, 600);
                    }
                } catch (Exception e) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(mOpenNextRunnable, 600);
                }
            }

            @Override
            public void onFail(Call call, Response response, Exception e) {
                super.onFail(call, response, e);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(mOpenNextRunnable, 600);
            }

            @Override
            public void onJsonFail(String detailData, String msg) {
                super.onJsonFail(detailData, msg);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(mOpenNextRunnable, 600);
            }
        });
    }

    /**
     * On API 23+, collects storage and location permissions that are not granted and returns false
     * if any are missing. The first time, it asks the system; later calls skip straight to
     * openNextAct. Below API 23 it returns true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = new ArrayList<>();

            int res = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (res != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            res = ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (res != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (deniedPermissions.size() != 0) {
                if (mHasRequestPermission) {
                    openNextAct();
                } else {
                    ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), BASIC_PERMISSION);
                }

                return false;
            }
        }

        return true;
    }

    private AlertDialog dialog;

    /**
     * Expects one or two denied entries. With two, the combined text is used; with one, the first
     * entry picks the storage or the location text. The dialog is built once, cannot be cancelled,
     * and only has its message updated on later calls.
     */
    private void showPermissionTips(List<String> deniedPermissions) {
        String msg;

        if (deniedPermissions.size() == 2) {
            msg = getString(R.string.tips_basic_permission, getString(R.string.app_name), getString(R.string.permission_loc_storage));
        } else {
            if (deniedPermissions.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                msg = getString(R.string.tips_basic_permission, getString(R.string.app_name), getString(R.string.permission_storage));
            } else {
                msg = getString(R.string.tips_basic_permission, getString(R.string.app_name), getString(R.string.permission_location));
            }
        }

        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_grant, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // startPermissionSetting belongs to the base activity.
                            startPermissionSetting();
                        }
                    })
                    .create();
        }

        dialog.setMessage(msg);

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == BASIC_PERMISSION) {
            List<String> deniedPermissions = new ArrayList<>();

            // permissions and grantResults are parallel arrays, so index i pairs each name with
            // its result.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            // The ad flow continues whether or not the permissions were granted. A denial is only
            // recorded in preferences, under USER_PERMISSION_DENIED_RECORD.
            if (deniedPermissions.size() == 0) {
                mPermission = true;
                startNextActivity();
            } else {
                mPermission = false;
                SharedPreferencesUtil.putBooleanPreference(this, "USER_PERMISSION_DENIED_RECORD", true);
                startNextActivity();
            }

            mHasRequestPermission = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the splash, for example from a screen opened by an ad link, moves on only
        // if consent was stored; the isOpened latch stops a second navigation.
        if (SharedPreferencesUtil.getBooleanPreference(this, "USER_PRIVATE_PERMISSION")) {
            openNextAct();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued jumps so no screen is started after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(mOpenNextRunnable);
    }
}
