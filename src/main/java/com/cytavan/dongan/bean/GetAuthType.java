/*
 * Carries display data for three groups, china, gat and abroad, each with a show flag, title,
 * description and button text, plus tips text and an AuthModal. Fields are only stored and
 * returned. No method reads one field to set another, so keeping a flag consistent with its texts
 * is left to whoever fills the object.
 */
package com.cytavan.dongan.bean;

public class GetAuthType {

    /**
     * The three flags are primitive booleans, so an unset flag reads false rather than null, and a
     * missing value cannot be told apart from an explicit false.
     */
    private boolean china_show;
    private boolean gat_show;
    private boolean abroad_show;
    /**
     * Every String field defaults to null, so display code must allow for any of these texts being
     * absent.
     */
    private String tips_desc_important;
    private String china_title;
    private String china_desc;
    private String china_button;
    private String gat_title;
    private String gat_desc;
    private String gat_button;
    private String abroad_title;
    private String abroad_desc;
    private String abroad_button;
    private String tips_title;
    private String tips_desc;
    /**
     * The modal is a nested AuthModal held by reference; its contents are not copied.
     */
    private AuthModal modal;

    public AuthModal getModal() {
        return modal;
    }

    public void setModal(AuthModal modal) {
        this.modal = modal;
    }

    /**
     * Boolean getters use the is prefix, so bean-style property names come out as china_show,
     * gat_show and abroad_show.
     */
    public boolean isChina_show() {
        return china_show;
    }

    public void setChina_show(boolean china_show) {
        this.china_show = china_show;
    }

    public boolean isGat_show() {
        return gat_show;
    }

    public void setGat_show(boolean gat_show) {
        this.gat_show = gat_show;
    }

    public boolean isAbroad_show() {
        return abroad_show;
    }

    public void setAbroad_show(boolean abroad_show) {
        this.abroad_show = abroad_show;
    }

    /**
     * tips_desc_important is a separate field from tips_desc; setting one leaves the other
     * untouched.
     */
    public String getTips_desc_important() {
        return tips_desc_important;
    }

    public void setTips_desc_important(String tips_desc_important) {
        this.tips_desc_important = tips_desc_important;
    }

    public String getChina_title() {
        return china_title;
    }

    public void setChina_title(String china_title) {
        this.china_title = china_title;
    }

    public String getChina_desc() {
        return china_desc;
    }

    public void setChina_desc(String china_desc) {
        this.china_desc = china_desc;
    }

    public String getChina_button() {
        return china_button;
    }

    public void setChina_button(String china_button) {
        this.china_button = china_button;
    }

    public String getGat_title() {
        return gat_title;
    }

    public void setGat_title(String gat_title) {
        this.gat_title = gat_title;
    }

    public String getGat_desc() {
        return gat_desc;
    }

    public void setGat_desc(String gat_desc) {
        this.gat_desc = gat_desc;
    }

    public String getGat_button() {
        return gat_button;
    }

    public void setGat_button(String gat_button) {
        this.gat_button = gat_button;
    }

    public String getAbroad_title() {
        return abroad_title;
    }

    public void setAbroad_title(String abroad_title) {
        this.abroad_title = abroad_title;
    }

    public String getAbroad_desc() {
        return abroad_desc;
    }

    public void setAbroad_desc(String abroad_desc) {
        this.abroad_desc = abroad_desc;
    }

    public String getAbroad_button() {
        return abroad_button;
    }

    public void setAbroad_button(String abroad_button) {
        this.abroad_button = abroad_button;
    }

    public String getTips_title() {
        return tips_title;
    }

    public void setTips_title(String tips_title) {
        this.tips_title = tips_title;
    }

    public String getTips_desc() {
        return tips_desc;
    }

    public void setTips_desc(String tips_desc) {
        this.tips_desc = tips_desc;
    }
}
