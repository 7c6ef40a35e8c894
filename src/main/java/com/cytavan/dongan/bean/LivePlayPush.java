/*
 * Holds one push_url string, which is null until set, with no checks.
 */
package com.cytavan.dongan.bean;

public class LivePlayPush {
    private String push_url;

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }
}
