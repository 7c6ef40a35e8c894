/*
 * Starts external map apps for navigation, or their store pages, always from one shared Activity.
 * A lazily created single instance holds that Activity, and getInStanceBlock swaps in each
 * caller's Activity before use. The navigation methods put the destination into an app URI. Some
 * of them pin the package and turn start failures into a toast, while others let the exception
 * reach the caller. The install checks let callers choose between navigating and offering a store
 * page.
 */
package com.cytavan.dongan.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.feeljoy.utils.ToastUtils;

public class RouteUtils {
	private static RouteUtils routeUtils;
	private final String BAIDU_MAP_NAVI_URI = "baidumap://map/navi?query=";
	private final String GAODE_MAP_NAVI_URI = "androidamap://navi?sourceApplication=";
	private final String GOOGLE_MAP_NAVI_URI = "google.navigation:q=";

	private final String BAIDU_MAP_APP = "com.baidu.BaiduMap";
	private final String GAODE_MAP_APP = "com.autonavi.minimap";
	private final String GOOGLE_MAP_APP = "com.google.android.apps.maps";
	private Activity activity;
	private final String QQ_MAP_URL = "http://apis.map.qq.com/uri/v1/routeplan?type=drive&";
	private final String SELF_AMAP_KEY = "your key";
	private final String GEOCODE_HTTP_URL = "http://restapi.amap.com/v3/geocode/geo?";

	private RouteUtils(Activity activity) {
		this.activity = activity;
	}

	private String lat, lon;
	private String locationString;

	/**
	 * Lazy singleton. Each call makes the passed Activity the one used to start later intents.
	 */
	public static RouteUtils getInStanceBlock(Activity activity) {
		// The outer test skips the lock once the instance exists. The inner test stops two threads
		// that both saw null from each building an instance.
		if (routeUtils == null) {
			synchronized (RouteUtils.class) {
				if (routeUtils == null) {
					routeUtils = new RouteUtils(activity);
				}
			}
		}
		routeUtils.activity = activity;
		return routeUtils;
	}

	/**
	 * 高德地图路线导航.
	 */
	public void goNaviByGaoDeMap(String address) {
		try {			
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			// The destination is given by name only. Uri.encode escapes spaces, & and = so the
			// address cannot split into extra query parameters.
			intent.setData(Uri
					.parse("amapuri://route/plan/?&dname="
							+ Uri.encode(address)
							+ "&dev=1&t=0"));     
			// With the package pinned, only GAODE_MAP_APP may handle the intent; if it is absent,
			// startActivity throws and the catch shows the toast.
			intent.setPackage("com.autonavi.minimap");     
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showShortToast("没有安装高德地图");
		}		
	}

	/**
	 * 百度地图路线导航.
	 */
	public void goNaviByBaiDuMap(String address) {
		try {			
			String uriString = "baidumap://map/direction?destination=" + Uri.encode(address) + "&coord_type=bd09ll&mode=driving&src="
					+ activity.getPackageName();
			// No package is pinned, so any app handling this scheme can answer; when none does,
			// the exception lands in the catch.
			Intent intent = new Intent();			
			intent.setData(Uri.parse(uriString));
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showShortToast("没有安装百度地图");
		}
		
	}

	/**
	 * 腾讯地图路线导航.
	 */
	public void goNaviByTencentMap(String startPoint, String endPoint, String policy, String appName) {
		// Values are joined without encoding, so callers must pass them already URL-encoded; there
		// is no catch, so a missing handler throws to the caller.
		Uri mUri = Uri.parse(QQ_MAP_URL + "from=" + startPoint + "&to=" + endPoint + "&policy=" + policy + "&referer=" + appName);
		Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
		activity.startActivity(mIntent);
	}

	public void goNaviByGoogleMap(String lat, String lon, String address) {
		// For lat 31.2, lon 121.5 and address Gate the URI is google.navigation:q=31.2,121.5,Gate;
		// a missing app throws to the caller.
		Uri mUri = Uri.parse(GOOGLE_MAP_NAVI_URI + lat + "," + lon + "," + address);
		Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
		mIntent.setPackage(GOOGLE_MAP_APP);
		activity.startActivity(mIntent);
	}

	/**
	 * GAODE_MAP_APP is checked first, so the second lookup runs only when it is absent.
	 */
	public boolean isInstallMap() {
		if (isApplicationInstall(GAODE_MAP_APP)) {
			return true;
		}
		if (isApplicationInstall(BAIDU_MAP_APP)) {
			return true;
		}
		return false;
	}

	public boolean isInstallGaode() {
		if (isApplicationInstall(GAODE_MAP_APP)) {
			return true;
		}
		return false;
	}

	public boolean isInstallBaidu() {
		if (isApplicationInstall(BAIDU_MAP_APP)) {
			return true;
		}
		return false;
	}

	public void installMap() {
		try {
			Uri uri = Uri.parse("market://details?id=" + GAODE_MAP_APP);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showShortToast("没有找到高德地图");
		}
	}

	public void installBaiduMap() {
		try {
			Uri uri = Uri.parse("market://details?id=" + BAIDU_MAP_APP);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showShortToast("没有找到百度地图");
		}
	}

	/**
	 * An app counts as installed when the package manager knows its package.
	 */
	private boolean isApplicationInstall(String appPackage) {
		try {
			activity.getPackageManager().getPackageInfo(appPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void showInstallAppTip() {
		// The positive button opens the same store listing as installMap and then dismisses; the
		// negative button has no listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("去下载高德地图");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("market://details?id=" + GAODE_MAP_APP);
    			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    			activity.startActivity(intent);
    			dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
