/*
 * Holds a total stock figure and a list of GetGoodsStockStorage entries; no method checks that the
 * entries agree with the total.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class shape.
 */
public class GetGoodsStockPlus implements Serializable {
    private int goods_storage;
    private List<GetGoodsStockStorage> goods_storage_list;

    public int getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public List<GetGoodsStockStorage> getGoods_storage_list() {
        return goods_storage_list;
    }

    public void setGoods_storage_list(List<GetGoodsStockStorage> goods_storage_list) {
        this.goods_storage_list = goods_storage_list;
    }
}
