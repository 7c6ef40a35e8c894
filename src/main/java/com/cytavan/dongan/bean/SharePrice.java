/*
 * Serializable set of sharing options: a tip text and five hide flags, all held as strings rather
 * than booleans, so callers compare their values as text.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class SharePrice implements Serializable{
    private String relay_tip_text;
    /**
     * Only relay_hide has an initializer: a new instance reports "1" here while wx_hide,
     * wx_moments_hide, url_hide and qr_hide start null, and calling setRelay_hide with null
     * replaces the default.
     */
    private String relay_hide = "1";
    private String wx_hide;
    private String wx_moments_hide;
    private String url_hide;
    private String qr_hide;

    public String getRelay_tip_text() {
        return relay_tip_text;
    }

    public void setRelay_tip_text(String relay_tip_text) {
        this.relay_tip_text = relay_tip_text;
    }

    public String getRelay_hide() {
        return relay_hide;
    }

    public void setRelay_hide(String relay_hide) {
        this.relay_hide = relay_hide;
    }

    public String getWx_hide() {
        return wx_hide;
    }

    public void setWx_hide(String wx_hide) {
        this.wx_hide = wx_hide;
    }

    public String getWx_moments_hide() {
        return wx_moments_hide;
    }

    public void setWx_moments_hide(String wx_moments_hide) {
        this.wx_moments_hide = wx_moments_hide;
    }

    public String getUrl_hide() {
        return url_hide;
    }

    public void setUrl_hide(String url_hide) {
        this.url_hide = url_hide;
    }

    public String getQr_hide() {
        return qr_hide;
    }

    public void setQr_hide(String qr_hide) {
        this.qr_hide = qr_hide;
    }
}
