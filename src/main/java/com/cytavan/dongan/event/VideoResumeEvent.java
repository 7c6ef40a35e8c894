/*
 * Carries one integer playPosition from the constructor that can be read or replaced through its
 * accessors. No range check is applied.
 */
package com.cytavan.dongan.event;

public class VideoResumeEvent {
    private int playPosition;
    public VideoResumeEvent(int playPosition){
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
