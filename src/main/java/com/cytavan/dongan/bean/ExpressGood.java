/*
 * Describes one shipped goods line by an image value, a sent number and a name, all as text. The
 * class implements Serializable.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ExpressGood implements Serializable {
    private String goods_image;
    /**
     * The sent number is a String, not a numeric type, so any arithmetic must parse it first.
     */
    private String send_num;
    private String goods_name;

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getSend_num() {
        return send_num;
    }

    public void setSend_num(String send_num) {
        this.send_num = send_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

}
