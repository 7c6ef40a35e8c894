/*
 * Holds one boolean flag, which is false until setIs_abroad sets it, and reads it back through
 * isIs_abroad.
 */
package com.cytavan.dongan.bean;

public class IsAbroad {
    private boolean is_abroad;

    public boolean isIs_abroad() {
        return is_abroad;
    }

    public void setIs_abroad(boolean is_abroad) {
        this.is_abroad = is_abroad;
    }
}
