// Stands in for the Qiyu customer-service SDK entry (Unicorn): keeps the user and the chat of this
// process and opens a plain chat screen; no Qiyu service is reached.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static YSFOptions options;
    private static boolean initialized;
    private static YSFUserInfo userInfo;
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private static final List<String> messages = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean config(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
        return true;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static void initSdk() {
        initialized = true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        return setUserInfo(info, null);
    }

    /**
     * Takes the user for the next chats. Returns false when the SDK is not started or the user has
     * no id; otherwise the callback hears success on the main thread.
     */
    public static boolean setUserInfo(YSFUserInfo info, final RequestCallback<Void> callback) {
        if (!initialized || (info != null && TextUtils.isEmpty(info.userId))) {
            return false;
        }
        if (userInfo == null || info == null || !TextUtils.equals(userInfo.userId, info.userId)) {
            messages.clear();
        }
        userInfo = info;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }
            });
        }
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!unreadListeners.contains(listener)) {
                unreadListeners.add(listener);
            }
        } else {
            unreadListeners.remove(listener);
        }
    }

    public static List<String> getMessages() {
        return messages;
    }

    public static void logout() {
        userInfo = null;
        messages.clear();
    }
}
