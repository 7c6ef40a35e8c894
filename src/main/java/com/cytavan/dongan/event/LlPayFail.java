/*
 * Mutable event holding an int type, which stays 0 until setType is called.
 */
package com.cytavan.dongan.event;

public class LlPayFail {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
