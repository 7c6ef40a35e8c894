package com.cytavan.dongan.activities.liveplay.floatwindow;

/**
 * 悬浮窗权限申请结果
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
