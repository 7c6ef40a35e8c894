/*
 * Groups styling values: a background image and a goods background colour, both as text, and a
 * list of SkillSection entries. The getter returns the stored list itself, which is null until
 * setSections is called.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class SkillSkinsCustom implements Serializable {

    private String area_bg_image; //背景图片
    private String goods_bg_color; //商品背景色

    public String getArea_bg_image() {
        return area_bg_image;
    }

    public void setArea_bg_image(String area_bg_image) {
        this.area_bg_image = area_bg_image;
    }

    public String getGoods_bg_color() {
        return goods_bg_color;
    }

    public void setGoods_bg_color(String goods_bg_color) {
        this.goods_bg_color = goods_bg_color;
    }

    private List<SkillSection> sections;

    public List<SkillSection> getSections() {
        return sections;
    }

    public void setSections(List<SkillSection> sections) {
        this.sections = sections;
    }
}
