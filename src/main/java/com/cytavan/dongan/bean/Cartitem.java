/*
 * Groups cart goods into a regular goods_list and an exchange_list, along with exchange tip texts,
 * an operation value, a group id and a single CartGoods slot kept beside the lists. Each field has
 * a getter and setter.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class Cartitem {

    /**
     * This single object is separate from both lists. Setting it neither adds it to goods_list nor
     * reads anything from the lists.
     */
    private CartGoods cartGoods;//自定义对象数据
    private String exchange_tip;
    private String tip_red_part;
    private String exchange_operation;
    private List<CartGoods> goods_list;
    /**
     * Going by the note, goods_list may be null when only this list is filled, so read both lists
     * with null checks.
     */
    private List<CartGoods> exchange_list;//换货商品列表。可开启换货时，只返回这个字段
    private String group_id;//组id

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getExchange_tip() {
        return exchange_tip;
    }

    public void setExchange_tip(String exchange_tip) {
        this.exchange_tip = exchange_tip;
    }

    public String getTip_red_part() {
        return tip_red_part;
    }

    public void setTip_red_part(String tip_red_part) {
        this.tip_red_part = tip_red_part;
    }

    public String getExchange_operation() {
        return exchange_operation;
    }

    public void setExchange_operation(String exchange_operation) {
        this.exchange_operation = exchange_operation;
    }

    public List<CartGoods> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<CartGoods> goods_list) {
        this.goods_list = goods_list;
    }

    public List<CartGoods> getExchange_list() {
        return exchange_list;
    }

    public void setExchange_list(List<CartGoods> exchange_list) {
        this.exchange_list = exchange_list;
    }

    public CartGoods getCartGoods() {
        return cartGoods;
    }

    public void setCartGoods(CartGoods cartGoods) {
        this.cartGoods = cartGoods;
    }
}
