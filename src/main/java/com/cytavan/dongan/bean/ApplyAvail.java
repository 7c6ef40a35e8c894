/*
 * Answer to whether an application can be made: an availability flag kept as text plus a reason
 * string, with no logic.
 */
package com.cytavan.dongan.bean;

public class ApplyAvail {
    /**
     * A String rather than a boolean, so callers compare its text.
     */
    private String is_avail;//是否可以申请
    private String reason;

    public String getIs_avail() {
        return is_avail;
    }

    public void setIs_avail(String is_avail) {
        this.is_avail = is_avail;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
