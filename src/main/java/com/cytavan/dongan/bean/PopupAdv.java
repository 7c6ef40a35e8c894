/*
 * Carries one popup advertisement: an id, a content string, an int url_type and a url_param
 * string, each behind a plain getter and setter with no checks.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PopupAdv implements Serializable {
    private String adv_id;
    private String adv_content;
    /**
     * url_type is kept as a raw int; nothing here limits its range, and it reads as 0 until set.
     */
    private int url_type;
    private String url_param;

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAdv_content() {
        return adv_content;
    }

    public void setAdv_content(String adv_content) {
        this.adv_content = adv_content;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getUrl_param() {
        return url_param;
    }

    public void setUrl_param(String url_param) {
        this.url_param = url_param;
    }
}
