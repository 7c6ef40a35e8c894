/*
 * Holds one img_url set through its setter; no getter reads it.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class UploadGoodEva implements Serializable {
    private String img_url;

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
