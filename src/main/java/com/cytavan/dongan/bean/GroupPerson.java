/*
 * Serializable record of one member entry: head, name, apply time string, is_master, earn_price
 * and goods_num. All six fields are strings, so is_master is a text flag, and earn_price and
 * goods_num need parsing before arithmetic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class GroupPerson implements Serializable {
    private String member_head;
    private String member_name;
    private String apply_time_str;
    private String is_master;
    private String earn_price;
    private String goods_num;

    public String getMember_head() {
        return member_head;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getApply_time_str() {
        return apply_time_str;
    }

    public String getIs_master() {
        return is_master;
    }

    public String getEarn_price() {
        return earn_price;
    }

    public String getGoods_num() {
        return goods_num;
    }
}
