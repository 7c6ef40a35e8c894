/*
 * A description line with an int state and an int icon_type, all set through setters.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class RoomDesc implements Serializable {
    private String desc;
    private int state;
    private int icon_type;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * state has a setter but no getter, so it is read back only through serialization or
     * reflection.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }
}
