/*
 * Describes one member row of an appointment: the member, shop id, name and serial code, WeChat
 * name and code, a status code with its display text, cancel and reject texts, a leader flag and a
 * time. Every field is a String, none is checked, and each is null until its setter runs. The
 * class is Serializable with no declared serialVersionUID, so Java derives one from the class
 * shape; adding or removing a member changes it and rows serialized earlier can no longer be read
 * back.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class AppointmentDetailItem implements Serializable {
    private String serial_code;
    private String shop_id;
    private String shop_name;

    private String wx_name;//微信昵称
    private String member_id;

    /**
     * status holds the code and status_content its display text; they are set separately, so
     * nothing here keeps the two consistent.
     */
    private String status;
    private String status_content;
    private String cancel_tip;
    /**
     * A String flag rather than a boolean, so callers compare its text, and null means it was
     * never set.
     */
    private String show_cancel;
    private String reject_reason;//拒绝原因
    private String a_id;
    private String is_leader;

    private String appointment_time;

    private String wx_code;
    /**
     * Kept next to member_id; the two are stored and returned independently, with nothing here
     * deriving one from the other.
     */
    private String member_id_crypto;


    public String getMember_id_crypto() {
        return member_id_crypto;
    }

    public void setMember_id_crypto(String member_id_crypto) {
        this.member_id_crypto = member_id_crypto;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getIs_leader() {
        return is_leader;
    }

    public void setIs_leader(String is_leader) {
        this.is_leader = is_leader;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_content() {
        return status_content;
    }

    public void setStatus_content(String status_content) {
        this.status_content = status_content;
    }

    public String getCancel_tip() {
        return cancel_tip;
    }

    public void setCancel_tip(String cancel_tip) {
        this.cancel_tip = cancel_tip;
    }

    public String getShow_cancel() {
        return show_cancel;
    }

    public void setShow_cancel(String show_cancel) {
        this.show_cancel = show_cancel;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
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

    public String getWx_code() {
        return wx_code;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }
}
