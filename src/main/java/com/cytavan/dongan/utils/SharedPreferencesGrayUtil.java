package com.cytavan.dongan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put helpers on the preferences file "com.fz.yizhen.gray". This file is separate from
 * SharedPreferencesUtil's file, so the same key in each holds independent values.
 */
public class SharedPreferencesGrayUtil {

	public static final String PREFS_NAME = "com.fz.yizhen.gray";

	/**
	 * 设置int类型值
	 * 
	 * @param valueName
	 * @param value
	 */
	public static void putIntPreference(Context ctx, String valueName, int value) {
		// With a null context, writes are dropped and reads return the type's default: 0, false or
		// "".
		if (ctx == null)
			return;
		// commit() writes synchronously and blocks the calling thread until the disk write
		// finishes. Its boolean result is ignored here.
		SharedPreferences.Editor mEditor = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		mEditor.putInt(valueName, value);
		mEditor.commit();
	}

	/**
	 * 获得int类型值
	 * 
	 * @param valueName
	 * @return
	 */
	public static int getIntPreference(Context ctx, String valueName) {
		if (ctx == null)
			return 0;
		SharedPreferences mPreferences = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as a null context, so a stored 0 cannot be told apart
		// from no value.
		return mPreferences.getInt(valueName, 0);
	}

	/**
	 * 设置long类型值
	 * 
	 * @param valueName
	 * @param value
	 */
	public static void putLongPreference(Context ctx, String valueName, long value) {
		if (ctx == null)
			return;
		SharedPreferences.Editor mEditor = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		mEditor.putLong(valueName, value);
		mEditor.commit();
	}

	/**
	 * 获得long类型值
	 * 
	 * @param valueName
	 * @return
	 */
	public static long getLongPreference(Context ctx, String valueName) {
		if (ctx == null)
			return 0;
		SharedPreferences mPreferences = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return mPreferences.getLong(valueName, 0);
	}

	/**
	 * 设置boolean类型值
	 * @param context
	 * @param valueName
	 * @param value
	 */
	public static void putBooleanPreference(Context context, String valueName, boolean value) {
		if (context == null)
			return;
		SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		mEditor.putBoolean(valueName, value);
		mEditor.commit();
	}

	/**
	 * 获得boolean类型值
	 * @param context
	 * @param valueName
	 * @return
	 */
	public static boolean getBooleanPreference(Context context, String valueName) {
		if (context == null)
			return false;
		SharedPreferences mPreferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return mPreferences.getBoolean(valueName, false);
	}
	/**
	 * 设置String类型值
	 * 
	 * @param valueName
	 * @param value
	 */
	public static void putStringPreference(Context ctx, String valueName,
                                           String value) {
		if (ctx == null)
			return;
		SharedPreferences.Editor mEditor = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		mEditor.putString(valueName, value);
		mEditor.commit();
	}

	/**
	 * 获得String类型值
	 * 
	 * @param valueName
	 * @return
	 */
	public static String getStringPreference(Context ctx, String valueName) {
		if (ctx == null)
			return "";
		SharedPreferences mPreferences = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// A missing key reads as "", never null.
		return mPreferences.getString(valueName, "");
	}
}
