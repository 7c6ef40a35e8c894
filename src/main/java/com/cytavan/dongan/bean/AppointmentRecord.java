/*
 * Holds one entry of an appointment list: id, address and time, type and status codes with their
 * display texts, cancel and detail flags, rejection time and reason, hotel fields, member ids and
 * a list of per-person rejections. All codes are Strings, so callers test them by text, as in
 * "2".equals(getAppointment_status()), and a missing field is null. No method here derives or
 * checks anything; each getter returns its field and each setter overwrites it.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class AppointmentRecord {
    private String appointment_id;//预约单编号
    private String is_leader;//,是否是房主：0 不是1是
    private String appointment_address_name;//地址名称
    private String appointment_time;//时间
    /**
     * Kept as text, so the codes arrive as "1", "2" or "3"; appointment_type_content carries the
     * wording and is not derived from this field here.
     */
    private String appointment_type;//预约选择类型：1普通预约2极限预约（超期预约）3分组预约
    private String appointment_type_content;//预约类型文字描述
    /**
     * The listed codes skip 7, so a switch over this value falls to its default branch for 7 or
     * for any code not listed.
     */
    private String appointment_status;//状态：1待审核2已通过（预约中...）3已拒绝（审核未通过）4预约已取消5预约未通过6预约已结束8分组预约已确定9分组预约已拒绝
    private String appointment_status_content;//状态描述
    /**
     * A String flag compared by text; writing the constant first, as in
     * constant.equals(show_cancel), avoids a NullPointerException when it is absent.
     */
    private String show_cancel;
    private String show_detail;//单人拒绝，显示查看详情（查看原因）
    /**
     * reject_time and reject_reason are stored apart from appointment_status; nothing here clears
     * them when the status changes.
     */
    private String reject_time;
    private String reject_reason;
    private String cancel_tip;
    /**
     * hotel_status and hotel_entrance are stored as given, with no link to the appointment fields
     * in this class.
     */
    private String hotel_status;
    private String hotel_entrance;

    private String member_id;
    private String member_id_crypto;

    /**
     * One entry per refused person; getSub_reject_list returns this same list, so edits through it
     * change this record, and it is null until set.
     */
    private List<AppointmentRecordRefusePerson> sub_reject_list;

    public String getHotel_status() {
        return hotel_status;
    }

    public void setHotel_status(String hotel_status) {
        this.hotel_status = hotel_status;
    }

    public String getHotel_entrance() {
        return hotel_entrance;
    }

    public void setHotel_entrance(String hotel_entrance) {
        this.hotel_entrance = hotel_entrance;
    }

    public String getMember_id_crypto() {
        return member_id_crypto;
    }

    public void setMember_id_crypto(String member_id_crypto) {
        this.member_id_crypto = member_id_crypto;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getCancel_tip() {
        return cancel_tip;
    }

    public void setCancel_tip(String cancel_tip) {
        this.cancel_tip = cancel_tip;
    }

    public List<AppointmentRecordRefusePerson> getSub_reject_list() {
        return sub_reject_list;
    }

    public void setSub_reject_list(List<AppointmentRecordRefusePerson> sub_reject_list) {
        this.sub_reject_list = sub_reject_list;
    }

    public String getReject_time() {
        return reject_time;
    }

    public void setReject_time(String reject_time) {
        this.reject_time = reject_time;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getShow_detail() {
        return show_detail;
    }

    public void setShow_detail(String show_detail) {
        this.show_detail = show_detail;
    }

    public String getShow_cancel() {
        return show_cancel;
    }

    public void setShow_cancel(String show_cancel) {
        this.show_cancel = show_cancel;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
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

    public String getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(String appointment_type) {
        this.appointment_type = appointment_type;
    }

    public String getAppointment_type_content() {
        return appointment_type_content;
    }

    public void setAppointment_type_content(String appointment_type_content) {
        this.appointment_type_content = appointment_type_content;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public void setAppointment_status(String appointment_status) {
        this.appointment_status = appointment_status;
    }

    public String getAppointment_status_content() {
        return appointment_status_content;
    }

    public void setAppointment_status_content(String appointment_status_content) {
        this.appointment_status_content = appointment_status_content;
    }

    public String getIs_leader() {
        return is_leader;
    }

    public void setIs_leader(String is_leader) {
        this.is_leader = is_leader;
    }
}
