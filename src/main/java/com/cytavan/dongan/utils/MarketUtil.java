/*
 * Opens the store page for an app package. goToMarket lists the installed packages and targets the
 * first store app found, in a fixed priority order. One store is reached through its own main
 * activity and detail URI. When none is found, the plain market URI is left for the system to
 * resolve. Launch failures are caught and shown as a toast.
 */
package com.cytavan.dongan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.feeljoy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtil {

    /**
     * Package names of store apps, used both to detect them among installed packages and as intent
     * targets.
     */
    public static final String XIAOMI_PACKAGE = "com.xiaomi.market";//小米
    public static final String HUEWEI_PACKAGE = "com.huawei.appmarket";//华为
    public static final String OPPO_PACKAGE = "com.oppo.market";
    public static final String VIVO_PACKAGE = "com.bbk.appstore";
    public static final String YINGYONGBAO_PACKAGE = "com.tencent.android.qqdownloader";//应用宝
    public static final String SAMSUNG_PACKAGE = "com.sec.android.app.samsungapps";//三星
    public static final String QIHOO_360_PACKAGE = "com.qihoo.appstore";
    public static final String BAIDU_PACKAGE = "com.baidu.appsearch";
    public static final String MEIZU_PACKAGE = "com.meizu.mstore";
    public static final String LIANXIANG_PACKAGE = "com.lenovo.leos.appstore";
    public static final String WANDOUJIA_PACKAGE = "com.wandoujia.phoenix2";


    /**
     * The order of the else-if chain is the priority. For example, a device with the second and
     * fourth stores checked installed opens the second.
     */
    public static void goToMarket(Context context, String appPkg) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfos = packageManager.getInstalledPackages(0);
        List<String> pNames = new ArrayList<String>();
        if (pInfos != null) {
            for (int i = 0; i < pInfos.size(); i++) {
                String pn = pInfos.get(i).packageName;
                pNames.add(pn);
            }
        }
        if (pNames.contains(HUEWEI_PACKAGE)) {
            launchAppDetail(context, appPkg, HUEWEI_PACKAGE);

        } else if (pNames.contains(YINGYONGBAO_PACKAGE)) {
            launchAppDetail(context, appPkg, YINGYONGBAO_PACKAGE);

        } else if (pNames.contains(VIVO_PACKAGE)) {
            launchAppDetail(context, appPkg, VIVO_PACKAGE);

        } else if (pNames.contains(XIAOMI_PACKAGE)) {
            launchAppDetail(context, appPkg, XIAOMI_PACKAGE);

        } else if (pNames.contains(OPPO_PACKAGE)) {
            launchAppDetail(context, appPkg, OPPO_PACKAGE);

        } else if (pNames.contains(SAMSUNG_PACKAGE)) {
            goToSamsungappsMarket(context, appPkg);

        } else {
            // An empty market package makes launchAppDetail skip setPackage, so any app that
            // handles the market URI may answer.
            launchAppDetail(context, appPkg, "");

        }
    }

    /**
     * An empty app package returns quietly. A missing handler throws inside the try and ends in
     * the toast. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the intent.
     */
    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("还没有安装应用市场");
        }
    }


    /**
     * Targets an explicit component, so it fails with the same toast if that activity is absent.
     * Unlike launchAppDetail, it does not check for an empty package name.
     */
    public static void goToSamsungappsMarket(Context context, String packageName) {
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
        Intent intent = new Intent();
        intent.setClassName(SAMSUNG_PACKAGE, "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("还没有安装应用市场");
        }
    }
}
