/*
 * Receives the end of a payment: success, failure with a code and text, or cancellation.
 */
package com.cytavan.dongan.business;

public interface OnPayCallback {

    void onSuccess();

    void onFailure(int errCode, String errInfo);

    void onCancle();
}
