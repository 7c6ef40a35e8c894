/*
 * Serializable record of user id, gensign, nickname and room id, all strings read through getters.
 * There are no setters, so each field stays null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class IMinfo implements Serializable {
    private String user_id;
    private String gensign;
    private String nickname;
    private String room_id;

    public String getUser_id() {
        return user_id;
    }

    public String getGensign() {
        return gensign;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoom_id() {
        return room_id;
    }
}
