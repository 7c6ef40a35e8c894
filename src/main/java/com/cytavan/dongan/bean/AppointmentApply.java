/*
 * Serializable applicant details for an appointment: name, mobile number, two code strings and a
 * list of AppointmentApplyAddress entries. It is a bean with no logic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentApply implements Serializable {

    private String member_name;
    private String member_mobile;
    /**
     * Two separate code strings, neither derived from or checked against the other.
     */
    private String wx_code;
    private String p_wx_code;
    /**
     * Null until set, and held as given; for Java serialization to succeed with a non-empty list,
     * each element must itself be Serializable.
     */
    private List<AppointmentApplyAddress> address_list;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getWx_code() {
        return wx_code;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    public String getP_wx_code() {
        return p_wx_code;
    }

    public void setP_wx_code(String p_wx_code) {
        this.p_wx_code = p_wx_code;
    }

    public List<AppointmentApplyAddress> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(List<AppointmentApplyAddress> address_list) {
        this.address_list = address_list;
    }
}
