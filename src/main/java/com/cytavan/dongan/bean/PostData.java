/*
 * Bundles one page of post results: a CategoryData, two int lock values, a list of PostCategory
 * subs and two lists of PostItemData named list and images.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class PostData {
    private CategoryData category;
    private int is_lock;
    private int lock_type;
    private List<PostCategory> subs;
    /**
     * list and images share the PostItemData type. The getters hand back the stored lists
     * themselves, so changes a caller makes to them show up here.
     */
    private List<PostItemData> list;
    private List<PostItemData> images;

    public CategoryData getCategory() {
        return category;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getLock_type() {
        return lock_type;
    }

    public void setLock_type(int lock_type) {
        this.lock_type = lock_type;
    }

    public List<PostCategory> getSubs() {
        return subs;
    }

    public void setSubs(List<PostCategory> subs) {
        this.subs = subs;
    }

    public List<PostItemData> getList() {
        return list;
    }

    public void setList(List<PostItemData> list) {
        this.list = list;
    }

    public List<PostItemData> getImages() {
        return images;
    }

    public void setImages(List<PostItemData> images) {
        this.images = images;
    }
}
