/*
 * Carries one appointment's address name, address text, time and its list of per-member rows
 * (AppointmentDetailItem) as plain fields with getters and setters. Unlike its item type it is not
 * Serializable, so only the items can go through Java serialization on their own.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class AppointmentDetail {
    private String appointment_address_name;
    private String appointment_address_detail;
    private String appointment_time;
    /**
     * getMember_list returns this reference itself, so a caller that edits the list changes this
     * object.
     */
    private List<AppointmentDetailItem> member_list;

    public String getAppointment_address_detail() {
        return appointment_address_detail;
    }

    public void setAppointment_address_detail(String appointment_address_detail) {
        this.appointment_address_detail = appointment_address_detail;
    }

    public List<AppointmentDetailItem> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<AppointmentDetailItem> member_list) {
        this.member_list = member_list;
    }

    public String getAppointment_address_name() {
        return appointment_address_name;
    }

    public void setAppointment_address_name(String appointment_address_name) {
        this.appointment_address_name = appointment_address_name;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }
}
