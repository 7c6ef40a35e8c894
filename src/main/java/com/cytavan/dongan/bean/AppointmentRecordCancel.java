/*
 * Groups appointment, member and shop identifiers with a leader flag, cancel tip, time, type and
 * an isDetail marker into one Serializable object. Its String fields repeat names found in
 * AppointmentRecord (appointment_id, member_id, is_leader, cancel_tip, appointment_time,
 * appointment_type) and in AppointmentDetailItem (shop_name, serial_code, a_id, member_id_crypto),
 * so values can be copied across with no conversion. No serialVersionUID is declared, so changing
 * its members changes the one Java derives.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class AppointmentRecordCancel implements Serializable {
    private String appointment_id;
    private String member_id;
    private String is_leader;
    private String cancel_tip;
    private String appointment_time;
    private String appointment_type;

    private String shop_name;
    private String serial_code;
    private String a_id;
    /**
     * An int that reads 0 until set; it is the only field here in camelCase rather than
     * snake_case.
     */
    private int isDetail;

    /**
     * Set separately from member_id; nothing here keeps the two in step.
     */
    private String member_id_crypto;

    public String getMember_id_crypto() {
        return member_id_crypto;
    }

    public void setMember_id_crypto(String member_id_crypto) {
        this.member_id_crypto = member_id_crypto;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSerial_code() {
        return serial_code;
    }

    public void setSerial_code(String serial_code) {
        this.serial_code = serial_code;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public int getIsDetail() {
        return isDetail;
    }

    public void setIsDetail(int isDetail) {
        this.isDetail = isDetail;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(String appointment_type) {
        this.appointment_type = appointment_type;
    }

    public String getIs_leader() {
        return is_leader;
    }

    public void setIs_leader(String is_leader) {
        this.is_leader = is_leader;
    }

    public String getCancel_tip() {
        return cancel_tip;
    }

    public void setCancel_tip(String cancel_tip) {
        this.cancel_tip = cancel_tip;
    }
}
