/*
 * Holds a stock figure with two spec maps, one typed as a plain Map and one as a TreeMap, all only
 * stored and returned.
 */
package com.cytavan.dongan.bean;

import java.util.Map;
import java.util.TreeMap;

public class GetGoodsStock {
    private int goods_storage;
    private Map<String, String> goods_spec;
    /**
     * Being a TreeMap, spec_list iterates in String key order: keys "b" then "a" come out as "a",
     * "b".
     */
    private TreeMap<String, String> spec_list;

    public int getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public Map<String, String> getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(Map<String, String> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public TreeMap<String, String> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(TreeMap<String, String> spec_list) {
        this.spec_list = spec_list;
    }
}
