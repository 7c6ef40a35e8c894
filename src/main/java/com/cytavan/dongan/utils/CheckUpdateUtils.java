/*
 * Checks for a newer app version on request by posting to Config.APPUPDATEURL, with a time
 * signature added before sending, and comparing the reply's version against the installed one.
 * When the reply is newer and carries a download URL, an AlertDialog offers to start
 * DownloadApkService with that URL and the forced flag; otherwise a toast says the app is already
 * current. Parse failures and network errors each end in their own failure toast.
 */
package com.cytavan.dongan.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.cytavan.dongan.http.HttpUtils;
import com.cytavan.dongan.service.DownloadApkService;
import com.cytavan.dongan.view.MyToast;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手动检查更新 (settings): offers the download when the server has a newer version, otherwise
 * says the app is up to date.
 */
public class CheckUpdateUtils {

    private Activity activity;

    public CheckUpdateUtils(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate() {
        OkGo.post(Config.APPUPDATEURL).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                HttpUtils.setTimeSign(request);
            }

            @Override
            public void onSuccess(String response, Call call, Response response1) {
                // The reply can arrive after the activity starts closing; in that case no dialog
                // or toast is shown.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    final String updateUrl = json.optString("updateUrl");
                    // optString and optBoolean give "" and false for missing keys, so a reply
                    // without updateUrl is reported as already up to date.
                    final boolean forced = json.optBoolean("forced");
                    String versionName = json.optString("versionName");
                    // Utils.isUpdate decides from both the version names and the version codes; an
                    // empty updateUrl alone is enough to skip the dialog.
                    if (TextUtils.isEmpty(updateUrl) || !Utils.isUpdate(PackageUtils.getVersionName(), versionName,
                            PackageUtils.getVersionCode(), json.optInt("versionCode"))) {
                        MyToast.showLongToast("当前已是最新版本");
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle("最新版本：" + versionName)
                            .setMessage("当前版本：" + PackageUtils.getVersionName() + "\n\n" + json.optString("updateContent"))
                            .setPositiveButton("立即下载更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download runs in a service, so it can continue after
                                    // this dialog and activity close.
                                    Intent intent = new Intent(activity, DownloadApkService.class);
                                    intent.putExtra("url", updateUrl);
                                    intent.putExtra("forced", forced);
                                    activity.startService(intent);
                                    MyToast.showLongToast("后台下载中，系统通知栏可查看下载进度哦");
                                }
                            })
                            .setNegativeButton("以后再说", null)
                            .show();
                } catch (Exception e) {
                    // Any exception here, such as a reply that is not JSON, ends in the failure
                    // toast instead of a crash.
                    MyToast.showLongToast("检查更新失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Unlike onSuccess, this toast is shown even when the activity is finishing.
                MyToast.showLongToast("检查更新失败,请检查您的网络");
            }
        });
    }
}
