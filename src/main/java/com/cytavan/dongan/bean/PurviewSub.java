/*
 * Carries one entry made of a String id, a String name and an int state that is 0 until set. It
 * implements Serializable without declaring a serialVersionUID, so Java derives one from the class
 * shape, and adding or removing fields changes it.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PurviewSub implements Serializable {

    public String getPurview_id() {
        return purview_id;
    }

    public void setPurview_id(String purview_id) {
        this.purview_id = purview_id;
    }

    public String getPurview_name() {
        return purview_name;
    }

    public void setPurview_name(String purview_name) {
        this.purview_name = purview_name;
    }

    public int getPurview_state() {
        return purview_state;
    }

    public void setPurview_state(int purview_state) {
        this.purview_state = purview_state;
    }

    private String purview_id;
    private String purview_name;
    private int purview_state;
}
