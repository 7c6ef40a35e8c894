/*
 * One trial entry: an int post_status, trial and post ids, goods image, spec and name, shipping
 * code and express name, and admin_cnt text, all read-only.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class TrialList implements Serializable {
    /**
     * The only int here. It reads 0 when absent, so 0 cannot be told apart from a missing value.
     */
    private int post_status;
    private String trial_id;
    private String post_id;
    private String goods_image;
    private String goods_spec;
    /**
     * shipping_code and express_name are separate fields, and either may be null without the
     * other.
     */
    private String shipping_code;
    private String express_name;
    private String goods_name;
    private String admin_cnt;

    public int getPost_status() {
        return post_status;
    }

    public String getTrial_id() {
        return trial_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getAdmin_cnt() {
        return admin_cnt;
    }
}
