/*
 * Serializable wrapper around one phone string.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LianlianGetShowPhone implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
