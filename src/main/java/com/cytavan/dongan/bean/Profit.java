/*
 * Holds one profit record: a date, a member name, a profit amount and an order code, all Strings
 * with plain getters and setters.
 */
package com.cytavan.dongan.bean;

public class Profit {
    private String date;
    private String member_name;
    /**
     * profit_money is text, so a total across records needs each value parsed; for example, "1.50"
     * and "2.25" give 3.75.
     */
    private String profit_money;
    private String order_code;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getProfit_money() {
        return profit_money;
    }

    public void setProfit_money(String profit_money) {
        this.profit_money = profit_money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
