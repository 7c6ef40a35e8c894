/*
 * Holds two prompt strings and an is_show flag, each read and written through plain accessors with
 * no checks.
 */
package com.cytavan.dongan.bean;

public class ListPrompt {
    private String shop_order_tip;
    private String order_list_prompt;
    /**
     * An int, so it reads 0 rather than null when never set. Callers therefore test a number here,
     * not a text value.
     */
    private int is_show;

    public String getShop_order_tip() {
        return shop_order_tip;
    }

    public void setShop_order_tip(String shop_order_tip) {
        this.shop_order_tip = shop_order_tip;
    }

    public String getOrder_list_prompt() {
        return order_list_prompt;
    }

    public void setOrder_list_prompt(String order_list_prompt) {
        this.order_list_prompt = order_list_prompt;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
