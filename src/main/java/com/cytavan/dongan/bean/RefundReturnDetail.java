/*
 * One refund entry: time, status, amount and content, all Strings.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class RefundReturnDetail implements Serializable {
    private String time;
    private String status;
    /**
     * The amount is text; parse it before doing sums.
     */
    private String amount;
    private String content;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getContent() {
        return content;
    }
}
