/*
 * Holds nineteen text values for one response: a state, a message and sub-message, a previous
 * mobile value, an auth name, and a set of tip, template and example texts. Each value has its own
 * getter and setter pair. No method checks, converts or links one value to another, so every field
 * starts as null and returns exactly what was last set. The class implements Serializable and
 * every field is a String, so default Java serialization covers the whole object with no custom
 * hooks.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and copies serialized before the change then fail to
 * deserialize.
 */
public class ChangeMobile implements Serializable {
    private String state;
    private String msg;
    private String sub_msg;
    private String old_mobile;
    private String tips;
    private String self_tips;
    private String example;
    private String chn_template;
    private String abroad_template;
    private String guarantee_template;
    private String guarantee_tips;
    private String invoice_example;
    private String invoice_tips;
    private String other_tips;
    private String auth_name;
    /**
     * Stored as text rather than as a boolean, so any yes/no check has to compare strings. Null
     * means the value was never set, and no default is applied here.
     */
    private String has_lian_account;
    private String has_lian_tips;
    private String abroad_example;
    private String has_lian_area_tips;

    /**
     * The accessors for the last four fields appear before the others but are ordinary
     * pass-through pairs like the rest. Their position has no effect on behaviour or on
     * serialization.
     */
    public String getHas_lian_area_tips() {
        return has_lian_area_tips;
    }

    public void setHas_lian_area_tips(String has_lian_area_tips) {
        this.has_lian_area_tips = has_lian_area_tips;
    }

    public String getHas_lian_account() {
        return has_lian_account;
    }

    public void setHas_lian_account(String has_lian_account) {
        this.has_lian_account = has_lian_account;
    }

    public String getHas_lian_tips() {
        return has_lian_tips;
    }

    public void setHas_lian_tips(String has_lian_tips) {
        this.has_lian_tips = has_lian_tips;
    }

    public String getAbroad_example() {
        return abroad_example;
    }

    public void setAbroad_example(String abroad_example) {
        this.abroad_example = abroad_example;
    }

    /**
     * State, msg and sub_msg are plain text with no validation. Code that branches on state must
     * do its own comparison and handle null.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSub_msg() {
        return sub_msg;
    }

    public void setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
    }

    public String getOld_mobile() {
        return old_mobile;
    }

    public void setOld_mobile(String old_mobile) {
        this.old_mobile = old_mobile;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSelf_tips() {
        return self_tips;
    }

    public void setSelf_tips(String self_tips) {
        this.self_tips = self_tips;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getChn_template() {
        return chn_template;
    }

    public void setChn_template(String chn_template) {
        this.chn_template = chn_template;
    }

    public String getAbroad_template() {
        return abroad_template;
    }

    public void setAbroad_template(String abroad_template) {
        this.abroad_template = abroad_template;
    }

    public String getGuarantee_template() {
        return guarantee_template;
    }

    public void setGuarantee_template(String guarantee_template) {
        this.guarantee_template = guarantee_template;
    }

    public String getGuarantee_tips() {
        return guarantee_tips;
    }

    public void setGuarantee_tips(String guarantee_tips) {
        this.guarantee_tips = guarantee_tips;
    }

    public String getInvoice_example() {
        return invoice_example;
    }

    public void setInvoice_example(String invoice_example) {
        this.invoice_example = invoice_example;
    }

    public String getInvoice_tips() {
        return invoice_tips;
    }

    public void setInvoice_tips(String invoice_tips) {
        this.invoice_tips = invoice_tips;
    }

    public String getOther_tips() {
        return other_tips;
    }

    public void setOther_tips(String other_tips) {
        this.other_tips = other_tips;
    }
}
