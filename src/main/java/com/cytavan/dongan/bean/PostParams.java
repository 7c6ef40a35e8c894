/*
 * Pairs a class_id string with a list of the package's own Class entries.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class PostParams implements Serializable {
    private String class_id;
    /**
     * The qualified name shows the element type is com.cytavan.dongan.bean.Class, not
     * java.lang.Class.
     */
    private List<com.cytavan.dongan.bean.Class> categorys;

    public String getClass_id() {
        return class_id;
    }

    public List<com.cytavan.dongan.bean.Class> getCategorys() {
        return categorys;
    }
}
