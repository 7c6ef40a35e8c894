/*
 * Carries the five text values used for sharing: page, title, picture, description and sort_url.
 * It is Serializable with no declared serialVersionUID, so Java derives one from the field set.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class RelayActivityShare implements Serializable {

    private String page;
    private String share_title;
    private String share_pic;
    private String desc;
    /**
     * sort_url and page are separate fields; nothing here builds one from the other.
     */
    private String sort_url;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSort_url() {
        return sort_url;
    }

    public void setSort_url(String sort_url) {
        this.sort_url = sort_url;
    }
}
