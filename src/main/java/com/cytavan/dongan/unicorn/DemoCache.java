/*
 * Keeps a Context and the YSFOptions in static fields, readable from anywhere in the process.
 */
package com.cytavan.dongan.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Demo 缓存
 */
public class DemoCache {
    public static Context context;

    public static YSFOptions ysfOptions;

}
