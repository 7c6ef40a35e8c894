/*
 * Carries a cart as a flat list of CartGoods, unlike the grouped Cartitem list in CartNew. It also
 * holds suggested goods, a total price string and a can_buy flag.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class CartWrapper {
    /**
     * An int, so it reads 0 when never set; a caller cannot tell that apart from an explicit 0.
     */
    private int can_buy;
    private List<CartGoods> cart_list;
    private List<Good> suggest_goods;
    private String total_price;

    public int getCan_buy() {
        return can_buy;
    }

    public void setCan_buy(int can_buy) {
        this.can_buy = can_buy;
    }

    public List<Good> getSuggest_goods() {
        return suggest_goods;
    }

    public void setSuggest_goods(List<Good> suggest_goods) {
        this.suggest_goods = suggest_goods;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public List<CartGoods> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<CartGoods> cart_list) {
        this.cart_list = cart_list;
    }
}
