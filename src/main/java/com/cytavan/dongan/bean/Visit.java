/*
 * Read-only holder of two member strings, member_head and member_name, with no way to set them in
 * this class.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Visit implements Serializable {
    private String member_head;
    private String member_name;

    public String getMember_head() {
        return member_head;
    }

    public String getMember_name() {
        return member_name;
    }
}
