/*
 * Gathers a nested SolidModalData, a group of show and modal strings, many tip texts, a name and
 * phone, an apply message and flag, and two UploadVideoNotice objects. Every field except the
 * three nested objects is a String. Each has only a plain getter and setter, so no flag is
 * interpreted here; callers read the values and decide what to do. The class is not Serializable,
 * unlike the SolidModalData it holds.
 */
package com.cytavan.dongan.bean;

public class SolidShopSettings {

    private SolidModalData modal_data;
    private String my_jump_status;
    private String show_modal;
    /**
     * Kept as a String although its name points to a number. A caller using it as a count must
     * parse it and handle null or non-numeric text, which Integer.parseInt rejects with an
     * exception.
     */
    private String show_rule_modal_seconds;
    /**
     * show_improve_modal, improve_modal_tips, improve_modal_apply_new_btn and
     * improve_modal_solid_id are set independently; nothing links the modal's text or id to
     * whether it is shown.
     */
    private String show_improve_modal;
    private String improve_modal_tips;
    private String improve_modal_apply_new_btn;
    private String improve_modal_solid_id;
    private String my_solid_badge;
    private String pre_video_tips;
    /**
     * Two separate UploadVideoNotice references, one with a pre_ prefix and one without, each null
     * until its own setter runs; pre_video_tips and video_tips are likewise separate strings.
     */
    private UploadVideoNotice pre_upload_video_notice;
    private UploadVideoNotice upload_video_notice;

    private String tips;        //我已阅读并同意协议
    private String has_shop_tips;        //如果您已有实体店，不可以继续申请
    private String extra_tips;        // 我的分店... 已开始经营之前申请门店有业务相关说明提示

    private String radio_tips;
    private String address_tips;
    private String video_tips;
    private String post_tips;
    private String name;
    /**
     * name and phone are plain strings with no format check; whatever is set is returned
     * unchanged.
     */
    private String phone;
    private String apply_msg;
    /**
     * apply_flag and apply_msg are independent strings; this class does not tie the message to the
     * flag's value.
     */
    private String apply_flag;
    /**
     * As a String flag it is compared by text, so a check written as "1".equals(value) treats an
     * unset null field as the showing case.
     */
    private String hide_apply_radio; //是否隐藏选择一、二类的radio 1：隐藏 其他：显示

    public String getPre_video_tips() {
        return pre_video_tips;
    }

    public void setPre_video_tips(String pre_video_tips) {
        this.pre_video_tips = pre_video_tips;
    }

    public UploadVideoNotice getPre_upload_video_notice() {
        return pre_upload_video_notice;
    }

    public void setPre_upload_video_notice(UploadVideoNotice pre_upload_video_notice) {
        this.pre_upload_video_notice = pre_upload_video_notice;
    }

    public UploadVideoNotice getUpload_video_notice() {
        return upload_video_notice;
    }

    public void setUpload_video_notice(UploadVideoNotice upload_video_notice) {
        this.upload_video_notice = upload_video_notice;
    }

    public String getMy_solid_badge() {
        return my_solid_badge;
    }

    public void setMy_solid_badge(String my_solid_badge) {
        this.my_solid_badge = my_solid_badge;
    }

    public String getImprove_modal_solid_id() {
        return improve_modal_solid_id;
    }

    public void setImprove_modal_solid_id(String improve_modal_solid_id) {
        this.improve_modal_solid_id = improve_modal_solid_id;
    }

    public String getShow_improve_modal() {
        return show_improve_modal;
    }

    public void setShow_improve_modal(String show_improve_modal) {
        this.show_improve_modal = show_improve_modal;
    }

    public String getImprove_modal_tips() {
        return improve_modal_tips;
    }

    public void setImprove_modal_tips(String improve_modal_tips) {
        this.improve_modal_tips = improve_modal_tips;
    }

    public String getImprove_modal_apply_new_btn() {
        return improve_modal_apply_new_btn;
    }

    public void setImprove_modal_apply_new_btn(String improve_modal_apply_new_btn) {
        this.improve_modal_apply_new_btn = improve_modal_apply_new_btn;
    }

    public String getShow_rule_modal_seconds() {
        return show_rule_modal_seconds;
    }

    public void setShow_rule_modal_seconds(String show_rule_modal_seconds) {
        this.show_rule_modal_seconds = show_rule_modal_seconds;
    }

    public String getShow_modal() {
        return show_modal;
    }

    public void setShow_modal(String show_modal) {
        this.show_modal = show_modal;
    }

    public String getMy_jump_status() {
        return my_jump_status;
    }

    public void setMy_jump_status(String my_jump_status) {
        this.my_jump_status = my_jump_status;
    }

    public SolidModalData getModal_data() {
        return modal_data;
    }

    public void setModal_data(SolidModalData modal_data) {
        this.modal_data = modal_data;
    }

    public String getRadio_tips() {
        return radio_tips;
    }

    public void setRadio_tips(String radio_tips) {
        this.radio_tips = radio_tips;
    }

    public String getAddress_tips() {
        return address_tips;
    }

    public void setAddress_tips(String address_tips) {
        this.address_tips = address_tips;
    }

    public String getVideo_tips() {
        return video_tips;
    }

    public void setVideo_tips(String video_tips) {
        this.video_tips = video_tips;
    }

    public String getApply_flag() {
        return apply_flag;
    }

    public void setApply_flag(String apply_flag) {
        this.apply_flag = apply_flag;
    }

    public String getApply_msg() {
        return apply_msg;
    }

    public void setApply_msg(String apply_msg) {
        this.apply_msg = apply_msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPost_tips() {
        return post_tips;
    }

    public void setPost_tips(String post_tips) {
        this.post_tips = post_tips;
    }

    public String getHide_apply_radio() {
        return hide_apply_radio;
    }

    public void setHide_apply_radio(String hide_apply_radio) {
        this.hide_apply_radio = hide_apply_radio;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getHas_shop_tips() {
        return has_shop_tips;
    }

    public void setHas_shop_tips(String has_shop_tips) {
        this.has_shop_tips = has_shop_tips;
    }

    public String getExtra_tips() {
        return extra_tips;
    }

    public void setExtra_tips(String extra_tips) {
        this.extra_tips = extra_tips;
    }
}
