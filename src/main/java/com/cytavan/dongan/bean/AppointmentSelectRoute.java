/*
 * Holds one selectable route: two ids (a_id and aa_id), a type code with its text, an address name
 * and an appointment time, all Strings with plain getters and setters. a_id has the same name and
 * String type in AppointmentDetailItem and AppointmentRecordCancel, so a value read here can be
 * set there directly.
 */
package com.cytavan.dongan.bean;

public class AppointmentSelectRoute {
    private String a_id;
    private String aa_id;
    /**
     * type and type_content are separate fields; changing one does not update the other.
     */
    private String type;
    private String address_name;
    private String type_content;
    private String appointment_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getAa_id() {
        return aa_id;
    }

    public void setAa_id(String aa_id) {
        this.aa_id = aa_id;
    }

    public String getType_content() {
        return type_content;
    }

    public void setType_content(String type_content) {
        this.type_content = type_content;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }
}
