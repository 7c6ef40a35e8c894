/*
 * Describes one gift with four strings: path, gift_img_url, gift_name and gift_msg_name. It is
 * Serializable and holds only strings, so it can be written out whole. LiveAnchorLiveInfo keeps a
 * list of these.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LivePlayGift implements Serializable {
    private String path;
    private String gift_img_url;
    private String gift_name;
    private String gift_msg_name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGift_img_url() {
        return gift_img_url;
    }

    public void setGift_img_url(String gift_img_url) {
        this.gift_img_url = gift_img_url;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_msg_name() {
        return gift_msg_name;
    }

    public void setGift_msg_name(String gift_msg_name) {
        this.gift_msg_name = gift_msg_name;
    }
}
