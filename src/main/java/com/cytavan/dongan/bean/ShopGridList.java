/*
 * Groups a title with two lists of Good items, top_goods_list and goods_list, kept separately.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class ShopGridList {
    private String title;
    private List<Good> top_goods_list;
    private List<Good> goods_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Both getters return the stored list itself, null until set, so a caller's edits change this
     * object's list.
     */
    public List<Good> getTop_goods_list() {
        return top_goods_list;
    }

    public void setTop_goods_list(List<Good> top_goods_list) {
        this.top_goods_list = top_goods_list;
    }

    public List<Good> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Good> goods_list) {
        this.goods_list = goods_list;
    }
}
