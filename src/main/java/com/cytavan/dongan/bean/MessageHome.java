/*
 * Summarizes message counts and latest texts for five categories: system, order, remind, cash and
 * support. Each count is an int that defaults to 0. Every text getter uses TextUtils.isEmpty and
 * swaps a null or zero-length value for the fixed placeholder "暂无消息", while the setters store
 * input unchanged. A caller therefore cannot tell an empty message from a missing one through the
 * getters.
 */
package com.cytavan.dongan.bean;

import android.text.TextUtils;

public class MessageHome {
    /**
     * A count and its text are independent; a nonzero count paired with an empty text still yields
     * the placeholder.
     */
    private int sys_count; //消息数目
    private int order_count;
    private int remind_count;
    private String sys_msg; //内容
    private String order_msg;
    private String remind_msg;
    private int cash_count; //我的提现消息数目
    private String cash_msg; //内容
    private int support_count;//支持礼券消息数目
    private String support_msg;

    public String getSupport_msg() {
        // TextUtils.isEmpty is true for both null and "", so both fall back to the placeholder. A
        // string of only spaces is not empty and is returned as is.
        if(TextUtils.isEmpty(support_msg)){
            return "暂无消息";
        }
        return support_msg;
    }

    public void setSupport_msg(String support_msg) {
        this.support_msg = support_msg;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public String getCash_msg() {
        if(TextUtils.isEmpty(cash_msg)){
            return "暂无消息";
        }
        return cash_msg;
    }

    public void setCash_msg(String cash_msg) {
        this.cash_msg = cash_msg;
    }

    public int getCash_count() {
        return cash_count;
    }

    public void setCash_count(int cash_count) {
        this.cash_count = cash_count;
    }

    public int getSys_count() {
        return sys_count;
    }

    public void setSys_count(int sys_count) {
        this.sys_count = sys_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getRemind_count() {
        return remind_count;
    }

    public void setRemind_count(int remind_count) {
        this.remind_count = remind_count;
    }

    public String getSys_msg() {
        if(TextUtils.isEmpty(sys_msg)){
            return "暂无消息";
        }
        return sys_msg;
    }

    public void setSys_msg(String sys_msg) {
        this.sys_msg = sys_msg;
    }

    public String getOrder_msg() {
        if(TextUtils.isEmpty(order_msg)){
            return "暂无消息";
        }
        return order_msg;
    }

    public void setOrder_msg(String order_msg) {
        this.order_msg = order_msg;
    }

    public String getRemind_msg() {
        if(TextUtils.isEmpty(remind_msg)){
            return "暂无消息";
        }
        return remind_msg;
    }

    public void setRemind_msg(String remind_msg) {
        this.remind_msg = remind_msg;
    }
}
