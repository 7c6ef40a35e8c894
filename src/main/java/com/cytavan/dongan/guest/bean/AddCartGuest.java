/*
 * Serializable holder for one message string, read-only through getMsg.
 */
package com.cytavan.dongan.guest.bean;

import java.io.Serializable;

public class AddCartGuest implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
