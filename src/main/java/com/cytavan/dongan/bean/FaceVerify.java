/*
 * Serializable record holding display text (title, content, link text and URL) alongside shop_id,
 * face_verify_token, identity details and usage limits. Every field is a String, including
 * available, max_times and left_times, so numeric or flag checks must parse text first, for
 * instance "2" for left_times. There are no setters, so each field reads null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class FaceVerify implements Serializable {
    private String title;
    private String content;
    private String link_text;
    private String link_url;
    private String shop_id;
    private String face_verify_token;
    private String available;
    private String max_times;
    private String full_name;
    private String identity_card;
    private String left_times;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink_text() {
        return link_text;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getFace_verify_token() {
        return face_verify_token;
    }

    public String getAvailable() {
        return available;
    }

    /**
     * max_times and left_times are both text; parse both before comparing them.
     */
    public String getMax_times() {
        return max_times;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public String getLeft_times() {
        return left_times;
    }
}
