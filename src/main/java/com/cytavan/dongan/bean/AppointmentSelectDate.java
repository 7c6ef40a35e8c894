/*
 * Describes one bookable day: its date, the times on it, and full and closed flags, all kept as
 * Strings.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class AppointmentSelectDate implements Serializable {
    private String day;//日期
    /**
     * Not split here; String.split("##") on "A##B" yields two entries, a value without "##" yields
     * one, and a trailing "##" adds no empty last entry.
     */
    private String reserve_time;//日期对应可预约的时间，中间用##分割
    private String is_full;//是否满员，1满员，0没满
    private String is_close;//是否关闭，1关闭，0开放

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getReserve_time() {
        return reserve_time;
    }

    public void setReserve_time(String reserve_time) {
        this.reserve_time = reserve_time;
    }

    public String getIs_full() {
        return is_full;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public String getIs_close() {
        return is_close;
    }

    public void setIs_close(String is_close) {
        this.is_close = is_close;
    }
}
