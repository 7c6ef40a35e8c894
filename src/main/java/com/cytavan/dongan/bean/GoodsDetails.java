/*
 * Holds one goods detail: ids, name, image, shop_id and sg_id, a service String, two prices as
 * doubles, and a list of Spec entries. Every accessor stores or returns its field as is.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class GoodsDetails {
    private String goods_id;
    private String goods_basicid;
    private String goods_name;
    private String goods_image;
    private String shop_id;
    private String sg_id;
    /**
     * Prices here are doubles, unlike the String prices in Good, so an unset price reads 0.0 and a
     * value such as 0.1 is a binary approximation; format before display.
     */
    private double goods_lowest_price;
    private double max_sell_price;
    private String goods_service;
    /**
     * Null until set; the setter keeps the given list by reference.
     */
    private List<Spec> spec_list;

    public double getGoods_lowest_price() {
        return goods_lowest_price;
    }

    /**
     * Nothing checks that goods_lowest_price stays at or below max_sell_price; callers set the two
     * independently.
     */
    public void setGoods_lowest_price(double goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public double getMax_sell_price() {
        return max_sell_price;
    }

    public void setMax_sell_price(double max_sell_price) {
        this.max_sell_price = max_sell_price;
    }

    public String getGoods_service() {
        return goods_service;
    }

    public void setGoods_service(String goods_service) {
        this.goods_service = goods_service;
    }

    public String getSg_id() {
        return sg_id;
    }

    public void setSg_id(String sg_id) {
        this.sg_id = sg_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_basicid() {
        return goods_basicid;
    }

    public void setGoods_basicid(String goods_basicid) {
        this.goods_basicid = goods_basicid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public List<Spec> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<Spec> spec_list) {
        this.spec_list = spec_list;
    }
}
