/*
 * Holds one goods_name and its goods_sale, both Strings, so totals across several Sales need
 * goods_sale parsed first.
 */
package com.cytavan.dongan.bean;

public class Sales {

    /**
     * goods_name : 按年
     * goods_sale : 2
     */

    private String goods_name;
    private String goods_sale;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_sale() {
        return goods_sale;
    }

    public void setGoods_sale(String goods_sale) {
        this.goods_sale = goods_sale;
    }
}
