/*
 * Describes one offer line with offer and gift ids, goods fields, a gift text and two int flags,
 * is_select and selectable. The accessors are plain and the class is Serializable. Counts and ids
 * such as goods_num and goods_id are Strings, so callers must convert them before doing
 * arithmetic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class OfferInfo implements Serializable {
    private String offer_id;
    private String gift_text;
    /**
     * An int flag that reads 0 when never set. It is a separate field from selectable, and neither
     * setter changes the other.
     */
    private int is_select;//是否可选
    private String goods_type;
    private String offer_name;
    private String goods_id;
    private String goods_name;//商品名字
    /**
     * Held beside the single goods_id; this class does not split goods_ids or check that goods_id
     * appears in it.
     */
    private String goods_ids;
    /**
     * Separate from offer_id; either may be set or null on its own.
     */
    private String gift_id; //赠品ID
    private String class_id;
    private String goods_image;
    private String goods_num;
    /**
     * Also defaults to 0; callers, not this class, decide what its values mean.
     */
    private int selectable;

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getSelectable() {
        return selectable;
    }

    public void setSelectable(int selectable) {
        this.selectable = selectable;
    }

    public String getGift_text() {
        return gift_text;
    }

    public void setGift_text(String gift_text) {
        this.gift_text = gift_text;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }
}
