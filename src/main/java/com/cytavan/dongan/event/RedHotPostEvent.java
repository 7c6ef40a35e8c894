/*
 * Event carrying one int total, fixed when the event is created.
 */
package com.cytavan.dongan.event;

public class RedHotPostEvent {
    private int total;

    public RedHotPostEvent(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
