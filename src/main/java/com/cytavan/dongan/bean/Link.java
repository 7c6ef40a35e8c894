/*
 * Serializable pair of a type string and a path string.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Link implements Serializable {
    private String type;
    private String path;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
