/*
 * Holds two independent strings, gray_result and kefu_url. Both stay null until set, and neither
 * setter checks or changes its input.
 */
package com.cytavan.dongan.bean;

public class KefuGetToken {
    private String gray_result;
    private String kefu_url;

    public String getGray_result() {
        return gray_result;
    }

    public void setGray_result(String gray_result) {
        this.gray_result = gray_result;
    }

    public String getKefu_url() {
        return kefu_url;
    }

    public void setKefu_url(String kefu_url) {
        this.kefu_url = kefu_url;
    }
}
