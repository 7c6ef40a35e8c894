/*
 * Serializable record of a goods image, a goods name, and the eva_content and eva_image strings,
 * exposed through getters only. eva_image is a single String, not a list.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class EvaluateDetail implements Serializable {
    private String goods_image;
    private String goods_name;
    private String eva_content;
    private String eva_image;

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getEva_content() {
        return eva_content;
    }

    public String getEva_image() {
        return eva_image;
    }
}
