/*
 * Serializable pair of a goods id and its goods_storage value; goods_storage is held as text and
 * needs parsing for arithmetic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class GetGoodsStockStorage implements Serializable {
    private String goods_id;
    private String goods_storage;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_storage() {
        return goods_storage;
    }
}
