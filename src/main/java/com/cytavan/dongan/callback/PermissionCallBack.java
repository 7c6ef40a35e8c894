package com.cytavan.dongan.callback;

/**
 * PermissionListener whose callers override only the outcomes they handle.
 */
public abstract class PermissionCallBack implements PermissionListener {

    @Override
    public void permission_granted() {
    }

    @Override
    public void permission_denied() {
    }
}
