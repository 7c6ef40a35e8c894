/*
 * An int type and an img_url built through two setters. With no getters, they are read back only
 * through serialization or reflection.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class UploadAuth implements Serializable {
    private int type;
    private String img_url;

    public void setType(int type) {
        this.type = type;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
