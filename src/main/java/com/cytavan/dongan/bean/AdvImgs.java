package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Serializable image entry with an image string, a goods id and a click_enable flag; the flag is
 * kept as a string, not a boolean.
 */
public class AdvImgs implements Serializable {
    private String click_enable;
    private String goods_id;
    private String img;

    public String getClick_enable() {
        return click_enable;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getImg() {
        return img;
    }
}
