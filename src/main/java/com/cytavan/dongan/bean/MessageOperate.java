/*
 * An entry that pairs an int type with display text and a param string. The type reads 0 when
 * unset.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class MessageOperate implements Serializable {
    private int type;
    private String text;
    private String param;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getParam() {
        return param;
    }
}
