/*
 * Serializable pair of rule text and a count_down value. count_down is held as a String, so it
 * needs parsing for any timer arithmetic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LiveAnchorRule implements Serializable {
    private String rule;
    private String count_down;

    public String getRule() {
        return rule;
    }

    public String getCount_down() {
        return count_down;
    }
}
