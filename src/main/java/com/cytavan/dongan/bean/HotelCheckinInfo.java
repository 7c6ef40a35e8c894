/*
 * Holds one hotel check-in record: identifiers, status code and text, booking dates and day count,
 * address, notices, and three nested objects for buttons, check-in detail and room information.
 * Every accessor reads or overwrites one field with no checks, so dates stay unparsed Strings.
 * booking_days is not derived from booking_start_date and booking_end_date, so whoever fills the
 * object must keep them consistent.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Java serialization of this object also writes btn_conf, checkin_detail and room_info, so each
 * non-null one must itself be Serializable, as HotelBtn is. Otherwise writing throws
 * NotSerializableException.
 */
public class HotelCheckinInfo implements Serializable {

    private String last_checkin_datetime;
    private String checkin_notice;
    private HotelBtn btn_conf;
    private String checkin_id;
    private String status;
    /**
     * status and status_text are separate, so setStatus does not refresh the displayed text.
     */
    private String status_text;
    private String booking_start_date;
    private String booking_end_date;
    private String booking_days;
    private String address;
    /**
     * Another preformatted text kept beside the raw start and end dates; it is not rebuilt when
     * those change.
     */
    private String booking_date_text;

    private CheckinDetail checkin_detail;

    private RoomInfo room_info;

    public String getBooking_date_text() {
        return booking_date_text;
    }

    public void setBooking_date_text(String booking_date_text) {
        this.booking_date_text = booking_date_text;
    }

    public String getLast_checkin_datetime() {
        return last_checkin_datetime;
    }

    public void setLast_checkin_datetime(String last_checkin_datetime) {
        this.last_checkin_datetime = last_checkin_datetime;
    }

    public String getCheckin_notice() {
        return checkin_notice;
    }

    public void setCheckin_notice(String checkin_notice) {
        this.checkin_notice = checkin_notice;
    }

    public HotelBtn getBtn_conf() {
        return btn_conf;
    }

    /**
     * Stores the given HotelBtn reference, not a copy, so later changes to that object show
     * through getBtn_conf.
     */
    public void setBtn_conf(HotelBtn btn_conf) {
        this.btn_conf = btn_conf;
    }

    public String getCheckin_id() {
        return checkin_id;
    }

    public void setCheckin_id(String checkin_id) {
        this.checkin_id = checkin_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getBooking_start_date() {
        return booking_start_date;
    }

    public void setBooking_start_date(String booking_start_date) {
        this.booking_start_date = booking_start_date;
    }

    public String getBooking_end_date() {
        return booking_end_date;
    }

    public void setBooking_end_date(String booking_end_date) {
        this.booking_end_date = booking_end_date;
    }

    public String getBooking_days() {
        return booking_days;
    }

    public void setBooking_days(String booking_days) {
        this.booking_days = booking_days;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public CheckinDetail getCheckin_detail() {
        return checkin_detail;
    }

    public void setCheckin_detail(CheckinDetail checkin_detail) {
        this.checkin_detail = checkin_detail;
    }

    public RoomInfo getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomInfo room_info) {
        this.room_info = room_info;
    }
}
