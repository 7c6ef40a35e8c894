/*
 * Describes one skin: a name, two colour strings and a long set of icon values, each kept as text.
 * Only skin_name, top_color and top_text_color have setters. The icon fields have getters alone,
 * so nothing in this class assigns them, and they read null unless filled by code that writes
 * fields directly. Every field is a String, so the whole object can be written out by Java
 * serialization.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ShopSkin implements Serializable {

    /**
     * skin_name : black
     * top_color : #333
     * top_text_color : #999
     */

    private String skin_name;
    /**
     * Stored exactly as received, with no parsing or format check, so turning it into a colour and
     * handling a malformed value is left to the caller.
     */
    private String top_color;
    private String top_text_color;
    /**
     * Icons from here down have no setter; assigning one means adding a setter or writing the
     * field directly, and until then its getter returns null.
     */
    private String icon_hotel; //入住酒店
    private String icon_my_live; //我的直播
    private String icon_trial; //我的考验
    private String icon_to_pay; //待付款icon
    private String icon_to_send; //待发货icon
    private String icon_to_receive; //待收货icon
    private String icon_refund; //售后icon
    private String icon_micro_shop; //微店icon
    private String icon_goods_manage; //商品统计
    private String icon_shop_order; //店铺客户订单
    private String icon_customer_data; //客户数据统计
    private String icon_vip_goods; //VIP商品
    private String icon_relay; //斩仙台jump接口
    private String icon_card_bag; //卡包跳转地址
    private String icon_address;//我的地址icon
    private String icon_official_poster;//官方海报icon
    private String icon_contact; //联系客服icon
    private String icon_shop_auth; //我的店铺认证icon
    private String icon_appointment; //我的预约icon
    private String icon_apply_rest; //申请休假icon
    private String icon_my_honor; //我的荣誉icon
    private String icon_integral_mall; //积分商城icon

    public String getIcon_hotel() {
        return icon_hotel;
    }

    public String getIcon_my_live() {
        return icon_my_live;
    }

    public String getIcon_trial() {
        return icon_trial;
    }

    public String getIcon_to_pay() {
        return icon_to_pay;
    }

    public String getIcon_to_send() {
        return icon_to_send;
    }

    public String getIcon_to_receive() {
        return icon_to_receive;
    }

    public String getIcon_refund() {
        return icon_refund;
    }

    public String getIcon_micro_shop() {
        return icon_micro_shop;
    }

    public String getIcon_goods_manage() {
        return icon_goods_manage;
    }

    public String getIcon_shop_order() {
        return icon_shop_order;
    }

    public String getIcon_customer_data() {
        return icon_customer_data;
    }

    public String getIcon_vip_goods() {
        return icon_vip_goods;
    }

    public String getIcon_relay() {
        return icon_relay;
    }

    public String getIcon_card_bag() {
        return icon_card_bag;
    }

    public String getIcon_address() {
        return icon_address;
    }

    public String getIcon_official_poster() {
        return icon_official_poster;
    }

    public String getIcon_contact() {
        return icon_contact;
    }

    public String getIcon_shop_auth() {
        return icon_shop_auth;
    }

    public String getIcon_appointment() {
        return icon_appointment;
    }

    public String getIcon_apply_rest() {
        return icon_apply_rest;
    }

    public String getIcon_my_honor() {
        return icon_my_honor;
    }

    public String getIcon_integral_mall() {
        return icon_integral_mall;
    }

    /**
     * The skin name and the two colours below it are the only fields in this class with setters.
     */
    public String getSkin_name() {
        return skin_name;
    }

    public void setSkin_name(String skin_name) {
        this.skin_name = skin_name;
    }

    public String getTop_color() {
        return top_color;
    }

    public void setTop_color(String top_color) {
        this.top_color = top_color;
    }

    public String getTop_text_color() {
        return top_text_color;
    }

    public void setTop_text_color(String top_text_color) {
        this.top_text_color = top_text_color;
    }
}
