/*
 * A path and a cover string, read-only and null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Poster implements Serializable {
    private String path;
    private String cover;

    public String getPath() {
        return path;
    }

    public String getCover() {
        return cover;
    }
}
