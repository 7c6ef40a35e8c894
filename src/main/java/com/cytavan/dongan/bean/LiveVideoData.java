/*
 * Pairs a CategoryData value with two lists of LiveList entries, banner and list. The two lists
 * share one element type but are stored separately.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class LiveVideoData {
    private CategoryData category;
    private List<LiveList> banner;
    private List<LiveList> list;

    public CategoryData getCategory() {
        return category;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }

    /**
     * banner and list are separate references, so setting one leaves the other null unless it is
     * set too.
     */
    public List<LiveList> getBanner() {
        return banner;
    }

    public void setBanner(List<LiveList> banner) {
        this.banner = banner;
    }

    public List<LiveList> getList() {
        return list;
    }

    public void setList(List<LiveList> list) {
        this.list = list;
    }
}
