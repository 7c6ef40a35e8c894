/*
 * schemeMatch reports whether a URL should be handed off rather than loaded. Telephone, SMS and
 * mail schemes match regardless of case, and so does any other non-empty scheme that is not one of
 * the listed web, local or script schemes.
 */
package com.cytavan.dongan.utils.webview;

import android.text.TextUtils;

/**
 * 网页中交给系统打开的链接: phone, sms, mail and other apps' schemes.
 */
public class PhoneNumberMatchUtils {

    public static boolean schemeMatch(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("tel:") || lower.startsWith("sms:") || lower.startsWith("smsto:")
                || lower.startsWith("mailto:")) {
            return true;
        }
        int colon = lower.indexOf(':');
        // A value of -1 means there is no colon, and 0 means an empty scheme, as in ":x". Neither
        // one is handed off.
        if (colon <= 0) {
            return false;
        }
        String scheme = lower.substring(0, colon);
        return !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("about") && !scheme.equals("data") && !scheme.equals("javascript")
                && !scheme.equals("blob");
    }
}
