/*
 * Holds the values of one goods spec variant, as stored in GoodsMainDetail's goods_spec_list: ids,
 * images, the spec map, seckill and group promotion objects, replenish state, prices and presale
 * text. Each field has a plain getter and setter with no checks or derived values, and the getters
 * return the stored references.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable with no declared serialVersionUID, so changing its members changes the computed
 * value. Its PromotionSkill and PromotionGroup fields and the goods_spec map must also be
 * serializable for writing to succeed.
 */
public class GoodsSpecLocal implements Serializable {
    private String goods_id;
    private String goods_image;
    private String goods_image_big;
    /**
     * A plain Map whose iteration order depends on the implementation passed to the setter,
     * whereas GoodsMainDetail's spec_list, spec_name and spec_value are TreeMaps.
     */
    private Map<String, String> goods_spec;
    private PromotionSkill seckill_info;
    private PromotionGroup group_info;
    /**
     * An unset value reads 0, the same as the restocking code in the comment, so an absent value
     * and an explicit 0 look alike.
     */
    private int replenish_status;//  补货状态文字 0补货中1已下架
    private String replenish_txt;//	补货状态文字

    /**
     * Prices are Strings here, as in GoodsMainDetail, so callers parse them before any arithmetic.
     */
    private String goods_wholesale_price;      //批发原价
    private String bright_points;
    private String gold_price;

    public String getGoods_image_big() {
        return goods_image_big;
    }

    public void setGoods_image_big(String goods_image_big) {
        this.goods_image_big = goods_image_big;
    }

    private String activity_id;
    private String activity_type;

    public String getGoods_spec_sign() {
        return goods_spec_sign;
    }

    public void setGoods_spec_sign(String goods_spec_sign) {
        this.goods_spec_sign = goods_spec_sign;
    }

    private String goods_spec_sign;     //商品标签

    public String getPre_sale_tip() {
        return pre_sale_tip;
    }

    public void setPre_sale_tip(String pre_sale_tip) {
        this.pre_sale_tip = pre_sale_tip;
    }

    public String getPre_sale() {
        return pre_sale;
    }

    public void setPre_sale(String pre_sale) {
        this.pre_sale = pre_sale;
    }

    private String pre_sale;
    private String pre_sale_tip;

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    /**
     * A String, so it is null when never set; the class attaches no meaning to its values.
     */
    private String is_del;

    public String getBright_points() {
        return bright_points;
    }

    public void setBright_points(String bright_points) {
        this.bright_points = bright_points;
    }

    public String getGold_price() {
        return gold_price;
    }

    public void setGold_price(String gold_price) {
        this.gold_price = gold_price;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public Map<String, String> getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(Map<String, String> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public PromotionSkill getSeckill_info() {
        return seckill_info;
    }

    public void setSeckill_info(PromotionSkill seckill_info) {
        this.seckill_info = seckill_info;
    }

    public PromotionGroup getGroup_info() {
        return group_info;
    }

    public void setGroup_info(PromotionGroup group_info) {
        this.group_info = group_info;
    }

    public int getReplenish_status() {
        return replenish_status;
    }

    public void setReplenish_status(int replenish_status) {
        this.replenish_status = replenish_status;
    }

    public String getReplenish_txt() {
        return replenish_txt;
    }

    public void setReplenish_txt(String replenish_txt) {
        this.replenish_txt = replenish_txt;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
}
