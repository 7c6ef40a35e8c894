/*
 * Serializable record of a task with an int state and type, plus title, description and button
 * text.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class IntegralTask implements Serializable {
    private int state;
    private int type;
    private String title;
    private String desc;
    private String button;

    /**
     * state and type read 0 when unset, so 0 cannot be told apart from an explicit zero.
     */
    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton() {
        return button;
    }
}
