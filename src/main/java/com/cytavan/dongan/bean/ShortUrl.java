/*
 * Holds one url string, null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ShortUrl implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
