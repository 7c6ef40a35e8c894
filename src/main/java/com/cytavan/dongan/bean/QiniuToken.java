/*
 * Holds a token string and a key string, read-only and null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class QiniuToken implements Serializable {
    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
