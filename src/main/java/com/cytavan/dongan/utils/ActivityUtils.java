/*
 * Starts AuthSelectActivity from the given context with a plain explicit intent that carries no
 * extras.
 */
package com.cytavan.dongan.utils;

import android.content.Context;
import android.content.Intent;

import com.cytavan.dongan.activities.AuthSelectActivity;

/**
 * activity跳转中心 工具类
 */

public class ActivityUtils {

    public static void startAuthAct(Context context) {
        Intent intent = new Intent(context, AuthSelectActivity.class);
        context.startActivity(intent);
    }

}
