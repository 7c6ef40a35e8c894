/*
 * An image URL with an int is_select flag, both mutable through setters.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ShareImg implements Serializable {
    private String url;
    /**
     * 0 until set. Setting it on one ShareImg leaves the others unchanged.
     */
    private int is_select;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }
}
