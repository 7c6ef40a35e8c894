/*
 * Serializable wrapper around a single keyword name string.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Keywords implements Serializable {
    private String keyword_name;

    public String getKeyword_name() {
        return keyword_name;
    }
}
