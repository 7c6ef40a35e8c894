/*
 * Wraps one String, wx_qrcode_close_tip, which is null until set and returned as stored.
 */
package com.cytavan.dongan.bean;

public class WxQrcodePop {
    private String wx_qrcode_close_tip;

    public String getWx_qrcode_close_tip() {
        return wx_qrcode_close_tip;
    }

    public void setWx_qrcode_close_tip(String wx_qrcode_close_tip) {
        this.wx_qrcode_close_tip = wx_qrcode_close_tip;
    }
}
