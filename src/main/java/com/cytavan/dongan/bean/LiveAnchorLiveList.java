/*
 * Bundles a CategoryData value, a list of LivePlayList entries and an add_btn string. Each is
 * stored and returned by reference through plain accessors.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class LiveAnchorLiveList {
    private CategoryData category;
    private List<LivePlayList> list;
    private String add_btn;

    public CategoryData getCategory() {
        return category;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }

    public List<LivePlayList> getList() {
        return list;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to it show
     * here.
     */
    public void setList(List<LivePlayList> list) {
        this.list = list;
    }

    public String getAdd_btn() {
        return add_btn;
    }

    public void setAdd_btn(String add_btn) {
        this.add_btn = add_btn;
    }
}
