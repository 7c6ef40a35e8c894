/*
 * Carries an ID-card check state plus the texts for a popup and a top banner, each as a String
 * with a plain getter and setter. The class is Serializable and applies no defaults or validation,
 * so unset fields read as null.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LlIdcardStatus implements Serializable {
    private String check_status; //审核状态
    private String idcard_status; //身份证状态
    /**
     * A String flag, not a boolean; whoever reads it decides which values mean show or hide.
     */
    private String popup_status;  //是否弹窗
    private String popup_tip; //弹窗内容
    private String top_tip; //静态内容
    /**
     * Stored separately from top_tip; nothing here checks that this text occurs inside that one.
     */
    private String top_tip_highlight; //高亮内容

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getIdcard_status() {
        return idcard_status;
    }

    public void setIdcard_status(String idcard_status) {
        this.idcard_status = idcard_status;
    }

    public String getPopup_status() {
        return popup_status;
    }

    public void setPopup_status(String popup_status) {
        this.popup_status = popup_status;
    }

    public String getPopup_tip() {
        return popup_tip;
    }

    public void setPopup_tip(String popup_tip) {
        this.popup_tip = popup_tip;
    }

    public String getTop_tip() {
        return top_tip;
    }

    public void setTop_tip(String top_tip) {
        this.top_tip = top_tip;
    }

    public String getTop_tip_highlight() {
        return top_tip_highlight;
    }

    public void setTop_tip_highlight(String top_tip_highlight) {
        this.top_tip_highlight = top_tip_highlight;
    }
}
