/*
 * Serializable record of a member head, shop name, log id, member id and an int forbidden value.
 * forbidden is the only field with a setter, so it alone can change after the object is filled; it
 * reads 0 when never set.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LiveNum implements Serializable {
    private String member_head;
    private String shop_name;
    private int forbidden;
    private String log_id;
    private String member_id;

    public String getMember_head() {
        return member_head;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getForbidden() {
        return forbidden;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getMember_id() {
        return member_id;
    }
}
