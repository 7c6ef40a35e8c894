/*
 * Reads the display metrics of the given Context once, at construction, and keeps the screen size
 * in pixels and in dp along with density and dpi. Its conversion methods read density or
 * scaledDensity from the context again on every call instead of using the cached fields.
 */
package com.lzy.imagepicker.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Tools {
	public Context con;
	private int wDip; //屏幕宽度（dip）
	private int hDip; //屏幕高度
	private int wScreen; //屏幕宽度（像素）
	private int hScreen; //屏幕高度
	private int densityDpi;
	private float density;

	public int getwDip() {
		return wDip;
	}

	public int gethDip() {
		return hDip;
	}

	public float getDensity() {
		return density;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	public int getwScreen() {
		return wScreen;
	}

	public int gethScreen() {
		return hScreen;
	}

	public Tools(Context con) {
		this.con = con;
		DisplayMetrics dm = con.getResources().getDisplayMetrics();
		this.wScreen = dm.widthPixels;
		this.hScreen = dm.heightPixels;
		this.densityDpi = dm.densityDpi;
		this.density = dm.density;
		// Derived from the pixel size: 1080 px at density 3.0 gives 1080 / 3.0 + 0.5 = 360.5,
		// stored as 360.
		this.wDip = px2dip(this.wScreen);
		this.hDip = px2dip(this.hScreen);
	}

	//根据手机的分辨率dp 的单位 转成为 px
	public int dip2px(double dpValue) {
		double scale = con.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest whole pixel:
		// 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5);
	}

	//根据手机的分辨率px(像素)的单位 转成为 dp
	public int px2dip(double pxValue) {
		double scale = con.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5);
	}

	/**
	 * 根据手机的分辨率将px(像素)转成sp字体的像素
	 */
	public int px2sp(float pxValue) {
		// scaledDensity also includes the user's font size setting, so sp results can differ from
		// dp results on the same screen.
		final float fontScale = con.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率将sp字体的像素转成px(像素)
	 */
	public int sp2px(float spValue) {
		final float fontScale = con.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

}
