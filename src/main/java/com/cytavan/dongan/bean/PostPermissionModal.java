/*
 * Holds five Strings, reason, label_time, cancel_time, tips and label_reason, each behind a plain
 * getter and setter. Since every field is a String, instances serialize with no further work.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PostPermissionModal implements Serializable {
    private String reason;
    /**
     * label_time and cancel_time are kept as text; no date parsing or ordering check happens here.
     */
    private String label_time;
    private String cancel_time;
    private String tips;
    private String label_reason;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getLabel_reason() {
        return label_reason;
    }

    public void setLabel_reason(String label_reason) {
        this.label_reason = label_reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLabel_time() {
        return label_time;
    }

    public void setLabel_time(String label_time) {
        this.label_time = label_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }
}
