/*
 * Holds one status record as plain fields with getters and setters. No method checks, converts or
 * combines values, so every field stays null until its setter is called, and each getter returns
 * exactly what was last set. All values are Strings except post_params, which nests a PostParams
 * object. Flag-like values such as status and post_status therefore arrive as text, and callers
 * must compare or parse them themselves.
 */
package com.cytavan.dongan.bean;

public class SolidShopWaitStatus {

    private String button_improve;
    private String status;
    private String title;
    private String sub_title;
    private String tips;
    /**
     * The only non-String field; the getter returns the same PostParams reference that was set, so
     * changes made through it are seen by every holder of this object.
     */
    private PostParams post_params;
    private String post_status;
    private String post_tips;
    private String improve_modal;
    private String improve_modal_msg;
    private String button_extend_status;
    private String button_extend;
    private String button_extend_tips;
    /**
     * Kept as text like the other fields; a caller that needs it as a number must parse it and
     * handle null when the setter was never called.
     */
    private String auth_code_period;

    /**
     * Stored and returned exactly as given, with no masking or transformation.
     */
    private String auth_code;

    public PostParams getPost_params() {
        return post_params;
    }

    public void setPost_params(PostParams post_params) {
        this.post_params = post_params;
    }

    public String getPost_tips() {
        return post_tips;
    }

    public void setPost_tips(String post_tips) {
        this.post_tips = post_tips;
    }

    public String getPost_status() {
        return post_status;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    public String getImprove_modal() {
        return improve_modal;
    }

    public void setImprove_modal(String improve_modal) {
        this.improve_modal = improve_modal;
    }

    public String getImprove_modal_msg() {
        return improve_modal_msg;
    }

    public void setImprove_modal_msg(String improve_modal_msg) {
        this.improve_modal_msg = improve_modal_msg;
    }

    public String getButton_extend_status() {
        return button_extend_status;
    }

    public void setButton_extend_status(String button_extend_status) {
        this.button_extend_status = button_extend_status;
    }

    public String getButton_extend() {
        return button_extend;
    }

    public void setButton_extend(String button_extend) {
        this.button_extend = button_extend;
    }

    public String getButton_extend_tips() {
        return button_extend_tips;
    }

    public void setButton_extend_tips(String button_extend_tips) {
        this.button_extend_tips = button_extend_tips;
    }

    public String getAuth_code_period() {
        return auth_code_period;
    }

    public void setAuth_code_period(String auth_code_period) {
        this.auth_code_period = auth_code_period;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getButton_improve() {
        return button_improve;
    }

    public void setButton_improve(String button_improve) {
        this.button_improve = button_improve;
    }
}
