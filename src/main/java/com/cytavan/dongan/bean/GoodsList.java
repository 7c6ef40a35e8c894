/*
 * Serializable page of Good entries with up_count and down_count, both stored as text.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsList implements Serializable {
    private List<Good> goods_list;
    private String up_count;
    private String down_count;

    /**
     * Returns the stored list reference, which may be null.
     */
    public List<Good> getGoods_list() {
        return goods_list;
    }

    public String getUp_count() {
        return up_count;
    }

    public String getDown_count() {
        return down_count;
    }
}
