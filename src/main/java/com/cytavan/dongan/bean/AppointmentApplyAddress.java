/*
 * Holds one appointment address: its id, name and text, a per-day list in day_list, group size
 * bounds, and tip texts for member count, opening time and for when booking is not possible. It is
 * plain state with paired getters and setters and no checks, so any field may be null except
 * is_select, which reads 0 until set. Being Serializable, it can be passed whole between
 * components, and that serialization also walks day_list.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentApplyAddress implements Serializable {
    private String address_id;//地址ID
    private String address_name;//地址名称
    private String address_detail;//地址内容
    /**
     * Java serialization of this object also walks this list, so it succeeds only if the list and
     * every AppointmentApplyDay in it are serializable; getDay_list returns this same reference,
     * so edits through it change this object.
     */
    private List<AppointmentApplyDay> day_list;

    /**
     * An int, unlike the String fields beside it, so an absent value reads 0 rather than null.
     */
    private int is_select;//是否选择

    /**
     * The bounds are kept as text, so parse them before comparing sizes: as strings "10" sorts
     * before "9".
     */
    private String group_min_num;
    private String group_max_num;

    private String member_num_content;//预约人数提示文案

    private String open_time_content;//开放时间提示文案

    private String cannot_tips;//不可预约时的提示文案
    private String can_reserve;

    public String getCan_reserve() {
        return can_reserve;
    }

    public void setCan_reserve(String can_reserve) {
        this.can_reserve = can_reserve;
    }

    public String getCannot_tips() {
        return cannot_tips;
    }

    public void setCannot_tips(String cannot_tips) {
        this.cannot_tips = cannot_tips;
    }

    public String getOpen_time_content() {
        return open_time_content;
    }

    public void setOpen_time_content(String open_time_content) {
        this.open_time_content = open_time_content;
    }

    public String getMember_num_content() {
        return member_num_content;
    }

    public void setMember_num_content(String member_num_content) {
        this.member_num_content = member_num_content;
    }

    public String getGroup_max_num() {
        return group_max_num;
    }

    public void setGroup_max_num(String group_max_num) {
        this.group_max_num = group_max_num;
    }

    public String getGroup_min_num() {
        return group_min_num;
    }

    public void setGroup_min_num(String group_min_num) {
        this.group_min_num = group_min_num;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public List<AppointmentApplyDay> getDay_list() {
        return day_list;
    }

    public void setDay_list(List<AppointmentApplyDay> day_list) {
        this.day_list = day_list;
    }
}
