/*
 * Carries balance-page data: several balance and cash amounts as strings, display switches, notice
 * settings and list search text, each behind its own getter and setter. No method reads another
 * field, so the fields are independent and the order of setting them does not matter. Fields are
 * declared in several blocks between the accessors. Java lets accessors refer to fields declared
 * further down, so moving a block changes nothing.
 */
package com.cytavan.dongan.bean;

public class BalanceInfo {
    private String app_balance;
    private String app_cash; // 乐花钱
    private String lian_cash;
    /**
     * Starts as "1", so it still holds "1" if it is never set. app_balance_list_show below does
     * the same, while every other String field here starts as null.
     */
    private String app_balance_show="1";// 余额资金按钮是否显示
    private String app_balance_list_show="1";// 余额资金按钮是否显示

    /**
     * Returns null until setBill_list_reset_btn is called. The field itself is declared further
     * down with the other list strings.
     */
    public String getBill_list_reset_btn() {
        return bill_list_reset_btn;
    }

    public void setBill_list_reset_btn(String bill_list_reset_btn) {
        this.bill_list_reset_btn = bill_list_reset_btn;
    }

    public String getBill_list_search_tip() {
        return bill_list_search_tip;
    }

    public void setBill_list_search_tip(String bill_list_search_tip) {
        this.bill_list_search_tip = bill_list_search_tip;
    }

    public String getList_start_time() {
        return list_start_time;
    }

    public void setList_start_time(String list_start_time) {
        this.list_start_time = list_start_time;
    }

    public String getList_end_time() {
        return list_end_time;
    }

    public void setList_end_time(String list_end_time) {
        this.list_end_time = list_end_time;
    }

    /**
     * The amounts in this block are Strings with no format check. An empty or non-numeric value
     * reaches callers unchanged, and parsing errors surface only where a caller converts it.
     */
    private String total_balance;
    private String lianlian_balance;
    private String cash_coupon;// 优惠券
    private String invite_num;// 邀请人数
    private String total_wait_tip;// 待结算利润 tip
    private String bill_list_reset_btn;
    private String bill_list_search_tip;
    private String list_start_time;
    private String list_end_time;

    public String getApp_cash() {
        return app_cash;
    }

    public void setApp_cash(String app_cash) {
        this.app_cash = app_cash;
    }

    public String getLian_cash() {
        return lian_cash;
    }

    public void setLian_cash(String lian_cash) {
        this.lian_cash = lian_cash;
    }

    public String getLianlian_show() {
        return lianlian_show;
    }

    public void setLianlian_show(String lianlian_show) {
        this.lianlian_show = lianlian_show;
    }

    private String lianlian_show;// 连连显示
    /**
     * As an int it reads 0 when never set, unlike the String flags here, which read null. A 0
     * therefore covers both never set and set to 0.
     */
    private int is_notice;// 提示框是否显示
    private String notice_content;// 提示框的提示内容

    public String getApp_balance() {
        return app_balance;
    }

    public void setApp_balance(String app_balance) {
        this.app_balance = app_balance;
    }

    public String getApp_balance_list_show() {
        return app_balance_list_show;
    }

    public void setApp_balance_list_show(String app_balance_list_show) {
        this.app_balance_list_show = app_balance_list_show;
    }

    public String getApp_balance_show() {
        return app_balance_show;
    }

    public void setApp_balance_show(String app_balance_show) {
        this.app_balance_show = app_balance_show;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }

    public String getLianlian_balance() {
        return lianlian_balance;
    }

    public void setLianlian_balance(String lianlian_balance) {
        this.lianlian_balance = lianlian_balance;
    }

    public String getCash_coupon() {
        return cash_coupon;
    }

    public void setCash_coupon(String cash_coupon) {
        this.cash_coupon = cash_coupon;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getTotal_wait_tip() {
        return total_wait_tip;
    }

    public void setTotal_wait_tip(String total_wait_tip) {
        this.total_wait_tip = total_wait_tip;
    }

    public int getIs_notice() {
        return is_notice;
    }

    public void setIs_notice(int is_notice) {
        this.is_notice = is_notice;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    /**
     * Kept as a String like the other amounts. total_profit_wait next to it and total_wait_tip
     * above are separate fields, and setting one leaves the others untouched.
     */
    private String member_available_balance;
    private String total_profit_wait;//待结算利润

    public void setMember_available_balance(String member_available_balance) {
        this.member_available_balance = member_available_balance;
    }

    public String getMember_available_balance() {
        return member_available_balance;
    }

    public String getTotal_profit_wait() {
        return total_profit_wait;
    }

    public void setTotal_profit_wait(String total_profit_wait) {
        this.total_profit_wait = total_profit_wait;
    }
}
