/*
 * One section: a PromotionItem list, an is_default flag string, and two image strings for the
 * selected and plain states.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class SkillSection implements Serializable {
    private List<PromotionItem> lists;
    /**
     * A String flag, so compare its text rather than treating it as a boolean.
     */
    private String is_default;
    private String image_selected;
    private String image;

    public List<PromotionItem> getLists() {
        return lists;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getImage_selected() {
        return image_selected;
    }

    public String getImage() {
        return image;
    }
}
