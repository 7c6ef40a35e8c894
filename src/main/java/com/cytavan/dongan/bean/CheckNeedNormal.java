/*
 * Carries a tip text, a highlight text, a special-goods marker and a list of CheckNeedNormalList
 * entries, all exposed through plain getters and setters. No logic ties them together.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class CheckNeedNormal implements Serializable {
    private String tips;
    private String tip_highlight;
    /**
     * Kept as a String, so callers compare text to test it. It reads as null until set.
     */
    private String has_special_goods;
    /**
     * The list is stored by reference exactly as given, so it may be null or empty. Java
     * serialization of this object also requires each element type to be serializable.
     */
    private List<CheckNeedNormalList> list;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTip_highlight() {
        return tip_highlight;
    }

    public void setTip_highlight(String tip_highlight) {
        this.tip_highlight = tip_highlight;
    }

    public String getHas_special_goods() {
        return has_special_goods;
    }

    public void setHas_special_goods(String has_special_goods) {
        this.has_special_goods = has_special_goods;
    }

    public List<CheckNeedNormalList> getList() {
        return list;
    }

    public void setList(List<CheckNeedNormalList> list) {
        this.list = list;
    }
}
