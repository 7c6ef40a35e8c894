/*
 * One entry in an after-sale log: a title, content and timestamp, plus an optional tip and a list
 * of RefundReturnDetail rows for refund breakdowns.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class AfterDetailRecord {

    private String log_title;
    private String log_content;
    /**
     * A long with no unit applied here; unset reads 0.
     */
    private long log_time;
    /**
     * The tip text and the detail list are independent fields, and either may be null when the
     * entry has no breakdown.
     */
    private String refund_detail_tip;
    private List<RefundReturnDetail> refund_detail_list;

    public String getRefund_detail_tip() {
        return refund_detail_tip;
    }

    public void setRefund_detail_tip(String refund_detail_tip) {
        this.refund_detail_tip = refund_detail_tip;
    }

    public List<RefundReturnDetail> getRefund_detail_list() {
        return refund_detail_list;
    }

    public void setRefund_detail_list(List<RefundReturnDetail> refund_detail_list) {
        this.refund_detail_list = refund_detail_list;
    }

    public String getLog_title() {
        return log_title;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }

    public String getLog_content() {
        return log_content;
    }

    public void setLog_content(String log_content) {
        this.log_content = log_content;
    }

    public long getLog_time() {
        return log_time;
    }

    public void setLog_time(long log_time) {
        this.log_time = log_time;
    }
}
