/*
 * Event pairing a position with a state, both ints fixed at construction and read back through the
 * two getters.
 */
package com.cytavan.dongan.event;

public class PositionRefreshEvent {
    private int position;
    private int state;

    public PositionRefreshEvent(int position, int state) {
        this.position = position;
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }
}
