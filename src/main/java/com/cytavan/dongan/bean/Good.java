/*
 * Describes one goods item: ids, name, images, several price fields kept as Strings, stock, state
 * and selection flags, and a list of ExchangeGoodCart entries. Each accessor reads or writes one
 * field with no checks or derived values. Any rule between fields, such as a min price not
 * exceeding its max, rests with whoever fills the object.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes one from the class
 * shape. The object in selected_list must itself be serializable at write time for serialization
 * to succeed.
 */
public class Good implements Serializable {
    private String goods_basicid;
    private String goods_id;
    /**
     * Prices are Strings, so comparing them as text gives text order: "10.00" sorts before "9.00".
     * Parse them before any numeric use.
     */
    private String goods_price;
    private String goods_image;
    private String goods_wholesale_price;
    /**
     * goods_storage is a long here, wider than the int stock fields elsewhere in this package, so
     * copying it into those needs a range check.
     */
    private long goods_storage;
    private String goods_name;
    /**
     * goods_state, basic_state, is_select and is_check are ints that default to 0 when unset, so 0
     * cannot be told apart from a missing value.
     */
    private int goods_state;
    private int basic_state;
    private int is_select;
    private String goods_lowest_price;
    private String bright_points;
    private String goods_tag_ico;
    /**
     * The _min and _max fields hold price bounds as separate Strings; nothing ties them to
     * goods_wholesale_price or goods_lowest_price.
     */
    private String goods_wholesale_price_min;
    private String goods_wholesale_price_max;
    private String goods_lowest_price_min;
    private String goods_lowest_price_max;
    private String goods_image_oblong;
    /**
     * can_select is a String while is_select is an int; the two are stored independently.
     */
    private String can_select;
    /**
     * Null until set; the setter keeps the caller's list, not a copy.
     */
    private List<ExchangeGoodCart> selected_list;
    private int is_check;

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String getCan_select() {
        return can_select;
    }

    public void setCan_select(String can_select) {
        this.can_select = can_select;
    }

    public List<ExchangeGoodCart> getSelected_list() {
        return selected_list;
    }

    public void setSelected_list(List<ExchangeGoodCart> selected_list) {
        this.selected_list = selected_list;
    }

    public String getGoods_image_oblong() {
        return goods_image_oblong;
    }

    public void setGoods_image_oblong(String goods_image_oblong) {
        this.goods_image_oblong = goods_image_oblong;
    }

    public String getGoods_lowest_price_max() {
        return goods_lowest_price_max;
    }

    public void setGoods_lowest_price_max(String goods_lowest_price_max) {
        this.goods_lowest_price_max = goods_lowest_price_max;
    }

    public String getGoods_lowest_price_min() {
        return goods_lowest_price_min;
    }

    public void setGoods_lowest_price_min(String goods_lowest_price_min) {
        this.goods_lowest_price_min = goods_lowest_price_min;
    }

    public String getGoods_wholesale_price_max() {
        return goods_wholesale_price_max;
    }

    public void setGoods_wholesale_price_max(String goods_wholesale_price_max) {
        this.goods_wholesale_price_max = goods_wholesale_price_max;
    }

    public String getGoods_wholesale_price_min() {
        return goods_wholesale_price_min;
    }

    public void setGoods_wholesale_price_min(String goods_wholesale_price_min) {
        this.goods_wholesale_price_min = goods_wholesale_price_min;
    }

    public String getGoods_tag_ico() {
        return goods_tag_ico;
    }

    public void setGoods_tag_ico(String goods_tag_ico) {
        this.goods_tag_ico = goods_tag_ico;
    }

    public String getBright_points() {
        return bright_points;
    }

    public void setBright_points(String bright_points) {
        this.bright_points = bright_points;
    }

    public String getGoods_lowest_price() {
        return goods_lowest_price;
    }

    public void setGoods_lowest_price(String goods_lowest_price) {
        this.goods_lowest_price = goods_lowest_price;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public int getBasic_state() {
        return basic_state;
    }

    public void setBasic_state(int basic_state) {
        this.basic_state = basic_state;
    }

    public String getGoods_basicid() {
        return goods_basicid;
    }

    public void setGoods_basicid(String goods_basicid) {
        this.goods_basicid = goods_basicid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_wholesale_price() {
        return goods_wholesale_price;
    }

    public void setGoods_wholesale_price(String goods_wholesale_price) {
        this.goods_wholesale_price = goods_wholesale_price;
    }

    public long getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(long goods_storage) {
        // Accepts any long, including negatives, without checks.
        this.goods_storage = goods_storage;
    }
}
