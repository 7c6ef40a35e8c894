/*
 * Serializable record with a title, a sub-title, a list of PromotionItem entries and an int
 * is_default.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSkill implements Serializable {
    private int is_default;
    private String sub_title;
    private List<PromotionItem> lists;
    private String title;

    public int getIs_default() {
        return is_default;
    }

    /**
     * is_default is the only mutable field, so a caller can change it after the object is filled;
     * it reads 0 when never set.
     */
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getSub_title() {
        return sub_title;
    }

    public List<PromotionItem> getLists() {
        return lists;
    }

    public String getTitle() {
        return title;
    }
}
