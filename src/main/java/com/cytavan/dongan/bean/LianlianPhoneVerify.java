/*
 * Serializable record of identity fields (full name, identity card, phone), two photo strings, and
 * show_auth_tip with auth_tip. show_auth_tip is a String, not a boolean, so a flag check on it
 * compares text. There are no setters, so each field reads null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LianlianPhoneVerify implements Serializable {
    private String full_name;
    private String identity_card;
    private String phone;
    private String photo_opposite;
    private String photo_positive;
    private String show_auth_tip;
    private String auth_tip;

    public String getFull_name() {
        return full_name;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto_opposite() {
        return photo_opposite;
    }

    public String getPhoto_positive() {
        return photo_positive;
    }

    public String getShow_auth_tip() {
        return show_auth_tip;
    }

    public String getAuth_tip() {
        return auth_tip;
    }
}
