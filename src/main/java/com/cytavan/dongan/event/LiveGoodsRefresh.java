/*
 * Carries one integer goods count that is given at construction and can be read or replaced
 * through its getter and setter, with no range check.
 */
package com.cytavan.dongan.event;

public class LiveGoodsRefresh {
    private int goods_count;
    public LiveGoodsRefresh(int goods_count){
        this.goods_count = goods_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }
}
