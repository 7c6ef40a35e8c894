/*
 * Wraps one field, the appointment notice text; since it is HTML, displaying it as plain text
 * would show its tags.
 */
package com.cytavan.dongan.bean;

public class AppointmentNotice {
    private String appointment_content;//预约公告内容（HTML）

    public String getAppointment_content() {
        return appointment_content;
    }

    public void setAppointment_content(String appointment_content) {
        this.appointment_content = appointment_content;
    }
}
