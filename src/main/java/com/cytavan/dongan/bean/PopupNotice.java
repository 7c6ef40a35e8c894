/*
 * Holds the text and settings for a popup notice with agree and refuse buttons. All nine fields
 * are Strings behind plain getters and setters, and any field not set reads as null.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PopupNotice implements Serializable {
    /**
     * show is a String rather than a boolean, so callers compare its text themselves; no parsing
     * or default happens here.
     */
    private String show;
    private String title;
    private String content;
    private String button_agree;
    private String button_refuse;
    /**
     * agree_type and agree_content are stored separately, as are refuse_type and refuse_visible;
     * nothing here ties one to the other or checks that both are present.
     */
    private String agree_type;
    private String agree_content;
    private String refuse_type;
    private String refuse_visible;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton_agree() {
        return button_agree;
    }

    public void setButton_agree(String button_agree) {
        this.button_agree = button_agree;
    }

    public String getButton_refuse() {
        return button_refuse;
    }

    public void setButton_refuse(String button_refuse) {
        this.button_refuse = button_refuse;
    }

    public String getAgree_type() {
        return agree_type;
    }

    public void setAgree_type(String agree_type) {
        this.agree_type = agree_type;
    }

    public String getAgree_content() {
        return agree_content;
    }

    public void setAgree_content(String agree_content) {
        this.agree_content = agree_content;
    }

    public String getRefuse_type() {
        return refuse_type;
    }

    public void setRefuse_type(String refuse_type) {
        this.refuse_type = refuse_type;
    }

    public String getRefuse_visible() {
        return refuse_visible;
    }

    public void setRefuse_visible(String refuse_visible) {
        this.refuse_visible = refuse_visible;
    }
}
