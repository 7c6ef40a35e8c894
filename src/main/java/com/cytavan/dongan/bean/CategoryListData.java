/*
 * Wraps a list of PostCategory entries behind a getter and setter; the list is null until set.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标签列表
 */

public class CategoryListData implements Serializable {
    private List<PostCategory> list;
    public List<PostCategory> getList() {
        return list;
    }

    public void setList(List<PostCategory> list) {
        this.list = list;
    }
}
