/*
 * Serializable reminder with an is_show flag, content, time and count tips, and a clear_page
 * value, all kept as strings.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class CleanRemind implements Serializable {
    /**
     * The flag is a string rather than a boolean, so callers must convert it before testing it.
     */
    private String is_show;
    private String content;
    private String time_tip;
    private String num_tip;
    private String clear_page;

    public String getIs_show() {
        return is_show;
    }

    public String getContent() {
        return content;
    }

    public String getTime_tip() {
        return time_tip;
    }

    public String getNum_tip() {
        return num_tip;
    }

    public String getClear_page() {
        return clear_page;
    }
}
