/*
 * Holds four String values, one each for the cancel, view, extension and break buttons, each read
 * and written on its own with no default.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Being Serializable lets a HotelCheckinInfo that holds one in btn_conf go through Java
 * serialization; without it, writing would throw NotSerializableException.
 */
public class HotelBtn implements Serializable {
    private String cancel_btn;
    private String view_btn;
    private String extension_btn;
    private String break_btn;

    public String getCancel_btn() {
        return cancel_btn;
    }

    public void setCancel_btn(String cancel_btn) {
        this.cancel_btn = cancel_btn;
    }

    public String getView_btn() {
        return view_btn;
    }

    public void setView_btn(String view_btn) {
        this.view_btn = view_btn;
    }

    public String getExtension_btn() {
        return extension_btn;
    }

    public void setExtension_btn(String extension_btn) {
        this.extension_btn = extension_btn;
    }

    public String getBreak_btn() {
        return break_btn;
    }

    public void setBreak_btn(String break_btn) {
        this.break_btn = break_btn;
    }
}
