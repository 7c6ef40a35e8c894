/*
 * Callback interface with two outcomes, onSuccess and onFail, and neither takes arguments.
 */
package com.cytavan.dongan.activities.liveplay.floatwindow;

public interface PermissionListener {
    void onSuccess();
    void onFail();
}
