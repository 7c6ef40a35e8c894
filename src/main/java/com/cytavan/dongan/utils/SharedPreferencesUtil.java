/*
 * Static helpers that store and read typed values in three private preference files. PREFS_NAME
 * backs the generic getters and setters, while YZ_IS_SELECT and YZ_APP_SKINS name whole files
 * rather than keys. A value is visible only to getters that use the same file, so
 * putStringIsSelect(ctx, "a", "x") followed by getStringPreference(ctx, "a") returns "". A null
 * Context makes each setter do nothing and each getter return its default.
 */
package com.cytavan.dongan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	/**
	 * This file name differs from the one SharedPreferencesGrayUtil uses, so the same key can hold
	 * different values in each.
	 */
	public static final String PREFS_NAME = "com.fz.yizhen";
	public static final String YZ_IS_SELECT = "yz_is_select";
	public static final String YZ_APP_SKINS = "yz_app_skins";

	/**
	 * 设置int类型值
	 * 
	 * @param valueName
	 * @param value
	 */
	public static void putIntPreference(Context ctx, String valueName, int value) {
		if (ctx == null)
			return;
		SharedPreferences.Editor mEditor = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		mEditor.putInt(valueName, value);
		// The value is on disk once this returns, because commit() waits for the write; its
		// success flag goes unused.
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
		// A missing key and a null Context both give 0, so a stored 0 looks like no value; a
		// non-int value under this key makes getInt throw ClassCastException.
		return mPreferences.getInt(valueName, 0);
	}

	/**
	 * 获得int类型值
	 *
	 * @param valueName
	 * @return
	 */
	public static int getIntHasDefault(Context ctx, String valueName) {
		if (ctx == null)
			return 1;
		SharedPreferences mPreferences = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Same lookup as getIntPreference but with default 1: for a key never written,
		// getIntPreference returns 0 and this returns 1.
		return mPreferences.getInt(valueName, 1);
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
		// Reading a key written by putIntPreference throws ClassCastException, since the stored
		// type must match the getter.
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
		// false covers a missing key, a null Context and a stored false alike.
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
		// The empty string is also the missing-key and null-Context result, so callers cannot tell
		// it apart from a stored empty string.
		return mPreferences.getString(valueName, "");
	}

	/**
	 * 设置String类型值
	 *
	 * @param valueName
	 * @param value
	 */
	public static void putStringIsSelect(Context ctx, String valueName,
										   String value) {
		if (ctx == null)
			return;
		// Here YZ_IS_SELECT is the file name, which gives these selection strings their own file
		// apart from PREFS_NAME.
		SharedPreferences.Editor mEditor = ctx.getSharedPreferences(YZ_IS_SELECT,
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
	public static String getStringIsSelect(Context ctx, String valueName) {
		if (ctx == null)
			return "";
		SharedPreferences mPreferences = ctx.getSharedPreferences(YZ_IS_SELECT,
				Context.MODE_PRIVATE);
		return mPreferences.getString(valueName, "");
	}

	/**
	 * 设置String类型值
	 *
	 * @param valueName
	 * @param value
	 */
	public static void putStringAppSkins(Context ctx, String valueName,
										 String value) {
		if (ctx == null)
			return;
		// Likewise YZ_APP_SKINS names a separate file, so skin strings share no keys with the
		// other two files.
		SharedPreferences.Editor mEditor = ctx.getSharedPreferences(YZ_APP_SKINS,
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
	public static String getStringAppSkins(Context ctx, String valueName) {
		if (ctx == null)
			return "";
		SharedPreferences mPreferences = ctx.getSharedPreferences(YZ_APP_SKINS,
				Context.MODE_PRIVATE);
		return mPreferences.getString(valueName, "");
	}
}
