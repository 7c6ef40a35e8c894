/*
 * Describes one spec option with its prices as doubles and derives a profit figure from two of
 * them. It is Serializable, and every field is a primitive or a String.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Spec implements Serializable {

    private String sg_id;
    private String goods_spec;
    private double goods_wholesale_price;
    private double goods_lowest_price;
    private double goods_price;
    private double max_sell_price;

    /**
     * Not a free-standing value: getGoods_profit overwrites it on every call, so a value passed to
     * setGoods_profit is lost as soon as the getter runs.
     */
    private double goods_profit;

    public double getMax_sell_price() {
        return max_sell_price;
    }

    public void setMax_sell_price(double max_sell_price) {
        this.max_sell_price = max_sell_price;
    }


    /**
     * Computes goods_price minus goods_wholesale_price and clamps the result at zero. For example,
     * 59.9 and 45.0 give about 14.9, while 40.0 and 45.0 give 0.0. The raw difference is stored in
     * goods_profit even when negative, but only the clamped value is returned. Double arithmetic
     * can leave small rounding residue, so format the result before display.
     */
    public double getGoods_profit() {
        goods_profit = goods_price - goods_wholesale_price;
        if (goods_profit > 0) {
            return goods_profit;
        } else {
            return 0.00;
        }
    }

    public void setGoods_profit(double goods_profit) {
        this.goods_profit = goods_profit;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getSg_id() {
        return sg_id;
    }

    public void setSg_id(String sg_id) {
        this.sg_id = sg_id;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public double getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(double goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public double getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(double goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }
}
