/*
 * Checks a server endpoint for a newer app version and drives the update prompt. checkUpdate posts
 * to Config.APPUPDATEURL, parses the JSON reply into fields, and shows a dialog only when the
 * per-version snooze has expired or the update is forced, the version compares as newer, and a
 * forced-count check does not hold it back. The dialog is built once, made non-cancelable and
 * cached; later calls reshow it without a request. Its download button starts DownloadApkService;
 * a forced download also opens DownloadProgressFragment, which the host updates through
 * setProgressbar, and may open a guide dialog.
 */
package com.cytavan.dongan.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.umeng.analytics.MobclickAgent;
import com.cytavan.dongan.dialog.DownloadProgressFragment;
import com.cytavan.dongan.fragment.ForcedGuideDialogFragment;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.service.DownloadApkService;
import com.cytavan.dongan.view.MyToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * APP升级
 */
public class AppUpdateUtils {

    /**
     * Activity used for preferences, dialogs, the download service and the fragment manager; held
     * for the whole life of this helper.
     */
    private FragmentActivity context;
    /**
     * Filled from the update response and read later by the download button and the progress
     * dialog's callback, so both use the last parsed address.
     */
    private String updateUrl;
    private boolean forced;
    private AlertDialog alertDialog;
    /**
     * Created only on a forced download.
     */
    private DownloadProgressFragment downloadProgressFragment;

    // 是否需要跳转应用商店
    private boolean isMarket;
    // 是否清除弹出Dialog缓存
    private boolean clearForcedCountCache;
    // 强制弹Dialog数量
    private int countForcedDialog;
    // 强制弹Dialog引导数量
    private int countForcedGuide;
    // 强制弹Dialog引导地址
    private String guideUrl;
    // 升级弹框弹窗间隔时间
    private long updateTime;

    public AppUpdateUtils(FragmentActivity context) {
        this.context = context;
    }

    /**
     * Only the first call fetches; once alertDialog exists, later calls reshow it with the values
     * parsed earlier and send no request.
     */
    public void checkUpdate() {
        if (alertDialog == null) {
            OkGo.post(Config.APPUPDATEURL).execute(new StringCallback() {

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // Runs after the base class's onBefore, passing the request to
                    // HttpUtils.setTimeSign before it is sent.
                    HttpUtils.setTimeSign(request);
                }

                @Override
                public void onSuccess(String response, Call call, Response response1) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            updateUrl = jsonObject.optString("updateUrl");
                            // optInt yields 0 when versionCode is missing; the value becomes a
                            // string here and is parsed back to an int for Utils.isUpdate.
                            String versionCode = jsonObject.optInt("versionCode") + "";
                            final String versionName = jsonObject.optString("versionName");
                            String updateContent = jsonObject.optString("updateContent");
                            forced = jsonObject.optBoolean("forced");
                            isMarket = jsonObject.optBoolean("isShowAppMarketBtn");
                            clearForcedCountCache = jsonObject.optBoolean("clearForcedCountCache");
                            countForcedDialog = jsonObject.optInt("countForcedDialog");
                            countForcedGuide = jsonObject.optInt("countForcedGuide");
                            guideUrl = jsonObject.optString("guideImgUrl");
                            updateTime = jsonObject.optLong("popUpInterval");
                            // The reset happens before the forced-count gate reads
                            // FORCED_DOWNLOAD_COUNT_STR, so a server-requested clear takes effect
                            // in this same check.
                            if (clearForcedCountCache) {
                                SharedPreferencesUtil.putStringPreference(context, "FORCED_DOWNLOAD_COUNT_STR", "");
                            }

                            // The snooze time is kept per versionName, in seconds, matching what
                            // the later button writes.
                            long last_time = SharedPreferencesUtil.getLongPreference(context, "TALK_LATER_" + versionName);/* 根据版本号截存储上次点以后再说的时间戳 */
                            // Example: popUpInterval 86400 and a snooze written 3600 s ago gives
                            // 3600 < 86400, so the prompt is skipped unless forced; a missing
                            // popUpInterval reads as 0, so any non-negative elapsed time passes.
                            if (System.currentTimeMillis() / 1000 - last_time >= updateTime || forced) {
                                if (Utils.isUpdate(PackageUtils.getVersionName(), versionName,
                                        PackageUtils.getVersionCode(), Integer.parseInt(versionCode))) {
                                    // For a forced update with a positive countForcedDialog, a
                                    // true result from Utils.isDateSurplusCompare on the count
                                    // record ends this check with no dialog; with
                                    // countForcedDialog 0 the gate is skipped.
                                    if (forced && countForcedDialog > 0 && Utils.isDateSurplusCompare(context, "FORCED_DOWNLOAD_COUNT_STR", countForcedDialog)) {
                                        return;
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("最新版本：" + versionName);
                                    builder.setMessage("当前版本：" + PackageUtils.getVersionName() + "\n\n" + updateContent);
                                    builder.setPositiveButton("立即下载更新", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Starts the download with the address and forced flag
                                            // parsed above; as a builder button, this one
                                            // dismisses the dialog after the click.
                                            Intent intent = new Intent(context, DownloadApkService.class);
                                            intent.putExtra("url", updateUrl);
                                            intent.putExtra("forced", forced);
                                            context.startService(intent);
                                            if (forced) {
                                                // Updates the FORCED_DOWNLOAD_COUNT_STR record that
                                                // gates the dialog above, before the guide check
                                                // below reads the same record.
                                                Utils.isDateSurplus(context, "FORCED_DOWNLOAD_COUNT_STR", countForcedDialog);
                                                downDialog();
                                                if (countForcedGuide > 0 && Utils.isDateSurplusCompare(context, "FORCED_DOWNLOAD_COUNT_STR", countForcedGuide)) {
                                                    ForcedGuideDialogFragment dialogFragment = new ForcedGuideDialogFragment();
                                                    Bundle args = new Bundle();
                                                    args.putSerializable("GUIDE_URL", guideUrl);
                                                    args.putBoolean("isMarket", isMarket);
                                                    dialogFragment.setArguments(args);
                                                    // The cast requires the host to be an
                                                    // AppCompatActivity; this runs later on click,
                                                    // outside the try in onSuccess.
                                                    dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "ForcedGuideDialogFragment");
                                                }
                                            } else {
                                                MyToast.showLongToast("后台下载中，系统通知栏可查看下载进度哦");
                                            }
                                        }
                                    });

                                    // Non-forced prompts get a later button; forced ones get a
                                    // store button only when isShowAppMarketBtn was true,
                                    // otherwise only the download button.
                                    if (!forced) {
                                        builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A newer versionName uses a new key, so this snooze
                                                // does not hold back its prompt.
                                                SharedPreferencesUtil.putLongPreference(context, "TALK_LATER_" + versionName, System.currentTimeMillis() / 1000);
                                                dialog.dismiss();
                                            }
                                        });
                                    } else if (isMarket) {
                                        // No listener here: toMarket sets one on the button view
                                        // after show, so pressing it opens the store without
                                        // dismissing the dialog.
                                        builder.setNeutralButton("去应用商店更新", null);
                                    }

                                    // Two calls made before the first response can both post; this
                                    // keeps the first dialog built and drops later builders.
                                    if (alertDialog == null) {
                                        alertDialog = builder.create();
                                        // Back and outside touches cannot close it, and the key
                                        // listener also consumes the search key.
                                        alertDialog.setCancelable(false);
                                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                            @Override
                                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                                    return true;
                                                }
                                                return false;
                                            }
                                        });
                                    }

                                    // toMarket must follow show, because AlertDialog.getButton
                                    // returns null until the dialog has been shown.
                                    if (!context.isFinishing()) {
                                        alertDialog.show();
                                        toMarket();
                                    }

                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                }

                // Failures only reach the base class; no dialog is shown and nothing is retried.
                @Override
                public void onError(Call call, Response response, Exception exception) {
                    super.onError(call, response, exception);
                }
            });
        } else {
            // Reshows the cached dialog, still bound to the values from the earlier response.
            if (!context.isFinishing()) {
                alertDialog.show();
                toMarket();
            }
        }

    }

    /**
     * 跳转应用商店默认不做跳转 需要在此处写入跳转回掉
     */
    private void toMarket() {
        try {
            // This matches the case where the neutral button is the store button; for non-forced
            // dialogs it is the later button and keeps its own listener.
            if (forced && isMarket) {
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MarketUtil.goToMarket(context, context.getPackageName());
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called by the host with download progress; ignored until a forced download has created the
     * progress fragment.
     */
    public void setProgressbar(int progress) {
        if (downloadProgressFragment != null) {
            downloadProgressFragment.setProgressbar(progress);
        }
    }

    /**
     * 下载进度
     */

    private void downDialog() {
        downloadProgressFragment = new DownloadProgressFragment();
        // The fragment's confirm callback starts DownloadApkService again with the same address
        // and flag.
        downloadProgressFragment.setICloseListener(new DownloadProgressFragment.ICloseListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(context, DownloadApkService.class);
                intent.putExtra("url", updateUrl);
                intent.putExtra("forced", forced);
                context.startService(intent);
            }
        });
        downloadProgressFragment.show(context.getSupportFragmentManager(), "DownloadProgressFragment");
        try {
            // The analytics event is sent only when Utils.isDateSurplus on its own key with
            // Config.downloadMaxCount returns true; any exception here is caught, leaving the
            // already shown progress dialog in place.
            if (Utils.isDateSurplus(context, "download_updates_now_forced", Config.downloadMaxCount)) {
                Map<String, String> map = new HashMap<>();
                map.put("shop_name", SharedPreferencesUtil.getStringPreference(context, "SHOP_NAME"));
                MobclickAgent.onEvent(context, "download_updates_now_forced", map);
            }
        } catch (Exception e) {

        }
    }

}
