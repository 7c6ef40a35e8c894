/*
 * Callback with no payload that signals one of two outcomes: success or failure.
 */
package com.cytavan.dongan.callback;

public interface SuccessFailListener {

    void onSuccess();

    void onFail();
}
