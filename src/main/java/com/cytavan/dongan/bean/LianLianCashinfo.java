/*
 * Carries thirteen balance, account and fee values as plain strings, and each has a getter and
 * setter that store and return it unchanged. Because every amount is text, a caller doing
 * arithmetic or comparisons must parse it first and handle null, which is what an unset field
 * holds. No field depends on another, so the setters can be called in any order.
 */
package com.cytavan.dongan.bean;

public class LianLianCashinfo {
    private String balance;
    private String default_acctno;
    private String default_bank_name;
    private String brokerage;
    /**
     * Kept as a String like the balances. Nothing here compares it with balance or
     * balance_available, so any minimum check belongs to the caller.
     */
    private String min;
    /**
     * balance, balance_total, balance_psettle and balance_available are four separate fields, and
     * none is computed from the others. Setting one leaves the rest as they were.
     */
    private String balance_total;
    private String balance_psettle;
    private String balance_available;
    /**
     * A String rather than a boolean, so the caller decides which text values count as enabled.
     */
    private String auto_withdrawal;
    private String fee_type;
    /**
     * Stored apart from fee_min_beneath_tip and fee_min_exceed_tip. This class holds no logic that
     * compares an amount with fee_min or picks either tip.
     */
    private String fee_min;
    private String fee_min_beneath_tip;
    private String fee_min_exceed_tip;

    public String getBalance_total() {
        return balance_total;
    }

    public void setBalance_total(String balance_total) {
        this.balance_total = balance_total;
    }

    public String getBalance_psettle() {
        return balance_psettle;
    }

    public void setBalance_psettle(String balance_psettle) {
        this.balance_psettle = balance_psettle;
    }

    public String getBalance_available() {
        return balance_available;
    }

    public void setBalance_available(String balance_available) {
        this.balance_available = balance_available;
    }

    public String getAuto_withdrawal() {
        return auto_withdrawal;
    }

    public void setAuto_withdrawal(String auto_withdrawal) {
        this.auto_withdrawal = auto_withdrawal;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public String getFee_min() {
        return fee_min;
    }

    public void setFee_min(String fee_min) {
        this.fee_min = fee_min;
    }

    public String getFee_min_beneath_tip() {
        return fee_min_beneath_tip;
    }

    public void setFee_min_beneath_tip(String fee_min_beneath_tip) {
        this.fee_min_beneath_tip = fee_min_beneath_tip;
    }

    public String getFee_min_exceed_tip() {
        return fee_min_exceed_tip;
    }

    public void setFee_min_exceed_tip(String fee_min_exceed_tip) {
        this.fee_min_exceed_tip = fee_min_exceed_tip;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDefault_acctno() {
        return default_acctno;
    }

    public void setDefault_acctno(String default_acctno) {
        this.default_acctno = default_acctno;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getDefault_bank_name() {
        return default_bank_name;
    }

    public void setDefault_bank_name(String default_bank_name) {
        this.default_bank_name = default_bank_name;
    }
}
