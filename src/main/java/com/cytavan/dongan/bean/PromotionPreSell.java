/*
 * Holds one presell offer: id and prices as strings, send_time and count_down as longs and if_show
 * as an int, each with a plain getter and setter and no checks. It implements Serializable, and
 * with no serialVersionUID declared, changing the field list alters the derived id and stops older
 * serialized copies from being read.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PromotionPreSell implements Serializable {

    private String presell_id;
    private String presell_price;
    /**
     * send_time and count_down are stored as given; the class does not compute one from the other,
     * and both read 0 when never set.
     */
    private long send_time;
    private long count_down;
    private String discount_price;
    private String goods_wholesale_price;
    private int if_show;

    public int getIf_show() {
        return if_show;
    }

    public void setIf_show(int if_show) {
        this.if_show = if_show;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public String getPresell_id() {
        return presell_id;
    }

    public void setPresell_id(String presell_id) {
        this.presell_id = presell_id;
    }

    public String getPresell_price() {
        return presell_price;
    }

    public void setPresell_price(String presell_price) {
        this.presell_price = presell_price;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }
}
