/*
 * Plain holder for one live room. FloatWindow compares room_id with the IM group of each incoming
 * message and uses it to quit that group. live_id and playUrl are passed to the player activity,
 * and isQuitGroup decides whether closing the window leaves the group.
 */
package com.cytavan.dongan.activities.liveplay.floatwindow;

public class RoomInfo {
    private String room_id;
    private String live_id;
    private String playUrl;
    private boolean isQuitGroup;

    public boolean isQuitGroup() {
        return isQuitGroup;
    }

    public void setQuitGroup(boolean quitGroup) {
        isQuitGroup = quitGroup;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }


    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
