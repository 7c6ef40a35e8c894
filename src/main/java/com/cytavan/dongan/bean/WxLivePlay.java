/*
 * Holds a play URL, a page name and a live id as Strings, with no other logic. It is Serializable,
 * so an instance can be passed whole wherever Java serialization is used.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class WxLivePlay implements Serializable {

    /**
     * Not checked as a URL here; it is stored and returned as given.
     */
    private String play_url;
    private String page_name;
    private String live_id;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }
}
