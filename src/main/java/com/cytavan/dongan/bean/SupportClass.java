/*
 * A cname and cid pair, both strings and null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class SupportClass implements Serializable {
    private String cname;
    private String cid;

    public String getCname() {
        return cname;
    }

    public String getCid() {
        return cid;
    }
}
