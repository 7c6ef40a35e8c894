/*
 * Holds one int total, which reads 0 when never filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class RedHotPost implements Serializable {
    private int total;

    public int getTotal() {
        return total;
    }
}
