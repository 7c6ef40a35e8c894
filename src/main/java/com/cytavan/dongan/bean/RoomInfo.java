/*
 * One room option: its RoomTypeInfo, payment and days text, a HotelPrice list, type name and id,
 * room number text, name, unused count, and an is_select flag that callers can change.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable {
    private RoomTypeInfo room_type_info;
    private String payment;
    /**
     * days and payment are Strings, so totals need parsing first.
     */
    private String days;
    private List<HotelPrice> price_list;
    private String room_type_name;
    private String room_number_text;
    private String name;
    /**
     * Defaults to 0 when absent. setIs_select changes only this room, so keeping a single room
     * selected means clearing the others as well.
     */
    private int is_select;
    private String room_type_id;
    private String room_unused;

    public RoomTypeInfo getRoom_type_info() {
        return room_type_info;
    }

    public String getPayment() {
        return payment;
    }

    public String getDays() {
        return days;
    }

    /**
     * Null when no prices are sent.
     */
    public List<HotelPrice> getPrice_list() {
        return price_list;
    }

    public String getRoom_type_name() {
        return room_type_name;
    }

    public String getRoom_number_text() {
        return room_number_text;
    }

    public String getName() {
        return name;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public String getRoom_type_id() {
        return room_type_id;
    }

    public String getRoom_unused() {
        return room_unused;
    }
}
