/*
 * Describes one entry of the list held by SolidShopRecordData. It carries a status, time, address,
 * code and tip lines, a set of button-status strings, a modal object, black-list and pre-cancel
 * modal text, and a nested PostParams. Every member is private with a plain getter and setter, and
 * nothing here derives one field from another, so the caller decides from these strings which
 * buttons and modals apply. The class is Serializable, but Java serialization succeeds only if the
 * nested PostPermissionModal and PostParams objects are serializable too.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class SolidShopRecord implements Serializable {
    private String solid_id;
    /**
     * status and status_code arrive as separate strings and nothing here keeps them consistent.
     * Branching is therefore simpler on status_code, with status used for display.
     */
    private String status;           //  审核发布情况：待审核、待发布、待发布 、已禁用、审核失败、审核通过
    private String status_code;      //    0待审核 1待发布 2待发布 3已禁用 4审核失败 5审核通过
    private String time;
    private String address;
    private String auth_code;
    private String middle_tips;
    private String bottom_tips;          //注意该固体商家无法确认收货，请尽快处理

    /**
     * These five button fields hold their state as text; the code only stores and returns them, so
     * any meaning is set by whoever fills and reads them.
     */
    private String edit_btn_status;
    private String improve_btn_status;
    private String cancel_btn_status;
    private String post_btn_status;
    private String extend_btn_status;
    /**
     * A nested reference returned exactly as stored, and null until setModal_info runs.
     */
    private PostPermissionModal modal_info;

    private String is_in_black; //是否是黑名单用户
    /**
     * The three cancel_pre fields are stored independently; nothing ties the modal title and text
     * to the button status.
     */
    private String cancel_pre_btn_status; //撤销前置按钮
    private String cancel_pre_modal_title; //弹窗名称
    private String cancel_pre_modal_info;  //弹窗说明文字：请先撤销当前门店，才可申请新门店


    private String middle_tips_left; //选择地区
    /**
     * Set as a whole object; its getter returns the stored reference, so changes made through it
     * alter this record.
     */
    private PostParams post_params;

    public String getCancel_pre_btn_status() {
        return cancel_pre_btn_status;
    }

    public void setCancel_pre_btn_status(String cancel_pre_btn_status) {
        this.cancel_pre_btn_status = cancel_pre_btn_status;
    }

    public String getCancel_pre_modal_title() {
        return cancel_pre_modal_title;
    }

    public void setCancel_pre_modal_title(String cancel_pre_modal_title) {
        this.cancel_pre_modal_title = cancel_pre_modal_title;
    }

    public String getCancel_pre_modal_info() {
        return cancel_pre_modal_info;
    }

    public void setCancel_pre_modal_info(String cancel_pre_modal_info) {
        this.cancel_pre_modal_info = cancel_pre_modal_info;
    }

    public String getIs_in_black() {
        return is_in_black;
    }

    public void setIs_in_black(String is_in_black) {
        this.is_in_black = is_in_black;
    }

    public PostPermissionModal getModal_info() {
        return modal_info;
    }

    public void setModal_info(PostPermissionModal modal_info) {
        this.modal_info = modal_info;
    }

    public String getMiddle_tips_left() {
        return middle_tips_left;
    }

    public void setMiddle_tips_left(String middle_tips_left) {
        this.middle_tips_left = middle_tips_left;
    }

    public PostParams getPost_params() {
        return post_params;
    }

    public void setPost_params(PostParams post_params) {
        this.post_params = post_params;
    }

    public String getSolid_id() {
        return solid_id;
    }

    public void setSolid_id(String solid_id) {
        this.solid_id = solid_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getMiddle_tips() {
        return middle_tips;
    }

    public void setMiddle_tips(String middle_tips) {
        this.middle_tips = middle_tips;
    }

    public String getBottom_tips() {
        return bottom_tips;
    }

    public void setBottom_tips(String bottom_tips) {
        this.bottom_tips = bottom_tips;
    }

    public String getEdit_btn_status() {
        return edit_btn_status;
    }

    public void setEdit_btn_status(String edit_btn_status) {
        this.edit_btn_status = edit_btn_status;
    }

    public String getImprove_btn_status() {
        return improve_btn_status;
    }

    public void setImprove_btn_status(String improve_btn_status) {
        this.improve_btn_status = improve_btn_status;
    }

    public String getCancel_btn_status() {
        return cancel_btn_status;
    }

    public void setCancel_btn_status(String cancel_btn_status) {
        this.cancel_btn_status = cancel_btn_status;
    }

    public String getPost_btn_status() {
        return post_btn_status;
    }

    public void setPost_btn_status(String post_btn_status) {
        this.post_btn_status = post_btn_status;
    }

    public String getExtend_btn_status() {
        return extend_btn_status;
    }

    public void setExtend_btn_status(String extend_btn_status) {
        this.extend_btn_status = extend_btn_status;
    }
}
