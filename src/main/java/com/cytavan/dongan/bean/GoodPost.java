/*
 * Serializable record of a goods id, name and image, all strings read through getters; each is
 * null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class GoodPost implements Serializable {
    private String goods_id;
    private String goods_name;
    private String goods_image;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }
}
