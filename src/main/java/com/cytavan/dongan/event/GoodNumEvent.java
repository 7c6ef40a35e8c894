/*
 * Event object carrying one int count, set once in the constructor.
 */
package com.cytavan.dongan.event;

public class GoodNumEvent {
    private int count;

    public GoodNumEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
