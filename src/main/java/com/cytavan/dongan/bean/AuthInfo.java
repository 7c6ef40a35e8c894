/*
 * Holds one person's identity-check data: name, document number, front and back photos with
 * matching texts, an advert switch and tip used while a submission is pending, and an int state.
 * Each field is independent; the class neither checks nor formats any of them.
 */
package com.cytavan.dongan.bean;

public class AuthInfo {
    private String full_name;//姓名
    private String identity_card;//证件号
    /**
     * photo_positive and photo_opposite pair with text_positive and text_opposite by name only;
     * each is set alone, so a photo can be present without its text.
     */
    private String photo_positive;//证件照正面
    private String photo_opposite;//证件照反面
    private String text_positive;//正面
    private String text_opposite;//反面
    /**
     * A String switch compared by text; pending_auth_adv_tips is not cleared when it changes.
     */
    private String pending_auth_adv_switch;//是否显示提交中广告
    private String pending_auth_adv_tips;//提交中广告文案

    /**
     * An int, so an unset value reads 0 and looks the same as the unverified case; any number
     * outside 0, 1 and 2 is stored as given.
     */
    private int auth_state;//0–未认证、1–已认证 、2 驳回

    public String getPending_auth_adv_switch() {
        return pending_auth_adv_switch;
    }

    public void setPending_auth_adv_switch(String pending_auth_adv_switch) {
        this.pending_auth_adv_switch = pending_auth_adv_switch;
    }

    public String getPending_auth_adv_tips() {
        return pending_auth_adv_tips;
    }

    public void setPending_auth_adv_tips(String pending_auth_adv_tips) {
        this.pending_auth_adv_tips = pending_auth_adv_tips;
    }

    public String getText_positive() {
        return text_positive;
    }

    public void setText_positive(String text_positive) {
        this.text_positive = text_positive;
    }

    public String getText_opposite() {
        return text_opposite;
    }

    public void setText_opposite(String text_opposite) {
        this.text_opposite = text_opposite;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    public String getPhoto_positive() {
        return photo_positive;
    }

    public void setPhoto_positive(String photo_positive) {
        this.photo_positive = photo_positive;
    }

    public String getPhoto_opposite() {
        return photo_opposite;
    }

    public void setPhoto_opposite(String photo_opposite) {
        this.photo_opposite = photo_opposite;
    }

    public int getAuth_state() {
        return auth_state;
    }

    public void setAuth_state(int auth_state) {
        this.auth_state = auth_state;
    }
}
