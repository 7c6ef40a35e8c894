/*
 * Carries a cart grouped into Cartitem entries, plus suggested Good items, a count and a total
 * price, all as plain fields.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class CartNew {
    private String cart_count;//购物车总数量
    /**
     * The fully qualified names refer to the same classes the accessors use by simple name, since
     * Cartitem and Good are in this package.
     */
    private List<com.cytavan.dongan.bean.Cartitem> cart_list;
    private List<com.cytavan.dongan.bean.Good> suggest_goods;
    private String total_price;

    public String getCart_count() {
        return cart_count;
    }

    public void setCart_count(String cart_count) {
        this.cart_count = cart_count;
    }

    public List<com.cytavan.dongan.bean.Good> getSuggest_goods() {
        return suggest_goods;
    }

    public void setSuggest_goods(List<com.cytavan.dongan.bean.Good> suggest_goods) {
        this.suggest_goods = suggest_goods;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public List<Cartitem> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<Cartitem> cart_list) {
        this.cart_list = cart_list;
    }
}
