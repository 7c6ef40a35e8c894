/*
 * Records one balance change: the amount changed, the balance after it, its time, reason, a
 * category code, an order code and a Link. Being Serializable, it also serializes its Link, which
 * must itself be serializable for that to succeed.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Balance implements Serializable {
    /**
     * Both amounts are text, so parse them, for example into BigDecimal, before any arithmetic.
     */
    private String balance_money;// 当前余额变化值
    private String member_available_balance;//当前余额
    private String add_time;//变化时间
    private String log_remark;//变化原因
    /**
     * Codes are compared as text, so "1".equals(classify) matches but a value of "01" does not.
     */
    private String classify;//1购买  2 收计划奖励  3保护奖励 4抬杠奖励  5推广奖励 6抬杠 7施舍 8打赏 9收施舍 10收打赏 11分期购购买 12分期购返利 13分期购还款
    private String order_code;
    private Link link;

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    /**
     * Builds a one-line summary from balance_money, member_available_balance, add_time and
     * log_remark only, leaving out classify, order_code and link; add_time is the one value
     * without quotes, e.g. Balance{balance_money='5', member_available_balance='20', add_time=T,
     * log_remark='R'}.
     */
    @Override
    public String toString() {
        return "Balance{" +
                "balance_money='" + balance_money + '\'' +
                ", member_available_balance='" + member_available_balance + '\'' +
                ", add_time=" + add_time +
                ", log_remark='" + log_remark + '\'' +
                '}';
    }

    public String getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public String getMember_available_balance() {
        return member_available_balance;
    }

    public void setMember_available_balance(String member_available_balance) {
        this.member_available_balance = member_available_balance;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLog_remark() {
        return log_remark;
    }

    public void setLog_remark(String log_remark) {
        this.log_remark = log_remark;
    }
}
