/*
 * Pairs one goods_spec String with two price Strings, stored and returned unchanged.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding or removing fields changes the
 * computed one, and earlier serialized forms no longer read back.
 */
public class GoodPriceSpec implements Serializable {
    private String goods_spec;
    private String goods_lowest_price;
    private String goods_wholesale_price;

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(String goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }
}
