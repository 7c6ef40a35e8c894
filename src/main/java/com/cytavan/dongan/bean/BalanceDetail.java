/*
 * Holds a balance summary as separate string totals plus a list of Balance entries. Each field has
 * a plain getter and setter, with no logic between them. Nothing is parsed or checked here, so a
 * total may be null or any text, and the caller must convert it before doing arithmetic.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class BalanceDetail {
    private String total_wait;
    private String total_revenue;

    private String total_pay;
    private String total_bonus;
    private String total_train;
    private String total;
    /**
     * Stays null until setLog_list is called. The getter hands back the same list object, so edits
     * made to it are visible through this bean.
     */
    private List<Balance> log_list;

    public String getTotal_wait() {
        return total_wait;
    }

    public void setTotal_wait(String total_wait) {
        this.total_wait = total_wait;
    }

    public String getTotal_revenue() {
        return total_revenue;
    }

    public void setTotal_revenue(String total_revenue) {
        this.total_revenue = total_revenue;
    }

    public String getTotal_pay() {
        return total_pay;
    }

    public void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    public String getTotal_bonus() {
        return total_bonus;
    }

    public void setTotal_bonus(String total_bonus) {
        this.total_bonus = total_bonus;
    }

    public String getTotal_train() {
        return total_train;
    }

    public void setTotal_train(String total_train) {
        this.total_train = total_train;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<Balance> getLog_list() {
        return log_list;
    }

    public void setLog_list(List<Balance> log_list) {
        this.log_list = log_list;
    }
}
