/*
 * Event object carrying a single URL string, fixed at construction.
 */
package com.cytavan.dongan.event;

public class FreshWebviewUrl {
    private String url;

    public FreshWebviewUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
