/*
 * Read-only holder for a log-off state: two status strings plus a message and a sub-message, each
 * null when absent.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LogOffStatus implements Serializable {
    /**
     * The status flags are Strings, so any test must compare text, not numbers.
     */
    private String log_off_status;
    private String can_cancel_log_off;
    private String msg;
    private String sub_msg;

    public String getLog_off_status() {
        return log_off_status;
    }

    public String getCan_cancel_log_off() {
        return can_cancel_log_off;
    }

    public String getMsg() {
        return msg;
    }

    public String getSub_msg() {
        return sub_msg;
    }
}
