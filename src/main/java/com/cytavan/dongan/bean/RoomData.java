/*
 * Holds checkin_days_limit, address, serial_code, a list of image strings and a list of RoomInfo
 * entries. Being Serializable, writing a RoomData also writes every element of both lists, which
 * works only if those elements are Serializable.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class RoomData implements Serializable {
    public String getCheckin_days_limit() {
        return checkin_days_limit;
    }

    public void setCheckin_days_limit(String checkin_days_limit) {
        this.checkin_days_limit = checkin_days_limit;
    }

    private String checkin_days_limit;

    private String address;
    private String serial_code;
    private List<String> images_overall;
    /**
     * The getter returns the stored list itself, so edits to it change this object, and it is null
     * until set.
     */
    private List<RoomInfo> room_data;

    public List<String> getImages_overall() {
        return images_overall;
    }

    public void setImages_overall(List<String> images_overall) {
        this.images_overall = images_overall;
    }

    public List<RoomInfo> getRoom_data() {
        return room_data;
    }

    public void setRoom_data(List<RoomInfo> room_data) {
        this.room_data = room_data;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSerial_code() {
        return serial_code;
    }

    public void setSerial_code(String serial_code) {
        this.serial_code = serial_code;
    }


}
