/*
 * Collects what sharing a live session needs: a qrcode_type, a miniapp_qrcode value, share text, a
 * url and a nested LiveAnchorLiveInfo. The nested object is held by reference, so edits made
 * through getLive_info are seen both by this LiveShare and by anything else holding that object.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LiveShare implements Serializable {
    /**
     * qrcode_type and miniapp_qrcode are set separately. This class does not check that they
     * agree.
     */
    private String qrcode_type;
    private String miniapp_qrcode;
    private String share_text;
    private String url;
    private LiveAnchorLiveInfo live_info;


    public String getQrcode_type() {
        return qrcode_type;
    }

    public void setQrcode_type(String qrcode_type) {
        this.qrcode_type = qrcode_type;
    }

    public String getMiniapp_qrcode() {
        return miniapp_qrcode;
    }

    public void setMiniapp_qrcode(String miniapp_qrcode) {
        this.miniapp_qrcode = miniapp_qrcode;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public LiveAnchorLiveInfo getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveAnchorLiveInfo live_info) {
        this.live_info = live_info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
