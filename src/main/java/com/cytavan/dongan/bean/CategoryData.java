/*
 * Pairs two CategoryListData values, one under add and one under remove, each with a getter and
 * setter.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * 标签
 */

public class CategoryData implements Serializable {
    /**
     * Either may be null until set.
     */
    private CategoryListData add;
    private CategoryListData remove;
    public CategoryListData getRemove() {
        return remove;
    }

    public void setRemove(CategoryListData remove) {
        this.remove = remove;
    }
    public CategoryListData getAdd() {
        return add;
    }

    public void setAdd(CategoryListData add) {
        this.add = add;
    }
}
