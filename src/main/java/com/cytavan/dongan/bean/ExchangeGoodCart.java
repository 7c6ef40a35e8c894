/*
 * Serializable record of one cart entry with cart_id, spec, image and quantity. goods_num is text,
 * so callers parse it before arithmetic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ExchangeGoodCart implements Serializable {
    private String cart_id;
    private String goods_spec;
    private String goods_num;
    private String goods_image;

    public String getCart_id() {
        return cart_id;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_image() {
        return goods_image;
    }
}
