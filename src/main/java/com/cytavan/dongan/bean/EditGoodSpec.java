/*
 * Holds three prices for a goods spec as doubles, each behind a getter and setter.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class EditGoodSpec implements Serializable {

    /**
     * Unset doubles read as 0.0, so a zero price cannot be told apart from a missing one. Nothing
     * here checks that the lowest price stays within the other two.
     */
    private double goods_price;
    private double goods_lowest_price;
    private double max_sell_price;

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public double getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(double goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public double getMax_sell_price() {
        return max_sell_price;
    }

    public void setMax_sell_price(double max_sell_price) {
        this.max_sell_price = max_sell_price;
    }
}
