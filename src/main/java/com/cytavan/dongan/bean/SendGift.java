/*
 * Serializable wrapper around one string, send_status, which stays null until its setter runs.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class SendGift implements Serializable{
    private String send_status;

    public String getSend_status() {
        return send_status;
    }

    public void setSend_status(String send_status) {
        this.send_status = send_status;
    }
}
