/*
 * Read-only notice data: jump URL, show_notice flag, title, sub-title and redirect, all Strings.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class OrderMsg implements Serializable {
    private String jump_url;
    /**
     * A String flag, not a boolean, so tests must compare its text.
     */
    private String show_notice;
    private String title;
    private String sub_title;
    private String redirect;

    public String getJump_url() {
        return jump_url;
    }

    public String getShow_notice() {
        return show_notice;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getRedirect() {
        return redirect;
    }
}
