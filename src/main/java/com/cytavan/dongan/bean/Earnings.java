/*
 * Collects nine earnings-related amounts, each kept as a String and exposed through its own getter
 * and setter. No method adds, compares or formats the amounts. The sum field is stored as given
 * rather than computed from the period totals, so nothing guarantees the values agree. The only
 * behaviour beyond plain access is toString, which prints every field for logging or debugging.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Earnings implements Serializable {
    /**
     * Amounts arrive and leave as text, so any arithmetic needs parsing by the caller, along with
     * handling of null and non-numeric values.
     */
    private String sum_total;        //收益总金额
    private String today_total;      //今日收益
    private String week_total;       //7日收益
    private String month_total;      //本月收益
    private String lastmonth_total;  //上月收益

    /**
     * These four totals sit beside the period totals but are not included in sum_total by any code
     * here.
     */
    private String profit_money_total;  //店中店门店运营收益金额
    private String profit_money_total_shop;  //拼团商家运营收益金额
    private String recharge_money_total; //充值返现金额
    private String member_available_balance; //可用余额

    public String getSum_total() {
        return sum_total;
    }

    public void setSum_total(String sum_total) {
        this.sum_total = sum_total;
    }

    public String getToday_total() {
        return today_total;
    }

    public void setToday_total(String today_total) {
        this.today_total = today_total;
    }

    public String getWeek_total() {
        return week_total;
    }

    public void setWeek_total(String week_total) {
        this.week_total = week_total;
    }

    public String getMonth_total() {
        return month_total;
    }

    public void setMonth_total(String month_total) {
        this.month_total = month_total;
    }

    public String getLastmonth_total() {
        return lastmonth_total;
    }

    public void setLastmonth_total(String lastmonth_total) {
        this.lastmonth_total = lastmonth_total;
    }

    public String getProfit_money_total() {
        return profit_money_total;
    }

    public void setProfit_money_total(String profit_money_total) {
        this.profit_money_total = profit_money_total;
    }

    public String getProfit_money_total_shop() {
        return profit_money_total_shop;
    }

    public void setProfit_money_total_shop(String profit_money_total_shop) {
        this.profit_money_total_shop = profit_money_total_shop;
    }

    public String getRecharge_money_total() {
        return recharge_money_total;
    }

    public void setRecharge_money_total(String recharge_money_total) {
        this.recharge_money_total = recharge_money_total;
    }

    public String getMember_available_balance() {
        return member_available_balance;
    }

    public void setMember_available_balance(String member_available_balance) {
        this.member_available_balance = member_available_balance;
    }

    /**
     * Field order in the output follows declaration order. A null field prints as the word null
     * inside quotes, so with only sum_total set to "12.50" the output begins
     * Earnings{sum_total='12.50', today_total='null'. This makes a missing value look like the
     * literal text "null". Adding a field requires adding it here too, or it will be silently left
     * out.
     */
    @Override
    public String toString() {
        return "Earnings{" +
                "sum_total='" + sum_total + '\'' +
                ", today_total='" + today_total + '\'' +
                ", week_total='" + week_total + '\'' +
                ", month_total='" + month_total + '\'' +
                ", lastmonth_total='" + lastmonth_total + '\'' +
                ", profit_money_total='" + profit_money_total + '\'' +
                ", profit_money_total_shop='" + profit_money_total_shop + '\'' +
                ", recharge_money_total='" + recharge_money_total + '\'' +
                ", member_available_balance='" + member_available_balance + '\'' +
                '}';
    }
}
