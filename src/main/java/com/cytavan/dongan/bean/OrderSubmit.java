/*
 * Holds the data needed to confirm an order before it is submitted: the address, cart lines,
 * coupons, offers, express info, a service tip and money totals. Each accessor only reads or
 * writes its field. Fields are declared in scattered places, including group_token after its own
 * accessors, which Java allows. Amounts are strings, such as the sample's "0.60" goods total plus
 * "12.00" freight and "0" coupon alongside a "12.60" order total. No arithmetic links them here.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class OrderSubmit implements Serializable {

    /**
     * Nested address object that is null until set.
     */
    private Address address_info;
    private GoodsServiceTip goods_service_tip;
    /**
     * Coupon is used both for the list entries here and for the single coupon_info object, which
     * in the sample carries its own list and coupon_money.
     */
    private List<Coupon> coupon_list;

    public GoodsServiceTip getGoods_service_tip() {
        return goods_service_tip;
    }

    public void setGoods_service_tip(GoodsServiceTip goods_service_tip) {
        this.goods_service_tip = goods_service_tip;
    }

    /**
     * Cart lines being ordered. The getter returns this list object itself, or null.
     */
    private List<CartGoods> cart_list;
    /**
     * goods_total : 0.60
     * cart_count : 6
     * coupon_money : 0
     * freight : 12.00
     * order_total : 12.60
     * coupon_info : {"list":[],"coupon_money":"0"}
     */
    private Coupon coupon_info;
    /**
     * Nested express object that is null when absent.
     */
    private Express express_info;
    /**
     * Money values are strings, as in the sample note, so callers must parse them before any
     * comparison or sum.
     */
    private String goods_total;
    private String cart_count;
    private String coupon_money;
    private String freight;
    private String order_total;
    /**
     * An int total that reads 0 when absent, unlike the string money fields.
     */
    private int deliver_total;
    /**
     * Kept as a plain string, while gifts as objects live in offer_info and offer_list.
     */
    private String gift_goods;

    public int getDeliver_total() {
        return deliver_total;
    }

    public void setDeliver_total(int deliver_total) {
        this.deliver_total = deliver_total;
    }

    public String getGift_goods() {
        return gift_goods;
    }

    public void setGift_goods(String gift_goods) {
        this.gift_goods = gift_goods;
    }

    /**
     * offer_info holds one OfferInfo and offer_list holds many. They are set independently.
     */
    private OfferInfo offer_info;

    private List<OfferInfo> offer_list;

    public OfferInfo getOffer_info() {
        return offer_info;
    }

    public void setOffer_info(OfferInfo offer_info) {
        this.offer_info = offer_info;
    }

    public List<OfferInfo> getOffer_list() {
        return offer_list;
    }

    public void setOffer_list(List<OfferInfo> offer_list) {
        this.offer_list = offer_list;
    }

    /**
     * Returns the single coupon summary, which is separate from getCoupon_list.
     */
    public Coupon getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(Coupon coupon_info) {
        this.coupon_info = coupon_info;
    }

    public String getGroup_token() {
        return group_token;
    }

    public void setGroup_token(String group_token) {
        this.group_token = group_token;
    }

    /**
     * Declared after its accessors, which has no effect in Java. It is null until set.
     */
    private String group_token;

    public Express getExpress_info() {
        return express_info;
    }

    public void setExpress_info(Express express_info) {
        this.express_info = express_info;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getCart_count() {
        return cart_count;
    }

    public void setCart_count(String cart_count) {
        this.cart_count = cart_count;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public Address getAddress_info() {
        return address_info;
    }

    public void setAddress_info(Address address_info) {
        this.address_info = address_info;
    }

    public List<Coupon> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<Coupon> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public List<CartGoods> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<CartGoods> cart_list) {
        this.cart_list = cart_list;
    }
}
