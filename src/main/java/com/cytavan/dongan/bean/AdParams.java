/*
 * Plain holder pairing an advertisement's content text with its URL parameter string.
 */
package com.cytavan.dongan.bean;

public class AdParams {

    private String adv_content;
    private String url_param;

    public String getAdv_content() {
        return adv_content;
    }

    public void setAdv_content(String adv_content) {
        this.adv_content = adv_content;
    }

    public String getUrl_param() {
        return url_param;
    }

    public void setUrl_param(String url_param) {
        this.url_param = url_param;
    }
}
