/*
 * Holds shop figures for visitors, order total and order count, all as Strings with plain getters
 * and setters, so nothing is summed or formatted here. The class is Serializable and leaves unset
 * fields null.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class MyShop implements Serializable {

    private String visitor_count; //访客数量
    private String order_total; //订单总金额
    private String order_count;  //订单总数

    public String getVisitor_count() {
        return visitor_count;
    }

    public void setVisitor_count(String visitor_count) {
        this.visitor_count = visitor_count;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }
}
