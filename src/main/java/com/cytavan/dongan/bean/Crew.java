/*
 * Serializable record of a member_head string plus a boolean flag.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Crew implements Serializable {
    private String member_head;
    private boolean isNull;

    public String getMember_head() {
        return member_head;
    }

    /**
     * Java bean naming gives isNull() for the boolean field; it returns false unless the field was
     * set.
     */
    public boolean isNull() {
        return isNull;
    }
}
