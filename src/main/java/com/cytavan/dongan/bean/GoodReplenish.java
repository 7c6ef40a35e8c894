/*
 * Serializable record of one goods line: gm_id, activity type, goods id, image, name, spec,
 * quantity and replenish text, plus an int status. Everything except status is a String, so
 * goods_num and activity_type need parsing for numeric use.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class GoodReplenish implements Serializable {
    private String gm_id;
    private String activity_type;
    private String goods_id;
    private String goods_image;
    private String goods_name;
    private String goods_spec;
    private String goods_num;
    private String replenish_txt;
    /**
     * status is the only numeric field; it reads 0 when never set, so 0 cannot tell an unset value
     * from an explicit zero.
     */
    private int status;

    public String getGm_id() {
        return gm_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getReplenish_txt() {
        return replenish_txt;
    }

    public int getStatus() {
        return status;
    }
}
