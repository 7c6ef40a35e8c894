/*
 * Holds only a member id string, null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class MyInfo implements Serializable {
    private String member_id;

    public String getMember_id() {
        return member_id;
    }
}
