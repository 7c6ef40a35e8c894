/*
 * Bundles the routes open for booking with three String flags: whether more bookings remain, and
 * whether group and single booking are shown. The flags are compared as text and stay null when
 * not supplied, so branch on them with a null check or a constant-first equals.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class AppointmentSelect {
    /**
     * Returned by reference from getAppointment_info and null until set, so an absent list is
     * null, not empty.
     */
    private List<AppointmentSelectRoute> appointment_info;
    private String has_appointment;//是否还有可以预约的 0无 1有
    private String show_group;//是否显示分组预约
    private String show_person;//是否显示单人预约

    public String getShow_person() {
        return show_person;
    }

    public void setShow_person(String show_person) {
        this.show_person = show_person;
    }

    public String getShow_group() {
        return show_group;
    }

    public void setShow_group(String show_group) {
        this.show_group = show_group;
    }

    public String getHas_appointment() {
        return has_appointment;
    }

    public void setHas_appointment(String has_appointment) {
        this.has_appointment = has_appointment;
    }

    public List<AppointmentSelectRoute> getAppointment_info() {
        return appointment_info;
    }

    public void setAppointment_info(List<AppointmentSelectRoute> appointment_info) {
        this.appointment_info = appointment_info;
    }
}
