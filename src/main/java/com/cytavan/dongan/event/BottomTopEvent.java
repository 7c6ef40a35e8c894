package com.cytavan.dongan.event;

/**
 * An immutable carrier for one vertical offset, set in the constructor and read through
 * getOffsetY.
 */
public class BottomTopEvent {
    private int offsetY;

    public BottomTopEvent(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
