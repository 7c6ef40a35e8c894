/*
 * Callback for the result of a permission request: granted or denied.
 */
package com.cytavan.dongan.callback;

/**
 * 权限申请结果
 */
public interface PermissionListener {

    void permission_granted();

    void permission_denied();
}
