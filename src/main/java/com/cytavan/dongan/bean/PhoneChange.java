/*
 * A status string and a message, both read-only and null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PhoneChange implements Serializable {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
