/*
 * Event with an optional cid string; the no-argument constructor leaves cid null.
 */
package com.cytavan.dongan.event;

public class PostSelectedEvent {
    private String cid;

    public PostSelectedEvent() {
    }

    public PostSelectedEvent(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }
}
