/*
 * Event carrying a single cid string, set once in the constructor.
 */
package com.cytavan.dongan.event;

public class PostSelected2Event {
    private String cid;

    public PostSelected2Event(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }
}
