/*
 * Holds the data for the identity-check screens: example image addresses for each page and step,
 * SMS code timing and texts, the area-type choices, hand-held card texts, remaining tries, and a
 * notice with its show flag. Every value except the area_type list is a String, so numbers such as
 * remain_time and left_times must be parsed before use, and any field is null when not supplied.
 * No method computes anything; each accessor returns or replaces one field.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class AuthPageInfo {

    private String info_example_img;//身份证信息页示例图
    private String face_example_img;//身份证人像页示例图
    private String back_example_img;//身份证国徽页示例图
    private String big_info_example_img;//大信息页示例图

    /**
     * Seconds kept as text: Integer.parseInt("60") gives 60, while a null or empty value makes it
     * throw NumberFormatException, so guard the parse.
     */
    private String remain_time;//距离下次可重新获取短信验证码的时间（秒）
    private String verify_code_content;//验证码提示文案

    private String mobile_example_img;//短信验证页示例图
    private String hand_card_example_img;//手持身份证示例图

    /**
     * Shares its name with AuthAreaType's own area_type field, though here it is the list of those
     * entries; getArea_type returns the stored list itself.
     */
    private List<AuthAreaType> area_type;

    private String mobile_auth_content;//手机验证提示文案

    /**
     * Stored as given; nothing in this class compares it with any code a user enters.
     */
    private String verify_code;//当前发送成功的验证码

    private String hand_card_content;//手持身份证页提示文案
    /**
     * Carries the same field comment as hand_card_content, but the two are separate values, each
     * set on its own.
     */
    private String important_hand_card_content;//手持身份证页提示文案
    /**
     * A count kept as text; parse it before arithmetic, since "3" + 1 in Java concatenates to
     * "31".
     */
    private String left_times;//剩余尝试次数
    private String notice_content;
    /**
     * show_notice and notice_content are set independently; neither is derived from the other.
     */
    private String show_notice;

    public String getShow_notice() {
        return show_notice;
    }

    public void setShow_notice(String show_notice) {
        this.show_notice = show_notice;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getLeft_times() {
        return left_times;
    }

    public void setLeft_times(String left_times) {
        this.left_times = left_times;
    }

    public String getHand_card_example_img() {
        return hand_card_example_img;
    }

    public void setHand_card_example_img(String hand_card_example_img) {
        this.hand_card_example_img = hand_card_example_img;
    }

    public String getMobile_example_img() {
        return mobile_example_img;
    }

    public void setMobile_example_img(String mobile_example_img) {
        this.mobile_example_img = mobile_example_img;
    }


    public String getHand_card_content() {
        return hand_card_content;
    }

    public void setHand_card_content(String hand_card_content) {
        this.hand_card_content = hand_card_content;
    }

    public String getImportant_hand_card_content() {
        return important_hand_card_content;
    }

    public void setImportant_hand_card_content(String important_hand_card_content) {
        this.important_hand_card_content = important_hand_card_content;
    }

    public String getMobile_auth_content() {
        return mobile_auth_content;
    }

    public void setMobile_auth_content(String mobile_auth_content) {
        this.mobile_auth_content = mobile_auth_content;
    }

    public List<AuthAreaType> getArea_type() {
        return area_type;
    }

    public void setArea_type(List<AuthAreaType> area_type) {
        this.area_type = area_type;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(String remain_time) {
        this.remain_time = remain_time;
    }

    public String getVerify_code_content() {
        return verify_code_content;
    }

    public void setVerify_code_content(String verify_code_content) {
        this.verify_code_content = verify_code_content;
    }

    public String getInfo_example_img() {
        return info_example_img;
    }

    public void setInfo_example_img(String info_example_img) {
        this.info_example_img = info_example_img;
    }

    public String getFace_example_img() {
        return face_example_img;
    }

    public void setFace_example_img(String face_example_img) {
        this.face_example_img = face_example_img;
    }

    public String getBack_example_img() {
        return back_example_img;
    }

    public void setBack_example_img(String back_example_img) {
        this.back_example_img = back_example_img;
    }

    public String getBig_info_example_img() {
        return big_info_example_img;
    }

    public void setBig_info_example_img(String big_info_example_img) {
        this.big_info_example_img = big_info_example_img;
    }
}
