/*
 * Serializable record for an exchange activity: start and end times, tips, a status, and two lists
 * of Good entries. The counts selected_num and max_num are strings, so comparing them needs
 * parsing first. Compared as text, "3" sorts after "10", which is the wrong order.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class ExchangeActivityDetail implements Serializable {
    private String top_tip;
    private String start_time;
    private String end_time;
    private String exchange_tip;
    private String selected_num;
    private String max_num;
    private String status;
    private List<Good> exchange_goods_list;
    private List<Good> goods_list;

    public String getTop_tip() {
        return top_tip;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getExchange_tip() {
        return exchange_tip;
    }

    public String getSelected_num() {
        return selected_num;
    }

    public String getMax_num() {
        return max_num;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Each list getter returns the stored reference, not a copy; either list may be null.
     */
    public List<Good> getExchange_goods_list() {
        return exchange_goods_list;
    }

    public List<Good> getGoods_list() {
        return goods_list;
    }
}
