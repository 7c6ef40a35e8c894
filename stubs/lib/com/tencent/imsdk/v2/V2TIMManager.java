// Stands in for the Tencent IM SDK's V2TIMManager: an in-process IM where users log in, join live-room
// groups and send text or custom messages; a message reaches the listeners that the group's other
// members registered, and a member entering or leaving reaches their group listeners, as with the
// IM service. Listeners belong to the user logged in when they were added. Callbacks run on the
// main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the IM service, any non-empty userSig is accepted unchecked, a group that does not exist
 * is created by the first joinGroup, and priority is ignored. A listener added while no one is
 * logged in has a null owner and never gets any callback. Logout leaves the user in its groups, so
 * its listeners keep getting that group's messages and member events. A message ID is the sender,
 * a dash and a counter shared by all users: the third send in the process, made by alice, gives
 * alice-3.
 */
public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final V2TIMManager instance = new V2TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String loginUser;
    private final Map<String, String> nicknames = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<V2TIMSimpleMsgListener, String> msgListeners = new HashMap<>();
    private final Map<V2TIMGroupListener, String> groupListeners = new HashMap<>();
    private int msgSeq;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            error(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        loginUser = userID;
        success(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        success(callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            error(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        nicknames.put(loginUser, info.getNickName());
        success(callback);
    }

    public void joinGroup(final String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            error(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(groupID)) {
            error(callback, ERR_INVALID_PARAMETERS, "groupID is empty");
            return;
        }
        Set<String> members = groups.get(groupID);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupID, members);
        }
        if (members.add(loginUser)) {
            final V2TIMGroupMemberInfo member = self();
            for (final V2TIMGroupListener listener : groupListenersOf(groupID, loginUser)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMemberEnter(groupID, Collections.singletonList(member));
                    }
                });
            }
        }
        success(callback);
    }

    public void quitGroup(final String groupID, V2TIMCallback callback) {
        Set<String> members = groups.get(groupID);
        if (loginUser == null || members == null || !members.contains(loginUser)) {
            error(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
            return;
        }
        members.remove(loginUser);
        final V2TIMGroupMemberInfo member = self();
        for (final V2TIMGroupListener listener : groupListenersOf(groupID, loginUser)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMemberLeave(groupID, member);
                }
            });
        }
        success(callback);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(groupID, text, null, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(groupID, null, customData, callback);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.put(listener, loginUser);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.put(listener, loginUser);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    private String send(final String groupID, final String text, final byte[] customData, final V2TIMValueCallback<V2TIMMessage> callback) {
        Set<String> members = groups.get(groupID);
        if (loginUser == null) {
            valueError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (members == null || !members.contains(loginUser)) {
            valueError(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
            return null;
        }
        final String msgID = loginUser + "-" + (++msgSeq);
        final V2TIMGroupMemberInfo sender = self();
        for (Map.Entry<V2TIMSimpleMsgListener, String> entry : new ArrayList<>(msgListeners.entrySet())) {
            if (entry.getValue() == null || entry.getValue().equals(loginUser) || !members.contains(entry.getValue())) {
                continue;
            }
            final V2TIMSimpleMsgListener listener = entry.getKey();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (text != null) {
                        listener.onRecvGroupTextMessage(msgID, groupID, sender, text);
                    } else {
                        listener.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                    }
                }
            });
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new V2TIMMessage(msgID));
                }
            });
        }
        return msgID;
    }

    private V2TIMGroupMemberInfo self() {
        return new V2TIMGroupMemberInfo(loginUser, nicknames.get(loginUser));
    }

    // group listeners of the group's members other than the given user
    private List<V2TIMGroupListener> groupListenersOf(String groupID, String exceptUser) {
        List<V2TIMGroupListener> result = new ArrayList<>();
        Set<String> members = groups.get(groupID);
        for (Map.Entry<V2TIMGroupListener, String> entry : groupListeners.entrySet()) {
            String owner = entry.getValue();
            if (owner != null && !owner.equals(exceptUser) && members != null && members.contains(owner)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    private void success(final V2TIMCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    private void error(final V2TIMCallback callback, final int code, final String desc) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, desc);
                }
            });
        }
    }

    private void valueError(final V2TIMValueCallback<V2TIMMessage> callback, final int code, final String desc) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, desc);
                }
            });
        }
    }
}
