package com.cytavan.dongan.business;

/**
 * 上账号支付回调
 */
public interface OnPayUpWxCallback {

    /**
     * 返回结果
     */
    void onUpWxSuccessOrFail();
}
