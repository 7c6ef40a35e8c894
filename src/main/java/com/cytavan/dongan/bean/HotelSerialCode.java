/*
 * Mutable serializable pair of a serial code and an int type. Both fields have setters, so the
 * object can be built directly as well as filled; type reads 0 until set.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class HotelSerialCode implements Serializable {
    private String serial_code;
    private int type;

    public String getSerial_code() {
        return serial_code;
    }

    public void setSerial_code(String serial_code) {
        this.serial_code = serial_code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
