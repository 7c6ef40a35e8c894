/*
 * A category node with style, name, an int cid, new_num count text, an active flag and an image.
 * Child categories of the same type sit in jianpin_subs, so the categories form a tree.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class PostCategory implements Serializable {
    private String style;
    private String name;
    private int cid;
    private String new_num;
    private int active;
    /**
     * Null at leaf nodes, so recursive code must check it before descending.
     */
    private List<PostCategory> jianpin_subs;
    private String image;

    public String getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public int getCid() {
        return cid;
    }

    public String getNew_num() {
        return new_num;
    }

    public int getActive() {
        return active;
    }

    public List<PostCategory> getJianpin_subs() {
        return jianpin_subs;
    }

    public String getImage() {
        return image;
    }
}
