/*
 * Shows a short or long toast with the given text, using the application instance as its context.
 */
package com.cytavan.dongan.utils;

import android.widget.Toast;

import com.cytavan.dongan.MyApplication;

/**
 * Toast
 */
public class ToastUtil {


    public static void showShort(String text) {
        Toast.makeText(MyApplication.getInstance(),text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MyApplication.getInstance(),text, Toast.LENGTH_LONG).show();
    }

}
