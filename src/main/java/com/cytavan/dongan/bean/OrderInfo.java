/*
 * Three read-only strings for one ordered item: goods name, spec and image, each null until
 * filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String goods_name;
    private String goods_spec;
    private String goods_image;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_image() {
        return goods_image;
    }
}
