/*
 * Carries a popup message and a String flag; the flag's "1" and "2" are matched by string
 * comparison, and null matches neither.
 */
package com.cytavan.dongan.bean;

public class AuthModal {
    private String msg;//弹窗内容
    private String show_modal;//是否弹窗，1弹窗，2不弹窗

    public String getShow_modal() {
        return show_modal;
    }

    public void setShow_modal(String show_modal) {
        this.show_modal = show_modal;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
