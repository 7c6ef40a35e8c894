/*
 * Two-outcome callback for a dialog closing: confirm or cancel.
 */
package com.cytavan.dongan.callback;

/**
 * 弹窗关闭回调
 */
public interface ICloseListener {

    void confirm();

    void cancel();
}
