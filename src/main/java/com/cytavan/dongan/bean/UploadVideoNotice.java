/*
 * Read-only prompt text: title, info, cancel and OK button labels, an OK countdown string and a
 * show_modal flag.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class UploadVideoNotice implements Serializable {
    private String title;
    private String info;
    private String btn_cancel;
    private String btn_ok;
    /**
     * A String, so any countdown use needs parsing it to a number first.
     */
    private String btn_ok_countdown;
    /**
     * A String flag; compare its text rather than treating it as a boolean.
     */
    private String show_modal;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getBtn_cancel() {
        return btn_cancel;
    }

    public String getBtn_ok() {
        return btn_ok;
    }

    public String getBtn_ok_countdown() {
        return btn_ok_countdown;
    }

    public String getShow_modal() {
        return show_modal;
    }
}
