/*
 * Wraps a single goods_image String in a Serializable object with a plain getter and setter.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class GoodsImg implements Serializable {
    private String goods_image;

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
}
