/*
 * Serializable pair of a tag icon string and tag content text, read through getters only.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class GoodTag implements Serializable {
    private String tag_ico;
    private String tag_content;

    public String getTag_ico() {
        return tag_ico;
    }

    public String getTag_content() {
        return tag_content;
    }
}
