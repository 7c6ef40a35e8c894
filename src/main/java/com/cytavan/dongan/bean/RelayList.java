/*
 * One relay record: relay and goods ids, year, month and end time, status and stop_type, and goods
 * image, name, price and user count. All of these are read-only strings.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class RelayList implements Serializable {
    private String relay_id;
    private String goods_id;
    /**
     * Year and month are separate Strings, so building a date means parsing and combining both.
     */
    private String year;
    private String month;
    private String end_time;
    private String status;
    private String stop_type;
    private String goods_image;
    private String goods_name;
    /**
     * Price and user_count are text, so parse them before arithmetic or numeric sorting. As
     * strings, "10" sorts before "9".
     */
    private String goods_price;
    private String user_count;

    public String getRelay_id() {
        return relay_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getStop_type() {
        return stop_type;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getUser_count() {
        return user_count;
    }
}
