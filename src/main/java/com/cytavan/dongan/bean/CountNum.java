/*
 * Holds a single count value as a String, so callers must parse it.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class CountNum implements Serializable {
    private String count;

    public String getCount() {
        return count;
    }
}
