/*
 * Wraps one list of LivePlayGoods entries. The getter returns the same list the setter stored, so
 * edits to it are shared.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class LiveAnchorLiveGoods {
    private List<LivePlayGoods> goods_list;

    public List<LivePlayGoods> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<LivePlayGoods> goods_list) {
        this.goods_list = goods_list;
    }
}
