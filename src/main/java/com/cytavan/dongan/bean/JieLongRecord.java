/*
 * Serializable record of one entry: order_id_crypto, member head and name, add time and goods
 * spec, all strings. There are no setters, so each field reads null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class JieLongRecord implements Serializable {
    private String order_id_crypto;
    private String member_head;
    private String member_name;
    private String add_time;
    private String goods_spec;

    public String getOrder_id_crypto() {
        return order_id_crypto;
    }

    public String getMember_head() {
        return member_head;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_spec() {
        return goods_spec;
    }
}
