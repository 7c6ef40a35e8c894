/*
 * Holds a list of Good entries with three strings named for a modal. show_modal is a String, not a
 * boolean, so callers must compare its text to decide what to do, and null means it was never set.
 * The list is returned by reference.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class TrialGoods {
    private List<Good> list;//	Good	商品列表
    private String show_modal;
    private String modal_tips;
    private String modal_param;

    public List<Good> getList() {
        return list;
    }

    public void setList(List<Good> list) {
        this.list = list;
    }

    public String getShow_modal() {
        return show_modal;
    }

    public void setShow_modal(String show_modal) {
        this.show_modal = show_modal;
    }

    public String getModal_tips() {
        return modal_tips;
    }

    public void setModal_tips(String modal_tips) {
        this.modal_tips = modal_tips;
    }

    public String getModal_param() {
        return modal_param;
    }

    public void setModal_param(String modal_param) {
        this.modal_param = modal_param;
    }
}
